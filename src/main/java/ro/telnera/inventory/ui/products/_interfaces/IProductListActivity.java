/*
 * Declares the callbacks a product list host provides: its fragments register themselves through
 * the save methods, then report filter, category, sort, search and free-credit changes, and ask
 * the host to move the navigation selection or show or hide the sort icon.
 */
package ro.telnera.inventory.ui.products._interfaces;

import ro.telnera.inventory.ui.products.ProductListFragment;
import ro.telnera.inventory.ui.products.ProductListInnerFragment1;
import ro.telnera.inventory.ui.products.ProductListInnerFragment2;

public interface IProductListActivity {

    void saveProductListFragmentReference(ProductListFragment fragment);
    void saveInnerFragment1Reference(ProductListInnerFragment1 fragment);
    void saveInnerFragment2Reference(ProductListInnerFragment2 fragment);

    void onFiltersChanged();
    void onCategoryChanged();
    void onSortChanged(int mSortPosition);
    void onSearchChanged();
    void onFreeCreditGranted();

    void setNavigationViewPosition(int position);
    void showSortIcon();
    void hideSortIcon();
}
