/*
 * Serves a fixed list of fragments to a ViewPager; the page count is the list size.
 */
package cn.com.talvonia.servyouzhuhai.fragment.tabfragment.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

class ViewPagerFragmentAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(index: Int): Fragment {
        // The modulo wraps the index, so index 5 with 3 fragments gives fragment 2. The list must
        // not be empty.
        return fragmentList[index % fragmentList.size]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE
    }
}
