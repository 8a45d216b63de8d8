package cn.com.talvonia.dynamiclayout.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the edit page's list of all apps: a layout's title, or one of its items.
 */
public class NineGridSection extends SectionEntity<DynamicLayoutContentBean> {

    public NineGridSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NineGridSection(DynamicLayoutContentBean item) {
        super(item);
    }
}
