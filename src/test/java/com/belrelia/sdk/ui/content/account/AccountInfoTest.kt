package com.belrelia.sdk.ui.content.account

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belravel.integrations.flashseats.AppStartTest
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.R
import java.net.URL
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My Account's details screen for user 1001, against the replacement server (the signed-out case is in YourTicketsTest). */
@RunWith(RobolectricTestRunner::class)
class AccountInfoTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppStartTest.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppStartTest.stopServer()
    }

    private val cache get() = GlobalContext.get().get<CacheManager>()

    @Before
    fun signIn() {
        AppStartTest.awaitConfig { true }
        cache.userProfile = AXSUserProfile("1001", "Jordan", AXSAccessToken("tok-1001-jordan"), email = "jordan.avery@example.com", lastName = "Avery")
    }

    @After
    fun tearDown() = stopKoin()

    private fun open() = Robolectric.buildActivity(AXSMyAccountActivity::class.java).setup().get()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheUserAndSavesAChangedZipCode() {
        val activity = open()
        assertEquals("Jordan", activity.findViewById<TextView>(R.id.axsAccountInfoFirstName).text.toString())
        assertEquals("jordan.avery@example.com", activity.findViewById<TextView>(R.id.axsAccountInfoEmail).text.toString())
        activity.findViewById<EditText>(R.id.axsAccountInfoZipCode).setText("90210")
        val save = activity.findViewById<View>(R.id.axsAccountInfoSaveBtn)
        assertTrue(save.isEnabled)
        save.performClick()
        idleUntil { cache.userProfile?.location?.postalCode == "90210" }
        val stored = URL("http://127.0.0.1:18470/unified/v1/users/0/preferences?access_token=tok-1001-jordan").readText()
        assertTrue(stored, stored.contains("\"postalCode\":\"90210\""))
    }
}
