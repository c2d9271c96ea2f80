package com.free.sharecoin.utils.language

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

import java.util.Locale

object LocalHelper {

    /**
     * Wraps base in a context whose configuration locale is Locale(language), so the resources
     * and layouts loaded through it use that language.
     */
    fun getContextWrapper(base: Context, language: String): ContextWrapper {
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Locale(language))
        configuration.setLayoutDirection(Locale(language))
        return ContextWrapper(base.createConfigurationContext(configuration))
    }

    /**
     * Applies the stored language (default "en") to the activity and to the application context,
     * whose strings the view models read.
     */
    fun changeLanguage(activity: Activity) {
        val language = activity.getSharedPreferences("app_file", Context.MODE_PRIVATE).getString("language", "en")!!
        setLocale(activity, language)
        setLocale(activity.applicationContext, language)
    }

    /**
     * Updates the context's resources to the language in place, so screens started afterwards
     * read it.
     */
    fun setLocale(context: Context, language: String) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(Locale(language))
        configuration.setLayoutDirection(Locale(language))
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
