/*
 * Binds the layout_oneinventory layout, rooted in a ConstraintLayout, to fifteen views: text
 * views, image views, linear layouts, plain views and the root again as mainCl. inflate builds the
 * tree from the layout and passes the root to bind, which can also receive a root inflated
 * elsewhere. bind resolves the children one by one in the order shown; the first absent id breaks
 * out of the labelled block and is reported in the thrown NullPointerException, so a binding is
 * only built with every reference set. mainCl is not looked up but taken from the root, so
 * rootView and mainCl refer to the same object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutOneinventoryBinding implements ViewBinding {
  /**
   * The inflated top-level view; bind casts the given root to ConstraintLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view kind carrying this id is accepted; the same holds for
   * divider3.
   */
  @NonNull
  public final View childDivider;

  @NonNull
  public final LinearLayout childDividerLl;

  @NonNull
  public final View divider3;

  @NonNull
  public final ImageView favoriteIv;

  @NonNull
  public final LinearLayout inventoryDashboardLl;

  @NonNull
  public final TextView inventoryTypeTv;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Same object as rootView, exposed under the id the root carries in the layout; it is not a
   * child of the root.
   */
  @NonNull
  public final ConstraintLayout mainCl;

  @NonNull
  public final ImageView menuIv;

  @NonNull
  public final TextView oneinventoryDateTv;

  @NonNull
  public final TextView oneinventoryMessageTv;

  @NonNull
  public final TextView oneinventoryNameTv;

  @NonNull
  public final TextView oneinventoryStatusTv;

  @NonNull
  public final TextView productListBtn;

  @NonNull
  public final TextView showHideDetailsTv;

  private LayoutOneinventoryBinding(@NonNull ConstraintLayout rootView, @NonNull View childDivider,
      @NonNull LinearLayout childDividerLl, @NonNull View divider3, @NonNull ImageView favoriteIv,
      @NonNull LinearLayout inventoryDashboardLl, @NonNull TextView inventoryTypeTv,
      @NonNull LinearLayout linearLayout6, @NonNull ConstraintLayout mainCl,
      @NonNull ImageView menuIv, @NonNull TextView oneinventoryDateTv,
      @NonNull TextView oneinventoryMessageTv, @NonNull TextView oneinventoryNameTv,
      @NonNull TextView oneinventoryStatusTv, @NonNull TextView productListBtn,
      @NonNull TextView showHideDetailsTv) {
    this.rootView = rootView;
    this.childDivider = childDivider;
    this.childDividerLl = childDividerLl;
    this.divider3 = divider3;
    this.favoriteIv = favoriteIv;
    this.inventoryDashboardLl = inventoryDashboardLl;
    this.inventoryTypeTv = inventoryTypeTv;
    this.linearLayout6 = linearLayout6;
    this.mainCl = mainCl;
    this.menuIv = menuIv;
    this.oneinventoryDateTv = oneinventoryDateTv;
    this.oneinventoryMessageTv = oneinventoryMessageTv;
    this.oneinventoryNameTv = oneinventoryNameTv;
    this.oneinventoryStatusTv = oneinventoryStatusTv;
    this.productListBtn = productListBtn;
    this.showHideDetailsTv = showHideDetailsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneinventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: no layout params are derived from a container and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneinventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflater returns the new root; with true it would return the
    // parent, and bind would then look for the children under the wrong view.
    View root = inflater.inflate(R.layout.layout_oneinventory, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneinventoryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups follow this order, so with several ids absent only the first one reached is named.
      id = R.id.childDivider;
      View childDivider = ViewBindings.findChildViewById(rootView, id);
      if (childDivider == null) {
        break missingId;
      }

      id = R.id.childDividerLl;
      LinearLayout childDividerLl = ViewBindings.findChildViewById(rootView, id);
      if (childDividerLl == null) {
        break missingId;
      }

      id = R.id.divider3;
      // The result is not cast to a narrower type, so only absence, not view kind, can fail this
      // lookup.
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.favoriteIv;
      ImageView favoriteIv = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIv == null) {
        break missingId;
      }

      id = R.id.inventoryDashboardLl;
      LinearLayout inventoryDashboardLl = ViewBindings.findChildViewById(rootView, id);
      if (inventoryDashboardLl == null) {
        break missingId;
      }

      id = R.id.inventoryTypeTv;
      TextView inventoryTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (inventoryTypeTv == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because ViewBindings.findChildViewById searches
      // only the children of the root and would never return the root itself.
      ConstraintLayout mainCl = (ConstraintLayout) rootView;

      // menuIv here is a plain ImageView; the same id name is bound to VibrateImageView in other
      // layouts, and each binding only checks its own layout.
      id = R.id.menuIv;
      ImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.oneinventory_date_tv;
      TextView oneinventoryDateTv = ViewBindings.findChildViewById(rootView, id);
      if (oneinventoryDateTv == null) {
        break missingId;
      }

      id = R.id.oneinventory_message_tv;
      TextView oneinventoryMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (oneinventoryMessageTv == null) {
        break missingId;
      }

      id = R.id.oneinventory_name_tv;
      TextView oneinventoryNameTv = ViewBindings.findChildViewById(rootView, id);
      if (oneinventoryNameTv == null) {
        break missingId;
      }

      id = R.id.oneinventory_status_tv;
      TextView oneinventoryStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (oneinventoryStatusTv == null) {
        break missingId;
      }

      id = R.id.productListBtn;
      TextView productListBtn = ViewBindings.findChildViewById(rootView, id);
      if (productListBtn == null) {
        break missingId;
      }

      id = R.id.showHideDetailsTv;
      TextView showHideDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (showHideDetailsTv == null) {
        break missingId;
      }

      // rootView and mainCl are passed as the same object, so both the root field and mainCl point
      // at one ConstraintLayout.
      return new LayoutOneinventoryBinding((ConstraintLayout) rootView, childDivider, childDividerLl,
          divider3, favoriteIv, inventoryDashboardLl, inventoryTypeTv, linearLayout6, mainCl,
          menuIv, oneinventoryDateTv, oneinventoryMessageTv, oneinventoryNameTv,
          oneinventoryStatusTv, productListBtn, showHideDetailsTv);
    }
    // Reached only through a break; id holds the value set before the failed lookup, turned into a
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
