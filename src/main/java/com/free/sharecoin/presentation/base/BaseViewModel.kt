/*
 * Shared base for screen view models. It holds a params map that subclasses pass to their use
 * cases, and LiveData for full-screen loading and for error and success dialog text. It also holds
 * a logout use case that is injected after construction. Subclasses define start and stop.
 * showError turns a BaseModel response into either a forced return to login or a localized error
 * message.
 */
package com.free.sharecoin.presentation.base

import android.widget.Button

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.free.sharecoin.ShareCoinApplication
import com.free.sharecoin.data.model.responses.BaseModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.usecase.logout.LogoutUseCase
import com.free.sharecoin.utils.AppUtil

import javax.inject.Inject

import timber.log.Timber

abstract class BaseViewModel : ViewModel() {
    var modelContext = ShareCoinApplication.getInstance().applicationContext

    var params: MutableMap<String, Any> = mutableMapOf()
    var showFullLoading = MutableLiveData<Boolean>()
    var errorDialog = MutableLiveData<String>()
    var successDialog = MutableLiveData<String>()

    /**
     * This is a lateinit field set by injection, so calling showError before inject has run
     * throws.
     */
    @Inject
    lateinit var logoutUseCase: LogoutUseCase

    abstract fun start()
    abstract fun stop()

    fun showError(baseModel: BaseModel) {
        // Any case-insensitive occurrence of "Invalid token" clears the cached user and resets
        // navigation to login. It returns early, so no error dialog is posted.
        if (baseModel.message != null && baseModel.message!!.contains("Invalid token", true)) {
            logoutUseCase.clearCachedUser()
            BaseNavigationManager.showLoginAsRoot()
            return
        }
        Timber.e("Response Login " + baseModel.message)
        Timber.e("Response Login " + baseModel.messageAr)
        Timber.e("Response Login " + baseModel.code)
        // Posts messageAr when the app context is Arabic, and message otherwise.
        if (!AppUtil.isArabic(modelContext))
            errorDialog.value = baseModel.message
        else
            errorDialog.value = baseModel.messageAr
    }

    /**
     * Both buttons are optional and null ones are skipped. action true disables them and false
     * re-enables them.
     */
    fun freeze(
        btn: Button? = null,
        btn2: Button? = null,
        action: Boolean
    ) {
        if (action) {//freeze
            btn?.isEnabled = false
            btn2?.isEnabled = false

        } else {//unfreeze
            btn?.isEnabled = true
            btn2?.isEnabled = true
        }
    }
}
