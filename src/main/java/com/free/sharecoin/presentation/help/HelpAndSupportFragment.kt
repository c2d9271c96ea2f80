/*
 * Runs the help-and-support screen: a custom factory builds and injects its ViewModel, and two
 * cards in the layout open the Android-problem or store-problem flow through
 * BaseNavigationManager. initView calls requireView, so it must run only after the fragment's view
 * exists.
 */
package com.free.sharecoin.presentation.help

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseFragment
import com.free.sharecoin.presentation.navigation.BaseNavigationManager

class HelpAndSupportFragment : BaseFragment<HelpAndSupportViewModel>(){

    override fun initializeViewModel() {
        // The ViewModel is built by hand so Dagger can inject it before use; ViewModelProvider
        // keeps one instance per fragment, so create runs only when none exists yet.
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(HelpAndSupportViewModel::class.java)) {
                    val viewModel = HelpAndSupportViewModel()
                    initializeDagger().inject(viewModel)
                    return viewModel as T
                }
                // Any other class is rejected because this factory knows how to build only
                // HelpAndSupportViewModel.
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }).get(HelpAndSupportViewModel::class.java)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.layout_fragment_help_support
    }

    override fun getViewType(): Int {
        return ViewType.VIEWTYPE_SCROLL
    }

    override fun initView() {
        requireView().findViewById<CardView>(R.id.mobile_card).setOnClickListener {
            BaseNavigationManager.showAndroidProblem()
        }

        requireView().findViewById<CardView>(R.id.store_card).setOnClickListener {
            BaseNavigationManager.showStoreProblem()
        }
    }

}
