/*
 * A BaseAdapter over a list of any type that shows each item as String.valueOf(item) in a TextView
 * inflated from the given layout, and reuses recycled views.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter for the spinner popups: each item shown by its toString() in the given layout,
 * whose root is a TextView.
 */
public class NormalAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> datas;
    private final int layoutId;

    public NormalAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then tells attached views to redraw. A
     * null list is allowed and shows nothing.
     */
    public void updateDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
