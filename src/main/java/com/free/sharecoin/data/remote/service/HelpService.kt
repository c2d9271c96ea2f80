/*
 * Sends a HelpRequest as the body of a POST to setContactSupport and parses the answer as a
 * BaseModel.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.HelpRequest
import com.free.sharecoin.data.model.responses.BaseModel
import retrofit2.http.Body
import retrofit2.http.POST

interface HelpService {
    @POST("setContactSupport")
    suspend fun help(@Body helpRequest: HelpRequest):BaseModel
}
