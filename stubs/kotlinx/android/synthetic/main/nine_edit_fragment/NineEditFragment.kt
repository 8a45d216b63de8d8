// Stands in for the view properties that the kotlin-android-extensions plugin generated for the
// layout nine_edit_fragment (current Kotlin has no such plugin): each is findViewById on the
// fragment's view for that layout's id.
package kotlinx.android.synthetic.main.nine_edit_fragment

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.R

val Fragment.llMyAppIcon: LinearLayout
    get() = view!!.findViewById(R.id.llMyAppIcon)

val Fragment.llDrag: LinearLayout
    get() = view!!.findViewById(R.id.llDrag)

val Fragment.llAppIcons: LinearLayout
    get() = view!!.findViewById(R.id.llAppIcons)

val Fragment.tvEdit: TextView
    get() = view!!.findViewById(R.id.tvEdit)

val Fragment.rvDrag: RecyclerView
    get() = view!!.findViewById(R.id.rvDrag)

val Fragment.section_recyclerView: RecyclerView
    get() = view!!.findViewById(R.id.section_recyclerView)

val Fragment.tab_layout: TabLayout
    get() = view!!.findViewById(R.id.tab_layout)
