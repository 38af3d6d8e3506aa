package com.belrelia.sdk.api.models.user.bank

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.belrelia.sdk.models.AXSBankAccount

/** A Flash user's sales balance. */
data class AXSGetBalanceResponse(val balance: Float)

/** A Flash user's bank accounts. */
data class AXSGetBankAccountsResponse(val bankAccounts: List<AXSBankAccount>)

/** Whether an operation on bank accounts (add, delete, payout) was done. */
data class AXSOperateBankAccountsResponse(val success: Boolean)

/** Why an operation on bank accounts failed. */
class AXSUserBankAccountApiError : AXSAuthorizationApiError()
