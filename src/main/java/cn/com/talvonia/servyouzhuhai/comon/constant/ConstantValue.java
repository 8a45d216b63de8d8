package cn.com.talvonia.servyouzhuhai.comon.constant;

import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;

import com.app.baseframework.base.BaseApplication;
import com.example.servyouappzhuhai.R;

/**
 * The addresses of the bureau's services and pages, built from the domain (the one the server
 * named, RequestCheckDomain, else the setting R.string.base_domain), and switches the server
 * sets.
 */
public class ConstantValue {

    public static final String SERVICE_PATH = "/app/api";

    /** Whether the user may switch between acting as a person and as a company. */
    public static boolean IS_COMPANY_PERSON_CAN_SWITCH = true;
    /** Seconds a login stays valid. */
    public static long LOGIN_EXPIRE_TIME = 1800L;

    /** The services NetMethods calls. */
    public static String SERVICE_URL;
    /** The personal information management page. */
    public static String PERSION_INFO_MANAGE;
    /** The page that shows a scanned code (the code is appended). */
    public static String SCAN_RESULT_URL;

    static {
        initProConfigs();
    }

    public static String getDefaultDomain() {
        return BaseApplication.app.getString(R.string.base_domain);
    }

    /**
     * Builds the addresses from the current domain.
     */
    public static void initProConfigs() {
        String domain = LocalStorageUtil.getDomain();
        SERVICE_URL = domain + SERVICE_PATH;
        PERSION_INFO_MANAGE = domain + "/app/html/grxxgl.html";
        SCAN_RESULT_URL = domain + "/app/html/scan.html?code=";
    }
}
