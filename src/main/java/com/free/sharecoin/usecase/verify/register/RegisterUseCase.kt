/*
 * Registers through DataRepository and, only when the response code is 100, replaces the stored
 * User with one built from the response fields plus the promoter code from the caller's request.
 * The response is returned in every case.
 */
package com.free.sharecoin.usecase.verify.register

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.User
import com.free.sharecoin.data.model.request.RegisterRequest
import com.free.sharecoin.data.model.responses.RegisterModel
import com.free.sharecoin.usecase.base.BaseUseCase

import javax.inject.Inject

class RegisterUseCase @Inject constructor(dataRepository: DataRepository) :
    BaseUseCase<RegisterModel>(dataRepository) {
    override suspend fun executeOnBackground(param: Map<String, Any>): RegisterModel {
        val response = dataRepository.register(param.toMutableMap())
        if (response.code == 100) {
            // On code 100, param must hold a RegisterRequest under "registerRequest"; a missing
            // key or other type makes this cast throw after register has already returned.
            val data = (param["registerRequest"] as RegisterRequest)
            val user = User()
            user.name = response.name
            user.email = response.email
            user.photo = response.imageUrl
            user.phone = response.mobile
            user.token = response.token
            user.promoterCode = data.prCode
            dataRepository.clearUser()
            dataRepository.saveUser(user)
        }
        return response
    }
}
