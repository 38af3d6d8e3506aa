package com.belrelia.sdk.usecases.user.auth

import com.belrelia.sdk.api.models.user.auth.AXSAccountValidations
import com.belrelia.sdk.api.models.user.auth.AXSResetPasswordResponse
import com.belrelia.sdk.api.models.user.auth.AXSTempToken
import com.belrelia.sdk.repositories.user.auth.AuthRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.toResult

/**
 * Sends the e-mail with the link that resets the account's password.
 */
class SendResetPasswordEmail(private val repository: AuthRepository) :
    AsyncUseCase<SendResetPasswordEmail.Request, AXSResetPasswordResponse>() {

    class Request(val email: String)

    override suspend fun execute(request: Request) = repository.resetPassword(request.email).toResult { it }
}

/**
 * Sends the e-mail with the link that moves a Flash Seats account over to this one.
 */
class SendMigrateEmail(private val repository: AuthRepository) : AsyncUseCase<SendMigrateEmail.Request, Unit>() {

    class Request(val email: String, val token: AXSTempToken)

    override suspend fun execute(request: Request) =
        repository.sendMigrateEmail(request.email, request.token).toResult { it }
}

/**
 * Sends the e-mail with the link that verifies the account's address.
 */
class SendVerificationEmail(private val repository: AuthRepository) : AsyncUseCase<SendVerificationEmail.Request, Unit>() {

    class Request(val token: AXSTempToken)

    override suspend fun execute(request: Request) = repository.sendVerificationEmail(request.token).toResult { it }
}

/**
 * Reads whether the account's e-mail is verified and its Flash account migrated.
 */
class GetAccountValidations(private val repository: AuthRepository) :
    AsyncUseCase<GetAccountValidations.Request, AXSAccountValidations>() {

    class Request(val token: AXSTempToken)

    override suspend fun execute(request: Request) =
        repository.getEmailVerificationStatus(request.token).toResult { it }
}
