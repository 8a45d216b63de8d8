package cn.com.talvonia.servyouzhuhai.comon.tools;

import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;

public class EncryptUtil {

    /** The login service's key for its encrypted answers. */
    public static final String LOGIN_KEY = "LOGIN_KEY_123456";

    /**
     * The text of a login service answer (AES hex with the login key); null when unreadable.
     */
    public static String decryptHexLogin(String hex) {
        return new DefaultAES().decryptHex(hex, LOGIN_KEY);
    }
}
