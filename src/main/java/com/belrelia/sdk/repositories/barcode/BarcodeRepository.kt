package com.belrelia.sdk.repositories.barcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** Draws the codes the ticket screens show: QR codes, with ZXing. */
class BarcodeRepository {

    /** [data] as a QR code of [size] pixels a side, black on white. */
    fun generateDigitalSeatBarcode(data: String, size: Int = QR_SIZE): Bitmap {
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        const val QR_SIZE = 300
    }
}
