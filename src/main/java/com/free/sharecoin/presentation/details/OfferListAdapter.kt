/*
 * RecyclerView adapter that shows each offer's title and extra coins in a row inflated from
 * layout_offer_item. The offers list is a plain property, so assigning it does not itself notify
 * the adapter of changes.
 */
package com.free.sharecoin.presentation.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.free.sharecoin.R
import com.free.sharecoin.data.model.ItemDetails
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_offer_item.*

class OfferListAdapter : RecyclerView.Adapter<OfferListAdapter.OfferViewHolder>() {
    var offers: List<ItemDetails.Offer>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val layoutView =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_offer_item, parent, false)
        return OfferViewHolder(layoutView)
    }

    override fun getItemCount(): Int {
        // A null or empty list yields zero rows, so onBindViewHolder is only reached with a
        // position inside a non-empty list.
        if (offers.isNullOrEmpty())
            return 0
        return offers!!.size
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) = holder.bind(offers?.get(position))

    class OfferViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {

        fun bind(coupon: ItemDetails.Offer?) {
            // A null offer sets both texts to null, which leaves the views blank.
            offer_name.text = coupon?.title
            offer_extra_coins.text = coupon?.extraCoins
        }
    }
}
