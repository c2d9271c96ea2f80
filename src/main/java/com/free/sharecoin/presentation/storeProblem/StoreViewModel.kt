/*
 * Fetches the user through the injected UserUseCase. A successful result is posted to
 * userLiveData, and a failure or a cancellation puts its message into errorDialog.
 */
package com.free.sharecoin.presentation.storeProblem

import androidx.lifecycle.MutableLiveData
import com.free.sharecoin.data.model.User
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.user.UserUseCase
import javax.inject.Inject

class StoreViewModel : BaseViewModel() {

    /**
     * This is set by field injection, so it must be assigned before getUser runs, otherwise
     * reading this lateinit property throws.
     */
    @Inject lateinit var userUseCase: UserUseCase

    var userLiveData: MutableLiveData<User> = MutableLiveData()

    fun getUser() {
        userUseCase.execute({
            onComplete {
                userLiveData.value = it
            }
            onError {
                errorDialog.value = it.message
            }
            onCancel {
                errorDialog.value = it.message
            }
        }, params)
    }

    override fun start() {

    }

    override fun stop() {

    }
}
