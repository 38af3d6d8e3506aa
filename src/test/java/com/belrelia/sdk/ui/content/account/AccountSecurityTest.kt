/*
 * Drives My Account's password, phone and code screens. Instead of signing in, each test writes a
 * profile into CacheManager and then opens AXSMyAccountActivity. Results are checked on screen, by
 * signing in again with signsIn, and in the server's stored account through accountDetails. A
 * phone change goes through the e-mail step that startPhoneChange reaches. A test then confirms
 * the e-mail by calling its link directly, or closes the step. Profiles whose saves are guarded by
 * a one-time password show OtpProtectedActionCodeFragment between the save and the result. The
 * last test stops the server to take the failure path of a Facebook disconnect.
 */
package com.belrelia.sdk.ui.content.account

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belravel.ServerTest
import com.belravel.awaitFacebookButton
import com.belravel.awaitScreen
import com.belravel.banner
import com.belravel.click
import com.belravel.facebookButton
import com.belravel.screen
import com.belravel.submitRefusedThenRight
import com.belravel.type
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSAccountPhoneNumber
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.auth.AuthRepository
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.account.info.AccountInfoFragment
import com.belrelia.sdk.ui.content.auth.base.otp.OtpProtectedActionCodeFragment
import com.belrelia.sdk.ui.content.account.info.password.change.ChangePasswordFragment
import com.belrelia.sdk.ui.content.account.info.password.create.CreatePasswordFragment
import com.belrelia.sdk.ui.content.account.info.phone.code.PhoneCodeVerificationFragment
import com.belrelia.sdk.ui.content.account.info.phone.email.EmailVerificationFragment
import com.google.android.material.textfield.TextInputLayout
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** My Account's password, phone-number and one-time-password screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class AccountSecurityTest : ServerTest() {

    /**
     * The ids and tokens match accounts on the server. The second profile also carries a saved
     * phone number, which the phone-change tests start from.
     */
    private val jordan = AXSUserProfile("1001", "Jordan", AXSAccessToken("tok-1001-jordan"), email = "jordan.avery@example.com")
    private val riley = AXSUserProfile("1004", "Riley", AXSAccessToken("tok-1004-riley"), email = "riley.park@example.com",
        phone = AXSAccountPhoneNumber("ph-1004", 1, "4125550143"))

    /**
     * The config is awaited before the profile is written, and both happen before the activity
     * starts, so it opens with this user.
     */
    private fun open(user: AXSUserProfile): ActivityController<AXSMyAccountActivity> {
        awaitConfig { true }
        GlobalContext.get().get<CacheManager>().userProfile = user
        return Robolectric.buildActivity(AXSMyAccountActivity::class.java).setup()
    }

    /**
     * Signs in through the repository, with no screen involved. The result is true only when the
     * answer has no error.
     */
    private fun signsIn(email: String, password: String) = runBlocking {
        GlobalContext.get().get<AuthRepository>().signIn(email, password).executeAsync().error == null
    }

    /** Riley's account screen with [number] saved: the e-mail step that the change opens. */
    private fun startPhoneChange(number: String): Pair<ActivityController<AXSMyAccountActivity>, EmailVerificationFragment> {
        // Saving a different number does not store it at once. It opens the e-mail verification
        // step, whose fragment type the return value's type supplies to awaitScreen.
        val app = open(riley)
        with(app.awaitScreen<AccountInfoFragment>()) {
            type(R.id.axsAccountInfoPhoneNumber, number)
            click(R.id.axsAccountInfoSaveBtn)
        }
        return app to app.awaitScreen()
    }

    @Test
    fun changesThePasswordAndTheOldOneNoLongerSignsIn() {
        val app = open(jordan)
        // The change-password screen opens from the details screen and returns to it once the save
        // succeeds.
        app.awaitScreen<AccountInfoFragment>().click(R.id.axsAccountInfoChangePassword)
        with(app.awaitScreen<ChangePasswordFragment>()) {
            type(R.id.axsChangePasswordCurrent, "Courtside-24")
            type(R.id.axsChangePasswordNew, "Fullcourt-25")
            click(R.id.axsChangePasswordSaveBtn)
        }
        app.awaitScreen<AccountInfoFragment>()
        // The server now refuses the old password and accepts the new one.
        assertFalse(signsIn("jordan.avery@example.com", "Courtside-24"))
        assertTrue(signsIn("jordan.avery@example.com", "Fullcourt-25"))
    }

    @Test
    fun aWrongCurrentPasswordShowsTheSignInError() {
        val app = open(jordan)
        app.awaitScreen<AccountInfoFragment>().click(R.id.axsAccountInfoChangePassword)
        val screen = app.awaitScreen<ChangePasswordFragment>()
        screen.type(R.id.axsChangePasswordCurrent, "Halfcourt-00")
        screen.type(R.id.axsChangePasswordNew, "Fullcourt-26")
        screen.click(R.id.axsChangePasswordSaveBtn)
        // A wrong current password shows the same text as a failed sign-in, and the screen stays
        // open.
        idleUntil("error shown") { screen.banner(R.id.axsChangePasswordBanner) != null }
        assertEquals("The e-mail or password is incorrect.", screen.banner(R.id.axsChangePasswordBanner))
        assertTrue(app.screen() is ChangePasswordFragment)
    }

    @Test
    fun createsAPasswordForAFacebookOnlyAccountAndDisconnectsFacebook() {
        // This profile is not native and has Facebook linked, so its Facebook button opens
        // CreatePasswordFragment.
        val app = open(AXSUserProfile("1006", "Devon", AXSAccessToken("tok-1006-devon"), email = "devon.hale@example.com",
            isNative = false, facebookInfo = AXSUserProfile.Social("fb-1006", true)))
        app.awaitScreen<AccountInfoFragment>().click(R.id.axsAccountInfoFacebookBtn)
        with(app.awaitScreen<CreatePasswordFragment>()) {
            type(R.id.axsCreatePasswordPassword, "Homecourt-8")
            type(R.id.axsCreatePasswordRepeat, "Homecourt-9")
            // A repeat that does not match puts an error on the TextInputLayout and disables save.
            // Typing the matching repeat lets the save go through.
            assertEquals("The passwords do not match.", requireView().findViewById<TextInputLayout>(R.id.axsCreatePasswordRepeat).error)
            assertFalse(requireView().findViewById<View>(R.id.axsCreatePasswordSaveBtn).isEnabled)
            type(R.id.axsCreatePasswordRepeat, "Homecourt-8")
            click(R.id.axsCreatePasswordSaveBtn)
        }
        app.awaitScreen<AccountInfoFragment>()
        // After the password is created the button reads "Connect Facebook", so Facebook has been
        // disconnected. The server marks the account native, and the new password signs in.
        app.awaitFacebookButton("Connect Facebook")
        assertTrue(signsIn("devon.hale@example.com", "Homecourt-8"))
        assertTrue(accountDetails("tok-1006-devon").contains("\"isNative\":true"))
    }

    @Test
    fun changesThePhoneNumberThroughTheEmailLinkAndTheCode() {
        val (app, _) = startPhoneChange("4125550199")
        // A direct HTTP GET to the server's confirm route, with the account's token, does what
        // opening the e-mail's link would do.
        URL("http://127.0.0.1:18470/accounts/v1/users/verification/email/magic-link/confirm?token=tok-1004-riley").readText()
        idleUntil("link seen") {
            // Each check moves the main looper's clock five seconds ahead, so delayed work on it
            // runs until the code screen shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            app.screen() is PhoneCodeVerificationFragment
        }
        val code = app.awaitScreen<PhoneCodeVerificationFragment>()
        // The new number 4125550199 is shown formatted as (412) 555-0199.
        assertEquals("Enter the code we sent to (412) 555-0199.", code.requireView().findViewById<TextView>(R.id.axsAccountPhoneMessage).text.toString())
        // The first code's sending ends by hiding the banner: the refusal is awaited after it.
        idleUntil("code sent") { code.requireView().findViewById<View>(R.id.axsAccountPhoneResendCode).visibility == View.VISIBLE }
        // The code 111111 is refused with the banner text and 318604 is accepted, and then the
        // details screen returns.
        code.submitRefusedThenRight(R.id.axsAccountPhoneCodeInput, R.id.axsAccountPhoneCodeContinue, R.id.axsAccountPhoneCodeBanner,
            "111111", "The code is incorrect.", "318604")
        val info = app.awaitScreen<AccountInfoFragment>()
        idleUntil("number updated") { info.banner(R.id.axsAccountInfoBanner) == "Your phone number has been updated." }
        // The saved number shows as the field's hint, not as its text.
        assertEquals("4125550199", info.requireView().findViewById<EditText>(R.id.axsAccountInfoPhoneNumber).hint.toString())
        assertTrue(accountDetails("tok-1004-riley").contains("\"number\":\"4125550199\""))
    }

    @Test
    fun closingTheEmailStepLeavesTheNumber() {
        val (app, email) = startPhoneChange("4125550177")
        // Closing the e-mail step returns to the details screen with no banner, and the server
        // keeps the old number.
        email.click(R.id.axsAccountPhoneEmailCloseBtn)
        val info = app.awaitScreen<AccountInfoFragment>()
        assertNull(info.banner(R.id.axsAccountInfoBanner))
        assertFalse(accountDetails("tok-1004-riley").contains("4125550177"))
    }

    @Test
    fun aNumberThatAnotherUserHoldsIsRefused() {
        val app = open(riley)
        val info = app.awaitScreen<AccountInfoFragment>()
        // 2125550178 is the number saved for profile 1007, so the server refuses it for this
        // account and the screen stays.
        info.type(R.id.axsAccountInfoPhoneNumber, "2125550178")
        info.click(R.id.axsAccountInfoSaveBtn)
        idleUntil("refused") { info.banner(R.id.axsAccountInfoBanner) == "This phone number is already in use." }
        assertTrue(app.screen() is AccountInfoFragment)
    }

    @Test
    fun aSaveGuardedByAOneTimePasswordCompletesAfterTheCode() {
        // This account's save is guarded by a code. 000000 is refused and 552019 accepted, and
        // only then is the new zip code saved.
        val app = open(AXSUserProfile("1007", "Quinn", AXSAccessToken("tok-1007-quinn"), email = "quinn.baptiste@example.com",
            phone = AXSAccountPhoneNumber("ph-1007", 1, "2125550178")))
        with(app.awaitScreen<AccountInfoFragment>()) {
            type(R.id.axsAccountInfoZipCode, "60614")
            click(R.id.axsAccountInfoSaveBtn)
        }
        app.awaitScreen<OtpProtectedActionCodeFragment>().submitRefusedThenRight(R.id.axsVerificationCodeInput, R.id.axsVerificationCodeSubmit,
            R.id.axsVerificationCodeBanner, "000000", "The code is incorrect.", "552019")
        app.awaitScreen<AccountInfoFragment>()
        idleUntil("saved") { GlobalContext.get().get<CacheManager>().userProfile?.location?.postalCode == "60614" }
        assertTrue(accountDetails("tok-1007-quinn").contains("\"postalCode\":\"60614\""))
    }

    @Test
    fun leavingTheCodeStepOrAFailedFacebookDisconnectLeavesFacebookConnected() {
        val app = open(AXSUserProfile("1007", "Quinn", AXSAccessToken("tok-1007-quinn"), email = "quinn.baptiste@example.com",
            phone = AXSAccountPhoneNumber("ph-1007", 1, "2125550178"), facebookInfo = AXSUserProfile.Social("fb-1007", true)))
        // A new sign-in ends the session that another test's code may have verified.
        signsIn("quinn.baptiste@example.com", "Shotclock-5")
        // Leaving the code screen with back returns to the details screen, and the button still
        // offers to disconnect.
        app.awaitScreen<AccountInfoFragment>().click(R.id.axsAccountInfoFacebookBtn)
        app.awaitScreen<OtpProtectedActionCodeFragment>()
        app.get().onBackPressedDispatcher.onBackPressed()
        app.awaitScreen<AccountInfoFragment>()
        app.awaitFacebookButton("Disconnect Facebook")

        // with the server down the disconnect fails, and the button is back
        stopServer()
        try {
            app.facebookButton().performClick()
            // The button is disabled while the request runs. After the failure it comes back with
            // the same label, and finally restarts the server for the tests that follow.
            assertFalse(app.facebookButton().isEnabled)
            app.awaitFacebookButton("Disconnect Facebook")
        } finally {
            startServer()
        }
    }
}
