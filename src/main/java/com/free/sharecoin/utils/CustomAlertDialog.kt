/*
 * Builds and shows one-off popup dialogs. show picks an error or success layout, fills in the
 * message and an optional button label, and dismisses then runs an optional callback when the
 * button is tapped. showGift loads an animated GIF into a voucher layout that has a close button.
 * Each call creates a new Dialog, and any exception while building it is only printed, so no
 * dialog appears.
 */
package com.free.sharecoin.utils

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.free.sharecoin.R

object CustomAlertDialog {
    enum class Type {
        ERROR,
        SUCCESS
    }

    /**
     * A null buttonString keeps the label from the layout, and a null msg leaves the message
     * empty. Every type other than ERROR gets the success layout.
     */
    fun show(context: Context, msg: String?, type: Type, buttonString: String?, block: (() -> Unit)?) {

        try {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (type == Type.ERROR)
                dialog.setContentView(R.layout.layout_popup)
            else dialog.setContentView(R.layout.layout_popup_success)
            // window!! throws if the dialog has no window; the catch below swallows that.
            val window: Window = dialog.window!!

            window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_white));
            dialog.setCancelable(true)

            val confirm = dialog.findViewById(R.id.ok) as TextView
            val msgText = dialog.findViewById(R.id.msg) as TextView

            buttonString?.let {
                confirm.text = buttonString
            }

            msgText.text = msg

            // dismiss runs before block, so the callback sees the popup already closed.
            confirm.setOnClickListener {
                dialog.dismiss()
                block?.invoke()
            }

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showGift(context: Context, image : String) {

        try {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.voucher_dialog)

            val window: Window = dialog.window!!

            window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_white));
            dialog.setCancelable(true)

            val closeButton = dialog.findViewById(R.id.close_dialog) as LinearLayout
            val voucherImage = dialog.findViewById(R.id.voucher_image) as ImageView

            // Because of asGif, a non-GIF image or a failed load shows the splash drawable
            // instead.
            Glide.with(context).asGif().load(image).apply(RequestOptions().error(R.drawable.splash)).into(voucherImage)

            closeButton.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
