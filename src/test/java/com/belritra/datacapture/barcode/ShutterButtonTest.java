/*
 * Robolectric test that places a floating ShutterButton in a 400x800 FrameLayout of a visible
 * activity and attaches a PositionedOverlay as listener. It then drags, taps, disables and pulses
 * the button, checking position, click count, icon alpha and scale after each step. The touch
 * helper sends single-pointer events straight to the button.
 */
package com.belritra.datacapture.barcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A floating shutter button can be dragged inside its parent and keeps where it was left; a short
 * tap clicks it; disabled, its icon is half transparent; when it stops pulsing it is back to full
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShutterButtonTest {

    private static void touch(ShutterButton button, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; each event is recycled after dispatch, returning
        // it to MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void floatingShutterDragsClicksAndPulses() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ShutterButton button = new ShutterButton(activity, 56, 112, AnchorMode.FLOATING, 0);
        root.addView(button, new FrameLayout.LayoutParams(100, 100));
        root.measure(400, 800);
        root.layout(0, 0, 400, 800);
        shadowOf(Looper.getMainLooper()).idle();

        PositionedOverlay overlay = new PositionedOverlay(100, 100, 400, 800, () -> 300f, () -> 480f);
        button.addListener(overlay);
        // Before any drag, the overlay's x comes from the first supplier, 300.
        assertEquals(300f, overlay.x(), 0f);

        AtomicInteger clicks = new AtomicInteger();
        button.setOnClickListener(v -> clicks.incrementAndGet());

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 110, 210);
        // A touch held 200 ms or more is a drag, not a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Both the looper clock and real time move past the 200 ms threshold before the finger
        // lifts.
        Thread.sleep(300);
        touch(button, MotionEvent.ACTION_UP, 110, 210);
        // The finger moved 100 right and 200 down from where it went down, so the button goes from
        // (0, 0) to (100, 200), still inside the 400x800 parent. The listener receives the same
        // position, and since this was a drag, no click fires.
        assertEquals(100f, button.getX(), 0f);
        assertEquals(200f, button.getY(), 0f);
        assertEquals(100f, overlay.x(), 0f);
        assertEquals(200f, overlay.y(), 0f);
        assertEquals(0, clicks.get());

        // Down and up at the same point with no wait form a tap, so exactly one click.
        touch(button, MotionEvent.ACTION_DOWN, 20, 20);
        touch(button, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(1, clicks.get());

        button.setEnabled(false);
        assertEquals(0.5f, button.getChildAt(0).getAlpha(), 0f);

        button.setAnimating(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        button.setAnimating(false);
        assertEquals(1f, button.getScaleX(), 0f);
    }
}
