/*
 * Binds the four TextViews of the layout_display_users layout (title plus three extra fields) and
 * its ConstraintLayout root. inflate loads the layout and calls bind. bind checks each child by id
 * in a fixed order and builds the binding only when all four exist; otherwise it throws at the
 * first missing one. The private constructor ensures every instance comes from a fully successful
 * bind.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutDisplayUsersBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView oneitemExtra;

  @NonNull
  public final TextView oneitemExtraBottomEnd;

  @NonNull
  public final TextView oneitemExtraTopEnd;

  @NonNull
  public final TextView oneitemTitle;

  private LayoutDisplayUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView oneitemExtra, @NonNull TextView oneitemExtraBottomEnd,
      @NonNull TextView oneitemExtraTopEnd, @NonNull TextView oneitemTitle) {
    this.rootView = rootView;
    this.oneitemExtra = oneitemExtra;
    this.oneitemExtraBottomEnd = oneitemExtraBottomEnd;
    this.oneitemExtraTopEnd = oneitemExtraTopEnd;
    this.oneitemTitle = oneitemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDisplayUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned unattached and carries no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDisplayUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_display_users, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDisplayUsersBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The four lookups run top to bottom, and the first null breaks to the throw. For example,
    // with only oneitem_extra_top_end and oneitem_title absent, the first two succeed, id ends at
    // R.id.oneitem_extra_top_end, and oneitem_title is never checked.
    missingId: {
      id = R.id.oneitem_extra;
      TextView oneitemExtra = ViewBindings.findChildViewById(rootView, id);
      if (oneitemExtra == null) {
        break missingId;
      }

      id = R.id.oneitem_extra_bottom_end;
      TextView oneitemExtraBottomEnd = ViewBindings.findChildViewById(rootView, id);
      if (oneitemExtraBottomEnd == null) {
        break missingId;
      }

      id = R.id.oneitem_extra_top_end;
      TextView oneitemExtraTopEnd = ViewBindings.findChildViewById(rootView, id);
      if (oneitemExtraTopEnd == null) {
        break missingId;
      }

      id = R.id.oneitem_title;
      TextView oneitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneitemTitle == null) {
        break missingId;
      }

      return new LayoutDisplayUsersBinding((ConstraintLayout) rootView, oneitemExtra,
          oneitemExtraBottomEnd, oneitemExtraTopEnd, oneitemTitle);
    }
    // id still holds the lookup that failed, because the break happens right after it is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
