/*
 * Binds the Drive export dialog's progress bar, signed-in panel, texts and buttons on top of the
 * base dialog's title and close views, and routes sign-in, upload, sign-out and see-more to
 * onClick.
 */
package ro.telnera.inventory.ui.exports;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment_ViewBinding;

/**
 * Connects DialogExportToDrive's annotated fields and its single onClick handler to the layout:
 * the constructor does all lookups and listener setup, and unbind undoes them once.
 */
public class DialogExportToDrive_ViewBinding extends BaseDialogFragment_ViewBinding {
    private DialogExportToDrive target;

    /**
     * The clickable views are kept apart from the target's fields so unbind can clear their
     * listeners, including the logout button, which has no field.
     */
    private View uploadToDriveBtnView;
    private View authenticateBtnView;
    private View seeMoreDetailsTvView;
    private View logoutBtnView;

    public DialogExportToDrive_ViewBinding(final DialogExportToDrive target, View source) {
        // The base class binds the shared title and close views before this class adds its own.
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.authenticatedLL = Utils.findRequiredView(source, R.id.authenticatedLL, "field 'authenticatedLL'");
        target.authenticatedTv = Utils.findRequiredViewAsType(source, R.id.authenticatedTv, "field 'authenticatedTv'", TextView.class);
        target.lastUploadTv = Utils.findRequiredViewAsType(source, R.id.lastUploadTv, "field 'lastUploadTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.uploadToDriveBtn, "field 'uploadToDriveBtn' and method 'onClick'");
        target.uploadToDriveBtn = Utils.castView(view, R.id.uploadToDriveBtn, "field 'uploadToDriveBtn'", Button.class);
        uploadToDriveBtnView = view;
        // The debouncing listener ignores rapid repeat taps; every button forwards to the same
        // onClick, which must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.authenticateBtn, "field 'authenticateBtn' and method 'onClick'");
        target.authenticateBtn = Utils.castView(view, R.id.authenticateBtn, "field 'authenticateBtn'", Button.class);
        authenticateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.d_see_more_details_tv, "field 'seeMoreDetailsTv' and method 'onClick'");
        target.seeMoreDetailsTv = Utils.castView(view, R.id.d_see_more_details_tv, "field 'seeMoreDetailsTv'", TextView.class);
        seeMoreDetailsTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Logout is bound only as a click source, so only the lookup message names the method.
        view = Utils.findRequiredView(source, R.id.logoutBtn, "method 'onClick'");
        logoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DialogExportToDrive target = this.target;
        // A second unbind fails fast instead of dereferencing the already cleared view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the dialog from holding on to views after they are released.
        target.progressBar = null;
        target.authenticatedLL = null;
        target.authenticatedTv = null;
        target.lastUploadTv = null;
        target.uploadToDriveBtn = null;
        target.authenticateBtn = null;
        target.seeMoreDetailsTv = null;

        // Removing the listeners stops the views from keeping the released target reachable.
        uploadToDriveBtnView.setOnClickListener(null);
        uploadToDriveBtnView = null;
        authenticateBtnView.setOnClickListener(null);
        authenticateBtnView = null;
        seeMoreDetailsTvView.setOnClickListener(null);
        seeMoreDetailsTvView = null;
        logoutBtnView.setOnClickListener(null);
        logoutBtnView = null;

        // The base bindings are released last, mirroring the constructor, where they were bound
        // first.
        super.unbind();
    }
}
