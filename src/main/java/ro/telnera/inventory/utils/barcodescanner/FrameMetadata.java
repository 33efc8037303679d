package ro.telnera.inventory.utils.barcodescanner;

/**
 * Describes one camera frame: its size in pixels, how many degrees it must turn to stand upright,
 * and which camera took it.
 */
public class FrameMetadata {

  private final int width;
  private final int height;
  private final int rotation;
  private final int cameraFacing;

  public FrameMetadata(int width, int height, int rotation, int cameraFacing) {
    this.width = width;
    this.height = height;
    this.rotation = rotation;
    this.cameraFacing = cameraFacing;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /** Degrees: 0, 90, 180 or 270. */
  public int getRotation() {
    return rotation;
  }

  public int getCameraFacing() {
    return cameraFacing;
  }
}
