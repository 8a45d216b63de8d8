// Stands in for the view properties that the kotlin-android-extensions plugin generated for the
// layout activity_dynamic_page_edit (current Kotlin has no such plugin): each is findViewById on
// the activity for that layout's id.
package kotlinx.android.synthetic.main.activity_dynamic_page_edit

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.R

val Activity.ivBack: ImageView
    get() = findViewById(R.id.ivBack)

val Activity.tvCancel: TextView
    get() = findViewById(R.id.tvCancel)

val Activity.tvCompeted: TextView
    get() = findViewById(R.id.tvCompeted)

val Activity.tv_center_title: TextView
    get() = findViewById(R.id.tv_center_title)
