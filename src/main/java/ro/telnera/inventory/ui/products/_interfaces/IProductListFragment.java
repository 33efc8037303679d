/*
 * Declares callbacks for menu and item clicks by int id, and for adding an image by two paths.
 */
package ro.telnera.inventory.ui.products._interfaces;

import android.view.View;

public interface IProductListFragment {

    void onMenuClicked(View view, int id);
    void onItemClick(View view, int id);
    void onAddImage(String path, String imagePath);

}
