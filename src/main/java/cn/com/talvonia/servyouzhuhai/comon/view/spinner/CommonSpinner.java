/*
 * A drop-down selector built from an inflated row whose arrow icon opens a SpinnerPopupWindow
 * listing the items given to the constructor. init creates the popup once, passing it the same
 * list object and the item listener. Picking an item closes the popup, writes the item's
 * toString() into the text field, records it in showText and forwards that string to the optional
 * Spinner_ClickListener.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class CommonSpinner<T> extends RelativeLayout {

    private RelativeLayout rl_text;
    private EditText et_text;
    private ImageView iv_text;

    private Spinner_ClickListener spinner_ClickListener;

    private List<T> datas;

    private SpinnerPopupWindow<T> popupWindow;

    private String showTitle;
    private String showText;

    private Context context;
    private View spinnerView;

    public void setSpinner_ClickListener(Spinner_ClickListener spinner_ClickListener) {
        this.spinner_ClickListener = spinner_ClickListener;
    }

    /**
     * init() runs last because it reads showTitle and datas; the same list object given here is
     * handed on to the popup.
     */
    public CommonSpinner(Context context, String title, List<T> data) {
        super(context);
        this.context = context;
        this.showTitle = title;
        this.datas = data;
        init();
    }

    //监听器
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Only the arrow icon opens the list. The width is copied from rl_text at click time
            // because during init the row has not been laid out and would report 0.
            if (v.getId() == R.id.common_iv) {
                popupWindow.setWidth(rl_text.getWidth());
                popupWindow.showAsDropDown(rl_text);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    //监听器
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            NBSActionInstrumentation.onItemClickEnter(arg1, position, this);
            // The popup is dismissed first, then the chosen item's text replaces the title in the
            // field. The listener is optional and is skipped while null.
            popupWindow.dismiss();
            et_text.setText(datas.get(position).toString());
            showText = datas.get(position).toString();
            if (spinner_ClickListener != null) {
                spinner_ClickListener.ClickListener(datas.get(position).toString());
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {

        }
    };

    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout to the spinner itself, so the three lookups
        // search the inflated children.
        spinnerView = inflater.inflate(R.layout.common_spinner_layout, this);
        rl_text = spinnerView.findViewById(R.id.common_rl);
        et_text = spinnerView.findViewById(R.id.common_et);
        iv_text = spinnerView.findViewById(R.id.common_iv);
        et_text.setText(showTitle);
        iv_text.setOnClickListener(clickListener);
        popupWindow = new SpinnerPopupWindow<T>(getContext(), datas, itemClickListener);
        popupWindow.setOnDismissListener(dismissListener);
    }

    //设置文字的右侧图片
    private void setTextImage(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        et_text.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Returns the title until an item is chosen; trimming turns whitespace-only text into an empty
     * string.
     */
    public String getText() {
        return et_text.getText().toString().trim();
    }

    public EditText getEditView() {
        return et_text;
    }

    public interface Spinner_ClickListener {
        void ClickListener(String content);
    }
}
