/*
 * Asks the repository for a pay token with a copy of the caller's parameters; the TokenResponse
 * comes back as is and nothing is stored.
 */
package com.free.sharecoin.usecase.payToken

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.payment.response.tokenResponse.TokenResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class TokenUseCase @Inject constructor(dataRepository: DataRepository)
    : BaseUseCase<TokenResponse>(dataRepository) {
    override suspend fun executeOnBackground(map: Map<String, Any>): TokenResponse {
        return dataRepository.generateTokenPay(map.toMutableMap())
    }
}
