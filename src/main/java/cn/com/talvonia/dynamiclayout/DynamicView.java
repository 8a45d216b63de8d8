package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean;

import java.util.Collections;

/**
 * A dynamic layout on screen: its items in order, numberInRow to a row; a tap goes to
 * DynamicUtil.onDynamicClickEvent.
 */
public class DynamicView extends RecyclerView {

    private final DynamicAdapter adapter;

    public DynamicView(Context context, DynamicLayoutBean bean) {
        this(context, bean, false);
    }

    public DynamicView(Context context, DynamicLayoutBean bean, boolean isHeaderResetHeight) {
        this(context, bean, isHeaderResetHeight, null);
    }

    /**
     * isHeaderResetHeight and layoutInfoBean are for layouts with a header or tabs; this app's
     * layouts are plain grids.
     */
    public DynamicView(final Context context, DynamicLayoutBean bean, boolean isHeaderResetHeight, DynamicTabLayoutInfoBean layoutInfoBean) {
        super(context);
        Collections.sort(bean.getItems());
        setLayoutManager(new GridLayoutManager(context, Integer.parseInt(bean.getNumberInRow())));
        setNestedScrollingEnabled(false);
        adapter = new DynamicAdapter(bean.getItems());
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                DynamicUtil.onDynamicClickEvent(context, view, adapter.getItem(position)));
        setAdapter(adapter);
    }

    @Override
    public DynamicAdapter getAdapter() {
        return adapter;
    }
}
