/*
 * Result screen shown after an ID photo supplement, in one of two flows chosen by the type extra:
 * the standalone supplement flow or real-name authentication. start launches it for a result with
 * the type and a success flag, and onCreate picks the image, texts and button visibility from
 * them. Either button finishes with RESULT_OK and an IS_AGAIN_UPLOAD boolean, so the caller must
 * read that flag rather than the result code to know whether to upload again.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.imps

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType

import com.app.baseframework.base.plugin.ActivityFinder
import com.app.baseframework.util.activityswitch.AcFinishBean
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import kotlin.jvm.JvmStatic

/**补充证件照信息**/

@NBSInstrumented
@ActivityFinder(R.layout.activity_supplement_id_photo_result)
class SupplementIDPhotoResultActivity : TaxBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onShowCenterTitle("补充证件照信息")
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE)

        // A missing extra takes the supplement path.
        val type = intent.getIntExtra(TYPE, SUPPLEMENT)
        val isSuccess = intent.getBooleanExtra(IS_SUCCESS, false)
        if (isSuccess) {
            findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.img_supplement_id_photo_suc)
        } else {
            findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.img_supplement_id_photo_fail)
        }
        // Success always returns false; on failure only the supplement flow returns true. For
        // example, type 0 with success false gives IS_AGAIN_UPLOAD true, type 1 gives false, and
        // any other type leaves the click without effect.
        findViewById<Button>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isSuccess){
                    back(false)
                    return
                }
                when (type) {
                    SUPPLEMENT -> back(true)

                    REAL_NAME_AUTHENTICATION -> back(false)
                }
            }
        })
        // Hidden for supplement success and for the whole real-name flow; wherever it is visible
        // it leaves without asking for another upload.
        findViewById<Button>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                back(false)
            }
        })

        when (type) {
            SUPPLEMENT -> {
                if (isSuccess) {
                    findViewById<Button>(R.id.btn_1).text = "确定"
                    findViewById<Button>(R.id.btn_2).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_result).text = "证件补充成功"
                    findViewById<TextView>(R.id.tv_des).text = "您已完成补充证件照信息"
                } else {
                    // btn_1 keeps its layout text here and, per its listener, asks for another
                    // upload.
                    findViewById<TextView>(R.id.tv_result).text = "证件补充失败"
                    findViewById<TextView>(R.id.tv_des).text = "证件照与人脸对比不通过，请重新补充证件照信息"
                }

            }

            REAL_NAME_AUTHENTICATION -> {
                findViewById<Button>(R.id.btn_1).text = "确定"
                findViewById<Button>(R.id.btn_2).visibility = View.GONE
                if (isSuccess) {
                    findViewById<TextView>(R.id.tv_result).text = "证件补充成功"
                    findViewById<TextView>(R.id.tv_des).text = "您已完成补充证件照信息"
                } else {
                    findViewById<TextView>(R.id.tv_result).text = "证件补充失败"
                    findViewById<TextView>(R.id.tv_des).text = "证件照与人脸对比不通过请重新上传，若需要重新上传证件照请至【我的】-【个人信息】-【补充证件照信息】功能进行补充"
                }
            }
        }

    }

    /**
     * The result code is RESULT_OK on every path; the outcome travels only in the IS_AGAIN_UPLOAD
     * extra.
     */
    private fun back(isAgainUpload: Boolean) {
        val intent = Intent()
        intent.putExtra(IS_AGAIN_UPLOAD, isAgainUpload)
        finishActivity(AcFinishBean.obtain().addResultCode(RESULT_OK).addResultIntent(intent))
    }

    companion object {
        /**
         * 补充证件照信息
         */
        const val SUPPLEMENT = 0
        /**
         * 实名认证
         */
        const val REAL_NAME_AUTHENTICATION = 1
        /**
         * 是否再次上传
         */
        const val IS_AGAIN_UPLOAD = "is_again_upload"

        /**
         * 0:补充证件照信息
         * 1：实名认证
         */
        private const val TYPE = "type"

        /**
         * Private like TYPE, so callers outside this class set both extras through start.
         */
        private const val IS_SUCCESS = "is_success"


        /**
         * JvmStatic lets Java callers use it as a static method; type should be SUPPLEMENT or
         * REAL_NAME_AUTHENTICATION, and requestCode comes back to the caller's onActivityResult
         * with the finish result.
         */
        @JvmStatic
        fun start(activity: Activity, type: Int, success: Boolean, requestCode: Int) {
            Intent(activity, SupplementIDPhotoResultActivity::class.java).apply {
                putExtra(TYPE, type)
                putExtra(IS_SUCCESS, success)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }
}
