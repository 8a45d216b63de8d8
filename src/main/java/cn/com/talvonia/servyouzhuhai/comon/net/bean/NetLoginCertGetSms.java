/*
 * Certification answer whose body holds SmsResult entries, each with loginResCode, UUID and
 * loginResMsg.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

public class NetLoginCertGetSms extends NetCertBase {

    public SmsResult[] body;

    public static class SmsResult {
        public String loginResCode;
        public String UUID;
        public String loginResMsg;
    }
}
