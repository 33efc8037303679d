/*
 * Binds the hidden EditText of an EntriesActivity into its hiddenEt field and clears that field on
 * unbind.
 */
package ro.telnera.inventory.ui.entries;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class EntriesActivity_ViewBinding implements Unbinder {
  private EntriesActivity target;

  @UiThread
  public EntriesActivity_ViewBinding(EntriesActivity target) {
    // Binds against the window's decor view, so the activity's content must already hold
    // product_detail_hidden_et, or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntriesActivity_ViewBinding(EntriesActivity target, View source) {
    this.target = target;

    target.hiddenEt = Utils.findRequiredViewAsType(source, R.id.product_detail_hidden_et, "field 'hiddenEt'", EditText.class);
  }

  @Override
  public void unbind() {
    EntriesActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hiddenEt = null;
  }
}
