/*
 * Fetches the WalletModel from DataRepository for the given parameters. It passes a mutable copy,
 * so the caller's map itself is not handed on.
 */
package com.free.sharecoin.usecase.wallet

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.WalletModel
import com.free.sharecoin.usecase.base.BaseUseCase

import javax.inject.Inject

class WalletUseCase @Inject constructor(dataRepository: DataRepository) :
    BaseUseCase<WalletModel>(dataRepository) {
    override suspend fun executeOnBackground(param: Map<String, Any>): WalletModel {
        return dataRepository.wallet(param.toMutableMap())
    }
}
