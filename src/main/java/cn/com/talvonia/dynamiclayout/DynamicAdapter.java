package cn.com.talvonia.dynamiclayout;

import android.widget.ImageView;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The items of a DynamicView, each an icon over its name.
 */
public class DynamicAdapter extends BaseQuickAdapter<DynamicLayoutContentBean, BaseViewHolder> {

    private DynamicRenderListener dynamicRenderListener;

    public DynamicAdapter(List<DynamicLayoutContentBean> items) {
        super(R.layout.grid_section_item, items);
    }

    public void setDynamicRenderListener(DynamicRenderListener dynamicRenderListener) {
        this.dynamicRenderListener = dynamicRenderListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicLayoutContentBean item) {
        bindItem(helper, item);
    }

    /**
     * Shows an item in a grid_section_item row: its name, and its icon from the resource id, else
     * imageURL (a web address, else a path in the assets), else the "more" icon or the placeholder.
     */
    public static void bindItem(BaseViewHolder helper, DynamicLayoutContentBean item) {
        helper.setText(R.id.grid_item_name, item.getItemName());
        ImageView icon = helper.getView(R.id.grid_item_icon);
        if (item.getImageResId() != 0) {
            icon.setImageResource(item.getImageResId());
        } else if (StringUtil.isNotBlank(item.getImageURL())) {
            String url = item.getImageURL().contains("http") ? item.getImageURL() : "file:///android_asset/" + item.getImageURL();
            ImageCacheManager.getInstance().loadImageUrl(icon, url, DynamicConstantValue.INSTANCE.getDefaultLoadingImg());
        } else if (DynamicConstantValue.INSTANCE.getMoreItemId().equals(item.getItemID())) {
            icon.setImageResource(DynamicConstantValue.INSTANCE.getMoreIconId());
        } else {
            icon.setImageResource(DynamicConstantValue.INSTANCE.getDefaultLoadingImg());
        }
    }
}
