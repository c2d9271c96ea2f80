/*
 * Sends a profile update through the repository. Only when the reply's code equals 100 does it
 * replace the stored user with one built from the reply. The reply is returned either way.
 */
package com.free.sharecoin.usecase.profile

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.User
import com.free.sharecoin.data.model.responses.UpdateProfileResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject
import timber.log.Timber

class ProfileUseCase @Inject constructor(dataRepository: DataRepository)
    : BaseUseCase<UpdateProfileResponse>(dataRepository) {
    override suspend fun executeOnBackground(map: Map<String, Any>): UpdateProfileResponse {
        val response = dataRepository.updateProfile(map.toMutableMap())
        // Any other code, including null, skips the local update entirely.
        if (response.code != null && response.code == 100) {
            val user = User().apply {
                name = response.name
                email = response.email
                photo = response.imageUrl
                // Token and phone are not taken from the reply but from the stored user, read here
                // before clearUser runs; if no user is stored they become null.
                token = dataRepository.getUser()?.token
                gender = response.Gender
                phone = dataRepository.getUser()?.phone
            }
            dataRepository.clearUser()
            Timber.e("Removed ${dataRepository.getUser()?.photo}")
            dataRepository.saveUser(user)
        }
        return response
    }
}
