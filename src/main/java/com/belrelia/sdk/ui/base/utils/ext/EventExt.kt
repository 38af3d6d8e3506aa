package com.belrelia.sdk.ui.base.utils.ext

import com.belrelia.sdk.models.AXSEvent

/** The event's Veritix id as analytics reports it (Veritix writes "a:b" where the APIs write "a-b"). */
fun AXSEvent.getAnalyticsVeritixEventId(): String? = ticketingVeritixEventId?.replace('-', ':')
