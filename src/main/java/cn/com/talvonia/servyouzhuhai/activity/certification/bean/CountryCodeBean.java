/*
 * Adapts a country or region to IDataMapping: getMappingCode gives the same value as getGjhdqszdm,
 * and getMappingInfo the same as getGjhdqmc, so either pair of methods can be used.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;

/**
 * A country or region: its code and name.
 */
public class CountryCodeBean implements IDataMapping {
    private String gjhdqszdm;
    private String gjhdqmc;

    public String getGjhdqszdm() {
        return gjhdqszdm;
    }

    public String getGjhdqmc() {
        return gjhdqmc;
    }

    @Override
    public String getMappingCode() {
        return gjhdqszdm;
    }

    @Override
    public String getMappingInfo() {
        return gjhdqmc;
    }
}
