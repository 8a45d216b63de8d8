/*
 * Answer to doRequestSmsConfirm: a NetCertBase whose body holds ConfirmResult entries with yzjg.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

public class NetCertConfirm extends NetCertBase {

    public ConfirmResult[] body;

    public static class ConfirmResult {
        public String yzjg;
    }
}
