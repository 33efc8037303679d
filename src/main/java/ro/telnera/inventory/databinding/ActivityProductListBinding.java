/*
 * Binds the product-list layout, whose root is a DrawerLayout, together with four children, one of
 * them wrapped in a nested toolbar binding. inflate builds the layout and hands the root to bind.
 * bind checks each child by id in order and stops at the first one absent. Because the constructor
 * is private and called only after every check passes, each field of an instance is non-null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ro.telnera.inventory.R;

public final class ActivityProductListBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout inventoryDetailContainer;

  @NonNull
  public final NavigationView navigationDrawerContainer;

  /**
   * The root itself, held twice: here and in the private rootView behind getRoot.
   */
  @NonNull
  public final DrawerLayout parentDl;

  @NonNull
  public final EditText productListHiddenEt;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityProductListBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout inventoryDetailContainer,
      @NonNull NavigationView navigationDrawerContainer, @NonNull DrawerLayout parentDl,
      @NonNull EditText productListHiddenEt, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.inventoryDetailContainer = inventoryDetailContainer;
    this.navigationDrawerContainer = navigationDrawerContainer;
    this.parentDl = parentDl;
    this.productListHiddenEt = productListHiddenEt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout parameters. Callers placing it in a
    // ViewGroup should pass that group to the other overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root even when a parent is given. The
    // parent then only informs layout parameters.
    View root = inflater.inflate(R.layout.activity_product_list, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves the failing id in it for the message
    // below.
    missingId: {
      id = R.id.inventory_detail_container;
      FrameLayout inventoryDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (inventoryDetailContainer == null) {
        break missingId;
      }

      id = R.id.navigation_drawer_container;
      NavigationView navigationDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawerContainer == null) {
        break missingId;
      }

      // The cast comes after two lookups. If the root is not a DrawerLayout and one of those
      // children is also absent, the missing-view exception is thrown, not ClassCastException.
      DrawerLayout parentDl = (DrawerLayout) rootView;

      id = R.id.product_list_hidden_et;
      EditText productListHiddenEt = ViewBindings.findChildViewById(rootView, id);
      if (productListHiddenEt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view gets its own binding through ToolbarBinding.bind, and that binding, not
      // the raw view, is stored.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityProductListBinding((DrawerLayout) rootView, inventoryDetailContainer,
          navigationDrawerContainer, parentDl, productListHiddenEt, binding_toolbar);
    }
    // Only the first missing id in lookup order is reported, because each failed check leaves the
    // block at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
