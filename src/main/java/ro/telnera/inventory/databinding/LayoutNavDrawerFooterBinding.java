/*
 * Binds the nav drawer footer layout, a RelativeLayout root with one required TextView, to an
 * object that holds both. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up the TextView by id and throws NullPointerException with that id's resource name when it
 * is absent, so a returned binding never holds null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutNavDrawerFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView navDrawerInventoriesListTv;

  private LayoutNavDrawerFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView navDrawerInventoriesListTv) {
    this.rootView = rootView;
    this.navDrawerInventoriesListTv = navDrawerInventoriesListTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavDrawerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavDrawerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_nav_drawer_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavDrawerFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup searches under rootView. If it finds nothing, the block is left with this id
      // still set, and the message names it.
      id = R.id.nav_drawer_inventories_list_tv;
      TextView navDrawerInventoriesListTv = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerInventoriesListTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. Any other root type fails here
      // with ClassCastException.
      return new LayoutNavDrawerFooterBinding((RelativeLayout) rootView,
          navDrawerInventoriesListTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
