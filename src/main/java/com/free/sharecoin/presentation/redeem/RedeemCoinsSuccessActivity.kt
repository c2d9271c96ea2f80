/*
 * Shows a finished redeem: the coin amount and coupon code come from intent extras, and the code
 * is also drawn as a QR image. Done returns to home through BaseNavigationManager. Share sends the
 * code as plain text to an app that handles ACTION_SEND.
 */
package com.free.sharecoin.presentation.redeem

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.utils.QRCodeGenerator
import kotlinx.android.synthetic.main.layout_fragment_share_coins.*

class RedeemCoinsSuccessActivity(
    private val layoutId: Int = R.layout.layout_fragment_share_coins,
    private val containerId: Int = 0
) : BaseActivity<BaseViewModel>() {

    override fun getLayoutId() = layoutId

    override fun getContainerId() = containerId
    companion object {
        public const val REDEEMED_CODE = "redeemCode"
        public const val REDEEMED_COINS = "redeemedCoins"

    }

    override fun initView() {
        // Both extras are read as strings, so the sender must put the amount in as a String.
        amount.text = intent.getStringExtra(REDEEMED_COINS)
        code.setText(intent.getStringExtra(REDEEMED_CODE))
        // The coupon code extra must be present, or the !! throws while the screen is being built.
        qrCodeImage.setImageBitmap(
            QRCodeGenerator.generateQrCode(
                intent.getStringExtra(
                    REDEEMED_CODE
                )!!
            )
        )
        findViewById<Button>(R.id.done).setOnClickListener {
            BaseNavigationManager.showHome()
        }
        findViewById<Button>(R.id.share).setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // Inside apply, intent still means this activity's intent, because Intent has no
                // property of that name.
                putExtra(
                    Intent.EXTRA_TEXT,
                    "Coupon Code: " + intent.getStringExtra(RedeemCoinsSuccessActivity.REDEEMED_CODE)
                )
                type = "text/plain"

            }
            startActivity(sendIntent)
        }


    }

    // No view model is made; the screen works only from its intent extras.
    override fun initializeViewModel() {

    }
}
