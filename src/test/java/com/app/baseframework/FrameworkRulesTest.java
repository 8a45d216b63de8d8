/*
 * Checks the base framework's rules on Robolectric activities. The rules covered are
 * annotation-driven view injection across a two-level activity hierarchy, starting screens through
 * AcSwitchBean, and closing them through SwitchController and BaseApplication. It also checks
 * PhotoUtil's choice of result path by request code and BitmapUtil's sample size. Every test opens
 * its own activities, and the closing test relies on the order in which they were opened.
 */
package com.app.baseframework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.util.photo.PhotoUtil;
import com.app.baseframework.web.nativefunction.demo.NativeDemoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: view injection, activity switching and closing, photo results, sampling. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    /**
     * Declares an annotated field on a superclass, so the test shows that inherited fields are
     * injected too.
     */
    public static class Base extends BaseActivity {
        @ViewFinder(R.id.tv_photo)
        TextView inherited;
    }

    /**
     * The class annotation supplies the layout, and value2 = true on call asks for this activity
     * to become the button's click listener; contact leaves value2 unset.
     */
    @ActivityFinder(R.layout.activity_main)
    public static class Injected extends Base implements View.OnClickListener {
        @ViewFinder(value = R.id.btn_call, value2 = true)
        Button call;
        @ViewFinder(R.id.btn_contact)
        Button contact;
        /**
         * Holds the last view passed to onClick, so the test can tell which view the injected
         * listener fired for.
         */
        View clicked;

        @Override
        public void onClick(View view) {
            clicked = view;
        }
    }

    /**
     * Creates, starts and resumes a plain Activity, for use wherever any live activity will do.
     */
    private static Activity open() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void injectorSetsLayoutFieldsAndClickListenerOnlyWhereAsked() {
        Injected activity = Robolectric.buildActivity(Injected.class).setup().get();
        // assertSame proves each field holds the exact view from the inflated layout, including
        // the field declared on Base.
        assertSame(activity.findViewById(R.id.btn_call), activity.call);
        assertSame(activity.findViewById(R.id.tv_photo), activity.inherited);
        activity.call.performClick();
        assertSame(activity.call, activity.clicked);
        assertNotNull(activity.contact);
        // contact is injected, but without value2 it gets no listener.
        assertFalse(activity.contact.hasOnClickListeners());
    }

    @Test
    public void requestCodeStartsForResultFromAnActivity() {
        Activity from = open();
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // From an activity, request code 7 sends the start through startActivityForResult, and the
        // bundle's extras ride on the intent.
        AcSwitchBean.obtain(from).addActivity(Injected.class).addBundle(extras).addRequestCode(7).doAction();
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(Injected.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("v", started.intent.getStringExtra("k"));
        AcSwitchBean.obtain(from).addActivity(Injected.class).doAction();
        // Activity.startActivity itself goes through startActivityForResult with -1, so -1 here
        // shows that no request code was used.
        assertEquals(-1, shadowOf(from).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void nonActivityContextStartsInANewTask() {
        // From the application context the start checked here is a plain one, and the intent must
        // carry FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity context starts
        // an activity.
        AcSwitchBean.obtain(BaseApplication.app).addActivity(Injected.class).addRequestCode(7).doAction();
        Intent started = shadowOf(BaseApplication.app).getNextStartedActivity();
        assertEquals(Injected.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void finishSetsResultOnlyWhenGiven() {
        Activity withResult = open();
        Activity plain = open();
        Intent data = new Intent().putExtra("mailbox", "a@b.cn");
        // The result code and intent are set only when given; with neither, the activity keeps
        // RESULT_CANCELED and null data.
        SwitchController.finishActivity(withResult, AcFinishBean.obtain().addResultCode(10011).addResultIntent(data));
        SwitchController.finishActivity(plain, AcFinishBean.obtain());
        assertTrue(withResult.isFinishing());
        assertEquals(10011, shadowOf(withResult).getResultCode());
        assertSame(data, shadowOf(withResult).getResultIntent());
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
        assertNull(shadowOf(plain).getResultIntent());
    }

    @Test
    public void finishMultActivityClosesTheNewest() {
        Activity first = open();
        Activity second = open();
        Activity third = open();
        // With three activities opened in order, a count of 2 finishes the last two opened and
        // leaves the first running.
        BaseApplication.finishMultActivity(2);
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());
    }

    @Test
    public void cancelledPhotoGivesNoPath() {
        Intent picked = new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg")));
        // A cancelled result gives null even though the data carries a picked file.
        assertNull(PhotoUtil.getResultForPath(open(), PhotoUtil.REQUEST_PHOTO, Activity.RESULT_CANCELED, picked));
    }

    @Test
    public void requestCodeChoosesCameraFileOrPickedPhoto() throws Exception {
        NativeDemoTest.forgetFileProviderRoots();
        Activity activity = open();
        PhotoUtil.cameraIntent(activity);
        // cameraIntent stores the camera output path, and getResultForPath returns that path later
        // for request code 3.
        String camera = PhotoUtil.getCameraPath();
        assertNotNull(camera);
        Intent picked = new Intent().setData(Uri.fromFile(new File("/sdcard/a.jpg")));
        // The request code picks the source: 3 returns the stored camera path and ignores the
        // data, 1 returns the picked file's path, and 2 gives null here.
        assertEquals(camera, PhotoUtil.getResultForPath(activity, 3, Activity.RESULT_OK, picked));
        assertEquals("/sdcard/a.jpg", PhotoUtil.getResultForPath(activity, 1, Activity.RESULT_OK, picked));
        assertNull(PhotoUtil.getResultForPath(activity, 2, Activity.RESULT_OK, picked));
    }

    @Test
    public void sampleSizeIsThePowerOfTwoThatFits() {
        // The result is 1 when the first value does not exceed the second. 1000 against 300 gives
        // 4, because 1000/2 = 500 is still above 300 while 1000/4 = 250 is not. A zero second
        // argument gives 1.
        assertEquals(1, BitmapUtil.getSampleSize(300, 300));
        assertEquals(4, BitmapUtil.getSampleSize(1000, 300));
        assertEquals(1, BitmapUtil.getSampleSize(1000, 0));
    }
}
