/*
 * Binds the views of the take-stock summary layout to typed fields, so callers reach each widget
 * without looking it up themselves. Either inflate overload builds the layout's view tree and
 * passes its root to bind. bind looks up thirteen required children by id in a fixed order, and if
 * any is absent it stops and throws an exception naming that id's resource. The resulting object
 * holds only view references and does no work of its own after construction.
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

public final class LayoutSummaryTakestockBinding implements ViewBinding {
  /**
   * Root handed to bind; bind casts it to RelativeLayout, so binding a tree whose root is another
   * view class fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView summaryBatchingVal;

  @NonNull
  public final TextView summaryBatchingVariationVal;

  @NonNull
  public final TextView summaryBookvalueVal;

  @NonNull
  public final TextView summaryCalculatedVal;

  @NonNull
  public final TextView summaryMu1Val;

  @NonNull
  public final TextView summaryPercentageVal;

  @NonNull
  public final TextView summaryVariationLabelTv;

  /**
   * Unlike its neighbours this field is a RelativeLayout container, not a TextView, so text can
   * only be set on the views inside it.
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
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null before calling this.
   */
  private LayoutSummaryTakestockBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView summaryBatchingVal, @NonNull TextView summaryBatchingVariationVal,
      @NonNull TextView summaryBookvalueVal, @NonNull TextView summaryCalculatedVal,
      @NonNull TextView summaryMu1Val, @NonNull TextView summaryPercentageVal,
      @NonNull TextView summaryVariationLabelTv, @NonNull RelativeLayout summaryVariationLayout,
      @NonNull TextView summaryVariationTv,
      @NonNull HorizontalScrollView tabDetailsStockByLocationHsv,
      @NonNull LinearLayout tabDetailsStockByLocationLl, @NonNull TextView textView5,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.summaryBatchingVal = summaryBatchingVal;
    this.summaryBatchingVariationVal = summaryBatchingVariationVal;
    this.summaryBookvalueVal = summaryBookvalueVal;
    this.summaryCalculatedVal = summaryCalculatedVal;
    this.summaryMu1Val = summaryMu1Val;
    this.summaryPercentageVal = summaryPercentageVal;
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
  public RelativeLayout getRoot() {
    // Returns the field bind stored, narrowed to RelativeLayout, so callers can use
    // layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static LayoutSummaryTakestockBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: nothing is attached, and with no container the
    // inflater has none to build the XML root's layout parameters for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSummaryTakestockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the new layout root rather than the parent; parent only
    // supplies layout parameters here. Attaching is done separately below so that bind always
    // receives the layout root and not the container.
    View root = inflater.inflate(R.layout.layout_summary_takestock, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSummaryTakestockBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block as soon as a required view is missing; id then names it.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the exception names the
      // first in sequence; for example, if both summary_mu1_val and textView8 are missing, the
      // message names summary_mu1_val.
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

      id = R.id.summary_bookvalue_val;
      TextView summaryBookvalueVal = ViewBindings.findChildViewById(rootView, id);
      if (summaryBookvalueVal == null) {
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

      id = R.id.summary_percentage_val;
      TextView summaryPercentageVal = ViewBindings.findChildViewById(rootView, id);
      if (summaryPercentageVal == null) {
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
      // A lookup typed as HorizontalScrollView receives whatever view carries this id, so the
      // layout must declare that class or a subclass for the assignment to hold.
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

      // Reached only when all thirteen lookups succeeded; the cast additionally requires the root
      // itself to be a RelativeLayout.
      return new LayoutSummaryTakestockBinding((RelativeLayout) rootView, summaryBatchingVal,
          summaryBatchingVariationVal, summaryBookvalueVal, summaryCalculatedVal, summaryMu1Val,
          summaryPercentageVal, summaryVariationLabelTv, summaryVariationLayout, summaryVariationTv,
          tabDetailsStockByLocationHsv, tabDetailsStockByLocationLl, textView5, textView8);
    }
    // id still holds the value assigned just before the break, i.e. the missing view's id;
    // getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
