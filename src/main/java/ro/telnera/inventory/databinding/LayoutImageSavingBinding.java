/*
 * Binds the layout_image_saving layout: a CardView root with two ImageViews, a FrameLayout and a
 * plain View, reachable through final fields. inflate builds the tree from that resource and
 * passes its root to bind. bind resolves every child by id before building the instance and throws
 * on the first absent one.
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

public final class LayoutImageSavingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The ids searched here are also used in layout_image_processing. Lookups stay below this
   * binding's root, so a view from another inflated tree is never picked up.
   */
  @NonNull
  public final ImageView oneimageCustomfieldMainIv;

  @NonNull
  public final FrameLayout processingOverlay;

  /**
   * Declared as View, so the scanning_line child may be any view class.
   */
  @NonNull
  public final View scanningLine;

  @NonNull
  public final ImageView starsIv;

  /**
   * Private; instances come from bind alone, once all four children are known to exist.
   */
  private LayoutImageSavingBinding(@NonNull CardView rootView,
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
  public static LayoutImageSavingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageSavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the CardView itself; attachToParent true then calls
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_image_saving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageSavingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is assigned before each lookup, so when a break happens it names the view that was
    // not found.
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

      // The cast throws ClassCastException unless the root of layout_image_saving is a CardView.
      return new LayoutImageSavingBinding((CardView) rootView, oneimageCustomfieldMainIv,
          processingOverlay, scanningLine, starsIv);
    }
    // Example: with processing_overlay absent, the lookups stop there and the message names
    // id/processing_overlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
