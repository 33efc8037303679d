/*
 * Holds typed references to every view in the print-barcode-settings dialog layout, so callers can
 * reach them without doing their own lookups. Every instance comes from bind, and both inflate
 * overloads end by calling it. inflate builds the view tree from
 * R.layout.dialog_print_barcode_settings. bind then finds each required child by ID in a fixed
 * order and passes them all to the private constructor. If any lookup returns null, bind stops at
 * that view and throws with its resource name, so any binding that exists has every field set. The
 * title area is kept as a nested LayoutBaseDialogTitleBinding, and no field changes after
 * construction.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;

/**
 * getRoot is the only method the ViewBinding interface asks for. All other access goes through
 * public final fields, or through the static inflate and bind factories, because the constructor
 * is private.
 */
public final class DialogPrintBarcodeSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its concrete LinearLayout type, so callers need
   * no cast. bind casts the view it receives to this type, so the layout's root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field from here down is assigned once, in the constructor, from a lookup that bind
   * has already checked for null. Callers can therefore use any field without a null check for as
   * long as they hold the binding.
   */
  @NonNull
  public final MaterialButton androidPrintMethodBtn;

  @NonNull
  public final TextView bluetoothAlignmentInfoTv;

  @NonNull
  public final TextView bluetoothAlignmentLabelTv;

  @NonNull
  public final LinearLayout bluetoothAlignmentRow;

  @NonNull
  public final LinearLayout bluetoothAlignmentSection;

  @NonNull
  public final MaterialButton bluetoothPrintMethodBtn;

  @NonNull
  public final TextView bluetoothPrinterLabelTv;

  @NonNull
  public final LinearLayout bluetoothPrinterSection;

  @NonNull
  public final TextView bluetoothPrinterSummaryTv;

  @NonNull
  public final TextView bluetoothProtocolInfoTv;

  @NonNull
  public final TextView bluetoothProtocolLabelTv;

  /**
   * Held as the toggle group itself, so callers can read or change the checked button through the
   * group. The buttons named for the protocol choices are also held as separate fields further
   * down.
   */
  @NonNull
  public final MaterialButtonToggleGroup bluetoothProtocolToggleGroup;

  /**
   * Start and tear offsets are each kept as a pair. The Et field is the TextInputEditText whose
   * text is read or set. The Til field is the surrounding TextInputLayout, where hints, errors or
   * helper text are shown.
   */
  @NonNull
  public final TextInputEditText bluetoothStartOffsetEt;

  @NonNull
  public final TextInputLayout bluetoothStartOffsetTil;

  @NonNull
  public final TextInputEditText bluetoothTearOffsetEt;

  @NonNull
  public final TextInputLayout bluetoothTearOffsetTil;

  @NonNull
  public final TextView bluetoothZplDpiInfoTv;

  @NonNull
  public final TextView bluetoothZplDpiLabelTv;

  @NonNull
  public final LinearLayout bluetoothZplDpiSection;

  /**
   * A second toggle group, separate from the protocol and print-method groups. The three buttons
   * named zplDpi203Btn, zplDpi300Btn and zplDpiAutoBtn appear below as their own fields.
   */
  @NonNull
  public final MaterialButtonToggleGroup bluetoothZplDpiToggleGroup;

  @NonNull
  public final MaterialButton chooseBluetoothPrinterBtn;

  /**
   * The scrolling container is exposed too, so callers can scroll it or change its content
   * directly, not only through the views beneath it.
   */
  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final MaterialButton escPosProtocolBtn;

  @NonNull
  public final TextView fieldsLabelTv;

  @NonNull
  public final LinearLayout labelDimensionsRow;

  /**
   * Label height and width follow the same Et/Til pairing as the offset fields. The text comes
   * from the Et field; messages go on the Til field.
   */
  @NonNull
  public final TextInputEditText labelHeightEt;

  @NonNull
  public final TextInputLayout labelHeightTil;

  @NonNull
  public final TextView labelSizeTitleTv;

  @NonNull
  public final TextInputEditText labelWidthEt;

  @NonNull
  public final TextInputLayout labelWidthTil;

  @NonNull
  public final MaterialButton measurementUnitToggleBtn;

  @NonNull
  public final TextView printMethodInfoTv;

  @NonNull
  public final TextView printMethodLabelTv;

  @NonNull
  public final MaterialButtonToggleGroup printMethodToggleGroup;

  /**
   * The ChipGroup and its three show chips are all held, so a caller can work with the group as a
   * whole or with each chip's own state.
   */
  @NonNull
  public final ChipGroup printVisibilityCg;

  @NonNull
  public final Chip showBarcodeChip;

  @NonNull
  public final Chip showProductNameChip;

  @NonNull
  public final Chip showSkuChip;

  /**
   * This field is a nested binding, not a view. Views in the title area are reached through it,
   * and its own getRoot returns the title container.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  /**
   * Kept as individual buttons, alongside bluetoothZplDpiToggleGroup, so each can be checked,
   * enabled or relabelled directly.
   */
  @NonNull
  public final MaterialButton zplDpi203Btn;

  @NonNull
  public final MaterialButton zplDpi300Btn;

  @NonNull
  public final MaterialButton zplDpiAutoBtn;

  @NonNull
  public final MaterialButton zplProtocolBtn;

  /**
   * Only bind calls this constructor. Many parameters share a type (TextView, MaterialButton,
   * LinearLayout), so an argument swapped in the call in bind would still compile but wire the
   * wrong view to a field. The order here and in that call must match one for one.
   */
  private DialogPrintBarcodeSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton androidPrintMethodBtn,
      @NonNull TextView bluetoothAlignmentInfoTv, @NonNull TextView bluetoothAlignmentLabelTv,
      @NonNull LinearLayout bluetoothAlignmentRow, @NonNull LinearLayout bluetoothAlignmentSection,
      @NonNull MaterialButton bluetoothPrintMethodBtn, @NonNull TextView bluetoothPrinterLabelTv,
      @NonNull LinearLayout bluetoothPrinterSection, @NonNull TextView bluetoothPrinterSummaryTv,
      @NonNull TextView bluetoothProtocolInfoTv, @NonNull TextView bluetoothProtocolLabelTv,
      @NonNull MaterialButtonToggleGroup bluetoothProtocolToggleGroup,
      @NonNull TextInputEditText bluetoothStartOffsetEt,
      @NonNull TextInputLayout bluetoothStartOffsetTil,
      @NonNull TextInputEditText bluetoothTearOffsetEt,
      @NonNull TextInputLayout bluetoothTearOffsetTil, @NonNull TextView bluetoothZplDpiInfoTv,
      @NonNull TextView bluetoothZplDpiLabelTv, @NonNull LinearLayout bluetoothZplDpiSection,
      @NonNull MaterialButtonToggleGroup bluetoothZplDpiToggleGroup,
      @NonNull MaterialButton chooseBluetoothPrinterBtn, @NonNull NestedScrollView contentScrollView,
      @NonNull MaterialButton escPosProtocolBtn, @NonNull TextView fieldsLabelTv,
      @NonNull LinearLayout labelDimensionsRow, @NonNull TextInputEditText labelHeightEt,
      @NonNull TextInputLayout labelHeightTil, @NonNull TextView labelSizeTitleTv,
      @NonNull TextInputEditText labelWidthEt, @NonNull TextInputLayout labelWidthTil,
      @NonNull MaterialButton measurementUnitToggleBtn, @NonNull TextView printMethodInfoTv,
      @NonNull TextView printMethodLabelTv,
      @NonNull MaterialButtonToggleGroup printMethodToggleGroup,
      @NonNull ChipGroup printVisibilityCg, @NonNull Chip showBarcodeChip,
      @NonNull Chip showProductNameChip, @NonNull Chip showSkuChip,
      @NonNull LayoutBaseDialogTitleBinding titleLayout, @NonNull MaterialButton zplDpi203Btn,
      @NonNull MaterialButton zplDpi300Btn, @NonNull MaterialButton zplDpiAutoBtn,
      @NonNull MaterialButton zplProtocolBtn) {
    this.rootView = rootView;
    this.androidPrintMethodBtn = androidPrintMethodBtn;
    this.bluetoothAlignmentInfoTv = bluetoothAlignmentInfoTv;
    this.bluetoothAlignmentLabelTv = bluetoothAlignmentLabelTv;
    this.bluetoothAlignmentRow = bluetoothAlignmentRow;
    this.bluetoothAlignmentSection = bluetoothAlignmentSection;
    this.bluetoothPrintMethodBtn = bluetoothPrintMethodBtn;
    this.bluetoothPrinterLabelTv = bluetoothPrinterLabelTv;
    this.bluetoothPrinterSection = bluetoothPrinterSection;
    this.bluetoothPrinterSummaryTv = bluetoothPrinterSummaryTv;
    this.bluetoothProtocolInfoTv = bluetoothProtocolInfoTv;
    this.bluetoothProtocolLabelTv = bluetoothProtocolLabelTv;
    this.bluetoothProtocolToggleGroup = bluetoothProtocolToggleGroup;
    this.bluetoothStartOffsetEt = bluetoothStartOffsetEt;
    this.bluetoothStartOffsetTil = bluetoothStartOffsetTil;
    this.bluetoothTearOffsetEt = bluetoothTearOffsetEt;
    this.bluetoothTearOffsetTil = bluetoothTearOffsetTil;
    this.bluetoothZplDpiInfoTv = bluetoothZplDpiInfoTv;
    this.bluetoothZplDpiLabelTv = bluetoothZplDpiLabelTv;
    this.bluetoothZplDpiSection = bluetoothZplDpiSection;
    this.bluetoothZplDpiToggleGroup = bluetoothZplDpiToggleGroup;
    this.chooseBluetoothPrinterBtn = chooseBluetoothPrinterBtn;
    this.contentScrollView = contentScrollView;
    this.escPosProtocolBtn = escPosProtocolBtn;
    this.fieldsLabelTv = fieldsLabelTv;
    this.labelDimensionsRow = labelDimensionsRow;
    this.labelHeightEt = labelHeightEt;
    this.labelHeightTil = labelHeightTil;
    this.labelSizeTitleTv = labelSizeTitleTv;
    this.labelWidthEt = labelWidthEt;
    this.labelWidthTil = labelWidthTil;
    this.measurementUnitToggleBtn = measurementUnitToggleBtn;
    this.printMethodInfoTv = printMethodInfoTv;
    this.printMethodLabelTv = printMethodLabelTv;
    this.printMethodToggleGroup = printMethodToggleGroup;
    this.printVisibilityCg = printVisibilityCg;
    this.showBarcodeChip = showBarcodeChip;
    this.showProductNameChip = showProductNameChip;
    this.showSkuChip = showSkuChip;
    this.titleLayout = titleLayout;
    this.zplDpi203Btn = zplDpi203Btn;
    this.zplDpi300Btn = zplDpi300Btn;
    this.zplDpiAutoBtn = zplDpiAutoBtn;
    this.zplProtocolBtn = zplProtocolBtn;
  }

  /**
   * Returns exactly the view that bind was given, now typed as LinearLayout. This is the top of
   * the whole dialog tree, including the nested title area.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach. LayoutInflater then cannot build the root's layout
   * parameters from a parent, and the caller must attach the returned root itself.
   */
  @NonNull
  public static DialogPrintBarcodeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent, layout parameters for the root are created from that parent even when
   * it is not attached. If attachToParent is true, parent must not be null, because addView is
   * then called on it.
   */
  @NonNull
  public static DialogPrintBarcodeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false. With attach true, LayoutInflater.inflate
    // returns the parent rather than the layout's own root, and bind needs the layout root so it
    // can cast it and search under it.
    View root = inflater.inflate(R.layout.dialog_print_barcode_settings, parent, false);
    // Attaching by hand afterwards has the same effect as letting the inflater attach, but keeps
    // root pointing at the layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads finish here, so a layout missing any required view fails at inflation rather
    // than later, at the first use of a field.
    return bind(root);
  }

  /**
   * Also works on a view tree inflated elsewhere, for example by a dialog or a fragment, as long
   * as it came from this layout. rootView must be a LinearLayout, or the cast before the
   * constructor call throws ClassCastException.
   */
  @NonNull
  public static DialogPrintBarcodeSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported after the block.
    int id;
    // Every failed check breaks out of this labelled block and skips the return at its end. So
    // code after the block runs only when a view is missing, and id then holds the first missing
    // ID in lookup order. If both labelWidthEt and showSkuChip were absent, the break happens at
    // R.id.labelWidthEt, and only that one is reported.
    missingId: {
      id = R.id.androidPrintMethodBtn;
      // findChildViewById searches the views beneath rootView and returns null when nothing
      // carries the ID. The result is cast to the declared type at assignment, so a view with the
      // right ID but the wrong class throws ClassCastException instead of taking the null branch.
      MaterialButton androidPrintMethodBtn = ViewBindings.findChildViewById(rootView, id);
      if (androidPrintMethodBtn == null) {
        break missingId;
      }

      id = R.id.bluetoothAlignmentInfoTv;
      TextView bluetoothAlignmentInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothAlignmentInfoTv == null) {
        break missingId;
      }

      id = R.id.bluetoothAlignmentLabelTv;
      TextView bluetoothAlignmentLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothAlignmentLabelTv == null) {
        break missingId;
      }

      id = R.id.bluetoothAlignmentRow;
      LinearLayout bluetoothAlignmentRow = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothAlignmentRow == null) {
        break missingId;
      }

      id = R.id.bluetoothAlignmentSection;
      LinearLayout bluetoothAlignmentSection = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothAlignmentSection == null) {
        break missingId;
      }

      id = R.id.bluetoothPrintMethodBtn;
      MaterialButton bluetoothPrintMethodBtn = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrintMethodBtn == null) {
        break missingId;
      }

      id = R.id.bluetoothPrinterLabelTv;
      TextView bluetoothPrinterLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterLabelTv == null) {
        break missingId;
      }

      id = R.id.bluetoothPrinterSection;
      LinearLayout bluetoothPrinterSection = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterSection == null) {
        break missingId;
      }

      id = R.id.bluetoothPrinterSummaryTv;
      TextView bluetoothPrinterSummaryTv = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterSummaryTv == null) {
        break missingId;
      }

      id = R.id.bluetoothProtocolInfoTv;
      TextView bluetoothProtocolInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothProtocolInfoTv == null) {
        break missingId;
      }

      id = R.id.bluetoothProtocolLabelTv;
      TextView bluetoothProtocolLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothProtocolLabelTv == null) {
        break missingId;
      }

      id = R.id.bluetoothProtocolToggleGroup;
      MaterialButtonToggleGroup bluetoothProtocolToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothProtocolToggleGroup == null) {
        break missingId;
      }

      id = R.id.bluetoothStartOffsetEt;
      TextInputEditText bluetoothStartOffsetEt = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothStartOffsetEt == null) {
        break missingId;
      }

      id = R.id.bluetoothStartOffsetTil;
      TextInputLayout bluetoothStartOffsetTil = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothStartOffsetTil == null) {
        break missingId;
      }

      id = R.id.bluetoothTearOffsetEt;
      TextInputEditText bluetoothTearOffsetEt = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothTearOffsetEt == null) {
        break missingId;
      }

      id = R.id.bluetoothTearOffsetTil;
      TextInputLayout bluetoothTearOffsetTil = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothTearOffsetTil == null) {
        break missingId;
      }

      id = R.id.bluetoothZplDpiInfoTv;
      TextView bluetoothZplDpiInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothZplDpiInfoTv == null) {
        break missingId;
      }

      id = R.id.bluetoothZplDpiLabelTv;
      TextView bluetoothZplDpiLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothZplDpiLabelTv == null) {
        break missingId;
      }

      id = R.id.bluetoothZplDpiSection;
      LinearLayout bluetoothZplDpiSection = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothZplDpiSection == null) {
        break missingId;
      }

      id = R.id.bluetoothZplDpiToggleGroup;
      MaterialButtonToggleGroup bluetoothZplDpiToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothZplDpiToggleGroup == null) {
        break missingId;
      }

      id = R.id.chooseBluetoothPrinterBtn;
      MaterialButton chooseBluetoothPrinterBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseBluetoothPrinterBtn == null) {
        break missingId;
      }

      // The scroll view is looked up like every other child. Its presence is required even if a
      // caller never touches the field.
      id = R.id.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.escPosProtocolBtn;
      MaterialButton escPosProtocolBtn = ViewBindings.findChildViewById(rootView, id);
      if (escPosProtocolBtn == null) {
        break missingId;
      }

      id = R.id.fieldsLabelTv;
      TextView fieldsLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLabelTv == null) {
        break missingId;
      }

      id = R.id.labelDimensionsRow;
      LinearLayout labelDimensionsRow = ViewBindings.findChildViewById(rootView, id);
      if (labelDimensionsRow == null) {
        break missingId;
      }

      id = R.id.labelHeightEt;
      TextInputEditText labelHeightEt = ViewBindings.findChildViewById(rootView, id);
      if (labelHeightEt == null) {
        break missingId;
      }

      id = R.id.labelHeightTil;
      TextInputLayout labelHeightTil = ViewBindings.findChildViewById(rootView, id);
      if (labelHeightTil == null) {
        break missingId;
      }

      id = R.id.labelSizeTitleTv;
      TextView labelSizeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (labelSizeTitleTv == null) {
        break missingId;
      }

      id = R.id.labelWidthEt;
      TextInputEditText labelWidthEt = ViewBindings.findChildViewById(rootView, id);
      if (labelWidthEt == null) {
        break missingId;
      }

      id = R.id.labelWidthTil;
      TextInputLayout labelWidthTil = ViewBindings.findChildViewById(rootView, id);
      if (labelWidthTil == null) {
        break missingId;
      }

      id = R.id.measurementUnitToggleBtn;
      MaterialButton measurementUnitToggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (measurementUnitToggleBtn == null) {
        break missingId;
      }

      id = R.id.printMethodInfoTv;
      TextView printMethodInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (printMethodInfoTv == null) {
        break missingId;
      }

      id = R.id.printMethodLabelTv;
      TextView printMethodLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (printMethodLabelTv == null) {
        break missingId;
      }

      id = R.id.printMethodToggleGroup;
      MaterialButtonToggleGroup printMethodToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (printMethodToggleGroup == null) {
        break missingId;
      }

      id = R.id.printVisibilityCg;
      ChipGroup printVisibilityCg = ViewBindings.findChildViewById(rootView, id);
      if (printVisibilityCg == null) {
        break missingId;
      }

      id = R.id.showBarcodeChip;
      Chip showBarcodeChip = ViewBindings.findChildViewById(rootView, id);
      if (showBarcodeChip == null) {
        break missingId;
      }

      id = R.id.showProductNameChip;
      Chip showProductNameChip = ViewBindings.findChildViewById(rootView, id);
      if (showProductNameChip == null) {
        break missingId;
      }

      id = R.id.showSkuChip;
      Chip showSkuChip = ViewBindings.findChildViewById(rootView, id);
      if (showSkuChip == null) {
        break missingId;
      }

      // This resource ID is title_layout, while the field is titleLayout; lookups must use the ID
      // exactly as spelled. The view is fetched as a plain View because only the nested binding
      // needs its real type.
      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The nested title binding is built here, before the remaining lookups. Any lookups it does
      // happen at this point, and the resulting binding is what the constructor stores, not the
      // raw title view.
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      id = R.id.zplDpi203Btn;
      MaterialButton zplDpi203Btn = ViewBindings.findChildViewById(rootView, id);
      if (zplDpi203Btn == null) {
        break missingId;
      }

      id = R.id.zplDpi300Btn;
      MaterialButton zplDpi300Btn = ViewBindings.findChildViewById(rootView, id);
      if (zplDpi300Btn == null) {
        break missingId;
      }

      id = R.id.zplDpiAutoBtn;
      MaterialButton zplDpiAutoBtn = ViewBindings.findChildViewById(rootView, id);
      if (zplDpiAutoBtn == null) {
        break missingId;
      }

      // Last lookup in the chain. Falling through it means all required views were found, so the
      // return below is reached.
      id = R.id.zplProtocolBtn;
      MaterialButton zplProtocolBtn = ViewBindings.findChildViewById(rootView, id);
      if (zplProtocolBtn == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The arguments follow the constructor's
      // parameter order, with binding_titleLayout in the titleLayout position.
      return new DialogPrintBarcodeSettingsBinding((LinearLayout) rootView, androidPrintMethodBtn,
          bluetoothAlignmentInfoTv, bluetoothAlignmentLabelTv, bluetoothAlignmentRow,
          bluetoothAlignmentSection, bluetoothPrintMethodBtn, bluetoothPrinterLabelTv,
          bluetoothPrinterSection, bluetoothPrinterSummaryTv, bluetoothProtocolInfoTv,
          bluetoothProtocolLabelTv, bluetoothProtocolToggleGroup, bluetoothStartOffsetEt,
          bluetoothStartOffsetTil, bluetoothTearOffsetEt, bluetoothTearOffsetTil,
          bluetoothZplDpiInfoTv, bluetoothZplDpiLabelTv, bluetoothZplDpiSection,
          bluetoothZplDpiToggleGroup, chooseBluetoothPrinterBtn, contentScrollView,
          escPosProtocolBtn, fieldsLabelTv, labelDimensionsRow, labelHeightEt, labelHeightTil,
          labelSizeTitleTv, labelWidthEt, labelWidthTil, measurementUnitToggleBtn, printMethodInfoTv,
          printMethodLabelTv, printMethodToggleGroup, printVisibilityCg, showBarcodeChip,
          showProductNameChip, showSkuChip, binding_titleLayout, zplDpi203Btn, zplDpi300Btn,
          zplDpiAutoBtn, zplProtocolBtn);
    }
    // Reached only through a break, so id names a view that was not found. getResourceName returns
    // the package:type/entry form, so the message reads like "Missing required view with ID:
    // <package>:id/labelWidthEt".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind and on both inflate
    // overloads, so callers never need to check the returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
