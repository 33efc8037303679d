/*
 * Ties the views of the fragment_product_pager_add_entry_sm layout to 26 typed public fields plus
 * a private root. Either inflate overload builds the tree and hands its root to bind, which looks
 * up each field's view by id in the order the fields are declared and constructs the binding only
 * when all are found; otherwise it throws NullPointerException naming the first absent id. Because
 * the constructor is private, every instance holds non-null references, and callers inflate once,
 * read the fields directly and use getRoot as the view to show.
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

public final class FragmentProductPagerAddEntrySmBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; getRoot is the only access and returns this same
   * instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind casts each lookup to the field's declared class, so under these ids the layout must use
   * SuperAct or a subclass of it; the same rule holds for the VibrateButton and VibrateImageView
   * fields below.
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
  public final LinearLayout cEntryTypeLl;

  /**
   * cFactorEt and cFactorTil, like cMainEt and cMainTil, form pairs but each is looked up by its
   * own id, so the binding never checks that one sits inside the other.
   */
  @NonNull
  public final TextInputEditText cFactorEt;

  @NonNull
  public final TextInputLayout cFactorTil;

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
  public final LinearLayout entryImagesLl;

  @NonNull
  public final ImageView favoriteInIv;

  @NonNull
  public final ImageView favoriteMoveIv;

  @NonNull
  public final ImageView favoriteOutIv;

  @NonNull
  public final TextView perBatchTv;

  @NonNull
  public final TextView textView29;

  /**
   * Takes all 27 views in field order; since nothing outside this class can call it, no partly
   * filled binding can exist.
   */
  private FragmentProductPagerAddEntrySmBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperAct addLocation2Sact, @NonNull SuperAct addLocationSact,
      @NonNull SuperAct addTagSact, @NonNull TextView cAddNewFieldTv,
      @NonNull LinearLayout cAddlocationLl, @NonNull LinearLayout cAddtagMainLl,
      @NonNull ImageView cArrowToIv, @NonNull LinearLayout cCustomFieldsLl,
      @NonNull LinearLayout cEntryTypeLl, @NonNull TextInputEditText cFactorEt,
      @NonNull TextInputLayout cFactorTil, @NonNull VibrateButton cInBtn,
      @NonNull TextInputEditText cMainEt, @NonNull TextInputLayout cMainTil,
      @NonNull VibrateButton cMoveBtn, @NonNull VibrateButton cOutBtn,
      @NonNull LinearLayout cPriceLl, @NonNull MaterialButton cSaveBtn,
      @NonNull VibrateImageView cScanBtn, @NonNull HorizontalScrollView cTagsHsv,
      @NonNull LinearLayout entryImagesLl, @NonNull ImageView favoriteInIv,
      @NonNull ImageView favoriteMoveIv, @NonNull ImageView favoriteOutIv,
      @NonNull TextView perBatchTv, @NonNull TextView textView29) {
    this.rootView = rootView;
    this.addLocation2Sact = addLocation2Sact;
    this.addLocationSact = addLocationSact;
    this.addTagSact = addTagSact;
    this.cAddNewFieldTv = cAddNewFieldTv;
    this.cAddlocationLl = cAddlocationLl;
    this.cAddtagMainLl = cAddtagMainLl;
    this.cArrowToIv = cArrowToIv;
    this.cCustomFieldsLl = cCustomFieldsLl;
    this.cEntryTypeLl = cEntryTypeLl;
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
    this.entryImagesLl = entryImagesLl;
    this.favoriteInIv = favoriteInIv;
    this.favoriteMoveIv = favoriteMoveIv;
    this.favoriteOutIv = favoriteOutIv;
    this.perBatchTv = perBatchTv;
    this.textView29 = textView29;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductPagerAddEntrySmBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no parent to resolve its XML layout parameters against,
    // so it has to be added to a container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPagerAddEntrySmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only lends LayoutParams, and adding happens
    // below, so that bind always gets the inflated root itself rather than the parent that
    // LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_product_pager_add_entry_sm, parent, false);
    // With attachToParent true, a null parent fails at addView with NullPointerException, so that
    // combination needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductPagerAddEntrySmBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants for the id; an absent view yields null,
      // while a view of another class throws ClassCastException on assignment, which the null
      // check cannot catch.
      id = R.id.addLocation2Sact;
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

      id = R.id.c_entry_type_ll;
      LinearLayout cEntryTypeLl = ViewBindings.findChildViewById(rootView, id);
      if (cEntryTypeLl == null) {
        break missingId;
      }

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

      // Each step sets id before its lookup, so when it breaks out, id holds exactly the id that
      // failed; if both c_move_btn and c_out_btn are absent, only c_move_btn is reported because
      // it is checked first.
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

      id = R.id.entry_images_ll;
      LinearLayout entryImagesLl = ViewBindings.findChildViewById(rootView, id);
      if (entryImagesLl == null) {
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

      // Last lookup; reaching the return below means all 26 ids resolved to views of the declared
      // classes.
      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout; any other top view
      // throws ClassCastException here, even after every child was found.
      return new FragmentProductPagerAddEntrySmBinding((ConstraintLayout) rootView, addLocation2Sact,
          addLocationSact, addTagSact, cAddNewFieldTv, cAddlocationLl, cAddtagMainLl, cArrowToIv,
          cCustomFieldsLl, cEntryTypeLl, cFactorEt, cFactorTil, cInBtn, cMainEt, cMainTil,
          cMoveBtn, cOutBtn, cPriceLl, cSaveBtn, cScanBtn, cTagsHsv, entryImagesLl, favoriteInIv,
          favoriteMoveIv, favoriteOutIv, perBatchTv, textView29);
    }
    // getResourceName renders the id in package:type/entry form, so a missing perBatchTv gives a
    // message ending in id/perBatchTv.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull result true on every path, so
    // callers never null-check the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
