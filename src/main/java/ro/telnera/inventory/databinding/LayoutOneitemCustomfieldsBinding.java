/*
 * Binds the layout_oneitem_customfields layout to a VibrateImageView and two text views under a
 * ConstraintLayout root. It exposes the same field names and types as the binding for
 * layout_oneitem, but inflates a different layout and is a separate type, so the two are not
 * interchangeable. inflate creates the view tree and hands its root to bind, which looks up each
 * child by id and throws for the first one absent.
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

public final class LayoutOneitemCustomfieldsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the passed view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned from a generic lookup, so a view under this id that is not a VibrateImageView fails
   * with ClassCastException.
   */
  @NonNull
  public final VibrateImageView menuIv;

  @NonNull
  public final TextView oneitemExtra;

  @NonNull
  public final TextView oneitemTitle;

  private LayoutOneitemCustomfieldsBinding(@NonNull ConstraintLayout rootView,
      @NonNull VibrateImageView menuIv, @NonNull TextView oneitemExtra,
      @NonNull TextView oneitemTitle) {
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
  public static LayoutOneitemCustomfieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneitemCustomfieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout's root, which bind needs; the parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.layout_oneitem_customfields, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneitemCustomfieldsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Checked first, so if several views are absent this one is named before the others.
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

      return new LayoutOneitemCustomfieldsBinding((ConstraintLayout) rootView, menuIv, oneitemExtra,
          oneitemTitle);
    }
    // Reached only when a lookup returned null, with id still holding that lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
