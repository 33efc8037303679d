/*
 * Attaches the special field list and its empty-state text to SpecialFieldsFragment from the given
 * root view and clears both references on unbind; a second unbind throws IllegalStateException.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class SpecialFieldsFragment_ViewBinding implements Unbinder {
  private SpecialFieldsFragment target;

  @UiThread
  public SpecialFieldsFragment_ViewBinding(SpecialFieldsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or if the view has a different
    // type.
    target.fieldsRv = Utils.findRequiredViewAsType(source, R.id.special_fields_rv, "field 'fieldsRv'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.list_empty_tv, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialFieldsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldsRv = null;
    target.emptyView = null;
  }
}
