/*
 * Binds EntryFieldsFragment's list and empty-state views by id and clears them on unbind. Unlike
 * the dialog bindings, it has no base class to chain to.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class EntryFieldsFragment_ViewBinding implements Unbinder {
  private EntryFieldsFragment target;

  @UiThread
  public EntryFieldsFragment_ViewBinding(EntryFieldsFragment target, View source) {
    this.target = target;

    target.fieldsRv = Utils.findRequiredViewAsType(source, R.id.entry_fields_rv, "field 'fieldsRv'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.list_empty_tv, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    EntryFieldsFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldsRv = null;
    target.emptyView = null;
  }
}
