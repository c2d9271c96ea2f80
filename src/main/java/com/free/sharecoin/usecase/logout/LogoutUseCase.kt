/*
 * Logs the user out through the repository, then drops the stored user; clearCachedUser drops the
 * stored user without making the logout call.
 */
package com.free.sharecoin.usecase.logout

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.BaseModel
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
        dataRepository: DataRepository) : BaseUseCase<BaseModel>(dataRepository) {
    override suspend fun executeOnBackground(map: Map<String, Any>): BaseModel {
        val response = dataRepository.logout(map.toMutableMap())
        // This runs only if logout returns normally, so a thrown error leaves the stored user in
        // place.
        dataRepository.clearUser()
        return response
    }

    fun clearCachedUser() {
        dataRepository.clearUser()
    }
}
