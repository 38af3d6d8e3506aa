/*
 * Per-country configuration holding the legal and help URLs, feature flags, e-ticket context ids
 * and locale data keyed by string. Only the privacy and terms URLs are non-null among the links.
 */
package com.belrelia.sdk.api.models.locales

data class CountryData(
    val privacyPolicyUrl: String,
    val termsConditionsUrl: String,
    val purchaseAgreementUrl: String?,
    val helpUrl: String?,
    val optOutUrl: String?,
    val isMobile: Boolean,
    val eventRegistrationMessage: String?,
    val accountsApiEnabled: Boolean,
    val trueUpgradesEnabled: Boolean,
    val shouldHideSell: Boolean,
    val eTicketContextIds: Set<String>,
    val locales: Map<String, LocaleData>
)
