/*
 * Connects ShareInventoryActivity's view fields to views in its layout and routes clicks on the
 * import and add buttons to the activity's click method. The constructor looks up each view and
 * installs a debouncing listener. unbind reverses this and may run only once.
 */
package ro.telnera.inventory.ui.sharing;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ShareInventoryActivity_ViewBinding implements Unbinder {
    private ShareInventoryActivity target;

    private View importFabClickView;
    private View addFabClickView;

    public ShareInventoryActivity_ViewBinding(ShareInventoryActivity target) {
        // The window's decor view is the search root, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public ShareInventoryActivity_ViewBinding(final ShareInventoryActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws here, so a layout mismatch fails at bind
        // time.
        target.usersLv = Utils.findRequiredViewAsType(source, R.id.users_lv, "field 'usersLv'", ListView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.a_share_inventory_pb, "field 'progressBar'", ProgressBar.class);
        target.addLl = Utils.findRequiredView(source, R.id.add_ll, "field 'addLl'");
        View view;
        view = Utils.findRequiredView(source, R.id.import_fab, "field 'importFab' and method 'click'");
        target.importFab = view;
        importFabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.shareWithWebSw = Utils.findRequiredViewAsType(source, R.id.shareWithWebSw, "field 'shareWithWebSw'", Switch.class);
        // The add button is wired only for clicks and no activity field receives it. Its view is
        // still kept so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.add_fab, "method 'click'");
        addFabClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }


    @Override
    public void unbind() {
        ShareInventoryActivity target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usersLv = null;
        target.progressBar = null;
        target.addLl = null;
        target.importFab = null;
        target.shareWithWebSw = null;

        // Removing the listeners drops their reference to the activity.
        importFabClickView.setOnClickListener(null);
        importFabClickView = null;
        addFabClickView.setOnClickListener(null);
        addFabClickView = null;
    }
}
