/*
 * Gives typed access to the eleven child views of the layout_inventory_dashboard_cloud_auto_upload
 * layout under its CardView root: TextViews, Buttons, two LinearLayouts and a ProgressBar. inflate
 * builds the tree and sends its root to bind. bind resolves each child by id in a fixed order,
 * stops at the first one missing and throws an exception naming it. Otherwise it passes all of
 * them to the private constructor, so a returned binding has every field non-null. Only view
 * references are stored; no text, listeners or visibility are set here.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutInventoryDashboardCloudAutoUploadBinding implements ViewBinding {
  /**
   * The CardView passed to bind; getRoot returns it for adding to a container.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView accountValueTv;

  @NonNull
  public final TextView lastUploadValueTv;

  /**
   * mainLl and uploadingLl are both LinearLayouts; the binding assigns nothing between them, so
   * which is visible is left to callers.
   */
  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final TextView proRequiredTv;

  /**
   * Buttons are found with the same lookup as TextViews. A child with this id that is not a Button
   * throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final Button startStopBtn;

  @NonNull
  public final TextView statusValueTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Button uploadNowBtn;

  @NonNull
  public final LinearLayout uploadingLl;

  /**
   * The only ProgressBar field; its progress and visibility are never set by this binding.
   */
  @NonNull
  public final ProgressBar uploadingPb;

  @NonNull
  public final TextView uploadingTv;

  /**
   * Parameter order must match the call in bind. Several TextView parameters sit next to each
   * other, so swapping two in that call still compiles but binds the wrong views.
   */
  private LayoutInventoryDashboardCloudAutoUploadBinding(@NonNull CardView rootView,
      @NonNull TextView accountValueTv, @NonNull TextView lastUploadValueTv,
      @NonNull LinearLayout mainLl, @NonNull TextView proRequiredTv,
      @NonNull Button startStopBtn, @NonNull TextView statusValueTv, @NonNull TextView titleTv,
      @NonNull Button uploadNowBtn, @NonNull LinearLayout uploadingLl,
      @NonNull ProgressBar uploadingPb, @NonNull TextView uploadingTv) {
    this.rootView = rootView;
    this.accountValueTv = accountValueTv;
    this.lastUploadValueTv = lastUploadValueTv;
    this.mainLl = mainLl;
    this.proRequiredTv = proRequiredTv;
    this.startStopBtn = startStopBtn;
    this.statusValueTv = statusValueTv;
    this.titleTv = titleTv;
    this.uploadNowBtn = uploadNowBtn;
    this.uploadingLl = uploadingLl;
    this.uploadingPb = uploadingPb;
    this.uploadingTv = uploadingTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInventoryDashboardCloudAutoUploadBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInventoryDashboardCloudAutoUploadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the CardView rather than parent. A given parent
    // still provides layout params, and attachToParent true makes a non-null parent mandatory for
    // addView.
    View root = inflater.inflate(R.layout.layout_inventory_dashboard_cloud_auto_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInventoryDashboardCloudAutoUploadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical id order, from accountValueTv to uploadingTv. Each sets id
    // first, so a break leaves id at the first failure and later ids are never checked.
    missingId: {
      id = R.id.accountValueTv;
      TextView accountValueTv = ViewBindings.findChildViewById(rootView, id);
      if (accountValueTv == null) {
        break missingId;
      }

      id = R.id.lastUploadValueTv;
      TextView lastUploadValueTv = ViewBindings.findChildViewById(rootView, id);
      if (lastUploadValueTv == null) {
        break missingId;
      }

      id = R.id.mainLl;
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.proRequiredTv;
      TextView proRequiredTv = ViewBindings.findChildViewById(rootView, id);
      if (proRequiredTv == null) {
        break missingId;
      }

      id = R.id.startStopBtn;
      Button startStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (startStopBtn == null) {
        break missingId;
      }

      id = R.id.statusValueTv;
      TextView statusValueTv = ViewBindings.findChildViewById(rootView, id);
      if (statusValueTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.uploadNowBtn;
      Button uploadNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadNowBtn == null) {
        break missingId;
      }

      id = R.id.uploadingLl;
      LinearLayout uploadingLl = ViewBindings.findChildViewById(rootView, id);
      if (uploadingLl == null) {
        break missingId;
      }

      id = R.id.uploadingPb;
      ProgressBar uploadingPb = ViewBindings.findChildViewById(rootView, id);
      if (uploadingPb == null) {
        break missingId;
      }

      id = R.id.uploadingTv;
      TextView uploadingTv = ViewBindings.findChildViewById(rootView, id);
      if (uploadingTv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a CardView.
      return new LayoutInventoryDashboardCloudAutoUploadBinding((CardView) rootView, accountValueTv,
          lastUploadValueTv, mainLl, proRequiredTv, startStopBtn, statusValueTv, titleTv,
          uploadNowBtn, uploadingLl, uploadingPb, uploadingTv);
    }
    // Example: if both mainLl and uploadingPb are missing, the lookup stops at mainLl, the third
    // in order, so the message names id/mainLl and uploadingPb is not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
