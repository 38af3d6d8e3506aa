/*
 * Hosts the VenueNext web SDK screens inside a menu activity. onCreate reads launch options from
 * intent extras, usually built by buildIntent from a YCUrl's query parameters, and fills missing
 * ticketing and login settings from string resources. It then makes sure the SDK is initialized
 * and either hands a deep-link Uri to the SDK or opens one flow chosen by the experience type.
 * Flows that need a signed-in user first set a VenueNextWeb User, built from the app's SSO profile
 * segment or from Ticketmaster Presence data cached in shared preferences. When nobody is signed
 * in, a login activity is started for a result and onActivityResult resumes the same path, with
 * the request code recording whether the wallet or the configured url opens afterwards. Logout
 * events from the bus and the SDK's finish callback are observed from onCreate until onDestroy.
 */
package com.belravel.nba.mobile.venuenext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSUserProfile
import com.ticketmaster.presencesdk.PresenceSDK
import com.venuenext.vnwebsdk.VNNavigationController
import com.venuenext.vnwebsdk.VenueNextWeb
import com.venuenext.vnwebsdk.models.User
import com.venuenext.vnwebsdk.protocol.VNNavigationControllerInterface
import com.venuenext.vnwebsdk.types.ProductType
import com.venuenext.vnwebsdk.types.ServiceType
import com.venuenext.vnwebsdk.types.VNWebPageType
import com.belravel.common.android.bus.events.TicketMasterLogOutEvent
import com.belravel.common.android.model.AXSFlashSeatsInfo
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity
import com.belravel.integrations.ticketmaster.YCTMPresenceLoginAPIInitializer
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.android.integrations.venuenext.VenueNextIntegration
import com.belravel.android.integrations.venuenext.VenueNextIntegration.VenueNextExperienceType
import com.belravel.nba.mobileapp.R

import kotlin.jvm.JvmStatic

import rx.functions.Action0
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Also implements VNNavigationControllerInterface, so the SDK can call back into this activity
 * once it is registered with VNNavigationController.
 */
class VenueNextActivity : YinzMenuActivity(), VNNavigationControllerInterface {

    private val TAG = "VenueNext"

    // Basic variables

    private var hostKey: String = ""
    private var teamName: String = ""
    private var expAPIKey: String = ""
    private var expAPIVersion: String = "toad"
    private var newAccMgr: String = "true"
    private var brandingColor: String = ""
    private var featureID: String = ""
    private var menuID: String = ""
    private var segment: String = ""
    private var title: String = ""
    private var accessToken: String = ""
    /**
     * Always ends up as one of the three ProductType values, because onCreate maps every non-blank
     * extra through a when with a FOOD fallback.
     */
    private var productType: String = ProductType.FOOD.value
    private var deliveryType: String = "none"
    private var loginProvider: String = "axs"
    private var loginRequired: Boolean = false
    /**
     * The two request codes mark what follows a successful login: 10 opens the wallet, 11 opens
     * the deep-link url if one was given.
     */
    private val VN_LOGIN_REQUEST_CODE = 10
    private val VN_LOGIN_YCURL_REQUEST_CODDE = 11
    /**
     * Stays null when the extra is absent or empty; it is passed as is to showExperienceMenu.
     */
    private var eventID: String? = null
    private var url: String = ""
    /**
     * The view VenueNextWeb.handleDeepLink renders into, so it must be assigned before
     * navigateAfterInitialization runs.
     */
    private lateinit var rootView: View
    private var includeAccessToken: Boolean = false
    /**
     * Holds the RxBus logout subscriptions so onDestroy can drop them together.
     */
    private val busSubscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.venue_next_activity)

        // Assigned straight after setContentView, because a deep link handled later in this method
        // needs it.
        rootView = findViewById(R.id.venue_next_fragment)

        // Venue Next menu id
        intent.getStringExtra(EXTRA_VN_MENU_ID)?.let {
            // Blank strings are ignored here and below, so a query parameter present but empty in
            // the deep link leaves the field default in place.
            if (it.isNotBlank()) {
                menuID = it
            }
        }

        // Venue Next auth feature ID
        intent.getStringExtra(EXTRA_VN_AUTH_FEATURE_ID)?.let {
            if (it.isNotBlank()) {
                featureID =  it
            }
        }

        // Venue Next profile segment
        intent.getStringExtra(EXTRA_VN_PROFILE_SEGMENT)?.let {
            if (it.isNotBlank()) {
                segment = it
            }
        }

        // Venue Next page title
        intent.getStringExtra(EXTRA_VN_TITLE)?.let {
            if (it.isNotBlank()) {
                title = it
            }
        }

        if (intent.hasExtra(EXTRA_INCLUDE_ACCESS_TOKEN)) {
            includeAccessToken = intent.getBooleanExtra(EXTRA_INCLUDE_ACCESS_TOKEN, false)
        }

        // Venue Next TM host key
        val hostKeyExtra = intent.getStringExtra(EXTRA_VN_TM_HOST_KEY)
        // Host key, team name and exp API key fall back to resource strings when the extra is null
        // or empty, so the Presence login builder never receives an empty value from a missing
        // extra.
        if (!hostKeyExtra.isNullOrEmpty()) {
            hostKey = hostKeyExtra
        } else {
            hostKey = resources.getString(R.string.vn_tm_host_key)
        }

        // Venue Next TM team name
        val teamNameExtra = intent.getStringExtra(EXTRA_VN_TM_TEAM_NAME)
        if (!teamNameExtra.isNullOrEmpty()) {
            teamName = teamNameExtra
        } else {
            teamName = resources.getString(R.string.vn_team_instance_name)
        }

        // Venue Next TM new account manager
        intent.getStringExtra(EXTRA_VN_TM_NEW_ACC_MGR)?.let {
            if (it.isNotEmpty()) {
                newAccMgr = it
            }
        }

        // Venue Next TM exp API key
        val expAPIKeyExtra = intent.getStringExtra(EXTRA_VN_TM_EXP_API_KEY)
        if (!expAPIKeyExtra.isNullOrEmpty()) {
            expAPIKey = expAPIKeyExtra
        } else {
            expAPIKey = resources.getString(R.string.vn_tm_exp_key)
        }

        // Venue Next TM exp API version
        intent.getStringExtra(EXTRA_VN_TM_EXP_API_VERSION)?.let {
            if (it.isNotEmpty()) {
                expAPIVersion = it
            }
        }

        // Venue Next TM branding color
        intent.getStringExtra(EXTRA_VN_TM_BRANDING_COLOR)?.let {
            if (it.isNotEmpty()) {
                brandingColor = it
            }
        }

        // Segment and feature ID default to resources only after all extras are read; as a result,
        // the non-SSO checks in launchLogInFlow and launchWalletFlow can only pass when these
        // resource strings are also empty.
        if (segment.isBlank()) {
            segment = resources.getString(R.string.vn_profile_segment)
        }

        if (featureID.isBlank()) {
            featureID = resources.getString(R.string.vn_login_feature_ID)
        }

        DLog.v(TAG, "Login feature ID: " + featureID + " Segment: " + segment)

        // Venue Next F&B delivery type
        intent.getStringExtra(EXTRA_VN_DELIVERY_TYPE)?.let {
            if (it.isNotEmpty()) {
                deliveryType = it
            }
        }

        // Venue Next event ID, used for the experience menu
        intent.getStringExtra(EXTRA_VN_EVENT_ID)?.let {
            if (it.isNotEmpty()) {
                eventID = it
            }
        }

        // Venue Next login provider
        intent.getStringExtra(EXTRA_VN_LOGIN_PROVIDER)?.let {
            if (it.isNotEmpty()) {
                loginProvider = it
            }
        }

        intent.getStringExtra(EXTRA_VN_URL)?.let {
            if (it.isNotEmpty()) {
                url = it
            }
        }

        // check if login is required for accessing VN deep link Log in flow
        if (intent.hasExtra(EXTRA_VN_LOGIN_REQUIRED_BOOLEAN)) {
            loginRequired = intent.getBooleanExtra(EXTRA_VN_LOGIN_REQUIRED_BOOLEAN, false)
        }

        // Venue Next experience type
        var venueNextExperienceType: VenueNextExperienceType = VenueNextExperienceType.PRODUCT
        intent.getStringExtra(EXTRA_VN_EXPERIENCE_TYPE)?.let {
            if (it.isNotBlank()) {
                // The name must match a constant after upper-casing, e.g. "wallet" becomes WALLET;
                // without the extra the activity opens the PRODUCT flow.
                venueNextExperienceType = VenueNextExperienceType.valueOf(it.uppercase())
            }
        }

        // Venue Next product type
        intent.getStringExtra(EXTRA_VN_PRODUCT_TYPE)?.let { s ->
            if (s.isNotBlank()) {
                // Matching is case-insensitive and accepts two spellings for merchandise; for
                // example "Merch" becomes "merch" and maps to MERCHANDISE, while an unknown value
                // such as "drinks" falls back to FOOD.
                productType = when (s.lowercase()) {
                    "experience" -> ProductType.EXPERIENCE.value
                    "food" -> ProductType.FOOD.value
                    "merchandise" -> ProductType.MERCHANDISE.value
                    "merch" -> ProductType.MERCHANDISE.value
                    else -> ProductType.FOOD.value // default to food
                }
            }
        }

        //add reinitialize just in case
        if (!VenueNextIntegration.initialized) {
            // Initialization is retried here because every navigation call below returns early or
            // depends on the SDK being ready.
            DLog.v(TAG, "Reinitialize SDK")
            VenueNextIntegration.initVenueNext(this)
        }

        if(VenueNextIntegration.initialized){
            DLog.v(TAG, "Configure Analytics")
            // Analytics is configured only when initialization succeeded, so a failed init skips
            // both this and navigation.
            VenueNextWeb.configureAnalytics(VenueNextAnalyticsInterface())
        }

        //Launch individual VN Flows
        navigateAfterInitialization(venueNextExperienceType)

        // Listen for finish signal from VN
        VNNavigationController.addNavigationListener(this)

        // Listen for login logout status and clear VN User from SDK directly
        busSubscriptions.add(RxBus.getInstance().register(UserSSOEvent::class.java, Action1 { t ->
            if (!t.loggedIn) {
                // Any logout, whether from SSO or from Ticketmaster, replaces the SDK user so the
                // next fetch builds a fresh User.
                logOutFromVN()
            }
        }))
        busSubscriptions.add(RxBus.getInstance().register(TicketMasterLogOutEvent::class.java, Action1 { t ->
            logOutFromVN()
        }))
    }

    override fun onDestroy() {
        // Removing the listener and clearing the bus subscriptions before super.onDestroy keeps
        // the SDK and the bus from calling back into a destroyed activity.
        VNNavigationController.removeNavigationListener(this)
        busSubscriptions.clear()
        super.onDestroy()
    }

    // handle a deep link intent if there is one,
    // otherwise launch the requested VN flow after initialization
    private fun navigateAfterInitialization(venueNextExperienceType: VenueNextExperienceType) {

        // Returns without showing anything if the SDK is still uninitialized after the retry in
        // onCreate.
        if (!VenueNextIntegration.initialized) {
            return
        }

        try {

            // A Uri under VN_INTENT takes precedence: when present, the experience type is ignored
            // and only the deep link is handled.
            if (intent.hasExtra(VN_INTENT)) {
                DLog.v(TAG, "Handle intent " + intent.getParcelableExtra<Uri>(VN_INTENT))
                handleIntent(intent.getParcelableExtra(VN_INTENT))
            } else {
                DLog.v(TAG, "No intent, launch flows")

                // Each experience type maps to one launcher; any constant not listed here does
                // nothing.
                when (venueNextExperienceType) {
                    VenueNextExperienceType.PRODUCT -> {
                        launchProductFlow()
                        DLog.v(TAG, "launch product flow")
                    }
                    VenueNextExperienceType.WALLET -> {
                        launchWalletFlow()
                        DLog.v(TAG, "launch wallet flow")
                    }
                    VenueNextExperienceType.ORDER -> {
                        launchOrderHistoryFlow()
                        DLog.v(TAG, "launch order history flow")
                    }
                    VenueNextExperienceType.MENU -> {
                        launchMenuFlow()
                        DLog.v(TAG, "launch menu flow")
                    }
                    VenueNextExperienceType.LOGIN -> {
                        launchLogInFlow()
                        DLog.v(TAG, "launch Login flow")
                    }
                    VenueNextExperienceType.VN_VERSION -> {
                        toastVNVersion()
                        DLog.v(TAG, "Toast VN version")
                    }
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            // Errors from launching a flow are logged and swallowed, so the activity stays open
            // with whatever it already shows.
            Log.e(TAG, "Configuration error", e)
        }
    }

    private fun launchProductFlow() {
        try {
            // Exactly one branch matches because onCreate restricts productType to these three
            // values.
            if (productType == ProductType.MERCHANDISE.value) {
                launchMerchandiseFlow()
            } else if (productType == ProductType.FOOD.value) {
                launchFNBFlow()
            } else if (productType == ProductType.EXPERIENCE.value){
                launchExperienceFlow()
            }

            DLog.v(TAG, "Successfully launching VN product flow: " + productType)
        } catch (e: Exception) {
            DLog.v(TAG, "Error launching VN product flow $productType")
            e.printStackTrace()
        }
    }

    private fun launchMerchandiseFlow() {
        // A non-blank menu ID opens that specific merchandise menu; otherwise the general
        // merchandise screen is shown.
        if (menuID.isNotBlank()){
            VNNavigationController.showMerchandiseMenu(menuID, this)
        } else {
            VNNavigationController.showMerchandise(this)
        }
    }

    private fun launchFNBFlow() {
        if (menuID.isNotBlank()) {
            VNNavigationController.showFnBMenu(menuID, this)
        } else {
            // Without a menu ID, deliveryType picks the service, case-insensitively: "Pickup"
            // opens PICKUP and the default "none" opens the plain FnB screen; any other value
            // matches no branch and nothing is shown.
            when (deliveryType.lowercase()) {
                "pickup" -> VNNavigationController.showFnB(ServiceType.PICKUP, this)
                "delivery" -> VNNavigationController.showFnB(ServiceType.DELIVERY, this)
                "none" -> VNNavigationController.showFnB(this)
            }
        }

    }

    private fun launchExperienceFlow() {
        if (menuID.isNotBlank()) {
            // eventID can be null here when no event was supplied.
            VNNavigationController.showExperienceMenu(menuID, eventID, this)
        } else {
            VNNavigationController.showExperiences(this)
        }
    }

    private fun launchOrderHistoryFlow() {
        try {
            VNNavigationController.showOrderHistory(this)
            DLog.v(TAG, "Successfully launching VN order history flow")
        } catch (e: Exception) {
            DLog.v(TAG, "Error launching VN order history flow")
            e.printStackTrace()
        }
    }

    private fun launchMenuFlow() {
        try {
            // The MENU type always opens the FnB menu and does nothing when no menu ID was given.
            if (menuID.length > 0) {
                VNNavigationController.showFnBMenu(menuID, this)
                DLog.v(TAG, "Successfully launching VN menu flow")
            }
        } catch (e: Exception) {
            DLog.v(TAG, "Error launching VN menu flow " + e)
        }
    }

    private fun toastVNVersion() {
        // Reads the version from a string resource, logs it and shows it in a long toast; no SDK
        // call is made.
        Log.v(TAG, "Venue Next version: " + getString(R.string.vn_app_version))
        Toast.makeText(
            this,
            "Venue Next Version: " + (getString(R.string.vn_app_version)),
            Toast.LENGTH_LONG
        ).show()
    }

    private fun launchLogInFlow() {
        // With loginRequired, a user is always obtained first, through SSO unless both feature ID
        // and segment are empty; without it, an already signed-in SSO user is still set before the
        // url opens, and an anonymous user goes straight to the url.
        if (loginRequired) {
            if (featureID.isEmpty() && segment.isEmpty()) {
                launchNonSSOFlow(false)
            } else {
                launchSSOFlow(false)
            }
        } else {
            if (BelravelAccountManager.isUserAuthenticated()) {
                fetchSSOProfile(false)
            } else {
                if (url.length > 0) {
                    launchDeepLink(url)
                }
            }
        }
    }

    private fun launchWalletFlow() {

        // Chooses the Presence login when neither an SSO feature ID nor a profile segment is
        // configured, otherwise the SSO login; both pass true so the wallet opens afterwards.
        if (featureID.isEmpty() && segment.isEmpty()) {
            launchNonSSOFlow(true)
        } else {
            launchSSOFlow(true)
        }
    }

    private fun launchSSOFlow(showWallet: Boolean) {
        // Starts login only when needed; an already authenticated user goes straight to the
        // profile fetch.
        if (!BelravelAccountManager.isUserAuthenticated()) {
            startLoginFlow(showWallet)
        } else {
            fetchSSOProfile(showWallet)
        }
    }

    private fun launchNonSSOFlow(showWallet: Boolean) {
        DLog.v(TAG, "Launch Presence workflow, featureID empty")

        // launch ticketmaster Presence SDK workflow
        val context: Context = this
        val presenceSDK = PresenceSDK.getPresenceSDK(context)
        //if there is no token, launch login flow, confirm login success & VN shows the wallet
        if (!presenceSDK.isLoggedIn()) {
            // The Presence login is configured from the fields resolved in onCreate before the
            // launcher activity starts, with the tickets screen turned off.
            YCTMPresenceLoginAPIInitializer.initialize(
                YCTMPresenceLoginAPIInitializer.Builder()
                    .showTicketsScreen("false")
                    .useNewAccountManager(newAccMgr)
                    .teamName(teamName)
                    .hostKey(hostKey)
                    .expAPIKey(expAPIKey)
                    .expAPIVersion(expAPIVersion)
            )

            val intent = Intent(context, TicketMasterPresLauncherActivity::class.java)
            if (!TextUtils.isEmpty(brandingColor)) {
                // An unparsable color string makes Color.parseColor throw; runCatching turns that
                // into the team_primary color, so the launcher always receives a color int.
                intent.putExtra(TicketMasterPresLauncherActivity.EXTRA_BRANDING_COLOR, runCatching { Color.parseColor(brandingColor) }
                    .getOrElse { ContextCompat.getColor(context, R.color.team_primary) })
            } else {
                intent.putExtra(
                    TicketMasterPresLauncherActivity.EXTRA_BRANDING_COLOR,
                    ContextCompat.getColor(context, R.color.team_primary)
                )
            }

            // The request code carries showWallet through the login round trip, because
            // onActivityResult cannot see this parameter.
            if(showWallet) {
                startActivityForResult(intent, VN_LOGIN_REQUEST_CODE)
            } else {
                startActivityForResult(intent, VN_LOGIN_YCURL_REQUEST_CODDE)

            }

        }
        //If there is valid presence user info, retrieve the unique Ticketing id to feed to VN
        else {
            // Presence already has a session, so the cached profile is read without showing login.
            fetchNonSSOProfile(showWallet)
        }
    }

    private fun fetchNonSSOProfile(showWallet: Boolean) {
        DLog.v(TAG, "Fetch ticketing profile from Presence")
        // get userInfo on presence login and set to VN
        var sharedPrefs = getSharedPreferences(TicketMasterPresLauncherActivity.PREFERENCES, MODE_PRIVATE)
        // Missing preference keys give empty strings, so User is always built with non-null text
        // even when nothing was cached.
        var ticketingID = sharedPrefs.getString("id", "") ?: ""
        var email = sharedPrefs.getString("email", "") ?: ""
        val fName = sharedPrefs.getString("fname", "") ?: ""
        val lName = sharedPrefs.getString("lname", "") ?: ""

        createUser(ticketingID, email, fName, lName, loginProvider, showWallet)
    }

    private fun createUser(
        _id: String,
        _email: String,
        _fName: String,
        _lName: String,
        _provider: String,
        showWallet: Boolean
    ) {
        // Builds the SDK user from the given ids and names; the remaining two constructor slots
        // are passed as null.
        val user = User(_id, _email, _fName, _lName, null, _provider, null)

        // setUser replaces whatever user the SDK held, including the placeholder set by
        // logOutFromVN.
        VenueNextWeb.setUser(user)
        Log.v(TAG, "VN setting the User: email:" +  VenueNextWeb.getCurrentUser()?.email)
        Log.v(TAG, "VN setting the User: id:" + VenueNextWeb.getCurrentUser()?.id)
        Log.v(TAG, "VN setting the User: provider:" + VenueNextWeb.getCurrentUser()?.provider)

        if(showWallet) {
            showWallet()
        } else {
            // When no wallet is wanted and no url was configured, the user is set and nothing else
            // opens.
            if (url.length > 0) {
                launchDeepLink(url)
            }
        }
    }

    private fun startLoginFlow(showWallet: Boolean) {
        DLog.v(TAG, "Start Login/SSO flow")

        // The landing page intent is built for the resolved feature ID; its result comes back
        // through onActivityResult under one of the two request codes.
        val landingPageIntent = BelravelAccountManager.initLandingPage(
            this,
            featureID,
            null, false
        )
        if(showWallet) {
            startActivityForResult(landingPageIntent, VN_LOGIN_REQUEST_CODE)

        } else {
            startActivityForResult(landingPageIntent, VN_LOGIN_YCURL_REQUEST_CODDE)

        }
    }

    //regardless of login or logout, remove vn user data in vn sdk because we will call setUser to create new User object each time for fetch function flow
    private fun logOutFromVN() {
        DLog.v(TAG,"Successfully logged out from VN to remove old user data")
        // A User built from an empty string replaces the current one instead of clearing it to
        // null.
        VenueNextWeb.setUser(User(""))
    }

    private fun fetchSSOProfile(showWallet: Boolean) {
        // Does nothing when segment is empty, so no user is set and no screen opens from this
        // path.
        if (segment.length > 0) {
            DLog.v(TAG, "Fetch SSO profile")
            BelravelAccountManager.getProfileSegmentObservable(segment)
                .subscribe(object : Action1<ProfileData?> {
                    override fun call(userProfile: ProfileData?) {
                        DLog.v(TAG, ("User Profile: " + userProfile + ".printToLog"))

                        // store SSO profile
                        BelravelAccountManager.updateStoredUserProfile(
                            this@VenueNextActivity,
                            userProfile
                        )

                        // For the "AXS" segment, compared case-insensitively, the ticketing ID
                        // comes from the linked Flash Seats member instead of the profile; with no
                        // match the ID becomes an empty string.
                        if(segment.equals("AXS", true)){
                            createUser(
                                obtainAXSFlashSeatsID()?.toString().orEmpty(),
                                userProfile!!.email,
                                userProfile.first,
                                userProfile.last,
                                loginProvider,
                                showWallet
                            )
                        } else {
                            createUser(
                                userProfile!!.ticketingID,
                                userProfile.email,
                                userProfile.first,
                                userProfile.last,
                                loginProvider,
                                showWallet
                            )
                        }
                    }
                }, object : Action1<Throwable?> {
                    override fun call(throwable: Throwable?) {
                        DLog.v(TAG, ("Error fetching user profile: " + throwable))
                        // A failed profile fetch closes the activity instead of showing a flow
                        // without a user.
                        finish()
                    }
                }, object : Action0 {
                    override fun call() {
                        DLog.v(TAG, ("Completed!"))
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Login success resumes the matching path: the SSO profile when both feature ID and
        // segment are set, otherwise the Presence cache; a cancel closes the activity and any
        // other result code is ignored.
        if(requestCode == VN_LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // create user to set in vn sdk
                if (featureID.isNotEmpty() && segment.isNotEmpty()) {
                    fetchSSOProfile(true)
                } else {
                    fetchNonSSOProfile(true)
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                DLog.v(TAG, "Login to access wallet")
                finish()
            }
        }  else if(requestCode == VN_LOGIN_YCURL_REQUEST_CODDE) {
            // Same handling as above, but with showWallet false so only the configured url opens
            // after login.
            if (resultCode == Activity.RESULT_OK) {
                // create user to set in vn sdk
                if (featureID.isNotEmpty() && segment.isNotEmpty()) {
                    fetchSSOProfile(false)
                } else {
                    fetchNonSSOProfile(false)
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                DLog.v(TAG, "VN Login onActivityResult (VN_LOGIN_YCURL_REQUEST_CODDE) - RESULT_CANCELED")
                finish()
            }
        }

    }

    private fun showWallet() {
        DLog.v(TAG, "Show wallet flow")
        VNNavigationController.showWallet(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * A null Uri, or one the SDK reports it cannot handle, is ignored without any message.
     */
    private fun handleIntent(uri: Uri?) {
        uri?.let {
            DLog.v(TAG, "Deeplink Uri: " + it)
            if (VenueNextWeb.canHandleDeepLink(it)) {
                VenueNextWeb.handleDeepLink(rootView, it, this)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //handle the Venue Next deeplink
        handleIntent(intent?.data ?: intent?.getParcelableExtra(VN_INTENT))
    }

    override fun populateTitlebar() {
        super.populateTitlebar()
        // Overrides the title only when a non-blank one was supplied, otherwise the title set by
        // super stays.
        if (title.isNotBlank()) {
            setTitle(title)
        }
    }

    override fun onResume() {

        // Ensures getIntent() is non-null and carries an extras bundle before super.onResume runs;
        // putting an empty Bundle creates one when none exists.
        if (getIntent() == null) {
            setIntent(Intent())
        }
        // make sure the intent carries an extras bundle
        intent.putExtras(intent.extras ?: Bundle())
        super.onResume()
    }

    override fun hideorshowTitlebar(): Boolean { return false }

    /**
     * Extra keys are private apart from VN_INTENT, so callers other than buildIntent can attach
     * only a deep-link Uri under that public key.
     */
    companion object {
        private const val EXTRA_VN_MENU_ID = "Venue Next menu id"
        private const val EXTRA_VN_AUTH_FEATURE_ID = "VenueNext auth lockout view feature ID"
        private const val EXTRA_VN_PROFILE_SEGMENT = "VenueNext profile segment"
        private const val EXTRA_VN_TITLE = "VenueNext Page Title"
        private const val EXTRA_VN_TM_HOST_KEY = "Venue Next TM host key"
        private const val EXTRA_VN_TM_TEAM_NAME = "Venue Next TM team name"
        private const val EXTRA_VN_TM_NEW_ACC_MGR = "Venue Next TM new account manager"
        private const val EXTRA_VN_TM_EXP_API_KEY = "Venue Next TM exp API key"
        private const val EXTRA_VN_TM_EXP_API_VERSION = "Venue Next TM exp API version"
        private const val EXTRA_VN_TM_BRANDING_COLOR = "Venue Next TM branding color"
        private const val EXTRA_VN_DELIVERY_TYPE = "Venue Next F&B delivery type"
        private const val EXTRA_VN_EVENT_ID = "Venue Next event id"
        private const val EXTRA_VN_LOGIN_PROVIDER = "Venue Next login provider"
        private const val EXTRA_VN_URL = "Venue Next deep link url"
        private const val EXTRA_VN_LOGIN_REQUIRED_BOOLEAN = "Venue Next log in require"
        private const val EXTRA_VN_PRODUCT_TYPE = "Venue Next product type"
        private const val EXTRA_VN_EXPERIENCE_TYPE = "Venue Next flow type"
        private const val EXTRA_INCLUDE_ACCESS_TOKEN = "VenueText include ticketing access token"
        const val VN_INTENT = "VenueNext Deeplink data"

        @JvmStatic
        fun buildIntent(ctx: Context, ycurl: YCUrl, type: String): Intent {
            val intent = Intent(ctx, VenueNextActivity::class.java)
            // Absent query parameters are put as null extras; onCreate's null and blank checks
            // then keep the field defaults.
            intent.putExtra(EXTRA_VN_PRODUCT_TYPE, ycurl.getQueryParameter("productType"))
            intent.putExtra(EXTRA_VN_EXPERIENCE_TYPE, type)
            intent.putExtra(EXTRA_VN_MENU_ID, ycurl.getQueryParameter("menuID"))
            intent.putExtra(EXTRA_VN_EVENT_ID, ycurl.getQueryParameter("eventID"))
            intent.putExtra(EXTRA_VN_AUTH_FEATURE_ID, ycurl.getQueryParameter("featureID"))
            intent.putExtra(EXTRA_VN_PROFILE_SEGMENT, ycurl.getQueryParameter("segment"))
            intent.putExtra(EXTRA_VN_TITLE, ycurl.getQueryParameter("title"))
            // String?.toBoolean() is true only for "true" in any case; for example "TRUE" gives
            // true, while "yes" or a missing parameter gives false.
            intent.putExtra(EXTRA_INCLUDE_ACCESS_TOKEN, ycurl.getQueryParameter("includeAccessToken").toBoolean())
            intent.putExtra(EXTRA_VN_TM_HOST_KEY, ycurl.getQueryParameter("hostKey"))
            intent.putExtra(EXTRA_VN_TM_TEAM_NAME, ycurl.getQueryParameter("teamDisplayName"))
            intent.putExtra(EXTRA_VN_TM_NEW_ACC_MGR, ycurl.getQueryParameter("newAccountManager"))
            intent.putExtra(EXTRA_VN_TM_EXP_API_KEY, ycurl.getQueryParameter("expAPIKey"))
            intent.putExtra(EXTRA_VN_TM_EXP_API_VERSION, ycurl.getQueryParameter("expAPIVersion"))
            intent.putExtra(EXTRA_VN_TM_BRANDING_COLOR, ycurl.getQueryParameter("brandingColor"))
            intent.putExtra(EXTRA_VN_DELIVERY_TYPE, ycurl.getQueryParameter("deliveryType"))

            // if omitted from the deep link, the activity keeps its default login provider
            if(ycurl.hasQueryParameter("loginProvider")){
                intent.putExtra(EXTRA_VN_LOGIN_PROVIDER, ycurl.getQueryParameter("loginProvider"))
            }

            intent.putExtra(EXTRA_VN_URL, ycurl.getQueryParameter("url"))
            // Parsed like includeAccessToken, so the key is always present and hasExtra in
            // onCreate is always true for intents built here.
            intent.putExtra(EXTRA_VN_LOGIN_REQUIRED_BOOLEAN, ycurl.getQueryParameter("loginRequired").toBoolean())

            return intent
        }
    }

    override fun vnFinish() {
        DLog.v(TAG, "VN finish callback")
        // The SDK's parameterless finish callback closes this activity; the two callbacks below
        // take no action.
        finish()
    }

    override fun vnFinish(pageType: VNWebPageType, originClass: String) {
    }

    override fun vnDidDismissWebView(pageType: VNWebPageType) {
    }

    private fun obtainAXSFlashSeatsID(): Long? {
        var axsFlashSeatsObj: AXSFlashSeatsInfo? = null
        val profile: AXSUserProfile? = AXSSDK.getUser().profile.userProfile
        // All linked users are scanned without stopping, so when several have region "1" the last
        // match wins; null entries never match because a null regionId compares unequal.
        for (user: AXSFlashUser? in profile?.linkedFlashUsers.orEmpty()) {
            // pick the linked Flash Seats user of region 1
            if (user?.regionId.equals("1", true)) {
                axsFlashSeatsObj = AXSFlashSeatsInfo(user?.memberId, user?.firstName)
                DLog.v(
                    TAG,
                    "member-id: " + user?.memberId + " name: " +
                            user?.firstName + "Region ID: " + user?.regionId
                )
            }
        }
        // Returns null when no linked user matched or the AXS profile is absent.
        return axsFlashSeatsObj?.memberID
    }

    private fun launchDeepLink(url: String) {
        Log.v(TAG, "VN Launching VN deep link: email:" +  VenueNextWeb.getCurrentUser()?.email + ", deeplink: " + url)

        // Opens the url through an ACTION_VIEW intent, so whichever app or activity handles that
        // url receives it, not the VenueNext SDK directly.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }
}
