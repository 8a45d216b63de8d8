package cn.com.talvonia.servyouzhuhai.comon.user;

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LoginInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;
import cn.com.talvonia.servyouzhuhai.comon.push.PushUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.DateCompareUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the app keeps it across starts: the login result (token, account, real
 * name, companies), the selected company, the certification and ID validity found since.
 */
public class UserInfoManager {

    private static final String KEY_LOGIN = "user_login_info";
    private static final String KEY_LOGIN_REQUEST = "user_login_request";
    private static final String KEY_SELECTED_COMPANY = "user_selected_company";
    private static final String KEY_IDENTITY_COMPANY = "user_identity_company";
    private static final String KEY_CERT = "user_cert_status";
    private static final String KEY_DATE_VALIDITY = "user_date_validity";

    /** onGetDateValitity: the ID information is marked invalid, so it cannot be updated here. */
    public static final int DATE_VALIDITY_INVALID = 1;
    /** onGetDateValitity: the ID has expired. */
    public static final int DATE_VALIDITY_EXPIRED = 2;
    /** onGetDateValitity: the ID is valid. */
    public static final int DATE_VALIDITY_OK = 0;

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The kept login result; null when nobody is signed in.
     */
    private LoginInfoResponse loginInfo() {
        return (LoginInfoResponse) read(KEY_LOGIN, LoginInfoResponse.class);
    }

    private static Object read(String key, Class<?> clazz) {
        return JsonUtil.getClazzByGson(PreferencesUtil.getString(key), clazz);
    }

    private static void write(String key, Object value) {
        PreferencesUtil.putString(key, value == null ? null : JsonUtil.getJsonStringByGson(value));
    }

    // ---- login ----

    /**
     * Keeps a successful login; the account's token then goes with later requests.
     */
    public void onSaveLoginInfo(LoginInfoResponse info) {
        write(KEY_LOGIN, info);
        UserManager.getInstance().onLogin(info.tcg, info);
        PushUtil.registerPush(BaseApplication.app);
    }

    /**
     * Signs out: forgets the login, the selected company and what was found about the user.
     */
    public void onLogout() {
        if (onGetLoginStatus()) {
            PushUtil.unRegister(BaseApplication.app);
        }
        for (String key : new String[]{KEY_LOGIN, KEY_SELECTED_COMPANY, KEY_IDENTITY_COMPANY, KEY_CERT, KEY_DATE_VALIDITY}) {
            PreferencesUtil.putString(key, null);
        }
        UserManager.getInstance().onLogout();
    }

    public boolean onGetLoginStatus() {
        return loginInfo() != null;
    }

    public String onGetTCG() {
        LoginInfoResponse loginInfo = loginInfo();
        return loginInfo == null ? null : loginInfo.tcg;
    }

    public void saveLoginRequestData(LoginRequestBean bean) {
        write(KEY_LOGIN_REQUEST, bean);
    }

    public LoginRequestBean getLoginRequestData() {
        return (LoginRequestBean) read(KEY_LOGIN_REQUEST, LoginRequestBean.class);
    }

    // ---- account ----

    /**
     * The signed-in person's account; null when nobody is signed in.
     */
    public IRole onGetRole() {
        LoginInfoResponse loginInfo = loginInfo();
        return loginInfo == null ? null : loginInfo.yhxx;
    }

    public String getUserID() {
        LoginInfoResponse loginInfo = loginInfo();
        return loginInfo == null || loginInfo.yhxx == null ? null : loginInfo.yhxx.yhid;
    }

    public String getUsername() {
        IRole role = onGetRole();
        return role == null ? null : role.getUsername();
    }

    public String getSmxxid() {
        IRole role = onGetRole();
        return role == null ? null : role.getSmxxid();
    }

    // ---- real name ----

    private CertRole certRole() {
        CertRole saved = (CertRole) read(KEY_CERT, CertRole.class);
        if (saved != null) {
            return saved;
        }
        LoginInfoResponse loginInfo = loginInfo();
        return loginInfo == null ? null : loginInfo.smzxx;
    }

    /**
     * The stored real-name role: the login's, or the certification saved since.
     */
    public CertRole getCertRole() {
        return certRole();
    }

    /**
     * Whether the user is certified under a real name.
     */
    public boolean onGetCertStatus() {
        CertRole role = certRole();
        return role != null && StringUtil.isNotEmpty(role.xm);
    }

    /**
     * Keeps a certification found since login: the real name, ID number and, when given, the id of
     * the real-name information.
     */
    public void onSaveCertStatus(String xm, String zjhm, String smxxid) {
        CertRole role = certRole();
        if (role == null) {
            role = new CertRole();
        }
        role.xm = xm;
        role.zjhm = zjhm;
        write(KEY_CERT, role);
        LoginInfoResponse loginInfo = loginInfo();
        if (StringUtil.isNotEmpty(smxxid) && loginInfo != null && loginInfo.yhxx != null) {
            loginInfo.yhxx.smxxid = smxxid;
            write(KEY_LOGIN, loginInfo);
        }
    }

    /**
     * Keeps the ID type of a name+ID certification before it is saved: the first of the types
     * offered for it whose number format zjhm has.
     */
    public void onSaveCertType(String zjhm) {
        CertRole role = certRole();
        if (role == null) {
            role = new CertRole();
        }
        for (IDataMapping type : CertificateUtil.getCertificateTypeListOfUnioncard()) {
            if (zjhm != null && CertificateUtil.checkCertTypeValidity(type.getMappingCode(), zjhm)) {
                role.zjlxDm = type.getMappingCode();
                break;
            }
        }
        write(KEY_CERT, role);
    }

    public String getName() {
        CertRole role = certRole();
        return role == null ? null : role.xm;
    }

    public String getCardIdNumber() {
        CertRole role = certRole();
        return role == null ? null : role.zjhm;
    }

    /**
     * The id of the user's real-name information, as a certification result carries it.
     */
    public ConfirmSubmit getCertInfo() {
        String smxxid = getSmxxid();
        if (StringUtil.isEmpty(smxxid)) {
            return null;
        }
        ConfirmSubmit submit = new ConfirmSubmit();
        submit.smxxid = smxxid;
        return submit;
    }

    /**
     * Whether the user's ID type is one the face check accepts.
     */
    public boolean isCertTypeWithFace() {
        CertRole role = certRole();
        if (role == null || role.zjlxDm == null) {
            return false;
        }
        for (IDataMapping type : CertificateUtil.getCertificateTypeListOfFace()) {
            if (role.zjlxDm.equals(type.getMappingCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps what the ID validity check found: the ID information marked invalid, or expired.
     */
    public void onSaveDateValitity(boolean invalid, boolean expired) {
        PreferencesUtil.putString(KEY_DATE_VALIDITY, String.valueOf(invalid ? DATE_VALIDITY_INVALID : expired ? DATE_VALIDITY_EXPIRED : DATE_VALIDITY_OK));
    }

    /**
     * What the ID validity check found; before a check, what the real-name record's validity end
     * says.
     */
    public int onGetDateValitity() {
        String value = PreferencesUtil.getString(KEY_DATE_VALIDITY);
        if (value != null) {
            return Integer.parseInt(value);
        }
        CertRole role = certRole();
        return role != null && DateCompareUtil.isExpired(role.zjyxqz) ? DATE_VALIDITY_EXPIRED : DATE_VALIDITY_OK;
    }

    // ---- companies ----

    public List<TaxCompanyBean> onGetCompanyList() {
        LoginInfoResponse loginInfo = loginInfo();
        return loginInfo == null || loginInfo.nsrs == null ? new ArrayList<TaxCompanyBean>() : loginInfo.nsrs;
    }

    /**
     * The company the user now acts for on the server; null when acting as a person.
     */
    public void onSaveCompany(TaxCompanyBean company) {
        write(KEY_IDENTITY_COMPANY, company);
    }

    public TaxCompanyBean onGetSelectedCompany() {
        return (TaxCompanyBean) read(KEY_SELECTED_COMPANY, TaxCompanyBean.class);
    }

    public void saveSelectCompany(TaxCompanyBean company) {
        write(KEY_SELECTED_COMPANY, company);
    }

    public void clearSelectCompany() {
        PreferencesUtil.putString(KEY_SELECTED_COMPANY, null);
    }
}
