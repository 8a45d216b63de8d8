/*
 * Drives the two guide popups and the mask view under Robolectric. Each popup is shown on the
 * host's decor view and given highlight arrays, then tapped through its maskPierceView to check
 * which tip is visible and when the popup closes. The mask test lays the view out at screen size,
 * draws it onto a white bitmap, and samples one pixel inside the cleared area and one near the far
 * corner.
 */
package cn.com.talvonia.servyouzhuhai.dialog.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.example.servyouappzhuhai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.servyouzhuhai.comon.Shown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Builds count four-int arrays, each shifted 10 to the right of the one before; count 2 gives
     * {200,500,400,600} and {210,500,400,600}.
     */
    private static List<int[]> highlights(int count) {
        List<int[]> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new int[]{200 + 10 * i, 500, 400, 600});
        }
        return list;
    }

    @Test
    public void homeGuideStepsThroughItsTipsOnTapsAndClosesAfterTheLast() {
        Shown.Host host = Shown.host();
        GuideHomePopupWindow guide = new GuideHomePopupWindow(host);
        guide.showAtLocation(host.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        // One array per tip, since the step loop below walks through exactly six tips.
        guide.setPositionList(highlights(6));
        View root = guide.getContentView();
        int[] tips = {R.id.tips_1, R.id.tips_2, R.id.tips_3, R.id.tips_4, R.id.tips_5, R.id.tips_6};
        for (int step = 0; step < 6; step++) {
            for (int i = 0; i < 6; i++) {
                // At each step only the tip whose index equals step is visible; at step 2, for
                // example, only tips_3 shows.
                assertEquals("step " + step + " tip " + i, i == step, root.findViewById(tips[i]).getVisibility() == View.VISIBLE);
            }
            root.findViewById(R.id.maskPierceView).performClick();
            // The popup stays open after the first five taps and closes on the sixth (step 5).
            assertEquals(step < 5, guide.isShowing());
        }
    }

    @Test
    public void taxGuideClosesOnTheFirstTap() {
        Shown.Host host = Shown.host();
        GuideTaxPopupWindow guide = new GuideTaxPopupWindow(host);
        guide.showAtLocation(host.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        guide.setPositionList(highlights(1));
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.maskPierceView).performClick();
        assertFalse(guide.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void maskDimsTheScreenButLeavesTheHighlightClear() {
        Shown.Host host = Shown.host();
        MaskPierceView mask = new MaskPierceView(host);
        // The cleared area spans 40 to 200 on both axes, so pixel (120,120) falls inside it and
        // the bottom-right corner falls outside.
        mask.setPosition(40, 40, 200, 200);
        int width = host.getResources().getDisplayMetrics().widthPixels;
        int height = host.getResources().getDisplayMetrics().heightPixels;
        mask.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        mask.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Saving and restoring keeps any canvas state that draw changes from affecting the pixels
        // read afterwards.
        int saved = canvas.save();
        mask.draw(canvas);
        canvas.restoreToCount(saved);

        assertEquals(Color.WHITE, bitmap.getPixel(120, 120));
        int dimmed = bitmap.getPixel(width - 10, height - 10);
        // The expected red of 255 - 150 = 105 matches a black layer of alpha 150 over white, and
        // the delta of 2 allows for rounding.
        assertEquals(255 - 150, Color.red(dimmed), 2);
    }
}
