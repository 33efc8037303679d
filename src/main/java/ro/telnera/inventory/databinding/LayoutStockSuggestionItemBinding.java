/*
 * Gives typed access to a stock suggestion row: a LinearLayout root holding a title TextView and a
 * details TextView. inflate builds the view tree and hands it to bind, which finds both children
 * by id and passes them to the private constructor. Because the fields are final, later access
 * through them costs no further lookups.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutStockSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stockSuggestionDetails;

  @NonNull
  public final TextView stockSuggestionTitle;

  private LayoutStockSuggestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stockSuggestionDetails, @NonNull TextView stockSuggestionTitle) {
    this.rootView = rootView;
    this.stockSuggestionDetails = stockSuggestionDetails;
    this.stockSuggestionTitle = stockSuggestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStockSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStockSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even when not attaching, so the root's layout attributes become params of
    // the parent's type; addView only runs when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_stock_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStockSuggestionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Details is checked before title, so a layout missing both reports stock_suggestion_details;
    // whenever the block is left by break, id holds the last id tried.
    missingId: {
      id = R.id.stock_suggestion_details;
      TextView stockSuggestionDetails = ViewBindings.findChildViewById(rootView, id);
      if (stockSuggestionDetails == null) {
        break missingId;
      }

      id = R.id.stock_suggestion_title;
      TextView stockSuggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (stockSuggestionTitle == null) {
        break missingId;
      }

      return new LayoutStockSuggestionItemBinding((LinearLayout) rootView, stockSuggestionDetails,
          stockSuggestionTitle);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message,
    // and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
