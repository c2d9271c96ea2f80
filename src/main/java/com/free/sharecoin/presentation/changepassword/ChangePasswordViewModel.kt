/*
 * Sends a change-PIN request through the injected ChangePasswordUseCase. The result is reported
 * through BaseViewModel's LiveData and this class's own successLiveData. changePassword disables
 * the button and shows full loading before executing. Each of the complete, error and cancel
 * callbacks then hides loading and re-enables the button. stop unsubscribes the use case.
 */
package com.free.sharecoin.presentation.changepassword

import android.widget.Button

import androidx.lifecycle.MutableLiveData

import com.free.sharecoin.R
import com.free.sharecoin.data.model.request.ChangePasswordRequest
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.changepassword.ChangePasswordUseCase
import com.free.sharecoin.utils.AppUtil

import javax.inject.Inject

class ChangePasswordViewModel : BaseViewModel() {

    @Inject
    lateinit var changePasswordUseCase: ChangePasswordUseCase
    /**
     * true is posted only when a completed response carries code 100.
     */
    val successLiveData = MutableLiveData<Boolean>()

    override fun start() {
    }

    override fun stop() {
        changePasswordUseCase.unsubscribe()
    }

    fun changePassword(oldPin: String, newPin: String, btn: Button) {
        freeze(btn, action = true)
        showFullLoading.value = true
        // Stored under "changeRequest" in the shared params map passed to execute, replacing any
        // earlier request.
        params["changeRequest"] = ChangePasswordRequest(oldPin, newPin)
        changePasswordUseCase.execute({
            onComplete {
                showFullLoading.value = false
                // Only code 100 counts as success. Any other code posts the response message, in
                // Arabic when the context is Arabic.
                if (it.code == 100) {
                    freeze(btn, action = false)
                    successLiveData.value = true
                } else {
                    errorDialog.value = if (AppUtil.isArabic(modelContext)) it.messageAr else it.message

                    freeze(btn, action = false)
                }
            }
            onError {
                showFullLoading.value = false
                // If the network is available, the failure is reported as a server error;
                // otherwise it is reported as an internet error.
                errorDialog.value = if (AppUtil.isNetworkAvailable(modelContext)) modelContext.getString(R.string.server_error)
                else
                    modelContext.getString(R.string.internet_error)

                freeze(btn, action = false)
            }
            onCancel {
                showFullLoading.value = false
                // A cancellation posts the message from its own argument.
                errorDialog.value = it.message
                freeze(btn, action = false)
            }

        }, params)
    }
}
