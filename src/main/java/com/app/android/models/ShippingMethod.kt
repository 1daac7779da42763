package com.app.android.models

class ShippingMethod(@JvmField val id: Int, @JvmField val name: String) {
    // The spinner shows this text.
    override fun toString() = name
}
