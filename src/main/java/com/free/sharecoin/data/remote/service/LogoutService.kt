/*
 * Posts a LogoutRequest body to logout and parses the server's reply into the shared BaseModel
 * type.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.responses.BaseModel
import retrofit2.http.Body
import retrofit2.http.POST

interface LogoutService {

    @POST("logout")
    suspend fun logout(@Body logoutRequest: LogoutRequest): BaseModel
}
