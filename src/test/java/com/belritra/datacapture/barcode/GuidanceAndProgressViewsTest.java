/*
 * Robolectric tests run with native graphics, so drawing the views yields real pixels that can be
 * sampled. The guidance test steps one UserGuidanceController's view through a message with
 * arrows, an overlay action with its icon, and then hide. The progress test lays out a 100x100
 * progress view at a quarter of progress and draws it into a bitmap. It then samples one pixel at
 * the top and one at the bottom of the ring.
 */
package com.belritra.datacapture.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The guidance view shows what each guidance state asks for, and the circular progress view draws
 * its arc clockwise from the top over its faint track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuidanceAndProgressViewsTest {

    @Test
    public void guidanceViewShowsArrowsIconOrTextAndHides() {
        UserGuidanceController controller = new UserGuidanceController(RuntimeEnvironment.getApplication());
        UserGuidanceView view = controller.getView();
        // Children are looked up by position: icon, arrows, then message. Reordering them in the
        // view breaks these casts and checks.
        View icon = view.getChildAt(0);
        View arrows = view.getChildAt(1);
        TextView message = (TextView) view.getChildAt(2);

        controller.showMessage("Move closer", true);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.VISIBLE, arrows.getVisibility());
        assertEquals("Move closer", message.getText().toString());

        view.showGuidance(OverlayAction.TapToUncoverBarcode, "Tap anywhere");
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, arrows.getVisibility());

        view.hide();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("", message.getText().toString());
        // assertSame checks that the companion's getMoveAway returns the MoveFarther instance
        // itself.
        assertSame(OverlayAction.MoveFarther, OverlayAction.Companion.getMoveAway());
    }

    @Test
    public void progressArcRunsClockwiseFromTheTop() {
        CircularProgressView view = new CircularProgressView(RuntimeEnvironment.getApplication(), null, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.setProgress(0.25f);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The test takes the ring's stroke as 3 dp and samples half a stroke in from each edge. At
        // density 1 the stroke is 3 px, so the samples fall at y = 1 at the top and y = 98 at the
        // bottom.
        int stroke = Math.round(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density * 3);
        int top = bitmap.getPixel(50, stroke / 2);
        int bottom = bitmap.getPixel(50, 99 - stroke / 2);
        // The top is on the progress arc (opaque white); a quarter turn does not reach the bottom,
        // which shows only the track (white at alpha 77).
        assertTrue("top alpha " + Color.alpha(top), Color.alpha(top) > 200);
        // The 30 to 150 window around the track's alpha tolerates antialiasing while rejecting
        // both an empty pixel and the opaque arc.
        assertTrue("bottom alpha " + Color.alpha(bottom), Color.alpha(bottom) > 30 && Color.alpha(bottom) < 150);
    }
}
