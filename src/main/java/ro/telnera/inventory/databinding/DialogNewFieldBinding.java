/*
 * Holds typed references to the views of the dialog_new_field layout, whose root must be a
 * LinearLayout: a name input inside its text input layout, a type spinner, a radio group with two
 * radio buttons, an add button, a scroll view, an extra linear layout and a nested title binding.
 * A caller gets an instance in one of two ways. The inflate methods inflate the layout and pass
 * the new view to bind, or the caller calls bind directly on a view that is already inflated. bind
 * looks up each child by id in a fixed order and throws one exception naming the first id it
 * cannot find, so an instance is only built once every lookup has found its view.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.LoadingButton;

/**
 * Every field is final and set once by the private constructor, and only bind calls that
 * constructor, so an instance cannot be repointed at other views later.
 */
public final class DialogNewFieldBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed LinearLayout because bind casts the view
   * it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton dNewFieldAddBtn;

  @NonNull
  public final RadioButton dNewFieldEntryFieldRb;

  @NonNull
  public final TextInputEditText dNewFieldNameEt;

  @NonNull
  public final TextInputLayout dNewFieldNameTil;

  @NonNull
  public final RadioButton dNewFieldProductFieldRb;

  @NonNull
  public final RadioGroup dNewFieldRg;

  @NonNull
  public final Spinner dNewFieldTypeSpn;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final LinearLayout extraLl;

  /**
   * Holds a nested binding rather than a raw view; bind builds it by passing the found title view
   * to LayoutBaseDialogTitleBinding.bind.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogNewFieldBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButton dNewFieldAddBtn, @NonNull RadioButton dNewFieldEntryFieldRb,
      @NonNull TextInputEditText dNewFieldNameEt, @NonNull TextInputLayout dNewFieldNameTil,
      @NonNull RadioButton dNewFieldProductFieldRb, @NonNull RadioGroup dNewFieldRg,
      @NonNull Spinner dNewFieldTypeSpn, @NonNull ScrollView dialogMainSv,
      @NonNull LinearLayout extraLl, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dNewFieldAddBtn = dNewFieldAddBtn;
    this.dNewFieldEntryFieldRb = dNewFieldEntryFieldRb;
    this.dNewFieldNameEt = dNewFieldNameEt;
    this.dNewFieldNameTil = dNewFieldNameTil;
    this.dNewFieldProductFieldRb = dNewFieldProductFieldRb;
    this.dNewFieldRg = dNewFieldRg;
    this.dNewFieldTypeSpn = dNewFieldTypeSpn;
    this.dialogMainSv = dialogMainSv;
    this.extraLl = extraLl;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller decides where it goes.
   */
  @NonNull
  public static DialogNewFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so inflate returns the layout's own
   * root and not parent. Attaching, when asked for, happens afterwards through addView. parent
   * must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static DialogNewFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewFieldBinding bind(@NonNull View rootView) {
    // Shared by every lookup step and read after the block, so it must be declared outside the
    // labeled block.
    int id;
    // Each step stores its id in id before searching. When a search returns null, break leaves the
    // block with id still holding the id that was missing. Example: if the add button and the
    // entry radio button are found but the name input is not, id ends as d_new_field_name_et, and
    // the later ids are never searched.
    missingId: {
      id = R.id.d_new_field_add_btn;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself.
      LoadingButton dNewFieldAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (dNewFieldAddBtn == null) {
        break missingId;
      }

      id = R.id.d_new_field_entry_field_rb;
      RadioButton dNewFieldEntryFieldRb = ViewBindings.findChildViewById(rootView, id);
      if (dNewFieldEntryFieldRb == null) {
        break missingId;
      }

      id = R.id.d_new_field_name_et;
      TextInputEditText dNewFieldNameEt = ViewBindings.findChildViewById(rootView, id);
      if (dNewFieldNameEt == null) {
        break missingId;
      }

      id = R.id.d_new_field_name_til;
      TextInputLayout dNewFieldNameTil = ViewBindings.findChildViewById(rootView, id);
      if (dNewFieldNameTil == null) {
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

      id = R.id.d_new_field_type_spn;
      Spinner dNewFieldTypeSpn = ViewBindings.findChildViewById(rootView, id);
      if (dNewFieldTypeSpn == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.extraLl;
      LinearLayout extraLl = ViewBindings.findChildViewById(rootView, id);
      if (extraLl == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Looked up as a plain View and then handed to the nested binding's bind, which produces the
      // typed title binding.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogNewFieldBinding((LinearLayout) rootView, dNewFieldAddBtn,
          dNewFieldEntryFieldRb, dNewFieldNameEt, dNewFieldNameTil, dNewFieldProductFieldRb,
          dNewFieldRg, dNewFieldTypeSpn, dialogMainSv, extraLl, binding_titleLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name so
    // that the message is readable. A NullPointerException is thrown instead of returning a
    // partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
