package com.belravel

import android.os.Looper
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.AXSUserProfile
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.ReplacementServer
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
