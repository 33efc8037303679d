/*
 * Binds the share-inventory layout, exposing eleven child references, one a nested toolbar
 * binding, under a ConstraintLayout root. inflate builds the layout and delegates to bind. bind
 * checks the children one by one in a fixed order and creates the object only when none is
 * missing. The constructor is private, so no instance can hold a null field. getRoot returns the
 * root for the caller to display.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.telnera.inventory.R;

public final class ActivityShareinventoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aShareInventoryPb;

  @NonNull
  public final FloatingActionButton addFab;

  @NonNull
  public final LinearLayout addLl;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final FloatingActionButton importFab;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView listEmpty;

  @NonNull
  public final Switch shareWithWebSw;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ListView usersLv;

  /**
   * Private, so only bind can call it, and only with views it has already found.
   */
  private ActivityShareinventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar aShareInventoryPb, @NonNull FloatingActionButton addFab,
      @NonNull LinearLayout addLl, @NonNull ImageView imageView13,
      @NonNull FloatingActionButton importFab, @NonNull LinearLayout linearLayout5,
      @NonNull TextView listEmpty, @NonNull Switch shareWithWebSw, @NonNull TextView textView6,
      @NonNull ToolbarBinding toolbar, @NonNull ListView usersLv) {
    this.rootView = rootView;
    this.aShareInventoryPb = aShareInventoryPb;
    this.addFab = addFab;
    this.addLl = addLl;
    this.imageView13 = imageView13;
    this.importFab = importFab;
    this.linearLayout5 = linearLayout5;
    this.listEmpty = listEmpty;
    this.shareWithWebSw = shareWithWebSw;
    this.textView6 = textView6;
    this.toolbar = toolbar;
    this.usersLv = usersLv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareinventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters for the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareinventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. The parent, if any,
    // supplies only layout parameters.
    View root = inflater.inflate(R.layout.activity_shareinventory, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareinventoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break leaves the failing id behind. If
    // textView6 is absent, the first seven checks pass and the textView6 id is the one reported.
    missingId: {
      id = R.id.a_share_inventory_pb;
      // findChildViewById searches the root's children and their descendants and yields null on no
      // match. That null ends the block through the break.
      ProgressBar aShareInventoryPb = ViewBindings.findChildViewById(rootView, id);
      if (aShareInventoryPb == null) {
        break missingId;
      }

      id = R.id.add_fab;
      FloatingActionButton addFab = ViewBindings.findChildViewById(rootView, id);
      if (addFab == null) {
        break missingId;
      }

      id = R.id.add_ll;
      LinearLayout addLl = ViewBindings.findChildViewById(rootView, id);
      if (addLl == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.import_fab;
      FloatingActionButton importFab = ViewBindings.findChildViewById(rootView, id);
      if (importFab == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.list_empty;
      TextView listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }

      id = R.id.shareWithWebSw;
      Switch shareWithWebSw = ViewBindings.findChildViewById(rootView, id);
      if (shareWithWebSw == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is created before usersLv is checked. If usersLv is missing, this
      // binding is discarded and the exception is thrown.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The last lookup, so usersLv is the id reported only when every other view was present.
      id = R.id.users_lv;
      ListView usersLv = ViewBindings.findChildViewById(rootView, id);
      if (usersLv == null) {
        break missingId;
      }

      // The root is cast here, only after all lookups passed. A non-ConstraintLayout root throws
      // ClassCastException at this point.
      return new ActivityShareinventoryBinding((ConstraintLayout) rootView, aShareInventoryPb,
          addFab, addLl, imageView13, importFab, linearLayout5, listEmpty, shareWithWebSw, textView6,
          binding_toolbar, usersLv);
    }
    // Only the first missing id in lookup order reaches the message, since the block exits at the
    // first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
