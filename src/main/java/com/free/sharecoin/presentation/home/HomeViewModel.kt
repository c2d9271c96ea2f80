/*
 * Loads the current user for the home screen and handles logout. start fetches the user through
 * UserUseCase and publishes it on userLiveData; on error or cancel it sets only errorDialog.
 * logout shows the loader and disables the given layout while logoutUseCase runs. However it ends,
 * it clears the cached user, re-enables the layout and makes login the new root. stop unsubscribes
 * both use cases and swaps the published user for an empty one.
 */
package com.free.sharecoin.presentation.home

import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import com.free.sharecoin.data.model.User
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.usecase.user.UserUseCase

import javax.inject.Inject

import timber.log.Timber

class HomeViewModel : BaseViewModel() {

    @Inject
    lateinit var userUseCase: UserUseCase

    /**
     * Observers read the current user here; the value is whatever onComplete delivers, which the
     * log line treats as possibly null.
     */
    var userLiveData: MutableLiveData<User> = MutableLiveData()

    override fun start() {
        getUser()
    }

    override fun stop() {
        logoutUseCase.unsubscribe()
        userUseCase.unsubscribe()
        // Resetting to a blank User means an observer that attaches after stop sees an empty user
        // rather than the last account's data.
        userLiveData.value = User()
    }


    fun getUser() {
        userUseCase.execute({ request ->
            request.onComplete {
                Timber.e("Image is From Home ${it?.photo}")
                userLiveData.value = it
            }
            request.onError {
                errorDialog.value = it.message
            }
            request.onCancel {
                errorDialog.value = it.message
            }
        }, params)
    }


    fun logout(relativeLayout: RelativeLayout) {
        showFullLoading.value = true
        // Disabling the layout blocks a second logout tap while one is already running.
        relativeLayout.isEnabled = false
        logoutUseCase.execute({ request ->
            request.onComplete {
                showFullLoading.value = false
                // Completion, error and cancel all end the same way, so a failed server logout
                // still clears the local user and leaves the session.
                logoutUseCase.clearCachedUser()
                relativeLayout.isEnabled = true
                BaseNavigationManager.showLoginAsRoot()
            }
            request.onError {
                showFullLoading.value = false
                logoutUseCase.clearCachedUser()
                relativeLayout.isEnabled = true
                BaseNavigationManager.showLoginAsRoot()
            }
            request.onCancel {
                showFullLoading.value = false
                logoutUseCase.clearCachedUser()
                relativeLayout.isEnabled = true
                BaseNavigationManager.showLoginAsRoot()
            }
        }, params)
    }

}
