/*
 * Tests SmgPermission requests under Robolectric. A request made from the application starts
 * PermissionActivity. The test builds that activity from the captured intent and feeds it a
 * permission or settings result. It then idles the main looper and checks the recorded callbacks.
 * PermissionConfig is set globally through init, so resetConfig puts back a default config after
 * every test; otherwise a rationale callback set in one test would still be installed for the
 * next.
 */
package com.talvonia.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmgPermissionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @After
    public void resetConfig() {
        SmgPermission.init(new PermissionConfig());
    }

    /** The request opens PermissionActivity, which asks the system and reports back. */
    private PermissionActivity openPermissionScreen() {
        // Takes the intent that request() started; the class-name check proves the request went to
        // the permission screen and did not answer directly.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, after which it has already
        // asked the system (checked via getLastRequestedPermission).
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    private void idle() {
        // Callbacks are asserted only after this, so work the activity posts to the main looper
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runtimePermissionGrantedThroughPermissionActivity() {
        SmgPermission.with(app).runTime().needRequestPermissions(Manifest.permission.CAMERA)
                .onGranted(() -> events.add("granted"))
                .onDenied(permissions -> events.add("denied"))
                .request();
        PermissionActivity activity = openPermissionScreen();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Grants in the shadow too, so the app's permission state agrees with the result array
        // passed next.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        assertEquals(Arrays.asList("granted"), events);
        // After reporting, the screen closes itself.
        assertTrue(activity.isFinishing());
        // Returns CAMERA to denied so the granted state does not outlast this test.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void refusalGoesThroughTheRationaleCallbackThenDenies() {
        SmgPermission.init(new PermissionConfig().setApplyReasonCallBack((context, tipInfo, permissions, handle) -> {
            events.add("tip " + tipInfo.getTitle() + " " + Arrays.toString(permissions));
            // cancel() makes the flow report denial instead of asking again.
            handle.cancel();
        }));
        SmgPermission.with(app).runTime()
                .needRequestPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS)
                .onGranted(() -> events.add("granted"))
                .onDenied(permissions -> events.add("denied " + Arrays.toString(permissions)))
                .setTip(new TipInfo.Builder().setTitle("camera").build())
                .request();
        PermissionActivity activity = openPermissionScreen();

        // Mixed result: CAMERA refused, READ_CONTACTS granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(200,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle();

        // The rationale gets only the refused CAMERA, while onDenied receives both requested
        // permissions, not just the refused one.
        assertEquals(Arrays.asList("tip camera [" + Manifest.permission.CAMERA + "]",
                "denied [" + Manifest.permission.CAMERA + ", " + Manifest.permission.READ_CONTACTS + "]"), events);
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void installRequestOpensUnknownSourcesAndGrantsOnReturn() {
        // Install permission not held, so the request must open the screen.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // proceed() turns the refusal into a trip to system settings instead of a denial.
        SmgPermission.init(new PermissionConfig().setApplyReasonCallBack((context, tipInfo, permissions, handle) -> handle.proceed()));
        SmgPermission.with(app).install().onGranted(() -> events.add("granted")).request();
        PermissionActivity activity = openPermissionScreen();

        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The data URI names this app's package, so settings open its own unknown-sources page.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Installs are allowed before the result comes back, and the callback then reports
        // granted.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("granted"), events);
    }

    @Test
    public void alreadyGrantedAnswersWithoutAScreen() {
        // Already allowed: onGranted runs synchronously with no idle, and no activity is started.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        SmgPermission.with(app).install().onGranted(() -> events.add("granted")).request();
        assertEquals(Arrays.asList("granted"), events);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
