package com.app.android.database.entities

/**
 * One cart line: the catalogue's productId and how many of it were added. Stored in `cart_item`.
 */
data class CartItem(val productId: String, val count: Int)
