/*
 * Retrofit call that sends a ChangePasswordRequest as the body of a POST to changepassword and
 * returns the generic BaseModel reply.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.ChangePasswordRequest
import com.free.sharecoin.data.model.responses.BaseModel
import retrofit2.http.Body
import retrofit2.http.POST

interface ChangePasswordService {

    @POST("changepassword")
    suspend fun changePassword(@Body changePasswordRequest: ChangePasswordRequest): BaseModel
}
