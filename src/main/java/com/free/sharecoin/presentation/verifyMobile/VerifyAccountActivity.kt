/*
 * A screen that builds a User from its launching intent's extras and, when the verify button is
 * pressed, checks the typed PIN against an OTP carried in that same intent. On a match it passes
 * the User, the button and the current network status to VerifyViewModel.register. Otherwise it
 * shows an error. The view model comes from a custom factory that runs Dagger injection on it
 * before returning it. Back navigation also calls BaseNavigationManager.destroyVerify.
 */
package com.free.sharecoin.presentation.verifyMobile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.free.sharecoin.R
import com.free.sharecoin.data.model.User
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.utils.AppUtil
import kotlinx.android.synthetic.main.layout_verify_account.*

class VerifyAccountActivity(private val layoutId: Int = R.layout.layout_verify_account, private val containerId: Int = 0) :
    BaseActivity<VerifyViewModel>() {

    // Intent extra keys read in initView; whatever launches this screen must put its values under
    // these exact strings.
    companion object {
        const val USER_NAME = "USER_NAME"
        const val USER_PHOTO = "USER_PHOTO"
        const val USER_PIN = "USER_PIN"
        const val USER_PHONE = "USER_PHONE"
        const val USER_PROMO = "USER_PROMO"
        const val USER_GENDER = "USER_GENDER"
        const val USER_EMAIL = "USER_EMAIL"
        const val USER_OTP = "user_otp"
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getContainerId(): Int {
        return containerId
    }

    override fun initializeViewModel() {
        // The factory builds only VerifyViewModel and throws for any other class. Injection runs
        // before the instance is returned, so registerUseCase is set before register can be
        // called.
        baseViewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    if (modelClass.isAssignableFrom(VerifyViewModel::class.java)) {
                        val verifyViewModel = VerifyViewModel()
                        (initializeDagger().inject(verifyViewModel))
                        @Suppress("UNCHECKED_CAST")
                        return verifyViewModel as T
                    }
                    throw IllegalArgumentException("ViewModel Not Found")
                }
            },
        ).get(VerifyViewModel::class.java)
    }

    override fun initView() {
        super.initView()
        // The fields are read once, when the view is set up. getStringExtra gives null for an
        // absent extra, and register unwraps every field except photo with !!, so those extras
        // must be present.
        val user = User()
        user.name = intent.getStringExtra(USER_NAME)
        user.photo = intent.getStringExtra(USER_PHOTO)
        user.pin = intent.getStringExtra(USER_PIN)
        user.phone = intent.getStringExtra(USER_PHONE)
        user.promoterCode = intent.getStringExtra(USER_PROMO)
        user.gender = intent.getStringExtra(USER_GENDER)
        user.email = intent.getStringExtra(USER_EMAIL)
        verify_btn.setOnClickListener {
            StartButtonAnimation(verify_btn)
            // Network status is sampled at click time; the view model uses it to choose which
            // error message to show on failure.
            val isOnline = AppUtil.isNetworkAvailable(this)
            // The entered PIN must match the OTP passed in with the intent
            val code = intent.getStringExtra(USER_OTP)
            // This is exact string equality. A missing OTP extra is null, which never equals the
            // typed text, so it takes the error branch.
            if (code == pin_view.getText().toString()) {
                baseViewModel?.register(user, verify_btn, isOnline)
            } else {
                showError(applicationContext.getString(R.string.enter_correct_code))
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        BaseNavigationManager.destroyVerify()
    }
}
