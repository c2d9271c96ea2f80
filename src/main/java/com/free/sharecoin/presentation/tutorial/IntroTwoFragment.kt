/*
 * Shows the second tutorial page. Its description is built from three string resources, each
 * followed by a space, in a bold, plain, bold pattern. Each bold span is measured from the
 * builder's length just before and just after its segment is appended.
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

class IntroTwoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_tutorial_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stringBuilder = SpannableStringBuilder()

        // The builder is still empty here, so this is 0 and the bold span starts at the very
        // beginning of the text.
        val firstBoldStart = stringBuilder.length
        stringBuilder.append(getString(R.string.welcome2_first_desc) + " ")
        stringBuilder.setSpan(StyleSpan(Typeface.BOLD), firstBoldStart, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // This middle segment is appended after the first span has been set, so the EXCLUSIVE end
        // keeps it out of the bold style.
        stringBuilder.append(getString(R.string.welcome2_second_desc) + " ")

        // The second bold span starts after both earlier segments. For example, with "A " and "B "
        // already in the builder, it starts at 4.
        val secondSpanStart = stringBuilder.length
        stringBuilder.append(getString(R.string.welcome2_third_desc) + " ")
        stringBuilder.setSpan(StyleSpan(Typeface.BOLD), secondSpanStart, stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val description = requireView().findViewById<TextView>(R.id.description)
        description.text = stringBuilder
    }
}
