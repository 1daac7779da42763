/*
 * Caches the stored buyer in LiveData and writes changes through to the DAO.
 */
package com.lorleno.android.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.android.database.dao.UserDao
import com.lorleno.android.models.User

/** The saved buyer, kept in the database's user table. */
class UserRepository(private val userDao: UserDao) {
    /**
     * The database is read once, when the repository is built.
     */
    private val savedUser = MutableLiveData(userDao.get())
    val user: LiveData<User?> get() = savedUser

    fun save(user: User) {
        userDao.save(user)
        savedUser.value = user
    }
}
