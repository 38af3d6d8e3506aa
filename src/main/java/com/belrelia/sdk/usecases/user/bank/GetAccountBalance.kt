/*
 * Fetches a user's account balance as a BankAccountOperation. The profile handed to
 * performBankAccountOperation supplies the id that keys the repository call together with the
 * user, and the reply is mapped into a result.
 */
package com.belrelia.sdk.usecases.user.bank

import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.bank.UserBankAccountRepository
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile

class GetAccountBalance(
    getCurrentUserProfile: GetCurrentUserProfile,
    private val bankAccountRepository: UserBankAccountRepository
) : BankAccountOperation<GetAccountBalance.Request, GetAccountBalance.Response>(getCurrentUserProfile) {

    data class Request(
        val user: AXSFlashUser
    )

    data class Response(
        val balance: Float
    )

    override suspend fun performBankAccountOperation(
        request: Request,
        profile: AXSUserProfile
    ): UseCase.Result<Response> {
        val response = bankAccountRepository.getAccountBalance(
            request.user,
            profile.id
        )
            .executeAsync()
        /**
         * The balance is taken from the response data into a Float Response. With no data the
         * result carries null, and an error becomes UseCase.Error.
         */
        return UseCase.Result(
            response.data?.let { Response(it.balance) },
            response.error?.let { UseCase.Error(it) }
        )
    }
}
