/*
 * Fetches wallet coin data through the repository's getDrawerCoins, passing a mutable copy of the
 * parameter map and returning the wallet model.
 */
package com.free.sharecoin.usecase.homeCoins

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.WalletModel
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class HomeCoinsUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<WalletModel>(dataRepository) {
    override  suspend fun executeOnBackground(map: Map<String, Any>): WalletModel {
        return dataRepository.getDrawerCoins(map.toMutableMap())
    }
}
