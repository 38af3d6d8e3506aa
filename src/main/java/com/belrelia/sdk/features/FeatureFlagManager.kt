/*
 * Builds the list of active feature flags from the supported-locales response and answers lookups
 * against it. init must run first: until then the list is empty, so every query reports disabled
 * or returns null. On a successful response each init helper appends its own flag. When the
 * response has no data, only the default hide-sell flag for JP is added. Lookups match by runtime
 * class and return the first match.
 */
package com.belrelia.sdk.features

import com.belrelia.sdk.api.models.locales.CountryData
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.locales.GetSupportedLocales
import kotlin.reflect.KClass
import kotlin.jvm.java

class FeatureFlagManager(
    private val getSupportedLocales: GetSupportedLocales
) {
    /**
     * Appended to only, so repeated init calls add duplicates and lookups keep returning the
     * earliest entry.
     */
    private val supportedFeatures: MutableList<FeatureFlag<*>> = mutableListOf()

    suspend fun init() {
        getSupportedLocales(GetSupportedLocales.Request(false)).data?.let {
            val legals = it.legals
            val countries = it.countries

            // init flags
            initBranding(countries = countries)
            initRestrictedBranding(legals = legals)
            initAccountsApi(legals = legals)
            initTrueUpgrade(legals = legals)
            initAppleRegistration(legals = legals)
            initHideSell(countries = countries)
        } ?: run {
            initWithDefaultValues()
        }
    }

    private fun initWithDefaultValues() {
        // activate feature flags that should exist even with no api response success
        supportedFeatures.add(FeatureFlag.HideSellButton(setOf(AXSRegionData.JP)))
    }

    private fun initBranding(countries: Map<String, CountryData>) {
        // BrandBarcode is added even when no country is mobile, as an empty set, so
        // isFeatureEnabled still reports it as enabled.
        val enabledBrandings = countries.filter { it.value.isMobile }.keys
        val brandingSupportRegions = enabledBrandings.map { AXSRegionData.fromCountryCode(it) }.toSet()
        supportedFeatures.add(FeatureFlag.BrandBarcode(regions = brandingSupportRegions))
    }

    private fun initRestrictedBranding(legals: AXSLegalData) {
        // A null or empty ID list adds no flag, so the feature reads as disabled.
        legals.eTicketContextIds?.takeIf { it.isNotEmpty() }?.let {
            supportedFeatures.add(FeatureFlag.RestrictedETicketContexts(it))
        }
    }

    private fun initAppleRegistration(legals: AXSLegalData) {
        legals.eventRegistrationMessage?.takeIf { it.isNotBlank() }?.let {
            supportedFeatures.add(FeatureFlag.AppleRegistration(it))
        }
    }

    private fun initHideSell(countries: Map<String, CountryData>) {
        // On success this replaces the JP default. For example, only "JP" flagged gives a set
        // holding fromCountryCode("JP"), and none flagged gives an empty set.
        val hideSells = countries.filter { it.value.shouldHideSell }.keys
        val hideSellRegions = hideSells.map { AXSRegionData.fromCountryCode(it) }.toSet()
        supportedFeatures.add(FeatureFlag.HideSellButton(hideSellRegions))
    }

    private fun initAccountsApi(legals: AXSLegalData) {
        if (legals.accountsApiEnabled) supportedFeatures.add(FeatureFlag.AccountsOrderHistory)
    }

    private fun initTrueUpgrade(legals: AXSLegalData) {
        if (legals.trueUpgradesEnabled) supportedFeatures.add(FeatureFlag.TrueUpgrade)
    }

    /**
     * Pass the flag's own class, e.g. FeatureFlag.TrueUpgrade::class; isInstance also matches
     * subclasses.
     */
    fun <Data, T: FeatureFlag<Data>> isFeatureEnabled(cls: KClass<T>): Boolean {
        return supportedFeatures.any { cls.java.isInstance(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <Data, T: FeatureFlag<Data>> getFeatureData(cls: KClass<T>): Data? {
        val result = supportedFeatures.firstOrNull { cls.java.isInstance(it) }
        return result?.data as Data?
    }
}
