/*
 * Loads the current user and submits profile edits, reporting results through LiveData fields
 * shared with BaseViewModel, such as errorDialog and showFullLoading. start runs the user use case
 * and publishes the user to userLiveData. update stores an UpdateProfileRequest in the shared
 * params map, runs the profile use case and restarts the app on success. The button passed to
 * update is frozen while the request runs and is unfrozen on every outcome.
 */
package com.free.sharecoin.presentation.profile

import android.widget.Button
import androidx.lifecycle.MutableLiveData
import com.free.sharecoin.R
import com.free.sharecoin.data.model.User
import com.free.sharecoin.data.model.request.UpdateProfileRequest
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.usecase.profile.ProfileUseCase
import com.free.sharecoin.usecase.user.UserUseCase
import com.free.sharecoin.utils.AppUtil
import timber.log.Timber
import javax.inject.Inject

class ProfileViewModel : BaseViewModel() {

    @Inject lateinit var userUseCase: UserUseCase
    @Inject lateinit var profileUseCase: ProfileUseCase
    @Inject lateinit var myBar: UserUseCase

    var userLiveData = MutableLiveData<User>()
    var successLiveData = MutableLiveData<Boolean>()

    var user = User()

    override fun stop() {
        profileUseCase.unsubscribe()
        userUseCase.unsubscribe()
    }

    override fun start() {
        // userLiveData is set only on completion, while both errors and cancellations show their
        // message through errorDialog.
        userUseCase.execute({ req ->
            req.onComplete {
                userLiveData.value = it
            }
            req.onError {
                errorDialog.value = it.message
            }
            req.onCancel {
                errorDialog.value = it.message
            }
        }, params)
    }

    fun update(name: String, email: String, photo: String?, gender: String, btn: Button) {
        freeze(btn, null, true)
        showFullLoading.value = true
        // The request reaches the use case through the params map passed to execute below, under
        // the key profileRequest.
        params.put("profileRequest", UpdateProfileRequest(name, email, photo, gender))
        profileUseCase.execute({ req ->
            req.onComplete {
                showFullLoading.value = false
                // Response code 100 marks a successful update
                when (it.code) {
                    100 -> {
                        freeze(btn, null, false)
                        successLiveData.value = true
                        Timber.e("Image = " + it.imageUrl)
                        BaseNavigationManager.restartApp()
                    }
                    else -> {
                        showError(it)
                        freeze(btn, null, false)
                    }
                }
            }
            req.onError {
                showFullLoading.value = false
                freeze(btn, null, false)
                // Failures are worded by connectivity: the server error text when a network is
                // available, the internet error text otherwise.
                if (AppUtil.isNetworkAvailable(modelContext)) {
                    errorDialog.value = modelContext.getString(R.string.server_error)
                } else {
                    errorDialog.value = modelContext.getString(R.string.internet_error)
                }
            }
            req.onCancel {
                freeze(btn, null, false)
                showFullLoading.value = false
                errorDialog.value = it.message
            }
        }, params)
    }
}
