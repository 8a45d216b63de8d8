/*
 * Queries the authorize number with the tag "AUTHORIZE_NUM" and reports the outcome to the
 * presenter it was built with. Results for other tags are ignored. A response counts as a success
 * only if its result is a NetAuthorizeNum with isSuccess set and a non-empty body. In every other
 * case the presenter gets a failure instead.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.imps

import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAuthorizeNum
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil
import cn.com.talvonia.servyouzhuhai.fragment.my.define.ICtrlMy
import cn.com.talvonia.servyouzhuhai.fragment.my.define.IModelMy

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.StringUtil

class ModelMyImp(val mPresenter: ICtrlMy) : IModelMy, INetResultListener {


    /**
     * The start of a request needs no handling here; the presenter shows its own loading state.
     */
    override fun iResultStart(tag: String?) {
    }

    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
        if (StringUtil.equals(tag, "AUTHORIZE_NUM")) {
            if (response != null && response.result is NetAuthorizeNum) {
                val authorizeNum = response.result as NetAuthorizeNum
                if (authorizeNum.isSuccess && authorizeNum.body != null && authorizeNum.body.isNotEmpty()) {
                    // Only the first body element is used. The presenter is told before the value
                    // is stored locally.
                    mPresenter.onNumSuccess(authorizeNum.body[0])
                    LocalStorageUtil.setNeedToDo(authorizeNum.body[0])
                } else {
                    // A reply that arrived but failed these checks gives an empty reason.
                    mPresenter.onAuthorizeNumFailure("")
                }
            } else {
                mPresenter.onAuthorizeNumFailure("")
            }
        }
    }

    override fun iResultFailure(ex: NetException?, tag: String?) {
        if (StringUtil.equals(tag, "AUTHORIZE_NUM")) {
            // A null exception passes a null msgCode into the message lookup.
            mPresenter.onAuthorizeNumFailure(NetMessage.getMessage(ex?.msgCode))
        }
    }

    override fun requestAuthorizeNum(lt: String) {
        NetMethods.queryAuthorizeNum("AUTHORIZE_NUM", lt, this)
    }
}
