/*
 * Sends a help message through HelpUseCase and turns the outcome into UI state. sendMessage shows
 * a full-screen loader and stores a HelpRequest in the shared params under the key helpRequest.
 * The use case then runs, and each callback clears the loader before setting either successDialog
 * or errorDialog. stop releases the use case's subscription.
 */
package com.free.sharecoin.presentation.help

import com.free.sharecoin.ShareCoinApplication
import com.free.sharecoin.R
import com.free.sharecoin.data.model.request.HelpRequest
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.help.HelpUseCase
import com.free.sharecoin.utils.AppUtil

import javax.inject.Inject

class HelpAndSupportViewModel : BaseViewModel() {

    @Inject
    lateinit var helpUseCase: HelpUseCase

    override fun start() {

    }

    override fun stop() {
        helpUseCase.unsubscribe()
    }

    fun sendMessage(title: String, msg: String) {
        showFullLoading.value = true
        params.put("helpRequest", HelpRequest(title, msg))

        helpUseCase.execute({ request ->
            request.onComplete {
                showFullLoading.value = false
                // 100 is the server's success code
                when (it.code) {
                    100 -> {
                        successDialog.value = ShareCoinApplication.getInstance().getString(R.string.message_success)
                    }
                    else -> {
                        // A response with any code other than 100 is passed whole to showError.
                        showError(it)
                    }
                }
            }
            request.onError {
                showFullLoading.value = false
                // A failure is reported as a server error while the device still has a network,
                // and as a connectivity error otherwise.
                if (AppUtil.isNetworkAvailable(modelContext)) {
                    errorDialog.value = modelContext.getString(R.string.server_error)
                } else {
                    errorDialog.value = modelContext.getString(R.string.internet_error)
                }
            }
            request.onCancel {
                showFullLoading.value = false
                // Cancellation shows the exception's own message instead of a fixed string.
                errorDialog.value = it.message
            }
        }, params)
    }

}
