/*
 * Binds the views of the fragment_product_pager_detail layout to typed, non-null fields, so
 * callers can reach each one without their own lookups. Either inflate overload builds the view
 * tree and hands its root to bind. Bind finds each child view by id in a fixed order and passes
 * them, with the root, to the private constructor. If any lookup comes back empty, bind throws
 * instead of returning a partly filled object. As a result, every field of a returned instance
 * refers to a live view from one tree.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.VibrateImageView;

/**
 * Instances hold fixed references. All fields are final and set once in the private constructor,
 * so a binding keeps pointing at the views it was bound to, even if the tree later changes.
 */
public final class FragmentProductPagerDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It holds the same object as fSummaryMainCl, because bind passes
   * the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aEntriesSummaryPb;

  @NonNull
  public final FrameLayout barcodePrintFl;

  @NonNull
  public final TextInputLayout categoryTil;

  /**
   * The layout must declare this id with the app's VibrateImageView type or a subclass, because
   * the lookup result is cast to it.
   */
  @NonNull
  public final VibrateImageView customFieldsSettingsIv;

  /**
   * This is not a child view. Bind casts the root view itself to this type, so this field and
   * getRoot return one object.
   */
  @NonNull
  public final ConstraintLayout fSummaryMainCl;

  @NonNull
  public final ScrollView mainSv;

  @NonNull
  public final TextInputLayout muTil;

  /**
   * This is the androidx GridLayout, not android.widget.GridLayout. The layout must use the
   * androidx class for this id, or the cast in bind fails.
   */
  @NonNull
  public final GridLayout otherFieldsGl;

  @NonNull
  public final VibrateImageView otherFieldsSettingsIv;

  @NonNull
  public final VibrateImageView productFieldsSettingsIv;

  @NonNull
  public final TextView summaryAddNewFieldTv;

  @NonNull
  public final ImageView summaryBarcodeBtn;

  @NonNull
  public final TextInputEditText summaryBarcodeMet;

  @NonNull
  public final ImageView summaryBarcodePrintBtn;

  @NonNull
  public final TextInputLayout summaryBarcodeTil;

  @NonNull
  public final MaterialAutoCompleteTextView summaryBatchUmMact;

  @NonNull
  public final TextInputLayout summaryBatchUmTil;

  @NonNull
  public final TextInputEditText summaryBookvalueMet;

  @NonNull
  public final TextInputLayout summaryBookvalueTil;

  @NonNull
  public final MaterialAutoCompleteTextView summaryCategoryMact;

  @NonNull
  public final LinearLayout summaryCustomIdentificationFieldsLayout;

  @NonNull
  public final TextInputEditText summaryFactorMet;

  @NonNull
  public final TextInputLayout summaryFactorTil;

  @NonNull
  public final LinearLayout summaryFieldsLl;

  @NonNull
  public final LinearLayout summaryImageLl;

  @NonNull
  public final LinearLayout summaryLl;

  @NonNull
  public final TextView summaryOtherTitle;

  @NonNull
  public final ImageView summaryPrintBarcodeOptionsIv;

  @NonNull
  public final TextInputEditText summaryProductNameMet;

  @NonNull
  public final TextInputLayout summaryProductNameTil;

  @NonNull
  public final MaterialButton summarySaveBtn;

  @NonNull
  public final TextInputEditText summarySkuMet;

  @NonNull
  public final TextInputLayout summarySkuTil;

  @NonNull
  public final TextView summarySkuTitleTv;

  @NonNull
  public final MaterialAutoCompleteTextView summaryUmMact;

  @NonNull
  public final TextView textView97;

  /**
   * Private, so bind is the only way to build an instance. The constructor stores each argument as
   * given, with no checks, and relies on bind having already rejected every null lookup.
   */
  private FragmentProductPagerDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar aEntriesSummaryPb, @NonNull FrameLayout barcodePrintFl,
      @NonNull TextInputLayout categoryTil, @NonNull VibrateImageView customFieldsSettingsIv,
      @NonNull ConstraintLayout fSummaryMainCl, @NonNull ScrollView mainSv,
      @NonNull TextInputLayout muTil, @NonNull GridLayout otherFieldsGl,
      @NonNull VibrateImageView otherFieldsSettingsIv,
      @NonNull VibrateImageView productFieldsSettingsIv,
      @NonNull TextView summaryAddNewFieldTv, @NonNull ImageView summaryBarcodeBtn,
      @NonNull TextInputEditText summaryBarcodeMet, @NonNull ImageView summaryBarcodePrintBtn,
      @NonNull TextInputLayout summaryBarcodeTil,
      @NonNull MaterialAutoCompleteTextView summaryBatchUmMact,
      @NonNull TextInputLayout summaryBatchUmTil, @NonNull TextInputEditText summaryBookvalueMet,
      @NonNull TextInputLayout summaryBookvalueTil,
      @NonNull MaterialAutoCompleteTextView summaryCategoryMact,
      @NonNull LinearLayout summaryCustomIdentificationFieldsLayout,
      @NonNull TextInputEditText summaryFactorMet, @NonNull TextInputLayout summaryFactorTil,
      @NonNull LinearLayout summaryFieldsLl, @NonNull LinearLayout summaryImageLl,
      @NonNull LinearLayout summaryLl, @NonNull TextView summaryOtherTitle,
      @NonNull ImageView summaryPrintBarcodeOptionsIv,
      @NonNull TextInputEditText summaryProductNameMet,
      @NonNull TextInputLayout summaryProductNameTil, @NonNull MaterialButton summarySaveBtn,
      @NonNull TextInputEditText summarySkuMet, @NonNull TextInputLayout summarySkuTil,
      @NonNull TextView summarySkuTitleTv,
      @NonNull MaterialAutoCompleteTextView summaryUmMact, @NonNull TextView textView97) {
    this.rootView = rootView;
    this.aEntriesSummaryPb = aEntriesSummaryPb;
    this.barcodePrintFl = barcodePrintFl;
    this.categoryTil = categoryTil;
    this.customFieldsSettingsIv = customFieldsSettingsIv;
    this.fSummaryMainCl = fSummaryMainCl;
    this.mainSv = mainSv;
    this.muTil = muTil;
    this.otherFieldsGl = otherFieldsGl;
    this.otherFieldsSettingsIv = otherFieldsSettingsIv;
    this.productFieldsSettingsIv = productFieldsSettingsIv;
    this.summaryAddNewFieldTv = summaryAddNewFieldTv;
    this.summaryBarcodeBtn = summaryBarcodeBtn;
    this.summaryBarcodeMet = summaryBarcodeMet;
    this.summaryBarcodePrintBtn = summaryBarcodePrintBtn;
    this.summaryBarcodeTil = summaryBarcodeTil;
    this.summaryBatchUmMact = summaryBatchUmMact;
    this.summaryBatchUmTil = summaryBatchUmTil;
    this.summaryBookvalueMet = summaryBookvalueMet;
    this.summaryBookvalueTil = summaryBookvalueTil;
    this.summaryCategoryMact = summaryCategoryMact;
    this.summaryCustomIdentificationFieldsLayout = summaryCustomIdentificationFieldsLayout;
    this.summaryFactorMet = summaryFactorMet;
    this.summaryFactorTil = summaryFactorTil;
    this.summaryFieldsLl = summaryFieldsLl;
    this.summaryImageLl = summaryImageLl;
    this.summaryLl = summaryLl;
    this.summaryOtherTitle = summaryOtherTitle;
    this.summaryPrintBarcodeOptionsIv = summaryPrintBarcodeOptionsIv;
    this.summaryProductNameMet = summaryProductNameMet;
    this.summaryProductNameTil = summaryProductNameTil;
    this.summarySaveBtn = summarySaveBtn;
    this.summarySkuMet = summarySkuMet;
    this.summarySkuTil = summarySkuTil;
    this.summarySkuTitleTv = summarySkuTitleTv;
    this.summaryUmMact = summaryUmMact;
    this.textView97 = textView97;
  }

  /**
   * Returns the top view of the bound tree, which is the view to add to a parent or window. Its
   * type is narrowed from View to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach. LayoutInflater then has no
   * parent to build the root's layout params from, so they stay unset until the caller adds the
   * root somewhere.
   */
  @NonNull
  public static FragmentProductPagerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPagerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, because with attach true LayoutInflater would return the
    // parent instead of the layout's own root, and bind needs that root. A given parent only
    // supplies layout params for the root here.
    View root = inflater.inflate(R.layout.fragment_product_pager_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly. The root is then added after any children the parent already has.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding these ids, not only one made
   * by inflate. For example, it can take a view that a fragment already holds.
   */
  @NonNull
  public static FragmentProductPagerDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // The checks run in the order written and stop at the first null. If both mainSv and muTil
    // were absent, the exception would name only mainSv's id.
    missingId: {
      id = R.id.a_entries_summary_pb;
      // findChildViewById searches the views below rootView, not rootView itself, and the result
      // is cast to the variable's type. A view with this id but a different class fails with
      // ClassCastException here rather than returning null.
      ProgressBar aEntriesSummaryPb = ViewBindings.findChildViewById(rootView, id);
      if (aEntriesSummaryPb == null) {
        break missingId;
      }

      id = R.id.barcodePrintFl;
      FrameLayout barcodePrintFl = ViewBindings.findChildViewById(rootView, id);
      if (barcodePrintFl == null) {
        break missingId;
      }

      id = R.id.categoryTil;
      TextInputLayout categoryTil = ViewBindings.findChildViewById(rootView, id);
      if (categoryTil == null) {
        break missingId;
      }

      id = R.id.customFieldsSettingsIv;
      VibrateImageView customFieldsSettingsIv = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsSettingsIv == null) {
        break missingId;
      }

      // The root fills this field by cast rather than by lookup, because a search of the root's
      // children would not match the root itself. A root of any other class throws
      // ClassCastException at this point, before the remaining ids are checked.
      ConstraintLayout fSummaryMainCl = (ConstraintLayout) rootView;

      id = R.id.mainSv;
      ScrollView mainSv = ViewBindings.findChildViewById(rootView, id);
      if (mainSv == null) {
        break missingId;
      }

      id = R.id.muTil;
      TextInputLayout muTil = ViewBindings.findChildViewById(rootView, id);
      if (muTil == null) {
        break missingId;
      }

      id = R.id.otherFieldsGl;
      GridLayout otherFieldsGl = ViewBindings.findChildViewById(rootView, id);
      if (otherFieldsGl == null) {
        break missingId;
      }

      id = R.id.otherFieldsSettingsIv;
      VibrateImageView otherFieldsSettingsIv = ViewBindings.findChildViewById(rootView, id);
      if (otherFieldsSettingsIv == null) {
        break missingId;
      }

      id = R.id.productFieldsSettingsIv;
      VibrateImageView productFieldsSettingsIv = ViewBindings.findChildViewById(rootView, id);
      if (productFieldsSettingsIv == null) {
        break missingId;
      }

      id = R.id.summary_add_new_field_tv;
      TextView summaryAddNewFieldTv = ViewBindings.findChildViewById(rootView, id);
      if (summaryAddNewFieldTv == null) {
        break missingId;
      }

      id = R.id.summary_barcode_btn;
      ImageView summaryBarcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (summaryBarcodeBtn == null) {
        break missingId;
      }

      id = R.id.summary_barcode_met;
      TextInputEditText summaryBarcodeMet = ViewBindings.findChildViewById(rootView, id);
      if (summaryBarcodeMet == null) {
        break missingId;
      }

      id = R.id.summary_barcode_print_btn;
      ImageView summaryBarcodePrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (summaryBarcodePrintBtn == null) {
        break missingId;
      }

      id = R.id.summary_barcode_til;
      TextInputLayout summaryBarcodeTil = ViewBindings.findChildViewById(rootView, id);
      if (summaryBarcodeTil == null) {
        break missingId;
      }

      id = R.id.summary_batch_um_mact;
      MaterialAutoCompleteTextView summaryBatchUmMact = ViewBindings.findChildViewById(rootView, id);
      if (summaryBatchUmMact == null) {
        break missingId;
      }

      id = R.id.summary_batch_um_til;
      TextInputLayout summaryBatchUmTil = ViewBindings.findChildViewById(rootView, id);
      if (summaryBatchUmTil == null) {
        break missingId;
      }

      id = R.id.summary_bookvalue_met;
      TextInputEditText summaryBookvalueMet = ViewBindings.findChildViewById(rootView, id);
      if (summaryBookvalueMet == null) {
        break missingId;
      }

      id = R.id.summary_bookvalue_til;
      TextInputLayout summaryBookvalueTil = ViewBindings.findChildViewById(rootView, id);
      if (summaryBookvalueTil == null) {
        break missingId;
      }

      id = R.id.summary_category_mact;
      MaterialAutoCompleteTextView summaryCategoryMact = ViewBindings.findChildViewById(rootView, id);
      if (summaryCategoryMact == null) {
        break missingId;
      }

      id = R.id.summary_custom_identification_fields_layout;
      LinearLayout summaryCustomIdentificationFieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryCustomIdentificationFieldsLayout == null) {
        break missingId;
      }

      id = R.id.summary_factor_met;
      TextInputEditText summaryFactorMet = ViewBindings.findChildViewById(rootView, id);
      if (summaryFactorMet == null) {
        break missingId;
      }

      id = R.id.summary_factor_til;
      TextInputLayout summaryFactorTil = ViewBindings.findChildViewById(rootView, id);
      if (summaryFactorTil == null) {
        break missingId;
      }

      id = R.id.summary_fields_ll;
      LinearLayout summaryFieldsLl = ViewBindings.findChildViewById(rootView, id);
      if (summaryFieldsLl == null) {
        break missingId;
      }

      id = R.id.summary_image_ll;
      LinearLayout summaryImageLl = ViewBindings.findChildViewById(rootView, id);
      if (summaryImageLl == null) {
        break missingId;
      }

      id = R.id.summary_ll;
      LinearLayout summaryLl = ViewBindings.findChildViewById(rootView, id);
      if (summaryLl == null) {
        break missingId;
      }

      id = R.id.summary_other_title;
      TextView summaryOtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (summaryOtherTitle == null) {
        break missingId;
      }

      id = R.id.summaryPrintBarcodeOptionsIv;
      ImageView summaryPrintBarcodeOptionsIv = ViewBindings.findChildViewById(rootView, id);
      if (summaryPrintBarcodeOptionsIv == null) {
        break missingId;
      }

      id = R.id.summary_product_name_met;
      TextInputEditText summaryProductNameMet = ViewBindings.findChildViewById(rootView, id);
      if (summaryProductNameMet == null) {
        break missingId;
      }

      id = R.id.summary_product_name_til;
      TextInputLayout summaryProductNameTil = ViewBindings.findChildViewById(rootView, id);
      if (summaryProductNameTil == null) {
        break missingId;
      }

      id = R.id.summary_save_btn;
      MaterialButton summarySaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (summarySaveBtn == null) {
        break missingId;
      }

      id = R.id.summary_sku_met;
      TextInputEditText summarySkuMet = ViewBindings.findChildViewById(rootView, id);
      if (summarySkuMet == null) {
        break missingId;
      }

      id = R.id.summary_sku_til;
      TextInputLayout summarySkuTil = ViewBindings.findChildViewById(rootView, id);
      if (summarySkuTil == null) {
        break missingId;
      }

      id = R.id.summary_sku_title_tv;
      TextView summarySkuTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (summarySkuTitleTv == null) {
        break missingId;
      }

      id = R.id.summary_um_mact;
      MaterialAutoCompleteTextView summaryUmMact = ViewBindings.findChildViewById(rootView, id);
      if (summaryUmMact == null) {
        break missingId;
      }

      // This is the last id checked, so the instance is built only after every earlier lookup has
      // succeeded.
      id = R.id.textView97;
      TextView textView97 = ViewBindings.findChildViewById(rootView, id);
      if (textView97 == null) {
        break missingId;
      }

      // Reached only when no check broke out of the block, so every argument is non-null. The root
      // is cast again for the private rootView field, which holds the same object as
      // fSummaryMainCl.
      return new FragmentProductPagerDetailBinding((ConstraintLayout) rootView, aEntriesSummaryPb,
          barcodePrintFl, categoryTil, customFieldsSettingsIv, fSummaryMainCl, mainSv, muTil,
          otherFieldsGl, otherFieldsSettingsIv, productFieldsSettingsIv, summaryAddNewFieldTv,
          summaryBarcodeBtn, summaryBarcodeMet, summaryBarcodePrintBtn, summaryBarcodeTil,
          summaryBatchUmMact, summaryBatchUmTil, summaryBookvalueMet, summaryBookvalueTil,
          summaryCategoryMact, summaryCustomIdentificationFieldsLayout, summaryFactorMet,
          summaryFactorTil, summaryFieldsLl, summaryImageLl, summaryLl, summaryOtherTitle,
          summaryPrintBarcodeOptionsIv, summaryProductNameMet, summaryProductNameTil, summarySaveBtn,
          summarySkuMet, summarySkuTil, summarySkuTitleTv, summaryUmMact, textView97);
    }
    // Reached only through a break, so id holds the first missing view's id. getResourceName turns
    // it into package:type/entry form, such as ro.telnera.inventory:id/mainSv, which is easier to
    // trace than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view ends in this NullPointerException, so callers see one failure type, and no
    // partly bound instance is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
