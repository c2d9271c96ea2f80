/*
 * Posts a LogoutRequest body to GetNotifications and suspends until the reply is parsed into a
 * NotificationsResponse.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.responses.NotificationsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface NotificationsService {

    @POST("GetNotifications")
    suspend fun notifications(@Body logoutRequest: LogoutRequest): NotificationsResponse
}
