package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

import java.util.List;

/**
 * The answer to a name and ID check: the certification order it opened.
 */
public class CertCheckRequestBean extends NetCertBase {

    public List<CertOrderBean> body;
}
