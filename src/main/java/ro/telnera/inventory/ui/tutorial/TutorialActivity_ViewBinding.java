/*
 * Connects TutorialActivity's view fields to views in its layout. Clicks on the get-started
 * button, both arrow buttons and both labels go to the activity's onClick. Each clickable view is
 * looked up once and cast to its field type. It is then stored on the activity and kept here with
 * a debouncing click listener. unbind clears the activity's fields and detaches every listener,
 * and it may run only once.
 */
package ro.telnera.inventory.ui.tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ro.telnera.inventory.R;

public class TutorialActivity_ViewBinding implements Unbinder {
    private TutorialActivity target;

    private View getStartedBtnClickView;
    private View nextFabClickView;
    private View backFabClickView;
    private View nextTvClickView;
    private View backTvClickView;

    public TutorialActivity_ViewBinding(TutorialActivity target) {
        // The window's decor view is the search root, so the activity's content view must be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
        this.target = target;
        // Lookups throw when an id is missing from the layout or the view has another type, so a
        // mismatched layout fails at bind time rather than on first use.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.tosTv = Utils.findRequiredViewAsType(source, R.id.tosTv, "field 'tosTv'", TextView.class);

        View view;
        // The description names the field and method, so a missing-view error says which binding
        // needed it.
        view = Utils.findRequiredView(source, R.id.getStartedBtn, "field 'getStartedBtn' and method 'onClick'");
        // castView checks that the found view is a Button before it is assigned to the field.
        target.getStartedBtn = Utils.castView(view, R.id.getStartedBtn, "field 'getStartedBtn'", Button.class);
        getStartedBtnClickView = view;
        // The debouncing listener filters rapid repeat clicks, so a double tap does not page
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The next arrow and its label reach the same case branch in onClick, so either one
        // advances or finishes in the same way.
        view = Utils.findRequiredView(source, R.id.nextFab, "field 'nextFab' and method 'onClick'");
        target.nextFab = Utils.castView(view, R.id.nextFab, "field 'nextFab'", FloatingActionButton.class);
        nextFabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back arrow and its label share one branch in onClick. On the first page both finish
        // the activity.
        view = Utils.findRequiredView(source, R.id.backFab, "field 'backFab' and method 'onClick'");
        target.backFab = Utils.castView(view, R.id.backFab, "field 'backFab'", FloatingActionButton.class);
        backFabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nextTv, "field 'nextTv' and method 'onClick'");
        target.nextTv = Utils.castView(view, R.id.nextTv, "field 'nextTv'", TextView.class);
        nextTvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.backTv, "field 'backTv' and method 'onClick'");
        target.backTv = Utils.castView(view, R.id.backTv, "field 'backTv'", TextView.class);
        backTvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These containers are bound as plain View, since the activity only changes their
        // visibility.
        target.backNextCl = Utils.findRequiredView(source, R.id.backNextCl, "field 'backNextCl'");
        target.getStartedCl = Utils.findRequiredView(source, R.id.getStartedCl, "field 'getStartedCl'");
    }

    @Override
    public void unbind() {
        TutorialActivity target = this.target;
        // A repeated unbind throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.tosTv = null;
        target.getStartedBtn = null;
        target.nextFab = null;
        target.backFab = null;
        target.nextTv = null;
        target.backTv = null;
        target.backNextCl = null;
        target.getStartedCl = null;

        // Detaching each listener drops the inner classes' reference to the activity before the
        // kept views are released.
        getStartedBtnClickView.setOnClickListener(null);
        getStartedBtnClickView = null;
        nextFabClickView.setOnClickListener(null);
        nextFabClickView = null;
        backFabClickView.setOnClickListener(null);
        backFabClickView = null;
        nextTvClickView.setOnClickListener(null);
        nextTvClickView = null;
        backTvClickView.setOnClickListener(null);
        backTvClickView = null;
    }
}
