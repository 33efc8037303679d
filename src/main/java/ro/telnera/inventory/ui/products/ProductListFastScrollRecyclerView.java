/*
 * Extends RecyclerView with a drag strip along the trailing edge (right in left-to-right layouts,
 * left in right-to-left) and a rounded thumb of its own, both active only when the adapter holds
 * more items than fastScrollProductThreshold. onInterceptTouchEvent marks a press inside the strip
 * as pending and turns it into a drag once the finger moves mostly vertically past the touch slop;
 * from then on it and onTouchEvent map the finger's Y to an adapter position. The thumb shows
 * while dragging or scrolling and a delayed runnable hides it, while an adapter data observer
 * re-checks eligibility whenever the data changes.
 */
package ro.telnera.inventory.ui.products;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.products._adapters.ProductListCursorAdapter;

public class ProductListFastScrollRecyclerView extends RecyclerView {

    /**
     * How long the thumb stays after a scroll or a released drag before
     * hideFastScrollThumbRunnable hides it; each new scroll restarts the wait.
     */
    private static final long FAST_SCROLL_THUMB_HIDE_DELAY_MS = 1200L;
    /**
     * Sizes in dp, converted to pixels once in init using the display density.
     */
    private static final int FAST_SCROLL_EDGE_TOUCH_WIDTH_DP = 36;
    private static final int FAST_SCROLL_ACTIVE_THUMB_WIDTH_DP = 8;
    private static final int FAST_SCROLL_ACTIVE_THUMB_MIN_HEIGHT_DP = 36;

    /**
     * Fast scrolling needs strictly more items than this: with the default 200, a list of 200 gets
     * none and one of 201 gets it.
     */
    private int fastScrollProductThreshold = 200;

    private final Paint fastScrollActiveThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF fastScrollActiveThumbRect = new RectF();

    private int fastScrollEdgeTouchWidth;

    private int fastScrollActiveThumbWidth;

    private int fastScrollActiveThumbMinHeight;

    private int fastScrollTouchSlop;

    /**
     * The adapter the observer was actually added to, so unregistering always targets that same
     * adapter; null when none is set.
     */
    private RecyclerView.Adapter<?> observedAdapter;

    /**
     * Set by a press inside the edge strip until the movement either becomes a drag or turns out
     * horizontal.
     */
    private boolean pendingFastScrollEdgeDrag = false;

    /**
     * True while the gesture owns the touch stream; it keeps the hide runnable from acting and
     * routes moves to scrollToFastScrollPosition.
     */
    private boolean fastScrollEdgeDragging = false;

    private boolean fastScrollThumbVisible = false;

    /**
     * Down position, used to measure how far and in which direction the finger has moved compared
     * with the touch slop.
     */
    private float fastScrollInitialX;

    private float fastScrollInitialY;

    /**
     * Last position jumped to during a drag, -1 when none, so moves within the same item band
     * cause no repeat scroll.
     */
    private int lastFastScrollPosition = -1;

    /**
     * Returns early during a drag so the thumb never disappears under the finger; the release
     * schedules a fresh hide.
     */
    private final Runnable hideFastScrollThumbRunnable = () -> {
        if (fastScrollEdgeDragging) {
            return;
        }
        fastScrollThumbVisible = false;
        postInvalidateOnAnimation();
    };

    public ProductListFastScrollRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ProductListFastScrollRecyclerView(
            @NonNull Context context,
            @Nullable AttributeSet attrs
    ) {
        super(context, attrs);
        init(context);
    }

    public ProductListFastScrollRecyclerView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after the field initializers, so the paint already exists. Example at density 2.0: a 72
     * px touch strip, a 16 px wide thumb and a 72 px minimum thumb height.
     */
    private void init(@NonNull Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        fastScrollEdgeTouchWidth = Math.round(FAST_SCROLL_EDGE_TOUCH_WIDTH_DP * density);
        fastScrollActiveThumbWidth = Math.round(FAST_SCROLL_ACTIVE_THUMB_WIDTH_DP * density);
        fastScrollActiveThumbMinHeight = Math.round(FAST_SCROLL_ACTIVE_THUMB_MIN_HEIGHT_DP * density);
        fastScrollTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fastScrollActiveThumbPaint.setColor(ContextCompat.getColor(
                context,
                R.color.MainBlue
        ));
    }

    public void setFastScrollProductThreshold(int fastScrollProductThreshold) {
        this.fastScrollProductThreshold = fastScrollProductThreshold;
        // Re-evaluates at once, so a new threshold takes effect without any data change.
        refreshFastScrollState();
    }

    public void refreshFastScrollState() {
        // Asks RecyclerView to recompute item decoration offsets and lay out again, since
        // eligibility may have changed.
        invalidateItemDecorations();
        // When the list stops qualifying, the thumb is hidden now and any pending hide cancelled
        // instead of waiting out the delay.
        if (!isFastScrollEligible()) {
            fastScrollThumbVisible = false;
            removeCallbacks(hideFastScrollThumbRunnable);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // Detaches from the old adapter first so its later changes no longer refresh this view,
        // then observes the new one and re-checks eligibility, which depends on the adapter's
        // count.
        unregisterAdapterObserver();
        super.setAdapter(adapter);
        registerAdapterObserver(adapter);
        refreshFastScrollState();
    }

    @Override
    public void swapAdapter(
            @Nullable RecyclerView.Adapter adapter,
            boolean removeAndRecycleExistingViews
    ) {
        // Same observer hand-over as setAdapter.
        unregisterAdapterObserver();
        super.swapAdapter(adapter, removeAndRecycleExistingViews);
        registerAdapterObserver(adapter);
        refreshFastScrollState();
    }

    // Short lists report a range no larger than the viewport, so the system scrollbar stays hidden.
    @Override
    public int computeVerticalScrollRange() {
        // Internal checks call super's range directly, so they still see the real content height
        // when this override hides it.
        return isFastScrollEligible()
                ? super.computeVerticalScrollRange()
                : Math.max(super.computeVerticalScrollExtent(), getHeight());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Uses super's real range so short lists that still overflow report their scrollability.
        int offset = super.computeVerticalScrollOffset();
        int range = super.computeVerticalScrollRange() - super.computeVerticalScrollExtent();
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            return offset > 0;
        }
        return offset < range - 1;
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        // The thumb is painted after super so it sits above the rows and anything the base class
        // draws in the foreground.
        super.onDrawForeground(canvas);
        drawActiveFastScrollThumb(canvas);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Any vertical scroll counts, including the jumps made by the drag itself.
        if (dy != 0 && isFastScrollEligible()) {
            showFastScrollThumbTemporarily();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending hide so the runnable does not run on a detached view.
        removeCallbacks(hideFastScrollThumbRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Clears any half-started gesture if the list stopped qualifying, for example when the
        // data shrank during a touch.
        if (!canUseFastScrollGesture()) {
            resetFastScrollEdgeGesture();
            return super.onInterceptTouchEvent(e);
        }

        int actionMasked = e.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Every down resets the drag state; lastFastScrollPosition goes back to -1 so the
            // first move of a drag always scrolls.
            pendingFastScrollEdgeDrag = isInsideFastScrollEdge(e.getX());
            fastScrollInitialX = e.getX();
            fastScrollInitialY = e.getY();
            lastFastScrollPosition = -1;
            if (pendingFastScrollEdgeDrag) {
                fastScrollThumbVisible = true;
                removeCallbacks(hideFastScrollThumbRunnable);
                postInvalidateOnAnimation();
                // Shows the thumb at once and asks the parent not to intercept, so an enclosing
                // scrolling container cannot take the gesture before the drag is decided.
                requestParentDisallowIntercept(true);
            }
            // super still sees the down, so normal scrolling and taps on rows keep working if the
            // gesture is never claimed.
            return super.onInterceptTouchEvent(e);
        }

        if (actionMasked == MotionEvent.ACTION_MOVE) {
            if (fastScrollEdgeDragging) {
                scrollToFastScrollPosition(e.getY());
                return true;
            }

            if (pendingFastScrollEdgeDrag) {
                float dx = e.getX() - fastScrollInitialX;
                float dy = e.getY() - fastScrollInitialY;
                float absoluteDx = Math.abs(dx);
                float absoluteDy = Math.abs(dy);

                // Vertical movement beyond the slop that outweighs horizontal claims the drag:
                // with a 16 px slop, dx 5 and dy 20 start a drag, while dx 20 and dy 5 abandon it
                // and leave the touch to RecyclerView. Returning true intercepts, so later events
                // arrive in onTouchEvent.
                if (absoluteDy > fastScrollTouchSlop && absoluteDy > absoluteDx) {
                    pendingFastScrollEdgeDrag = false;
                    fastScrollEdgeDragging = true;
                    fastScrollThumbVisible = true;
                    removeCallbacks(hideFastScrollThumbRunnable);
                    requestParentDisallowIntercept(true);
                    scrollToFastScrollPosition(e.getY());
                    return true;
                }

                if (absoluteDx > fastScrollTouchSlop && absoluteDx > absoluteDy) {
                    resetFastScrollEdgeGesture();
                }
            }
            return super.onInterceptTouchEvent(e);
        }

        if (actionMasked == MotionEvent.ACTION_CANCEL
                || actionMasked == MotionEvent.ACTION_UP) {
            resetFastScrollEdgeGesture();
            return super.onInterceptTouchEvent(e);
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While dragging every event is consumed, not only moves, so RecyclerView's own scrolling
        // never runs alongside the drag; up or cancel ends the drag and schedules the hide.
        if (fastScrollEdgeDragging) {
            int actionMasked = e.getActionMasked();
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                scrollToFastScrollPosition(e.getY());
                return true;
            }

            if (actionMasked == MotionEvent.ACTION_UP
                    || actionMasked == MotionEvent.ACTION_CANCEL) {
                resetFastScrollEdgeGesture();
            }
            return true;
        }

        return super.onTouchEvent(e);
    }

    private boolean canUseFastScrollGesture() {
        Adapter<?> adapter = getAdapter();
        // Besides the threshold, the content must be taller than the viewport; super's range
        // bypasses the override above.
        return isFastScrollEligible()
                && adapter != null
                && adapter.getItemCount() > 0
                && super.computeVerticalScrollRange() > super.computeVerticalScrollExtent();
    }

    private boolean isInsideFastScrollEdge(float x) {
        // Example with width 1080 and a 72 px strip: left-to-right accepts x of 1008 or more,
        // right-to-left accepts x up to 72.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return x <= fastScrollEdgeTouchWidth;
        }
        return x >= getWidth() - fastScrollEdgeTouchWidth;
    }

    private void scrollToFastScrollPosition(float y) {
        Adapter<?> adapter = getAdapter();
        LayoutManager layoutManager = getLayoutManager();
        if (adapter == null || layoutManager == null) {
            return;
        }

        int itemCount = adapter.getItemCount();
        int height = getHeight();
        if (itemCount <= 0 || height <= 0) {
            return;
        }

        // Y is clamped to the view, so dragging above or below it pins to the first or last item.
        // Example: height 1000, 501 items and y 250 give progress 0.25 and position round(0.25 ×
        // 500) = 125.
        float progress = Math.max(0f, Math.min(height, y)) / height;
        int position = Math.max(0, Math.min(itemCount - 1, Math.round(progress * (itemCount - 1))));
        if (position == lastFastScrollPosition) {
            return;
        }

        lastFastScrollPosition = position;
        fastScrollThumbVisible = true;
        // A linear layout puts the target row at the top edge with offset 0; other layout managers
        // only bring it into view.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager)
                    .scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        postInvalidateOnAnimation();
    }

    /**
     * Ends any gesture, hands touch control back to the parent and lets a visible thumb hide after
     * the delay.
     */
    private void resetFastScrollEdgeGesture() {
        pendingFastScrollEdgeDrag = false;
        fastScrollEdgeDragging = false;
        lastFastScrollPosition = -1;
        requestParentDisallowIntercept(false);
        if (fastScrollThumbVisible) {
            scheduleFastScrollThumbHide();
        } else {
            postInvalidateOnAnimation();
        }
    }

    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void drawActiveFastScrollThumb(Canvas canvas) {
        if (!fastScrollEdgeDragging && !fastScrollThumbVisible) {
            return;
        }
        if (!isFastScrollEligible()) {
            return;
        }

        // super's values give the real range; a range no larger than the extent leaves nothing to
        // scroll, so nothing is drawn.
        int range = super.computeVerticalScrollRange();
        int extent = super.computeVerticalScrollExtent();
        int height = getHeight();
        if (range <= extent || extent <= 0 || height <= 0) {
            return;
        }

        // The thumb is centred on the middle of the visible window mapped onto the view height.
        // Example: height 1000, range 10000, extent 1000 and offset 4500 give centre 500 and
        // height max(100, minimum); with a 72 px minimum that is a 100 px thumb whose top is 450.
        float thumbCenter = (float) height
                * (super.computeVerticalScrollOffset() + extent / 2f)
                / range;
        int thumbHeight = Math.max(extent * height / range, fastScrollActiveThumbMinHeight);
        thumbHeight = Math.min(height, thumbHeight);
        // The top is clamped so the thumb stays wholly inside the view at either end, even when
        // the minimum height was applied.
        int thumbTop = Math.round(thumbCenter - thumbHeight / 2f);
        int maxThumbTop = height - thumbHeight;
        thumbTop = Math.max(0, Math.min(thumbTop, maxThumbTop));

        float thumbLeft = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                ? 0f
                : getWidth() - fastScrollActiveThumbWidth;
        fastScrollActiveThumbRect.set(
                thumbLeft,
                thumbTop,
                thumbLeft + fastScrollActiveThumbWidth,
                thumbTop + thumbHeight
        );

        // A radius of half the width gives fully rounded ends.
        float radius = fastScrollActiveThumbWidth / 2f;
        canvas.drawRoundRect(
                fastScrollActiveThumbRect,
                radius,
                radius,
                fastScrollActiveThumbPaint
        );
    }

    private void showFastScrollThumbTemporarily() {
        fastScrollThumbVisible = true;
        // During a drag no hide is scheduled; the release schedules it.
        if (!fastScrollEdgeDragging) {
            scheduleFastScrollThumbHide();
        }
        postInvalidateOnAnimation();
    }

    private void scheduleFastScrollThumbHide() {
        // Removing first keeps a single pending hide, so each call restarts the full delay.
        removeCallbacks(hideFastScrollThumbRunnable);
        postDelayed(hideFastScrollThumbRunnable, FAST_SCROLL_THUMB_HIDE_DELAY_MS);
    }

    // Product list adapters count only product rows against the threshold.
    private boolean isFastScrollEligible() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return false;
        }

        if (adapter instanceof ProductListCursorAdapter) {
            return ((ProductListCursorAdapter) adapter).getProductItemCount()
                    > fastScrollProductThreshold;
        }
        // Any other adapter is measured by its total item count.
        return adapter.getItemCount() > fastScrollProductThreshold;
    }

    private void registerAdapterObserver(@Nullable Adapter<?> adapter) {
        // With no adapter the reference is cleared, so a later unregisterAdapterObserver does
        // nothing.
        if (adapter == null) {
            observedAdapter = null;
            return;
        }

        observedAdapter = adapter;
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }

    private void unregisterAdapterObserver() {
        if (observedAdapter == null) {
            return;
        }

        observedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        observedAdapter = null;
    }

    /**
     * Each data change may move the count across the threshold, so every kind reported here
     * re-runs refreshFastScrollState; moves are not handled, as they leave the count unchanged.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    refreshFastScrollState();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    refreshFastScrollState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    refreshFastScrollState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    refreshFastScrollState();
                }
            };
}
