/*
 * Signs in through ServerTest's signIn, opens AXSMyAccountActivity, and compares the details
 * screen with the account the server holds, read back through accountDetails. The zip-code test
 * follows a save from the EditText into the cached profile and then to the server. The Facebook
 * test feeds the login activity's result back in and passes a code screen before the link shows,
 * then unlinks without a second code.
 */
package com.belrelia.sdk.ui.content.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belravel.ServerTest
import com.belravel.awaitFacebookButton
import com.belravel.awaitScreen
import com.belravel.click
import com.belravel.facebookButton
import com.belravel.screen
import com.belravel.type
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.account.info.AccountInfoFragment
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionCodeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My Account's details screen after a sign-in through the sign-in screen, against the replacement server (the signed-out case is in YourTicketsTest). */
@RunWith(RobolectricTestRunner::class)
class AccountInfoTest : ServerTest() {

    /**
     * A getter, so it resolves from the Koin context that exists after the SDK has started.
     */
    private val cache get() = GlobalContext.get().get<CacheManager>()

    @Before
    fun awaitSdk() {
        // Runs before every sign-in and activity start in this class.
        awaitConfig { true }
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when the
     * test reads them.
     */
    private fun open() = Robolectric.buildActivity(AXSMyAccountActivity::class.java).setup()

    @Test
    fun showsTheSignedInAccountsDetailsAndSavesAChangedZipCode() {
        // The name, e-mail and the zip code 10001 shown next all come from the account this
        // sign-in returns.
        signIn("jordan.avery@example.com", "Courtside-24")
        val app = open()
        val activity = app.get()
        assertEquals("Jordan", activity.findViewById<TextView>(R.id.axsAccountInfoFirstName).text.toString())
        assertEquals("jordan.avery@example.com", activity.findViewById<TextView>(R.id.axsAccountInfoEmail).text.toString())
        assertEquals("10001", activity.findViewById<EditText>(R.id.axsAccountInfoZipCode).text.toString())
        // The Facebook button's label is awaited because it is set after the screen first shows;
        // this account is already linked.
        app.awaitFacebookButton("Disconnect Facebook")
        activity.findViewById<EditText>(R.id.axsAccountInfoZipCode).setText("90210")
        val save = activity.findViewById<View>(R.id.axsAccountInfoSaveBtn)
        // Changing the zip code enables the save button.
        assertTrue(save.isEnabled)
        save.performClick()
        // The save runs off the click, so the test waits until the cached profile holds the new
        // code.
        idleUntil { cache.userProfile?.location?.postalCode == "90210" }
        // The server's stored account is checked too, as a substring of its JSON.
        val stored = accountDetails("tok-1001-jordan")
        assertTrue(stored, stored.contains("\"postalCode\":\"90210\""))
    }

    @Test
    fun linksFacebookWithOneCodeForTheSessionThenUnlinksIt() {
        // This account's sign-in asks for a one-time code, which is passed here.
        signIn("quinn.baptiste@example.com", "Shotclock-5", otp = "552019")
        val app = open()
        app.awaitFacebookButton("Connect Facebook")
        app.facebookButton().performClick()
        // The Facebook button starts an activity for result. Its intent is answered with RESULT_OK
        // and a user_id extra, as the login would return.
        val login = shadowOf(app.get()).peekNextStartedActivityForResult().intent
        shadowOf(app.get()).receiveResult(login, Activity.RESULT_OK, Intent().putExtra("user_id", "fb-1007"))
        // The link is guarded by a code screen, which takes the same code used at sign-in.
        with(app.awaitScreen<OtpProtectedActionCodeFragment>()) {
            type(R.id.axsVerificationCodeInput, "552019")
            click(R.id.axsVerificationCodeSubmit)
        }
        app.awaitScreen<AccountInfoFragment>()
        app.awaitFacebookButton("Disconnect Facebook")
        // The server now holds the Facebook id as active.
        assertTrue(accountDetails("tok-1007-quinn").contains("\"id\":\"fb-1007\",\"isActive\":true"))
        // Unlinking shows no code screen, and the screen stays on AccountInfoFragment after the
        // label changes.
        app.facebookButton().performClick()
        app.awaitFacebookButton("Connect Facebook")
        assertTrue(app.screen() is AccountInfoFragment)
        assertTrue(accountDetails("tok-1007-quinn").contains("\"isActive\":false"))
    }
}
