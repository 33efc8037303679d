package ro.telnera.inventory.utils.barcodescanner;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;

import java.nio.ByteBuffer;

import ro.telnera.inventory.utils.barcodescanner.customviews.GraphicOverlay;

/**
 * A processor that runs detection on image data and draws results on a {@link GraphicOverlay}.
 */
public interface VisionImageProcessor {

  /** Processes a bitmap image. */
  void processBitmap(Bitmap bitmap, final GraphicOverlay graphicOverlay);

  /** Processes ByteBuffer image data. */
  void processByteBuffer(
      ByteBuffer data, final FrameMetadata frameMetadata, final GraphicOverlay graphicOverlay)
      throws MlKitException;

  /** Processes ImageProxy image data. */
  void processImageProxy(ImageProxy image, final GraphicOverlay graphicOverlay)
      throws MlKitException;

  /** Stops the processor. */
  void stop();
}
