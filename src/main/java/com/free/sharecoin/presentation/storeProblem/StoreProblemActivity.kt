/*
 * Screen that files a guest support ticket about a chosen store through the Zoho Desk ASAP SDK. On
 * start it fetches departments and fills a spinner from ExploreFragment.stores. Choosing a store
 * sets title. Attaching a picture goes through a permission check, a gallery pick and
 * onActivityResult, then uploads the file. Submit checks the two text fields and sends ticketData
 * with createGuestTicket. Results reach the user through the view model's successDialog and
 * errorDialog. Every callback writes into the shared ticketData map, so what gets sent depends on
 * which async calls have finished by the time submit is pressed.
 */
package com.free.sharecoin.presentation.storeProblem

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.explore.ExploreFragment
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.presentation.mobileProblem.adapter.StoreAdapter
import com.free.sharecoin.utils.AppUtil
import com.zoho.desk.asap.api.ZDPortalAPI
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse
import com.zoho.desk.asap.api.response.DepartmentsList
import com.zoho.desk.asap.api.response.Ticket
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import kotlinx.android.synthetic.main.activity_store_problem.*
import timber.log.Timber

/**
 * Both constructor parameters have defaults, so Kotlin generates the no-argument constructor that
 * Android uses to create an activity.
 */
class StoreProblemActivity(private val layoutId: Int = R.layout.activity_store_problem, private val containerId: Int = 0) : BaseActivity<StoreViewModel>(), AdapterView.OnItemSelectedListener {
    override fun getLayoutId(): Int =layoutId
    override fun getContainerId(): Int = containerId

    private  var  selectedImage:Bitmap?=null
    /**
     * Content URI of the last picked image. It is read again when the picture is copied to a temp
     * file.
     */
    private var uri: Uri? = null
    companion object{
        /**
         * Request code passed to startActivityForResult for the gallery pick.
         */
        const val REQUEST_IMAGE_CAPTURE=1
        val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        const val REQUEST_EXTERNAL_STORAGE = 1
    }
    /**
     * Keys written here are departmentId, uploads, subject, email and description. The whole map
     * is handed to createGuestTicket.
     */
    lateinit var ticketData: HashMap<String, Any>
    lateinit var fileTobeUploaded:File
    lateinit var params: HashMap<String, String>
    /**
     * Store name from the spinner. It starts empty and is appended to the ticket subject.
     */
    var title=""

    /**
     * ticketData must exist before setUpDep runs, because the department callback writes into it.
     */
    override fun initView() {
        super.initView()
        ticketData= HashMap()
        setUpDep()
        initSpinner()
        submit.setOnClickListener {
            StartButtonAnimation(submit)
            takeData()
            // Rebuilds the spinner adapter right after the ticket request is sent, without waiting
            // for its callback.
            initSpinner()

        }
        attach_pic_store.setOnClickListener{
            verifyStoragePermissions(this)
        }
    }

    /**
     * Each call makes a new adapter over the same ExploreFragment.stores list, so the positions
     * passed to onItemSelected index into that list.
     */
    private fun initSpinner(){
        val adapter = StoreAdapter(this, ExploreFragment.stores)
        issue_spinner.adapter = adapter
        issue_spinner.onItemSelectedListener = this

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        Timber.e("Selected "+ExploreFragment.stores[position].name)
        // The !! throws if the selected store has a null name.
        title = ExploreFragment.stores[position].name!!
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Only the first department is used. If the list is empty, data[0] throws. On failure the
     * error is only logged, so departmentId is never set and later tickets are sent without it.
     */
    private fun setUpDep(){
        ZDPortalAPI.getDepartments(object : ZDPortalCallback.DepartmensCallback {
            override fun onDepartmentsDownloaded(departmentsList: DepartmentsList){
                ticketData["departmentId"] =departmentsList.data[0].id
                Timber.e("Department "+departmentsList.data[0].id)
            }
            override fun onException(exception: ZDPortalException) {
                Timber.e("${exception.errorCode} ${exception.errorMsg} ${exception.message}")
            }
        }, null
        )
    }


    /**
     * On success, "uploads" is replaced by a one-element array, so picking a second image drops
     * the first image's id. Failures show internet_error when no network is available, and
     * server_error otherwise.
     */
    private fun uploadAttachment(){
        val uploadAttachmentCallback:ZDPortalCallback.UploadAttachmentCallback =  object : ZDPortalCallback.UploadAttachmentCallback { override fun onAttachmentUploaded(response: ASAPAttachmentUploadResponse) {
            Timber.e("Response Image ${response.id}")
            ticketData["uploads"]=(arrayOf(response.id))
            baseViewModel?.successDialog?.value=(getString(R.string.image_added_to_ticket))

        }
            override fun onException(exception: ZDPortalException) {
                Timber.e("${exception.errorCode} ${exception.errorMsg} ${exception.message}")
                if (!AppUtil.isNetworkAvailable(this@StoreProblemActivity))
                    baseViewModel?.errorDialog?.value=(getString(R.string.internet_error))
                else
                    baseViewModel?.errorDialog?.value=(getString(R.string.server_error))
            }
        }
        ZDPortalTicketsAPI.uploadAttachment(uploadAttachmentCallback, fileTobeUploaded, null)
    }
    /**
     * The button is disabled to block double submission. It is re-enabled on validation failure
     * and in both ticket callbacks.
     */
    private fun takeData(){
        submit.isEnabled=false
        // If either email or description is empty, an error dialog is shown and nothing is sent.
        if (email_edt.text.isNullOrEmpty() || info_edt.text.isNullOrEmpty()){
            Timber.e(  "Please Enter Data")
            baseViewModel?.errorDialog?.value=(getString(R.string.must_fill_data))
            submit.isEnabled=true
        }
        else{
            ticketData["subject"]="Merchant Problem $title"
            ticketData["email"]= email_edt.text.toString()
            // For example, info "broken" and phone 555 give "broken  - Phone Number 555".
            ticketData["description"]= "${info_edt.text}  - Phone Number ${HomeActivity.userPhoneForTicket}"
            Timber.e(ticketData["subject"].toString())
            Timber.e(ticketData["departmentId"].toString())
            Timber.e(ticketData["email"].toString())
            Timber.e(ticketData["description"].toString())
            Timber.e(ticketData["uploads"].toString())
            val createGuestTicketCallback : ZDPortalCallback.CreateGuestTicketCallback = object : ZDPortalCallback.CreateGuestTicketCallback { override fun onException(exception: ZDPortalException?) {
                submit.isEnabled=true
                // The !! throws if the SDK passes a null exception, so submit is re-enabled first.
                Timber.e("${exception!!.errorCode} ${exception.errorMsg} ${exception.message}")
                if (!AppUtil.isNetworkAvailable(this@StoreProblemActivity))
                    baseViewModel?.errorDialog?.value=(getString(R.string.internet_error))
                else
                    baseViewModel?.errorDialog?.value=(getString(R.string.server_error))
            }
                override fun onGuestTicketCreated(ticket: Ticket?){
                    Timber.e("Ticket Number ${ticket?.ticketNumber}")
                    submit.isEnabled=true
                    baseViewModel?.successDialog?.value=(getString(R.string.zoho_ticket))

                }
            }
            // Sends the map as it stands now, so an attachment upload that is still running is not
            // included.
            ZDPortalTicketsAPI.createGuestTicket( createGuestTicketCallback, ticketData, null)
        }

    }
    /**
     * The factory builds StoreViewModel and injects it with initializeDagger. Any other requested
     * class throws IllegalArgumentException.
     */
    override fun initializeViewModel() {
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(StoreViewModel::class.java)) {
                    return StoreViewModel().apply {
                        initializeDagger().inject(this)
                    } as T
                }
                throw IllegalArgumentException("ViewModel Not Found")
            }
        })[StoreViewModel::class.java]
    }
    /**
     * If permission is already granted, the gallery opens at once. Otherwise the flow continues in
     * onRequestPermissionsResult.
     */
    private fun verifyStoragePermissions(activity: Activity) {
        val permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
        }
        else{
            openGallery()

        }
    }

    private fun openGallery() {
        val intentGallery = Intent(Intent.ACTION_PICK)
        intentGallery.type = "image/*"
        // If no app can handle the pick intent, nothing happens and the user gets no message.
        if (intentGallery.resolveActivity(packageManager) != null) {
            startActivityForResult(intentGallery, REQUEST_IMAGE_CAPTURE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleSelectPhotoCallback(requestCode, resultCode, data)
    }
    private fun handleSelectPhotoCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // REQUEST_IMAGE_CAPTURE and REQUEST_EXTERNAL_STORAGE share one value.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            uri = data?.data
            var imageStream: InputStream? = null
            try {
                // A FileNotFoundException is only printed and leaves imageStream null.
                imageStream = contentResolver.openInputStream(uri!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            selectedImage = BitmapFactory.decodeStream(imageStream)
            imageStream?.close()
            test_image.setImageURI(data?.data)
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            // Asks MediaStore for the image's file path through the DATA column. The !! throws if
            // the query returns null.
            val cursor: Cursor = contentResolver.query(if(data!=null) data.data!! else uri!!, filePathColumn, null, null, null)!!
            cursor.moveToFirst()
            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            val picturePath: String? = cursor.getString(columnIndex)
            cursor.close()
            // Assigned before uploadAttachment runs, because that method reads this lateinit
            // field. A picked image with no file path is copied into cacheDir.
            fileTobeUploaded = if (picturePath != null) File(picturePath) else File.createTempFile("image", null, cacheDir).apply {
                contentResolver.openInputStream(uri!!)?.use { input -> outputStream().use { input.copyTo(it) } }
            }
            Timber.e("${fileTobeUploaded}File to be uploaded : ${fileTobeUploaded.absolutePath} And IsFile ${fileTobeUploaded.isFile}")
            // The upload starts as soon as an image is picked, before submit is pressed.
            uploadAttachment()
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The gallery opens only when the first result is a grant. A denial does nothing.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery()
        }
    }


}
