/*
 * Binds the trial announcement layout, a ConstraintLayout with a purchase text and a trial info
 * text. The inflate overloads go through bind, which requires both children before it constructs
 * anything, so both fields are non-null on any returned instance.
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

public final class LayoutAnnouncementTrialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView purchaseTextView;

  @NonNull
  public final TextView trialInfoTextView;

  /**
   * Private, so instances come only from bind, after both views are found.
   */
  private LayoutAnnouncementTrialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView purchaseTextView, @NonNull TextView trialInfoTextView) {
    this.rootView = rootView;
    this.purchaseTextView = purchaseTextView;
    this.trialInfoTextView = trialInfoTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnnouncementTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is never left to the inflater; a true attachToParent adds the root through addView, so
   * the parent must not be null in that case.
   */
  @NonNull
  public static LayoutAnnouncementTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_announcement_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If purchaseTextView is missing, the search stops at once, trialInfoTextView is never looked
   * up, and the error names purchaseTextView.
   */
  @NonNull
  public static LayoutAnnouncementTrialBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.purchaseTextView;
      TextView purchaseTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTextView == null) {
        break missingId;
      }

      id = R.id.trialInfoTextView;
      TextView trialInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (trialInfoTextView == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for a root of any other type.
      return new LayoutAnnouncementTrialBinding((ConstraintLayout) rootView, purchaseTextView,
          trialInfoTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
