/*
 * Requests a one-time password for the user being registered and opens the verification screen
 * when it succeeds. requestOTP disables the button and shows the full-screen loader. It then
 * stores an OTPRequest under "OTP" in the shared params map and runs otpUseCase with complete,
 * error and cancel callbacks. Each of the three callbacks hides the loader and re-enables the
 * button. stop unsubscribes the OTP use case.
 */
package com.free.sharecoin.presentation.register

import android.widget.Button
import com.free.sharecoin.R
import com.free.sharecoin.data.model.User
import com.free.sharecoin.data.model.request.OTPRequest
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.usecase.verify.otp.OTPUsecase
import com.free.sharecoin.usecase.verify.register.RegisterUseCase
import javax.inject.Inject

class RegisterViewModel : BaseViewModel() {

    @Inject
    lateinit var registerUseCase: RegisterUseCase

    @Inject
    lateinit var otpUseCase: OTPUsecase

    override fun start() {
    }

    override fun stop() {
        otpUseCase.unsubscribe()
    }

    internal fun requestOTP(
        create: Button,
        user: User,
        status: Boolean
    ) {
        freeze(create, null, true)
        showFullLoading.value = true
        // The OTP service expects the international prefix as "00" instead of "+"
        val phone = user.phone!!.replace("+", "00")
        params["OTP"] = OTPRequest(phone)
        otpUseCase.execute(
            {
                onComplete {
                    showFullLoading.value = false
                    // Only code 100 counts as success and navigates; any other code is shown as an
                    // error and leaves the user here.
                    if (it.code != 100) {
                        showError(it)
                        freeze(create, null, false)
                    } else {
                        freeze(create, null, false)
                        BaseNavigationManager.showVerificationScreen(it.verificationCode, user)
                    }
                }
                onError {
                    showFullLoading.value = false
                    // status only selects the message: true shows server_error, false shows
                    // internet_error.
                    if (status) {
                        errorDialog.value = modelContext.getString(R.string.server_error)
                    } else {
                        errorDialog.value = modelContext.getString(R.string.internet_error)
                    }
                    freeze(create, null, false)
                }
                onCancel {
                    showFullLoading.value = false
                    // A cancellation shows the message carried by the cancel value.
                    errorDialog.value = it.message
                    freeze(create, null, false)
                }
            },
            params
        )
    }

}
