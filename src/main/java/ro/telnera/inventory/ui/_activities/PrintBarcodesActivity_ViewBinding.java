/*
 * Looks up the print-barcodes screen's web view and progress bar under a root view and stores them
 * in the activity's fields; unbind clears them again. Build this after the activity's layout is
 * set, and call unbind at most once.
 */
package ro.telnera.inventory.ui._activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

public class PrintBarcodesActivity_ViewBinding implements Unbinder {
    private PrintBarcodesActivity target;

    public PrintBarcodesActivity_ViewBinding(PrintBarcodesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrintBarcodesActivity_ViewBinding(PrintBarcodesActivity target, View source) {
        this.target = target;

        target.mainWv = Utils.findRequiredViewAsType(source, R.id.a_print_barcodes_wv, "field 'mainWv'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.a_print_barcodes_pb, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field first means a second unbind call hits
        // the IllegalStateException below.
        PrintBarcodesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainWv = null;
        target.progressBar = null;
    }
}
