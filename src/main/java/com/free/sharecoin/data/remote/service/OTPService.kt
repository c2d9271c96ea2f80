/*
 * Sends an OTPRequest as the body of a POST to OTP and returns the parsed OTPResponse.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.OTPRequest
import com.free.sharecoin.data.model.responses.OTPResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface OTPService {
    @POST("OTP")
    suspend fun otp(@Body otpRequest: OTPRequest):OTPResponse
}
