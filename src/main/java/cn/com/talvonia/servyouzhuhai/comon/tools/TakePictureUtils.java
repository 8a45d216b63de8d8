package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Intent;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.photo.PhotoUtil;

public class TakePictureUtils {

    /**
     * The local path of the picture the gallery returned; null when none.
     */
    public static String choosePhotoResult(Intent data) {
        return PhotoUtil.getPhotoPath(BaseApplication.app, data == null ? null : data.getData());
    }
}
