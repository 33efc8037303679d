/*
 * Supplies the fragments for the product detail pager. The page count and titles come from the
 * array passed to the constructor. getItem creates a new fragment on each call and maps position 0
 * to the summary, position 1 to the counter or the add-entries fragment depending on
 * MyApplication.SELECTED_INVENTORY_TYPE, and every later position to the history fragment.
 */
package ro.telnera.inventory.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory._fragments.PagerAddEntriesFragment;
import ro.telnera.inventory._fragments.PagerCounterFragment;
import ro.telnera.inventory._fragments.PagerHistoryFragment;
import ro.telnera.inventory._fragments.PagerSummaryFragment;

public class AdapterPagerProductDetail extends FragmentStatePagerAdapter {
    private String TITLES[];
    private Context context;

    public AdapterPagerProductDetail(FragmentManager fm, Context context, String[] titles) {
        super(fm);
        this.context = context;
        TITLES = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new PagerSummaryFragment();
        } else if (position == 1) {
            // Inventory type 2 gets the counter page; the value is read at the moment the fragment
            // is created.
            if (MyApplication.SELECTED_INVENTORY_TYPE == 2){
                return new PagerCounterFragment();
            } else {
                return new PagerAddEntriesFragment();
            }

        } else {
            return new PagerHistoryFragment();
        }
    }

    @Override
    public int getCount() {
        // The title array's length sets the page count, so it must match the positions getItem
        // handles.
        return TITLES.length;
    }
}
