/*
 * Defines the closed set of feature flags, each holding a typed payload: on/off flags are
 * singletons carrying Unit, and the rest carry the regions, context IDs or message they apply to.
 */
package com.belrelia.sdk.features

import com.belrelia.sdk.models.AXSRegionData

sealed class FeatureFlag<out T>(val data: T) {
    object TrueUpgrade: FeatureFlag<Unit>(Unit)

    object AccountsOrderHistory: FeatureFlag<Unit>(Unit)

    class BrandBarcode(regions: Set<AXSRegionData>): FeatureFlag<Set<AXSRegionData>>(regions)

    class RestrictedETicketContexts(contexts: Set<String>): FeatureFlag<Set<String>>(contexts)

    class AppleRegistration(message: String): FeatureFlag<String>(message)

    class HideSellButton(regionsWithDisabledSell: Set<AXSRegionData>): FeatureFlag<Set<AXSRegionData>>(regionsWithDisabledSell)
}
