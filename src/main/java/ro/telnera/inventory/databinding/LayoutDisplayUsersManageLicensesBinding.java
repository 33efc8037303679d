/*
 * Gives typed access to the views of the layout_display_users_manage_licenses layout: a
 * ConstraintLayout root, a VibrateImageView and four TextViews. inflate builds the layout and
 * hands its root to bind; bind can also be called on a view that is already inflated. bind looks
 * up every required child by id and either returns an instance holding all of them or throws, so a
 * returned binding never has a null field.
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

public final class LayoutDisplayUsersManageLicensesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VibrateImageView menuIv;

  @NonNull
  public final TextView oneitemExtra;

  @NonNull
  public final TextView oneitemExtraBottomEnd;

  @NonNull
  public final TextView oneitemExtraTopEnd;

  @NonNull
  public final TextView oneitemTitle;

  /**
   * Private, so instances are created only by bind after every view has been found.
   */
  private LayoutDisplayUsersManageLicensesBinding(@NonNull ConstraintLayout rootView,
      @NonNull VibrateImageView menuIv, @NonNull TextView oneitemExtra,
      @NonNull TextView oneitemExtraBottomEnd, @NonNull TextView oneitemExtraTopEnd,
      @NonNull TextView oneitemTitle) {
    this.rootView = rootView;
    this.menuIv = menuIv;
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
  public static LayoutDisplayUsersManageLicensesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, so its
    // layout_ attributes wait until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDisplayUsersManageLicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs,
    // rather than parent. A given parent still shapes the root's layout params. Passing
    // attachToParent true needs a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_display_users_manage_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDisplayUsersManageLicensesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so the first null breaks out with id naming that view,
    // and the remaining lookups are skipped.
    missingId: {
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

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new LayoutDisplayUsersManageLicensesBinding((ConstraintLayout) rootView, menuIv,
          oneitemExtra, oneitemExtraBottomEnd, oneitemExtraTopEnd, oneitemTitle);
    }
    // Example: if oneitem_extra_top_end is absent, id still holds R.id.oneitem_extra_top_end, so
    // the message ends with its resource name, in the form package:id/oneitem_extra_top_end.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
