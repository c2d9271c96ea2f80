/*
 * Backs the explore screen by running four independent use-case requests (gift, wallet balance,
 * merchant coins and home merchants) and posting each result into its own LiveData for the view to
 * observe. start() fires all four, and stop() unsubscribes them so no later callbacks post into
 * the LiveData. Wallet, coins and home responses count as successful only when their code is 100.
 * The home response is also regrouped into categories. It alone drives the full-screen loader and,
 * on refresh loads, signals the end of pull-to-refresh.
 */
package com.free.sharecoin.presentation.explore

import androidx.lifecycle.MutableLiveData
import com.free.sharecoin.R
import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.data.model.responses.GiftResponse
import com.free.sharecoin.data.model.responses.MerchantList
import com.free.sharecoin.data.model.responses.MerchantsResponse
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.usecase.coinsUseCase.CoinsUseCase
import com.free.sharecoin.usecase.gift.GiftUseCase
import com.free.sharecoin.usecase.home.HomeUseCase
import com.free.sharecoin.usecase.homeCoins.HomeCoinsUseCase
import com.free.sharecoin.utils.AppUtil
import javax.inject.Inject
import timber.log.Timber

class ExploreViewModel : BaseViewModel() {
    /**
     * The four use cases are field-injected lateinit properties, so injection must happen before
     * start() or stop() runs, or access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var availableCoinsUseCase: CoinsUseCase

    @Inject
    lateinit var giftUseCase: GiftUseCase

    @Inject
    lateinit var homeUseCase: HomeUseCase

    @Inject
    lateinit var walletUseCase: HomeCoinsUseCase

    val categoriesLiveData: MutableLiveData<List<CategoryItem>?> = MutableLiveData()
    val coinsLiveData: MutableLiveData<MutableList<MerchantList>> = MutableLiveData()

    /**
     * Set to 0 on error or cancel, so observers still receive a number when the wallet request
     * fails.
     */
    val walletLiveData: MutableLiveData<Int?> = MutableLiveData()

    /**
     * Posted as true only when loadHome was called with isPullToRefresh true, telling the view to
     * end its refresh indicator.
     */
    val pullToRefreshLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val giftLiveDate: MutableLiveData<GiftResponse> = MutableLiveData()

    override fun stop() {
        this.homeUseCase.unsubscribe()
        this.walletUseCase.unsubscribe()
        this.availableCoinsUseCase.unsubscribe()
        this.giftUseCase.unsubscribe()
    }

    fun walletLoad() {
        this.walletUseCase.execute({ request ->
            request.onComplete { walletModel ->
                val code = walletModel.code
                // A null code is treated the same as any non-100 code and falls through to the
                // message check.
                if (code != null && code == 100) {
                    Timber.e("Wallet Value " + walletModel.currentCoins)
                    walletLiveData.setValue(walletModel.currentCoins)
                    return@onComplete
                }
                // An expired session sends the user back to the login screen
                val message = walletModel.message
                // The match ignores case, so "invalid token" also clears the cached user; any
                // other failure message leaves walletLiveData unchanged.
                if (message != null && message.contains("Invalid token", true)) {
                    logoutUseCase.clearCachedUser()
                    BaseNavigationManager.showLoginAsRoot()
                }
            }
            request.onError {
                walletLiveData.setValue(0)
            }
            request.onCancel {
                walletLiveData.setValue(0)
            }
        }, this.params)
    }

    /**
     * The requests are fired without waiting on each other, so their callbacks can arrive in any
     * order; only the home request clears the full-screen loader raised here.
     */
    override fun start() {
        loadGift()
        walletLoad()
        loadAvailableCoins()
        this.showFullLoading.value = true
        loadHome(false)
    }

    fun loadGift() {
        this.giftUseCase.execute({ request ->
            request.onComplete { t ->
                giftLiveDate.setValue(t)
            }
            // Errors and cancellations are ignored, so giftLiveDate keeps whatever value it last
            // held.
            request.onError {}
            request.onCancel {}
        }, this.params)
    }

    fun loadAvailableCoins() {
        this.availableCoinsUseCase.execute({ request ->
            request.onComplete { t ->
                val code = t.code
                if (code != null && code == 100) {
                    // Non-success codes post nothing, leaving the previous merchant list in place.
                    coinsLiveData.setValue(t.merchantList.toMutableList())
                }
            }
            request.onError {}
            request.onCancel {}
        }, this.params)
    }

    fun loadHome(isPullToRefresh: Boolean) {
        this.homeUseCase.execute({ request ->
            request.onComplete { t ->
                showFullLoading.setValue(false)
                val code = t.code
                // On failure the whole response goes to showError, and categories and stores keep
                // their earlier values.
                if (code == null || code != 100) {
                    showError(t)
                } else {
                    // Categories are rebuilt from the same merchant items that are then handed,
                    // ungrouped, to ExploreFragment.stores.
                    val categories = setupCategories(t)
                    categoriesLiveData.setValue(categories?.toMutableList())
                    ExploreFragment.stores = t.merchant?.itemsList ?: throw NullPointerException()
                }
                stopRefreshing(isPullToRefresh)
            }
            request.onError {
                showFullLoading.setValue(false)
                // The network check chooses the dialog text, separating a server failure from a
                // lost connection.
                if (AppUtil.isNetworkAvailable(modelContext)) {
                    errorDialog.setValue(
                        modelContext.getString(R.string.server_error)
                    )
                } else {
                    errorDialog.value = modelContext
                        .getString(R.string.internet_error)
                }
                System.out.println(it.message)
                stopRefreshing(isPullToRefresh)
            }
            // Cancellation shows the exception's own message rather than a fixed string.
            request.onCancel { exception ->
                showFullLoading.setValue(false)
                errorDialog.setValue(exception.message)
                stopRefreshing(isPullToRefresh)
            }
        }, this.params)
    }

    /**
     * Loads started from start() pass false, so they never set the pull-to-refresh flag.
     */
    private fun stopRefreshing(isPullToRefresh: Boolean) {
        if (isPullToRefresh) {
            pullToRefreshLiveData.setValue(true)
        }
    }

    // Groups the merchant items by category id, keeping the order in which categories first appear
    private fun setupCategories(response: MerchantsResponse): List<CategoryItem>? {
        // A missing merchant or item list yields null, which loadHome posts as a null category
        // list.
        if (response.merchant == null || response.merchant!!.itemsList == null) return null
        val categoryItemsList: MutableMap<String?, MutableList<MerchantsResponse.MerchantItem>> =
            LinkedHashMap<String?, MutableList<MerchantsResponse.MerchantItem>>()
        for (merchantItem in response.merchant!!.itemsList!!) {
            val categoryId = merchantItem.categoryId
            // The LinkedHashMap keeps first-seen order, and a null categoryId is an ordinary key,
            // so all items without a category form one group.
            val categoryItem = categoryItemsList[categoryId]
                ?: ArrayList()

            categoryItem.add(merchantItem)
            categoryItemsList.put(categoryId, categoryItem)
        }
        val categoryItems = ArrayList<CategoryItem>(categoryItemsList.size)
        for (categoryItem in categoryItemsList.entries) {
            val id: String? = categoryItem.key
            // Each group holds at least one item because it is created on its first add. For
            // example, items A (cat 1), B (cat 2) and C (cat 1) give the groups 1:[A, C] and
            // 2:[B], named after A and B.
            val name = categoryItem.value[0].categoryName
            val items: MutableList<MerchantsResponse.MerchantItem> =
                categoryItem.value.toMutableList()
            categoryItems.add(CategoryItem(name, id, items))
        }
        return categoryItems
    }
}
