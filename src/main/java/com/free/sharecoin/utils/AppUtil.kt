package com.free.sharecoin.utils

import android.content.Context
import android.net.ConnectivityManager

object AppUtil {

    /**
     * The app language is the one stored in "app_file" under "language"; only "ar" counts as
     * Arabic.
     */
    fun isArabic(context: Context): Boolean {
        val language = context.getSharedPreferences("app_file", Context.MODE_PRIVATE).getString("language", "en")
        return language == "ar"
    }

    /**
     * True while the active network is connected; no active network counts as offline.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
