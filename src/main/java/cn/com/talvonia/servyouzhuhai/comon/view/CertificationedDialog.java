/*
 * A dialog that shows a certified user's real-name text and has two buttons: confirm only closes
 * it, and the validity button closes it and then calls the listener set with
 * setOnDateValidityClickListener. The layout is set in the constructor, so setContent can be
 * called before show.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

/**
 * Tells a certified user their real-name details. "确定" closes it; the ID validity button closes
 * it and asks the listener to check the ID's validity.
 */
public class CertificationedDialog extends Dialog {

    private TextView tvContent;
    private OnDateValidityClickListener onDateValidityClickListener;

    public CertificationedDialog(Context context) {
        super(context, R.style.dialog_basicstyle);
        setContentView(R.layout.dialog_certificationed);
        tvContent = findViewById(R.id.tv_certificationed_content);
        findViewById(R.id.btn_certificationed_confirm).setOnClickListener(v -> dismiss());
        // The listener is read at click time, so it may be set after construction; with none set,
        // this button only closes the dialog.
        findViewById(R.id.btn_certificationed_validity).setOnClickListener(v -> {
            dismiss();
            if (onDateValidityClickListener != null) {
                onDateValidityClickListener.onOnDateValidity();
            }
        });
    }

    public CertificationedDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public CertificationedDialog setOnDateValidityClickListener(OnDateValidityClickListener listener) {
        this.onDateValidityClickListener = listener;
        return this;
    }

    public interface OnDateValidityClickListener {
        void onOnDateValidity();
    }
}
