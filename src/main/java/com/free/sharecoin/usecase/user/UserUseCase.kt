/*
 * Reads the stored User from DataRepository in two ways: directly through getUser, or through the
 * suspend executeOnBackground, which ignores param. Both may return null.
 */
package com.free.sharecoin.usecase.user

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.User
import com.free.sharecoin.usecase.base.BaseUseCase

import javax.inject.Inject

class UserUseCase @Inject constructor(dataRepository: DataRepository) :
    BaseUseCase<User?>(dataRepository) {

    fun getUser(): User? {
        return dataRepository.getUser()
    }

    override suspend fun executeOnBackground(param: Map<String, Any>): User? {
        return dataRepository.getUser()
    }
}
