package com.cn.talvonia.taxtemplatebase.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;

/**
 * Starts the scanner and hands what it read to the first interceptor that fits it. The scanner
 * answers the request {@link #REQUEST_CODE} with {@link #RESULT_CODE} and the text in
 * {@link #SCAN_CONTENT}.
 */
public class ScanResultManager {

    public static final String ACTION_SCAN = "com.talvonia.bundle.scan.SCAN";
    public static final int REQUEST_CODE = 36865;
    public static final int RESULT_CODE = 36866;
    public static final String SCAN_CONTENT = "SCAN_CONTENT";

    private static final ScanResultManager instance = new ScanResultManager();

    private final List<IScanInterceptor> interceptors = new ArrayList<>();

    protected ScanResultManager() {
    }

    public static ScanResultManager getInstance() {
        return instance;
    }

    /**
     * Interceptors are asked in the order they were added.
     */
    public void addInterceptor(IScanInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * @param context the activity that gets the result and passes it to onActivityResult
     */
    public void onStartScan(Context context, String tips, boolean style, String showFlashlight, String hideAlbum) {
        Intent intent = new Intent(ACTION_SCAN).setPackage(context.getPackageName())
                .putExtra("tips", tips)
                .putExtra("style", style)
                .putExtra("showFlashlight", showFlashlight)
                .putExtra("hideAlbum", hideAlbum);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * @return true when the result is a scan that an interceptor took
     */
    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != RESULT_CODE || data == null) {
            return false;
        }
        String content = data.getStringExtra(SCAN_CONTENT);
        if (content == null) {
            return false;
        }
        for (IScanInterceptor interceptor : interceptors) {
            if (interceptor.fit(content)) {
                interceptor.doAction(context, content);
                return true;
            }
        }
        return false;
    }
}
