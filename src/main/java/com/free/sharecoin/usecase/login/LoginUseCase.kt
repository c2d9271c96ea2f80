/*
 * Logs in through the repository and, when the response code is 100, replaces any stored user with
 * one built from the response plus the phone number of the original request. The response is
 * returned whatever its code, including a null one.
 */
package com.free.sharecoin.usecase.login

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.User
import com.free.sharecoin.data.model.request.LoginRequest
import com.free.sharecoin.data.model.responses.LoginModel
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class LoginUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<LoginModel>(dataRepository) {

    override  suspend fun executeOnBackground(map: Map<String, Any>): LoginModel {
        val loginModel = dataRepository.login(map.toMutableMap())
        // The caller's map must hold a LoginRequest under "loginRequest"; if it is missing or of
        // another type, this cast throws after the login call has already been made.
        val request =  map["loginRequest"] as LoginRequest

        loginModel.code?.let {
            if (it == 100) {
                // clear old user if any
                dataRepository.clearUser()
                // save new user
                val user = User()
                user.name = loginModel.name
                user.email = loginModel.email
                user.photo = loginModel.imageUrl
                user.token = loginModel.token
                user.gender = loginModel.gender
                user.phone = request.phone
                dataRepository.saveUser(user)
            }
        }
        return loginModel
    }
}
