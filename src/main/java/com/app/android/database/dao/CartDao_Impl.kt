package com.app.android.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.app.android.database.entities.CartItem

/**
 * Written by hand in the shape Room's compiler gives: ProductDetailFragment inserts through
 * [insertionAdapter] inside a transaction on [database].
 */
class CartDao_Impl(@JvmField val database: RoomDatabase) : CartDao {
    @JvmField val insertionAdapter = CartItemInsertionAdapter(database)

    class CartItemInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<CartItem>(database) {
        override fun createQuery() = "INSERT INTO `cart_item` (`productId`,`count`) VALUES (?,?)"

        // Public here so the fragment's inlined insert can bind the item.
        public override fun bind(statement: SupportSQLiteStatement, value: CartItem) {
            statement.bindString(1, value.productId)
            statement.bindLong(2, value.count.toLong())
        }
    }

    override fun getAll(): List<CartItem> {
        database.assertNotSuspendingTransaction()
        database.query("SELECT `productId`, `count` FROM `cart_item` ORDER BY `id`", null).use { cursor ->
            val items = ArrayList<CartItem>()
            while (cursor.moveToNext()) {
                items.add(CartItem(cursor.getString(0), cursor.getInt(1)))
            }
            return items
        }
    }
}
