/*
 * Supplies the three tutorial pages in order, one, two and then three. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package com.free.sharecoin.presentation.tutorial

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return IntroOneFragment()
            1 -> return IntroTwoFragment()
            2 -> return IntroThreeFragment()
        }
        // This fallback is for positions outside 0 to 2. getCount returns 3, so the pager does not
        // request them.
        return IntroOneFragment()
    }

    override fun getCount(): Int = 3


}
