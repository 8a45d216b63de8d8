/*
 * Drives the consent and real-name dialogs on a Robolectric host activity and checks what the
 * user's clicks set off. Each test takes the dialog ShadowDialog saw last and clicks its views. It
 * then reads one of three things: the events list that the save-agreement callback appends to, the
 * server's recorded calls, or the server's stored agreements. Only the personal-agreement save is
 * awaited, since its result comes back later; the declined and real-name cases are checked
 * straight after the click.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.app.Dialog;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.Stand;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.Shown;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import taxserver.TaxServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consent dialogs (AgreementUtil) and the real-name dialogs (RealNameAuthenticationUtil). */
@RunWith(RobolectricTestRunner.class)
public class ConsentDialogsTest {

    /**
     * Server the app talks to; its call log and stored agreements are read before and after
     * clicks.
     */
    private final TaxServer server = Stand.server();
    /**
     * Callback events in arrival order, so comparing the whole list's toString checks both content
     * and order.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records each callback as a short string; failure keeps its message so an unexpected failure
     * shows up in the assertion text.
     */
    private final AgreementUtil.SaveFaceAgreementCallBack callBack = new AgreementUtil.SaveFaceAgreementCallBack() {
        public void disAgree() {
            events.add("disagree");
        }

        public void failure(String msg) {
            events.add("failure " + msg);
        }

        public void showLoading(boolean isShow) {
            events.add("loading " + isShow);
        }

        public void success() {
            events.add("success");
        }
    };

    /**
     * The dialog body, which holds the spannable agreement text with its clickable title.
     */
    private static TextView content(Dialog dialog) {
        return dialog.findViewById(R.id.tv_alert_content);
    }

    @Test
    public void personalAgreementIsSavedOnConsentAndItsTitleOpensTheText() {
        Shown.Host host = Shown.host();
        AgreementUtil.showPersonalAgreementDialog(host, "YH-1", callBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SpannableString text = (SpannableString) content(dialog).getText();
        // The first clickable span is taken as the agreement title; clicking it must start the web
        // activity, which the host's shadow reports as its next started activity.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(content(dialog));
        assertEquals(TaxWebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        dialog.findViewById(R.id.tv_alert_confirm).performClick();
        // The save completes after the click returns, so the test waits for success before
        // checking the loading on and off pair, the stored agreement and the closed dialog.
        Stand.await(() -> events.contains("success"));
        assertEquals("[loading true, loading false, success]", events.toString());
        assertTrue(server.bureau.agreements.contains("YH-1/02"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void declinedFaceAgreementSendsNothing() {
        // Counting calls first lets the test show that cancelling sends no request at all.
        int calls = server.calls.size();
        AgreementUtil.showFlushFaceAgreementDialog(Shown.host(), callBack);
        TalvoniaAlertDialog dialog = (TalvoniaAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_alert_cancel).performClick();
        // Cancel reports disagree alone, with no loading events.
        assertEquals("[disagree]", events.toString());
        assertEquals(calls, server.calls.size());
    }

    @Test
    public void authenticationSuccessLaterAsksForConfirmationFirst() {
        List<String> actions = new ArrayList<>();
        RealNameAuthenticationUtil.showAuthenticationSuccessDialog(Shown.host(), () -> {
            actions.add("later");
            return Unit.INSTANCE;
        }, () -> {
            actions.add("supplement");
            return Unit.INSTANCE;
        });
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(Shown.texts(success.getWindow().getDecorView()).contains("实名认证成功"));
        // Choosing later closes the success dialog and opens a second notice; the later action
        // must not run until that notice is confirmed.
        clickText(success, "暂不补充");
        assertFalse(success.isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice != success && notice.isShowing());
        assertTrue(actions.isEmpty());
        clickText(notice, "确定");
        assertEquals("[later]", actions.toString());
    }

    /**
     * Clicks the first view in the dialog window whose text matches; the double cast fits the list
     * to the ArrayList parameter findViewsWithText takes, and get(0) throws if nothing matched.
     */
    private static void clickText(Dialog dialog, String text) {
        List<android.view.View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<android.view.View>) (List<?>) found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
