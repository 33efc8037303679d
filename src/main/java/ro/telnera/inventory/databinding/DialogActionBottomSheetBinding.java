/*
 * Binds the dialog_action_bottom_sheet layout, a LinearLayout root holding a RecyclerView and a
 * title TextView, to final typed fields. The inflate overloads inflate the layout and delegate to
 * bind. Bind finds both children by id and throws if either is missing, naming the first absent
 * id.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class DialogActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView actionSheetRecycler;

  @NonNull
  public final TextView actionSheetTitleTv;

  private DialogActionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView actionSheetRecycler, @NonNull TextView actionSheetTitleTv) {
    this.rootView = rootView;
    this.actionSheetRecycler = actionSheetRecycler;
    this.actionSheetTitleTv = actionSheetTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, not a new lookup.
    return rootView;
  }

  @NonNull
  public static DialogActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; a true attachToParent with a null parent throws
    // when addView is called.
    View root = inflater.inflate(R.layout.dialog_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The recycler is checked first, then the title: if both are absent, the exception names the
      // recycler's id.
      id = R.id.action_sheet_recycler;
      RecyclerView actionSheetRecycler = ViewBindings.findChildViewById(rootView, id);
      if (actionSheetRecycler == null) {
        break missingId;
      }

      id = R.id.action_sheet_title_tv;
      TextView actionSheetTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (actionSheetTitleTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked, so a different root type throws
      // ClassCastException.
      return new DialogActionBottomSheetBinding((LinearLayout) rootView, actionSheetRecycler,
          actionSheetTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
