/*
 * Posts a LoginRequest body to login and returns the parsed LoginModel once the suspending call
 * finishes.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.LoginRequest
import com.free.sharecoin.data.model.responses.LoginModel
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {
    @POST("login")
    suspend fun login(@Body loginRequest: LoginRequest):LoginModel
}
