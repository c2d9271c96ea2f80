/*
 * Login screen that builds a full phone number from the country picker and the typed digits. It
 * hands that number, the pin, both buttons and the application context to the view model. It also
 * opens registration and password reset, and toggles whether the pin is masked. The picker is
 * switched to Arabic during view model setup when the app runs in Arabic.
 */
package com.free.sharecoin.presentation.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.utils.AppUtil
import com.hbb20.CountryCodePicker
import kotlinx.android.synthetic.main.layout_login.*

class LoginActivity(
        @LayoutRes private val layoutId: Int = R.layout.layout_login,
        private val containerId: Int = 0
) : BaseActivity<LoginViewModel>() {

    override fun getLayoutId() = layoutId

    override fun getContainerId() = containerId

    // False means the pin is masked. togglePasswordVisibility flips it together with the field's
    // transformation and the eye icon.
    private var isPasswordVisible = false

    override fun initializeViewModel() {
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
                    val loginViewModel = LoginViewModel()
                    initializeDagger().inject(loginViewModel)

                    return loginViewModel as T
                } else throw IllegalArgumentException("ViewModel Not Found")
            }
        }).get(LoginViewModel::class.java)

        //check the language used in the app before changing the country code picker's language
        if (AppUtil.isArabic(this)) {
            country_picker.changeDefaultLanguage(CountryCodePicker.Language.ARABIC)
        }
    }

    override fun initView() {
        super.initView()

        val context = applicationContext
        login.setOnClickListener {
            StartButtonAnimation(login)
            // This stays empty when +20 is selected and nothing is typed, so login then receives
            // an empty number.
            var finalPhone = ""

            // With +20, a leading zero is dropped: "0123" gives "+20123". Any other code keeps the
            // digits as typed, so "+1" with "0123" gives "+10123".
            if (country_picker.selectedCountryCodeWithPlus == "+20") {
                if (!phone.text.equals("")) {

                    if (phone.text.isNotEmpty()) {
                        if (phone.text.toString()[0] == '0') {
                            finalPhone = country_picker.selectedCountryCodeWithPlus + phone.text.toString().drop(1)
                        } else {
                            finalPhone = country_picker.selectedCountryCodeWithPlus + phone.text.toString()
                        }
                    }
                }
            } else {
                finalPhone = country_picker.selectedCountryCodeWithPlus + phone.text.toString()

            }

            // The raw pin text is passed unchanged. Only the phone number is normalised above.
            baseViewModel?.login(finalPhone, pin.text.toString(), login, register, context)

        }


        // The register button gets the same start animation as login before navigation.
        register.setOnClickListener {
            StartButtonAnimation(register)
            BaseNavigationManager.showRegister()
        }


        forgetPassword.setOnClickListener {
            BaseNavigationManager.showResetPassword()
        }


        view_login_password.setOnClickListener {
            togglePasswordVisibility()
        }
    }


    // Revealing the pin shows it as plain text and sets the ic_password_non_visible icon. Masking
    // it again restores the password transformation and the ic_password_visible icon.
    private fun togglePasswordVisibility() {

        if (!isPasswordVisible) {
            isPasswordVisible = true
            pin.transformationMethod = HideReturnsTransformationMethod.getInstance()
            view_login_password.setImageResource(R.drawable.ic_password_non_visible)
        } else {
            isPasswordVisible = false
            pin.transformationMethod = PasswordTransformationMethod.getInstance()
            view_login_password.setImageResource(R.drawable.ic_password_visible)

        }
    }

}
