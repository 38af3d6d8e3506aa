/*
 * Gson model holding the web link returned for a ticket upgrade.
 */
package com.belrelia.sdk.api.models.user.tickets.trueupgrade

import com.google.gson.annotations.SerializedName

data class TicketUpgrade (

    @SerializedName("link")
    val webLinkUrl: String

)
