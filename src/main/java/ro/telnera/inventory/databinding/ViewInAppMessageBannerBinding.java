/*
 * Binds the in-app message banner, a MaterialCardView root with text, image, button, divider and
 * container children. Both inflate overloads route through bind, which resolves nine children by
 * id in a fixed order and stops at the first one that is absent. Once construction succeeds every
 * reference is final and non-null, so callers can set text, visibility or listeners on any field
 * without null checks.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ro.telnera.inventory.R;

public final class ViewInAppMessageBannerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView inAppMessageAdminBadge;

  /**
   * This holds the same object as rootView, not a separate nested card.
   */
  @NonNull
  public final MaterialCardView inAppMessageCard;

  @NonNull
  public final MaterialButton inAppMessageCtaButton;

  @NonNull
  public final TextView inAppMessageDescription;

  @NonNull
  public final ImageButton inAppMessageDismissButton;

  @NonNull
  public final ImageView inAppMessageIcon;

  @NonNull
  public final TextView inAppMessageTitle;

  @NonNull
  public final View inAppMessageTopDivider;

  @NonNull
  public final ConstraintLayout linearLayout12;

  @NonNull
  public final LinearLayout linearLayout13;

  /**
   * The constructor is private, so a binding exists only after bind has found every child; the
   * parameters are stored without further checks.
   */
  private ViewInAppMessageBannerBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView inAppMessageAdminBadge, @NonNull MaterialCardView inAppMessageCard,
      @NonNull MaterialButton inAppMessageCtaButton, @NonNull TextView inAppMessageDescription,
      @NonNull ImageButton inAppMessageDismissButton, @NonNull ImageView inAppMessageIcon,
      @NonNull TextView inAppMessageTitle, @NonNull View inAppMessageTopDivider,
      @NonNull ConstraintLayout linearLayout12, @NonNull LinearLayout linearLayout13) {
    this.rootView = rootView;
    this.inAppMessageAdminBadge = inAppMessageAdminBadge;
    this.inAppMessageCard = inAppMessageCard;
    this.inAppMessageCtaButton = inAppMessageCtaButton;
    this.inAppMessageDescription = inAppMessageDescription;
    this.inAppMessageDismissButton = inAppMessageDismissButton;
    this.inAppMessageIcon = inAppMessageIcon;
    this.inAppMessageTitle = inAppMessageTitle;
    this.inAppMessageTopDivider = inAppMessageTopDivider;
    this.linearLayout12 = linearLayout12;
    this.linearLayout13 = linearLayout13;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInAppMessageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInAppMessageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overload, attachToParent true with a null parent throws NullPointerException
    // at addView, after inflation has already run.
    View root = inflater.inflate(R.layout.view_in_app_message_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInAppMessageBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Order decides the error: if both the icon and the title are absent, id holds
    // inAppMessageIcon when the break fires, so the exception names the icon.
    missingId: {
      id = R.id.inAppMessageAdminBadge;
      TextView inAppMessageAdminBadge = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageAdminBadge == null) {
        break missingId;
      }

      // The card is the root, so it is taken by cast instead of lookup; because this cast sits
      // after the first lookup, a non-card root throws ClassCastException only once the admin
      // badge has been found, and a missing badge is reported first.
      MaterialCardView inAppMessageCard = (MaterialCardView) rootView;

      id = R.id.inAppMessageCtaButton;
      MaterialButton inAppMessageCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageCtaButton == null) {
        break missingId;
      }

      id = R.id.inAppMessageDescription;
      TextView inAppMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageDescription == null) {
        break missingId;
      }

      id = R.id.inAppMessageDismissButton;
      ImageButton inAppMessageDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageDismissButton == null) {
        break missingId;
      }

      id = R.id.inAppMessageIcon;
      ImageView inAppMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageIcon == null) {
        break missingId;
      }

      id = R.id.inAppMessageTitle;
      TextView inAppMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageTitle == null) {
        break missingId;
      }

      id = R.id.inAppMessageTopDivider;
      // Typed as plain View, so any widget with this id passes; the typed lookups throw
      // ClassCastException when the widget found under their id has another type.
      View inAppMessageTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (inAppMessageTopDivider == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      ConstraintLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.linearLayout13;
      LinearLayout linearLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout13 == null) {
        break missingId;
      }

      return new ViewInAppMessageBannerBinding((MaterialCardView) rootView, inAppMessageAdminBadge,
          inAppMessageCard, inAppMessageCtaButton, inAppMessageDescription,
          inAppMessageDismissButton, inAppMessageIcon, inAppMessageTitle, inAppMessageTopDivider,
          linearLayout12, linearLayout13);
    }
    // getResourceName gives the full package:type/name string, so the message names the missing id
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
