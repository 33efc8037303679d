/*
 * Binds the fragment_product_list_inner_1 layout: eight children under a FrameLayout root,
 * including a RecyclerView, two FloatingActionButtons, a SwipeRefreshLayout and an empty-list
 * TextView. inflate creates the tree, optionally attaches it, and passes it to bind. bind finds
 * the eight children in a fixed order and builds the binding only if all are present. Otherwise it
 * throws with the first missing id's name. The fields are final and public, so callers read views
 * directly and cannot swap them.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.telnera.inventory.R;

public final class FragmentProductListInner1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar aPb;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final FloatingActionButton productlistAddFab;

  @NonNull
  public final FloatingActionButton productlistBarcodeFab;

  @NonNull
  public final TextView productsEmptyList;

  @NonNull
  public final RecyclerView productsRv;

  @NonNull
  public final FrameLayout scanRootFl;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Private, so instances exist only after bind has found all eight views. Each argument is stored
   * in the field of the same name.
   */
  private FragmentProductListInner1Binding(@NonNull FrameLayout rootView, @NonNull ProgressBar aPb,
      @NonNull ImageView expandedImage, @NonNull FloatingActionButton productlistAddFab,
      @NonNull FloatingActionButton productlistBarcodeFab, @NonNull TextView productsEmptyList,
      @NonNull RecyclerView productsRv, @NonNull FrameLayout scanRootFl,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.aPb = aPb;
    this.expandedImage = expandedImage;
    this.productlistAddFab = productlistAddFab;
    this.productlistBarcodeFab = productlistBarcodeFab;
    this.productsEmptyList = productsEmptyList;
    this.productsRv = productsRv;
    this.scanRootFl = scanRootFl;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received, which is the view inflate created when the
    // binding came from inflate.
    return rootView;
  }

  @NonNull
  public static FragmentProductListInner1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root keeps default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListInner1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, since attachToRoot is false. The manual
    // addView attaches, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_list_inner_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListInner1Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The eight lookups run in field order. Each sets id before searching, so a failed lookup
    // leaves id on the view that was not found and skips the rest.
    missingId: {
      // a_pb and expanded_image are also ids in the product detail binding. Lookups here search
      // only this layout's tree, so a view from another layout is never picked up.
      id = R.id.a_pb;
      ProgressBar aPb = ViewBindings.findChildViewById(rootView, id);
      if (aPb == null) {
        break missingId;
      }

      id = R.id.expanded_image;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.productlist_add_fab;
      FloatingActionButton productlistAddFab = ViewBindings.findChildViewById(rootView, id);
      if (productlistAddFab == null) {
        break missingId;
      }

      id = R.id.productlist_barcode_fab;
      FloatingActionButton productlistBarcodeFab = ViewBindings.findChildViewById(rootView, id);
      if (productlistBarcodeFab == null) {
        break missingId;
      }

      id = R.id.products_empty_list;
      TextView productsEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (productsEmptyList == null) {
        break missingId;
      }

      // The view must be a RecyclerView or a subclass. The implicit cast in this assignment throws
      // ClassCastException for any other type.
      id = R.id.products_rv;
      RecyclerView productsRv = ViewBindings.findChildViewById(rootView, id);
      if (productsRv == null) {
        break missingId;
      }

      id = R.id.scanRootFl;
      FrameLayout scanRootFl = ViewBindings.findChildViewById(rootView, id);
      if (scanRootFl == null) {
        break missingId;
      }

      // The field's type is SwipeRefreshLayout, so the view under swipe_layout must be that type
      // or a subclass.
      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout. The child arguments
      // follow the constructor's parameter order.
      return new FragmentProductListInner1Binding((FrameLayout) rootView, aPb, expandedImage,
          productlistAddFab, productlistBarcodeFab, productsEmptyList, productsRv, scanRootFl,
          swipeLayout);
    }
    // If products_rv is the first view not found, id holds R.id.products_rv at the break, and the
    // message ends in id/products_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
