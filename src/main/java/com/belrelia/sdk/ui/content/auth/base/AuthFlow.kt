package com.belrelia.sdk.ui.content.auth.base

import com.belrelia.sdk.api.models.user.auth.AXSAuthRequirement
import com.belrelia.sdk.api.models.user.auth.AXSSignInError
import com.belrelia.sdk.api.models.user.auth.AXSSignInResponse
import com.belrelia.sdk.api.models.user.auth.AXSTempToken
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.auth.CompleteSignIn
import com.belrelia.sdk.usecases.user.auth.SignInUseCase

/**
 * The sign-in in progress: the server's answer and the requirements that the steps still have to
 * clear. Clearing the last one completes the sign-in (the user is stored).
 */
class AuthFlow(private val completeSignIn: CompleteSignIn) {

    /**
     * Where a sign-in stands after an action: done, waiting for a step, or refused.
     */
    sealed class Result {
        object Completed : Result()
        data class Next(val requirement: AXSAuthRequirement) : Result()
        data class Failed(val error: AXSSignInError?) : Result()
    }

    var signIn: AXSSignInResponse? = null
        private set

    /** The e-mail the user signed in with, when they gave one. */
    var email: String? = null
        private set
    private var accessToken: String? = null
    private val requirements = mutableListOf<AXSAuthRequirement>()

    /** The token of the steps' calls. */
    val tempToken: AXSTempToken get() = AXSTempToken(signIn?.tempToken.orEmpty())

    /**
     * Starts from a sign-in use case's result.
     */
    fun start(result: UseCase.Result<SignInUseCase.Response>, email: String? = null): Result {
        this.email = email
        val response = result.data ?: return Result.Failed(result.error?.e as? AXSSignInError)
        signIn = response.signIn
        accessToken = response.signIn.accessToken
        requirements.clear()
        requirements += response.signIn.requirements
        return if (response.profile != null) Result.Completed else next()
    }

    /**
     * Marks [requirement] as met; a step that gave the access token (one-time password) passes it.
     */
    fun removeRequirement(requirement: AXSAuthRequirement, accessToken: String? = null): Result {
        requirements.remove(requirement)
        accessToken?.let { this.accessToken = it }
        return next()
    }

    fun reset() {
        signIn = null
        email = null
        accessToken = null
        requirements.clear()
    }

    private fun next(): Result {
        requirements.firstOrNull()?.let { return Result.Next(it) }
        val response = signIn ?: return Result.Failed(null)
        return if (completeSignIn(CompleteSignIn.Request(response, accessToken)).data != null) Result.Completed else Result.Failed(null)
    }
}
