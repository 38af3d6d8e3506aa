/*
 * Answers two yes/no branding questions by looking up values in feature-flag data: whether a
 * region is listed and the app check passes, and whether a Veritix order's event context id is
 * listed.
 */
package com.belrelia.sdk.repositories.impl.branding

import android.content.Context

import com.belrelia.sdk.core.utils.isAXSApp
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.repositories.branding.BrandingManager

public class BrandingManagerImpl(
  private val context: Context,
  private val featureFlagManager: FeatureFlagManager,
) : BrandingManager {
  /**
   * Both conditions must hold; a missing flag payload gives null == true, which is false.
   */
  override fun isAxsBrandingRequired(region: AXSRegionData): Boolean =
    featureFlagManager.getFeatureData(FeatureFlag.BrandBarcode::class)?.contains(region) == true &&
      context.isAXSApp()
  
  override fun isETicketBrandingRestricted(
    region: AXSRegionData,
    eventContextId: String?,
    system: AXSOrder.System,
  ): Boolean = if(system == AXSOrder.System.Veritix) {
    // A missing or empty context id is treated as not restricted
    val id = eventContextId?.takeIf { it.isNotEmpty() }
    
    // This uses the same null-safe check, so missing restricted-context data yields false;
    // non-Veritix systems never reach this lookup.
    id != null && featureFlagManager.getFeatureData(FeatureFlag.RestrictedETicketContexts::class)
      ?.contains(id) == true
  } else false
}
