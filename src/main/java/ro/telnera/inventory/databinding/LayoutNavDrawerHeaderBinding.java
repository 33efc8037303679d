/*
 * Binds the nav drawer header layout, whose root is a ConstraintLayout, to an object that holds
 * its three required TextViews and one ImageView. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each child by id in a fixed order and constructs the
 * instance only when all four are found. A missing view ends binding with NullPointerException
 * naming its id, so no instance carries a null field.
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

public final class LayoutNavDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView navDrawerSigninSecondSubtitleTv;

  @NonNull
  public final TextView navDrawerSigninSubtitleTv;

  @NonNull
  public final ImageView navDrawerTitleIv;

  @NonNull
  public final TextView navDrawerTitleTv;

  private LayoutNavDrawerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView navDrawerSigninSecondSubtitleTv,
      @NonNull TextView navDrawerSigninSubtitleTv, @NonNull ImageView navDrawerTitleIv,
      @NonNull TextView navDrawerTitleTv) {
    this.rootView = rootView;
    this.navDrawerSigninSecondSubtitleTv = navDrawerSigninSecondSubtitleTv;
    this.navDrawerSigninSubtitleTv = navDrawerSigninSubtitleTv;
    this.navDrawerTitleIv = navDrawerTitleIv;
    this.navDrawerTitleTv = navDrawerTitleTv;
  }

  /**
   * Narrows the return type to ConstraintLayout, so callers can use the header root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller is responsible for placing getRoot in
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here. Attachment happens below, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_nav_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavDrawerHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so the block exits with the id of the first null
    // result. If both subtitle views are missing, the second-subtitle id is reported, because it
    // is checked first.
    missingId: {
      id = R.id.nav_drawer_signin_second_subtitle_tv;
      TextView navDrawerSigninSecondSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerSigninSecondSubtitleTv == null) {
        break missingId;
      }

      id = R.id.nav_drawer_signin_subtitle_tv;
      TextView navDrawerSigninSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerSigninSubtitleTv == null) {
        break missingId;
      }

      id = R.id.nav_drawer_title_iv;
      // The found view is used as an ImageView. A view with this id but another type would fail
      // the assignment with ClassCastException, not the missing-view error.
      ImageView navDrawerTitleIv = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerTitleIv == null) {
        break missingId;
      }

      id = R.id.nav_drawer_title_tv;
      TextView navDrawerTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (navDrawerTitleTv == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires that the layout's root is
      // a ConstraintLayout.
      return new LayoutNavDrawerHeaderBinding((ConstraintLayout) rootView,
          navDrawerSigninSecondSubtitleTv, navDrawerSigninSubtitleTv, navDrawerTitleIv,
          navDrawerTitleTv);
    }
    // Converts the recorded id into a readable package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
