package cn.com.talvonia.servyouzhuhai.comon.tools;

public class StringTools {

    /**
     * An ID number with all but the first and last four characters hidden, e.g.
     * 4401************1234.
     */
    public static String maskCertificateNumber(String zjhm) {
        if (zjhm == null || zjhm.length() <= 8) {
            return zjhm;
        }
        StringBuilder builder = new StringBuilder(zjhm.substring(0, 4));
        for (int i = 4; i < zjhm.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(zjhm.substring(zjhm.length() - 4)).toString();
    }
}
