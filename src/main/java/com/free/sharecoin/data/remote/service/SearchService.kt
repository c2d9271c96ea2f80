/*
 * Sends a GET to search with the keyword as a query parameter and parses the reply as a list of
 * CategoryItem.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.CategoryItem
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {
    @GET("search")
    suspend fun search(@Query("keyword") keyword:String): List<CategoryItem>
}
