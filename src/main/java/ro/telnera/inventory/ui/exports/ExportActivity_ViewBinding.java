/*
 * Connects ExportActivity's fields and click handler to its layout. It looks up each view by id,
 * stores buttons and text views in the activity's fields, and sends clicks on seven views to
 * ExportActivity.onClick through Butter Knife's debouncing listener. Each clickable view is also
 * kept here so that unbind can remove its listener later. unbind clears the activity's fields and
 * all listeners and may run only once.
 */
package ro.telnera.inventory.ui.exports;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class ExportActivity_ViewBinding implements Unbinder {
    private ExportActivity target;

    private View exportBtnView;
    private View printBtnView;
    private View exportToFilesystemBtnView;
    private View filtersTvView;
    private View moreDetailsTvView;
    private View optionsBtnView;
    private View removeFiltersTvView;

    /**
     * Uses the window's decor view as the root, so every id below must exist somewhere in the
     * activity's view hierarchy.
     */
    public ExportActivity_ViewBinding(ExportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExportActivity_ViewBinding(final ExportActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing. The description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.a_export_to_file_btn, "field 'exportBtn' and method 'onClick'");
        target.exportBtn = Utils.castView(view, R.id.a_export_to_file_btn, "field 'exportBtn'", Button.class);
        exportBtnView = view;
        // The debouncing listener drops clicks that arrive while an earlier one is still being
        // dispatched, so onClick does not run twice for a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_export_to_printer_btn, "field 'printBtn' and method 'onClick'");
        target.printBtn = Utils.castView(view, R.id.a_export_to_printer_btn, "field 'printBtn'", Button.class);
        printBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_export_to_local_filesystem_btn, "field 'exportToFilesystemBtn' and method 'onClick'");
        target.exportToFilesystemBtn = Utils.castView(view, R.id.a_export_to_local_filesystem_btn, "field 'exportToFilesystemBtn'", Button.class);
        exportToFilesystemBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.filtersTv, "field 'filtersTv' and method 'onClick'");
        target.filtersTv = Utils.castView(view, R.id.filtersTv, "field 'filtersTv'", TextView.class);
        filtersTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // filtersLl is only bound to a field and gets no click listener.
        target.filtersLl = Utils.findRequiredViewAsType(source, R.id.filtersLl, "field 'filtersLl'", LinearLayout.class);
        // These three views are bound only for clicks, so nothing is stored in the activity's
        // fields for them.
        view = Utils.findRequiredView(source, R.id.a_export_more_details_tv, "method 'onClick'");
        moreDetailsTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_export_options_btn, "method 'onClick'");
        optionsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.removeFiltersTv, "method 'onClick'");
        removeFiltersTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ExportActivity target = this.target;
        // Setting target to null before clearing the fields means a second unbind fails here with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exportBtn = null;
        target.printBtn = null;
        target.exportToFilesystemBtn = null;
        target.filtersTv = null;
        target.filtersLl = null;

        // Removing the listeners drops their references to the activity from views that may
        // outlive it.
        exportBtnView.setOnClickListener(null);
        exportBtnView = null;
        printBtnView.setOnClickListener(null);
        printBtnView = null;
        exportToFilesystemBtnView.setOnClickListener(null);
        exportToFilesystemBtnView = null;
        filtersTvView.setOnClickListener(null);
        filtersTvView = null;
        moreDetailsTvView.setOnClickListener(null);
        moreDetailsTvView = null;
        optionsBtnView.setOnClickListener(null);
        optionsBtnView = null;
        removeFiltersTvView.setOnClickListener(null);
        removeFiltersTvView = null;
    }
}
