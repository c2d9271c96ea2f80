package com.free.sharecoin.utils

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

import timber.log.Timber

object QRCodeGenerator {

    private const val SIZE = 512

    /**
     * The QR image of a coupon code. Null when the text cannot be encoded.
     */
    fun generateQrCode(text: String): Bitmap? {
        return generate(text)
    }

    /**
     * The QR image of the user's personal payload. Null when the text cannot be encoded.
     */
    fun generateQRUserInfo(text: String): Bitmap? {
        return generate(text)
    }

    private fun generate(text: String): Bitmap? {
        return try {
            val bitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE)
            val width = bitMatrix.width
            val height = bitMatrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    pixels[y * width + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (e: WriterException) {
            Timber.e("QR Exception ${e.message}")
            null
        }
    }
}
