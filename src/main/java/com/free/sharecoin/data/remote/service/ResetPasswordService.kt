/*
 * Retrofit call that posts a ResetRequest body to forgetpassword and returns the server's reply
 * parsed as a BaseModel.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.ResetRequest
import com.free.sharecoin.data.model.responses.BaseModel
import retrofit2.http.Body
import retrofit2.http.POST

interface ResetPasswordService {

    @POST("forgetpassword")
    suspend fun resetPassword(@Body resetRequest: ResetRequest): BaseModel
}
