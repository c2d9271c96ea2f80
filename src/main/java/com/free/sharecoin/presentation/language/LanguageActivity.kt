/*
 * Lets the user pick one of two languages, "en" or "ar", and apply it. Tapping a language stores
 * its code in status and shows only that language's tick. The continue button checks that a
 * language was chosen and that it differs from the one stored in preferences. It then applies the
 * choice and either restarts the app, when launched with the IS_SETTINGS extra, or goes to home or
 * the tutorial depending on the view model's login check. The view model comes from a factory that
 * injects its dependencies first.
 */
package com.free.sharecoin.presentation.language

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.utils.language.LocalHelper
import kotlinx.android.synthetic.main.layout_language.*

class LanguageActivity(
        @LayoutRes private val layoutId: Int = R.layout.layout_language,
        private val containerId: Int = 0) : BaseActivity<LanguageViewModel>() {

    override fun getLayoutId() = layoutId

    override fun getContainerId() = containerId

    // "no" means nothing has been chosen yet, and the continue button tests for it. Each language
    // tap overwrites the value.
    var status = "no"

    override fun initializeViewModel() {
        // The factory builds a LanguageViewModel and injects it before returning it. Any other
        // requested class throws, so only this view model can come from it.
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(LanguageViewModel::class.java)) {
                    val languageViewModel = LanguageViewModel()
                    initializeDagger().inject(languageViewModel)
                    return languageViewModel as T
                } else {
                    throw IllegalArgumentException("ViewModel Not Found")
                }
            }
        }).get(LanguageViewModel::class.java)
    }


    override fun initView() {
        super.initView()

        // This is read once, when the view is set up, and is null on a first run, when nothing is
        // stored yet. Choosing the same language again shows an error and neither restarts nor
        // navigates.
        val language = getSharedPreferences("app_file", Context.MODE_PRIVATE).getString("language", null)

        // The extra defaults to false, so a launch without it takes the next-screen path rather
        // than a restart.
        val isSettings = intent.getBooleanExtra(IS_SETTINGS, false);

        // Both ticks start hidden even when a language is already stored, so the user has to tap
        // one before continuing.
        english_tick.visibility = View.GONE
        arabic_tick.visibility = View.GONE

        english.setOnClickListener {
            status = "en"
            english_tick.visibility = View.VISIBLE
            arabic_tick.visibility = View.GONE
            Log.e("Status", status)
        }

        arabic.setOnClickListener {
            status = "ar"
            english_tick.visibility = View.GONE
            arabic_tick.visibility = View.VISIBLE
            Log.e("Status", status)
        }

        continue_container.setOnClickListener {
            if (!TextUtils.equals(status, "no")) {
                // For example, stored "en" and chosen "en" gives the error. A null stored value
                // never equals "en" or "ar", so a first run always proceeds.
                if (language == status) {
                    showError(applicationContext.getString(R.string.same_language_error))

                } else {
                    setLayoutLanguage(status,baseContext)
                    LocalHelper.setLocale(applicationContext, status)

                    // Navigation runs before finish(), so the next screen starts from this
                    // activity before it closes.
                    checkSettingsOrSplash(isSettings)
                    finish()
                }
            } else {

                showError(applicationContext.getString(R.string.choose_language_error))
            }
        }
    }

    private fun checkSettingsOrSplash(isSettings: Boolean) {
        if (isSettings) {
            BaseNavigationManager.restartApp()
        } else {
            navigateToNextScreen()
        }
    }

    private fun navigateToNextScreen() {
        // Login state alone picks the destination: a stored user goes to home, anyone else to the
        // tutorial.
        if (baseViewModel?.isLoggedIn()!!) {
            BaseNavigationManager.showHome()
        } else {
            BaseNavigationManager.showTutorialScreen()
        }
    }

    companion object {
        /**
         * Key that callers put in the intent to mark a launch from settings.
         */
        const val IS_SETTINGS = "isSettings"
    }
}
