/*
 * Binds the two TextViews of the layout_display_backups layout and its ConstraintLayout root.
 * inflate loads the layout, optionally adds it to a parent, and passes it to bind. bind looks up
 * both children by id and constructs the binding only if both are found; otherwise it throws,
 * naming the first missing id.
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

public final class LayoutDisplayBackupsBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView oneitemExtraTopEnd;

  @NonNull
  public final TextView oneitemTitle;

  private LayoutDisplayBackupsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView oneitemExtraTopEnd, @NonNull TextView oneitemTitle) {
    this.rootView = rootView;
    this.oneitemExtraTopEnd = oneitemExtraTopEnd;
    this.oneitemTitle = oneitemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDisplayBackupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDisplayBackupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_display_backups, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it; with
    // false a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDisplayBackupsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // oneitem_extra_top_end is checked before oneitem_title, so when both are missing only
    // oneitem_extra_top_end appears in the exception message.
    missingId: {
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

      return new LayoutDisplayBackupsBinding((ConstraintLayout) rootView, oneitemExtraTopEnd,
          oneitemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
