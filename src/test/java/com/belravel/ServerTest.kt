package com.belravel

import android.os.Looper
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity
import com.belrelia.sdk.ui.content.auth.otp.verification.VerificationCodeFragment
import com.belrelia.sdk.ui.content.auth.signin.SignInFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.ReplacementServer
import java.net.URL
import java.nio.file.Paths

/**
 * Base of the tests that start the app against the replacement server: the server runs on its
 * default port for each test class, and Koin is stopped after each test.
 */
abstract class ServerTest {

    companion object {
        private var server: ReplacementServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT, Paths.get(System.getProperty("stubs.data")))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
        }

        /** Runs the main looper until the SDK holds a config that [done] accepts. */
        fun awaitConfig(done: (AXSSDK.Config) -> Boolean): AXSSDK.Config {
            var config: AXSSDK.Config? = null
            idleUntil("the SDK set up") {
                config = GlobalContext.getOrNull()?.getOrNull<AXSSDK.Config>()?.takeIf(done)
                config != null
            }
            return config!!
        }

        /** Signs [user] in through the SDK's cache, with no order history held yet. */
        fun signIn(user: AXSUserProfile) = GlobalContext.get().get<CacheManager>().run {
            orderHistory = null
            userProfile = user
        }

        /** The sign-in screen with [email] and [password] submitted. */
        fun startSignIn(email: String, password: String): ActivityController<AXSSignInActivity> =
            Robolectric.buildActivity(AXSSignInActivity::class.java).setup().apply {
                awaitScreen<SignInFragment>().apply {
                    type(R.id.axsSignInEmail, email)
                    type(R.id.axsSignInPassword, password)
                    click(R.id.axsSignInBtn)
                }
            }

        /** Signs in with the sign-in screen (and its code step when [otp] is given), until the orders are loaded. */
        fun signIn(email: String, password: String, otp: String? = null) {
            val activity = startSignIn(email, password)
            if (otp != null) activity.awaitScreen<VerificationCodeFragment>().apply {
                type(R.id.axsVerificationCodeInput, otp)
                click(R.id.axsVerificationCodeSubmit)
            }
            val cache = GlobalContext.get().get<CacheManager>()
            idleUntil("signed in") { activity.get().isFinishing && cache.orderHistory != null }
        }

        /** The account details that the replacement server holds for the user of [token]. */
        fun accountDetails(token: String) =
            URL("http://127.0.0.1:${ReplacementServer.DEFAULT_PORT}/unified/v1/users/0/preferences?access_token=$token").readText()

        /** Runs the main looper until [done] holds; fails after 10 s, naming [what]. */
        fun idleUntil(what: String = "condition", done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }

    @After
    fun stopSdk() = stopKoin()
}
