/*
 * Posts a LogoutRequest body to wallet and parses the reply into a WalletModel, the type that
 * HomeCoinsService's getCoins call also returns.
 */
package com.free.sharecoin.data.remote.service

import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.responses.WalletModel
import retrofit2.http.Body
import retrofit2.http.POST

interface WalletService {

    @POST("wallet")
    suspend fun wallet(@Body logoutRequest: LogoutRequest): WalletModel
}
