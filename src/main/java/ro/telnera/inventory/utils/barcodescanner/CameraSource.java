package ro.telnera.inventory.utils.barcodescanner;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.barcodescanner.customviews.GraphicOverlay;

/**
 * Runs the back camera (android.hardware.Camera) into a preview surface and hands every preview
 * frame to the frame processor, which draws on the overlay. The camera is opened by start and
 * closed by stop; release also stops the processor.
 */
public class CameraSource {

  private static final String TAG = "CameraSource";
  private static final int REQUESTED_PREVIEW_WIDTH = 1280;
  private static final int REQUESTED_PREVIEW_HEIGHT = 960;

  private final Activity activity;
  private final GraphicOverlay graphicOverlay;
  private final Object processorLock = new Object();
  private Camera camera;
  private final int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
  private Camera.Size previewSize;
  private int rotationDegrees;
  /** A flash mode asked for before the camera opened; applied when it opens. */
  private String flashMode;
  private VisionImageProcessor frameProcessor;

  public CameraSource(Activity activity, GraphicOverlay overlay) {
    this.activity = activity;
    this.graphicOverlay = overlay;
    graphicOverlay.clear();
  }

  /** Opens the camera and starts its preview on the given surface. */
  public synchronized void start(SurfaceHolder surfaceHolder) throws IOException {
    if (camera != null) {
      return;
    }
    camera = createCamera();
    camera.setPreviewDisplay(surfaceHolder);
    camera.startPreview();
    boolean upright = rotationDegrees == 90 || rotationDegrees == 270;
    graphicOverlay.setImageSourceInfo(
        upright ? previewSize.height : previewSize.width,
        upright ? previewSize.width : previewSize.height,
        cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
  }

  /** Stops the preview and closes the camera; the frame processor is kept. */
  public synchronized void stop() {
    if (camera == null) {
      return;
    }
    camera.stopPreview();
    camera.setPreviewCallback(null);
    try {
      camera.setPreviewDisplay(null);
    } catch (IOException e) {
      Log.e(TAG, "Failed to clear camera preview: " + e);
    }
    camera.release();
    camera = null;
    graphicOverlay.clear();
  }

  /** Stops the camera and the frame processor. */
  public void release() {
    synchronized (processorLock) {
      stop();
      if (frameProcessor != null) {
        frameProcessor.stop();
        frameProcessor = null;
      }
    }
  }

  /** Replaces the frame processor; the previous one is stopped. */
  public void setMachineLearningFrameProcessor(VisionImageProcessor processor) {
    synchronized (processorLock) {
      graphicOverlay.clear();
      if (frameProcessor != null) {
        frameProcessor.stop();
      }
      frameProcessor = processor;
    }
  }

  /** Sets a Camera.Parameters flash mode, such as FLASH_MODE_TORCH or FLASH_MODE_OFF. */
  public synchronized void updateFlashMode(String flashMode) {
    this.flashMode = flashMode;
    if (camera != null) {
      Camera.Parameters parameters = camera.getParameters();
      if (parameters.getSupportedFlashModes() != null
          && parameters.getSupportedFlashModes().contains(flashMode)) {
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
      }
    }
  }

  /** The size of the preview as shown upright, or null while the camera is closed. */
  public synchronized Size getPreviewSize() {
    if (camera == null) {
      return null;
    }
    boolean upright = rotationDegrees == 90 || rotationDegrees == 270;
    return upright
        ? new Size(previewSize.height, previewSize.width)
        : new Size(previewSize.width, previewSize.height);
  }

  private Camera createCamera() throws IOException {
    int cameraId = -1;
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
      Camera.getCameraInfo(i, cameraInfo);
      if (cameraInfo.facing == cameraFacing) {
        cameraId = i;
        break;
      }
    }
    if (cameraId == -1) {
      throw new IOException("Could not find requested camera.");
    }
    Camera camera = Camera.open(cameraId);
    Camera.Parameters parameters = camera.getParameters();

    // The supported preview size closest to the requested one.
    previewSize = parameters.getPreviewSize();
    int minDiff = Integer.MAX_VALUE;
    for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
      int diff = Math.abs(size.width - REQUESTED_PREVIEW_WIDTH) + Math.abs(size.height - REQUESTED_PREVIEW_HEIGHT);
      if (diff < minDiff) {
        previewSize = size;
        minDiff = diff;
      }
    }
    parameters.setPreviewSize(previewSize.width, previewSize.height);
    parameters.setPreviewFormat(ImageFormat.NV21);

    // Turns the frames upright for the display's current rotation.
    int degrees = 0;
    switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_90: degrees = 90; break;
      case Surface.ROTATION_180: degrees = 180; break;
      case Surface.ROTATION_270: degrees = 270; break;
    }
    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      rotationDegrees = (cameraInfo.orientation + degrees) % 360;
      camera.setDisplayOrientation((360 - rotationDegrees) % 360);
    } else {
      rotationDegrees = (cameraInfo.orientation - degrees + 360) % 360;
      camera.setDisplayOrientation(rotationDegrees);
    }
    parameters.setRotation(rotationDegrees);

    if (parameters.getSupportedFocusModes() != null
        && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }
    if (flashMode != null && parameters.getSupportedFlashModes() != null
        && parameters.getSupportedFlashModes().contains(flashMode)) {
      parameters.setFlashMode(flashMode);
    }
    camera.setParameters(parameters);

    // Each frame comes on the thread that opened the camera, in its own array.
    camera.setPreviewCallback((data, cam) -> {
      synchronized (processorLock) {
        if (frameProcessor == null) {
          return;
        }
        try {
          frameProcessor.processByteBuffer(
              ByteBuffer.wrap(data),
              new FrameMetadata(previewSize.width, previewSize.height, rotationDegrees, cameraFacing),
              graphicOverlay);
        } catch (Exception e) {
          ExceptionHelper.logException(e);
        }
      }
    });
    return camera;
  }
}
