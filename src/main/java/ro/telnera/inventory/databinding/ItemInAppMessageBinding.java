/*
 * Wraps the in-app message card so callers reach its seven child views through typed final fields
 * instead of repeated lookups. Both inflate overloads end in bind, which finds every required
 * child once. The private constructor runs only after all of those lookups succeed, so a returned
 * instance never holds a null field. The MaterialCardView root is kept private and is exposed
 * through getRoot.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ro.telnera.inventory.R;

/**
 * Instances never change: every reference is fixed in the constructor, and no method reassigns or
 * clears one.
 */
public final class ItemInAppMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrower MaterialCardView type, so callers can use card methods
   * without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Like every public field below, this holds the view found by the matching id under the card,
   * and it is non-null once an instance exists.
   */
  @NonNull
  public final TextView inAppMessageItemAdminBadge;

  @NonNull
  public final ConstraintLayout inAppMessageItemContainer;

  @NonNull
  public final MaterialButton inAppMessageItemCta;

  @NonNull
  public final TextView inAppMessageItemDescription;

  @NonNull
  public final ImageButton inAppMessageItemDismiss;

  @NonNull
  public final ImageView inAppMessageItemIcon;

  @NonNull
  public final TextView inAppMessageItemTitle;

  /**
   * Private, so bind is the only way to create an instance; it stores the references as given and
   * runs no checks of its own.
   */
  private ItemInAppMessageBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView inAppMessageItemAdminBadge,
      @NonNull ConstraintLayout inAppMessageItemContainer,
      @NonNull MaterialButton inAppMessageItemCta, @NonNull TextView inAppMessageItemDescription,
      @NonNull ImageButton inAppMessageItemDismiss, @NonNull ImageView inAppMessageItemIcon,
      @NonNull TextView inAppMessageItemTitle) {
    this.rootView = rootView;
    this.inAppMessageItemAdminBadge = inAppMessageItemAdminBadge;
    this.inAppMessageItemContainer = inAppMessageItemContainer;
    this.inAppMessageItemCta = inAppMessageItemCta;
    this.inAppMessageItemDescription = inAppMessageItemDescription;
    this.inAppMessageItemDismiss = inAppMessageItemDismiss;
    this.inAppMessageItemIcon = inAppMessageItemIcon;
    this.inAppMessageItemTitle = inAppMessageItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the root gets no layout params from a parent and stays detached until
   * the caller adds it.
   */
  @NonNull
  public static ItemInAppMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout params come from it, and attach
   * is always false there; attaching happens through addView instead. A true attachToParent needs
   * a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ItemInAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_in_app_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds the required children by id in a fixed order and stops at the first one that cannot be
   * found.
   */
  @NonNull
  public static ItemInAppMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.inAppMessageItemAdminBadge;
      TextView inAppMessageItemAdminBadge = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageItemAdminBadge == null) {
        break missingId;
      }

      id = R.id.inAppMessageItemContainer;
      ConstraintLayout inAppMessageItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageItemContainer == null) {
        break missingId;
      }

      id = R.id.inAppMessageItemCta;
      MaterialButton inAppMessageItemCta = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageItemCta == null) {
        break missingId;
      }

      id = R.id.inAppMessageItemDescription;
      TextView inAppMessageItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageItemDescription == null) {
        break missingId;
      }

      id = R.id.inAppMessageItemDismiss;
      ImageButton inAppMessageItemDismiss = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageItemDismiss == null) {
        break missingId;
      }

      id = R.id.inAppMessageItemIcon;
      ImageView inAppMessageItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageItemIcon == null) {
        break missingId;
      }

      id = R.id.inAppMessageItemTitle;
      TextView inAppMessageItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageItemTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups return views. If the root is not a MaterialCardView,
      // the cast throws ClassCastException here rather than the missing-view error.
      return new ItemInAppMessageBinding((MaterialCardView) rootView, inAppMessageItemAdminBadge,
          inAppMessageItemContainer, inAppMessageItemCta, inAppMessageItemDescription,
          inAppMessageItemDismiss, inAppMessageItemIcon, inAppMessageItemTitle);
    }
    // Example: if the badge and container are found but the CTA is not, id still holds
    // R.id.inAppMessageItemCta here, so the message ends with its full resource name and the later
    // views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
