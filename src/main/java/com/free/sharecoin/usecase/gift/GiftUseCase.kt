/*
 * Requests a gift coupon from the repository using a mutable copy of the parameters and returns
 * the gift response without further processing.
 */
package com.free.sharecoin.usecase.gift

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.GiftResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class GiftUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<GiftResponse>(dataRepository) {
    override  suspend  fun executeOnBackground(map: Map<String, Any>): GiftResponse {
        return dataRepository.giftCoupon(map.toMutableMap())
    }
}
