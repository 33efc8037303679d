/*
 * Attaches the product field list and its empty-state text to ProductFieldsFragment from the given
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

public class ProductFieldsFragment_ViewBinding implements Unbinder {
  private ProductFieldsFragment target;

  @UiThread
  public ProductFieldsFragment_ViewBinding(ProductFieldsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or if the view has a different
    // type.
    target.fieldsRv = Utils.findRequiredViewAsType(source, R.id.product_fields_rv, "field 'fieldsRv'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.list_empty_tv, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFieldsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldsRv = null;
    target.emptyView = null;
  }
}
