/*
 * Shows a searchable list of categories together with the user's coins, with pull-to-refresh, a
 * network status banner and a one-time gift dialog. initializeViewModel builds an injected
 * ExploreViewModel, initView wires the listeners, and subscribeLiveData registers observers
 * through getMyData and observeData. The categories observer creates a fresh ExploreListAdapter
 * each time, and the coins observer pushes into whichever adapter is current. The two observers
 * share myCoins, so coins that arrive before the categories still reach the new adapter. The
 * search field stays hidden while a load or refresh is in flight and reappears when categories
 * arrive or a refresh completes.
 */
package com.free.sharecoin.presentation.explore

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.free.sharecoin.R
import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.data.model.responses.Logo
import com.free.sharecoin.data.model.responses.MerchantList
import com.free.sharecoin.data.model.responses.MerchantsResponse
import com.free.sharecoin.presentation.base.BaseFragment
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.utils.CustomAlertDialog
import com.free.sharecoin.utils.constants.NetworkConstants
import com.free.sharecoin.utils.network.NetworkConnectivity
import timber.log.Timber
import java.util.ArrayList

class ExploreFragment : BaseFragment<ExploreViewModel?>() {

    var categoryList: List<CategoryItem>? = ArrayList()

    companion object {
        // Kept in the companion object, so every instance of this fragment shares one list.
        var stores: List<MerchantsResponse.MerchantItem> = ArrayList()
    }

    var imagesList: List<Logo> = ArrayList()

    var myCoins: List<MerchantList> = ArrayList()

    lateinit var adapter: ExploreListAdapter

    override fun initializeViewModel() {
        // The factory builds the ViewModel itself so Dagger can inject it before it is returned;
        // asking it for any other class throws IllegalArgumentException.
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(ExploreViewModel::class.java)) {
                    val exploreViewModel = ExploreViewModel()
                    initializeDagger().inject(exploreViewModel)
                    // The unchecked cast holds because the isAssignableFrom check above passed.
                    return exploreViewModel as T
                }
                throw IllegalArgumentException("ViewModel Not Found")
            }

        }).get(ExploreViewModel::class.java)
    }

    override fun getViewType(): Int {
        return ViewType.VIEWTYPE_PULL
    }

    override fun getViewLayoutId(): Int {
        return R.layout.layout_explore
    }

    override fun initView() {
        adapter = ExploreListAdapter()
        requireView().findViewById<EditText>(R.id.search_et).visibility = GONE
        // If lifecycleActivity is null this throws at once instead of registering the observer.
        NetworkConnectivity(lifecycleActivity?.applicationContext
                ?: throw NullPointerException()).observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // Each connectivity change builds a new NetworkAnimationView from the activity's
            // content frame, its status bar and the new state.
            NetworkAnimationView(
                requireActivity().findViewById<View>(R.id.content_frame) as FrameLayout,
                requireActivity().findViewById<View>(R.id.connection_status_linear) as LinearLayout,
                it
            )
        })
        baseViewModel?.giftLiveDate?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // Only code 100 counts as success, and the gift dialog appears only while
            // NetworkConstants.isHomeLoaded is false; setting the flag keeps later emissions from
            // showing it again.
            if (it.code == 100) {
                Timber.e("Inside Success Code")
                if (!NetworkConstants.isHomeLoaded) {
                    Timber.e("Inside Loaded Code")
                    CustomAlertDialog.showGift(lifecycleActivity as HomeActivity, it.image)
                    NetworkConstants.isHomeLoaded = true
                }
            }
            Timber.e("Response ${it.code}")
        })
        requireView().findViewById<EditText>(R.id.search_et)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null text throws on s!!; empty text sends an empty query to the adapter,
                    // and any other text is passed through as typed.
                    if (s!!.isEmpty() || s == "") {
                        adapter.putSearch("")
                    } else {
                        adapter.putSearch(s.toString())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
        requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                // A refresh hides the search field and reloads coins, home and wallet; the
                // pullToRefreshLiveData observer later stops the spinner and shows the field
                // again.
                override fun onRefresh() {
                    requireView().findViewById<EditText>(R.id.search_et).visibility =
                        GONE
                    baseViewModel?.loadAvailableCoins()
                    baseViewModel?.loadHome(true)
                    baseViewModel?.walletLoad()
                }
            })
    }

    private fun hideKeyboard() {
        val inputManager =
            lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            requireView().findViewById<EditText>(R.id.search_et).windowToken,
            0
        )
    }

    override fun subscribeLiveData() {
        // The base class subscriptions run first, then this fragment's own observers.
        super.subscribeLiveData()
        getMyData()
    }

    private fun getMyData() {
        // Wallet updates reach the menu only when the host activity is a HomeActivity; otherwise
        // they are ignored.
        baseViewModel?.walletLiveData?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            (lifecycleActivity as? HomeActivity)?.updateCoinsInMenu(it)
        })
        baseViewModel?.pullToRefreshLiveData?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false
            requireView().findViewById<EditText>(R.id.search_et).visibility = VISIBLE
        })
        observeData()
    }

    // observes the category list and the user's coins
    private fun observeData() {
        // Each emission replaces the layout manager and the adapter, seeding the new adapter with
        // the coins already held in myCoins.
        baseViewModel?.categoriesLiveData?.observe(viewLifecycleOwner, Observer {
            categoryList = it
            requireView().findViewById<RecyclerView>(R.id.home_list).layoutManager =
                LinearLayoutManager(lifecycleActivity)
            adapter = ExploreListAdapter()
            adapter.categoryItemList = it
            adapter.coinsList = myCoins
            requireView().findViewById<RecyclerView>(R.id.home_list).adapter = adapter
            requireView().findViewById<EditText>(R.id.search_et).visibility = VISIBLE
        })

        baseViewModel?.coinsLiveData?.observe(viewLifecycleOwner, Observer {
            // A null or empty coin list is skipped, so the previous coins stay on screen.
            if (!it.isNullOrEmpty()) {
                Timber.e("Size ${it.size}")
                myCoins = it
                // This updates whichever adapter is current and redraws the whole list.
                adapter.coinsList = myCoins
                adapter.notifyDataSetChanged()
            }
        })
    }
}
