/*
 * Supplies the tab fragments for a product detail pager, with one page per tab title. Page 0 is
 * the summary. Page 1 is either the counter or the add-transactions screen, depending on
 * useCounterScreen. Every later position gets a history page.
 */
package ro.telnera.inventory.ui.transactions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class AdapterPagerProductDetail extends FragmentPagerAdapter {
  private String[] TITLES;
  private boolean useCounterScreen;
  private int inventoryType;
  private String userRole;

  AdapterPagerProductDetail(FragmentManager fm, String[] tabTitles, boolean useCounterScreen, int inventoryType, String userRole) {
    // With this behaviour only the visible page's fragment reaches the resumed state.
    super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.TITLES = tabTitles;
    this.useCounterScreen = useCounterScreen;
    this.inventoryType = inventoryType;
    this.userRole = userRole;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return TITLES[position];
  }

  /**
   * Called only when the pager has no fragment for the position, so a new instance is built each
   * time. With three titles, position 2 maps to history.
   */
  @Override
  public Fragment getItem(int position) {
    if (position == 0) {
      return new PagerSummaryFragment();
    } else if (position == 1 ) {
      if(useCounterScreen){
        return new PagerCounterFragment();
      } else {
        return new PagerAddTransactionsFragment();
      }
    }
    return new PagerHistoryFragment();
  }

  @Override
  public int getCount() {
    return TITLES.length;
  }
}
