/*
 * Popup window holding a ListView whose rows come from a NormalAdapter over a caller-supplied
 * list. The caller also supplies the row click listener and later refreshes the rows through
 * updateDatas.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.spinner;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.servyouappzhuhai.R;

import java.util.List;

public class SpinnerPopupWindow<T> extends PopupWindow {
    private LayoutInflater inflater;
    private Context mContext;
    private ListView mListView;

    private NormalAdapter adapter;

    private List<T> datas;

    public SpinnerPopupWindow(Context mContext, List<T> datas, AdapterView.OnItemClickListener itemClickListener) {
        super(mContext);
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.datas = datas;
        init(itemClickListener);
    }

    private void init(AdapterView.OnItemClickListener itemClickListener) {
        View view = inflater.inflate(R.layout.spinner_window_layout, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Not focusable, so the anchoring text field keeps focus and the soft keyboard while the
        // list is open.
        setFocusable(false);
        //解决弹出popwindow 遮住软键盘问题
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background, together with outside-touchable, lets a touch outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        mListView = view.findViewById(R.id.popup_listview);
        adapter = new NormalAdapter(mContext, datas, R.layout.spinner_popup_item);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Replaces the stored list and hands it to the adapter; the constructor's init always creates
     * the adapter, so it is set here.
     */
    public void updateDatas(List<T> data) {
        this.datas = data;
        if (adapter != null) {
            adapter.updateDatas(data);
        }
    }
}
