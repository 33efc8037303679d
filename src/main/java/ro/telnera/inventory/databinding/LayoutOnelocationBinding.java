/*
 * Binds the layout_onelocation layout, rooted in a ConstraintLayout, to a VibrateImageView and
 * four text views. inflate builds the view tree from that layout and passes the root to bind,
 * which can also take a root inflated elsewhere. bind looks up the five children by id in the
 * order shown and returns a binding only when all are present, otherwise it throws a
 * NullPointerException naming the first absent id.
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

public final class LayoutOnelocationBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind requires it to be a ConstraintLayout or
   * the cast fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as VibrateImageView, so the view under this id must be one; another type fails the
   * assignment with ClassCastException.
   */
  @NonNull
  public final VibrateImageView menuIv;

  @NonNull
  public final TextView oneItemManager;

  @NonNull
  public final TextView oneitemExtra;

  @NonNull
  public final TextView oneitemObservations;

  @NonNull
  public final TextView oneitemTitle;

  private LayoutOnelocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull VibrateImageView menuIv, @NonNull TextView oneItemManager,
      @NonNull TextView oneitemExtra, @NonNull TextView oneitemObservations,
      @NonNull TextView oneitemTitle) {
    this.rootView = rootView;
    this.menuIv = menuIv;
    this.oneItemManager = oneItemManager;
    this.oneitemExtra = oneitemExtra;
    this.oneitemObservations = oneitemObservations;
    this.oneitemTitle = oneitemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnelocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnelocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new root instead of the parent; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_onelocation, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnelocationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups run in this order, so the first absent id here is the one reported.
      id = R.id.menuIv;
      VibrateImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.one_item_manager;
      TextView oneItemManager = ViewBindings.findChildViewById(rootView, id);
      if (oneItemManager == null) {
        break missingId;
      }

      id = R.id.oneitem_extra;
      TextView oneitemExtra = ViewBindings.findChildViewById(rootView, id);
      if (oneitemExtra == null) {
        break missingId;
      }

      id = R.id.oneitem_observations;
      TextView oneitemObservations = ViewBindings.findChildViewById(rootView, id);
      if (oneitemObservations == null) {
        break missingId;
      }

      id = R.id.oneitem_title;
      TextView oneitemTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneitemTitle == null) {
        break missingId;
      }

      // All five lookups succeeded, so every field of the new binding is non-null.
      return new LayoutOnelocationBinding((ConstraintLayout) rootView, menuIv, oneItemManager,
          oneitemExtra, oneitemObservations, oneitemTitle);
    }
    // id holds the value assigned just before the failed lookup; getResourceName turns it into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
