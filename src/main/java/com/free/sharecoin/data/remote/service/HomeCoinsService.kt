/*
 * Posts a LogoutRequest body to getCoins and parses the reply as a WalletModel, the same type
 * WalletService returns.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.responses.WalletModel
import retrofit2.http.Body
import retrofit2.http.POST

interface HomeCoinsService {

    @POST("getCoins")
    suspend fun getDrawerCoins(@Body logoutRequest: LogoutRequest): WalletModel
}
