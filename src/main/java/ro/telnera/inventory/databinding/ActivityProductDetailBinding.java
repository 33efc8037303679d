/*
 * Binds the product-detail layout and exposes its root, two children found by id and a nested
 * toolbar binding. inflate builds the layout and delegates to bind. bind casts the root, resolves
 * the children in order and throws at the first one missing, so a returned instance never holds a
 * null field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class ActivityProductDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout parentRl;

  @NonNull
  public final FrameLayout productDetailContainer;

  @NonNull
  public final EditText productDetailHiddenEt;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityProductDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout parentRl, @NonNull FrameLayout productDetailContainer,
      @NonNull EditText productDetailHiddenEt, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.parentRl = parentRl;
    this.productDetailContainer = productDetailContainer;
    this.productDetailHiddenEt = productDetailHiddenEt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself. When attaching is requested, addView does it
    // below, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast because findChildViewById looks only at the root's children and their
      // descendants. A root of another type throws ClassCastException here, before any lookup
      // runs.
      ConstraintLayout parentRl = (ConstraintLayout) rootView;

      id = R.id.product_detail_container;
      FrameLayout productDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (productDetailContainer == null) {
        break missingId;
      }

      id = R.id.product_detail_hidden_et;
      EditText productDetailHiddenEt = ViewBindings.findChildViewById(rootView, id);
      if (productDetailHiddenEt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View, then passed to ToolbarBinding.bind, which builds a separate binding
      // for it.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityProductDetailBinding((ConstraintLayout) rootView, parentRl,
          productDetailContainer, productDetailHiddenEt, binding_toolbar);
    }
    // id still holds the id tried last, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
