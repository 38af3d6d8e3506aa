package com.belrelia.sdk.usecases.user.bank

import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile

/** A bank-account call made for the signed-in user; with nobody signed in it answers an empty result. */
abstract class BankAccountOperation<Request, Response>(
    private val getCurrentUserProfile: GetCurrentUserProfile
) : AsyncUseCase<Request, Response>() {

    override suspend fun execute(request: Request): UseCase.Result<Response> =
        getCurrentUserProfile(GetCurrentUserProfile.Request()).data?.profile
            ?.let { performBankAccountOperation(request, it) }
            ?: UseCase.Result()

    protected abstract suspend fun performBankAccountOperation(request: Request, profile: AXSUserProfile): UseCase.Result<Response>
}
