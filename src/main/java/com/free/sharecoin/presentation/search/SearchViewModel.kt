/*
 * Runs a keyword search through an injected use case and publishes the category list it returns in
 * categoriesLiveData. search raises the loading flag and each callback lowers it. Failures show a
 * server or a connectivity message depending on the network state when they arrive, and stop calls
 * unsubscribe on the use case.
 */
package com.free.sharecoin.presentation.search

import androidx.lifecycle.MutableLiveData
import com.free.sharecoin.R
import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.search.SearchUseCase
import com.free.sharecoin.utils.AppUtil
import javax.inject.Inject

class SearchViewModel : BaseViewModel() {
    @Inject
    lateinit var searchUseCase: SearchUseCase

    val categoriesLiveData = MutableLiveData<List<CategoryItem>>()
    override fun start() {
    }

    override fun stop() {
        searchUseCase.unsubscribe()
    }

    fun search(keyword: String) {
        showFullLoading.value = true

        // Writing under the same key replaces any earlier keyword in the shared params map.
        params["keyword"] = keyword

        searchUseCase.execute(
            {
                onComplete {
                    showFullLoading.value = false
                    categoriesLiveData.value = it
                }
                onError {
                    showFullLoading.value = false
                    if (AppUtil.isNetworkAvailable(modelContext)) {
                        errorDialog.value = modelContext.getString(R.string.server_error)
                    } else {
                        errorDialog.value = modelContext.getString(R.string.internet_error)
                    }
                }
                onCancel {
                    showFullLoading.value = false
                    errorDialog.value = it.message
                }
            }, params
        )
    }
}
