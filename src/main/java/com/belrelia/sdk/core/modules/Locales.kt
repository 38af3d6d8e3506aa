/*
 * Koin definitions for supported locales and what depends on them: the LocalesApi itself serves as
 * the LocalesRepository, with one FeatureFlagManager (which AXSSDK.init starts in the background),
 * branding, and an order-history API provider chosen by flag.
 */
package com.belrelia.sdk.core.modules

import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.features.orderhistory.OrderHistoryFlaggedApiProvider
import com.belrelia.sdk.repositories.branding.BrandingManager
import com.belrelia.sdk.repositories.impl.branding.BrandingManagerImpl
import com.belrelia.sdk.repositories.impl.locales.LocalesApi
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.OrderHistoryApiAccounts
import com.belrelia.sdk.repositories.impl.user.tickets.orderhistory.OrderHistoryApiDotcom
import com.belrelia.sdk.repositories.locales.LocalesRepository
import com.belrelia.sdk.repositories.user.tickets.OrderHistoryApiProvider
import com.belrelia.sdk.usecases.locales.ChooseLocaleDataByRegion
import com.belrelia.sdk.usecases.locales.GetCachedSupportedLocales
import com.belrelia.sdk.usecases.locales.GetSupportedLocales
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Supported countries and languages, the legal pages chosen from them, the feature flags set
 * from the same answer and what reads those flags (branding, the order-history API's choice).
 */
val localesModule = module {
    single<LocalesRepository> { buildApi(::LocalesApi) }
    factory { ChooseLocaleDataByRegion() }
    factory { GetSupportedLocales(get(), get(), get()) }
    factory { GetCachedSupportedLocales(get(), get()) }
    single { FeatureFlagManager(get()) }
    single<BrandingManager> { BrandingManagerImpl(androidContext(), get()) }
    // OrderHistoryApiDotcom and OrderHistoryApiAccounts are defined in the tickets module, so this
    // single resolves only when that module is loaded too; the explicit type arguments pick each
    // client, and the first get() is resolved by parameter type.
    single<OrderHistoryApiProvider> {
        OrderHistoryFlaggedApiProvider(get(), get<OrderHistoryApiDotcom>(), get<OrderHistoryApiAccounts>())
    }
}
