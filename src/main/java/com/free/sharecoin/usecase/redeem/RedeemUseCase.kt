/*
 * Redeems coins by sending a copy of the caller's parameter map to the repository and returning
 * its RedeemCoinsModel without inspecting or storing it.
 */
package com.free.sharecoin.usecase.redeem

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.RedeemCoinsModel
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class RedeemUseCase @Inject constructor(
        dataRepository: DataRepository) : BaseUseCase<RedeemCoinsModel>(dataRepository) {

    override suspend fun executeOnBackground(map: Map<String, Any>): RedeemCoinsModel {
        return dataRepository.redeemCoins(map.toMutableMap())
    }
}
