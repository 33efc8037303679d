/*
 * Connects RestoreActivity to its layout: the backup list, progress bar and admin spinner, and
 * routes the choose-a-file button to the activity's onClick. unbind clears them and may run only
 * once.
 */
package ro.telnera.inventory.ui._activities;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class RestoreActivity_ViewBinding implements Unbinder {
    private RestoreActivity target;

    private View dBackupChooseAManuallyBackedupFileBtnView;

    public RestoreActivity_ViewBinding(RestoreActivity target) {
        // With no root given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public RestoreActivity_ViewBinding(final RestoreActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.a_restore_pb, "field 'progressBar'", ProgressBar.class);
        target.adminSpn = Utils.findRequiredViewAsType(source, R.id.adminSpn, "field 'adminSpn'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.d_backup_choose_a_manually_backedup_file_btn, "method 'onClick'");
        dBackupChooseAManuallyBackedupFileBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RestoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.progressBar = null;
        target.adminSpn = null;

        // Removing the listeners stops the views from keeping the released target reachable.
        dBackupChooseAManuallyBackedupFileBtnView.setOnClickListener(null);
        dBackupChooseAManuallyBackedupFileBtnView = null;
    }
}
