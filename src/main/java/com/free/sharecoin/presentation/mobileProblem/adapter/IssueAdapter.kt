/*
 * Spinner adapter over an IssueModel array. ArrayAdapter inflates the platform spinner rows and
 * would label each row with toString. Both overrides let it inflate or recycle the row, then
 * overwrite the text with the issue's name, read by position from the same array.
 */
package com.free.sharecoin.presentation.mobileProblem.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.free.sharecoin.data.model.IssueModel

/**
 * Spinner adapter that shows each issue by its name.
 */
class IssueAdapter(activity: Activity, private val issues: Array<IssueModel>) :
    ArrayAdapter<IssueModel>(activity, android.R.layout.simple_spinner_item, issues) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    /**
     * The cast holds because the root of the platform row is a TextView.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        view.text = issues[position].name
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.text = issues[position].name
        return view
    }
}
