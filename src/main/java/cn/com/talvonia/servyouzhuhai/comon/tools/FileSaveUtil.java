package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Context;

import java.io.File;

public class FileSaveUtil {

    /**
     * The app's own folder of the given type (an Environment.DIRECTORY_* name), made if needed;
     * the internal files folder when there is no external storage.
     */
    public static String getPath(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
