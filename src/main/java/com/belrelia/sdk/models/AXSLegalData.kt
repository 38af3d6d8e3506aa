package com.belrelia.sdk.models

/**
 * The legal pages and settings of the country and language chosen for the device or a region:
 * the links the user is shown and agrees to, the global header banner and the country's flags.
 */
data class AXSLegalData(
    val privacyPolicyUrl: String,
    val termsAndConditionsUrl: String,
    val purchaseAgreementUrl: String?,
    val helpUrl: String?,
    val optOutUrl: String?,
    val globalHeaderData: GlobalHeaderData?,
    val interstitialData: InterstitialData?,
    val accountsApiEnabled: Boolean,
    val trueUpgradesEnabled: Boolean,
    val eventRegistrationMessage: String?,
    val eTicketContextIds: Set<String>?,
) {
    /** The banner shown above the SDK's screens, with its call to action. */
    data class GlobalHeaderData(
        val enabled: Boolean,
        val headerText: String?,
        val description: String?,
        val ctaText: String?,
        val ctaUrl: String?,
    )

    /** The page shown between screens, when enabled. */
    data class InterstitialData(
        val interstitialUrl: String?,
        val interstitialEnabled: Boolean,
    )
}
