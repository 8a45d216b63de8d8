package cn.com.talvonia.smgpush

import android.content.Context

import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

/**
 * SMGPushManager implements this and forwards each call to the implementation chosen by its last
 * initPush call.
 */
interface ISMGPushService{

    /**
     * 设置别名类型
     */
    fun getALIAS_TYPE(): String

    fun setALIAS_TYPE(ALIAS_TYPE: String)

    /**
     * 消息推送初始化
     * @param agreed true 用户同意加载
     * @param pushType push推送的类型【见 SMGPushManager.PUSH_TYPE_UM、SMGPushManager.PUSH_TYPE_GETUI】
     * @param pushTypeAccessId 消息推送初始化ID
     * @param pushTypeAccessKey 消息推送初始化key
     * @param mobileBrandConfigBean 厂商消息推送管家ID以及Key
     */
    fun initPush(agreed: Boolean, pushType: String, context: Context, pushTypeAccessId: String, pushTypeAccessKey: String, mobileBrandConfigBean: MobileBrandConfigBean?)

    /**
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
    fun initPush(agreed: Boolean, pushType: String, context: Context, pushTypeAccessId: String, pushTypeAccessKey: String, mobileBrandConfigBean: MobileBrandConfigBean?, registerCallBack: ISMGPushRegisterCallBack?, umengMessageHandler: UmengMessageHandler?, umengNotificationClickHandler: UmengNotificationClickHandler?)

    /**
     * 集成推送SDK 调用，消息推送管理器创建
     */
    fun onCreate(context: Context)

    /**
     * 消息推送的注册
     */
    fun registerPush(context: Context)

    /**
     * 消息推送的注册
     */
    fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?)
    /**
     * 消息推送的注册，绑定账号
     */
    fun registerPush(context: Context, account: String)

    /**
     * 消息推送的注册，绑定账号
     * @param registerCallBack 账号注册回调，不需要获取device词不用处理
     */
    fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?)
    /**
     * 消息推送的追加账号
     */
    fun appendAccount(context: Context, account: String)

    /**
     * 消息推送的追加账号
     */
    fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?)

    /**
     * 获取 消息推送设备唯一ID
     */
    fun getDeviceToken(): String?

    /**
     * 取消注册
     */
    fun unRegisterPush(context: Context, account: String)

    /**
     * 取消注册
     */
    fun unRegisterPush(context: Context)

    /**
     * 添加tag
     */
    fun setTag(context: Context, tagName: String)

    /**
     * 设置tags
     */
    fun setTags(context: Context, operateName: String, tags: Set<String>)

    /**
     * 添加tags
     */
    fun addTags(context: Context, operateName: String, tags: Set<String>)

    /**
     * 删除tag
     */
    fun deleteTag(context: Context, tagName: String)

    /**
     * 清除tag
     */
    fun cleanTags(context: Context, operateName: String)

    /**
     * openDebug
     */
    fun openDebug(context: Context)

    /**
     * 以下两个方法是设置手动接收消息然后展示的回调函数
     */
    fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler)
    /**
     * These take Umeng types, yet SMGPushManager forwards them to whichever implementation is
     * current, GeTui included.
     */
    fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler)

    /**
     * 个推别名绑定
     */
    fun bindGeTuiAlias(context: Context, alias: String)

    /**
     * Through SMGPushManager, both alias calls are silently skipped unless GeTui is the current
     * push type.
     */
    fun unBindGeTuiAlias(context: Context, alias: String)
}
