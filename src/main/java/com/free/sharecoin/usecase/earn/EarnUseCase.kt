/*
 * Sends an earn request to the repository with a mutable copy of the parameters and returns the
 * repository's base response unchanged.
 */
package com.free.sharecoin.usecase.earn

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.BaseModel
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class EarnUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<BaseModel>(dataRepository) {

    override  suspend fun executeOnBackground(map: Map<String, Any>): BaseModel {
        return dataRepository.earn(map.toMutableMap())
    }

}
