package com.belrelia.sdk.usecases.user.auth

import com.belrelia.sdk.api.models.user.auth.AXSSignInError
import com.belrelia.sdk.api.models.user.auth.AXSSignInResponse
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.auth.AuthRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase

/**
 * A sign-in with some provider: the server's answer, and the stored [Response.profile] when the
 * answer leaves no requirement (else the sign-in flow clears them first).
 */
abstract class SignInUseCase<Request>(private val completeSignIn: CompleteSignIn) :
    AsyncUseCase<Request, SignInUseCase.Response>() {

    class Response(val signIn: AXSSignInResponse, val profile: AXSUserProfile?)

    protected abstract fun call(request: Request): AXSCall<AXSSignInResponse, AXSSignInError>

    override suspend fun execute(request: Request): Result<Response> {
        val response = call(request).executeAsync()
        val signIn = response.data ?: return Result(error = Error(response.error))
        val profile = if (signIn.requirements.isEmpty()) completeSignIn(CompleteSignIn.Request(signIn)).data else null
        return Result(Response(signIn, profile))
    }
}

/**
 * Signs in with e-mail and password.
 */
class SignIn(private val repository: AuthRepository, completeSignIn: CompleteSignIn) :
    SignInUseCase<SignIn.Request>(completeSignIn) {

    class Request(val email: String, val password: String)

    override fun call(request: Request) = repository.signIn(request.email, request.password)
}
