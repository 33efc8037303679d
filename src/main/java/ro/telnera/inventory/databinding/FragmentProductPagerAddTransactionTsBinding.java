/*
 * Gives typed access to the children of the fragment_product_pager_add_transaction_ts layout, so
 * callers never look up views by ID themselves. The inflate methods build the view tree from that
 * layout and pass its root to bind. bind finds each required child by ID and throws at the first
 * one that is absent. When all are present, bind hands the root and every child to the private
 * constructor. An instance then holds fixed references to those views, and getRoot gives back the
 * top LinearLayout for the caller to show or attach.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.custom_views.VibrateImageView;
import ro.telnera.inventory.ui.custom_views.VibrateTextView;

/**
 * Instances come only from bind, so every public field is non-null and points at the view with the
 * matching ID in one tree. Nothing here updates these references if views are later removed or
 * replaced.
 */
public final class FragmentProductPagerAddTransactionTsBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is a LinearLayout because bind casts the passed root
   * to that type, so a layout whose top element is another class fails with ClassCastException in
   * bind, after all the lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * addLocationSact and addTagSact are both SuperAct; this class only holds them, and how they
   * behave is up to SuperAct.
   */
  @NonNull
  public final SuperAct addLocationSact;

  @NonNull
  public final SuperAct addTagSact;

  /**
   * barcodescanBtn, cDelete and cEquals are VibrateImageView, while the other c-prefixed views
   * from cB0 to cPlus are VibrateTextView. Any code that casts or configures these fields must
   * follow that split.
   */
  @NonNull
  public final VibrateImageView barcodescanBtn;

  @NonNull
  public final TextView cAddNewFieldTv;

  @NonNull
  public final LinearLayout cAddtagMainLl;

  /**
   * cB0 through cB9 are ten VibrateTextView fields, bound from IDs c_b0 to c_b9, and the digit in
   * each field name matches the digit in its ID.
   */
  @NonNull
  public final VibrateTextView cB0;

  @NonNull
  public final VibrateTextView cB1;

  @NonNull
  public final VibrateTextView cB2;

  @NonNull
  public final VibrateTextView cB3;

  @NonNull
  public final VibrateTextView cB4;

  @NonNull
  public final VibrateTextView cB5;

  @NonNull
  public final VibrateTextView cB6;

  @NonNull
  public final VibrateTextView cB7;

  @NonNull
  public final VibrateTextView cB8;

  @NonNull
  public final VibrateTextView cB9;

  @NonNull
  public final LinearLayout cCustomFieldsLl;

  @NonNull
  public final HorizontalScrollView cCustomFieldsSv;

  @NonNull
  public final VibrateTextView cDecimalpoint;

  @NonNull
  public final VibrateImageView cDelete;

  @NonNull
  public final VibrateTextView cDivide;

  @NonNull
  public final VibrateImageView cEquals;

  /**
   * cFactorEt is a plain EditText, while cMainEt is a TextInputEditText; bind finds cMainEt and
   * cMainTil by separate IDs and never checks how they are nested.
   */
  @NonNull
  public final EditText cFactorEt;

  @NonNull
  public final VibrateTextView cFactorPlus;

  @NonNull
  public final LinearLayout cKeysLl;

  @NonNull
  public final TextInputEditText cMainEt;

  @NonNull
  public final TextInputLayout cMainTil;

  @NonNull
  public final VibrateTextView cMinus;

  @NonNull
  public final VibrateTextView cMultiply;

  @NonNull
  public final VibrateTextView cPlus;

  @NonNull
  public final HorizontalScrollView cTagsHsv;

  @NonNull
  public final ConstraintLayout factorCl;

  @NonNull
  public final TextView perBatchTv;

  /**
   * The field is a ConstraintLayout despite its name; the name follows the ID relativeLayout, and
   * the declared type is what the lookup returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  /**
   * Holds the TextView with ID textView37; nothing in this class gives it a role beyond that.
   */
  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView totalTv;

  @NonNull
  public final LinearLayout transactionImagesLl;

  /**
   * Private, so only bind can create an instance, and only after it has confirmed that all
   * thirty-six children exist. The parameter order must match the argument list in bind exactly:
   * many parameters share a type, so a swap would still compile but wire the wrong view to a
   * field.
   */
  private FragmentProductPagerAddTransactionTsBinding(@NonNull LinearLayout rootView,
      @NonNull SuperAct addLocationSact, @NonNull SuperAct addTagSact,
      @NonNull VibrateImageView barcodescanBtn, @NonNull TextView cAddNewFieldTv,
      @NonNull LinearLayout cAddtagMainLl, @NonNull VibrateTextView cB0,
      @NonNull VibrateTextView cB1, @NonNull VibrateTextView cB2, @NonNull VibrateTextView cB3,
      @NonNull VibrateTextView cB4, @NonNull VibrateTextView cB5, @NonNull VibrateTextView cB6,
      @NonNull VibrateTextView cB7, @NonNull VibrateTextView cB8, @NonNull VibrateTextView cB9,
      @NonNull LinearLayout cCustomFieldsLl, @NonNull HorizontalScrollView cCustomFieldsSv,
      @NonNull VibrateTextView cDecimalpoint, @NonNull VibrateImageView cDelete,
      @NonNull VibrateTextView cDivide, @NonNull VibrateImageView cEquals,
      @NonNull EditText cFactorEt, @NonNull VibrateTextView cFactorPlus,
      @NonNull LinearLayout cKeysLl, @NonNull TextInputEditText cMainEt,
      @NonNull TextInputLayout cMainTil, @NonNull VibrateTextView cMinus,
      @NonNull VibrateTextView cMultiply, @NonNull VibrateTextView cPlus,
      @NonNull HorizontalScrollView cTagsHsv, @NonNull ConstraintLayout factorCl,
      @NonNull TextView perBatchTv, @NonNull ConstraintLayout relativeLayout,
      @NonNull TextView textView37, @NonNull TextView totalTv,
      @NonNull LinearLayout transactionImagesLl) {
    this.rootView = rootView;
    this.addLocationSact = addLocationSact;
    this.addTagSact = addTagSact;
    this.barcodescanBtn = barcodescanBtn;
    this.cAddNewFieldTv = cAddNewFieldTv;
    this.cAddtagMainLl = cAddtagMainLl;
    this.cB0 = cB0;
    this.cB1 = cB1;
    this.cB2 = cB2;
    this.cB3 = cB3;
    this.cB4 = cB4;
    this.cB5 = cB5;
    this.cB6 = cB6;
    this.cB7 = cB7;
    this.cB8 = cB8;
    this.cB9 = cB9;
    this.cCustomFieldsLl = cCustomFieldsLl;
    this.cCustomFieldsSv = cCustomFieldsSv;
    this.cDecimalpoint = cDecimalpoint;
    this.cDelete = cDelete;
    this.cDivide = cDivide;
    this.cEquals = cEquals;
    this.cFactorEt = cFactorEt;
    this.cFactorPlus = cFactorPlus;
    this.cKeysLl = cKeysLl;
    this.cMainEt = cMainEt;
    this.cMainTil = cMainTil;
    this.cMinus = cMinus;
    this.cMultiply = cMultiply;
    this.cPlus = cPlus;
    this.cTagsHsv = cTagsHsv;
    this.factorCl = factorCl;
    this.perBatchTv = perBatchTv;
    this.relativeLayout = relativeLayout;
    this.textView37 = textView37;
    this.totalTv = totalTv;
    this.transactionImagesLl = transactionImagesLl;
  }

  /**
   * Returns the same object that was passed to bind, typed as LinearLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with no parent and no attachment; the returned root
   * is detached, and the caller must add it to a container.
   */
  @NonNull
  public static FragmentProductPagerAddTransactionTsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds a fresh view tree on every call, so two calls give two independent bindings whose
   * fields never point at shared views.
   */
  @NonNull
  public static FragmentProductPagerAddTransactionTsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent is used only to build layout params for the
    // root; any attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_product_pager_add_transaction_ts, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a child is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose children carry the right IDs, not only one built by inflate.
   * Lookups run in a fixed order and the first missing ID ends the search: with both c_b3 and
   * c_minus absent, the error names only c_b3.
   */
  @NonNull
  public static FragmentProductPagerAddTransactionTsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      // Each step stores the ID in id before searching, so that when the block is left, id still
      // holds the ID that was not found.
      id = R.id.addLocationSact;
      // The result is typed by the assignment target, so a view with the right ID but the wrong
      // class throws ClassCastException here instead of reaching the null check.
      SuperAct addLocationSact = ViewBindings.findChildViewById(rootView, id);
      if (addLocationSact == null) {
        break missingId;
      }

      id = R.id.addTagSact;
      SuperAct addTagSact = ViewBindings.findChildViewById(rootView, id);
      if (addTagSact == null) {
        break missingId;
      }

      id = R.id.barcodescan_btn;
      VibrateImageView barcodescanBtn = ViewBindings.findChildViewById(rootView, id);
      if (barcodescanBtn == null) {
        break missingId;
      }

      id = R.id.c_add_new_field_tv;
      TextView cAddNewFieldTv = ViewBindings.findChildViewById(rootView, id);
      if (cAddNewFieldTv == null) {
        break missingId;
      }

      id = R.id.c_addtag_main_ll;
      LinearLayout cAddtagMainLl = ViewBindings.findChildViewById(rootView, id);
      if (cAddtagMainLl == null) {
        break missingId;
      }

      id = R.id.c_b0;
      VibrateTextView cB0 = ViewBindings.findChildViewById(rootView, id);
      if (cB0 == null) {
        break missingId;
      }

      id = R.id.c_b1;
      VibrateTextView cB1 = ViewBindings.findChildViewById(rootView, id);
      if (cB1 == null) {
        break missingId;
      }

      id = R.id.c_b2;
      VibrateTextView cB2 = ViewBindings.findChildViewById(rootView, id);
      if (cB2 == null) {
        break missingId;
      }

      id = R.id.c_b3;
      VibrateTextView cB3 = ViewBindings.findChildViewById(rootView, id);
      if (cB3 == null) {
        break missingId;
      }

      id = R.id.c_b4;
      VibrateTextView cB4 = ViewBindings.findChildViewById(rootView, id);
      if (cB4 == null) {
        break missingId;
      }

      id = R.id.c_b5;
      VibrateTextView cB5 = ViewBindings.findChildViewById(rootView, id);
      if (cB5 == null) {
        break missingId;
      }

      id = R.id.c_b6;
      VibrateTextView cB6 = ViewBindings.findChildViewById(rootView, id);
      if (cB6 == null) {
        break missingId;
      }

      id = R.id.c_b7;
      VibrateTextView cB7 = ViewBindings.findChildViewById(rootView, id);
      if (cB7 == null) {
        break missingId;
      }

      id = R.id.c_b8;
      VibrateTextView cB8 = ViewBindings.findChildViewById(rootView, id);
      if (cB8 == null) {
        break missingId;
      }

      id = R.id.c_b9;
      VibrateTextView cB9 = ViewBindings.findChildViewById(rootView, id);
      if (cB9 == null) {
        break missingId;
      }

      id = R.id.c_custom_fields_ll;
      LinearLayout cCustomFieldsLl = ViewBindings.findChildViewById(rootView, id);
      if (cCustomFieldsLl == null) {
        break missingId;
      }

      id = R.id.c_custom_fields_sv;
      HorizontalScrollView cCustomFieldsSv = ViewBindings.findChildViewById(rootView, id);
      if (cCustomFieldsSv == null) {
        break missingId;
      }

      id = R.id.c_decimalpoint;
      VibrateTextView cDecimalpoint = ViewBindings.findChildViewById(rootView, id);
      if (cDecimalpoint == null) {
        break missingId;
      }

      id = R.id.c_delete;
      VibrateImageView cDelete = ViewBindings.findChildViewById(rootView, id);
      if (cDelete == null) {
        break missingId;
      }

      id = R.id.c_divide;
      VibrateTextView cDivide = ViewBindings.findChildViewById(rootView, id);
      if (cDivide == null) {
        break missingId;
      }

      id = R.id.c_equals;
      VibrateImageView cEquals = ViewBindings.findChildViewById(rootView, id);
      if (cEquals == null) {
        break missingId;
      }

      id = R.id.c_factor_et;
      EditText cFactorEt = ViewBindings.findChildViewById(rootView, id);
      if (cFactorEt == null) {
        break missingId;
      }

      id = R.id.c_factor_plus;
      VibrateTextView cFactorPlus = ViewBindings.findChildViewById(rootView, id);
      if (cFactorPlus == null) {
        break missingId;
      }

      id = R.id.c_keys_ll;
      LinearLayout cKeysLl = ViewBindings.findChildViewById(rootView, id);
      if (cKeysLl == null) {
        break missingId;
      }

      id = R.id.c_main_et;
      TextInputEditText cMainEt = ViewBindings.findChildViewById(rootView, id);
      if (cMainEt == null) {
        break missingId;
      }

      id = R.id.c_main_til;
      TextInputLayout cMainTil = ViewBindings.findChildViewById(rootView, id);
      if (cMainTil == null) {
        break missingId;
      }

      id = R.id.c_minus;
      VibrateTextView cMinus = ViewBindings.findChildViewById(rootView, id);
      if (cMinus == null) {
        break missingId;
      }

      id = R.id.c_multiply;
      VibrateTextView cMultiply = ViewBindings.findChildViewById(rootView, id);
      if (cMultiply == null) {
        break missingId;
      }

      id = R.id.c_plus;
      VibrateTextView cPlus = ViewBindings.findChildViewById(rootView, id);
      if (cPlus == null) {
        break missingId;
      }

      id = R.id.c_tags_hsv;
      HorizontalScrollView cTagsHsv = ViewBindings.findChildViewById(rootView, id);
      if (cTagsHsv == null) {
        break missingId;
      }

      id = R.id.factorCl;
      ConstraintLayout factorCl = ViewBindings.findChildViewById(rootView, id);
      if (factorCl == null) {
        break missingId;
      }

      id = R.id.perBatchTv;
      TextView perBatchTv = ViewBindings.findChildViewById(rootView, id);
      if (perBatchTv == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.totalTv;
      TextView totalTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTv == null) {
        break missingId;
      }

      id = R.id.transaction_images_ll;
      LinearLayout transactionImagesLl = ViewBindings.findChildViewById(rootView, id);
      if (transactionImagesLl == null) {
        break missingId;
      }

      // Reached only when all thirty-six lookups returned non-null; the cast of rootView to
      // LinearLayout is the last thing that can fail.
      return new FragmentProductPagerAddTransactionTsBinding((LinearLayout) rootView,
          addLocationSact, addTagSact, barcodescanBtn, cAddNewFieldTv, cAddtagMainLl, cB0, cB1, cB2,
          cB3, cB4, cB5, cB6, cB7, cB8, cB9, cCustomFieldsLl, cCustomFieldsSv, cDecimalpoint,
          cDelete, cDivide, cEquals, cFactorEt, cFactorPlus, cKeysLl, cMainEt, cMainTil, cMinus,
          cMultiply, cPlus, cTagsHsv, factorCl, perBatchTv, relativeLayout, textView37, totalTv,
          transactionImagesLl);
    }
    // Turns the numeric ID into its full resource name so the message says which view is missing;
    // a missing totalTv, for example, yields a name ending in id/totalTv.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch that type also catch a layout that
    // lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
