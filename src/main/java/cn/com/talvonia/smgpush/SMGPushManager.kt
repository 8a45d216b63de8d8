/*
 * Keeps one shared object that forwards the push-service calls to one of two back ends,
 * SMGPushManagerUM or SMGPushManageGetui. The back end is chosen by the push type given to
 * initPush. Two fields, CURRENT_PUSH_TYPE and currentPush, hold that choice, and only initPush
 * changes them. Until initPush runs, calls go to the UM back end, so initPush must come before
 * registering, tagging or alias calls if GeTui is wanted. The two GeTui alias methods also check
 * the stored type and do nothing unless GeTui was selected.
 */
package cn.com.talvonia.smgpush

import android.content.Context

import cn.com.talvonia.smgpush.getui.ISMGGeTuiMessageCallBack
import cn.com.talvonia.smgpush.getui.SMGPushManageGetui
import cn.com.talvonia.smgpush.um.SMGPushManagerUM

import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

/**
 *  消息推送类
 */
object SMGPushManager : ISMGPushService {
    // 信鸽
    val PUSH_TYPE_XG = "XinGePush"

    // 友盟
    val PUSH_TYPE_UM = "UMengPush"

    //个推
    val PUSH_TYPE_GETUI = "GETUIPush"

    /**
     * Holds the type chosen by the last initPush. An unknown type is stored as PUSH_TYPE_UM, so
     * this field only ever holds the UM or GETUI value.
     */
    private var CURRENT_PUSH_TYPE = PUSH_TYPE_UM
    /**
     * Every forwarding method targets this field, and it starts as the UM back end, so calls made
     * before initPush still reach a back end.
     */
    private var currentPush: ISMGPushService = SMGPushManagerUM

    /**
     * Fixes the type to PUSH_TYPE_UM and passes the app key and message secret in the access id
     * and key slots.
     */
    fun initUMPush(agreed: Boolean, context: Context, umAppKey: String, umMessageSecret: String, mobileBrandConfigBean: MobileBrandConfigBean?, registerCallBack: ISMGPushRegisterCallBack?, umengMessageHandler: UmengMessageHandler?, umengNotificationClickHandler: UmengNotificationClickHandler?) {
        initPush(agreed, PUSH_TYPE_UM, context, umAppKey, umMessageSecret, mobileBrandConfigBean, registerCallBack, umengMessageHandler, umengNotificationClickHandler)
    }

    fun initGETUIPush(agreed: Boolean, context: Context,ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack?) {
        // The message callback goes straight to the GeTui back end before initialisation, and with
        // a null callback setMessageCallBack is not called at all.
        if (ismgGeTuiMessageCallBack != null) {
            SMGPushManageGetui.setMessageCallBack(ismgGeTuiMessageCallBack)
        }
        // Empty strings and nulls fill the id, key, vendor config, register callback and UM
        // handler slots.
        initPush(agreed, PUSH_TYPE_GETUI, context, "", "", null, null, null, null)
    }

    /**
     * Alias type reads and writes go to whichever back end is current, and this object does not
     * carry a value over when initPush switches back ends.
     */
    override fun getALIAS_TYPE(): String = currentPush.getALIAS_TYPE()

    override fun setALIAS_TYPE(ALIAS_TYPE: String) {
        currentPush.setALIAS_TYPE(ALIAS_TYPE)
    }

    /**
     * 消息推送初始化
     * @param agreed 是否有了推送权限，用户同意了隐私
     * @param pushType 推送类型
     * @param context context
     * @param pushTypeAccessId 当前推送的id 值
     * @param pushTypeAccessKey 当前推送的key 值
     * @param mobileBrandConfigBean 各个厂商的集合实体 值
     */
    override fun initPush(agreed: Boolean, pushType: String, context: Context, pushTypeAccessId: String, pushTypeAccessKey: String, mobileBrandConfigBean: MobileBrandConfigBean?) {
        // Passes null for the register callback and both UM handlers.
        initPush(agreed, pushType, context, pushTypeAccessId, pushTypeAccessKey, mobileBrandConfigBean, null, null, null)
    }

    /**
     * 消息推送初始化
     * @param agreed 是否有了推送权限，用户同意了隐私
     * @param pushType 推送类型
     * @param context context
     * @param pushTypeAccessId 当前推送的id 值
     * @param pushTypeAccessKey 当前推送的key 值
     * @param mobileBrandConfigBean 各个厂商的集合实体 值
     * @param registerCallBack 账号信息注册回调，不需要获取device词不用处理
     * @param umengMessageHandler 信息消息反馈监听，收到消息会主动返回
     * @param umengNotificationClickHandler 消息点击反馈监听，收到消息会主动返回
     */
    override fun initPush(agreed: Boolean, pushType: String, context: Context, pushTypeAccessId: String, pushTypeAccessKey: String, mobileBrandConfigBean: MobileBrandConfigBean?, registerCallBack: ISMGPushRegisterCallBack?, umengMessageHandler: UmengMessageHandler?, umengNotificationClickHandler: UmengNotificationClickHandler?) {
        // The type is stored first and then corrected in the fallback branch. For example, passing
        // PUSH_TYPE_XG selects SMGPushManagerUM and leaves CURRENT_PUSH_TYPE as PUSH_TYPE_UM.
        CURRENT_PUSH_TYPE = pushType
        if (pushType == PUSH_TYPE_UM) {
            currentPush = SMGPushManagerUM
        } else if (pushType == PUSH_TYPE_GETUI) {
            currentPush = SMGPushManageGetui
        } else {
            // 其他类型默认使用友盟
            currentPush = SMGPushManagerUM
            CURRENT_PUSH_TYPE = PUSH_TYPE_UM
        }
        // The back end receives the caller's pushType, not CURRENT_PUSH_TYPE, so after a fallback
        // the UM back end still sees "XinGePush".
        currentPush.initPush(agreed, pushType, context, pushTypeAccessId, pushTypeAccessKey, mobileBrandConfigBean, registerCallBack, umengMessageHandler, umengNotificationClickHandler)
    }

    /**
     * 集成推送SDK 调用，消息推送管理器创建
     */
    override fun onCreate(context: Context) {
        // This method and the forwarding methods below act on the back end chosen by the last
        // initPush, or on the UM one if initPush never ran.
        currentPush.onCreate(context)
    }

    /**
     * 消息推送的注册
     */
    override fun registerPush(context: Context) {
        currentPush.registerPush(context)
    }

    /**
     * 消息推送的注册
     */
    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {
        currentPush.registerPush(context, registerCallBack)
    }

    /**
     * 消息推送的注册，绑定账号
     */
    override fun registerPush(context: Context, account: String) {
        currentPush.registerPush(context, account)
    }

    /**
     * 消息推送的注册，绑定账号
     * @param registerCallBack 账号信息注册回调，不需要获取device词不用处理
     */
    override fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        currentPush.registerPush(context, account, registerCallBack)
    }

    /**
     * 消息推送的追加账号
     */
    override fun appendAccount(context: Context, account: String) {
        currentPush.appendAccount(context, account)
    }

    /**
     * 消息推送的追加账号
     */
    override fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        currentPush.appendAccount(context, account, registerCallBack)
    }

    /**
     * Returns whatever the current back end reports, which may be null.
     */
    override fun getDeviceToken(): String? {
        return currentPush.getDeviceToken()
    }

    override fun unRegisterPush(context: Context, account: String) {
        currentPush.unRegisterPush(context, account)
    }


    override fun unRegisterPush(context: Context) {
        currentPush.unRegisterPush(context)
    }

    override fun setTag(context: Context, tagName: String) {
        currentPush.setTag(context, tagName)
    }

    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        currentPush.setTags(context, operateName, tags)
    }

    override fun addTags(context: Context, operateName: String, tags: Set<String>) {
        currentPush.addTags(context, operateName, tags)
    }

    override fun deleteTag(context: Context, tagName: String) {
        currentPush.deleteTag(context, tagName)
    }

    override fun cleanTags(context: Context, operateName: String) {
        currentPush.cleanTags(context, operateName)
    }

    override fun openDebug(context: Context) {
        currentPush.openDebug(context)
    }

    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {
        currentPush.setUmengMessageHandler(umengMessageHandler)
    }

    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {
        currentPush.setUmengNotificationClickHandler(umengNotificationClickHandler)
    }

    override fun bindGeTuiAlias(context: Context, alias: String) {
        // The check uses the stored type, so the call is dropped without notice while UM is
        // current, including before any initPush.
        if (PUSH_TYPE_GETUI == CURRENT_PUSH_TYPE) {
            currentPush.bindGeTuiAlias(context, alias)
        }
    }

    override fun unBindGeTuiAlias(context: Context, alias: String) {
        // Uses the same check as bindGeTuiAlias, so an unbind is dropped unless GeTui was
        // selected.
        if (PUSH_TYPE_GETUI == CURRENT_PUSH_TYPE) {
            currentPush.unBindGeTuiAlias(context, alias)
        }
    }
}
