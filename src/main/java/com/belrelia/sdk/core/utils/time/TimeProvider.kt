package com.belrelia.sdk.core.utils.time

import com.belrelia.sdk.models.AXSTime

/**
 * The clock the SDK reads "now" from.
 */
class TimeProvider {
    fun getCurrentTime(): AXSTime = AXSTime.now
}
