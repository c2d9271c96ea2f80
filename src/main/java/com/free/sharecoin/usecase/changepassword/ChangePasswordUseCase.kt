/*
 * Changes the password through the repository, passing a mutable copy of the caller's parameter
 * map and returning the response model unchanged.
 */
package com.free.sharecoin.usecase.changepassword

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.BaseModel
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class ChangePasswordUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<BaseModel>(dataRepository) {
    override  suspend fun executeOnBackground(map: Map<String, Any>): BaseModel {
        return dataRepository.changePassword(map.toMutableMap())
    }
}
