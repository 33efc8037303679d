/*
 * Inflates or wraps the layout_onetransaction_ts layout and exposes its root ConstraintLayout and
 * ten child views, among them date, factor, operation, total and tags TextViews, as typed final
 * fields. Both inflate overloads finish in bind, the only constructor caller. bind looks the views
 * up in a fixed order and throws a NullPointerException with the first missing ID, so every field
 * of a returned instance is non-null. Nothing but these references is kept, and an instance stays
 * tied to the one view tree it was built from.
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

public final class LayoutOnetransactionTsBinding implements ViewBinding {
  /**
   * The root returned by getRoot, the same object passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView menuIv;

  @NonNull
  public final TextView oneTransactionDate;

  @NonNull
  public final TextView oneTransactionFactor;

  @NonNull
  public final TextView oneTransactionOperation;

  @NonNull
  public final TextView oneTransactionTags;

  @NonNull
  public final TextView oneTransactionTotal;

  @NonNull
  public final TextView onetransactionCustomfields;

  @NonNull
  public final LinearLayout onetransactionImagesLl;

  @NonNull
  public final TextView onetransactionProductName;

  private LayoutOnetransactionTsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView menuIv,
      @NonNull TextView oneTransactionDate, @NonNull TextView oneTransactionFactor,
      @NonNull TextView oneTransactionOperation, @NonNull TextView oneTransactionTags,
      @NonNull TextView oneTransactionTotal, @NonNull TextView onetransactionCustomfields,
      @NonNull LinearLayout onetransactionImagesLl,
      @NonNull TextView onetransactionProductName) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.menuIv = menuIv;
    this.oneTransactionDate = oneTransactionDate;
    this.oneTransactionFactor = oneTransactionFactor;
    this.oneTransactionOperation = oneTransactionOperation;
    this.oneTransactionTags = oneTransactionTags;
    this.oneTransactionTotal = oneTransactionTotal;
    this.onetransactionCustomfields = onetransactionCustomfields;
    this.onetransactionImagesLl = onetransactionImagesLl;
    this.onetransactionProductName = onetransactionProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnetransactionTsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnetransactionTsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's root instead of the
    // parent; parent, when present, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.layout_onetransaction_ts, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so a missing child throws after root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutOnetransactionTsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks on null, so the error path names the first absent view.
    // Example: if constraintLayout2, menuIv and oneTransaction_date exist but
    // oneTransaction_factor does not, id is R.id.oneTransaction_factor and the last six lookups
    // are skipped.
    missingId: {
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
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

      id = R.id.oneTransaction_factor;
      TextView oneTransactionFactor = ViewBindings.findChildViewById(rootView, id);
      if (oneTransactionFactor == null) {
        break missingId;
      }

      id = R.id.oneTransaction_operation;
      TextView oneTransactionOperation = ViewBindings.findChildViewById(rootView, id);
      if (oneTransactionOperation == null) {
        break missingId;
      }

      id = R.id.oneTransaction_tags;
      TextView oneTransactionTags = ViewBindings.findChildViewById(rootView, id);
      if (oneTransactionTags == null) {
        break missingId;
      }

      id = R.id.oneTransaction_total;
      TextView oneTransactionTotal = ViewBindings.findChildViewById(rootView, id);
      if (oneTransactionTotal == null) {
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

      id = R.id.onetransaction_product_name;
      TextView onetransactionProductName = ViewBindings.findChildViewById(rootView, id);
      if (onetransactionProductName == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new LayoutOnetransactionTsBinding((ConstraintLayout) rootView, constraintLayout2,
          menuIv, oneTransactionDate, oneTransactionFactor, oneTransactionOperation,
          oneTransactionTags, oneTransactionTotal, onetransactionCustomfields,
          onetransactionImagesLl, onetransactionProductName);
    }
    // getResourceName turns the ID into the name used in the layout, so the message points at the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
