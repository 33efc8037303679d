/*
 * Holds typed references to the views of the bs_sort layout: a close icon, a radio group,
 * ascending and descending radio buttons for each sort key, a spinner for the custom field and a
 * container for the variance options. Both inflate overloads end in bind. bind resolves every
 * required id in a fixed order and constructs the binding only when all are present; otherwise it
 * throws a NullPointerException naming the first absent id. All fields are final, so one instance
 * always refers to one view tree.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class BsSortBinding implements ViewBinding {
  /**
   * The same object passed to bind, narrowed to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RadioGroup dFiltersRg;

  @NonNull
  public final RadioButton dSortCustomfieldAsc;

  @NonNull
  public final RadioButton dSortCustomfieldDesc;

  @NonNull
  public final Spinner dSortCustomfieldSpn;

  @NonNull
  public final RadioButton dSortDefaultAsc;

  @NonNull
  public final RadioButton dSortDefaultDesc;

  @NonNull
  public final RadioButton dSortPrnameAsc;

  @NonNull
  public final RadioButton dSortPrnameDesc;

  @NonNull
  public final RadioButton dSortSkuAsc;

  @NonNull
  public final RadioButton dSortSkuDesc;

  @NonNull
  public final RadioButton dSortVarianceAsc;

  @NonNull
  public final RadioButton dSortVarianceDesc;

  @NonNull
  public final LinearLayout dSortVarianceLl;

  @NonNull
  public final TextView textView;

  /**
   * Argument order must line up with the call at the end of bind. With ten RadioButton parameters,
   * a swapped pair would compile and silently bind the wrong buttons.
   */
  private BsSortBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull RadioGroup dFiltersRg, @NonNull RadioButton dSortCustomfieldAsc,
      @NonNull RadioButton dSortCustomfieldDesc, @NonNull Spinner dSortCustomfieldSpn,
      @NonNull RadioButton dSortDefaultAsc, @NonNull RadioButton dSortDefaultDesc,
      @NonNull RadioButton dSortPrnameAsc, @NonNull RadioButton dSortPrnameDesc,
      @NonNull RadioButton dSortSkuAsc, @NonNull RadioButton dSortSkuDesc,
      @NonNull RadioButton dSortVarianceAsc, @NonNull RadioButton dSortVarianceDesc,
      @NonNull LinearLayout dSortVarianceLl, @NonNull TextView textView) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.dFiltersRg = dFiltersRg;
    this.dSortCustomfieldAsc = dSortCustomfieldAsc;
    this.dSortCustomfieldDesc = dSortCustomfieldDesc;
    this.dSortCustomfieldSpn = dSortCustomfieldSpn;
    this.dSortDefaultAsc = dSortDefaultAsc;
    this.dSortDefaultDesc = dSortDefaultDesc;
    this.dSortPrnameAsc = dSortPrnameAsc;
    this.dSortPrnameDesc = dSortPrnameDesc;
    this.dSortSkuAsc = dSortSkuAsc;
    this.dSortSkuDesc = dSortSkuDesc;
    this.dSortVarianceAsc = dSortVarianceAsc;
    this.dSortVarianceDesc = dSortVarianceDesc;
    this.dSortVarianceLl = dSortVarianceLl;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params are not generated from a container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout root rather than the parent.
    // Attaching is done by addView below, which throws NullPointerException if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.bs_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ViewGroup, because findChildViewById searches only its children; a plain
   * View fails at the first lookup and the message names closeIv. rootView must also be a
   * LinearLayout for the cast at the return.
   */
  @NonNull
  public static BsSortBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps to the lines after this block, with id holding the failed lookup. For
    // example, if d_sort_sku_desc is missing, the ten lookups before it succeed and the message
    // names d_sort_sku_desc.
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.d_filters_rg;
      RadioGroup dFiltersRg = ViewBindings.findChildViewById(rootView, id);
      if (dFiltersRg == null) {
        break missingId;
      }

      id = R.id.d_sort_customfield_asc;
      RadioButton dSortCustomfieldAsc = ViewBindings.findChildViewById(rootView, id);
      if (dSortCustomfieldAsc == null) {
        break missingId;
      }

      id = R.id.d_sort_customfield_desc;
      RadioButton dSortCustomfieldDesc = ViewBindings.findChildViewById(rootView, id);
      if (dSortCustomfieldDesc == null) {
        break missingId;
      }

      id = R.id.d_sort_customfield_spn;
      Spinner dSortCustomfieldSpn = ViewBindings.findChildViewById(rootView, id);
      if (dSortCustomfieldSpn == null) {
        break missingId;
      }

      id = R.id.d_sort_default_asc;
      RadioButton dSortDefaultAsc = ViewBindings.findChildViewById(rootView, id);
      if (dSortDefaultAsc == null) {
        break missingId;
      }

      id = R.id.d_sort_default_desc;
      RadioButton dSortDefaultDesc = ViewBindings.findChildViewById(rootView, id);
      if (dSortDefaultDesc == null) {
        break missingId;
      }

      id = R.id.d_sort_prname_asc;
      RadioButton dSortPrnameAsc = ViewBindings.findChildViewById(rootView, id);
      if (dSortPrnameAsc == null) {
        break missingId;
      }

      id = R.id.d_sort_prname_desc;
      RadioButton dSortPrnameDesc = ViewBindings.findChildViewById(rootView, id);
      if (dSortPrnameDesc == null) {
        break missingId;
      }

      id = R.id.d_sort_sku_asc;
      RadioButton dSortSkuAsc = ViewBindings.findChildViewById(rootView, id);
      if (dSortSkuAsc == null) {
        break missingId;
      }

      id = R.id.d_sort_sku_desc;
      RadioButton dSortSkuDesc = ViewBindings.findChildViewById(rootView, id);
      if (dSortSkuDesc == null) {
        break missingId;
      }

      id = R.id.d_sort_variance_asc;
      RadioButton dSortVarianceAsc = ViewBindings.findChildViewById(rootView, id);
      if (dSortVarianceAsc == null) {
        break missingId;
      }

      id = R.id.d_sort_variance_desc;
      RadioButton dSortVarianceDesc = ViewBindings.findChildViewById(rootView, id);
      if (dSortVarianceDesc == null) {
        break missingId;
      }

      id = R.id.d_sort_variance_ll;
      LinearLayout dSortVarianceLl = ViewBindings.findChildViewById(rootView, id);
      if (dSortVarianceLl == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only if all fifteen lookups succeeded; the LinearLayout cast is the last check.
      return new BsSortBinding((LinearLayout) rootView, closeIv, dFiltersRg, dSortCustomfieldAsc,
          dSortCustomfieldDesc, dSortCustomfieldSpn, dSortDefaultAsc, dSortDefaultDesc,
          dSortPrnameAsc, dSortPrnameDesc, dSortSkuAsc, dSortSkuDesc, dSortVarianceAsc,
          dSortVarianceDesc, dSortVarianceLl, textView);
    }
    // getResourceName converts the numeric id to its package:type/entry name for the message. It
    // throws Resources.NotFoundException for an id with no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
