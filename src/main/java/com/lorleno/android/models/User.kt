package com.lorleno.android.models

/** The buyer, as the user-info form saves it. */
data class User(
    val name: String,
    val lastName: String,
    val phone: String,
    val address: String,
    val postalCode: String,
    @JvmField val shippingMethodId: Int?,
    val shippingMethodName: String
) {
    var email: String = ""

    fun hasPersonalInfo() = name.isNotBlank() && lastName.isNotBlank() && phone.isNotBlank()

    fun hasAddress() = address.isNotBlank() && postalCode.isNotBlank()

    fun isComplete() = hasPersonalInfo() && hasAddress() && shippingMethodId != null

    // A phone number holds digits and only the usual separators.
    fun isValid() = phone.any { it.isDigit() } && phone.all { it.isDigit() || it in "+-() " }
}
