package ro.telnera.inventory.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtils {
    private static final int MAX_IMAGE_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * Writes a JPEG copy of the picture into cache/images, turned upright and scaled so that its
     * longer side is at most 1280 px, and returns it; the original is left alone. Returns null when
     * the file is not a picture that can be read.
     */
    public static File compressImage(Context context, File imageFile) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getPath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
            if (bitmap == null) {
                return null;
            }

            Matrix matrix = new Matrix();
            float scale = Math.min(1f, (float) MAX_IMAGE_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            matrix.postScale(scale, scale);
            int orientation = new ExifInterface(imageFile.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            File imagesDirectory = new File(context.getCacheDir(), "images");
            if (!imagesDirectory.exists()) {
                imagesDirectory.mkdirs();
            }
            File compressedFile = File.createTempFile("compressed_", ".jpg", imagesDirectory);
            try (OutputStream out = new FileOutputStream(compressedFile)) {
                if (!output.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    return null;
                }
            }
            return compressedFile;
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return null;
        }
    }
}
