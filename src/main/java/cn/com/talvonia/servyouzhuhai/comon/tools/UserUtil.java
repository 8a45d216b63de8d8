/*
 * Reads ID type code, ID validity end and birth date from the real-name role kept by the user
 * manager. Each getter fetches the role afresh and turns a missing role or null field into an
 * empty string.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;

/**
 * The signed-in user's ID details from the real-name role; "" when unknown.
 */
public class UserUtil {

    private static String of(String value) {
        return value == null ? "" : value;
    }

    public static String getZJLXdm() {
        CertRole role = LocalStorageUtil.getCertRole();
        return role == null ? "" : of(role.zjlxDm);
    }

    public static String getZjyxqz() {
        CertRole role = LocalStorageUtil.getCertRole();
        return role == null ? "" : of(role.zjyxqz);
    }

    public static String getCsrq() {
        CertRole role = LocalStorageUtil.getCertRole();
        return role == null ? "" : of(role.csrq);
    }
}
