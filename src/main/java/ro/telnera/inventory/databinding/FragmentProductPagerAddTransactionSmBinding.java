/*
 * Binds the fragment_product_pager_add_transaction_sm layout, a transaction form with in, out and
 * move buttons, favorite icons, main and factor input fields, tag and location rows, custom field
 * and image containers, and a save button. inflate builds the tree and hands it to bind, which
 * looks up all twenty-seven children in a fixed order. The first one that is absent aborts the
 * whole bind with a NullPointerException naming it. An instance therefore exists only when every
 * field refers to a live view, and getRoot returns the outer ConstraintLayout.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.custom_views.VibrateButton;
import ro.telnera.inventory.ui.custom_views.VibrateImageView;

public final class FragmentProductPagerAddTransactionSmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three SuperAct fields are typed as that class, so the views at their ids must be SuperAct
   * instances or subclasses, or bind fails with ClassCastException.
   */
  @NonNull
  public final SuperAct addLocation2Sact;

  @NonNull
  public final SuperAct addLocationSact;

  @NonNull
  public final SuperAct addTagSact;

  @NonNull
  public final TextView cAddNewFieldTv;

  @NonNull
  public final LinearLayout cAddlocationLl;

  @NonNull
  public final LinearLayout cAddtagMainLl;

  @NonNull
  public final ImageView cArrowToIv;

  @NonNull
  public final LinearLayout cCustomFieldsLl;

  @NonNull
  public final TextInputEditText cFactorEt;

  @NonNull
  public final TextInputLayout cFactorTil;

  /**
   * cInBtn, cMoveBtn and cOutBtn are all VibrateButton. A plain Button at any of these ids would
   * fail the typed lookup in bind.
   */
  @NonNull
  public final VibrateButton cInBtn;

  @NonNull
  public final TextInputEditText cMainEt;

  @NonNull
  public final TextInputLayout cMainTil;

  @NonNull
  public final VibrateButton cMoveBtn;

  @NonNull
  public final VibrateButton cOutBtn;

  @NonNull
  public final LinearLayout cPriceLl;

  @NonNull
  public final MaterialButton cSaveBtn;

  @NonNull
  public final VibrateImageView cScanBtn;

  @NonNull
  public final HorizontalScrollView cTagsHsv;

  @NonNull
  public final LinearLayout cTransactionTypeLl;

  /**
   * A second ConstraintLayout inside the root. It is found by id like the others and is separate
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout factorCl;

  @NonNull
  public final ImageView favoriteInIv;

  @NonNull
  public final ImageView favoriteMoveIv;

  @NonNull
  public final ImageView favoriteOutIv;

  @NonNull
  public final TextView perBatchTv;

  /**
   * Used as named by its layout id. Like every other field, it must exist for bind to succeed.
   */
  @NonNull
  public final TextView textView29;

  @NonNull
  public final LinearLayout transactionImagesLl;

  /**
   * Takes the twenty-seven children in the same order that bind passes them. Adding or removing a
   * view means changing the field, the parameter, the assignment, the lookup and the call in bind
   * together.
   */
  private FragmentProductPagerAddTransactionSmBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperAct addLocation2Sact, @NonNull SuperAct addLocationSact,
      @NonNull SuperAct addTagSact, @NonNull TextView cAddNewFieldTv,
      @NonNull LinearLayout cAddlocationLl, @NonNull LinearLayout cAddtagMainLl,
      @NonNull ImageView cArrowToIv, @NonNull LinearLayout cCustomFieldsLl,
      @NonNull TextInputEditText cFactorEt, @NonNull TextInputLayout cFactorTil,
      @NonNull VibrateButton cInBtn, @NonNull TextInputEditText cMainEt,
      @NonNull TextInputLayout cMainTil, @NonNull VibrateButton cMoveBtn,
      @NonNull VibrateButton cOutBtn, @NonNull LinearLayout cPriceLl,
      @NonNull MaterialButton cSaveBtn, @NonNull VibrateImageView cScanBtn,
      @NonNull HorizontalScrollView cTagsHsv, @NonNull LinearLayout cTransactionTypeLl,
      @NonNull ConstraintLayout factorCl, @NonNull ImageView favoriteInIv,
      @NonNull ImageView favoriteMoveIv, @NonNull ImageView favoriteOutIv,
      @NonNull TextView perBatchTv, @NonNull TextView textView29,
      @NonNull LinearLayout transactionImagesLl) {
    this.rootView = rootView;
    this.addLocation2Sact = addLocation2Sact;
    this.addLocationSact = addLocationSact;
    this.addTagSact = addTagSact;
    this.cAddNewFieldTv = cAddNewFieldTv;
    this.cAddlocationLl = cAddlocationLl;
    this.cAddtagMainLl = cAddtagMainLl;
    this.cArrowToIv = cArrowToIv;
    this.cCustomFieldsLl = cCustomFieldsLl;
    this.cFactorEt = cFactorEt;
    this.cFactorTil = cFactorTil;
    this.cInBtn = cInBtn;
    this.cMainEt = cMainEt;
    this.cMainTil = cMainTil;
    this.cMoveBtn = cMoveBtn;
    this.cOutBtn = cOutBtn;
    this.cPriceLl = cPriceLl;
    this.cSaveBtn = cSaveBtn;
    this.cScanBtn = cScanBtn;
    this.cTagsHsv = cTagsHsv;
    this.cTransactionTypeLl = cTransactionTypeLl;
    this.factorCl = factorCl;
    this.favoriteInIv = favoriteInIv;
    this.favoriteMoveIv = favoriteMoveIv;
    this.favoriteOutIv = favoriteOutIv;
    this.perBatchTv = perBatchTv;
    this.textView29 = textView29;
    this.transactionImagesLl = transactionImagesLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductPagerAddTransactionSmBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params come only from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPagerAddTransactionSmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that the inflater returns the layout root and not the parent. bind
    // must search the root's subtree.
    View root = inflater.inflate(R.layout.fragment_product_pager_add_transaction_sm, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductPagerAddTransactionSmBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.addLocation2Sact;
      // Every lookup searches below rootView rather than in the whole window. The result is cast
      // to the local's declared type, so a view of the wrong class throws ClassCastException
      // instead of taking the break.
      SuperAct addLocation2Sact = ViewBindings.findChildViewById(rootView, id);
      if (addLocation2Sact == null) {
        break missingId;
      }

      id = R.id.addLocationSact;
      SuperAct addLocationSact = ViewBindings.findChildViewById(rootView, id);
      if (addLocationSact == null) {
        break missingId;
      }

      id = R.id.addTagSact;
      SuperAct addTagSact = ViewBindings.findChildViewById(rootView, id);
      if (addTagSact == null) {
        break missingId;
      }

      id = R.id.c_add_new_field_tv;
      TextView cAddNewFieldTv = ViewBindings.findChildViewById(rootView, id);
      if (cAddNewFieldTv == null) {
        break missingId;
      }

      id = R.id.c_addlocation_ll;
      LinearLayout cAddlocationLl = ViewBindings.findChildViewById(rootView, id);
      if (cAddlocationLl == null) {
        break missingId;
      }

      id = R.id.c_addtag_main_ll;
      LinearLayout cAddtagMainLl = ViewBindings.findChildViewById(rootView, id);
      if (cAddtagMainLl == null) {
        break missingId;
      }

      id = R.id.c_arrow_to_iv;
      ImageView cArrowToIv = ViewBindings.findChildViewById(rootView, id);
      if (cArrowToIv == null) {
        break missingId;
      }

      id = R.id.c_custom_fields_ll;
      LinearLayout cCustomFieldsLl = ViewBindings.findChildViewById(rootView, id);
      if (cCustomFieldsLl == null) {
        break missingId;
      }

      // The factor edit text and its TextInputLayout are looked up separately from the root. Both
      // are required, so removing either from the layout breaks binding.
      id = R.id.c_factor_et;
      TextInputEditText cFactorEt = ViewBindings.findChildViewById(rootView, id);
      if (cFactorEt == null) {
        break missingId;
      }

      id = R.id.c_factor_til;
      TextInputLayout cFactorTil = ViewBindings.findChildViewById(rootView, id);
      if (cFactorTil == null) {
        break missingId;
      }

      id = R.id.c_in_btn;
      VibrateButton cInBtn = ViewBindings.findChildViewById(rootView, id);
      if (cInBtn == null) {
        break missingId;
      }

      // cMainEt and cMainTil follow the same pattern as the factor pair: two independent required
      // lookups.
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

      id = R.id.c_move_btn;
      VibrateButton cMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (cMoveBtn == null) {
        break missingId;
      }

      id = R.id.c_out_btn;
      VibrateButton cOutBtn = ViewBindings.findChildViewById(rootView, id);
      if (cOutBtn == null) {
        break missingId;
      }

      id = R.id.c_price_ll;
      LinearLayout cPriceLl = ViewBindings.findChildViewById(rootView, id);
      if (cPriceLl == null) {
        break missingId;
      }

      id = R.id.c_save_btn;
      MaterialButton cSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (cSaveBtn == null) {
        break missingId;
      }

      // Typed as VibrateImageView even though the field is named as a button, so the layout must
      // use that class at c_scan_btn.
      id = R.id.c_scan_btn;
      VibrateImageView cScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (cScanBtn == null) {
        break missingId;
      }

      id = R.id.c_tags_hsv;
      HorizontalScrollView cTagsHsv = ViewBindings.findChildViewById(rootView, id);
      if (cTagsHsv == null) {
        break missingId;
      }

      id = R.id.c_transaction_type_ll;
      LinearLayout cTransactionTypeLl = ViewBindings.findChildViewById(rootView, id);
      if (cTransactionTypeLl == null) {
        break missingId;
      }

      // Example of order: if factorCl and perBatchTv were both absent, the break happens here
      // first, and the error names factorCl.
      id = R.id.factorCl;
      ConstraintLayout factorCl = ViewBindings.findChildViewById(rootView, id);
      if (factorCl == null) {
        break missingId;
      }

      id = R.id.favoriteInIv;
      ImageView favoriteInIv = ViewBindings.findChildViewById(rootView, id);
      if (favoriteInIv == null) {
        break missingId;
      }

      id = R.id.favoriteMoveIv;
      ImageView favoriteMoveIv = ViewBindings.findChildViewById(rootView, id);
      if (favoriteMoveIv == null) {
        break missingId;
      }

      id = R.id.favoriteOutIv;
      ImageView favoriteOutIv = ViewBindings.findChildViewById(rootView, id);
      if (favoriteOutIv == null) {
        break missingId;
      }

      id = R.id.perBatchTv;
      TextView perBatchTv = ViewBindings.findChildViewById(rootView, id);
      if (perBatchTv == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.transaction_images_ll;
      LinearLayout transactionImagesLl = ViewBindings.findChildViewById(rootView, id);
      if (transactionImagesLl == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed. The cast needs the passed view to be
      // a ConstraintLayout.
      return new FragmentProductPagerAddTransactionSmBinding((ConstraintLayout) rootView,
          addLocation2Sact, addLocationSact, addTagSact, cAddNewFieldTv, cAddlocationLl,
          cAddtagMainLl, cArrowToIv, cCustomFieldsLl, cFactorEt, cFactorTil, cInBtn, cMainEt,
          cMainTil, cMoveBtn, cOutBtn, cPriceLl, cSaveBtn, cScanBtn, cTagsHsv, cTransactionTypeLl,
          factorCl, favoriteInIv, favoriteMoveIv, favoriteOutIv, perBatchTv, textView29,
          transactionImagesLl);
    }
    // Resolves the last id assigned before the break, for example one ending in id/c_save_btn if
    // only that button is absent. The resource name then goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
