/*
 * Binds the dialog_add_quick_transaction layout, whose root is a ScrollView, to twenty-four public
 * final view fields. These fields include the QuantityPicker, SuperAct and Vibrate-prefixed view
 * types alongside stock widgets. Both inflate overloads create the tree and pass it to bind, which
 * resolves each field in the fixed order below and hands them all to the private constructor in
 * one call. An instance only ever exists with every field non-null. If any id is absent, bind
 * stops at the first one in that order and throws with its resource name, so no partial binding is
 * returned.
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

public final class DialogAddQuickTransactionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as mainSv.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SuperAct addLocationSact;

  @NonNull
  public final VibrateTextView addTransactionTv;

  @NonNull
  public final LinearLayout cAddlocationLl;

  @NonNull
  public final VibrateButton cInBtn;

  @NonNull
  public final VibrateButton cMoveBtn;

  @NonNull
  public final VibrateButton cOutBtn;

  @NonNull
  public final VibrateButton cSaveBtn;

  @NonNull
  public final LinearLayout cTransactionTypeLl;

  @NonNull
  public final VibrateImageView closeIv;

  @NonNull
  public final ImageView favoriteInIv;

  @NonNull
  public final ImageView favoriteMoveIv;

  @NonNull
  public final ImageView favoriteOutIv;

  @NonNull
  public final Spinner favoriteTransactionScreenSpn;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final TextView infoTv2;

  @NonNull
  public final ProgressBar loadingPb;

  /**
   * The only field with no id lookup behind it: bind assigns the root view itself, so mainSv and
   * getRoot() are one view.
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

  @NonNull
  public final VibrateTextView transactionHistoryTv;

  /**
   * Private: instances come only from bind, which has already checked every argument for null, so
   * the constructor stores them without checks. Argument order must match bind's call exactly,
   * since many parameters share a type and a swapped pair would still compile.
   */
  private DialogAddQuickTransactionBinding(@NonNull ScrollView rootView,
      @NonNull SuperAct addLocationSact, @NonNull VibrateTextView addTransactionTv,
      @NonNull LinearLayout cAddlocationLl, @NonNull VibrateButton cInBtn,
      @NonNull VibrateButton cMoveBtn, @NonNull VibrateButton cOutBtn,
      @NonNull VibrateButton cSaveBtn, @NonNull LinearLayout cTransactionTypeLl,
      @NonNull VibrateImageView closeIv, @NonNull ImageView favoriteInIv,
      @NonNull ImageView favoriteMoveIv, @NonNull ImageView favoriteOutIv,
      @NonNull Spinner favoriteTransactionScreenSpn, @NonNull LinearLayout infoLl,
      @NonNull TextView infoTv, @NonNull TextView infoTv2, @NonNull ProgressBar loadingPb,
      @NonNull ScrollView mainSv, @NonNull VibrateTextView productDetailsTv,
      @NonNull TextView productNameTv, @NonNull QuantityPicker quantityPicker,
      @NonNull VibrateTextView showInfoTv, @NonNull TextView textView16,
      @NonNull VibrateTextView transactionHistoryTv) {
    this.rootView = rootView;
    this.addLocationSact = addLocationSact;
    this.addTransactionTv = addTransactionTv;
    this.cAddlocationLl = cAddlocationLl;
    this.cInBtn = cInBtn;
    this.cMoveBtn = cMoveBtn;
    this.cOutBtn = cOutBtn;
    this.cSaveBtn = cSaveBtn;
    this.cTransactionTypeLl = cTransactionTypeLl;
    this.closeIv = closeIv;
    this.favoriteInIv = favoriteInIv;
    this.favoriteMoveIv = favoriteMoveIv;
    this.favoriteOutIv = favoriteOutIv;
    this.favoriteTransactionScreenSpn = favoriteTransactionScreenSpn;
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
    this.transactionHistoryTv = transactionHistoryTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the tree is created with no parent and left
   * detached.
   */
  @NonNull
  public static DialogAddQuickTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddQuickTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; parent only lends layout params to the new root, and
    // attaching happens in the next step if asked for.
    View root = inflater.inflate(R.layout.dialog_add_quick_transaction, parent, false);
    // Requires a non-null parent when true; with null, addView throws NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated view; it must be a ScrollView containing every id below, or the
   * call throws.
   */
  @NonNull
  public static DialogAddQuickTransactionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step records the id first, then looks it up; on a null result the break leaves the
      // block with id still holding that missing view's id.
      id = R.id.addLocationSact;
      // The generic return is cast to the local's declared type on assignment, so a view with this
      // id but a different class throws ClassCastException instead of taking the missing-id path.
      SuperAct addLocationSact = ViewBindings.findChildViewById(rootView, id);
      if (addLocationSact == null) {
        break missingId;
      }

      id = R.id.addTransactionTv;
      VibrateTextView addTransactionTv = ViewBindings.findChildViewById(rootView, id);
      if (addTransactionTv == null) {
        break missingId;
      }

      id = R.id.c_addlocation_ll;
      LinearLayout cAddlocationLl = ViewBindings.findChildViewById(rootView, id);
      if (cAddlocationLl == null) {
        break missingId;
      }

      // The four VibrateButton lookups run in, move, out, save order; with several absent, the
      // earliest in this sequence is the one reported.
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

      id = R.id.c_transaction_type_ll;
      LinearLayout cTransactionTypeLl = ViewBindings.findChildViewById(rootView, id);
      if (cTransactionTypeLl == null) {
        break missingId;
      }

      id = R.id.closeIv;
      VibrateImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      // Example: if favoriteMoveIv and infoTv are both missing, the block exits at favoriteMoveIv
      // and never reaches infoTv, so only favoriteMoveIv is named.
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

      id = R.id.favoriteTransactionScreenSpn;
      Spinner favoriteTransactionScreenSpn = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTransactionScreenSpn == null) {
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

      // Sits between the loadingPb and productDetailsTv lookups but does no search, so it cannot
      // break out; an unsuitable root fails here with ClassCastException.
      ScrollView mainSv = (ScrollView) rootView;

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

      // Only the QuantityPicker reference is captured; bind does nothing else with it.
      id = R.id.quantityPicker;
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

      id = R.id.transactionHistoryTv;
      VibrateTextView transactionHistoryTv = ViewBindings.findChildViewById(rootView, id);
      if (transactionHistoryTv == null) {
        break missingId;
      }

      // Passes rootView, cast again, for the private field and mainSv separately, so both fields
      // end up referring to the same ScrollView.
      return new DialogAddQuickTransactionBinding((ScrollView) rootView, addLocationSact,
          addTransactionTv, cAddlocationLl, cInBtn, cMoveBtn, cOutBtn, cSaveBtn, cTransactionTypeLl,
          closeIv, favoriteInIv, favoriteMoveIv, favoriteOutIv, favoriteTransactionScreenSpn, infoLl,
          infoTv, infoTv2, loadingPb, mainSv, productDetailsTv, productNameTv, quantityPicker,
          showInfoTv, textView16, transactionHistoryTv);
    }
    // Reached only by a break; getResourceName turns the stored int into a readable resource name,
    // so a missing c_save_btn is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
