/*
 * Screen for asking for a password reset by phone number and email. The ViewModel comes from a
 * custom factory that injects it with Dagger. The reset button builds a full number from the
 * country picker and phone field and passes it to resetPassword. The help button opens a chat
 * thread, in the installed app if present or else through a web link. A success emission shows a
 * dialog whose dismissal closes the screen.
 */
package com.free.sharecoin.presentation.resetpassword

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import kotlinx.android.synthetic.main.layout_forget_password.*

class ResetPasswordActivity(private val layoutId: Int = R.layout.layout_forget_password,
                            private val containerId: Int = 0) : BaseActivity<ResetPasswordViewModel>() {

    override fun getLayoutId() = layoutId

    override fun getContainerId() = containerId

    override fun initializeViewModel() {
        // The factory builds only ResetPasswordViewModel, injecting it before return so its
        // injected fields are set; any other class throws.
        baseViewModel=ViewModelProvider(this,object:ViewModelProvider.Factory{
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(ResetPasswordViewModel::class.java)) {
                    val viewModel= ResetPasswordViewModel()
                    initializeDagger().inject(viewModel)
                    return viewModel as T
                }
                throw IllegalArgumentException("ViewModel Not Found")
            }

        }).get(ResetPasswordViewModel::class.java)
    }

    override fun initView() {
        super.initView()
        reset_password.setOnClickListener {
            var phoneNumber = ""
            // Egyptian numbers drop their leading zero after the country code
            if (country_picker.selectedCountryCodeWithPlus=="+20") {
                // Example with "+20": "0123" becomes "+20123" and "123" becomes "+20123"; an empty
                // field leaves phoneNumber empty.
                if (!phone.text.equals("") && phone.text.length>0) {
                    if (phone.text.toString()[0] == '0') {
                        phoneNumber =  country_picker.selectedCountryCodeWithPlus + phone.text.toString().drop(1)
                    } else {
                        phoneNumber =  country_picker.selectedCountryCodeWithPlus + phone.text.toString()
                    }
                } else {
                    phoneNumber =  ""
                }
            }  else  {
                // Other countries keep the digits as typed, so a leading zero is not dropped.
                phoneNumber =  country_picker.selectedCountryCodeWithPlus + phone.text.toString()
            }
            // An empty phone field shows must_fill_data and sends nothing; the email field is not
            // checked here.
            if (phone.text.length<=0 && phone.text.toString()=="") {
                showError(getString(R.string.must_fill_data))
            }  else
            baseViewModel?.resetPassword(phoneNumber, email.text.toString().trim())
        }
        need_help.setOnClickListener {
                // The package check decides between the app's own URI scheme and the web URL.
                val messengerInstalled = appInstalledOrNot("com.facebook.orca")
                try {
                    if (messengerInstalled) {
                        val uri = Uri.parse("fb-messenger://user-thread/1000000000000000")
                        val myIntent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(myIntent)
                    } else {
                        val uri = Uri.parse("https://m.me/1000000000000000")
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                } catch (e: Exception) {
                    // Any exception from either startActivity call, such as no app able to handle
                    // the URI, ends up in this toast.
                    Toast.makeText(
                        this@ResetPasswordActivity,
                        getString(R.string.check_app),
                        Toast.LENGTH_LONG
                    ).show()
                }
        }
    }

    override fun subscribeLiveData() {
        super.subscribeLiveData()
        // Set before observing so that closing the success dialog finishes the activity.
        dialogDissmissAction={ finish() }
        baseViewModel?.successLiveData?.observe(this, Observer {
            showSuccess(getString(R.string.pin_success_reset), dialogDissmissAction)
        })
    }

    // getPackageInfo throws NameNotFoundException when the package is not installed, which maps to
    // false; any return means installed.
    private fun appInstalledOrNot(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
