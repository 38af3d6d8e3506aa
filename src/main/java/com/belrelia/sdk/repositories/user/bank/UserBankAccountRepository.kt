/*
 * Declares balance, bank-account and credit-card operations as AXSCall values typed by result and
 * error. Balance and bank-account calls are keyed by an AXSFlashUser plus a userId, while
 * credit-card calls take an AXSRegionData instead. Balance and bank-account reads fail with
 * AXSAuthorizationApiError. The three bank-account changes share AXSOperateBankAccountsResponse
 * and AXSUserBankAccountApiError, and the card calls use their own error types.
 */
package com.belrelia.sdk.repositories.user.bank

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.api.models.user.AXSAccountsApiError
import com.belrelia.sdk.api.models.user.bank.AXSAddCreditCardError
import com.belrelia.sdk.api.models.user.bank.AXSAddCreditCardResponse
import com.belrelia.sdk.api.models.user.bank.AXSGetBalanceResponse
import com.belrelia.sdk.api.models.user.bank.AXSGetBankAccountsResponse
import com.belrelia.sdk.api.models.user.bank.AXSGetCreditCardsResponse
import com.belrelia.sdk.api.models.user.bank.AXSOperateBankAccountsResponse
import com.belrelia.sdk.api.models.user.bank.AXSUserBankAccountApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.models.AXSAddCreditCardInfo
import com.belrelia.sdk.models.AXSBankAccount
import com.belrelia.sdk.models.AXSBankAccountAttributes
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSRegionData

interface UserBankAccountRepository {
    fun getAccountBalance(
        fsUser: AXSFlashUser,
        userId: String,
    ): AXSCall<AXSGetBalanceResponse, AXSAuthorizationApiError>

    fun getBankAccounts(
        fsUser: AXSFlashUser,
        userId: String,
        ): AXSCall<AXSGetBankAccountsResponse, AXSAuthorizationApiError>

    fun getCreditCards(
        region: AXSRegionData,
    ): AXSCall<AXSGetCreditCardsResponse, AXSAccountsApiError>

    /**
     * Needs a contextId along with the region and card details.
     */
    fun addCreditCard(
        region: AXSRegionData,
        contextId: String,
        addCreditCardInfo: AXSAddCreditCardInfo
    ): AXSCall<AXSAddCreditCardResponse, AXSAddCreditCardError>

    /**
     * specialInstructions has a default but comes before otpCookie, which has none, so a caller
     * that omits it must pass otpCookie by name. Overriding implementations inherit that default
     * and cannot redeclare it.
     */
    fun transferAccountBalance(
        fsUser: AXSFlashUser,
        account: AXSBankAccount,
        userId: String,
        amount: Float,
        specialInstructions: String = "",
        otpCookie: String
    ): AXSCall<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError>

    fun deleteBankAccount(
        fsUser: AXSFlashUser,
        bankAccount: AXSBankAccount,
        userId: String,
    ): AXSCall<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError>

    fun addBankAccount(
        fsUser: AXSFlashUser,
        bankAccount: AXSBankAccountAttributes,
        userId: String,
    ): AXSCall<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError>
}
