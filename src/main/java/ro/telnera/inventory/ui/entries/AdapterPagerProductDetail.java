/*
 * Supplies the pages of the product detail screen. Page 0 is the summary, and page 1 is the
 * counter page or the add-entries page depending on selectedInventoryType. Every later position is
 * the history page. TITLES gives both the titles and the page count, so its length decides how
 * many pages exist.
 */
package ro.telnera.inventory.ui.entries;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class AdapterPagerProductDetail extends FragmentPagerAdapter {
    private int selectedInventoryType;
    private int inventoryType;
    private String userRole;
    private String[] TITLES;

    AdapterPagerProductDetail(FragmentManager fm, String[] TITLES, int selectedInventoryType, int inventoryType, String userRole) {
        // With this behavior only the visible page is moved to the resumed state, and the others
        // stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.TITLES = TITLES;
        this.selectedInventoryType = selectedInventoryType;
        this.inventoryType = inventoryType;
        this.userRole = userRole;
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
            // 2: counter inventory mode
            if (selectedInventoryType == 2) {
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
        return TITLES.length;
    }
}
