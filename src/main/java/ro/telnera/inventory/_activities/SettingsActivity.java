/*
 * Shows and edits app settings kept through SharedPreferencesHelper under C.T: export format,
 * remembering the last location, two barcode-scan options and which tab opens when a product is
 * tapped. onCreate first reads each stored value into its widget and only then attaches listeners,
 * so restoring state does not save or toast anything. After that, onCheckedChanged and the spinner
 * listener save each user change at once. onClick opens the website or the product display dialog.
 * For a signed-in Firebase user, onCreate also asks FirebaseDbHelperMisc for premium/sync status
 * and sharing limits.
 */
package ro.telnera.inventory._activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

import ro.telnera.inventory.R;
import ro.telnera.inventory._dialogs.DialogChangeProductDisplay;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbHelperMisc;

/**
 * The activity is its own listener for check changes and clicks, and each handler switches on the
 * view id of the widgets wired in onCreate.
 */
public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Toolbar toolbar;
    private RadioButton exportXlsRb, exportXlsxRb,exportCSVRb;
    private Spinner displayedTabSpn;
    private CheckBox rememberLastLocationChb, autoAddEntryOnBarcodeScanChb, ignoreFirstLastDigitsChb;
    private TextView appVersionTv, websiteTv;
    private Button changeDisplayLayoutBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        //init
        changeDisplayLayoutBtn = (Button) findViewById(R.id.a_settings_change_display_layout_btn);
        exportXlsRb = (RadioButton) findViewById(R.id.a_settings_export_xls);
        exportXlsxRb = (RadioButton) findViewById(R.id.a_settings_export_xlsx);
        exportCSVRb = (RadioButton) findViewById(R.id.a_settings_export_csv2);
        displayedTabSpn = (Spinner) findViewById(R.id.a_settings_displayed_tab_spn);
        rememberLastLocationChb = (CheckBox) findViewById(R.id.a_settings_remember_last_location_chb);
        autoAddEntryOnBarcodeScanChb = (CheckBox) findViewById(R.id.a_settings_barcode_auto_entry_chb);
        ignoreFirstLastDigitsChb = (CheckBox) findViewById(R.id.a_settings_barcode_ignore_first_last_digits_chb);
        appVersionTv = (TextView) findViewById(R.id.settings_app_version_tv);
        websiteTv = (TextView) findViewById(R.id.settings_website_tv);

        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.action_settings));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //get and set the selected export type
        int xlsExport = SharedPreferencesHelper.getInt(this, C.T, "SP_SETTINGS_EXPORT_AS");
        // Stored codes are 1 = xls, 2 = xlsx and 3 = csv. Any other value, such as one never
        // saved, checks xls only in the UI; listeners are not attached yet, so this fallback is
        // not written back.
        if (xlsExport == 1)
            exportXlsRb.setChecked(true);
        else if (xlsExport == 2)
            exportXlsxRb.setChecked(true);
        else if (xlsExport == 3)
            exportCSVRb.setChecked(true);
        else //set on first load the export to Xls
            exportXlsRb.setChecked(true);

        //get remember last location setting
        boolean doRememberLastLocation = SharedPreferencesHelper.getBoolean(this, C.T, "SP_REMEMBER_LAST_LOCATION");
        // A false value makes no call, leaving the box as the layout defines it.
        if (doRememberLastLocation)
            rememberLastLocationChb.setChecked(true);

        //get auto add entry on barcode scan enabled
        boolean doAutoAddEntry = SharedPreferencesHelper.getBoolean(this, C.T, "SP_SETTINGS_AUTO_ADD_ENTRY");
        if (doAutoAddEntry)
            autoAddEntryOnBarcodeScanChb.setChecked(true);

        //get ignore first last digits enabled
        boolean doIgnoreFirstLastDigits = SharedPreferencesHelper.getBoolean(this, C.T, "SP_SETTINGS_IGNORE_FIRST_LAST_DIGITS");
        if (doIgnoreFirstLastDigits)
            ignoreFirstLastDigitsChb.setChecked(true);

        //set listeners
        exportXlsRb.setOnCheckedChangeListener(this);
        exportXlsxRb.setOnCheckedChangeListener(this);
        exportCSVRb.setOnCheckedChangeListener(this);
        rememberLastLocationChb.setOnCheckedChangeListener(this);
        autoAddEntryOnBarcodeScanChb.setOnCheckedChangeListener(this);
        ignoreFirstLastDigitsChb.setOnCheckedChangeListener(this);

        //set app version from manifest
        PackageManager manager = getPackageManager();
        try {
            // versionName is read from the installed package; if the lookup fails, the version
            // label keeps its layout text.
            String version = manager.getPackageInfo(this.getPackageName(), 0).versionName;
            appVersionTv.setText(getString(R.string.settings_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //set website and listener
        websiteTv.setText(Html.fromHtml(getString(R.string.settings_website)));
        websiteTv.setOnClickListener(this);

        //set listener for button
        changeDisplayLayoutBtn.setOnClickListener(this);

        //Set Spinner Data
        String[] tabsArr = getResources().getStringArray(R.array.a_settings_tab_on_tap);
        // Closed items use one layout and the open dropdown another; the position of an entry in
        // this array is the value that gets stored.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_import_dialog, tabsArr);
        arrayAdapter.setDropDownViewResource(R.layout.layout_onecategory);
        displayedTabSpn.setAdapter(arrayAdapter);

        //select the one from SharedPreferences
        int tabSelected = SharedPreferencesHelper.getInt(this, C.T, "SP_TAB_TO_DISPLAY_ON_PRODUCT_CLICK");
        // The stored int is used directly as an index into tabsArr. It is applied without
        // animation and before the listener is set.
        displayedTabSpn.setSelection(tabSelected, false);
        displayedTabSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection toasts and then stores its position; for example, picking the
                // third entry saves 2.
                Functions.t(SettingsActivity.this, getString(R.string.toast_favorite_tab_changed));
                //save to SharedPrefs
                SharedPreferencesHelper.putInt(SettingsActivity.this, C.T, "SP_TAB_TO_DISPLAY_ON_PRODUCT_CLICK", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //check for premium user
        final String firebaseUid = Functions.getFirebaseAuthUserId();
        // Only a non-null, non-empty Firebase user id triggers the premium/sync and sharing-limit
        // lookups; signed-out users skip both.
        if (firebaseUid != null && firebaseUid.length() > 0) {
            FirebaseDbHelperMisc.getPremiumOrSyncForUser(this, firebaseUid);
            FirebaseDbHelperMisc.getSharingLimitsForUser(this, Functions.getFirebaseAuthUserId());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.a_settings_export_xls:
                // A radio button also reports a change with b false when it becomes unchecked.
                // Saving only when b is true records each new choice once; for example, switching
                // to csv stores 3 and shows the csv notice.
                if (b) {
                    SharedPreferencesHelper.putInt(this, C.T, "SP_SETTINGS_EXPORT_AS", 1); //xls
                    Functions.t(this, getString(R.string.toast_settings_export_changed), true);
                }
                break;
            case R.id.a_settings_export_xlsx:
                if (b) {
                    SharedPreferencesHelper.putInt(this, C.T, "SP_SETTINGS_EXPORT_AS", 2); //xlsx
                    Functions.t(this, getString(R.string.toast_settings_export_changed), true);
                }
                break;
            case R.id.a_settings_export_csv2:
                if (b) {
                    SharedPreferencesHelper.putInt(this, C.T, "SP_SETTINGS_EXPORT_AS", 3); //csv2
                    // CSV uses its own toast resource rather than the shared export-changed
                    // message.
                    Functions.t(this, getString(R.string.toast_a_setttings_export_csv_less_fields), true);
                }
                break;
            case R.id.a_settings_remember_last_location_chb:
                // Checkboxes persist both states, and each state gets its own on/off toast.
                SharedPreferencesHelper.putBoolean(this, C.T, "SP_REMEMBER_LAST_LOCATION", b);
                //toast
                if (b)
                    Functions.t(this, getString(R.string.toast_settings_last_location_remember_on), true);
                else
                    Functions.t(this, getString(R.string.toast_settings_last_location_remember_off), true);
                break;

            case R.id.a_settings_barcode_auto_entry_chb:
                SharedPreferencesHelper.putBoolean(this, C.T, "SP_SETTINGS_AUTO_ADD_ENTRY", b);
                //toast
                if (b)
                    Functions.t(this, getString(R.string.toast_settings_auto_entry_on), true);
                else
                    Functions.t(this, getString(R.string.toast_settings_auto_entry_off), true);
                break;

            case R.id.a_settings_barcode_ignore_first_last_digits_chb:
                SharedPreferencesHelper.putBoolean(this, C.T, "SP_SETTINGS_IGNORE_FIRST_LAST_DIGITS", b);
                //toast
                if (b)
                    Functions.t(this, getString(R.string.toast_settings_ignore_first_last_digits_on), true);
                else
                    Functions.t(this, getString(R.string.toast_settings_ignore_first_last_digits_off), true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_website_tv:
                //open the website
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.settings_website_uri)));
                startActivity(i);
                break;
            case R.id.a_settings_change_display_layout_btn:
                // The dialog is shown first so its window exists. Its attributes are then copied
                // and changed to full width with content height.
                DialogChangeProductDisplay dialog = new DialogChangeProductDisplay(this);
                dialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                //set for populating
                Hashtable evB = new Hashtable();
                evB.put("action", "ACTION_POPULATE_PRODUCTS");
                EventBus.getDefault().postSticky(evB);
            default:
                break;
        }
    }
}
