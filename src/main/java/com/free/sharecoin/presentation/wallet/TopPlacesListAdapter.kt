/*
 * Shows places with their earned coins in a RecyclerView. Callers assign places, and getItemCount
 * reports its size. onBindViewHolder passes the place at each position to bind, which fills in the
 * title and the coin text.
 */
package com.free.sharecoin.presentation.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.free.sharecoin.R
import com.free.sharecoin.data.model.responses.WalletModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_place.view.*

class TopPlacesListAdapter :
    RecyclerView.Adapter<TopPlacesListAdapter.TopPlaceViewHolder>() {

    // Nothing in this adapter calls a notify method, so a caller who assigns a new list must
    // notify the adapter; null counts as empty.
    var places: List<WalletModel.Place>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopPlaceViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_place, parent, false)
        return TopPlaceViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return places?.size ?: 0
    }

    override fun onBindViewHolder(holder: TopPlaceViewHolder, position: Int) {
        // position stays below places.size because getItemCount sets the bound.
        holder.bind(places?.get(position))
    }

    class TopPlaceViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(place: WalletModel.Place?) {
            containerView.place_title.text = place?.name
            // With coins 12, this reads "12 " followed by the wallet_coin string. A null place
            // gives "null " instead.
            containerView.earned_coins.text =
                "${place?.coins} ${containerView.context.getString(R.string.wallet_coin)}"
        }
    }
}
