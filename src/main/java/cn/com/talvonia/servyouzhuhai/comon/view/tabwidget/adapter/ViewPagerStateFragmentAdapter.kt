/*
 * Gives a ViewPager one fragment per index from a fixed list, and the page count is the list size.
 * FragmentStatePagerAdapter may destroy pages that are off screen and keep only their saved state.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class ViewPagerStateFragmentAdapter(fm: FragmentManager, fragmentList: List<Fragment>) :
        FragmentStatePagerAdapter(fm){

    private val fragmentList: List<Fragment>

    init {
        this.fragmentList = fragmentList
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }


}
