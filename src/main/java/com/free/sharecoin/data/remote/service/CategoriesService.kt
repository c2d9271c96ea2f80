/*
 * Retrofit call that posts a LogoutRequest body to the merchants endpoint and parses the reply
 * into a MerchantsResponse.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.responses.MerchantsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface CategoriesService {
    @POST("merchants")
    suspend fun categories(@Body logoutRequest: LogoutRequest): MerchantsResponse
}
