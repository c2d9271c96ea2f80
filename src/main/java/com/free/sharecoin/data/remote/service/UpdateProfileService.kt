/*
 * Posts an UpdateProfileRequest body to updateprofile and suspends until the reply is parsed into
 * an UpdateProfileResponse.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.UpdateProfileRequest
import com.free.sharecoin.data.model.responses.UpdateProfileResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface UpdateProfileService {

    @POST("updateprofile")
    suspend fun profile(@Body updateProfileRequest: UpdateProfileRequest): UpdateProfileResponse
}
