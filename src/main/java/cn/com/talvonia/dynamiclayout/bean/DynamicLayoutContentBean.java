package cn.com.talvonia.dynamiclayout.bean;

import java.io.Serializable;

/**
 * One item of a dynamic layout: its name and icon, and where a tap leads (visitPath, else path:
 * a web address, an asset page, the "more" page or an activity class). Items sort by order.
 */
public class DynamicLayoutContentBean implements Serializable, Comparable<DynamicLayoutContentBean> {

    private String itemID;
    private String itemName;
    private int order;
    private int imageResId;
    private String imageURL;
    private String path;
    private String visitPath;
    /** The layout the item belongs to. */
    private String dataID;
    /** DynamicConstantValue.itemEditType*: "0" editable, "1" fixed, "2" may only move. */
    private String editType = DynamicConstantValue.INSTANCE.getItemEditTypeNormal();

    public String getItemID() {
        return itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getPath() {
        return path;
    }

    public String getVisitPath() {
        return visitPath;
    }

    public String getDataID() {
        return dataID;
    }

    public String getEditType() {
        return editType;
    }

    @Override
    public int compareTo(DynamicLayoutContentBean other) {
        return Integer.compare(order, other.order);
    }
}
