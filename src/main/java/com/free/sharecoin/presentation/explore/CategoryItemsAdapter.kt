/*
 * RecyclerView adapter that renders merchant cards from layout_regular_card, each showing name,
 * rounded coin count, level, location and icon, and opening the details screen on tap. filterList
 * swaps in a new list and forces a full rebind. The level and location text depend on
 * AppUtil.isArabic, and icons load through Glide with caching turned off.
 */
package com.free.sharecoin.presentation.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.free.sharecoin.R
import com.free.sharecoin.data.model.responses.MerchantsResponse
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.utils.AppUtil
import kotlin.math.roundToInt
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_regular_card.view.*

class CategoryItemsAdapter : RecyclerView.Adapter<CategoryItemsAdapter.ItemViewHolder>() {
    var itemList: List<MerchantsResponse.MerchantItem>? = null
    var search = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_regular_card, parent, false)
        return ItemViewHolder(layoutView)
    }

    override fun getItemCount(): Int {
        // A null or empty list gives zero rows, so bind only receives items from a non-empty list.
        if(itemList.isNullOrEmpty())
            return 0
        return itemList!!.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(itemList?.get(position))
    }

    // Replaces the whole list, and notifyDataSetChanged makes every visible row rebind because the
    // adapter cannot tell which items changed.
    fun filterList(filteredNames: ArrayList<MerchantsResponse.MerchantItem>) {
        itemList = filteredNames
        notifyDataSetChanged()  // NOTE: don't miss this line
    }

    class ItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {
        fun bind(item: MerchantsResponse.MerchantItem?) {

            // The listener captures this row's item; this !! and the next one throw if the list
            // holds a null entry.
            containerView.setOnClickListener { BaseNavigationManager.showDetails(item!!) }
            containerView.offer_name.text = item!!.name
            // roundToInt rounds ties upward, so 12.5 coins shows as 13; a null coins value is
            // printed as null.
            containerView.available_coin.text =
                containerView.available_coin.context.getString(R.string.details_available_coins) + " " + item.coins?.roundToInt()


            // In Arabic the level shows the fixed regular string and the Arabic location is used;
            // otherwise the item's own level and location are shown.
            if (AppUtil.isArabic(containerView.context)) {
                containerView.level.text =
                        containerView.available_coin.context.getString(R.string.details_level) + " " + containerView.context.getString(
                                    R.string.regular
                                )
                containerView.offer_location.text = item.locationAr
            } else {
                containerView.level.text =
                        containerView.available_coin.context.getString(R.string.details_level) + " " + item.level
                containerView.offer_location.text = item.location
            }

            // Memory and disk caching are both skipped, so every bind fetches the icon again, and
            // a failed load shows the logo drawable instead.
            Glide.with(containerView.available_coin.context)
                .load("${item.icon}")
                .apply(RequestOptions().error(R.drawable.logo))
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(containerView.offer_image)
        }
    }
}
