/*
 * Holds typed references to the views of the dialog_new_special_field layout, whose root must be a
 * ConstraintLayout: a days-before-expiration input, a radio group with one bound radio button, an
 * add button, a linear layout of dialog buttons, a scroll view, three text views and a nested
 * title binding. inflate creates the view tree from the layout and delegates to bind. bind can
 * also be called alone on a view inflated elsewhere. bind checks ten ids in a fixed order and
 * stops at the first one that is missing, reporting it by resource name in a NullPointerException.
 * It builds the instance only when none is missing.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.LoadingButton;

/**
 * Every field is final and set only through the private constructor, which bind calls after all
 * its lookups have passed.
 */
public final class DialogNewSpecialFieldBinding implements ViewBinding {
  /**
   * Private so that callers go through getRoot; typed ConstraintLayout to match the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton dNewFieldAddBtn;

  @NonNull
  public final RadioButton dNewFieldProductFieldRb;

  @NonNull
  public final RadioGroup dNewFieldRg;

  @NonNull
  public final TextInputEditText daysBeforeExpirationEt;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  /**
   * This and the two text views below are required like every other field, so bind fails if any of
   * the three is absent from the layout.
   */
  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView44;

  /**
   * A nested binding built from the title view, not the view itself.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogNewSpecialFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton dNewFieldAddBtn, @NonNull RadioButton dNewFieldProductFieldRb,
      @NonNull RadioGroup dNewFieldRg, @NonNull TextInputEditText daysBeforeExpirationEt,
      @NonNull LinearLayout dialogButtonsLl, @NonNull ScrollView dialogMainSv,
      @NonNull TextView textView30, @NonNull TextView textView36, @NonNull TextView textView44,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dNewFieldAddBtn = dNewFieldAddBtn;
    this.dNewFieldProductFieldRb = dNewFieldProductFieldRb;
    this.dNewFieldRg = dNewFieldRg;
    this.daysBeforeExpirationEt = daysBeforeExpirationEt;
    this.dialogButtonsLl = dialogButtonsLl;
    this.dialogMainSv = dialogMainSv;
    this.textView30 = textView30;
    this.textView36 = textView36;
    this.textView44 = textView44;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a container: the root is not attached, and no parent's layout
   * params apply to it.
   */
  @NonNull
  public static DialogNewSpecialFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root itself, so the returned view is always the layout root that
   * bind expects. When attachToParent is true, addView is called on parent, which must then be
   * non-null.
   */
  @NonNull
  public static DialogNewSpecialFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_special_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewSpecialFieldBinding bind(@NonNull View rootView) {
    // Holds the id of the current step, so after a break it names the view that was not found.
    int id;
    // Each step sets id and then searches, breaking out of the block on null. Example: if
    // dialog_buttons_ll is missing, the four lookups before it succeed, the break leaves id set to
    // dialog_buttons_ll, and the exception names that id. The scroll view, the text views and the
    // title are never searched.
    missingId: {
      id = R.id.d_new_field_add_btn;
      // findChildViewById looks below rootView only; a match on rootView's own id does not count.
      LoadingButton dNewFieldAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (dNewFieldAddBtn == null) {
        break missingId;
      }

      id = R.id.d_new_field_product_field_rb;
      RadioButton dNewFieldProductFieldRb = ViewBindings.findChildViewById(rootView, id);
      if (dNewFieldProductFieldRb == null) {
        break missingId;
      }

      id = R.id.d_new_field_rg;
      RadioGroup dNewFieldRg = ViewBindings.findChildViewById(rootView, id);
      if (dNewFieldRg == null) {
        break missingId;
      }

      id = R.id.daysBeforeExpirationEt;
      TextInputEditText daysBeforeExpirationEt = ViewBindings.findChildViewById(rootView, id);
      if (daysBeforeExpirationEt == null) {
        break missingId;
      }

      id = R.id.dialog_buttons_ll;
      LinearLayout dialogButtonsLl = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonsLl == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Only the id is checked here. The nested binding's bind then turns this view into the title
      // binding.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // Reached only after all ten lookups. The cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      return new DialogNewSpecialFieldBinding((ConstraintLayout) rootView, dNewFieldAddBtn,
          dNewFieldProductFieldRb, dNewFieldRg, daysBeforeExpirationEt, dialogButtonsLl,
          dialogMainSv, textView30, textView36, textView44, binding_titleLayout);
    }
    // Only reachable through break. The numeric id is turned into its resource name for the
    // message, and the NullPointerException keeps a partly found layout from producing a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
