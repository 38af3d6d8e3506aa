package com.belrelia.sdk.usecases.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One operation of the SDK, run with its Request; it answers a [Result] holding data, an error,
 * or neither.
 */
abstract class UseCase<Request, Response> {

    data class Result<T>(val data: T? = null, val error: Error? = null) {
        val success: Boolean get() = error == null
    }

    /** The failure behind a result: [e] is the API error or exception. */
    class Error(val e: Throwable?) {
        val message: String? get() = e?.message
    }

    fun interface OnResult<T> {
        fun onResult(result: Result<T>)
    }
}

/**
 * A use case that suspends, typically on a network call.
 */
abstract class AsyncUseCase<Request, Response> : UseCase<Request, Response>() {

    abstract suspend fun execute(request: Request): Result<Response>

    suspend operator fun invoke(request: Request): Result<Response> = execute(request)

    /** Runs the use case in the background and hands its result to [callback] on the main thread. */
    operator fun invoke(request: Request, callback: OnResult<Response>?): Job =
        CoroutineScope(Dispatchers.Main).launch {
            callback?.onResult(withContext(Dispatchers.IO) { execute(request) })
        }
}

/**
 * A use case that answers at once, from memory or the cache.
 */
abstract class SyncUseCase<Request, Response> : UseCase<Request, Response>() {

    abstract fun execute(request: Request): Result<Response>

    operator fun invoke(request: Request): Result<Response> = execute(request)
}
