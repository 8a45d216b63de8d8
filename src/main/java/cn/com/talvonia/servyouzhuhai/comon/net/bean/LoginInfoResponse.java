/*
 * Serializable holder for a login reply: public fields carry role objects, a list of
 * TaxCompanyBean entries and several string values, read and written directly with no accessors or
 * checks.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.NRSRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import java.io.Serializable;
import java.util.List;

public class LoginInfoResponse implements Serializable {
    public CertRole smzxx;
    public PersonRole yhxx;
    public List<TaxCompanyBean> nsrs;
    public String tcg;
    public String loginType;
    public NRSRole nsr;
    public String loginstate;
    public String userType;
}
