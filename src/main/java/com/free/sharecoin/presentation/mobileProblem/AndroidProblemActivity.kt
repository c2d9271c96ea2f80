/*
 * Lets a user report an app problem as a guest support ticket through the ZDPortal API, optionally
 * with one picked gallery image. All the ticket fields meet in the shared ticketData map, which
 * three asynchronous steps fill: setUpDep adds the department id, uploadAttachment adds the upload
 * id, and takeData adds subject, email and description and then sends the ticket. Picking an image
 * follows a fixed path: storage permission check, then the gallery intent, then onActivityResult,
 * then a file copy, then the upload. takeData sends only what the map holds when Submit is
 * pressed, so an upload or department lookup that has not finished yet is left out.
 */
package com.free.sharecoin.presentation.mobileProblem

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.free.sharecoin.R
import com.free.sharecoin.data.model.IssueModel
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.presentation.mobileProblem.adapter.IssueAdapter
import com.free.sharecoin.utils.AppUtil
import com.free.sharecoin.utils.ImageUtil
import com.zoho.desk.asap.api.ZDPortalAPI
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse
import com.zoho.desk.asap.api.response.DepartmentsList
import com.zoho.desk.asap.api.response.Ticket
import kotlinx.android.synthetic.main.activity_android_problem.*
import timber.log.Timber
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * The getters below simply return the constructor defaults, which are the problem-report layout
 * and a container id of 0.
 */
class AndroidProblemActivity(private val layoutId: Int = R.layout.activity_android_problem, private val containerId: Int = 0) : BaseActivity<AndroidViewModel>(), AdapterView.OnItemSelectedListener {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getContainerId(): Int {
        return containerId
    }

    var type: Long = 0
    /**
     * Holds the name of the spinner's current selection and goes into the ticket subject; it stays
     * empty until onItemSelected runs.
     */
    var title: String = ""
    lateinit var ISUUES: Array<IssueModel>
    private var selectedImage: Bitmap? = null
    private var uri: Uri? = null
    /**
     * Assigned in handleSelectPhotoCallback just before uploadAttachment reads it; reading it
     * before an image is picked throws UninitializedPropertyAccessException.
     */
    lateinit var fileTobeUploaded: File
    /**
     * Stays empty and is passed as the extra parameter map of every attachment upload.
     */
    lateinit var params: HashMap<String, String>
    /**
     * Key/value payload handed to createGuestTicket, with keys departmentId, uploads, subject,
     * email and description; it lives as long as the activity, so values from earlier steps
     * persist across submissions.
     */
    lateinit var ticketData: HashMap<String, Any>
    override fun initView() {
        super.initView()
        ticketData = HashMap()
        params = HashMap()
        // Starts the asynchronous department lookup early, so departmentId is usually in
        // ticketData before the user submits.
        setUpDep()

        val issue1 = applicationContext.getString(R.string.issue1)
        val issue2 = applicationContext.getString(R.string.issue2)
        val issue3 = applicationContext.getString(R.string.issue3)
        val issue4 = applicationContext.getString(R.string.issue4)
        val issue5 = applicationContext.getString(R.string.issue5)
        val issue6 = applicationContext.getString(R.string.issue6)
        val issue7 = applicationContext.getString(R.string.issue7)
        // The array order is the order shown in the spinner, and onItemSelected indexes this array
        // by position.
        ISUUES = arrayOf(IssueModel(issue1), IssueModel(issue2), IssueModel(issue3), IssueModel(issue4),
                IssueModel(issue5), IssueModel(issue6), IssueModel(issue7))

        initSpinner()

        submit.setOnClickListener {
            StartButtonAnimation(submit)
            takeData()

        }
        attach_pic.setOnClickListener {
            verifyStoragePermissions(this)
        }
    }

    /**
     * Uploads fileTobeUploaded and, on success, records its server id in ticketData, so a ticket
     * sent later carries the attachment.
     */
    private fun uploadAttachment() {
        val callback = object : ZDPortalCallback.UploadAttachmentCallback {
            override fun onAttachmentUploaded(response: ASAPAttachmentUploadResponse?) {

                Timber.e("Response Image ${response!!.id}")
                // Stored as a one-element array, so picking a second image replaces the earlier
                // upload id instead of adding to it.
                ticketData["uploads"] = arrayOf(response.id)
                baseViewModel?.successDialog?.value = getString(R.string.image_added_to_ticket)
            }


            override fun onException(zdPortalException: ZDPortalException?) {
                Timber.e("${zdPortalException!!.errorCode} ${zdPortalException.errorMsg} ${zdPortalException.message}")
                // Chooses the error text: the internet message when no network is available,
                // otherwise the server message.
                if (!AppUtil.isNetworkAvailable(this@AndroidProblemActivity)) {
                    baseViewModel?.errorDialog?.value = getString(R.string.internet_error)
                } else {
                    baseViewModel?.errorDialog?.value = getString(R.string.server_error)
                }
            }

        }
        ZDPortalTicketsAPI.uploadAttachment(callback, fileTobeUploaded.absoluteFile, params)
        Timber.e("Final Path ${fileTobeUploaded.name}")
    }

    private fun takeData() {
        // Disabled to block duplicate tickets; each exit path turns it back on: failed validation,
        // the exception callback, or the created callback.
        submit.isEnabled = false
        if (email_edt.text.isNullOrEmpty() || info_edt.text.isNullOrEmpty()) {
            Timber.e("Please Enter Data")
            baseViewModel?.errorDialog?.value = getString(R.string.must_fill_data)
            submit.isEnabled = true
        } else {
            // For example, with "Login" selected the subject becomes "App Problem Login"; with no
            // selection it is "App Problem ".
            ticketData["subject"] = "App Problem ${title}"
            ticketData["email"] = email_edt.text.toString()
            // The stored user phone is appended, e.g. "Crash on start  - Phone Number 0100…" with
            // two spaces before the dash.
            ticketData["description"] = info_edt.text.toString() + "  - Phone Number ${HomeActivity.userPhoneForTicket}"
            Timber.e("" + ticketData["subject"].toString())
            Timber.e("" + ticketData["departmentId"].toString())
            Timber.e("" + ticketData["email"].toString())
            Timber.e("" + ticketData["description"].toString())
            Timber.e("" + ticketData["uploads"].toString())
            Timber.e("" + ticketData["phone"].toString())

            var mCallbackCreateGuestTicket = object : ZDPortalCallback.CreateGuestTicketCallback {
                override fun onException(zdPortalException: ZDPortalException?) {
                    submit.isEnabled = true
                    Timber.e("${zdPortalException!!.errorCode} ${zdPortalException.errorMsg} ${zdPortalException.message}")
                    if (!AppUtil.isNetworkAvailable(this@AndroidProblemActivity)) {
                        baseViewModel?.errorDialog?.value = getString(R.string.internet_error)
                    } else {
                        baseViewModel?.errorDialog?.value = getString(R.string.server_error)
                    }
                }

                override fun onGuestTicketCreated(ticket: Ticket?) {
                    Timber.e("Ticket Number ${ticket?.ticketNumber}")
                    submit.isEnabled = true
                    baseViewModel?.successDialog?.value = getString(R.string.zoho_ticket)

                }

            }
            // No further fields are passed in the third argument; everything the ticket carries
            // comes from ticketData as it stands at this call.
            ZDPortalTicketsAPI.createGuestTicket(mCallbackCreateGuestTicket, ticketData, null)
        }
    }

    private fun setUpDep() {
        ZDPortalAPI.getDepartments(object : ZDPortalCallback.DepartmensCallback {
            override fun onDepartmentsDownloaded(departmentsList: DepartmentsList) {
                // Always takes the first department returned; an empty list makes data[0] throw
                // inside this callback.
                ticketData["departmentId"] = departmentsList.data[0].id
                Timber.e("Department ${departmentsList.data[0].id}")
            }

            override fun onException(exception: ZDPortalException) {
                Timber.e("${exception.errorCode} ${exception.errorMsg} ${exception.message}")
            }
        }, null)
    }

    private fun initSpinner() {
        issue_spinner.adapter = IssueAdapter(this, ISUUES)
        issue_spinner.onItemSelectedListener = this

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Keeps title in step with the spinner; position indexes ISUUES directly because the adapter
     * was built from that array.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Timber.e("Selected ${ISUUES[position].name}")
        title = ISUUES[position].name

    }

    override fun initializeViewModel() {
        // The custom factory builds AndroidViewModel itself so Dagger can inject it before use;
        // asking for any other class throws IllegalArgumentException.
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(AndroidViewModel::class.java)) {
                    val viewModel = AndroidViewModel()
                    initializeDagger().inject(viewModel)
                    return viewModel as T
                } else
                    throw IllegalArgumentException("ViewModel Not Found")
            }
        })[AndroidViewModel::class.java]
    }

    /**
     * With READ_EXTERNAL_STORAGE already granted this opens the gallery at once; otherwise the
     * gallery opens only later, from onRequestPermissionsResult, if the user grants it.
     */
    private fun verifyStoragePermissions(activity: Activity) {
        val permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
        } else {
            openGallery()
        }
    }

    private fun openGallery() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        // If no installed app can handle the pick intent, the tap does nothing.
        if (photoPickerIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(photoPickerIntent, REQUEST_IMAGE_CAPTURE)
        }

    }

    companion object {
        /**
         * Both codes are 1, but one arrives in onActivityResult and the other in
         * onRequestPermissionsResult, so each handler checks only its own.
         */
        const val REQUEST_IMAGE_CAPTURE = 1
        const val REQUEST_EXTERNAL_STORAGE = 1
        val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleSelectPhotoCallback(requestCode, resultCode, data)
    }

    private fun handleSelectPhotoCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick or any other request code leaves the preview, the file and ticketData
        // unchanged.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {

            uri = data?.data
            var imageStream: InputStream? = null
            try {
                imageStream = contentResolver.openInputStream(uri!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            selectedImage = BitmapFactory.decodeStream(imageStream)
            imageStream?.close()
            image.setImageURI(data?.data)

            // Asks MediaStore for the image's file-system path through the DATA column; the
            // cursor's first row holds it.
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = contentResolver.query(data?.data!!, filePathColumn, null, null, null)!!
            cursor.moveToFirst()
            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            val picturePath = cursor.getString(columnIndex)
            cursor.close()
            // A picked image with no file path is copied into cacheDir.
            fileTobeUploaded = if (picturePath != null) File(picturePath) else File.createTempFile("image", null, cacheDir).apply {
                // use closes both the content stream and the temp file's stream even if the copy
                // fails.
                contentResolver.openInputStream(uri!!)?.use { input -> outputStream().use { input.copyTo(it) } }
            }
            Timber.e("$fileTobeUploaded File to be uploaded : ${fileTobeUploaded.absolutePath} And IsFile " + fileTobeUploaded.isFile)
            // The upload starts immediately, so the ticket includes the image only if this
            // finishes before Submit is pressed.
            uploadAttachment()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_EXTERNAL_STORAGE ->

                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                }
        }
    }

    /**
     * Scales the previewed image to 200×200, encodes it as PNG and returns it as Base64, or
     * returns null when no image is shown; PNG is lossless, so the quality value of 50 has no
     * effect.
     */
    private fun convertImageToString(): String? {
        if (image.drawable == null)
            return null
        val baos = ByteArrayOutputStream()
        ImageUtil.getResizedBitmap(image.drawable.toBitmap(), 200, 200)
                .compress(Bitmap.CompressFormat.PNG, 50, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Reverses the Base64 encoding into a new temp file in cacheDir and returns that file, or null
     * if opening or writing fails; an IOException from createTempFile is not caught and reaches
     * the caller.
     */
    fun saveImage(imageData: String): File? {
        var fileoutputstream: FileOutputStream
        val image = Base64.decode(imageData, Base64.DEFAULT)
        val tempFile = File.createTempFile("image", null, cacheDir)
        try {
            fileoutputstream = FileOutputStream(tempFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }
        val bufferedOutputStream = BufferedOutputStream(fileoutputstream)
        try {
            bufferedOutputStream.write(image)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            // Closing is attempted even after a failed write, so the file handle is released on
            // both paths.
            try {
                bufferedOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return tempFile
    }

}
