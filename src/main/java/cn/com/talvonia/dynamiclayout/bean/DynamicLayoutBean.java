package cn.com.talvonia.dynamiclayout.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One dynamic layout: a titled grid of items, numberInRow to a row and at most maxRow rows when
 * edited; dataIDs names the layouts whose items may be added to it.
 */
public class DynamicLayoutBean implements Serializable {

    private String dataID;
    private String title;
    private int layoutType;
    private String numberInRow;
    private int maxRow;
    private List<String> dataIDs;
    private List<DynamicLayoutContentBean> items;

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getTitle() {
        return title;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getNumberInRow() {
        return numberInRow;
    }

    public void setNumberInRow(String numberInRow) {
        this.numberInRow = numberInRow;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public List<String> getDataIDs() {
        return dataIDs;
    }

    public List<DynamicLayoutContentBean> getItems() {
        return items;
    }

    public void setItems(List<DynamicLayoutContentBean> items) {
        this.items = items;
    }
}
