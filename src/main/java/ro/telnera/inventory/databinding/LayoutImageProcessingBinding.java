/*
 * Binds the layout_image_processing layout: a CardView root containing two ImageViews, a
 * FrameLayout and a plain View. inflate builds the tree from the resource and passes its root to
 * bind. bind finds each child by id in a fixed order and throws on the first one missing, so every
 * field of a returned binding is set.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutImageProcessingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * findChildViewById casts the found view to this field's type, so a child with this id of
   * another class throws ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final ImageView oneimageCustomfieldMainIv;

  @NonNull
  public final FrameLayout processingOverlay;

  /**
   * Typed as View, so any view class carrying the scanning_line id is accepted.
   */
  @NonNull
  public final View scanningLine;

  @NonNull
  public final ImageView starsIv;

  /**
   * Reached only through bind, with all four children already resolved.
   */
  private LayoutImageProcessingBinding(@NonNull CardView rootView,
      @NonNull ImageView oneimageCustomfieldMainIv, @NonNull FrameLayout processingOverlay,
      @NonNull View scanningLine, @NonNull ImageView starsIv) {
    this.rootView = rootView;
    this.oneimageCustomfieldMainIv = oneimageCustomfieldMainIv;
    this.processingOverlay = processingOverlay;
    this.scanningLine = scanningLine;
    this.starsIv = starsIv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attach during inflation keeps the CardView as the returned root. A non-null parent still
    // supplies its layout params before the optional addView.
    View root = inflater.inflate(R.layout.layout_image_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageProcessingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order is oneimage_customfield_main_iv, processing_overlay, scanning_line, starsIv. If two
    // are absent, only the earlier one is reported.
    missingId: {
      id = R.id.oneimage_customfield_main_iv;
      ImageView oneimageCustomfieldMainIv = ViewBindings.findChildViewById(rootView, id);
      if (oneimageCustomfieldMainIv == null) {
        break missingId;
      }

      id = R.id.processing_overlay;
      FrameLayout processingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (processingOverlay == null) {
        break missingId;
      }

      id = R.id.scanning_line;
      View scanningLine = ViewBindings.findChildViewById(rootView, id);
      if (scanningLine == null) {
        break missingId;
      }

      id = R.id.starsIv;
      ImageView starsIv = ViewBindings.findChildViewById(rootView, id);
      if (starsIv == null) {
        break missingId;
      }

      return new LayoutImageProcessingBinding((CardView) rootView, oneimageCustomfieldMainIv,
          processingOverlay, scanningLine, starsIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with starsIv missing, id is R.id.starsIv and the message ends in id/starsIv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
