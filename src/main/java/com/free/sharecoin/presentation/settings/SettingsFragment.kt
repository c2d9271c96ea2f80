/*
 * Settings screen that wires the language, profile and change-PIN rows to navigation calls. It
 * also attaches a network status animation to the host activity's content frame and status bar,
 * and sets the title when hosted by HomeActivity.
 */
package com.free.sharecoin.presentation.settings

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseFragment
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.presentation.navigation.BaseNavigationManager

class SettingsFragment : BaseFragment<BaseViewModel>() {

    override fun getViewLayoutId() = R.layout.layout_settings

    override fun getViewType() = ViewType.VIEWTYPE_SCROLL

    override fun initializeViewModel() {}

    override fun initView() {
        val layout = requireActivity().findViewById<FrameLayout>(R.id.content_frame)
        val linear = requireActivity().findViewById<LinearLayout>(R.id.connection_status_linear)
        // The views passed in belong to the activity, not this fragment, so they are looked up
        // through requireActivity().
        NetworkAnimationView(layout, linear, true)
        // view!! throws NullPointerException if initView runs before the fragment's view exists.
        view!!.findViewById<RelativeLayout>(R.id.language).setOnClickListener {
            BaseNavigationManager.showLanguageScreen(true)
        }
        view!!.findViewById<RelativeLayout>(R.id.profile).setOnClickListener {
            BaseNavigationManager.showProfile()
        }
        view!!.findViewById<RelativeLayout>(R.id.changePin).setOnClickListener {
            BaseNavigationManager.showChangePassword()
        }
        val activity = lifecycleActivity
        // Other host activities keep whatever title they already had.
        if (activity is HomeActivity) {
            activity.changeTitle(getString(R.string.drawer_setting))
        }
    }
}
