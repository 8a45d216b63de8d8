/*
 * Builds the about screen: on creation it sets a centred title, a return button and a share
 * button, fills the version label from ApkUtil and hides textView5. Tapping the share button sends
 * a fixed download link as plain text through a system chooser.
 */
package cn.com.talvonia.servyouzhuhai.activity.about.imps

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.ApkUtil
import com.example.servyouappzhuhai.R

@ActivityFinder(R.layout.activity_about)
class AboutActivity : TaxBaseActivity() {
    companion object {
        /**
         * Menu id given to the right-hand button; onMenuClick matches it by string equality to
         * start sharing.
         */
        private var SHARE = "SHARE"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        onShowCenterTitle(R.string.text_about)
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)
        onShowTitleButton(R.drawable.tab_shared, TitleDirect.RIGHT, TitleType.IMG, SHARE)
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        tvVersion.text = "版本号：" + ApkUtil.getVersionName()
        val textView5 = findViewById<TextView>(R.id.textView5)
        // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
        textView5.visibility = View.INVISIBLE
    }

    override fun onMenuClick(id: String) {
        // The base handler runs for every id, SHARE included, before the share check.
        super.onMenuClick(id)
        if (id == SHARE) {
            val textIntent = Intent()
            textIntent.action = Intent.ACTION_SEND
            textIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/app_download.html#appandroid"
            )
            textIntent.type = "text/plain"
            startActivity(Intent.createChooser(textIntent, "分享到"))
        }
    }
}
