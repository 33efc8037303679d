/*
 * Gives typed access to the dialog_shared_inventory_offline_details layout: a title, a close
 * button, and two label and value text pairs. inflate builds the view tree and then hands it to
 * bind. bind checks that all six children exist before it creates the binding, so a half-built
 * instance never escapes. The LinearLayout root is kept privately and exposed through getRoot for
 * use as the dialog's content.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class DialogSharedInventoryOfflineDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionsSyncLabelTv;

  @NonNull
  public final TextView actionsSyncValueTv;

  @NonNull
  public final ImageButton closeIv;

  @NonNull
  public final TextView fullSyncLabelTv;

  @NonNull
  public final TextView fullSyncValueTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Only bind calls this, after every field value has been found.
   */
  private DialogSharedInventoryOfflineDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionsSyncLabelTv, @NonNull TextView actionsSyncValueTv,
      @NonNull ImageButton closeIv, @NonNull TextView fullSyncLabelTv,
      @NonNull TextView fullSyncValueTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.actionsSyncLabelTv = actionsSyncLabelTv;
    this.actionsSyncValueTv = actionsSyncValueTv;
    this.closeIv = closeIv;
    this.fullSyncLabelTv = fullSyncLabelTv;
    this.fullSyncValueTv = fullSyncValueTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSharedInventoryOfflineDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, leaving the caller to attach getRoot wherever it
    // is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSharedInventoryOfflineDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred at the inflater, so the result is the layout root itself. If
    // attaching were done here, the returned view would be the parent.
    View root = inflater.inflate(R.layout.dialog_shared_inventory_offline_details, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here, so that combination needs a real
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSharedInventoryOfflineDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.actionsSyncLabelTv;
      // Each lookup sets id first, so that when the break fires, id names exactly the view that
      // was missing.
      TextView actionsSyncLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (actionsSyncLabelTv == null) {
        break missingId;
      }

      id = R.id.actionsSyncValueTv;
      TextView actionsSyncValueTv = ViewBindings.findChildViewById(rootView, id);
      if (actionsSyncValueTv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageButton closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.fullSyncLabelTv;
      TextView fullSyncLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (fullSyncLabelTv == null) {
        break missingId;
      }

      id = R.id.fullSyncValueTv;
      TextView fullSyncValueTv = ViewBindings.findChildViewById(rootView, id);
      if (fullSyncValueTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast needs the bound tree's outer view to be a LinearLayout. Any other root type
      // throws ClassCastException, even when all six children were found.
      return new DialogSharedInventoryOfflineDetailsBinding((LinearLayout) rootView,
          actionsSyncLabelTv, actionsSyncValueTv, closeIv, fullSyncLabelTv, fullSyncValueTv,
          titleTv);
    }
    // Turns the numeric id into its resource name, for example one ending in id/closeIv, so the
    // exception identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
