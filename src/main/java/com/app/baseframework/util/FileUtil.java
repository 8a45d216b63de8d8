/*
 * Checks paths and makes folders so callers can write a file straight away; each getFile overload
 * funnels into getFile(File), which creates only the parent folders and never the file itself.
 */
package com.app.baseframework.util;

import java.io.File;

/**
 * Files with their folders made as needed.
 */
public class FileUtil {

    public static boolean isFileExist(String path) {
        return StringUtil.isNotBlank(path) && new File(path).isFile();
    }

    public static boolean makeDirs(String dir) {
        File file = new File(dir);
        // The isDirectory check comes first because mkdirs returns false for a folder that already
        // exists.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * The file, with its parent folder made.
     */
    public static File getFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            makeDirs(parent.getPath());
        }
        return file;
    }

    public static File getFile(String path) {
        return getFile(new File(path));
    }

    public static File getFile(String dir, String name) {
        return getFile(new File(dir, name));
    }
}
