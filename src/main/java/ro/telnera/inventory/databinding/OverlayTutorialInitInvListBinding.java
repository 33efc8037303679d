/*
 * Binds the views of the inventory-list tutorial overlay to typed fields. inflate builds the
 * overlay layout and passes its root to bind, which finds eight required children by id in a fixed
 * order. bind stops at the first absent child and throws with its resource name; otherwise it
 * builds the binding with all eight views and the root cast to RelativeLayout.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class OverlayTutorialInitInvListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton overlayTutorialOkBtn;

  @NonNull
  public final TextView overlayTutorialSkipTv;

  @NonNull
  public final TextView textView67;

  @NonNull
  public final RelativeLayout tutInitBottomView;

  @NonNull
  public final ImageView tutInitIv;

  @NonNull
  public final RelativeLayout tutInitRv232;

  /**
   * Typed as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View tutInitTopview;

  /**
   * Also typed as plain View despite the name, so any widget class declared in the layout under
   * this id satisfies the lookup.
   */
  @NonNull
  public final View tutInitTransparentIv;

  /**
   * Private; only bind constructs this, after every lookup has returned a non-null view.
   */
  private OverlayTutorialInitInvListBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton overlayTutorialOkBtn, @NonNull TextView overlayTutorialSkipTv,
      @NonNull TextView textView67, @NonNull RelativeLayout tutInitBottomView,
      @NonNull ImageView tutInitIv, @NonNull RelativeLayout tutInitRv232,
      @NonNull View tutInitTopview, @NonNull View tutInitTransparentIv) {
    this.rootView = rootView;
    this.overlayTutorialOkBtn = overlayTutorialOkBtn;
    this.overlayTutorialSkipTv = overlayTutorialSkipTv;
    this.textView67 = textView67;
    this.tutInitBottomView = tutInitBottomView;
    this.tutInitIv = tutInitIv;
    this.tutInitRv232 = tutInitRv232;
    this.tutInitTopview = tutInitTopview;
    this.tutInitTransparentIv = tutInitTransparentIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root narrowed to RelativeLayout, the class bind cast it to.
    return rootView;
  }

  @NonNull
  public static OverlayTutorialInitInvListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayTutorialInitInvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the overlay's own root, which is what bind needs;
    // a true flag here would return the parent and the lookups would run against it instead.
    View root = inflater.inflate(R.layout.overlay_tutorial_init_inv_list, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayTutorialInitInvListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block as soon as a required view is missing; id then names it.
    int id;
    missingId: {
      // Order matters only for reporting: if several ids are missing, the exception names the
      // earliest one in this sequence.
      id = R.id.overlay_tutorial_ok_btn;
      MaterialButton overlayTutorialOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (overlayTutorialOkBtn == null) {
        break missingId;
      }

      id = R.id.overlay_tutorial_skip_tv;
      TextView overlayTutorialSkipTv = ViewBindings.findChildViewById(rootView, id);
      if (overlayTutorialSkipTv == null) {
        break missingId;
      }

      id = R.id.textView67;
      TextView textView67 = ViewBindings.findChildViewById(rootView, id);
      if (textView67 == null) {
        break missingId;
      }

      id = R.id.tut_init_bottom_view;
      RelativeLayout tutInitBottomView = ViewBindings.findChildViewById(rootView, id);
      if (tutInitBottomView == null) {
        break missingId;
      }

      id = R.id.tut_init_iv;
      ImageView tutInitIv = ViewBindings.findChildViewById(rootView, id);
      if (tutInitIv == null) {
        break missingId;
      }

      id = R.id.tut_init_rv232;
      RelativeLayout tutInitRv232 = ViewBindings.findChildViewById(rootView, id);
      if (tutInitRv232 == null) {
        break missingId;
      }

      id = R.id.tut_init_topview;
      // The View-typed lookups at the end cannot fail on class, only on absence.
      View tutInitTopview = ViewBindings.findChildViewById(rootView, id);
      if (tutInitTopview == null) {
        break missingId;
      }

      id = R.id.tut_init_transparent_iv;
      View tutInitTransparentIv = ViewBindings.findChildViewById(rootView, id);
      if (tutInitTransparentIv == null) {
        break missingId;
      }

      // All eight lookups succeeded; the cast then requires the root to be a RelativeLayout or
      // subclass, otherwise a ClassCastException is thrown here instead of the missing-view
      // exception.
      return new OverlayTutorialInitInvListBinding((RelativeLayout) rootView, overlayTutorialOkBtn,
          overlayTutorialSkipTv, textView67, tutInitBottomView, tutInitIv, tutInitRv232,
          tutInitTopview, tutInitTransparentIv);
    }
    // id holds the id assigned just before the break, so the message names exactly the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
