/*
 * Gives typed access to the shared-inventory offline banner: a FrameLayout root holding a
 * LinearLayout, two label texts, a body text and a menu button. Callers inflate or bind once and
 * then read the five public fields. bind checks every child before the private constructor runs,
 * so no field of a returned object is null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class ItemSharedInventoryOfflineBannerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, with the FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child found by its own id, separate from the FrameLayout rootView, so changing one does not
   * change the other.
   */
  @NonNull
  public final LinearLayout offlineBannerRoot;

  @NonNull
  public final TextView offlineBodyTv;

  @NonNull
  public final ImageButton offlineMenuIv;

  @NonNull
  public final TextView offlinePendingLabelTv;

  @NonNull
  public final TextView offlineStateLabelTv;

  private ItemSharedInventoryOfflineBannerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout offlineBannerRoot, @NonNull TextView offlineBodyTv,
      @NonNull ImageButton offlineMenuIv, @NonNull TextView offlinePendingLabelTv,
      @NonNull TextView offlineStateLabelTv) {
    this.rootView = rootView;
    this.offlineBannerRoot = offlineBannerRoot;
    this.offlineBodyTv = offlineBodyTv;
    this.offlineMenuIv = offlineMenuIv;
    this.offlinePendingLabelTv = offlinePendingLabelTv;
    this.offlineStateLabelTv = offlineStateLabelTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharedInventoryOfflineBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attach false and uses the parent only for layout params. When
   * attachToParent is true, the root is appended as the parent's last child, which needs a
   * non-null parent.
   */
  @NonNull
  public static ItemSharedInventoryOfflineBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shared_inventory_offline_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the five children in declaration order. The first null result leaves the block and is
   * reported by resource name through a NullPointerException.
   */
  @NonNull
  public static ItemSharedInventoryOfflineBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    missingId: {
      id = R.id.offlineBannerRoot;
      LinearLayout offlineBannerRoot = ViewBindings.findChildViewById(rootView, id);
      if (offlineBannerRoot == null) {
        break missingId;
      }

      id = R.id.offlineBodyTv;
      TextView offlineBodyTv = ViewBindings.findChildViewById(rootView, id);
      if (offlineBodyTv == null) {
        break missingId;
      }

      id = R.id.offlineMenuIv;
      ImageButton offlineMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (offlineMenuIv == null) {
        break missingId;
      }

      id = R.id.offlinePendingLabelTv;
      TextView offlinePendingLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (offlinePendingLabelTv == null) {
        break missingId;
      }

      id = R.id.offlineStateLabelTv;
      TextView offlineStateLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (offlineStateLabelTv == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if bind is given a root of another type.
      return new ItemSharedInventoryOfflineBannerBinding((FrameLayout) rootView, offlineBannerRoot,
          offlineBodyTv, offlineMenuIv, offlinePendingLabelTv, offlineStateLabelTv);
    }
    // For example, with offlineBannerRoot, the body text and the menu present but
    // offlinePendingLabelTv absent, offlineStateLabelTv is never searched and the message names
    // offlinePendingLabelTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
