/*
 * Sends a GET to details with the id appended as a query parameter, so id 5 requests details?id=5,
 * and parses the reply into ItemDetails.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.ItemDetails
import retrofit2.http.GET
import retrofit2.http.Query

interface ItemDetailsService {
    @GET("details")
    suspend fun details(@Query("id") id:String): ItemDetails
}
