/*
 * Builds an account from a sign-up request by passing its fields to the repository's sign-up call;
 * `call` supplies that repository call to the `SignInUseCase` base, which is built with the
 * `CompleteSignIn` it is handed.
 */
package com.belrelia.sdk.usecases.user.auth

import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.models.AXSLocation
import com.belrelia.sdk.repositories.user.auth.AuthRepository

/**
 * Creates an account that has accepted [Request.acceptedLegalData], and signs it in.
 */
class SignUp(private val repository: AuthRepository, completeSignIn: CompleteSignIn) :
    SignInUseCase<SignUp.Request>(completeSignIn) {

    class Request(
        val firstName: String,
        val lastName: String,
        val email: String,
        val password: String,
        val isMarketingConsentAccepted: Boolean,
        val acceptedLegalData: AXSLegalData,
        val location: AXSLocation
    )

    /**
     * The first four arguments are all Strings, so swapping any two still compiles; keep them in
     * the repository's parameter order.
     */
    override fun call(request: Request) = with(request) {
        repository.signUp(firstName, lastName, email, password, isMarketingConsentAccepted, acceptedLegalData, location)
    }
}
