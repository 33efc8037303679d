/*
 * Ties the views of the fragment_product_list_inner_2 layout to typed fields. Either inflate
 * overload builds the view tree and hands its root to bind, which looks up each required child by
 * id and only then calls the private constructor, so each instance holds seven non-null child
 * views plus the root. A caller inflates once, keeps the instance, reads the public fields
 * directly and uses getRoot as the view to show.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.telnera.inventory.R;

public final class FragmentProductListInner2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView entryLv;

  @NonNull
  public final ImageView importEntriesArrowIv;

  @NonNull
  public final LinearLayout importEntriesLabelLl;

  @NonNull
  public final TextView importEntriesLabelTv;

  @NonNull
  public final FloatingActionButton importFab;

  @NonNull
  public final TextView operationHistoryEmpty;

  @NonNull
  public final SwipeRefreshLayout swipeLayoutEntries;

  /**
   * Private so that bind is the only way in; it receives views that bind has already checked
   * against null and just stores them.
   */
  private FragmentProductListInner2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ListView entryLv, @NonNull ImageView importEntriesArrowIv,
      @NonNull LinearLayout importEntriesLabelLl, @NonNull TextView importEntriesLabelTv,
      @NonNull FloatingActionButton importFab, @NonNull TextView operationHistoryEmpty,
      @NonNull SwipeRefreshLayout swipeLayoutEntries) {
    this.rootView = rootView;
    this.entryLv = entryLv;
    this.importEntriesArrowIv = importEntriesArrowIv;
    this.importEntriesLabelLl = importEntriesLabelLl;
    this.importEntriesLabelTv = importEntriesLabelTv;
    this.importFab = importFab;
    this.operationHistoryEmpty = operationHistoryEmpty;
    this.swipeLayoutEntries = swipeLayoutEntries;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListInner2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no container supplies LayoutParams, so the root's XML layout attributes
    // stay unresolved until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListInner2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root,
    // while attaching is left to the next step; parent must therefore be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_product_list_inner_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListInner2Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.entry_lv;
      // The generic result is cast to ListView on assignment, so a view with this id of another
      // class throws ClassCastException rather than being reported as missing.
      ListView entryLv = ViewBindings.findChildViewById(rootView, id);
      if (entryLv == null) {
        break missingId;
      }

      id = R.id.importEntriesArrowIv;
      ImageView importEntriesArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (importEntriesArrowIv == null) {
        break missingId;
      }

      id = R.id.importEntriesLabelLl;
      LinearLayout importEntriesLabelLl = ViewBindings.findChildViewById(rootView, id);
      if (importEntriesLabelLl == null) {
        break missingId;
      }

      id = R.id.importEntriesLabelTv;
      TextView importEntriesLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (importEntriesLabelTv == null) {
        break missingId;
      }

      id = R.id.import_fab;
      FloatingActionButton importFab = ViewBindings.findChildViewById(rootView, id);
      if (importFab == null) {
        break missingId;
      }

      id = R.id.operation_history_empty;
      TextView operationHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (operationHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.swipe_layout_entries;
      SwipeRefreshLayout swipeLayoutEntries = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayoutEntries == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout; any other type
      // throws ClassCastException here, after all seven lookups have succeeded.
      return new FragmentProductListInner2Binding((ConstraintLayout) rootView, entryLv,
          importEntriesArrowIv, importEntriesLabelLl, importEntriesLabelTv, importFab,
          operationHistoryEmpty, swipeLayoutEntries);
    }
    // getResourceName gives the package:type/entry form, so a missing swipe_layout_entries yields
    // a message ending in id/swipe_layout_entries; if several views are absent, only the first in
    // the order above is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
