/*
 * Retrofit call that posts a LogoutRequest body to generatePromotionCode and returns the server's
 * InvitationResponse once the suspending call completes.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.responses.InvitationResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface GeneratePromoCodeService {

    @POST("generatePromotionCode")
    suspend fun generatePromotionCode(@Body logoutRequest: LogoutRequest): InvitationResponse
}
