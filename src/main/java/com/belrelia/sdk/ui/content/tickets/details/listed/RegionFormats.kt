package com.belrelia.sdk.ui.content.tickets.details.listed

import com.belrelia.sdk.models.AXSRegionData
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Money in [currencyCode] (or the region's own currency without one), written as in the region. */
fun AXSRegionData.getCurrencyFormat(currencyCode: String?): NumberFormat =
    NumberFormat.getCurrencyInstance(Locale(if (this == AXSRegionData.US) "en" else "", countryCodes.first())).apply {
        currencyCode?.let { currency = Currency.getInstance(it) }
    }
