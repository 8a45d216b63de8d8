package com.app.baseframework.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the framework's popups. A subclass builds and shows itself in {@link #onShow()}: it
 * sets the window up ({@link #setAttr()}, {@link #setWindowLength}), inflates its layout into
 * {@link #mRoot} with {@link #setContentView(int)}, then calls {@link #showAtLocation}.
 */
public abstract class BasePopupWindow {

    protected final Activity mActivity;
    protected PopupWindow mWindow;
    protected View mRoot;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BasePopupWindow(Activity activity) {
        this.mActivity = activity;
        this.mWindow = new PopupWindow(activity);
    }

    public abstract void onShow();

    /**
     * A focusable window with a transparent background, closed by a touch outside.
     */
    public void setAttr() {
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Width and height in pixels; 0 keeps wrap_content.
     */
    public void setWindowLength(int width, int height) {
        if (width != 0) {
            this.width = width;
        }
        if (height != 0) {
            this.height = height;
        }
    }

    public void setContentView(int layoutId) {
        mRoot = LayoutInflater.from(mActivity).inflate(layoutId, null);
        mWindow.setContentView(mRoot);
        mWindow.setWidth(width);
        mWindow.setHeight(height);
    }

    /**
     * Back closes the window.
     */
    public void setbackKeyListener() {
        mRoot.setFocusableInTouchMode(true);
        mRoot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }
}
