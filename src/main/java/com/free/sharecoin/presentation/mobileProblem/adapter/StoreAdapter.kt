/*
 * Spinner adapter over a list of merchant items. ArrayAdapter inflates the platform spinner rows
 * and would label each row with toString. Both overrides keep its inflating and recycling, then
 * replace the text with the store's name, looked up by position in the same list.
 */
package com.free.sharecoin.presentation.mobileProblem.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.free.sharecoin.data.model.responses.MerchantsResponse

/**
 * Spinner adapter that shows each store by its name.
 */
class StoreAdapter(activity: Activity, private val stores: List<MerchantsResponse.MerchantItem>) :
    ArrayAdapter<MerchantsResponse.MerchantItem>(activity, android.R.layout.simple_spinner_item, stores) {

    /**
     * The open list gets the dropdown row layout rather than the closed-row one.
     */
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        view.text = stores[position].name
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.text = stores[position].name
        return view
    }
}
