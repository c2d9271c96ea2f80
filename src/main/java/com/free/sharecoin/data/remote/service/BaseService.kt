/*
 * Posts to /test with no body; the leading slash makes Retrofit drop any path in the base URL.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.responses.TestModel
import retrofit2.http.POST

interface BaseService {
    @POST("/test")
    suspend fun getData(): TestModel
}
