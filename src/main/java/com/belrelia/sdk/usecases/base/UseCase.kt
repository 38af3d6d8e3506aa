package com.belrelia.sdk.usecases.base

/**
 * What every use case gives back: its data, or an error, or neither.
 */
interface UseCase {

    class Result<T>(val data: T? = null, val error: Error? = null)

    class Error(val e: Throwable?)
}
