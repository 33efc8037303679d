/*
 * Connects ManageMusActivity to its layout: the list, the empty-list hint with its arrow and the
 * actions row, and routes the add button to the activity's click method. unbind clears them and may
 * run only once.
 */
package ro.telnera.inventory.ui.nomenclatures.mus;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ManageMusActivity_ViewBinding implements Unbinder {
    private ManageMusActivity target;

    private View addFabView;

    public ManageMusActivity_ViewBinding(ManageMusActivity target) {
        // With no root given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public ManageMusActivity_ViewBinding(final ManageMusActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.addTextLl = Utils.findRequiredView(source, R.id.addTextLl, "field 'addTextLl'");
        target.arrowIv = Utils.findRequiredView(source, R.id.arrowIv, "field 'arrowIv'");
        target.actionsLl = Utils.findRequiredView(source, R.id.actionsLl, "field 'actionsLl'");
        view = Utils.findRequiredView(source, R.id.add_fab, "method 'click'");
        addFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ManageMusActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.addTextLl = null;
        target.arrowIv = null;
        target.actionsLl = null;

        // Removing the listeners stops the views from keeping the released target reachable.
        addFabView.setOnClickListener(null);
        addFabView = null;
    }
}
