package cn.com.talvonia.smgpush

/**
 * Success always carries a non-null token. Failure code and message may both be null.
 */
interface ISMGPushRegisterCallBack {
    /**
     * 注册成功回调
     * @param deviceToken 消息推送的设备唯一标识，不为空
     */
    fun iSuccess(deviceToken:String)

    /**
     * 注册失败回调
     * @param errCode 错误码信息
     * @param errMsg  错误描述信息
     */
    fun iFailure(errCode:String?, errMsg:String?)
}
