/*
 * Splash timer: start launches a main-thread coroutine under one shared job. After 4000 ms it
 * posts Unit to splashActionLiveData. stop cancels that job and unsubscribes the user use case.
 */
package com.free.sharecoin.presentation.splash

import androidx.lifecycle.MutableLiveData

import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.user.UserUseCase

import javax.inject.Inject

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel : BaseViewModel() {

    @Inject
    lateinit var userUseCase: UserUseCase

    /**
     * Once stop cancels this job, coroutines that a later start launches under it are cancelled at
     * once, so the signal never fires again.
     */
    private val job: CompletableJob = Job()

    var splashActionLiveData = MutableLiveData<Unit>()

    override fun start() {
        CoroutineScope(Dispatchers.Main + job).launch {
            animateSplash()
        }
    }

    override fun stop() {
        job.cancelChildren()
        job.cancel()
        userUseCase.unsubscribe()
    }

    private suspend fun animateSplash() {
        delay(4000)
        splashActionLiveData.value = Unit
    }

    /**
     * Any exception thrown by getUser counts as not logged in.
     */
    internal fun isLoggedIn() = try {
        userUseCase.getUser() != null
    } catch (ex: Exception) {
        false
    }
}
