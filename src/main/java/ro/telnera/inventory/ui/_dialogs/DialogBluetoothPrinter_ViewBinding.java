/*
 * Binds the dialog's list, empty text, action button, preview image and size seek bar by id into
 * its fields, and routes clicks on the action button to its onClick through a debouncing listener.
 * unbind clears those fields and the listener.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogBluetoothPrinter_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogBluetoothPrinter target;

  private View actionBtnView;

  public DialogBluetoothPrinter_ViewBinding(final DialogBluetoothPrinter target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The format spinner is not bound here; the dialog creates its wrapper itself.
    target.mainLv = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mainLv'", ListView.class);
    target.listEmptyTv = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'listEmptyTv'", TextView.class);
    // One lookup serves both the field and the click wiring. The view is kept in actionBtnView so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.action_btn, "field 'actionBtn' and method 'onClick'");
    target.actionBtn = Utils.castView(view, R.id.action_btn, "field 'actionBtn'", Button.class);
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.barcodeIv = Utils.findRequiredViewAsType(source, R.id.d_bluetooth_barcode_iv, "field 'barcodeIv'", ImageView.class);
    target.sizeSb = Utils.findRequiredViewAsType(source, R.id.d_bluetooth_size_sb, "field 'sizeSb'", SeekBar.class);
  }

  @Override
  public void unbind() {
    DialogBluetoothPrinter target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLv = null;
    target.listEmptyTv = null;
    target.actionBtn = null;
    target.barcodeIv = null;
    target.sizeSb = null;

    actionBtnView.setOnClickListener(null);
    actionBtnView = null;

    super.unbind();
  }
}
