/*
 * Binds the layout_display_users_share_inventory layout, a ConstraintLayout root holding a
 * VibrateImageView and four TextViews, to final fields. The two inflate overloads both end in
 * bind, which resolves the children in a fixed order and throws on the first one that is absent.
 * Callers can therefore read any field without a null check.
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

public final class LayoutDisplayUsersShareInventoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VibrateImageView menuIv;

  @NonNull
  public final TextView oneitemExtra;

  @NonNull
  public final TextView oneitemExtraPermissions;

  @NonNull
  public final TextView oneitemLicenseWarning;

  @NonNull
  public final TextView oneitemTitle;

  /**
   * Only bind calls this, and only once each argument has been found non-null.
   */
  private LayoutDisplayUsersShareInventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull VibrateImageView menuIv, @NonNull TextView oneitemExtra,
      @NonNull TextView oneitemExtraPermissions, @NonNull TextView oneitemLicenseWarning,
      @NonNull TextView oneitemTitle) {
    this.rootView = rootView;
    this.menuIv = menuIv;
    this.oneitemExtra = oneitemExtra;
    this.oneitemExtraPermissions = oneitemExtraPermissions;
    this.oneitemLicenseWarning = oneitemLicenseWarning;
    this.oneitemTitle = oneitemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDisplayUsersShareInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDisplayUsersShareInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because then it would return parent instead of the
    // layout's root. When parent is non-null it is still used for the root's layout params before
    // the optional addView.
    View root = inflater.inflate(R.layout.layout_display_users_share_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDisplayUsersShareInventoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order: menuIv, oneitem_extra, oneitem_extra_permissions,
    // oneitem_license_warning, oneitem_title. A break leaves id at the failing entry.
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

      id = R.id.oneitem_extra_permissions;
      TextView oneitemExtraPermissions = ViewBindings.findChildViewById(rootView, id);
      if (oneitemExtraPermissions == null) {
        break missingId;
      }

      id = R.id.oneitem_license_warning;
      TextView oneitemLicenseWarning = ViewBindings.findChildViewById(rootView, id);
      if (oneitemLicenseWarning == null) {
        break missingId;
      }

      id = R.id.oneitem_title;
      TextView oneitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneitemTitle == null) {
        break missingId;
      }

      // Every local is non-null here. The cast requires the layout's root to be a
      // ConstraintLayout, otherwise ClassCastException is thrown.
      return new LayoutDisplayUsersShareInventoryBinding((ConstraintLayout) rootView, menuIv,
          oneitemExtra, oneitemExtraPermissions, oneitemLicenseWarning, oneitemTitle);
    }
    // Example: with oneitem_license_warning missing, the exception message reads "Missing required
    // view with ID: " followed by package:id/oneitem_license_warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
