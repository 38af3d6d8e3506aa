package com.belrelia.sdk.ui.content.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belravel.ServerTest
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.R
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** My Account's details screen for user 1001, against the replacement server (the signed-out case is in YourTicketsTest). */
@RunWith(RobolectricTestRunner::class)
class AccountInfoTest : ServerTest() {

    private val cache get() = GlobalContext.get().get<CacheManager>()

    @Before
    fun signIn() {
        awaitConfig { true }
        cache.userProfile = AXSUserProfile("1001", "Jordan", AXSAccessToken("tok-1001-jordan"), email = "jordan.avery@example.com", lastName = "Avery")
    }

    private fun open() = Robolectric.buildActivity(AXSMyAccountActivity::class.java).setup().get()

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
