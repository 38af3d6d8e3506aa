/*
 * Looks up the credit cards saved for one region through the bank-account repository, and
 * `toResult` wraps the card list in a `Response`.
 */
package com.belrelia.sdk.usecases.user.bank

import com.belrelia.sdk.models.AXSCreditCard
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.repositories.user.bank.UserBankAccountRepository
import com.belrelia.sdk.usecases.base.AsyncUseCase
import com.belrelia.sdk.usecases.base.toResult

/** The credit cards kept on the user's account for a region. */
class GetCreditCards(private val bankAccountRepository: UserBankAccountRepository) :
    AsyncUseCase<GetCreditCards.Request, GetCreditCards.Response>() {

    data class Request(val region: AXSRegionData)
    /**
     * `cards` can be null as well as empty, so callers must handle both.
     */
    data class Response(val cards: List<AXSCreditCard>?)

    /**
     * Failures from the repository come back as the result's error through `toResult`.
     */
    override suspend fun execute(request: Request) =
        bankAccountRepository.getCreditCards(request.region).toResult { Response(it.creditCards) }
}
