/*
 * Wraps the Umeng push SDK in a singleton that implements the push service interface, keeping the
 * device token, registration state and alias type in shared object fields. Setup goes through
 * initPush: without consent it only pre-initialises ACCS and UMConfigure, and with consent it runs
 * init on a new thread, which configures the agent, registers the device and then tries the
 * MiPushRegistar and HuaWeiRegister vendor channels. Registration results arrive asynchronously,
 * and setRegisterCallBack either answers a caller at once from the stored result or keeps its
 * callback until the SDK responds. Alias and tag methods act inside the SDK's asynchronous enable
 * or tag-list callbacks. Several members use mPushAgent, so initPush with consent must have run
 * before them.
 */
package cn.com.talvonia.smgpush.um

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack
import cn.com.talvonia.smgpush.ISMGPushService
import cn.com.talvonia.smgpush.MobileBrandConfigBean

import com.taobao.accs.ACCSClient
import com.taobao.accs.AccsClientConfig
import com.taobao.agoo.TaobaoRegister
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.xiaomi.MiPushRegistar

object SMGPushManagerUM : ISMGPushService {

    /**
     * Passed as the channel argument to both UMConfigure.preInit and UMConfigure.init.
     */
    val CHANNEL = "Examplesoft"
    /**
     * Log tag for the registration messages, which are only written when isDebug is true.
     */
    val TAG = "UMPush"
    private lateinit var mPushAgent: PushAgent
    private var isDebug = false
    /**
     * Set only in the register onSuccess callback, so it stays null after a failed registration
     * and later callers of setRegisterCallBack then get iFailure.
     */
    private var deviceToken: String? = null
    private var registerCallBack: ISMGPushRegisterCallBack? = null
    /**
     * Becomes true on either registration outcome and decides whether setRegisterCallBack answers
     * immediately or stores the callback.
     */
    private var isRegisterFinished = false
    private var umengMessageHandler: UmengMessageHandler? = null
    private var umengNotificationClickHandler: UmengNotificationClickHandler? = null


    /**
     * Alias type used by setAlias, addAlias and deleteAlias alike; if setALIAS_TYPE changes it
     * after an alias was bound, unRegisterPush deletes under the new type, not the one used when
     * binding.
     */
    private var ALIAS_TYPE = "自定义别名"

    override fun setALIAS_TYPE(ALIAS_TYPE: String) {
        SMGPushManagerUM.ALIAS_TYPE = ALIAS_TYPE
    }

    override fun getALIAS_TYPE(): String {
        return ALIAS_TYPE
    }

    override fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        pushTypeAccessId: String,
        pushTypeAccessKey: String,
        mobileBrandConfigBean: MobileBrandConfigBean?
    ) {
        // Delegates with a null callback and null handlers, so init leaves the agent's handlers as
        // they are and a registration result only reaches a callback given later through
        // registerPush.
        initPush(
            agreed,
            pushType,
            context,
            pushTypeAccessId,
            pushTypeAccessKey,
            mobileBrandConfigBean,
            null,
            null,
            null
        )
    }

    override fun initPush(
        agreed: Boolean,
        pushType: String,
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {
        // Without consent only preInit runs: nothing is registered, no device token is produced
        // and mPushAgent is not assigned on this path.
        if (!agreed) {
            preInit(
                context,
                umAppKey,
                umMessageSecret,
                mobileBrandConfigBean,
                registerCallBack,
                umengMessageHandler,
                umengNotificationClickHandler
            )
        }
        if (agreed) {
            // Full init runs on a new thread, so mPushAgent is assigned here first: members that
            // use it right after this call reach the agent, registered or not yet.
            mPushAgent = PushAgent.getInstance(context)
            // initPush returns before registration finishes; the result reaches registerCallBack
            // later from the SDK callback.
            Thread {
                init(
                    context,
                    umAppKey,
                    umMessageSecret,
                    mobileBrandConfigBean,
                    registerCallBack,
                    umengMessageHandler,
                    umengNotificationClickHandler
                )
            }.start()
        }
    }

    /**
     * 用户未同意协议时进行预初始化，此时不注册推送，没有device token
     * 用户同意协议后，在子线程中初始化推送
     */
    private fun preInit(
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {
        try {
            // The key is prefixed, so an app key "abc" becomes "umeng:abc"; the same "default" tag
            // string is given to the config and to TaobaoRegister.setAccsConfigTag.
            val config = AccsClientConfig.Builder()
            config.setAppKey("umeng:$umAppKey")
            config.setAppSecret(umMessageSecret)
            config.setTag("default")
            ACCSClient.init(context, config.build())
            TaobaoRegister.setAccsConfigTag(context, "default")
        } catch (e: Exception) {
            // An ACCS setup failure is only printed, and UMConfigure.preInit below still runs.
            e.printStackTrace()
        }
        UMConfigure.preInit(context, umAppKey, CHANNEL)
    }

    internal fun init(
        context: Context,
        umAppKey: String,
        umMessageSecret: String,
        mobileBrandConfigBean: MobileBrandConfigBean?,
        registerCallBack: ISMGPushRegisterCallBack?,
        umengMessageHandler: UmengMessageHandler?,
        umengNotificationClickHandler: UmengNotificationClickHandler?
    ) {
        // UMConfigure.init runs before the agent is fetched, configured and registered.
        UMConfigure.init(context, umAppKey, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, umMessageSecret)
        mPushAgent = PushAgent.getInstance(context)
        //免打扰模式
        mPushAgent.setNoDisturbMode(0, 0, 0, 0)
        //通知冷却时间，单位秒
        mPushAgent.muteDurationSeconds = 1
        //通知栏显示条数
        mPushAgent.displayNotificationNumber = 0
        //通知提示音
        mPushAgent.notificationPlaySound = 1
        // A null handler leaves the agent's current handler unchanged rather than clearing it.
        if (umengMessageHandler != null) {
            mPushAgent.messageHandler = umengMessageHandler
        }
        if (umengNotificationClickHandler != null) {
            mPushAgent.notificationClickHandler = umengNotificationClickHandler
        }
        // Stored before register so the SDK callback can reach it; setRegisterCallBack calls made
        // before completion replace it.
        this.registerCallBack = registerCallBack
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                // The flag and token are set before the callback runs, so a callback that calls
                // registerPush again is answered at once from the stored token.
                isRegisterFinished = true
                SMGPushManagerUM.deviceToken = deviceToken
                SMGPushManagerUM.registerCallBack?.iSuccess(deviceToken)
                if (isDebug) {
                    Log.i(TAG, "友盟推送注册成功：deviceToken：-------->  $deviceToken")
                }
            }

            override fun onFailure(code: String, message: String) {
                // deviceToken is left untouched here, so it remains null unless an earlier
                // registration succeeded.
                isRegisterFinished = true
                SMGPushManagerUM.registerCallBack?.iFailure(code, message)
                if (isDebug) {
                    Log.e(TAG, "友盟推送注册失败：-------->  s:$code,s1:$message")
                }
            }
        })
        // One try covers both vendor steps, so an Exception from the Mi step skips the Huawei
        // step; a ClassCastException from initHWPush's cast also ends up here.
        try {
            initMiPush(context, mobileBrandConfigBean?.miAccessId, mobileBrandConfigBean?.miAccessKey)
            initHWPush(context, mobileBrandConfigBean?.hwAccessId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 小米厂商通道
    private fun initMiPush(context: Context, miAccessId: String?, miAccessKey: String?) {
        // Both id and key must be non-empty; TextUtils.isEmpty treats null as empty, so a null
        // bean skips this channel.
        if (TextUtils.isEmpty(miAccessId)) return
        if (TextUtils.isEmpty(miAccessKey)) return
        // Catching class-loading errors lets the rest of push setup continue when the vendor
        // library is not on the classpath.
        try {
            MiPushRegistar.register(context, miAccessId, miAccessKey)
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    // 华为厂商通道
    private fun initHWPush(context: Context, hwAccessId: String?) {
        // hwAccessId is only checked, not passed on; any non-empty value turns the channel on.
        if (TextUtils.isEmpty(hwAccessId)) return
        try {
            // The context must be an Application instance; otherwise the cast throws, which init's
            // catch handles.
            HuaWeiRegister.register(context as Application)
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 应用启动时调用
     */
    override fun onCreate(context: Context) {
        // Uses PushAgent.getInstance directly, so it does not depend on mPushAgent having been
        // assigned.
        PushAgent.getInstance(context).onAppStart()
    }

    /**
     * 不重复注册，注册完成后将device token传到回调中
     */
    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {
        setRegisterCallBack(registerCallBack)
    }

    internal fun setRegisterCallBack(registerCallBack: ISMGPushRegisterCallBack?) {
        // Example: after success with token "t1" the caller gets iSuccess("t1") at once; after
        // failure it gets iFailure("", ""); while pending a non-null callback replaces the stored
        // one and null is ignored, so only the last caller before completion is notified.
        if (isRegisterFinished) {
            if (!TextUtils.isEmpty(deviceToken)) {
                deviceToken?.let {
                    registerCallBack?.iSuccess(it)
                }
            } else {
                registerCallBack?.iFailure("", "")
            }
        } else {
            registerCallBack?.let {
                SMGPushManagerUM.registerCallBack = registerCallBack
            }
        }
    }

    /**
     * 用于注册完成后，添加别名进行推送
     * 友盟使用account作为别名
     */
    override fun registerPush(context: Context, account: String) {
        registerPush(context, account, null)
    }

    override fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        // The alias is set only after enable succeeds, and alias success routes through
        // setRegisterCallBack, so the caller gets the device token now or when registration
        // completes.
        PushAgent.getInstance(context).enable(object : IUmengCallback {
            override fun onSuccess() {
                PushAgent.getInstance(context).setAlias(account, ALIAS_TYPE) { isSuccess, message ->
                    if (isSuccess) {
                        setRegisterCallBack(registerCallBack)
                    } else {
                        // The alias callback supplies only a message, so the code argument is an
                        // empty string.
                        registerCallBack?.iFailure("", message)
                    }
                }
            }

            override fun onFailure(code: String?, message: String?) {
                registerCallBack?.iFailure(code, message)
            }
        })
    }

    /**
     * 叠加推送绑定账号
     */
    override fun appendAccount(context: Context, account: String) {
        appendAccount(context, account, null)
    }

    override fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        // Same flow as registerPush with an account, but calls addAlias instead of setAlias and
        // goes through mPushAgent, so it needs the consented init path.
        mPushAgent.enable(object : IUmengCallback {
            override fun onSuccess() {
                mPushAgent.addAlias(account, ALIAS_TYPE) { isSuccess, message ->
                    if (isSuccess) {
                        setRegisterCallBack(registerCallBack)
                    } else {
                        registerCallBack?.iFailure("", message)
                    }
                }
            }

            override fun onFailure(code: String?, message: String?) {
                registerCallBack?.iFailure(code, message)
            }
        })
    }

    /**
     * Null until a registration succeeds.
     */
    override fun getDeviceToken(): String? {
        return deviceToken
    }

    override fun registerPush(context: Context) {
    }

    override fun unRegisterPush(context: Context) {
    }

    /**
     * 友盟取消推送绑定账号
     */
    override fun unRegisterPush(context: Context, account: String) {
        // The result is ignored; deletion only matches an alias bound under the current
        // ALIAS_TYPE.
        PushAgent.getInstance(context).deleteAlias(account, ALIAS_TYPE) { _, _ -> }
    }

    override fun setTag(context: Context, tagName: String) {
        // Wraps the name in a one-element set and passes an empty operateName, which addTags does
        // not use.
        addTags(context, "", mutableSetOf<String>().apply {
            add(tagName)
        })
    }

    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        // The tag list comes back later in its callback: the old tags that are not in the new set
        // are deleted there, and the new ones added after them.
        mPushAgent.tagManager.getTags({ isSuccess, tagsList ->
            if (isSuccess && null != tagsList) {
                // Example: server tags {a, b} and new set {b, c} delete a, then add b and c; none
                // of these asynchronous calls is awaited.
                for (tag in tagsList) {
                    if (!tags.contains(tag)) deleteTag(context, tag)
                }
            }
            // Runs even when fetching tags fails, so the new tags are then added without deleting
            // the old ones.
            addTags(context, operateName, tags)
        })
    }

    override fun addTags(context: Context, operateName: String, tags: Set<String>) {
        for (it in tags) {
            // One SDK call per tag, with each result discarded.
            mPushAgent.tagManager.addTags({ _, _ -> }, it)
        }
    }

    /**
     * 友盟单个标签删除
     */
    override fun deleteTag(context: Context, tagName: String) {
        mPushAgent.tagManager.deleteTags({ _, _ -> }, tagName)
    }

    override fun bindGeTuiAlias(context: Context, alias: String) {
    }

    override fun unBindGeTuiAlias(context: Context, alias: String) {
    }

    override fun cleanTags(context: Context, operateName: String) {
        // operateName is not used; nothing is deleted when the fetch fails or returns no list.
        mPushAgent.tagManager.getTags({ isSuccess, tagsList ->
            if (isSuccess && null != tagsList) {
                for (tag in tagsList) {
                    mPushAgent.tagManager.deleteTags({ _, _ -> }, tag)
                }
            }
        })
    }

    override fun openDebug(context: Context) {
        // Only gates the Log calls in the registration callbacks.
        isDebug = true
    }

    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {
        // Applied to mPushAgent immediately, so it must already be assigned.
        this.umengMessageHandler = umengMessageHandler
        mPushAgent.messageHandler = umengMessageHandler
    }

    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {
        this.umengNotificationClickHandler = umengNotificationClickHandler
        mPushAgent.notificationClickHandler = umengNotificationClickHandler
    }

    fun isMainProcess(context: Context?): Boolean {
        // Delegates to UMUtils.isMainProgress, passing the context through as given, null
        // included.
        return UMUtils.isMainProgress(context)
    }
}
