/*
 * Binds one grid cell of a product listing: a ConstraintLayout root with a shapeable image, a menu
 * image, and six text views. bind takes the root as mainCl without a lookup and finds the other
 * eight children by id in a fixed order. It stops at the first missing child and throws with that
 * id's resource name. A successful bind returns a binding whose public fields let an adapter or
 * screen fill the cell directly. getRoot and mainCl refer to the same view.
 */
package ro.telnera.inventory.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ro.telnera.inventory.R;

public final class LayoutOneproductGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageIv;

  /**
   * Holds the same view as rootView, because bind assigns the cast root to both.
   */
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

  private LayoutOneproductGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageIv, @NonNull ConstraintLayout mainCl,
      @NonNull ImageView menuIv, @NonNull TextView oneproductBarcode,
      @NonNull TextView oneproductBookvalue, @NonNull TextView oneproductCollectedQuantity,
      @NonNull TextView oneproductMu, @NonNull TextView oneproductName,
      @NonNull TextView oneproductSku) {
    this.rootView = rootView;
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

  /**
   * Inflates with no parent and no attaching, so the returned cell is not in any container yet.
   */
  @NonNull
  public static LayoutOneproductGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent guides layout parameters during inflation. The cell is attached by addView only
   * when attachToParent is true, which then needs a non-null parent.
   */
  @SuppressLint("RestrictedApi")
  @NonNull
  public static LayoutOneproductGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.layout_oneproduct_grid, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LayoutOneproductGridBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The search order is imageIv, menuIv, then oneproduct_barcode, bookvalue, collected_quantity,
    // mu, name, sku. For example, if oneproduct_mu and oneproduct_sku are both absent, the
    // exception names oneproduct_mu, because the break happens there and later ids are never
    // searched.
    missingId: {
      id = R.id.imageIv;
      ShapeableImageView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      // The root doubles as mainCl, so it is cast rather than looked up. A non-ConstraintLayout
      // root throws ClassCastException here, before any later child is checked.
      ConstraintLayout mainCl = (ConstraintLayout) rootView;

      // mainCl involves no lookup and cannot break, so id still holds imageIv's id until this
      // reassignment.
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

      // All nine views are present at this point. The same root is passed both as rootView and as
      // mainCl, so both fields share one object.
      return new LayoutOneproductGridBinding((ConstraintLayout) rootView, imageIv, mainCl, menuIv,
          oneproductBarcode, oneproductBookvalue, oneproductCollectedQuantity, oneproductMu,
          oneproductName, oneproductSku);
    }
    // id holds the id of the lookup that broke out, so the message names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
