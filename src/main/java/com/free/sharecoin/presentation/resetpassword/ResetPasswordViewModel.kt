/*
 * Sends a password-reset request for a phone number and email through an injected use case, and
 * turns the result into LiveData that the screen observes. resetPassword puts the request into the
 * shared params map and raises the full-screen loading flag. Each of the three callbacks lowers
 * that flag again. Only a response code of 100 sets successLiveData; any other response goes to
 * showError, and failures or cancellations fill errorDialog.
 */
package com.free.sharecoin.presentation.resetpassword

import androidx.lifecycle.MutableLiveData
import com.free.sharecoin.R
import com.free.sharecoin.data.model.request.ResetRequest
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.resetpassword.ResetPasswordUseCase
import com.free.sharecoin.utils.AppUtil
import javax.inject.Inject

class ResetPasswordViewModel : BaseViewModel() {

    @Inject
    lateinit var resetPasswordUseCase: ResetPasswordUseCase

    val successLiveData = MutableLiveData<Boolean>()

    override fun start() {
    }

    override fun stop() {
    }

    fun resetPassword(phone:String,email:String){
        params["resetRequest"] = ResetRequest(phone, email)
        showFullLoading.value = true

        resetPasswordUseCase.execute(
            {
                onComplete {
                    showFullLoading.value = false
                    // A null code fails this check, so it is handled as an error through
                    // showError.
                    if(it.code != null && it.code == 100){
                        successLiveData.value = true
                    }else{
                        showError(it)
                    }
                }
                onError {
                    showFullLoading.value = false
                    // The network is checked when the failure arrives, so a failure while offline
                    // shows the connectivity message instead of the server one.
                    if (AppUtil.isNetworkAvailable(modelContext)) {
                        errorDialog.value = modelContext.getString(R.string.server_error)
                    } else {
                        errorDialog.value = modelContext.getString(R.string.internet_error)
                    }
                }
                onCancel {
                    showFullLoading.value = false
                    errorDialog.value = it.message
                }
            }, params
        )

    }
}
