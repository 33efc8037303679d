/*
 * Binds the views of the layout_oneentry_sm layout to typed fields, so callers reach them without
 * repeated lookups. Either inflate overload inflates that layout and passes the root to bind. bind
 * finds nine required child views by ID and stops at the first one absent; otherwise it builds the
 * object through the private constructor. The result holds the ConstraintLayout root plus two
 * image views, six text views and one linear layout, each final and set once.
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

public final class LayoutOneentrySmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuIv;

  @NonNull
  public final TextView oneentryCustomfields;

  @NonNull
  public final TextView oneentryDate;

  @NonNull
  public final LinearLayout oneentryImagesLl;

  @NonNull
  public final TextView oneentryLocation;

  @NonNull
  public final TextView oneentryProductName;

  @NonNull
  public final TextView oneentryQuantity;

  @NonNull
  public final TextView oneentryTags;

  @NonNull
  public final ImageView oneentryTypeIv;

  /**
   * Only bind calls this, after checking every argument for null, which is what lets the public
   * fields carry NonNull.
   */
  private LayoutOneentrySmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView menuIv,
      @NonNull TextView oneentryCustomfields, @NonNull TextView oneentryDate,
      @NonNull LinearLayout oneentryImagesLl, @NonNull TextView oneentryLocation,
      @NonNull TextView oneentryProductName, @NonNull TextView oneentryQuantity,
      @NonNull TextView oneentryTags, @NonNull ImageView oneentryTypeIv) {
    this.rootView = rootView;
    this.menuIv = menuIv;
    this.oneentryCustomfields = oneentryCustomfields;
    this.oneentryDate = oneentryDate;
    this.oneentryImagesLl = oneentryImagesLl;
    this.oneentryLocation = oneentryLocation;
    this.oneentryProductName = oneentryProductName;
    this.oneentryQuantity = oneentryQuantity;
    this.oneentryTags = oneentryTags;
    this.oneentryTypeIv = oneentryTypeIv;
  }

  /**
   * Declares ConstraintLayout rather than View, so callers can use ConstraintLayout methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from one, and the caller must add getRoot() to a
   * view tree itself.
   */
  @NonNull
  public static LayoutOneentrySmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always runs with attachToRoot false, so the parent only shapes the root's layout
   * params; the root is added by hand afterwards, which means attachToParent true with a null
   * parent fails at parent.addView.
   */
  @NonNull
  public static LayoutOneentrySmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_oneentry_sm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is overwritten before each lookup, so after a break it holds the ID of the absent view;
   * when several are missing, only the first in this order is reported.
   */
  @NonNull
  public static LayoutOneentrySmBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.menuIv;
      ImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.oneentry_customfields;
      TextView oneentryCustomfields = ViewBindings.findChildViewById(rootView, id);
      if (oneentryCustomfields == null) {
        break missingId;
      }

      id = R.id.oneentry_date;
      TextView oneentryDate = ViewBindings.findChildViewById(rootView, id);
      if (oneentryDate == null) {
        break missingId;
      }

      id = R.id.oneentry_images_ll;
      LinearLayout oneentryImagesLl = ViewBindings.findChildViewById(rootView, id);
      if (oneentryImagesLl == null) {
        break missingId;
      }

      id = R.id.oneentry_location;
      TextView oneentryLocation = ViewBindings.findChildViewById(rootView, id);
      if (oneentryLocation == null) {
        break missingId;
      }

      id = R.id.oneentry_product_name;
      TextView oneentryProductName = ViewBindings.findChildViewById(rootView, id);
      if (oneentryProductName == null) {
        break missingId;
      }

      id = R.id.oneentry_quantity;
      TextView oneentryQuantity = ViewBindings.findChildViewById(rootView, id);
      if (oneentryQuantity == null) {
        break missingId;
      }

      id = R.id.oneentry_tags;
      TextView oneentryTags = ViewBindings.findChildViewById(rootView, id);
      if (oneentryTags == null) {
        break missingId;
      }

      id = R.id.oneentry_type_iv;
      ImageView oneentryTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (oneentryTypeIv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after all
      // nine lookups have passed.
      return new LayoutOneentrySmBinding((ConstraintLayout) rootView, menuIv, oneentryCustomfields,
          oneentryDate, oneentryImagesLl, oneentryLocation, oneentryProductName, oneentryQuantity,
          oneentryTags, oneentryTypeIv);
    }
    // Example: if menuIv is found but oneentry_customfields is not, id holds
    // R.id.oneentry_customfields and getResourceName gives its package:type/name form for the
    // message; the other seven views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
