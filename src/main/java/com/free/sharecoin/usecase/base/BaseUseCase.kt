package com.free.sharecoin.usecase.base

import com.free.sharecoin.data.DataRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs executeOnBackground on Dispatchers.IO and reports to the Request callbacks on the main
 * thread. Each execute is its own coroutine, so several may run at once; unsubscribe cancels all
 * of them (they report onCancel only) and the use case can be executed again afterwards.
 */
abstract class BaseUseCase<T>(protected val dataRepository: DataRepository) {

    private val parentJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + parentJob)

    abstract suspend fun executeOnBackground(map: Map<String, Any>): T

    fun execute(block: Request<T>.(Request<T>) -> Unit, params: Map<String, Any>) {
        val request = Request<T>()
        block(request, request)
        // The work sees the params as they are now, not later writes to the caller's map.
        val map = params.toMap()
        // Started at once, so a request cancelled before its work begins still reports onCancel.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                val result = withContext(Dispatchers.IO) { executeOnBackground(map) }
                request.completeHandler?.invoke(result)
            } catch (cancellationException: CancellationException) {
                request.cancelHandler?.invoke(cancellationException)
            } catch (throwable: Throwable) {
                // Also reached when the onComplete handler itself throws.
                request.errorHandler?.invoke(throwable)
            }
        }
    }

    fun unsubscribe() {
        parentJob.cancelChildren()
    }

    class Request<T> {
        internal var completeHandler: ((T) -> Unit)? = null
        internal var errorHandler: ((Throwable) -> Unit)? = null
        internal var cancelHandler: ((CancellationException) -> Unit)? = null

        fun onComplete(block: (T) -> Unit) {
            completeHandler = block
        }

        fun onError(block: (Throwable) -> Unit) {
            errorHandler = block
        }

        fun onCancel(block: (CancellationException) -> Unit) {
            cancelHandler = block
        }
    }
}
