/*
 * Change-PIN screen. It builds its ChangePasswordViewModel through an inline factory that injects
 * the new instance, checks the three input fields when the button is clicked, and then calls
 * changePassword. A value on successLiveData shows a success dialog, and dismissing it resets
 * navigation to the login screen. The layout and container ids come from constructor parameters
 * with defaults.
 */
package com.free.sharecoin.presentation.changepassword


import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.navigation.BaseNavigationManager

import kotlinx.android.synthetic.main.layout_change_password.*

class ChangePasswordActivity(private val layoutRes: Int = R.layout.layout_change_password, private val containerRes: Int = 0) :
    BaseActivity<ChangePasswordViewModel>() {

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun getContainerId(): Int {
        return containerRes
    }

    override fun initializeViewModel() {

        // ViewModelProvider reuses an existing instance for this activity, so the factory only
        // runs when none exists. Injecting before returning sets the view model's lateinit use
        // cases.
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return ChangePasswordViewModel().also { initializeDagger().inject(it) } as T
                }
                // Any class other than ChangePasswordViewModel is rejected.
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }).get(ChangePasswordViewModel::class.java)

    }

    override fun subscribeLiveData() {
        super.subscribeLiveData()
        // Assigned before the observer is registered, so the success dialog's dismiss block sends
        // the user to login as root.
        dialogDissmissAction = {
            BaseNavigationManager.showLoginAsRoot()
        }

        // Runs for every value posted; the Boolean itself is not read.
        baseViewModel?.successLiveData?.observe(this, Observer {
            showSuccess(
                msg = getString(R.string.password_success_change),
                block = dialogDissmissAction
            )
        })
    }

    override fun initView() {
        super.initView()
        // Checks run in order: new, old and confirm must be non-blank, then the new PIN must be
        // exactly 4 characters, then new and confirm must match after trimming. The first failed
        // check shows its error and stops. For example, new "1234" with confirm "1234 " passes and
        // sends "1234".
        change_passord.setOnClickListener {
            val btn = change_passord
            StartButtonAnimation(btn)
            val pin = new_password.text.toString()
            if (pin.trim().isNotEmpty()) {
                val oldPin = old_password.text.toString()
                if (oldPin.trim().isNotEmpty()) {
                    val confirm = confirm_new_password.text.toString()
                    if (confirm.trim().isNotEmpty()) {
                        if (new_password.text.toString().length == 4) {
                            if (pin.trim() == confirm.trim()) {
                                // Trimmed values are sent along with the button, so the view model
                                // can disable it while the request runs.
                                baseViewModel?.changePassword(oldPin.trim(), pin.trim(), btn)
                            } else {
                                showError(getString(R.string.pin_not_confirmed))
                            }
                        } else {
                            showError(getString(R.string.pin_four_digit))
                        }
                    } else
                        showError(getString(R.string.must_fill_data))

                } else
                    showError(getString(R.string.must_fill_data))


            } else
                showError(getString(R.string.must_fill_data))
        }
    }
}
