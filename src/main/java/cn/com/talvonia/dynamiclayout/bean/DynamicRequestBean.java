package cn.com.talvonia.dynamiclayout.bean;

import java.util.List;

/**
 * The layouts for a tag (assets or the server's answer); timestamp tells their version. The
 * server leaves dataList out when the version the app sent is current.
 */
public class DynamicRequestBean {

    private String tag;
    private String timestamp;
    private List<DynamicLayoutBean> dataList;

    public String getTag() {
        return tag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<DynamicLayoutBean> getDataList() {
        return dataList;
    }
}
