/*
 * Builds a debug screen that gathers account, device, screen, storage, locale, memory and
 * inventory details into a text report. It lets the user email that report with database, backup
 * and preference files attached, and it offers triggers for background workers, dialogs, the
 * barcode scanner and a Firebase restore. The report builder is created in onCreate and filled
 * later, once the inventory query returns; the send action reads whatever text it holds at that
 * moment. Typing the exact text "goodwill" in the configuration field rewrites inventories, a
 * location and many user preferences, then restarts the app; the robot-automation switch also
 * stores its flag and restarts. Scanned-barcode events reach this screen through EventBus only
 * between onStart and onStop, and each one is shown in a detail dialog.
 */
package ro.telnera.inventory.ui._activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belritra.datacapture.barcode.data.Barcode;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory._android._services.ExpirationDateWorker;
import ro.telnera.inventory._android._services.nightly.BackupDbWorker;
import ro.telnera.inventory._android._services.nightly.CheckLicensesStateWorker;
import ro.telnera.inventory._android._services.nightly.MyFirebaseCheckAccessToInventoriesWorker;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.others.OneExportFieldItem;
import ro.telnera.inventory.data.model.others.ProductListDisplay;
import ro.telnera.inventory.data.model.pojo.EventScannedBarcodeWithMetadata;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._dialogs.BsDialogHighUsage;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeScanner3;
import ro.telnera.inventory.ui._dialogs.DialogBluetoothPrinter;
import ro.telnera.inventory.ui.exports._model.ExportFieldItemSelected;
import ro.telnera.inventory.ui.exports._model.ExportFieldsPage;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FileHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderFullInventory;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.GooglePlayReviewHelper;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class DebugActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A short press runs this button's case in onClick, and the long-click listener set in
     * onCreate makes hiddenLl visible.
     */
    @BindView(R.id.a_debug_test_button)
    View testBtn;
    /**
     * Container for extra options; onCreate sets it to GONE and it stays hidden until the test
     * button is long-pressed.
     */
    @BindView(R.id.hiddenLl)
    View hiddenLl;
    /**
     * Shared report text. getDebugInfo returns the same instance that it appends to later, and
     * doSendDataToDeveloper copies its current contents into the email body.
     */
    private StringBuilder emailText;
    /**
     * Free-text field watched by a TextWatcher in onCreate; only the exact, case-sensitive value
     * "goodwill" triggers the preset configuration.
     */
    @BindView(R.id.configurationEt)
    EditText configurationEt;
    /**
     * Shows and toggles the stored robot-automation flag; every change schedules an app restart
     * four seconds later.
     */
    @BindView(R.id.a_debug_robot_automation_sw)
    Switch robotAutomationSw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_debug, savedInstanceState);
        // Starts with an empty builder so emailText is never null, even when getDebugInfo throws
        // and the assignment below is skipped.
        emailText = new StringBuilder();

        // Log that the debug screen was opened.
        app.fbH.insertFirebaseUserEvent(this, "EVENT_DEBUG_SCREEN_OPENED", null);

        try {
            // The builder returned here is still empty at this point; its text is appended on the
            // main thread when the inventory query inside getDebugInfo completes.
            emailText = getDebugInfo();
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }

        // Typing a specific code in this EditText applies a preset configuration and restarts the app
        configurationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // afterTextChanged runs after every edit, so this check runs on each keystroke.
                // Partial input such as "goodwil" does nothing, and only the full word starts the
                // chain.
                if (s.toString().equals("goodwill")) {

                    final ILocalDataSource localDataSource = Injection.provideLocalDataSource(app);
                    // Loads the inventory list once; the chain below deletes some inventories,
                    // finds or creates one target inventory, adds a location and then writes the
                    // settings.
                    Single<List<NomInventories>> nomInventoriesSingle = localDataSource.getNomInventoriesSingle();
                    // The whole chain is added to the activity's composite disposable, so
                    // disposing that container stops any steps that have not run yet.
                    getmDisposable().add(
                            nomInventoriesSingle.subscribeOn(Schedulers.io())
                                    .flatMap(list -> {
                                                // Collects one delete for every inventory whose
                                                // lower-cased name contains "management - demo". The
                                                // deletes are only built here; they run later
                                                // through Completable.concat.
                                                List<Completable> batch = new ArrayList<>();
                                                for (int i = 0; i < list.size(); i++) {
                                                    NomInventories inventory = list.get(i);
                                                    if (inventory.getName().toLowerCase().contains("management - demo")) {
                                                        batch.add(localDataSource.deleteInventory(inventory));
                                                    }
                                                }
                                                // Picks the id of an inventory whose lower-cased
                                                // name contains "new goods". When several names
                                                // match, the loop keeps the last match in list
                                                // order.
                                                Single<Long> first = null;
                                                for (int i = 0; i < list.size(); i++) {
                                                    NomInventories inventory = list.get(i);
                                                    if (inventory.getName().toLowerCase().contains("new goods")) {
                                                        first = Single.just((long) inventory.getIdNomInventory());
                                                    }
                                                }
                                                // If no name matches, a new "New Goods" inventory
                                                // with type 2, status 1 and the current date is
                                                // inserted, and the id returned by
                                                // insertOrUpdateInventory is used instead.
                                                if (first == null) {
                                                    NomInventories nomInventory = new NomInventories();
                                                    nomInventory.setName("New Goods");
                                                    nomInventory.setType(2);
                                                    nomInventory.setStatus(1);
                                                    nomInventory.setInventoryDate(Functions.getDate());
                                                    nomInventory.setAdded(Functions.getDateTime());
                                                    first = localDataSource.insertOrUpdateInventory(nomInventory);
                                                }
                                                // concat runs the deletes one after another, and
                                                // andThen subscribes to the id source only after all
                                                // of them complete. A failing delete therefore stops
                                                // the chain before any id is produced or any
                                                // inventory is inserted.
                                                return Completable.concat(batch).andThen(first);

                                            }
                                    )
                                    .flatMap(id -> {

                                        // Add a new location of type NomLocations
                                        NomLocations nomLocations = new NomLocations(getString(R.string.location_default_name), id.intValue(), "");
                                        nomLocations.setIsDefaultLocation(1);
                                        // Inserts a default location linked to the chosen
                                        // inventory, then maps the location's insert result back
                                        // to the inventory id so the next step keeps working with
                                        // that id.
                                        return localDataSource.insertOrUpdateLocation(nomLocations).map(id2 -> id);
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(idLong -> {
                                        // Runs on the main thread because of the observeOn above.
                                        // From here on the step only writes user preferences,
                                        // shows a toast and schedules a restart.
                                        app.userConfigSP.setSettingsDarkMode(true);
                                        app.userConfigSP.setExportType(3);
                                        app.userConfigSP.setSettingsAutoBackupSaveLocation(1);
                                        app.userConfigSP.setSettingsShowExpirationDateNotification(false);
                                        app.userConfigSP.setSettingsAutoAddEntry(false);
                                        app.userConfigSP.setSettingsAutoRemoveEntry(false);
                                        app.userConfigSP.setLimitScanningToTheViewFinder(false);
                                        app.userConfigSP.setSettingsUseZxingEngine(false);
                                        app.userConfigSP.setIgnoreDigitsStart(0);
                                        app.userConfigSP.setIgnoreDigitsEnd(0);
                                        app.userConfigSP.setSettingsFavoriteTab(3);
                                        app.userConfigSP.setSettingsRememberLastLocation(true);
                                        app.userConfigSP.setScanLocationFromABarcode(false);
                                        app.userConfigSP.setSettingsBarcodeInexactMatching(false);
                                        app.userConfigSP.setSettingsAutoBackupSaveLocation(1);
                                        app.userConfigSP.setSettingsImageSaveLocation(1);
                                        app.userConfigSP.setSelectedLanguage("en");
                                        app.userConfigSP.setSelectedDateFormat(0);
                                        app.userConfigSP.setSelectedNumberFormat(1);

                                        // These product-list preferences are stored per inventory,
                                        // keyed by the inventory id produced by the previous
                                        // steps.
                                        app.userConfigSP.setShowImagesInTheProductList(false, idLong.intValue());
                                        app.userConfigSP.setHideProductNotFoundAfterScanningAlertDialog(false);
                                        app.userConfigSP.setSelectedLayoutOption(4);
                                        // The list display uses product name, barcode and stock;
                                        // the other three slots receive "sys_field_0_select".
                                        ProductListDisplay userDesiredProductInfo = new ProductListDisplay("sys_field_2_product_name", "sys_field_3_barcode", "sys_field_0_select", "sys_field_5_stock", "sys_field_0_select", "sys_field_0_select");
                                        app.userConfigSP.setProductOrderDisplay(userDesiredProductInfo, idLong.intValue());
                                        app.userConfigSP.setCurrentStockReport(false);

                                        // Details
                                        app.userConfigSP.setExportUserExportFields(true);

                                        // Builds the selected fields for the details export:
                                        // barcode, total quantity and product name. Each field is
                                        // added only if getFieldByType finds it in the available
                                        // field list, so a missing type is skipped and leaves a
                                        // gap in the positions.
                                        List<ro.telnera.inventory.data.model.others.OneExportFieldItem> fieldItems = ro.telnera.inventory.data.model.others.ExportFieldsDb.getFieldsForDetailsReport(DebugActivity.this);
                                        List<ExportFieldItemSelected> selectedFields = new ArrayList<>();
                                        OneExportFieldItem oneExportFieldItem = ro.telnera.inventory.data.model.others.ExportFieldsDb.getFieldByType(fieldItems, OneExportFieldItem.TYPE.BARCODE);
                                        if (oneExportFieldItem != null) {
                                            // The first constructor argument is the column
                                            // position as a string. The expression (1 + 1) + ""
                                            // below evaluates to "2", not "11", because the
                                            // addition happens before the string concatenation.
                                            ExportFieldItemSelected fieldItem = new ExportFieldItemSelected(1 + "", oneExportFieldItem, oneExportFieldItem.getName());
                                            selectedFields.add(fieldItem);
                                        }

                                        oneExportFieldItem = ro.telnera.inventory.data.model.others.ExportFieldsDb.getFieldByType(fieldItems, OneExportFieldItem.TYPE.TOTAL_QUANTITY);
                                        if (oneExportFieldItem != null) {
                                            ExportFieldItemSelected fieldItem = new ExportFieldItemSelected((1 + 1) + "", oneExportFieldItem, oneExportFieldItem.getName());
                                            selectedFields.add(fieldItem);
                                        }

                                        oneExportFieldItem = ro.telnera.inventory.data.model.others.ExportFieldsDb.getFieldByType(fieldItems, OneExportFieldItem.TYPE.PRODUCT_NAME);
                                        if (oneExportFieldItem != null) {
                                            ExportFieldItemSelected fieldItem = new ExportFieldItemSelected(3 + "", oneExportFieldItem, oneExportFieldItem.getName());
                                            selectedFields.add(fieldItem);
                                        }

                                        // The page has no header and no footer; Gson serializes
                                        // the whole object, so the stored preference value is the
                                        // JSON form of this page.
                                        ExportFieldsPage exportFieldsPage = new ro.telnera.inventory.ui.exports._model.ExportFieldsPage();
                                        exportFieldsPage.setIncludeHeader(false);
                                        exportFieldsPage.setIncludeFooter(false);
                                        exportFieldsPage.setSelectedFields(selectedFields);
                                        String json = new Gson().toJson(exportFieldsPage);
                                        app.userConfigSP.setExportUserExportData(json, C.ReportType.EXCEL_DETAILS.name());


                                        // Builds the same three fields again from a fresh field
                                        // list and stores them under the same EXCEL_DETAILS report
                                        // name, so this write is the value that remains.
                                        fieldItems = ro.telnera.inventory.data.model.others.ExportFieldsDb.getFieldsForDetailsReport(DebugActivity.this);
                                        selectedFields = new ArrayList<>();
                                        oneExportFieldItem = ro.telnera.inventory.data.model.others.ExportFieldsDb.getFieldByType(fieldItems, OneExportFieldItem.TYPE.BARCODE);
                                        if (oneExportFieldItem != null) {
                                            ExportFieldItemSelected fieldItem = new ExportFieldItemSelected(1 + "", oneExportFieldItem, oneExportFieldItem.getName());
                                            selectedFields.add(fieldItem);
                                        }

                                        oneExportFieldItem = ro.telnera.inventory.data.model.others.ExportFieldsDb.getFieldByType(fieldItems, OneExportFieldItem.TYPE.TOTAL_QUANTITY);
                                        if (oneExportFieldItem != null) {
                                            ExportFieldItemSelected fieldItem = new ExportFieldItemSelected((1 + 1) + "", oneExportFieldItem, oneExportFieldItem.getName());
                                            selectedFields.add(fieldItem);
                                        }

                                        oneExportFieldItem = ro.telnera.inventory.data.model.others.ExportFieldsDb.getFieldByType(fieldItems, OneExportFieldItem.TYPE.PRODUCT_NAME);
                                        if (oneExportFieldItem != null) {
                                            ExportFieldItemSelected fieldItem = new ExportFieldItemSelected(3 + "", oneExportFieldItem, oneExportFieldItem.getName());
                                            selectedFields.add(fieldItem);
                                        }

                                        exportFieldsPage = new ExportFieldsPage();
                                        exportFieldsPage.setIncludeHeader(false);
                                        exportFieldsPage.setIncludeFooter(false);
                                        exportFieldsPage.setSelectedFields(selectedFields);
                                        json = new Gson().toJson(exportFieldsPage);
                                        app.userConfigSP.setExportUserExportData(json, C.ReportType.EXCEL_DETAILS.name());


                                        // Confirms the save with a toast before the delayed
                                        // restart below.
                                        Functions.t(DebugActivity.this, getString(R.string.setting_saved));
                                        // Schedules Functions.doRestart one second later on the
                                        // main thread. The timer is held in the same composite
                                        // disposable, so disposing that container before then
                                        // cancels the restart.
                                        getmDisposable().add(
                                                Observable.timer(1, TimeUnit.SECONDS)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(status -> Functions.doRestart(DebugActivity.this))
                                        );
                                        // The returned id is not used; the subscriber below
                                        // ignores success values and only logs errors.
                                        return idLong;
                                    })
                                    .subscribe(num -> {
                                    }, e -> {
                                        // A failure in loading, deleting, inserting or writing
                                        // preferences ends up here and is only logged; the user
                                        // sees no message.
                                        ExceptionHelper.logException(e);
                                    })
                    );


                }
            }
        });


        // The stored value is applied before the listener is attached, so loading the initial
        // state does not trigger a restart.
        boolean robotAutomation = app.userConfigSP.isRobotAutomation();
        robotAutomationSw.setChecked(robotAutomation);
        robotAutomationSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            app.userConfigSP.setRobotAutomation(isChecked);
            if (isChecked) {
                // Both toast texts promise a restart in four seconds, which matches the timer
                // below; keep them in step if either one changes.
                Functions.t(this, "Entries will be added every about 15 minutes. Restaring app in 4 seconds", true);
            } else {
                Functions.t(this, "BACK TO NORMAL. Restaring app in 4 seconds", true);
            }
            getmDisposable().add(
                    Observable.timer(4, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(status -> Functions.doRestart(this))
            );
        });

        // A long press on the test button reveals the hidden options
        hiddenLl.setVisibility(View.GONE);
        // Returning true consumes the long press, so releasing the button does not also run the
        // short-click case in onClick.
        testBtn.setOnLongClickListener(view -> {
            hiddenLl.setVisibility(View.VISIBLE);
            return true;
        });

    }

    /**
     * Returns at once with an empty builder. The report text is appended later on the main thread,
     * when the first inventory list arrives, so callers see the builder fill in asynchronously.
     */
    private StringBuilder getDebugInfo() {
        StringBuilder emailText = new StringBuilder();
        String firebaseAuthUserId = Functions.getFirebaseAuthUserId();
        // Uses the "no auth" string unless getFirebaseAuthUserId returns a non-empty id; a
        // non-empty id is formatted into the debug_authid string.
        String authId = getString(R.string.debug_authid_noauth);
        if (firebaseAuthUserId.length() > 0) {
            authId = getString(R.string.debug_authid, firebaseAuthUserId);
        }

        // Adds a label to the stored registration token, or records "No reg token" when the stored
        // token is an empty string.
        String token = app.userConfigSP.getRegistrationToken();
        if (token.length() > 0) {
            token = "Reg token:\n" + token;
        } else {
            token = "No reg token";
        }

        // Effectively final copies, so the lambda below can capture values that were reassigned
        // above.
        final String authId2 = authId;
        final String token2 = token;

        GeneralRepository generalRepositoryNew = Injection.provideGeneralRepository(app);
        // firstOrError takes only the first list the flowable emits and then ends the
        // subscription, so later database changes do not append the report a second time. An empty
        // flowable ends in an error instead, and no error handler is given here.
        getmDisposable().add(
                generalRepositoryNew
                        .getNomInventoriesFlowable().firstOrError()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(it -> {
                            // Adds one line per inventory: "[name] - " followed by its Firebase
                            // id, or " no id" when that id is null or empty.
                            StringBuilder stringBuilderTemp = new StringBuilder();
                            for (int i = 0; i < it.size(); i++) {
                                NomInventories inventory = it.get(i);
                                stringBuilderTemp.append("\n[");
                                stringBuilderTemp.append(inventory.getName());
                                stringBuilderTemp.append("] - ");
                                if (inventory.getIdNomInventoryFb() != null && inventory.getIdNomInventoryFb().length() != 0) {
                                    stringBuilderTemp.append(inventory.getIdNomInventoryFb());
                                } else {
                                    stringBuilderTemp.append(" no id");
                                }
                            }
                            // Sections are appended in a fixed order, separated by blank lines:
                            // auth id, user name and email, device build fields, screen metrics,
                            // device id, app version, token, inventory list, storage, locale, disk
                            // and RAM.
                            emailText.append(authId2);
                            emailText.append("\n");
                            emailText.append("AuthName: " + Functions.getUsername(this));
                            emailText.append("\n");
                            emailText.append("AuthEmail: " + Functions.getFirebaseAuthEmail());
                            emailText.append("\n");
                            emailText.append("\n");
                            emailText.append("Device: " + android.os.Build.BRAND + ", " + android.os.Build.DEVICE + ", " + android.os.Build.MODEL + ", " + android.os.Build.MANUFACTURER + ", " + android.os.Build.PRODUCT);
                            emailText.append("\n");
                            emailText.append(getDisplayMetrics(this));
                            emailText.append("\n");
                            emailText.append("\n");
                            emailText.append("DeviceId: " + Functions.getDeviceId(this));
                            emailText.append("\n");
                            emailText.append("\n");
                            emailText.append("AppVersion: " + Functions.getAppVersion(this));
                            emailText.append("\n");
                            emailText.append("\n");
                            emailText.append(token2);
                            emailText.append("\n");
                            emailText.append("\n");
                            emailText.append("Inventories:");
                            emailText.append(stringBuilderTemp.toString());
                            emailText.append("\n");

                            // local backups files
                            final ILocalFilesystemDataSource localFilesystemDataSource = Injection.provideLocalFilesystemSource(app);
                            // The backup and image counts are added only when getBackupsDirectory
                            // returns a directory; otherwise the report goes straight on to the
                            // locale section.
                            File backupsDir = localFilesystemDataSource.getBackupsDirectory(DebugActivity.this);
                            if (backupsDir != null) {
                                File[] files = backupsDir.listFiles();
                                // Each file size is converted to whole kilobytes before it is
                                // added, so two 1500-byte files count as 1 + 1 = 2 kb rather than
                                // 2.9.
                                int sumSize = 0;
                                for (int i = 0; i < files.length; i++) {
                                    sumSize += (files[i].length() / 1024);
                                }
                                emailText.append("\n");
                                emailText.append("\n");
                                emailText.append("Number of local backup files: " + files.length + ", memory used: " + sumSize + " kb");
                                emailText.append("\n");
                                // Counts the files in the images directory and totals their sizes
                                // in the same way as the backups.
                                files = localFilesystemDataSource.getImagesDirectory(DebugActivity.this).listFiles();
                                sumSize = 0;
                                for (int i = 0; i < files.length; i++) {
                                    sumSize += (files[i].length() / 1024);
                                }
                                emailText.append("\n");
                                emailText.append("Number of local images files: " + files.length + ", memory used: " + sumSize + " kb");
                            }
                            emailText.append("\n");
                            emailText.append("\n");
                            // The locale lookup is wrapped so that a failure there only skips the
                            // locale line; the disk and RAM sections are still appended.
                            try {
                                emailText.append(getLocaleInfo(DebugActivity.this));
                            } catch (Exception e) {
                                ExceptionHelper.logException(e);
                            }
                            emailText.append("\n");
                            emailText.append("\n");
                            emailText.append("Disk: ");
                            emailText.append("\n");
                            emailText.append(getDiskUsage());
                            emailText.append("\n");
                            emailText.append("\n");
                            emailText.append("RAM: ");
                            emailText.append("\n");
                            emailText.append(getRAMInfo(this));
                            emailText.append("\n");
                        })
        );
        return emailText;
    }

    /**
     * Reports the data partition from StatFs as block counts times block size, with each size
     * given in whole GB by integer division, plus the free share as a percentage.
     */
    public String getDiskUsage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Block count and block size are both long values, so the byte totals for partitions
        // larger than 2 GB do not overflow.
        long totalSize = totalBlocks * blockSize;
        long freeSize = availableBlocks * blockSize;
        long usedSize = totalSize - freeSize;
        // Example: 64 GB total with 16 GB free gives 48 GB used and (64 - 48) / 64 * 100 = 25%
        // available. The GB figures truncate, so 1.9 GB prints as 1, and the float cast keeps the
        // ratio from being integer-divided down to 0.
        return "Total: " + totalSize / (1024 * 1024 * 1024) + " GB, Available: " + freeSize / (1024 * 1024 * 1024) + " GB, Used: " + usedSize / (1024 * 1024 * 1024) + " GB, " + NumberFormatter.formatDoubleNoGrouping((((float) (totalSize - usedSize) / totalSize)) * 100) + "% available";

    }

    /**
     * Reads the default display's metrics through WindowManager and lists them one per line,
     * together with the category returned by Functions.getScreenDpiCategory.
     */
    public String getDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        String log = "Screen metrics: ";
        log += "\nWidth in pixels: " + displayMetrics.widthPixels;
        log += "\nHeight in pixels: " + displayMetrics.heightPixels;
        log += "\nDensity: " + displayMetrics.density;
        log += "\nDensity DPI: " + displayMetrics.densityDpi;
        log += "\nScaled Density: " + displayMetrics.scaledDensity;
        log += "\nCategory:  " + Functions.getScreenDpiCategory(context);
        log += "\nXdpi: " + displayMetrics.xdpi;
        log += "\nYdpi: " + displayMetrics.ydpi;
        return log;
    }

    /**
     * Converts the MemoryInfo byte counts to whole MB (1048576 bytes each) before subtracting, so
     * used RAM is total minus available, both already truncated.
     */
    public String getRAMInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalRAM = memoryInfo.totalMem / 1048576L;
        long availableRAM = memoryInfo.availMem / 1048576L;
        long usedRAM = totalRAM - availableRAM;
        // The percentage is an integer and truncates. For example, 4096 MB total and 1024 MB
        // available give 3072 MB used and 3072 * 100 / 4096 = 75% used.
        int percentage = (int) (((usedRAM * 100) / totalRAM));
        return "Total: " + totalRAM + "MB" + "\nAvailable: " + availableRAM + "MB" + "\nUsed: " + usedRAM + "MB" + "\nPercentage: " + percentage + "% used";
    }

    /**
     * Reads the configuration's locale and prints, for example, "Language: en, Country: US".
     */
    public String getLocaleInfo(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        return "Language: " + locale.getLanguage() + ", Country: " + locale.getCountry();
    }

    /**
     * Opens a chooser for an email that carries the report text and up to six attachments: the
     * last three cached backups, fresh copies of the current and legacy databases, and a copy of
     * the shared preferences file.
     */
    private void doSendDataToDeveloper() {
        // create an email and attach the local DB.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE); // it's not ACTION_SEND
        // Without Google Play services the intent becomes ACTION_SEND, which carries a single
        // stream; the same check near the end decides how the attachments are added.
        if (!Functions.isGooglePlayServicesAvailable(this)) {
            intent = new Intent(Intent.ACTION_SEND);
        }
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.debug_mail_subject));
        // The body carries whatever getDebugInfo has appended so far; if the inventory query has
        // not returned yet, the body is empty.
        intent.putExtra(Intent.EXTRA_TEXT, emailText.toString());

        ArrayList<Uri> uris = new ArrayList<>();

        // Files are shared as MyFileProvider content URIs under the package name plus ".provider"
        // authority, not as raw file paths.
        File localInternalDirectoryTemp = new File(getCacheDir(), "backups");
        if (localInternalDirectoryTemp.exists()) {
            // Takes the last three entries of the array returned by listFiles, starting from the
            // highest index. The index checks skip positions that do not exist; with two files,
            // for example, only indices 1 and 0 are attached.
            File[] files = localInternalDirectoryTemp.listFiles();
            if (files != null) {
                if (files.length - 1 >= 0) {
                    File lastBackupToRestore = files[files.length - 1];
                    if (lastBackupToRestore != null) {
                        Uri uriForFile = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", lastBackupToRestore);
                        uris.add(uriForFile);
                    }
                }
                if (files.length - 2 >= 0) {
                    File lastBackupToRestore = files[files.length - 2];
                    if (lastBackupToRestore != null) {
                        Uri uriForFile = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", lastBackupToRestore);
                        uris.add(uriForFile);
                    }
                }
                if (files.length - 3 >= 0) {
                    File lastBackupToRestore = files[files.length - 3];
                    if (lastBackupToRestore != null) {
                        Uri uriForFile = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", lastBackupToRestore);
                        uris.add(uriForFile);
                    }
                }
            }
        }

        // The cached backups are listed before the new debug copies are written into the same
        // directory, so this call does not attach the fresh copies twice.
        File fileToUploadTempDir = new File(getCacheDir(), "backups");
        // Writes a copy of the main database with the "debug_" prefix; the copy is attached only
        // when generateBackupFile returns a file that exists.
        File fileToUpload = Functions.generateBackupFile(app, C.ROOM_DB_NAME, fileToUploadTempDir, "debug_");
        if (fileToUpload != null && fileToUpload.exists()) {
            Uri uriForFile = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fileToUpload);
            uris.add(uriForFile);
        }

        // Does the same for the legacy database, using the "old_" prefix.
        fileToUpload = Functions.generateBackupFile(app, C.LEGACY_DB_NAME, fileToUploadTempDir, "old_");
        if (fileToUpload != null && fileToUpload.exists()) {
            Uri uriForFile = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fileToUpload);
            uris.add(uriForFile);
        }

        // local shared preferences
        File sharedPreferencesFile = new File(getApplicationInfo().dataDir + "/shared_prefs/" + C.T + ".xml");
        // The preferences XML from the app's shared_prefs folder is copied into the files
        // directory, and the copy is attached. A failed copy is only logged, and the email is
        // still sent without it.
        File sharedPreferencesFIleCopy = new File(getFilesDir(), C.T + ".xml");
        try {
            FileHelper.copyFile(sharedPreferencesFile, sharedPreferencesFIleCopy);
            Log.d(C.T3, "ShardedPreferences: " + sharedPreferencesFIleCopy);
            if (sharedPreferencesFIleCopy.exists()) {
                Uri uriForFile = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", sharedPreferencesFIleCopy);
                uris.add(uriForFile);
            }
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }

        // With Play services every collected URI goes into EXTRA_STREAM as a list. Otherwise only
        // the first URI is attached, which is the highest-index cached backup when one exists.
        if (Functions.isGooglePlayServicesAvailable(this)) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        startActivity(Intent.createChooser(intent, getString(R.string.sending_email)));
    }

    @Override
    @OnClick({R.id.scanIv, R.id.a_debug_see_usage_btn, R.id.a_debug_send_to_dev_btn, R.id.a_debug_sync_btn, R.id.a_debug_clean_memory_used_by_the_app, R.id.a_debug_expiration_date_service, R.id.a_debug_test_button, R.id.checkAccessToInventoriesBtn, R.id.backupDbWorkerBtn, R.id.checkLicensesStateBtn, R.id.showReviewPopupBtn, R.id.showPopupsBtn, R.id.dialogBluetoothPrinterBtn})
    public void onClick(View v) {
        // Most cases only start a worker or open a dialog. The sync case can leave early with a
        // toast when no user is signed in.
        switch (v.getId()) {
            case R.id.scanIv:
                // The scan result callback is empty, so a scan started from here does nothing
                // through this callback.
                DialogBarcodeScanner3 dialogBarcodeScanner = DialogBarcodeScanner3.Companion.newInstance(this, false, 7, (barcode, type, isFromScannerGun) -> {
                });
                dialogBarcodeScanner.show(getSupportFragmentManager(), "TAG_FRAGMENT_BARCODE_SCANNER");
                break;
            case R.id.showReviewPopupBtn:
                GooglePlayReviewHelper.askForReview(this);
                break;
            case R.id.showPopupsBtn:
                // Opens each of these dialogs in one click, calling them one after another.
                DialogHelper.showFeatureNeedsLicenseDialog(this, 2);
                DialogHelper.showAppNeedsUpdate(this);
                DialogHelper.showUserNeedsToAuthenticate(this);
                DialogHelper.showAfterBuyingDialog(this, 2);
                DialogHelper.showAfterBuyingPack(this);
                DialogHelper.showBuyLicenseDialogForUsersOutsideGooglePlay(this);
                DialogHelper.showBuyLicenseAfterPromoTrialCTA(this);

                DialogHelper.showChooseFieldToManageDialog(this);
                DialogHelper.showCreditsPromoDialog(this);

                DialogHelper.showActivatePermission(this);

                DialogHelper.showZebraDeviceSetup(this);

                DialogHelper.showAfterAssigningASyncLicense(this, "Last user");
                break;
            case R.id.dialogBluetoothPrinterBtn:
                // Opens the printer dialog with a fixed sample text.
                DialogBluetoothPrinter dialogBluetoothPrinter = DialogBluetoothPrinter.newInstance("2492604636346 2020-10-02");
                dialogBluetoothPrinter.show(fm, "TAG_FRAGMENT_D_BLUETOOTH_PRINTER");
                break;
            case R.id.backupDbWorkerBtn:
                // Enqueues a database backup work request with its flag set to true.
                BackupDbWorker.enqueueWork(this, true);
                break;
            case R.id.checkLicensesStateBtn:
                CheckLicensesStateWorker.enqueueWork(this);
                break;
            case R.id.checkAccessToInventoriesBtn:
                MyFirebaseCheckAccessToInventoriesWorker.enqueueWork(this, false, null);
                break;
            case R.id.a_debug_test_button:
                // Only calls provideRemoteDataSource and shows a toast, so this button exercises
                // building the remote data source and nothing else.
                Injection.provideRemoteDataSource(app);
                Functions.t(this, "Button pressed");
                break;
            case R.id.a_debug_expiration_date_service:
                ExpirationDateWorker.enqueueWork(this);
                break;
            case R.id.a_debug_clean_memory_used_by_the_app:
                // Clears the internal cache subfolders for images, backups, exports and EasyImage,
                // then empties the legacy backups folder in the files directory.
                FileHelper.cleanInternalCacheFiles(app, "images");
                FileHelper.cleanInternalCacheFiles(app, "backups");
                FileHelper.cleanInternalCacheFiles(app, "exports");
                FileHelper.cleanInternalCacheFiles(app, "EasyImage");

                // delete old files
                File legacyLocalInternalDirectoryTemp = new File(getFilesDir(), "backups");
                // Creates the folder if it is absent, so listFiles below normally returns an
                // array; the null check still covers a failed listing.
                if (!legacyLocalInternalDirectoryTemp.exists()) {
                    legacyLocalInternalDirectoryTemp.mkdir();
                }
                File[] files = legacyLocalInternalDirectoryTemp.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];
                        // The result of each delete is ignored; a subfolder that still has content
                        // is not removed.
                        f.delete();
                    }
                }
                Functions.t(this, "Memory cleaned");
                break;
            case R.id.a_debug_see_usage_btn:
                BsDialogHighUsage newInstance = BsDialogHighUsage.Companion.newInstance();
                newInstance.show(getSupportFragmentManager(), "BsDialogHighUsage");
                break;
            case R.id.a_debug_sync_btn:
                String authUserId = Functions.getFirebaseAuthUserId();
                // Rejects both a null and an empty user id before any restore is offered.
                if (authUserId == null || authUserId.length() == 0) {
                    Functions.t(this, getString(R.string.toast_you_need_to_be_authenticated));
                    return;
                }
                // The restore is offered only when isSync is set; otherwise a toast about the
                // subscription is shown.
                if (app.userConfigSP.isSync()) {
                    new androidx.appcompat.app.AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                            .setMessage(R.string.message_restore_from_firebase_popup)
                            .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                                // The download starts only after the user confirms; choosing No or
                                // cancelling the dialog leaves everything unchanged.
                                doFetchAllInventories(authUserId);
                            })
                            .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                                // dismiss dialog
                            })
                            .setOnCancelListener(dialog -> {
                                // do nothing
                            })
                            .create()
                            .show();
                } else {
                    Functions.t(this, getString(R.string.toast_buy_subscription_not_available));
                }
                break;
            case R.id.a_debug_send_to_dev_btn:
                doSendDataToDeveloper();
                break;
        }
    }

    /**
     * Downloads the user's inventory list from Firebase and then the full contents of each
     * inventory, showing a progress dialog until the whole chain succeeds or fails.
     */
    private void doFetchAllInventories(String authUserId) {
        getmDisposable().add(
                FirebaseDbDownloaderFullInventory
                        .getInstance(app)
                        .pullExistingInventoriesFromFirebase(authUserId)
                        .subscribeOn(Schedulers.io())
                        .flatMap(list -> {
                            Log.d(C.T3, "pullExistingInventoriesFromFirebase " + Thread.currentThread().getName());

                            // The map step wraps each inventory in a Single that is not yet
                            // subscribed; the per-inventory downloads start only when Single.zip
                            // subscribes to all of them.
                            return Observable
                                    .fromIterable(list)
                                    .map(item -> FirebaseDbDownloaderFullInventory
                                            .getInstance(app)
                                            .pullFullInventoryFromFirebaseNew(item)
                                            .map(carryPojo -> item)
                                            .doOnError(e -> ExceptionHelper.logException(e))
                                            .onErrorResumeNext(Single.fromCallable(() -> ""))
                                    )
                                    .toList();
                        })
                        .flatMap(singlesList -> Single.zip(singlesList, args -> singlesList.size()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // doOnSubscribe sits below subscribeOn, so it runs on the thread that
                            // subscribes, here the main thread from the dialog click. The progress
                            // dialog is therefore shown before any download starts.
                            pd.setMessage(getString(R.string.toast_downloading_inventories));
                            pd.setCanceledOnTouchOutside(false);
                            pd.show();
                        })
                        .doOnSuccess(result -> {
                            // The result is the number of Singles that were zipped, meaning
                            // inventories attempted, not inventories that succeeded. An empty
                            // inventory list does not reach this point, because zipping zero
                            // sources signals NoSuchElementException, which is handled below.
                            if (result == 0) {
                                Functions.t(this, getString(R.string.toast_you_do_not_have_online_inventories));
                            } else {
                                Functions.t(this, getString(R.string.toast_download_successfully));
                            }
                        })
                        .doOnError(error -> {
                            // A NoSuchElementException means there was nothing to download, so the
                            // user is told there are no online inventories; any other error shows
                            // the failed-download toast.
                            if (error instanceof NoSuchElementException) {
                                Functions.t(this, getString(R.string.toast_you_do_not_have_online_inventories));
                            } else {
                                Functions.t(this, getString(R.string.toast_a_restore_download_failed));
                            }
                        })
                        .doOnEvent((result, error) -> pd.dismiss())
                        .subscribe(result -> {
                        }, e -> {
                            // Errors have already been turned into toasts by doOnError above; here
                            // they are only logged. The progress dialog has already been dismissed
                            // by doOnEvent on both success and error.
                            ExceptionHelper.logException(e);
                        })
        );
    }


    /**
     * Runs on the main thread for each EventScannedBarcodeWithMetadata posted while this activity
     * is registered, and shows the barcode's details in a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventScannedBarcodeWithMetadata eventScannedBarcodeWithMetadata) {
        // Inflate the custom layout
        View dialogView = LayoutInflater.from(DebugActivity.this).inflate(R.layout.layout_debug_barcode_type_dialog, null);

        // Only Belritra Barcode metadata is shown. Events from other engines are ignored before
        // anything is displayed.
        if (!(eventScannedBarcodeWithMetadata.getMetadata() instanceof Barcode)) {
            // The layout is inflated before this check, so for metadata that is not a Barcode the
            // view is discarded and no dialog appears.
            return;
        }
        // Data, add-on data and composite data print "N/A" when they are null; the flags and
        // counts are printed as they are.
        Barcode barcode = eventScannedBarcodeWithMetadata.getMetadata();

        // Bind data to the layout
        ((TextView) dialogView.findViewById(R.id.tvSymbology)).setText(
                "Symbology: " + barcode.getSymbology());

        ((TextView) dialogView.findViewById(R.id.tvData)).setText(
                "Data: " + (barcode.getData() != null ? barcode.getData() : "N/A"));

        ((TextView) dialogView.findViewById(R.id.tvIsGs1DataCarrier)).setText(
                "Is GS1 Data Carrier: " + barcode.isGs1DataCarrier());

        ((TextView) dialogView.findViewById(R.id.tvCompositeFlag)).setText(
                "Composite Flag: " + barcode.getCompositeFlag());

        ((TextView) dialogView.findViewById(R.id.tvSymbolCount)).setText(
                "Symbol Count: " + barcode.getSymbolCount());

        ((TextView) dialogView.findViewById(R.id.tvIsColorInverted)).setText(
                "Is Color Inverted: " + barcode.isColorInverted());

        ((TextView) dialogView.findViewById(R.id.tvAddOnData)).setText(
                "Add-On Data: " + (barcode.getAddOnData() != null ? barcode.getAddOnData() : "N/A"));

        ((TextView) dialogView.findViewById(R.id.tvCompositeData)).setText(
                "Composite Data: " + (barcode.getCompositeData() != null ? barcode.getCompositeData() : "N/A"));

        ((TextView) dialogView.findViewById(R.id.tvIsStructuredAppend)).setText(
                "Is Structured Append: " + barcode.isStructuredAppend());

        // Create and show the AlertDialog
        new AlertDialog.Builder(DebugActivity.this, R.style.CustomAlertDialogTheme)
                .setView(dialogView)
                .setPositiveButton(R.string.done, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop, so events are delivered only
        // while the activity is started. The pairing also avoids registering twice, which EventBus
        // rejects with an exception.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
