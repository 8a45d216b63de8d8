package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;

import com.app.baseframework.base.mvp.define.IViewBase;

/**
 * The picker screen as its controller drives it; the implementer is the Activity.
 */
public interface IViewImagePicker extends IViewBase {
    void initViews(int resId);

    void showLocalImage(ImageSubmitBean pickedImage);

    void nextButtonEnabled(boolean enabled);
}
