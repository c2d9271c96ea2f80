/*
 * Retrofit call that posts a LogoutRequest body to GiftCouponCode and parses the reply into a
 * GiftResponse.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.responses.GiftResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface GiftCouponService {

    @POST("GiftCouponCode")
    suspend fun giftCoupon(@Body logoutRequest: LogoutRequest): GiftResponse
}
