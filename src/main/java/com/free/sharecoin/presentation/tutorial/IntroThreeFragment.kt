/*
 * Shows the third tutorial page. It inflates that layout and fills its description TextView with
 * two strings joined by spaces, and only the second string is set in bold.
 */
package com.free.sharecoin.presentation.tutorial

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.free.sharecoin.R

class IntroThreeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_tutorial_three, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stringBuilder = SpannableStringBuilder()

        stringBuilder.append(getString(R.string.welcome3_first_desc) + " ")

        // This marks the end of the plain text. For example, if the first string is "Go", the text
        // so far is "Go " and the bold span begins at 3. The span ends at the builder's length
        // after the append, so the trailing space is bold too.
        val firstBoldStart = stringBuilder.length
        stringBuilder.append(getString(R.string.welcome3_second_desc) + " ")
        stringBuilder.setSpan(StyleSpan(Typeface.BOLD), firstBoldStart, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val description = requireView().findViewById<TextView>(R.id.description)
        description.text = stringBuilder
    }
}
