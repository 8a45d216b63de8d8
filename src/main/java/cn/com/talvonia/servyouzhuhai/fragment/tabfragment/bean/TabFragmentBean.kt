/*
 * Pairs a tab's title with the fragment shown under that tab.
 */
package cn.com.talvonia.servyouzhuhai.fragment.tabfragment.bean

import android.support.v4.app.Fragment

import java.io.Serializable

class TabFragmentBean:Serializable {
    var tabName: String = ""
    var childFragment: Fragment? = null
}
