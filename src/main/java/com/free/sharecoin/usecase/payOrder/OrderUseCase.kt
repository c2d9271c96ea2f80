/*
 * Registers an order through the repository using a copy of the given parameter map, and returns
 * the RegisterOrderResponse as received, without caching or checking it.
 */
package com.free.sharecoin.usecase.payOrder

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.payment.response.registerOrderResponse.RegisterOrderResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class OrderUseCase @Inject constructor(
        dataRepository: DataRepository
) : BaseUseCase<RegisterOrderResponse>(dataRepository) {

    override suspend fun executeOnBackground(map: Map<String, Any>): RegisterOrderResponse {
        return dataRepository.generateOrder(map.toMutableMap())
    }
}
