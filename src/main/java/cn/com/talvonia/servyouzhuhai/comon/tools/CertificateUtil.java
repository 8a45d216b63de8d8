/*
 * Holds certificate-type codes and the rules for them: format checks by regular expression,
 * mapping a certificate to a country record, and user-facing hints when a check fails. Type lists
 * are parsed from JSON, either a stored string or a bundled asset file, and every loader returns
 * an empty list instead of throwing. Country records are parsed from a string kept in preferences
 * and cached in a static field until saveCountryCode replaces the string.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertificateTypeBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CountryCodeBean;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PattenUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CertificateUtil {


    /**
     * Type codes shared by the checks below; 201 has its own validation path, and 213 is the only
     * one outside both the isGAT and CTID groups.
     */
    public static final String CERT_ID_TYPE_SFZ = "201";
    public static final String CERT_ID_TYPE_GA_TX = "210";
    public static final String CERT_ID_TYPE_GA_JZ = "237";
    public static final String CERT_ID_TYPE_TW_JZ = "238";
    public static final String CERT_ID_TW_TO_DL = "213";

    /**
     * 证件校验合法性,key 是证件代码，value 正则表达式
     */
    private static final Map<String, String> sCertTypeValidityMap = new HashMap<>();




    static {
        //港澳居住证：[81或82]+[0]{4}\d{11}(\d|X)
        //台湾居住证：830000\d{11}(\d|X)
        //台湾居民来往大陆通行证：^\d{8}$
        //港澳居民来往内地通行证：^(H|M)\d{8}$

        sCertTypeValidityMap.put("213", "^\\d{8}$");
        // Residence permit pattern: 81 or 82, four zeros, eleven digits, then a digit or uppercase
        // X, 18 characters in all, e.g. 810000 followed by 11 digits and X matches.
        sCertTypeValidityMap.put("237", "^(81|82)[0]{4}\\d{11}(\\d|X)$");
        sCertTypeValidityMap.put("238", "^(830000)\\d{11}(\\d|X)$");
        // Permit pattern: H or M followed by exactly eight digits, nine characters in all;
        // lowercase h or m fails.
        sCertTypeValidityMap.put("210", "^(H|M)\\d{8}$");
    }

    public static List<IDataMapping> getAllCertificateList() {
        try {
            String certificateStr = JsonUtil.getJsonFile(BaseApplication.app, "certificates.json");
            // Any read or parse error falls through to the empty list below.
            return (List) JsonUtil.getClazzByGson(certificateStr, CertificateTypeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }



    private static String getCertificateTypeStr() {

        return JsonUtil.getJsonFile(BaseApplication.app, "testCertificateType.json");
    }




    /**
     * 获取人脸认证身份验证类型列表
     */
    public static List<IDataMapping> getCertificateTypeListOfFace() {
        try {
            // A stored string that parses to null falls back to the bundled default file; an
            // exception in either parse gives an empty list.
            List<IDataMapping> list = (List) JsonUtil.getClazzByGson(LocalStorageUtil.getCertTypeOfFace(), CertificateTypeBean.class);
            if (list == null) {
                return (List) JsonUtil.getClazzByGson(getCertificateTypeStr(), CertificateTypeBean.class);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    /**
     * 获取银联认证身份验证类型列表
     */
    public static List<IDataMapping> getCertificateTypeListOfUnioncard() {
        try {
            // Same fallback order as the face list, using the stored union-card types.
            List<IDataMapping> list = (List) JsonUtil.getClazzByGson(LocalStorageUtil.getCertTypeOfUnioncard(), CertificateTypeBean.class);
            if (list == null) {
                return (List) JsonUtil.getClazzByGson(getCertificateTypeStr(), CertificateTypeBean.class);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    /**
     * 获取银行卡绑定身份验证类型列表
     */
    public static List<IDataMapping> getCertificateTypeListOfBind() {
        try {
            List<IDataMapping> list = (List) JsonUtil.getClazzByGson(LocalStorageUtil.getCertTypeOfBind(), CertificateTypeBean.class);
            if (list == null) {
                return (List) JsonUtil.getClazzByGson(getCertificateTypeStr(), CertificateTypeBean.class);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    //----------------------------------------------------------------------------------------------
    private static final String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";
    /**
     * Cache for the parsed country list; cleared only by saveCountryCode.
     */
    private static List<CountryCodeBean> countryCodeList;

    /**
     * 保存国家代码数据
     */
    public static void saveCountryCode(String string) {
        // Dropping the cache forces the next getCountryCodeList call to parse the new string.
        countryCodeList = null;
        PreferencesUtil.putString(KEY_COUNTRY_CODE, string);
    }

    public static String getCountryCode() {
        return PreferencesUtil.getString(KEY_COUNTRY_CODE, "");
    }

    public static List<CountryCodeBean> getCountryCodeList() {

        if (countryCodeList != null) {
            return countryCodeList;
        }
        try {
            countryCodeList = (List) JsonUtil.getClazzByGson(getCountryCode(), CountryCodeBean.class);
            if(countryCodeList != null){
                return countryCodeList;
            }
            // A null parse result is not cached, so later calls parse the stored string again.
            return new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static CountryCodeBean findCountryById(String mId) {
        List<CountryCodeBean> beans = getCountryCodeList();
        if (ListUtil.isNotEmpty(beans)) {
            // Linear scan by country id; returns the first match, or null when the list is empty
            // or has no match.
            for (CountryCodeBean info : beans) {
                if (TextUtils.equals(info.getGjhdqszdm(), mId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 是否为居民身份证号
     */
    public static boolean isIdentityCard(IDataMapping idType) {
        return idType != null && StringUtil.equals(CERT_ID_TYPE_SFZ, idType.getMappingCode());
    }

    public static boolean isIdentityCard(String idType) {
        return TextUtils.equals(CERT_ID_TYPE_SFZ, idType);
    }

    public static boolean isGAT(String idType) {
        return TextUtils.equals(idType, CERT_ID_TYPE_GA_TX) || TextUtils.equals(idType, CERT_ID_TYPE_GA_JZ) || TextUtils.equals(idType, CERT_ID_TYPE_TW_JZ);
    }

    /**
     * 是否为支持 CTID 的证件类型
     */
    public static boolean isCertTypeWithCTID(String idType) {
        // The CTID set is the isGAT set plus type 201.
        return TextUtils.equals(idType, CERT_ID_TYPE_SFZ) ||
                TextUtils.equals(idType, CERT_ID_TYPE_GA_TX) ||
                TextUtils.equals(idType, CERT_ID_TYPE_GA_JZ) ||
                TextUtils.equals(idType, CERT_ID_TYPE_TW_JZ);
    }

    /**
     * 是否为港澳居民来往内地通行证
     */
    public static boolean isCTIDOutlandId(String idType) {
        if (TextUtils.equals(idType, CERT_ID_TYPE_GA_TX)) {
            return true;
        }
        return false;
    }

    /**
     * 证件类型
     * 校验对应合法性
     */
    public static boolean checkCertTypeValidity(String idType, String idNo) {
        if (CERT_ID_TYPE_SFZ.equals(idType)) {
            // Type 201 is checked by PattenUtil after turning any uppercase X into lowercase, so
            // both cases reach it the same way.
            return PattenUtil.isIdCard(idNo.replace("X", "x"));
        } else {
            String val = sCertTypeValidityMap.get(idType);
            // Types with no pattern in the map pass without any check, e.g. an unknown code "999"
            // returns true for any number.
            if (val == null) {
                return true;
            } else {
                // Pattern.matches needs the whole number to match, so extra leading or trailing
                // characters fail.
                return Pattern.matches(val, idNo);
            }
        }
    }

    public static CountryCodeBean getCountry(String idType, String idNo) {

        if(idType == null){
            // A null type is treated like type 201 and looks up country 156.
            return findCountryById("156");
        }
        switch (idType) {
            case CERT_ID_TYPE_TW_JZ:// 台湾居民居住证
            case CERT_ID_TW_TO_DL: // 台湾居民来往大陆通行证
                return findCountryById("158");
            case CERT_ID_TYPE_SFZ: // 身份证
                return findCountryById("156");
            case CERT_ID_TYPE_GA_JZ:
                // With no break, a 237 number starting with neither 810000 nor 820000 falls
                // through to the 210 prefix checks and then to default, e.g. a number starting
                // 830000 ends at country 156; idNo must be non-null for both cases.
                if (idNo.startsWith("810000")) {
                    return findCountryById("344");
                } else if (idNo.startsWith("820000")) {
                    return findCountryById("446");
                }
            case CERT_ID_TYPE_GA_TX:
                // An H prefix gives 344 and M gives 446; any other 210 number falls to the default
                // 156.
                if (idNo.startsWith("H")) {
                    return findCountryById("344");
                } else if (idNo.startsWith("M")) {
                    return findCountryById("446");
                }
            default:
                return findCountryById("156");
        }
    }

    /**
     * 获取证件号码正则表达式验证错误时候的提示
     */
    public static String getCheckFailHint(Context context, String mCardType) {
        // mCardType must be non-null, since switching on a null String throws; codes without a
        // case get an empty hint.
        switch (mCardType) {
            case CERT_ID_TYPE_SFZ:
                return context.getString(R.string.id_card_input_verification);
            case CERT_ID_TW_TO_DL:
                return "当前证件类型为：台湾居民来往大陆通行证，证件号码为8位数字。";
            case CERT_ID_TYPE_TW_JZ:
                return "当前证件类型为：中华人民共和国台湾居民居住证，证件号码前6位是830000，长度为18位，其中前17位为数字，最后一位允许是数字或大写字母X。";
            case CERT_ID_TYPE_GA_JZ:
                return "当前证件类型为：中华人民共和国港澳居民居住证，证件号码前6位是810000或820000，长度为18位，其中前17位为数字，最后一位允许是数字或大写字母X。";
            case CERT_ID_TYPE_GA_TX:
                return "当前证件类型为：港澳居民来往内地通行证，证件号码必须为大写字母H或M开头+8位数字。";
        }
        return "";
    }

}
