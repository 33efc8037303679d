/*
 * Binds the layout_summary_exp_date layout, whose ConstraintLayout root holds a label TextView, a
 * HorizontalScrollView and a LinearLayout. Both inflate overloads produce the view tree and
 * delegate to bind, which resolves the three children by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. The root is exposed twice, through
 * getRoot and through lSummaryExpDateCl.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutSummaryExpDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to both, so this field needs no id lookup.
   */
  @NonNull
  public final ConstraintLayout lSummaryExpDateCl;

  @NonNull
  public final TextView labelByExpDateTv;

  @NonNull
  public final HorizontalScrollView tabDetailsStockByExpDateHsv;

  @NonNull
  public final LinearLayout tabDetailsStockByExpDateLl;

  /**
   * Private, so every instance comes from bind after all three lookups have returned non-null
   * views.
   */
  private LayoutSummaryExpDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout lSummaryExpDateCl, @NonNull TextView labelByExpDateTv,
      @NonNull HorizontalScrollView tabDetailsStockByExpDateHsv,
      @NonNull LinearLayout tabDetailsStockByExpDateLl) {
    this.rootView = rootView;
    this.lSummaryExpDateCl = lSummaryExpDateCl;
    this.labelByExpDateTv = labelByExpDateTv;
    this.tabDetailsStockByExpDateHsv = tabDetailsStockByExpDateHsv;
    this.tabDetailsStockByExpDateLl = tabDetailsStockByExpDateLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSummaryExpDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSummaryExpDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout parameters and never attaches; attaching
    // happens below, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_summary_exp_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSummaryExpDateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child exists.
      ConstraintLayout lSummaryExpDateCl = (ConstraintLayout) rootView;

      id = R.id.label_by_exp_date_tv;
      TextView labelByExpDateTv = ViewBindings.findChildViewById(rootView, id);
      if (labelByExpDateTv == null) {
        break missingId;
      }

      id = R.id.tab_details_stock_by_exp_date_hsv;
      HorizontalScrollView tabDetailsStockByExpDateHsv = ViewBindings.findChildViewById(rootView, id);
      if (tabDetailsStockByExpDateHsv == null) {
        break missingId;
      }

      id = R.id.tab_details_stock_by_exp_date_ll;
      LinearLayout tabDetailsStockByExpDateLl = ViewBindings.findChildViewById(rootView, id);
      if (tabDetailsStockByExpDateLl == null) {
        break missingId;
      }

      return new LayoutSummaryExpDateBinding((ConstraintLayout) rootView, lSummaryExpDateCl,
          labelByExpDateTv, tabDetailsStockByExpDateHsv, tabDetailsStockByExpDateLl);
    }
    // id holds whichever lookup returned null; for example, if the label is found but the scroll
    // view is not, it holds tab_details_stock_by_exp_date_hsv, and the third lookup is never
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
