/*
 * Runs AXSSignInActivity and AuthManager against the server's sign-in routes. The tests cover a
 * wrong and then a right password, the launcher activity that starts a sign-in and passes its
 * result on, and the forgot-password screen. They also cover each requirement step that can come
 * between the password and the token, and the social, PlusId and flash-account calls.
 * awaitSignedIn checks that the activity finished with RESULT_OK and the expected first name, then
 * signs out. Because of that sign-out, the next sign-in in the same test starts signed out.
 * openEmailLink uses the temporary token that AuthFlow holds for the sign-in in progress.
 */
package com.belrelia.sdk.ui.content.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import com.belravel.common.android.bus.events.AXSLoginEvent
import com.belravel.common.android.util.RxBus
import com.belravel.ServerTest
import com.belravel.awaitScreen
import com.belravel.banner
import com.belravel.click
import com.belravel.screen
import com.belravel.submitRefusedThenRight
import com.belravel.type
import com.belravel.integrations.flashseats.sso.AXSExperienceLaunchActivity
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.managers.user.auth.AuthCallback
import com.belrelia.sdk.managers.user.auth.AuthManager
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.auth.base.AuthFlow
import com.belrelia.sdk.ui.content.auth.otp.verification.VerificationCodeFragment
import com.belrelia.sdk.ui.content.auth.partner.PartnerSignInFragment
import com.belrelia.sdk.ui.content.auth.signin.SignInFragment
import com.belrelia.sdk.ui.content.auth.signin.password.ForgotPasswordFragment
import com.belrelia.sdk.ui.content.auth.unverified.UnverifiedEmailFragment
import com.belrelia.sdk.ui.content.auth.verify.VerifyAccountFragment
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.belrelia.sdk.api.models.user.auth.AXSFlashUserInfo
import com.belrelia.sdk.api.models.user.auth.AXSSignInError
import com.belrelia.sdk.models.AXSRegionData
import com.belrelia.sdk.models.auth.AXSPlusIdUserDetails
import com.belrelia.sdk.repositories.user.auth.AuthRepository
import com.belrelia.sdk.usecases.user.auth.SignOut
import com.belrelia.sdk.usecases.user.auth.social.SignInWithApple
import com.belrelia.sdk.usecases.user.auth.social.SignInWithBlizzard
import com.belrelia.sdk.usecases.user.auth.social.SignInWithFacebook
import com.belrelia.sdk.usecases.user.auth.social.plusid.CheckPlusIdStatus
import com.belrelia.sdk.usecases.user.auth.social.plusid.FillPlusIdDetails
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL
import java.time.Duration

/** The sign-in through AXSSignInActivity against the replacement server's sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest : ServerTest() {

    @Before
    fun awaitSdk() {
        awaitConfig { true }
    }

    /**
     * setup() brings the activity to resumed, so its first screen is showing.
     */
    private fun open() = Robolectric.buildActivity(AXSSignInActivity::class.java).setup()

    private fun ActivityController<AXSSignInActivity>.awaitSignedIn(firstName: String) {
        // The activity finishes only once the whole sign-in is done, so this waits through every
        // step in between.
        idleUntil("signed in") { get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(get()).resultCode)
        assertEquals(firstName, AXSSDK.getUser().profile.userProfile!!.firstName)
        // Signing out here leaves the SDK signed out for the next sign-in.
        GlobalContext.get().get<AuthManager>().signOut(SignOut.Request())
    }

    /** Opens the link of the e-mail that the stub "sent" for the sign-in in progress. */
    private fun openEmailLink(what: String) {
        // `what` names the kind of confirmation the server should apply; the tests pass
        // "verification" and "migration".
        val token = GlobalContext.get().get<AuthFlow>().tempToken.token
        URL("http://127.0.0.1:18470/accounts/v1/auth/confirm?token=$token&what=$what").readText()
    }

    @Test
    fun launcherSignsInAndSignOutClearsTheProfile() {
        // With the SSO flag set, the launcher starts AXSSignInActivity for result as soon as it is
        // set up.
        val launcher = Robolectric.buildActivity(AXSExperienceLaunchActivity::class.java, Intent()
            .putExtra(AXSExperienceLaunchActivity.EXTRA_AXS_EXPERIENCE_TYPE, "AXS_MY_EVENTS")
            .putExtra(AXSExperienceLaunchActivity.EXTRA_SHOULD_LOG_INTO_SSO, true)).setup().get()
        val request = shadowOf(launcher).nextStartedActivityForResult
        assertEquals(AXSSignInActivity::class.java.name, request.intent.component!!.className)
        // Records the callbacks in order, so the final check shows one sign-in followed by one
        // sign-out.
        val callbacks = mutableListOf<String>()
        GlobalContext.get().get<AuthManager>().registerCallback(object : AuthCallback {
            override fun onSignedIn() { callbacks += "in" }
            override fun onSignedOut() { callbacks += "out" }
        })

        // A wrong password shows the error banner, keeps the activity open and leaves the SDK
        // signed out.
        val signIn = startSignIn("jordan.avery@example.com", "wrong password")
        val entry = signIn.awaitScreen<SignInFragment>()
        idleUntil("error shown") { entry.banner(R.id.axsSignInBanner) != null }
        assertEquals("The e-mail or password is incorrect.", entry.banner(R.id.axsSignInBanner))
        assertFalse(signIn.get().isFinishing)
        assertFalse(AXSSDK.getUser().profile.isAuthorized())

        // Only the password is typed again; the e-mail entered before is still in its field.
        entry.type(R.id.axsSignInPassword, "Courtside-24")
        entry.click(R.id.axsSignInBtn)
        idleUntil("signed in") { signIn.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signIn.get()).resultCode)

        val events = mutableListOf<AXSLoginEvent>()
        // The subscription covers only the delivery of the launcher's result, so the single event
        // comes from it. It carries the token, the member id, the first name and the flash member
        // id.
        val subscription = RxBus.getInstance().register(AXSLoginEvent::class.java) { events += it }
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, null)
        subscription.unsubscribe()
        with(events.single()) {
            assertEquals("tok-1001-jordan", accessToken)
            assertEquals("1001", memberId)
            assertEquals("Jordan", firstName)
            assertEquals(50011L, flashSeatsInfo.memberID)
        }
        // After the event the launcher starts AXSYourTicketsActivity for the AXS_MY_EVENTS type
        // and finishes.
        assertEquals(AXSYourTicketsActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)

        // A cookie set before sign-out is gone afterwards, so sign-out also clears CookieManager's
        // cookies.
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1")
        GlobalContext.get().get<AuthManager>().signOut(SignOut.Request())
        assertNull(AXSSDK.getUser().profile.userProfile)
        assertEquals(listOf("in", "out"), callbacks)
        assertFalse(CookieManager.getInstance().hasCookies())

        // A sign-in that did not end OK finishes the launcher without an event.
        val cancelled = Robolectric.buildActivity(AXSExperienceLaunchActivity::class.java, Intent()
            .putExtra(AXSExperienceLaunchActivity.EXTRA_SHOULD_LOG_INTO_SSO, true)).setup().get()
        val again = shadowOf(cancelled).nextStartedActivityForResult
        // Clearing the list leaves only what starts after the cancelled result, and nothing does.
        shadowOf(cancelled).clearNextStartedActivities()
        shadowOf(cancelled).receiveResult(again.intent, Activity.RESULT_CANCELED, null)
        assertTrue(cancelled.isFinishing)
        assertNull(shadowOf(cancelled).nextStartedActivity)
    }

    @Test
    fun forgotPasswordSendsTheResetEmail() {
        val signIn = open()
        signIn.awaitScreen<SignInFragment>().click(R.id.axsSignInForgotPassword)
        val forgot = signIn.awaitScreen<ForgotPasswordFragment>()
        // An unknown e-mail is refused with the banner text. A known one sends the reset, returns
        // to the sign-in screen with a notice, and leaves the activity open.
        forgot.submitRefusedThenRight(R.id.axsForgotPasswordEmail, R.id.axsForgotPasswordResetBtn, R.id.axsForgotPasswordBanner,
            "nobody@example.com", "No account uses this e-mail.", "casey.lin@example.com")
        val entry = signIn.awaitScreen<SignInFragment>()
        idleUntil("reset notice") { entry.banner(R.id.axsSignInBanner) != null }
        assertFalse(signIn.get().isFinishing)
    }

    @Test
    fun requirementStepsRunToTheirEnd() {
        // Unverified e-mail: send the e-mail, open its link, the next check completes the sign-in.
        startSignIn("casey.lin@example.com", "Baseline-7").apply {
            awaitScreen<UnverifiedEmailFragment>().click(R.id.axsUnverifiedEmailSendEmail)
            // The main looper is idled and the thread sleeps briefly before the link is opened.
            // Then the looper's clock moves ten seconds ahead, so the delayed check can run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(300)
            openEmailLink("verification")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            awaitSignedIn("Casey")
        }
        // Migration: the e-mail's link moves the account, found when the screen comes back.
        startSignIn("morgan.reyes@example.com", "Flashback-3").apply {
            awaitScreen<VerifyAccountFragment>().click(R.id.axsVerifyAccountSendEmail)
            // The banner appears once the migration e-mail has been sent, and only then is the
            // link opened.
            idleUntil("migration e-mail sent") { screen()!!.requireView().findViewById<View>(R.id.axsVerifyAccountBanner).visibility == View.VISIBLE }
            openEmailLink("migration")
            pause().resume()
            awaitSignedIn("Morgan")
        }
        // One-time password: a wrong code is refused, the user's code gives the token.
        startSignIn("riley.park@example.com", "Fastbreak-9").apply {
            val otp = awaitScreen<VerificationCodeFragment>()
            otp.type(R.id.axsVerificationCodeInput, "000000")
            otp.click(R.id.axsVerificationCodeSubmit)
            idleUntil("wrong code refused") { otp.banner(R.id.axsVerificationCodeBanner) == "The code is incorrect." }
            // The same screen accepts a second code after a refusal, without reopening.
            otp.type(R.id.axsVerificationCodeInput, "318604")
            otp.click(R.id.axsVerificationCodeSubmit)
            awaitSignedIn("Riley")
        }
        // Partner account: its button ends the flow.
        startSignIn("sam.okafor@partner.example.com", "Tipoff-11").apply {
            awaitScreen<PartnerSignInFragment>().click(R.id.axsPartnerSignInBtn)
            awaitSignedIn("Sam")
        }
    }

    @Test
    fun socialPlusIdAndFlashAccountsReachTheServer() = runBlocking {
        // runBlocking is needed because the AuthManager calls are suspend functions.
        val auth = GlobalContext.get().get<AuthManager>()
        // The cast fails the test if the error is missing or of another type. The message comes
        // from the server's refusal.
        val apple = auth.signInWithApple(SignInWithApple.Request("apple-code-x", "app://r")).error?.e as AXSSignInError
        assertEquals("This apple account is not linked to any account.", apple.message)
        assertEquals("1001", auth.signInWithBlizzard(SignInWithBlizzard.Request("bnet-token-1001", "app://r")).data!!.profile!!.id)
        // Signing out between the two social sign-ins starts the next one signed out.
        auth.signOut(SignOut.Request())
        val facebook = auth.signInWithFacebook(SignInWithFacebook.Request("fb-1001", "fb-token-1001")).data!!
        assertEquals("tok-1001-jordan", facebook.profile!!.token!!.accessToken)
        // getFlashAccounts is called on the repository and run with execute. The flash user 50012
        // with region "2" maps to one account's e-mail.
        val flash = GlobalContext.get().get<AuthRepository>().getFlashAccounts(listOf(AXSFlashUserInfo(50012, "2"))).execute()
        assertEquals(listOf("jordan.avery@example.com"), flash.data!!.map { it.email })
        assertTrue(auth.checkPlusIdStatus(CheckPlusIdStatus.Request("plusid-1001", "sig", "1", AXSRegionData.US)).data!!.isLinked)
        val details = AXSPlusIdUserDetails("Jordan", "Avery", "jordan.avery@example.com")
        // Filling PlusId details for a known id returns the account's token. An unknown id gives
        // an error whose `e` is an AXSApiError.
        assertEquals("tok-1001-jordan", auth.fillPlusIdDetails(FillPlusIdDetails.Request("plusid-1001", details, AXSRegionData.US)).data!!.accessToken)
        assertTrue(auth.fillPlusIdDetails(FillPlusIdDetails.Request("nope", details, AXSRegionData.US)).error?.e is AXSApiError)
    }
}
