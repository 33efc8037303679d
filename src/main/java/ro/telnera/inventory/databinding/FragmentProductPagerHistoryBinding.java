/*
 * Binds the fragment_product_pager_history layout. Either inflate overload creates the tree and
 * passes its root to bind. Bind looks up a list, an empty-state text view and a swipe-refresh
 * container by id, and returns them with the root. A missing view stops bind with an exception
 * naming its id, so a returned binding never holds null fields.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class FragmentProductPagerHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView entryLv;

  @NonNull
  public final TextView operationHistoryEmpty;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentProductPagerHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView entryLv, @NonNull TextView operationHistoryEmpty,
      @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.entryLv = entryLv;
    this.operationHistoryEmpty = operationHistoryEmpty;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductPagerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPagerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes LayoutInflater return the layout root itself, which bind
    // needs. The optional attach is done by hand afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_product_pager_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductPagerHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // Checks run as entry_lv, then operation_history_empty, then swipe_layout. If entry_lv is
    // absent, the message names it even when the others are missing too.
    missingId: {
      id = R.id.entry_lv;
      ListView entryLv = ViewBindings.findChildViewById(rootView, id);
      if (entryLv == null) {
        break missingId;
      }

      id = R.id.operation_history_empty;
      TextView operationHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (operationHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all three views were found.
      return new FragmentProductPagerHistoryBinding((ConstraintLayout) rootView, entryLv,
          operationHistoryEmpty, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
