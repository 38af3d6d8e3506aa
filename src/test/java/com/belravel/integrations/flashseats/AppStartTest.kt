/*
 * Robolectric tests of app start-up against the replacement server. One test checks the SDK config
 * and dashboard the app builds from the server, then the fallback credentials used once the server
 * is down. The other checks which activity and request code the experience launcher starts for
 * each experience type, and whether the SSO launch posts a logout event. ServerTest starts the
 * server once per class, so the first test starts it again at its end for the tests after it.
 */
package com.belravel.integrations.flashseats

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.belravel.common.android.bus.events.AXSLogoutEvent
import com.belravel.common.android.util.RxBus
import com.belravel.integrations.flashseats.sso.AXSExperienceLaunchActivity
import com.belravel.nba.mobile.MobileApplication
import com.belravel.ServerTest
import com.belravel.nba.mobileapp.R
import com.belrelia.sdk.core.AXSDashboardOptionIcon
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest : ServerTest() {

    @Test
    fun startSetsUpTheSdkFromTheServerAndFallsBackWhenItIsDown() {
        val app = RuntimeEnvironment.getApplication() as MobileApplication
        // Any config ends the wait. The expected values below are the ones the replacement
        // server's data gives.
        val config = awaitConfig { true }
        assertEquals("stub-client-nba", config.clientId)
        assertEquals("stub-secret-nba", config.clientSecret)
        val dashboard = config.dashboardConfig!!
        assertEquals("nba", dashboard.fanAccountSkin)
        // The second dashboard option, at index 1, must carry the ManageTickets icon.
        assertEquals(AXSDashboardOptionIcon.ManageTickets, dashboard.options[1].icon)
        assertEquals("nba", AXSConfigManager.getInstance().getConfigForID("NBA").id)

        stopServer()
        // Clears the manager's static INSTANCE by reflection, so the next init starts from no
        // instance while the server is down.
        AXSConfigManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        AXSConfigManager.init(app, app.getString(R.string.axs_config_server_url), app.getString(R.string.axs_config_meta),
            "fallback-id", "fallback-secret")
        // Waits for the fallback id in particular, because the config already loaded from the
        // server would otherwise end the wait at once.
        val fallback = awaitConfig { it.clientId == "fallback-id" }
        assertEquals("fallback-secret", fallback.clientSecret)
        // The fallback gives no dashboard config.
        assertEquals(null, fallback.dashboardConfig)
        // Started again because stopServer in the class hooks only runs after every test in the
        // class.
        startServer()
    }

    @Test
    fun launcherOpensTheRequestedExperience() {
        // Builds a launcher through create only, with the experience type and the SSO flag as
        // extras.
        fun launch(experience: String, sso: Boolean = false) = Robolectric.buildActivity(
            AXSExperienceLaunchActivity::class.java,
            Intent().putExtra(AXSExperienceLaunchActivity.EXTRA_AXS_EXPERIENCE_TYPE, experience)
                .putExtra(AXSExperienceLaunchActivity.EXTRA_SHOULD_LOG_INTO_SSO, sso)
        ).create().get()
        awaitConfig { true }

        val myEvents = shadowOf(launch("AXS_MY_EVENTS")).nextStartedActivityForResult
        assertEquals(AXSYourTicketsActivity::class.java.name, myEvents.intent.component!!.className)
        // My Events expects request code -1, while Flash Seats and the SSO launch below expect
        // AXS_SIGN_IN_REQUEST_CODE.
        assertEquals(-1, myEvents.requestCode)

        val flashSeats = shadowOf(launch("AXS_FLASH_SEATS")).nextStartedActivityForResult
        assertEquals(AXSYourTicketsActivity::class.java.name, flashSeats.intent.component!!.className)
        assertEquals(AXSExperienceLaunchActivity.AXS_SIGN_IN_REQUEST_CODE, flashSeats.requestCode)

        val events = mutableListOf<Any>()
        // Subscribed only around the SSO launch, so the one event expected is the logout posted by
        // that launch.
        val subscription = RxBus.getInstance().register(AXSLogoutEvent::class.java) { events.add(it) }
        val signIn = shadowOf(launch("AXS_MY_EVENTS", sso = true)).nextStartedActivityForResult
        subscription.unsubscribe()
        assertEquals(AXSSignInActivity::class.java.name, signIn.intent.component!!.className)
        assertEquals(AXSExperienceLaunchActivity.AXS_SIGN_IN_REQUEST_CODE, signIn.requestCode)
        assertEquals(1, events.size)

        val findTickets = launch("AXS_FIND_TICKETS")
        // Find Tickets starts nothing for a result, and the launcher stays open.
        assertEquals(null, shadowOf(findTickets).nextStartedActivityForResult)
        assertTrue(!findTickets.isFinishing)
    }
}
