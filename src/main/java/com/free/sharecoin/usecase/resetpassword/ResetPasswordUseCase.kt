/*
 * Requests a password reset from the repository with a copy of the caller's parameters and returns
 * the BaseModel reply unchanged; no local state is touched.
 */
package com.free.sharecoin.usecase.resetpassword

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.BaseModel
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class ResetPasswordUseCase @Inject constructor(dataRepository: DataRepository)
    : BaseUseCase<BaseModel>(dataRepository) {
    override suspend fun executeOnBackground(map: Map<String, Any>): BaseModel {
        return dataRepository.resetPassword(map.toMutableMap())
    }
}
