/*
 * Posts a RegisterOrderRequest body to ecommerce/orders and parses the reply into a
 * RegisterOrderResponse; because the path has no leading slash, Retrofit resolves it relative to
 * the base URL.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.payment.request.registerOrderRequest.RegisterOrderRequest
import com.free.sharecoin.data.model.payment.response.registerOrderResponse.RegisterOrderResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface RegisterOrderService {
    @POST("ecommerce/orders")
    suspend fun registerOrder(@Body request: RegisterOrderRequest): RegisterOrderResponse
}
