package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

public final class ActivityEngieAuthenticateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton aEngieCodeOkBtn;

  @NonNull
  public final TextInputEditText dEngieCodeEt;

  @NonNull
  public final TextInputLayout dEngieCodeTil;

  /**
   * Held as a nested binding rather than a View, so the toolbar's own children are reached through
   * this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityEngieAuthenticateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton aEngieCodeOkBtn, @NonNull TextInputEditText dEngieCodeEt,
      @NonNull TextInputLayout dEngieCodeTil, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aEngieCodeOkBtn = aEngieCodeOkBtn;
    this.dEngieCodeEt = dEngieCodeEt;
    this.dEngieCodeTil = dEngieCodeTil;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEngieAuthenticateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEngieAuthenticateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off, so the layout root, not the parent, is what bind receives. The
    // parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_engie_authenticate, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEngieAuthenticateBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this block with id still set to the view that was missing. The
    // exception below then names that id.
    missingId: {
      id = R.id.a_engie_code_ok_btn;
      MaterialButton aEngieCodeOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (aEngieCodeOkBtn == null) {
        break missingId;
      }

      id = R.id.d_engie_code_et;
      TextInputEditText dEngieCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (dEngieCodeEt == null) {
        break missingId;
      }

      id = R.id.d_engie_code_til;
      TextInputLayout dEngieCodeTil = ViewBindings.findChildViewById(rootView, id);
      if (dEngieCodeTil == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View, because only its presence is checked at this level.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarBinding.bind always receives an existing view,
      // and it resolves the toolbar's children from it.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new ActivityEngieAuthenticateBinding((ConstraintLayout) rootView, aEngieCodeOkBtn,
          dEngieCodeEt, dEngieCodeTil, binding_toolbar);
    }
    // Reached only when a lookup broke out of the block. The numeric id is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
