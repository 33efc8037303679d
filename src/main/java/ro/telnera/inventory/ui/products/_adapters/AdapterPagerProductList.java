package ro.telnera.inventory.ui.products._adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ro.telnera.inventory.ui.products.ProductListInnerFragment1;
import ro.telnera.inventory.ui.products.ProductListInnerFragment2;
import ro.telnera.inventory.ui.products._interfaces.IProductListActivity;

/**
 * Two pages of the product list: 0 the products, 1 the stock movements (entries) of the inventory.
 * Each page, new or restored by the fragment manager, is handed to the activity so it can refresh
 * it when filters, category, sort or search change.
 */
public class AdapterPagerProductList extends FragmentPagerAdapter {
    private final IProductListActivity productListActivity;

    public AdapterPagerProductList(FragmentManager fm, IProductListActivity productListActivity) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.productListActivity = productListActivity;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ProductListInnerFragment1();
        } else {
            return new ProductListInnerFragment2();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Called for new and for restored fragments, so the activity always holds the live pages.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof ProductListInnerFragment1) {
            productListActivity.saveInnerFragment1Reference((ProductListInnerFragment1) fragment);
        } else if (fragment instanceof ProductListInnerFragment2) {
            productListActivity.saveInnerFragment2Reference((ProductListInnerFragment2) fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
