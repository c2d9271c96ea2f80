/*
 * Sends an OTP request through DataRepository with a mutable copy of param and returns the
 * OTPResponse as is. The class keeps no state of its own.
 */
package com.free.sharecoin.usecase.verify.otp

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.OTPResponse
import com.free.sharecoin.usecase.base.BaseUseCase

import javax.inject.Inject

class OTPUsecase @Inject constructor(dataRepository: DataRepository) :
    BaseUseCase<OTPResponse>(dataRepository) {
    override suspend fun executeOnBackground(param: Map<String, Any>): OTPResponse {
        return dataRepository.otp(param.toMutableMap())
    }
}
