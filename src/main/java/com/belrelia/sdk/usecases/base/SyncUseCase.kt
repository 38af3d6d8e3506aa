package com.belrelia.sdk.usecases.base

/**
 * A use case that finishes on the calling thread.
 */
abstract class SyncUseCase<Request, Response> : UseCase {

    abstract fun execute(request: Request): UseCase.Result<Response>

    operator fun invoke(request: Request): UseCase.Result<Response> = execute(request)
}
