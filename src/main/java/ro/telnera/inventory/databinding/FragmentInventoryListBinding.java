/*
 * Turns the fragment_inventory_list layout into typed references: fourteen child views under a
 * ConstraintLayout root. inflate creates the tree, optionally attaches it, then calls bind. bind
 * searches for each child in a fixed order and gives up at the first one that is missing. Only
 * when every lookup succeeds does the private constructor run, so a returned binding never holds a
 * null view. Callers use getRoot for the fragment's view and the public final fields to wire
 * listeners and content.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.telnera.inventory.R;

public final class FragmentInventoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aBuyLicenseMainLl;

  @NonNull
  public final FloatingActionButton addFab;

  @NonNull
  public final ConstraintLayout addNewInventoryCl;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView invListAddnewBtn;

  @NonNull
  public final TextView invListHowtoBtn;

  @NonNull
  public final TextView inventoriesEmptyList;

  @NonNull
  public final ExpandableListView inventoriesLv;

  @NonNull
  public final FloatingActionButton scanFab;

  @NonNull
  public final ImageView scanOptionsIv;

  @NonNull
  public final FrameLayout scanRootFl;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView49;

  /**
   * Private, so instances come only from bind after all fourteen lookups have succeeded. The
   * arguments are stored unchanged, one per field.
   */
  private FragmentInventoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aBuyLicenseMainLl, @NonNull FloatingActionButton addFab,
      @NonNull ConstraintLayout addNewInventoryCl, @NonNull ImageView imageView,
      @NonNull TextView invListAddnewBtn, @NonNull TextView invListHowtoBtn,
      @NonNull TextView inventoriesEmptyList, @NonNull ExpandableListView inventoriesLv,
      @NonNull FloatingActionButton scanFab, @NonNull ImageView scanOptionsIv,
      @NonNull FrameLayout scanRootFl, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull TextView textView48, @NonNull TextView textView49) {
    this.rootView = rootView;
    this.aBuyLicenseMainLl = aBuyLicenseMainLl;
    this.addFab = addFab;
    this.addNewInventoryCl = addNewInventoryCl;
    this.imageView = imageView;
    this.invListAddnewBtn = invListAddnewBtn;
    this.invListHowtoBtn = invListHowtoBtn;
    this.inventoriesEmptyList = inventoriesEmptyList;
    this.inventoriesLv = inventoriesLv;
    this.scanFab = scanFab;
    this.scanOptionsIv = scanOptionsIv;
    this.scanRootFl = scanRootFl;
    this.swipeLayout = swipeLayout;
    this.textView48 = textView48;
    this.textView49 = textView49;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the view inflate created when
   * the binding came from inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while parent is still used to size
    // the root's layout params. The manual addView below then does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_inventory_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The fourteen lookups run in field order. Each stores its id before searching, so a break
    // leaves id naming the first view not found, and no later lookups run.
    missingId: {
      id = R.id.a_buy_license_main_ll;
      LinearLayout aBuyLicenseMainLl = ViewBindings.findChildViewById(rootView, id);
      if (aBuyLicenseMainLl == null) {
        break missingId;
      }

      // From here on, ids and field names mix styles: some ids are camelCase, others snake_case.
      // Each field takes the camelCase form of its id.
      id = R.id.addFab;
      FloatingActionButton addFab = ViewBindings.findChildViewById(rootView, id);
      if (addFab == null) {
        break missingId;
      }

      id = R.id.addNewInventoryCl;
      ConstraintLayout addNewInventoryCl = ViewBindings.findChildViewById(rootView, id);
      if (addNewInventoryCl == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.inv_list_addnew_btn;
      TextView invListAddnewBtn = ViewBindings.findChildViewById(rootView, id);
      if (invListAddnewBtn == null) {
        break missingId;
      }

      id = R.id.inv_list_howto_btn;
      TextView invListHowtoBtn = ViewBindings.findChildViewById(rootView, id);
      if (invListHowtoBtn == null) {
        break missingId;
      }

      id = R.id.inventories_empty_list;
      TextView inventoriesEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (inventoriesEmptyList == null) {
        break missingId;
      }

      // findChildViewById is generic, so this assignment carries an implicit cast. A view under
      // this id that is not an ExpandableListView fails with ClassCastException rather than
      // returning null.
      id = R.id.inventoriesLv;
      ExpandableListView inventoriesLv = ViewBindings.findChildViewById(rootView, id);
      if (inventoriesLv == null) {
        break missingId;
      }

      id = R.id.scanFab;
      FloatingActionButton scanFab = ViewBindings.findChildViewById(rootView, id);
      if (scanFab == null) {
        break missingId;
      }

      id = R.id.scanOptionsIv;
      ImageView scanOptionsIv = ViewBindings.findChildViewById(rootView, id);
      if (scanOptionsIv == null) {
        break missingId;
      }

      // scanRootFl is also looked up by the product list inner binding. Each binding searches only
      // its own tree, so reusing the id is fine.
      id = R.id.scanRootFl;
      FrameLayout scanRootFl = ViewBindings.findChildViewById(rootView, id);
      if (scanRootFl == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      // This is the last required view. Once it is found, every field has a non-null value.
      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      // The root is cast, not searched for, and throws ClassCastException if the layout's root is
      // not a ConstraintLayout.
      return new FragmentInventoryListBinding((ConstraintLayout) rootView, aBuyLicenseMainLl,
          addFab, addNewInventoryCl, imageView, invListAddnewBtn, invListHowtoBtn,
          inventoriesEmptyList, inventoriesLv, scanFab, scanOptionsIv, scanRootFl, swipeLayout,
          textView48, textView49);
    }
    // getResourceName turns the int id into a package:type/entry string. For example, when every
    // view before scanFab is found but scanFab is not, the message ends in id/scanFab.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all-or-nothing: this unchecked exception ends it, and no partial binding is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
