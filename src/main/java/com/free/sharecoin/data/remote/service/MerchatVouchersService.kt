/*
 * Retrofit call that posts a MerchantsVouchersRequest body to getMerchantVouchers; a non-2xx
 * status makes the suspend call throw instead of returning a MerchantVouchersResponse.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.MerchantsVouchersRequest
import com.free.sharecoin.data.model.responses.MerchantVouchersResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface MerchatVouchersService {

    @POST("getMerchantVouchers")
    suspend fun merchantVouchers(@Body merchantsVouchersRequest: MerchantsVouchersRequest): MerchantVouchersResponse
}
