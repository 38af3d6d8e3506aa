package com.belrelia.sdk.usecases.base

import com.belrelia.sdk.core.networking.AXSCall

/**
 * Sends the call and turns its answer into a use-case result: the data through [map], the error
 * as it is.
 */
suspend fun <D, E : Throwable?, R> AXSCall<D, E>.toResult(map: (D) -> R): UseCase.Result<R> {
    val response = executeAsync()
    return UseCase.Result(response.data?.let(map), response.error?.let { UseCase.Error(it) })
}
