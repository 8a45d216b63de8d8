/*
 * Handles push messages: building each notification, registering and unregistering the device, and
 * routing the JSON payload carried by a tapped notification. Registration runs only when
 * onGetCertStatus is true and is keyed by the user ID, and unRegister passes that same ID. A
 * tapped notification's custom payload goes to dealWithCustomAction. It either opens
 * MessageActivity, the login screen or the web page directly, or starts PushActivity to ask about
 * switching identity first.
 */
package cn.com.talvonia.servyouzhuhai.comon.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.message.MessageActivity;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack;
import cn.com.talvonia.smgpush.SMGPushManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.LogUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.example.servyouappzhuhai.R;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 推送工具类
* */

public class PushUtil {
/**
 * Builds the notification for each incoming message. Android 8.0 (API 26) and above requires every
 * notification to belong to a channel, so the "push" channel is created first; calling
 * createNotificationChannel again with the same ID does not add a second channel.
 */
public static final UmengMessageHandler MESSAGE_HANDLER = new UmengMessageHandler() {
    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder = null;
        // 8.0以及以上需要添加通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "push";
            String channelName = "消息推送";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelID, channelName, importance);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelID);
        } else {
            //小于8.0时依赖继续使用旧版
            builder = new Notification.Builder(context);
        }
        // Title, text and ticker come straight from the message, and auto-cancel removes the
        // notification once it is tapped.
        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(R.drawable.umeng_push_notification_default_large_icon)
                .setTicker(msg.ticker)
                .setAutoCancel(true);
        return builder.build();
    }

};


/**
 * Only custom-action clicks are routed here: the superclass handling runs first, then msg.custom
 * is parsed.
 */
public static final UmengNotificationClickHandler NOTIFICATION_CLICK_HANDLER = new UmengNotificationClickHandler() {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        super.dealWithCustomAction(context, msg);
        PushUtil.dealWithCustomAction(context, msg.custom);
    }

};

public static final ISMGPushRegisterCallBack REGISTER_CALLBACK = new ISMGPushRegisterCallBack() {

    @Override
    public void iSuccess(@NotNull String s) {
        // On success, registration with the user ID is attempted using the application context,
        // which goes through the cert-status check in registerPush.
        PushUtil.registerPush(BaseApplication.app);
    }

    @Override
    public void iFailure(@Nullable String s, @Nullable String s1) { }

};

/*** 注册推送*/
public static void registerPush(Context context) {
    // Registration is skipped unless onGetCertStatus returns true.
    if (!UserInfoManager.getInstance().onGetCertStatus()) {
        return;
    }
    // The user ID is the key the push manager registers under; unRegister reads it again, so it
    // should run while the stored ID still matches the registered one.
    String taxNum = UserInfoManager.getInstance().getUserID();
    SMGPushManager.INSTANCE.registerPush(context, taxNum, new ISMGPushRegisterCallBack() {
        @Override
        public void iSuccess(@NotNull String s) {
            LogUtil.d("Six", "推送注册成功！");
        }

        @Override
        public void iFailure(@Nullable String s, @Nullable String s1) {
            LogUtil.d("Six", "推送注册失败！");
        }
    });

}

public static void unRegister(Context context) {
    String taxNum = UserInfoManager.getInstance().getUserID();
    SMGPushManager.INSTANCE.unRegisterPush(context, taxNum);
}

private static void dealWithCustomAction(Context context, String custom) {
    // A null or empty payload does nothing; malformed JSON is caught and only printed.
    if (!TextUtils.isEmpty(custom)) {
        try {
            JSONObject obj = new JSONObject(custom);
            // A missing type gives "", which matches no case, so only "tx" and "url" payloads
            // cause any navigation.
            String msgType = obj.optString("type", "");
            switch (msgType) {
                // 跳转消息中心
                case "tx":
                    // 跳转消息中心，直接跳转，不需要登录
                    String content = obj.optString("data", "");
                    // The "data" field is passed as-is to MessageActivity, with no login check for
                    // this type.
                    Intent it = new Intent();
                    it.putExtra("data",content);
                    it.setClass(context, MessageActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                    break;
                case "url":
                    // 判断是否已登录，如果未登录，跳转登录，登录成功后不跳转业务页面
                    if (!UserManager.getInstance().isLoginStatus()) {
                        it = new Intent();
                        it.setClass(context, LoginActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        return;
                    }
                    // 获取url，并拼接token
                    String url = obj.optString("url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // The literal placeholder {DZSWJ_TGC} is replaced with the current token, so
                    // "...?t={DZSWJ_TGC}" becomes "...?t=<token>"; a URL without the placeholder
                    // is left unchanged.
                    url = url.replace("{DZSWJ_TGC}", UserManager.getInstance().getToken());
                    // 如果带有qysbh字段，标识该url推送用户在使用哪个企业时的业务
                    String qysbh = obj.optString("qysbh");
                    //获取已经选择的企业信息
                    TaxCompanyBean selectedCompany = UserInfoManager.getInstance().onGetSelectedCompany();
                    // With a company selected: no qysbh asks to switch to personal; a qysbh equal
                    // to the selected company's gsnsrsbh or shxydm opens directly; any other qysbh
                    // asks to switch to the matching local company. With none selected: no qysbh
                    // opens directly, otherwise it asks to switch to the matching company. If no
                    // local company matches, nothing opens.
                    if (null != selectedCompany) {//判断当前选择的企业是不是为空
                        if (TextUtils.isEmpty(qysbh)) {//判断当前的消息是不是为个人消息
                            String name = UserInfoManager.getInstance().getName();
                            showIdentitySwitchDialog(context, url,
                                    String.format("该条消息为[%s(实名)]个人的消息，是否切换个人身份并阅读消息？", name), null);
                        } else if (qysbh.equals(selectedCompany.gsnsrsbh) || qysbh.equals(selectedCompany.shxydm)) {
                            // 不需要切换到当前企业的身份
                            turnToWebViewActivity(context, url);
                        }else {
                            TaxCompanyBean bean = getMatchCompanyBean(qysbh);
                            if (null != bean) {
                                showIdentitySwitchDialog(context, url,
                                        String.format("该条消息为[%s]的消息，是否切换企业并阅读消息？", bean.getCompanyName()), bean);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(qysbh)) {
                            turnToWebViewActivity(context, url);
                        } else {
                            TaxCompanyBean company = getMatchCompanyBean(qysbh);
                            if (company != null) {
                                showIdentitySwitchDialog(context, url,
                                        String.format("该条消息为[%s]的消息，是否切换企业并阅读消息？", company.getCompanyName()), company);
                            }
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}

@Nullable
private static TaxCompanyBean getMatchCompanyBean(String qysbh) {
    // 如果本地列表已有，不拉企业列表直接进行切换
    List<TaxCompanyBean> taxCompanyBeans = UserInfoManager.getInstance().onGetCompanyList();
    // Only the locally stored company list is searched; a null or empty list returns null without
    // fetching anything.
    if (null == taxCompanyBeans || taxCompanyBeans.isEmpty()) {
        return null;
    }
    // 按纳税人识别号或社会信用代码匹配企业
    TaxCompanyBean bean = null;
    for (TaxCompanyBean taxCompanyBean : taxCompanyBeans) {
        // The first company whose gsnsrsbh or shxydm equals qysbh is chosen; both callers pass
        // qysbh only after checking it is non-empty, so equals is never called on null.
        if (qysbh.equals(taxCompanyBean.gsnsrsbh) || qysbh.equals(taxCompanyBean.shxydm)) {
            bean = taxCompanyBean;
            break;
        }
    }

    if (null == bean) {
        return null;
    }
    return bean;

}

/*** @param url       拼接token后的url*/
public static void turnToWebViewActivity(Context context, String url) {
    // TaxWebActivity receives the URL and a fixed title in a Bundle; the URL is expected to
    // already carry the substituted token.
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    bundle.putString("title", "消息详情");
    Intent intent = new Intent();
    intent.putExtras(bundle);
    intent.setClass(context, TaxWebActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
}

private static void showIdentitySwitchDialog(Context context, String url, String msg, @android.support.annotation.Nullable TaxCompanyBean taxCompanyBean) {
    // PushActivity hosts the dialog, because a dialog needs an Activity window and the context
    // passed here is not required to be one.
    PushActivity.switchIdentity(context, url, msg, taxCompanyBean);
}
}
