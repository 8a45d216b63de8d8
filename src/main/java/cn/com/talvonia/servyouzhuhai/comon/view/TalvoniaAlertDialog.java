/*
 * A dialog whose content, button texts, auto-close flag and listeners are stored by chained
 * setters and applied to the views in onCreate. onCreate runs once, on the first show, so setters
 * called after that do not change what is shown. The type, fixed in the constructor, only decides
 * whether the title and the cancel button are visible.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

/**
 * The app's message dialog. Its type sets the buttons: {@link #TYPE_ONE_BUTTON} a confirm button,
 * {@link #TYPE_NOTICE} a notice with a "提示" title and a confirm button, {@link #TYPE_TWO_BUTTON}
 * cancel and confirm. Clickable spans in the content work. A button click closes the dialog
 * unless {@link #setAutoCancel(boolean)} turned that off.
 */
public class TalvoniaAlertDialog extends Dialog {

    /**
     * Any type value other than these three hides both the title and the cancel button, so it
     * behaves like TYPE_ONE_BUTTON.
     */
    public static final int TYPE_ONE_BUTTON = 20481;
    public static final int TYPE_NOTICE = 20482;
    public static final int TYPE_TWO_BUTTON = 20483;

    private final int type;
    private CharSequence content;
    private String confirmText = "确定";
    private String cancelText = "取消";
    private boolean autoCancel = true;
    /**
     * Mirrors the flag given to setCancelable so isCancelable can report it; it starts true, as a
     * new Dialog does.
     */
    private boolean cancelable = true;
    private OnTalvoniaDialogClick onTalvoniaDialogClick;
    private OnTalvoniaDialogCancelClick onTalvoniaDialogCancelClick;

    public TalvoniaAlertDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_talvonia_alert);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = findViewById(R.id.tv_alert_title);
        TextView contentView = findViewById(R.id.tv_alert_content);
        TextView confirm = findViewById(R.id.tv_alert_confirm);
        TextView cancel = findViewById(R.id.tv_alert_cancel);
        title.setVisibility(type == TYPE_NOTICE ? View.VISIBLE : View.GONE);
        cancel.setVisibility(type == TYPE_TWO_BUTTON ? View.VISIBLE : View.GONE);
        contentView.setText(content);
        // Without this, ClickableSpan links in a CharSequence content would be drawn but would not
        // respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        // The dialog closes before the listener runs. With autoCancel false it stays open, and the
        // listener alone decides what happens; with no listener set, the button then does nothing.
        confirm.setOnClickListener(v -> {
            if (autoCancel) {
                dismiss();
            }
            if (onTalvoniaDialogClick != null) {
                onTalvoniaDialogClick.onClickPositive();
            }
        });
        cancel.setOnClickListener(v -> {
            if (autoCancel) {
                dismiss();
            }
            if (onTalvoniaDialogCancelClick != null) {
                onTalvoniaDialogCancelClick.onClickNegtive();
            }
        });
    }

    public TalvoniaAlertDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    /**
     * Like the other setters, this takes effect only if called before the first show.
     */
    public TalvoniaAlertDialog setConfrimText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TalvoniaAlertDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TalvoniaAlertDialog setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    /**
     * Overridden so the flag is kept in a field as well as passed on to Dialog.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public TalvoniaAlertDialog setOnTalvoniaDialogClickListener(OnTalvoniaDialogClick listener) {
        this.onTalvoniaDialogClick = listener;
        return this;
    }

    public TalvoniaAlertDialog setOnTalvoniaDialogCancelClickListener(OnTalvoniaDialogCancelClick listener) {
        this.onTalvoniaDialogCancelClick = listener;
        return this;
    }

    public interface OnTalvoniaDialogClick {
        void onClickPositive();
    }

    public interface OnTalvoniaDialogCancelClick {
        void onClickNegtive();
    }
}
