package com.belrelia.sdk.ui.content.tickets.details

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.tapOrder
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL

/** Opening an order's details screen from Your Tickets, and reading what it shows. */
object OrderScreens {
    val morgan = AXSUserProfile("1003", "Morgan", AXSAccessToken("tok-1003-morgan"), email = "morgan.reyes@example.com", lastName = "Reyes")

    /** Your Tickets, then a tap on the order with event [title]. */
    fun open(title: String): AXSYourTicketsActivity {
        return Robolectric.buildActivity(AXSYourTicketsActivity::class.java).setup().get().apply { tapOrder(title) }
    }

    fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    fun AXSYourTicketsActivity.text(id: Int) = window.decorView.text(id)

    fun ImageView.qr(): String {
        val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The image holds the code alone, so it is read as a pure barcode: the finder-pattern search
        // misses about one random code in 500.
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return QRCodeReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    fun post(path: String): String = (URL("http://127.0.0.1:18470$path").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        inputStream.bufferedReader().readText()
    }
}
