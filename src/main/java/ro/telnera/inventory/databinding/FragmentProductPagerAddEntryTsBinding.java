/*
 * Binds the views of the fragment_product_pager_add_entry_ts layout to typed, final fields so
 * callers reach each child without repeated lookups. The inflate overloads build the view tree and
 * hand its root to bind. bind looks up every required child by id in a fixed order and calls the
 * private constructor only once all of them are found. If any view is absent, it throws a
 * NullPointerException that names the first missing resource id. The root of the layout must be a
 * LinearLayout, because bind casts it to one.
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
 * Instances exist only through bind, so every public field is non-null and refers to a view inside
 * the tree returned by getRoot. Fields are final and are never reassigned after construction.
 */
public final class FragmentProductPagerAddEntryTsBinding implements ViewBinding {
  /**
   * Holds the exact view passed to bind, cast to LinearLayout. It is kept private and exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperAct addLocationSact;

  @NonNull
  public final SuperAct addTagSact;

  @NonNull
  public final VibrateImageView barcodescanBtn;

  @NonNull
  public final TextView cAddNewFieldTv;

  @NonNull
  public final LinearLayout cAddtagMainLl;

  /**
   * cB0 through cB9 share one type and are each bound to their own id (c_b0 to c_b9). Mixing two
   * of them up would compile without error, so keep each field paired with its matching id in
   * bind.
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
  public final LinearLayout entryImagesLl;

  @NonNull
  public final TextView perBatchTv;

  /**
   * Despite its name this field is typed ConstraintLayout, and bind assigns the view found under
   * R.id.relativeLayout to that type. A view of another class under that id fails with a
   * ClassCastException at that assignment in bind, not with the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView totalTv;

  /**
   * Called only from bind, after all 35 child lookups have succeeded, so the NonNull annotations
   * hold for every argument. Many parameters share a type, which means argument order is checked
   * only by position, and the call in bind must list them in this same order.
   */
  private FragmentProductPagerAddEntryTsBinding(@NonNull LinearLayout rootView,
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
      @NonNull HorizontalScrollView cTagsHsv, @NonNull LinearLayout entryImagesLl,
      @NonNull TextView perBatchTv, @NonNull ConstraintLayout relativeLayout,
      @NonNull TextView textView37, @NonNull TextView totalTv) {
    // Plain assignments with no copying or validation; the binding holds direct references to the
    // views it is given.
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
    this.entryImagesLl = entryImagesLl;
    this.perBatchTv = perBatchTv;
    this.relativeLayout = relativeLayout;
    this.textView37 = textView37;
    this.totalTv = totalTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance on every call; this is the view a fragment or activity should
    // attach or return as its content.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The layout root then receives no layout parameters
   * from a container, so its layout_ attributes are not applied until it is added somewhere.
   */
  @NonNull
  public static FragmentProductPagerAddEntryTsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since parent.addView would
   * otherwise throw a NullPointerException.
   */
  @NonNull
  public static FragmentProductPagerAddEntryTsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so that it returns the inflated layout root rather
    // than the parent. The parent still supplies layout parameters for that root, and attaching is
    // then done by hand below.
    View root = inflater.inflate(R.layout.fragment_product_pager_add_entry_ts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view is reported only once the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, whether freshly inflated or already on
   * screen. It throws instead of returning null, so callers never receive a partly bound object.
   */
  @NonNull
  public static FragmentProductPagerAddEntryTsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the labeled block with the id of the first missing view.
    int id;
    // id is always set before each lookup, so after a break it still holds the id that failed.
    // Lookups run in a fixed order and the first failure wins. For example, if both c_b3 and
    // totalTv are missing, only c_b3 is reported.
    missingId: {
      id = R.id.addLocationSact;
      // findChildViewById searches the children of rootView, not rootView itself. If rootView is
      // not a ViewGroup it returns null here, and the error then names addLocationSact.
      SuperAct addLocationSact = ViewBindings.findChildViewById(rootView, id);
      if (addLocationSact == null) {
        break missingId;
      }

      id = R.id.addTagSact;
      SuperAct addTagSact = ViewBindings.findChildViewById(rootView, id);
      if (addTagSact == null) {
        break missingId;
      }

      // The resource id spelling (barcodescan_btn) differs from the field name (barcodescanBtn).
      // When renaming, change the R.id reference, not only the variable.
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

      id = R.id.entry_images_ll;
      LinearLayout entryImagesLl = ViewBindings.findChildViewById(rootView, id);
      if (entryImagesLl == null) {
        break missingId;
      }

      // Some ids in this layout are camelCase (perBatchTv, relativeLayout, textView37, totalTv)
      // while others use underscores. Each R.id reference must match the layout file exactly.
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

      // This is the final check; control reaches the constructor call below only when none of the
      // 35 lookups broke out of the block.
      id = R.id.totalTv;
      TextView totalTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws a
      // ClassCastException here, even after every child was found.
      return new FragmentProductPagerAddEntryTsBinding((LinearLayout) rootView, addLocationSact,
          addTagSact, barcodescanBtn, cAddNewFieldTv, cAddtagMainLl, cB0, cB1, cB2, cB3, cB4, cB5,
          cB6, cB7, cB8, cB9, cCustomFieldsLl, cCustomFieldsSv, cDecimalpoint, cDelete, cDivide,
          cEquals, cFactorEt, cFactorPlus, cKeysLl, cMainEt, cMainTil, cMinus, cMultiply, cPlus,
          cTagsHsv, entryImagesLl, perBatchTv, relativeLayout, textView37, totalTv);
    }
    // Reached only through a break, and converts the numeric id to its full resource name, for
    // example a name ending in id/c_b3. getResourceName throws Resources.NotFoundException if the
    // id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so a crash log points directly at the
    // missing view id in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
