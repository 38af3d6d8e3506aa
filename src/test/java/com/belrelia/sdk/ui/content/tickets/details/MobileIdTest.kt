package com.belrelia.sdk.ui.content.tickets.details

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ServerTest
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** The mobile-ID screen of order ORD-4 (user 1003), opened from Your Tickets. */
@RunWith(RobolectricTestRunner::class)
class MobileIdTest : ServerTest() {

    @Before
    fun signIn() {
        awaitConfig { true }
        GlobalContext.get().get<CacheManager>().apply {
            orderHistory = null
            userProfile = AXSUserProfile("1003", "Morgan", AXSAccessToken("tok-1003-morgan"), email = "morgan.reyes@example.com", lastName = "Reyes")
        }
    }

    private fun openFanDay(): AXSYourTicketsActivity {
        val activity = Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.axsYourTicketsList) }
        val row = { (0 until list().childCount).map { list().getChildAt(it) }.firstOrNull { it.text(R.id.axsEventInfoTitle) == "Harbor Hawks Fan Day" } }
        idleUntil("the order list") { row() != null }
        row()!!.performClick()
        idleUntil("the mobile-ID tickets") { activity.tickets()?.childCount == 2 }
        return activity
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    private fun AXSYourTicketsActivity.text(id: Int) = window.decorView.text(id)
    private fun AXSYourTicketsActivity.tickets(): RecyclerView? = findViewById(R.id.axsMobileIdContentList)
    private fun AXSYourTicketsActivity.row(i: Int) = tickets()!!.getChildAt(i)
    private val AXSYourTicketsActivity.destination
        get() = (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.currentDestination!!.id

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    private fun ImageView.qr() = decode((drawable as BitmapDrawable).bitmap)

    private fun post(path: String): String = (URL("http://127.0.0.1:18470$path").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        inputStream.bufferedReader().readText()
    }

    @Test
    fun opensFromYourTicketsWithItsTicketsAndMobileIdBarcode() {
        val activity = openFanDay()
        assertEquals(R.id.axs_mobile_id, activity.destination)
        assertEquals("2 tickets", activity.text(R.id.axsMobileIdHeaderTitle))
        assertEquals("Morgan Reyes", activity.text(R.id.axsMobileIdHeaderName))
        val pager = activity.findViewById<RecyclerView>(R.id.axsMobileIdBarcodePager)
        assertEquals(1, pager.adapter!!.itemCount)
        assertEquals("MID-50031-4Q7K", (pager.getChildAt(0) as ImageView).qr())
        assertEquals("SEC 112", (activity.row(0).findViewById<android.view.ViewGroup>(R.id.axsTicketDetailsItemTicketDetail).getChildAt(0) as TextView).text.toString())
        assertEquals(View.VISIBLE, activity.row(1).findViewById<View>(R.id.axsTicketDetailsItemDigitalSeatBarcodeNotScanned).visibility)
    }

    @Test
    fun aScanAtTheGateShowsTheSeatLocatorQrOfThatTicket() {
        val activity = openFanDay()
        var answer = ""
        idleUntil("the screen listening for scans") { post("/gate/scan?ticketId=T41").also { answer = it }.contains("\"notified\":1") }
        val scanned = Regex("\"flashBarcode\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
        val image = { activity.row(0).findViewById<ImageView>(R.id.axsTicketDetailsItemDigitalSeatBarcodeImage) }
        idleUntil("the scan") { image().isShown && image().drawable != null }
        assertEquals(scanned, activity.row(0).text(R.id.axsTicketDetailsItemDigitalSeatBarcodeDescription))
        assertEquals(scanned, image().qr())
        assertEquals(View.VISIBLE, activity.row(1).findViewById<View>(R.id.axsTicketDetailsItemDigitalSeatBarcodeNotScanned).visibility)
    }
}
