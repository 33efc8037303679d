/*
 * Binds the inflated dialog_add_inventory tree to typed public fields: a name input, a radio group
 * and two radio buttons, a date button inside its own row, an add button, help views, several text
 * views, and a nested binding for the included title. inflate creates the tree and hands it to
 * bind, which checks each id in a fixed order and throws on the first one that is missing. Because
 * of this, a returned instance never holds a null reference, and callers can use any field without
 * null checks.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

/**
 * Immutable once built: every view reference is final and is assigned once by the private
 * constructor, which only bind calls.
 */
public final class DialogAddInventoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton dAddInvAddBtn;

  @NonNull
  public final MaterialButton dAddInvDateBtn;

  @NonNull
  public final LinearLayout dAddInvDateLl;

  @NonNull
  public final RadioButton dAddInvManagement;

  @NonNull
  public final TextInputEditText dAddInvNameEt;

  @NonNull
  public final TextInputLayout dAddInvNameTil;

  @NonNull
  public final TextView dAddInvSeedifferenceTv;

  @NonNull
  public final RadioButton dAddInvTakeStock;

  @NonNull
  public final RadioGroup dAddInvTypeRg;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final ImageView helpIv;

  @NonNull
  public final TextView helpTv;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView41;

  /**
   * A nested binding rather than a raw view, so callers reach the title's own views through its
   * fields.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  @NonNull
  public final TextView tv3434;

  private DialogAddInventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton dAddInvAddBtn, @NonNull MaterialButton dAddInvDateBtn,
      @NonNull LinearLayout dAddInvDateLl, @NonNull RadioButton dAddInvManagement,
      @NonNull TextInputEditText dAddInvNameEt, @NonNull TextInputLayout dAddInvNameTil,
      @NonNull TextView dAddInvSeedifferenceTv, @NonNull RadioButton dAddInvTakeStock,
      @NonNull RadioGroup dAddInvTypeRg, @NonNull ScrollView dialogMainSv, @NonNull ImageView helpIv,
      @NonNull TextView helpTv, @NonNull TextView textView40, @NonNull TextView textView41,
      @NonNull LayoutBaseDialogTitleBinding titleLayout, @NonNull TextView tv3434) {
    this.rootView = rootView;
    this.dAddInvAddBtn = dAddInvAddBtn;
    this.dAddInvDateBtn = dAddInvDateBtn;
    this.dAddInvDateLl = dAddInvDateLl;
    this.dAddInvManagement = dAddInvManagement;
    this.dAddInvNameEt = dAddInvNameEt;
    this.dAddInvNameTil = dAddInvNameTil;
    this.dAddInvSeedifferenceTv = dAddInvSeedifferenceTv;
    this.dAddInvTakeStock = dAddInvTakeStock;
    this.dAddInvTypeRg = dAddInvTypeRg;
    this.dialogMainSv = dialogMainSv;
    this.helpIv = helpIv;
    this.helpTv = helpTv;
    this.textView40 = textView40;
    this.textView41 = textView41;
    this.titleLayout = titleLayout;
    this.tv3434 = tv3434;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout
   * parameters generated from a parent.
   */
  @NonNull
  public static DialogAddInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, and attaching is done by hand
    // below. With attachToParent true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_add_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddInventoryBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the error path after the labeled block can report
    // which view was absent.
    int id;
    // Any break leaves this block early and skips the constructor call; only a pass that finds
    // every view returns a binding.
    missingId: {
      id = R.id.d_add_inv_add_btn;
      MaterialButton dAddInvAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (dAddInvAddBtn == null) {
        break missingId;
      }

      id = R.id.d_add_inv_date_btn;
      MaterialButton dAddInvDateBtn = ViewBindings.findChildViewById(rootView, id);
      if (dAddInvDateBtn == null) {
        break missingId;
      }

      id = R.id.d_add_inv_date_ll;
      LinearLayout dAddInvDateLl = ViewBindings.findChildViewById(rootView, id);
      if (dAddInvDateLl == null) {
        break missingId;
      }

      id = R.id.d_add_inv_management;
      RadioButton dAddInvManagement = ViewBindings.findChildViewById(rootView, id);
      if (dAddInvManagement == null) {
        break missingId;
      }

      id = R.id.d_add_inv_name_et;
      TextInputEditText dAddInvNameEt = ViewBindings.findChildViewById(rootView, id);
      if (dAddInvNameEt == null) {
        break missingId;
      }

      id = R.id.d_add_inv_name_til;
      TextInputLayout dAddInvNameTil = ViewBindings.findChildViewById(rootView, id);
      if (dAddInvNameTil == null) {
        break missingId;
      }

      id = R.id.d_add_inv_seedifference_tv;
      TextView dAddInvSeedifferenceTv = ViewBindings.findChildViewById(rootView, id);
      if (dAddInvSeedifferenceTv == null) {
        break missingId;
      }

      id = R.id.d_add_inv_take_stock;
      RadioButton dAddInvTakeStock = ViewBindings.findChildViewById(rootView, id);
      if (dAddInvTakeStock == null) {
        break missingId;
      }

      id = R.id.d_add_inv_type_rg;
      RadioGroup dAddInvTypeRg = ViewBindings.findChildViewById(rootView, id);
      if (dAddInvTypeRg == null) {
        break missingId;
      }

      id = R.id.dialog_main_sv;
      ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainSv == null) {
        break missingId;
      }

      id = R.id.helpIv;
      ImageView helpIv = ViewBindings.findChildViewById(rootView, id);
      if (helpIv == null) {
        break missingId;
      }

      id = R.id.helpTv;
      TextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // The title is looked up as a plain View and then wrapped by
      // LayoutBaseDialogTitleBinding.bind. That wrapping happens before tv3434 is checked, so if
      // tv3434 is missing the method still throws and the title binding just built is dropped.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      id = R.id.tv3434;
      TextView tv3434 = ViewBindings.findChildViewById(rootView, id);
      if (tv3434 == null) {
        break missingId;
      }

      // The arguments are positional, and several share a type (MaterialButton, RadioButton,
      // TextView). Swapping two of them here would still compile but would bind the wrong views.
      // The root is also cast here, which throws if it is not a ConstraintLayout.
      return new DialogAddInventoryBinding((ConstraintLayout) rootView, dAddInvAddBtn,
          dAddInvDateBtn, dAddInvDateLl, dAddInvManagement, dAddInvNameEt, dAddInvNameTil,
          dAddInvSeedifferenceTv, dAddInvTakeStock, dAddInvTypeRg, dialogMainSv, helpIv, helpTv,
          textView40, textView41, binding_titleLayout, tv3434);
    }
    // Reached only through a break; id then names the first lookup that returned null, in the
    // order written above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
