/*
 * Adapts an ID type to IDataMapping: getMappingCode returns zjlxDm and getMappingInfo returns
 * zjlxMc, both public fields that can also be read directly.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;

/**
 * An ID type: its code and name.
 */
public class CertificateTypeBean implements IDataMapping {
    public String zjlxDm;
    public String zjlxMc;

    @Override
    public String getMappingCode() {
        return zjlxDm;
    }

    @Override
    public String getMappingInfo() {
        return zjlxMc;
    }
}
