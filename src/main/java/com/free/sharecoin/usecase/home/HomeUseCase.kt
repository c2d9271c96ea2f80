/*
 * Loads merchant categories through the repository's getCategories, passing a mutable copy of the
 * parameters and returning the merchants response.
 */
package com.free.sharecoin.usecase.home

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.MerchantsResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class HomeUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<MerchantsResponse>(dataRepository) {

    override  suspend  fun executeOnBackground(map: Map<String, Any>): MerchantsResponse {
        return dataRepository.getCategories(map.toMutableMap())
    }

}
