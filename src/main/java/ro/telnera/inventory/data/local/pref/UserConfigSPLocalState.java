/*
 * Keeps user, device and per-inventory settings in Android shared preferences, with each setting
 * exposed as accessors that write through to storage and mirror the last value in a protected
 * field. Most getters re-read storage on every call and overwrite their field. The fromSP getters
 * and getSelectedLanguage can return the cached field instead. Per-inventory values append the
 * inventory's Fb id to the key when it has one and its numeric local id otherwise, while the Drive
 * auto-export and shared-inventory sync helpers use the "fb:"/"local:" keys built by
 * getDriveAutoExportInventoryKey. Lists, maps and config objects are stored as Gson JSON strings
 * or string sets, and many setters filter or normalize input before writing. The constructor runs
 * numbered default blocks, each guarded by its own stored flag, so each block applies once per
 * preferences store.
 */
package ro.telnera.inventory.data.local.pref;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.SystemFieldsRepository;
import ro.telnera.inventory.data.model.others.ProductFiltersBundle;
import ro.telnera.inventory.data.model.others.ProductListDisplay;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.bluetoothprinter.EscPosBluetoothPrinterHelper;
import ro.telnera.inventory.utils.bluetoothprinter.ZplBluetoothPrinterHelper;

/**
 * Abstract, so instances come only from a subclass. Every read and write goes through static
 * SharedPreferencesHelper calls that take this.context, so the object keeps no preferences handle
 * of its own. Changing the context changes where every later call reads and writes.
 */
abstract class UserConfigSPLocalState extends SharedPreferencesHelper {
    /**
     * Each field below holds the last value read or written through its accessor. Plain getters
     * overwrite the field from storage on every call, so the field is only a true source of data
     * for the fromSP=false getters and for getSelectedLanguage after its first read.
     */
    protected int addTransactionScreenType;
    protected int aiReportsMonthlyLimit;
    protected String aiReportsQueriesMonth;
    protected int aiReportsRemainingQueries;
    protected boolean askForReviewAfterPromoCodeShown;
    protected List<String> barcodeSymbologies;
    protected String currentLoggedInUserSessionId;
    protected String currentPromoCode;
    protected String customAutoSKUPrefix;
    protected boolean customFieldsSuggestionsDismissed;
    protected boolean didUserExportAnyData;
    protected List<String> dismissedInAppMessageIds;
    protected boolean doExportToDrive;
    protected boolean doesTheExternalScannerSendsNewLine;
    protected boolean driveExportReauthRequired;
    protected boolean engieIsAuthenticated;
    protected int expandedIdInventory;
    protected int exportCurrentStockSortFieldPosition;
    protected boolean exportCurrentStockSortIsAscending;
    protected int exportStockMovementsSortFieldPosition;
    protected boolean exportStockMovementsSortIsAscending;
    protected int exportType;
    protected String exportUserExportData;
    protected boolean exportUserExportFields;
    protected String externalStorageDirectoryWithAccess;
    protected int favoriteTransactionType;
    protected FilterOptions filterOptions;
    protected int freeCreditsAvailable;
    protected boolean hideProductNotFoundAfterScanningAlertDialog;
    protected int ignoreDigitsEnd;
    protected int ignoreDigitsStart;
    protected String inAppMessagesCache;
    protected long inAppMessagesLastFetchTs;
    protected String inAppMessagesStoredUserId;
    protected boolean isAnyExpirationDateFieldPackAdded;
    protected boolean isBarcodeFlashlightOn;
    protected boolean isCurrentStockReport;
    protected boolean isCustomAutoSKU;
    protected boolean isFirebaseDisabled;
    protected boolean isInitTutorialInvListOff;
    protected boolean isInitTutorialNoProductsOff;
    protected boolean isInitTutorialOff;
    protected boolean isInitTutorialProdDetailOff;
    protected boolean isInitTutorialProdListCta2Off;
    protected boolean isInitTutorialProdListOff;
    protected boolean isStockMovementReport;
    protected long lastDatabaseBackupTs;
    protected long lastInventoryAccessCheckTs;
    protected String lastMappedFields;
    protected String lastSentRegToken;
    protected int lightDarkModeIndex;
    protected boolean limitScanningToTheViewFinder;
    protected Users loggedInUserData;
    protected int mPremiumType;
    protected int mProScannerType;
    protected int mSyncType;
    protected int mUnlimitedExportType;
    protected int maxNumOfSharedInventories;
    protected boolean migrationFromBreithorn;
    protected int pdfReportTextSize;
    protected String pendingUserSettingsPatchUserId;
    protected ProductFiltersBundle persistedProductFilters;
    protected long premiumTimestamp;
    protected boolean preventRemovingSharedInventories;
    protected String printedBarcodeBluetoothPrinterAddress;
    protected String printedBarcodeBluetoothProtocol;
    protected int printedBarcodeBluetoothStartOffsetMils;
    protected int printedBarcodeBluetoothTearOffsetMils;
    protected String printedBarcodeBluetoothZplDpi;
    protected int printedBarcodeBluetoothZplTearOffsetMils;
    protected int printedBarcodeBluetoothZplTopOffsetMils;
    protected PrintedBarcodeConfigs printedBarcodeConfigs;
    protected String printedBarcodeLabelMeasurementUnit;
    protected String printedBarcodeOutputMode;
    protected ProductListDisplay productListDisplay;
    protected boolean promoLicenseJustExpired;
    protected String registrationToken;
    protected boolean robotAutomation;
    protected boolean roomMigrationFailed;
    protected int selectedDateFormat;
    protected String selectedLanguage;
    protected int selectedLayoutOption;
    protected int selectedNumberFormat;
    protected boolean settingsAutoAddTransaction;
    protected int settingsAutoBackupSaveLocation;
    protected boolean settingsAutoRemoveTransaction;
    protected String settingsExpirationDateAlarmHour;
    protected int settingsFavoriteTab;
    protected int settingsImageSaveLocation;
    protected boolean settingsInexactMatchingBarcode;
    protected boolean settingsIsContinuousScanningPaused;
    protected boolean settingsRememberLastLocation;
    protected boolean settingsScanLocationFromABarcode;
    protected boolean settingsShowExpirationDateNotification;
    protected boolean settingsShowMinStockNotification;
    protected boolean settingsShowStockSuggestions;
    protected boolean settingsUseZxingEngine;
    protected boolean shouldForceRestorePurchases;
    protected boolean shouldPersistProductFilters;
    protected boolean showImagesInTheProductList;
    protected boolean showInventoryValue;
    protected boolean showProductCustomFieldsInSheet2;
    protected boolean showStockByExpirationDate;
    protected boolean showStockByLocation;
    protected boolean showStockByTag;
    protected int sortCustomFieldIndex;
    protected int sortType;
    protected long syncTimestamp;
    protected List<String> teamMembersEmailList;
    protected boolean termsAndConditionsAccepted;
    protected String userRole;
    protected boolean warningMovePhotosShown;
    protected boolean warningReshareInventoriesShown;
    protected boolean wasPromoLicenseActivated;
    /**
     * Explicit initial values here and below are what the fromSP=false getters return before any
     * read or write in this instance. Fields without an initializer start at Java defaults: false,
     * 0 or null.
     */
    protected boolean settingsLockPopupForContiuousScanning = false;
    /**
     * Only getSelectedLanguage sets this to true, after its first storage read, and nothing in
     * this class resets it. From then on the language comes from the field alone.
     */
    protected boolean wasSelectedLanguageQueried = false;
    protected int lastInternalNotificationId = 0;
    protected int howManyTimesTheAppWasOpened = 0;
    protected long theLastTimeTheAppWasUsed = 0;
    protected long lastAutoExportToDrive = 0;
    /**
     * The dirty and enabled key sets are replaced with new sets on every read and write, never
     * changed in place. Their getters return copies, so a caller's edits reach storage only
     * through the matching setter.
     */
    protected HashSet<String> driveAutoExportDirtyInventoryKeys = new HashSet<>();
    protected HashSet<String> driveAutoExportEnabledInventoryKeys = new HashSet<>();
    /**
     * Final, kept only in memory and never persisted. It is touched only inside the three
     * synchronized uploading methods, so upload marks last only as long as this object and are
     * shared by threads that use the same instance.
     */
    protected final HashSet<String> driveAutoExportUploadingInventoryKeys = new HashSet<>();
    /**
     * Maps a "fb:"/"local:" inventory key to a positive timestamp. It is refreshed by
     * getDriveAutoExportLastUploadTsMap and replaced by its setter.
     */
    protected HashMap<String, Long> driveAutoExportLastUploadTsByInventoryKey = new HashMap<>();
    /**
     * Together with the next two maps, this one is replaced only when setInventoryTimestampMap
     * writes the matching preference key. Reads through getInventoryTimestampMap return a fresh
     * map and do not update these fields.
     */
    protected HashMap<String, Long> sharedInventoryOfflineBannerHiddenUntilByInventoryKey = new HashMap<>();
    protected HashMap<String, Long> sharedInventoryLastFullSyncTsByInventoryKey = new HashMap<>();
    protected HashMap<String, Long> sharedInventoryLastActionsSyncTsByInventoryKey = new HashMap<>();
    /**
     * Holds the full prefixed storage entries ("ts:..." and "sm:...") for every inventory type.
     * Callers of getHiddenInventoryDashboardCards receive unprefixed card keys instead.
     */
    protected HashSet<String> hiddenInventoryDashboardCards = new HashSet<>();
    /**
     * Returned by getFavoriteBarcodeScanner(false) until the scanner is read from storage or set.
     * favoriteViewFinder and numberOfAvailableProScans below follow the same rule with 0.
     */
    protected int favoriteBarcodeScanner = 1;
    protected int favoriteViewFinder = 0;
    protected int numberOfAvailableProScans = 0;
    protected HashMap<String, Object> pendingUserSettingsPatch = new HashMap<>();
    /**
     * The constructor stores the application context, but setContext later stores whatever context
     * it is given.
     */
    protected Context context;

    protected UserConfigSPLocalState(Context context) {
        // Holding the application context instead of the caller's context means a long-lived
        // instance does not keep an Activity or similar short-lived context reachable.
        this.context = context.getApplicationContext();
        // The context must be assigned before these calls because every setter inside the default
        // blocks writes through this.context. The blocks run in number order, so a fresh store
        // gets block 2, then 3, 4 and 5.
        initSPDefaults2();
        initSPDefaults3();
        initSPDefaults4();
        initSPDefaults5();
    }

    protected void initSPDefaults2() {
        // Each block checks its own flag key. Unless that flag reads true, the block writes its
        // defaults, which replaces any values already stored under those keys for that one run.
        boolean wasSPDefaults2Initialized = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_SP_DEFAULTS2");
        if (!wasSPDefaults2Initialized) {
            // These go through the public setters, so the fields and storage both take the
            // defaults. For example, both export report flags become true and the image save
            // location becomes 2.
            setExportCurrentStockSortFieldPosition(0);
            setExportStockMovementsSortFieldPosition(0);
            setCurrentStockReport(true);
            setStockMovementReport(true);
            setSettingsShowMinStockNotification(true);
            setSettingsImageSaveLocation(2);
            // The flag is written only after all defaults are stored. If the block is interrupted
            // before this line, the whole block runs again on the next construction instead of
            // being skipped half-done.
            SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_SP_DEFAULTS2", true);
        }
    }

    protected void initSPDefaults3() {
        boolean wasSPDefaults3Initialized = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_SP_DEFAULTS_3");
        if (!wasSPDefaults3Initialized) {
            setSettingsShowExpirationDateNotification(true);
            // "9" passes through normalizeExpirationNotificationTime unchanged, so the stored
            // alarm hour is exactly "9".
            setSettingsExpirationDateAlarmHour("9");
            setShowStockByLocation(true);
            setShowStockByTag(true);
            setShowStockByExpirationDate(true);
            // Block 3 keeps its own flag, separate from block 2's, so storage that already ran
            // block 2 still receives block 3's defaults once.
            SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_SP_DEFAULTS_3", true);
        }
    }

    protected void initSPDefaults4() {
        boolean wasSPDefaults4Initialized = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_SP_DEFAULTS_4");
        if (!wasSPDefaults4Initialized) {
            // Writes the same three show-stock flags as block 3, under a separate flag. Storage
            // that already has block 3's flag but not block 4's gets these three set to true once
            // more.
            setShowStockByLocation(true);
            setShowStockByTag(true);
            setShowStockByExpirationDate(true);
            SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_SP_DEFAULTS_4", true);
        }
    }

    protected void initSPDefaults5() {
        boolean wasSPDefaults5Initialized = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_SP_DEFAULTS_5");
        if (!wasSPDefaults5Initialized) {
            // Sets the auto-backup location to 2 and the number format to 1.
            // getSelectedNumberFormat also reports 1 whenever the stored number is zero or below.
            setSettingsAutoBackupSaveLocation(2);
            setSelectedNumberFormat(1);
            SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_SP_DEFAULTS_5", true);
        }
    }

    public boolean isInitTutorialOff() {
        // Each tutorial getter reads its own key on every call and refreshes its field, so a
        // change written elsewhere to the same key is seen on the next call.
        this.isInitTutorialOff = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_TUTORIAL_OFF");
        return this.isInitTutorialOff;
    }

    public void setInitTutorialOff(boolean initTutorialOff) {
        this.isInitTutorialOff = initTutorialOff;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_TUTORIAL_OFF", initTutorialOff);
    }

    public boolean isInitTutorialInvListOff() {
        this.isInitTutorialInvListOff = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_TUTORIAL_INV_LIST_OFF");
        return this.isInitTutorialInvListOff;
    }

    public void setInitTutorialInvListOff(boolean initTutorialInvListOff) {
        this.isInitTutorialInvListOff = initTutorialInvListOff;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_TUTORIAL_INV_LIST_OFF", true);
    }

    public boolean isInitTutorialProdListOff() {
        this.isInitTutorialProdListOff = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_TUTORIAL_PROD_LIST_OFF");
        return this.isInitTutorialProdListOff;
    }

    public void setInitTutorialProdListOff(boolean initTutorialProdListOff) {
        this.isInitTutorialProdListOff = initTutorialProdListOff;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_TUTORIAL_PROD_LIST_OFF", true);
    }

    public boolean isInitTutorialProdListCta2Off() {
        this.isInitTutorialProdListCta2Off = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_TUTORIAL_LIST_CTA2_OFF");
        return this.isInitTutorialProdListCta2Off;
    }

    public void setInitTutorialProdListCta2Off(boolean initTutorialProdListCta2Off) {
        this.isInitTutorialProdListCta2Off = initTutorialProdListCta2Off;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_TUTORIAL_LIST_CTA2_OFF", true);
    }

    public boolean isInitTutorialNoProductsOff() {
        this.isInitTutorialNoProductsOff = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_TUTORIAL_PROD_LIST_NO_PRODUCTS_OFF");
        return this.isInitTutorialNoProductsOff;
    }

    public void setInitTutorialNoProductsOff(boolean initTutorialNoProductsOff) {
        this.isInitTutorialNoProductsOff = initTutorialNoProductsOff;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_TUTORIAL_PROD_LIST_NO_PRODUCTS_OFF", initTutorialNoProductsOff);
    }

    public boolean isInitTutorialProdDetailOff() {
        this.isInitTutorialProdDetailOff = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_INIT_TUTORIAL_PROD_DETAILS_OFF");
        return this.isInitTutorialProdDetailOff;
    }

    public void setInitTutorialProdDetailOff(boolean initTutorialProdDetailOff) {
        this.isInitTutorialProdDetailOff = initTutorialProdDetailOff;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_INIT_TUTORIAL_PROD_DETAILS_OFF", initTutorialProdDetailOff);
    }

    public ProductListDisplay getProductOrderDisplay(NomInventories selectedInventory) {
        Gson gson = new Gson();
        String displayJson = null;
        // The Fb-id key is tried first, and only when the inventory has a non-empty Fb id. A null
        // inventory skips both lookups and goes straight to the default.
        if (selectedInventory != null && selectedInventory.getIdNomInventoryFb() != null && !selectedInventory.getIdNomInventoryFb().isEmpty()) {
            displayJson = SharedPreferencesHelper.getString(this.context, C.T, "SP_PRODUCT_LIST_DISPLAY" + selectedInventory.getIdNomInventoryFb());
        }
        // Falls back to the local numeric id key when the Fb lookup found nothing. A layout saved
        // before the inventory had an Fb id is therefore still found afterwards.
        if ((displayJson == null || displayJson.isEmpty()) && selectedInventory != null) {
            displayJson = SharedPreferencesHelper.getString(this.context, C.T, "SP_PRODUCT_LIST_DISPLAY" + selectedInventory.getIdNomInventory());
        }
        // With nothing stored under either key, a new default object is built on every call. It is
        // neither saved nor cached in the productListDisplay field.
        if (displayJson == null || displayJson.isEmpty()) {
            // The default passes entries 2, 1, 3, 5, 6 and 4 of the array from getIdsForTS to the
            // constructor, in that order. The array must therefore hold at least seven entries.
            String[] ids = SystemFieldsRepository.Companion.getIdsForTS();
            return new ProductListDisplay(ids[2], ids[1], ids[3], ids[5], ids[6], ids[4]);
        }
        // The parsed object is returned directly and is not assigned to the productListDisplay
        // field. Only the setter updates that field.
        return gson.fromJson(displayJson, ProductListDisplay.class);
    }

    public void setProductOrderDisplay(ProductListDisplay productListDisplay, NomInventories selectedInventory) {
        this.productListDisplay = productListDisplay;
        // The inventory is dereferenced here, so it must not be null. Only one key is written: the
        // Fb-id key when present, otherwise the local-id key. The getter checks the Fb key first,
        // so an Fb entry wins over an older local-id entry.
        if (selectedInventory.getIdNomInventoryFb() == null || selectedInventory.getIdNomInventoryFb().isEmpty()) {
            SharedPreferencesHelper.putString(this.context, C.T, "SP_PRODUCT_LIST_DISPLAY" + selectedInventory.getIdNomInventory(), new Gson().toJson(productListDisplay));
        } else {
            SharedPreferencesHelper.putString(this.context, C.T, "SP_PRODUCT_LIST_DISPLAY" + selectedInventory.getIdNomInventoryFb(), new Gson().toJson(productListDisplay));
        }
    }

    public int getSelectedLayoutOption() {
        // One global layout option, not keyed per inventory, unlike the sort and display settings
        // below.
        this.selectedLayoutOption = SharedPreferencesHelper.getInt(this.context, C.T, "LAYOUT_SELECTED_OPTION");
        return this.selectedLayoutOption;
    }

    public void setSelectedLayoutOption(int selectedLayoutOption) {
        SharedPreferencesHelper.putInt(this.context, C.T, "LAYOUT_SELECTED_OPTION", selectedLayoutOption);
        this.selectedLayoutOption = selectedLayoutOption;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        // Replaces the context used by every later read and write. Unlike the constructor, this
        // keeps the given context as is and does not convert it to the application context.
        this.context = context;
    }

    public int getSortType(NomInventories selectedInventory) {
        if (selectedInventory == null) {
            // A null inventory returns the last sort type read or set, which may belong to
            // whichever inventory was used before, or 0 if none was.
            return this.sortType;
        }
        // There is no fallback here. An inventory with an Fb id reads only the Fb-id key, so a
        // sort type stored under its local id before it gained an Fb id is not consulted.
        if (selectedInventory.getIdNomInventoryFb() != null && !selectedInventory.getIdNomInventoryFb().isEmpty()) {
            this.sortType = SharedPreferencesHelper.getInt(this.context, C.T, "SP_SORT_TYPE" + selectedInventory.getIdNomInventoryFb());
        } else {
            this.sortType = SharedPreferencesHelper.getInt(this.context, C.T, "SP_SORT_TYPE" + selectedInventory.getIdNomInventory());
        }
        return this.sortType;
    }

    public void setSortType(int sortType, NomInventories selectedInventory) {
        this.sortType = sortType;
        // The inventory must not be null. The key choice matches the getter's, so a value written
        // here is what getSortType reads back for the same inventory.
        if (selectedInventory.getIdNomInventoryFb() != null && !selectedInventory.getIdNomInventoryFb().isEmpty()) {
            SharedPreferencesHelper.putInt(this.context, C.T, "SP_SORT_TYPE" + selectedInventory.getIdNomInventoryFb(), sortType);
        } else {
            SharedPreferencesHelper.putInt(this.context, C.T, "SP_SORT_TYPE" + selectedInventory.getIdNomInventory(), sortType);
        }
    }

    public int getSortCustomFieldIndex(NomInventories selectedInventory) {
        if (selectedInventory == null) {
            // Same null behaviour as getSortType: the cached index is returned and may belong to a
            // different inventory.
            return this.sortCustomFieldIndex;
        }
        if (selectedInventory.getIdNomInventoryFb() != null && !selectedInventory.getIdNomInventoryFb().isEmpty()) {
            // The index is stored per inventory under the Fb id when it is non-empty, else under
            // the local id, with no fallback between the two.
            this.sortCustomFieldIndex = SharedPreferencesHelper.getInt(this.context, C.T, "SP_SORT_SELECTED_FIELD_INDEX" + selectedInventory.getIdNomInventoryFb());
        } else {
            this.sortCustomFieldIndex = SharedPreferencesHelper.getInt(this.context, C.T, "SP_SORT_SELECTED_FIELD_INDEX" + selectedInventory.getIdNomInventory());
        }
        return this.sortCustomFieldIndex;
    }

    public void setSortCustomFieldIndex(int sortCustomFieldIndex, NomInventories selectedInventory) {
        this.sortCustomFieldIndex = sortCustomFieldIndex;
        if (selectedInventory.getIdNomInventoryFb() != null && !selectedInventory.getIdNomInventoryFb().isEmpty()) {
            SharedPreferencesHelper.putInt(this.context, C.T, "SP_SORT_SELECTED_FIELD_INDEX" + selectedInventory.getIdNomInventoryFb(), sortCustomFieldIndex);
        } else {
            SharedPreferencesHelper.putInt(this.context, C.T, "SP_SORT_SELECTED_FIELD_INDEX" + selectedInventory.getIdNomInventory(), sortCustomFieldIndex);
        }
    }

    public int getExportType() {
        // Read on every call. setExportType writes the same key, and nothing in this class adjusts
        // the value.
        this.exportType = SharedPreferencesHelper.getInt(this.context, C.T, "SP_SETTINGS_EXPORT_AS");
        return this.exportType;
    }

    public void setExportType(int exportType) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_SETTINGS_EXPORT_AS", exportType);
        this.exportType = exportType;
    }

    public boolean isCurrentStockReport() {
        // Defaulted to true by init block 2. Afterwards it holds whatever the export settings last
        // stored.
        this.isCurrentStockReport = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_EXPORT_CURRENT_STOCK_REPORT");
        return this.isCurrentStockReport;
    }

    public void setCurrentStockReport(boolean currentStockReport) {
        this.isCurrentStockReport = currentStockReport;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_EXPORT_CURRENT_STOCK_REPORT", currentStockReport);
    }

    public boolean isStockMovementReport() {
        // Also defaulted to true by init block 2, so on fresh storage both report kinds start
        // selected.
        this.isStockMovementReport = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_EXPORT_STOCK_MOVEMENT_REPORT");
        return this.isStockMovementReport;
    }

    public void setStockMovementReport(boolean stockMovementReport) {
        this.isStockMovementReport = stockMovementReport;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_EXPORT_STOCK_MOVEMENT_REPORT", stockMovementReport);
    }

    public int getPdfReportTextSize() {
        this.pdfReportTextSize = SharedPreferencesHelper.getInt(this.context, C.T, "SP_PDF_REPORT_TEXT_SIZE");
        // Any stored value of zero or below is treated as unset and reported as 12. For example, a
        // stored 0 gives 12 and a stored 14 gives 14. The replacement is not written back to
        // storage.
        if (this.pdfReportTextSize <= 0) {
            this.pdfReportTextSize = 12;
        }
        return this.pdfReportTextSize;
    }

    public void setPdfReportTextSize(int pdfReportTextSize) {
        // Stores the value as given, including 0 or negatives, which getPdfReportTextSize will
        // then report as 12.
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_PDF_REPORT_TEXT_SIZE", pdfReportTextSize);
        this.pdfReportTextSize = pdfReportTextSize;
    }

    public int getAddTransactionScreenType(NomInventories selectedInventory) {
        // The fallback is 1, or 2 when the inventory's type is 2. It is returned whenever no
        // usable stored choice exists.
        int defValue = 1;
        if (selectedInventory != null && selectedInventory.getType() == 2) {
            defValue = 2;
        }
        if (selectedInventory != null) {
            // The Fb-id key is used only when the Fb id is non-empty and that key already exists.
            // Otherwise the local-id key is read, so an inventory that gained an Fb id keeps its
            // earlier local-id choice until a new one is saved.
            if (selectedInventory.getIdNomInventoryFb() == null || selectedInventory.getIdNomInventoryFb().isEmpty() || !SharedPreferencesHelper.contains(this.context, C.T, "SP_ADD_TRANSACTION_SCREEN_TYPE" + selectedInventory.getIdNomInventoryFb())) {
                this.addTransactionScreenType = SharedPreferencesHelper.getInt(this.context, C.T, "SP_ADD_TRANSACTION_SCREEN_TYPE" + selectedInventory.getIdNomInventory());
                // A stored -1 counts as no choice and falls through to the default. For example, a
                // type-2 inventory with -1 stored returns 2, and the field keeps -1.
                if (this.addTransactionScreenType != -1) {
                    return this.addTransactionScreenType;
                }
            } else {
                this.addTransactionScreenType = SharedPreferencesHelper.getInt(this.context, C.T, "SP_ADD_TRANSACTION_SCREEN_TYPE" + selectedInventory.getIdNomInventoryFb());
                if (this.addTransactionScreenType != -1) {
                    return this.addTransactionScreenType;
                }
            }
        }
        // Also reached for a null inventory. In that case the field is left untouched and the
        // type-based default is 1.
        return defValue;
    }

    public void setAddTransactionScreenType(int addTransactionScreenType, NomInventories selectedInventory) {
        // The field is updated before the null check, so a null inventory still changes the cached
        // value while nothing is written to storage.
        this.addTransactionScreenType = addTransactionScreenType;
        if (selectedInventory == null) {
            return;
        }
        if (selectedInventory.getIdNomInventoryFb() == null || selectedInventory.getIdNomInventoryFb().isEmpty()) {
            // The setter picks the Fb key whenever the Fb id is non-empty, which makes that key
            // exist and be preferred by the getter from then on.
            SharedPreferencesHelper.putInt(this.context, C.T, "SP_ADD_TRANSACTION_SCREEN_TYPE" + selectedInventory.getIdNomInventory(), this.addTransactionScreenType);
        } else {
            SharedPreferencesHelper.putInt(this.context, C.T, "SP_ADD_TRANSACTION_SCREEN_TYPE" + selectedInventory.getIdNomInventoryFb(), this.addTransactionScreenType);
        }
    }

    public boolean isSettingsLockPopupForContiuousScanning(boolean fromSP) {
        // With fromSP false, the cached flag is returned, which is false until it is read or set
        // in this instance. With true, the field is refreshed from storage first.
        if (fromSP) {
            this.settingsLockPopupForContiuousScanning = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_BARCODE_LOCK_CONTINOUS_SCANNING");
        }
        return this.settingsLockPopupForContiuousScanning;
    }

    public void setSettingsLockPopupForContiuousScanning(boolean settingsLockPopupForContiuousScanning) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_BARCODE_LOCK_CONTINOUS_SCANNING", settingsLockPopupForContiuousScanning);
        this.settingsLockPopupForContiuousScanning = settingsLockPopupForContiuousScanning;
    }

    public boolean isSettingsIsContinuousScanningPaused() {
        // Unlike the lock flag above, the paused state is re-read from storage on every call.
        this.settingsIsContinuousScanningPaused = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_BARCODE_CONTINOUS_SCANNING_PAUSED");
        return this.settingsIsContinuousScanningPaused;
    }

    public void setSettingsIsContinuousScanningPaused(boolean settingsIsContinuousScanningPaused) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_BARCODE_CONTINOUS_SCANNING_PAUSED", settingsIsContinuousScanningPaused);
        this.settingsIsContinuousScanningPaused = settingsIsContinuousScanningPaused;
    }

    public boolean isSettingsUseZxingEngine(boolean fromSP) {
        // Same fromSP rule: the cached engine choice, false before any read or set, is returned
        // unless fromSP is true.
        if (fromSP) {
            this.settingsUseZxingEngine = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_USE_ZXING_ENGINE");
        }
        return this.settingsUseZxingEngine;
    }

    public void setSettingsUseZxingEngine(boolean settingsUseZxingEngine) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_USE_ZXING_ENGINE", settingsUseZxingEngine);
        this.settingsUseZxingEngine = settingsUseZxingEngine;
    }

    public boolean isSettingsShowMinStockNotification() {
        // Init block 2 stores true here on fresh storage. After that the user's last saved choice
        // applies.
        this.settingsShowMinStockNotification = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_SHOW_MIN_STOCK_NOTIFICATION");
        return this.settingsShowMinStockNotification;
    }

    public void setSettingsShowMinStockNotification(boolean settingsShowMinStockNotification) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_SHOW_MIN_STOCK_NOTIFICATION", settingsShowMinStockNotification);
        this.settingsShowMinStockNotification = settingsShowMinStockNotification;
    }

    public boolean isSettingsShowExpirationDateNotification() {
        // Init block 3 stores true here on fresh storage.
        this.settingsShowExpirationDateNotification = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_SHOW_EXPIRATION_DATE_NOTIFICATION");
        return this.settingsShowExpirationDateNotification;
    }

    public void setSettingsShowExpirationDateNotification(boolean settingsShowExpirationDateNotification) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_SHOW_EXPIRATION_DATE_NOTIFICATION", settingsShowExpirationDateNotification);
        this.settingsShowExpirationDateNotification = settingsShowExpirationDateNotification;
    }

    public String getSettingsExpirationDateAlarmHour() {
        String hour = SharedPreferencesHelper.getString(this.context, C.T, "SP_SETTINGS_SHOW_EXPIRATION_DATE_NOTIFICATION_HOUR_MINUTE");
        // The stored text is normalized on every read. A stored "14:00" is returned as "14", while
        // "14:30" is returned unchanged.
        String normalizedHour = normalizeExpirationNotificationTime(hour);
        // TextUtils.equals accepts nulls, so the write happens only when normalization changed the
        // text. Older "H:00" values are rewritten once, and a null stored value becomes "" in
        // storage.
        if (!TextUtils.equals(hour, normalizedHour)) {
            SharedPreferencesHelper.putString(this.context, C.T, "SP_SETTINGS_SHOW_EXPIRATION_DATE_NOTIFICATION_HOUR_MINUTE", normalizedHour);
        }
        this.settingsExpirationDateAlarmHour = normalizedHour;
        return this.settingsExpirationDateAlarmHour;
    }

    public void setSettingsExpirationDateAlarmHour(String settingsExpirationDateAlarmHour) {
        // Normalizing before storing keeps the stored form identical to what the getter returns,
        // so the getter's write-back is not triggered for values saved here.
        String normalizedHour = normalizeExpirationNotificationTime(settingsExpirationDateAlarmHour);
        SharedPreferencesHelper.putString(this.context, C.T, "SP_SETTINGS_SHOW_EXPIRATION_DATE_NOTIFICATION_HOUR_MINUTE", normalizedHour);
        this.settingsExpirationDateAlarmHour = normalizedHour;
    }

    // A time given as "H:00" is reduced to just the hour; anything else is kept trimmed.
    public String normalizeExpirationNotificationTime(String expirationNotificationTime) {
        // Null becomes "" and surrounding whitespace is removed, so " 9 " is returned as "9".
        String normalizedTime = expirationNotificationTime == null ? "" : expirationNotificationTime.trim();
        // Text without a colon, or with the colon first (":00"), skips parsing and is returned
        // trimmed.
        if (!TextUtils.isEmpty(normalizedTime) && normalizedTime.indexOf(":") > 0) {
            // Splitting at the first colon means "9:00:00" gives the minute part "00:00". That
            // part fails to parse, so the whole trimmed text is kept.
            String hourPart = normalizedTime.substring(0, normalizedTime.indexOf(":")).trim();
            String minutePart = normalizedTime.substring(normalizedTime.indexOf(":") + 1).trim();
            if (!TextUtils.isEmpty(hourPart) && !TextUtils.isEmpty(minutePart)) {
                try {
                    // The hour is parsed before the minutes are checked, so leading zeros drop
                    // out: "09:00" becomes "9".
                    int hour = Integer.parseInt(hourPart);
                    // Only a zero minute collapses the text to the hour. "9:0" and "9:00" give
                    // "9", while "9:30" stays as is.
                    if (Integer.parseInt(minutePart) == 0) {
                        normalizedTime = String.valueOf(hour);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        return normalizedTime;
    }

    public int getFreeCreditsAvailable() {
        // The credit count is read and written only through the Secure helper variants. The same
        // holds here for the sync, unlimited-export and pro-scanner types, the pro-scan count and
        // the premium and sync timestamps.
        this.freeCreditsAvailable = SharedPreferencesHelper.getIntSecure(this.context, C.T, "SP_CREDITS_NUM");
        return this.freeCreditsAvailable;
    }

    public void setFreeCreditsAvailable(int freeCreditsAvailable) {
        SharedPreferencesHelper.putIntSecure(this.context, C.T, "SP_CREDITS_NUM", freeCreditsAvailable);
        this.freeCreditsAvailable = freeCreditsAvailable;
    }

    public void incrementCredits() {
        // Starts from the stored count, not the field, so the result follows storage even if the
        // field is stale. For example, a stored 4 becomes 5 in storage and in the field.
        int updatedCreditsNumber = SharedPreferencesHelper.getIntSecure(this.context, C.T, "SP_CREDITS_NUM") + 1;
        this.freeCreditsAvailable = updatedCreditsNumber;
        SharedPreferencesHelper.putIntSecure(this.context, C.T, "SP_CREDITS_NUM", updatedCreditsNumber);
    }

    public void decrementCredits() {
        // Also starts from the stored count, with no lower bound applied here, so a stored 0
        // becomes -1.
        int updatedCreditsNumber = SharedPreferencesHelper.getIntSecure(this.context, C.T, "SP_CREDITS_NUM") - 1;
        this.freeCreditsAvailable = updatedCreditsNumber;
        SharedPreferencesHelper.putIntSecure(this.context, C.T, "SP_CREDITS_NUM", updatedCreditsNumber);
    }

    public boolean isPremium() {
        // Re-reads the premium type through getmPremiumType, which uses the plain getInt variant.
        // True only for 1–5 or 11–14, so 0, 6 or 21 give false.
        this.mPremiumType = getmPremiumType();
        int premiumType = this.mPremiumType;
        return premiumType == 1 || premiumType == 2 || premiumType == 3 || premiumType == 4 || premiumType == 5 || premiumType == 11 || premiumType == 12 || premiumType == 13 || premiumType == 14;
    }

    public boolean isSync() {
        // Reads a separate Secure key, SP_SYNC_TYPE, not the premium type. True only for 11, 12,
        // 13 or 14.
        this.mSyncType = getmSyncType();
        int syncType = this.mSyncType;
        return syncType == 11 || syncType == 12 || syncType == 14 || syncType == 13;
    }

    public boolean isUnlimitedExport() {
        // True only when the stored unlimited-export type is exactly 21.
        this.mUnlimitedExportType = getmUnlimitedExportType();
        return this.mUnlimitedExportType == 21;
    }

    public boolean isProScanner(boolean fromSP) {
        // fromSP is passed through, so with false this tests the cached type, which is 0 and
        // therefore false until read or set. True only for 31 or 32.
        this.mProScannerType = getmProScannerType(fromSP);
        return this.mProScannerType == 32 || this.mProScannerType == 31;
    }

    public String getUserRole() {
        // The role is read on every call, and the helper's result is returned as is, with no
        // default substituted here.
        this.userRole = SharedPreferencesHelper.getString(this.context, C.T, "SP_CONFIG_USER_ROLE");
        return this.userRole;
    }

    public void setUserRole(String userRole) {
        SharedPreferencesHelper.putString(this.context, C.T, "SP_CONFIG_USER_ROLE", userRole);
        this.userRole = userRole;
    }

    public String getRegistrationToken() {
        // Stored under SP_REGISTRATION_TOKEN, which is separate from the last-sent token kept
        // under the C.SP_LAST_SENT_REG_TOKEN key further down.
        this.registrationToken = SharedPreferencesHelper.getString(this.context, C.T, "SP_REGISTRATION_TOKEN");
        return this.registrationToken;
    }

    public void setRegistrationToken(String registrationToken) {
        SharedPreferencesHelper.putString(this.context, C.T, "SP_REGISTRATION_TOKEN", registrationToken);
        this.registrationToken = registrationToken;
    }

    public int getMaxNumOfSharedInventories() {
        // The limit is stored and returned as given, with no clamping or default applied in this
        // class.
        this.maxNumOfSharedInventories = SharedPreferencesHelper.getInt(this.context, C.T, "SP_MAX_NUM_OF_SHARED_INVENTORIES");
        return this.maxNumOfSharedInventories;
    }

    public void setMaxNumOfSharedInventories(int maxNumOfSharedInventories) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_MAX_NUM_OF_SHARED_INVENTORIES", maxNumOfSharedInventories);
        this.maxNumOfSharedInventories = maxNumOfSharedInventories;
    }

    public boolean isFirebaseDisabled() {
        // A plain stored flag; this class only records it and does not act on it.
        this.isFirebaseDisabled = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_CONFIG_FIREBASE_DISABLED");
        return this.isFirebaseDisabled;
    }

    public void setFirebaseDisabled(boolean firebaseDisabled) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_CONFIG_FIREBASE_DISABLED", firebaseDisabled);
        this.isFirebaseDisabled = firebaseDisabled;
    }

    public int getExportCurrentStockSortFieldPosition() {
        // Defaulted to 0 by init block 2, as is the stock-movements sort position.
        this.exportCurrentStockSortFieldPosition = SharedPreferencesHelper.getInt(this.context, C.T, "SP_EXPORT_CURRENT_STOCK_SORT_FIELD_POSITION");
        return this.exportCurrentStockSortFieldPosition;
    }

    public void setExportCurrentStockSortFieldPosition(int exportCurrentStockSortFieldPosition) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_EXPORT_CURRENT_STOCK_SORT_FIELD_POSITION", exportCurrentStockSortFieldPosition);
        this.exportCurrentStockSortFieldPosition = exportCurrentStockSortFieldPosition;
    }

    public boolean isExportCurrentStockSortIsAscending() {
        // Sort direction for the current-stock export, kept under its own key separate from the
        // stock-movement direction.
        this.exportCurrentStockSortIsAscending = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_EXPORT_CURRENT_STOCK_IS_ASCENDING");
        return this.exportCurrentStockSortIsAscending;
    }

    public void setExportCurrentStockSortIsAscending(boolean exportCurrentStockSortIsAscending) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_EXPORT_CURRENT_STOCK_IS_ASCENDING", exportCurrentStockSortIsAscending);
        this.exportCurrentStockSortIsAscending = exportCurrentStockSortIsAscending;
    }

    public int getExportStockMovementsSortFieldPosition() {
        this.exportStockMovementsSortFieldPosition = SharedPreferencesHelper.getInt(this.context, C.T, "SP_EXPORT_STOCK_MOVEMENTS_SORT_FIELD_POSITION");
        return this.exportStockMovementsSortFieldPosition;
    }

    public void setExportStockMovementsSortFieldPosition(int exportStockMovementsSortFieldPosition) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_EXPORT_STOCK_MOVEMENTS_SORT_FIELD_POSITION", exportStockMovementsSortFieldPosition);
        this.exportStockMovementsSortFieldPosition = exportStockMovementsSortFieldPosition;
    }

    public boolean isExportStockMovementsSortIsAscending() {
        // The key ends in "MOVEMENT_IS_ASCENDING", singular. The stored data is tied to that exact
        // string, so renaming it would lose saved choices.
        this.exportStockMovementsSortIsAscending = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_EXPORT_STOCK_MOVEMENT_IS_ASCENDING");
        return this.exportStockMovementsSortIsAscending;
    }

    public void setExportStockMovementsSortIsAscending(boolean exportStockMovementsSortIsAscending) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_EXPORT_STOCK_MOVEMENT_IS_ASCENDING", exportStockMovementsSortIsAscending);
        this.exportStockMovementsSortIsAscending = exportStockMovementsSortIsAscending;
    }

    public String getCurrentPromoCode() {
        // The promo code is stored as given, including null or empty.
        this.currentPromoCode = SharedPreferencesHelper.getString(this.context, C.T, "SP_CURRENT_PROMO_CODE");
        return this.currentPromoCode;
    }

    public void setCurrentPromoCode(String currentPromoCode) {
        SharedPreferencesHelper.putString(this.context, C.T, "SP_CURRENT_PROMO_CODE", currentPromoCode);
        this.currentPromoCode = currentPromoCode;
    }

    public long getPremiumTimestamp() {
        // Read and written as a long through the Secure helper variants, like the sync timestamp
        // below.
        this.premiumTimestamp = SharedPreferencesHelper.getLongSecure(this.context, C.T, "SP_PREMIUM_TIMESTAMP");
        return this.premiumTimestamp;
    }

    public void setPremiumTimestamp(long premiumTimestamp) {
        SharedPreferencesHelper.putLongSecure(this.context, C.T, "SP_PREMIUM_TIMESTAMP", premiumTimestamp);
        this.premiumTimestamp = premiumTimestamp;
    }

    public long getSyncTimestamp() {
        this.syncTimestamp = SharedPreferencesHelper.getLongSecure(this.context, C.T, "SP_SYNC_TIMESTAMP");
        return this.syncTimestamp;
    }

    public void setSyncTimestamp(long syncTimestamp) {
        SharedPreferencesHelper.putLongSecure(this.context, C.T, "SP_SYNC_TIMESTAMP", syncTimestamp);
        this.syncTimestamp = syncTimestamp;
    }

    public int getmPremiumType() {
        // Unlike the sync, unlimited-export and pro-scanner types, the premium type uses the plain
        // getInt/putInt variants.
        this.mPremiumType = SharedPreferencesHelper.getInt(this.context, C.T, "SP_PREMIUM_TYPE");
        return this.mPremiumType;
    }

    public void setmPremiumType(int premiumType) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_PREMIUM_TYPE", premiumType);
        this.mPremiumType = premiumType;
    }

    public int getmSyncType() {
        // Also read by isSync, which refreshes this field as a side effect.
        this.mSyncType = SharedPreferencesHelper.getIntSecure(this.context, C.T, "SP_SYNC_TYPE");
        return this.mSyncType;
    }

    public void setmSyncType(int syncType) {
        SharedPreferencesHelper.putIntSecure(this.context, C.T, "SP_SYNC_TYPE", syncType);
        this.mSyncType = syncType;
    }

    public int getmUnlimitedExportType() {
        // Also read by isUnlimitedExport, which refreshes this field the same way.
        this.mUnlimitedExportType = SharedPreferencesHelper.getIntSecure(this.context, C.T, "SP_UNLIMITED_EXPORT_TYPE");
        return this.mUnlimitedExportType;
    }

    public void setmUnlimitedExportType(int unlimitedExportType) {
        SharedPreferencesHelper.putIntSecure(this.context, C.T, "SP_UNLIMITED_EXPORT_TYPE", unlimitedExportType);
        this.mUnlimitedExportType = unlimitedExportType;
    }

    public int getSettingsImageSaveLocation() {
        // Defaulted to 2 by init block 2.
        this.settingsImageSaveLocation = SharedPreferencesHelper.getInt(this.context, C.T, "SP_IMAGE_SAVE_LOCATION");
        return this.settingsImageSaveLocation;
    }

    public void setSettingsImageSaveLocation(int settingsImageSaveLocation) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_IMAGE_SAVE_LOCATION", settingsImageSaveLocation);
        this.settingsImageSaveLocation = settingsImageSaveLocation;
    }

    public int getSettingsAutoBackupSaveLocation() {
        // Defaulted to 2 by init block 5.
        this.settingsAutoBackupSaveLocation = SharedPreferencesHelper.getInt(this.context, C.T, "SP_AUTO_BACKUP_SAVE_LOCATION");
        return this.settingsAutoBackupSaveLocation;
    }

    public void setSettingsAutoBackupSaveLocation(int settingsAutoBackupSaveLocation) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_AUTO_BACKUP_SAVE_LOCATION", settingsAutoBackupSaveLocation);
        this.settingsAutoBackupSaveLocation = settingsAutoBackupSaveLocation;
    }

    public long getLastDatabaseBackupTs() {
        // The key spelling "BACKEDUP" is what ties to stored data and must be kept as is.
        this.lastDatabaseBackupTs = SharedPreferencesHelper.getLong(this.context, C.T, "SP_LAST_DATABASE_BACKEDUP");
        return this.lastDatabaseBackupTs;
    }

    public void setLastDatabaseBackupTs(long lastDatabaseBackupTs) {
        SharedPreferencesHelper.putLong(this.context, C.T, "SP_LAST_DATABASE_BACKEDUP", lastDatabaseBackupTs);
        this.lastDatabaseBackupTs = lastDatabaseBackupTs;
    }

    public long getLastInventoryAccessCheckTs() {
        // A stored long timestamp, written only through the setter below.
        this.lastInventoryAccessCheckTs = SharedPreferencesHelper.getLong(this.context, C.T, "SP_LAST_INVENTORY_ACCESS_CHECK");
        return this.lastInventoryAccessCheckTs;
    }

    public void setLastInventoryAccessCheckTs(long lastInventoryAccessCheckTs) {
        SharedPreferencesHelper.putLong(this.context, C.T, "SP_LAST_INVENTORY_ACCESS_CHECK", lastInventoryAccessCheckTs);
        this.lastInventoryAccessCheckTs = lastInventoryAccessCheckTs;
    }

    public String getSelectedLanguage() {
        // Storage is read only on the first call in this instance. Later calls return the field,
        // which setSelectedLanguage also updates, so writes through this instance are seen but
        // writes made elsewhere are not.
        if (!this.wasSelectedLanguageQueried) {
            this.selectedLanguage = SharedPreferencesHelper.getString(this.context, C.T, "SP_SELECTED_LANGUAGE");
            this.wasSelectedLanguageQueried = true;
        }
        return this.selectedLanguage;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        SharedPreferencesHelper.putString(this.context, C.T, "SP_SELECTED_LANGUAGE", selectedLanguage);
        this.selectedLanguage = selectedLanguage;
    }

    public int getSelectedDateFormat() {
        this.selectedDateFormat = SharedPreferencesHelper.getInt(this.context, C.T, "SP_SELECTED_DATE_FORMAT");
        // A negative stored value is reported as 0 and not written back. 0 itself is kept.
        if (this.selectedDateFormat < 0) {
            this.selectedDateFormat = 0;
        }
        return this.selectedDateFormat;
    }

    public void setSelectedDateFormat(int selectedDateFormat) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_SELECTED_DATE_FORMAT", selectedDateFormat);
        this.selectedDateFormat = selectedDateFormat;
    }

    public int getSelectedNumberFormat() {
        this.selectedNumberFormat = SharedPreferencesHelper.getInt(this.context, C.T, "SP_SELECTED_NUMBER_FORMAT");
        // Zero or below is reported as 1, the same value init block 5 stores, so the format is
        // always at least 1.
        if (this.selectedNumberFormat <= 0) {
            this.selectedNumberFormat = 1;
        }
        return this.selectedNumberFormat;
    }

    public void setSelectedNumberFormat(int selectedNumberFormat) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_SELECTED_NUMBER_FORMAT", selectedNumberFormat);
        this.selectedNumberFormat = selectedNumberFormat;
    }

    public boolean isAnyExpirationDateFieldPackAdded() {
        // A plain stored flag read on every call.
        this.isAnyExpirationDateFieldPackAdded = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_IS_ANY_EXPIRATION_DATE_FIELD_PACK_ADDED");
        return this.isAnyExpirationDateFieldPackAdded;
    }

    public void setAnyExpirationDateFieldPackAdded(boolean anyExpirationDateFieldPackAdded) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_IS_ANY_EXPIRATION_DATE_FIELD_PACK_ADDED", anyExpirationDateFieldPackAdded);
        this.isAnyExpirationDateFieldPackAdded = anyExpirationDateFieldPackAdded;
    }

    public boolean isShowStockByLocation() {
        // This and the next two show-stock flags are set to true by both init blocks 3 and 4.
        this.showStockByLocation = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_LOCATION");
        return this.showStockByLocation;
    }

    public void setShowStockByLocation(boolean showStockByLocation) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_LOCATION", showStockByLocation);
        this.showStockByLocation = showStockByLocation;
    }

    public boolean isShowStockByTag() {
        this.showStockByTag = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_TAG");
        return this.showStockByTag;
    }

    public void setShowStockByTag(boolean showStockByTag) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_TAG", showStockByTag);
        this.showStockByTag = showStockByTag;
    }

    public boolean isShowStockByExpirationDate() {
        this.showStockByExpirationDate = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_EXPIRATION_DATE");
        return this.showStockByExpirationDate;
    }

    public void setShowStockByExpirationDate(boolean showStockByExpirationDate) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_EXPIRATION_DATE", showStockByExpirationDate);
        this.showStockByExpirationDate = showStockByExpirationDate;
    }

    public boolean isShowProductCustomFieldsInSheet2() {
        // Read on every call; the setter below writes the same key.
        this.showProductCustomFieldsInSheet2 = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_PRODUCT_CUSTOM_FIELDS_IN_SHEET2");
        return this.showProductCustomFieldsInSheet2;
    }

    public void setShowProductCustomFieldsInSheet2(boolean showProductCustomFieldsInSheet2) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_PRODUCT_CUSTOM_FIELDS_IN_SHEET2", showProductCustomFieldsInSheet2);
        this.showProductCustomFieldsInSheet2 = showProductCustomFieldsInSheet2;
    }

    public boolean isDidUserExportAnyData() {
        // Read on every call; the flag is stored as given by the setter.
        this.didUserExportAnyData = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_DID_USER_EXPORT_ANY_DATA");
        return this.didUserExportAnyData;
    }

    public void setDidUserExportAnyData(boolean didUserExportAnyData) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_DID_USER_EXPORT_ANY_DATA", didUserExportAnyData);
        this.didUserExportAnyData = didUserExportAnyData;
    }

    public boolean isWarningMovePhotosShown() {
        // Read on every call; the setter below writes the same key.
        this.warningMovePhotosShown = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_WAS_WARNING_MOVE_PHOTOS_SHOWN");
        return this.warningMovePhotosShown;
    }

    public void setWarningMovePhotosShown(boolean warningMovePhotosShown) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_WAS_WARNING_MOVE_PHOTOS_SHOWN", warningMovePhotosShown);
        this.warningMovePhotosShown = warningMovePhotosShown;
    }

    public boolean isWarningReshareInventoriesShown() {
        // Stored under "SP_WAS_WARNING_SYNC_DIALOG_SHOWN", not a reshare-named key. The key string
        // is what links saved state, so it must stay unchanged.
        this.warningReshareInventoriesShown = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_WAS_WARNING_SYNC_DIALOG_SHOWN");
        return this.warningReshareInventoriesShown;
    }

    public void setWarningReshareInventoriesShown(boolean warningReshareInventoriesShown) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_WAS_WARNING_SYNC_DIALOG_SHOWN", warningReshareInventoriesShown);
        this.warningReshareInventoriesShown = warningReshareInventoriesShown;
    }

    public boolean hasRoomMigrationFailed() {
        // Read on every call, under SP_ROOM_MIGRATION_FAILED.
        this.roomMigrationFailed = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_ROOM_MIGRATION_FAILED");
        return this.roomMigrationFailed;
    }

    public void setRoomMigrationFailed(boolean roomMigrationFailed) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_ROOM_MIGRATION_FAILED", roomMigrationFailed);
        this.roomMigrationFailed = roomMigrationFailed;
        // Every change is also logged at debug level with the new value.
        Log.d(C.T3, "setRoomMigrationFailed: " + roomMigrationFailed);
    }

    public boolean isRobotAutomation() {
        this.robotAutomation = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_ROBOT_AUTOMATION");
        return this.robotAutomation;
    }

    public void setRobotAutomation(boolean robotAutomation) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_ROBOT_AUTOMATION", robotAutomation);
        this.robotAutomation = robotAutomation;
    }

    public boolean getPreventRemovingSharedInventories() {
        // A plain boolean read on every call.
        this.preventRemovingSharedInventories = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_PREVENT_REMOVING_SHARED_INVENTORIES");
        return this.preventRemovingSharedInventories;
    }

    public void setPreventRemovingSharedInventories(boolean preventRemovingSharedInventories) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_PREVENT_REMOVING_SHARED_INVENTORIES", preventRemovingSharedInventories);
        this.preventRemovingSharedInventories = preventRemovingSharedInventories;
    }

    public boolean isEngieIsAuthenticated() {
        // The flag is stored and returned as is, under SP_ENGIE_IS_AUTHENTICATED.
        this.engieIsAuthenticated = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_ENGIE_IS_AUTHENTICATED");
        return this.engieIsAuthenticated;
    }

    public void setEngieIsAuthenticated(boolean engieIsAuthenticated) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_ENGIE_IS_AUTHENTICATED", engieIsAuthenticated);
        this.engieIsAuthenticated = engieIsAuthenticated;
    }

    public int getLastInternalNotificationId() {
        // A stored counter; this class only records the value it is given.
        this.lastInternalNotificationId = SharedPreferencesHelper.getInt(this.context, C.T, "SP_LAST_INTERNAL_NOTIFICATION_ID");
        return this.lastInternalNotificationId;
    }

    public void setLastInternalNotificationId(int lastInternalNotificationId) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_LAST_INTERNAL_NOTIFICATION_ID", lastInternalNotificationId);
        this.lastInternalNotificationId = lastInternalNotificationId;
    }

    public String getExternalStorageDirectoryWithAccess() {
        // A stored string returned as is, with no check made here that the directory exists or is
        // accessible.
        this.externalStorageDirectoryWithAccess = SharedPreferencesHelper.getString(this.context, C.T, "SP_EXTERNAL_STORAGE_DIRECTORY");
        return this.externalStorageDirectoryWithAccess;
    }

    public void setExternalStorageDirectoryWithAccess(String externalStorageDirectoryWithAccess) {
        SharedPreferencesHelper.putString(this.context, C.T, "SP_EXTERNAL_STORAGE_DIRECTORY", externalStorageDirectoryWithAccess);
        this.externalStorageDirectoryWithAccess = externalStorageDirectoryWithAccess;
    }

    public boolean isTermsAndConditionsAccepted() {
        // Read on every call; the setter stores the flag as given.
        this.termsAndConditionsAccepted = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_TERMS_AND_CONDITIONS_ACCEPTED");
        return this.termsAndConditionsAccepted;
    }

    public void setTermsAndConditionsAccepted(boolean termsAndConditionsAccepted) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_TERMS_AND_CONDITIONS_ACCEPTED", termsAndConditionsAccepted);
        this.termsAndConditionsAccepted = termsAndConditionsAccepted;
    }

    public boolean isMigrationFromBreithorn() {
        // Derived, not stored directly: true when the long under "SP_LAST_APP_UPATED_CHECK" is
        // above 1, so 0 or 1 give false. There is no setter here, and the key's spelling must be
        // kept.
        this.migrationFromBreithorn = SharedPreferencesHelper.getLong(this.context, C.T, "SP_LAST_APP_UPATED_CHECK") > 1;
        return this.migrationFromBreithorn;
    }

    public int getHowManyTimesTheAppWasOpened() {
        // There is no increment helper here, so callers read the count, add one and pass the
        // result back to the setter.
        this.howManyTimesTheAppWasOpened = SharedPreferencesHelper.getInt(this.context, C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED");
        return this.howManyTimesTheAppWasOpened;
    }

    public void setHowManyTimesTheAppWasOpened(int howManyTimesTheAppWasOpened) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED", howManyTimesTheAppWasOpened);
        this.howManyTimesTheAppWasOpened = howManyTimesTheAppWasOpened;
    }

    public long getTheLastTimeTheAppWasUsed() {
        // Also written by both markInventoryChangedForDriveAutoExport overloads, which stamp the
        // current time.
        this.theLastTimeTheAppWasUsed = SharedPreferencesHelper.getLong(this.context, C.T, "SP_THE_LAST_TIME_THE_APP_WAS_USED");
        return this.theLastTimeTheAppWasUsed;
    }

    public void setTheLastTimeTheAppWasUsed(long theLastTimeTheAppWasUsed) {
        SharedPreferencesHelper.putLong(this.context, C.T, "SP_THE_LAST_TIME_THE_APP_WAS_USED", theLastTimeTheAppWasUsed);
        this.theLastTimeTheAppWasUsed = theLastTimeTheAppWasUsed;
    }

    public void markInventoryChangedForDriveAutoExport(NomInventories selectedInventory) {
        // The last-used time is stamped even when the inventory yields no key, in which case no
        // dirty mark is added.
        setTheLastTimeTheAppWasUsed(System.currentTimeMillis());
        markDriveAutoExportInventoryDirty(selectedInventory);
    }

    public void markInventoryChangedForDriveAutoExport(String idNomInventoryFb, int idNomInventory) {
        setTheLastTimeTheAppWasUsed(System.currentTimeMillis());
        // An empty Fb id with a local id of 0 or below builds "", so only the timestamp is
        // updated.
        markDriveAutoExportInventoryDirty(getDriveAutoExportInventoryKey(idNomInventoryFb, idNomInventory));
    }

    public boolean isDoExportToDrive() {
        // A global flag, separate from the per-inventory enabled key set kept below.
        this.doExportToDrive = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_DO_EXPORT_TO_DRIVE");
        return this.doExportToDrive;
    }

    public void setDoExportToDrive(boolean doExportToDrive) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_DO_EXPORT_TO_DRIVE", doExportToDrive);
        this.doExportToDrive = doExportToDrive;
    }

    public HashSet<String> getDriveAutoExportDirtyInventoryKeys() {
        // The set is rebuilt from storage on every call, dropping null or empty entries.
        Set<String> inventoryKeys = SharedPreferencesHelper.getStringSet(this.context, C.T, "SP_DRIVE_AUTO_EXPORT_DIRTY_INVENTORY_KEYS");
        this.driveAutoExportDirtyInventoryKeys = new HashSet<>();
        if (inventoryKeys != null) {
            for (String inventoryKey : inventoryKeys) {
                if (!TextUtils.isEmpty(inventoryKey)) {
                    this.driveAutoExportDirtyInventoryKeys.add(inventoryKey);
                }
            }
        }
        // A copy is returned, so callers can add or remove keys and then hand the set to
        // setDriveAutoExportDirtyInventoryKeys without touching the field.
        return new HashSet<>(this.driveAutoExportDirtyInventoryKeys);
    }

    public HashSet<String> getDriveAutoExportEnabledInventoryKeys() {
        // Same rebuild-and-copy pattern as the dirty keys, under the enabled-keys preference.
        Set<String> inventoryKeys = SharedPreferencesHelper.getStringSet(this.context, C.T, "SP_DRIVE_AUTO_EXPORT_ENABLED_INVENTORY_KEYS");
        this.driveAutoExportEnabledInventoryKeys = new HashSet<>();
        if (inventoryKeys != null) {
            for (String inventoryKey : inventoryKeys) {
                if (!TextUtils.isEmpty(inventoryKey)) {
                    this.driveAutoExportEnabledInventoryKeys.add(inventoryKey);
                }
            }
        }
        return new HashSet<>(this.driveAutoExportEnabledInventoryKeys);
    }

    public void setDriveAutoExportEnabledInventoryKeys(HashSet<String> inventoryKeys) {
        // Null or empty keys are filtered into a new set. A null argument stores an empty set,
        // which clears every enabled inventory.
        HashSet<String> safeInventoryKeys = new HashSet<>();
        if (inventoryKeys != null) {
            for (String inventoryKey : inventoryKeys) {
                if (!TextUtils.isEmpty(inventoryKey)) {
                    safeInventoryKeys.add(inventoryKey);
                }
            }
        }
        SharedPreferencesHelper.putStringSet(this.context, C.T, "SP_DRIVE_AUTO_EXPORT_ENABLED_INVENTORY_KEYS", safeInventoryKeys);
        // The filtered new set becomes the field, so later changes the caller makes to its own set
        // do not reach the cached copy.
        this.driveAutoExportEnabledInventoryKeys = safeInventoryKeys;
    }

    public boolean hasDriveAutoExportEnabledInventories() {
        // Reads storage on each call, so it reflects changes made elsewhere.
        return getDriveAutoExportEnabledInventoryKeys().size() > 0;
    }

    public boolean isDriveAutoExportEnabledForInventory(NomInventories selectedInventory) {
        String inventoryKey = getDriveAutoExportInventoryKey(selectedInventory);
        // A null inventory, or one with neither an Fb id nor a positive local id, is never treated
        // as enabled.
        if (TextUtils.isEmpty(inventoryKey)) {
            return false;
        }
        return getDriveAutoExportEnabledInventoryKeys().contains(inventoryKey);
    }

    public void setDriveAutoExportEnabledForInventory(NomInventories selectedInventory, boolean enabled) {
        String inventoryKey = getDriveAutoExportInventoryKey(selectedInventory);
        if (TextUtils.isEmpty(inventoryKey)) {
            return;
        }
        // Read-modify-write of the whole stored set, so the change is persisted as a full
        // replacement.
        HashSet<String> inventoryKeys = getDriveAutoExportEnabledInventoryKeys();
        if (enabled) {
            inventoryKeys.add(inventoryKey);
        } else {
            inventoryKeys.remove(inventoryKey);
        }
        setDriveAutoExportEnabledInventoryKeys(inventoryKeys);
    }

    public void setDriveAutoExportEnabledForInventoryKey(String inventoryKey, boolean enabled) {
        // Same as the inventory overload but takes a prebuilt key, which must follow the
        // "fb:"/"local:" form to match other entries.
        if (TextUtils.isEmpty(inventoryKey)) {
            return;
        }
        HashSet<String> inventoryKeys = getDriveAutoExportEnabledInventoryKeys();
        if (enabled) {
            inventoryKeys.add(inventoryKey);
        } else {
            inventoryKeys.remove(inventoryKey);
        }
        setDriveAutoExportEnabledInventoryKeys(inventoryKeys);
    }

    public synchronized void setDriveAutoExportUploadingForInventoryKey(String inventoryKey, boolean uploading) {
        // Synchronized like the other two uploading methods, so add, remove, check and clear on
        // this set do not interleave within one instance.
        if (TextUtils.isEmpty(inventoryKey)) {
            return;
        }
        if (uploading) {
            this.driveAutoExportUploadingInventoryKeys.add(inventoryKey);
        } else {
            this.driveAutoExportUploadingInventoryKeys.remove(inventoryKey);
        }
    }

    public synchronized boolean isDriveAutoExportUploadingForInventory(NomInventories selectedInventory) {
        // An empty key always gives false, without locking concerns beyond this method's monitor.
        String inventoryKey = getDriveAutoExportInventoryKey(selectedInventory);
        if (TextUtils.isEmpty(inventoryKey)) {
            return false;
        }
        return this.driveAutoExportUploadingInventoryKeys.contains(inventoryKey);
    }

    public synchronized void clearDriveAutoExportUploadingInventoryKeys() {
        // Drops every in-progress mark at once. Since the set is never persisted, a new instance
        // also starts empty.
        this.driveAutoExportUploadingInventoryKeys.clear();
    }

    public void setDriveAutoExportDirtyInventoryKeys(HashSet<String> inventoryKeys) {
        // The same filtering as the enabled-keys setter, applied to the dirty-keys preference.
        HashSet<String> safeInventoryKeys = new HashSet<>();
        if (inventoryKeys != null) {
            for (String inventoryKey : inventoryKeys) {
                if (!TextUtils.isEmpty(inventoryKey)) {
                    safeInventoryKeys.add(inventoryKey);
                }
            }
        }
        SharedPreferencesHelper.putStringSet(this.context, C.T, "SP_DRIVE_AUTO_EXPORT_DIRTY_INVENTORY_KEYS", safeInventoryKeys);
        this.driveAutoExportDirtyInventoryKeys = safeInventoryKeys;
    }

    public void removeDriveAutoExportDirtyInventoryKeys(HashSet<String> inventoryKeys) {
        // A null or empty argument returns before any read or write.
        if (inventoryKeys == null || inventoryKeys.isEmpty()) {
            return;
        }
        HashSet<String> currentInventoryKeys = getDriveAutoExportDirtyInventoryKeys();
        // Only keys present in both sets are removed. Unknown keys are ignored.
        currentInventoryKeys.removeAll(inventoryKeys);
        setDriveAutoExportDirtyInventoryKeys(currentInventoryKeys);
    }

    public void clearDriveAutoExportDirtyInventoryKeys() {
        // Stores an empty set, so the pending check below returns false.
        setDriveAutoExportDirtyInventoryKeys(new HashSet<>());
    }

    public boolean hasDriveAutoExportPendingInventories() {
        // True when at least one inventory key is marked dirty in storage.
        return getDriveAutoExportDirtyInventoryKeys().size() > 0;
    }

    public void markDriveAutoExportInventoryDirty(NomInventories selectedInventory) {
        // Builds the key from the inventory, so a null inventory or one with no ids adds nothing.
        String inventoryKey = getDriveAutoExportInventoryKey(selectedInventory);
        if (TextUtils.isEmpty(inventoryKey)) {
            return;
        }
        HashSet<String> inventoryKeys = getDriveAutoExportDirtyInventoryKeys();
        // Adding a key already present leaves the set unchanged, but the whole set is still
        // written back.
        inventoryKeys.add(inventoryKey);
        setDriveAutoExportDirtyInventoryKeys(inventoryKeys);
    }

    public void markDriveAutoExportInventoryDirty(String inventoryKey) {
        // The caller must supply a key in the "fb:"/"local:" form for it to match the
        // inventory-based checks.
        if (TextUtils.isEmpty(inventoryKey)) {
            return;
        }
        HashSet<String> inventoryKeys = getDriveAutoExportDirtyInventoryKeys();
        inventoryKeys.add(inventoryKey);
        setDriveAutoExportDirtyInventoryKeys(inventoryKeys);
    }

    public String getDriveAutoExportInventoryKey(NomInventories selectedInventory) {
        if (selectedInventory == null) {
            // A null inventory gives the empty key, which every caller here treats as a no-op or
            // as false.
            return "";
        }
        return getDriveAutoExportInventoryKey(selectedInventory.getIdNomInventoryFb(), selectedInventory.getIdNomInventory());
    }

    public String getDriveAutoExportInventoryKey(String idNomInventoryFb, int idNomInventory) {
        // The Fb id wins when present. ("abc", 5) gives "fb:abc", (null or "", 5) gives "local:5",
        // and ("", 0) gives "". The prefixes keep the two id spaces apart, so Fb id "7" and local
        // id 7 become "fb:7" and "local:7".
        if (!TextUtils.isEmpty(idNomInventoryFb)) {
            return "fb:" + idNomInventoryFb;
        }
        if (idNomInventory > 0) {
            return "local:" + idNomInventory;
        }
        return "";
    }

    private HashMap<String, Long> getInventoryTimestampMap(String preferenceKey) {
        // Shared reader for the three shared-inventory timestamp preferences, each stored as a
        // JSON object of key to long.
        String json = SharedPreferencesHelper.getString(this.context, C.T, preferenceKey);
        HashMap<String, Long> timestampsByInventory = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                // The anonymous TypeToken subclass captures HashMap<String, Long> so Gson can
                // parse the values as Long.
                Type type = new TypeToken<HashMap<String, Long>>() {
                }.getType();
                HashMap<String, Long> parsed = new Gson().fromJson(json, type);
                if (parsed != null) {
                    for (Map.Entry<String, Long> entry : parsed.entrySet()) {
                        String inventoryKey = entry.getKey();
                        Long ts = entry.getValue();
                        // Entries with an empty key, a null value or a value of zero or below are
                        // dropped, so callers only ever see positive timestamps.
                        if (!TextUtils.isEmpty(inventoryKey) && ts != null && ts.longValue() > 0) {
                            timestampsByInventory.put(inventoryKey, ts);
                        }
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is logged and an empty map is returned, so a corrupt entry reads
                // as if nothing were stored.
                ExceptionHelper.logException(e);
            }
        }
        return timestampsByInventory;
    }

    private void setInventoryTimestampMap(String preferenceKey, HashMap<String, Long> timestampsByInventory) {
        // The writer applies the same filter as the reader, so storage holds only positive
        // timestamps with non-empty keys.
        HashMap<String, Long> safeTimestampsByInventory = new HashMap<>();
        if (timestampsByInventory != null) {
            for (Map.Entry<String, Long> entry : timestampsByInventory.entrySet()) {
                String inventoryKey = entry.getKey();
                Long ts = entry.getValue();
                if (!TextUtils.isEmpty(inventoryKey) && ts != null && ts.longValue() > 0) {
                    safeTimestampsByInventory.put(inventoryKey, ts);
                }
            }
        }
        SharedPreferencesHelper.putString(this.context, C.T, preferenceKey, new Gson().toJson(safeTimestampsByInventory));
        // Only the three known preference keys update a field. Any other key is persisted without
        // being mirrored in memory.
        if ("SP_SHARED_INVENTORY_OFFLINE_BANNER_HIDDEN_UNTIL_BY_INVENTORY".equals(preferenceKey)) {
            this.sharedInventoryOfflineBannerHiddenUntilByInventoryKey = safeTimestampsByInventory;
        } else if ("SP_SHARED_INVENTORY_LAST_FULL_SYNC_TS_BY_INVENTORY".equals(preferenceKey)) {
            this.sharedInventoryLastFullSyncTsByInventoryKey = safeTimestampsByInventory;
        } else if ("SP_SHARED_INVENTORY_LAST_ACTIONS_SYNC_TS_BY_INVENTORY".equals(preferenceKey)) {
            this.sharedInventoryLastActionsSyncTsByInventoryKey = safeTimestampsByInventory;
        }
    }

    private long getInventoryTimestamp(String preferenceKey, String inventoryKey) {
        if (TextUtils.isEmpty(inventoryKey)) {
            // An empty key gives 0, the same value returned for a missing entry, so 0 means no
            // timestamp.
            return 0L;
        }
        HashMap<String, Long> timestampsByInventory = getInventoryTimestampMap(preferenceKey);
        Long ts = timestampsByInventory.get(inventoryKey);
        // The whole map is parsed on every lookup. Callers cannot tell a missing entry from a
        // filtered-out one.
        return ts != null ? ts.longValue() : 0L;
    }

    private long getInventoryTimestamp(String preferenceKey, NomInventories selectedInventory) {
        // Builds the "fb:"/"local:" key from the inventory, so a null inventory reads 0.
        return getInventoryTimestamp(preferenceKey, getDriveAutoExportInventoryKey(selectedInventory));
    }

    private void setInventoryTimestamp(String preferenceKey, String inventoryKey, long timestamp) {
        // A timestamp of zero or below is ignored, because the reader would drop it anyway.
        if (TextUtils.isEmpty(inventoryKey) || timestamp <= 0) {
            return;
        }
        HashMap<String, Long> timestampsByInventory = getInventoryTimestampMap(preferenceKey);
        timestampsByInventory.put(inventoryKey, Long.valueOf(timestamp));
        setInventoryTimestampMap(preferenceKey, timestampsByInventory);
    }

    private void removeInventoryTimestamp(String preferenceKey, String inventoryKey) {
        if (TextUtils.isEmpty(inventoryKey)) {
            return;
        }
        HashMap<String, Long> timestampsByInventory = getInventoryTimestampMap(preferenceKey);
        // Storage is rewritten only when an entry was actually removed.
        if (timestampsByInventory.remove(inventoryKey) != null) {
            setInventoryTimestampMap(preferenceKey, timestampsByInventory);
        }
    }

    public long getSharedInventoryLastFullSyncTs(NomInventories selectedInventory) {
        // Reads with the inventory's own key, which is "fb:<id>" for inventories that have an Fb
        // id.
        return getInventoryTimestamp("SP_SHARED_INVENTORY_LAST_FULL_SYNC_TS_BY_INVENTORY", selectedInventory);
    }

    public void setSharedInventoryLastFullSyncTs(String sharedInventoryId, long timestamp) {
        // A local id of 0 is passed, so only a non-empty shared id produces a key ("fb:<id>"). An
        // empty id writes nothing.
        setInventoryTimestamp("SP_SHARED_INVENTORY_LAST_FULL_SYNC_TS_BY_INVENTORY", getDriveAutoExportInventoryKey(sharedInventoryId, 0), timestamp);
    }

    public long getSharedInventoryLastActionsSyncTs(NomInventories selectedInventory) {
        // Same lookup as the full-sync time, under the actions-sync preference.
        return getInventoryTimestamp("SP_SHARED_INVENTORY_LAST_ACTIONS_SYNC_TS_BY_INVENTORY", selectedInventory);
    }

    public void setSharedInventoryLastActionsSyncTs(String sharedInventoryId, long timestamp) {
        // As with the full-sync setter, only a non-empty shared id is stored.
        setInventoryTimestamp("SP_SHARED_INVENTORY_LAST_ACTIONS_SYNC_TS_BY_INVENTORY", getDriveAutoExportInventoryKey(sharedInventoryId, 0), timestamp);
    }

    public boolean isSharedInventoryOfflineBannerHidden(NomInventories selectedInventory) {
        String inventoryKey = getDriveAutoExportInventoryKey(selectedInventory);
        // The stored value is the time until which the banner stays hidden, not the time it was
        // hidden.
        long hiddenUntilTs = getInventoryTimestamp("SP_SHARED_INVENTORY_OFFLINE_BANNER_HIDDEN_UNTIL_BY_INVENTORY", inventoryKey);
        if (hiddenUntilTs <= 0) {
            return false;
        }
        // An expired entry is removed when read. For example, hidden until T means calls at T or
        // later return false and delete the entry.
        if (hiddenUntilTs <= System.currentTimeMillis()) {
            removeInventoryTimestamp("SP_SHARED_INVENTORY_OFFLINE_BANNER_HIDDEN_UNTIL_BY_INVENTORY", inventoryKey);
            return false;
        }
        return true;
    }

    public void hideSharedInventoryOfflineBannerForOneDay(NomInventories selectedInventory) {
        // 86,400,000 ms is 24 × 60 × 60 × 1000, so the banner stays hidden until a full day from
        // now. A null inventory builds an empty key and nothing is stored.
        setInventoryTimestamp("SP_SHARED_INVENTORY_OFFLINE_BANNER_HIDDEN_UNTIL_BY_INVENTORY", getDriveAutoExportInventoryKey(selectedInventory), System.currentTimeMillis() + 86400000);
    }

    public HashMap<String, Long> getDriveAutoExportLastUploadTsMap() {
        // A separate reader for the upload-time map that also replaces the cached field, unlike
        // the shared-inventory reader.
        String json = SharedPreferencesHelper.getString(this.context, C.T, "SP_DRIVE_AUTO_EXPORT_LAST_UPLOAD_TS_BY_INVENTORY");
        this.driveAutoExportLastUploadTsByInventoryKey = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            // A missing or empty preference gives an empty map and leaves the field empty.
            return new HashMap<>(this.driveAutoExportLastUploadTsByInventoryKey);
        }
        try {
            Type type = new TypeToken<HashMap<String, Long>>() {
            }.getType();
            HashMap<String, Long> parsed = new Gson().fromJson(json, type);
            if (parsed != null) {
                for (Map.Entry<String, Long> entry : parsed.entrySet()) {
                    String inventoryKey = entry.getKey();
                    Long ts = entry.getValue();
                    // The same positive-timestamp filter as the shared-inventory maps.
                    if (!TextUtils.isEmpty(inventoryKey) && ts != null && ts.longValue() > 0) {
                        this.driveAutoExportLastUploadTsByInventoryKey.put(inventoryKey, ts);
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged, and whatever entries were added before the failure are
            // returned.
            ExceptionHelper.logException(e);
        }
        return new HashMap<>(this.driveAutoExportLastUploadTsByInventoryKey);
    }

    public void setDriveAutoExportLastUploadTsMap(HashMap<String, Long> timestampsByInventory) {
        // Filters out empty keys and non-positive or null timestamps before storing. A null
        // argument stores an empty map.
        HashMap<String, Long> safeTimestampsByInventory = new HashMap<>();
        if (timestampsByInventory != null) {
            for (Map.Entry<String, Long> entry : timestampsByInventory.entrySet()) {
                String inventoryKey = entry.getKey();
                Long ts = entry.getValue();
                if (!TextUtils.isEmpty(inventoryKey) && ts != null && ts.longValue() > 0) {
                    safeTimestampsByInventory.put(inventoryKey, ts);
                }
            }
        }
        SharedPreferencesHelper.putString(this.context, C.T, "SP_DRIVE_AUTO_EXPORT_LAST_UPLOAD_TS_BY_INVENTORY", new Gson().toJson(safeTimestampsByInventory));
        this.driveAutoExportLastUploadTsByInventoryKey = safeTimestampsByInventory;
    }

    public long getDriveAutoExportLastUploadTsByInventoryKey(String inventoryKey) {
        if (TextUtils.isEmpty(inventoryKey)) {
            return 0L;
        }
        HashMap<String, Long> timestampsByInventory = getDriveAutoExportLastUploadTsMap();
        // The map holds no null values after filtering, so a present key always yields a positive
        // time. 0 means never uploaded.
        if (timestampsByInventory.containsKey(inventoryKey)) {
            Long ts = timestampsByInventory.get(inventoryKey);
            return ts != null ? ts.longValue() : 0L;
        }
        return 0L;
    }

    public long getDriveAutoExportLastUploadTs(NomInventories selectedInventory) {
        // Resolves the inventory to its "fb:"/"local:" key first, so a null inventory returns 0.
        return getDriveAutoExportLastUploadTsByInventoryKey(getDriveAutoExportInventoryKey(selectedInventory));
    }

    public void setDriveAutoExportLastUploadTsForInventoryKey(String inventoryKey, long timestamp) {
        // An empty key or a non-positive time is ignored, leaving any earlier time in place.
        if (TextUtils.isEmpty(inventoryKey) || timestamp <= 0) {
            return;
        }
        HashMap<String, Long> timestampsByInventory = getDriveAutoExportLastUploadTsMap();
        timestampsByInventory.put(inventoryKey, Long.valueOf(timestamp));
        setDriveAutoExportLastUploadTsMap(timestampsByInventory);
    }

    public void setDriveAutoExportLastUploadTs(NomInventories selectedInventory, long timestamp) {
        setDriveAutoExportLastUploadTsForInventoryKey(getDriveAutoExportInventoryKey(selectedInventory), timestamp);
    }

    public void setDriveAutoExportLastUploadTsForInventoryKeys(Set<String> inventoryKeys, long timestamp) {
        // An empty or null key set, or a non-positive time, writes nothing.
        if (inventoryKeys == null || inventoryKeys.isEmpty() || timestamp <= 0) {
            return;
        }
        // The whole batch uses one read and one write, giving every listed key the same time.
        // Empty keys inside the set are skipped.
        HashMap<String, Long> timestampsByInventory = getDriveAutoExportLastUploadTsMap();
        for (String inventoryKey : inventoryKeys) {
            if (!TextUtils.isEmpty(inventoryKey)) {
                timestampsByInventory.put(inventoryKey, Long.valueOf(timestamp));
            }
        }
        setDriveAutoExportLastUploadTsMap(timestampsByInventory);
    }

    public boolean isDriveAutoExportPendingForInventory(NomInventories selectedInventory) {
        // Pending means the inventory's key is in the stored dirty set. An empty key is never
        // pending.
        String inventoryKey = getDriveAutoExportInventoryKey(selectedInventory);
        if (TextUtils.isEmpty(inventoryKey)) {
            return false;
        }
        return getDriveAutoExportDirtyInventoryKeys().contains(inventoryKey);
    }

    public boolean isDriveExportReauthRequired() {
        // A plain stored flag read on every call.
        this.driveExportReauthRequired = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_DRIVE_EXPORT_REAUTH_REQUIRED");
        return this.driveExportReauthRequired;
    }

    public void setDriveExportReauthRequired(boolean driveExportReauthRequired) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_DRIVE_EXPORT_REAUTH_REQUIRED", driveExportReauthRequired);
        this.driveExportReauthRequired = driveExportReauthRequired;
    }

    public long getLastAutoExportToDrive() {
        // A single global time, separate from the per-inventory upload times above.
        this.lastAutoExportToDrive = SharedPreferencesHelper.getLong(this.context, C.T, "SP_LAST_AUTO_EXPORT_TO_DRIVE");
        return this.lastAutoExportToDrive;
    }

    public void setLastAutoExportToDrive(long lastUpdatedDateTime) {
        SharedPreferencesHelper.putLong(this.context, C.T, "SP_LAST_AUTO_EXPORT_TO_DRIVE", lastUpdatedDateTime);
        this.lastAutoExportToDrive = lastUpdatedDateTime;
    }

    public boolean isAskForReview() {
        // Stored under "SP_ASK_FOR_REVIEW". The setter below writes the same key despite its
        // different name.
        this.askForReviewAfterPromoCodeShown = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_ASK_FOR_REVIEW");
        return this.askForReviewAfterPromoCodeShown;
    }

    public void setAskForReviewAfterPromoCodeShown(boolean anAskForReview) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_ASK_FOR_REVIEW", anAskForReview);
        this.askForReviewAfterPromoCodeShown = anAskForReview;
    }

    public boolean wasPromoLicenseActivated() {
        // Read on every call, under SP_PROMO_LICENSE_ACTIVATED.
        this.wasPromoLicenseActivated = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_PROMO_LICENSE_ACTIVATED");
        return this.wasPromoLicenseActivated;
    }

    public void setWasPromoLicenseActivated(boolean wasPromoLicenseActivated) {
        this.wasPromoLicenseActivated = wasPromoLicenseActivated;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_PROMO_LICENSE_ACTIVATED", wasPromoLicenseActivated);
    }

    public boolean isBarcodeFlashlightOn() {
        // The flashlight state is stored so it carries over between uses.
        this.isBarcodeFlashlightOn = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_IS_BARCODE_FLASHLIGHT_ON");
        return this.isBarcodeFlashlightOn;
    }

    public void setBarcodeFlashlightOn(boolean isBarcodeFlashlightOn) {
        this.isBarcodeFlashlightOn = isBarcodeFlashlightOn;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_IS_BARCODE_FLASHLIGHT_ON", isBarcodeFlashlightOn);
    }

    public boolean isPromoLicenseJustExpired() {
        // A plain stored flag; this class does not clear it on its own.
        this.promoLicenseJustExpired = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_PROMO_LICENSE_JUST_EXPIRED");
        return this.promoLicenseJustExpired;
    }

    public void setPromoLicenseJustExpired(boolean promoLicenseJustExpired) {
        this.promoLicenseJustExpired = promoLicenseJustExpired;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_PROMO_LICENSE_JUST_EXPIRED", this.promoLicenseJustExpired);
    }

    public boolean isDoesTheExternalScannerSendsNewLine() {
        // Read on every call; the setter stores the flag as given.
        this.doesTheExternalScannerSendsNewLine = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_DOES_THE_EXTERNAL_SCANNER_SENDS_NEW_LINE");
        return this.doesTheExternalScannerSendsNewLine;
    }

    public void setDoesTheExternalScannerSendsNewLine(boolean doesTheExternalScannerSendsNewLine) {
        this.doesTheExternalScannerSendsNewLine = doesTheExternalScannerSendsNewLine;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_DOES_THE_EXTERNAL_SCANNER_SENDS_NEW_LINE", doesTheExternalScannerSendsNewLine);
    }

    public boolean isHideProductNotFoundAfterScanningAlertDialog() {
        // Stored under "SP_HIDE_PRODUCT_NOT_FOUND_POPUP".
        this.hideProductNotFoundAfterScanningAlertDialog = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_HIDE_PRODUCT_NOT_FOUND_POPUP");
        return this.hideProductNotFoundAfterScanningAlertDialog;
    }

    public void setHideProductNotFoundAfterScanningAlertDialog(boolean hideProductNotFoundAfterScanningAlertDialog) {
        this.hideProductNotFoundAfterScanningAlertDialog = hideProductNotFoundAfterScanningAlertDialog;
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_HIDE_PRODUCT_NOT_FOUND_POPUP", hideProductNotFoundAfterScanningAlertDialog);
    }

    public boolean isCustomFieldsSuggestionsDismissed() {
        // One of the few keys taken from a constant rather than a literal.
        this.customFieldsSuggestionsDismissed = SharedPreferencesHelper.getBoolean(this.context, C.T, C.SP_CUSTOM_FIELDS_SUGGESTIONS_DISMISSED);
        return this.customFieldsSuggestionsDismissed;
    }

    public void setCustomFieldsSuggestionsDismissed(boolean customFieldsSuggestionsDismissed) {
        this.customFieldsSuggestionsDismissed = customFieldsSuggestionsDismissed;
        SharedPreferencesHelper.putBoolean(this.context, C.T, C.SP_CUSTOM_FIELDS_SUGGESTIONS_DISMISSED, customFieldsSuggestionsDismissed);
    }

    public int getFavoriteTransactionType() {
        // Stored under "SP_FAVORITE_ENTRY_TYPE", which must be kept for saved values to load.
        this.favoriteTransactionType = SharedPreferencesHelper.getInt(this.context, C.T, "SP_FAVORITE_ENTRY_TYPE");
        return this.favoriteTransactionType;
    }

    public void setFavoriteTransactionType(int favoriteTransactionType) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_FAVORITE_ENTRY_TYPE", favoriteTransactionType);
        this.favoriteTransactionType = favoriteTransactionType;
    }

    public int getExpandedIdInventory() {
        // A single global inventory id, not keyed per inventory.
        this.expandedIdInventory = SharedPreferencesHelper.getInt(this.context, C.T, "SP_EXPANDED_ID_INVENTORY");
        return this.expandedIdInventory;
    }

    public void setExpandedIdInventory(int expandedIdInventory) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_EXPANDED_ID_INVENTORY", expandedIdInventory);
        this.expandedIdInventory = expandedIdInventory;
    }

    private String getInventoryDashboardHiddenCardsTypePrefix(int inventoryType) {
        // Only type 2 maps to "ts". Every other value, including 1, maps to "sm", so all types
        // other than 2 share one hidden-card list.
        return inventoryType == 2 ? "ts" : "sm";
    }

    private boolean isInventoryDashboardHiddenCardStorageKey(String hiddenCardStorageKey) {
        // Accepts only entries beginning "ts:" or "sm:". Anything else is treated as not part of
        // the current format.
        return hiddenCardStorageKey != null && (hiddenCardStorageKey.startsWith("ts:") || hiddenCardStorageKey.startsWith("sm:"));
    }

    private String buildInventoryDashboardHiddenCardStorageKey(int inventoryType, String cardKey) {
        // For example, (2, "value") gives "ts:value" and (1, "value") gives "sm:value".
        return getInventoryDashboardHiddenCardsTypePrefix(inventoryType) + ":" + cardKey;
    }

    public HashSet<String> getHiddenInventoryDashboardCards(int inventoryType) {
        Set<String> hiddenInventoryDashboardCardsSet = SharedPreferencesHelper.getStringSet(this.context, C.T, "SP_HIDDEN_INVENTORY_DASHBOARD_CARDS");
        // The field is rebuilt with every prefixed entry of both types, while the return value
        // holds only the requested type's unprefixed keys.
        this.hiddenInventoryDashboardCards = new HashSet<>();
        HashSet<String> hiddenInventoryDashboardCards = new HashSet<>();
        String typePrefix = getInventoryDashboardHiddenCardsTypePrefix(inventoryType) + ":";
        if (hiddenInventoryDashboardCardsSet != null) {
            for (String hiddenInventoryDashboardCard : hiddenInventoryDashboardCardsSet) {
                if (!TextUtils.isEmpty(hiddenInventoryDashboardCard)) {
                    if (isInventoryDashboardHiddenCardStorageKey(hiddenInventoryDashboardCard)) {
                        this.hiddenInventoryDashboardCards.add(hiddenInventoryDashboardCard);
                    }
                    // The prefix includes the colon, so "sm" cannot match an entry like "smx:...".
                    // For example, stored {"sm:a", "ts:b", "x"} with type 2 returns {"b"} and
                    // caches {"sm:a", "ts:b"}.
                    if (hiddenInventoryDashboardCard.startsWith(typePrefix)) {
                        String cardKey = hiddenInventoryDashboardCard.substring(typePrefix.length());
                        // An entry that is only the prefix, such as "ts:", yields an empty card
                        // key and is skipped.
                        if (!TextUtils.isEmpty(cardKey)) {
                            hiddenInventoryDashboardCards.add(cardKey);
                        }
                    }
                }
            }
        }
        return hiddenInventoryDashboardCards;
    }

    public void setHiddenInventoryDashboardCards(int inventoryType, HashSet<String> hiddenInventoryDashboardCards) {
        Set<String> existingHiddenInventoryDashboardCardsSet = SharedPreferencesHelper.getStringSet(this.context, C.T, "SP_HIDDEN_INVENTORY_DASHBOARD_CARDS");
        HashSet<String> updatedHiddenInventoryDashboardCards = new HashSet<>();
        String typePrefix = getInventoryDashboardHiddenCardsTypePrefix(inventoryType) + ":";
        if (existingHiddenInventoryDashboardCardsSet != null) {
            for (String hiddenInventoryDashboardCard : existingHiddenInventoryDashboardCardsSet) {
                // Keeps the other type's prefixed entries and drops this type's, which the
                // argument then replaces. Entries without a known prefix are not carried over.
                if (!TextUtils.isEmpty(hiddenInventoryDashboardCard)
                        && isInventoryDashboardHiddenCardStorageKey(hiddenInventoryDashboardCard)
                        && !hiddenInventoryDashboardCard.startsWith(typePrefix)) {
                    updatedHiddenInventoryDashboardCards.add(hiddenInventoryDashboardCard);
                }
            }
        }
        // For example, storage {"sm:a", "ts:b"} with (2, {"c"}) becomes {"sm:a", "ts:c"}. A null
        // argument clears this type's cards only.
        if (hiddenInventoryDashboardCards != null) {
            for (String cardKey : hiddenInventoryDashboardCards) {
                if (!TextUtils.isEmpty(cardKey)) {
                    updatedHiddenInventoryDashboardCards.add(buildInventoryDashboardHiddenCardStorageKey(inventoryType, cardKey));
                }
            }
        }
        SharedPreferencesHelper.putStringSet(this.context, C.T, "SP_HIDDEN_INVENTORY_DASHBOARD_CARDS", updatedHiddenInventoryDashboardCards);
        this.hiddenInventoryDashboardCards = updatedHiddenInventoryDashboardCards;
    }

    public void setInventoryDashboardCardHidden(int inventoryType, String cardKey, boolean hidden) {
        // An empty card key changes nothing and writes nothing.
        if (TextUtils.isEmpty(cardKey)) {
            return;
        }
        // Reads only this type's unprefixed keys, edits them and writes them back, so the other
        // type's entries survive.
        HashSet<String> hiddenInventoryDashboardCards = getHiddenInventoryDashboardCards(inventoryType);
        if (hidden) {
            hiddenInventoryDashboardCards.add(cardKey);
        } else {
            hiddenInventoryDashboardCards.remove(cardKey);
        }
        setHiddenInventoryDashboardCards(inventoryType, hiddenInventoryDashboardCards);
    }

    public boolean isInventoryDashboardCardHidden(int inventoryType, String cardKey) {
        // An empty card key is never reported as hidden.
        if (TextUtils.isEmpty(cardKey)) {
            return false;
        }
        return getHiddenInventoryDashboardCards(inventoryType).contains(cardKey);
    }

    public HashSet<String> getHiddenInventoryDashboardCards() {
        // The overloads without a type use type 1, which resolves to the "sm:" prefix.
        return getHiddenInventoryDashboardCards(1);
    }

    public void setHiddenInventoryDashboardCards(HashSet<String> hiddenInventoryDashboardCards) {
        setHiddenInventoryDashboardCards(1, hiddenInventoryDashboardCards);
    }

    public void setInventoryDashboardCardHidden(String cardKey, boolean hidden) {
        setInventoryDashboardCardHidden(1, cardKey, hidden);
    }

    public boolean isInventoryDashboardCardHidden(String cardKey) {
        return isInventoryDashboardCardHidden(1, cardKey);
    }

    public boolean isStockTakeDashboardHiddenCardsInitialized() {
        // A plain flag with no cached field. It is read straight from storage.
        return SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_HIDDEN_INVENTORY_DASHBOARD_CARDS_STOCKTAKE_INITIALIZED");
    }

    public void setStockTakeDashboardHiddenCardsInitialized(boolean stockTakeDashboardHiddenCardsInitialized) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_HIDDEN_INVENTORY_DASHBOARD_CARDS_STOCKTAKE_INITIALIZED", stockTakeDashboardHiddenCardsInitialized);
    }

    public boolean isShowImagesInTheProductList(NomInventories selectedInventory) {
        if (selectedInventory == null) {
            // A null inventory returns false without reading storage or touching the field.
            return false;
        }
        // When no Fb-id entry exists, the local-id entry is read. Otherwise the Fb entry is read
        // when the Fb id is non-empty. If neither branch runs, the field keeps its previous value.
        if (!SharedPreferencesHelper.contains(this.context, C.T, "SP_SHOW_IMAGES_IN_PRODUCT_LIST" + selectedInventory.getIdNomInventoryFb())) {
            this.showImagesInTheProductList = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SHOW_IMAGES_IN_PRODUCT_LIST" + selectedInventory.getIdNomInventory());
        } else if (selectedInventory.getIdNomInventoryFb() != null && !selectedInventory.getIdNomInventoryFb().isEmpty()) {
            this.showImagesInTheProductList = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SHOW_IMAGES_IN_PRODUCT_LIST" + selectedInventory.getIdNomInventoryFb());
        }
        return this.showImagesInTheProductList;
    }

    public void setShowImagesInTheProductList(boolean showImagesInTheProductList, NomInventories selectedInventory) {
        this.showImagesInTheProductList = showImagesInTheProductList;
        // The inventory must not be null. The Fb id picks the key when it is non-empty.
        if (selectedInventory.getIdNomInventoryFb() == null || selectedInventory.getIdNomInventoryFb().isEmpty()) {
            SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SHOW_IMAGES_IN_PRODUCT_LIST" + selectedInventory.getIdNomInventory(), showImagesInTheProductList);
        } else {
            SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SHOW_IMAGES_IN_PRODUCT_LIST" + selectedInventory.getIdNomInventoryFb(), showImagesInTheProductList);
        }
    }

    public boolean isShowInventoryValue(NomInventories selectedInventory, boolean fromSP) {
        if (selectedInventory == null) {
            // A null inventory always returns false, even when fromSP is false.
            return false;
        }
        // With fromSP false, the cached value is returned whatever inventory is passed, so it may
        // reflect a different inventory.
        if (fromSP) {
            if (!SharedPreferencesHelper.contains(this.context, C.T, "SP_SHOW_INVENTORY_VALUE" + selectedInventory.getIdNomInventoryFb())) {
                this.showInventoryValue = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SHOW_INVENTORY_VALUE" + selectedInventory.getIdNomInventory());
            } else if (selectedInventory.getIdNomInventoryFb() != null && !selectedInventory.getIdNomInventoryFb().isEmpty()) {
                this.showInventoryValue = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_SHOW_INVENTORY_VALUE" + selectedInventory.getIdNomInventoryFb());
            }
        }
        return this.showInventoryValue;
    }

    public void setShowInventoryValue(boolean showInventoryValue, NomInventories selectedInventory) {
        this.showInventoryValue = showInventoryValue;
        if (selectedInventory.getIdNomInventoryFb() == null || selectedInventory.getIdNomInventoryFb().isEmpty()) {
            SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SHOW_INVENTORY_VALUE" + selectedInventory.getIdNomInventory(), showInventoryValue);
        } else {
            SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_SHOW_INVENTORY_VALUE" + selectedInventory.getIdNomInventoryFb(), showInventoryValue);
        }
    }

    public boolean isExportUserExportFields() {
        // A global switch, separate from the per-report field data stored below.
        this.exportUserExportFields = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_USER_EXPORT_FIELDS");
        return this.exportUserExportFields;
    }

    public void setExportUserExportFields(boolean exportUserExportFields) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_USER_EXPORT_FIELDS", exportUserExportFields);
        this.exportUserExportFields = exportUserExportFields;
    }

    public String getExportUserExportData(String reportType) {
        // The report type is appended to the key as given, so each report type keeps its own
        // stored field data.
        this.exportUserExportData = SharedPreferencesHelper.getString(this.context, C.T, "SP_USER_EXPORT_FIELDS_DATA_" + reportType);
        return this.exportUserExportData;
    }

    public void setExportUserExportData(String exportUserExportData, String reportType) {
        SharedPreferencesHelper.putString(this.context, C.T, "SP_USER_EXPORT_FIELDS_DATA_" + reportType, exportUserExportData);
        this.exportUserExportData = exportUserExportData;
    }

    public PrintedBarcodeConfigs getPrintedBarcodeConfigs() {
        // Gson returns null for null or empty text, so a missing preference falls through to the
        // defaults below.
        this.printedBarcodeConfigs = new Gson().fromJson(SharedPreferencesHelper.getString(this.context, C.T, "SP_USER_PRINTED_BARCODE_CONFIGS"), PrintedBarcodeConfigs.class);
        boolean shouldPersistNormalizedDefaults = false;
        if (this.printedBarcodeConfigs == null) {
            // New defaults are persisted at once, so the next read parses stored JSON instead of
            // rebuilding them.
            this.printedBarcodeConfigs = new PrintedBarcodeConfigs();
            shouldPersistNormalizedDefaults = true;
        }
        // Configs that match the full set of older default values have their label size replaced
        // and are marked for saving. Any difference leaves them untouched.
        if (shouldNormalizeLegacyPrintedBarcodeDefaults(this.printedBarcodeConfigs)) {
            this.printedBarcodeConfigs.setLabelPresetId("custom");
            this.printedBarcodeConfigs.setLabelWidthMils(2362);
            this.printedBarcodeConfigs.setLabelHeightMils(1260);
            shouldPersistNormalizedDefaults = true;
        }
        if (shouldPersistNormalizedDefaults) {
            // Saving here means the normalization runs at most once per stored config, because the
            // saved values no longer match the older set.
            setPrintedBarcodeConfigs(this.printedBarcodeConfigs);
        }
        return this.printedBarcodeConfigs;
    }

    private boolean shouldNormalizeLegacyPrintedBarcodeDefaults(PrintedBarcodeConfigs printedBarcodeConfigs) {
        if (printedBarcodeConfigs == null) {
            return false;
        }
        String labelPresetId = printedBarcodeConfigs.getLabelPresetId();
        // Only a non-empty preset other than "4x6" or "custom" counts as unknown. A null or empty
        // preset still allows normalization.
        boolean unknownPresetId = !TextUtils.isEmpty(labelPresetId)
                && !"4x6".equals(labelPresetId)
                && !"custom".equals(labelPresetId);
        // Every listed value must match exactly. For example, a config with width 4000, height
        // 6000 and preset "4x6" but barcode size 10 is kept as is.
        return printedBarcodeConfigs.getLabelWidthMils() == 4000
                && printedBarcodeConfigs.getLabelHeightMils() == 6000
                && printedBarcodeConfigs.getTypeIndex() == C.getLegacyDefaultPrintedBarcodeTypeIndex()
                && printedBarcodeConfigs.getWidth() == 300
                && printedBarcodeConfigs.getHeight() == 120
                && printedBarcodeConfigs.getProductNameSize() == 12
                && printedBarcodeConfigs.getBarcodeSize() == 11
                && printedBarcodeConfigs.getShowProductName()
                && !printedBarcodeConfigs.getShowSku()
                && printedBarcodeConfigs.getShowBarcodeText()
                && !unknownPresetId;
    }

    public void setPrintedBarcodeConfigs(PrintedBarcodeConfigs printedBarcodeConfigs) {
        // Stored as Gson JSON, and the given object becomes the cached field.
        SharedPreferencesHelper.putString(this.context, C.T, "SP_USER_PRINTED_BARCODE_CONFIGS", new Gson().toJson(printedBarcodeConfigs));
        this.printedBarcodeConfigs = printedBarcodeConfigs;
    }

    public String getPrintedBarcodeOutputMode() {
        this.printedBarcodeOutputMode = SharedPreferencesHelper.getString(this.context, C.T, "SP_PRINTED_BARCODE_OUTPUT_MODE");
        // Anything other than "bluetooth_escpos", including null or empty, reads as
        // "android_print". The substitute is not written back.
        if (!"bluetooth_escpos".equals(this.printedBarcodeOutputMode)) {
            this.printedBarcodeOutputMode = "android_print";
        }
        return this.printedBarcodeOutputMode;
    }

    public void setPrintedBarcodeOutputMode(String printedBarcodeOutputMode) {
        // Writing only the two known modes keeps storage in the same form the getter accepts.
        String normalizedOutputMode = "android_print";
        if ("bluetooth_escpos".equals(printedBarcodeOutputMode)) {
            normalizedOutputMode = "bluetooth_escpos";
        }
        SharedPreferencesHelper.putString(this.context, C.T, "SP_PRINTED_BARCODE_OUTPUT_MODE", normalizedOutputMode);
        this.printedBarcodeOutputMode = normalizedOutputMode;
    }

    public String getPrintedBarcodeBluetoothPrinterAddress() {
        // Stored and returned as given, with no check on its format here.
        this.printedBarcodeBluetoothPrinterAddress = SharedPreferencesHelper.getString(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_PRINTER_ADDRESS");
        return this.printedBarcodeBluetoothPrinterAddress;
    }

    public void setPrintedBarcodeBluetoothPrinterAddress(String printedBarcodeBluetoothPrinterAddress) {
        SharedPreferencesHelper.putString(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_PRINTER_ADDRESS", printedBarcodeBluetoothPrinterAddress);
        this.printedBarcodeBluetoothPrinterAddress = printedBarcodeBluetoothPrinterAddress;
    }

    public String getPrintedBarcodeBluetoothProtocol() {
        this.printedBarcodeBluetoothProtocol = SharedPreferencesHelper.getString(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_PROTOCOL");
        // Anything other than "zpl" reads as "esc_pos", including a missing value.
        if (!"zpl".equals(this.printedBarcodeBluetoothProtocol)) {
            this.printedBarcodeBluetoothProtocol = "esc_pos";
        }
        return this.printedBarcodeBluetoothProtocol;
    }

    public void setPrintedBarcodeBluetoothProtocol(String printedBarcodeBluetoothProtocol) {
        // Unknown protocols are stored as "esc_pos", matching what the getter would report.
        String normalizedProtocol = "esc_pos";
        if ("zpl".equals(printedBarcodeBluetoothProtocol)) {
            normalizedProtocol = "zpl";
        }
        SharedPreferencesHelper.putString(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_PROTOCOL", normalizedProtocol);
        this.printedBarcodeBluetoothProtocol = normalizedProtocol;
    }

    public String getPrintedBarcodeLabelMeasurementUnit() {
        this.printedBarcodeLabelMeasurementUnit = SharedPreferencesHelper.getString(this.context, C.T, "SP_PRINTED_BARCODE_LABEL_MEASUREMENT_UNIT");
        // Anything other than "in" reads as "mm".
        if (!"in".equals(this.printedBarcodeLabelMeasurementUnit)) {
            this.printedBarcodeLabelMeasurementUnit = "mm";
        }
        return this.printedBarcodeLabelMeasurementUnit;
    }

    public void setPrintedBarcodeLabelMeasurementUnit(String printedBarcodeLabelMeasurementUnit) {
        // Unknown units are stored as "mm", so only "in" or "mm" can be stored through here.
        String normalizedUnit = "mm";
        if ("in".equals(printedBarcodeLabelMeasurementUnit)) {
            normalizedUnit = "in";
        }
        SharedPreferencesHelper.putString(this.context, C.T, "SP_PRINTED_BARCODE_LABEL_MEASUREMENT_UNIT", normalizedUnit);
        this.printedBarcodeLabelMeasurementUnit = normalizedUnit;
    }

    public int getPrintedBarcodeBluetoothStartOffsetMils() {
        this.printedBarcodeBluetoothStartOffsetMils = SharedPreferencesHelper.getInt(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_START_OFFSET_MILS");
        // A negative stored offset is first raised to 0 and then passed to the helper's sanitizer.
        // The result is returned but not written back.
        if (this.printedBarcodeBluetoothStartOffsetMils < 0) {
            this.printedBarcodeBluetoothStartOffsetMils = 0;
        }
        this.printedBarcodeBluetoothStartOffsetMils = EscPosBluetoothPrinterHelper.sanitizeStartOffsetMils(this.printedBarcodeBluetoothStartOffsetMils);
        return this.printedBarcodeBluetoothStartOffsetMils;
    }

    public void setPrintedBarcodeBluetoothStartOffsetMils(int printedBarcodeBluetoothStartOffsetMils) {
        // The sanitizer runs before storing, so the getter and setter apply the same helper rule.
        int sanitizedStartOffsetMils = EscPosBluetoothPrinterHelper.sanitizeStartOffsetMils(printedBarcodeBluetoothStartOffsetMils);
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_START_OFFSET_MILS", sanitizedStartOffsetMils);
        this.printedBarcodeBluetoothStartOffsetMils = sanitizedStartOffsetMils;
    }

    public int getPrintedBarcodeBluetoothTearOffsetMils() {
        this.printedBarcodeBluetoothTearOffsetMils = SharedPreferencesHelper.getInt(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_TEAR_OFFSET_MILS");
        // Negative values take the helper's DEFAULT_TEAR_OFFSET_MILS before sanitizing, unlike the
        // start offset, which takes 0.
        if (this.printedBarcodeBluetoothTearOffsetMils < 0) {
            this.printedBarcodeBluetoothTearOffsetMils = EscPosBluetoothPrinterHelper.DEFAULT_TEAR_OFFSET_MILS;
        }
        this.printedBarcodeBluetoothTearOffsetMils = EscPosBluetoothPrinterHelper.sanitizeTearOffsetMils(this.printedBarcodeBluetoothTearOffsetMils);
        return this.printedBarcodeBluetoothTearOffsetMils;
    }

    public void setPrintedBarcodeBluetoothTearOffsetMils(int printedBarcodeBluetoothTearOffsetMils) {
        // The same sanitizer as the getter is applied before storing.
        int sanitizedTearOffsetMils = EscPosBluetoothPrinterHelper.sanitizeTearOffsetMils(printedBarcodeBluetoothTearOffsetMils);
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_TEAR_OFFSET_MILS", sanitizedTearOffsetMils);
        this.printedBarcodeBluetoothTearOffsetMils = sanitizedTearOffsetMils;
    }

    public int getPrintedBarcodeBluetoothZplTopOffsetMils() {
        this.printedBarcodeBluetoothZplTopOffsetMils = SharedPreferencesHelper.getInt(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_ZPL_TOP_OFFSET_MILS");
        // The stored value goes straight to the ZPL helper's sanitizer with no prior clamping in
        // this class.
        this.printedBarcodeBluetoothZplTopOffsetMils = ZplBluetoothPrinterHelper.sanitizeAlignmentOffsetMils(this.printedBarcodeBluetoothZplTopOffsetMils);
        return this.printedBarcodeBluetoothZplTopOffsetMils;
    }

    public void setPrintedBarcodeBluetoothZplTopOffsetMils(int printedBarcodeBluetoothZplTopOffsetMils) {
        int sanitizedTopOffsetMils = ZplBluetoothPrinterHelper.sanitizeAlignmentOffsetMils(printedBarcodeBluetoothZplTopOffsetMils);
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_ZPL_TOP_OFFSET_MILS", sanitizedTopOffsetMils);
        this.printedBarcodeBluetoothZplTopOffsetMils = sanitizedTopOffsetMils;
    }

    public int getPrintedBarcodeBluetoothZplTearOffsetMils() {
        this.printedBarcodeBluetoothZplTearOffsetMils = SharedPreferencesHelper.getInt(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_ZPL_TEAR_OFFSET_MILS");
        // The tear offset uses the same sanitizer as the top offset.
        this.printedBarcodeBluetoothZplTearOffsetMils = ZplBluetoothPrinterHelper.sanitizeAlignmentOffsetMils(this.printedBarcodeBluetoothZplTearOffsetMils);
        return this.printedBarcodeBluetoothZplTearOffsetMils;
    }

    public void setPrintedBarcodeBluetoothZplTearOffsetMils(int printedBarcodeBluetoothZplTearOffsetMils) {
        int sanitizedTearOffsetMils = ZplBluetoothPrinterHelper.sanitizeAlignmentOffsetMils(printedBarcodeBluetoothZplTearOffsetMils);
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_ZPL_TEAR_OFFSET_MILS", sanitizedTearOffsetMils);
        this.printedBarcodeBluetoothZplTearOffsetMils = sanitizedTearOffsetMils;
    }

    public String getPrintedBarcodeBluetoothZplDpi() {
        this.printedBarcodeBluetoothZplDpi = SharedPreferencesHelper.getString(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_ZPL_DPI");
        // Only "203" or "300" pass. Anything else, including null, reads as "auto".
        if (!"203".equals(this.printedBarcodeBluetoothZplDpi) && !"300".equals(this.printedBarcodeBluetoothZplDpi)) {
            this.printedBarcodeBluetoothZplDpi = "auto";
        }
        return this.printedBarcodeBluetoothZplDpi;
    }

    public void setPrintedBarcodeBluetoothZplDpi(String printedBarcodeBluetoothZplDpi) {
        // The setter maps input onto the same three values, so storage never holds other DPI
        // strings written from here.
        String normalizedDpi = "auto";
        if ("203".equals(printedBarcodeBluetoothZplDpi)) {
            normalizedDpi = "203";
        } else if ("300".equals(printedBarcodeBluetoothZplDpi)) {
            normalizedDpi = "300";
        }
        SharedPreferencesHelper.putString(this.context, C.T, "SP_PRINTED_BARCODE_BLUETOOTH_ZPL_DPI", normalizedDpi);
        this.printedBarcodeBluetoothZplDpi = normalizedDpi;
    }

    public List<String> getTeamMembersEmailList() {
        String json = SharedPreferencesHelper.getString(this.context, C.T, "SP_TEAM_MEMBERS_EMAIL_LIST");
        // Null or empty text gives a new empty list, which is cached.
        if (json == null || json.length() <= 0) {
            this.teamMembersEmailList = new ArrayList();
        } else {
            // The TypeToken captures List<String> so Gson builds a list of strings.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            this.teamMembersEmailList = new Gson().fromJson(json, type);
        }
        return this.teamMembersEmailList;
    }

    public void setTeamMembersEmailList(List<String> teamMembersEmailList) {
        // Serialized with Gson, and the given list itself becomes the field.
        SharedPreferencesHelper.putString(this.context, C.T, "SP_TEAM_MEMBERS_EMAIL_LIST", new Gson().toJson(teamMembersEmailList));
        this.teamMembersEmailList = teamMembersEmailList;
    }

    public int getIgnoreDigitsStart(boolean fromSP) {
        // With fromSP false, the cached count, 0 until read or set, is returned.
        if (fromSP) {
            this.ignoreDigitsStart = SharedPreferencesHelper.getInt(this.context, C.T, "SP_IGNORE_DIGITS_START");
        }
        return this.ignoreDigitsStart;
    }

    public void setIgnoreDigitsStart(int ignoreDigitsStart) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_IGNORE_DIGITS_START", ignoreDigitsStart);
        this.ignoreDigitsStart = ignoreDigitsStart;
    }

    public int getIgnoreDigitsEnd(boolean fromSP) {
        // Same fromSP rule as the start count.
        if (fromSP) {
            this.ignoreDigitsEnd = SharedPreferencesHelper.getInt(this.context, C.T, "SP_IGNORE_DIGITS_END");
        }
        return this.ignoreDigitsEnd;
    }

    public void setIgnoreDigitsEnd(int ignoreDigitsEnd) {
        SharedPreferencesHelper.putInt(this.context, C.T, "SP_IGNORE_DIGITS_END", ignoreDigitsEnd);
        this.ignoreDigitsEnd = ignoreDigitsEnd;
    }

    public FilterOptions getFilterOptions(NomInventories selectedInventory) {
        if (selectedInventory == null) {
            // A null inventory returns the cached options, which may be null or belong to another
            // inventory.
            return this.filterOptions;
        }
        // The same lookup as the image flag: the local-id entry is read when no Fb-id entry
        // exists, otherwise the Fb entry when the Fb id is non-empty.
        if (!SharedPreferencesHelper.contains(this.context, C.T, "SP_FILTER_OPTIONS" + selectedInventory.getIdNomInventoryFb())) {
            // If nothing is stored under the local key, Gson yields null for the empty text, and
            // null is cached.
            this.filterOptions = new Gson().fromJson(SharedPreferencesHelper.getString(this.context, C.T, "SP_FILTER_OPTIONS" + selectedInventory.getIdNomInventory()), FilterOptions.class);
        } else if (selectedInventory.getIdNomInventoryFb() != null && !selectedInventory.getIdNomInventoryFb().isEmpty()) {
            this.filterOptions = new Gson().fromJson(SharedPreferencesHelper.getString(this.context, C.T, "SP_FILTER_OPTIONS" + selectedInventory.getIdNomInventoryFb()), FilterOptions.class);
        }
        return this.filterOptions;
    }

    public void setFilterOptions(FilterOptions filterOptions, NomInventories selectedInventory) {
        // The inventory must not be null. Storage is written before the field is updated.
        if (selectedInventory.getIdNomInventoryFb() == null || selectedInventory.getIdNomInventoryFb().isEmpty()) {
            SharedPreferencesHelper.putString(this.context, C.T, "SP_FILTER_OPTIONS" + selectedInventory.getIdNomInventory(), new Gson().toJson(filterOptions));
        } else {
            SharedPreferencesHelper.putString(this.context, C.T, "SP_FILTER_OPTIONS" + selectedInventory.getIdNomInventoryFb(), new Gson().toJson(filterOptions));
        }
        this.filterOptions = filterOptions;
    }

    public boolean shouldPersistProductFilters() {
        // A global flag. Saving and loading filters below do not check it themselves.
        this.shouldPersistProductFilters = SharedPreferencesHelper.getBoolean(this.context, C.T, "SP_PERSIST_PRODUCT_FILTERS");
        return this.shouldPersistProductFilters;
    }

    public void setShouldPersistProductFilters(boolean shouldPersistProductFilters) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, "SP_PERSIST_PRODUCT_FILTERS", shouldPersistProductFilters);
        this.shouldPersistProductFilters = shouldPersistProductFilters;
    }

    public void saveProductFiltersBundle(NomInventories selectedInventory, ProductFiltersBundle productFiltersBundle) {
        // A null inventory or bundle saves nothing.
        if (selectedInventory == null || productFiltersBundle == null) {
            return;
        }
        String key = buildPersistedFiltersKey(selectedInventory);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A stripped copy is stored and cached, never the caller's bundle, so search text and
        // barcode filters are not kept.
        ProductFiltersBundle persistedFilters = buildPersistedFiltersWithoutSearch(productFiltersBundle);
        this.persistedProductFilters = persistedFilters;
        SharedPreferencesHelper.putString(this.context, C.T, key, new Gson().toJson(persistedFilters));
    }

    public ProductFiltersBundle getPersistedProductFilters(NomInventories selectedInventory) {
        if (selectedInventory == null) {
            return null;
        }
        String key = buildPersistedFiltersKey(selectedInventory);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // A missing key, or stored text that is empty, gives null rather than an empty bundle.
        if (!SharedPreferencesHelper.contains(this.context, C.T, key)) {
            return null;
        }
        String json = SharedPreferencesHelper.getString(this.context, C.T, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        this.persistedProductFilters = new Gson().fromJson(json, ProductFiltersBundle.class);
        ProductFiltersBundle productFiltersBundle = this.persistedProductFilters;
        if (productFiltersBundle != null) {
            // Search and barcode state are cleared on load as well, so an entry that was stored
            // with them still comes back cleared.
            productFiltersBundle.setSearchedText("");
            this.persistedProductFilters.setBarcodeFilter("");
            this.persistedProductFilters.setBarcodeFilterInexactMatching(false);
        }
        return this.persistedProductFilters;
    }

    public void clearPersistedProductFilters(NomInventories selectedInventory) {
        if (selectedInventory == null) {
            return;
        }
        String key = buildPersistedFiltersKey(selectedInventory);
        if (!TextUtils.isEmpty(key)) {
            // Removes the stored entry and drops the cached copy. A null inventory does nothing.
            SharedPreferencesHelper.removePreferenceValue(this.context, C.T, key);
            this.persistedProductFilters = null;
        }
    }

    private String buildPersistedFiltersKey(NomInventories selectedInventory) {
        if (selectedInventory == null) {
            return null;
        }
        // The Fb id is used when non-empty, else the local id. There is no fallback on read, so
        // filters saved under a local id are not found once the inventory has an Fb id.
        if (selectedInventory.getIdNomInventoryFb() == null || selectedInventory.getIdNomInventoryFb().isEmpty()) {
            return "SP_PERSISTED_PRODUCT_FILTERS" + selectedInventory.getIdNomInventory();
        }
        return "SP_PERSISTED_PRODUCT_FILTERS" + selectedInventory.getIdNomInventoryFb();
    }

    private ProductFiltersBundle buildPersistedFiltersWithoutSearch(ProductFiltersBundle productFiltersBundle) {
        if (productFiltersBundle == null) {
            return null;
        }
        ProductFiltersBundle persistedFilters = new ProductFiltersBundle();
        persistedFilters.setIdCategory(productFiltersBundle.getIdCategory());
        long locationId = productFiltersBundle.getLocationId();
        // A location id of -2 is stored as 0. Every other value is copied unchanged.
        if (locationId == -2) {
            locationId = 0;
        }
        persistedFilters.setLocationId(locationId);
        persistedFilters.setFilterType(productFiltersBundle.getFilterType());
        // The tag set is copied into a new set, so later edits to the caller's set do not change
        // what is stored. Null stays null.
        persistedFilters.setIdTagsSet(productFiltersBundle.getIdTagsSet() != null ? new HashSet<>(productFiltersBundle.getIdTagsSet()) : null);
        persistedFilters.setSelectedPagerPosition(productFiltersBundle.getSelectedPagerPosition());
        persistedFilters.setMinStockFilterOn(productFiltersBundle.isMinStockFilterOn());
        persistedFilters.setMinStockFilterOperatorType(productFiltersBundle.getMinStockFilterOperatorType());
        persistedFilters.setMinStockFieldId(productFiltersBundle.getMinStockFieldId());
        persistedFilters.setIdField(productFiltersBundle.getIdField());
        persistedFilters.setFieldValue(productFiltersBundle.getFieldValue());
        persistedFilters.setLastUserFilter(productFiltersBundle.getLastUserFilter());
        persistedFilters.setDateFilterOperatorType(productFiltersBundle.getDateFilterOperatorType());
        persistedFilters.setDateFilter(productFiltersBundle.getDateFilter());
        // Search text and barcode filters are always reset here, whatever the source bundle held.
        persistedFilters.setSearchedText("");
        persistedFilters.setBarcodeFilter("");
        persistedFilters.setBarcodeFilterInexactMatching(false);
        return persistedFilters;
    }

    public String getCurrentLoggedInUserSessionId() {
        // Stored under a constant key and returned as is.
        this.currentLoggedInUserSessionId = SharedPreferencesHelper.getString(this.context, C.T, C.SP_CURRENT_LOGGED_IN_USER_SESSION_ID);
        return this.currentLoggedInUserSessionId;
    }

    public void setCurrentLoggedInUserSessionId(String currentLoggedInUserSessionId) {
        SharedPreferencesHelper.putString(this.context, C.T, C.SP_CURRENT_LOGGED_IN_USER_SESSION_ID, currentLoggedInUserSessionId);
        this.currentLoggedInUserSessionId = currentLoggedInUserSessionId;
    }

    public boolean isLimitScanningToTheViewFinder() {
        // A plain flag read on every call, under a constant key.
        this.limitScanningToTheViewFinder = SharedPreferencesHelper.getBoolean(this.context, C.T, C.SP_LIMIT_SCANNING_TO_THE_VIEW_FINDER);
        return this.limitScanningToTheViewFinder;
    }

    public void setLimitScanningToTheViewFinder(boolean limitScanningToTheViewFinder) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, C.SP_LIMIT_SCANNING_TO_THE_VIEW_FINDER, limitScanningToTheViewFinder);
        this.limitScanningToTheViewFinder = limitScanningToTheViewFinder;
    }

    public int getFavoriteBarcodeScanner(boolean fromSP) {
        // With fromSP false, the cached choice is returned, which is 1 before any read or set in
        // this instance.
        if (fromSP) {
            this.favoriteBarcodeScanner = SharedPreferencesHelper.getInt(this.context, C.T, C.SP_FAVORITE_BARCODE_SCANNER);
        }
        return this.favoriteBarcodeScanner;
    }

    public void setFavoriteBarcodeScanner(int favoriteBarcodeScanner) {
        SharedPreferencesHelper.putInt(this.context, C.T, C.SP_FAVORITE_BARCODE_SCANNER, favoriteBarcodeScanner);
        this.favoriteBarcodeScanner = favoriteBarcodeScanner;
    }

    public int getFavoriteViewFinder(boolean fromSP) {
        // Same fromSP rule, with 0 as the initial cached value.
        if (fromSP) {
            this.favoriteViewFinder = SharedPreferencesHelper.getInt(this.context, C.T, C.SP_FAVORITE_VIEWFINDER);
        }
        return this.favoriteViewFinder;
    }

    public void setFavoriteViewFinder(int favoriteViewFinder) {
        SharedPreferencesHelper.putInt(this.context, C.T, C.SP_FAVORITE_VIEWFINDER, favoriteViewFinder);
        this.favoriteViewFinder = favoriteViewFinder;
    }

    public List<String> getBarcodeSymbologies(boolean fromSP) {
        if (fromSP) {
            String json = SharedPreferencesHelper.getString(this.context, C.T, C.SP_BARCODE_SYMBOLOGIES);
            // An empty stored string gives a new empty list. Otherwise the JSON is parsed as
            // List<String>.
            if (!json.isEmpty()) {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                this.barcodeSymbologies = new Gson().fromJson(json, type);
            } else {
                this.barcodeSymbologies = new ArrayList();
            }
        }
        // With fromSP false, the cached list is returned, which is null until read or set.
        return this.barcodeSymbologies;
    }

    public void setBarcodeSymbologies(List<String> symbologies) {
        // Serialized with Gson, and the given list itself becomes the cached field.
        SharedPreferencesHelper.putString(this.context, C.T, C.SP_BARCODE_SYMBOLOGIES, new Gson().toJson(symbologies));
        this.barcodeSymbologies = symbologies;
    }

    public int getNumberOfAvailableProScans(boolean fromSP) {
        if (fromSP) {
            // The key is suffixed with the year string from Functions.getCurrentYear at call time,
            // so each year has its own count, and a new year reads a key not yet written.
            String year = Functions.getCurrentYear();
            this.numberOfAvailableProScans = SharedPreferencesHelper.getIntSecure(this.context, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + year);
        }
        return this.numberOfAvailableProScans;
    }

    public void setNumberOfAvailableProScans(int numberOfAvailableProScans) {
        // The setter computes the year the same way, so it writes the key the getter reads in the
        // same year.
        String year = Functions.getCurrentYear();
        SharedPreferencesHelper.putIntSecure(this.context, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + year, numberOfAvailableProScans);
        this.numberOfAvailableProScans = numberOfAvailableProScans;
    }

    public int getmProScannerType(boolean fromSP) {
        // With fromSP false, the cached type is returned. isProScanner passes its own flag
        // straight through to here.
        if (fromSP) {
            this.mProScannerType = SharedPreferencesHelper.getIntSecure(this.context, C.T, "SP_PRO_SCANNER_TYPE");
        }
        return this.mProScannerType;
    }

    public void setmProScannerType(int proScannerType) {
        SharedPreferencesHelper.putIntSecure(this.context, C.T, "SP_PRO_SCANNER_TYPE", proScannerType);
        this.mProScannerType = proScannerType;
    }

    public String getLastSentRegToken() {
        // Stored under a constant key, separate from the current registration token.
        this.lastSentRegToken = SharedPreferencesHelper.getString(this.context, C.T, C.SP_LAST_SENT_REG_TOKEN);
        return this.lastSentRegToken;
    }

    public void setLastSentRegToken(String lastSentRegToken) {
        SharedPreferencesHelper.putString(this.context, C.T, C.SP_LAST_SENT_REG_TOKEN, lastSentRegToken);
        this.lastSentRegToken = lastSentRegToken;
    }

    public long getInAppMessagesLastFetchTs() {
        // A stored long time. clearInAppMessagesCache resets it to 0.
        this.inAppMessagesLastFetchTs = SharedPreferencesHelper.getLong(this.context, C.T, "SP_INAPP_MESSAGES_LAST_FETCH_TS");
        return this.inAppMessagesLastFetchTs;
    }

    public void setInAppMessagesLastFetchTs(long inAppMessagesLastFetchTs) {
        SharedPreferencesHelper.putLong(this.context, C.T, "SP_INAPP_MESSAGES_LAST_FETCH_TS", inAppMessagesLastFetchTs);
        this.inAppMessagesLastFetchTs = inAppMessagesLastFetchTs;
    }

    public String getInAppMessagesCache() {
        // Returns the stored text as is. The setter and clearInAppMessagesCache store "" instead
        // of null.
        this.inAppMessagesCache = SharedPreferencesHelper.getString(this.context, C.T, "SP_INAPP_MESSAGES_CACHE");
        return this.inAppMessagesCache;
    }

    public void setInAppMessagesCache(String inAppMessagesCache) {
        // A null cache is stored as "", so clearing with null and clearing with "" look the same
        // afterwards.
        if (inAppMessagesCache == null) {
            inAppMessagesCache = "";
        }
        SharedPreferencesHelper.putString(this.context, C.T, "SP_INAPP_MESSAGES_CACHE", inAppMessagesCache);
        this.inAppMessagesCache = inAppMessagesCache;
    }

    public List<String> getDismissedInAppMessageIds() {
        String json = SharedPreferencesHelper.getString(this.context, C.T, "SP_INAPP_MESSAGES_DISMISSED_IDS");
        // Null or empty text, including the "" written by clearInAppMessagesCache, gives a new
        // empty list.
        if (TextUtils.isEmpty(json)) {
            this.dismissedInAppMessageIds = new ArrayList();
            return this.dismissedInAppMessageIds;
        }
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            this.dismissedInAppMessageIds = new Gson().fromJson(json, type);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            this.dismissedInAppMessageIds = new ArrayList();
        }
        // Covers Gson returning null, so callers always receive a list.
        if (this.dismissedInAppMessageIds == null) {
            this.dismissedInAppMessageIds = new ArrayList();
        }
        return this.dismissedInAppMessageIds;
    }

    public void setDismissedInAppMessageIds(List<String> dismissedInAppMessageIds) {
        // The input is copied, or replaced by an empty list when null, so later edits to the
        // caller's list do not affect the stored or cached copy.
        List<String> normalized = dismissedInAppMessageIds == null ? new ArrayList<>() : new ArrayList<>(dismissedInAppMessageIds);
        String json = new Gson().toJson(normalized);
        SharedPreferencesHelper.putString(this.context, C.T, "SP_INAPP_MESSAGES_DISMISSED_IDS", json);
        this.dismissedInAppMessageIds = normalized;
    }

    public String getInAppMessagesStoredUserId() {
        this.inAppMessagesStoredUserId = SharedPreferencesHelper.getString(this.context, C.T, "SP_INAPP_MESSAGES_STORED_USER_ID");
        return this.inAppMessagesStoredUserId;
    }

    public void setInAppMessagesStoredUserId(String userId) {
        // A null user id is stored as "".
        if (userId == null) {
            userId = "";
        }
        SharedPreferencesHelper.putString(this.context, C.T, "SP_INAPP_MESSAGES_STORED_USER_ID", userId);
        this.inAppMessagesStoredUserId = userId;
    }

    public void clearInAppMessagesCache() {
        // Resets the cache, fetch time, dismissed ids and stored user id in storage, then mirrors
        // the same empty values in the fields, so the next fetch starts from nothing.
        SharedPreferencesHelper.putString(this.context, C.T, "SP_INAPP_MESSAGES_CACHE", "");
        SharedPreferencesHelper.putLong(this.context, C.T, "SP_INAPP_MESSAGES_LAST_FETCH_TS", 0L);
        SharedPreferencesHelper.putString(this.context, C.T, "SP_INAPP_MESSAGES_DISMISSED_IDS", "");
        SharedPreferencesHelper.putString(this.context, C.T, "SP_INAPP_MESSAGES_STORED_USER_ID", "");
        this.inAppMessagesCache = "";
        this.inAppMessagesLastFetchTs = 0L;
        this.dismissedInAppMessageIds = new ArrayList();
        this.inAppMessagesStoredUserId = "";
    }

    public boolean shouldForceRestorePurchases() {
        // Stored under a constant key and read on every call.
        this.shouldForceRestorePurchases = SharedPreferencesHelper.getBoolean(this.context, C.T, C.SP_SHOULD_FORCE_RESTORE_PURCHASES);
        return this.shouldForceRestorePurchases;
    }

    public void setShouldForceRestorePurchases(boolean shouldForceRestorePurchases) {
        SharedPreferencesHelper.putBoolean(this.context, C.T, C.SP_SHOULD_FORCE_RESTORE_PURCHASES, shouldForceRestorePurchases);
        this.shouldForceRestorePurchases = shouldForceRestorePurchases;
    }

    public int getLightDarkModeIndex() {
        // Stored as an index under a constant key, with no range check in this class.
        this.lightDarkModeIndex = SharedPreferencesHelper.getInt(this.context, C.T, C.SP_LIGHT_DARK_MODE_INDEX);
        return this.lightDarkModeIndex;
    }

    public void setLightDarkModeIndex(int lightDarkModeIndex) {
        SharedPreferencesHelper.putInt(this.context, C.T, C.SP_LIGHT_DARK_MODE_INDEX, lightDarkModeIndex);
        this.lightDarkModeIndex = lightDarkModeIndex;
    }

    public int getAiReportsRemainingQueries() {
        // The remaining count, month and monthly limit are three separate keys. This class does
        // not reset one when another changes.
        this.aiReportsRemainingQueries = SharedPreferencesHelper.getInt(this.context, C.T, C.SP_AI_REPORTS_REMAINING_QUERIES);
        return this.aiReportsRemainingQueries;
    }

    public void setAiReportsRemainingQueries(int aiReportsRemainingQueries) {
        SharedPreferencesHelper.putInt(this.context, C.T, C.SP_AI_REPORTS_REMAINING_QUERIES, aiReportsRemainingQueries);
        this.aiReportsRemainingQueries = aiReportsRemainingQueries;
    }

    public String getAiReportsQueriesMonth() {
        // The month is kept as a string and compared nowhere in this class.
        this.aiReportsQueriesMonth = SharedPreferencesHelper.getString(this.context, C.T, C.SP_AI_REPORTS_QUERIES_MONTH);
        return this.aiReportsQueriesMonth;
    }

    public void setAiReportsQueriesMonth(String aiReportsQueriesMonth) {
        SharedPreferencesHelper.putString(this.context, C.T, C.SP_AI_REPORTS_QUERIES_MONTH, aiReportsQueriesMonth);
        this.aiReportsQueriesMonth = aiReportsQueriesMonth;
    }

    public int getAiReportsMonthlyLimit() {
        // Stored and returned as given.
        this.aiReportsMonthlyLimit = SharedPreferencesHelper.getInt(this.context, C.T, C.SP_AI_REPORTS_MONTHLY_LIMIT);
        return this.aiReportsMonthlyLimit;
    }

    public void setAiReportsMonthlyLimit(int aiReportsMonthlyLimit) {
        SharedPreferencesHelper.putInt(this.context, C.T, C.SP_AI_REPORTS_MONTHLY_LIMIT, aiReportsMonthlyLimit);
        this.aiReportsMonthlyLimit = aiReportsMonthlyLimit;
    }

    public String getLastMappedFields(int importType) {
        // The key is the constant's value followed by "_" and the import type, so import type 3
        // uses its own entry ending in "_3".
        this.lastMappedFields = SharedPreferencesHelper.getString(this.context, C.T, C.SP_LAST_MAPPED_FIELDS + "_" + importType);
        return this.lastMappedFields;
    }

    public void setLastMappedFields(int importType, String lastMappedFields) {
        // Writes the same per-import-type key the getter reads.
        SharedPreferencesHelper.putString(this.context, C.T, C.SP_LAST_MAPPED_FIELDS + "_" + importType, lastMappedFields);
        this.lastMappedFields = lastMappedFields;
    }
}
