package com.belrelia.sdk.ui.content.tickets

import androidx.lifecycle.ViewModel
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.usecases.locales.GetSupportedLocales

/**
 * The tickets list's own state: whether sign-in was already asked for, the legal pages and the
 * signed-in user's e-mail for the sign-out question.
 */
class YourTicketsViewModel(
    private val getSupportedLocales: GetSupportedLocales,
    featureFlagManager: FeatureFlagManager,
    val patentsUrl: String
) : ViewModel() {

    var askedForAuth = false

    /** The message of the Apple registration feature flag, when it is on. */
    val appleEventMessage: String? = featureFlagManager.getFeatureData(FeatureFlag.AppleRegistration::class)

    val userEmail: String?
        get() = AXSSDK.getUser().profile.userProfile?.email

    /** The legal pages of the device's country (cached when there are). */
    suspend fun loadLegalData(): AXSLegalData =
        requireNotNull(getSupportedLocales(GetSupportedLocales.Request()).data) { "No legal data" }.legals
}
