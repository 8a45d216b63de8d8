// Stands in for the view properties that the kotlin-android-extensions plugin generated for the
// layout dialog_talvonia_row_button_method (current Kotlin has no such plugin): each is
// findViewById on the dialog for that layout's id.
package kotlinx.android.synthetic.main.dialog_talvonia_row_button_method

import android.app.Dialog
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.example.servyouappzhuhai.R

val Dialog.tv_dialog_title: TextView
    get() = findViewById(R.id.tv_dialog_title)

val Dialog.ll_dialog_content_container: LinearLayout
    get() = findViewById(R.id.ll_dialog_content_container)

val Dialog.fl_bottom_btn_container: FrameLayout
    get() = findViewById(R.id.fl_bottom_btn_container)
