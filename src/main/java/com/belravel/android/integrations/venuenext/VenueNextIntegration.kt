/*
 * Connects the app's third-party integration callbacks to the VenueNext web SDK. initVenueNext
 * must run first: it registers this object for profile callbacks, initializes the SDK and sets the
 * flag that deep-link handling checks. Accepted deep links become intents for VenueNextActivity.
 * Linked-profile callbacks build a VenueNext User and hand it, like login intents, to whatever
 * context was passed to setContext, provided it implements VNIntegrationListener. SSO logout and
 * unlinked profiles both log the user out of the SDK.
 */
package com.belravel.android.integrations.venuenext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.text.TextUtils
import com.venuenext.vnwebsdk.VenueNextWeb
import com.venuenext.vnwebsdk.models.User
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.venuenext.VenueNextActivity
import com.belravel.nba.mobileapp.R
import java.util.HashMap

object VenueNextIntegration : YinzThirdPartyIntegration() {
    var initialized= false
    private const val TAG="VenueNext"
    /**
     * Registration happens before the SDK is initialized, and initialized is set before the
     * private key asset name is configured.
     */
    fun initVenueNext(orgName:String,instanceName:String){
        YinzThirdPartyIntegrationManager.getInstance().addProfileListener(this)
        VenueNextWeb.initialize(orgName,instanceName)
        initialized=true
        VenueNextWeb.setPrivateKeyAssetName("_pkcs8_private_key.pem");
    }

    /** [initVenueNext] with the app's organisation and instance names. */
    fun initVenueNext(context: Context) =
        initVenueNext(context.getString(R.string.vn_org_name), context.getString(R.string.vn_team_instance_name))


    /**
     * Returns null until initVenueNext has run, and also when the SDK rejects the URI; otherwise
     * the intent carries the URI under VN_INTENT.
     */
    override fun handleThirdPartyIntent(context: Context, intentdata: Uri): Intent? {
        var intent:Intent?=null
        if (initialized && VenueNextWeb.canHandleDeepLink(intentdata)) {
            DLog.v(TAG, "Launch intent from onCreate()")
            intent = Intent(context, VenueNextActivity::class.java)
            intent.putExtra(VenueNextActivity.VN_INTENT, intentdata)
        }
        return intent;
    }

    /**
     * Wraps no base context until setContext supplies one, so the baseContext checks below skip
     * listener calls and Activity finishing until then.
     */
    private var context: MutableContextWrapper = MutableContextWrapper(null)
    fun setContext(context: MutableContextWrapper){
        this.context=context
    }

    /**
     * May be null; it is passed unchanged into each User that createUser builds.
     */
    private var provider:String? = null

    fun setLoginProvider(provider:String?){
        this.provider=provider
    }

    /**
     * The superclass always runs first, then failures and empty segments stop here. For a linked
     * profile, the segment is uppercased to pick the id, so "seatgeek" selects sgCRMID. An
     * unlinked profile logs out of the SDK and finishes the wrapped context when it is an
     * Activity.
     */
    override fun linkedProfileAvailable(
        success: Boolean,
        linked: Boolean,
        segment: String?,
        profileMap: HashMap<String, String>?
    ){

        DLog.v(YinzThirdPartyIntegration.TAG, "Calling segmentProfileAvailable from $TAG.")
        super.linkedProfileAvailable(success, linked, segment, profileMap);
        if(!success || TextUtils.isEmpty(segment)) return
        if(linked) {
            DLog.v(TAG, "User Profile: $profileMap.printToLog");
            // The user id comes from the ticketing provider named by the segment
            val segment=segment?.uppercase()
            // TICKETMASTER_ARCHTICS and every unmatched segment both use sdkID; only the SeatGeek
            // and AXS cases differ.
            when(segment){
                "SEATGEEK"-> {
                    createUser(
                        sgCRMID,
                        email,
                        firstName,
                        lastName,
                        provider
                    )
                }
                "AXS"-> {
                    createUser(
                        flashSeatsID,
                        email,
                        firstName,
                        lastName,
                        provider
                    )
                }
                "TICKETMASTER_ARCHTICS"-> {
                    createUser(
                        sdkID,
                        email,
                        firstName,
                        lastName,
                        provider
                    )
                }
                else-> {
                    createUser(
                        sdkID,
                        email,
                        firstName,
                        lastName,
                        provider
                    )
                }

            }
        }else{
            DLog.v(TAG, "Error fetching user profile.");
            VenueNextWeb.logUserOut()
            if(context.baseContext!=null && context.baseContext is Activity){
                (context.baseContext as Activity).finish()
            }
        }
    }
    /**
     * Clears the VenueNext user only after the superclass logout has run.
     */
    override fun ycSSOLogout(){
        super.ycSSOLogout()
        DLog.v(TAG, "Successfully logged out from VN to remove old user data");
        VenueNextWeb.logUserOut()
    }

    /**
     * If a context is set but is not a VNIntegrationListener, the intent is neither forwarded nor
     * passed to the superclass.
     */
    override fun handleYCLoginIntent(intent: Intent?) {
        if(context.baseContext!=null && intent!=null){
            DLog.v(TAG, "Start Login/SSO flow");
            if(context.baseContext is VNIntegrationListener)
            (context.baseContext as VNIntegrationListener).newYCLoginIntentAvailable(intent)
        }else{
            super.handleYCLoginIntent(intent)
        }
    }

    private lateinit var user:User
    /**
     * The user is always stored in the field, even when no listener receives it.
     */
    private fun createUser(id:String,email:String,fname:String, lname:String,provider:String?){

        user= User(id,email,fname,lname,provider = provider);

        if(context.baseContext!=null){
            if(context.baseContext is VNIntegrationListener)
                (context.baseContext as VNIntegrationListener).newVNUserAvailable(user)
        }
    }
    /**
     * Implemented by the context given to setContext to receive each created user and each login
     * intent.
     */
    interface VNIntegrationListener {
        fun newVNUserAvailable(user: User)
        fun newYCLoginIntentAvailable(intent: Intent)
    }
    enum class VenueNextExperienceType{
        PRODUCT,
        WALLET,
        ORDER,
        MENU,
        LOGIN,
        VN_VERSION
    }
}
