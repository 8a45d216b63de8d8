/*
 * Checks whether the selected company has documents to show and presents them one at a time over
 * the host activity's lifetime. startRequest sends the network call only for a logged-in user who
 * has a selected company. onNetSuccess shows the first returned document, keeps the rest in
 * companyEtaxDocList and passes that first document to the listener. Because the class observes
 * the activity lifecycle, each later ON_RESUME shows and removes the next kept document. For
 * example, a response of three documents shows one at once and one on each of the next two
 * resumes.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ETaxDocParserBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.ETaxDocParser
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.net.bean.NetException
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class RequestCompanyETaxDoc(val activity: AppCompatActivity) : RequestBase(),
        LifecycleObserver {

    /**
     * Queue of documents still to show. It is the same list object as the last response body,
     * shrunk in place by checkCompanyETaxDocSuccess, and stays null until a non-empty response
     * arrives.
     */
    private var companyEtaxDocList: ArrayList<ETaxDocParserBean>? = null

    init {
        // Registering in the constructor makes the observer active from creation; onDestroy undoes
        // it so the activity's lifecycle no longer holds this request.
        activity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Each resume shows the next queued document; with nothing queued this does nothing.
        checkCompanyETaxDocSuccess(companyEtaxDocList)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        activity.lifecycle.removeObserver(this)
    }

    override fun startRequest() {
        // Without a login or a selected company, no request is made and no listener callback
        // fires.
        if (!UserInfoManager.getInstance().onGetLoginStatus() || UserInfoManager.getInstance().onGetSelectedCompany() == null) {
            return
        }
        try {
            NetMethods.requestCheckETaxDoc("", this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNetSuccess(tag: String, result: Any) {
        try {
            if (result is ETaxDocParser) {
                if (result.isSuccess) {
                    if (result.body != null && !result.body.isEmpty()) {
                        // 先取出首条，checkCompanyETaxDocSuccess 会将其从列表中移除
                        val firstDoc = result.body[0]
                        // The first document is shown before the listener hears of it, and the
                        // remainder is stored for onResume.
                        checkCompanyETaxDocSuccess(result.body)
                        onResponseListener?.onSuccess(tag, firstDoc)
                    } else {
                        parserDataFailure(tag)
                    }
                } else {
                    // A response with isSuccess false is reported as a failure carrying the server
                    // message.
                    onNetFailure(tag, NetException(result.message, ""))
                }
            } else {
                parserDataFailure(tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            parserDataFailure(tag)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        // Only the message text reaches the listener, not the exception object.
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }
    /**
     * 检查企业弹窗
     */
    private fun checkCompanyETaxDocSuccess(companyEtaxDocList: ArrayList<ETaxDocParserBean>?){
        if (companyEtaxDocList == null || companyEtaxDocList.isEmpty()) return
        handleCompanyETaxDoc(companyEtaxDocList.first())
        // Removing the head after showing it leaves the next document to show at index 0.
        companyEtaxDocList.removeAt(0)
        this.companyEtaxDocList = companyEtaxDocList
    }
    /**
     * 板块判断
     */
    private fun handleCompanyETaxDoc(companyEtaxDoc:ETaxDocParserBean) {
        // Type "1" opens the page at once and type "2" first asks through a non-cancelable
        // one-button dialog. Any other type shows nothing but is still removed from the queue by
        // the caller.
        when(companyEtaxDoc.type){
            "1"  ->{
                /*活动详情页*/
                turnToWebViewActivity(companyEtaxDoc)
            }
            "2"  ->{
                /*对话框*/
                var dialog = TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TYPE_ONE_BUTTON)
                dialog.setContent((companyEtaxDoc.title))
                dialog.isCancelable = false
                dialog.setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                    override fun onClickPositive() {
                        turnToWebViewActivity(companyEtaxDoc)
                    }
                })
                dialog.setAutoCancel(true)
                dialog.show()
            }

            else -> {}
        }

    }
    /**
     * 使用Webview打开
     */
    private fun turnToWebViewActivity(companyEtaxDoc:ETaxDocParserBean){
        //url 后缀里面有#DZSWJ_TGC#的进行替换
        val url = (companyEtaxDoc.url).replace("#DZSWJ_TGC#",UserManager.getInstance().token,false)
        // Every occurrence of the placeholder in the url is replaced by the current user token,
        // and the result reaches TaxWebActivity under the key "url".
        val intent = Intent(activity, TaxWebActivity::class.java)
        val bundle = Bundle()
        bundle.putString("url", url)
        intent.putExtras(bundle)
        activity.startActivity(intent)
    }
}
