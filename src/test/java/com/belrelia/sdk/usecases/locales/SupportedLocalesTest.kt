/*
 * Tests the supported-locales use cases and the feature flags built from the server's answer, with
 * the SDK set up as ServerTest sets it. The first test fetches with the cache off, checks the
 * regional legal and help links and that the result was cached. It then stops the server and
 * checks that a forced fetch fails while a cache-allowed fetch and GetCachedSupportedLocales still
 * return data. The second test reads flags and the branding and order-history choices derived from
 * them, then builds new FeatureFlagManagers under UK and offline. The third runs
 * ChooseLocaleDataByRegion on a locales file to check its fallbacks.
 */
package com.belrelia.sdk.usecases.locales

import com.belravel.ServerTest
import com.belrelia.sdk.api.models.locales.CountriesData
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.features.orderhistory.OrderHistoryFlaggedApiProvider
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.repositories.branding.BrandingManager
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.OrderHistoryApiAccounts
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.OrderHistoryApiDotcom
import com.belrelia.sdk.repositories.user.tickets.OrderHistoryApiProvider
import com.google.gson.Gson
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Supported locales and the flags set from them, through the SDK as the app's start sets it up
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class SupportedLocalesTest : ServerTest() {

    companion object {
        /**
         * Start of every expected legal and help link; each path is appended to it.
         */
        private const val WEB = "http://127.0.0.1:18470/web/"
    }

    @Test
    fun localesAreFetchedCachedAndGiveTheRegionsLegalPagesAlsoWhenTheServerIsDown() {
        awaitConfig { true }
        val koin = GlobalContext.get()
        // The default locale picks the links' country and language: French Canada gives the ca/fr
        // paths.
        Locale.setDefault(Locale.CANADA_FRENCH)
        // allowCache = false forces a network fetch. data!! throws if it failed.
        val fetched = runBlocking { koin.get<GetSupportedLocales>()(GetSupportedLocales.Request(allowCache = false)) }.data!!
        assertEquals("${WEB}legal/ca/fr/terms", fetched.legals.termsAndConditionsUrl)
        assertEquals("${WEB}help/ca/fr", fetched.legals.helpUrl)
        assertEquals(setOf("US", "CA", "GB", "SE", "JP"), fetched.countries.keys)
        // The fetch is written to CacheManager, so the cached countries match.
        assertEquals(fetched.countries.keys, koin.get<CacheManager>().supportedLocales!!.countries.keys)

        // finally restarts the server even when an assertion fails, so later tests still reach it.
        stopServer()
        try {
            Locale.setDefault(Locale.UK)
            // The positional false is allowCache. With the server down, the forced fetch returns
            // an error.
            assertNotNull(runBlocking { koin.get<GetSupportedLocales>()(GetSupportedLocales.Request(false)) }.error)
            // The default Request allows the cache, so data comes back offline, and the UK locale
            // picks the gb links.
            val cached = runBlocking { koin.get<GetSupportedLocales>()(GetSupportedLocales.Request()) }.data!!
            assertEquals("${WEB}legal/gb/en/privacy", cached.legals.privacyPolicyUrl)
            assertEquals("${WEB}help/gb", cached.legals.helpUrl)
            // Reads only the cache for the UK region and must give the same legals.
            val onlyCache = koin.get<GetCachedSupportedLocales>()(GetCachedSupportedLocales.Request(AXSRegionData.UK))
            assertEquals(cached.legals, onlyCache.data!!.legals)
        } finally {
            startServer()
        }
    }

    @Test
    fun flagsFollowTheServersAnswer() {
        awaitConfig { true }
        val koin = GlobalContext.get()
        val flags = koin.get<FeatureFlagManager>()
        // Polls every 20 ms for up to 10 s until BrandBarcode is on. A timeout simply lets the
        // assertions below fail.
        val end = System.currentTimeMillis() + 10_000
        while (!flags.isFeatureEnabled(FeatureFlag.BrandBarcode::class) && System.currentTimeMillis() < end) Thread.sleep(20)
        // Device en-US: the US answer gives true upgrades and restricted e-tickets, not the accounts
        // API (GB's answer does); the host is no AXS app, so no AXS branding.
        assertEquals(setOf(AXSRegionData.US, AXSRegionData.UK), flags.getFeatureData(FeatureFlag.BrandBarcode::class))
        assertEquals(setOf(AXSRegionData.JP), flags.getFeatureData(FeatureFlag.HideSellButton::class))
        assertEquals(setOf("101", "102"), flags.getFeatureData(FeatureFlag.RestrictedETicketContexts::class))
        assertTrue(flags.isFeatureEnabled(FeatureFlag.TrueUpgrade::class))
        assertFalse(flags.isFeatureEnabled(FeatureFlag.AccountsOrderHistory::class))
        assertFalse(flags.isFeatureEnabled(FeatureFlag.AppleRegistration::class))
        val branding = koin.get<BrandingManager>()
        assertFalse(branding.isAxsBrandingRequired(AXSRegionData.US))
        assertTrue(branding.isETicketBrandingRestricted(AXSRegionData.US, "101", AXSOrder.System.Veritix))
        assertFalse(branding.isETicketBrandingRestricted(AXSRegionData.US, "101", AXSOrder.System.Flash))
        assertTrue(koin.get<OrderHistoryApiProvider>().getOrderHistoryApi() is OrderHistoryApiDotcom)
        Locale.setDefault(Locale.UK)
        // A new manager initialised under the UK locale makes the flagged provider choose the
        // accounts API.
        val uk = FeatureFlagManager(koin.get()).apply { runBlocking { init() } }
        assertTrue(OrderHistoryFlaggedApiProvider(uk, koin.get<OrderHistoryApiDotcom>(), koin.get<OrderHistoryApiAccounts>())
            .getOrderHistoryApi() is OrderHistoryApiAccounts)

        stopServer()
        try {
            // Offline, HideSellButton keeps its JP data while BrandBarcode is off, so the two
            // flags do not fall back the same way.
            val offline = FeatureFlagManager(koin.get()).apply { runBlocking { init() } }
            assertEquals(setOf(AXSRegionData.JP), offline.getFeatureData(FeatureFlag.HideSellButton::class))
            assertFalse(offline.isFeatureEnabled(FeatureFlag.BrandBarcode::class))
        } finally {
            startServer()
        }
    }

    @Test
    fun regionChoiceFallsBackToTheDefaultCountryAndLanguage() {
        // Reads locales.json from the directory named by the stubs.data system property.
        val data = Gson().fromJson(File(System.getProperty("stubs.data"), "locales.json").readText(), CountriesData::class.java)
        // Sets the default locale, then returns the chosen terms link, or null when no locale data
        // is chosen.
        fun terms(locale: Locale, region: AXSRegionData? = null, d: CountriesData = data): String? {
            Locale.setDefault(locale)
            return ChooseLocaleDataByRegion()(ChooseLocaleDataByRegion.Request(d, region)).data?.legals?.termsAndConditionsUrl
        }
        // Device: its country and language, else the default language of its country, else the US.
        assertEquals("${WEB}legal/us/es/terms", terms(Locale("es", "US")))
        assertEquals("${WEB}legal/us/en/terms", terms(Locale.FRANCE))
        // A listed country with a language it lacks gives null rather than the US link.
        assertNull(terms(Locale("de", "CA")))
        // Region: its first country's first language whatever the device's, else the US.
        assertEquals("${WEB}legal/gb/en/terms", terms(Locale.JAPAN, AXSRegionData.UK))
        // JP is removed from the data, so region JP falls back to the US.
        assertEquals("${WEB}legal/us/en/terms", terms(Locale.JAPAN, AXSRegionData.JP, CountriesData(data.countries - "JP")))
        assertEquals(AXSRegionData.UK, AXSRegionData.fromCountryCode("gb"))
        // An unknown code maps to US, and the lowercase code is accepted.
        assertEquals(AXSRegionData.US, AXSRegionData.fromCountryCode("FR"))
    }
}
