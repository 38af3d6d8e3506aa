package com.belrelia.sdk.repositories.branding

import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSRegionData

/**
 * Tells the ticket screens whether a barcode must carry the AXS branding and whether an e-ticket's
 * branding is restricted for its event.
 */
interface BrandingManager {
    fun isAxsBrandingRequired(region: AXSRegionData): Boolean

    fun isETicketBrandingRestricted(region: AXSRegionData, eventContextId: String?, system: AXSOrder.System): Boolean
}
