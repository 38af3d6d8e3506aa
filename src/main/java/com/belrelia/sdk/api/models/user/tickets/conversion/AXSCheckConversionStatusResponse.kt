/*
 * Gson model of a conversion status reply, holding a success flag and a nullable per-ticket
 * barcode list.
 */
package com.belrelia.sdk.api.models.user.tickets.conversion

import com.google.gson.annotations.SerializedName

data class AXSCheckConversionStatusResponse(

    @SerializedName("barcodes")
    val statuses: List<BarcodeStatus>?,

    @SerializedName("success")
    val isSuccess: Boolean

) {
    data class BarcodeStatus(

        @SerializedName("value")
        val isConverted: Boolean,

        @SerializedName("ticketId")
        val ticketId: String
    )
}
