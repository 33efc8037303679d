/*
 * Inflates or wraps the layout_onetransaction_sm layout and exposes its root ConstraintLayout plus
 * ten child views as typed final fields, so callers reach them without their own findViewById
 * calls. Both inflate overloads end in bind, which is the only place an instance is built. bind
 * checks the views in a fixed order and throws a NullPointerException naming the first missing ID,
 * so a returned instance never holds a null view. The only state is these references, so one
 * instance belongs to exactly one inflated view tree.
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

public final class LayoutOnetransactionSmBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot; it is the same object given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView menuIv;

  @NonNull
  public final TextView oneTransactionDate;

  @NonNull
  public final TextView oneTransactionTags;

  @NonNull
  public final TextView onetransactionCustomfields;

  @NonNull
  public final LinearLayout onetransactionImagesLl;

  @NonNull
  public final TextView onetransactionLocation;

  @NonNull
  public final TextView onetransactionProductName;

  @NonNull
  public final TextView onetransactionQuantity;

  @NonNull
  public final ImageView onetransactionTypeIv;

  private LayoutOnetransactionSmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView menuIv,
      @NonNull TextView oneTransactionDate, @NonNull TextView oneTransactionTags,
      @NonNull TextView onetransactionCustomfields, @NonNull LinearLayout onetransactionImagesLl,
      @NonNull TextView onetransactionLocation, @NonNull TextView onetransactionProductName,
      @NonNull TextView onetransactionQuantity, @NonNull ImageView onetransactionTypeIv) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.menuIv = menuIv;
    this.oneTransactionDate = oneTransactionDate;
    this.oneTransactionTags = oneTransactionTags;
    this.onetransactionCustomfields = onetransactionCustomfields;
    this.onetransactionImagesLl = onetransactionImagesLl;
    this.onetransactionLocation = onetransactionLocation;
    this.onetransactionProductName = onetransactionProductName;
    this.onetransactionQuantity = onetransactionQuantity;
    this.onetransactionTypeIv = onetransactionTypeIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnetransactionSmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout root gets no LayoutParams from a container, so a caller that
    // adds it somewhere later supplies the layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnetransactionSmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout's own root and not the
    // parent; a given parent still shapes its LayoutParams.
    View root = inflater.inflate(R.layout.layout_onetransaction_sm, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnetransactionSmBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it holds the ID of the view that was
    // not found.
    int id;
    // A failed lookup breaks to the error path after this block, and reaching the return means all
    // ten views exist. Example: constraintLayout found but menuIv absent leaves id at R.id.menuIv,
    // and the other eight lookups never run.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.menuIv;
      ImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.oneTransaction_date;
      TextView oneTransactionDate = ViewBindings.findChildViewById(rootView, id);
      if (oneTransactionDate == null) {
        break missingId;
      }

      id = R.id.oneTransaction_tags;
      TextView oneTransactionTags = ViewBindings.findChildViewById(rootView, id);
      if (oneTransactionTags == null) {
        break missingId;
      }

      id = R.id.onetransaction_customfields;
      TextView onetransactionCustomfields = ViewBindings.findChildViewById(rootView, id);
      if (onetransactionCustomfields == null) {
        break missingId;
      }

      id = R.id.onetransaction_images_ll;
      LinearLayout onetransactionImagesLl = ViewBindings.findChildViewById(rootView, id);
      if (onetransactionImagesLl == null) {
        break missingId;
      }

      id = R.id.onetransaction_location;
      TextView onetransactionLocation = ViewBindings.findChildViewById(rootView, id);
      if (onetransactionLocation == null) {
        break missingId;
      }

      id = R.id.onetransaction_product_name;
      TextView onetransactionProductName = ViewBindings.findChildViewById(rootView, id);
      if (onetransactionProductName == null) {
        break missingId;
      }

      id = R.id.onetransaction_quantity;
      TextView onetransactionQuantity = ViewBindings.findChildViewById(rootView, id);
      if (onetransactionQuantity == null) {
        break missingId;
      }

      id = R.id.onetransaction_type_iv;
      ImageView onetransactionTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (onetransactionTypeIv == null) {
        break missingId;
      }

      // A layout whose root is not a ConstraintLayout fails here with ClassCastException, even
      // when every child exists.
      return new LayoutOnetransactionSmBinding((ConstraintLayout) rootView, constraintLayout,
          menuIv, oneTransactionDate, oneTransactionTags, onetransactionCustomfields,
          onetransactionImagesLl, onetransactionLocation, onetransactionProductName,
          onetransactionQuantity, onetransactionTypeIv);
    }
    // Converts the numeric ID into its resource name, so the message names the view as written in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
