package cn.com.talvonia.servyouzhuhai.comon.scanmanager;

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;

/**
 * The app's name for the scan manager; also where scanned codes that are not web addresses are
 * looked up.
 */
public class ScanResultManager extends com.cn.talvonia.taxtemplatebase.scan.ScanResultManager {

    /**
     * The page that shows a scanned code; the code is appended.
     */
    public static String getUrl() {
        return ConstantValue.SCAN_RESULT_URL;
    }
}
