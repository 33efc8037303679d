/*
 * Each instance draws one detected barcode, with a fixed green stroke and text size set in pixels
 * once in the constructor.
 */
package ro.telnera.inventory.utils.barcodescanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.mlkit.vision.barcode.common.Barcode;

import ro.telnera.inventory.utils.barcodescanner.customviews.GraphicOverlay;

/** Draws a detected barcode's box on the overlay, with its value above it. */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

  private final Barcode barcode;
  private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public BarcodeGraphic(GraphicOverlay overlay, Barcode barcode) {
    super(overlay);
    this.barcode = barcode;
    rectPaint.setColor(Color.GREEN);
    rectPaint.setStyle(Paint.Style.STROKE);
    rectPaint.setStrokeWidth(4.0f);
    textPaint.setColor(Color.GREEN);
    textPaint.setTextSize(42.0f);
  }

  @Override
  public void draw(Canvas canvas) {
    // A barcode without a bounding box draws nothing, not even its value.
    if (barcode.getBoundingBox() == null) {
      return;
    }
    // translateRect from the base Graphic gives the rectangle drawn on this canvas.
    RectF rect = translateRect(barcode.getBoundingBox());
    canvas.drawRect(rect, rectPaint);
    if (barcode.getDisplayValue() != null) {
      // The text's baseline sits 8 px above the box's top edge and starts at its left edge.
      canvas.drawText(barcode.getDisplayValue(), rect.left, rect.top - 8.0f, textPaint);
    }
  }
}
