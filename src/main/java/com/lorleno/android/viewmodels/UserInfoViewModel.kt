/*
 * Holds the user form's editable fields as MutableLiveData, alongside the saved user read from the
 * database and the shipping methods on offer.
 */
package com.lorleno.android.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.android.models.ShippingMethod
import com.lorleno.android.models.User
import com.lorleno.android.repository.ProductRepository
import com.lorleno.android.repository.UserRepository

/** The form's fields, starting from the saved user when there is one. */
class UserInfoViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ProductRepository.getInstance(application)
    @JvmField val userRepository = UserRepository(repository.database.userDao())
    @JvmField val user: LiveData<User?> = userRepository.user
    /**
     * Each field is seeded once, at construction, from whatever user.value holds then; if the
     * saved user hasn't loaded yet it starts as an empty string, and later updates to user don't
     * refill it.
     */
    @JvmField val name = MutableLiveData(user.value?.name ?: "")
    @JvmField val lastName = MutableLiveData(user.value?.lastName ?: "")
    @JvmField val phone = MutableLiveData(user.value?.phone ?: "")
    @JvmField val addressLine1 = MutableLiveData(user.value?.address ?: "")
    /**
     * Starts empty even when a user is saved, since the user supplies no second address line.
     */
    @JvmField val addressLine2 = MutableLiveData("")
    @JvmField val postalCode = MutableLiveData(user.value?.postalCode ?: "")
    /**
     * Holds no value until a method is chosen.
     */
    @JvmField val selectedShippingMethod = MutableLiveData<ShippingMethod>()
    /**
     * Wraps the repository's list once; nothing here refreshes it.
     */
    @JvmField val shippingMethods: LiveData<List<ShippingMethod>> = MutableLiveData(repository.shippingMethods)
}
