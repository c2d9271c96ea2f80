/*
 * Fetches the available coins from the repository; the parameter map is copied into a mutable map
 * before the call and the response is returned as is.
 */
package com.free.sharecoin.usecase.coinsUseCase

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.AvailableCoinsResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class CoinsUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<AvailableCoinsResponse>(dataRepository) {

    override suspend fun executeOnBackground(map: Map<String, Any>): AvailableCoinsResponse {
        return dataRepository.getCoins(map.toMutableMap())
    }
}
