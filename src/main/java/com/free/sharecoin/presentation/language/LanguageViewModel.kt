/*
 * Reports a user as logged in when the user use case returns a non-null user, and treats any
 * exception from it as logged out. start and stop do nothing.
 */
package com.free.sharecoin.presentation.language

import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.user.UserUseCase
import javax.inject.Inject

class LanguageViewModel : BaseViewModel() {
    @Inject
    lateinit var userUseCase: UserUseCase

    internal fun isLoggedIn(): Boolean {
        return try {
            userUseCase.getUser() != null
        } catch (e: Exception) {
            false
        }
    }

    override fun start() {
    }

    override fun stop() {
    }
}
