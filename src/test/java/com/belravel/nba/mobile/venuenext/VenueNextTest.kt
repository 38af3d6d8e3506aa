package com.belravel.nba.mobile.venuenext

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.MutableContextWrapper
import android.graphics.Color
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belravel.ServerTest
import com.belravel.android.integrations.venuenext.VenueNextIntegration
import com.belravel.common.android.bus.events.TicketMasterLogOutEvent
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.BelravelLandingActivity
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobileapp.R
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSUserProfile
import com.ticketmaster.presencesdk.PresenceSDK
import com.venuenext.vnwebsdk.VNNavigationController
import com.venuenext.vnwebsdk.VenueNextWeb
import com.venuenext.vnwebsdk.models.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The VenueNext screen and integration as the app starts them, against the stand-in SDKs. */
@RunWith(RobolectricTestRunner::class)
class VenueNextTest : ServerTest() {

    /**
     * Read on each use, since Robolectric gives every test its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun flow(type: String, query: String = "") =
        VenueNextActivity.buildIntent(app, YCUrl("yc://venuenext?$query"), type)

    /**
     * Runs create through visible with setup before handing back the activity.
     */
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(VenueNextActivity::class.java, intent).setup().get()

    /** The page that the stand-in shows, or null. */
    private fun Activity.pageView(): TextView? =
        findViewById<android.view.View>(android.R.id.content).findViewWithTag(VNNavigationController.PAGE_TAG)
    /**
     * Null when no tagged page view is present, as with the wallet while it still waits for a
     * sign-in result.
     */
    private fun Activity.page(): String? = pageView()?.text?.toString()

    /** Runs [observable]-like work until it has answered. */
    private fun await(start: (() -> Unit) -> Unit) {
        // start receives a callback that sets done. The main looper is then idled until the
        // callback has run, failing after idleUntil's 10 s.
        var done = false
        start { done = true }
        idleUntil("answer") { done }
    }

    /**
     * Replaces the integration's context with an empty wrapper, so a listener or activity set by
     * one test does not reach the next.
     */
    @After
    fun dropIntegrationContext() = VenueNextIntegration.setContext(MutableContextWrapper(null))

    @Test
    fun deepLinkGivenToTheIntegrationOpensTheActivityOnIt() {
        // The integration must already be set up with this org and instance name before any link
        // is handled.
        assertEquals("belravel" to "belravel-nba", VenueNextWeb.orgName to VenueNextWeb.instanceName)
        val link = Uri.parse("venuenext://menu/42")
        val intent = YinzThirdPartyIntegrationManager.getInstance().handleThirdPartyIntent(app, link)!!
        assertEquals(VenueNextActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(VenueNextActivity::class.java, intent).setup()
        assertEquals("DEEP_LINK: venuenext://menu/42", screen.get().page())

        // newIntent on the open screen replaces its page with the new link.
        screen.newIntent(VenueNextIntegration.handleThirdPartyIntent(app, Uri.parse("venuenext://wallet"))!!)
        assertEquals("DEEP_LINK: venuenext://wallet", screen.get().page())

        // A link with another scheme gives null.
        assertNull(VenueNextIntegration.handleThirdPartyIntent(app, Uri.parse("https://example.com/menu")))
        VenueNextIntegration.initialized = false
        assertNull(VenueNextIntegration.handleThirdPartyIntent(app, link))
        // the screen initialises the SDK again itself
        assertEquals("ORDER_HISTORY", open(flow("order")).page())
        assertTrue(VenueNextIntegration.initialized)
    }

    @Test
    fun buildIntentReachesEachFlowInTheStandIn() {
        // Each triple is flow type, query and expected page, with null where no page is shown.
        // Types and product or delivery values match regardless of case, as PRODUCT, Food and
        // Delivery show. An unknown delivery type, or a menu flow without menuID, shows no page.
        val flows = listOf(
            Triple("product", "", "FNB"),
            Triple("product", "productType=food&deliveryType=pickup", "FNB: PICKUP"),
            Triple("product", "productType=Food&deliveryType=Delivery", "FNB: DELIVERY"),
            Triple("product", "deliveryType=curbside", null),
            Triple("product", "menuID=m1&deliveryType=pickup", "FNB: menu m1"),
            Triple("PRODUCT", "productType=merch", "MERCHANDISE"),
            Triple("product", "productType=merchandise&menuID=m2", "MERCHANDISE: menu m2"),
            Triple("product", "productType=experience", "EXPERIENCES"),
            Triple("product", "productType=experience&menuID=m3&eventID=e9", "EXPERIENCES: menu m3 event e9"),
            Triple("order", "", "ORDER_HISTORY"),
            Triple("menu", "menuID=m4", "FNB: menu m4"),
            Triple("menu", "", null)
        )
        // The message is type?query, so a failing row names itself; for example,
        // product?deliveryType=curbside.
        for ((type, query, page) in flows) assertEquals("$type?$query", page, open(flow(type, query)).page())

        // %20 in the title parameter is decoded, so the activity's title reads Order ahead.
        assertEquals("Order ahead", open(flow("order", "title=Order%20ahead")).title)
        open(flow("vn_version"))
        // vn_version shows a toast instead of a page.
        assertEquals("Venue Next Version: 1.0", ShadowToast.getTextOfLatestToast())
        // a login link that needs no sign-in opens its page directly
        val login = open(flow("login", "url=https://example.com/offers"))
        // The page is started as an activity whose data is the url parameter.
        assertEquals("https://example.com/offers", shadowOf(login).nextStartedActivity.dataString)
    }

    @Test
    fun walletSignsInToTheAppAndGivesVenueNextTheFlashSeatsIdOfTheAxsProfile() {
        // Waits for the SDK config so the CacheManager is in Koin before the profile is stored in
        // it.
        awaitConfig { true }
        // The profile links two Flash Seats users. The first in the list, 50011, is the id the
        // wallet is expected to use below.
        GlobalContext.get().get<CacheManager>().userProfile = AXSUserProfile(
            "1001", "Jordan", AXSAccessToken("tok-1001-jordan"),
            linkedFlashUsers = listOf(AXSFlashUser(50011, "Jordan", "1", AXSRegionData.US), AXSFlashUser(50012, "Jordan", "2", AXSRegionData.UK))
        )
        // segment=AXS with loginProvider=belravel, before any app user has signed in, starts the
        // app's landing screen for a result with request code 10.
        val wallet = open(flow("wallet", "segment=AXS&featureID=vn-wallet&loginProvider=belravel"))
        val landing = shadowOf(wallet).nextStartedActivityForResult
        assertEquals(BelravelLandingActivity::class.java.name, landing.intent.component!!.className)
        assertEquals(10, landing.requestCode)

        val signIn = Robolectric.buildActivity(BelravelLandingActivity::class.java, landing.intent).setup().get()
        // The featureID from the link becomes the landing screen's title.
        assertEquals("vn-wallet", signIn.title)
        val error = signIn.findViewById<TextView>(R.id.sso_error)
        // The first password must be refused with the wrong-credentials text, and the second must
        // finish the screen. The error is cleared after each pass so the next wait cannot end on
        // the old text.
        for (password in listOf("wrong", "Courtside-24")) {
            signIn.findViewById<EditText>(R.id.sso_email).setText("jordan.avery@example.com")
            signIn.findViewById<EditText>(R.id.sso_password).setText(password)
            signIn.findViewById<Button>(R.id.sso_sign_in).performClick()
            // The wait ends on either outcome. The check below tells them apart by whether the
            // screen is finishing.
            idleUntil("sign-in with $password") { error.text.isNotEmpty() || signIn.isFinishing }
            if (!signIn.isFinishing) assertEquals(app.getString(R.string.sso_wrong_credentials), error.text.toString())
            error.text = ""
        }
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        assertTrue(BelravelAccountManager.isUserAuthenticated())

        // Handing RESULT_OK back to the wallet makes it show the page for the linked Flash Seats
        // id.
        shadowOf(wallet).receiveResult(landing.intent, Activity.RESULT_OK, null)
        idleUntil("wallet") { wallet.page() != null }
        assertEquals("WALLET: user 50011", wallet.page())
        // The VenueNext user joins that id with the app account's email and names, under provider
        // belravel.
        assertEquals(User("50011", "jordan.avery@example.com", "Jordan", "Avery", null, "belravel", null), VenueNextWeb.getCurrentUser())

        // signed out of the AXS SDK: the wallet opens with no Flash Seats id
        GlobalContext.get().get<CacheManager>().userProfile = null
        val unlinked = open(flow("wallet", "segment=AXS&featureID=vn-wallet&loginProvider=belravel"))
        idleUntil("wallet without a profile") { unlinked.page() != null }
        // With the cached profile gone, the user's id reads as an empty string instead of a linked
        // id.
        assertEquals("", VenueNextWeb.getCurrentUser()!!.id)
    }

    @Test
    fun linkedProfileGivesTheVenueNextUserTheSegmentsIdAndUnlinkedLogsOut() {
        val users = mutableListOf<Any>()
        // The context handed to the integration also implements its listener, so every user and
        // login intent the integration emits is collected, in order, in users.
        VenueNextIntegration.setContext(MutableContextWrapper(object : ContextWrapper(app), VenueNextIntegration.VNIntegrationListener {
            override fun newVNUserAvailable(user: User) { users.add(user) }
            override fun newYCLoginIntentAvailable(intent: Intent) { users.add(intent) }
        }))
        VenueNextIntegration.setLoginProvider("belravel")
        // Each await blocks until the observable emits once, so the sign-in completes before any
        // segment profile is requested.
        await { done -> BelravelAccountManager.signIn("jordan.avery@example.com", "Courtside-24").subscribe { done() } }
        // AXS and ticketmaster_archtics give the ids 50011 and tm-70021. Each adds one User to
        // users, ahead of the login intent passed in below.
        for (segment in listOf("AXS", "ticketmaster_archtics")) {
            await { done -> BelravelAccountManager.getProfileSegmentObservable(segment).subscribe { done() } }
        }
        val login = Intent("login")
        // The intent reaches the listener as the same object, which is why it ends the expected
        // list.
        VenueNextIntegration.handleYCLoginIntent(login)
        assertEquals(listOf(
            User("50011", "jordan.avery@example.com", "Jordan", "Avery", provider = "belravel"),
            User("tm-70021", "jordan.avery@example.com", "Jordan", "Avery", provider = "belravel"),
            login
        ), users)

        val screen = open(flow("order"))
        // The open screen becomes the integration's context, so the unlinked segment below can
        // close it.
        VenueNextIntegration.setContext(MutableContextWrapper(screen))
        VenueNextWeb.setUser(User("50011"))
        // SEATGEEK gives no linked id. The integration then logs the VenueNext user out and
        // finishes the screen.
        await { done -> BelravelAccountManager.getProfileSegmentObservable("SEATGEEK").subscribe { done() } }
        assertNull(VenueNextWeb.getCurrentUser())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun walletWithoutSegmentSignsInThroughPresence() {
        val presence = PresenceSDK.getPresenceSDK(app)
        presence.completeLogin(null)
        val wallet = open(flow("wallet", "brandingColor=%23112233&teamDisplayName=Belravel"))
        // A wallet link without a segment starts the Presence launcher for a result, again with
        // request code 10.
        val login = shadowOf(wallet).nextStartedActivityForResult
        assertEquals(TicketMasterPresLauncherActivity::class.java.name, login.intent.component!!.className)
        assertEquals(10, login.requestCode)
        val launcher = Robolectric.buildActivity(TicketMasterPresLauncherActivity::class.java, login.intent).setup().get()
        // %23112233 decodes to #112233, which reaches the launcher as an int colour extra.
        assertEquals(Color.parseColor("#112233"), login.intent.getIntExtra(TicketMasterPresLauncherActivity.EXTRA_BRANDING_COLOR, 0))
        // teamName comes from teamDisplayName in the link, alongside the fixed host, key and
        // version entries.
        assertEquals(mapOf("showTicketsScreen" to "false", "useNewAccountManager" to "true", "teamName" to "Belravel",
            "hostKey" to "belravel-tm-host", "expAPIKey" to "belravel-tm-exp", "expAPIVersion" to "toad"), presence.config)
        // Completing with a member finishes the launcher with RESULT_OK. Once the wallet gets that
        // result, it shows the member's id under provider axs.
        presence.completeLogin(PresenceSDK.Member("tm-9", "pat.lee@example.com", "Pat", "Lee"))
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).resultCode)
        shadowOf(wallet).receiveResult(login.intent, Activity.RESULT_OK, null)
        assertEquals("WALLET: user tm-9", wallet.page())
        assertEquals("axs", VenueNextWeb.getCurrentUser()!!.provider)

        // logged in already: a login link sets the user and opens its page without the Presence login
        VenueNextWeb.logUserOut()
        // logUserOut cleared the VenueNext user, yet the link sets tm-9 again from the Presence
        // member still logged in.
        val linked = open(flow("login", "loginRequired=true&url=https://example.com/offers"))
        assertEquals("https://example.com/offers", shadowOf(linked).nextStartedActivity.dataString)
        assertEquals("tm-9", VenueNextWeb.getCurrentUser()!!.id)

        // a cancelled login closes the screen; without a branding colour the team's is used
        presence.completeLogin(null)
        val again = open(flow("wallet"))
        val login2 = shadowOf(again).nextStartedActivityForResult
        // With no brandingColor in the link, the extra falls back to the team_primary colour
        // resource.
        assertEquals(ContextCompat.getColor(app, R.color.team_primary), login2.intent.getIntExtra(TicketMasterPresLauncherActivity.EXTRA_BRANDING_COLOR, 0))
        val launcher2 = Robolectric.buildActivity(TicketMasterPresLauncherActivity::class.java, login2.intent).setup().get()
        presence.completeLogin(null)
        // A null completion cancels the launcher, and handing RESULT_CANCELED back finishes the
        // wallet screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(launcher2).resultCode)
        shadowOf(again).receiveResult(login2.intent, Activity.RESULT_CANCELED, null)
        assertTrue(again.isFinishing)
    }

    @Test
    fun signOutsClearTheVenueNextUser() {
        open(flow("order"))
        VenueNextWeb.setUser(User("tm-9"))
        // A Ticketmaster sign-out resets the VenueNext user to one with an empty id.
        RxBus.getInstance().post(TicketMasterLogOutEvent())
        assertEquals(User(""), VenueNextWeb.getCurrentUser())

        VenueNextWeb.setUser(User("50011"))
        // UserSSOEvent(true) leaves the user unchanged. Only the account manager's signOut resets
        // it.
        RxBus.getInstance().post(UserSSOEvent(true))
        assertEquals(User("50011"), VenueNextWeb.getCurrentUser())
        BelravelAccountManager.signOut()
        assertEquals(User(""), VenueNextWeb.getCurrentUser())

        // a closed screen no longer hears VenueNext's close
        val closed = Robolectric.buildActivity(VenueNextActivity::class.java, flow("order")).setup().destroy().get()
        val screen = open(flow("order"))
        // A click on the page view triggers VenueNext's close for this screen.
        screen.pageView()!!.performClick()
        assertTrue(screen.isFinishing)
        assertFalse(closed.isFinishing)
    }
}
