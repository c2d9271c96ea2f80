/*
 * Runs registration for the verify screen through RegisterUseCase and reports progress through
 * BaseViewModel's loading and error fields. register disables the button, shows full-screen
 * loading, stores a RegisterRequest in params and executes the use case. Each of the complete,
 * error and cancel callbacks clears loading and re-enables the button. stop unsubscribes the use
 * case.
 */
package com.free.sharecoin.presentation.verifyMobile

import android.widget.Button
import com.free.sharecoin.R
import com.free.sharecoin.data.model.User
import com.free.sharecoin.data.model.request.RegisterRequest
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.usecase.verify.register.RegisterUseCase
import javax.inject.Inject

class VerifyViewModel : BaseViewModel() {

    @Inject
    lateinit var registerUseCase: RegisterUseCase

    override fun start() {
    }

    override fun stop() {
        registerUseCase.unsubscribe()
    }

    /**
     * status is the network flag from the activity. When it is true, errors show the generic
     * server_error string; when false, they show the exception's own message.
     */
    internal fun register(user: User, create: Button, status: Boolean) {
        freeze(create, action = true)
        showFullLoading.value = true
        // The request goes into the shared params map under "registerRequest", and that map is
        // handed to execute below.
        params.put("registerRequest", RegisterRequest(user.phone!!, user.pin!!, user.name!!, user.email!!, user.promoterCode!!, user.gender!!, user.photo))
        registerUseCase.execute({ request ->
            request.onComplete {
                showFullLoading.value = false
                // Response code 100 counts as success and navigates home; any other code is passed
                // to showError.
                if (it.code == 100) {
                    freeze(create, action = false)
                    BaseNavigationManager.showHome()
                } else {
                    showError(it)
                    freeze(create, action = false)
                }
            }
            request.onError {
                showFullLoading.value = false
                if (status) errorDialog.value = modelContext.getString(R.string.server_error)
                else errorDialog.value = it.message
                freeze(create, action = false)
            }
            // Cancellation always shows the exception message, whatever the network status.
            request.onCancel {
                showFullLoading.value = false
                errorDialog.value = it.message
                freeze(create, action = false)
            }
        }, params)
    }
}
