/*
 * Every process method turns its input into an InputImage and funnels into requestDetectInImage.
 * That method hands the image to the subclass's detectInImage and hangs three listeners on the
 * returned task. The isProcessing flag is read and written under this object's monitor. It is
 * raised before detection starts and lowered only by the completion listener. The byte-buffer and
 * image-proxy paths check it, so they admit one frame at a time.
 */
package ro.telnera.inventory.utils.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import ro.telnera.inventory.utils.barcodescanner.customviews.GraphicOverlay;

/**
 * Runs a detector on camera frames, one at a time: a frame that arrives while the previous one is
 * still being detected is dropped. Each result replaces the overlay's graphics and goes to
 * onSuccess on the main thread; a failure goes to onFailure. Nothing runs after stop.
 */
public abstract class VisionProcessorBase<T> implements VisionImageProcessor {

  private final Executor mainExecutor;
  private boolean isProcessing = false;
  /**
   * volatile so that stop's write is seen by the frame callbacks and the main-thread listeners
   * without locking; nothing clears it again.
   */
  private volatile boolean isShutdown = false;

  protected VisionProcessorBase(Context context) {
    mainExecutor = ContextCompat.getMainExecutor(context);
  }

  @Override
  public void processBitmap(Bitmap bitmap, final GraphicOverlay graphicOverlay) {
    // Rotation 0 takes the bitmap as already upright, and there is no ImageProxy to release.
    requestDetectInImage(InputImage.fromBitmap(bitmap, 0), graphicOverlay, null);
  }

  @Override
  public synchronized void processByteBuffer(
      ByteBuffer data, final FrameMetadata frameMetadata, final GraphicOverlay graphicOverlay) {
    if (isProcessing) {
      return;
    }
    requestDetectInImage(
        InputImage.fromByteBuffer(
            data,
            frameMetadata.getWidth(),
            frameMetadata.getHeight(),
            frameMetadata.getRotation(),
            InputImage.IMAGE_FORMAT_NV21),
        graphicOverlay,
        null);
  }

  @Override
  @SuppressWarnings("UnsafeOptInUsageError")
  public synchronized void processImageProxy(ImageProxy image, final GraphicOverlay graphicOverlay) {
    // A dropped proxy must still be closed, since CameraX delivers no further analysis frames
    // until each one is released.
    if (isProcessing || image.getImage() == null) {
      image.close();
      return;
    }
    requestDetectInImage(
        InputImage.fromMediaImage(image.getImage(), image.getImageInfo().getRotationDegrees()),
        graphicOverlay,
        image);
  }

  private synchronized void requestDetectInImage(
      InputImage image, final GraphicOverlay graphicOverlay, ImageProxy imageToClose) {
    if (isShutdown) {
      if (imageToClose != null) imageToClose.close();
      return;
    }
    isProcessing = true;
    detectInImage(image)
        .addOnSuccessListener(mainExecutor, results -> {
          if (!isShutdown) {
            // Clearing just before onSuccess leaves only the newest frame's graphics; a failure
            // keeps the previous ones on screen.
            graphicOverlay.clear();
            onSuccess(results, graphicOverlay);
          }
        })
        .addOnFailureListener(mainExecutor, e -> {
          if (!isShutdown) onFailure(e);
        })
        .addOnCompleteListener(mainExecutor, task -> {
          // Runs after success or failure alike, so the proxy is closed and the flag lowered
          // either way; the lock matches the one the process methods hold when reading the flag.
          if (imageToClose != null) imageToClose.close();
          synchronized (VisionProcessorBase.this) {
            isProcessing = false;
          }
        });
  }

  @Override
  public void stop() {
    isShutdown = true;
  }

  protected abstract Task<T> detectInImage(InputImage image);

  protected abstract void onSuccess(@NonNull T results, @NonNull GraphicOverlay graphicOverlay);

  protected abstract void onFailure(@NonNull Exception e);
}
