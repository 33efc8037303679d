/*
 * Binds the dialog_change_password layout, a LinearLayout root holding three TextInputEditText
 * fields, to public final references. Either inflate overload creates the tree and hands it to
 * bind, which resolves the fields by id and passes them to the private constructor. A missing id
 * makes bind throw with that id's resource name instead of returning.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText changePasswordConfirmEt;

  @NonNull
  public final TextInputEditText changePasswordCurrentEt;

  @NonNull
  public final TextInputEditText changePasswordNewEt;

  /**
   * Parameter order is confirm, current, new, all of the same type, so a swapped argument would
   * still compile; bind's call must keep this order.
   */
  private DialogChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText changePasswordConfirmEt,
      @NonNull TextInputEditText changePasswordCurrentEt,
      @NonNull TextInputEditText changePasswordNewEt) {
    this.rootView = rootView;
    this.changePasswordConfirmEt = changePasswordConfirmEt;
    this.changePasswordCurrentEt = changePasswordCurrentEt;
    this.changePasswordNewEt = changePasswordNewEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params, and a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run confirm, current, new; for example, if current and new are both missing, the
      // thrown message names change_password_current_et only.
      id = R.id.change_password_confirm_et;
      TextInputEditText changePasswordConfirmEt = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordConfirmEt == null) {
        break missingId;
      }

      id = R.id.change_password_current_et;
      TextInputEditText changePasswordCurrentEt = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordCurrentEt == null) {
        break missingId;
      }

      id = R.id.change_password_new_et;
      TextInputEditText changePasswordNewEt = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordNewEt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so another root type throws
      // ClassCastException here.
      return new DialogChangePasswordBinding((LinearLayout) rootView, changePasswordConfirmEt,
          changePasswordCurrentEt, changePasswordNewEt);
    }
    // Reached only through a break from the block above, with id holding the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
