/*
 * Reads and saves the stored buyer; get returns null when none is saved.
 */
package com.app.android.database.dao

import com.lorleno.android.models.User

interface UserDao {
    fun get(): User?

    fun save(user: User)
}
