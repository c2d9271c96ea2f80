/*
 * Posts a RequestApiKey body to auth/tokens and parses the reply into a TokenResponse, which
 * PaymentKeyService also returns.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.payment.request.RequestApiKey
import com.free.sharecoin.data.model.payment.response.tokenResponse.TokenResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface PayTokenService {
    @POST("auth/tokens")
    suspend fun paymentKey(@Body requestModel: RequestApiKey): TokenResponse
}
