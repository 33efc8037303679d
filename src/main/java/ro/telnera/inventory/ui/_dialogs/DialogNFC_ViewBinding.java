/*
 * Connects DialogNFC's two option rows and two radio buttons to its fields and handlers, and later
 * disconnects them. Clicks on either row go through a debouncing listener to onClick. Check
 * changes on either radio go straight to onCheckedChanged, unchecking included. Every lookup
 * throws if the layout lacks the id. unbind clears the fields and listeners, and it may run only
 * once.
 */
package ro.telnera.inventory.ui._dialogs;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class DialogNFC_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DialogNFC target;

  private View view7f0a0234;

  private View view7f0a0236;

  private View view7f0a0233;

  private View view7f0a0235;

  public DialogNFC_ViewBinding(final DialogNFC target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each row is stored both in the dialog's field and in this class's own field, so that unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.d_nfc_read_rl, "field 'readRl' and method 'onClick'");
    target.readRl = view;
    view7f0a0234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_nfc_write_rl, "field 'writeRl' and method 'onClick'");
    target.writeRl = view;
    view7f0a0236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_nfc_read_rb, "field 'readRb' and method 'onCheckedChanged'");
    target.readRb = Utils.castView(view, R.id.d_nfc_read_rb, "field 'readRb'", RadioButton.class);
    view7f0a0233 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_nfc_write_rb, "field 'writeRb' and method 'onCheckedChanged'");
    target.writeRb = Utils.castView(view, R.id.d_nfc_write_rb, "field 'writeRb'", RadioButton.class);
    view7f0a0235 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    DialogNFC target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readRl = null;
    target.writeRl = null;
    target.readRb = null;
    target.writeRb = null;

    view7f0a0234.setOnClickListener(null);
    view7f0a0234 = null;
    view7f0a0236.setOnClickListener(null);
    view7f0a0236 = null;
    ((CompoundButton) view7f0a0233).setOnCheckedChangeListener(null);
    view7f0a0233 = null;
    ((CompoundButton) view7f0a0235).setOnCheckedChangeListener(null);
    view7f0a0235 = null;

    // The shared bindings in the superclass are cleared last.
    super.unbind();
  }
}
