/*
 * Wraps the dashboard general-stats card layout, whose root is a CardView, in an object that holds
 * typed references to its ten required child views, so callers skip repeated lookups. Both inflate
 * overloads inflate the layout resource and pass the root to bind. bind looks up each child by id
 * in a fixed order and builds the instance through the private constructor only after every lookup
 * succeeds. If any view is missing, bind throws instead of returning a partly filled binding, so
 * each public field of an existing instance is non-null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutInventoryDashboardGeneralStatsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts whatever view it receives to
   * CardView, so a layout with another root type fails with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ProgressBar countedProgressPb;

  @NonNull
  public final TextView countedProgressTv;

  @NonNull
  public final TextView lastTransactionsLabelTv;

  @NonNull
  public final LinearLayout lastTransactionsLl;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final ProgressBar mainPb;

  @NonNull
  public final TextView seeAllTv;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView textView54;

  @NonNull
  public final TextView textView56;

  private LayoutInventoryDashboardGeneralStatsBinding(@NonNull CardView rootView,
      @NonNull ProgressBar countedProgressPb, @NonNull TextView countedProgressTv,
      @NonNull TextView lastTransactionsLabelTv, @NonNull LinearLayout lastTransactionsLl,
      @NonNull LinearLayout mainLl, @NonNull ProgressBar mainPb, @NonNull TextView seeAllTv,
      @NonNull TextView textView52, @NonNull TextView textView54, @NonNull TextView textView56) {
    this.rootView = rootView;
    this.countedProgressPb = countedProgressPb;
    this.countedProgressTv = countedProgressTv;
    this.lastTransactionsLabelTv = lastTransactionsLabelTv;
    this.lastTransactionsLl = lastTransactionsLl;
    this.mainLl = mainLl;
    this.mainPb = mainPb;
    this.seeAllTv = seeAllTv;
    this.textView52 = textView52;
    this.textView54 = textView54;
    this.textView56 = textView56;
  }

  /**
   * Narrows the ViewBinding return type to CardView, so callers get the card itself without a
   * cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInventoryDashboardGeneralStatsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container and the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInventoryDashboardGeneralStatsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // root that suit the parent's type, without attaching it. Attaching is done separately below,
    // so one path serves both cases.
    View root = inflater.inflate(R.layout.layout_inventory_dashboard_general_stats, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInventoryDashboardGeneralStatsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in id, so when a lookup returns null and the block is left,
    // id still names that view. Views are checked in this order, so if both mainPb and textView56
    // are absent, the error names mainPb.
    missingId: {
      id = R.id.countedProgressPb;
      ProgressBar countedProgressPb = ViewBindings.findChildViewById(rootView, id);
      if (countedProgressPb == null) {
        break missingId;
      }

      id = R.id.countedProgressTv;
      TextView countedProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (countedProgressTv == null) {
        break missingId;
      }

      id = R.id.lastTransactionsLabelTv;
      TextView lastTransactionsLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (lastTransactionsLabelTv == null) {
        break missingId;
      }

      id = R.id.lastTransactionsLl;
      LinearLayout lastTransactionsLl = ViewBindings.findChildViewById(rootView, id);
      if (lastTransactionsLl == null) {
        break missingId;
      }

      id = R.id.mainLl;
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.mainPb;
      ProgressBar mainPb = ViewBindings.findChildViewById(rootView, id);
      if (mainPb == null) {
        break missingId;
      }

      id = R.id.seeAllTv;
      TextView seeAllTv = ViewBindings.findChildViewById(rootView, id);
      if (seeAllTv == null) {
        break missingId;
      }

      id = R.id.textView52;
      TextView textView52 = ViewBindings.findChildViewById(rootView, id);
      if (textView52 == null) {
        break missingId;
      }

      id = R.id.textView54;
      TextView textView54 = ViewBindings.findChildViewById(rootView, id);
      if (textView54 == null) {
        break missingId;
      }

      id = R.id.textView56;
      TextView textView56 = ViewBindings.findChildViewById(rootView, id);
      if (textView56 == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view. The cast assumes that the layout's root
      // is a CardView.
      return new LayoutInventoryDashboardGeneralStatsBinding((CardView) rootView,
          countedProgressPb, countedProgressTv, lastTransactionsLabelTv, lastTransactionsLl, mainLl,
          mainPb, seeAllTv, textView52, textView54, textView56);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name, for example one
    // ending in id/seeAllTv, so the message shows which view was missing. It throws if the id is
    // not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
