/*
 * Runs the app's update check, its package download and the file cache against the test server,
 * whose bureau fields set the version code and package bytes it serves. In the first test
 * MainActivity finds a higher version code; accepting the offer must then start an install intent
 * for the downloaded bytes. The second test checks that an equal version only gets a toast, and
 * that a downloaded package the package manager has no archive info for is removed and not
 * installed. The cache tests fetch a file once and then expect the same path from the cache with
 * no new request. They also expect an empty path for an ftp url and a file name taken from the url
 * when the disposition header carries none.
 */
package cn.com.talvonia.servyouzhuhai.comon.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.DialogInterface;

import cn.com.talvonia.servyouzhuhai.Stand;
import cn.com.talvonia.servyouzhuhai.activity.main.MainActivity;
import cn.com.talvonia.servyouzhuhai.comon.manager.FileCacheManager;

import com.app.baseframework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taxserver.TaxServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** App update and file cache, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndFileCacheTest {

    /**
     * Its bureau holds the version code and package bytes the server hands out.
     */
    private final TaxServer server = Stand.server();
    private final BaseApplication app = BaseApplication.app;

    /**
     * Version checker for the activity that saves into dir as tax.apk, pointed at the server's
     * download and version urls.
     */
    private JudgmentVersion judgment(Activity activity, File dir) {
        return new JudgmentVersion(activity, dir.getPath(), "tax.apk", Stand.baseUrl() + "/app/download/app.apk",
                Stand.baseUrl() + "/app/version.json", true, true);
    }

    @Test
    public void startOffersANewerVersionDownloadsItAndHandsItToTheInstaller() throws Exception {
        // Where MainActivity's update flow is expected to save the package; the archive info below
        // is registered for this exact path.
        File apk = new File(app.getCacheDir(), MainActivity.UPDATE_APK_NAME);
        // Raising the served version code to 2 makes the check see a newer version; the finally
        // block resets it to 1 for the other tests.
        server.bureau.verCode = 2;
        // Filled with one known byte so the saved file can be compared byte for byte at the end.
        server.bureau.apk = new byte[20000];
        Arrays.fill(server.bureau.apk, (byte) 7);
        // the downloaded package is this app's, signed like the installed one
        Signature[] signatures = {new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // From here Robolectric reports that the app may request package installs.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        try {
            Robolectric.setupActivity(MainActivity.class);
            // The version check answers later, so the test waits for its alert; the reset in
            // finally runs even if this wait fails.
            Stand.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.bureau.verCode = 1;
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到有新版本", shadowOf(dialog).getTitle().toString());
        // Accepting starts the download; when it ends, an ACTION_VIEW intent typed as an Android
        // package archive must be started and the saved file must equal the served bytes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Stand.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.bureau.apk, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionSaysItIsTheNewestAndAnUnlikePackageIsNotInstalled() throws Exception {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        server.bureau.verCode = 1;
        // With equal version codes the only visible result is the toast, awaited because the
        // request is asynchronous.
        judgment(activity, app.getCacheDir()).requestVersion();
        Stand.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A separate directory whose file has no archive info registered, so the download does not
        // pass as this app's package.
        File dir = new File(app.getCacheDir(), "other");
        server.bureau.apk = new byte[100];
        List<String> finished = new ArrayList<>();
        // The overridden finish hook records the result so the test knows the download ended; the
        // file must then be gone and no installer started.
        new DownloadApk(activity, Stand.baseUrl() + "/app/download/app.apk", dir.getPath(), "x.apk") {
            @Override
            public void iFileDownloadFinish(String url, String result) {
                finished.add(result);
            }
        }.startDownloadApk();
        Stand.await(() -> !finished.isEmpty());
        assertFalse(new File(dir, "x.apk").exists());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fileIsDownloadedOnceThenServedFromTheCache() throws Exception {
        String path = "/files/guide.pdf";
        // Route answering with fixed PDF bytes so the stored file's content can be checked.
        server.route(path, call -> new TaxServer.Reply(200, "application/pdf", "PDF-CONTENT".getBytes()));
        String url = Stand.baseUrl() + path;
        File dir = new File(app.getCacheDir(), "docs");
        List<String> paths = new ArrayList<>();

        // The first request downloads into dir and reports the local path through the callback
        // later, hence the wait.
        FileCacheManager.Companion.getInstance().getFilePath(url, false, dir.getPath(), paths::add);
        Stand.await(() -> paths.size() == 1);
        assertEquals("PDF-CONTENT", new String(Files.readAllBytes(new File(paths.get(0)).toPath())));
        int calls = server.calls.size();

        // The second request is checked with no wait, so the cached path must be delivered before
        // getFilePath returns, and the call count must not move.
        FileCacheManager.Companion.getInstance().getFilePath(url, false, dir.getPath(), paths::add);
        assertEquals(paths.get(0), paths.get(1));
        assertEquals(calls, server.calls.size());

        // The ftp scheme yields an empty path, also delivered at once.
        FileCacheManager.Companion.getInstance().getFilePath("ftp://elsewhere/file", false, dir.getPath(), paths::add);
        assertEquals("", paths.get(2));
    }

    @Test
    public void aDispositionWithoutAFileNameNamesTheFileFromTheUrl() throws Exception {
        String path = "/files/notice.pdf";
        server.route(path, call -> {
            TaxServer.Reply reply = new TaxServer.Reply(200, "application/pdf", "NOTICE".getBytes());
            // Inline with no filename parameter, so the file must be named from the url's last
            // segment, notice.pdf, inside dir.
            reply.headers.put("Content-Disposition", "inline");
            return reply;
        });
        File dir = new File(app.getCacheDir(), "docs");
        List<String> paths = new ArrayList<>();
        FileCacheManager.Companion.getInstance().getFilePath(Stand.baseUrl() + path, true, dir.getPath(), paths::add);
        Stand.await(() -> paths.size() == 1);
        assertEquals(new File(dir, "notice.pdf").getPath(), paths.get(0));
        assertEquals("NOTICE", new String(Files.readAllBytes(new File(paths.get(0)).toPath())));
    }
}
