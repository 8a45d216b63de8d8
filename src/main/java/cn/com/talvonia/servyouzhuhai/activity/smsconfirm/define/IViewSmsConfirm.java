package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * 短信验证 —— 视图层接口: the SMS button's countdown. The implementer is the Activity.
 */
public interface IViewSmsConfirm extends IViewBase {

    void startCounting();

    void finishCounting();
}
