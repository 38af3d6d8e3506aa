/*
 * Drives the Your Tickets screen under Robolectric as user 1001, who is signed in before each test
 * once a configuration has loaded. Each test builds the activity with open() and reaches the nav
 * host's current fragment and its list rows through small Activity extensions. It waits on a
 * condition with idleUntil before each assertion. Menu actions call the fragment's
 * onOptionsItemSelected directly with a RoboMenuItem. The global SDK configuration and the
 * Koin-held cache are shared state, so the later tests sign in again, reinitialise the SDK and
 * restart a stopped server in a finally block.
 */
package com.belrelia.sdk.ui.content.tickets

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.MenuInflater
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ServerTest
import com.belravel.click
import com.belravel.destination
import com.belravel.navController
import com.belravel.screen
import com.belravel.type
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.AXSUI
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.account.AXSAccountNotification
import com.belrelia.sdk.ui.content.account.AXSMyAccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog

/** Your Tickets through its activity, against the replacement server's orders of user 1001. */
@RunWith(RobolectricTestRunner::class)
class YourTicketsTest : ServerTest() {

    /**
     * Kept so the dashboard check can compare against its dashboard options, and so the SDK can be
     * rebuilt from its client id and secret.
     */
    private lateinit var config: AXSSDK.Config
    /**
     * A getter, so each read asks the global Koin context for the CacheManager at that moment
     * instead of holding one instance.
     */
    private val cache get() = GlobalContext.get().get<CacheManager>()

    @Before
    fun signIn() {
        config = awaitConfig { true }
        // The last name matters: the dashboard later expects first and last name joined by a
        // space.
        signIn(AXSUserProfile("1001", "Jordan", AXSAccessToken("tok-1001-jordan"), email = "jordan.avery@example.com", lastName = "Avery"))
    }

    /**
     * setup() takes the activity through create, start and resume, so the navigation graph and its
     * first fragment exist when this returns.
     */
    private fun open(): ActivityController<AXSYourTicketsActivity> = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup()

    /**
     * The cast ties these extensions to the Your Tickets activity; the nav host is whatever
     * fragment is registered as primary navigation fragment.
     */
    private val Activity.host get() = (this as AXSYourTicketsActivity).supportFragmentManager.primaryNavigationFragment as NavHostFragment
    /**
     * first() returns whichever fragment the host shows now and throws if none is attached.
     */
    private val Activity.fragment get() = host.childFragmentManager.fragments.first()
    /**
     * Before the list is inflated, findViewById gives null and a new empty RecyclerView is
     * returned instead, so childCount is 0 and wait conditions stay false rather than throwing.
     */
    private fun Activity.list(): RecyclerView = findViewById(R.id.axsYourTicketsList) ?: RecyclerView(this)
    /**
     * Only laid-out rows count as children, so this yields the visible titles in display order.
     * For example, it yields three titles for user 1001.
     */
    private fun Activity.titles() = (0 until list().childCount).map { list().getChildAt(it).findViewById<TextView>(R.id.axsEventInfoTitle).text.toString() }
    /**
     * The cast fails if the top fragment is not the tickets list, so call it only while that
     * screen is current.
     */
    private fun Activity.select(id: Int) = (fragment as YourTicketsFragment).onOptionsItemSelected(RoboMenuItem(id))

    @Test
    fun listsTheUsersOrdersAndRoutesTheirClicks() {
        val activity = open().get()
        idleUntil { activity.list().childCount >= 3 }
        // The server's three orders for this user appear in exactly this order.
        assertEquals(listOf("Season Opener Gala", "Harbor Hawks vs River Rams", "Valley Comets vs Harbor Hawks"), activity.titles())
        val row = activity.list().getChildAt(1)
        assertTrue(row.findViewById<TextView>(R.id.axsEventInfoDate).text.isNotBlank())
        // The second row's status reports its ticket count rather than a date or state.
        assertEquals("2 tickets", row.findViewById<TextView>(R.id.axsOrderItemStatus).text.toString())

        // Different orders route to different screens: the second opens mobile ID, the third opens
        // transfer details.
        row.performClick()
        idleUntil { activity.destination == R.id.axs_mobile_id }
        activity.navController.popBackStack()
        // After popping back, the three rows are awaited again before the third one is tapped.
        idleUntil { activity.list().childCount >= 3 }
        activity.list().getChildAt(2).performClick()
        idleUntil { activity.destination == R.id.axs_transfer_details }
        // The transfer screen gets the recipient's email as a navigation argument.
        assertEquals("ann@example.com", activity.navController.currentBackStackEntry!!.arguments!!.getString("recipientEmail"))
    }

    @Test
    fun menuOpensTheDashboardOrTheLegalPagesAndSignsOut() {
        // Each call builds a fresh RoboMenu and lets the fragment fill it, so the items reflect
        // the configuration in force at that moment.
        fun menuOf(activity: Activity) = RoboMenu(activity).also { activity.fragment.onCreateOptionsMenu(it, MenuInflater(activity)) }
        var activity = open().get()
        idleUntil { activity.list().childCount >= 3 }
        // With the awaited configuration only the dashboard item is inflated. menuOf runs once for
        // the size and again for each item.
        assertEquals(listOf(R.id.axs_menu_your_tickets_fa_dashboard), (0 until menuOf(activity).size()).map { menuOf(activity).getItem(it).itemId })
        activity.select(R.id.axs_menu_your_tickets_fa_dashboard)
        // The wait covers both the destination and three bound option rows, because the next lines
        // read exactly three.
        idleUntil { activity.destination == R.id.axs_fa_dashboard && activity.findViewById<RecyclerView>(R.id.axsFADashboardOptions)?.childCount == 3 }
        val options = activity.findViewById<RecyclerView>(R.id.axsFADashboardOptions)
        assertEquals(config.dashboardConfig!!.options.map { it.title },
            (0 until 3).map { options.getChildAt(it).findViewById<TextView>(R.id.axsMyAccountOptionTitle).text.toString() })
        assertEquals("Jordan Avery", activity.findViewById<TextView>(R.id.axsFADashboardUserName).text.toString())
        activity.findViewById<android.view.View>(R.id.axsFADashboardLogout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Logging out from the dashboard finishes the activity once the main looper has run its
        // queued work.
        assertTrue(activity.isFinishing)
        signIn()

        // Reinitialising with a configuration built only from client id and secret brings the menu
        // to five items instead of one.
        AXSSDK.init(activity.applicationContext, AXSSDK.Config.Builder(config.clientId, config.clientSecret).build()).plugin(AXSUI)
        activity = open().get()
        idleUntil { activity.list().childCount >= 3 }
        assertEquals(5, menuOf(activity).size())
        activity.select(R.id.axs_menu_your_tickets_terms_conditions)
        idleUntil { activity.destination == R.id.axs_web_page }
        // Only checks that the terms URL is absolute http or https, not its exact value.
        assertTrue(activity.navController.currentBackStackEntry!!.arguments!!.getString("url")!!.startsWith("http"))
        activity.navController.popBackStack()
        idleUntil { activity.destination == R.id.axs_your_tickets_fragment }
        activity.select(R.id.axs_menu_your_tickets_patent)
        // The patent item passes the US region's patents URL as the page argument.
        assertEquals(AXSRegionData.US.patentsUrl, activity.navController.currentBackStackEntry!!.arguments!!.getString("url"))
        activity.navController.popBackStack()

        activity.select(R.id.axs_menu_your_tickets_sign_out)
        // Sign out asks for confirmation; the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // nextStartedActivity removes the intent from the queue, so it is read once and reused
        // when building My Account.
        val myAccount = shadowOf(activity).nextStartedActivity
        assertEquals(AXSMyAccountActivity::class.java.name, myAccount.component!!.className)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The caller is told of the sign-out through RESULT_OK plus the RES_SIGNED_OUT extra, and
        // the SDK user is no longer authorised.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(AXSYourTicketsActivity.RES_SIGNED_OUT, false))
        assertEquals(false, AXSSDK.getUser().profile.isAuthorized())
        // My Account opens on the account details, empty with no Facebook button now that nobody is signed in
        val accountScreen = Robolectric.buildActivity(AXSMyAccountActivity::class.java, myAccount).setup()
        val account = accountScreen.get()
        assertEquals("", account.findViewById<TextView>(R.id.axsAccountInfoEmail).text.toString())
        assertEquals(android.view.View.GONE, account.findViewById<android.view.View>(R.id.axsAccountInfoFacebookBtn).visibility)
        // with no account, a changed zip code has nothing to save, and Sign out needs no confirmation
        account.type(R.id.axsAccountInfoZipCode, "90210")
        assertTrue(account.click(R.id.axsAccountInfoSaveBtn))
        accountScreen.screen()!!.onOptionsItemSelected(RoboMenuItem(R.id.axs_menu_account_info_sign_out))
        // The account screen's sign-out ends with the LoggedOut notification as a navigation
        // argument.
        idleUntil { account.navController.currentBackStackEntry?.arguments?.get("notification") == AXSAccountNotification.LoggedOut }

        signIn()
        activity = open().get()
        activity.select(R.id.axs_menu_your_tickets_delete_account)
        // Delete account also confirms through a dialog before anything starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // generateSequence drains every queued started intent until nextStartedActivity returns
        // null, since other activities may start before the browser view intent.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.any { it.action == Intent.ACTION_VIEW && it.dataString == activity.getString(R.string.axs_url_delete_account) })
    }

    @Test
    fun showsTheCachedHistoryWhenTheServerIsDownAndAsksForSignInWithoutAUser() {
        // This first load runs with the server up, so the load after stopping it can only show
        // orders kept from before.
        var activity = open().get()
        idleUntil { activity.list().childCount >= 3 }
        stopServer()
        try {
            activity = open().get()
            // The wait also requires the progress indicator to be hidden, so the three rows are
            // the settled state and not an interim one.
            idleUntil { activity.list().childCount >= 3 && !activity.findViewById<android.view.View>(R.id.axsYourTicketsProgress).isShown }
            assertEquals(3, activity.titles().size)

            // With the cached history cleared and the server down, the empty view shows the
            // load-error text.
            cache.orderHistory = null
            activity = open().get()
            idleUntil { activity.findViewById<android.view.View>(R.id.axsYourTicketsEmpty).isShown }
            assertEquals(activity.getString(R.string.axs_your_tickets_load_error), activity.findViewById<TextView>(R.id.axsYourTicketsEmptyText).text.toString())
        } finally {
            // Restarted in finally so the rest of this test has a server even if an assertion
            // above fails.
            startServer()
        }

        // A profile that is present but carries a token other than user 1001's keeps the screen on
        // the list and ends in the empty view.
        cache.userProfile = AXSUserProfile("1001", "Jordan", AXSAccessToken("wrong-token"))
        activity = open().get()
        idleUntil { activity.findViewById<android.view.View>(R.id.axsYourTicketsEmpty).isShown }

        // With no cached profile at all, the screen routes to the auth fragment instead.
        cache.userProfile = null
        activity = open().get()
        idleUntil { activity.destination == R.id.axs_auth_fragment }
    }
}
