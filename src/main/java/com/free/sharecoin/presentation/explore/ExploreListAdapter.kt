/*
 * Shows a vertical list of categories, each row holding its own nested list of merchants that the
 * user collapses or expands by tapping the category header. The adapter keeps three pieces of
 * state (the category list, the merchant coin list and a search string) and hands all of them to
 * each row when it binds. Binding copies coin totals onto matching merchants by id, sets the
 * localized category name, builds a fresh CategoryItemsAdapter, narrows it by the search text,
 * hides empty categories and sets the starting expanded state. coinsList must be non-null before
 * any row binds, and each category's itemsList and categoryName must be non-null.
 */
package com.free.sharecoin.presentation.explore

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.free.sharecoin.R
import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.data.model.responses.MerchantList
import com.free.sharecoin.data.model.responses.MerchantsResponse
import com.free.sharecoin.utils.AppUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_home_item.view.*

import timber.log.Timber

import java.util.Locale

//this adapter is to show multiple lists of categories and items in each category through a recycler view of items inside a recycler view of categories
class ExploreListAdapter :
    RecyclerView.Adapter<ExploreListAdapter.HomeViewHolder>() {
    /**
     * Its size drives getItemCount, and null gives zero rows. Assigning a new list does not
     * refresh the rows by itself; in this adapter only putSearch calls notifyDataSetChanged.
     */
    var categoryItemList: List<CategoryItem>? = mutableListOf()
    /**
     * Holds the coin data that each bind merges into the category merchants. onBindViewHolder
     * dereferences it with !!, so null throws as soon as any row binds.
     */
    var coinsList: List<MerchantList>? = mutableListOf()
    /**
     * An empty string means no filtering is applied.
     */
    var search = ""

    /**
     * Rebinds every row so each category filters its merchants against the new text. The category
     * list itself stays whole, but bind hides any category with no matches.
     */
    fun putSearch(txt: String) {
        search = txt
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return HomeViewHolder(
            inflater.inflate(
                R.layout.layout_home_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount() = categoryItemList?.size ?: 0

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // Logs at error level. The !! throws here on a null coinsList before bind runs.
        Timber.e("Inside Adapter " + coinsList!!.size)
        holder.bind(categoryItemList?.get(position), search, position, coinsList)


    }


    class HomeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * A new instance replaces this on every bind, so within bind, filter must run only after
         * it has been assigned.
         */
        lateinit var adapter: CategoryItemsAdapter
        fun bind(

            categoryItem: CategoryItem?,
            txt: String,
            position: Int,
            coinsList: List<MerchantList>?,
        ) {

            // For each coin entry, scans every merchant in the category, and a matching id
            // overwrites earnedCoins and coins on the shared objects. The change therefore
            // persists in categoryItemList across binds. For example, an entry with id 7 and
            // availableCoins 30 sets coins to 30.0 on merchant 7. If ids repeat, the last coin
            // entry wins.
            for (item in coinsList!!) {
                for (i in categoryItem?.itemsList?.indices!!) {
                    if (categoryItem.itemsList!![i].id == item.id) {
                        categoryItem.itemsList!![i].earnedCoins = item.earnedCoins.toDouble()
                        categoryItem.itemsList!![i].coins = item.availableCoins.toDouble()
                    }
                }
            }
            if (AppUtil.isArabic(containerView.context)) {
                containerView.arrow_btn.setImageResource(R.drawable.ic_arabic_arrow)
                containerView.category_container.setBackgroundResource(R.drawable.white_rectangle_rounded_arabic)
            }
            // A name not listed in castCat leaves whatever text the view already holds.
            castCat(
                categoryItem?.categoryName!!,
                containerView.category_name,
                containerView.context
            )
            containerView.items_list.layoutManager =
                LinearLayoutManager(containerView.items_list.context)


            // Starts with the category's full merchant list, and filter later passes a narrowed
            // copy through filterList.
            adapter = CategoryItemsAdapter().apply {
                itemList = categoryItem.itemsList
            }
            containerView.items_list.adapter = adapter

            // Filtering runs before the count check below, so that check sees the adapter after it
            // has received the filtered list.
            if (txt != "") {
                filter(txt, categoryItem.itemsList)
                containerView.items_list.adapter = adapter
            }

            // Hides both the header and the body when nothing is left. For example, searching
            // "tea" in a category where no merchant name contains it hides the whole category.
            if (adapter.itemCount == 0) {
                containerView.main_linear.visibility = View.GONE
                containerView.category_container.visibility = View.GONE

            } else {
                containerView.main_linear.visibility = View.VISIBLE
                containerView.category_container.visibility = View.VISIBLE
            }
            handleItemClick(position)
        }

        private fun handleItemClick(position: Int) {
            // Only the category at position 0 is expanded when bound. The arrow turns 90 degrees,
            // or -90 for Arabic, so it points the other way in a right-to-left layout. A recycled
            // holder drops its last tap's animation listener, and other positions start collapsed.
            if (position == 0) {
                containerView.arrow_btn.tag = "opened"
                containerView.items_list.visibility = View.VISIBLE
                if (AppUtil.isArabic(containerView.context)) {
                    containerView.arrow_btn.animate().setListener(null).rotation(-90f).setDuration(500)
                } else {
                    containerView.arrow_btn.animate().setListener(null).rotation(90f).setDuration(500)
                }
            } else {
                containerView.arrow_btn.animate().setListener(null).cancel()
                containerView.arrow_btn.rotation = 0f
                containerView.arrow_btn.tag = "normal"
                containerView.items_list.visibility = View.GONE
            }
            // The tag holds the toggle state. "opened" collapses the arrow back to 0 degrees; any
            // other value expands it. Visibility and the tag change only in onAnimationEnd, so a
            // tap during a running animation still reads the old tag.
            containerView.category_container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (containerView.arrow_btn.tag == "opened") {
                        containerView.arrow_btn.animate().rotation(0f).setDuration(500)
                            .setListener(object : ArrowAnimationListener() {
                                override fun onAnimationEnd(animation: Animator) {
                                    containerView.items_list.visibility = View.GONE
                                    containerView.arrow_btn.tag = "normal"
                                }
                            }).start()
                    } else {
                        if (!AppUtil.isArabic(containerView.context)) {
                            containerView.arrow_btn.animate().rotation(90f).setDuration(500)
                                .setListener(object : ArrowAnimationListener() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        containerView.items_list.visibility = View.VISIBLE
                                        containerView.arrow_btn.tag = "opened"

                                    }
                                }).start()
                        } else {
                            containerView.arrow_btn.animate().rotation(-90f).setDuration(500)
                                .setListener(object : ArrowAnimationListener() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        containerView.items_list.visibility = View.VISIBLE
                                        containerView.arrow_btn.tag = "opened"

                                    }
                                }).start()

                        }

                    }
                }
            })
        }

        /**
         * Matches the search text as a case-insensitive substring of each name, using the default
         * locale. Every name must be non-null. For example, "caf" keeps "Cafe Central" and drops
         * "Book Corner". An empty result is still passed to the adapter.
         */
        fun filter(text: String, itemList: List<MerchantsResponse.MerchantItem>?) {
            val substring = text.lowercase(Locale.getDefault())

            val filteredList = ArrayList<MerchantsResponse.MerchantItem>()
            itemList?.forEach {
                val name = it.name!!
                if (name.lowercase(Locale.getDefault())
                        .contains(substring.lowercase(Locale.getDefault()))
                ) {
                    filteredList.add(it)
                }
            }
            adapter.filterList(filteredList)
        }

        /**
         * Maps category keys to localized display strings; only exact uppercase matches set the
         * text.
         */
        private fun castCat(name: String, txt: TextView, context: Context) {
            when (name) {
                "CAFE" -> txt.text = context.getString(R.string.cat_cafe)
                "FASHION" -> txt.text = context.getString(R.string.cat_fashion)
                "STATIONARY" -> txt.text = context.getString(R.string.cat_station)
                "SUPPLIES" -> txt.text = context.getString(R.string.cat_supplies)
                "RESTAURANTS" -> txt.text = context.getString(R.string.cat_rest)
                "GROCERY" -> txt.text = context.getString(R.string.cat_groceries)
                "BEAUTY" -> txt.text = context.getString(R.string.cat_beauty)
                "ELECTRONICS" -> txt.text = context.getString(R.string.cat_electronic)
                "FURNITURE" -> txt.text = context.getString(R.string.cat_fruntiture)
                "FOOD" -> txt.text = context.getString(R.string.cat_food)

            }

        }


    }


}
