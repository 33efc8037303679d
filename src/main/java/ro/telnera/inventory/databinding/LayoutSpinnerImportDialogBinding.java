/*
 * Binds the layout_spinner_import_dialog layout, a lone TextView exposed as mainTv. Both inflate
 * overloads funnel into bind, which checks the view for null, casts it to TextView and stores it
 * as both the root and mainTv, so the two always refer to the same object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.telnera.inventory.R;

public final class LayoutSpinnerImportDialogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView mainTv;

  private LayoutSpinnerImportDialogBinding(@NonNull TextView rootView,
      @NonNull TextView mainTv) {
    this.rootView = rootView;
    this.mainTv = mainTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpinnerImportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is detached and must be added to a
    // container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpinnerImportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_spinner_import_dialog, parent, false);
    // A true flag with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpinnerImportDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView mainTv = (TextView) rootView;

    return new LayoutSpinnerImportDialogBinding((TextView) rootView, mainTv);
  }
}
