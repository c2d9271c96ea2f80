/*
 * Lets the user earn coins for the merchant whose id arrives in the "id" intent extra, either by
 * typing a coupon code or by scanning a receipt with the camera. The radio group switches which
 * input is visible. The code path sends the trimmed code with an empty receipt to the view model's
 * earnCoins. The scan path starts ScanFlow, and onActivityResult turns the first scanned image
 * into a content URI, encodes it with ImageUtil and sends it with an empty code. The merchant id
 * must be read in initView before either path calls earnCoins.
 */
package com.free.sharecoin.presentation.redeem

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.utils.ImageUtil
import com.geniusscansdk.scanflow.ScanConfiguration
import com.geniusscansdk.scanflow.ScanFlow
import java.util.EnumSet
import timber.log.Timber

class TransferCoinsActivity(private val layoutRes:Int=R.layout.layout_fragment_transfer_coins, private val containerRes: Int=0) : BaseActivity<TransferCoinsViewModel>() {

    var base64: String ="";
    /**
     * Merchant id for every earnCoins call; if the extras or the "id" entry are absent, toString()
     * on the null result stores the text "null".
     */
    var id=""

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun getContainerId(): Int {
        return containerRes
    }

    override fun initView() {
        val bundle = intent.extras
        id= bundle?.getString("id").toString()
        findViewById<Button>(R.id.earn).setOnClickListener {

            // A blank or whitespace-only code is only logged, so nothing is sent and the user sees
            // no message.
            if(findViewById<EditText>(R.id.code_et).text.toString().trim().isEmpty()){
                Timber.e("No Value Passed");
            }else {
                // The code path sends the trimmed text as the coupon code and an empty string as
                // the receipt.
                baseViewModel?.earnCoins(
                    findViewById<EditText>(R.id.code_et).text.toString().trim(), "", id
                )
            }
        }

        findViewById<LinearLayout>(R.id.captureReceipt).setOnClickListener {
            scanFromCamera()
        }

        // scan_radio shows the capture layout and hides both the manual input and the earn button,
        // and manual_radio does the reverse; any other id leaves the views as they are.
        findViewById<RadioGroup>(R.id.option_radio).setOnCheckedChangeListener { radioGroup, checkedId ->
            when(checkedId){
                R.id.scan_radio->{
                    val captureLayout = findViewById<LinearLayout>(R.id.captureReceipt)
                    captureLayout.visibility= View.VISIBLE
                    val manuallayout = findViewById<LinearLayout>(R.id.manual_linear)
                    manuallayout.visibility= View.GONE
                    findViewById<Button>(R.id.earn).visibility= View.GONE
                }
                R.id.manual_radio ->{
                    val captureLayout = findViewById<LinearLayout>(R.id.captureReceipt);
                    captureLayout.visibility= View.GONE
                    val manuallayout = findViewById<LinearLayout>(R.id.manual_linear)
                    manuallayout.visibility= View.VISIBLE
                    findViewById<Button>(R.id.earn).visibility= View.VISIBLE
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Builds the settings shared by scans: one page, PDF pages fitted to the scan, scans capped at
     * 2000 in dimension, full JPEG quality, rotate and filter editing on the preview, a visible
     * flash button starting in auto, and a white background with pinky_red foreground and
     * highlight.
     */
    private fun createBaseConfiguration(): ScanConfiguration {
        val config = ScanConfiguration()
        // scan a single page only
        config.multiPage= false
        // configure PDF and JPEG outputs
        config.pdfPageSize = ScanConfiguration.PdfPageSize.FIT;
        config.pdfMaxScanDimension = 2000;
        config.jpegQuality = 100;
        // set which actions to offer on the preview screen
        // we'll include rotation controls and the filter editor
        config.postProcessingActions = EnumSet.of(ScanConfiguration.Action.ROTATE, ScanConfiguration.Action.EDIT_FILTER);
        // configure the on-screen flash button
        config.flashButtonHidden = false; // show the flash button
        config.defaultFlashMode = ScanConfiguration.FlashMode.AUTO; // flash in auto mode initially
        // customize the color scheme

        val ninjaRedColor = ContextCompat.getColor(this, R.color.pinky_red)
        config.backgroundColor = Color.WHITE;
        config.foregroundColor = ninjaRedColor
        config.highlightColor = ninjaRedColor
        return config
    }


    /**
     * Restricts the shared configuration to the camera as source, and the result comes back
     * through onActivityResult.
     */
    private fun scanFromCamera() {
        val config = createBaseConfiguration();
        // use only the camera
        config.source = ScanConfiguration.Source.CAMERA;
        // launch the scan activity
        ScanFlow.scanWithConfiguration(this, config);
    }

    override fun initializeViewModel() {
        // The factory builds the view model and runs Dagger injection on it before the provider
        // keeps it, so earnUseCase and walletUseCase are set before first use; any other requested
        // class throws.
        baseViewModel = ViewModelProvider(this, object :ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(TransferCoinsViewModel::class.java)) {

                    @Suppress("UNCHECKED_CAST")
                    return TransferCoinsViewModel().apply {
                        initializeDagger().inject(this)
                    } as T
                }
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }).get(TransferCoinsViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 42 with RESULT_OK and non-null data is handled; a cancelled scan or
        // any other result does nothing.
        if (requestCode == 42) {
            when (resultCode) {
                RESULT_OK -> {
                    if (data != null) {
                        try {
                            val result = ScanFlow.getScanResultFromActivityResult(data);
                            // Only the first scan's enhanced image is used, and its file is
                            // exposed as a content URI through the app's FileProvider authority.
                            val uri = FileProvider.getUriForFile(
                                this,
                                "com.free.sharecoin.fileprovider",
                                result.scans.get(0).enhancedImageFile
                            )
                            baseViewModel?.earnCoins("", ImageUtil.encode(uri, this), id)
                            Timber.e("Uri : " + uri.path)
                        }catch(e: Exception){
                            // Any exception here, such as an empty scans list at get(0), a URI
                            // failure or an encoding failure, shows the sdk_error toast and sends
                            // nothing.
                            Toast.makeText(this,getString(R.string.sdk_error), Toast.LENGTH_LONG).show()
                            Timber.e("Error Ocurred")
                        }

                    }
                }
            }
        }

    }
}
