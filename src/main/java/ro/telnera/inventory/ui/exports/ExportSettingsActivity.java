/*
 * Shows and saves the export preferences: the file format, which reports to include, and entry
 * points to sort-and-filter, field management, help and automatic Drive export. onCreate restores
 * the radio buttons and check boxes from app.userConfigSP, and onCheckedChanged writes user
 * changes straight back there, so the preference store holds all persistent state. filterOptions
 * is reloaded from the preferences for the selected inventory on every onStart, and replaced
 * whenever the sort-and-filter dialog reports back through passFiltersOptions. The sort-and-filter
 * row is hidden when no inventory is selected.
 */
package ro.telnera.inventory.ui.exports;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.Functions;

public class ExportSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IDialogExportSort {


    @BindView(R.id.a_settings_export_xls)
    RadioButton exportXlsRb;
    @BindView(R.id.a_settings_export_xlsx)
    RadioButton exportXlsxRb;
    @BindView(R.id.a_settings_export_csv2)
    RadioButton exportCSVRb;

    @BindView(R.id.a_export_current_stock_chb)
    CheckBox currentStockChb;
    @BindView(R.id.a_export_stock_movements_chb)
    CheckBox stockMovementsChb;

    @BindView(R.id.a_export_sort_and_filter_title_ll)
    View sortAndFilterView;

    /**
     * Filter choice for the selected inventory; it stays null until onStart finds a selected
     * inventory or the sort dialog calls passFiltersOptions.
     */
    private FilterOptions filterOptions;
    private Uri selectedUriToExport;


    /**
     * Scoped to this activity through obtainViewModel, so the same instance survives configuration
     * changes.
     */
    public ExportViewModel mViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_export_settings, savedInstanceState);
        mViewModel=obtainViewModel(this);

        toolbar.setTitle(getString(R.string.export_settings));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // 1 = xls, 2 = xlsx, 3 = csv
        switch (app.userConfigSP.getExportType()) {
            case 1:
                exportXlsRb.setChecked(true);
                break;
            case 2:
                exportXlsxRb.setChecked(true);
                break;
            case 3:
                exportCSVRb.setChecked(true);
                break;
            // Any stored value other than 1, 2 or 3 shows XLS as checked, but the stored value is
            // not rewritten.
            default:
                exportXlsRb.setChecked(true);
                break;
        }

        // Unlike the radio branches, the check box branches of onCheckedChanged have no isPressed
        // guard, so any listener call caused by this restore just stores the value that was read.
        currentStockChb.setChecked(app.userConfigSP.isCurrentStockReport());
        stockMovementsChb.setChecked(app.userConfigSP.isStockMovementReport());

        // onStart also skips loading filter options in this case; GONE removes the row from layout
        // rather than just hiding it.
        if (getSelectedInventory() == null) {
            sortAndFilterView.setVisibility(View.GONE);
        }

    }

    /**
     * Static and typed on BaseActivity, so any BaseActivity can get an ExportViewModel scoped to
     * itself; ViewModelProviders returns the existing instance for that activity if there is one,
     * otherwise it builds one through the factory.
     */
    public static ExportViewModel obtainViewModel( BaseActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(ExportViewModel.class);
    }

    @OnCheckedChanged({R.id.a_settings_export_xls, R.id.a_settings_export_xlsx, R.id.a_settings_export_csv2,
            R.id.a_export_current_stock_chb, R.id.a_export_stock_movements_chb})
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One handler serves all five buttons and tells them apart by view id.
        switch (buttonView.getId()) {
            case R.id.a_settings_export_xls:
                // isPressed is true only while the user touches the button, so programmatic
                // setChecked calls, such as the restore in onCreate, don't save the type or log an
                // event.
                if (isChecked && buttonView.isPressed()) {
                    app.userConfigSP.setExportType(1);
                    Functions.t(this, getString(R.string.toast_settings_export_changed));
                    app.fbH.insertFirebaseUserEvent(this, "EVENT_EXPORT_FILE_SET_TO", String.valueOf(1));
                }
                break;
            case R.id.a_settings_export_xlsx:
                if (isChecked && buttonView.isPressed()) {
                    app.userConfigSP.setExportType(2);
                    Functions.t(this, getString(R.string.toast_settings_export_changed));
                    app.fbH.insertFirebaseUserEvent(this, "EVENT_EXPORT_FILE_SET_TO", String.valueOf(2));
                }
                break;
            case R.id.a_settings_export_csv2:
                if (isChecked && buttonView.isPressed()) {
                    app.userConfigSP.setExportType(3);
                    Functions.t(this, getString(R.string.toast_settings_export_changed));
                    app.fbH.insertFirebaseUserEvent(this, "EVENT_EXPORT_FILE_SET_TO", String.valueOf(3));
                }
                break;
            case R.id.a_export_current_stock_chb:
                app.userConfigSP.setCurrentStockReport(isChecked);
                // Keeps at least one report selected. Unchecking current stock while stock
                // movements is also off re-checks stock movements, which re-enters this method
                // through its own listener and stores true for it. Example: current on, movements
                // off, the user unchecks current; current is saved false, movements is checked and
                // saved true, and in that nested call isChecked is true, so nothing cascades
                // further.
                if (!isChecked && !stockMovementsChb.isChecked()) {
                    stockMovementsChb.setChecked(true);
                }
                break;
            case R.id.a_export_stock_movements_chb:
                app.userConfigSP.setStockMovementReport(isChecked);
                // Mirror of the rule for current stock, so the two boxes can never both end up
                // unchecked.
                if (!isChecked && !currentStockChb.isChecked()) {
                    currentStockChb.setChecked(true);
                }
                break;
        }
    }


    @OnClick({R.id.a_export_sort_and_filter_title_ll, R.id.a_export_manage_fields_ll, R.id.a_export_more_details_tv, R.id.a_export_automatic_export_to_drive_ll})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_export_sort_and_filter_title_ll:
                DialogExportSortAndFilter.newInstance().show(fm, "TAG_FRAGMENT_D_EXPORT_SORT_AND_FILTER");
                break;
            case R.id.a_export_manage_fields_ll:
                navigateToExportManageFieldsActivity(getSelectedInventory());
                break;
            case R.id.a_export_more_details_tv:
                navigateToHelpActivity(getString(R.string.how_tos_export_url));
                break;
            case R.id.a_export_automatic_export_to_drive_ll:
                // Automatic Drive export is gated by validateLicencePermission; when the check
                // fails, the license dialog is shown instead of the export dialog.
                if (validateLicencePermission()) {
                    DialogExportToDrive.newInstance().show(fm, "TAG_FRAGMENT_D_EXPORT_TO_DRIVE");
                } else {
                    DialogHelper.showFeatureNeedsLicenseDialog(this, 3);
                }
                break;
        }
    }


    /**
     * Grants access if any one of premium, sync or unlimited export is set, or if at least one
     * free credit remains. For example, no flags and 0 credits gives false, while 1 credit alone
     * gives true. Credits are only read here, never consumed.
     */
    private boolean validateLicencePermission() {
        int freeCreditsAvailable = app.userConfigSP.getFreeCreditsAvailable();
        return app.userConfigSP.isPremium() || app.userConfigSP.isSync() || app.userConfigSP.isUnlimitedExport() || freeCreditsAvailable > 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloaded on every start, keyed by the inventory's id, so the field matches the stored
        // filters each time the screen becomes visible. With no selected inventory, the previous
        // value is kept; at first it is null.
        if (getSelectedInventory() != null) {
            filterOptions = app.userConfigSP.getFilterOptions(getSelectedInventory().getIdNomInventory());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void passFiltersOptions(FilterOptions filterOptions) {
        Log.d(C.T3, "currentStockLocationId: " + filterOptions.toString());
        this.filterOptions = filterOptions;
    }


}
