/*
 * Posts a RegisterRequest body to registerCustomer and suspends until the reply is parsed into a
 * RegisterModel.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.RegisterRequest
import com.free.sharecoin.data.model.responses.RegisterModel
import retrofit2.http.Body
import retrofit2.http.POST

interface RegisterService {
    @POST("registerCustomer")
    suspend fun register(@Body registerRequest: RegisterRequest):RegisterModel
}
