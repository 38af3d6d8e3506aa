/*
 * Adds a credit card through the bank account repository as a suspending use case, then turns the
 * repository's reply into a use-case result that carries the new card's id or an error.
 */
package com.belrelia.sdk.usecases.user.bank

import com.belrelia.sdk.models.AXSAddCreditCardInfo
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.repositories.user.bank.UserBankAccountRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.UseCase

class AddCreditCard(
    private val bankAccountRepository: UserBankAccountRepository
) : AsyncUseCase<AddCreditCard.Request, AddCreditCard.Response>() {

    data class Request(
        val card: AXSAddCreditCardInfo,
        val contextId: String?,
        val region: AXSRegionData
    )

    data class Response(
        val cardId: String
    )

    // Without a context id there is nothing to add; an empty result is returned.
    override suspend fun execute(request: Request): UseCase.Result<Response> =
        if (request.contextId != null) {
            /**
             * The region, context id and card are passed to the repository call in that order, and
             * the call is awaited with executeAsync.
             */
            val response = bankAccountRepository
                .addCreditCard(request.region, request.contextId, request.card)
                .executeAsync()
            /**
             * Data and error are mapped independently, so a reply with no credit card id gives a
             * null Response even when no error is set.
             */
            UseCase.Result(
                response.data?.creditCard?.id?.let { Response(it) },
                response.error?.let { UseCase.Error(it) }
            )
        } else {
            UseCase.Result<Response>(null)
        }
}
