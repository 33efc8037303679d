/*
 * Builds the app's own widgets directly in code under Robolectric and checks their behaviour
 * through clicks, editor actions, touch events and layout calls. A plain Application is
 * configured, and each test gets a context themed with Material Components so the widgets can
 * inflate their Material parts. The tests cover the quantity picker's steps, bounds and save
 * action, the loading button, the drop-down without a label, the haptic views, the scan hole size,
 * the vertical seek bar, and the drag callback for list rows.
 */
package ro.telnera.inventory.ui.custom_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ro.telnera.inventory.ui.nomenclatures.custom_fields.ItemMoveCallback;

/** The app's own widgets, built from code as a layout would build them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewsTest {

    /**
     * A ContextThemeWrapper over the application that supplies the Material Components theme the
     * widgets need when they are built.
     */
    private Context context;

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    }

    @Test
    public void quantityPickerStepsByOneWithinItsBounds() {
        QuantityPicker picker = new QuantityPicker(context);
        List<Integer> progress = new ArrayList<>();
        picker.setNumberPickerChangeListener(new QuantityPicker.OnQuantityPickerChangeListener() {
            @Override public void onProgressChanged(QuantityPicker p, int value, boolean fromUser) {
                assertTrue(fromUser);
                // Every value reported through a button press must be marked as coming from the
                // user.
                progress.add(value);
            }
            @Override public void onStartTrackingTouch(QuantityPicker p) { }
            @Override public void onStopTrackingTouch(QuantityPicker p) { }
        });
        View up = picker.findViewById(ro.telnera.inventory.R.id.upButton);
        View down = picker.findViewById(ro.telnera.inventory.R.id.downButton);

        // Trace: up gives 1 and 2, and down gives 1 and 0; the third down stays at the minimum 0
        // but is still reported.
        up.performClick();
        up.performClick();
        assertEquals("2", picker.mainEt.getText().toString());
        down.performClick();
        down.performClick();
        down.performClick();
        // The default minimum is 0.
        assertEquals("0", picker.mainEt.getText().toString());

        picker.setMinValue(-5);
        down.performClick();
        assertEquals("-1", picker.mainEt.getText().toString());

        // Text set directly is not reported; "2,5" stepped up becomes "3,5" and keeps the comma,
        // while the listener receives 3.
        picker.mainEt.setText("2,5");
        up.performClick();
        assertEquals("3,5", picker.mainEt.getText().toString());

        picker.setMaxValue(4);
        picker.mainEt.setText("4");
        // At the maximum 4, another up leaves the text at "4" but still reports 4, so eight clicks
        // give eight values.
        up.performClick();
        assertEquals("4", picker.mainEt.getText().toString());
        assertEquals(List.of(1, 2, 1, 0, 0, -1, 3, 4), progress);
    }

    @Test
    public void quantityPickerDoneKeyAsksToSave() {
        QuantityPicker picker = new QuantityPicker(context);
        List<QuantityPicker> saved = new ArrayList<>();
        picker.setOnQuantitySaveListener(saved::add);
        // The Done action on the text field passes the picker itself to the save listener, exactly
        // once.
        picker.mainEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, saved.size());
        assertSame(picker, saved.get(0));
    }

    @Test
    public void loadingButtonHidesTextAndClicksWhileLoading() {
        LoadingButton loadingButton = new LoadingButton(context);
        View progressBar = loadingButton.findViewById(ro.telnera.inventory.R.id.progressBar);
        loadingButton.getButton().setText("Add");
        assertEquals(View.GONE, progressBar.getVisibility());

        loadingButton.showLoading();
        // While loading, the button's text is cleared and the button is disabled; hideLoading
        // restores the earlier "Add".
        assertEquals("", loadingButton.getButton().getText().toString());
        assertFalse(loadingButton.getButton().isEnabled());
        assertEquals(View.VISIBLE, progressBar.getVisibility());

        loadingButton.hideLoading();
        assertEquals("Add", loadingButton.getButton().getText().toString());
        assertTrue(loadingButton.getButton().isEnabled());
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void superActWithoutALabelShowsNoNullText() {
        // The custom-field drop-down layout, as the entry screens inflate it, sets no label.
        SuperAct superAct = (SuperAct) LayoutInflater.from(context)
                .inflate(ro.telnera.inventory.R.layout.layout_custom_field_dropdownlist_sact, null);
        // The label must be empty rather than the word "null", and the hint may be either null or
        // empty.
        assertEquals("", superAct.itemTv.getText().toString());
        CharSequence hint = superAct.itemsTil.getHint();
        assertTrue(hint == null || hint.length() == 0);
    }

    @Test
    public void vibrateViewsTickAndThenClick() {
        View[] views = {new VibrateButton(context), new VibrateImageView(context), new VibrateTextView(context)};
        for (View view : views) {
            int[] clicks = {0};
            view.setOnClickListener(v -> clicks[0]++);
            view.performClick();
            assertEquals(1, clicks[0]);
            // Each of the three views performs VIRTUAL_KEY haptic feedback and still calls its
            // click listener once.
            assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(view).lastHapticFeedbackPerformed());
        }
    }

    @Test
    public void holeViewScanAreaIsTheCentredViewFinder() {
        HoleView holeView = new HoleView(context);
        holeView.layout(0, 0, 1000, 1000);
        // In a 1000 by 1000 view the hole spans 100 to 900 across and is 400 tall, centred between
        // 300 and 700.
        assertEquals(new Rect(100, 300, 900, 700), holeView.getScanAreaRect());
        // A short view caps the hole at 60% of its height.
        holeView.layout(0, 0, 1000, 500);
        // In a 500-tall view the hole is capped at 60% of the height, so it is 300 tall, centred
        // from 100 to 400, and keeps the same width.
        assertEquals(new Rect(100, 100, 900, 400), holeView.getScanAreaRect());
    }

    @Test
    public void verticalSeekBarReadsProgressFromHeight() {
        VerticalSeekBar seekBar = new VerticalSeekBar(context);
        seekBar.setMax(100);
        seekBar.layout(0, 0, 40, 200);
        List<String> calls = new ArrayList<>();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) { calls.add("changed " + p); }
            @Override public void onStartTrackingTouch(SeekBar s) { calls.add("start"); }
            @Override public void onStopTrackingTouch(SeekBar s) { calls.add("stop"); }
        });
        long now = SystemClock.uptimeMillis();
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 50, 0));
        // Progress is counted from the bottom: 100 - 50 * 100 / 200 gives 75 at y = 50, and a
        // touch at y = 150 gives 25.
        assertEquals(75, seekBar.getProgress());
        seekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 150, 0));
        assertEquals(25, seekBar.getProgress());
        // A touch down starts tracking and reports the value, a touch up reports the new value and
        // then stops tracking.
        assertEquals(List.of("start", "changed 75", "changed 25", "stop"), calls);
    }

    @Test
    public void itemMoveCallbackDragsVerticallyAndReportsToTheAdapter() {
        List<String> calls = new ArrayList<>();
        ItemMoveCallback callback = new ItemMoveCallback(new ItemMoveCallback.ItemTouchHelperContract() {
            @Override public void onRowMoved(int from, int to) { calls.add("moved " + from + ">" + to); }
            @Override public void onRowSelected(RecyclerView.ViewHolder holder) { calls.add("selected"); }
            @Override public void onRowClear(RecyclerView.ViewHolder holder) { calls.add("clear"); }
        });
        RecyclerView recyclerView = new RecyclerView(context);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(context)) { };

        assertTrue(callback.isLongPressDragEnabled());
        assertFalse(callback.isItemViewSwipeEnabled());
        // Rows can be dragged only up or down; the swipe flags are 0 and swiping is turned off.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0),
                callback.getMovementFlags(recyclerView, holder));

        callback.onSelectedChanged(holder, ItemTouchHelper.ACTION_STATE_DRAG);
        // A null holder with the idle state makes no call, so only the drag selection and
        // clearView reach the contract.
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        callback.clearView(recyclerView, holder);
        assertEquals(List.of("selected", "clear"), calls);
    }
}
