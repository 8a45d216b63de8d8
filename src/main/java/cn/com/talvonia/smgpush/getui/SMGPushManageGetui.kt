package cn.com.talvonia.smgpush.getui

import android.content.Context

import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack
import cn.com.talvonia.smgpush.ISMGPushService
import cn.com.talvonia.smgpush.MobileBrandConfigBean

import com.igexin.sdk.IUserLoggerInterface
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

/**
 * 个推 SDK 管理器
 *
 */
object SMGPushManageGetui : ISMGPushService {
    private var deviceToken: String? = null
    /**
     * Log tag
     */
    var GETUITAG = "GETUI_PUSH_LOG"
        private set

    /**
     * Tag serial name
     */
    var TagSN = "GETUI_TAG_SN"
        private set

    /**
     * Alias serial name
     */
    var AliasSN = "GETUI_ALIAS_SN"
        private set

    /**
     * Log switch
     */
    var isDebug = false

    override fun onCreate(context: Context) {

    }

    /**
     * initPush
     */
    override fun initPush(agreed: Boolean, pushType: String, context: Context, pushTypeAccessId: String, pushTypeAccessKey: String, mobileBrandConfigBean: MobileBrandConfigBean?) {
        // The delegate receives null for the register callback and both Umeng handlers.
        initPush(agreed, pushType, context, pushTypeAccessId, pushTypeAccessKey, mobileBrandConfigBean, null, null, null)
    }

    override fun initPush(agreed: Boolean, pushType: String, context: Context, umAppKey: String, umMessageSecret: String, mobileBrandConfigBean: MobileBrandConfigBean?, registerCallBack: ISMGPushRegisterCallBack?, umengMessageHandler: UmengMessageHandler?, umengNotificationClickHandler: UmengNotificationClickHandler?) {
        // The SDK starts only once the user has agreed. Push type, keys, brand config and the
        // callbacks have no effect in this provider.
        if (agreed) {
            PushManager.getInstance().initialize(context)
        }
    }

    /**
     * registerPush
     */
    override fun registerPush(context: Context) {

    }

    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {

    }

    override fun registerPush(context: Context, account: String) {
        bindGeTuiAlias(context, account)
    }

    override fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        // The callback is never invoked, so no registration result is reported.
        bindGeTuiAlias(context, account)
    }

    /**
     * getDeviceToken
     */
    override fun getDeviceToken(): String? {
        // This is null until setDeviceToken or getClientid has run.
        return deviceToken
    }

    fun setDeviceToken(deviceToken: String) {
        this.deviceToken = deviceToken
    }

    override fun getALIAS_TYPE(): String {
        // The alias type is always empty, and the setter below discards its argument.
        return ""
    }

    override fun setALIAS_TYPE(ALIAS_TYPE: String) {
    }

    /**
     * 取消关联 给友盟/个推使用
     *
     *
     * unRegisterPush
     */
    override fun unRegisterPush(context: Context, account: String) {
        unBindGeTuiAlias(context, account)
    }

    override fun appendAccount(context: Context, account: String) {

    }

    override fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {

    }

    override fun unRegisterPush(context: Context) {
        // Without an account, this turns push off for the device instead of unbinding an alias.
        geTuiTurnOffPush(context)
    }

    override fun setTag(context: Context, tagName: String) {
        val tags = arrayOf(tagName)
        //Tag 类用来标识用户在上下线、推送时使用的分类标签
        //Tag class is used to tag the user categories when online, offline and pushing
        val tagArray = arrayOfNulls<Tag>(tags.size)
        for (i in tags.indices) {
            tagArray[i] = Tag()
            // The array always has one element, so only tagName is sent in this call.
            tagArray[i]!!.setName(tags[i])
        }
        //Set tag
        val sn = System.currentTimeMillis().toString()
        PushManager.getInstance().setTag(context, tagArray, sn)
    }

    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        // Tags are taken in the set's iteration order. An empty set sends an empty array, which
        // clears all tags as in cleanTags.
        val tagArray: Array<Tag> = Array(tags.size) { Tag() }
        for (i in tags.indices) {
            tagArray[i] = Tag()
            tagArray[i].setName(tags.elementAt(i))
        }
        val sn = System.currentTimeMillis().toString()
        PushManager.getInstance().setTag(context, tagArray, sn)
    }

    override fun addTags(context: Context, operateName: String, tags: Set<String>) {

    }

    override fun deleteTag(context: Context, tagName: String) {

    }

    override fun cleanTags(context: Context, operateName: String) {
        // An empty tag array clears all tags
        val tags = arrayOf<Tag?>()
        //Set tag
        val sn = System.currentTimeMillis().toString()
        PushManager.getInstance().setTag(context, tags, sn)
    }

    override fun openDebug(context: Context) {
        /**
         * openDebug debug the SDK，When you  don't need to debug can be ignored.
         */
        isDebug = true
        PushManager.getInstance().setDebugLogger(context, object : IUserLoggerInterface {
            override fun log(s: String?) {
                // The flag is read on every log call, so setting isDebug back to false silences
                // output without removing the logger.
                if (isDebug) {
                    GeTuiLogUtils.showGeTuiLogInfo(s)
                }
            }
        })
    }

    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {
        //个推没有  集成友盟才有
        throw Exception("个推没有该功能")
    }

    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {
        //个推没有  集成友盟才有
        throw Exception("个推没有该功能")
    }

    /**
     * 绑定关联 给友盟/个推使用
     *
     * @param context     Context
     * @param alias       Alias ​​alias can be customized // 'CID + alias' can uniquely identify the device
     */
    override fun bindGeTuiAlias(context: Context, alias: String) {
        //Alias ​​alias can be customized // 'CID + alias can uniquely identify the device
        val sn = System.currentTimeMillis().toString()
        PushManager.getInstance().bindAlias(context, alias, sn)
    }

    /**
     * 取消关联 给友盟/个推使用
     *
     * @param context     Context
     * @param alias       Alias ​​alias can be customized
     */
    override fun unBindGeTuiAlias(context: Context, alias: String) {
        //Alias ​​alias can be customized
        val sn = System.currentTimeMillis().toString()
        val isSelf = true
        PushManager.getInstance().unBindAlias(context, alias, isSelf, sn)
    }

    /**
     * Turn on the push
     * geTuiTurnOnPush
     */
    fun geTuiTurnOnPush(context: Context) {
        //友盟推送没有此功能  集成个推时  此方法可以打开通知栏的推送功能
        PushManager.getInstance().turnOnPush(context)
    }

    /**
     * Turn off the push
     * geTuiTurnOffPush
     */
    fun geTuiTurnOffPush(context: Context) {
        //友盟推送没有此功能  集成个推时可以关闭通知栏的推送功能
         PushManager.getInstance().turnOffPush(context)
    }

    /**
     * set silent time
     * geTuiSetSilentTime
     */
    fun geTuiSetSilentTime(context: Context, beginHour: Int, duration: Int): Boolean {
        return PushManager.getInstance().setSilentTime(context, beginHour, duration)
    }

    /**
     * Get the cid
     */
    fun getClientid(context: Context): String? {
        val cid = PushManager.getInstance().getClientid(context)
        // Every call caches the client id, so getDeviceToken returns it afterwards. It is null
        // until the SDK has registered.
        deviceToken = cid
        return deviceToken
    }

    /**
     * Check whether push is turned on.
     */
    fun isPushTurnedOn(context: Context): Boolean {
        return PushManager.getInstance().isPushTurnedOn(context)
    }

    /**
     * Test that the manifest has been configured properly.
     */
    fun checkManifest(context: Context) {
        try{
            PushManager.getInstance().checkManifest(context)
        }catch (e:Exception){
            // A manifest problem is only printed here. Nothing is thrown to the caller.
            e.printStackTrace()
        }
    }

    /**
     * MessageCallBack里返回的Msg，可以处理透传消息、当前设备cid、扩展事件
     */
    fun setMessageCallBack(ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack){
        // The callback is stored on the intent service, so a later call replaces the earlier one.
        SMGGetuiIntentService.setCallBack(ismgGeTuiMessageCallBack)
    }
}
