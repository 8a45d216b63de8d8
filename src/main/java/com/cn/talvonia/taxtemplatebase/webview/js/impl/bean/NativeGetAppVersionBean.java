/*
 * A plain holder filled only through setters: every field, versionCode included, is a String and
 * none has a getter, so the values leave the object only by way of the JSON sent to the page.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.bean;

/**
 * What nativeGetAppVersion tells the page about the app and the device (sent as JSON).
 */
public class NativeGetAppVersionBean {

    private String appId;
    /**
     * Callers turn the numeric version code into text before setting it.
     */
    private String versionCode;
    private String versionName;
    private String screenSize;
    private String platform;
    private String devicemodel;
    private String systemversion;
    private String deviceUUID;
    private String adfaOrImei;
    private String deviceUniqueID;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setAdfaOrImei(String adfaOrImei) {
        this.adfaOrImei = adfaOrImei;
    }

    public void setDeviceUniqueID(String deviceUniqueID) {
        this.deviceUniqueID = deviceUniqueID;
    }
}
