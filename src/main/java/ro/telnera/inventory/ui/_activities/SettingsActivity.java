/*
 * Builds the settings screen: it loads each stored preference from app.userConfigSP into check
 * boxes, radio buttons, spinners, a switch and text fields, and writes each later change straight
 * back. Listeners are attached only after the starting values are set, so restoring the screen
 * does not save, toast or log anything. Most saves also show a toast and record a user event
 * through app.fbH. Buttons routed through onClick open dialogs or start RxJava jobs that fetch
 * configs or sync the selected inventory. These jobs run on the io scheduler, report back on the
 * main thread, and are added to getmDisposable(). Which sections are visible depends on whether an
 * inventory is selected and whether a Firebase user id exists.
 */
package ro.telnera.inventory.ui._activities;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._android._services.nightly.MyFirebaseCheckAccessToInventoriesWorker;
import ro.telnera.inventory.data.model.others.OneLanguage;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._adapters.AdapterListLanguages;
import ro.telnera.inventory.ui._dialogs.DialogScaningSettings;
import ro.telnera.inventory.ui.common_interfaces.IDialogChangeProductDisplay;
import ro.telnera.inventory.ui.products._dialogs.DialogChangeProductDisplay;
import ro.telnera.inventory.utils.AlarmHelper;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.CarryPojo;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderFullInventory;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderOneAction;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbUserConfigController;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.LocaleHelper;
import ro.telnera.inventory.utils.SpinnerHelper;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * All check boxes and radio buttons share the one onCheckedChanged, and the bound buttons share
 * the one onClick; both pick their branch by view id. onProductDisplayChanged is the callback the
 * product display dialog reaches through IDialogChangeProductDisplay.
 */
public class SettingsActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, IDialogChangeProductDisplay {

    @BindView(R.id.a_settings_remember_last_location_chb) CheckBox rememberLastLocationChb;
    @BindView(R.id.a_settings_scan_location_from_a_barcode) CheckBox scanLocationFromABarcodeChb;
    @BindView(R.id.settingConfirmProductAddChb) CheckBox settingConfirmProductAddChb;
    @BindView(R.id.a_settings_notifications_min_stock) CheckBox showMinStockNotification;
    @BindView(R.id.a_settings_notifications_expiration_date) CheckBox showExpirationDateNotification;

    /**
     * Read-only in practice: typing is turned off in onCreate, and the text is set only from the
     * time picker.
     */
    @BindView(R.id.a_settings_notifications_expiration_date_alarm_hour_et)
    EditText expirationDateAlarmHourEt;
    /**
     * Holder for the hour field. It is shown only while expiration date notifications are enabled,
     * and onCheckedChanged toggles it together with that setting.
     */
    @BindView(R.id.a_settings_notifications_expiration_date_alarm_hour_til)
    View expirationDateAlarmHourTil;

    /**
     * The image and auto-backup radio pairs map to stored codes 1 (local) and 2 (cloud). Any other
     * stored code leaves both radios of a pair unchecked.
     */
    @BindView(R.id.a_settings_save_images_locally) RadioButton saveImagesLocallyRb;
    @BindView(R.id.a_settings_save_images_to_cloud) RadioButton saveImagesToCloudRb;
    @BindView(R.id.a_settings_auto_backup_locally) RadioButton saveAutoBackupLocallyRb;
    @BindView(R.id.a_settings_auto_backup_to_cloud) RadioButton saveAutoBackupToCloudRb;
    @BindView(R.id.a_settings_where_to_store_tv) View whereToStoreTv;
    @BindView(R.id.a_settings_where_to_store) View whereToStoreLl;
    @BindView(R.id.a_settings_general_ll) LinearLayout generalLl;
    @BindView(R.id.a_settings_shared_inventory_ll) LinearLayout sharedInventoryLl;
    @BindView(R.id.a_settings_product_list_ll) LinearLayout productListLl;

    @BindView(R.id.a_settings_sync_updates_btn) Button syncUpdates;
    @BindView(R.id.a_settings_sync_all_inventory_btn) Button syncAllInventories;
    @BindView(R.id.a_settings_join_beta_btn) Button joinBetaBtn;
    @BindView(R.id.a_settings_images_utils_btn) Button imageUtilsBtn;

    @BindView(R.id.mainSv) ScrollView mainSv;

    @BindView(R.id.preferred_number_format_comma_and_point_rb)
    RadioButton numberFormatCommaAndPointRb;
    @BindView(R.id.preferred_number_format_point_and_comma_rb)
    RadioButton numberFormatPointAndCommaRb;

    @BindView(R.id.a_settings_dark_mode_on) RadioButton darkModeOnRb;
    @BindView(R.id.a_settings_dark_mode_off) RadioButton darkModeOffRb;

    @BindView(R.id.settings_app_version_tv) TextView appVersionTv;
    @BindView(R.id.settings_website_tv) TextView websiteTv;

    @BindView(R.id.moreSettingsTv) TextView moreSettingsTv;
    @BindView(R.id.moreSettingsLl) LinearLayout moreSettingsLl;

    @BindView(R.id.customPrefixEt) EditText customPrefixEt;
    @BindView(R.id.customPrefixSw) Switch customPrefixSw;

    SpinnerHelper dateFormatSpn;
    SpinnerHelper displayedTabSpn;
    SpinnerHelper languageSpn;
    /**
     * Taken from Injection in onCreate; the fetch-configs button uses it to read this user's
     * configs from the server.
     */
    private IRemoteDataSource remoteRepository;

    @Override public void onCreate(Bundle savedInstanceState) {
        // The layout id goes to the base class. The bound views, toolbar, app, fm and pd used in
        // this class are not declared here and come from that base.
        super.onCreate(R.layout.activity_settings, savedInstanceState);

        this.dateFormatSpn = new SpinnerHelper(findViewById(R.id.a_settings_date_format_spn));
        this.displayedTabSpn =
                new SpinnerHelper(findViewById(R.id.a_settings_displayed_tab_spn));
        this.languageSpn = new SpinnerHelper(findViewById(R.id.a_settings_language_spn));
        this.remoteRepository = Injection.provideRemoteDataSource(this.app);

        // Read once here and used twice: to hide the shared inventory section and to show or hide
        // generalLl further down.
        final String firebaseAuthUserId = Functions.getFirebaseAuthUserId();
        toolbar.setTitle(getString(R.string.action_settings));
        this.toolbar.setNavigationIcon(R.drawable.icon_back);
        this.toolbar.setNavigationOnClickListener(view -> finish());
        // With no selected inventory, both inventory-specific sections are hidden. With an
        // inventory that has no Firebase id, or with no signed-in user id, only the shared
        // inventory section is hidden.
        if (getSelectedInventory() == null) {
            productListLl.setVisibility(View.GONE);
            sharedInventoryLl.setVisibility(View.GONE);
        } else if (getSelectedInventory().getIdNomInventoryFb() == null
                || getSelectedInventory().getIdNomInventoryFb().length() == 0
                || firebaseAuthUserId == null || firebaseAuthUserId.length() == 0) {
            sharedInventoryLl.setVisibility(View.GONE);
        }

        this.rememberLastLocationChb.setChecked(
                this.app.userConfigSP.isSettingsRememberLastLocation());
        this.scanLocationFromABarcodeChb.setChecked(
                this.app.userConfigSP.isScanLocationFromABarcode());
        // The check box shows the inverse of the stored "hide" flag, so checked means the
        // not-found dialog is shown. onCheckedChanged writes !isChecked back to keep the same
        // mapping.
        this.settingConfirmProductAddChb.setChecked(
                !this.app.userConfigSP.isHideProductNotFoundAfterScanningAlertDialog());
        this.showMinStockNotification.setChecked(
                this.app.userConfigSP.isSettingsShowMinStockNotification());
        this.showExpirationDateNotification.setChecked(
                this.app.userConfigSP.isSettingsShowExpirationDateNotification());
        // The field is only ever made visible here. When notifications are off, it keeps whatever
        // visibility the layout gives it.
        if (this.app.userConfigSP.isSettingsShowExpirationDateNotification())
            this.expirationDateAlarmHourTil.setVisibility(View.VISIBLE);

        // The picker stores "hour:minutes" without zero padding, so 7:05 is shown back here as
        // "7:5".
        this.expirationDateAlarmHourEt.setText(
                String.valueOf(this.app.userConfigSP.getSettingsExpirationDateAlarmHour()));
        this.saveImagesLocallyRb.setChecked(1 == this.app.userConfigSP.getSettingsImageSaveLocation());
        this.saveImagesToCloudRb.setChecked(
                2 == this.app.userConfigSP.getSettingsImageSaveLocation());
        // Cloud backup is offered only to a signed-in user who is premium or has sync. Otherwise
        // local backup is forced and both cloud radios are disabled.
        boolean showUiBackupToCloud =
                this.app.userConfigSP.isPremium() || this.app.userConfigSP.isSync();
        if (FirebaseAuth.getInstance().getCurrentUser() == null || !showUiBackupToCloud) {
            // In this branch no listener is attached to the backup radios, so forcing local here
            // does not change the stored backup location.
            this.saveAutoBackupLocallyRb.setChecked(true);
            this.saveAutoBackupToCloudRb.setChecked(false);
            this.saveAutoBackupToCloudRb.setEnabled(false);
            this.saveImagesToCloudRb.setEnabled(false);
        } else {
            this.saveAutoBackupLocallyRb.setChecked(
                    1 == this.app.userConfigSP.getSettingsAutoBackupSaveLocation());
            this.saveAutoBackupToCloudRb.setChecked(
                    2 == this.app.userConfigSP.getSettingsAutoBackupSaveLocation());
            this.saveAutoBackupLocallyRb.setOnCheckedChangeListener(this);
            this.saveAutoBackupToCloudRb.setOnCheckedChangeListener(this);
        }

        // Number format codes are 1 for comma-and-point and 2 for point-and-comma, matching the
        // values onCheckedChanged stores.
        this.numberFormatCommaAndPointRb.setChecked(
                1 == this.app.userConfigSP.getSelectedNumberFormat());
        this.numberFormatPointAndCommaRb.setChecked(
                2 == this.app.userConfigSP.getSelectedNumberFormat());

        // Exactly one dark mode radio is checked at start, so the pair never begins with neither
        // selected.
        if (this.app.userConfigSP.isSettingsDarkMode()) {
            this.darkModeOnRb.setChecked(true);
        } else this.darkModeOffRb.setChecked(true);

        // Listeners are attached after every setChecked above. If they were attached earlier,
        // restoring the stored values would fire saves, toasts and events.
        this.rememberLastLocationChb.setOnCheckedChangeListener(this);
        this.scanLocationFromABarcodeChb.setOnCheckedChangeListener(this);
        this.settingConfirmProductAddChb.setOnCheckedChangeListener(this);
        this.showMinStockNotification.setOnCheckedChangeListener(this);
        this.showExpirationDateNotification.setOnCheckedChangeListener(this);
        this.saveImagesLocallyRb.setOnCheckedChangeListener(this);
        this.saveImagesToCloudRb.setOnCheckedChangeListener(this);
        this.numberFormatCommaAndPointRb.setOnCheckedChangeListener(this);
        this.numberFormatPointAndCommaRb.setOnCheckedChangeListener(this);
        this.darkModeOnRb.setOnCheckedChangeListener(this);
        this.darkModeOffRb.setOnCheckedChangeListener(this);

        this.appVersionTv.setText(
                getString(R.string.settings_version, Functions.getAppVersion(this)));
        this.websiteTv.setText(getText(R.string.support_website));

        // The favorite tab is stored as the position in this string array. Reordering the array
        // changes what a saved value points to.
        String[] tabsOnTap = getResources().getStringArray(R.array.a_settings_tab_on_tap);
        ArrayAdapter<String> tabsOnTapAdapter =
                new ArrayAdapter<>(this, R.layout.layout_spinner_import_dialog, tabsOnTap);
        tabsOnTapAdapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        this.displayedTabSpn.setAdapter(tabsOnTapAdapter);
        // The selection is set before the listener is attached, and with animation off.
        this.displayedTabSpn.setSelection(this.app.userConfigSP.getSettingsFavoriteTab(), false);
        this.displayedTabSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view,
                                                 final int position, long id) {
                Functions.t(SettingsActivity.this,
                        getString(R.string.toast_favorite_entry_screen_changed));
                SettingsActivity.this.app.userConfigSP.setSettingsFavoriteTab(position);
                // The event records the visible label at the chosen position, not the stored
                // index.
                SettingsActivity.this.app.fbH.insertFirebaseUserEvent(SettingsActivity.this,
                        "EVENT_FAVORITE_TAB_SET_TO",
                        SettingsActivity.this.displayedTabSpn.getAdapter()
                                .getItem(position)
                                .toString());
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The general section is shown only when a Firebase user id exists.
        if (firebaseAuthUserId != null && firebaseAuthUserId.length() > 0) {
            generalLl.setVisibility(View.VISIBLE);
        } else generalLl.setVisibility(View.GONE);

        initLanguageSpn();
        initPreferredDateFormatSpn();

        // onClick listeners
        this.expirationDateAlarmHourEt.setInputType(InputType.TYPE_NULL);
        // The picker opens on click and also when the field gains focus, because a first tap may
        // only move focus to the field.
        this.expirationDateAlarmHourEt.setOnClickListener(this::showTimePickerDialog);
        this.expirationDateAlarmHourEt.setOnFocusChangeListener((view, b) -> {
            if (b) showTimePickerDialog(view);
        });

        this.moreSettingsTv.setOnClickListener(view -> {
            if (this.moreSettingsLl.getVisibility() == View.VISIBLE) {
                this.moreSettingsLl.setVisibility(View.GONE);
            } else {
                this.moreSettingsLl.setVisibility(View.VISIBLE);
                // The scroll is posted so it runs after the newly visible section has been laid
                // out; scrolling at once would stop short of it.
                this.mainSv.post(() -> this.mainSv.fullScroll(View.FOCUS_DOWN));
            }
        });

        // custom prefix switch
        boolean customPrefix = this.app.userConfigSP.isCustomAutoSKU();
        // The switch is set before its listener is attached below, so restoring it writes nothing
        // back.
        this.customPrefixSw.setChecked(customPrefix);
        if (customPrefix) {
            this.customPrefixSw.setChecked(true);
            this.customPrefixEt.setVisibility(View.VISIBLE);

            String customAutoSKUPrefix = this.app.userConfigSP.getCustomAutoSKUPrefix();
            this.customPrefixEt.setText(customAutoSKUPrefix);
        } else {
            this.customPrefixSw.setChecked(false);
            this.customPrefixEt.setVisibility(View.GONE);
        }

        // Toggling saves only the on/off flag. The prefix text stays stored while the field is
        // hidden.
        this.customPrefixSw.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                this.customPrefixEt.setVisibility(View.VISIBLE);
                this.app.userConfigSP.setCustomAutoSKU(true);
                this.mainSv.post(() -> this.mainSv.fullScroll(View.FOCUS_DOWN));
            } else {
                this.customPrefixEt.setVisibility(View.GONE);
                this.app.userConfigSP.setCustomAutoSKU(false);
            }
        });

        this.customPrefixEt.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
            }

            // Every edit stores the full current text, including an empty string when the field is
            // cleared.
            @Override public void afterTextChanged(Editable editable) {
                SettingsActivity.this.app.userConfigSP.setCustomAutoSKUPrefix(
                        editable.toString());
            }
        });
    }

    /**
     * Fills the language spinner from a fixed list of 15 display names with their codes. It
     * selects the stored language and, on a change, saves it and restarts the app.
     */
    private void initLanguageSpn() {
        List<OneLanguage> languageList = new ArrayList<>();
        // The codes here are what gets stored and compared with LocaleHelper.getDeviceLanguage().
        // "iw" and "in" are the older codes Java's Locale uses for Hebrew and Indonesian.
        languageList.add(new OneLanguage("English", "en"));
        languageList.add(new OneLanguage("Espa\u00f1ol", "es"));
        languageList.add(new OneLanguage("Fran\u00e7ais", "fr"));
        languageList.add(new OneLanguage("Portugu\u00eas", "pt"));
        languageList.add(new OneLanguage("Deutsch", "de"));
        languageList.add(new OneLanguage("Italiana", "it"));
        languageList.add(new OneLanguage("Rom\u00e2n\u0103", "ro"));
        languageList.add(new OneLanguage("\u05e2\u05b4\u05d1\u05e8\u05b4\u05d9\u05ea", "iw"));
        languageList.add(new OneLanguage("\u0440\u0443\u0441\u0441\u043a\u0438\u0439", "ru"));
        languageList.add(new OneLanguage("Bahasa Indonesia", "in"));
        languageList.add(new OneLanguage("\u65e5\u672c", "ja"));
        languageList.add(new OneLanguage("T\u00fcrk\u00e7e", "tr"));
        languageList.add(new OneLanguage("\u0639\u0631\u0628\u0649", "ar"));
        languageList.add(new OneLanguage("\u0939\u093f\u0928\u094d\u0926\u0940", "hi"));
        languageList.add(new OneLanguage("Dutch", "nl"));

        AdapterListLanguages languageAdapter = new AdapterListLanguages(this, languageList);
        this.languageSpn.setAdapter(languageAdapter);
        String userLanguage = this.app.userConfigSP.getSelectedLanguage();
        // An empty stored value means "follow the device", so the device language is used to pick
        // the row to select.
        if (userLanguage.length() == 0) {
            userLanguage = LocaleHelper.getDeviceLanguage();
        }

        // The last matching row wins, and with no match the index stays 0, the first row. For
        // example, a device set to "fr" with nothing stored selects index 2.
        int selected = 0;
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getLanguageCode().equals(userLanguage)) { selected = i; }
        }

        this.languageSpn.setSelection(selected, false);
        this.languageSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view,
                                                 int position, long id) {
                OneLanguage selectedItem =
                        ((AdapterListLanguages) SettingsActivity.this.languageSpn.getAdapter())
                                .getItem(position);
                String newLanguageSelection = selectedItem.getLanguageCode();
                // Picking the device's own language stores an empty string, so the app keeps
                // following the device. For example, a device in "de" where the user picks Deutsch
                // stores "".
                if (newLanguageSelection.equals(LocaleHelper.getDeviceLanguage())) {
                    newLanguageSelection = "";
                }

                SettingsActivity.this.app.userConfigSP.setSelectedLanguage(
                        newLanguageSelection);
                Functions.t(SettingsActivity.this,
                        getString(R.string.toast_settings_language_changed), true);

                SettingsActivity.this.app.fbH.insertFirebaseUserEvent(SettingsActivity.this,
                        "EVENT_LANGUAGE_SET_TO",
                        SettingsActivity.this.languageSpn.getAdapter()
                                .getItem(position)
                                .toString());

                // restart the app after two seconds
                getmDisposable().add(Observable.timer(2, TimeUnit.SECONDS)
                                             .subscribe(
                                                     aLong -> Functions.doRestart(
                                                             SettingsActivity.this)));
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Fills the date format spinner from C.DATE_FORMATS. The stored value is the chosen position
     * in that array.
     */
    private void initPreferredDateFormatSpn() {
        String[] dateFormats = C.DATE_FORMATS;
        ArrayAdapter<String> dateFormatsAdapter =
                new ArrayAdapter<>(this, R.layout.layout_spinner_import_dialog, dateFormats);
        dateFormatsAdapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        this.dateFormatSpn.setAdapter(dateFormatsAdapter);
        int preferredDateFormat = this.app.userConfigSP.getSelectedDateFormat();
        this.dateFormatSpn.setSelection(preferredDateFormat, false);

        this.dateFormatSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view,
                                                 final int position, long id) {
                SettingsActivity.this.app.userConfigSP.setSelectedDateFormat(position);
                // The cached format on app is rebuilt right after storing the index, so code that
                // reads app.preferredDateFormat sees the new format without a restart.
                SettingsActivity.this.app.preferredDateFormat =
                        DateFormatter.getPreferredDateFormat(SettingsActivity.this.app.userConfigSP);
                Functions.t(SettingsActivity.this,
                        getString(R.string.toast_date_format_changed), true);
                SettingsActivity.this.app.fbH.insertFirebaseUserEvent(SettingsActivity.this,
                        "EVENT_DATE_FORMAT_SET_TO",
                        SettingsActivity.this.dateFormatSpn.getAdapter()
                                .getItem(position)
                                .toString());
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void showTimePickerDialog(View view) {
        // The picker always opens at 9:00 in 24-hour mode, not at the stored hour. The text is
        // built from the raw ints, so 9 and 5 become "9:5".
        TimePickerDialog dialog = new TimePickerDialog(this, (timePicker, hour, minutes) -> {
            String fullTime = hour + ":" + minutes;
            ((EditText) view).setText(fullTime);

            // The new hour is stored before the expiration alarm is set again through AlarmHelper,
            // and the same string is used for the toast and the event.
            app.userConfigSP.setSettingsExpirationDateAlarmHour(fullTime);
            Functions.hideKeyboardFrom(this, view);
            new AlarmHelper(this).setExpirationDateAlarm();
            Functions.t(this,
                    getString(R.string.toast_settings_expiration_notifications_hour, fullTime));
            this.app.fbH.insertFirebaseUserEvent(this, "EVENT_NOTIFICATION_HOUR_SET_TO",
                    fullTime);
        }, 9, 0, true);

        dialog.show();
    }

    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Radio pairs call this twice per change, once for the radio losing its check and once for
        // the one gaining it. Their branches act only when isChecked is true. Check box branches
        // act on both values.
        switch (compoundButton.getId()) {
            case R.id.a_settings_dark_mode_off:
                if (isChecked) {
                    this.app.userConfigSP.setSettingsDarkMode(false);
                    // "Off" selects MODE_NIGHT_FOLLOW_SYSTEM, not a forced light mode, so with the
                    // setting off the app follows the device theme. setDefaultNightMode applies
                    // app-wide.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    Functions.t(this, getString(R.string.setting_saved));
                    this.app.fbH.insertFirebaseUserEvent(this, "EVENT_DARK_MODE_SET_TO",
                            String.valueOf(false));
                }
                break;
            case R.id.a_settings_dark_mode_on:
                if (isChecked) {
                    this.app.userConfigSP.setSettingsDarkMode(true);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    Functions.t(this, getString(R.string.setting_saved));
                    this.app.fbH.insertFirebaseUserEvent(this, "EVENT_DARK_MODE_SET_TO",
                            String.valueOf(true));
                }
                break;
            case R.id.a_settings_remember_last_location_chb:
                // The setting is stored before the toast, and the toast text differs for on and
                // off.
                this.app.userConfigSP.setSettingsRememberLastLocation(isChecked);
                if (isChecked) {
                    Functions.t(this, getString(R.string.toast_settings_last_location_remember_on)
                            , true);
                } else
                    Functions.t(this, getString(R.string.toast_settings_last_location_remember_off)
                            , true);

                this.app.fbH.insertFirebaseUserEvent(this,
                        "EVENT_REMEMBER_LAST_LOCATION_SET_TO", String.valueOf(isChecked));
                break;
            case R.id.settingConfirmProductAddChb:
                // The inverse is stored to match how onCreate reads this flag. The event logs the
                // shown state, isChecked, rather than the stored flag.
                this.app.userConfigSP.setHideProductNotFoundAfterScanningAlertDialog(!isChecked);
                Functions.t(this, getString(R.string.setting_saved), false);
                this.app.fbH.insertFirebaseUserEvent(this, "EVENT_SHOW_PRODUCT_NOT_FOUND_POPUP",
                        String.valueOf(isChecked));
                break;
            case R.id.a_settings_scan_location_from_a_barcode:
                this.app.userConfigSP.setScanLocationFromABarcode(isChecked);
                Functions.t(this, getString(R.string.setting_saved), true);
                this.app.fbH.insertFirebaseUserEvent(this,
                        "EVENT_SCAN_LOCATION_FROM_A_BARCODE_SET_TO", String.valueOf(isChecked));
                break;
            case R.id.a_settings_notifications_min_stock:
                // This branch stores the flag and shows a toast but logs no event.
                this.app.userConfigSP.setSettingsShowMinStockNotification(isChecked);
                Functions.t(this, getString(R.string.setting_saved));
                break;
            case R.id.a_settings_notifications_expiration_date:
                // The stored flag, the alarm and the visibility of the hour field change together.
                // Turning the setting off cancels the pending alarm as well as hiding the field.
                AlarmHelper alarmHelper = new AlarmHelper(this);
                this.app.userConfigSP.setSettingsShowExpirationDateNotification(isChecked);
                if (isChecked) {
                    this.expirationDateAlarmHourTil.setVisibility(View.VISIBLE);
                    alarmHelper.setExpirationDateAlarm();
                } else {
                    alarmHelper.cancelExpirationDateAlarm();
                    this.expirationDateAlarmHourTil.setVisibility(View.GONE);
                }
                Functions.t(this, getString(R.string.setting_saved));
                break;
            case R.id.a_settings_save_images_locally:
                // The unchecked radio in a pair also calls this when the choice changes; only the
                // checked one saves, shows the toast and logs the event.
                if (isChecked) {
                    this.app.userConfigSP.setSettingsImageSaveLocation(1);
                    Functions.t(this, getString(R.string.setting_saved));
                    this.app.fbH.insertFirebaseUserEvent(this,
                            "EVENT_SETTINGS_BACKUP_IMAGES_TO", String.valueOf(1));
                }
                break;
            case R.id.a_settings_save_images_to_cloud:
                if (isChecked) {
                    this.app.userConfigSP.setSettingsImageSaveLocation(2);
                    Functions.t(this, getString(R.string.setting_saved));
                    this.app.fbH.insertFirebaseUserEvent(this,
                            "EVENT_SETTINGS_BACKUP_IMAGES_TO", String.valueOf(2));
                }
                break;
            case R.id.a_settings_auto_backup_locally:
                if (isChecked) {
                    this.app.userConfigSP.setSettingsAutoBackupSaveLocation(1);
                    Functions.t(this, getString(R.string.setting_saved));
                    this.app.fbH.insertFirebaseUserEvent(this,
                            "EVENT_SETTINGS_BACKUP_INV_TO", String.valueOf(1));
                }
                break;
            case R.id.a_settings_auto_backup_to_cloud:
                if (isChecked) {
                    this.app.userConfigSP.setSettingsAutoBackupSaveLocation(2);
                    Functions.t(this, getString(R.string.setting_saved));
                    this.app.fbH.insertFirebaseUserEvent(this,
                            "EVENT_SETTINGS_BACKUP_INV_TO", String.valueOf(2));
                }
                break;
            case R.id.preferred_number_format_comma_and_point_rb:
                if (isChecked) {
                    // After the new code is stored, NumberFormatter is rebuilt from app so later
                    // formatting uses the new separators.
                    this.app.userConfigSP.setSelectedNumberFormat(1);
                    this.app.fbH.insertFirebaseUserEvent(this, "EVENT_NUMBER_FORMAT_SET_TO",
                            String.valueOf(1));
                    NumberFormatter.initializeFormatters(this.app);
                    Functions.t(this, getString(R.string.setting_saved));
                }
                break;
            case R.id.preferred_number_format_point_and_comma_rb:
                if (isChecked) {
                    this.app.userConfigSP.setSelectedNumberFormat(2);
                    this.app.fbH.insertFirebaseUserEvent(this, "EVENT_NUMBER_FORMAT_SET_TO",
                            String.valueOf(2));
                    NumberFormatter.initializeFormatters(this.app);
                    Functions.t(this, getString(R.string.setting_saved));
                }
                break;
        }
    }

    /**
     * ButterKnife routes clicks on every listed id to this method. Ids not in the switch below do
     * nothing.
     */
    @OnClick({R.id.a_settings_sync_updates_btn, R.id.settings_website_tv,
            R.id.a_settings_change_display_layout_btn, R.id.a_settings_fetch_configs_btn,
            R.id.a_settings_sync_all_inventory_btn, R.id.a_settings_join_beta_btn,
            R.id.a_settings_scan_options, R.id.a_settings_images_utils_btn,
            R.id.a_settings_export_settings_btn})
    @Override public void onClick(View view) {
        final String firebaseAuthUserId;
        switch (view.getId()) {
            case R.id.a_settings_scan_options:
                // fm is the fragment manager both dialogs are shown with, each under its own tag.
                DialogScaningSettings.Companion.newInstance().show(fm, "TAG_FRAGMENT_SCAN_OPTIONS");
                break;
            case R.id.a_settings_change_display_layout_btn:
                DialogChangeProductDisplay.newInstance()
                        .show(this.fm, "TAG_FRAGMENT_D_CHANGE_PRODUCT_DISPLAY");
                break;
            case R.id.a_settings_fetch_configs_btn:
                // With no signed-in user id this does nothing and shows no message.
                firebaseAuthUserId = Functions.getFirebaseAuthUserId();
                if (firebaseAuthUserId != null && firebaseAuthUserId.length() > 0) {
                    getmDisposable().add(this
                                                 .remoteRepository
                                                 .fetchFirebaseConfigs(
                                                         firebaseAuthUserId)
                                                 .subscribeOn(
                                                         Schedulers.io())
                                                 .observeOn(
                                                         AndroidSchedulers.mainThread())
                                                 .subscribe(result -> {
                                                     // Each returned key and its value, as a string, go
                                                     // to FirebaseDbUserConfigController in map order.
                                                     // Errors are only logged, with no toast.
                                                     for (String key :
                                                             result.keySet()) {
                                                         String config =
                                                                 result.get(key)
                                                                         .toString();
                                                         FirebaseDbUserConfigController.getInstance(
                                                                 this.app)
                                                                 .doTreatConfigChange(
                                                                         key,
                                                                         config);
                                                     }

                                                     // An empty map gets its own toast, so the user can
                                                     // tell "nothing on the server" from a successful
                                                     // fetch.
                                                     if (result.size() == 0) {
                                                         Functions.t(this, getString(
                                                                 R.string.toast_no_configs_on_the_server));
                                                     } else {
                                                         Functions.t(this, getString(
                                                                 R.string.toast_configs_fetched_from_the_server));
                                                         Log.d(C.T3,
                                                                 "Configs fetched "
                                                                         + "from the "
                                                                         + "server: "
                                                                         + result.toString());
                                                     }
                                                 },
                                                         ExceptionHelper::logException));
                }
                break;
            case R.id.a_settings_join_beta_btn:
                Functions.launchActionViewIntent(this, getString(R.string.notif_beta_feature_cta_url));
                this.app.fbH.insertFirebaseUserEvent(this, "EVENT_JOIN_BETA_CLICKED", null);
                break;
            case R.id.settings_website_tv:
                navigateToHelpActivity(getString(R.string.support_website));
                break;
            case R.id.a_settings_sync_all_inventory_btn:
                // Two gates come before the confirmation dialog: a signed-in user id, then a sync
                // subscription. Only "yes" starts doFetchCurrentInventory, and "no" or cancelling
                // does nothing.
                firebaseAuthUserId = Functions.getFirebaseAuthUserId();
                if (firebaseAuthUserId == null || firebaseAuthUserId.length() == 0) {
                    Functions.t(this, getString(R.string.toast_you_need_to_be_authenticated));
                    return;
                }

                if (!this.app.userConfigSP.isSync()) {
                    Functions.t(this, getString(R.string.toast_buy_subscription_not_available));
                } else {
                    new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme).setMessage(
                            R.string.are_you_sure_you_want_to_perform_sync_inventory_action)
                            .setPositiveButton(R.string.yes_sync,
                                    (dialogInterface, i) -> doFetchCurrentInventory())
                            .setNegativeButton(R.string.no_cancel,
                                    (dialogInterface, i) -> {
                                    })
                            .setOnCancelListener((DialogInterface dialogInterface) -> {
                            })
                            .create()
                            .show();
                }
                break;
            case R.id.a_settings_sync_updates_btn: {
                // Runs the pending actions for the selected inventory's Firebase id. On success
                // the user gets a toast; on error the user gets a toast and the error is logged.
                getmDisposable().add(FirebaseDbDownloaderOneAction.getInstance(
                        (MyApplication) getApplication())
                                             .executeAllActions(
                                                     getSelectedInventory().getIdNomInventoryFb()
                                             )
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(() -> {
                                                 Functions.t(this, getString(
                                                         R.string.toast_updates_synchronised));
                                                 Log.d(C.T3, "Actions Executed");
                                             }, error -> {
                                                 Functions.t(this, getString(
                                                         R.string.toast_issues_while_syncronizing));
                                                 ExceptionHelper.logException(error);

                                                 // on a permission error, check the access to the inventory in the background
                                                 if (error.getMessage() != null
                                                         && error.getMessage()
                                                         .contains("PERMISSION_DENIED")) {
                                                     MyFirebaseCheckAccessToInventoriesWorker.enqueueWork(
                                                             this, true,
                                                             getSelectedInventory().getIdNomInventoryFb());
                                                 }
                                             }));
                break;
            }
            case R.id.a_settings_images_utils_btn:
                startActivity(new Intent(this, ImagesUtilsActivity.class));
                break;
            case R.id.a_settings_export_settings_btn:
                navigateToExportOptionsActivity(null);
                break;
        }
    }

    /**
     * Returns true when any of premium, sync or unlimited export is set, or when free credits are
     * above zero. For example, a user with none of these and 0 credits gets false.
     */
    private boolean validateLicencePermission() {
        int freeCreditsAvailable = this.app.userConfigSP.getFreeCreditsAvailable();
        return this.app.userConfigSP.isPremium() || this.app.userConfigSP.isSync()
                || this.app.userConfigSP.isUnlimitedExport() || freeCreditsAvailable > 0;
    }

    /**
     * Called back by DialogChangeProductDisplay; here it only shows a confirmation toast.
     */
    @Override public void onProductDisplayChanged() {
        Functions.t(this, getString(R.string.toast_product_display_changed));
    }

    /**
     * Downloads the full selected inventory and, on success, opens the inventory list. A progress
     * dialog covers the download and is dismissed on success and on error alike.
     */
    private void doFetchCurrentInventory() {
        getmDisposable().add(FirebaseDbDownloaderFullInventory.getInstance(this.app)
                                     .pullFullInventoryFromFirebaseNew(
                                             getSelectedInventory().getIdNomInventoryFb())
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .doOnSubscribe(disposable -> {
                                         // doOnSubscribe sits below subscribeOn, so it runs on the
                                         // subscribing thread, the main thread from the dialog
                                         // click, which is where pd can be shown.
                                         pd.setMessage(
                                                 getString(R.string.toast_downloading_inventories));
                                         pd.setCanceledOnTouchOutside(false);
                                         pd.show();
                                     })
                                     .doOnSuccess(pojo -> {
                                         Functions.t(SettingsActivity.this, getString(
                                                 R.string.toast_download_successfully));
                                     })
                                     .doOnError(error -> {
                                         // NoSuchElementException gets its own toast telling the
                                         // user there are no online inventories. Any other error
                                         // gets the generic download-failed toast.
                                         if (error instanceof NoSuchElementException) {
                                             Functions.t(SettingsActivity.this, getString(
                                                     R.string.toast_you_do_not_have_online_inventories));
                                         } else Functions.t(SettingsActivity.this,
                                                 getString(
                                                         R.string.toast_a_restore_download_failed));
                                     })
                                     .doOnEvent((CarryPojo carryPojo, Throwable throwable) ->
                                                        pd.dismiss())
                                     .subscribe(object -> {
                                         // This runs only on success. After an error the user
                                         // stays on this screen and the error reaches
                                         // ExceptionHelper.logException.
                                         navigateToInventoryListActivity();
                                     }, ExceptionHelper::logException));
    }
}
