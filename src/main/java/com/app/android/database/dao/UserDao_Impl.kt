/*
 * Maps User to the user table with hand-written SQL: get reads the fixed row column by column, and
 * save writes every field in one statement.
 */
package com.app.android.database.dao

import androidx.room.RoomDatabase
import com.lorleno.android.models.User

/** The buyer is a single row (id 1); saving replaces it. */
class UserDao_Impl(private val database: RoomDatabase) : UserDao {

    override fun get(): User? {
        database.query("SELECT `name`, `lastName`, `phone`, `address`, `postalCode`, `shippingMethodId`, `shippingMethodName`, `email` FROM `user` WHERE `id` = ?", arrayOf<Any>(1)).use { cursor ->
            if (!cursor.moveToFirst()) return null
            // A NULL shippingMethodId column becomes null; email is not a constructor parameter,
            // so it is set afterwards.
            return User(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                if (cursor.isNull(5)) null else cursor.getInt(5), cursor.getString(6)).apply { email = cursor.getString(7) }
        }
    }

    override fun save(user: User) {
        // The id is a literal, so placeholder 1 is name and placeholder 8 is email.
        database.compileStatement("INSERT OR REPLACE INTO `user` (`id`, `name`, `lastName`, `phone`, `address`, `postalCode`, `shippingMethodId`, `shippingMethodName`, `email`) VALUES (1,?,?,?,?,?,?,?,?)").use { statement ->
            statement.bindString(1, user.name)
            statement.bindString(2, user.lastName)
            statement.bindString(3, user.phone)
            statement.bindString(4, user.address)
            statement.bindString(5, user.postalCode)
            // A null id is stored as SQL NULL, which get reads back as null.
            user.shippingMethodId?.let { statement.bindLong(6, it.toLong()) } ?: statement.bindNull(6)
            statement.bindString(7, user.shippingMethodName)
            statement.bindString(8, user.email)
            statement.executeInsert()
        }
    }
}
