/*
 * Binds the layout_oneitem layout, rooted in a ConstraintLayout, to a VibrateImageView and two
 * text views. inflate builds the tree and passes its root to bind, which finds each child by id
 * and either returns the binding with all three set or throws a NullPointerException naming the
 * first id it could not find.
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
import ro.telnera.inventory.ui.custom_views.VibrateImageView;

public final class LayoutOneitemBinding implements ViewBinding {
  /**
   * The layout's top view; bind requires a ConstraintLayout root or the cast fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup result is assigned to VibrateImageView, so a view of another type under this id
   * fails with ClassCastException rather than being treated as missing.
   */
  @NonNull
  public final VibrateImageView menuIv;

  @NonNull
  public final TextView oneitemExtra;

  @NonNull
  public final TextView oneitemTitle;

  private LayoutOneitemBinding(@NonNull ConstraintLayout rootView, @NonNull VibrateImageView menuIv,
      @NonNull TextView oneitemExtra, @NonNull TextView oneitemTitle) {
    this.rootView = rootView;
    this.menuIv = menuIv;
    this.oneitemExtra = oneitemExtra;
    this.oneitemTitle = oneitemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root, not the parent; attaching happens
    // below when asked for.
    View root = inflater.inflate(R.layout.layout_oneitem, parent, false);
    // When true, parent must be non-null since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneitemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // The order of these lookups decides which absent id is reported.
      id = R.id.menuIv;
      VibrateImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.oneitem_extra;
      TextView oneitemExtra = ViewBindings.findChildViewById(rootView, id);
      if (oneitemExtra == null) {
        break missingId;
      }

      id = R.id.oneitem_title;
      TextView oneitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneitemTitle == null) {
        break missingId;
      }

      return new LayoutOneitemBinding((ConstraintLayout) rootView, menuIv, oneitemExtra,
          oneitemTitle);
    }
    // id holds the id of the failed lookup, reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
