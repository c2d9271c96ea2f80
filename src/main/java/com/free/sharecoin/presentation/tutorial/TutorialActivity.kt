/*
 * Hosts the tutorial. A ViewPager shows the three intro pages, and a TabLayout shows them as dots.
 * A login button and a register view hand off to BaseNavigationManager.
 */
package com.free.sharecoin.presentation.tutorial

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.google.android.material.tabs.TabLayout

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which lets
 * the system create the activity. A containerId of 0 means no container ID is given.
 */
class TutorialActivity(private val layoutId: Int = R.layout.layout_tutorial,
                       private val containerId: Int = 0) : BaseActivity<BaseViewModel>()  {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getContainerId(): Int {
        return containerId
    }

    override fun initView() {
        super.initView()
        val tabLayout = findViewById<TabLayout>(R.id.tabDots)
        // With autoRefresh set to true, the TabLayout follows changes to the pager's adapter.
        // Because of this, the dots still appear even though the adapter is attached only below.
        tabLayout.setupWithViewPager(findViewById<View>(R.id.view_pager) as ViewPager, true)

        val pager = findViewById<View>(R.id.view_pager) as ViewPager
        pager.adapter = ViewPagerAdapter(supportFragmentManager)


        val btnLogin = findViewById<View>(R.id.login) as Button
        btnLogin.setOnClickListener {
            // The animation is started and navigation to login happens right away, without waiting
            // for the animation to finish.
            StartButtonAnimation(findViewById(R.id.login))
            BaseNavigationManager.showLogin()
        }

        val btnRegister = findViewById<View>(R.id.register) as TextView
        btnRegister.setOnClickListener {
            BaseNavigationManager.showRegister()
        }
    }

    override fun initializeViewModel() {

    }
}
