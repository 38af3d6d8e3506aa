package com.belrelia.sdk.ui.content.tickets.details.donations

import androidx.annotation.StringRes
import com.belrelia.sdk.ui.template.AXSBanner

/** The banner's message from a string resource. */
internal fun AXSBanner.message(type: AXSBanner.Type, @StringRes text: Int): AXSBanner = message(type, context.getString(text))
