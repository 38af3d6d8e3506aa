package com.belrelia.sdk.core.modules

import com.belrelia.sdk.core.buildApi
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.repositories.impl.locales.LocalesApi
import com.belrelia.sdk.repositories.locales.LocalesRepository
import com.belrelia.sdk.usecases.locales.ChooseLocaleDataByRegion
import com.belrelia.sdk.usecases.locales.GetCachedSupportedLocales
import com.belrelia.sdk.usecases.locales.GetSupportedLocales
import org.koin.dsl.module

/**
 * Supported countries and languages, the legal pages chosen from them, and the feature flags set
 * from the same answer.
 */
val localesModule = module {
    single<LocalesRepository> { buildApi(::LocalesApi) }
    factory { ChooseLocaleDataByRegion() }
    factory { GetSupportedLocales(get(), get(), get()) }
    factory { GetCachedSupportedLocales(get(), get()) }
    single { FeatureFlagManager(get()) }
}
