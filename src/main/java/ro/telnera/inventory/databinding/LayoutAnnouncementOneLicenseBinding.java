/*
 * Binds the single-license announcement layout: a FrameLayout holding three LinearLayout
 * containers and seven text views for the license details, expiry and packs. Both inflate
 * overloads end in bind, which looks up all ten children before building an instance, so every
 * public field is non-null once a caller holds the object. Each inflate call creates a new view
 * tree and a new binding, and instances share no state.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

/**
 * Holds references only; it never sets text or visibility, so filling these views is left to the
 * caller.
 */
public final class LayoutAnnouncementOneLicenseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout expiryContainer;

  @NonNull
  public final TextView expiryLabelTextView;

  @NonNull
  public final TextView licenseAdditionalInfoTextView;

  @NonNull
  public final LinearLayout licenseDetailsContainer;

  @NonNull
  public final TextView licenseExpiryTextView;

  @NonNull
  public final LinearLayout licensePacksContainer;

  @NonNull
  public final TextView licensePaymentTypeTextView;

  @NonNull
  public final TextView licenseQuantityTextView;

  @NonNull
  public final TextView licenseSourceTextView;

  @NonNull
  public final TextView licenseTypeTextView;

  /**
   * The parameter order must match the argument order in bind's return. Most parameters share the
   * type TextView, so swapping two would still compile and would bind the wrong view. Adding a
   * field means changing this constructor, a lookup in bind and the final call together.
   */
  private LayoutAnnouncementOneLicenseBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout expiryContainer, @NonNull TextView expiryLabelTextView,
      @NonNull TextView licenseAdditionalInfoTextView,
      @NonNull LinearLayout licenseDetailsContainer, @NonNull TextView licenseExpiryTextView,
      @NonNull LinearLayout licensePacksContainer,
      @NonNull TextView licensePaymentTypeTextView, @NonNull TextView licenseQuantityTextView,
      @NonNull TextView licenseSourceTextView, @NonNull TextView licenseTypeTextView) {
    this.rootView = rootView;
    this.expiryContainer = expiryContainer;
    this.expiryLabelTextView = expiryLabelTextView;
    this.licenseAdditionalInfoTextView = licenseAdditionalInfoTextView;
    this.licenseDetailsContainer = licenseDetailsContainer;
    this.licenseExpiryTextView = licenseExpiryTextView;
    this.licensePacksContainer = licensePacksContainer;
    this.licensePaymentTypeTextView = licensePaymentTypeTextView;
    this.licenseQuantityTextView = licenseQuantityTextView;
    this.licenseSourceTextView = licenseSourceTextView;
    this.licenseTypeTextView = licenseTypeTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnnouncementOneLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is never left to the inflater; a true attachToParent adds the root through addView, so
   * the parent must be non-null in that case.
   */
  @NonNull
  public static LayoutAnnouncementOneLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_announcement_one_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs ten lookups against rootView in declaration order. A layout that lacks several of these
   * views reports only the first one in this order.
   */
  @NonNull
  public static LayoutAnnouncementOneLicenseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    // Each step sets id before searching, which is what lets the code after the block name the
    // view that failed.
    missingId: {
      id = R.id.expiryContainer;
      LinearLayout expiryContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiryContainer == null) {
        break missingId;
      }

      id = R.id.expiryLabelTextView;
      TextView expiryLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (expiryLabelTextView == null) {
        break missingId;
      }

      id = R.id.licenseAdditionalInfoTextView;
      TextView licenseAdditionalInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (licenseAdditionalInfoTextView == null) {
        break missingId;
      }

      id = R.id.licenseDetailsContainer;
      LinearLayout licenseDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (licenseDetailsContainer == null) {
        break missingId;
      }

      id = R.id.licenseExpiryTextView;
      TextView licenseExpiryTextView = ViewBindings.findChildViewById(rootView, id);
      if (licenseExpiryTextView == null) {
        break missingId;
      }

      id = R.id.licensePacksContainer;
      LinearLayout licensePacksContainer = ViewBindings.findChildViewById(rootView, id);
      if (licensePacksContainer == null) {
        break missingId;
      }

      id = R.id.licensePaymentTypeTextView;
      TextView licensePaymentTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (licensePaymentTypeTextView == null) {
        break missingId;
      }

      id = R.id.licenseQuantityTextView;
      TextView licenseQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (licenseQuantityTextView == null) {
        break missingId;
      }

      id = R.id.licenseSourceTextView;
      TextView licenseSourceTextView = ViewBindings.findChildViewById(rootView, id);
      if (licenseSourceTextView == null) {
        break missingId;
      }

      id = R.id.licenseTypeTextView;
      TextView licenseTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (licenseTypeTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root is cast to FrameLayout only at this
      // point, so a wrong root type fails here with ClassCastException rather than with the
      // missing-view message.
      return new LayoutAnnouncementOneLicenseBinding((FrameLayout) rootView, expiryContainer,
          expiryLabelTextView, licenseAdditionalInfoTextView, licenseDetailsContainer,
          licenseExpiryTextView, licensePacksContainer, licensePaymentTypeTextView,
          licenseQuantityTextView, licenseSourceTextView, licenseTypeTextView);
    }
    // Example: if expiryContainer, expiryLabelTextView and licenseAdditionalInfoTextView are found
    // but licenseDetailsContainer is not, id holds R.id.licenseDetailsContainer, and the message
    // is the fixed prefix followed by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
