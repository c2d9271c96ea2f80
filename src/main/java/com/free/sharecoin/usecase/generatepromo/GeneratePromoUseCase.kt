/*
 * Asks the repository to generate a promo, handing over a mutable copy of the parameter map and
 * returning the invitation response it produces.
 */
package com.free.sharecoin.usecase.generatepromo

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.InvitationResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class GeneratePromoUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<InvitationResponse>(dataRepository) {
    override  suspend fun executeOnBackground(map: Map<String, Any>): InvitationResponse {
        return dataRepository.generatePromo(map.toMutableMap())
    }
}
