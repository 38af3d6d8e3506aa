package com.belrelia.sdk.core.modules

import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.cache.SDKCacheManager
import com.belrelia.sdk.migrations.CacheMigrationManager
import com.belrelia.sdk.migrations.MigrationManager
import com.belrelia.sdk.migrations.impl.LegacyProfileMigration
import com.belrelia.sdk.migrations.impl.Migration_5_8
import com.belrelia.sdk.migrations.impl.ProfileRegionMigration
import com.belrelia.sdk.migrations.version.VersionParser
import com.belrelia.sdk.usecases.user.tickets.GetCachedOrderHistory
import com.belrelia.sdk.usecases.user.tickets.StoreOrderHistory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The SDK's stored cache, the use cases that read and write its order history, and the migrations
 * that bring a cache stored by an older SDK version to the current form.
 */
val cacheModule = module {
    single<CacheManager> { SDKCacheManager(androidContext()) }
    factory { GetCachedOrderHistory(get()) }
    factory { StoreOrderHistory(get()) }
    factory { VersionParser() }
    factory { LegacyProfileMigration(get()) }
    factory { ProfileRegionMigration(get()) }
    factory { Migration_5_8(get(), get()) }
    factory<MigrationManager> { CacheMigrationManager(get(), get(), get(), get()) }
}
