/*
 * Shows the user's coin wallet and starts a card payment from it. initView wires the connectivity
 * banner, pull-to-refresh and the pay button, while subscribeLiveData binds the wallet data to the
 * balance texts and the top places list, and stops the refresh spinner. Tapping pay asks the view
 * model for a payment token. When paymentLiveData delivers a non-empty token, PayActivity is
 * started for a result under ACCEPT_PAYMENT_REQUEST. onActivityResult turns the returned result
 * code into short toasts, and the view model comes from a custom factory that injects it through
 * Dagger before first use.
 */
package com.free.sharecoin.presentation.wallet

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.free.sharecoin.R
import com.free.sharecoin.data.model.payment.response.tokenResponse.TokenResponse
import com.free.sharecoin.data.model.responses.WalletModel
import com.free.sharecoin.presentation.base.BaseFragment
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.utils.AppUtil
import com.free.sharecoin.utils.network.NetworkConnectivity
import com.paymob.acceptsdk.PayActivity
import com.paymob.acceptsdk.ThreeDSecureWebViewActivty
import com.paymob.acceptsdk.ToastMaker

import timber.log.Timber

/**
 * Generic argument ties baseViewModel to WalletViewModel, so the wallet and payment LiveData
 * fields below can be used without casts.
 */
class WalletFragment : BaseFragment<WalletViewModel>() {

    public var token = ""
    private var merchant_id = "MERCHANT_ID"
    public var order_id = ""
     public var payKey = "ZXlKMGVYQWlPaUpLVjFRaUxDSmhiR2NpT2lKSVV6VXhNaUo5LmV5SmpkWEp5Wlc1amVTSTZJa1ZIVUNJc0ltOXlaR1Z5WDJsa0lqbzRPREUwTWpVNExDSndiV3RmYVhBaU9pSXhNRFV1TkRVdU1qUTNMakk0SWl3aVlXMXZkVzUwWDJObGJuUnpJam94TURBd01Dd2laWGh3SWpveE5qRXlPRFkwTVRneExDSnNiMk5yWDI5eVpHVnlYM2RvWlc1ZmNHRnBaQ0k2Wm1Gc2MyVXNJbWx1ZEdWbmNtRjBhVzl1WDJsa0lqb3hORFl4TVRjc0luVnpaWEpmYVdRaU9qZzNOVEV5TENKaWFXeHNhVzVuWDJSaGRHRWlPbnNpWm1seWMzUmZibUZ0WlNJNklrTnNhV1ptYjNKa0lpd2liR0Z6ZEY5dVlXMWxJam9pVG1samIyeGhjeUlzSW5OMGNtVmxkQ0k2SWtWMGFHRnVJRXhoYm1RaUxDSmlkV2xzWkdsdVp5STZJamd3TWpnaUxDSm1iRzl2Y2lJNklqUXlJaXdpWVhCaGNuUnRaVzUwSWpvaU9EQXpJaXdpWTJsMGVTSTZJa3BoYzJ0dmJITnJhV0oxY21kb0lpd2ljM1JoZEdVaU9pSlZkR0ZvSWl3aVkyOTFiblJ5ZVNJNklrTlNJaXdpWlcxaGFXd2lPaUpqYkdGMVpHVjBkR1V3T1VCbGVHRXVZMjl0SWl3aWNHaHZibVZmYm5WdFltVnlJam9pS3pnMktEZ3BPVEV6TlRJeE1EUTROeUlzSW5CdmMzUmhiRjlqYjJSbElqb2lNREU0T1RnaUxDSmxlSFJ5WVY5a1pYTmpjbWx3ZEdsdmJpSTZJazVCSW4xOS5CdkRBcjJTUkpGNVE4X1cxMUl2Z0FRRG1jNGMyVmJmU19EU2ZvU0FQelFidjJNcjlyQkNaZkxmSlZVeVJINEtmRkxyNXdkT0xFNlNlQXREMmxvd19ZUQ=="
    /**
     * Passed to startActivityForResult by both payment launchers and matched in onActivityResult,
     * so results from either launcher arrive in the same branch.
     */
    private val ACCEPT_PAYMENT_REQUEST = 10
    override fun getViewType(): Int {
        return ViewType.VIEWTYPE_PULL
    }

    override fun initView() {
        // Built on the application context rather than the activity, and observed with a Boolean
        // isConnected value below.
        val connectivity = NetworkConnectivity(lifecycleActivity!!.applicationContext)
        // Casts the host to HomeActivity, which throws ClassCastException under any other host,
        // then only logs whether its action bar is null.
        if ((lifecycleActivity as HomeActivity).actionBar != null){
            Timber.e("Not Null")
        }else{
            Timber.e("Null")
        }
        // Each connectivity change builds a NetworkAnimationView from the host activity's content
        // frame, its status bar and the flag; tying it to viewLifecycleOwner ends delivery when
        // the fragment's view is destroyed.
        connectivity.observe(
            viewLifecycleOwner,
            Observer { isConnected ->
                NetworkAnimationView(
                    requireActivity().findViewById(R.id.content_frame),
                    requireActivity().findViewById(R.id.connection_status_linear),
                    isConnected
                )
            })
        // Pull gesture calls loadWallet(true); the spinner is cleared in subscribeLiveData once
        // pullToRefreshLiveData emits.
        requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {

            baseViewModel?.loadWallet(true)
        })
        // Under an Arabic locale, both the spent and earned cards switch to the _arabic variant of
        // the rounded white background.
        if (AppUtil.isArabic(context!!.applicationContext)) {
            requireView().findViewById<RelativeLayout>(R.id.spent_relative).setBackgroundResource(R.drawable.white_rectangle_rounded_arabic)
            requireView().findViewById<RelativeLayout>(R.id.earned_relative).setBackgroundResource(R.drawable.white_rectangle_rounded_arabic)
        }
        // Each tap requests a fresh token and registers another observer on paymentLiveData for
        // that request.
        requireView().findViewById<TextView>(R.id.pay_txt).setOnClickListener{
            baseViewModel?.loadToken("ZXlKMGVYQWlPaUpLVjFRaUxDSmhiR2NpT2lKSVV6VXhNaUo5LmV5SmpiR0Z6Y3lJNklrMWxjbU5vWVc1MElpd2libUZ0WlNJNkltbHVhWFJwWVd3aUxDSndjbTltYVd4bFgzQnJJam8xTlRnNE5YMC5oeDZpU2xwZ2tDVXF1LUh3Y3dHQVgyX0ctTmI0bDA1QUl6YzZCcUgtVW9rQjFwNE41aW1UWFdoYmtrRWVYWDBvRWtkWXlxcGxPR3dVUXZPdUVIeEt6dw==")
            baseViewModel?.paymentLiveData?.observe(viewLifecycleOwner,object : Observer<TokenResponse> {
                override fun onChanged(response: TokenResponse?) {
                    // Only a non-empty token goes on, so a delivery with an empty token, such as
                    // the reset value set just below, does nothing; a null value would throw at
                    // the !! here.
                    if (response!!.token.length>0){
                        // Reset the live data so the same token is not consumed twice
                        baseViewModel?.paymentLiveData?.setValue(TokenResponse())
                        // Passing true lets the payment screen offer to save the card.
                        startPayActivityNoToken(true,response.token)
                        // Dropping the observers after the first good token stops later emissions
                        // from starting the payment screen again.
                        baseViewModel?.paymentLiveData?.removeObservers(viewLifecycleOwner)
                    }
                }
            }
            )
        }
    }

    /**
     * ViewModelProvider keeps the instance per fragment, so the factory runs only when none exists
     * yet; it rejects any class WalletViewModel cannot be assigned to, and otherwise injects a new
     * WalletViewModel before returning it with an unchecked cast.
     */
    override fun initializeViewModel() {
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory{
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (!modelClass.isAssignableFrom(WalletViewModel::class.java)) throw IllegalArgumentException("ViewModel Not Found")
                val viewModel = WalletViewModel()
                initializeDagger().inject(viewModel)
                return viewModel as T
            }

        }).get(WalletViewModel::class.java)
    }

    override fun subscribeLiveData() {
        // Base subscriptions are set up first, then the wallet-specific ones.
        super.subscribeLiveData()
        // A null WalletModel makes each text read "null", because the safe calls yield null and
        // toString() then gives "null". With totalCoins 300, the earned text becomes "300 "
        // followed by the wallet_coin string.
        baseViewModel?.walletLiveData?.observe(viewLifecycleOwner,object : Observer<WalletModel> {
            override fun onChanged(response: WalletModel?) {
                requireView().findViewById<TextView>(R.id.amount).text = response?.currentCoins.toString()
                requireView().findViewById<TextView>(R.id.earned_coins).text = response?.totalCoins.toString() +" "+getString(R.string.wallet_coin)
                requireView().findViewById<TextView>(R.id.spent_coins).text = response?.spentCoins.toString() +" "+getString(R.string.wallet_coin)
                // Every emission sets a new layout manager and a new adapter, replacing the
                // previous list contents completely.
                requireView().findViewById<RecyclerView>(R.id.top_places_list).layoutManager = LinearLayoutManager(lifecycleActivity)
                val ads = TopPlacesListAdapter()
                ads.places = response?.topPlaces
                requireView().findViewById<RecyclerView>(R.id.top_places_list).adapter = ads
            }
        })

        // Any emission, true or false, stops the spinner.
        baseViewModel?.pullToRefreshLiveData?.observe(viewLifecycleOwner,object : Observer<Boolean> {
            override fun onChanged(response: Boolean?) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false
            }
        })
    }

    override fun getViewLayoutId(): Int {
        return R.layout.layout_fragment_wallet
    }

    /**
     * Sends the server-issued token as payment_key, turns the save-card default off, and fixes the
     * theme colour, action bar and Arabic language for the payment screen.
     */
    internal fun startPayActivityNoToken(showSaveCard: Boolean,paymentToken:String) {
        val intent = Intent(lifecycleActivity, PayActivity::class.java)
        putNormalExtras(intent, paymentToken)
        intent.putExtra("save_card_default", false)
        intent.putExtra("show_save_card", showSaveCard)
        intent.putExtra("theme_color", ContextCompat.getColor(context!!.applicationContext,R.color.dark_red))
        intent.putExtra("ActionBar", true)
        intent.putExtra("language","ar")
        startActivityForResult(intent, ACCEPT_PAYMENT_REQUEST)
        val threeDSecureIntent = Intent(lifecycleActivity, ThreeDSecureWebViewActivty::class.java)
        threeDSecureIntent.putExtra("ActionBar", true)
    }

    /**
     * Saved-card launch: payment_key is left empty and a card token, masked card number and fixed
     * billing fields are sent instead.
     */
    private fun startPayActivityToken() {
        // With CLEAR_TOP plus SINGLE_TOP, an existing PayActivity instance in the task is reused
        // and receives the intent, rather than a new one being stacked.
        val intent = Intent(lifecycleActivity, PayActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        putNormalExtras(intent, "")
        intent.putExtra("language","ar")

        intent.putExtra("token", "6088c38c19705a495f1727561d4f4814b2ed7e45e9cd80c72f233253")

        intent.putExtra("masked_pan_number", "xxxx-xxxx-xxxx-1234")
        intent.putExtra("save_card_default", false)
        intent.putExtra("show_save_card", false)
        intent.putExtra("ActionBar", true)
        intent.putExtra("theme_color", ContextCompat.getColor(context!!.applicationContext,R.color.dark_red))
        intent.putExtra("first_name", "Jane")
        intent.putExtra("last_name", "Doe")
        intent.putExtra("building", "1")
        intent.putExtra("floor", "1")
        intent.putExtra("apartment", "1")
        intent.putExtra("city", "Sample City")
        intent.putExtra("state", "Sample State")
        intent.putExtra("country", "CR")
        intent.putExtra("email", "jane.doe@mail.example")
        intent.putExtra("phone_number", "+000000000000")
        intent.putExtra("postal_code", "00000")

        startActivityForResult(intent, ACCEPT_PAYMENT_REQUEST)

    }


    /**
     * Shared by both launchers so the payment key and the 3-D Secure screen title are always set
     * the same way.
     */
    private fun putNormalExtras(intent: Intent, paymentToken:String) {

        intent.putExtra("payment_key", paymentToken)
        intent.putExtra("three_d_secure_activity_title", "Verification")
    }

    /**
     * Branches that read extras use !!, so those result codes require the returned intent to carry
     * extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val extras = data?.extras
        // Other request codes fall through with no action.
        when (requestCode) {

            ACCEPT_PAYMENT_REQUEST -> {
                // Result codes returned by the payment SDK's PayActivity
                when (resultCode) {

                    1//User Canceled
                    -> ToastMaker.displayShortToast(lifecycleActivity, "User canceled!!")

                    2// Missing argument
                    -> {
                        ToastMaker.displayShortToast(lifecycleActivity, "Missing Argument == " + extras!!.getString("missing_argument_value"))
                    }

                    3// Transaction Error
                    -> {
                        ToastMaker.displayShortToast(lifecycleActivity, "Reason == " + extras!!.getString("transaction_error_reason"))
                    }

                    // Codes 4 and 6 both show the "data.message" extra, and code 5 shows the
                    // "raw_pay_response" extra.
                    4
                    -> {
                        ToastMaker.displayShortToast(lifecycleActivity, extras!!.getString("data.message"))
                    }

                    5
                    -> {
                        ToastMaker.displayShortToast(lifecycleActivity, extras!!.getString("raw_pay_response"))
                    }

                    6
                    -> {
                        ToastMaker.displayShortToast(lifecycleActivity, extras!!.getString("data.message"))
                    }

                    7
                    -> ToastMaker.displayShortToast(lifecycleActivity, "TRANSACTION_SUCCESSFUL - Parsing Issue")

                    8// Get Token
                    -> {
                        ToastMaker.displayShortToast(lifecycleActivity, "Token == " + extras!!.getString("token"))
                    }

                    9//User Canceled 3-d Secure verification
                    -> {
                        ToastMaker.displayShortToast(lifecycleActivity, "User canceled 3-d scure verification!!")
                        // Shown right after the cancel notice, so the two toasts appear one after
                        // the other.
                        ToastMaker.displayShortToast(lifecycleActivity, extras!!.getString("pending"))
                    }

                    10//User Canceled 3-d Secure verification with parsing response problem
                    -> {
                        ToastMaker.displayShortToast(lifecycleActivity, "User canceled 3-d scure verification - Parsing Issue!!")
                        ToastMaker.displayShortToast(lifecycleActivity, extras!!.getString("raw_pay_response"))
                    }

                }
            }
        }
    }
}
