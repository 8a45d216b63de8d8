/*
 * Receives the push SDK's service callbacks and logs each one through GeTuiLogUtils, which prints
 * only when SMGPushManageGetui.isDebug is set. Transmitted payloads, the client id, the online
 * state and the text for tag and alias command results are wrapped in an android.os.Message by
 * sendMessage. Each Message carries a String in obj and a kind code in what, and goes to the
 * single listener held in the companion object. The client id and any non-null device token are
 * also stored through SMGPushManageGetui.setDeviceToken. A listener must be registered with
 * setCallBack before events arrive, or sendMessage drops them.
 */
package cn.com.talvonia.smgpush.getui

import android.content.Context
import android.os.Message

import cn.com.talvonia.smgpush.R

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.FeedbackCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage

class SMGGetuiIntentService : GTIntentService() {
    /**
     * Used as the log tag for every message this service writes, in place of
     * SMGPushManageGetui.GETUITAG.
     */
    private val TAG = "SMGGetuiSdk"

    /**
     * These values go into Message.what so the listener can tell events apart: 0 is payload text,
     * 1 is the client id, 2 is "true" or "false" for the online state, and 3 is text to show as a
     * toast.
     */
    val RECEIVE_CLIENT_ID = 1
    val RECEIVE_MESSAGE_DATA = 0
    val RECEIVE_ONLINE_STATE = 2
    val SHOW_TOAST = 3

    /**
     * Counts payloads that equal the test string. It belongs to this service instance, so it
     * starts again at 0 whenever the system creates a new instance.
     */
    private var testMessageCount = 0

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "onReceiveServicePid -> $pid")
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage) {
        val appid = msg.appid
        val taskid = msg.taskId
        val messageid = msg.messageId
        val payload = msg.payload
        val pkg = msg.pkgName
        val cid = msg.clientId
        // 第三方回执调用接口
        val result = PushManager.getInstance()
            .sendFeedbackMessage(context, taskid, messageid, 90001)
        // The feedback result is only logged, and processing goes on whether or not the call
        // succeeded.
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "call sendFeedbackMessage = " + if (result) "success" else "failed")

        GeTuiLogUtils.showGeTuiLogDebug(
            TAG, "onReceiveMessageData -> appid = $appid" +
                    "\ntaskid = $taskid" +
                    "\nmessageid = $messageid" +
                    "\npkg = $pkg" +
                    "\ncid = $cid")

        // A null payload is logged as an error, and the listener is not told.
        if (payload == null) {
            GeTuiLogUtils.showGeTuiLogError(TAG, "receiver payload = null")
        } else {
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            var data = String(payload)
            GeTuiLogUtils.showGeTuiLogDebug(TAG, "receiver payload = $data")
            // 测试消息为了方便区别调试方便的添加的代码
            if (data == resources.getString(R.string.push_transmission_data)) {
                data = data + "-" + testMessageCount
                testMessageCount++
            }
            sendMessage(data, RECEIVE_MESSAGE_DATA)
        }
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "----------------------------------------------------------------------------------------------")
    }

    /**
     * Logged at error level so it stands out, though it still prints only in debug mode. The id is
     * stored as the device token before the listener is notified.
     */
    override fun onReceiveClientId(context: Context?, clientid: String) {
        GeTuiLogUtils.showGeTuiLogError(TAG, "onReceiveClientId -> clientid = $clientid")
        SMGPushManageGetui.setDeviceToken(clientid)
        sendMessage(clientid, RECEIVE_CLIENT_ID)
    }

    /**
     * The listener receives the Boolean as the string "true" or "false".
     */
    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "onReceiveOnlineState -> " + if (online) "online" else "offline")
        sendMessage(online.toString(), RECEIVE_ONLINE_STATE)
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage) {
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "onReceiveCommandResult -> $cmdMessage")

        val action = cmdMessage.action

        // The action code decides which message subtype to cast to. Actions not listed here are
        // only logged.
        if (action == 10009) {
            setTagResult(cmdMessage as SetTagCmdMessage)
        } else if (action == 10010) {
            bindAliasResult(cmdMessage as BindAliasCmdMessage)
        } else if (action == 10011) {
            unbindAliasResult(cmdMessage as UnBindAliasCmdMessage)
        } else if ((action == 10006)) {
            feedbackResult(cmdMessage as FeedbackCmdMessage)
        }
    }

    /**
     * Arrived and clicked notifications are only logged and are not forwarded to the listener.
     */
    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage) {
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "onNotificationMessageArrived -> appid = " + message.appid +
                "\ntaskid = " + message.taskId +
                "\nmessageid = " + message.messageId +
                "\npkg = " + message.pkgName +
                "\ncid = " + message.clientId +
                "\ntitle = " + message.title +
                "\ncontent = " + message.content)
    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage) {
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "onNotificationMessageClicked -> appid = " + message.appid +
                "\ntaskid = " + message.taskId +
                "\nmessageid = " + message.messageId +
                "\npkg = " + message.pkgName +
                "\ncid = " + message.clientId +
                "\ntitle = " + message.title +
                "\ncontent = " + message.content)
    }

    /**
     * Maps the SDK's set-tag result code to a string resource, sends that text to the listener as
     * SHOW_TOAST and logs it. For example, code 20003 selects add_tag_error_repeat, while a code
     * missing from the table, such as 12345, goes through the empty else branch and keeps the
     * default unknown-exception text.
     */
    private fun setTagResult(setTagCmdMsg: SetTagCmdMessage) {
        val sn = setTagCmdMsg.sn
        val code = setTagCmdMsg.code

        var text = R.string.add_tag_unknown_exception
        // The code is converted with toInt() before it is matched.
        when (code.toInt()) {
            0 ->
                text = R.string.add_tag_success

            20001 ->
                text = R.string.add_tag_error_count

            20002 ->
                text = R.string.add_tag_error_frequency

            20003 ->
                text = R.string.add_tag_error_repeat

            20004 ->
                text = R.string.add_tag_error_unbind

            20005 ->
                text = R.string.add_tag_unknown_exception

            20006 ->
                text = R.string.add_tag_error_null

            20007 ->
                text = R.string.add_tag_error_not_online

            20008 ->
                text = R.string.add_tag_error_black_list

            20009 ->
                text = R.string.add_tag_error_exceed

            20010 ->
                text = R.string.add_tag_error_tagIllegal

            else -> {}
        }
        val showText = resources.getString(text)
        sendMessage(showText, SHOW_TOAST)
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "settag result sn = $sn, code = $code, text = " + resources.getString(text))
    }

    /**
     * Works the same way as setTagResult, but for bind-alias codes 0 and 30001 to 30008. Any other
     * code keeps bind_alias_unknown_exception.
     */
    private fun bindAliasResult(bindAliasCmdMessage: BindAliasCmdMessage) {
        val sn = bindAliasCmdMessage.sn
        val code = bindAliasCmdMessage.code
        var text = R.string.bind_alias_unknown_exception
        when (code.toInt()) {
            0 ->
                text = R.string.bind_alias_success

            30001 ->
                text = R.string.bind_alias_error_frequency

            30002 ->
                text = R.string.bind_alias_error_param_error

            30003 ->
                text = R.string.bind_alias_error_request_filter

            30004 ->
                text = R.string.bind_alias_unknown_exception

            30005 ->
                text = R.string.bind_alias_error_cid_lost

            30006 ->
                text = R.string.bind_alias_error_connect_lost

            30007 ->
                text = R.string.bind_alias_error_alias_invalid

            30008 ->
                text = R.string.bind_alias_error_sn_invalid

            else -> {}
        }
        val showText = resources.getString(text)
        sendMessage(showText, SHOW_TOAST)
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "bindAlias result sn = $sn, code = $code, text = " + resources.getString(text))
    }

    /**
     * Uses the same numeric codes as bindAliasResult, but picks the unbind_alias_* strings, so the
     * listener sees different text for the same code.
     */
    private fun unbindAliasResult(unBindAliasCmdMessage: UnBindAliasCmdMessage) {
        val sn = unBindAliasCmdMessage.sn
        val code = unBindAliasCmdMessage.code

        var text = R.string.unbind_alias_unknown_exception
        when (code.toInt()) {
            0 ->
                text = R.string.unbind_alias_success

            30001 ->
                text = R.string.unbind_alias_error_frequency

            30002 ->
                text = R.string.unbind_alias_error_param_error

            30003 ->
                text = R.string.unbind_alias_error_request_filter

            30004 ->
                text = R.string.unbind_alias_unknown_exception

            30005 ->
                text = R.string.unbind_alias_error_cid_lost

            30006 ->
                text = R.string.unbind_alias_error_connect_lost

            30007 ->
                text = R.string.unbind_alias_error_alias_invalid

            30008 ->
                text = R.string.unbind_alias_error_sn_invalid

            else -> {}
        }
        val showText = resources.getString(text)
        sendMessage(showText, SHOW_TOAST)
        GeTuiLogUtils.showGeTuiLogDebug(TAG, "unbindAlias result sn = $sn, code = $code, text = " + resources.getString(text))
    }

    /**
     * Only logs the feedback fields and sends nothing to the listener. The log line reuses the
     * onReceiveCommandResult label.
     */
    private fun feedbackResult(feedbackCmdMsg: FeedbackCmdMessage) {
        val appid = feedbackCmdMsg.appid
        val taskid = feedbackCmdMsg.taskId
        val actionid = feedbackCmdMsg.actionId
        val result = feedbackCmdMsg.result
        val timestamp = feedbackCmdMsg.timeStamp
        val cid = feedbackCmdMsg.clientId

        GeTuiLogUtils.showGeTuiLogDebug(TAG, "onReceiveCommandResult -> appid = $appid" +
                "\ntaskid = $taskid" +
                "\nactionid = $actionid" +
                "\nresult = $result" +
                "\ncid = $cid" +
                "\ntimestamp = $timestamp")
    }

    /**
     * Takes a Message from Android's shared pool and fills in what and obj. If no listener is
     * registered, the Message is never delivered and the event is lost.
     */
    private fun sendMessage(data: String, what: Int) {
        val msg = Message.obtain()
        msg.what = what
        msg.obj = data
        val callBack = ismgGeTuiMessageCallBack
        if (null != callBack) {
            callBack.sendMessage(msg)
        }
    }

    /**
     * A null token is not stored, but it is still passed to the superclass.
     */
    override fun onReceiveDeviceToken(context: Context?, deviceToken: String?) {
        if (null != deviceToken) {
            SMGPushManageGetui.setDeviceToken(deviceToken)
        }
        super.onReceiveDeviceToken(context, deviceToken)
    }

    companion object {
        /**
         * A static field, so every service instance sends to the same listener. It keeps that
         * reference until setCallBack replaces it, and nothing here sets it back to null.
         */
        var ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack? = null

        /**
         * Replaces any listener set earlier, so only one listener receives events at a time.
         */
        fun setCallBack(ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack) {
            this.ismgGeTuiMessageCallBack = ismgGeTuiMessageCallBack
        }
    }
}
