/*
 * Binds the entries screen's pager and its tab strip. unbind clears both fields and may run only
 * once.
 */
package ro.telnera.inventory.ui.entries;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ro.telnera.inventory.R;

public class EntriesFragment_ViewBinding implements Unbinder {
    private EntriesFragment target;

    public EntriesFragment_ViewBinding(final EntriesFragment target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        EntriesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.tabLayout = null;
    }
}
