/*
 * Each endpoint method picks response and error types and a path, then passes them to the private
 * request helper. The helper builds the UnifiedAccounts v1 URL, puts regionId (and userId when
 * given) in the query, serialises any body, and adds the required parameters and then the
 * signed-in user's token. Flash paths embed the Flash user's memberId and use that user's
 * regionId, while card calls use the regionId of the AXSRegionData they are given. Only the payout
 * request is wrapped again, to carry the one-time-password cookie.
 */
package com.belrelia.sdk.repositories.impl.user.bank

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.user.AXSAccountsApiError
import com.belrelia.sdk.api.models.user.bank.AXSAddCreditCardError
import com.belrelia.sdk.api.models.user.bank.AXSAddCreditCardResponse
import com.belrelia.sdk.api.models.user.bank.AXSGetBalanceResponse
import com.belrelia.sdk.api.models.user.bank.AXSGetBankAccountsResponse
import com.belrelia.sdk.api.models.user.bank.AXSGetCreditCardsResponse
import com.belrelia.sdk.api.models.user.bank.AXSOperateBankAccountsResponse
import com.belrelia.sdk.api.models.user.bank.AXSUserBankAccountApiError
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.models.AXSAddCreditCardInfo
import com.belrelia.sdk.models.AXSBankAccount
import com.belrelia.sdk.models.AXSBankAccountAttributes
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.repositories.impl.token.AuthorizedApi
import com.google.gson.Gson

/**
 * The account service's payout endpoints (v1): the user's credit cards by region, and a Flash
 * user's balance and bank accounts.
 */
class UserBankApi(apiDelegate: AxsApiDelegate, gson: Gson) : AuthorizedApi(apiDelegate, gson) {

    /**
     * A GET with only regionId in the query; no userId is sent for cards.
     */
    fun getCreditCards(region: AXSRegionData) =
        request<AXSGetCreditCardsResponse, AXSAccountsApiError>(AXSRequest.Method.GET, ENDPOINT_CARDS, region.regionId)

    /**
     * The card fields and contextId form the body, with the address fields nested in their own
     * object. The response type differs from the GET's.
     */
    fun addCreditCard(region: AXSRegionData, contextId: String, info: AXSAddCreditCardInfo) =
        request<AXSAddCreditCardResponse, AXSAddCreditCardError>(AXSRequest.Method.POST, ENDPOINT_CARDS, region.regionId,
            AddCreditCardPayload(info.cardType, info.accountNumber, info.name, info.expirationMonth, info.expirationYear, contextId,
                AddCreditCardAddressPayload(info.addressLine1, info.addressLine2, info.city, info.stateId, info.zipCode, info.countryId)))

    /**
     * memberId fills the path, so memberId "42" gives flash/42/balance.
     */
    fun getAccountBalance(user: AXSFlashUser, userId: String) =
        request<AXSGetBalanceResponse, AXSAuthorizationApiError>(AXSRequest.Method.GET, ENDPOINT_BALANCE.format(user.memberId), user.regionId, userId = userId)

    fun getBankAccounts(user: AXSFlashUser, userId: String) =
        request<AXSGetBankAccountsResponse, AXSAuthorizationApiError>(AXSRequest.Method.GET, ENDPOINT_ACCOUNTS.format(user.memberId), user.regionId, userId = userId)

    /**
     * The attributes object becomes the body, and userId is passed positionally as the fifth
     * argument.
     */
    fun addBankAccount(user: AXSFlashUser, account: AXSBankAccountAttributes, userId: String) =
        request<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError>(AXSRequest.Method.POST, ENDPOINT_ACCOUNTS.format(user.memberId), user.regionId, account, userId)

    /**
     * The account id is appended after a slash, so memberId "42" and id 7 give
     * flash/42/bankAccounts/7. There is no body.
     */
    fun deleteBankAccount(user: AXSFlashUser, account: AXSBankAccount, userId: String) =
        request<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError>(AXSRequest.Method.DELETE, ENDPOINT_ACCOUNTS.format(user.memberId) + "/" + account.id, user.regionId, userId = userId)

    /**
     * The amount goes into the body as a JSON number, with the bank account id and the
     * instructions. protectWithOtp runs after the request is fully built and adds the cookie as a
     * Cookie header.
     */
    fun transferAccountBalance(user: AXSFlashUser, account: AXSBankAccount, userId: String, amount: Float, specialInstructions: String, otpCookie: String) =
        protectWithOtp(request<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError>(AXSRequest.Method.POST, ENDPOINT_PAYOUT.format(user.memberId), user.regionId,
            mapOf("bankAccountId" to account.id, "amount" to amount, "specialInstructions" to specialInstructions), userId), otpCookie)

    /** An authorized request of [endpoint] for the region [regionId] (and [userId]), its answer read as [D]. */
    private inline fun <reified D, reified E : AXSApiError> request(
        method: AXSRequest.Method, endpoint: String, regionId: String, body: Any? = null, userId: String? = null
    ): AXSRequest<D, E> = addAuthorization(addRequiredParameters(AXSRequest(
        url = buildVersionUrl(ApiType.UnifiedAccounts, endpoint, API_VERSION),
        method = method,
        query = hashMapOf(QUERY_REGION_ID to regionId).apply { userId?.let { put(QUERY_USER_ID, it) } },
        body = body?.let { toJson(it) },
        dataConverter = { parseJson<D>(it) },
        errorConverter = { raw: String, code: Int -> parseError<E>(raw, code) }
    )))

    /**
     * String.format fills the %s in the flash paths with the Flash user's memberId.
     */
    companion object {
        private const val API_VERSION = "v1"
        private const val ENDPOINT_CARDS = "CreditCards"
        private const val ENDPOINT_BALANCE = "flash/%s/balance"
        private const val ENDPOINT_ACCOUNTS = "flash/%s/bankAccounts"
        private const val ENDPOINT_PAYOUT = "flash/%s/payout"
        private const val QUERY_REGION_ID = "regionId"
        private const val QUERY_USER_ID = "userId"
    }
}
