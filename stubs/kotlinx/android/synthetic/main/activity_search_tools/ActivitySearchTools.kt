// Stands in for the view properties that the kotlin-android-extensions plugin generated for the
// layout activity_search_tools (current Kotlin has no such plugin): each is findViewById on the
// activity for that layout's id.
package kotlinx.android.synthetic.main.activity_search_tools

import android.app.Activity
import android.widget.LinearLayout

import com.example.servyouappzhuhai.R

val Activity.tools_layout: LinearLayout
    get() = findViewById(R.id.tools_layout)

val Activity.tools_container: LinearLayout
    get() = findViewById(R.id.tools_container)
