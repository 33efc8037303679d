/*
 * Binds the fragment_custom_fields_transaction layout, which holds a text view for the empty case
 * and a RecyclerView of transaction fields. The inflate methods create the tree and pass it to
 * bind. bind requires both children before it returns an instance whose getRoot is the FrameLayout
 * root.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class FragmentCustomFieldsTransactionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by bind like any other required view; showing or hiding it for an empty list is left to
   * the caller.
   */
  @NonNull
  public final TextView listEmptyTv;

  @NonNull
  public final RecyclerView transactionFieldsRv;

  private FragmentCustomFieldsTransactionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView listEmptyTv, @NonNull RecyclerView transactionFieldsRv) {
    this.rootView = rootView;
    this.listEmptyTv = listEmptyTv;
    this.transactionFieldsRv = transactionFieldsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomFieldsTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomFieldsTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here, so the returned view is the layout root. The caller's
    // attachToParent is applied afterwards.
    View root = inflater.inflate(R.layout.fragment_custom_fields_transaction, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomFieldsTransactionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.list_empty_tv;
      // list_empty_tv is checked first, so if both views are absent the error names list_empty_tv.
      TextView listEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (listEmptyTv == null) {
        break missingId;
      }

      id = R.id.transaction_fields_rv;
      RecyclerView transactionFieldsRv = ViewBindings.findChildViewById(rootView, id);
      if (transactionFieldsRv == null) {
        break missingId;
      }

      // The cast needs the bound tree's outer view to be a FrameLayout.
      return new FragmentCustomFieldsTransactionBinding((FrameLayout) rootView, listEmptyTv,
          transactionFieldsRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
