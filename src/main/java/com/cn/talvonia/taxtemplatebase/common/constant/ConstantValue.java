package com.cn.talvonia.taxtemplatebase.common.constant;

import com.app.baseframework.base.BaseApplication;

import java.io.File;

/**
 * The templates' folders, in the app's own files.
 */
public class ConstantValue {

    /** Pictures the pages have compressed. */
    public static final String PIC_PATH_TALVONIA = new File(BaseApplication.app.getFilesDir(), "talvonia/pic").getPath();
    /** Apps the pages have asked to install. */
    public static final String APK_PATH_TALVONIA = new File(BaseApplication.app.getFilesDir(), "talvonia/apk").getPath();
}
