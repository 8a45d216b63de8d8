/*
 * Downloads an APK through NetRequest, saves it as apkName in dirPath, and checks that it has the
 * running app's package name and signature set before starting the install. The network callback
 * iFileDownloadGetResult saves and checks the file. Progress updates, the install call and
 * notification cancelling are posted to mHandler. The notification with NOTIFY_ID shows percent
 * progress and is cancelled when the file is rejected, when the install is started, or when saving
 * fails.
 */
package cn.com.talvonia.servyouzhuhai.comon.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.com.talvonia.servyouzhuhai.comon.tools.CommonUtilKt;
import cn.com.talvonia.servyouzhuhai.comon.tools.NotificationUtils;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.FileUtil;
import com.example.servyouappzhuhai.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * @desc:  apk下载
 **/
public class DownloadApk implements IFileNetResultListener {

    /**
     * The message "what" code that the handler maps to a progress notification update.
     */
    private final int UPDATE_PROGRESS_NOTIFICATION_WHAT = 0;
    public static final int NOTIFY_ID = 1;
    private String url;
    private String dirPath;
    private String apkName;
    private Context context;

    private Notification.Builder notificationBuilder;
    private boolean showProgress = true;
    private NotificationManager notificationManager;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates this
     * object, so that thread must have a Looper. Posted work then runs there.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PROGRESS_NOTIFICATION_WHAT:
                    updateNotificationProgress(msg.arg1);
                    break;
            }
        }
    };

    public DownloadApk(Context context, String url, String path, String apkName) {
        this.context = context;
        this.url = url;
        this.dirPath = path;
        this.apkName = apkName;
        // From Android O on, notifications need a channel, so the builder is created through the
        // channel helper with the channel id "apk_download".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = NotificationUtils.createNotificationChannel(context, R.drawable.icon_notify, "apk_download", CommonUtilKt.getAppName() + "正在下载...", "0%");
        } else {
            notificationBuilder = NotificationUtils.createNotification(context, R.drawable.icon_notify, CommonUtilKt.getAppName() + "正在下载...", "0%");
        }
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * The same download with a notification icon of the caller's (-1 keeps the app's) and, when
     * showProgress is false, no progress notification.
     */
    public DownloadApk(Context context, String url, String path, String apkName, int notifyIcon, boolean showProgress) {
        this(context, url, path, apkName);
        // Passing -1 keeps the icon set by the first constructor.
        if (notifyIcon != -1) {
            notificationBuilder.setSmallIcon(notifyIcon);
        }
        this.showProgress = showProgress;
    }

    public void startDownloadApk(){
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setClazz(null);
        netRequest.doFileRequestAsyn(url, this);
    }

    @Override
    public void iFileDownloadStart(String url) {
    }

    @Override
    public void iFileDownloadLoading(String url, String bytesRead, String totalBytes) {
    }

    @Override
    public boolean iFileDownloadGetResult(final String url, HttpResponse response) {
        try {
            final File file = FileUtil.getFile(new File(dirPath, apkName));
            saveApkFile(response, file);
            // A file that fails the check is deleted and the notification is cancelled, and
            // install is never called for it.
            if (!isSignedLikeInstalledApp(file)) {
                file.delete();
                mHandler.post(this::cancelProgress);
                return true;
            }
            // Install and cancel are posted together, so they run in order on the handler's
            // thread.
            mHandler.post(() -> {
                ApkUtil.installSoftware(file);
                cancelProgress();
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed save clears the progress notification and reports the result as not taken.
            mHandler.post(this::cancelProgress);
            return false;
        }
        return true;
    }

    @Override
    public void iFileDownloadFinish(String url, String result) {
    }

    // 校验下载的Apk与当前应用包名及签名一致
    private boolean isSignedLikeInstalledApp(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // A missing archive, missing signatures on either side, or an empty archive signature
            // array rejects the file.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null) {
                return false;
            }
            // The downloaded package name must equal the running app's package name.
            if (!context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            // The signatures are compared as sets, so order does not matter, but both packages
            // must carry exactly the same signatures.
            return new HashSet<>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package also rejects the file.
            e.printStackTrace();
            return false;
        }
    }

    // 保存Apk文件
    private void saveApkFile(HttpResponse response, File file)
            throws FileNotFoundException, IOException {
        HttpEntity entity = response.getEntity();
        // getContentLength returns -1 when the length is unknown; no progress is reported then.
        float fileLength = entity.getContentLength();
        // Both streams are closed however the copy ends.
        try (OutputStream output = new FileOutputStream(file); InputStream input = entity.getContent()) {
            byte data[] = new byte[1024];
            int temp = 0;
            int length;
            int count = 0;
            // The data is copied in chunks of up to 1024 bytes. count holds the total written so
            // far.
            while ((length = input.read(data)) != -1) {// 读数据
                output.write(data, 0, length);
                count += length;
                // For example, 51200 of 102400 bytes gives 50. With an unknown length of -1 the
                // value is negative, but the fileLength check below skips the update.
                int progress = (int) ((count * 1.0f / fileLength) * 100);
                // temp counts updates sent, not the last percentage. The first chunk always sends
                // one. After that, a chunk sends an update only while the count is below progress
                // minus one, which caps a download at about 100 updates.
                if(fileLength > 0 && (temp == 0 || progress-1 > temp)){//优化进度条的频率
                    temp++;
                    updateProgress(progress);
                }

            }
            output.flush();
        }
    }

    private void updateProgress(int progress) {
        // The value goes through mHandler so the notification is changed on the handler's thread
        // rather than the one copying the file.
        Message msg = mHandler.obtainMessage(UPDATE_PROGRESS_NOTIFICATION_WHAT);
        msg.arg1 = progress;
        msg.sendToTarget();
    }
    /**
     * 更新进度条
     */
    private void updateNotificationProgress(int progress) {
        // With showProgress false, no progress notification is posted, but cancelProgress still
        // runs.
        if (!showProgress) {
            return;
        }
        this.notificationBuilder.setContentTitle(CommonUtilKt.getAppName() + "正在下载...");
        this.notificationBuilder.setContentText(progress + "%");
        Notification notification = notificationBuilder.build();
        notificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * 取消通知
     */
    private void cancelProgress() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }
}
