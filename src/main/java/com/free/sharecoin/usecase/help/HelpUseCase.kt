/*
 * Submits a help request to the repository with a mutable copy of the caller's parameters and
 * returns the base response it gets back.
 */
package com.free.sharecoin.usecase.help

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.BaseModel
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class HelpUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<BaseModel>(dataRepository) {
    override  suspend  fun executeOnBackground(map: Map<String, Any>): BaseModel {
        return dataRepository.help(map.toMutableMap())
    }
}
