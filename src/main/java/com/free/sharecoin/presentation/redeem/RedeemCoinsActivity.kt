/*
 * Lets the user redeem part of a coin balance that arrives by intent. initView reads the balance
 * and an id, shows the balance, hides the redeem controls when it is zero, and checks the typed
 * amount. A valid amount goes with the id to RedeemCoinsViewModel, which the factory in
 * initializeViewModel creates.
 */
package com.free.sharecoin.presentation.redeem

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import kotlinx.android.synthetic.main.layout_fragment_redeem_coins.*

class RedeemCoinsActivity(
    private val layoutId: Int = R.layout.layout_fragment_redeem_coins,
    private val containerId: Int = 0
) : BaseActivity<RedeemCoinsViewModel>() {

    override fun getLayoutId() = layoutId

    override fun getContainerId() = containerId

    companion object {
        public const val COINS = "coins"
        public const val ID = "id"

    }

    // Both are set from the intent in initView; a missing coins extra reads as 0.
    private var coinsAvailable: Int? = null
    private var id: String? = null

    override fun initView() {
        coinsAvailable = intent.getIntExtra(COINS, 0)
        id = intent.getStringExtra(ID)

        amount.text = coinsAvailable.toString()

        // With a zero balance there is nothing to redeem, so the button, field and label are
        // hidden.
        if (coinsAvailable == 0) {
            redeem.visibility = View.GONE
            amount_et.visibility = View.GONE
            amount_label.visibility = View.GONE
        }
        findViewById<Button>(R.id.redeem).setOnClickListener {
            // An empty field is refused, and an amount beyond Int is more than any balance.
            val number = amount_et.text.toString().toBigIntegerOrNull()
            if (number == null)
                showError(getString(R.string.must_fill_data))
            else if (number > (coinsAvailable ?: 0).toBigInteger())
                showError(getString(R.string.not_enough_coins))
            else baseViewModel?.redeemCoins(amount_et.text.toString(), id)

        }
    }


    override fun initializeViewModel() {
        baseViewModel = ViewModelProvider(this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    // Any class other than RedeemCoinsViewModel throws. The new instance is
                    // injected before it is returned, so redeemUseCase is ready when redeemCoins
                    // runs.
                    if (modelClass.isAssignableFrom(RedeemCoinsViewModel::class.java))
                        return RedeemCoinsViewModel().apply { initializeDagger().inject(this) } as T
                    throw IllegalArgumentException("ViewModel Not Found")
                }

            }).get(RedeemCoinsViewModel::class.java)
    }


}
