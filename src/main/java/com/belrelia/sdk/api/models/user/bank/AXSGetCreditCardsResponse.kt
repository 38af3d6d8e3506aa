package com.belrelia.sdk.api.models.user.bank

import com.belrelia.sdk.models.AXSCreditCard

/**
 * @param creditCards List of stored credit cards meta-data objects.
 */

data class AXSGetCreditCardsResponse(
    val creditCards : List<AXSCreditCard>
)
