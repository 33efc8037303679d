/*
 * Two events can come in either order: a start call and the SurfaceView's surfaceCreated callback.
 * Each sets a flag and calls startIfReady, so whichever comes second hands the surface holder to
 * the CameraSource. Once the camera runs, layout is requested again so onLayout can size the
 * single SurfaceView child from the camera's preview size.
 */
package ro.telnera.inventory.utils.barcodescanner.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import ro.telnera.inventory.utils.barcodescanner.CameraSource;

/**
 * Shows a CameraSource's preview. The camera starts once both start was called and the preview
 * surface exists; the preview covers the whole view, centred, without changing its proportions.
 */
public class CameraSourcePreview extends ViewGroup {

  private static final String TAG = "CameraSourcePreview";

  private final SurfaceView surfaceView;
  /**
   * Cleared after a successful start, so a recreated surface does not restart the camera unless
   * start is called again.
   */
  private boolean startRequested = false;
  private boolean surfaceAvailable = false;
  private CameraSource cameraSource;

  public CameraSourcePreview(Context context, AttributeSet attrs) {
    super(context, attrs);
    surfaceView = new SurfaceView(context);
    surfaceView.getHolder().addCallback(new SurfaceCallback());
    addView(surfaceView);
  }

  public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
    this.cameraSource = cameraSource;
    startRequested = true;
    startIfReady();
  }

  public void stop() {
    if (cameraSource != null) {
      cameraSource.stop();
    }
  }

  private void startIfReady() throws IOException {
    if (startRequested && surfaceAvailable) {
      cameraSource.start(surfaceView.getHolder());
      startRequested = false;
      requestLayout();
    }
  }

  private class SurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public void surfaceCreated(SurfaceHolder surface) {
      surfaceAvailable = true;
      try {
        startIfReady();
      } catch (IOException e) {
        // surfaceCreated cannot throw IOException, so a failed start is only logged;
        // startRequested stays true, and the next surfaceCreated retries.
        Log.e(TAG, "Could not start camera source.", e);
      }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surface) {
      surfaceAvailable = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = right - left;
    int height = bottom - top;
    Size size = cameraSource != null ? cameraSource.getPreviewSize() : null;
    int childWidth = width;
    int childHeight = height;
    if (size != null) {
      // The larger ratio makes the child cover the view in both directions and overflow in one.
      // Example: a 1080x1920 view and a 480x640 preview give ratios 2.25 and 3.0, so the scale is
      // 3.0 and the child 1440x1920.
      float scale = Math.max((float) width / size.getWidth(), (float) height / size.getHeight());
      childWidth = Math.round(size.getWidth() * scale);
      childHeight = Math.round(size.getHeight() * scale);
    }
    // Negative when the child overflows: (1080 - 1440) / 2 = -180, so 180 px are cut off each
    // side; without a preview size the child simply fills the view.
    int childLeft = (width - childWidth) / 2;
    int childTop = (height - childHeight) / 2;
    for (int i = 0; i < getChildCount(); ++i) {
      View child = getChildAt(i);
      child.measure(
          MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
      child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }
  }
}
