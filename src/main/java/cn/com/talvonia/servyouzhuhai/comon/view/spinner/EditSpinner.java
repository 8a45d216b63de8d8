/*
 * Text field that filters a list of strings by prefix as the user types and shows the matches in a
 * SpinnerPopupWindow under the field. datas holds every item and showDatas the current matches;
 * the popup is bound to the showDatas object, which is cleared and refilled in place. initData
 * must be called before the field gains focus or its text changes, because it creates the popup
 * and installs the focus and text listeners that use it. Picking a match sets the text, records it
 * in showText and notifies the optional Spinner_ClickListener.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.com.talvonia.servyouzhuhai.comon.view.EditTextWithDelete;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 自带AutoCompleteTextView功能带联想
 */
public class EditSpinner extends EditTextWithDelete {

    private Spinner_ClickListener spinner_ClickListener;

    /**
     * Full item list; once non-null data is passed to the list constructor or initData, this is
     * the caller's own list object.
     */
    private List<String> datas = new ArrayList<String>();
    /**
     * Current matches, and the same object the popup adapter is built on.
     */
    private List<String> showDatas = new ArrayList<String>();

    private SpinnerPopupWindow<String> popupWindow;

    private String showTitle;
    /**
     * Last picked item; lets updateSpinnerPopupWindow tell a pick apart from typed text so the
     * popup does not reopen right after a choice.
     */
    private String showText;

    private Context context;

    //监听器
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            NBSActionInstrumentation.onItemClickEnter(arg1, position, this);
            popupWindow.dismiss();
            // position indexes showDatas, which is the list the popup is displaying.
            showText = showDatas.get(position);
            setText(showDatas.get(position));
            if (spinner_ClickListener != null) {
                spinner_ClickListener.ClickListener(showDatas.get(position));
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    public void setSpinner_ClickListener(Spinner_ClickListener spinner_ClickListener) {
        this.spinner_ClickListener = spinner_ClickListener;
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Null data leaves both lists empty. No popup is created here, so initData still has to be
     * called.
     */
    public EditSpinner(Context context, String title, List<String> data) {
        super(context);
        this.context = context;
        this.showTitle = title;
        if (data != null) {
            this.datas = data;
            this.showDatas.addAll(data);
        }
        init();
    }

    private void init() {
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Width is read at show time so the list matches the field's laid-out width; with no matches
     * the popup is closed instead of shown empty.
     */
    private void showSpinnerPopupWindow() {
        if (showDatas != null && showDatas.size() > 0) {
            popupWindow.setWidth(getWidth());
            popupWindow.showAsDropDown(EditSpinner.this);
        } else {
            popupWindow.dismiss();
        }
    }

    private void updateSpinnerPopupWindow() {
        // While the popup is open only its list is refreshed; otherwise it is opened, unless the
        // field has lost focus or the text is the item just picked.
        if (popupWindow.isShowing()) {
            if (showDatas != null && showDatas.size() > 0) {
                popupWindow.updateDatas(showDatas);
            } else {
                popupWindow.dismiss();
            }
        } else if (hasFocus() && !getText().toString().equals(showText)) {
            showSpinnerPopupWindow();
        }
    }

    private void dismissSpinnerPopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * showDatas is appended to, not replaced. setText(title) runs before initEdittext adds the
     * text watcher, so the title does not trigger filtering or open the popup.
     */
    public void initData(String title, List<String> data) {
        this.showTitle = title;
        if (data != null) {
            this.datas = data;
            this.showDatas.addAll(data);
        }
        setText(title);
        popupWindow = new SpinnerPopupWindow<String>(getContext(), showDatas, itemClickListener);
        popupWindow.setOnDismissListener(dismissListener);
        initEdittext();
    }

    private void initEdittext() {
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setEditTextDrawable();
                // On gaining focus the list is filtered against the text already in the field
                // before it is shown.
                if (hasFocus) {
                    updateShowDatas(getText().toString());
                    showSpinnerPopupWindow();
                } else {
                    dismissSpinnerPopupWindow();
                }

            }
        });
        addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each change posts its own runnable 300 ms later; earlier ones are not cancelled,
                // so a burst of typing runs the filter once per change.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateShowDatas(s.toString());
                        updateSpinnerPopupWindow();
                    }
                }, 300);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * Prefix match that leaves out an exact match. With datas [abc, abd, b]: text ab gives [abc,
     * abd]; text abc gives an empty list, so the popup closes once the full item is typed; empty
     * or null text gives all three.
     */
    private void updateShowDatas(String text) {
        showDatas.clear();
        if (!TextUtils.isEmpty(text)) {
            Log.e("DevTrace", "HHHHHHH:" + datas.toString());
            for (String item : datas) {
                if (!item.equals(text) && item.startsWith(text)) {
                    showDatas.add(item);
                }
            }

        } else {
            showDatas.addAll(datas);
        }
    }

    //设置文字的右侧图片
    private void setTextImage(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        EditSpinner.this.setCompoundDrawables(null, null, drawable, null);
    }

    public EditText getEditView() {
        return this;
    }

    public interface Spinner_ClickListener {
        void ClickListener(String content);
    }
}
