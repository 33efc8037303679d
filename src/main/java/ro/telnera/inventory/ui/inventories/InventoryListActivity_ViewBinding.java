/*
 * Looks up five required views of the inventory list activity and stores them in its fields, then
 * clears them on unbind. The one-argument constructor searches the window's decor view, so it
 * works only after the activity's layout has been set; otherwise the required lookups fail. No
 * click listeners are attached here.
 */
package ro.telnera.inventory.ui.inventories;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import ro.telnera.inventory.R;

public class InventoryListActivity_ViewBinding implements Unbinder {
  private InventoryListActivity target;

  public InventoryListActivity_ViewBinding(InventoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InventoryListActivity_ViewBinding(InventoryListActivity target, View source) {
    this.target = target;

    target.parentRl = Utils.findRequiredViewAsType(source, R.id.parent_rl, "field 'parentRl'", ConstraintLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_container, "field 'navigationView'", NavigationView.class);
    target.parentDl = Utils.findRequiredViewAsType(source, R.id.parent_dl, "field 'parentDl'", DrawerLayout.class);
    target.hiddenEt = Utils.findRequiredViewAsType(source, R.id.inventory_list_hidden_et, "field 'hiddenEt'", EditText.class);
    target.announcementsLl = Utils.findRequiredViewAsType(source, R.id.announcementsLl, "field 'announcementsLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InventoryListActivity target = this.target;
    // Unbinding twice throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views of the bound layout.
    target.parentRl = null;
    target.navigationView = null;
    target.parentDl = null;
    target.hiddenEt = null;
    target.announcementsLl = null;
  }
}
