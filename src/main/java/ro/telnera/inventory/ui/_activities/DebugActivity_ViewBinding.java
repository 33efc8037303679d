/*
 * Connects DebugActivity to its layout. The constructor fills the test button, hidden panel,
 * configuration field and robot-automation switch, and routes the thirteen debug buttons to the
 * activity's onClick through debouncing listeners. unbind clears them and may run only once.
 */
package ro.telnera.inventory.ui._activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ro.telnera.inventory.R;

/**
 * Implements Unbinder so that DebugActivity can drop its view references. Each instance supports
 * exactly one bind and unbind, because unbind uses a null target to mark itself spent.
 */
public class DebugActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the "already cleared" marker.
     */
    private DebugActivity target;

    /**
     * These thirteen fields keep each view that was given a click listener, so unbind can remove
     * the listener even though the activity holds a field only for testBtn.
     */
    private View testBtnView;
    private View scanIvView;
    private View aDebugSeeUsageBtnView;
    private View aDebugSendToDevBtnView;
    private View aDebugSyncBtnView;
    private View aDebugCleanMemoryUsedByTheAppView;
    private View aDebugExpirationDateServiceView;
    private View checkAccessToInventoriesBtnView;
    private View backupDbWorkerBtnView;
    private View checkLicensesStateBtnView;
    private View showReviewPopupBtnView;
    private View showPopupsBtnView;
    private View dialogBluetoothPrinterBtnView;

    /**
     * Searches the window's decor view, so the activity must have set its content first, or the
     * required lookups below throw.
     */
    public DebugActivity_ViewBinding(DebugActivity target) {
        // With no root given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id; all of them are required, so one missing id aborts
     * binding partway.
     */
    public DebugActivity_ViewBinding(final DebugActivity target, View source) {
        this.target = target;

        // Reused for each clicked view in turn before it is copied into its own field.
        View view;
        // Each required lookup throws if its id is missing from the layout, naming the field or
        // method in the message.
        view = Utils.findRequiredView(source, R.id.a_debug_test_button, "field 'testBtn' and method 'onClick'");
        // testBtn is the only view both handed to the activity and given a listener, so it is
        // stored twice.
        target.testBtn = view;
        testBtnView = view;
        // A debouncing listener drops a click that arrives while an earlier click is still being
        // handled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards the clicked view to the same onClick, so the activity
                // must tell the buttons apart from the view it receives.
                target.onClick(p0);
            }
        });
        // findRequiredView does no type check, so hiddenLl receives a plain View.
        target.hiddenLl = Utils.findRequiredView(source, R.id.hiddenLl, "field 'hiddenLl'");
        // The AsType lookups also cast, throwing with the field name if the view has another
        // class.
        target.configurationEt = Utils.findRequiredViewAsType(source, R.id.configurationEt, "field 'configurationEt'", EditText.class);
        target.robotAutomationSw = Utils.findRequiredViewAsType(source, R.id.a_debug_robot_automation_sw, "field 'robotAutomationSw'", Switch.class);
        // From here on, each view is only wired to onClick and is not given to the activity.
        view = Utils.findRequiredView(source, R.id.scanIv, "method 'onClick'");
        scanIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_debug_see_usage_btn, "method 'onClick'");
        aDebugSeeUsageBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_debug_send_to_dev_btn, "method 'onClick'");
        aDebugSendToDevBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_debug_sync_btn, "method 'onClick'");
        aDebugSyncBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_debug_clean_memory_used_by_the_app, "method 'onClick'");
        aDebugCleanMemoryUsedByTheAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_debug_expiration_date_service, "method 'onClick'");
        aDebugExpirationDateServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkAccessToInventoriesBtn, "method 'onClick'");
        checkAccessToInventoriesBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.backupDbWorkerBtn, "method 'onClick'");
        backupDbWorkerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkLicensesStateBtn, "method 'onClick'");
        checkLicensesStateBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.showReviewPopupBtn, "method 'onClick'");
        showReviewPopupBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.showPopupsBtn, "method 'onClick'");
        showPopupsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialogBluetoothPrinterBtn, "method 'onClick'");
        dialogBluetoothPrinterBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the state check and the clearing below work on one reference.
        DebugActivity target = this.target;
        // A second call fails here rather than dereferencing the view fields, which are already
        // null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views, so the marker is set even if a later step throws.
        this.target = null;

        // Drops the activity's references to its bound views.
        target.testBtn = null;
        target.hiddenLl = null;
        target.configurationEt = null;
        target.robotAutomationSw = null;

        // Removing the listeners stops the views from keeping the released target reachable.
        testBtnView.setOnClickListener(null);
        // Each view loses its listener, which captured the target, and then this binder's
        // reference to it.
        testBtnView = null;
        scanIvView.setOnClickListener(null);
        scanIvView = null;
        aDebugSeeUsageBtnView.setOnClickListener(null);
        aDebugSeeUsageBtnView = null;
        aDebugSendToDevBtnView.setOnClickListener(null);
        aDebugSendToDevBtnView = null;
        aDebugSyncBtnView.setOnClickListener(null);
        aDebugSyncBtnView = null;
        aDebugCleanMemoryUsedByTheAppView.setOnClickListener(null);
        aDebugCleanMemoryUsedByTheAppView = null;
        aDebugExpirationDateServiceView.setOnClickListener(null);
        aDebugExpirationDateServiceView = null;
        checkAccessToInventoriesBtnView.setOnClickListener(null);
        checkAccessToInventoriesBtnView = null;
        backupDbWorkerBtnView.setOnClickListener(null);
        backupDbWorkerBtnView = null;
        checkLicensesStateBtnView.setOnClickListener(null);
        checkLicensesStateBtnView = null;
        showReviewPopupBtnView.setOnClickListener(null);
        showReviewPopupBtnView = null;
        showPopupsBtnView.setOnClickListener(null);
        showPopupsBtnView = null;
        dialogBluetoothPrinterBtnView.setOnClickListener(null);
        // After this, all thirteen listener fields are null, matching the cleared target.
        dialogBluetoothPrinterBtnView = null;
    }
}
