/*
 * Tests SMGRouterManager.onAction, which turns a Uri into an ARouter Postcard. Addresses with the
 * smgactivity, smgapp and demo schemes use the Uri path as the route. An https address goes to
 * /common/smgwebview with the full address in the "url" extra. The entertype query value picks the
 * enter and exit animations, and other query values are copied into the extras as strings. ARouter
 * is initialised before every test because the postcards are built through it.
 */
package com.talvonia.smgrouter;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SMGRouterManagerTest {

    @Before
    public void initRouter() {
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    private Postcard route(String uri) {
        return SMGRouterManager.Companion.getInstance().onAction(Uri.parse(uri));
    }

    @Test
    public void activitySchemeKeepsPathTransitionAndQuery() {
        // entertype=left gives slide_in_left and slide_out_left; id=7 becomes the string extra
        // "7".
        Postcard postcard = route("smgactivity:///test/page?entertype=left&id=7");
        assertEquals("/test/page", postcard.getPath());
        assertEquals(R.anim.slide_in_left, postcard.getEnterAnim());
        assertEquals(R.anim.slide_out_left, postcard.getExitAnim());
        assertEquals("7", postcard.getExtras().getString("id"));
    }

    @Test
    public void eachEnterTypeGivesItsTransition() {
        assertEquals(R.anim.slide_in_top, route("smgapp:///a/b?entertype=top").getEnterAnim());
        assertEquals(R.anim.slide_in_bottom, route("smgapp:///a/b?entertype=bottom").getEnterAnim());
        assertEquals(R.anim.fade_in, route("smgapp:///a/b?entertype=fade").getEnterAnim());
        assertEquals(R.anim.popup_exit, route("smgapp:///a/b?entertype=popup").getExitAnim());
        // An unknown value or a missing entertype both fall back to slide_in_right.
        assertEquals(R.anim.slide_in_right, route("smgapp:///a/b?entertype=other").getEnterAnim());
        assertEquals(R.anim.slide_in_right, route("smgapp:///a/b").getEnterAnim());
    }

    @Test
    public void webAddressGoesToTheWebRouteWithTheUrl() {
        Postcard postcard = route("https://example.test/page/index.html?k=v");
        assertEquals("/common/smgwebview", postcard.getPath());
        // The url extra keeps the query string, and each query pair is also copied as its own
        // extra.
        assertEquals("https://example.test/page/index.html?k=v", postcard.getExtras().getString("url"));
        assertEquals("v", postcard.getExtras().getString("k"));
    }

    @Test
    public void otherSchemesAreBuiltFromTheirPath() {
        Postcard postcard = route("demo:///other/path?entertype=fade");
        assertEquals("/other/path", postcard.getPath());
        assertEquals(R.anim.fade_out, postcard.getExitAnim());
    }

    @Test
    public void emptyPathGivesNoPostcard() {
        // The host is set but the path is empty, so no route is built and null comes back.
        assertNull(route("smgactivity://host"));
    }
}
