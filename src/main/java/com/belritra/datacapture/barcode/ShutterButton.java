/*
 * A FrameLayout shutter control that converts dp sizes to pixels, shows a centred shutter image,
 * and owns an animator and a DraggableTouchListener. The public constructor delegates to the
 * private one, which builds the animator and image from the pixel sizes and registers an
 * attach-state listener. setAnimating starts or stops the animator, and addListener hands an
 * overlay to the touch listener.
 */
package com.belritra.datacapture.barcode;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belritra.datacapture.core.internal.sdk.utils.PixelExtensionsKt;

public final class ShutterButton extends FrameLayout {
   /**
    * Fixed at 0 by the static initialiser.
    */
   public static final int DEFAULT_INSET;
   private final AnchorMode mode;
   private final DraggableTouchListener listenerRegistry;
   private int widthPx;
   private int heightPx;
   private final ShutterAnimator shutterAnimator;
   private final ImageView imageView;

   static {
      DEFAULT_INSET = 0;
   }

   // The trailing argument is ignored.
   public ShutterButton(Context context, int heightDp, int widthDp, AnchorMode mode, int flags) {
      this(context, heightDp, widthDp, mode);
   }

   /**
    * Static accessor so other code can read the mode of a given button.
    */
   public static final AnchorMode getMode(ShutterButton button) {
      return button.mode;
   }

   public static final DraggableTouchListener getListenerRegistry(ShutterButton button) {
      return button.listenerRegistry;
   }

   @Override
   public final void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      this.setClickable(enabled);
      this.setFocusable(enabled);
      float alpha;
      if (enabled) {
         alpha = 1.0F;
      } else {
         alpha = 0.5F;
      }

      this.imageView.setAlpha(alpha);
   }

   private ShutterButton(Context context, int heightDp, int widthDp, AnchorMode mode) {
      super(context);
      this.mode = mode;
      this.listenerRegistry = new DraggableTouchListener();
      // The pixel sizes must be set before the animator and the image are created below, because
      // both read them.
      this.widthPx = PixelExtensionsKt.pxFromDp(widthDp);
      this.heightPx = PixelExtensionsKt.pxFromDp(heightDp);
      this.setClickable(true);
      this.setFocusable(true);
      this.shutterAnimator = ShutterAnimatorFactory.create(this, this.widthPx, this.heightPx);
      this.imageView = this.createImageView();
      this.addAttachStateListener();
   }

   private final void addAttachStateListener() {
      this.addOnAttachStateChangeListener(new AttachStateListener(this));
   }

   public final void addListener(PositionedOverlay overlay) {
      this.listenerRegistry.setListener(overlay);
   }

   public final void setAnimating(boolean animating) {
      if (animating) {
         this.shutterAnimator.start();
      } else {
         this.shutterAnimator.stop();
      }

   }

   private final ImageView createImageView() {
      ImageView view = new ImageView(this.getContext());
      view.setImageResource(R.drawable.sc_button_shutter);
      view.setAdjustViewBounds(true);
      // Both dimensions use heightPx, so the image box is a square whose side equals the button's
      // pixel height; adjustViewBounds lets the drawable keep its aspect ratio inside that square.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.heightPx, this.heightPx);
      params.gravity = Gravity.CENTER;
      this.addView(view, params);
      return view;
   }
}
