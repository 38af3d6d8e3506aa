/*
 * Resolves legal and feature data (policy URLs, header and interstitial settings, account flags)
 * from a countries map by picking one country and one of its locales. When a region is given, the
 * country comes from the region's country codes; otherwise it comes from the JVM default locale.
 * Both paths fall back to the "US" country and the "en-US" locale. The chosen pair then goes
 * through mapToRegionData. The result is empty when no pair can be found.
 */
package com.belrelia.sdk.usecases.locales

import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.api.models.locales.CountryData
import com.belrelia.sdk.api.models.locales.LocaleData
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.usecases.base.SyncUseCase
import com.belrelia.sdk.usecases.base.UseCase
import java.util.Locale

class ChooseLocaleDataByRegion : SyncUseCase<ChooseLocaleDataByRegion.Request, ChooseLocaleDataByRegion.Response>() {

    override fun execute(request: Request): UseCase.Result<Response> {
        // The elvis applies to the whole let expression. So the default-locale lookup runs both
        // when no region is given and when the region lookup finds nothing.
        val regionData: AXSLegalData? = request.region?.let {
            pickCurrentRegion(request.data, it)
        } ?: pickCurrentRegion(request.data)
        // An unresolved lookup yields a Result with null data and no error attached.
        return UseCase.Result(regionData?.let { Response(it) })
    }

    private fun pickCurrentRegion(data: CountriesData): AXSLegalData? {
        val deviceLocale = Locale.getDefault()
        val deviceLocaleCountry = deviceLocale.country
        val deviceLocaleTag = deviceLocale.toLanguageTag()

        // For a default locale of fr-CA, "CA" is looked up first and "US" only if it is absent. A
        // found country is kept even if it lacks the locale.
        val countryData = data.countries[deviceLocaleCountry]
            ?: data.countries[DEFAULT_COUNTRY]

        // The locale fallback stays inside the chosen country. With "CA" present but no "fr-CA"
        // entry, this reads "CA"'s "en-US" entry, or null if there is none.
        val localeData = countryData?.locales?.get(deviceLocaleTag)
            ?: countryData?.locales?.get(DEFAULT_LOCALE)

        return if (countryData != null && localeData != null) {
            mapToRegionData(countryData, localeData)
        } else {
            null
        }
    }

    private fun pickCurrentRegion(data: CountriesData, region: AXSRegionData): AXSLegalData? {
        // First country belonging to the region, falling back to the default country
        val countryData = data.countries
            .filter { (countryCode, _) -> region.countryCodes.contains(countryCode) }
            .values
            .firstOrNull()
            ?: data.countries[DEFAULT_COUNTRY]

        // No language matching happens here: the first locale in the map's iteration order is
        // taken.
        val localeData = countryData?.locales?.values?.firstOrNull()
            ?: countryData?.locales?.get(DEFAULT_LOCALE)

        return if (countryData != null && localeData != null) {
            mapToRegionData(countryData, localeData)
        } else {
            null
        }
    }

    /**
     * The locale-level help URL wins over the country-level one, while the opt-out URL and the
     * feature flags always come from the country.
     */
    private fun mapToRegionData(countryData: CountryData, localeData: LocaleData): AXSLegalData {
        return AXSLegalData(
            privacyPolicyUrl = localeData.privacyPolicyUrl,
            termsAndConditionsUrl = localeData.termsConditionsUrl,
            purchaseAgreementUrl = localeData.purchaseAgreementUrl,
            helpUrl = localeData.helpUrl ?: countryData.helpUrl,
            optOutUrl = countryData.optOutUrl,
            globalHeaderData = localeData.headerData?.let {
                AXSLegalData.GlobalHeaderData(
                    enabled = it.enabled,
                    headerText = it.headerText,
                    description = it.description,
                    ctaText = it.ctaText,
                    ctaUrl = it.ctaUrl
                )
            },
            interstitialData = localeData.headerData?.let {
                AXSLegalData.InterstitialData(
                    interstitialUrl = it.interstitialUrl,
                    interstitialEnabled = it.interstitialEnabled
                )
            },
            accountsApiEnabled = countryData.accountsApiEnabled,
            trueUpgradesEnabled = countryData.trueUpgradesEnabled,
            eventRegistrationMessage = countryData.eventRegistrationMessage,
            eTicketContextIds = countryData.eTicketContextIds
        )
    }

    data class Request(
        val data: CountriesData,
        val region: AXSRegionData? = null,
    )

    data class Response(
        val legals: AXSLegalData,
    )

    companion object {
        private const val DEFAULT_COUNTRY = "US"
        private const val DEFAULT_LOCALE = "en-US"
    }
}
