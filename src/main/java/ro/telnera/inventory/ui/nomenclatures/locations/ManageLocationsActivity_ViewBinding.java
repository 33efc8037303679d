/*
 * Connects ManageLocationsActivity to its layout. The constructor finds the list, add area, hint
 * text and arrow in the given root view and assigns them to the activity's fields, and routes both
 * floating buttons to its click method. unbind clears those fields and listeners and may run only
 * once; a second call throws.
 */
package ro.telnera.inventory.ui.nomenclatures.locations;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ManageLocationsActivity_ViewBinding implements Unbinder {
    private ManageLocationsActivity target;

    private View view7f0a00dd;
    private View view7f0a0348;

    public ManageLocationsActivity_ViewBinding(ManageLocationsActivity target) {
        // With no root given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public ManageLocationsActivity_ViewBinding(final ManageLocationsActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        target.locationsLv = Utils.findRequiredViewAsType(source, R.id.locations_lv, "field 'locationsLv'", ListView.class);
        target.addLl = Utils.findRequiredView(source, R.id.locations_add_ll, "field 'addLl'");
        target.addTextLl = Utils.findRequiredView(source, R.id.addTextLl, "field 'addTextLl'");
        target.arrowIv = Utils.findRequiredView(source, R.id.arrowIv, "field 'arrowIv'");
        view7f0a00dd = Utils.findRequiredView(source, R.id.add_fab, "method 'click'");
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap opens only one dialog.
        view7f0a00dd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f0a0348 = Utils.findRequiredView(source, R.id.import_fab, "method 'click'");
        view7f0a0348.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ManageLocationsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.locationsLv = null;
        target.addLl = null;
        target.addTextLl = null;
        target.arrowIv = null;

        view7f0a00dd.setOnClickListener(null);
        view7f0a00dd = null;
        view7f0a0348.setOnClickListener(null);
        view7f0a0348 = null;
    }
}
