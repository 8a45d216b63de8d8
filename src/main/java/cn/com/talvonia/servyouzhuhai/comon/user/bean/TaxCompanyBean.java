package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import com.app.baseframework.util.StringUtil;

import java.io.Serializable;

/**
 * A company the user may act for: taxpayer number, unified credit code, registration number,
 * name and the id of the binding.
 */
public class TaxCompanyBean implements Serializable {
    public String gsnsrsbh;
    public String shxydm;
    public String gszdjxh;
    public String nsrmc;
    public String qybdid;

    /**
     * The unified credit code, or the taxpayer number when there is none.
     */
    public String getCompanyId() {
        return StringUtil.isNotEmpty(shxydm) ? shxydm : gsnsrsbh;
    }

    public String getCompanyName() {
        return nsrmc;
    }
}
