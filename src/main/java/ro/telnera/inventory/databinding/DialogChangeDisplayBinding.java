/*
 * Holds direct references to the views with ids in the R.layout.dialog_change_display layout, so
 * callers reach them without doing their own lookups. inflate builds the view tree from that
 * layout and hands its root to bind. bind finds each view by id under that root, wraps the title
 * sub-layout in LayoutBaseDialogTitleBinding, and passes everything to the private constructor.
 * Because that constructor is reached only through bind, every instance has all of its fields set.
 * Those references stay fixed for the life of the object.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class DialogChangeDisplayBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and returned by getRoot; bind casts the view it is given
   * to ConstraintLayout, so this is the same object the caller supplied or inflate created.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public view fields below are assigned once in the constructor and are never null, because
   * bind throws before construction if any of them is missing.
   */
  @NonNull
  public final Spinner dChangeBarcodeSpn;

  @NonNull
  public final Spinner dChangeCountedSpn;

  @NonNull
  public final MaterialButton dChangeDisplayOkBtn;

  @NonNull
  public final RadioButton dChangeDisplayRb1;

  @NonNull
  public final RadioButton dChangeDisplayRb2;

  @NonNull
  public final RadioButton dChangeDisplayRb4;

  @NonNull
  public final RelativeLayout dChangeDisplayRl1;

  @NonNull
  public final RelativeLayout dChangeDisplayRl2;

  @NonNull
  public final RelativeLayout dChangeDisplayRl4;

  @NonNull
  public final TextView dChangeDisplayVariation1Tv;

  @NonNull
  public final TextView dChangeDisplayVariation2Tv;

  @NonNull
  public final Spinner dChangeMuSpn;

  @NonNull
  public final Spinner dChangeProdnameSpn;

  @NonNull
  public final Spinner dChangeSkuSpn;

  @NonNull
  public final Spinner dChangeVariationSpn;

  @NonNull
  public final LinearLayout dialogButtonsLl;

  @NonNull
  public final ScrollView dialogMainSv;

  @NonNull
  public final Switch showImagesSwitch;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView78;

  @NonNull
  public final TextView textView79;

  @NonNull
  public final TextView textView80;

  @NonNull
  public final TextView textView82;

  @NonNull
  public final TextView textView83;

  @NonNull
  public final TextView textView84;

  @NonNull
  public final TextView textView85;

  @NonNull
  public final TextView textView86;

  @NonNull
  public final TextView textView88;

  /**
   * Holds a binding rather than a View: bind wraps the view found under R.id.title_layout with
   * LayoutBaseDialogTitleBinding.bind and stores the result here.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself just stores the references and does no checks.
   */
  private DialogChangeDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner dChangeBarcodeSpn, @NonNull Spinner dChangeCountedSpn,
      @NonNull MaterialButton dChangeDisplayOkBtn, @NonNull RadioButton dChangeDisplayRb1,
      @NonNull RadioButton dChangeDisplayRb2, @NonNull RadioButton dChangeDisplayRb4,
      @NonNull RelativeLayout dChangeDisplayRl1, @NonNull RelativeLayout dChangeDisplayRl2,
      @NonNull RelativeLayout dChangeDisplayRl4, @NonNull TextView dChangeDisplayVariation1Tv,
      @NonNull TextView dChangeDisplayVariation2Tv, @NonNull Spinner dChangeMuSpn,
      @NonNull Spinner dChangeProdnameSpn, @NonNull Spinner dChangeSkuSpn,
      @NonNull Spinner dChangeVariationSpn, @NonNull LinearLayout dialogButtonsLl,
      @NonNull ScrollView dialogMainSv, @NonNull Switch showImagesSwitch,
      @NonNull TextView textView10, @NonNull TextView textView78, @NonNull TextView textView79,
      @NonNull TextView textView80, @NonNull TextView textView82, @NonNull TextView textView83,
      @NonNull TextView textView84, @NonNull TextView textView85, @NonNull TextView textView86,
      @NonNull TextView textView88, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.dChangeBarcodeSpn = dChangeBarcodeSpn;
    this.dChangeCountedSpn = dChangeCountedSpn;
    this.dChangeDisplayOkBtn = dChangeDisplayOkBtn;
    this.dChangeDisplayRb1 = dChangeDisplayRb1;
    this.dChangeDisplayRb2 = dChangeDisplayRb2;
    this.dChangeDisplayRb4 = dChangeDisplayRb4;
    this.dChangeDisplayRl1 = dChangeDisplayRl1;
    this.dChangeDisplayRl2 = dChangeDisplayRl2;
    this.dChangeDisplayRl4 = dChangeDisplayRl4;
    this.dChangeDisplayVariation1Tv = dChangeDisplayVariation1Tv;
    this.dChangeDisplayVariation2Tv = dChangeDisplayVariation2Tv;
    this.dChangeMuSpn = dChangeMuSpn;
    this.dChangeProdnameSpn = dChangeProdnameSpn;
    this.dChangeSkuSpn = dChangeSkuSpn;
    this.dChangeVariationSpn = dChangeVariationSpn;
    this.dialogButtonsLl = dialogButtonsLl;
    this.dialogMainSv = dialogMainSv;
    this.showImagesSwitch = showImagesSwitch;
    this.textView10 = textView10;
    this.textView78 = textView78;
    this.textView79 = textView79;
    this.textView80 = textView80;
    this.textView82 = textView82;
    this.textView83 = textView83;
    this.textView84 = textView84;
    this.textView85 = textView85;
    this.textView86 = textView86;
    this.textView88 = textView88;
    this.titleLayout = titleLayout;
  }

  /**
   * Meets the ViewBinding contract with a narrowed return type, so callers get the
   * ConstraintLayout without a cast; it is the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent. The root's layout attributes are not resolved against
   * any container and nothing is attached, so the caller must place getRoot() somewhere itself.
   */
  @NonNull
  public static DialogChangeDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent. A given parent only supplies the LayoutParams for that root, and attaching is
    // done by hand below, which keeps root pointing at the layout's top view for bind.
    View root = inflater.inflate(R.layout.dialog_change_display, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any required view is absent, and ClassCastException if rootView
   * is not a ConstraintLayout. The view passed here should therefore come from
   * R.layout.dialog_change_display or from a layout with the same ids and root type.
   */
  @NonNull
  public static DialogChangeDisplayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported in the exception below.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, and that order fixes which id is
      // reported. If both d_change_mu_spn and textView10 are absent, the d_change_mu_spn lookup
      // fails first and only that name appears in the message.
      id = R.id.d_change_barcode_spn;
      // findChildViewById searches the views under rootView by id and returns null when none
      // matches. Its result is typed by the declared variable, so a view with the right id but a
      // different class fails at this assignment with ClassCastException.
      Spinner dChangeBarcodeSpn = ViewBindings.findChildViewById(rootView, id);
      if (dChangeBarcodeSpn == null) {
        break missingId;
      }

      id = R.id.d_change_counted_spn;
      Spinner dChangeCountedSpn = ViewBindings.findChildViewById(rootView, id);
      if (dChangeCountedSpn == null) {
        break missingId;
      }

      id = R.id.d_change_display_ok_btn;
      MaterialButton dChangeDisplayOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dChangeDisplayOkBtn == null) {
        break missingId;
      }

      id = R.id.d_change_display_rb1;
      RadioButton dChangeDisplayRb1 = ViewBindings.findChildViewById(rootView, id);
      if (dChangeDisplayRb1 == null) {
        break missingId;
      }

      id = R.id.d_change_display_rb2;
      RadioButton dChangeDisplayRb2 = ViewBindings.findChildViewById(rootView, id);
      if (dChangeDisplayRb2 == null) {
        break missingId;
      }

      id = R.id.d_change_display_rb4;
      RadioButton dChangeDisplayRb4 = ViewBindings.findChildViewById(rootView, id);
      if (dChangeDisplayRb4 == null) {
        break missingId;
      }

      id = R.id.d_change_display_rl1;
      RelativeLayout dChangeDisplayRl1 = ViewBindings.findChildViewById(rootView, id);
      if (dChangeDisplayRl1 == null) {
        break missingId;
      }

      id = R.id.d_change_display_rl2;
      RelativeLayout dChangeDisplayRl2 = ViewBindings.findChildViewById(rootView, id);
      if (dChangeDisplayRl2 == null) {
        break missingId;
      }

      id = R.id.d_change_display_rl4;
      RelativeLayout dChangeDisplayRl4 = ViewBindings.findChildViewById(rootView, id);
      if (dChangeDisplayRl4 == null) {
        break missingId;
      }

      id = R.id.d_change_display_variation1_tv;
      TextView dChangeDisplayVariation1Tv = ViewBindings.findChildViewById(rootView, id);
      if (dChangeDisplayVariation1Tv == null) {
        break missingId;
      }

      id = R.id.d_change_display_variation2_tv;
      TextView dChangeDisplayVariation2Tv = ViewBindings.findChildViewById(rootView, id);
      if (dChangeDisplayVariation2Tv == null) {
        break missingId;
      }

      id = R.id.d_change_mu_spn;
      Spinner dChangeMuSpn = ViewBindings.findChildViewById(rootView, id);
      if (dChangeMuSpn == null) {
        break missingId;
      }

      id = R.id.d_change_prodname_spn;
      Spinner dChangeProdnameSpn = ViewBindings.findChildViewById(rootView, id);
      if (dChangeProdnameSpn == null) {
        break missingId;
      }

      id = R.id.d_change_sku_spn;
      Spinner dChangeSkuSpn = ViewBindings.findChildViewById(rootView, id);
      if (dChangeSkuSpn == null) {
        break missingId;
      }

      id = R.id.d_change_variation_spn;
      Spinner dChangeVariationSpn = ViewBindings.findChildViewById(rootView, id);
      if (dChangeVariationSpn == null) {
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

      id = R.id.showImagesSwitch;
      Switch showImagesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showImagesSwitch == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView78;
      TextView textView78 = ViewBindings.findChildViewById(rootView, id);
      if (textView78 == null) {
        break missingId;
      }

      id = R.id.textView79;
      TextView textView79 = ViewBindings.findChildViewById(rootView, id);
      if (textView79 == null) {
        break missingId;
      }

      id = R.id.textView80;
      TextView textView80 = ViewBindings.findChildViewById(rootView, id);
      if (textView80 == null) {
        break missingId;
      }

      id = R.id.textView82;
      TextView textView82 = ViewBindings.findChildViewById(rootView, id);
      if (textView82 == null) {
        break missingId;
      }

      id = R.id.textView83;
      TextView textView83 = ViewBindings.findChildViewById(rootView, id);
      if (textView83 == null) {
        break missingId;
      }

      id = R.id.textView84;
      TextView textView84 = ViewBindings.findChildViewById(rootView, id);
      if (textView84 == null) {
        break missingId;
      }

      id = R.id.textView85;
      TextView textView85 = ViewBindings.findChildViewById(rootView, id);
      if (textView85 == null) {
        break missingId;
      }

      id = R.id.textView86;
      TextView textView86 = ViewBindings.findChildViewById(rootView, id);
      if (textView86 == null) {
        break missingId;
      }

      id = R.id.textView88;
      TextView textView88 = ViewBindings.findChildViewById(rootView, id);
      if (textView88 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Fetched as a plain View because it is handed to LayoutBaseDialogTitleBinding.bind on the
      // next line, and the field stores that binding's result.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      // Reached only when every lookup above has succeeded. The cast to ConstraintLayout happens
      // here, after all lookups, so a wrong root type shows up only once every id has been found.
      return new DialogChangeDisplayBinding((ConstraintLayout) rootView, dChangeBarcodeSpn,
          dChangeCountedSpn, dChangeDisplayOkBtn, dChangeDisplayRb1, dChangeDisplayRb2,
          dChangeDisplayRb4, dChangeDisplayRl1, dChangeDisplayRl2, dChangeDisplayRl4,
          dChangeDisplayVariation1Tv, dChangeDisplayVariation2Tv, dChangeMuSpn, dChangeProdnameSpn,
          dChangeSkuSpn, dChangeVariationSpn, dialogButtonsLl, dialogMainSv, showImagesSwitch,
          textView10, textView78, textView79, textView80, textView82, textView83, textView84,
          textView85, textView86, textView88, binding_titleLayout);
    }
    // getResourceName turns the numeric id into its full package:id/entry name, so the message
    // names the missing view rather than an integer. The exception type is NullPointerException
    // even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
