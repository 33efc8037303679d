/*
 * Wraps the view tree of the layout_oneproduct layout in typed, final references to its root,
 * image views, guideline and six text views. Either inflate overload builds the tree and hands it
 * to bind, and bind can also wrap a tree that was inflated elsewhere. bind resolves each required
 * child by ID and throws on the first one it cannot find. The private constructor only stores what
 * bind found, so every public field of a built binding is non-null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ro.telnera.inventory.R;

public final class LayoutOneproductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ShapeableImageView imageIv;

  @NonNull
  public final ConstraintLayout mainCl;

  @NonNull
  public final ImageView menuIv;

  @NonNull
  public final TextView oneproductBarcode;

  @NonNull
  public final TextView oneproductBookvalue;

  @NonNull
  public final TextView oneproductCollectedQuantity;

  @NonNull
  public final TextView oneproductMu;

  @NonNull
  public final TextView oneproductName;

  @NonNull
  public final TextView oneproductSku;

  private LayoutOneproductBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline2,
      @NonNull ShapeableImageView imageIv, @NonNull ConstraintLayout mainCl,
      @NonNull ImageView menuIv, @NonNull TextView oneproductBarcode,
      @NonNull TextView oneproductBookvalue, @NonNull TextView oneproductCollectedQuantity,
      @NonNull TextView oneproductMu, @NonNull TextView oneproductName,
      @NonNull TextView oneproductSku) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.imageIv = imageIv;
    this.mainCl = mainCl;
    this.menuIv = menuIv;
    this.oneproductBarcode = oneproductBarcode;
    this.oneproductBookvalue = oneproductBookvalue;
    this.oneproductCollectedQuantity = oneproductCollectedQuantity;
    this.oneproductMu = oneproductMu;
    this.oneproductName = oneproductName;
    this.oneproductSku = oneproductSku;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneproductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are ignored and a later addView
    // gives it the container's default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. attachToRoot
    // stays false so the call returns this layout's own root, which bind needs, rather than the
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_oneproduct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneproductBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out to the error path with id still holding the ID that was not
    // found. Lookups run in field order, so only the first missing view is reported. For example,
    // if oneproduct_barcode is absent, guideline2, imageIv and menuIv are found, id stays
    // R.id.oneproduct_barcode, and the last four IDs are never searched.
    missingId: {
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.imageIv;
      ShapeableImageView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      // mainCl is the root itself, so it is cast instead of searched, because findChildViewById
      // looks only among the root's descendants. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout mainCl = (ConstraintLayout) rootView;

      id = R.id.menuIv;
      ImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.oneproduct_barcode;
      TextView oneproductBarcode = ViewBindings.findChildViewById(rootView, id);
      if (oneproductBarcode == null) {
        break missingId;
      }

      id = R.id.oneproduct_bookvalue;
      TextView oneproductBookvalue = ViewBindings.findChildViewById(rootView, id);
      if (oneproductBookvalue == null) {
        break missingId;
      }

      id = R.id.oneproduct_collected_quantity;
      TextView oneproductCollectedQuantity = ViewBindings.findChildViewById(rootView, id);
      if (oneproductCollectedQuantity == null) {
        break missingId;
      }

      id = R.id.oneproduct_mu;
      TextView oneproductMu = ViewBindings.findChildViewById(rootView, id);
      if (oneproductMu == null) {
        break missingId;
      }

      id = R.id.oneproduct_name;
      TextView oneproductName = ViewBindings.findChildViewById(rootView, id);
      if (oneproductName == null) {
        break missingId;
      }

      id = R.id.oneproduct_sku;
      TextView oneproductSku = ViewBindings.findChildViewById(rootView, id);
      if (oneproductSku == null) {
        break missingId;
      }

      return new LayoutOneproductBinding((ConstraintLayout) rootView, guideline2, imageIv, mainCl,
          menuIv, oneproductBarcode, oneproductBookvalue, oneproductCollectedQuantity, oneproductMu,
          oneproductName, oneproductSku);
    }
    // Reached only through a break. It turns the numeric ID into its resource name for the
    // message. The local String can share the label's name because labels live in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
