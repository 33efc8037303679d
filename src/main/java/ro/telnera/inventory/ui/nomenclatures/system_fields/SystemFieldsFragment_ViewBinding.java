/*
 * Binds SystemFieldsFragment.fieldsLv to the ListView with id system_fields_lv under source, where
 * findRequiredViewAsType fails if it is missing or not a ListView; unbind clears the field, and
 * clearing target makes a second unbind throw IllegalStateException.
 */
package ro.telnera.inventory.ui.nomenclatures.system_fields;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class SystemFieldsFragment_ViewBinding implements Unbinder {
  private SystemFieldsFragment target;

  public SystemFieldsFragment_ViewBinding(SystemFieldsFragment target, View source) {
    this.target = target;

    target.fieldsLv = Utils.findRequiredViewAsType(source, R.id.system_fields_lv, "field 'fieldsLv'", ListView.class);
  }

  @Override
  public void unbind() {
    SystemFieldsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldsLv = null;
  }
}
