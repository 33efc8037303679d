/*
 * Binds the inflated dialog_add_quick_entry tree to typed public fields, several of them custom
 * view classes, so callers can reach each view without findViewById. inflate builds the tree and
 * passes it to bind. bind checks each required id in a fixed order and throws, naming the first
 * missing id, before any binding object exists. mainSv is the one field not found by id: bind
 * reuses the root for it, so mainSv and getRoot always refer to the same ScrollView.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.QuantityPicker;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.custom_views.VibrateButton;
import ro.telnera.inventory.ui.custom_views.VibrateImageView;
import ro.telnera.inventory.ui.custom_views.VibrateTextView;

/**
 * Holds typed references to every view in dialog_add_quick_entry, whose root is a ScrollView;
 * several fields are custom view types from ro.telnera.inventory.ui.custom_views.
 */
public final class DialogAddQuickEntryBinding implements ViewBinding {
  /**
   * Always the same instance as mainSv, because bind passes the same casted root to both
   * constructor parameters.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final VibrateTextView addEntryTv;

  @NonNull
  public final SuperAct addLocationSact;

  @NonNull
  public final LinearLayout cAddlocationLl;

  @NonNull
  public final LinearLayout cEntryTypeLl;

  @NonNull
  public final VibrateButton cInBtn;

  @NonNull
  public final VibrateButton cMoveBtn;

  @NonNull
  public final VibrateButton cOutBtn;

  @NonNull
  public final VibrateButton cSaveBtn;

  @NonNull
  public final VibrateImageView closeIv;

  @NonNull
  public final VibrateTextView entryHistoryTv;

  @NonNull
  public final Spinner favoriteEntryScreenSpn;

  @NonNull
  public final ImageView favoriteInIv;

  @NonNull
  public final ImageView favoriteMoveIv;

  @NonNull
  public final ImageView favoriteOutIv;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final TextView infoTv2;

  @NonNull
  public final ProgressBar loadingPb;

  /**
   * Filled from the root view rather than from a child lookup, so there is no missing-id check for
   * it.
   */
  @NonNull
  public final ScrollView mainSv;

  @NonNull
  public final VibrateTextView productDetailsTv;

  @NonNull
  public final TextView productNameTv;

  @NonNull
  public final QuantityPicker quantityPicker;

  @NonNull
  public final VibrateTextView showInfoTv;

  @NonNull
  public final TextView textView16;

  /**
   * Parameters are positional, and many share a type: four VibrateButton, four VibrateTextView,
   * three ImageView and four TextView. Changing their order here without matching the call in bind
   * would still compile but would swap views.
   */
  private DialogAddQuickEntryBinding(@NonNull ScrollView rootView,
      @NonNull VibrateTextView addEntryTv, @NonNull SuperAct addLocationSact,
      @NonNull LinearLayout cAddlocationLl, @NonNull LinearLayout cEntryTypeLl,
      @NonNull VibrateButton cInBtn, @NonNull VibrateButton cMoveBtn,
      @NonNull VibrateButton cOutBtn, @NonNull VibrateButton cSaveBtn,
      @NonNull VibrateImageView closeIv, @NonNull VibrateTextView entryHistoryTv,
      @NonNull Spinner favoriteEntryScreenSpn, @NonNull ImageView favoriteInIv,
      @NonNull ImageView favoriteMoveIv, @NonNull ImageView favoriteOutIv,
      @NonNull LinearLayout infoLl, @NonNull TextView infoTv, @NonNull TextView infoTv2,
      @NonNull ProgressBar loadingPb, @NonNull ScrollView mainSv,
      @NonNull VibrateTextView productDetailsTv, @NonNull TextView productNameTv,
      @NonNull QuantityPicker quantityPicker, @NonNull VibrateTextView showInfoTv,
      @NonNull TextView textView16) {
    this.rootView = rootView;
    this.addEntryTv = addEntryTv;
    this.addLocationSact = addLocationSact;
    this.cAddlocationLl = cAddlocationLl;
    this.cEntryTypeLl = cEntryTypeLl;
    this.cInBtn = cInBtn;
    this.cMoveBtn = cMoveBtn;
    this.cOutBtn = cOutBtn;
    this.cSaveBtn = cSaveBtn;
    this.closeIv = closeIv;
    this.entryHistoryTv = entryHistoryTv;
    this.favoriteEntryScreenSpn = favoriteEntryScreenSpn;
    this.favoriteInIv = favoriteInIv;
    this.favoriteMoveIv = favoriteMoveIv;
    this.favoriteOutIv = favoriteOutIv;
    this.infoLl = infoLl;
    this.infoTv = infoTv;
    this.infoTv2 = infoTv2;
    this.loadingPb = loadingPb;
    this.mainSv = mainSv;
    this.productDetailsTv = productDetailsTv;
    this.productNameTv = productNameTv;
    this.quantityPicker = quantityPicker;
    this.showInfoTv = showInfoTv;
    this.textView16 = textView16;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddQuickEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without layout parameters from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddQuickEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, addView does that
    // below and needs a non-null parent, or it throws.
    View root = inflater.inflate(R.layout.dialog_add_quick_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddQuickEntryBinding bind(@NonNull View rootView) {
    // Written before each lookup, so the error path can report whichever id returned null.
    int id;
    // A break from any check below jumps past the return to the code that throws; only a run with
    // no break builds the binding.
    missingId: {
      id = R.id.addEntryTv;
      // findChildViewById is generic and the result is cast on assignment. A view that exists
      // under this id but has another class therefore throws ClassCastException here instead of
      // taking the missing-id path. The same holds for every custom type below, such as SuperAct
      // and QuantityPicker.
      VibrateTextView addEntryTv = ViewBindings.findChildViewById(rootView, id);
      if (addEntryTv == null) {
        break missingId;
      }

      id = R.id.addLocationSact;
      SuperAct addLocationSact = ViewBindings.findChildViewById(rootView, id);
      if (addLocationSact == null) {
        break missingId;
      }

      id = R.id.c_addlocation_ll;
      LinearLayout cAddlocationLl = ViewBindings.findChildViewById(rootView, id);
      if (cAddlocationLl == null) {
        break missingId;
      }

      id = R.id.c_entry_type_ll;
      LinearLayout cEntryTypeLl = ViewBindings.findChildViewById(rootView, id);
      if (cEntryTypeLl == null) {
        break missingId;
      }

      id = R.id.c_in_btn;
      VibrateButton cInBtn = ViewBindings.findChildViewById(rootView, id);
      if (cInBtn == null) {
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

      id = R.id.c_save_btn;
      VibrateButton cSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (cSaveBtn == null) {
        break missingId;
      }

      id = R.id.closeIv;
      VibrateImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.entryHistoryTv;
      VibrateTextView entryHistoryTv = ViewBindings.findChildViewById(rootView, id);
      if (entryHistoryTv == null) {
        break missingId;
      }

      id = R.id.favoriteEntryScreenSpn;
      Spinner favoriteEntryScreenSpn = ViewBindings.findChildViewById(rootView, id);
      if (favoriteEntryScreenSpn == null) {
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

      id = R.id.infoLl;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.infoTv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.infoTv2;
      TextView infoTv2 = ViewBindings.findChildViewById(rootView, id);
      if (infoTv2 == null) {
        break missingId;
      }

      id = R.id.loadingPb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      // The root view itself is the main scroll view
      ScrollView mainSv = (ScrollView) rootView;

      // The ScrollView cast just above runs before the remaining lookups. A root of any other
      // class throws ClassCastException there, before productDetailsTv and the later ids are
      // checked.
      id = R.id.productDetailsTv;
      VibrateTextView productDetailsTv = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsTv == null) {
        break missingId;
      }

      id = R.id.productNameTv;
      TextView productNameTv = ViewBindings.findChildViewById(rootView, id);
      if (productNameTv == null) {
        break missingId;
      }

      id = R.id.quantityPicker;
      // A QuantityPicker lookup. Like the other custom views, it has to be declared with this
      // exact class (or a subclass) in the layout for the cast to succeed.
      QuantityPicker quantityPicker = ViewBindings.findChildViewById(rootView, id);
      if (quantityPicker == null) {
        break missingId;
      }

      id = R.id.showInfoTv;
      VibrateTextView showInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (showInfoTv == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      // The root is cast to ScrollView a second time for the rootView field, and it is the same
      // object as mainSv. Every other argument is a non-null view found above, which is what makes
      // the @NonNull field annotations hold.
      return new DialogAddQuickEntryBinding((ScrollView) rootView, addEntryTv, addLocationSact,
          cAddlocationLl, cEntryTypeLl, cInBtn, cMoveBtn, cOutBtn, cSaveBtn, closeIv, entryHistoryTv,
          favoriteEntryScreenSpn, favoriteInIv, favoriteMoveIv, favoriteOutIv, infoLl, infoTv,
          infoTv2, loadingPb, mainSv, productDetailsTv, productNameTv, quantityPicker, showInfoTv,
          textView16);
    }
    // getResourceName gives the id's package:type/entry form. For example, a missing quantity
    // picker is reported by its quantityPicker entry name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
