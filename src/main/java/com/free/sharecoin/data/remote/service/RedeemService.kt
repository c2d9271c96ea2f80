/*
 * Retrofit call that posts a GenerateCouponRequest to generateCoupon and parses the reply into a
 * RedeemCoinsModel; the method is named redeemCoins while the path is generateCoupon.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.GenerateCouponRequest
import com.free.sharecoin.data.model.responses.RedeemCoinsModel
import retrofit2.http.Body
import retrofit2.http.POST

interface RedeemService {
    @POST("generateCoupon")
    suspend fun redeemCoins(@Body generateCouponRequest: GenerateCouponRequest): RedeemCoinsModel
}
