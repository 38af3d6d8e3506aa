/*
 * Deletes a user's bank account as a BankAccountOperation, which is built with
 * GetCurrentUserProfile. The profile arrives as a parameter of performBankAccountOperation, and
 * its id goes to the repository together with the user and the account.
 */
package com.belrelia.sdk.usecases.user.bank

import com.belrelia.sdk.models.AXSBankAccount
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.bank.UserBankAccountRepository
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile

class DeleteBankAccount(
    getCurrentUserProfile: GetCurrentUserProfile,
    private val bankAccountRepository: UserBankAccountRepository
) : BankAccountOperation<DeleteBankAccount.Request, DeleteBankAccount.Response>(getCurrentUserProfile) {

    data class Request(
        val user: AXSFlashUser,

        val bankAccount: AXSBankAccount
    )

    /**
     * Has no fields, so a non-null Response only signals that the repository returned data.
     */
    class Response

    override suspend fun performBankAccountOperation(
        request: Request,
        profile: AXSUserProfile
    ): UseCase.Result<Response> {
        val response = bankAccountRepository.deleteBankAccount(
            request.user,
            request.bankAccount,
            profile.id
        )
            .executeAsync()
        // Any non-null response data, whatever it holds, becomes an empty Response, and an error
        // is wrapped on its own.
        return UseCase.Result(
            response.data?.let { Response() },
            response.error?.let { UseCase.Error(it) }
        )
    }
}
