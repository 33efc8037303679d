/*
 * Wraps the Bluetooth printer dialog layout in typed fields: an action button, a barcode image, a
 * code-type spinner, a VerticalSeekBar for size, a list with its empty-state text, another text
 * view and the nested title binding. inflate produces the root from dialog_bluetooth_printer and
 * passes it to bind. bind looks up the eight child ids in turn, builds the title binding from the
 * title_layout view, and only then constructs the instance. The first id not found stops the
 * process with a NullPointerException whose message gives that id's resource name.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.custom_views.VerticalSeekBar;

public final class DialogBluetoothPrinterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionBtn;

  @NonNull
  public final ImageView dBluetoothBarcodeIv;

  @NonNull
  public final Spinner dBluetoothCodetypesSpn;

  @NonNull
  public final VerticalSeekBar dBluetoothSizeSb;

  @NonNull
  public final TextView listEmpty;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final LayoutBaseDialogTitleBinding titleLayout;

  private DialogBluetoothPrinterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionBtn, @NonNull ImageView dBluetoothBarcodeIv,
      @NonNull Spinner dBluetoothCodetypesSpn, @NonNull VerticalSeekBar dBluetoothSizeSb,
      @NonNull TextView listEmpty, @NonNull ListView listview, @NonNull TextView textView34,
      @NonNull LayoutBaseDialogTitleBinding titleLayout) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.dBluetoothBarcodeIv = dBluetoothBarcodeIv;
    this.dBluetoothCodetypesSpn = dBluetoothCodetypesSpn;
    this.dBluetoothSizeSb = dBluetoothSizeSb;
    this.listEmpty = listEmpty;
    this.listview = listview;
    this.textView34 = textView34;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBluetoothPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBluetoothPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bluetooth_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBluetoothPrinterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Eight lookups, each assigning id before its search. A break from any of them leaves id at
    // the failed lookup. For example, if listview is absent, id equals R.id.listview and the
    // exception names it, while textView34 and title_layout are never searched.
    missingId: {
      id = R.id.action_btn;
      MaterialButton actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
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
      // The field is typed as the project's VerticalSeekBar, so a view of another type under
      // d_bluetooth_size_sb fails here with ClassCastException rather than giving null.
      VerticalSeekBar dBluetoothSizeSb = ViewBindings.findChildViewById(rootView, id);
      if (dBluetoothSizeSb == null) {
        break missingId;
      }

      id = R.id.list_empty;
      TextView listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Built only after every direct child was found, so no title binding is created for a tree
      // that bind will reject.
      LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

      return new DialogBluetoothPrinterBinding((ConstraintLayout) rootView, actionBtn,
          dBluetoothBarcodeIv, dBluetoothCodetypesSpn, dBluetoothSizeSb, listEmpty, listview,
          textView34, binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
