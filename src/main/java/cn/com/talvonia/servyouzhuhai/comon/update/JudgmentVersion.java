/*
 * Checks for a newer app version. requestVersion GETs versionUrl. iResultSuccess reads verCode
 * from the first element of the returned JSON array, and compareVersion compares it with the
 * installed version code. A higher server code opens a confirm dialog. Its click callback requests
 * install permission through SmgPermission and, once that is granted, starts a DownloadApk for
 * apkUrl into path and apkName. isToast decides whether the "up to date" and failure toasts are
 * shown.
 */
package cn.com.talvonia.servyouzhuhai.comon.update;

import android.annotation.SuppressLint;
import android.content.Context;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.view.dialog.CreateDialog;
import com.app.baseframework.view.dialog.ICtrlDialogListener;
import com.app.baseframework.view.toast.ToastTools;
import com.talvonia.permission.SmgPermission;
import com.talvonia.permission.callback.GrantedCallBack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JudgmentVersion implements INetResultListener {
    private Context context;
    private String path;
    private String apkName;
    private String apkUrl;
    private String versionUrl;
    private boolean downloadMode = true;
    private boolean isToast = true;

    public JudgmentVersion(Context context, String path, String apkName, String apkUrl, String versionUrl, boolean downloadMode, boolean isToast) {
        this.context = context;
        this.path = path;
        this.apkName = apkName;
        this.apkUrl = apkUrl;
        this.versionUrl = versionUrl;
        this.downloadMode = downloadMode;
        this.isToast = isToast;
    }

    public void requestVersion(){
        // The response arrives through iResultSuccess or iResultFailure, because this object is
        // registered as the listener.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setBaseUrl(versionUrl);
        netRequest.setClazz(null);
        netRequest.setINetResultListener(this);
        netRequest.doRequestAsyn();
    }

    //判断版本   比较版本号
    public void compareVersion(int serVerCode) {
        int appVersionCode = ApkUtil.getVersionCode();

        // Only a strictly higher code counts as new. A server code of 12 against an installed 11
        // opens the dialog, while 11 against 11 is treated as latest.
        if(serVerCode>appVersionCode){
            CreateDialog dialog = new CreateDialog(context);
            dialog.setBaseDialog("检测到有新版本","确定是否升级?");
            dialog.setICtrlDialogListener(new ICtrlDialogListener() {
                @Override
                public void dialogOnClick(String tag, List<String> objectList) {
                    SmgPermission.with(context)
                            .install()
                            .onGranted(new GrantedCallBack() {
                                @Override
                                public void granted() {
                                    // The four-argument constructor keeps the default notification
                                    // icon and shows download progress.
                                    new DownloadApk(context, apkUrl, path, apkName).startDownloadApk();
                                }
                            })
                            .request();
                }
            });
            dialog.showBaseDialog();
        } else if (isToast) {
            //已经是最新版本
            ToastTools.showToast("已是最新版本");
        }
    }

    @Override
    public void iResultFailure(NetException e, String requestTag) {
        // With isToast false, failures pass silently.
        if(isToast){
            ToastTools.showToast("检查更新失败，请稍后再试");
        }
    }

    @Override
    public void iResultStart(String requestTag) {
    }

    @Override
    @SuppressLint("NewApi")
    public void iResultSuccess(NetResponse result, String requestTag) {
        try {
            String versionJsonString = (String) result.getResult();
            JSONArray jsonArray = new JSONArray(versionJsonString);
            // A body such as [{"verCode":"12"}] yields 12. An empty array does nothing and shows
            // no toast.
            if(jsonArray.length()>0){
                JSONObject json = jsonArray.getJSONObject(0);
                // verCode is read as a string and parsed. Any parse or JSON error is caught below
                // and reported as a failed check.
                int serVerCode = Integer.parseInt(json.getString("verCode"));
                compareVersion(serVerCode);
            }
        } catch (Exception e) {
            e.getMessage();
            // A JSON or number error goes through the same path as a network failure and is passed
            // a null exception.
            iResultFailure(null, requestTag);
        }
    }

}
