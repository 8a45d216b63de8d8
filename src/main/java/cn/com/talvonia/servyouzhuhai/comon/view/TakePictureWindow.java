package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.app.baseframework.view.popupwindow.BasePopupWindow;
import com.example.servyouappzhuhai.R;

/**
 * Bottom sheet to take a photo, choose one from the gallery or cancel. All three buttons go to
 * the one listener, which tells them apart by id (btn_take_photo, btn_choose_photo, btn_cancel).
 */
public class TakePictureWindow extends BasePopupWindow {

    private final View.OnClickListener onClickListener;

    public TakePictureWindow(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        this.onClickListener = onClickListener;
    }

    @Override
    public void onShow() {
        setAttr();
        setWindowLength(WindowManager.LayoutParams.MATCH_PARENT, 0);
        setContentView(R.layout.layout_take_picture);
        mRoot.findViewById(R.id.btn_take_photo).setOnClickListener(onClickListener);
        mRoot.findViewById(R.id.btn_choose_photo).setOnClickListener(onClickListener);
        mRoot.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        setbackKeyListener();
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
