package com.free.sharecoin.data.local

import android.content.SharedPreferences

import com.free.sharecoin.data.model.User
import com.google.gson.Gson

/**
 * Keeps the user as JSON under its own key in the shared preferences file, so every component
 * built on the same file sees it, and clearing it leaves the other keys there alone.
 */
class PreferencesManager(private val sharedPreferences: SharedPreferences) {

    private val USER_KEY = "user"

    fun getUser(): User? {
        return Gson().fromJson(sharedPreferences.getString(USER_KEY, null), User::class.java)
    }

    fun saveUser(user: User) {
        sharedPreferences.edit().putString(USER_KEY, Gson().toJson(user)).apply()
    }

    fun clearUser() {
        sharedPreferences.edit().remove(USER_KEY).apply()
    }
}
