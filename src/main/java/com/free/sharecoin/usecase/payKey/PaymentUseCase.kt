/*
 * Requests a payment from the repository with a copy of the caller's parameters and returns the
 * resulting TokenResponse unchanged; no state is kept between calls.
 */
package com.free.sharecoin.usecase.payKey

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.payment.response.tokenResponse.TokenResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class PaymentUseCase @Inject constructor(
        dataRepository: DataRepository
) : BaseUseCase<TokenResponse>(dataRepository) {

    override suspend fun executeOnBackground(map: Map<String, Any>): TokenResponse {
        return dataRepository.generatePayment(map.toMutableMap())
    }
}
