package ro.telnera.inventory.utils.barcodescanner.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent view laid over the camera preview that draws the graphics of the last processed
 * frame. Image coordinates are mapped to view coordinates the way the preview shows the image:
 * scaled to cover the whole view, centred, and mirrored for a front camera.
 */
public class GraphicOverlay extends View {

  private final Object lock = new Object();
  private final List<Graphic> graphics = new ArrayList<>();
  private int imageWidth;
  private int imageHeight;
  private boolean isImageFlipped;

  /** One item drawn on the overlay, in image coordinates that it maps through the overlay. */
  public abstract static class Graphic {
    private final GraphicOverlay overlay;

    public Graphic(GraphicOverlay overlay) {
      this.overlay = overlay;
    }

    public abstract void draw(Canvas canvas);

    /** Maps an image rectangle to the overlay's coordinates. */
    public RectF translateRect(Rect rect) {
      return overlay.translateRect(rect);
    }
  }

  public GraphicOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Removes every graphic; the overlay is redrawn. */
  public void clear() {
    synchronized (lock) {
      graphics.clear();
    }
    postInvalidate();
  }

  public void add(Graphic graphic) {
    synchronized (lock) {
      graphics.add(graphic);
    }
    postInvalidate();
  }

  /**
   * Sets the size of the images the graphics refer to, as they stand upright, and whether they are
   * mirrored on screen (front camera).
   */
  public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
    synchronized (lock) {
      this.imageWidth = imageWidth;
      this.imageHeight = imageHeight;
      this.isImageFlipped = isFlipped;
    }
    postInvalidate();
  }

  /** Maps a rectangle in image coordinates to this view's coordinates. */
  public RectF translateRect(Rect rect) {
    if (imageWidth <= 0 || imageHeight <= 0) {
      return new RectF(rect);
    }
    float scale = Math.max((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
    float offsetX = (getWidth() - imageWidth * scale) / 2;
    float offsetY = (getHeight() - imageHeight * scale) / 2;
    float left = rect.left * scale + offsetX;
    float right = rect.right * scale + offsetX;
    if (isImageFlipped) {
      float mirroredLeft = getWidth() - right;
      right = getWidth() - left;
      left = mirroredLeft;
    }
    return new RectF(left, rect.top * scale + offsetY, right, rect.bottom * scale + offsetY);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    synchronized (lock) {
      for (Graphic graphic : graphics) {
        graphic.draw(canvas);
      }
    }
  }
}
