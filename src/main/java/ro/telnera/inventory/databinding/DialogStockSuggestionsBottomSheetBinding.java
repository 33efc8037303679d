/*
 * Wraps the dialog_stock_suggestions_bottom_sheet layout, exposing its close image, its title and
 * the RecyclerView that lists the suggestions. inflate creates the tree and delegates to bind,
 * which requires all three children before constructing the binding. getRoot returns the
 * LinearLayout root for use as the sheet's content view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class DialogStockSuggestionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView stockSuggestionsClose;

  /**
   * The adapter and layout manager are left to the caller; binding only locates this view.
   */
  @NonNull
  public final RecyclerView stockSuggestionsRecycler;

  @NonNull
  public final TextView stockSuggestionsTitle;

  private DialogStockSuggestionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView stockSuggestionsClose,
      @NonNull RecyclerView stockSuggestionsRecycler, @NonNull TextView stockSuggestionsTitle) {
    this.rootView = rootView;
    this.stockSuggestionsClose = stockSuggestionsClose;
    this.stockSuggestionsRecycler = stockSuggestionsRecycler;
    this.stockSuggestionsTitle = stockSuggestionsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStockSuggestionsBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStockSuggestionsBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding manually keeps the return value the layout root,
    // which bind needs to search.
    View root = inflater.inflate(R.layout.dialog_stock_suggestions_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStockSuggestionsBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.stock_suggestions_close;
      // The result is cast to the local's type, so a view at this id that is not an ImageView
      // throws ClassCastException here instead of returning null.
      ImageView stockSuggestionsClose = ViewBindings.findChildViewById(rootView, id);
      if (stockSuggestionsClose == null) {
        break missingId;
      }

      id = R.id.stock_suggestions_recycler;
      RecyclerView stockSuggestionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (stockSuggestionsRecycler == null) {
        break missingId;
      }

      id = R.id.stock_suggestions_title;
      TextView stockSuggestionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (stockSuggestionsTitle == null) {
        break missingId;
      }

      // Runs only when all three lookups succeed. rootView must be a LinearLayout for the cast to
      // hold.
      return new DialogStockSuggestionsBottomSheetBinding((LinearLayout) rootView,
          stockSuggestionsClose, stockSuggestionsRecycler, stockSuggestionsTitle);
    }
    // Only reached through a break, with id holding the first absent view, such as
    // stock_suggestions_recycler when the close image exists but the list does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
