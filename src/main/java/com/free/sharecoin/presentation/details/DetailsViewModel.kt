/*
 * Loads a merchant's vouchers through a use case and exposes the outcome as three LiveData
 * streams: a loading flag, the voucher list, and an error-or-empty flag. start puts a request
 * built from merhantId into the inherited params map and runs the use case, and stop unsubscribes
 * it. Both merhantId and the injected use case must be set before start is called.
 */
package com.free.sharecoin.presentation.details

import androidx.lifecycle.MutableLiveData
import com.free.sharecoin.data.model.request.MerchantsVouchersRequest
import com.free.sharecoin.data.model.responses.MerchantVouchersResponse
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.merhcantvouchers.MerchantVouchersUseCase
import javax.inject.Inject

class DetailsViewModel : BaseViewModel() {

    @Inject
    lateinit var merchantVouchersUseCase: MerchantVouchersUseCase

    /**
     * Read in start; reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var merhantId: String

    val merchantVouchersLoading: MutableLiveData<Boolean> = MutableLiveData()
    val merchantVouchersLiveData: MutableLiveData<List<MerchantVouchersResponse.MerchantVoucher>> = MutableLiveData()
    val merchantVouchersErrorOrEmpty: MutableLiveData<Boolean> = MutableLiveData()

    override fun stop() {
        merchantVouchersUseCase.unsubscribe()
    }

    override fun start() {
        merchantVouchersLoading.value = true
        params["merchantVouchersRequest"] = MerchantsVouchersRequest(merhantId)
        merchantVouchersUseCase.execute({
            onComplete {
                merchantVouchersLoading.value = false
                when (it.code) {
                    // 100 is the success code of the response
                    100 -> {
                        // An empty list raises the error-or-empty flag; a null list fails this
                        // check and is posted as null to merchantVouchersLiveData.
                        if (it.merchantVouchers?.isEmpty() == true) {
                            merchantVouchersErrorOrEmpty.value = true
                        } else {
                            merchantVouchersLiveData.value = it.merchantVouchers
                        }
                    }
                    else -> {
                        // Non-success codes go to showError, and the error-or-empty flag is left
                        // unchanged.
                        showError(it)
                    }
                }
            }
            onError {
                merchantVouchersLoading.value = false
                merchantVouchersErrorOrEmpty.value = true

            }
            onCancel {
                merchantVouchersLoading.value = false
                merchantVouchersErrorOrEmpty.value = true
            }
        }, params)
    }


}
