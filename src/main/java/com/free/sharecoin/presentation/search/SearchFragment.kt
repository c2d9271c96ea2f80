/*
 * Search screen: pressing the keyboard's search action passes the field's text to SearchViewModel
 * and hides the keyboard. Results come back through categoriesLiveData and are shown in a list.
 * The view model is created by a local factory that injects it before it is used.
 */
package com.free.sharecoin.presentation.search

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseFragment
import com.free.sharecoin.presentation.explore.ExploreListAdapter
import kotlinx.android.synthetic.main.layout_search.view.*

class SearchFragment : BaseFragment<SearchViewModel>() {
    override fun getViewLayoutId(): Int {
        return R.layout.layout_search
    }

    override fun getViewType(): Int {
        return ViewType.VIEWTYPE_SCROLL
    }

    override fun initView() {
        // Only IME_ACTION_SEARCH is consumed by returning true; any other action returns false, so
        // the editor handles it as it normally would.
        view!!.search_et.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                hideKeyboard()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

    }

    private fun hideKeyboard() {
        val imm: InputMethodManager =
            lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.search_et.windowToken, 0)
    }

    private fun performSearch() {
        baseViewModel?.search(view!!.search_et.text.toString())
    }

    override fun initializeViewModel() {
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
                    // Injection must happen here, before the instance is returned; otherwise the
                    // lateinit searchUseCase would throw on the first search.
                    return SearchViewModel().also { initializeDagger().inject(it) } as T
                }
                // Any other requested class is rejected, because this factory can only build
                // SearchViewModel.
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }).get(SearchViewModel::class.java)
    }

    override fun subscribeLiveData() {
        super.subscribeLiveData()
        baseViewModel?.categoriesLiveData?.observe(viewLifecycleOwner, Observer {
            // Each new result builds a fresh layout manager and adapter, so the list is fully
            // replaced by the latest categories.
            view!!.search_list.layoutManager = LinearLayoutManager(
                lifecycleActivity
            )
            view!!.search_list.adapter = ExploreListAdapter().apply {
                categoryItemList = it
            }
        })

    }
}
