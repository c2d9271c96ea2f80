/*
 * Shows the notification list held by NotificationsViewModel and an empty-state layout when there
 * are none. The view model is built by a custom factory, which lets Dagger inject into it. Two
 * observers watch the same notificationsLiveData. The one in initView resets
 * HomeActivity.NOTIFICATION_ITEM and swaps which view is visible. The one in subscribeLiveData
 * rebuilds the RecyclerView adapter. A separate NetworkConnectivity observer passes each
 * connectivity value to a new NetworkAnimationView.
 */
package com.free.sharecoin.presentation.notifications

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseFragment
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.utils.network.NetworkConnectivity

class NotificationsFragment : BaseFragment<NotificationsViewModel>() {
    override fun getViewLayoutId(): Int = R.layout.layout_notifications

    override fun getViewType(): Int = ViewType.VIEWTYPE_FRAME

    override fun initView() {
        initNetworkReceiver()
        // Both branches reset the activity's notification counter to 0 and call
        // observeNotification. Only visibility differs: a non-empty list shows the RecyclerView
        // and hides the status layout, and an empty list does the reverse.
        baseViewModel?.notificationsLiveData?.observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty())
            {
                HomeActivity.NOTIFICATION_ITEM.value = 0
                (lifecycleActivity as HomeActivity).observeNotification()
                requireView().findViewById<RecyclerView>(R.id.notifications_list).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.notification_status_linear).visibility = View.GONE
            }
            else
            {
                HomeActivity.NOTIFICATION_ITEM.value = 0
                (lifecycleActivity as HomeActivity).observeNotification()
                requireView().findViewById<RecyclerView>(R.id.notifications_list).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.notification_status_linear).visibility = View.VISIBLE
            }
        })
    }

    override fun initializeViewModel() {
        // The factory creates NotificationsViewModel directly so Dagger can inject into it before
        // ViewModelProvider keeps the instance for this fragment. Any other requested class gets
        // an IllegalArgumentException.
        baseViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(NotificationsViewModel::class.java)) {
                    val viewModel = NotificationsViewModel()
                    initializeDagger().inject(viewModel)
                    // The unchecked cast holds because of the isAssignableFrom check above.
                    return viewModel as T
                }
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }).get(NotificationsViewModel::class.java)
    }

    override fun subscribeLiveData() {
        super.subscribeLiveData()
        // Every emission installs a new layout manager and a new adapter holding a mutable copy of
        // the list, so the RecyclerView is redrawn in full each time rather than updated item by
        // item.
        baseViewModel?.notificationsLiveData?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.notifications_list).layoutManager = LinearLayoutManager(lifecycleActivity)
            requireView().findViewById<RecyclerView>(R.id.notifications_list).adapter =  NotificationsListAdapter().also { adapter -> adapter.notifications = it.toMutableList() }
        })
    }

    private fun initNetworkReceiver() {

        // Needs the fragment to be attached and each emitted connectivity value to be non-null.
        // The views passed in are looked up on the activity, not on this fragment's view.
        NetworkConnectivity(lifecycleActivity!!.applicationContext).observe(viewLifecycleOwner, Observer { isConnected ->
            NetworkAnimationView(
                requireActivity().findViewById(R.id.content_frame),
                requireActivity().findViewById(R.id.connection_status_linear),
                isConnected!!
            )
        })
    }
}
