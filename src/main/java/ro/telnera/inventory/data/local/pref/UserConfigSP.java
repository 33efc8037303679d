/*
 * Stores the user's configuration as separate key/value entries, nearly all under the group C.T,
 * through get/put helpers inherited from UserConfigSPCloudSettings. Most values have a getter that
 * reads storage, copies the result into a matching field and returns it, and a setter that writes
 * storage and the field. Only the getters with a fromSP flag, and the language getter, can answer
 * from the field alone. Construction switches to the application context and then runs four
 * one-time default blocks in order, each guarded by its own flag key. Per-inventory values append
 * the inventory id to the key, and objects and lists are stored as Gson JSON strings.
 */
package ro.telnera.inventory.data.local.pref;

import android.content.Context;
import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.data.model.db.SystemFieldsRepository;
import ro.telnera.inventory.data.model.others.ProductListDisplay;
import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.Functions;

/**
 * The getX/putX, getXSecure/putXSecure and removePreference helpers and the context field used
 * throughout come from UserConfigSPCloudSettings.
 */
public class UserConfigSP extends UserConfigSPCloudSettings {

    //region Fields


    private String currentPromoCode;
    /**
     * Each field below holds the last value read or written by its accessors. Most getters
     * overwrite it from storage on every call, so assigning a field directly changes nothing that
     * a later getter returns.
     */
    private long premiumTimestamp;
    private long syncTimestamp;
    private int freeCreditsAvailable;
    private String registrationToken;
    private int productNumberShareLimit;
    private int maxNumOfSharedInventories;
    private String userRole;
    private String currentLoggedInUserSessionId;
    private boolean limitScanningToTheViewFinder;

    /**
     * Type codes tested by isPremium, isSync, isUnlimitedExport and isProScanner. Only the set of
     * codes that counts as enabled is defined here.
     */
    private int mPremiumType;
    private int mSyncType;
    private int mUnlimitedExportType;
    private int mProScannerType;

    private long lastDatabaseBackupTs;
    private long lastInventoryAccessCheckTs;
    private boolean isFirebaseDisabled;

    private int exportType;
    private boolean exportUserExportFields;
    private String exportUserExportData;

    private boolean isCurrentStockReport;
    private int exportCurrentStockSortFieldPosition;
    private boolean exportCurrentStockSortIsAscending;
    private boolean isStockMovementReport;
    private int exportStockMovementsSortFieldPosition;
    private boolean exportStockMovementsSortIsAscending;
    private boolean didUserExportAnyData;


    private int sortType;
    private int sortCustomFieldIndex;


    private int selectedLayoutOption;


    private int settingsFavoriteTab;
    private boolean settingsRememberLastLocation;
    private boolean settingsScanLocationFromABarcode;
    private boolean settingsAutoAddEntry;
    private boolean settingsAutoRemoveEntry;
    /**
     * Starts false, and isSettingsLockPopupForContiuousScanning(false) returns that until a load
     * with true or a setter call replaces it.
     */
    private boolean settingsLockPopupForContiuousScanning = false;
    private boolean settingsIsContinuousScanningPaused;
    private boolean settingsInexactMatchingBarcode;
    private boolean settingsUseZxingEngine;
    private boolean settingsShowMinStockNotification;
    private boolean settingsShowExpirationDateNotification;
    private String settingsExpirationDateAlarmHour;
    private int settingsImageSaveLocation;
    private int settingsAutoBackupSaveLocation;
    private String externalStorageDirectoryWithAccess;
    private String selectedLanguage;
    /**
     * Set by the first getSelectedLanguage call. After that the getter stops reading storage for
     * the life of this instance.
     */
    private boolean wasSelectedLanguageQueried = false;
    private int selectedDateFormat;
    private int selectedNumberFormat;
    private boolean settingsDarkMode;
    private boolean isAnyExpirationDateFieldPackAdded;

    private boolean isCustomAutoSKU;
    private String customAutoSKUPrefix;
    private boolean showStockByLocation;
    private boolean showStockByTag;
    private boolean showStockByExpirationDate;
    private boolean showProductCustomFieldsInSheet2;
    private boolean warningMovePhotosShown;
    private boolean warningReshareInventoriesShown;
    private boolean isBarcodeFlashlightOn;
    private boolean promoLicenseJustExpired;
    private boolean doesTheExternalScannerSendsNewLine;
    private boolean hideProductNotFoundAfterScanningAlertDialog;
    private int favoriteEntryType;
    private int expandedIdInventory;
    private boolean showImagesInTheProductList;
    private PrintedBarcodeConfigs printedBarcodeConfigs;
    private List<String> teamMembersEmailList;
    /**
     * The starting value 1 is what getFavoriteBarcodeScanner(false) returns before any load with
     * true or any set.
     */
    private int favoriteBarcodeScanner = 1;
    /**
     * Stays null until getBarcodeSymbologies(true) or setBarcodeSymbologies runs, so
     * getBarcodeSymbologies(false) can return null on a new instance.
     */
    private List<String> barcodeSymbologies;
    /**
     * getNumberOfAvailableProScans(false) returns this 0 until a load with true or a set.
     */
    private int numberOfAvailableProScans = 0;

    /**
     * Both are cached and read from storage only by the getters' fromSP path, so the false path
     * returns 0 until one of them is loaded or set.
     */
    private int ignoreDigitsStart;
    private int ignoreDigitsEnd;

    /**
     * Holds the options of whichever inventory was read or written last, not one object per
     * inventory.
     */
    private FilterOptions filterOptions;

    /**
     * Holds the display of whichever inventory was read or written last; the stored JSON is the
     * real state.
     */
    private ProductListDisplay productListDisplay;

    private boolean isInitTutorialOff;
    private boolean isInitTutorialInvListOff;
    private boolean isInitTutorialProdListOff;
    private boolean isInitTutorialProdListCta2Off;
    private boolean isInitTutorialNoProductsOff;
    private boolean isInitTutorialProdDetailOff;

    /**
     * Has no key of its own: isMigrationFromBreithorn derives it from a stored timestamp on each
     * call.
     */
    private boolean migrationFromBreithorn;
    private boolean roomMigrationFailed;
    private boolean engieIsAuthenticated;
    private boolean robotAutomation;

    private int lastInternalNotificationId = 0;
    private boolean termsAndConditionsAccepted;
    private int howManyTimesTheAppWasOpened = 0;
    private long theLastTimeTheAppWasUsed = 0;
    private boolean doExportToDrive;
    private long lastAutoExportToDrive = 0;
    private boolean askForReviewAfterPromoCodeShown;
    private boolean wasPromoLicenseActivated;

    //endregion

    public UserConfigSP(Context context) {
        // The superclass receives the context exactly as passed.
        super(context);
        // From here on, every accessor in this class uses the application context rather than the
        // caller's context. The exception is a later setContext call.
        this.context = context.getApplicationContext();
        // The default blocks run in this order, and later blocks can overwrite values set by
        // earlier ones. They are protected and called from the constructor, so an override in a
        // subclass runs before that subclass's own field initialisers.
        initSPDefaults2();
        initSPDefaults3();
        initSPDefaults4();
        initSPDefaults5();
    }

    // region Private methods

    protected void initSPDefaults2() {
        // The flag key is written only after every default in the block. If a setter throws
        // partway, the whole block runs again at the next construction. Once the flag is written,
        // the block never runs again on this storage.
        boolean hasExecuted = getBoolean(context, C.T, "SP_INIT_SP_DEFAULTS2");
        if (hasExecuted == false) {
            // Stores index 5 for inventory id 0, i.e. key SP_SORT_SELECTED_FIELD_INDEX0; no other
            // inventory is seeded.
            setSortCustomFieldIndex(5, 0);
            setExportCurrentStockSortFieldPosition(0);
            setExportStockMovementsSortFieldPosition(0);
            // Both report flags start true, and the export getters read them back from storage.
            setCurrentStockReport(true);
            setStockMovementReport(true);
            setSettingsShowMinStockNotification(true);
            setSettingsImageSaveLocation(2);

            putBoolean(context, C.T, "SP_INIT_SP_DEFAULTS2", true);
        }
    }

    protected void initSPDefaults3() {
        // Same guard pattern as initSPDefaults2, with its own flag key SP_INIT_SP_DEFAULTS_3.
        boolean hasExecuted = getBoolean(context, C.T, "SP_INIT_SP_DEFAULTS_3");
        if (hasExecuted == false) {
            setSettingsShowExpirationDateNotification(true);
            // The alarm hour is stored as the string "9", and getSettingsExpirationDateAlarmHour
            // returns it unparsed.
            setSettingsExpirationDateAlarmHour("9");
            setShowStockByLocation(true);
            setShowStockByTag(true);
            setShowStockByExpirationDate(true);
            // With the constant on the left, a null C.FLAVOR_CCU gives false instead of throwing.
            // The sheet-2 option is set only when the value equals "gplay".
            if ("gplay".equals(C.FLAVOR_CCU)) {
                setShowProductCustomFieldsInSheet2(true);
            }
            putBoolean(context, C.T, "SP_INIT_SP_DEFAULTS_3", true);
        }
    }

    protected void initSPDefaults4() {
        // Repeats the three stock-by defaults of initSPDefaults3. On storage where the _3 flag is
        // already set but _4 is not, this turns those options back on even if they were switched
        // off. On a fresh install it only rewrites the same values.
        boolean hasExecuted = getBoolean(context, C.T, "SP_INIT_SP_DEFAULTS_4");
        if (hasExecuted == false) {
            setShowStockByLocation(true);
            setShowStockByTag(true);
            setShowStockByExpirationDate(true);
            if ("gplay".equals(C.FLAVOR_CCU)) {
                setShowProductCustomFieldsInSheet2(true);
                // The date format is seeded as 1 only for the "gplay" value. Other values leave
                // whatever is stored, and getSelectedDateFormat clamps negatives to 0.
                setSelectedDateFormat(1);
            }
            putBoolean(context, C.T, "SP_INIT_SP_DEFAULTS_4", true);
        }
    }

    protected void initSPDefaults5() {
        // Guarded by SP_INIT_SP_DEFAULTS_5 like the earlier blocks. It also seeds the shared
        // product-list display.
        boolean hasExecuted = getBoolean(context, C.T, "SP_INIT_SP_DEFAULTS_5");
        if (hasExecuted == false) {
            setSettingsAutoBackupSaveLocation(2);
            setSelectedNumberFormat(1);

            // The array must have at least seven entries, because indexes up to 6 are read. Its
            // entries are passed to ProductListDisplay in the order 2, 1, 3, 5, 6, 4.
            String[] ts = SystemFieldsRepository.Companion.getIdsForTS();

            // Inventory id 0 writes the unsuffixed SP_PRODUCT_LIST_DISPLAY key.
            // getProductOrderDisplay falls back to that key for any inventory without an entry of
            // its own.
            setProductOrderDisplay(new ProductListDisplay(
                    ts[2],
                    ts[1],
                    ts[3],
                    ts[5],
                    ts[6],
                    ts[4]
            ), 0);

            putBoolean(context, C.T, "SP_INIT_SP_DEFAULTS_5", true);
        }
    }

    // endregion

    // region Others

    public boolean isInitTutorialOff() {
        // Each tutorial getter reads its flag from storage on every call; the field is only a copy
        // of the result.
        isInitTutorialOff = getBoolean(context, C.T, "SP_INIT_TUTORIAL_OFF");
        return isInitTutorialOff;
    }

    public void setInitTutorialOff(boolean initTutorialOff) {
        isInitTutorialOff = initTutorialOff;
        // The stored flag follows the argument, so passing false makes the tutorial show as not
        // turned off again.
        putBoolean(context, C.T, "SP_INIT_TUTORIAL_OFF", initTutorialOff);
    }

    public boolean isInitTutorialInvListOff() {
        isInitTutorialInvListOff = getBoolean(context, C.T, "SP_INIT_TUTORIAL_INV_LIST_OFF");
        return isInitTutorialInvListOff;
    }

    public void setInitTutorialInvListOff(boolean initTutorialInvListOff) {
        isInitTutorialInvListOff = initTutorialInvListOff;
        putBoolean(context, C.T, "SP_INIT_TUTORIAL_INV_LIST_OFF", true);
    }

    public boolean isInitTutorialProdListOff() {
        isInitTutorialProdListOff = getBoolean(context, C.T, "SP_INIT_TUTORIAL_PROD_LIST_OFF");
        return isInitTutorialProdListOff;
    }

    public void setInitTutorialProdListOff(boolean initTutorialProdListOff) {
        isInitTutorialProdListOff = initTutorialProdListOff;
        putBoolean(context, C.T, "SP_INIT_TUTORIAL_PROD_LIST_OFF", true);
    }

    public boolean isInitTutorialProdListCta2Off() {
        isInitTutorialProdListCta2Off = getBoolean(context, C.T, "SP_INIT_TUTORIAL_LIST_CTA2_OFF");
        return isInitTutorialProdListCta2Off;
    }

    public void setInitTutorialProdListCta2Off(boolean initTutorialProdListCta2Off) {
        isInitTutorialProdListCta2Off = initTutorialProdListCta2Off;
        putBoolean(context, C.T, "SP_INIT_TUTORIAL_LIST_CTA2_OFF", true);
    }

    public boolean isInitTutorialNoProductsOff() {
        isInitTutorialNoProductsOff = getBoolean(context, C.T, "SP_INIT_TUTORIAL_PROD_LIST_NO_PRODUCTS_OFF");
        return isInitTutorialNoProductsOff;
    }

    public void setInitTutorialNoProductsOff(boolean initTutorialNoProductsOff) {
        isInitTutorialNoProductsOff = initTutorialNoProductsOff;
        putBoolean(context, C.T, "SP_INIT_TUTORIAL_PROD_LIST_NO_PRODUCTS_OFF", initTutorialNoProductsOff);
    }

    public boolean isInitTutorialProdDetailOff() {
        isInitTutorialProdDetailOff = getBoolean(context, C.T, "SP_INIT_TUTORIAL_PROD_DETAILS_OFF");
        return isInitTutorialProdDetailOff;
    }

    public void setInitTutorialProdDetailOff(boolean initTutorialProdDetailOff) {
        isInitTutorialProdDetailOff = initTutorialProdDetailOff;
        putBoolean(context, C.T, "SP_INIT_TUTORIAL_PROD_DETAILS_OFF", initTutorialProdDetailOff);
    }

    /**
     * Resolves the display with a fallback. Id 0 reads SP_PRODUCT_LIST_DISPLAY directly. Id 7
     * reads SP_PRODUCT_LIST_DISPLAY7 and, if that string is null or empty, the unsuffixed key
     * instead.
     */
    public ProductListDisplay getProductOrderDisplay(int IdInventory) {
        String suffix;
        if (IdInventory == 0) {
            suffix = "";
        } else {
            suffix = String.valueOf(IdInventory);
        }

        // A new Gson per call. Deserialisation maps the JSON onto ProductListDisplay's fields by
        // name, so renaming those fields breaks reading displays already stored.
        Gson gson = new Gson();
        String productListDisplayString = getString(context, C.T, "SP_PRODUCT_LIST_DISPLAY" + suffix);
        if (productListDisplayString == null || productListDisplayString.length() == 0) {
            productListDisplayString = getString(context, C.T, "SP_PRODUCT_LIST_DISPLAY");
        }
        // Gson returns null for a null or empty string, so the result is null when neither key
        // holds JSON, and callers must handle that. The field is overwritten even when the result
        // is null.
        ProductListDisplay display = gson.fromJson(productListDisplayString, ProductListDisplay.class);
        productListDisplay = display;
        return display;
    }

    public void setProductOrderDisplay(ProductListDisplay productListDisplay, int IdInventory) {
        this.productListDisplay = productListDisplay;
        // Ids of 0 or below all write the shared unsuffixed key. Saving with id 0 therefore
        // changes the default seen by every inventory that has no entry of its own.
        String suffix = IdInventory > 0 ? String.valueOf(IdInventory) : "";
        Gson gson = new Gson();
        putString(context, C.T, "SP_PRODUCT_LIST_DISPLAY" + suffix, gson.toJson(productListDisplay));
    }

    public int getSelectedLayoutOption() {
        // Read on every call; the setter writes storage before updating the field.
        selectedLayoutOption = getInt(context, C.T, "LAYOUT_SELECTED_OPTION");
        return selectedLayoutOption;
    }

    public void setSelectedLayoutOption(int selectedLayoutOption) {
        putInt(context, C.T, "LAYOUT_SELECTED_OPTION", selectedLayoutOption);

        this.selectedLayoutOption = selectedLayoutOption;
    }
    // endregion

    // region Inventory settings

    public Context getContext() {
        // Returns the field that every accessor passes to the storage helpers, normally the
        // application context set in the constructor.
        return context;
    }

    public void setContext(Context context) {
        // Replaces the context used by every later read and write, including the application
        // context chosen by the constructor.
        this.context = context;
    }

    /**
     * Moves a sort type from the older location into the per-inventory key. The older location
     * uses C.T plus the id as its group and SP_SORT_TYPE as its key; the newer one uses group C.T
     * and key SP_SORT_TYPE plus the id.
     */
    public int getSortType(int IdInventory) {
        // check first if we have a sort type saved using older method and move that to the new method
        int sortTypeTransitionValue = getInt(context, C.T + IdInventory, "SP_SORT_TYPE");
        // Only a positive old value counts as present; 0 or a negative value falls through to the
        // new key. Example: id 4 with old value 3 writes 3 to SP_SORT_TYPE4 in group C.T and
        // returns 3.
        if (sortTypeTransitionValue > 0) {
            // The copy is written before the old location is removed, so the value exists in one
            // place or the other throughout.
            putInt(context, C.T, "SP_SORT_TYPE" + IdInventory, sortTypeTransitionValue);
            sortType = sortTypeTransitionValue;
            // we should delete the old value
            removePreference(context, C.T + IdInventory);
        } else {
            // The key is the prefix followed by the raw id with no separator, e.g. SP_SORT_TYPE12
            // for id 12.
            sortType = getInt(context, C.T, "SP_SORT_TYPE" + IdInventory);
        }
        return sortType;
    }

    public void setSortType(int sortType, int IdInventory) {
        this.sortType = sortType;
        // Writes only the new per-inventory key, so a later getSortType reads it unless a positive
        // value is still held at the old location.
        putInt(context, C.T, "SP_SORT_TYPE" + IdInventory, sortType);
    }

    public int getSortCustomFieldIndex(int IdInventory) {
        // Keyed per inventory with no separator. initSPDefaults2 seeds only inventory 0, with
        // index 5.
        sortCustomFieldIndex = getInt(context, C.T, "SP_SORT_SELECTED_FIELD_INDEX" + IdInventory);
        return sortCustomFieldIndex;
    }

    public void setSortCustomFieldIndex(int sortCustomFieldIndex, int IdInventory) {
        putInt(context, C.T, "SP_SORT_SELECTED_FIELD_INDEX" + IdInventory, sortCustomFieldIndex);
        this.sortCustomFieldIndex = sortCustomFieldIndex;
    }

    // endregion

    // region Export settings

    public int getExportType() {
        // The method is named for the export type but reads key SP_SETTINGS_EXPORT_AS;
        // setExportType writes the same key.
        this.exportType = getInt(context, C.T, "SP_SETTINGS_EXPORT_AS");
        return exportType;
    }

    public void setExportType(int exportType) {
        putInt(context, C.T, "SP_SETTINGS_EXPORT_AS", exportType);
        this.exportType = exportType;
    }

    public boolean isCurrentStockReport() {
        // Seeded true by initSPDefaults2, like the stock movement flag below.
        isCurrentStockReport = getBoolean(context, C.T, "SP_EXPORT_CURRENT_STOCK_REPORT");
        return isCurrentStockReport;
    }

    public void setCurrentStockReport(boolean currentStockReport) {
        this.isCurrentStockReport = currentStockReport;
        putBoolean(context, C.T, "SP_EXPORT_CURRENT_STOCK_REPORT", currentStockReport);
    }

    public boolean isStockMovementReport() {
        isStockMovementReport = getBoolean(context, C.T, "SP_EXPORT_STOCK_MOVEMENT_REPORT");
        return isStockMovementReport;
    }

    public void setStockMovementReport(boolean stockMovementReport) {
        this.isStockMovementReport = stockMovementReport;
        putBoolean(context, C.T, "SP_EXPORT_STOCK_MOVEMENT_REPORT", stockMovementReport);
    }

    public int getExportCurrentStockSortFieldPosition() {
        // Seeded 0 by initSPDefaults2, as is the stock movements sort position.
        exportCurrentStockSortFieldPosition = getInt(context, C.T, "SP_EXPORT_CURRENT_STOCK_SORT_FIELD_POSITION");
        return exportCurrentStockSortFieldPosition;
    }

    public void setExportCurrentStockSortFieldPosition(int exportCurrentStockSortFieldPosition) {
        putInt(context, C.T, "SP_EXPORT_CURRENT_STOCK_SORT_FIELD_POSITION", exportCurrentStockSortFieldPosition);
        this.exportCurrentStockSortFieldPosition = exportCurrentStockSortFieldPosition;
    }

    public boolean isExportCurrentStockSortIsAscending() {
        // The ascending flags are not seeded by any default block here.
        exportCurrentStockSortIsAscending = getBoolean(context, C.T, "SP_EXPORT_CURRENT_STOCK_IS_ASCENDING");
        return exportCurrentStockSortIsAscending;
    }

    public void setExportCurrentStockSortIsAscending(boolean exportCurrentStockSortIsAscending) {
        putBoolean(context, C.T, "SP_EXPORT_CURRENT_STOCK_IS_ASCENDING", exportCurrentStockSortIsAscending);
        this.exportCurrentStockSortIsAscending = exportCurrentStockSortIsAscending;
    }

    public int getExportStockMovementsSortFieldPosition() {
        exportStockMovementsSortFieldPosition = getInt(context, C.T, "SP_EXPORT_STOCK_MOVEMENTS_SORT_FIELD_POSITION");
        return exportStockMovementsSortFieldPosition;
    }

    public void setExportStockMovementsSortFieldPosition(int exportStockMovementsSortFieldPosition) {
        putInt(context, C.T, "SP_EXPORT_STOCK_MOVEMENTS_SORT_FIELD_POSITION", exportStockMovementsSortFieldPosition);
        this.exportStockMovementsSortFieldPosition = exportStockMovementsSortFieldPosition;
    }

    public boolean isExportStockMovementsSortIsAscending() {
        exportStockMovementsSortIsAscending = getBoolean(context, C.T, "SP_EXPORT_STOCK_MOVEMENT_IS_ASCENDING");
        return exportStockMovementsSortIsAscending;
    }

    public void setExportStockMovementsSortIsAscending(boolean exportStockMovementsSortIsAscending) {
        putBoolean(context, C.T, "SP_EXPORT_STOCK_MOVEMENT_IS_ASCENDING", exportStockMovementsSortIsAscending);
        this.exportStockMovementsSortIsAscending = exportStockMovementsSortIsAscending;
    }

    // endregion

    // region Settings

    public int getSettingsFavoriteTab() {
        settingsFavoriteTab = getInt(context, C.T, "SP_TAB_TO_DISPLAY_ON_PRODUCT_CLICK");
        return settingsFavoriteTab;
    }

    public void setSettingsFavoriteTab(int settingsFavoriteTab) {
        putInt(context, C.T, "SP_TAB_TO_DISPLAY_ON_PRODUCT_CLICK", settingsFavoriteTab);
        this.settingsFavoriteTab = settingsFavoriteTab;
    }

    public boolean isSettingsRememberLastLocation() {
        settingsRememberLastLocation = getBoolean(context, C.T, "SP_REMEMBER_LAST_LOCATION");
        return settingsRememberLastLocation;
    }

    public void setSettingsRememberLastLocation(boolean settingsRememberLastLocation) {
        putBoolean(context, C.T, "SP_REMEMBER_LAST_LOCATION", settingsRememberLastLocation);
        this.settingsRememberLastLocation = settingsRememberLastLocation;
    }

    public boolean isScanLocationFromABarcode() {
        settingsScanLocationFromABarcode = getBoolean(context, C.T, "SP_SCAN_LOCATION_FROM_A_BARCODE");
        return settingsScanLocationFromABarcode;
    }

    public void setScanLocationFromABarcode(boolean settingsScanLocationFromABarcode) {
        putBoolean(context, C.T, "SP_SCAN_LOCATION_FROM_A_BARCODE", settingsScanLocationFromABarcode);
        this.settingsScanLocationFromABarcode = settingsScanLocationFromABarcode;
    }

    public boolean isSettingsAutoAddEntry() {
        settingsAutoAddEntry = getBoolean(context, C.T, "SP_SETTINGS_AUTO_ADD_ENTRY");
        return settingsAutoAddEntry;
    }

    public void setSettingsAutoAddEntry(boolean settingsAutoAddEntry) {
        putBoolean(context, C.T, "SP_SETTINGS_AUTO_ADD_ENTRY", settingsAutoAddEntry);
        this.settingsAutoAddEntry = settingsAutoAddEntry;
    }

    public boolean isSettingsAutoRemoveEntry() {
        settingsAutoRemoveEntry = getBoolean(context, C.T, "SP_SETTINGS_AUTO_REMOVE_ENTRY");
        return settingsAutoRemoveEntry;
    }

    public void setSettingsAutoRemoveEntry(boolean settingsAutoRemoveEntry) {
        putBoolean(context, C.T, "SP_SETTINGS_AUTO_REMOVE_ENTRY", settingsAutoRemoveEntry);
        this.settingsAutoRemoveEntry = settingsAutoRemoveEntry;
    }

    /**
     * With fromSP false, returns the cached field without touching storage: false on a new
     * instance, or the last value loaded or set. Pass true to get the stored value.
     */
    public boolean isSettingsLockPopupForContiuousScanning(boolean fromSP) {
        if (fromSP) {
            settingsLockPopupForContiuousScanning = getBoolean(context, C.T, "SP_SETTINGS_BARCODE_LOCK_CONTINOUS_SCANNING");
        }
        return settingsLockPopupForContiuousScanning;
    }

    public void setSettingsLockPopupForContiuousScanning(boolean settingsLockPopupForContiuousScanning) {
        putBoolean(context, C.T, "SP_SETTINGS_BARCODE_LOCK_CONTINOUS_SCANNING", settingsLockPopupForContiuousScanning);
        this.settingsLockPopupForContiuousScanning = settingsLockPopupForContiuousScanning;
    }

    public boolean isSettingsIsContinuousScanningPaused() {
        // Read on every call, unlike the lock flag above, which has a cached path.
        settingsIsContinuousScanningPaused = getBoolean(context, C.T, "SP_SETTINGS_BARCODE_CONTINOUS_SCANNING_PAUSED");
        return settingsIsContinuousScanningPaused;
    }

    public void setSettingsIsContinuousScanningPaused(boolean settingsIsContinuousScanningPaused) {
        putBoolean(context, C.T, "SP_SETTINGS_BARCODE_CONTINOUS_SCANNING_PAUSED", settingsIsContinuousScanningPaused);
        this.settingsIsContinuousScanningPaused = settingsIsContinuousScanningPaused;
    }

    public boolean isSettingsBarcodeInexactMatching() {
        settingsInexactMatchingBarcode = getBoolean(context, C.T, "SP_SETTINGS_INEXACT_MATCHING_BARCODE");
        return settingsInexactMatchingBarcode;
    }

    public void setSettingsBarcodeInexactMatching(boolean settingsInexactMatchingBarcode) {
        putBoolean(context, C.T, "SP_SETTINGS_INEXACT_MATCHING_BARCODE", settingsInexactMatchingBarcode);
        this.settingsInexactMatchingBarcode = settingsInexactMatchingBarcode;
    }

    /**
     * Same cached pattern as the lock flag: only a call with true reads
     * SP_SETTINGS_USE_ZXING_ENGINE, and the setter keeps field and storage in step.
     */
    public boolean isSettingsUseZxingEngine(boolean fromSP) {
        if (fromSP) {
            settingsUseZxingEngine = getBoolean(context, C.T, "SP_SETTINGS_USE_ZXING_ENGINE");
        }
        return settingsUseZxingEngine;
    }

    public void setSettingsUseZxingEngine(boolean settingsUseZxingEngine) {
        putBoolean(context, C.T, "SP_SETTINGS_USE_ZXING_ENGINE", settingsUseZxingEngine);
        this.settingsUseZxingEngine = settingsUseZxingEngine;
    }

    public boolean isSettingsShowMinStockNotification() {
        // Seeded true by initSPDefaults2.
        settingsShowMinStockNotification = getBoolean(context, C.T, "SP_SETTINGS_SHOW_MIN_STOCK_NOTIFICATION");
        return settingsShowMinStockNotification;
    }

    public void setSettingsShowMinStockNotification(boolean settingsShowMinStockNotification) {
        putBoolean(context, C.T, "SP_SETTINGS_SHOW_MIN_STOCK_NOTIFICATION", settingsShowMinStockNotification);
        this.settingsShowMinStockNotification = settingsShowMinStockNotification;
    }

    public boolean isSettingsShowExpirationDateNotification() {
        // Seeded true by initSPDefaults3, together with the alarm hour string.
        settingsShowExpirationDateNotification = getBoolean(context, C.T, "SP_SETTINGS_SHOW_EXPIRATION_DATE_NOTIFICATION");
        return settingsShowExpirationDateNotification;
    }

    public void setSettingsShowExpirationDateNotification(boolean settingsShowExpirationDateNotification) {
        putBoolean(context, C.T, "SP_SETTINGS_SHOW_EXPIRATION_DATE_NOTIFICATION", settingsShowExpirationDateNotification);
        this.settingsShowExpirationDateNotification = settingsShowExpirationDateNotification;
    }

    public String getSettingsExpirationDateAlarmHour() {
        // The key name mentions hour and minute, but the value is an arbitrary string returned as
        // stored, e.g. "9" from initSPDefaults3.
        settingsExpirationDateAlarmHour = getString(context, C.T, "SP_SETTINGS_SHOW_EXPIRATION_DATE_NOTIFICATION_HOUR_MINUTE");
        return settingsExpirationDateAlarmHour;
    }

    public void setSettingsExpirationDateAlarmHour(String settingsExpirationDateAlarmHour) {
        putString(context, C.T, "SP_SETTINGS_SHOW_EXPIRATION_DATE_NOTIFICATION_HOUR_MINUTE", settingsExpirationDateAlarmHour);
        this.settingsExpirationDateAlarmHour = settingsExpirationDateAlarmHour;
    }

    // endregion

    // region Credits and Premium

    public int getFreeCreditsAvailable() {
        // Credits use the Secure helpers. A value written with putIntSecure is read back only with
        // getIntSecure, so keep any new access on the same pair.
        freeCreditsAvailable = getIntSecure(context, C.T, "SP_CREDITS_NUM");
        return freeCreditsAvailable;
    }

    public void setFreeCreditsAvailable(int freeCreditsAvailable) {
        putIntSecure(context, C.T, "SP_CREDITS_NUM", freeCreditsAvailable);
        this.freeCreditsAvailable = freeCreditsAvailable;
    }

    public void incrementCredits() {
        // Starts from the stored count, not the cached field, so the result follows what is in
        // storage. Example: stored 4 becomes 5, and 5 is both cached and written.
        int currentCredits = getIntSecure(context, C.T, "SP_CREDITS_NUM");
        // There is no upper bound. At Integer.MAX_VALUE the pre-increment wraps to
        // Integer.MIN_VALUE under Java int arithmetic.
        this.freeCreditsAvailable = ++currentCredits;
        putIntSecure(context, C.T, "SP_CREDITS_NUM", this.freeCreditsAvailable);
    }

    public void decrementCredits() {
        // Also reads the stored count before changing it. Example: stored 5 becomes 4.
        int currentCredits = getIntSecure(context, C.T, "SP_CREDITS_NUM");
        // There is no lower bound: a stored 0 becomes -1 and is written as is.
        this.freeCreditsAvailable = --currentCredits;
        putIntSecure(context, C.T, "SP_CREDITS_NUM", this.freeCreditsAvailable);
    }

    /**
     * Enabled for codes 1 to 5 and 11 to 14; any other code, including 0, 6 to 10 and negatives,
     * gives false.
     */
    public boolean isPremium() {
        boolean isPremium = false;
        // Re-reads SP_PREMIUM_TYPE through getmPremiumType on every call, so the answer tracks
        // storage rather than an earlier cached code.
        mPremiumType = getmPremiumType();
        switch (mPremiumType) {
            case 1:
                isPremium = true;
                break;
            case 2:
                isPremium = true;
                break;
            case 3:
                isPremium = true;
                break;
            case 4:
                isPremium = true;
                break;
            case 5:
                isPremium = true;
                break;
            case 11:
                isPremium = true;
                break;
            case 12:
                isPremium = true;
                break;
            case 13:
                isPremium = true;
                break;
            case 14:
                isPremium = true;
                break;
        }
        return isPremium;
    }

    /**
     * Enabled only for codes 11, 12, 13 and 14 stored under SP_SYNC_TYPE.
     */
    public boolean isSync() {
        boolean isSync = false;
        // Reads the Secure SP_SYNC_TYPE key, separate from the premium type. A premium type of 12
        // alone makes isPremium true but leaves isSync false.
        mSyncType = getmSyncType();
        switch (mSyncType) {
            case 11:
                isSync = true;
                break;
            case 12:
                isSync = true;
                break;
            case 14:
                isSync = true;
                break;
            case 13:
                isSync = true;
                break;
        }
        return isSync;
    }

    /**
     * Only code 21 under SP_UNLIMITED_EXPORT_TYPE counts; every other value gives false.
     */
    public boolean isUnlimitedExport() {
        boolean isUnlimitedExport = false;
        mUnlimitedExportType = getmUnlimitedExportType();
        switch (mUnlimitedExportType) {
            case 21:
                isUnlimitedExport = true;
                break;
        }

        return isUnlimitedExport;
    }


    /**
     * Codes 31 and 32 count. fromSP is passed through, so false uses the cached code, which is 0
     * on a new instance and reports false until loaded or set.
     */
    public boolean isProScanner(boolean fromSP) {
        boolean isProScanner = false;
        mProScannerType = getmProScannerType(fromSP);
        switch (mProScannerType) {
            case 31:
                isProScanner = true;
                break;
            case 32:
                isProScanner = true;
                break;
        }
        return isProScanner;
    }

    public String getUserRole() {
        userRole = getString(context, C.T, "SP_CONFIG_USER_ROLE");
        return userRole;
    }

    public void setUserRole(String userRole) {
        putString(context, C.T, "SP_CONFIG_USER_ROLE", userRole);
        this.userRole = userRole;
    }

    public String getRegistrationToken() {
        registrationToken = getString(context, C.T, "SP_REGISTRATION_TOKEN");
        return registrationToken;
    }

    public void setRegistrationToken(String registrationToken) {
        putString(context, C.T, "SP_REGISTRATION_TOKEN", registrationToken);
        this.registrationToken = registrationToken;
    }

    public int getProductNumberShareLimit() {
        // The key carries a trailing 2 while the method name does not; the getter and setter use
        // the same key.
        productNumberShareLimit = getInt(context, C.T, "SP_PRODUCT_NUMBER_SHARE_LIMIT2");
        return productNumberShareLimit;
    }

    public void setProductNumberShareLimit(int productNumberShareLimit) {
        putInt(context, C.T, "SP_PRODUCT_NUMBER_SHARE_LIMIT2", productNumberShareLimit);
        this.productNumberShareLimit = productNumberShareLimit;
    }

    public int getMaxNumOfSharedInventories() {
        // Plain getInt is used here, not the Secure variant used for credits.
        maxNumOfSharedInventories = getInt(context, C.T, "SP_MAX_NUM_OF_SHARED_INVENTORIES");
        return maxNumOfSharedInventories;
    }

    public void setMaxNumOfSharedInventories(int maxNumOfSharedInventories) {
        putInt(context, C.T, "SP_MAX_NUM_OF_SHARED_INVENTORIES", maxNumOfSharedInventories);
        this.maxNumOfSharedInventories = maxNumOfSharedInventories;
    }

    public boolean isFirebaseDisabled() {
        isFirebaseDisabled = getBoolean(context, C.T, "SP_CONFIG_FIREBASE_DISABLED");
        return isFirebaseDisabled;
    }

    public void setFirebaseDisabled(boolean firebaseDisabled) {
        putBoolean(context, C.T, "SP_CONFIG_FIREBASE_DISABLED", firebaseDisabled);
        this.isFirebaseDisabled = firebaseDisabled;
    }

    public String getCurrentPromoCode() {
        currentPromoCode = getString(context, C.T, "SP_CURRENT_PROMO_CODE");
        return currentPromoCode;
    }

    public void setCurrentPromoCode(String currentPromoCode) {
        putString(this.context, C.T, "SP_CURRENT_PROMO_CODE", currentPromoCode);
        this.currentPromoCode = currentPromoCode;
    }

    public long getPremiumTimestamp() {
        // The timestamps use the long Secure helpers, so they must be written through
        // setPremiumTimestamp and setSyncTimestamp to be read back here.
        premiumTimestamp = getLongSecure(context, C.T, "SP_PREMIUM_TIMESTAMP");
        return premiumTimestamp;
    }

    public void setPremiumTimestamp(long premiumTimestamp) {
        putLongSecure(context, C.T, "SP_PREMIUM_TIMESTAMP", premiumTimestamp);
        this.premiumTimestamp = premiumTimestamp;
    }

    public long getSyncTimestamp() {
        syncTimestamp = getLongSecure(context, C.T, "SP_SYNC_TIMESTAMP");
        return syncTimestamp;
    }

    public void setSyncTimestamp(long syncTimestamp) {
        putLongSecure(context, C.T, "SP_SYNC_TIMESTAMP", syncTimestamp);
        this.syncTimestamp = syncTimestamp;
    }


    public int getmPremiumType() {
        // Unlike the sync, unlimited-export and pro-scanner codes, this code is read and written
        // with plain getInt/putInt. Keep reader and writer on the same variant.
        mPremiumType = getInt(context, C.T, "SP_PREMIUM_TYPE");
        return mPremiumType;
    }

    public void setmPremiumType(int mPremiumType) {
        putInt(context, C.T, "SP_PREMIUM_TYPE", mPremiumType);
        this.mPremiumType = mPremiumType;
    }

    public int getmSyncType() {
        // Secure read; setmSyncType writes with the matching putIntSecure.
        mSyncType = getIntSecure(context, C.T, "SP_SYNC_TYPE");
        return mSyncType;
    }

    public void setmSyncType(int mSyncType) {
        putIntSecure(context, C.T, "SP_SYNC_TYPE", mSyncType);
        this.mSyncType = mSyncType;
    }

    public int getmUnlimitedExportType() {
        // Secure read; only code 21 makes isUnlimitedExport true.
        mUnlimitedExportType = getIntSecure(context, C.T, "SP_UNLIMITED_EXPORT_TYPE");
        return mUnlimitedExportType;
    }

    public void setmUnlimitedExportType(int mUnlimitedExportType) {
        putIntSecure(context, C.T, "SP_UNLIMITED_EXPORT_TYPE", mUnlimitedExportType);
        this.mUnlimitedExportType = mUnlimitedExportType;
    }

    /**
     * With fromSP false, returns the cached code without reading. setmProScannerType updates that
     * cache, so set-then-read works without a storage round trip.
     */
    public int getmProScannerType(boolean fromSP) {
        if (fromSP) {
            mProScannerType = getIntSecure(context, C.T, "SP_PRO_SCANNER_TYPE");
        }
        return mProScannerType;
    }

    public void setmProScannerType(int mProScannerType) {
        putIntSecure(context, C.T, "SP_PRO_SCANNER_TYPE", mProScannerType);
        this.mProScannerType = mProScannerType;
    }


    // endregion

    // region Backup settings

    public int getSettingsImageSaveLocation() {
        // Seeded with 2 by initSPDefaults2.
        settingsImageSaveLocation = getInt(context, C.T, "SP_IMAGE_SAVE_LOCATION");
        return settingsImageSaveLocation;
    }

    public void setSettingsImageSaveLocation(int settingsImageSaveLocation) {
        putInt(context, C.T, "SP_IMAGE_SAVE_LOCATION", settingsImageSaveLocation);
        this.settingsImageSaveLocation = settingsImageSaveLocation;
    }

    public int getSettingsAutoBackupSaveLocation() {
        // Seeded with 2 by initSPDefaults5.
        settingsAutoBackupSaveLocation = getInt(context, C.T, "SP_AUTO_BACKUP_SAVE_LOCATION");
        return settingsAutoBackupSaveLocation;
    }

    public void setSettingsAutoBackupSaveLocation(int settingsAutoBackupSaveLocation) {
        putInt(context, C.T, "SP_AUTO_BACKUP_SAVE_LOCATION", settingsAutoBackupSaveLocation);
        this.settingsAutoBackupSaveLocation = settingsAutoBackupSaveLocation;
    }

    public long getLastDatabaseBackupTs() {
        // Plain long helpers, unlike the Secure premium and sync timestamps.
        lastDatabaseBackupTs = getLong(context, C.T, "SP_LAST_DATABASE_BACKEDUP");
        return lastDatabaseBackupTs;
    }

    public void setLastDatabaseBackupTs(long lastDatabaseBackupTs) {
        putLong(context, C.T, "SP_LAST_DATABASE_BACKEDUP", lastDatabaseBackupTs);
        this.lastDatabaseBackupTs = lastDatabaseBackupTs;
    }

    public long getLastInventoryAccessCheckTs() {
        // Read on every call; the setter writes the given value without comparing it to the stored
        // one.
        lastInventoryAccessCheckTs = getLong(context, C.T, "SP_LAST_INVENTORY_ACCESS_CHECK");
        return lastInventoryAccessCheckTs;
    }

    public void setLastInventoryAccessCheckTs(long lastInventoryAccessCheckTs) {
        putLong(context, C.T, "SP_LAST_INVENTORY_ACCESS_CHECK", lastInventoryAccessCheckTs);
        this.lastInventoryAccessCheckTs = lastInventoryAccessCheckTs;
    }

    // endregion

    // region Language & format

    public String getSelectedLanguage() {
        // Loads from storage once per instance. After that, a change made through another
        // UserConfigSP instance is not seen by this one.
        if (wasSelectedLanguageQueried == false) {
            selectedLanguage = getString(context, C.T, "SP_SELECTED_LANGUAGE");
            wasSelectedLanguageQueried = true;
        }
        return selectedLanguage;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        // Updates the cache as well, so the next getter call on this instance returns the new
        // value without the one-time read.
        putString(context, C.T, "SP_SELECTED_LANGUAGE", selectedLanguage);
        this.selectedLanguage = selectedLanguage;
    }

    public int getSelectedDateFormat() {
        selectedDateFormat = getInt(context, C.T, "SP_SELECTED_DATE_FORMAT");
        // Negative stored values are reported as 0, e.g. -1 gives 0. The stored value itself is
        // not rewritten.
        if (selectedDateFormat < 0) selectedDateFormat = 0;
        return selectedDateFormat;
    }

    public void setSelectedDateFormat(int selectedDateFormat) {
        putInt(context, C.T, "SP_SELECTED_DATE_FORMAT", selectedDateFormat);
        this.selectedDateFormat = selectedDateFormat;
    }

    public int getSelectedNumberFormat() {
        selectedNumberFormat = getInt(context, C.T, "SP_SELECTED_NUMBER_FORMAT");
        // Values of 0 or below are reported as 1, e.g. 0 gives 1. initSPDefaults5 stores 1
        // directly.
        if (selectedNumberFormat <= 0) selectedNumberFormat = 1;
        return selectedNumberFormat;
    }

    public void setSelectedNumberFormat(int selectedNumberFormat) {
        putInt(context, C.T, "SP_SELECTED_NUMBER_FORMAT", selectedNumberFormat);
        this.selectedNumberFormat = selectedNumberFormat;
    }

    public boolean isSettingsDarkMode() {
        settingsDarkMode = getBoolean(context, C.T, "SP_SETTINGS_DARK_MODE");
        return settingsDarkMode;
    }

    public void setSettingsDarkMode(boolean settingsDarkMode) {
        putBoolean(context, C.T, "SP_SETTINGS_DARK_MODE", settingsDarkMode);
        this.settingsDarkMode = settingsDarkMode;
    }

    public boolean isAnyExpirationDateFieldPackAdded() {
        isAnyExpirationDateFieldPackAdded = getBoolean(context, C.T, "SP_SETTINGS_IS_ANY_EXPIRATION_DATE_FIELD_PACK_ADDED");
        return isAnyExpirationDateFieldPackAdded;
    }

    public void setAnyExpirationDateFieldPackAdded(boolean anyExpirationDateFieldPackAdded) {
        putBoolean(context, C.T, "SP_SETTINGS_IS_ANY_EXPIRATION_DATE_FIELD_PACK_ADDED", anyExpirationDateFieldPackAdded);
        this.isAnyExpirationDateFieldPackAdded = anyExpirationDateFieldPackAdded;
    }

    public boolean isShowStockByLocation() {
        // Seeded true by both initSPDefaults3 and initSPDefaults4, so it is reset to true once
        // when the _4 flag first runs.
        showStockByLocation = getBoolean(context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_LOCATION");
        return showStockByLocation;
    }

    public void setShowStockByLocation(boolean showStockByLocation) {
        putBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_LOCATION", showStockByLocation);
        this.showStockByLocation = showStockByLocation;
    }

    public boolean isShowStockByTag() {
        showStockByTag = getBoolean(context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_TAG");
        return showStockByTag;
    }

    public void setShowStockByTag(boolean showStockByTag) {
        putBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_TAG", showStockByTag);
        this.showStockByTag = showStockByTag;
    }

    public boolean isShowStockByExpirationDate() {
        showStockByExpirationDate = getBoolean(context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_EXPIRATION_DATE");
        return showStockByExpirationDate;
    }

    public void setShowStockByExpirationDate(boolean showStockByExpirationDate) {
        putBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_STOCK_BY_EXPIRATION_DATE", showStockByExpirationDate);
        this.showStockByExpirationDate = showStockByExpirationDate;
    }

    public boolean isShowProductCustomFieldsInSheet2() {
        // Seeded true only when C.FLAVOR_CCU equals "gplay"; otherwise no default block writes it.
        showProductCustomFieldsInSheet2 = getBoolean(context, C.T, "SP_SETTINGS_EXPORT_SHOW_PRODUCT_CUSTOM_FIELDS_IN_SHEET2");
        return showProductCustomFieldsInSheet2;
    }

    public void setShowProductCustomFieldsInSheet2(boolean showProductCustomFieldsInSheet2) {
        putBoolean(this.context, C.T, "SP_SETTINGS_EXPORT_SHOW_PRODUCT_CUSTOM_FIELDS_IN_SHEET2", showProductCustomFieldsInSheet2);
        this.showProductCustomFieldsInSheet2 = showProductCustomFieldsInSheet2;
    }

    public boolean isDidUserExportAnyData() {
        // Read on every call; nothing in this class sets it except its setter.
        didUserExportAnyData = getBoolean(context, C.T, "SP_DID_USER_EXPORT_ANY_DATA");
        return didUserExportAnyData;
    }

    public void setDidUserExportAnyData(boolean didUserExportAnyData) {
        putBoolean(context, C.T, "SP_DID_USER_EXPORT_ANY_DATA", didUserExportAnyData);
        this.didUserExportAnyData = didUserExportAnyData;
    }

    public boolean isWarningMovePhotosShown() {
        warningMovePhotosShown = getBoolean(context, C.T, "SP_WAS_WARNING_MOVE_PHOTOS_SHOWN");
        return warningMovePhotosShown;
    }

    public void setWarningMovePhotosShown(boolean warningMovePhotosShown) {
        putBoolean(context, C.T, "SP_WAS_WARNING_MOVE_PHOTOS_SHOWN", warningMovePhotosShown);
        this.warningMovePhotosShown = warningMovePhotosShown;
    }

    public boolean isWarningReshareInventoriesShown() {
        // The key names a sync dialog while the accessors name resharing; getter and setter share
        // the key.
        warningReshareInventoriesShown = getBoolean(context, C.T, "SP_WAS_WARNING_SYNC_DIALOG_SHOWN");
        return warningReshareInventoriesShown;
    }

    public void setWarningReshareInventoriesShown(boolean warningReshareInventoriesShown) {
        putBoolean(context, C.T, "SP_WAS_WARNING_SYNC_DIALOG_SHOWN", warningReshareInventoriesShown);
        this.warningReshareInventoriesShown = warningReshareInventoriesShown;
    }

    public boolean hasRoomMigrationFailed() {
        roomMigrationFailed = getBoolean(context, C.T, "SP_ROOM_MIGRATION_FAILED");
        return roomMigrationFailed;
    }

    public void setRoomMigrationFailed(boolean roomMigrationFailed) {
        putBoolean(context, C.T, "SP_ROOM_MIGRATION_FAILED", roomMigrationFailed);
        this.roomMigrationFailed = roomMigrationFailed;
        // Logs each change under tag C.T3 after storing it.
        Log.d(C.T3, "setRoomMigrationFailed: " + roomMigrationFailed);
    }

    public boolean isRobotAutomation() {
        robotAutomation = getBoolean(context, C.T, "SP_ROBOT_AUTOMATION");
        return robotAutomation;
    }

    public void setRobotAutomation(boolean robotAutomation) {
        putBoolean(context, C.T, "SP_ROBOT_AUTOMATION", robotAutomation);
        this.robotAutomation = robotAutomation;
    }

    public boolean isEngieIsAuthenticated() {
        // Read on every call; the setter writes storage before updating the field.
        engieIsAuthenticated = getBoolean(context, C.T, "SP_ENGIE_IS_AUTHENTICATED");
        return engieIsAuthenticated;
    }

    public void setEngieIsAuthenticated(boolean engieIsAuthenticated) {
        putBoolean(context, C.T, "SP_ENGIE_IS_AUTHENTICATED", engieIsAuthenticated);
        this.engieIsAuthenticated = engieIsAuthenticated;
    }

    public int getLastInternalNotificationId() {
        // Stored as a plain int; nothing here generates or increments ids, so callers supply the
        // next value.
        lastInternalNotificationId = getInt(context, C.T, "SP_LAST_INTERNAL_NOTIFICATION_ID");
        return lastInternalNotificationId;
    }

    public void setLastInternalNotificationId(int lastInternalNotificationId) {
        putInt(context, C.T, "SP_LAST_INTERNAL_NOTIFICATION_ID", lastInternalNotificationId);
        this.lastInternalNotificationId = lastInternalNotificationId;
    }

    public String getExternalStorageDirectoryWithAccess() {
        // The string is stored and returned exactly as given.
        externalStorageDirectoryWithAccess = getString(context, C.T, "SP_EXTERNAL_STORAGE_DIRECTORY");
        return externalStorageDirectoryWithAccess;
    }

    public void setExternalStorageDirectoryWithAccess(String externalStorageDirectoryWithAccess) {
        putString(context, C.T, "SP_EXTERNAL_STORAGE_DIRECTORY", externalStorageDirectoryWithAccess);
        this.externalStorageDirectoryWithAccess = externalStorageDirectoryWithAccess;
    }

    public boolean isTermsAndConditionsAccepted() {
        termsAndConditionsAccepted = getBoolean(context, C.T, "SP_TERMS_AND_CONDITIONS_ACCEPTED");
        return termsAndConditionsAccepted;
    }

    public void setTermsAndConditionsAccepted(boolean termsAndConditionsAccepted) {
        putBoolean(context, C.T, "SP_TERMS_AND_CONDITIONS_ACCEPTED", termsAndConditionsAccepted);
        this.termsAndConditionsAccepted = termsAndConditionsAccepted;
    }

    public boolean isMigrationFromBreithorn() {
        // Derived on every call from the long stored at SP_LAST_APP_UPATED_CHECK; this class never
        // writes that key.
        long lastUpgrade = getLong(context, C.T, "SP_LAST_APP_UPATED_CHECK");
        // Only values above 1 count, so a stored 0 or 1 gives false and 2 gives true.
        if (lastUpgrade > 1) {
            migrationFromBreithorn = true;
        } else {
            migrationFromBreithorn = false;
        }

        return migrationFromBreithorn;
    }

    public int getHowManyTimesTheAppWasOpened() {
        // A plain counter: this class never increments it, so callers read, add and write back
        // themselves.
        howManyTimesTheAppWasOpened = getInt(context, C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED");
        return howManyTimesTheAppWasOpened;
    }

    public void setHowManyTimesTheAppWasOpened(int howManyTimesTheAppWasOpened) {
        putInt(context, C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED", howManyTimesTheAppWasOpened);
        this.howManyTimesTheAppWasOpened = howManyTimesTheAppWasOpened;
    }

    public long getTheLastTimeTheAppWasUsed() {
        // Stored as a long exactly as given; no clock is read here.
        theLastTimeTheAppWasUsed = getLong(context, C.T, "SP_THE_LAST_TIME_THE_APP_WAS_USED");
        return theLastTimeTheAppWasUsed;
    }

    public void setTheLastTimeTheAppWasUsed(long theLastTimeTheAppWasUsed) {
        putLong(context, C.T, "SP_THE_LAST_TIME_THE_APP_WAS_USED", theLastTimeTheAppWasUsed);
        this.theLastTimeTheAppWasUsed = theLastTimeTheAppWasUsed;
    }

    public boolean isDoExportToDrive() {
        doExportToDrive = getBoolean(context, C.T, "SP_DO_EXPORT_TO_DRIVE");
        return doExportToDrive;
    }

    public void setDoExportToDrive(boolean doExportToDrive) {
        putBoolean(context, C.T, "SP_DO_EXPORT_TO_DRIVE", doExportToDrive);
        this.doExportToDrive = doExportToDrive;
    }

    public long getLastAutoExportToDrive() {
        // Plain long; compared nowhere in this class, so any interval rules live with its callers.
        lastAutoExportToDrive = getLong(context, C.T, "SP_LAST_AUTO_EXPORT_TO_DRIVE");
        return lastAutoExportToDrive;
    }

    public void setLastAutoExportToDrive(long lastAutoExportToDrive) {
        putLong(context, C.T, "SP_LAST_AUTO_EXPORT_TO_DRIVE", lastAutoExportToDrive);
        this.lastAutoExportToDrive = lastAutoExportToDrive;
    }

    public boolean isAskForReview() {
        // The getter name omits the promo-code part of the setter name, but both use key
        // SP_ASK_FOR_REVIEW.
        askForReviewAfterPromoCodeShown = getBoolean(context, C.T, "SP_ASK_FOR_REVIEW");
        return askForReviewAfterPromoCodeShown;
    }

    public void setAskForReviewAfterPromoCodeShown(boolean askForReviewAfterPromoCodeShown) {
        putBoolean(context, C.T, "SP_ASK_FOR_REVIEW", askForReviewAfterPromoCodeShown);
        this.askForReviewAfterPromoCodeShown = askForReviewAfterPromoCodeShown;
    }

    public boolean wasPromoLicenseActivated() {
        // Read on every call; the setter updates the field first and then storage.
        wasPromoLicenseActivated = getBoolean(context, C.T, "SP_PROMO_LICENSE_ACTIVATED");
        return wasPromoLicenseActivated;
    }

    public void setWasPromoLicenseActivated(boolean wasPromoLicenseActivated) {
        this.wasPromoLicenseActivated = wasPromoLicenseActivated;
        putBoolean(context, C.T, "SP_PROMO_LICENSE_ACTIVATED", wasPromoLicenseActivated);
    }

    public boolean isBarcodeFlashlightOn() {
        // Read on every call, so the last stored state applies to each new scanner session.
        isBarcodeFlashlightOn = getBoolean(context, C.T, "SP_IS_BARCODE_FLASHLIGHT_ON");
        return isBarcodeFlashlightOn;
    }

    public void setBarcodeFlashlightOn(boolean barcodeFlashlightOn) {
        isBarcodeFlashlightOn = barcodeFlashlightOn;
        putBoolean(context, C.T, "SP_IS_BARCODE_FLASHLIGHT_ON", barcodeFlashlightOn);
    }

    public boolean isPromoLicenseJustExpired() {
        // Read on every call; nothing here resets it, so callers clear it with the setter.
        promoLicenseJustExpired = getBoolean(context, C.T, "SP_PROMO_LICENSE_JUST_EXPIRED");
        return promoLicenseJustExpired;
    }

    public void setPromoLicenseJustExpired(boolean expired) {
        this.promoLicenseJustExpired = expired;
        putBoolean(context, C.T, "SP_PROMO_LICENSE_JUST_EXPIRED", promoLicenseJustExpired);
    }

    public boolean isDoesTheExternalScannerSendsNewLine() {
        // Read on every call; the setter updates the field first and then storage.
        doesTheExternalScannerSendsNewLine =
                getBoolean(context, C.T, "SP_DOES_THE_EXTERNAL_SCANNER_SENDS_NEW_LINE");
        return doesTheExternalScannerSendsNewLine;
    }

    public void setDoesTheExternalScannerSendsNewLine(boolean doesTheExternalScannerSendsNewLine) {
        this.doesTheExternalScannerSendsNewLine = doesTheExternalScannerSendsNewLine;
        putBoolean(context, C.T, "SP_DOES_THE_EXTERNAL_SCANNER_SENDS_NEW_LINE",
                doesTheExternalScannerSendsNewLine);
    }

    public boolean isHideProductNotFoundAfterScanningAlertDialog() {
        // Read on every call; the field and key name differ but refer to the same flag.
        hideProductNotFoundAfterScanningAlertDialog = getBoolean(context, C.T,
                "SP_HIDE_PRODUCT_NOT_FOUND_POPUP");
        return hideProductNotFoundAfterScanningAlertDialog;
    }

    public void setHideProductNotFoundAfterScanningAlertDialog(boolean hideProductNotFoundAfterScanningAlertDialog) {
        this.hideProductNotFoundAfterScanningAlertDialog = hideProductNotFoundAfterScanningAlertDialog;
        putBoolean(context, C.T, "SP_HIDE_PRODUCT_NOT_FOUND_POPUP",
                hideProductNotFoundAfterScanningAlertDialog);
    }

    public int getFavoriteEntryType() {
        // Stored as a plain int with no range check.
        favoriteEntryType = getInt(context, C.T, "SP_FAVORITE_ENTRY_TYPE");

        return favoriteEntryType;
    }

    public void setFavoriteEntryType(int favoriteEntryType) {
        putInt(context, C.T, "SP_FAVORITE_ENTRY_TYPE", favoriteEntryType);
        this.favoriteEntryType = favoriteEntryType;
    }

    public int getExpandedIdInventory() {
        // Holds a single inventory id; storing a new id replaces the previous one.
        expandedIdInventory = getInt(context, C.T, "SP_EXPANDED_ID_INVENTORY");

        return expandedIdInventory;
    }

    public void setExpandedIdInventory(int expandedIdInventory) {
        putInt(context, C.T, "SP_EXPANDED_ID_INVENTORY", expandedIdInventory);
        this.expandedIdInventory = expandedIdInventory;
    }

    public boolean isShowImagesInTheProductList(int IdInventory) {
        // Keyed per inventory with an underscore, e.g. SP_SHOW_IMAGES_IN_PRODUCT_LIST_7. The field
        // keeps only the last inventory read.
        showImagesInTheProductList = getBoolean(context, C.T, "SP_SHOW_IMAGES_IN_PRODUCT_LIST_" + IdInventory);
        return showImagesInTheProductList;
    }

    public void setShowImagesInTheProductList(boolean showImagesInTheProductList, int IdInventory) {
        putBoolean(context, C.T, "SP_SHOW_IMAGES_IN_PRODUCT_LIST_" + IdInventory, showImagesInTheProductList);
        this.showImagesInTheProductList = showImagesInTheProductList;
    }

    public boolean isExportUserExportFields() {
        // A single global flag, unlike the field data below, which is kept per report type.
        exportUserExportFields = getBoolean(context, C.T, "SP_USER_EXPORT_FIELDS");
        return exportUserExportFields;
    }

    public void setExportUserExportFields(boolean exportUserExportFields) {
        putBoolean(context, C.T, "SP_USER_EXPORT_FIELDS", exportUserExportFields);
        this.exportUserExportFields = exportUserExportFields;
    }

    public String getExportUserExportData(String reportType) {
        // Keyed by the report-type string, e.g. SP_USER_EXPORT_FIELDS_DATA_ plus the given type.
        // The field holds whichever report type was read last.
        exportUserExportData = getString(context, C.T, "SP_USER_EXPORT_FIELDS_DATA_" + reportType);
        return exportUserExportData;
    }

    public void setExportUserExportData(String exportUserExportData, String reportType) {
        putString(context, C.T, "SP_USER_EXPORT_FIELDS_DATA_" + reportType, exportUserExportData);
        this.exportUserExportData = exportUserExportData;
    }

    public PrintedBarcodeConfigs getPrintedBarcodeConfigs() {
        Gson gson = new Gson();
        String printedBarcodeConfigsJson = getString(context, C.T, "SP_USER_PRINTED_BARCODE_CONFIGS");
        // Gson returns null when nothing is stored, which the check below replaces with a new
        // PrintedBarcodeConfigs.
        printedBarcodeConfigs = gson.fromJson(printedBarcodeConfigsJson, PrintedBarcodeConfigs.class);
        if (printedBarcodeConfigs == null) {
            // The new default object is returned but not saved; it reaches storage only through
            // setPrintedBarcodeConfigs.
            printedBarcodeConfigs = new PrintedBarcodeConfigs();
        }
        return printedBarcodeConfigs;
    }

    public void setPrintedBarcodeConfigs(PrintedBarcodeConfigs printedBarcodeConfigs) {
        putString(context, C.T, "SP_USER_PRINTED_BARCODE_CONFIGS", new Gson().toJson(printedBarcodeConfigs));
        this.printedBarcodeConfigs = printedBarcodeConfigs;
    }

    public List<String> getTeamMembersEmailList() {
        Gson gson = new Gson();
        String teamMembersEmailListJson = getString(context, C.T, "SP_TEAM_MEMBERS_EMAIL_LIST");
        // A null or empty string gives an empty list instead of calling Gson.
        if (teamMembersEmailListJson != null && teamMembersEmailListJson.length() > 0) {
            // The anonymous TypeToken subclass captures List<String>, so Gson builds a list of
            // strings from the JSON array.
            teamMembersEmailList = gson.fromJson(teamMembersEmailListJson, new TypeToken<List<String>>() {
            }.getType());
        } else {
            // This empty list is not saved. Adding to it changes nothing in storage until
            // setTeamMembersEmailList is called with it.
            teamMembersEmailList = new ArrayList<>();
        }
        return teamMembersEmailList;
    }

    public void setTeamMembersEmailList(List<String> teamMembersEmailList) {
        // Passing null stores the text null, which the getter reads back as null rather than an
        // empty list.
        putString(context, C.T, "SP_TEAM_MEMBERS_EMAIL_LIST", new Gson().toJson(teamMembersEmailList));
        this.teamMembersEmailList = teamMembersEmailList;
    }

    /**
     * Only a call with true reads SP_IGNORE_DIGITS_START; false returns the cached count, 0 on a
     * new instance.
     */
    public int getIgnoreDigitsStart(boolean fromSP) {
        if (fromSP) {
            ignoreDigitsStart = getInt(context, C.T, "SP_IGNORE_DIGITS_START");
        }
        return ignoreDigitsStart;
    }

    public void setIgnoreDigitsStart(int ignoreDigitsStart) {
        putInt(context, C.T, "SP_IGNORE_DIGITS_START", ignoreDigitsStart);
        this.ignoreDigitsStart = ignoreDigitsStart;
    }

    /**
     * Same cached pattern as the start count, for key SP_IGNORE_DIGITS_END.
     */
    public int getIgnoreDigitsEnd(boolean fromSP) {
        if (fromSP) {
            ignoreDigitsEnd = getInt(context, C.T, "SP_IGNORE_DIGITS_END");
        }
        return ignoreDigitsEnd;
    }

    public void setIgnoreDigitsEnd(int ignoreDigitsEnd) {
        putInt(context, C.T, "SP_IGNORE_DIGITS_END", ignoreDigitsEnd);
        this.ignoreDigitsEnd = ignoreDigitsEnd;
    }

    public FilterOptions getFilterOptions(int idInventory) {
        Gson gson = new Gson();
        // Keyed per inventory with an underscore. Gson returns null when nothing is stored, so the
        // result can be null and callers must check it.
        filterOptions = gson.fromJson(getString(context, C.T, "SP_FILTER_OPTIONS_" + idInventory), FilterOptions.class);
        return filterOptions;
    }

    public void setFilterOptions(FilterOptions filterOptions, int idInventory) {
        // The whole FilterOptions object is serialised to JSON and replaces any earlier value for
        // that inventory.
        putString(context, C.T, "SP_FILTER_OPTIONS_" + idInventory, new Gson().toJson(filterOptions));
        this.filterOptions = filterOptions;
    }

    public String getCurrentLoggedInUserSessionId() {
        // The key comes from the constant C.SP_CURRENT_LOGGED_IN_USER_SESSION_ID, shared with any
        // other code that uses that constant.
        currentLoggedInUserSessionId = getString(context, C.T, C.SP_CURRENT_LOGGED_IN_USER_SESSION_ID);
        return currentLoggedInUserSessionId;
    }

    public void setCurrentLoggedInUserSessionId(String currentLoggedInUserSessionId) {
        putString(this.context, C.T, C.SP_CURRENT_LOGGED_IN_USER_SESSION_ID, currentLoggedInUserSessionId);
        this.currentLoggedInUserSessionId = currentLoggedInUserSessionId;
    }

    public boolean isLimitScanningToTheViewFinder() {
        // The key comes from a C constant rather than a literal, like the auto-SKU keys below.
        limitScanningToTheViewFinder = getBoolean(context, C.T, C.SP_LIMIT_SCANNING_TO_THE_VIEW_FINDER);
        return limitScanningToTheViewFinder;
    }

    public void setLimitScanningToTheViewFinder(boolean limitScanningToTheViewFinder) {
        putBoolean(this.context, C.T, C.SP_LIMIT_SCANNING_TO_THE_VIEW_FINDER, limitScanningToTheViewFinder);
        this.limitScanningToTheViewFinder = limitScanningToTheViewFinder;
    }


    public boolean isCustomAutoSKU() {
        // Read on every call; the prefix is stored separately under C.SP_CUSTOM_AUTO_SKU_PREFIX.
        isCustomAutoSKU = getBoolean(context, C.T, C.SP_IS_CUSTOM_AUTO_SKU);
        return isCustomAutoSKU;
    }

    public void setCustomAutoSKU(boolean customAutoSKU) {
        putBoolean(this.context, C.T, C.SP_IS_CUSTOM_AUTO_SKU, customAutoSKU);
        this.isCustomAutoSKU = customAutoSKU;
    }

    public String getCustomAutoSKUPrefix() {
        customAutoSKUPrefix = getString(context, C.T, C.SP_CUSTOM_AUTO_SKU_PREFIX);
        return customAutoSKUPrefix;
    }

    public void setCustomAutoSKUPrefix(String customAutoSKU) {
        putString(this.context, C.T, C.SP_CUSTOM_AUTO_SKU_PREFIX, customAutoSKU);
        this.customAutoSKUPrefix = customAutoSKU;
    }

    /**
     * fromSP false returns the cached choice, which is 1 on a new instance until a load with true
     * or a set.
     */
    public int getFavoriteBarcodeScanner(boolean fromSP) {
        if (fromSP) {
            favoriteBarcodeScanner = getInt(context, C.T, C.SP_FAVORITE_BARCODE_SCANNER);
        }
        return favoriteBarcodeScanner;
    }

    public void setFavoriteBarcodeScanner(int favoriteBarcodeScanner) {
        putInt(this.context, C.T, C.SP_FAVORITE_BARCODE_SCANNER, favoriteBarcodeScanner);
        this.favoriteBarcodeScanner = favoriteBarcodeScanner;
    }

    /**
     * fromSP false returns the cached list without reading, which may be null on a new instance.
     * With true, the JSON is parsed again on every call.
     */
    public List<String> getBarcodeSymbologies(boolean fromSP) {
        if (fromSP) {
            Gson gson = new Gson();
            String barcodeSymbologiesJson = getString(context, C.T, C.SP_BARCODE_SYMBOLOGIES);
            // An empty stored string gives a new empty list that is not saved back.
            if (!barcodeSymbologiesJson.isEmpty()) {
                // The TypeToken again supplies List<String>, so the JSON array comes back as
                // strings.
                barcodeSymbologies = gson.fromJson(barcodeSymbologiesJson, new TypeToken<List<String>>() {
                }.getType());
            } else {
                barcodeSymbologies = new ArrayList<>();
            }
        }
        return barcodeSymbologies;
    }

    public void setBarcodeSymbologies(List<String> barcodeSymbologies) {
        // The whole list is written as one JSON string, replacing the previous list.
        putString(this.context, C.T, C.SP_BARCODE_SYMBOLOGIES, new Gson().toJson(barcodeSymbologies));
        this.barcodeSymbologies = barcodeSymbologies;
    }

    /**
     * The count is kept under a key suffixed with the string from Functions.getCurrentYear(). When
     * that string changes, the getter reads a different key and the earlier count is no longer
     * used.
     */
    public int getNumberOfAvailableProScans(boolean fromSP) {
        if (fromSP) {
            String currentYear = Functions.getCurrentYear();
            // Secure read; the setter writes with the matching putIntSecure under the same
            // year-suffixed key.
            numberOfAvailableProScans = getIntSecure(context, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + currentYear);
        }
        return numberOfAvailableProScans;
    }

    public void setNumberOfAvailableProScans(int numberOfAvailableProScans) {
        // The suffix is taken at write time, so a set and a later get agree only while
        // Functions.getCurrentYear() returns the same string.
        String currentYear = Functions.getCurrentYear();
        putIntSecure(this.context, C.T, C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + currentYear, numberOfAvailableProScans);
        this.numberOfAvailableProScans = numberOfAvailableProScans;
    }

    // endregion
}
