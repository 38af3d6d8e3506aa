package com.belrelia.sdk.usecases.user.auth.social

import com.belrelia.sdk.repositories.user.auth.AuthRepository
import com.belrelia.sdk.usecases.user.auth.CompleteSignIn
import com.belrelia.sdk.usecases.user.auth.SignInUseCase

/**
 * Signs in with the user's Facebook id and token.
 */
class SignInWithFacebook(private val repository: AuthRepository, completeSignIn: CompleteSignIn) :
    SignInUseCase<SignInWithFacebook.Request>(completeSignIn) {

    class Request(val userId: String, val accessToken: String)

    override fun call(request: Request) = repository.signInWithFacebook(request.userId, request.accessToken)
}

/**
 * Signs in with the code that Sign in with Apple gave for [Request.redirectUrl].
 */
class SignInWithApple(private val repository: AuthRepository, completeSignIn: CompleteSignIn) :
    SignInUseCase<SignInWithApple.Request>(completeSignIn) {

    class Request(val code: String, val redirectUrl: String)

    override fun call(request: Request) = repository.signInWithApple(request.code, request.redirectUrl)
}

/**
 * Signs in with the user's Blizzard token.
 */
class SignInWithBlizzard(private val repository: AuthRepository, completeSignIn: CompleteSignIn) :
    SignInUseCase<SignInWithBlizzard.Request>(completeSignIn) {

    class Request(val accessToken: String, val redirectUrl: String)

    override fun call(request: Request) = repository.signInWithBlizzard(request.accessToken, request.redirectUrl)
}
