/*
 * Extends NetCertBase with a body that is a list of CertTypes, each of which exposes its ID-type
 * lists and its country list only through getters.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.bean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;

import java.util.List;

/**
 * The ID types each certification method accepts (face, name and ID, bind) and the countries.
 */
public class CertRequestBean extends NetCertBase {

    public List<CertTypes> body;

    public static class CertTypes {
        /**
         * zjlxBind, zjlxFace and zjlxUnioncard share one element type, CertificateTypeBean.
         */
        private List<CertificateTypeBean> zjlxBind;
        private List<CertificateTypeBean> zjlxFace;
        private List<CertificateTypeBean> zjlxUnioncard;
        private List<CountryCodeBean> gjdq;

        public List<CertificateTypeBean> getZjlxBind() {
            return zjlxBind;
        }

        public List<CertificateTypeBean> getZjlxFace() {
            return zjlxFace;
        }

        public List<CertificateTypeBean> getZjlxUnioncard() {
            return zjlxUnioncard;
        }

        public List<CountryCodeBean> getGjdq() {
            return gjdq;
        }
    }
}
