/*
 * Passes each LocalRepository call straight to PreferencesManager, so the user is kept as JSON
 * under the "user" preference key and reads back null when absent.
 */
package com.free.sharecoin.data.local

import com.free.sharecoin.data.model.User

import javax.inject.Inject

class LocalRepositoryImpl @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val databaseManager: DatabaseManager
) : LocalRepository {

    override fun getUser(): User? {
        return preferencesManager.getUser()
    }

    override fun saveUser(user: User) {
        preferencesManager.saveUser(user)
    }

    override fun clearUser() {
        preferencesManager.clearUser()
    }
}
