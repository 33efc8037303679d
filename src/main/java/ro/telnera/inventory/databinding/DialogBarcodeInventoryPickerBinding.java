/*
 * Binds the dialog_barcode_inventory_picker layout, a LinearLayout root with a message TextView, a
 * RecyclerView and a title TextView, to three public final fields. The inflate overloads create
 * the tree and pass it to bind. Bind is the only path to an instance, since the constructor is
 * private. A binding exists only with all three views found; otherwise bind throws, naming the
 * first absent id.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class DialogBarcodeInventoryPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView barcodeInventoryPickerMessageTv;

  @NonNull
  public final RecyclerView barcodeInventoryPickerRecycler;

  @NonNull
  public final TextView barcodeInventoryPickerTitleTv;

  /**
   * Stores arguments as given; parameter order is message, recycler, title, matching the order in
   * which bind looks them up and passes them.
   */
  private DialogBarcodeInventoryPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView barcodeInventoryPickerMessageTv,
      @NonNull RecyclerView barcodeInventoryPickerRecycler,
      @NonNull TextView barcodeInventoryPickerTitleTv) {
    this.rootView = rootView;
    this.barcodeInventoryPickerMessageTv = barcodeInventoryPickerMessageTv;
    this.barcodeInventoryPickerRecycler = barcodeInventoryPickerRecycler;
    this.barcodeInventoryPickerTitleTv = barcodeInventoryPickerTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBarcodeInventoryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBarcodeInventoryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only supplies layout params, and any
    // attaching is done by the following addView.
    View root = inflater.inflate(R.layout.dialog_barcode_inventory_picker, parent, false);
    // attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBarcodeInventoryPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so the failure path can report exactly which one came back
      // null; the message view is checked first.
      id = R.id.barcode_inventory_picker_message_tv;
      TextView barcodeInventoryPickerMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInventoryPickerMessageTv == null) {
        break missingId;
      }

      id = R.id.barcode_inventory_picker_recycler;
      RecyclerView barcodeInventoryPickerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInventoryPickerRecycler == null) {
        break missingId;
      }

      id = R.id.barcode_inventory_picker_title_tv;
      TextView barcodeInventoryPickerTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInventoryPickerTitleTv == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayout throws ClassCastException even though
      // all three children were found.
      return new DialogBarcodeInventoryPickerBinding((LinearLayout) rootView,
          barcodeInventoryPickerMessageTv, barcodeInventoryPickerRecycler,
          barcodeInventoryPickerTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
