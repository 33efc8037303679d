/*
 * Gives typed access to the divider, title and subtitle views of the item_barcode_inventory_picker
 * layout. inflate builds that tree and hands its root to bind, which finds the three children by
 * ID in a fixed order. bind throws at the first ID not found, naming it. Otherwise it passes the
 * root and children to the private constructor, and getRoot then returns the top LinearLayout.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

public final class ItemBarcodeInventoryPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts whatever class the divider has in the layout,
   * and callers get only View methods without casting.
   */
  @NonNull
  public final View barcodeInventoryPickerDivider;

  @NonNull
  public final TextView barcodeInventoryPickerItemSubtitleTv;

  @NonNull
  public final TextView barcodeInventoryPickerItemTitleTv;

  /**
   * Private, so instances exist only after bind has found all three children. Subtitle comes
   * before title in the parameters, so both TextView arguments must keep this order.
   */
  private ItemBarcodeInventoryPickerBinding(@NonNull LinearLayout rootView,
      @NonNull View barcodeInventoryPickerDivider,
      @NonNull TextView barcodeInventoryPickerItemSubtitleTv,
      @NonNull TextView barcodeInventoryPickerItemTitleTv) {
    this.rootView = rootView;
    this.barcodeInventoryPickerDivider = barcodeInventoryPickerDivider;
    this.barcodeInventoryPickerItemSubtitleTv = barcodeInventoryPickerItemSubtitleTv;
    this.barcodeInventoryPickerItemTitleTv = barcodeInventoryPickerItemTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBarcodeInventoryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBarcodeInventoryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so parent only provides layout params; the addView step
    // below does the attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_barcode_inventory_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBarcodeInventoryPickerBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      // Lookups go divider, subtitle, title; with the subtitle and title both missing, the error
      // reports the subtitle ID only.
      id = R.id.barcode_inventory_picker_divider;
      View barcodeInventoryPickerDivider = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInventoryPickerDivider == null) {
        break missingId;
      }

      id = R.id.barcode_inventory_picker_item_subtitle_tv;
      TextView barcodeInventoryPickerItemSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInventoryPickerItemSubtitleTv == null) {
        break missingId;
      }

      id = R.id.barcode_inventory_picker_item_title_tv;
      TextView barcodeInventoryPickerItemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInventoryPickerItemTitleTv == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; the cast requires the layout's top element to
      // be a LinearLayout.
      return new ItemBarcodeInventoryPickerBinding((LinearLayout) rootView,
          barcodeInventoryPickerDivider, barcodeInventoryPickerItemSubtitleTv,
          barcodeInventoryPickerItemTitleTv);
    }
    // getResourceName turns the int ID left in id into a readable name, so the exception says
    // which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
