/*
 * Binds the layout_oneimportfield layout, rooted in a ConstraintLayout, to three text views and a
 * spinner. inflate builds the view tree from that layout and hands its root to bind; bind can also
 * take a root inflated elsewhere. bind looks up each child by id in declaration order and returns
 * a binding only when all four exist, otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class LayoutOneimportfieldBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; bind requires it to be a ConstraintLayout
   * or the cast fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView oneimportColumnNameTv;

  @NonNull
  public final TextView oneimportColumnValueTv;

  @NonNull
  public final TextView oneimportDivider;

  @NonNull
  public final Spinner oneimportSpinner;

  private LayoutOneimportfieldBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull TextView oneimportColumnNameTv,
                                      @NonNull TextView oneimportColumnValueTv,
                                      @NonNull TextView oneimportDivider,
                                      @NonNull Spinner oneimportSpinner) {
    this.rootView = rootView;
    this.oneimportColumnNameTv = oneimportColumnNameTv;
    this.oneimportColumnValueTv = oneimportColumnValueTv;
    this.oneimportDivider = oneimportDivider;
    this.oneimportSpinner = oneimportSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOneimportfieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, so the root has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneimportfieldBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the new root, not the parent; the parent,
    // if given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_oneimportfield, parent, false);
    // A true flag needs a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneimportfieldBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // The first lookup to return null decides which id the exception names, so this order
      // matters.
      id = R.id.oneimport_column_name_tv;
      TextView oneimportColumnNameTv = ViewBindings.findChildViewById(rootView, id);
      if (oneimportColumnNameTv == null) {
        break missingId;
      }

      id = R.id.oneimport_column_value_tv;
      TextView oneimportColumnValueTv = ViewBindings.findChildViewById(rootView, id);
      if (oneimportColumnValueTv == null) {
        break missingId;
      }

      id = R.id.oneimport_divider;
      // oneimportDivider is typed as a TextView, so the view carrying that id must be a TextView
      // or the assignment fails with ClassCastException.
      TextView oneimportDivider = ViewBindings.findChildViewById(rootView, id);
      if (oneimportDivider == null) {
        break missingId;
      }

      id = R.id.oneimport_spinner;
      Spinner oneimportSpinner = ViewBindings.findChildViewById(rootView, id);
      if (oneimportSpinner == null) {
        break missingId;
      }

      // Every lookup succeeded by this point, so each constructor argument is non-null.
      return new LayoutOneimportfieldBinding((ConstraintLayout) rootView, oneimportColumnNameTv,
              oneimportColumnValueTv, oneimportDivider, oneimportSpinner);
    }
    // Reached only after a break; id holds the last id tried, which is the one whose view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
