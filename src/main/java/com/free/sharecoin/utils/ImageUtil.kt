/*
 * Converts images between forms: content URIs to Bitmaps, Bitmaps to stretched sizes, and images
 * to Base64 JPEG text at quality 100. getBitmapFromPath and encode read through the context's
 * ContentResolver. encode lets a FileNotFoundException reach the caller, while getBitmapFromPath
 * prints errors and returns null.
 */
package com.free.sharecoin.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream

object ImageUtil {
    /**
     * Stretches to exactly newWidth x newHeight without keeping the aspect ratio, e.g. 400x200 to
     * 100x100 scales by 0.25 and 0.5. bm is not recycled, so callers can keep showing it.
     */
    fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth: Float = (newWidth.toFloat()) / width
        val scaleHeight: Float = (newHeight.toFloat()) / height

        val matrix = Matrix()

        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    fun getBitmapFromPath(uri: Uri?, mContext : Context?): Bitmap? {

        // Get the input stream for this content URI
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val contentResolver : ContentResolver ? = mContext?.contentResolver
        try {
            val inputStream = contentResolver?.openInputStream(uri!!)
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var bmp : Bitmap ? = null
        try {
            // The stream is opened again because the bounds pass consumed the first one. A null
            // uri throws here and is caught, giving null; a null mContext makes the stream null,
            // so decodeStream returns null.
            val inputStream = contentResolver?.openInputStream(uri!!)
            bmp = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()
        } catch (e : Exception) {
            e.printStackTrace()
        }
        return bmp
    }

    @Throws(FileNotFoundException::class)
    fun encode(imageUri: Uri, context: Context): String {
        val contentResolver: ContentResolver? = context.contentResolver
        val input: InputStream? = contentResolver?.openInputStream(imageUri)
        // If decoding fails, image is null, nothing is compressed, and the output is empty.
        val image: Bitmap? = BitmapFactory.decodeStream(input, null, null)
        input?.close()

        // Encode image to base64 string
        val baos = ByteArrayOutputStream()
        image?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val imageBytes = baos.toByteArray()

        // Base64.DEFAULT wraps lines and adds a trailing newline. trim drops only the outer
        // whitespace, so inner line breaks stay.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT).trim()
    }

    fun convertBitmap(bitmap : Bitmap) : String {
        var baos : ByteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        var b : ByteArray = baos.toByteArray()
        // Unlike encode, the result is not trimmed, so it keeps the trailing newline.
        return Base64.encodeToString(b, Base64.DEFAULT)
    }
}
