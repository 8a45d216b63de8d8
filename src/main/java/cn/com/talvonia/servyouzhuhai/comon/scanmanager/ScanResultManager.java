package cn.com.talvonia.servyouzhuhai.comon.scanmanager;

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;

/**
 * Where scanned codes that are not web addresses are looked up.
 */
public class ScanResultManager {

    /**
     * The page that shows a scanned code; the code is appended.
     */
    public static String getUrl() {
        return ConstantValue.SCAN_RESULT_URL;
    }
}
