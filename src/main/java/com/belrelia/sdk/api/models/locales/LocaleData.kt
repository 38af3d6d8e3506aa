/*
 * Bundles the policy, terms, help and purchase-agreement URLs with optional header data.
 */
package com.belrelia.sdk.api.models.locales

data class LocaleData(
    val privacyPolicyUrl: String,
    val termsConditionsUrl: String,
    val helpUrl: String?,
    val purchaseAgreementUrl: String?,
    val headerData: GlobalHeaderData?
)
