/*
 * Sends earn requests and refreshes the wallet after a successful one. earnCoins stores an
 * EarnRequest under "changeRequest" in the shared params and runs earnUseCase. Every outcome
 * clears the full-screen loading flag, and it sets an error or success dialog. stop unsubscribes
 * both use cases.
 */
package com.free.sharecoin.presentation.redeem

import com.free.sharecoin.R
import com.free.sharecoin.data.model.request.EarnRequest
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.earn.EarnUseCase
import com.free.sharecoin.usecase.wallet.WalletUseCase
import com.free.sharecoin.utils.AppUtil
import javax.inject.Inject

class TransferCoinsViewModel:BaseViewModel() {

    @Inject
    lateinit var earnUseCase:EarnUseCase

    @Inject
    lateinit var walletUseCase:WalletUseCase

    override fun start() {

    }

    /**
     * Passes the shared params, which still hold the "changeRequest" entry when called from
     * earnCoins; the result only clears the loading flag.
     */
    internal fun loadWallet(){
        showFullLoading.value=true
        walletUseCase.execute({
            it.onComplete {
                showFullLoading.value=false
            }
            it.onError {  showFullLoading.value=false}
            it.onCancel {  showFullLoading.value=false}
        },params)
    }

    override fun stop() {
        earnUseCase.unsubscribe()
        walletUseCase.unsubscribe()
    }

    fun earnCoins(code:String?,base64: String,id: String) {
        showFullLoading.value=true
        // A null or empty code becomes "", so a receipt request carries couponCode "" and the
        // encoded image as receipt.
        params.put("changeRequest", EarnRequest(MerchantID = id, couponCode = if (code.isNullOrEmpty()) "" else code, receipt = base64))
        earnUseCase.execute({
            it.onComplete {
                showFullLoading.value=false
                // Any response code other than 100 counts as failure, and its messageAr or message
                // is shown depending on AppUtil.isArabic.
                if(it.code!=100){
                    if(AppUtil.isArabic(modelContext))
                        errorDialog.value=it.messageAr
                    else  errorDialog.value=it.message
                }else{
                    successDialog.value=it.message
                    loadWallet()
                }


            }
            it.onError {
                showFullLoading.value=false
                // A transport error shows server_error when a network is available and
                // internet_error otherwise.
                errorDialog.value=if(AppUtil.isNetworkAvailable(modelContext))modelContext.getString(R.string.server_error) else modelContext.getString(R.string.internet_error)
            }
            it.onCancel {
                showFullLoading.value=false
                errorDialog.value=it.message
            }
        },params)
    }
}
