/*
 * Drives the login screen by checking that phone and PIN are non-empty, freezing both buttons,
 * showing a full-screen loader, then running the login use case with a LoginRequest placed in
 * params. Every outcome (complete, error, cancel) hides the loader and unfreezes the buttons. Only
 * a completed response with code 100 navigates home; any other code is shown as an error. stop()
 * unsubscribes the use case.
 */
package com.free.sharecoin.presentation.login

import android.content.Context
import android.text.TextUtils
import android.widget.Button
import com.free.sharecoin.R
import com.free.sharecoin.data.model.request.LoginRequest
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.usecase.login.LoginUseCase
import com.free.sharecoin.utils.AppUtil
import javax.inject.Inject
import timber.log.Timber

class LoginViewModel : BaseViewModel() {

    @Inject
    lateinit var loginUseCase: LoginUseCase

    override fun start() {
    }

    override fun stop() {
        // Unsubscribes any pending login so its callbacks stop running once the screen stops.
        loginUseCase.unsubscribe()
    }

    internal fun login(phone: String, pin: String, log: Button, reg: Button, context: Context) {
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pin)) {
            // The buttons stay frozen until one of the three callbacks unfreezes them, which
            // blocks duplicate submissions while a request is pending.
            freeze(log, reg, true)
            showFullLoading.value = true
            // The request is passed to the use case under this key in params.
            params["loginRequest"] = LoginRequest(phone, pin)
            loginUseCase.execute({
                it.onComplete {
                    Timber.e("Code " + it.code)


                    showFullLoading.value = false

                    // Code 100 marks a successful login
                    when (it.code) {
                        100 -> {

                            freeze(log, reg, false)
                            BaseNavigationManager.showHome()
                        }
                        else -> {
                            showError(it)
                            freeze(log, reg, false)
                        }
                    }

                }
                it.onError {
                    Timber.e(" In Error Fields")
                    showFullLoading.value = false
                    // The message depends on connectivity: the server error when a network is
                    // available, the internet error otherwise.
                    if (AppUtil.isNetworkAvailable(modelContext)) {
                        errorDialog.value = it.message
                        errorDialog.value = modelContext.getString(R.string.server_error)
                    } else
                        errorDialog.value = modelContext.getString(R.string.internet_error)
                    freeze(log, reg, false)

                }
                it.onCancel {
                    Timber.e(" In Cancelled Fields")

                    showFullLoading.value = false
                    errorDialog.value = it.message
                    freeze(log, reg, false)
                }
            }, params)
        } else {

            errorDialog.value = context.getString(R.string.must_fill_data)

        }
    }
}
