/*
 * Wraps the layout_onetutorial_slide layout in typed final references to its ConstraintLayout
 * root, a description container, two description text views, a main image and a title. inflate
 * builds the tree and hands it to bind. bind searches for five children by ID, reuses the root as
 * mainCl, and throws naming the first missing ID, so every field of a built binding is non-null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutOnetutorialSlideBinding implements ViewBinding {
  /**
   * The same object as mainCl, because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionCenteredTv;

  /**
   * Found by its own ID, separately from descriptionTv and descriptionCenteredTv. bind does not
   * check whether those text views sit inside it.
   */
  @NonNull
  public final LinearLayout descriptionLl;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final ConstraintLayout mainCl;

  @NonNull
  public final ImageView mainIv;

  @NonNull
  public final TextView titleTv;

  private LayoutOnetutorialSlideBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionCenteredTv, @NonNull LinearLayout descriptionLl,
      @NonNull TextView descriptionTv, @NonNull ConstraintLayout mainCl, @NonNull ImageView mainIv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.descriptionCenteredTv = descriptionCenteredTv;
    this.descriptionLl = descriptionLl;
    this.descriptionTv = descriptionTv;
    this.mainCl = mainCl;
    this.mainIv = mainIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnetutorialSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnetutorialSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the slide's own root is returned for bind. Attaching by hand
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_onetutorial_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnetutorialSlideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, with descriptionTv absent, descriptionCenteredTv
    // and descriptionLl are found, the break leaves id at R.id.descriptionTv, and mainIv and
    // titleTv are never searched.
    missingId: {
      id = R.id.descriptionCenteredTv;
      TextView descriptionCenteredTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionCenteredTv == null) {
        break missingId;
      }

      id = R.id.descriptionLl;
      LinearLayout descriptionLl = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLl == null) {
        break missingId;
      }

      id = R.id.descriptionTv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      // mainCl is the root itself, so it is cast, since the child lookup never matches the root. A
      // root of another type throws ClassCastException.
      ConstraintLayout mainCl = (ConstraintLayout) rootView;

      id = R.id.mainIv;
      ImageView mainIv = ViewBindings.findChildViewById(rootView, id);
      if (mainIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new LayoutOnetutorialSlideBinding((ConstraintLayout) rootView, descriptionCenteredTv,
          descriptionLl, descriptionTv, mainCl, mainIv, titleTv);
    }
    // Resolves the ID that failed to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
