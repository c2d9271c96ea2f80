/*
 * Posts an EarnRequest to earnPointsWithReceipt and suspends until the server's reply is parsed
 * into a BaseModel.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.EarnRequest
import com.free.sharecoin.data.model.responses.BaseModel
import retrofit2.http.Body
import retrofit2.http.POST

interface EarnService {

    @POST("earnPointsWithReceipt")
    suspend fun earn(@Body earnRequest: EarnRequest):BaseModel
}
