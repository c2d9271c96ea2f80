/*
 * Loads the user's wallet and runs a three-step payment chain: fetch a token, register an order
 * with it, then request a payment key for that order. Each step puts its request into the shared
 * params map under its own key and runs a use case with success, error and cancel callbacks. A
 * successful token step starts the order step, a successful order step starts the payment step,
 * and the payment result is published on paymentLiveData. Every callback branch clears
 * showFullLoading, and failures or cancellations send their message to errorDialog.
 */
package com.free.sharecoin.presentation.wallet

import androidx.lifecycle.MutableLiveData
import com.free.sharecoin.data.model.payment.request.RequestApiKey
import com.free.sharecoin.data.model.payment.request.paymentKeyRequest.BillingData
import com.free.sharecoin.data.model.payment.request.paymentKeyRequest.PaymentRequest
import com.free.sharecoin.data.model.payment.request.registerOrderRequest.Items
import com.free.sharecoin.data.model.payment.request.registerOrderRequest.RegisterOrderRequest
import com.free.sharecoin.data.model.payment.response.tokenResponse.TokenResponse
import com.free.sharecoin.data.model.responses.WalletModel
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.payKey.PaymentUseCase
import com.free.sharecoin.usecase.payOrder.OrderUseCase
import com.free.sharecoin.usecase.payToken.TokenUseCase
import com.free.sharecoin.usecase.wallet.WalletUseCase
import timber.log.Timber
import javax.inject.Inject

class WalletViewModel: BaseViewModel(){
    @Inject lateinit var walletUseCase: WalletUseCase
    @Inject lateinit var orderUseCase: OrderUseCase
    @Inject lateinit var paymentUseCase: PaymentUseCase
    @Inject lateinit var tokenUserCase: TokenUseCase
    /**
     * Set when the token step succeeds. The order step's success handler reads it again instead of
     * using its own token argument.
     */
    var myToken: String = ""
    var paymentLiveData: MutableLiveData<TokenResponse> = MutableLiveData()
    var walletLiveData: MutableLiveData<WalletModel> = MutableLiveData()
    /**
     * Set to true only when a load started by pull-to-refresh finishes, whether it succeeds, fails
     * or is cancelled, so the screen can stop its refresh indicator.
     */
    val pullToRefreshLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var paymentKey: String = ""

    /**
     * Releases only the wallet use case. The three payment use cases stay subscribed until
     * unSubscribeService is called.
     */
    override fun stop() {
        walletUseCase.unsubscribe()
    }

    fun unSubscribeService(){
        orderUseCase.unsubscribe()
        paymentUseCase.unsubscribe()
        tokenUserCase.unsubscribe()
    }
    override fun start() {
        loadWallet(false)
    }

    /**
     * A completed call counts as success only when the response code is exactly 100. A null or any
     * other code goes to showError instead of walletLiveData.
     */
    fun loadWallet(isPullToRefresh : Boolean) {
        showFullLoading.value = true
        // No wallet-specific entry is added to params, so this call receives whatever the earlier
        // payment steps left in the shared map.
        walletUseCase.execute(
            {
                it.onComplete {
                    if (it.code != null && it.code == 100) {
                        showFullLoading.value = false
                        walletLiveData.value = it
                    } else {
                        showFullLoading.value = false
                        showError(it)
                    }
                    stopRefreshing(isPullToRefresh)
                }
                it.onError {
                    showFullLoading.value = false
                    errorDialog.value = it.message
                    stopRefreshing(isPullToRefresh)
                }
                it.onCancel {
                    showFullLoading.value = false
                    errorDialog.value = it.message
                    stopRefreshing(isPullToRefresh)
                }
            },
            params
        )
    }

    /**
     * Does nothing for ordinary loads, so the refresh signal is only sent for pull-to-refresh
     * loads.
     */
    internal fun stopRefreshing(isPullToRefresh: Boolean) {
        if (isPullToRefresh)
            pullToRefreshLiveData.value = true
    }

    fun loadToken(token: String){
        showFullLoading.value = true
        // Each step writes under a distinct key, so the entries from earlier steps stay in the
        // shared map alongside this one.
        params["TOKEN_REQUEST"] = RequestApiKey(token)
        tokenUserCase.execute(
            {
                it.onComplete {
                     myToken = it.token
                    showFullLoading.value = false
                    // The order request needs the token returned by this call, so the order is
                    // only registered after the token step succeeds. It shows the loader again.
                    loadOrder(myToken,"false","YOUR_MERCHANT_ID","10000","EGP")
                }
                it.onError {
                    errorDialog.value = it.message
                    showFullLoading.value = false
                }
                it.onCancel {
                    errorDialog.value = it.message
                    showFullLoading.value = false
                }
            },
            params
        )
    }


     /**
      * Last step of the chain. It only runs after an order has been registered, and its result
      * reaches the view through paymentLiveData.
      */
     internal fun loadPayment(token: String, order: String) {
        showFullLoading.value = true
        // The amount "10000" and currency "EGP" match the values that loadToken passes to
        // loadOrder, so the payment key is requested for the same total as the registered order.
        params["PAYMENT_REQUEST"] =PaymentRequest("10000",token, BillingData(),"EGP",3600,146117,"false",order)
        paymentUseCase.execute(
            {
                it.onComplete {
                    paymentLiveData.value = it
                    showFullLoading.value = false
                }
                it.onError {
                    it.printStackTrace()
                    Timber.e("ERROE PAYMENT $Unit")
                    Timber.e("ERROE PAYMENT ${it.message}")
                    errorDialog.value = it.message
                    showFullLoading.value = false
                }
                it.onCancel {
                    it.printStackTrace()
                    Timber.e("CANCEL PAYMENT $Unit")
                    Timber.e("CANCEL PAYMENT ${it.message}")
                    errorDialog.value = it.message
                    showFullLoading.value = false
                }
            },
            params
        )
    }

    internal fun loadOrder(token:String,delivery: String,merchant: String,cents :String,currency : String)
    {
        // These fixed line items are sent with every order, whatever cents value the caller
        // passes.
        val items = arrayOf(Items("1000","Smart Watch","A1","1"),Items("1000","Smart Watch2","A2","2"),Items("1000","Smart Watch3","A3","3"))
        showFullLoading.value = true
        // The cents and currency arguments go into the order request unchanged. The items list is
        // converted from the array above.
        params["ORDER_REQUEST"] =RegisterOrderRequest(cents,token,currency,delivery,items.toList(),merchant)
        orderUseCase.execute(
            {
                it.onComplete {
                    showFullLoading.value = false
                    // The id of the registered order is turned into a string and passed to the
                    // payment step together with the stored token.
                    loadPayment(myToken,it.id.toString())
                }
                it.onError {
                    it.printStackTrace()
                    Timber.e("ERROE ORDER $Unit")
                    Timber.e("ERROE ORDER ${it.message}")
                    errorDialog.value = it.message
                    showFullLoading.value = false
                }
                it.onCancel {
                    it.printStackTrace()
                    Timber.e("CANCEL ORDER $Unit")
                    Timber.e("CANCEL ORDER ${it.message}")
                    errorDialog.value = it.message
                    showFullLoading.value = false
                }
            },
            params
        )
    }
}
