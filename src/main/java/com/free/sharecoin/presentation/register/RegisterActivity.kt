/*
 * Collects the registration form into a User and, once the checks pass, hands it with the current
 * network status to the view model's requestOTP. The profile photo comes from the gallery. Tapping
 * add_image checks the storage read permission, requests it if missing, then opens a picker whose
 * result is shown in profileImage. On submit that image is resized, compressed to JPEG and
 * Base64-encoded into the user. The view model comes from a custom factory that injects it through
 * Dagger, and pressing back shows the login screen.
 */
package com.free.sharecoin.presentation.register

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64

import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.free.sharecoin.R
import com.free.sharecoin.data.model.User
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.utils.AppUtil
import com.free.sharecoin.utils.ImageUtil

import kotlinx.android.synthetic.main.layout_register.*

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream

class RegisterActivity() : BaseActivity<RegisterViewModel>() {

    /**
     * Overrides the default layout and container. The no-argument form keeps
     * R.layout.layout_register and container 0.
     */
    constructor(layoutId: Int, containerId: Int) : this() {
        layoutResId = layoutId
        containerResId = containerId
    }

    /**
     * Assigned only inside the create click handler. Being lateinit, reading it before the first
     * tap throws.
     */
    private lateinit var user: User
    /**
     * Flipped by togglePasswordVisibility. False means the next toggle reveals both pin fields.
     */
    private var isPasswordVisible = false

    companion object {
        const val REQUEST_EXTERNAL_STORAGE = 1
        /**
         * Holds the same permission that verifyStoragePermissions checks, so the request covers
         * exactly what was found missing.
         */
        val PERMISSIONS_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE")
        const val REQUEST_IMAGE_CAPTURE = 1
    }

    private var layoutResId: Int = R.layout.layout_register
    private var containerResId: Int = 0

    override fun getLayoutId() = layoutResId
    override fun getContainerId() = containerResId

    override fun initializeViewModel() {
        // The factory builds only RegisterViewModel; any other class throws
        // IllegalArgumentException. Injection runs before the instance is returned, so
        // dependencies are set before the provider hands it out.
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(RegisterViewModel::class.java)) {
                    val viewModel = RegisterViewModel()
                    initializeDagger().inject(viewModel)
                    return viewModel as T
                }
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }).get(RegisterViewModel::class.java)
    }

    override fun initView() {
        super.initView()
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        create.setOnClickListener {
            StartButtonAnimation(create)
            // Network status is read on each tap on create.
            val networkStatus = AppUtil.isNetworkAvailable(this@RegisterActivity)
            // A fresh User is built on every tap, so values from an earlier attempt do not carry
            // over.
            user = User()
            user.name = name.text.toString()
            user.pin = pin.text.toString()
            user.email = email.text.toString()

            val promoterCode = promoterCode.text.toString()
            // Only the promoter code is trimmed; name, pin and email are taken as typed.
            user.promoterCode = promoterCode.trim()
            user.photo = convertImageToString()
            // Spinner text is matched in English or Arabic and stored as the English value. Any
            // other entry leaves gender unassigned by this handler.
            if (gender.selectedItem.toString() == "Male" || gender.selectedItem.toString() ==  "ذكر") {
                user.gender = "Male"
            } else if (gender.selectedItem.toString() == "Female" || gender.selectedItem.toString() == "أنثي") {
                user.gender = "Female"
            }
            // For +20 numbers a leading zero is dropped before the country code is prepended
            if (country_picker.selectedCountryCodeWithPlus == "+20") {
                // With +20 and an empty field, user.phone is not set here at all.
                if (!phone.text.equals("")) {
                    if (phone.text.length > 0) {
                        // Example: "0123" with +20 becomes "+20123", while "123" also becomes
                        // "+20123".
                        if (phone.text.toString()[0] == '0') {
                            val phone = phone.text.toString().drop(1)
                            user.phone = country_picker.selectedCountryCodeWithPlus + phone
                        } else {
                            user.phone = country_picker.selectedCountryCodeWithPlus + phone.text.toString()
                        }
                    }
                }
            } else {
                user.phone = country_picker.selectedCountryCodeWithPlus + phone.text.toString()
            }

            // For other codes, user.phone always contains at least the code. An empty number field
            // is therefore caught by phone.text.length != 0, not by the user.phone check.
            if (!TextUtils.isEmpty(user.phone) && !TextUtils.isEmpty(user.name) && !TextUtils.isEmpty(user.email) && phone.text.length != 0 && !TextUtils.isEmpty(user.gender)) {
                // Length is tested before the match, so a three-character pair reports
                // pin_four_digit even if both fields agree.
                if (pin.text.toString().length != 4) {
                    showError(getString(R.string.pin_four_digit))
                } else if (pin.text.toString() == confirm_pin.text.toString()) {
                    baseViewModel?.requestOTP(create, user, networkStatus)
                } else {
                    showError(getString(R.string.pin_not_confirmed))
                }
            } else {
                showError(getString(R.string.must_fill_data))
            }
        }

        add_image.setOnClickListener {
            verifyStoragePermissions(this@RegisterActivity)
        }

        view_reg_password.setOnClickListener {
            togglePasswordVisibility()
        }
    }

    /**
     * Both pin fields always switch together, and the icon is swapped to match the new state.
     */
    private fun togglePasswordVisibility() {
        if (!isPasswordVisible) {
            isPasswordVisible = true
            pin.transformationMethod = HideReturnsTransformationMethod.getInstance()
            confirm_pin.transformationMethod = HideReturnsTransformationMethod.getInstance()
            view_reg_password.setImageResource(R.drawable.ic_password_non_visible)
        } else {
            isPasswordVisible = false

            pin.transformationMethod = PasswordTransformationMethod.getInstance()
            confirm_pin.transformationMethod = PasswordTransformationMethod.getInstance()
            view_reg_password.setImageResource(R.drawable.ic_password_visible)

        }
    }

    /**
     * Returns null when profileImage has no drawable. Otherwise the drawable is resized to 200 by
     * 200, written as JPEG at quality 50, and Base64-encoded with DEFAULT flags, which include
     * line breaks.
     */
    private fun convertImageToString(): String? {
        if (profileImage.drawable == null) {
            return null
        }
        val byteArrayOutputStream = ByteArrayOutputStream()
        val bitmap = ImageUtil.getResizedBitmap(profileImage.drawable.toBitmap(), 200, 200)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream)
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Every result is forwarded; handleSelectPhotoCallback filters by request code and result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleSelectPhotoCallback(requestCode, resultCode, data)
    }

    /**
     * Only REQUEST_EXTERNAL_STORAGE is handled. An empty grantResults, as from an interrupted
     * request, counts as a denial and shows the error.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_EXTERNAL_STORAGE ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                } else
                    showErrorYouCantUploadImage()
        }
    }

    private fun showErrorYouCantUploadImage() {
        showError(getString(R.string.enable_storage_image))
    }

    /**
     * If the permission is already held, the gallery opens at once; otherwise it opens from
     * onRequestPermissionsResult after a grant.
     */
    private fun verifyStoragePermissions(activity: Activity) {
        val permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity,
                PERMISSIONS_STORAGE,
                REQUEST_EXTERNAL_STORAGE
            )
        } else {
            openGallery()
        }
    }

    private var uri: Uri? = null
    private var selectedImage: Bitmap? = null

    /**
     * If no app resolves ACTION_PICK for images, nothing happens and no error is shown.
     * REQUEST_EXTERNAL_STORAGE is reused as the request code so handleSelectPhotoCallback
     * recognises the result.
     */
    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, REQUEST_EXTERNAL_STORAGE)
        }
    }

    /**
     * The decoded bitmap is stored in selectedImage, while profileImage is loaded separately from
     * the same URI. convertImageToString reads profileImage's drawable.
     */
    private fun handleSelectPhotoCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE && resultCode == Activity.RESULT_OK) {
            uri = data?.data
            var imageStream: InputStream? = null
            try {
                imageStream = contentResolver.openInputStream(uri!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            selectedImage = BitmapFactory.decodeStream(imageStream)
            imageStream?.close()
            profileImage.setImageURI(data?.data)
        }
    }

    /**
     * The default back handling runs first, then navigation goes to the login screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        BaseNavigationManager.showLogin()
    }
}
