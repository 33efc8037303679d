/*
 * Binds the views of the layout_oneentry_ts layout to typed fields for one entry row. Either
 * inflate overload inflates that layout and passes the root to bind. bind finds nine required
 * child views by ID, failing on the first one absent, and otherwise calls the private constructor.
 * The result holds the ConstraintLayout root plus one image view, seven text views and one linear
 * layout, all final and fixed to the views they were built from.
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

public final class LayoutOneentryTsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuIv;

  @NonNull
  public final TextView oneentryCustomfields;

  @NonNull
  public final TextView oneentryDate;

  @NonNull
  public final TextView oneentryFactor;

  @NonNull
  public final LinearLayout oneentryImagesLl;

  @NonNull
  public final TextView oneentryOperation;

  @NonNull
  public final TextView oneentryProductName;

  @NonNull
  public final TextView oneentryTags;

  @NonNull
  public final TextView oneentryTotal;

  /**
   * Reached only from bind, once every view has been found, so none of the public fields is ever
   * null.
   */
  private LayoutOneentryTsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView menuIv,
      @NonNull TextView oneentryCustomfields, @NonNull TextView oneentryDate,
      @NonNull TextView oneentryFactor, @NonNull LinearLayout oneentryImagesLl,
      @NonNull TextView oneentryOperation, @NonNull TextView oneentryProductName,
      @NonNull TextView oneentryTags, @NonNull TextView oneentryTotal) {
    this.rootView = rootView;
    this.menuIv = menuIv;
    this.oneentryCustomfields = oneentryCustomfields;
    this.oneentryDate = oneentryDate;
    this.oneentryFactor = oneentryFactor;
    this.oneentryImagesLl = oneentryImagesLl;
    this.oneentryOperation = oneentryOperation;
    this.oneentryProductName = oneentryProductName;
    this.oneentryTags = oneentryTags;
    this.oneentryTotal = oneentryTotal;
  }

  /**
   * The narrower ConstraintLayout return type spares callers a cast when they use the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is left detached and without parent-derived layout
   * params.
   */
  @NonNull
  public static LayoutOneentryTsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is never attached during inflation; it is added with addView afterwards only when
   * attachToParent is true. Such a call needs a non-null parent, and otherwise fails at
   * parent.addView.
   */
  @NonNull
  public static LayoutOneentryTsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_oneentry_ts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order, from menuIv through oneentry_total; that order decides which
   * ID is named when more than one view is absent.
   */
  @NonNull
  public static LayoutOneentryTsBinding bind(@NonNull View rootView) {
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

      id = R.id.oneentry_factor;
      TextView oneentryFactor = ViewBindings.findChildViewById(rootView, id);
      if (oneentryFactor == null) {
        break missingId;
      }

      id = R.id.oneentry_images_ll;
      LinearLayout oneentryImagesLl = ViewBindings.findChildViewById(rootView, id);
      if (oneentryImagesLl == null) {
        break missingId;
      }

      id = R.id.oneentry_operation;
      TextView oneentryOperation = ViewBindings.findChildViewById(rootView, id);
      if (oneentryOperation == null) {
        break missingId;
      }

      id = R.id.oneentry_product_name;
      TextView oneentryProductName = ViewBindings.findChildViewById(rootView, id);
      if (oneentryProductName == null) {
        break missingId;
      }

      id = R.id.oneentry_tags;
      TextView oneentryTags = ViewBindings.findChildViewById(rootView, id);
      if (oneentryTags == null) {
        break missingId;
      }

      id = R.id.oneentry_total;
      TextView oneentryTotal = ViewBindings.findChildViewById(rootView, id);
      if (oneentryTotal == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root has another type.
      return new LayoutOneentryTsBinding((ConstraintLayout) rootView, menuIv, oneentryCustomfields,
          oneentryDate, oneentryFactor, oneentryImagesLl, oneentryOperation, oneentryProductName,
          oneentryTags, oneentryTotal);
    }
    // Example: with menuIv, customfields and date present but oneentry_factor absent, id is
    // R.id.oneentry_factor when the loop breaks, so the exception names that resource and the last
    // five lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
