/*
 * Binds the dialog_print_barcode_options layout: inflate builds the tree and bind looks up an
 * action button, two text views, a barcode image, a code-type spinner, a VerticalSeekBar, up and
 * down image buttons, two linear layouts and the title area, storing each in a final field.
 * Lookups follow a fixed order, and the first absent view ends the search with a
 * NullPointerException naming it. The title area becomes a nested LayoutBaseDialogTitleBinding.
 * The root must be a ConstraintLayout, because bind casts it to that type.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.VerticalSeekBar;

public final class DialogPrintBarcodeOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionBtn;

  @NonNull
  public final TextView barcodeTv;

  @NonNull
  public final ImageView dBluetoothBarcodeIv;

  @NonNull
  public final Spinner dBluetoothCodetypesSpn;

  @NonNull
  public final VerticalSeekBar dBluetoothSizeSb;

  @NonNull
  public final AppCompatImageButton downButton;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final TextView productNameTv;

  /**
   * A nested binding for the title area, not a plain view, so its inner views are reached through
   * it.
   */
  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  @NonNull
  public final AppCompatImageButton upButton;

  private DialogPrintBarcodeOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionBtn, @NonNull TextView barcodeTv,
      @NonNull ImageView dBluetoothBarcodeIv, @NonNull Spinner dBluetoothCodetypesSpn,
      @NonNull VerticalSeekBar dBluetoothSizeSb, @NonNull AppCompatImageButton downButton,
      @NonNull LinearLayout linearLayout10, @NonNull LinearLayout linearLayout9,
      @NonNull TextView productNameTv, @NonNull LayoutBaseDialogTitleBinding titleLayout,
      @NonNull AppCompatImageButton upButton) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.barcodeTv = barcodeTv;
    this.dBluetoothBarcodeIv = dBluetoothBarcodeIv;
    this.dBluetoothCodetypesSpn = dBluetoothCodetypesSpn;
    this.dBluetoothSizeSb = dBluetoothSizeSb;
    this.downButton = downButton;
    this.linearLayout10 = linearLayout10;
    this.linearLayout9 = linearLayout9;
    this.productNameTv = productNameTv;
    this.titleLayout = titleLayout;
    this.upButton = upButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintBarcodeOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintBarcodeOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the layout root instead of parent. With
    // attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.dialog_print_barcode_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintBarcodeOptionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // title_layout is checked and bound before upButton. A layout missing only upButton therefore
    // still runs the nested title bind, and the error that follows names upButton.
    missingId: {
      id = R.id.action_btn;
      MaterialButton actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.barcodeTv;
      TextView barcodeTv = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTv == null) {
        break missingId;
      }

      id = R.id.d_bluetooth_barcode_iv;
      ImageView dBluetoothBarcodeIv = ViewBindings.findChildViewById(rootView, id);
      if (dBluetoothBarcodeIv == null) {
        break missingId;
      }

      id = R.id.d_bluetooth_codetypes_spn;
      Spinner dBluetoothCodetypesSpn = ViewBindings.findChildViewById(rootView, id);
      if (dBluetoothCodetypesSpn == null) {
        break missingId;
      }

      id = R.id.d_bluetooth_size_sb;
      // findChildViewById casts its result to the declared type. A view of another class at this
      // id therefore throws ClassCastException instead of breaking out to the missing-view error.
      VerticalSeekBar dBluetoothSizeSb = ViewBindings.findChildViewById(rootView, id);
      if (dBluetoothSizeSb == null) {
        break missingId;
      }

      id = R.id.downButton;
      AppCompatImageButton downButton = ViewBindings.findChildViewById(rootView, id);
      if (downButton == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      id = R.id.productNameTv;
      TextView productNameTv = ViewBindings.findChildViewById(rootView, id);
      if (productNameTv == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      id = R.id.upButton;
      AppCompatImageButton upButton = ViewBindings.findChildViewById(rootView, id);
      if (upButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is alphabetical by field after
      // rootView. Two LinearLayouts and two AppCompatImageButtons share types, so swapping them
      // would compile but bind the wrong views.
      return new DialogPrintBarcodeOptionsBinding((ConstraintLayout) rootView, actionBtn, barcodeTv,
          dBluetoothBarcodeIv, dBluetoothCodetypesSpn, dBluetoothSizeSb, downButton, linearLayout10,
          linearLayout9, productNameTv, binding_titleLayout, upButton);
    }
    // For an absent upButton the message reads Missing required view with ID:
    // ro.telnera.inventory:id/upButton, since getResourceName gives the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
