/*
 * Posts a PaymentRequest body to acceptance/payment_keys and parses the reply into a
 * TokenResponse, the same response type that PayTokenService's auth/tokens call uses.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.payment.request.paymentKeyRequest.PaymentRequest
import com.free.sharecoin.data.model.payment.response.tokenResponse.TokenResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface PaymentKeyService {
    @POST("acceptance/payment_keys")
    suspend fun paymentKey(@Body request: PaymentRequest): TokenResponse
}
