/*
 * Gson model of an add-credit-card error that maps the JSON "message" field onto the inherited
 * message.
 */
package com.belrelia.sdk.api.models.user.bank

import com.belrelia.sdk.api.models.token.AXSAuthorizationApiError
import com.google.gson.annotations.SerializedName

data class AXSAddCreditCardError(
    @SerializedName("message")
    override var message : String? = null,

): AXSAuthorizationApiError()
