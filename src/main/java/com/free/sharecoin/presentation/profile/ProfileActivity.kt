/*
 * Lets the user edit their profile name, email, gender and photo, then sends the changes through
 * ProfileViewModel. Tapping add_image checks the storage permission and either asks for it
 * (answered in onRequestPermissionsResult) or opens the gallery. The pick comes back through
 * onActivityResult to handleSelectPhotoCallback, which records the uri and shows the image. On
 * update, the gender label and the displayed photo (Base64 JPEG) go to the view model.
 * userLiveData fills the form, and successLiveData shows a dialog that closes the activity.
 */
package com.free.sharecoin.presentation.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.free.sharecoin.R
import com.free.sharecoin.data.model.User
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.register.RegisterActivity
import com.free.sharecoin.utils.ImageUtil
import kotlinx.android.synthetic.main.layout_profile.*
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Both parameters have defaults, so Kotlin also emits a parameterless constructor using
 * layout_profile and container 0; the two overrides below just return them.
 */
class ProfileActivity(private val layoutId: Int = R.layout.layout_profile , private val containerId : Int = 0 ) : BaseActivity<ProfileViewModel>() {

    override fun getContainerId(): Int {
        return containerId
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initializeViewModel() {
        // The factory builds ProfileViewModel itself and runs Dagger injection on it before
        // handing it back; any other requested class throws, and the isAssignableFrom check is
        // what keeps the unchecked cast sound.
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if(modelClass.isAssignableFrom(ProfileViewModel::class.java)){
                    val profileViewModel = ProfileViewModel()

                    initializeDagger().inject(profileViewModel)
                    return profileViewModel as T
                }
                throw IllegalArgumentException("ViewModel Not Found")
            }

        }).get(ProfileViewModel::class.java)
    }


    private var selectedImage : Bitmap? = null
    private var uri : Uri? = null

    override fun initView() {
        super.initView()

        update.setOnClickListener {
            // Read the gender selected at the time of the update
            var genderTxt : String = ""
            // Each option has two spinner labels, and both map to one English value, e.g. the
            // second Female label still sends "Female"; any other selection leaves genderTxt empty
            // and "" is sent.
            if(gender.selectedItem.toString().equals("Male") || gender.selectedItem.toString().equals("ذكر")){
                genderTxt = "Male"
            }else if(gender.selectedItem.toString().equals("Female") || gender.selectedItem.toString().equals("أنثي")){
               genderTxt = "Female"
            }

            // The animation starts before the call, and the same button is passed to update.
            StartButtonAnimation(update)
            baseViewModel?.update(name.text.toString(),email.text.toString() ,convertImageToString() , genderTxt , update)
        }

        add_image.setOnClickListener {

            verifyStoragePermissions(this)
        }

    }


    private fun convertImageToString(): String? {
        // With no drawable, or no photo picked here (the view then shows the stored photo or, when
        // that fails to load, the app logo), null is passed to update in place of an image.
        if (profileImage.drawable == null || uri == null) {return null}
        val baos = ByteArrayOutputStream()

        // Encodes what the view currently shows, not selectedImage: the drawable is passed through
        // ImageUtil.getResizedBitmap with 200, 200 and compressed as JPEG at quality 100.
        ImageUtil.getResizedBitmap(profileImage.drawable.toBitmap(), 200, 200).compress(
            Bitmap.CompressFormat.JPEG,
            100,
            baos
        )
        val b = baos.toByteArray()
        // Base64.DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(b, Base64.DEFAULT)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleSelectPhotoCallback(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // The same request code is used both for this permission request and for the gallery pick
            // checked in handleSelectPhotoCallback.
            RegisterActivity.REQUEST_EXTERNAL_STORAGE -> {
                // An empty grantResults, as when the request is cancelled, is handled as a denial.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openGallery()
                } else {
                    showErrorYouCantUploadImage()
                }
            }
        }
    }

    private fun showErrorYouCantUploadImage() {
        showError(getString(R.string.enable_storage_image))
    }

    private fun verifyStoragePermissions(activity: Activity) {
        // Check if we have read permission
        val permission = ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // When already granted, the gallery opens at once; otherwise the flow resumes in
        // onRequestPermissionsResult.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity,
                RegisterActivity.PERMISSIONS_STORAGE,
                RegisterActivity.REQUEST_EXTERNAL_STORAGE
            )
        } else {
            openGallery()
        }
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        // If no app can handle the pick intent, nothing happens and no error is shown.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, RegisterActivity.REQUEST_IMAGE_CAPTURE)
        }
    }

    private fun handleSelectPhotoCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and other request codes are ignored, so uri keeps its earlier value.
        if (requestCode == RegisterActivity.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            uri = data?.data
            var imageStream: InputStream? = null
            try {
                imageStream = contentResolver.openInputStream(uri!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            selectedImage = BitmapFactory.decodeStream(imageStream)
            imageStream?.close()
            // This sets the drawable that convertImageToString later encodes; a non-null uri is
            // what lets that encoding happen.
            profileImage.setImageURI(data?.data)
        }
    }

    override fun subscribeLiveData() {

        super.subscribeLiveData()

        // Set before observing so the success dialog closes the activity when dismissed.
        dialogDissmissAction = { finish() }
        baseViewModel?.successLiveData?.observe(this, Observer<Boolean> {
            showSuccess(getString(R.string.update_success) , dialogDissmissAction)

        })

        baseViewModel?.userLiveData?.observe(this, Observer<User> {
            name.setText(it?.name)
            email.setText(it?.email)

            Glide.with(this).load("http://"+it?.photo)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .apply(RequestOptions().error(R.drawable.my_sharee_coin))
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .into(profileImage)

        })

    }

}
