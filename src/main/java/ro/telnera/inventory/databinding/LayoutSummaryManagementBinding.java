/*
 * Binds the layout_summary_management layout, a LinearLayout root with twelve named descendants:
 * mostly TextViews, plus one RelativeLayout, one HorizontalScrollView and one LinearLayout. The
 * inflate overloads create the view tree, optionally attach it and pass it to bind. bind looks
 * each descendant up by id in the same order as the fields, stops at the first one missing and
 * throws a NullPointerException carrying that resource name. Only when all twelve are found does
 * it cast the root and call the private constructor, so a holder never exists with a null field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutSummaryManagementBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the LinearLayout type rather than
   * a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is final and set once by the constructor; callers read the fields
   * directly, with no getters.
   */
  @NonNull
  public final TextView labelByLocationTv;

  @NonNull
  public final TextView summaryBatchingVal;

  @NonNull
  public final TextView summaryBatchingVariationVal;

  @NonNull
  public final TextView summaryCalculatedVal;

  @NonNull
  public final TextView summaryMu1Val;

  @NonNull
  public final TextView summaryVariationLabelTv;

  /**
   * Typed as a RelativeLayout, so the matching element in the layout must be one; a different view
   * type makes the generic lookup in bind throw ClassCastException at the assignment.
   */
  @NonNull
  public final RelativeLayout summaryVariationLayout;

  @NonNull
  public final TextView summaryVariationTv;

  @NonNull
  public final HorizontalScrollView tabDetailsStockByLocationHsv;

  @NonNull
  public final LinearLayout tabDetailsStockByLocationLl;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView8;

  /**
   * Takes the root first and then the children in the same order bind resolves them; adding a view
   * means changing the field list, this signature and the call in bind together.
   */
  private LayoutSummaryManagementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelByLocationTv, @NonNull TextView summaryBatchingVal,
      @NonNull TextView summaryBatchingVariationVal, @NonNull TextView summaryCalculatedVal,
      @NonNull TextView summaryMu1Val, @NonNull TextView summaryVariationLabelTv,
      @NonNull RelativeLayout summaryVariationLayout, @NonNull TextView summaryVariationTv,
      @NonNull HorizontalScrollView tabDetailsStockByLocationHsv,
      @NonNull LinearLayout tabDetailsStockByLocationLl, @NonNull TextView textView5,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.labelByLocationTv = labelByLocationTv;
    this.summaryBatchingVal = summaryBatchingVal;
    this.summaryBatchingVariationVal = summaryBatchingVariationVal;
    this.summaryCalculatedVal = summaryCalculatedVal;
    this.summaryMu1Val = summaryMu1Val;
    this.summaryVariationLabelTv = summaryVariationLabelTv;
    this.summaryVariationLayout = summaryVariationLayout;
    this.summaryVariationTv = summaryVariationTv;
    this.tabDetailsStockByLocationHsv = tabDetailsStockByLocationHsv;
    this.tabDetailsStockByLocationLl = tabDetailsStockByLocationLl;
    this.textView5 = textView5;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSummaryManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSummaryManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attachToParent is applied by addView below,
    // so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_summary_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSummaryManagementBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each step overwrites id before its lookup, so after a break id identifies exactly the view
    // that failed; when several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.label_by_location_tv;
      TextView labelByLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (labelByLocationTv == null) {
        break missingId;
      }

      id = R.id.summary_batching_val;
      TextView summaryBatchingVal = ViewBindings.findChildViewById(rootView, id);
      if (summaryBatchingVal == null) {
        break missingId;
      }

      id = R.id.summary_batching_variation_val;
      TextView summaryBatchingVariationVal = ViewBindings.findChildViewById(rootView, id);
      if (summaryBatchingVariationVal == null) {
        break missingId;
      }

      id = R.id.summary_calculated_val;
      TextView summaryCalculatedVal = ViewBindings.findChildViewById(rootView, id);
      if (summaryCalculatedVal == null) {
        break missingId;
      }

      id = R.id.summary_mu1_val;
      TextView summaryMu1Val = ViewBindings.findChildViewById(rootView, id);
      if (summaryMu1Val == null) {
        break missingId;
      }

      id = R.id.summary_variation_label_tv;
      TextView summaryVariationLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (summaryVariationLabelTv == null) {
        break missingId;
      }

      id = R.id.summary_variation_layout;
      RelativeLayout summaryVariationLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryVariationLayout == null) {
        break missingId;
      }

      id = R.id.summary_variation_tv;
      TextView summaryVariationTv = ViewBindings.findChildViewById(rootView, id);
      if (summaryVariationTv == null) {
        break missingId;
      }

      id = R.id.tab_details_stock_by_location_hsv;
      HorizontalScrollView tabDetailsStockByLocationHsv = ViewBindings.findChildViewById(rootView, id);
      if (tabDetailsStockByLocationHsv == null) {
        break missingId;
      }

      id = R.id.tab_details_stock_by_location_ll;
      LinearLayout tabDetailsStockByLocationLl = ViewBindings.findChildViewById(rootView, id);
      if (tabDetailsStockByLocationLl == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups succeed, so a root that is not a
      // LinearLayout but also lacks a child reports the missing id rather than a
      // ClassCastException.
      return new LayoutSummaryManagementBinding((LinearLayout) rootView, labelByLocationTv,
          summaryBatchingVal, summaryBatchingVariationVal, summaryCalculatedVal, summaryMu1Val,
          summaryVariationLabelTv, summaryVariationLayout, summaryVariationTv,
          tabDetailsStockByLocationHsv, tabDetailsStockByLocationLl, textView5, textView8);
    }
    // For example, if only textView8 is absent, eleven lookups pass, id holds R.id.textView8, and
    // the message ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
