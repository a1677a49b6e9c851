package com.jalrotec.tac.subTabMenu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import com.jalrotec.tac.reward.RWHomeFragment
import com.jalrotec.tac.reward.RewardLoginFragment

/**
 * A state adapter saves and recreates fragments as pages change. With this behaviour each page is
 * told through setUserVisibleHint whether it is the visible one, which the image and button menus
 * wait for.
 */
class TabAdapter(fm: FragmentManager, private var listTabMenu: List<TabMenuModel>) : FragmentStatePagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /**
     * Throws if a tab was built with a null fragment.
     */
    override fun getItem(position: Int): Fragment = listTabMenu[position].fragment!!

    override fun getPageTitle(position: Int): CharSequence? {
        return listTabMenu[position].title
    }

    override fun getCount(): Int {
        return listTabMenu.size
    }

    /**
     * POSITION_NONE makes the pager drop and re-request these fragments on notifyDataSetChanged,
     * so swapping a tab's fragment takes effect.
     */
    override fun getItemPosition(`object`: Any): Int {
        if (`object` is PlaceHolderFragment || `object` is RewardLoginFragment || `object` is RWHomeFragment) {
            return FragmentPagerAdapter.POSITION_NONE
        }
        return super.getItemPosition(`object`)
    }

}
