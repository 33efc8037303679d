/*
 * Two image helpers. compressImage makes a smaller, upright JPEG copy in the cache, and
 * zoomImageFromThumb animates a full view of an image out of its thumbnail and back. The zoom
 * keeps its running animation in one static field, so a new zoom or a closing tap cancels the one
 * before. animateImage builds each animation and clears that field when it ends or is cancelled.
 */
package ro.telnera.inventory.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;

public class ImageUtils {
    /** The zoom that runs now: one image is zoomed at a time. */
    private static Animator currentAnimator;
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
            // The first decode reads only the size; a size of 0 or less means the file could not
            // be decoded as an image.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getPath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while half the result would still reach 1280 px, so the
            // decoded longer side stays at or above 1280 unless the source was already smaller.
            // For 4000x3000, 4000/2=2000 still reaches it, giving 2, but 4000/4=1000 does not, so
            // the file decodes at 2000x1500.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
            if (bitmap == null) {
                return null;
            }

            Matrix matrix = new Matrix();
            // The remaining shrink to 1280 px, never enlarging: the 2000x1500 bitmap gets 0.64 and
            // ends at 1280x960, while a 900 px picture keeps 1. The rotation is added after the
            // scale, so a 90° or 270° turn swaps the output's width and height.
            float scale = Math.min(1f, (float) MAX_IMAGE_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            matrix.postScale(scale, scale);
            // The tag is read from the original file, since a decoded bitmap carries no
            // orientation; flipped and transposed orientations are left unturned.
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

    /**
     * Loads the image (a cloud address or a file of the local images folder) into expandedImage
     * and grows it from the thumbnail to the whole of its parent; a tap on it shrinks it back and
     * runs onClosed.
     */
    public static void zoomImageFromThumb(Context context, ILocalFilesystemDataSource localFilesystemDataSource, ImageView expandedImage,
                                          View thumbView, String imageName, Runnable onClosed) {
        int duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        // Only a valid URL is loaded directly. Any other name is looked up in the local images
        // folder and loaded once that lookup emits the file.
        if (URLUtil.isValidUrl(imageName)) {
            Glide.with(context).load(imageName).into(expandedImage);
        } else {
            localFilesystemDataSource.getFile(context, "images", imageName).subscribe(file -> Glide.with(context).load(file).into(expandedImage));
        }

        Rect startBounds = new Rect();
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        // Both rectangles start in screen coordinates and are moved by the parent's screen origin,
        // so they are relative to the parent, which is the frame that View.X and View.Y use.
        thumbView.getGlobalVisibleRect(startBounds);
        ((View) expandedImage.getParent()).getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // The start bounds take the final aspect ratio, so the image does not stretch.
        float startScale;
        // If the parent is relatively wider, the start height matches the thumbnail; otherwise the
        // width does, and the other side grows. For a 200x200 thumbnail in a 1080x1920 parent, the
        // else branch gives startScale≈0.185 and deltaHeight=(0.185*1920-200)/2≈78. The compound
        // assignments truncate that float to int.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float deltaWidth = (startScale * finalBounds.width() - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float deltaHeight = (startScale * finalBounds.height() - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        thumbView.setAlpha(0f);
        expandedImage.setVisibility(View.VISIBLE);
        // The pivot sits at the top left, so scaling grows from the same corner that the X and Y
        // animation moves.
        expandedImage.setPivotX(0f);
        expandedImage.setPivotY(0f);
        currentAnimator = animateImage(expandedImage, startBounds.left, finalBounds.left, startBounds.top, finalBounds.top, startScale, 1f, duration, null);

        expandedImage.setOnClickListener(view -> {
            onClosed.run();
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }
            // The shrink runs the same path backwards. Its end action shows the thumbnail and
            // hides the image, and it runs even if this shrink is cancelled.
            currentAnimator = animateImage(expandedImage, finalBounds.left, startBounds.left, finalBounds.top, startBounds.top, 1f, startScale, duration, () -> {
                thumbView.setAlpha(1f);
                expandedImage.setVisibility(View.GONE);
            });
        });
    }

    private static Animator animateImage(ImageView image, float fromX, float toX, float fromY, float toY, float fromScale, float toScale, int duration, Runnable onEnd) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(image, View.X, fromX, toX))
                .with(ObjectAnimator.ofFloat(image, View.Y, fromY, toY))
                .with(ObjectAnimator.ofFloat(image, View.SCALE_X, fromScale, toScale))
                .with(ObjectAnimator.ofFloat(image, View.SCALE_Y, fromScale, toScale));
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) onEnd.run();
                // Clearing the field lets the next zoom or tap skip cancelling an animation that
                // has already finished.
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (onEnd != null) onEnd.run();
                currentAnimator = null;
            }
        });
        set.start();
        return set;
    }
}
