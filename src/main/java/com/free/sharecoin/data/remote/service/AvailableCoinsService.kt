/*
 * Declares a Retrofit call that posts a LogoutRequest body to availableCoins and suspends until
 * the reply is parsed into an AvailableCoinsResponse.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.responses.AvailableCoinsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface AvailableCoinsService {

    @POST("availableCoins")
    suspend fun availableCoins(@Body logoutRequest: LogoutRequest): AvailableCoinsResponse
}
