/*
 * Binds a layout rooted at a ConstraintLayout with three required children: the TextViews
 * descriptionTv and timeAgoTv and the ImageView profileIv. inflate creates the view from its
 * layout resource and passes it to bind. bind looks the children up in the order description,
 * image, time and throws on the first one missing. Only when all three are present does it build
 * the binding, whose getRoot returns the same ConstraintLayout.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutDashboardOneLastTransactionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final ImageView profileIv;

  @NonNull
  public final TextView timeAgoTv;

  private LayoutDashboardOneLastTransactionBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView descriptionTv, @NonNull final ImageView profileIv,
      @NonNull final TextView timeAgoTv) {
    this.rootView = rootView;
    this.descriptionTv = descriptionTv;
    this.profileIv = profileIv;
    this.timeAgoTv = timeAgoTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardOneLastTransactionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardOneLastTransactionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params for that
    // parent. attachToParent true then relies on parent being non-null.
    View root = inflater.inflate(R.layout.layout_dashboard_one_last_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardOneLastTransactionBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.descriptionTv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.profileIv;
      ImageView profileIv = ViewBindings.findChildViewById(rootView, id);
      if (profileIv == null) {
        break missingId;
      }

      id = R.id.timeAgoTv;
      TextView timeAgoTv = ViewBindings.findChildViewById(rootView, id);
      if (timeAgoTv == null) {
        break missingId;
      }

      return new LayoutDashboardOneLastTransactionBinding((ConstraintLayout) rootView, descriptionTv,
          profileIv, timeAgoTv);
    }
    // If profileIv is missing, id is R.id.profileIv, timeAgoTv is never searched, and the message
    // ends in id/profileIv from getResourceName. An id unknown to the resources throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
