/*
 * Reads every cart line stored in the database.
 */
package com.app.android.database.dao

import com.app.android.database.entities.CartItem

interface CartDao {
    fun getAll(): List<CartItem>
}
