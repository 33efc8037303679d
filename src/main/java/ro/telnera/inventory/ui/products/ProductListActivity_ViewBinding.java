/*
 * Binds the product list activity's drawer, navigation view, drawer text, content frame and hidden
 * edit text fields to their views by id, and clears them again on unbind.
 */
package ro.telnera.inventory.ui.products;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import ro.telnera.inventory.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  public ProductListActivity_ViewBinding(ProductListActivity target) {
    // With no explicit root, lookups start from the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it, and fails with the quoted field name if the
    // view is missing or of another type.
    target.parentDl = Utils.findRequiredViewAsType(source, R.id.parent_dl, "field 'parentDl'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_container, "field 'navigationView'", NavigationView.class);
    target.toInventoriesList = Utils.findRequiredViewAsType(source, R.id.nav_drawer_inventories_list_tv, "field 'toInventoriesList'", TextView.class);
    target.mainFl = Utils.findRequiredViewAsType(source, R.id.inventory_detail_container, "field 'mainFl'", FrameLayout.class);
    target.hiddenEt = Utils.findRequiredViewAsType(source, R.id.product_list_hidden_et, "field 'hiddenEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ProductListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentDl = null;
    target.navigationView = null;
    target.toInventoriesList = null;
    target.mainFl = null;
    target.hiddenEt = null;
  }
}
