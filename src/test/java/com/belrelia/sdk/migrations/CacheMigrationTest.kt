package com.belrelia.sdk.migrations

import android.content.Context
import com.belravel.ServerTest
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.migrations.impl.LegacyProfileMigration
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSOrder.ScheduleType.Standard
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSOrder.ScheduleType.TimeNotAnnounced
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSUserProfile
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The app's start migrates a cache that an older SDK stored to the current form. */
@RunWith(RobolectricTestRunner::class)
class CacheMigrationTest {

    private val context = RuntimeEnvironment.getApplication()
    private val cache get() = GlobalContext.get().get<CacheManager>()

    @After
    fun tearDown() = stopKoin()

    /** Stores what SDK [version] left (a profile under [profileKey], two orders), then inits the SDK. */
    private fun startOver(version: String, profileKey: String = "com.axssdk.cached.user_preferences") {
        // This class does not extend ServerTest, so it calls awaitConfig on ServerTest directly;
        // the config it returns is what init gets.
        val config = ServerTest.awaitConfig { true }
        // The stored ids do not match their regions ("1" with UK, "" with JP, "1" with SE). A list
        // of 2, 4, 3 afterwards therefore shows each id was recomputed, and 1, "", 1 shows none
        // was touched.
        fun user(region: AXSRegionData, regionId: String) = AXSFlashUser(7, "Ann", regionId, region)
        val profile = AXSUserProfile("u1", "Ann", AXSAccessToken("t1"),
            listOf(user(AXSRegionData.UK, "1"), user(AXSRegionData.JP, "")), user(AXSRegionData.SE, "1"))
        // clear() removes the keys an earlier startOver in the same test wrote. commit() writes
        // before returning, so init reads these values.
        context.getSharedPreferences("com.belrelia.sdk.core.shared_preferences", Context.MODE_PRIVATE).edit()
            .clear().putString("axs_sdk_version", version).putString(profileKey, Gson().toJson(profile)).commit()
        // One order has a null schedule type and one has TimeNotAnnounced. A migration that runs
        // turns the null into Standard and leaves the other as it is.
        File(context.cacheDir, "com.belrelia.sdk.core.orders.json")
            .writeText(Gson().toJson(AXSOrderHistory(listOf(AXSOrder(null), AXSOrder(TimeNotAnnounced)))))
        AXSSDK.init(context, config)
    }

    /**
     * The linked users come first, followed by the main linked user, in the same order the profile
     * was stored.
     */
    private fun regionIds() = AXSSDK.getUser().profile.userProfile!!.let { p ->
        p.linkedFlashUsers.map { it.regionId } + p.linkedFlashUser!!.regionId
    }

    private fun scheduleTypes() = cache.orderHistory!!.orders.map { it.scheduleType }

    @Test
    fun aPre50CacheRunsEveryMigrationInVersionOrder() {
        startOver("", LegacyProfileMigration.KEY_LEGACY_PROFILE)
        assertTrue(AXSSDK.getUser().profile.isAuthorized())
        assertEquals(listOf("2", "4", "3"), regionIds())
        assertEquals(listOf(Standard, TimeNotAnnounced), scheduleTypes())
        assertEquals(AXSSDK.VERSION, cache.version)
    }

    @Test
    fun migrationsOutOfRangeDoNotRun() {
        startOver("5.2.2.0")
        assertEquals(listOf("1", "", "1"), regionIds())
        assertEquals(listOf(Standard, TimeNotAnnounced), scheduleTypes())
        assertEquals(AXSSDK.VERSION, cache.version)

        // At the current version nothing is migrated, and the null schedule type stays null.
        startOver(AXSSDK.VERSION)
        assertEquals(listOf("1", "", "1"), regionIds())
        assertEquals(listOf(null, TimeNotAnnounced), scheduleTypes())
    }
}
