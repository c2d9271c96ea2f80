package com.free.sharecoin.data.local

import com.free.sharecoin.data.model.User

interface LocalRepository {

    /**
     * Returns null when no user is stored.
     */
    fun getUser(): User?

    fun saveUser(user: User)

    fun clearUser()
}
