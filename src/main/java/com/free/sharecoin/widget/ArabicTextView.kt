/*
 * A text view that, on construction, replaces any typeface set by XML or style with the bundled
 * poppins_regular font, through both setTypeface paths.
 */
package com.free.sharecoin.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.res.ResourcesCompat

import com.free.sharecoin.R

class ArabicTextView(context: Context,attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatTextView(
    context,
    attrs
) {
    init {
        super.setTypeface(ResourcesCompat.getFont(context, R.font.poppins_regular))
        setTypeface(ResourcesCompat.getFont(context, R.font.poppins_regular))
    }
}
