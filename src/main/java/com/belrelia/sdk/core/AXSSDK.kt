package com.belrelia.sdk.core

import android.content.Context
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.modules.accountModule
import com.belrelia.sdk.core.modules.authModule
import com.belrelia.sdk.core.modules.cacheModule
import com.belrelia.sdk.core.modules.contentModule
import com.belrelia.sdk.core.modules.localesModule
import com.belrelia.sdk.core.modules.sellModule
import com.belrelia.sdk.core.modules.ticketsModule
import com.belrelia.sdk.core.utils.time.TimeProvider
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.migrations.MigrationManager
import com.belrelia.sdk.models.AXSMethodOfDelivery
import com.belrelia.sdk.models.AXSSocialLoginOption
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.impl.AxsApiDelegate
import com.belrelia.sdk.ui.AXSUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The SDK's entry point. The host app calls [init] with its [Config] once it knows its
 * credentials, then plugs in the UI with [plugin].
 */
object AXSSDK {

    /** This SDK's version: a cache stored by an older one is migrated to it at [init]. */
    const val VERSION = "5.8.0.0"

    private val user = AXSUser()

    /**
     * What the SDK's API clients are told of the app and its user; made by [init] from the config.
     */
    lateinit var apiDelegate: AxsApiDelegate
        private set

    /**
     * Starts the SDK's dependency graph with [config] and migrates the stored cache from the
     * version that wrote it to [VERSION]. A later call replaces the config.
     */
    @JvmStatic
    fun init(context: Context, config: Config): AXSSDK {
        apiDelegate = AxsApiDelegate(context.applicationContext, config)
        BaseApi.init(apiDelegate)
        val core = module {
            single { config }
            single { TimeProvider() }
        }
        val sdkModules = listOf(core, cacheModule, contentModule, authModule, localesModule, ticketsModule, accountModule, sellModule)
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(context.applicationContext)
                modules(sdkModules)
            }
        } else {
            loadKoinModules(sdkModules)
        }
        val koin = GlobalContext.get()
        val cache = koin.get<CacheManager>()
        runBlocking { koin.get<MigrationManager>().runMigrations(cache.version, VERSION) }
        cache.version = VERSION
        // locales: the feature flags follow the supported-locales answer, fetched in the background
        CoroutineScope(Dispatchers.IO).launch { koin.get<FeatureFlagManager>().init() }
        return this
    }

    /**
     * Adds the SDK's screens and their view models.
     */
    fun plugin(ui: AXSUI): AXSSDK {
        loadKoinModules(ui.modules)
        return this
    }

    @JvmStatic
    fun getUser(): AXSUser = user

    /**
     * The user of the app, as far as the SDK knows them.
     */
    class AXSUser internal constructor() {
        @JvmField
        val profile = Profile()
    }

    /**
     * The signed-in user's profile, read from the SDK's cache; null while nobody is signed in.
     */
    class Profile internal constructor() {
        val userProfile: AXSUserProfile?
            get() = GlobalContext.getOrNull()?.getOrNull<CacheManager>()?.userProfile

        fun isAuthorized(): Boolean = userProfile?.token != null
    }

    /**
     * What the host app sets up the SDK with: its client credentials and the features it offers.
     */
    class Config private constructor(
        val clientId: String,
        val clientSecret: String,
        val methodOfDeliverySupport: Set<AXSMethodOfDelivery>,
        val supportedSocialLoginOptions: Set<AXSSocialLoginOption>,
        val dashboardConfig: AXSDashboardConfig?,
        /** Whether mobile-ID tickets may be sold and transferred, and fan-club ids are shown. */
        val axsMobileIdMarketPlaceEnabled: Boolean = true,
        val fanclubMembershipEnabled: Boolean = false
    ) {
        class Builder(private val clientId: String, private val clientSecret: String) {
            private var methodOfDeliverySupport: Set<AXSMethodOfDelivery> = emptySet()
            private var supportedSocialLoginOptions: Set<AXSSocialLoginOption> = emptySet()
            private var dashboardConfig: AXSDashboardConfig? = null

            fun setMethodOfDeliverySupport(methods: Set<AXSMethodOfDelivery>) =
                apply { methodOfDeliverySupport = methods }

            fun setSupportedSocialLoginOptions(options: Set<AXSSocialLoginOption>) =
                apply { supportedSocialLoginOptions = options }

            fun setDashboardConfig(config: AXSDashboardConfig?) = apply { dashboardConfig = config }

            fun build() = Config(
                clientId,
                clientSecret,
                methodOfDeliverySupport,
                supportedSocialLoginOptions,
                dashboardConfig
            )
        }
    }
}
