/*
 * Resolves and stores per-user settings that live in three places: a patch of unsynced edits kept
 * as JSON in shared preferences and tagged with its owner's user id, the settings object inside
 * the cached logged-in user record, and the per-key preferences of the superclass. Readers check
 * those sources in that order, and they use the cached record only while an auth user id is
 * present. Writers update the local preference first, and then, for a signed-in user, put the key
 * in the patch and rewrite the cached record. A flush sends the patch and removes only the entries
 * whose values still match what was sent. A freshly fetched user record has the patch laid over it
 * before it is stored and mirrored back into local preferences, while remembered last locations
 * stay in per-inventory preference files.
 */
package ro.telnera.inventory.data.local.pref;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.IGeneralRepository;
import ro.telnera.inventory.data.model.api.response.BaseResponse;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.others.LicenseRecord;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.data.model.pojo.UserSettings;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

/**
 * ═══════════════════════════════════════════════════════════════════════════
 * UserConfigSPCloudSettings — cloud-synced user setting resolvers.
 * ═══════════════════════════════════════════════════════════════════════════
 *
 * Holds all pending-user-settings patch machinery (get/set/clear, sync to
 * cloud, flush, reconcile) plus the per-field read paths and their matching
 * applyXSetting write paths.
 *
 * Architecture:
 * 1. Reading: the resolveUserSetting* helpers return the effective value (pending > cloud > local).
 * 2. Writing: applyXSetting() = 3 persistence layers in one call:
 *    a) Update local fields (existing setters)
 *    b) Queue pending patch (setPendingUserSettingValue)
 *    c) Update cached user data (setLoggedInUserSettingsInCache)
 * 3. Flush: flushPendingUserSettingsPatch() sends the patch via MyApplication.setUserInfo(settings=patch).
 */
abstract class UserConfigSPCloudSettings extends UserConfigSPLocalState {

    protected UserConfigSPCloudSettings(Context context) {
        super(context);
    }

    /**
     * "SP_LAST_LOCATION_ID_inventory_fb_<firebaseId>" — preference name for the remembered last location.
     */
    private final static String
            REMEMBERED_LAST_LOCATION_SHARED_PREF_PREFIX = "SP_LAST_LOCATION_ID_inventory_fb_";

    /**
     * Accepted pinned filter types. normalizePinnedFilterType returns any other value, including
     * empty or null, as the category type, so the patch and cache only ever hold one of these
     * eight strings.
     */
    private static final String PIN_TYPE_CATEGORY = "category";
    private static final String PIN_TYPE_USER = "user";
    private static final String PIN_TYPE_LOCATION = "location";
    private static final String PIN_TYPE_TAGS = "tags";
    private static final String PIN_TYPE_DATE = "date";
    private static final String PIN_TYPE_STOCK = "stock";
    private static final String PIN_TYPE_MIN_STOCK = "min_stock";
    private static final String PIN_TYPE_CUSTOM_FIELD = "custom_field";
    /**
     * Cloud string forms of the product-click tab. favoriteProductClickTabIndexToCloudValue maps
     * the local int index 0 to 3 onto these four in the order they are declared here.
     */
    private static final String FAVORITE_PRODUCT_CLICK_TAB_PRODUCT_DETAILS = "product_details";
    private static final String FAVORITE_PRODUCT_CLICK_TAB_ADD_TRANSACTION = "add_transaction";
    private static final String FAVORITE_PRODUCT_CLICK_TAB_TRANSACTION_HISTORY =
            "transaction_history";
    private static final String FAVORITE_PRODUCT_CLICK_TAB_QUICK_ADD_POPUP = "quick_add_popup";

    /**
     * Cloud values of the single post-scan action. Locally this is stored as two booleans (auto
     * add, auto remove), and open_screen is what both flags being false map to.
     */
    private static final String POST_SCAN_ACTION_OPEN_SCREEN = "open_screen";
    private static final String POST_SCAN_ACTION_AUTO_ADD = "auto_add";
    private static final String POST_SCAN_ACTION_AUTO_REMOVE = "auto_remove";

    /**
     * Allows only one flush at a time. compareAndSet claims it before the request is built, and
     * doFinally releases it when the Single succeeds, fails or is disposed.
     */
    private final AtomicBoolean pendingUserSettingsFlushInProgress = new AtomicBoolean(false);

    /**
     * Resolves the tab index from the pending patch, then the cached cloud settings, then the
     * local int preference, and stores the result in the inherited field. A cloud string that is
     * not one of the four known values is skipped rather than normalized, so the next source is
     * tried. For example, a pending "add_transaction" returns 1, while a pending "foo" falls
     * through to the cache.
     */
    public int getSettingsFavoriteTab() {
        String pendingFavoriteTab = getPendingUserSettingStringForCurrentUser("favoriteProductClickTab");
       if(isSupportedFavoriteProductClickTab(pendingFavoriteTab)){
            return settingsFavoriteTab = favoriteProductClickTabCloudValueToLegacyIndex(pendingFavoriteTab);
        }

        UserSettings settings = getLoggedInUserSettingsFromCache();
        String resolvedCloudFavoriteTab =
                settings != null ? settings.getFavoriteProductClickTab() : null;
        if(hasAuthenticatedUserForCloudSettings() && isSupportedFavoriteProductClickTab(resolvedCloudFavoriteTab)){
            return settingsFavoriteTab = favoriteProductClickTabCloudValueToLegacyIndex(resolvedCloudFavoriteTab);
        }

        return settingsFavoriteTab = getLegacyFavoriteProductClickTabPreferenceValue();
    }

    /**
     * Writes only the local int preference and the field. Queuing the cloud value and updating the
     * cache is done by applyFavoriteProductClickTabSetting.
     */
    public void setSettingsFavoriteTab(int settingsFavoriteTab) {
        SharedPreferencesHelper.putInt(context, C.T, "SP_TAB_TO_DISPLAY_ON_PRODUCT_CLICK", settingsFavoriteTab);
        this.settingsFavoriteTab = settingsFavoriteTab;
    }

    /**
     * The cloud stores the inverted flag dontRememberTheLastLocation, so pending and cached values
     * are negated here: a pending false gives true. When neither source has a value, the local
     * preference is read, and false is used if that key was never written.
     */
    public boolean isSettingsRememberLastLocation() {
        Boolean pendingDontRemember = getPendingUserSettingBooleanForCurrentUser("dontRememberTheLastLocation");
        if(pendingDontRemember != null){
            return settingsRememberLastLocation = !pendingDontRemember;
        }

        UserSettings cachedSettings = getLoggedInUserSettingsFromCache();
        Boolean dontRemember = cachedSettings != null ? cachedSettings.getDontRememberTheLastLocation() : null;
        if(hasAuthenticatedUserForCloudSettings() && dontRemember != null){
            return settingsRememberLastLocation = !dontRemember;
        }

        return settingsRememberLastLocation = getLegacyRememberLastLocationPreferenceValue();
    }

    /**
     * Stores the positive flag, which is the form the getter's final fallback reads.
     */
    public void setSettingsRememberLastLocation(boolean settingsRememberLastLocation) {
        SharedPreferencesHelper.putBoolean(context, C.T, "SP_REMEMBER_LAST_LOCATION",
                settingsRememberLastLocation);
        this.settingsRememberLastLocation = settingsRememberLastLocation;
    }

    /**
     * Order: pending value, then the cached cloud value when signed in, then the local key if it
     * has been written, then false.
     */
    public boolean isScanLocationFromABarcode() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getScanLocationFromBarcode() : null;
        return settingsScanLocationFromABarcode = resolveUserSettingBoolean(
                "scanLocationFromBarcode", cachedValue,
                "SP_SCAN_LOCATION_FROM_A_BARCODE", false);
    }

    public void setScanLocationFromABarcode(boolean settingsScanLocationFromABarcode) {
        SharedPreferencesHelper.putBoolean(context, C.T, "SP_SCAN_LOCATION_FROM_A_BARCODE", settingsScanLocationFromABarcode);
        this.settingsScanLocationFromABarcode = settingsScanLocationFromABarcode;
    }

    /**
     * Same lookup order as the barcode-location getter, but the final default is true when no
     * pending, cloud or local value exists.
     */
    public boolean isSettingsShowStockSuggestions() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getShowStockSuggestions() : null;
        return settingsShowStockSuggestions = resolveUserSettingBoolean(
                "showStockSuggestions", cachedValue,
                "SP_SHOW_STOCK_SUGGESTIONS", true);
    }

    /**
     * Local-only write. The patch and cache are left unchanged unless the apply method is used.
     */
    public void setSettingsShowStockSuggestions(boolean settingsShowStockSuggestions) {
        SharedPreferencesHelper.putBoolean(context, C.T, "SP_SHOW_STOCK_SUGGESTIONS", settingsShowStockSuggestions);
        this.settingsShowStockSuggestions = settingsShowStockSuggestions;
    }

    /**
     * Falls back to the superclass getter instead of a preference key, so the local layer's own
     * storage and default apply when no pending or cloud value exists.
     */
    @Override
    public boolean isSettingsShowMinStockNotification() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getShowMinStockNotification() : null;
        return settingsShowMinStockNotification = resolveUserSettingBooleanValue(
                "showMinStockNotification", cachedValue,
                super.isSettingsShowMinStockNotification());
    }

    /**
     * Same order as the min-stock notification getter: pending, then cached cloud value when
     * signed in, then the superclass value.
     */
    @Override
    public boolean isSettingsShowExpirationDateNotification() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getShowExpirationDateNotification() : null;
        return settingsShowExpirationDateNotification = resolveUserSettingBooleanValue(
                "showExpirationDateNotification", cachedValue,
                super.isSettingsShowExpirationDateNotification());
    }

    /**
     * Derived from the resolved post-scan action instead of its own preference: true only when
     * that action is auto_add. Because a single action is resolved, this flag and the auto-remove
     * flag are never both true when read here.
     */
    public boolean isSettingsAutoAddTransaction() {
        settingsAutoAddTransaction = TextUtils.equals(POST_SCAN_ACTION_AUTO_ADD,
                getResolvedPostScanAction());
        return settingsAutoAddTransaction;
    }

    /**
     * Writes the local boolean that getCurrentLegacyPostScanActionCloudValue reads as the last
     * fallback of getResolvedPostScanAction.
     */
    public void setSettingsAutoAddTransaction(boolean settingsAutoAddTransaction) {
        SharedPreferencesHelper.putBoolean(context, C.T, "SP_SETTINGS_AUTO_ADD_TRANSACTION", settingsAutoAddTransaction);
        this.settingsAutoAddTransaction = settingsAutoAddTransaction;
    }

    /**
     * True only when the resolved post-scan action is auto_remove. Any other action, including
     * open_screen, gives false.
     */
    public boolean isSettingsAutoRemoveTransaction() {
        settingsAutoRemoveTransaction = TextUtils.equals(POST_SCAN_ACTION_AUTO_REMOVE,
                getResolvedPostScanAction());
        return settingsAutoRemoveTransaction;
    }

    /**
     * Local-only write of the auto-remove flag, which is read back through
     * getLegacyAutoRemoveTransactionPreferenceValue.
     */
    public void setSettingsAutoRemoveTransaction(boolean settingsAutoRemoveTransaction) {
        SharedPreferencesHelper.putBoolean(context, C.T, "SP_SETTINGS_AUTO_REMOVE_TRANSACTION", settingsAutoRemoveTransaction);
        this.settingsAutoRemoveTransaction = settingsAutoRemoveTransaction;
    }

    /**
     * The cloud key barcodeInexactMatching is stored locally under a differently named preference
     * key, and both names are used together in this getter and its setter.
     */
    public boolean isSettingsBarcodeInexactMatching() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getBarcodeInexactMatching() : null;
        return settingsInexactMatchingBarcode = resolveUserSettingBoolean(
                "barcodeInexactMatching", cachedValue,
                "SP_SETTINGS_INEXACT_MATCHING_BARCODE", false);
    }

    public void setSettingsBarcodeInexactMatching(boolean settingsInexactMatchingBarcode) {
        SharedPreferencesHelper.putBoolean(context, C.T, "SP_SETTINGS_INEXACT_MATCHING_BARCODE", settingsInexactMatchingBarcode);
        this.settingsInexactMatchingBarcode = settingsInexactMatchingBarcode;
    }

    /**
     * Resolved as pending, then cloud when signed in, then the local preference named by the
     * shared constant, then false.
     */
    public boolean isCustomAutoSKU() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getCustomAutoSkuEnabled() : null;
        return isCustomAutoSKU = resolveUserSettingBoolean(
                "customAutoSkuEnabled", cachedValue,
                C.SP_IS_CUSTOM_AUTO_SKU, false);
    }

    public void setCustomAutoSKU(boolean CustomAutoSKU) {
        SharedPreferencesHelper.putBoolean(context, C.T, C.SP_IS_CUSTOM_AUTO_SKU, CustomAutoSKU);
        isCustomAutoSKU = CustomAutoSKU;
    }

    /**
     * Resolves the prefix with an empty string as the final default. An empty pending or cloud
     * string is still returned, because only null makes the resolver move on to the next source.
     */
    public String getCustomAutoSKUPrefix() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        String cachedValue = settings != null ? settings.getCustomAutoSkuPrefix() : null;
        return customAutoSKUPrefix = resolveUserSettingString(
                "customAutoSkuPrefix", cachedValue,
                C.SP_CUSTOM_AUTO_SKU_PREFIX, "");
    }

    /**
     * Writes the raw argument, which may be null. applyCustomAutoSKUPrefixSetting turns null into
     * an empty string before calling this.
     */
    public void setCustomAutoSKUPrefix(String CustomAutoSKUPrefix) {
        SharedPreferencesHelper.putString(context, C.T, C.SP_CUSTOM_AUTO_SKU_PREFIX, CustomAutoSKUPrefix);
        customAutoSKUPrefix = CustomAutoSKUPrefix;
    }


    /**
     * The superclass value is the last fallback. An empty cloud string wins over it, because only
     * null is skipped.
     */
    @Override
    public String getSelectedLanguage() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        String cachedValue = settings != null ? settings.getSelectedLanguage() : null;
        return selectedLanguage = resolveUserSettingStringValue(
                "selectedLanguage", cachedValue,
                super.getSelectedLanguage());
    }

    /**
     * The resolved index goes through normalizeSelectedDateFormat, so a pending or cloud index
     * outside the date format table's bounds is returned as 0.
     */
    @Override
    public int getSelectedDateFormat() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getSelectedDateFormat() : null;
        return selectedDateFormat = normalizeSelectedDateFormat(
                resolveUserSettingIntValue(
                        "selectedDateFormat", cachedValue,
                        super.getSelectedDateFormat()));
    }

    /**
     * Normalized after it is resolved, so every value except 2 reads as 1. For example, a cloud
     * value of 0 or 3 returns 1.
     */
    @Override
    public int getSelectedNumberFormat() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getSelectedNumberFormat() : null;
        return selectedNumberFormat = normalizeSelectedNumberFormat(
                resolveUserSettingIntValue(
                        "selectedNumberFormat", cachedValue,
                        super.getSelectedNumberFormat()));
    }

    /**
     * Theme values outside 0 to 2 become 0 after resolution, whichever source supplied them.
     */
    @Override
    public int getLightDarkModeIndex() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getThemeMode() : null;
        return lightDarkModeIndex = normalizeThemeMode(
                resolveUserSettingIntValue(
                        "themeMode", cachedValue,
                        super.getLightDarkModeIndex()));
    }

    /**
     * Pending, then cached cloud value when signed in, then the superclass flag.
     */
    @Override
    public boolean isHideProductNotFoundAfterScanningAlertDialog() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getHideProductNotFoundPopup() : null;
        return hideProductNotFoundAfterScanningAlertDialog = resolveUserSettingBooleanValue(
                "hideProductNotFoundPopup", cachedValue,
                super.isHideProductNotFoundAfterScanningAlertDialog());
    }

    /**
     * Layout values outside 1 to 4 become 1 after resolution. For example, a pending 0 or a cloud
     * 9 returns 1.
     */
    @Override
    public int getSelectedLayoutOption() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getSelectedLayoutOption() : null;
        return selectedLayoutOption = normalizeSelectedLayoutOption(
                resolveUserSettingIntValue(
                        "selectedLayoutOption", cachedValue,
                        super.getSelectedLayoutOption()));
    }

    /**
     * Pending, then cached cloud value when signed in, then the superclass flag. The result is
     * also kept in the inherited field.
     */
    @Override
    public boolean shouldPersistProductFilters() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getPersistProductFilters() : null;
        return shouldPersistProductFilters = resolveUserSettingBooleanValue(
                "persistProductFilters", cachedValue,
                super.shouldPersistProductFilters());
    }

    /**
     * Not normalized, unlike the format and layout getters, so any integer from the patch or the
     * cloud is returned unchanged.
     */
    @Override
    public int getExportType() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getExportType() : null;
        return exportType = resolveUserSettingIntValue(
                "exportType", cachedValue,
                super.getExportType());
    }

    /**
     * Same three-step resolution as the other report flags, keyed by currentStockReportEnabled.
     */
    @Override
    public boolean isCurrentStockReport() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getCurrentStockReportEnabled() : null;
        return isCurrentStockReport = resolveUserSettingBooleanValue(
                "currentStockReportEnabled", cachedValue,
                super.isCurrentStockReport());
    }

    /**
     * Same three-step resolution, keyed by stockMovementReportEnabled.
     */
    @Override
    public boolean isStockMovementReport() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getStockMovementReportEnabled() : null;
        return isStockMovementReport = resolveUserSettingBooleanValue(
                "stockMovementReportEnabled", cachedValue,
                super.isStockMovementReport());
    }

    /**
     * Sizes of zero or less from any source become 12. For example, a cloud value of 0 returns 12,
     * while 14 passes through.
     */
    @Override
    public int getPdfReportTextSize() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getPdfReportTextSize() : null;
        return pdfReportTextSize = normalizePdfReportTextSize(
                resolveUserSettingIntValue(
                        "pdfReportTextSize", cachedValue,
                        super.getPdfReportTextSize()));
    }

    /**
     * Pending, then cached cloud value when signed in, then the superclass flag.
     */
    @Override
    public boolean isShowStockByLocation() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getShowStockByLocation() : null;
        return showStockByLocation = resolveUserSettingBooleanValue(
                "showStockByLocation", cachedValue,
                super.isShowStockByLocation());
    }

    /**
     * Pending, then cached cloud value when signed in, then the superclass flag.
     */
    @Override
    public boolean isShowStockByTag() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getShowStockByTag() : null;
        return showStockByTag = resolveUserSettingBooleanValue(
                "showStockByTag", cachedValue,
                super.isShowStockByTag());
    }

    /**
     * Pending, then cached cloud value when signed in, then the superclass flag.
     */
    @Override
    public boolean isShowStockByExpirationDate() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getShowStockByExpirationDate() : null;
        return showStockByExpirationDate = resolveUserSettingBooleanValue(
                "showStockByExpirationDate", cachedValue,
                super.isShowStockByExpirationDate());
    }

    /**
     * Pending, then cached cloud value when signed in, then the superclass flag.
     */
    @Override
    public boolean isShowProductCustomFieldsInSheet2() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getShowProductCustomFieldsInSheet2() : null;
        return showProductCustomFieldsInSheet2 = resolveUserSettingBooleanValue(
                "showProductCustomFieldsInSheet2", cachedValue,
                super.isShowProductCustomFieldsInSheet2());
    }

    /**
     * Resolved from the cloud key exportCustomFieldSetEnabled, which differs from the local method
     * name.
     */
    @Override
    public boolean isExportUserExportFields() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getExportCustomFieldSetEnabled() : null;
        return exportUserExportFields = resolveUserSettingBooleanValue(
                "exportCustomFieldSetEnabled", cachedValue,
                super.isExportUserExportFields());
    }

    /**
     * Looks up one report type inside the per-report-type selection map instead of resolving a
     * whole value. A key in the pending map wins, and the cached map is checked only for a
     * signed-in user. If neither map has the key, the superclass per-report value is used. For
     * example, a pending map {R1:"a,b"} and report type R1 return "a,b" without reading the cache.
     */
    @Override
    public String getExportUserExportData(String reportType) {
        Map<String, String> pendingSelections = getPendingUserSettingStringMapForCurrentUser(
                "exportCustomFieldSelectionByReportType");
        if (pendingSelections != null && pendingSelections.containsKey(reportType)) {
            return pendingSelections.get(reportType);
        }

        if (hasAuthenticatedUserForCloudSettings()) {
            UserSettings settings = getLoggedInUserSettingsFromCache();
            Map<String, String> cachedSelections =
                    settings != null ? settings.getExportCustomFieldSelectionByReportType() : null;
            if (cachedSelections != null && cachedSelections.containsKey(reportType)) {
                return cachedSelections.get(reportType);
            }
        }

        return super.getExportUserExportData(reportType);
    }

    /**
     * Does no cloud resolution. It returns a JSON round-trip copy of the superclass value, so
     * changes a caller makes to the result do not reach the held instance.
     */
    @Override
    public PrintedBarcodeConfigs getPrintedBarcodeConfigs() {
        return copyPrintedBarcodeConfigs(super.getPrintedBarcodeConfigs());
    }

    /**
     * Pending, then cached cloud value when signed in, then the superclass flag.
     */
    @Override
    public boolean isDoesTheExternalScannerSendsNewLine() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getExternalScannerSendsNewLine() : null;
        return doesTheExternalScannerSendsNewLine = resolveUserSettingBooleanValue(
                "externalScannerSendsNewLine", cachedValue,
                super.isDoesTheExternalScannerSendsNewLine());
    }

    /**
     * Not normalized: the raw integer from whichever source wins is returned.
     */
    @Override
    public int getSettingsImageSaveLocation() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getImageSaveLocation() : null;
        return settingsImageSaveLocation = resolveUserSettingIntValue(
                "imageSaveLocation", cachedValue,
                super.getSettingsImageSaveLocation());
    }

    /**
     * Resolved from the cloud key backupSaveLocation and not normalized.
     */
    @Override
    public int getSettingsAutoBackupSaveLocation() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getBackupSaveLocation() : null;
        return settingsAutoBackupSaveLocation = resolveUserSettingIntValue(
                "backupSaveLocation", cachedValue,
                super.getSettingsAutoBackupSaveLocation());
    }

    /**
     * The string resolved from pending, cloud or superclass is passed through
     * normalizeExpirationNotificationTime before it is stored in the field and returned.
     */
    @Override
    public String getSettingsExpirationDateAlarmHour() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        String cachedValue = settings != null ? settings.getExpirationNotificationTime() : null;
        String resolvedValue = resolveUserSettingStringValue(
                "expirationNotificationTime", cachedValue,
                super.getSettingsExpirationDateAlarmHour());
        settingsExpirationDateAlarmHour = normalizeExpirationNotificationTime(resolvedValue);
        return settingsExpirationDateAlarmHour;
    }

    /**
     * Pending, then cached cloud value when signed in, then the superclass flag.
     */
    @Override
    public boolean isLimitScanningToTheViewFinder() {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getLimitScanningToViewfinder() : null;
        return limitScanningToTheViewFinder = resolveUserSettingBooleanValue(
                "limitScanningToViewfinder", cachedValue,
                super.isLimitScanningToTheViewFinder());
    }

    /**
     * overrideSP is only passed on to the superclass fallback. Pending and cloud values win
     * whatever its value.
     */
    @Override
    public boolean isSettingsLockPopupForContiuousScanning(boolean overrideSP) {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Boolean cachedValue = settings != null ? settings.getLockPopupForContinuousScanning() : null;
        return settingsLockPopupForContiuousScanning = resolveUserSettingBooleanValue(
                "lockPopupForContinuousScanning", cachedValue,
                super.isSettingsLockPopupForContiuousScanning(overrideSP));
    }

    /**
     * overrideSP only affects the superclass fallback. The pending and cached cloud values are not
     * normalized.
     */
    @Override
    public int getIgnoreDigitsStart(boolean overrideSP) {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getIgnoreBarcodeDigitsStart() : null;
        return ignoreDigitsStart = resolveUserSettingIntValue(
                "ignoreBarcodeDigitsStart", cachedValue,
                super.getIgnoreDigitsStart(overrideSP));
    }

    /**
     * Same as the start-digits getter, keyed by ignoreBarcodeDigitsEnd.
     */
    @Override
    public int getIgnoreDigitsEnd(boolean overrideSP) {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getIgnoreBarcodeDigitsEnd() : null;
        return ignoreDigitsEnd = resolveUserSettingIntValue(
                "ignoreBarcodeDigitsEnd", cachedValue,
                super.getIgnoreDigitsEnd(overrideSP));
    }

    /**
     * overrideSP is only forwarded to the superclass fallback.
     */
    @Override
    public int getFavoriteBarcodeScanner(boolean overrideSP) {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getFavoriteBarcodeScanner() : null;
        return favoriteBarcodeScanner = resolveUserSettingIntValue(
                "favoriteBarcodeScanner", cachedValue,
                super.getFavoriteBarcodeScanner(overrideSP));
    }

    /**
     * The cloud key favoriteViewfinder uses a lower-case f, unlike the method name.
     */
    @Override
    public int getFavoriteViewFinder(boolean overrideSP) {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        Integer cachedValue = settings != null ? settings.getFavoriteViewfinder() : null;
        return favoriteViewFinder = resolveUserSettingIntValue(
                "favoriteViewfinder", cachedValue,
                super.getFavoriteViewFinder(overrideSP));
    }

    /**
     * The resolved list is stored in the inherited field, and a separate copy is returned, so a
     * caller editing the result does not change the field.
     */
    @Override
    public List<String> getBarcodeSymbologies(boolean overrideSP) {
        UserSettings settings = getLoggedInUserSettingsFromCache();
        List<String> cachedValue = settings != null ? settings.getBarcodeSymbologies() : null;
        barcodeSymbologies = resolveUserSettingStringList(
                "barcodeSymbologies", cachedValue,
                super.getBarcodeSymbologies(overrideSP));
        return copyStringList(barcodeSymbologies);
    }

    /**
     * Parses the stored user JSON on every call and replaces the in-memory field with the result.
     * A dedicated adapter handles the license-record list type by delegating to a separate plain
     * Gson instance.
     */
    public Users getLoggedInUserData() {
        String usersString = SharedPreferencesHelper.getString(context, C.T,
                C.SP_LOGGED_IN_USER_DATA);
        TypeAdapter<List<LicenseRecord>> licenseRecordAdapter = new TypeAdapter<List<LicenseRecord>>() {
            private final Gson innerGson = new Gson();

            @Override
            public void write(JsonWriter out, List<LicenseRecord> value) {
                innerGson.toJson(value, C.LICENSE_RECORD_LIST_TYPE, out);
            }

            @Override
            public List<LicenseRecord> read(JsonReader in) {
                return innerGson.fromJson(in, C.LICENSE_RECORD_LIST_TYPE);
            }
        };

        // This registration must match the one in setLoggedInUserData so that the record written
        // there reads back the same way here.
        Gson gson = new GsonBuilder().registerTypeAdapter(C.LICENSE_RECORD_LIST_TYPE, licenseRecordAdapter).create();

        loggedInUserData = gson.fromJson(usersString, Users.class);
        return loggedInUserData;
    }

    /**
     * Before storing a non-null record, a pending patch owned by a different signed-in user is
     * discarded, so one account's unsynced edits are never applied to another. A null record skips
     * that check but is still serialized and stored.
     */
    public void setLoggedInUserData(Users loggedInUserData) {
        if (loggedInUserData != null) {
            clearPendingUserSettingsPatchIfCurrentUserDiffers();
        }

        TypeAdapter<List<LicenseRecord>> licenseRecordAdapter = new TypeAdapter<List<LicenseRecord>>() {
            private final Gson innerGson = new Gson();

            @Override
            public void write(JsonWriter out, List<LicenseRecord> value) {
                innerGson.toJson(value, C.LICENSE_RECORD_LIST_TYPE, out);
            }

            @Override
            public List<LicenseRecord> read(JsonReader in) {
                return innerGson.fromJson(in, C.LICENSE_RECORD_LIST_TYPE);
            }
        };

        // Built the same way as in getLoggedInUserData so the stored JSON round-trips.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(C.LICENSE_RECORD_LIST_TYPE, licenseRecordAdapter)
                .create();
        SharedPreferencesHelper.putString(context, C.T, C.SP_LOGGED_IN_USER_DATA,
                gson.toJson(loggedInUserData));
        this.loggedInUserData = loggedInUserData;
        // When the application context is MyApplication, the record is also placed on it, keeping
        // its field in step with the stored copy.
        Context appContext = context.getApplicationContext();
        if (appContext instanceof MyApplication) {
            ((MyApplication) appContext).loggedInUserData = loggedInUserData;
        }
    }

    /**
     * All cloud reads and writes depend on a non-empty auth user id. Without one, every resolver
     * skips the cached cloud value and every apply method stops after its local write.
     */
    public boolean hasAuthenticatedUserForCloudSettings() {
        return !TextUtils.isEmpty(Functions.getFirebaseAuthUserId());
    }

    /**
     * Returns an empty string instead of null, so the result can be stored as a patch owner and
     * compared with TextUtils.equals.
     */
    public String getAuthenticatedUserIdForCloudSettings() {
        String userId = Functions.getFirebaseAuthUserId();
        return userId != null ? userId : "";
    }

    /**
     * Uses the in-memory record when there is one and parses preferences only when it is null. A
     * record that parses to null is parsed again on the next call.
     */
    private Users getLoggedInUserDataForSettings() {
        return loggedInUserData != null ? loggedInUserData : getLoggedInUserData();
    }

    /**
     * Null when there is no record or the record has no settings, which callers treat as "no cloud
     * value".
     */
    public UserSettings getLoggedInUserSettingsFromCache() {
        Users currentUserData = getLoggedInUserDataForSettings();
        return currentUserData != null ? currentUserData.getSettings() : null;
    }

    /**
     * Replaces the whole settings object on the current record and saves the record again through
     * setLoggedInUserData, which also repeats the owner check on the pending patch. Does nothing
     * without an auth id or a record.
     */
    public void setLoggedInUserSettingsInCache(UserSettings settings) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }
        Users currentUserData = getLoggedInUserDataForSettings();
        if (currentUserData == null) {
            return;
        }

        currentUserData.setSettings(settings);
        setLoggedInUserData(currentUserData);
    }

    /**
     * Always reads the owner id from preferences again and refreshes the field, so the stored
     * value, not the field, decides ownership.
     */
    public String getPendingUserSettingsPatchUserId() {
        pendingUserSettingsPatchUserId = SharedPreferencesHelper.getString(
                context,
                C.T,
                C.SP_PENDING_USER_SETTINGS_PATCH_USER_ID
        );
        return pendingUserSettingsPatchUserId;
    }

    /**
     * Parses the stored patch JSON into a generic map on every call. An empty string, a parse
     * error (which is logged) or a null parse result each give an empty map. The caller gets a new
     * HashMap, so edits to it do nothing until passed to setPendingUserSettingsPatch. Gson's
     * default object mapping reads numbers back as Double, so a stored 2 returns as 2.0.
     */
    public HashMap<String, Object> getPendingUserSettingsPatch() {
        String patchJson = SharedPreferencesHelper.getString(
                context,
                C.T,
                C.SP_PENDING_USER_SETTINGS_PATCH
        );
        if (TextUtils.isEmpty(patchJson)) {
            pendingUserSettingsPatch = new HashMap<>();
            return new HashMap<>(pendingUserSettingsPatch);
        }

        try {
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            pendingUserSettingsPatch = new Gson().fromJson(patchJson, type);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            pendingUserSettingsPatch = new HashMap<>();
        }

        if (pendingUserSettingsPatch == null) {
            pendingUserSettingsPatch = new HashMap<>();
        }
        return new HashMap<>(pendingUserSettingsPatch);
    }

    /**
     * Returns an empty map unless the stored owner equals the current auth id. This hides another
     * user's patch, or one with no owner, from every reader.
     */
    public HashMap<String, Object> getPendingUserSettingsPatchForCurrentUser() {
        if (!doesPendingUserSettingsPatchMatchCurrentUser()) {
            return new HashMap<>();
        }
        return getPendingUserSettingsPatch();
    }

    /**
     * Parses the stored patch, so each call reads preferences.
     */
    public boolean hasPendingUserSettingsPatchForCurrentUser() {
        return !getPendingUserSettingsPatchForCurrentUser().isEmpty();
    }

    /**
     * Writes the patch JSON and its owner id together. A null or empty patch is stored as an empty
     * string and its owner is blanked as well, so an empty patch never keeps an owner.
     * serializeNulls keeps keys whose value is null, such as a cleared defaultQuantity, so they
     * survive the round trip and still count as pending.
     */
    public void setPendingUserSettingsPatch(Map<String, Object> patch, String userId) {
        HashMap<String, Object> normalizedPatch = patch != null
                ? new HashMap<>(patch)
                : new HashMap<>();
        String patchJson = normalizedPatch.isEmpty()
                ? ""
                : new GsonBuilder().serializeNulls().create().toJson(normalizedPatch);
        String normalizedUserId = normalizedPatch.isEmpty() || userId == null
                ? ""
                : userId;

        SharedPreferencesHelper.putString(context, C.T, C.SP_PENDING_USER_SETTINGS_PATCH, patchJson);
        SharedPreferencesHelper.putString(
                context,
                C.T,
                C.SP_PENDING_USER_SETTINGS_PATCH_USER_ID,
                normalizedUserId
        );
        pendingUserSettingsPatch = normalizedPatch;
        pendingUserSettingsPatchUserId = normalizedUserId;
    }

    /**
     * Blanks both the patch and the owner id in one write.
     */
    public void clearPendingUserSettingsPatch() {
        setPendingUserSettingsPatch(null, "");
    }

    /**
     * Clears only when both ids are non-empty and different. For example, current "u2" with
     * pending "u1" clears; current "" with pending "u1" keeps the patch; a patch with no owner is
     * never cleared here.
     */
    public void clearPendingUserSettingsPatchIfCurrentUserDiffers() {
        String currentUserId = getAuthenticatedUserIdForCloudSettings();
        String pendingUserId = getPendingUserSettingsPatchUserId();
        if (!TextUtils.isEmpty(currentUserId)
                && !TextUtils.isEmpty(pendingUserId)
                && !TextUtils.equals(currentUserId, pendingUserId)) {
            clearPendingUserSettingsPatch();
        }
    }

    /**
     * Read-modify-write of the whole stored patch: loads every key when the stored owner equals
     * the given owner, otherwise starts from an empty patch, sets one key, and saves with the
     * given owner. A null value stays as a key holding null instead of being removed.
     */
    public void setPendingUserSettingValue(String key, Object value, String userId) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        HashMap<String, Object> currentPatch =
                TextUtils.equals(getPendingUserSettingsPatchUserId(), userId)
                        ? getPendingUserSettingsPatch()
                        : new HashMap<>();
        currentPatch.put(key, value);
        setPendingUserSettingsPatch(currentPatch, userId);
    }

    /**
     * Removes one key and saves with the existing owner. Removing the last key empties the patch,
     * and setPendingUserSettingsPatch then blanks its owner.
     */
    public void clearPendingUserSettingValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        HashMap<String, Object> currentPatch = getPendingUserSettingsPatch();
        currentPatch.remove(key);
        setPendingUserSettingsPatch(currentPatch, getPendingUserSettingsPatchUserId());
    }

    /**
     * Wraps a copy of the patch under a "settings" key before sending it. Input and auth failures
     * are returned as error Singles instead of being thrown, so callers handle them in the stream.
     */
    public Single<BaseResponse> syncUserSettingsUpdate(Map<String, Object> settingsPatch) {
        if (settingsPatch == null || settingsPatch.isEmpty()) {
            return Single.error(new IllegalArgumentException("settingsUpdate cannot be empty"));
        }

        if (!hasAuthenticatedUserForCloudSettings()) {
            return Single.error(new IllegalStateException("No authenticated user for cloud settings."));
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("settings", new HashMap<>(settingsPatch));
        return MyApplication.setUserInfo(context, requestBody);
    }

    /**
     * Success means only a non-null response whose status is 1.
     */
    public boolean didUserSettingsSyncSucceed(BaseResponse response) {
        return response != null && response.getStatus() == 1;
    }

    /**
     * After a successful sync, removes only the keys whose stored value still matches the value
     * that was sent. A key edited again while the request was in flight keeps its newer value and
     * stays pending. For example, if themeMode 2 was sent and the user then chose 1, the stored 1
     * differs from 2, so themeMode remains.
     */
    public void clearPendingUserSettingsValuesIfCurrentValuesMatch(Map<String, Object> settingsPatch) {
        if (settingsPatch == null || settingsPatch.isEmpty() || !doesPendingUserSettingsPatchMatchCurrentUser()) {
            return;
        }

        HashMap<String, Object> currentPatch = getPendingUserSettingsPatch();
        boolean changed = false;

        for (Map.Entry<String, Object> entry : settingsPatch.entrySet()) {
            String key = entry.getKey();
            if (!currentPatch.containsKey(key)) {
                continue;
            }

            if (arePendingUserSettingValuesEquivalent(currentPatch.get(key), entry.getValue())) {
                currentPatch.remove(key);
                changed = true;
            }
        }

        // Saves only when a key was removed, so nothing is written when the patch is unchanged.
        if (changed) {
            setPendingUserSettingsPatch(currentPatch, getPendingUserSettingsPatchUserId());
        }
    }

    /**
     * A call made while another flush is running gets an immediate new BaseResponse instead of a
     * second request.
     */
    public Single<BaseResponse> flushPendingUserSettingsPatch() {
        if (!pendingUserSettingsFlushInProgress.compareAndSet(false, true)) {
            return Single.just(new BaseResponse());
        }

        return flushPendingUserSettingsPatchInternal()
                .doFinally(() -> pendingUserSettingsFlushInProgress.set(false));
    }

    /**
     * The keys printedBarcodeConfigs and rememberedLastLocations are removed from the stored patch
     * before sending, so this flush never sends them. Each removal is saved right away.
     */
    private Single<BaseResponse> flushPendingUserSettingsPatchInternal() {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return Single.error(new IllegalStateException("No authenticated user for pending settings sync."));
        }

        HashMap<String, Object> currentPatch = getPendingUserSettingsPatchForCurrentUser();
        if (currentPatch.remove("printedBarcodeConfigs") != null) {
            setPendingUserSettingsPatch(currentPatch, getPendingUserSettingsPatchUserId());
        }
        if (currentPatch.remove("rememberedLastLocations") != null) {
            setPendingUserSettingsPatch(currentPatch, getPendingUserSettingsPatchUserId());
        }

        // Nothing to send: completes with a new BaseResponse and makes no request.
        if (currentPatch.isEmpty()) {
            return Single.just(new BaseResponse());
        }

        // A snapshot of exactly what is sent, so the later cleanup compares against it even if the
        // stored patch changes before the response arrives.
        Map<String, Object> syncedPatch = new HashMap<>(currentPatch);
        return syncUserSettingsUpdate(syncedPatch)
                .map(baseResponse -> {
                    // Cleanup runs only for status 1. A failed status or an error leaves every key
                    // pending for a later flush.
                    if (didUserSettingsSyncSucceed(baseResponse)) {
                        clearPendingUserSettingsValuesIfCurrentValuesMatch(syncedPatch);
                    }
                    return baseResponse;
                });
    }

    /**
     * Typed views of one pending value for the current user. Each returns null when the key is
     * missing, the patch belongs to someone else, or the value cannot be converted.
     */
    public Boolean getPendingUserSettingBooleanForCurrentUser(String fieldKey) {
        return toBooleanOrNull(getPendingUserSettingValueForCurrentUser(fieldKey));
    }

    public Integer getPendingUserSettingIntForCurrentUser(String fieldKey) {
        return toIntegerOrNull(getPendingUserSettingValueForCurrentUser(fieldKey));
    }

    public String getPendingUserSettingStringForCurrentUser(String fieldKey) {
        return toStringOrNull(getPendingUserSettingValueForCurrentUser(fieldKey));
    }

    /**
     * Converts the pending value, which after a JSON round trip is a generic map, back into the
     * model class.
     */
    public PrintedBarcodeConfigs getPendingUserSettingPrintedBarcodeConfigsForCurrentUser(String fieldKey) {
        return toPrintedBarcodeConfigsOrNull(getPendingUserSettingValueForCurrentUser(fieldKey));
    }

    /**
     * Returns a fresh list, or null, so callers can change it without touching the stored patch.
     */
    public List<String> getPendingUserSettingStringListForCurrentUser(String fieldKey) {
        return copyStringList(toStringListOrNull(getPendingUserSettingValueForCurrentUser(fieldKey)));
    }

    /**
     * Returns a fresh map, or null. Entries with empty keys or null values have already been
     * dropped by toStringMapOrNull.
     */
    public Map<String, String> getPendingUserSettingStringMapForCurrentUser(String fieldKey) {
        return copyStringMap(toStringMapOrNull(getPendingUserSettingValueForCurrentUser(fieldKey)));
    }

    /**
     * Order: pending value for the current user, then the cached cloud value when signed in, then
     * the local preference only if that key has been written, then defaultValue. Checking contains
     * first means an unwritten key gives the caller's default.
     */
    public boolean resolveUserSettingBoolean(
            String fieldKey,
            Boolean cachedValue,
            String legacyPreferenceKey,
            boolean defaultValue
    ) {
        Boolean pendingValue = getPendingUserSettingBooleanForCurrentUser(fieldKey);
        if (pendingValue != null) {
            return pendingValue;
        }

        if (hasAuthenticatedUserForCloudSettings() && cachedValue != null) {
            return cachedValue;
        }

        if (!TextUtils.isEmpty(legacyPreferenceKey)
                && SharedPreferencesHelper.contains(context, C.T, legacyPreferenceKey)) {
            return SharedPreferencesHelper.getBoolean(context, C.T, legacyPreferenceKey);
        }

        return defaultValue;
    }

    /**
     * Variant whose last fallback is a value the caller already has, usually from a superclass
     * getter, instead of a preference key and default.
     */
    public boolean resolveUserSettingBooleanValue(
            String fieldKey,
            Boolean cachedValue,
            boolean currentValue
    ) {
        Boolean pendingValue = getPendingUserSettingBooleanForCurrentUser(fieldKey);
        if (pendingValue != null) {
            return pendingValue;
        }

        if (hasAuthenticatedUserForCloudSettings() && cachedValue != null) {
            return cachedValue;
        }

        return currentValue;
    }

    /**
     * Int version. A pending string such as "3" is parsed, and one that cannot be parsed counts as
     * missing, so the cloud or local value is used.
     */
    public int resolveUserSettingInt(
            String fieldKey,
            Integer cachedValue,
            String legacyPreferenceKey,
            int defaultValue
    ) {
        Integer pendingValue = getPendingUserSettingIntForCurrentUser(fieldKey);
        if (pendingValue != null) {
            return pendingValue;
        }

        if (hasAuthenticatedUserForCloudSettings() && cachedValue != null) {
            return cachedValue;
        }

        if (!TextUtils.isEmpty(legacyPreferenceKey)
                && SharedPreferencesHelper.contains(context, C.T, legacyPreferenceKey)) {
            return SharedPreferencesHelper.getInt(context, C.T, legacyPreferenceKey);
        }

        return defaultValue;
    }

    /**
     * Int version of the current-value resolver. A pending 2.0 read back from JSON returns 2.
     */
    public int resolveUserSettingIntValue(
            String fieldKey,
            Integer cachedValue,
            int currentValue
    ) {
        Integer pendingValue = getPendingUserSettingIntForCurrentUser(fieldKey);
        if (pendingValue != null) {
            return pendingValue;
        }

        if (hasAuthenticatedUserForCloudSettings() && cachedValue != null) {
            return cachedValue;
        }

        return currentValue;
    }

    /**
     * A pending value that is not a string is turned into text with String.valueOf. For example, a
     * pending number 3 read back by Gson as 3.0 returns "3.0".
     */
    public String resolveUserSettingString(
            String fieldKey,
            String cachedValue,
            String legacyPreferenceKey,
            String defaultValue
    ) {
        String pendingValue = getPendingUserSettingStringForCurrentUser(fieldKey);
        if (pendingValue != null) {
            return pendingValue;
        }

        if (hasAuthenticatedUserForCloudSettings() && cachedValue != null) {
            return cachedValue;
        }

        if (!TextUtils.isEmpty(legacyPreferenceKey)
                && SharedPreferencesHelper.contains(context, C.T, legacyPreferenceKey)) {
            return SharedPreferencesHelper.getString(context, C.T, legacyPreferenceKey);
        }

        return defaultValue;
    }

    /**
     * String version of the current-value resolver. Only null moves on to the next source, so an
     * empty string wins.
     */
    public String resolveUserSettingStringValue(
            String fieldKey,
            String cachedValue,
            String currentValue
    ) {
        String pendingValue = getPendingUserSettingStringForCurrentUser(fieldKey);
        if (pendingValue != null) {
            return pendingValue;
        }

        if (hasAuthenticatedUserForCloudSettings() && cachedValue != null) {
            return cachedValue;
        }

        return currentValue;
    }

    /**
     * Every branch returns a JSON round-trip copy, so no caller shares an instance with the patch,
     * the cache or the superclass.
     */
    public PrintedBarcodeConfigs resolveUserSettingPrintedBarcodeConfigs(
            String fieldKey,
            PrintedBarcodeConfigs cachedValue,
            PrintedBarcodeConfigs currentValue
    ) {
        PrintedBarcodeConfigs pendingValue =
                getPendingUserSettingPrintedBarcodeConfigsForCurrentUser(fieldKey);
        if (pendingValue != null) {
            return copyPrintedBarcodeConfigs(pendingValue);
        }

        if (hasAuthenticatedUserForCloudSettings() && cachedValue != null) {
            return copyPrintedBarcodeConfigs(cachedValue);
        }

        return copyPrintedBarcodeConfigs(currentValue);
    }

    /**
     * Every branch returns a shallow copy. Pending items that are not strings have already been
     * converted to text.
     */
    public List<String> resolveUserSettingStringList(
            String fieldKey,
            List<String> cachedValue,
            List<String> currentValue
    ) {
        List<String> pendingValue = getPendingUserSettingStringListForCurrentUser(fieldKey);
        if (pendingValue != null) {
            return copyStringList(pendingValue);
        }

        if (hasAuthenticatedUserForCloudSettings() && cachedValue != null) {
            return copyStringList(cachedValue);
        }

        return copyStringList(currentValue);
    }

    /**
     * Every branch returns a shallow copy, and a null source gives null.
     */
    public Map<String, String> resolveUserSettingStringMap(
            String fieldKey,
            Map<String, String> cachedValue,
            Map<String, String> currentValue
    ) {
        Map<String, String> pendingValue = getPendingUserSettingStringMapForCurrentUser(fieldKey);
        if (pendingValue != null) {
            return copyStringMap(pendingValue);
        }

        if (hasAuthenticatedUserForCloudSettings() && cachedValue != null) {
            return copyStringMap(cachedValue);
        }

        return copyStringMap(currentValue);
    }

    /**
     * Tests whether the key is present rather than whether its value is non-null, so a pending
     * entry holding null still wins and normalizes to category. When signed out, or with no cached
     * settings, the result is category, because this setting has no local preference fallback.
     */
    public String getPinnedFilterTypeFromUserData() {
        if (hasPendingUserSettingValueForCurrentUser("pinnedFilterType")) {
            return normalizePinnedFilterType(
                    getPendingUserSettingStringForCurrentUser("pinnedFilterType")
            );
        }

        if (!hasAuthenticatedUserForCloudSettings()) {
            return PIN_TYPE_CATEGORY;
        }

        UserSettings userSettings = getLoggedInUserSettingsFromCache();
        if (userSettings == null) {
            return PIN_TYPE_CATEGORY;
        }

        return normalizePinnedFilterType(userSettings.getPinnedFilterType());
    }

    /**
     * A pending value wins. Otherwise only an explicit true in the signed-in user's cached
     * settings enables it, so null, a missing record or signing out all give false.
     */
    public boolean isWarnOneProductPerLocationEnabledFromUserData() {
        Boolean pendingValue =
                getPendingUserSettingBooleanForCurrentUser("warnOneProductPerLocation");
        if (pendingValue != null) {
            return pendingValue;
        }

        if (!hasAuthenticatedUserForCloudSettings()) {
            return false;
        }

        UserSettings userSettings = getLoggedInUserSettingsFromCache();
        return userSettings != null && Boolean.TRUE.equals(userSettings.getWarnOneProductPerLocation());
    }

    /**
     * Returns null when no value is known. Key presence decides the pending branch, so a pending
     * null or an unparseable string returns null without checking the cache.
     */
    public Integer getDefaultQuantityFromUserData() {
        if (hasPendingUserSettingValueForCurrentUser("defaultQuantity")) {
            return getPendingUserSettingIntForCurrentUser("defaultQuantity");
        }

        if (!hasAuthenticatedUserForCloudSettings()) {
            return null;
        }

        UserSettings userSettings = getLoggedInUserSettingsFromCache();
        return userSettings != null ? userSettings.getDefaultQuantity() : null;
    }

    /**
     * Same rule as the one-product-per-location flag: pending value, otherwise only an explicit
     * cached true, otherwise false.
     */
    public boolean isDontUseAIToExtractInfoFromImagesEnabledFromUserData() {
        Boolean pendingValue =
                getPendingUserSettingBooleanForCurrentUser("dontUseAIToExtractInfoFromImages");
        if (pendingValue != null) {
            return pendingValue;
        }

        if (!hasAuthenticatedUserForCloudSettings()) {
            return false;
        }

        UserSettings userSettings = getLoggedInUserSettingsFromCache();
        return userSettings != null
                && Boolean.TRUE.equals(userSettings.getDontUseAIToExtractInfoFromImages());
    }

    /**
     * Same rule: pending value, otherwise only an explicit cached true for a signed-in user,
     * otherwise false.
     */
    public boolean isDismissAddTransactionScreenAfterSaveEnabledFromUserData() {
        Boolean pendingValue =
                getPendingUserSettingBooleanForCurrentUser("dismissAddTransactionScreenAfterSave");
        if (pendingValue != null) {
            return pendingValue;
        }

        if (!hasAuthenticatedUserForCloudSettings()) {
            return false;
        }

        UserSettings userSettings = getLoggedInUserSettingsFromCache();
        return userSettings != null
                && Boolean.TRUE.equals(userSettings.getDismissAddTransactionScreenAfterSave());
    }

    /**
     * The cache writers below all follow one pattern: take the cached settings or an empty object,
     * change one field with a with-method, and save through setLoggedInUserSettingsInCache, which
     * checks auth and the presence of a record again.
     */
    public void setPinnedFilterTypeInUserDataCache(String pinnedFilterType) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        String normalizedPinnedFilterType = normalizePinnedFilterType(pinnedFilterType);
        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withPinnedFilterType(normalizedPinnedFilterType)
        );

    }

    /**
     * Stores the flag in the cached settings only; no local preference exists for it.
     */
    public void setWarnOneProductPerLocationInUserDataCache(boolean isWarnEnabled) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withWarnOneProductPerLocation(isWarnEnabled)
        );
    }

    /**
     * A null quantity is stored as null, which clears the cached value.
     */
    public void setDefaultQuantityInUserDataCache(Integer defaultQuantity) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withDefaultQuantity(defaultQuantity)
        );
    }

    public void setDismissAddTransactionScreenAfterSaveInUserDataCache(boolean isEnabled) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withDismissAddTransactionScreenAfterSave(isEnabled)
        );
    }

    public void setDontUseAIToExtractInfoFromImagesInUserDataCache(boolean dontUseAIToExtractInfoFromImages) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withDontUseAIToExtractInfoFromImages(dontUseAIToExtractInfoFromImages)
        );
    }

    /**
     * Stored inverted, matching the cloud field dontRememberTheLastLocation; for example, true is
     * stored as false.
     */
    public void setRememberLastLocationInUserDataCache(boolean rememberLastLocation) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withDontRememberTheLastLocation(!rememberLastLocation)
        );
    }

    public void setShowStockSuggestionsInUserDataCache(boolean showStockSuggestions) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withShowStockSuggestions(showStockSuggestions)
        );
    }

    public void setScanLocationFromBarcodeInUserDataCache(boolean scanLocationFromBarcode) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withScanLocationFromBarcode(scanLocationFromBarcode)
        );
    }

    /**
     * Converts the local index to its cloud string before caching; for example, 3 is stored as
     * "quick_add_popup", and 9 as "product_details".
     */
    public void setFavoriteProductClickTabInUserDataCache(int favoriteProductClickTab) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withFavoriteProductClickTab(favoriteProductClickTabIndexToCloudValue(favoriteProductClickTab))
        );
    }

    /**
     * Normalized again here, so even a direct call stores one of the three known actions.
     */
    public void setPostScanActionInUserDataCache(String postScanAction) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withPostScanAction(normalizePostScanAction(postScanAction))
        );
    }

    public void setBarcodeInexactMatchingInUserDataCache(boolean barcodeInexactMatching) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withBarcodeInexactMatching(barcodeInexactMatching)
        );
    }

    public void setCustomAutoSkuEnabledInUserDataCache(boolean customAutoSkuEnabled) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withCustomAutoSkuEnabled(customAutoSkuEnabled)
        );
    }

    /**
     * Null is stored as an empty string.
     */
    public void setCustomAutoSkuPrefixInUserDataCache(String customAutoSkuPrefix) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withCustomAutoSkuPrefix(customAutoSkuPrefix != null ? customAutoSkuPrefix : "")
        );
    }

    /**
     * Null is stored as an empty string.
     */
    public void setSelectedLanguageInUserDataCache(String selectedLanguage) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withSelectedLanguage(selectedLanguage != null ? selectedLanguage : "")
        );
    }

    /**
     * Clamped into the date format table's range before caching, so an invalid index is stored as
     * 0.
     */
    public void setSelectedDateFormatInUserDataCache(int selectedDateFormat) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withSelectedDateFormat(normalizeSelectedDateFormat(selectedDateFormat))
        );
    }

    /**
     * Any value other than 2 is cached as 1.
     */
    public void setSelectedNumberFormatInUserDataCache(int selectedNumberFormat) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withSelectedNumberFormat(normalizeSelectedNumberFormat(selectedNumberFormat))
        );
    }

    /**
     * Values outside 0 to 2 are cached as 0.
     */
    public void setThemeModeInUserDataCache(int themeMode) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withThemeMode(normalizeThemeMode(themeMode))
        );
    }

    public void setHideProductNotFoundPopupInUserDataCache(boolean hideProductNotFoundPopup) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withHideProductNotFoundPopup(hideProductNotFoundPopup)
        );
    }

    /**
     * Values outside 1 to 4 are cached as 1.
     */
    public void setSelectedLayoutOptionInUserDataCache(int selectedLayoutOption) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withSelectedLayoutOption(normalizeSelectedLayoutOption(selectedLayoutOption))
        );
    }

    public void setPersistProductFiltersInUserDataCache(boolean persistProductFilters) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withPersistProductFilters(persistProductFilters)
        );
    }

    /**
     * Cached unnormalized.
     */
    public void setExportTypeInUserDataCache(int exportType) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withExportType(exportType)
        );
    }

    public void setCurrentStockReportEnabledInUserDataCache(boolean currentStockReportEnabled) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withCurrentStockReportEnabled(currentStockReportEnabled)
        );
    }

    public void setStockMovementReportEnabledInUserDataCache(boolean stockMovementReportEnabled) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withStockMovementReportEnabled(stockMovementReportEnabled)
        );
    }

    /**
     * Sizes of zero or less are cached as 12.
     */
    public void setPdfReportTextSizeInUserDataCache(int pdfReportTextSize) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withPdfReportTextSize(normalizePdfReportTextSize(pdfReportTextSize))
        );
    }

    public void setShowStockByLocationInUserDataCache(boolean showStockByLocation) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withShowStockByLocation(showStockByLocation)
        );
    }

    public void setShowStockByTagInUserDataCache(boolean showStockByTag) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withShowStockByTag(showStockByTag)
        );
    }

    public void setShowStockByExpirationDateInUserDataCache(boolean showStockByExpirationDate) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withShowStockByExpirationDate(showStockByExpirationDate)
        );
    }

    public void setShowProductCustomFieldsInSheet2InUserDataCache(boolean showProductCustomFieldsInSheet2) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withShowProductCustomFieldsInSheet2(showProductCustomFieldsInSheet2)
        );
    }

    public void setExportCustomFieldSetEnabledInUserDataCache(boolean exportCustomFieldSetEnabled) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withExportCustomFieldSetEnabled(exportCustomFieldSetEnabled)
        );
    }

    /**
     * The map is copied before caching, so later changes by the caller do not reach the cached
     * record.
     */
    public void setExportCustomFieldSelectionByReportTypeInUserDataCache(
            Map<String, String> exportCustomFieldSelectionByReportType
    ) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withExportCustomFieldSelectionByReportType(
                                copyStringMap(exportCustomFieldSelectionByReportType)
                        )
        );
    }

    public void setFavoriteBarcodeScannerInUserDataCache(int favoriteBarcodeScanner) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withFavoriteBarcodeScanner(favoriteBarcodeScanner)
        );
    }

    public void setFavoriteViewfinderInUserDataCache(int favoriteViewfinder) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withFavoriteViewfinder(favoriteViewfinder)
        );
    }

    public void setExternalScannerSendsNewLineInUserDataCache(boolean doesTheExternalScannerSendsNewLine) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withExternalScannerSendsNewLine(doesTheExternalScannerSendsNewLine)
        );
    }

    public void setImageSaveLocationInUserDataCache(int imageSaveLocation) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withImageSaveLocation(imageSaveLocation)
        );
    }

    public void setBackupSaveLocationInUserDataCache(int backupSaveLocation) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withBackupSaveLocation(backupSaveLocation)
        );
    }

    /**
     * The time string is normalized before caching with the same function the getter uses, so
     * cache and reads agree.
     */
    public void setExpirationNotificationTimeInUserDataCache(String expirationNotificationTime) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        String normalizedExpirationNotificationTime = normalizeExpirationNotificationTime(expirationNotificationTime);

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withExpirationNotificationTime(normalizedExpirationNotificationTime)
        );
    }

    public void setShowMinStockNotificationInUserDataCache(boolean showMinStockNotification) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withShowMinStockNotification(showMinStockNotification)
        );
    }

    public void setShowExpirationDateNotificationInUserDataCache(boolean showExpirationDateNotification) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withShowExpirationDateNotification(showExpirationDateNotification)
        );
    }

    public void setLimitScanningToViewfinderInUserDataCache(boolean limitScanningToViewfinder) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withLimitScanningToViewfinder(limitScanningToViewfinder)
        );
    }

    public void setLockPopupForContinuousScanningInUserDataCache(boolean lockPopupForContinuousScanning) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withLockPopupForContinuousScanning(lockPopupForContinuousScanning)
        );
    }

    public void setIgnoreBarcodeDigitsStartInUserDataCache(int ignoreBarcodeDigitsStart) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withIgnoreBarcodeDigitsStart(ignoreBarcodeDigitsStart)
        );
    }

    public void setIgnoreBarcodeDigitsEndInUserDataCache(int ignoreBarcodeDigitsEnd) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withIgnoreBarcodeDigitsEnd(ignoreBarcodeDigitsEnd)
        );
    }

    /**
     * The list is copied before caching, so later changes by the caller do not reach the cached
     * record.
     */
    public void setBarcodeSymbologiesInUserDataCache(List<String> barcodeSymbologies) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setLoggedInUserSettingsInCache(
                UserSettings.orEmpty(getLoggedInUserSettingsFromCache())
                        .withBarcodeSymbologies(copyStringList(barcodeSymbologies))
        );
    }

    /**
     * A cloud-only setting with no local preference, so nothing happens when signed out. The
     * normalized value goes into both the patch and the cache, so both always hold one of the
     * eight known types.
     */
    public void applyPinnedFilterTypeSetting(String pinnedFilterType) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        String normalizedPinnedFilterType = normalizePinnedFilterType(pinnedFilterType);
        setPendingUserSettingValue(
                "pinnedFilterType",
                normalizedPinnedFilterType,
                getAuthenticatedUserIdForCloudSettings()
        );
        setPinnedFilterTypeInUserDataCache(normalizedPinnedFilterType);
    }

    /**
     * Cloud-only like the pinned filter type: when signed out nothing is written at all.
     */
    public void applyWarnOneProductPerLocationSetting(boolean isWarnEnabled) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "warnOneProductPerLocation",
                isWarnEnabled,
                getAuthenticatedUserIdForCloudSettings()
        );
        setWarnOneProductPerLocationInUserDataCache(isWarnEnabled);
    }

    /**
     * A null quantity is queued as an explicit null, which serializeNulls keeps, and also clears
     * the cached value.
     */
    public void applyDefaultQuantitySetting(Integer defaultQuantity) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "defaultQuantity",
                defaultQuantity,
                getAuthenticatedUserIdForCloudSettings()
        );
        setDefaultQuantityInUserDataCache(defaultQuantity);
    }

    /**
     * Cloud-only: skipped entirely when signed out.
     */
    public void applyDontUseAIToExtractInfoFromImagesSetting(boolean dontUseAIToExtractInfoFromImages) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "dontUseAIToExtractInfoFromImages",
                dontUseAIToExtractInfoFromImages,
                getAuthenticatedUserIdForCloudSettings()
        );
        setDontUseAIToExtractInfoFromImagesInUserDataCache(dontUseAIToExtractInfoFromImages);
    }

    /**
     * Cloud-only: skipped entirely when signed out.
     */
    public void applyDismissAddTransactionScreenAfterSaveSetting(boolean isEnabled) {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "dismissAddTransactionScreenAfterSave",
                isEnabled,
                getAuthenticatedUserIdForCloudSettings()
        );
        setDismissAddTransactionScreenAfterSaveInUserDataCache(isEnabled);
    }

    /**
     * The positive local flag is always written. The patch and cache receive the inverted
     * dontRememberTheLastLocation form, so true queues false.
     */
    public void applyRememberLastLocationSetting(boolean rememberLastLocation) {
        setSettingsRememberLastLocation(rememberLastLocation);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "dontRememberTheLastLocation",
                !rememberLastLocation,
                getAuthenticatedUserIdForCloudSettings()
        );
        setRememberLastLocationInUserDataCache(rememberLastLocation);
    }

    /**
     * Stores the chosen location id locally for the inventory. For a signed-in user it also
     * removes any rememberedLastLocations key from the pending patch; the location itself lives
     * only in local preferences.
     */
    public void applyRememberedLastLocationSetting(
            NomInventories selectedInventory,
            NomLocations selectedLocation
    ) {
        rememberLastLocationSelectionLocally(selectedInventory, selectedLocation);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        clearPendingUserSettingValue("rememberedLastLocations");
    }

    /**
     * The local write happens first and even when signed out; only the patch and cache steps need
     * auth.
     */
    public void applyShowStockSuggestionsSetting(boolean showStockSuggestions) {
        setSettingsShowStockSuggestions(showStockSuggestions);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "showStockSuggestions",
                showStockSuggestions,
                getAuthenticatedUserIdForCloudSettings()
        );
        setShowStockSuggestionsInUserDataCache(showStockSuggestions);
    }

    /**
     * The local write always happens; the queue and cache updates need a signed-in user.
     */
    public void applyScanLocationFromBarcodeSetting(boolean scanLocationFromBarcode) {
        setScanLocationFromABarcode(scanLocationFromBarcode);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "scanLocationFromBarcode",
                scanLocationFromBarcode,
                getAuthenticatedUserIdForCloudSettings()
        );
        setScanLocationFromBarcodeInUserDataCache(scanLocationFromBarcode);
    }

    /**
     * The local side keeps the int index, while the patch and cache get the cloud string. For
     * example, 2 becomes "transaction_history", and an out-of-range 7 becomes "product_details".
     */
    public void applyFavoriteProductClickTabSetting(int favoriteProductClickTab) {
        setSettingsFavoriteTab(favoriteProductClickTab);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "favoriteProductClickTab",
                favoriteProductClickTabIndexToCloudValue(favoriteProductClickTab),
                getAuthenticatedUserIdForCloudSettings()
        );
        setFavoriteProductClickTabInUserDataCache(favoriteProductClickTab);
    }

    /**
     * An unknown or empty action becomes open_screen, which sets both local flags to false;
     * auto_add sets only the add flag. The two local flags are always written as a mutually
     * exclusive pair before any cloud step.
     */
    public void applyPostScanActionSetting(String postScanAction) {
        String normalizedPostScanAction = normalizePostScanAction(postScanAction);
        setSettingsAutoAddTransaction(TextUtils.equals(normalizedPostScanAction, POST_SCAN_ACTION_AUTO_ADD));
        setSettingsAutoRemoveTransaction(TextUtils.equals(normalizedPostScanAction, POST_SCAN_ACTION_AUTO_REMOVE));
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "postScanAction",
                normalizedPostScanAction,
                getAuthenticatedUserIdForCloudSettings()
        );
        setPostScanActionInUserDataCache(normalizedPostScanAction);
    }

    /**
     * The local write always happens, then the patch and cache are updated for a signed-in user.
     */
    public void applyBarcodeInexactMatchingSetting(boolean barcodeInexactMatching) {
        setSettingsBarcodeInexactMatching(barcodeInexactMatching);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "barcodeInexactMatching",
                barcodeInexactMatching,
                getAuthenticatedUserIdForCloudSettings()
        );
        setBarcodeInexactMatchingInUserDataCache(barcodeInexactMatching);
    }

    /**
     * The local write always happens, then the patch and cache are updated for a signed-in user.
     */
    public void applyCustomAutoSKUSetting(boolean customAutoSkuEnabled) {
        setCustomAutoSKU(customAutoSkuEnabled);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "customAutoSkuEnabled",
                customAutoSkuEnabled,
                getAuthenticatedUserIdForCloudSettings()
        );
        setCustomAutoSkuEnabledInUserDataCache(customAutoSkuEnabled);
    }

    /**
     * Null is replaced with an empty string before any layer is written, so all three hold the
     * same text.
     */
    public void applyCustomAutoSKUPrefixSetting(String customAutoSkuPrefix) {
        customAutoSkuPrefix = customAutoSkuPrefix != null ? customAutoSkuPrefix : "";
        setCustomAutoSKUPrefix(customAutoSkuPrefix);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "customAutoSkuPrefix",
                customAutoSkuPrefix,
                getAuthenticatedUserIdForCloudSettings()
        );
        setCustomAutoSkuPrefixInUserDataCache(customAutoSkuPrefix);
    }

    /**
     * Null becomes an empty string before the superclass write, and that same string is queued and
     * cached.
     */
    public void applySelectedLanguageSetting(String selectedLanguage) {
        selectedLanguage = selectedLanguage != null ? selectedLanguage : "";
        super.setSelectedLanguage(selectedLanguage);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "selectedLanguage",
                selectedLanguage,
                getAuthenticatedUserIdForCloudSettings()
        );
        setSelectedLanguageInUserDataCache(selectedLanguage);
    }

    /**
     * Normalized first, so the local, pending and cached copies agree; an out-of-range index is
     * stored as 0 in all three.
     */
    public void applySelectedDateFormatSetting(int selectedDateFormat) {
        selectedDateFormat = normalizeSelectedDateFormat(selectedDateFormat);
        super.setSelectedDateFormat(selectedDateFormat);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "selectedDateFormat",
                selectedDateFormat,
                getAuthenticatedUserIdForCloudSettings()
        );
        setSelectedDateFormatInUserDataCache(selectedDateFormat);
    }

    /**
     * Normalized first; for example, 5 is stored everywhere as 1.
     */
    public void applySelectedNumberFormatSetting(int selectedNumberFormat) {
        selectedNumberFormat = normalizeSelectedNumberFormat(selectedNumberFormat);
        super.setSelectedNumberFormat(selectedNumberFormat);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "selectedNumberFormat",
                selectedNumberFormat,
                getAuthenticatedUserIdForCloudSettings()
        );
        setSelectedNumberFormatInUserDataCache(selectedNumberFormat);
    }

    /**
     * Normalized first; for example, 4 is stored everywhere as 0.
     */
    public void applyThemeModeSetting(int themeMode) {
        themeMode = normalizeThemeMode(themeMode);
        super.setLightDarkModeIndex(themeMode);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue("themeMode", themeMode, getAuthenticatedUserIdForCloudSettings());
        setThemeModeInUserDataCache(themeMode);
    }

    /**
     * Writes the superclass setter directly, then queues and caches for a signed-in user.
     */
    public void applyHideProductNotFoundPopupSetting(boolean hideProductNotFoundPopup) {
        super.setHideProductNotFoundAfterScanningAlertDialog(hideProductNotFoundPopup);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "hideProductNotFoundPopup",
                hideProductNotFoundPopup,
                getAuthenticatedUserIdForCloudSettings()
        );
        setHideProductNotFoundPopupInUserDataCache(hideProductNotFoundPopup);
    }

    /**
     * Normalized first; for example, 0 is stored everywhere as 1.
     */
    public void applySelectedLayoutOptionSetting(int selectedLayoutOption) {
        selectedLayoutOption = normalizeSelectedLayoutOption(selectedLayoutOption);
        super.setSelectedLayoutOption(selectedLayoutOption);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "selectedLayoutOption",
                selectedLayoutOption,
                getAuthenticatedUserIdForCloudSettings()
        );
        setSelectedLayoutOptionInUserDataCache(selectedLayoutOption);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyPersistProductFiltersSetting(boolean persistProductFilters) {
        super.setShouldPersistProductFilters(persistProductFilters);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "persistProductFilters",
                persistProductFilters,
                getAuthenticatedUserIdForCloudSettings()
        );
        setPersistProductFiltersInUserDataCache(persistProductFilters);
    }

    /**
     * Stored unnormalized in all three layers.
     */
    public void applyExportTypeSetting(int exportType) {
        super.setExportType(exportType);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue("exportType", exportType, getAuthenticatedUserIdForCloudSettings());
        setExportTypeInUserDataCache(exportType);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyCurrentStockReportEnabledSetting(boolean currentStockReportEnabled) {
        super.setCurrentStockReport(currentStockReportEnabled);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "currentStockReportEnabled",
                currentStockReportEnabled,
                getAuthenticatedUserIdForCloudSettings()
        );
        setCurrentStockReportEnabledInUserDataCache(currentStockReportEnabled);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyStockMovementReportEnabledSetting(boolean stockMovementReportEnabled) {
        super.setStockMovementReport(stockMovementReportEnabled);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "stockMovementReportEnabled",
                stockMovementReportEnabled,
                getAuthenticatedUserIdForCloudSettings()
        );
        setStockMovementReportEnabledInUserDataCache(stockMovementReportEnabled);
    }

    /**
     * Normalized first; for example, 0 is stored everywhere as 12.
     */
    public void applyPdfReportTextSizeSetting(int pdfReportTextSize) {
        pdfReportTextSize = normalizePdfReportTextSize(pdfReportTextSize);
        super.setPdfReportTextSize(pdfReportTextSize);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "pdfReportTextSize",
                pdfReportTextSize,
                getAuthenticatedUserIdForCloudSettings()
        );
        setPdfReportTextSizeInUserDataCache(pdfReportTextSize);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyExportCustomFieldSetEnabledSetting(boolean exportCustomFieldSetEnabled) {
        super.setExportUserExportFields(exportCustomFieldSetEnabled);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "exportCustomFieldSetEnabled",
                exportCustomFieldSetEnabled,
                getAuthenticatedUserIdForCloudSettings()
        );
        setExportCustomFieldSetEnabledInUserDataCache(exportCustomFieldSetEnabled);
    }

    /**
     * Builds the full per-report map in layers: the cached cloud map when signed in, then the
     * pending map overwriting matching keys, then, for each report type still missing, a non-empty
     * local superclass value. For example, cloud {A:"x"}, pending {A:"y"} and local B:"z" give
     * {A:"y", B:"z"}. The result is a new map the caller may change.
     */
    public Map<String, String> getResolvedExportCustomFieldSelectionByReportTypeForCurrentUser() {
        Map<String, String> resolved = new HashMap<>();

        if (hasAuthenticatedUserForCloudSettings()) {
            UserSettings userSettings = getLoggedInUserSettingsFromCache();
            if (userSettings != null && userSettings.getExportCustomFieldSelectionByReportType() != null) {
                resolved.putAll(
                        copyStringMap(userSettings.getExportCustomFieldSelectionByReportType())
                );
            }
        }

        Map<String, String> pendingMap = getPendingUserSettingStringMapForCurrentUser(
                "exportCustomFieldSelectionByReportType"
        );
        if (pendingMap != null) {
            resolved.putAll(copyStringMap(pendingMap));
        }

        for (C.ReportType reportType : C.ReportType.values()) {
            if (!resolved.containsKey(reportType.name())) {
                String legacyData = super.getExportUserExportData(reportType.name());
                if (!TextUtils.isEmpty(legacyData)) {
                    resolved.put(reportType.name(), legacyData);
                }
            }
        }

        return resolved;
    }

    /**
     * The local per-report value is written first, even when signed out. Empty report types get no
     * cloud step.
     */
    public void applyExportCustomFieldSelectionByReportTypeSetting(
            String reportType,
            String exportUserExportData
    ) {
        super.setExportUserExportData(exportUserExportData, reportType);
        if (!hasAuthenticatedUserForCloudSettings() || TextUtils.isEmpty(reportType)) {
            return;
        }

        // The queued value is the complete map, so it is rebuilt from every source before one
        // entry is changed; each edit therefore carries every report type's current selection.
        Map<String, String> updatedSelections =
                getResolvedExportCustomFieldSelectionByReportTypeForCurrentUser();

        // An empty selection removes that report type's key instead of storing an empty string.
        if (TextUtils.isEmpty(exportUserExportData)) {
            updatedSelections.remove(reportType);
        } else {
            updatedSelections.put(reportType, exportUserExportData);
        }

        setPendingUserSettingValue(
                "exportCustomFieldSelectionByReportType",
                copyStringMap(updatedSelections),
                getAuthenticatedUserIdForCloudSettings()
        );
        setExportCustomFieldSelectionByReportTypeInUserDataCache(updatedSelections);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyShowStockByLocationSetting(boolean showStockByLocation) {
        super.setShowStockByLocation(showStockByLocation);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "showStockByLocation",
                showStockByLocation,
                getAuthenticatedUserIdForCloudSettings()
        );
        setShowStockByLocationInUserDataCache(showStockByLocation);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyShowStockByTagSetting(boolean showStockByTag) {
        super.setShowStockByTag(showStockByTag);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "showStockByTag",
                showStockByTag,
                getAuthenticatedUserIdForCloudSettings()
        );
        setShowStockByTagInUserDataCache(showStockByTag);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyShowStockByExpirationDateSetting(boolean showStockByExpirationDate) {
        super.setShowStockByExpirationDate(showStockByExpirationDate);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "showStockByExpirationDate",
                showStockByExpirationDate,
                getAuthenticatedUserIdForCloudSettings()
        );
        setShowStockByExpirationDateInUserDataCache(showStockByExpirationDate);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyShowProductCustomFieldsInSheet2Setting(boolean showProductCustomFieldsInSheet2) {
        super.setShowProductCustomFieldsInSheet2(showProductCustomFieldsInSheet2);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "showProductCustomFieldsInSheet2",
                showProductCustomFieldsInSheet2,
                getAuthenticatedUserIdForCloudSettings()
        );
        setShowProductCustomFieldsInSheet2InUserDataCache(showProductCustomFieldsInSheet2);
    }

    /**
     * Only the local layer is written, with a copy of the argument. This key is removed from the
     * pending patch, and the flush removes it too, so this method never queues printed barcode
     * configs for the cloud. It runs even when signed out.
     */
    public void applyPrintedBarcodeConfigsSetting(PrintedBarcodeConfigs printedBarcodeConfigs) {
        super.setPrintedBarcodeConfigs(copyPrintedBarcodeConfigs(printedBarcodeConfigs));
        clearPendingUserSettingValue("printedBarcodeConfigs");
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyFavoriteBarcodeScannerSetting(int favoriteBarcodeScanner) {
        super.setFavoriteBarcodeScanner(favoriteBarcodeScanner);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "favoriteBarcodeScanner",
                favoriteBarcodeScanner,
                getAuthenticatedUserIdForCloudSettings()
        );
        setFavoriteBarcodeScannerInUserDataCache(favoriteBarcodeScanner);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyFavoriteViewfinderSetting(int favoriteViewfinder) {
        super.setFavoriteViewFinder(favoriteViewfinder);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "favoriteViewfinder",
                favoriteViewfinder,
                getAuthenticatedUserIdForCloudSettings()
        );
        setFavoriteViewfinderInUserDataCache(favoriteViewfinder);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyExternalScannerSendsNewLineSetting(boolean doesTheExternalScannerSendsNewLine) {
        super.setDoesTheExternalScannerSendsNewLine(doesTheExternalScannerSendsNewLine);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "externalScannerSendsNewLine",
                doesTheExternalScannerSendsNewLine,
                getAuthenticatedUserIdForCloudSettings()
        );
        setExternalScannerSendsNewLineInUserDataCache(doesTheExternalScannerSendsNewLine);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyImageSaveLocationSetting(int imageSaveLocation) {
        super.setSettingsImageSaveLocation(imageSaveLocation);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "imageSaveLocation",
                imageSaveLocation,
                getAuthenticatedUserIdForCloudSettings()
        );
        setImageSaveLocationInUserDataCache(imageSaveLocation);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyBackupSaveLocationSetting(int backupSaveLocation) {
        super.setSettingsAutoBackupSaveLocation(backupSaveLocation);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "backupSaveLocation",
                backupSaveLocation,
                getAuthenticatedUserIdForCloudSettings()
        );
        setBackupSaveLocationInUserDataCache(backupSaveLocation);
    }

    /**
     * Normalized before the local write, so all three layers hold the same normalized time.
     */
    public void applyExpirationNotificationTimeSetting(String expirationNotificationTime) {
        expirationNotificationTime = normalizeExpirationNotificationTime(expirationNotificationTime);
        super.setSettingsExpirationDateAlarmHour(expirationNotificationTime);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "expirationNotificationTime",
                expirationNotificationTime,
                getAuthenticatedUserIdForCloudSettings()
        );
        setExpirationNotificationTimeInUserDataCache(expirationNotificationTime);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyShowMinStockNotificationSetting(boolean showMinStockNotification) {
        super.setSettingsShowMinStockNotification(showMinStockNotification);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "showMinStockNotification",
                showMinStockNotification,
                getAuthenticatedUserIdForCloudSettings()
        );
        setShowMinStockNotificationInUserDataCache(showMinStockNotification);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyShowExpirationDateNotificationSetting(boolean showExpirationDateNotification) {
        super.setSettingsShowExpirationDateNotification(showExpirationDateNotification);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "showExpirationDateNotification",
                showExpirationDateNotification,
                getAuthenticatedUserIdForCloudSettings()
        );
        setShowExpirationDateNotificationInUserDataCache(showExpirationDateNotification);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyLimitScanningToViewfinderSetting(boolean limitScanningToViewfinder) {
        super.setLimitScanningToTheViewFinder(limitScanningToViewfinder);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "limitScanningToViewfinder",
                limitScanningToViewfinder,
                getAuthenticatedUserIdForCloudSettings()
        );
        setLimitScanningToViewfinderInUserDataCache(limitScanningToViewfinder);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyLockPopupForContinuousScanningSetting(boolean lockPopupForContinuousScanning) {
        super.setSettingsLockPopupForContiuousScanning(lockPopupForContinuousScanning);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "lockPopupForContinuousScanning",
                lockPopupForContinuousScanning,
                getAuthenticatedUserIdForCloudSettings()
        );
        setLockPopupForContinuousScanningInUserDataCache(lockPopupForContinuousScanning);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyIgnoreBarcodeDigitsStartSetting(int ignoreBarcodeDigitsStart) {
        super.setIgnoreDigitsStart(ignoreBarcodeDigitsStart);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "ignoreBarcodeDigitsStart",
                ignoreBarcodeDigitsStart,
                getAuthenticatedUserIdForCloudSettings()
        );
        setIgnoreBarcodeDigitsStartInUserDataCache(ignoreBarcodeDigitsStart);
    }

    /**
     * Local write first, then queue and cache when signed in.
     */
    public void applyIgnoreBarcodeDigitsEndSetting(int ignoreBarcodeDigitsEnd) {
        super.setIgnoreDigitsEnd(ignoreBarcodeDigitsEnd);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "ignoreBarcodeDigitsEnd",
                ignoreBarcodeDigitsEnd,
                getAuthenticatedUserIdForCloudSettings()
        );
        setIgnoreBarcodeDigitsEndInUserDataCache(ignoreBarcodeDigitsEnd);
    }

    /**
     * The list is copied before the local write and copied again for the patch, and the cache
     * setter copies once more, so no two layers share a list instance.
     */
    public void applyBarcodeSymbologiesSetting(List<String> barcodeSymbologies) {
        List<String> copiedBarcodeSymbologies = copyStringList(barcodeSymbologies);
        super.setBarcodeSymbologies(copiedBarcodeSymbologies);
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        setPendingUserSettingValue(
                "barcodeSymbologies",
                copyStringList(copiedBarcodeSymbologies),
                getAuthenticatedUserIdForCloudSettings()
        );
        setBarcodeSymbologiesInUserDataCache(copiedBarcodeSymbologies);
    }

    /**
     * Lays the pending patch over freshly fetched settings so unsynced local edits survive the
     * server copy, then stores the merged record and copies every resolved value into local
     * preferences. A null fetch clears the stored user. For example, server themeMode 0 and
     * pending themeMode 2 for the same uid give a stored themeMode 2.
     */
    public Users reconcileFetchedUserDataWithPendingSettings(Users fetchedUserData) {
        if (fetchedUserData == null) {
            setLoggedInUserData(null);
            return null;
        }

        UserSettings fetchedSettings = UserSettings.orEmpty(fetchedUserData.getSettings());
        HashMap<String, Object> pendingSettingsPatch = getPendingUserSettingsPatchForCurrentUser();

        // The overlay needs the patch to belong to the current auth user and its owner to equal
        // the fetched record's uid; otherwise the server settings are stored as fetched.
        if (!pendingSettingsPatch.isEmpty()
                && TextUtils.equals(getPendingUserSettingsPatchUserId(), fetchedUserData.getUid())) {
            fetchedSettings = applyPendingUserSettingsPatch(fetchedSettings, pendingSettingsPatch);
        }

        fetchedUserData.setSettings(fetchedSettings);
        // The merged record must be stored before mirroring, because the mirror's getters read
        // from the cached record.
        setLoggedInUserData(fetchedUserData);
        mirrorResolvedCloudSettingsToLegacyPreferences();
        return fetchedUserData;
    }

    /**
     * False when signed out, or when the stored owner is empty or different, so a patch with no
     * owner matches no one.
     */
    private boolean doesPendingUserSettingsPatchMatchCurrentUser() {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return false;
        }

        String currentUserId = getAuthenticatedUserIdForCloudSettings();
        String pendingUserId = getPendingUserSettingsPatchUserId();
        return !TextUtils.isEmpty(currentUserId)
                && TextUtils.equals(currentUserId, pendingUserId);
    }

    /**
     * Tests key presence, not value, so a key holding null counts as pending.
     */
    private boolean hasPendingUserSettingValueForCurrentUser(String fieldKey) {
        if (TextUtils.isEmpty(fieldKey) || !doesPendingUserSettingsPatchMatchCurrentUser()) {
            return false;
        }

        HashMap<String, Object> pendingSettingsPatch = getPendingUserSettingsPatch();
        return pendingSettingsPatch.containsKey(fieldKey);
    }

    /**
     * Parses the stored patch again after the presence check. The result is null both for a
     * missing key and for a key holding null, so typed callers cannot tell them apart.
     */
    private Object getPendingUserSettingValueForCurrentUser(String fieldKey) {
        if (!hasPendingUserSettingValueForCurrentUser(fieldKey)) {
            return null;
        }

        return getPendingUserSettingsPatch().get(fieldKey);
    }

    /**
     * Accepts the forms a value can take after a JSON round trip: a Boolean; any Number, where
     * non-zero is true (1.0 is true, 0.0 false); or a non-empty string passed to
     * Boolean.parseBoolean, where anything but a case-insensitive "true" is false. Other types
     * give null.
     */
    private Boolean toBooleanOrNull(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            return Boolean.parseBoolean((String) value);
        }
        return null;
    }

    /**
     * Numbers are truncated by intValue, so a stored 2.0 reads as 2 and 2.7 as 2. Numeric strings
     * are parsed; a string like "2.0" fails parseInt, is logged and gives null.
     */
    private Integer toIntegerOrNull(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                ExceptionHelper.logException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Non-null input never gives null: values that are not strings are converted with
     * String.valueOf, so true becomes "true" and 3.0 becomes "3.0".
     */
    private String toStringOrNull(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        return String.valueOf(value);
    }

    /**
     * After a JSON round trip the patch holds a generic map instead of the model class, so the
     * value is serialized again and read back as PrintedBarcodeConfigs. Failures are logged and
     * give null.
     */
    private PrintedBarcodeConfigs toPrintedBarcodeConfigsOrNull(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof PrintedBarcodeConfigs) {
            return copyPrintedBarcodeConfigs((PrintedBarcodeConfigs) value);
        }

        try {
            return new Gson().fromJson(new Gson().toJson(value), PrintedBarcodeConfigs.class);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return null;
        }
    }

    /**
     * Copies by serializing and then deserializing, so nested objects are not shared with the
     * source.
     */
    private PrintedBarcodeConfigs copyPrintedBarcodeConfigs(PrintedBarcodeConfigs source) {
        if (source == null) {
            return null;
        }

        return new Gson().fromJson(new Gson().toJson(source), PrintedBarcodeConfigs.class);
    }

    /**
     * A list is converted item by item with null items dropped; for example, [1.0, "a", null]
     * becomes ["1.0", "a"]. Any other value is tried as a JSON string array, and null is returned
     * on failure.
     */
    private List<String> toStringListOrNull(Object value) {
        if (value == null) {
            return null;
        }

        if (value instanceof List<?>) {
            List<?> rawList = (List<?>) value;
            List<String> result = new ArrayList<>();
            for (Object item : rawList) {
                String stringValue = toStringOrNull(item);
                if (stringValue != null) {
                    result.add(stringValue);
                }
            }
            return result;
        }

        try {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            return new Gson().fromJson(new Gson().toJson(value), type);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return null;
        }
    }

    /**
     * Shallow copy. Null stays null, so callers can tell "no value" apart from an empty list.
     */
    private List<String> copyStringList(List<String> source) {
        if (source == null) {
            return null;
        }
        return new ArrayList<>(source);
    }

    /**
     * Entries with an empty or null key or a null value are dropped, and values that are not
     * strings become text; for example, {"A": 3.0, "": "x"} gives {"A": "3.0"}.
     */
    private Map<String, String> toStringMapOrNull(Object value) {
        if (value == null) {
            return null;
        }

        if (value instanceof Map<?, ?>) {
            Map<?, ?> rawMap = (Map<?, ?>) value;
            Map<String, String> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : rawMap.entrySet()) {
                String key = toStringOrNull(entry.getKey());
                String mapValue = toStringOrNull(entry.getValue());
                if (!TextUtils.isEmpty(key) && mapValue != null) {
                    result.put(key, mapValue);
                }
            }
            return result;
        }

        try {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            return new Gson().fromJson(new Gson().toJson(value), type);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return null;
        }
    }

    /**
     * Shallow copy that keeps null as null.
     */
    private Map<String, String> copyStringMap(Map<String, String> source) {
        if (source == null) {
            return null;
        }
        return new HashMap<>(source);
    }

    /**
     * Any index outside the date format table's bounds becomes 0; for example, -1 or the table
     * length both give 0.
     */
    private int normalizeSelectedDateFormat(int selectedDateFormat) {
        if (selectedDateFormat >= 0 && selectedDateFormat < C.DATE_FORMATS.length) {
            return selectedDateFormat;
        }
        return 0;
    }

    /**
     * Inventory ids of zero or below have no numeric preference name; otherwise the name is the id
     * as text, so 42 gives "42".
     */
    private String getRememberedLastLocationLegacyPreferenceName(int inventoryId) {
        if (inventoryId <= 0) {
            return null;
        }
        return String.valueOf(inventoryId);
    }

    /**
     * Uses a name built from the inventory's Fb id when that id is non-empty, and otherwise falls
     * back to the numeric name.
     */
    private String getRememberedLastLocationPreferenceName(
            int inventoryId,
            String inventoryFirebaseId
    ) {
        if (!TextUtils.isEmpty(inventoryFirebaseId)) {
            return REMEMBERED_LAST_LOCATION_SHARED_PREF_PREFIX + inventoryFirebaseId;
        }
        return getRememberedLastLocationLegacyPreferenceName(inventoryId);
    }

    /**
     * Returns -1 when there is no name. Callers treat any value of 0 or less as "nothing
     * remembered".
     */
    private long getRememberedLastLocationIdFromPreference(String preferenceName) {
        if (TextUtils.isEmpty(preferenceName)) {
            return -1;
        }
        return SharedPreferencesHelper.getLong(context, preferenceName, "SP_LAST_LOCATION_ID");
    }

    /**
     * Non-positive ids and empty names are ignored, so only a positive location id is ever stored.
     */
    private void setRememberedLastLocationIdInPreference(String preferenceName, long locationId) {
        if (TextUtils.isEmpty(preferenceName) || locationId <= 0) {
            return;
        }
        SharedPreferencesHelper.putLong(context, preferenceName, "SP_LAST_LOCATION_ID", locationId);
    }

    /**
     * Removes only the location id key from the named preference file.
     */
    private void clearRememberedLastLocationIdInPreference(String preferenceName) {
        if (TextUtils.isEmpty(preferenceName)) {
            return;
        }
        SharedPreferencesHelper.removePreferenceValue(
                context,
                preferenceName,
                "SP_LAST_LOCATION_ID"
        );
    }

    /**
     * Reads under the current name first. If nothing positive is found and a separate numeric name
     * exists, reads there and copies a positive hit to the current name, leaving the numeric entry
     * in place. For example, with Fb id "f1" holding nothing and name "42" holding 7, it returns 7
     * and writes 7 under the prefixed name.
     */
    private long getRememberedLastLocationId(NomInventories inventory) {
        if (inventory == null) {
            return -1;
        }

        String preferenceName = getRememberedLastLocationPreferenceName(
                inventory.getIdNomInventory(),
                inventory.getIdNomInventoryFb()
        );
        long locationId = getRememberedLastLocationIdFromPreference(preferenceName);
        if (locationId > 0) {
            return locationId;
        }

        String legacyPreferenceName = getRememberedLastLocationLegacyPreferenceName(
                inventory.getIdNomInventory()
        );
        // With no Fb id the two names are the same, so a second read would only repeat the first.
        if (TextUtils.isEmpty(legacyPreferenceName)
                || TextUtils.equals(preferenceName, legacyPreferenceName)) {
            return locationId;
        }

        // Migrate a value found under the legacy name to the current preference name
        locationId = getRememberedLastLocationIdFromPreference(legacyPreferenceName);
        if (locationId > 0) {
            setRememberedLastLocationIdInPreference(preferenceName, locationId);
        }
        return locationId;
    }

    /**
     * Returns null when the setting is off, the inputs are null or empty, no id is remembered, or
     * the id is not among the given locations. Matching compares location ids only, and null
     * entries in the list are skipped.
     */
    public NomLocations getRememberedLastLocationFromList(
            NomInventories selectedInventory,
            List<NomLocations> locations
    ) {
        if (!isSettingsRememberLastLocation() || selectedInventory == null
                || locations == null || locations.isEmpty()) {
            return null;
        }

        long locationId = getRememberedLastLocationId(selectedInventory);
        if (locationId <= 0) {
            return null;
        }

        for (NomLocations location : locations) {
            if (location != null && location.getIdNomLocation() == locationId) {
                return location;
            }
        }
        return null;
    }

    /**
     * Async version that asks the repository for the remembered id. Repository errors become an
     * empty list, as do all the early-exit cases, so callers get an empty list instead of an
     * error.
     */
    public Single<List<NomLocations>> getRememberedLastLocationForInventory(
            NomInventories selectedInventory,
            IGeneralRepository generalRepository
    ) {
        if (!isSettingsRememberLastLocation() || selectedInventory == null
                || generalRepository == null) {
            return Single.just(new ArrayList<>());
        }

        long locationId = getRememberedLastLocationId(selectedInventory);
        if (locationId > 0) {
            return generalRepository.getLocationById((int) locationId)
                    .onErrorReturnItem(new ArrayList<>());
        }

        return Single.just(new ArrayList<>());
    }

    /**
     * Writes under the Fb-based name when available, otherwise under the numeric name. Nothing
     * happens for a null inventory or location, or for a non-positive location id.
     */
    private void rememberLastLocationSelectionLocally(
            NomInventories selectedInventory,
            NomLocations selectedLocation
    ) {
        if (selectedInventory == null || selectedLocation == null) {
            return;
        }

        String preferenceName = getRememberedLastLocationPreferenceName(
                selectedInventory.getIdNomInventory(),
                selectedInventory.getIdNomInventoryFb()
        );
        setRememberedLastLocationIdInPreference(preferenceName, selectedLocation.getIdNomLocation());
    }

    /**
     * Clears the remembered id under both the current and the numeric names when it equals the
     * deleted location's id, since either may still hold it after migration. Ids remembered for
     * other locations are kept.
     */
    public void clearRememberedLastLocationIfMatches(NomLocations deletedLocation) {
        if (deletedLocation == null) {
            return;
        }

        String preferenceName = getRememberedLastLocationPreferenceName(
                deletedLocation.getIdInventory(),
                deletedLocation.getIdInventoryFb()
        );
        long rememberedLocationId = getRememberedLastLocationIdFromPreference(preferenceName);
        if (rememberedLocationId == deletedLocation.getIdNomLocation()) {
            clearRememberedLastLocationIdInPreference(preferenceName);
        }

        String legacyPreferenceName = getRememberedLastLocationLegacyPreferenceName(
                deletedLocation.getIdInventory()
        );
        if (!TextUtils.equals(preferenceName, legacyPreferenceName)) {
            rememberedLocationId = getRememberedLastLocationIdFromPreference(legacyPreferenceName);
            if (rememberedLocationId == deletedLocation.getIdNomLocation()) {
                clearRememberedLastLocationIdInPreference(legacyPreferenceName);
            }
        }

        // The local entries are cleared even when signed out; only removing the pending key needs
        // auth.
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        clearPendingUserSettingValue("rememberedLastLocations");
    }

    /**
     * Starts from the given settings and replaces one field for each key present in the patch, so
     * fields without a key keep their server value. Values are converted from their JSON form, and
     * the setters' normalizers are applied. A present key with a null or unconvertible value sets
     * the field to null instead of being skipped. printedBarcodeConfigs and
     * rememberedLastLocations have no branch here.
     */
    private UserSettings applyPendingUserSettingsPatch(
            UserSettings currentSettings,
            Map<String, Object> pendingSettingsPatch
    ) {
        UserSettings effectiveSettings = UserSettings.orEmpty(currentSettings);

        if (pendingSettingsPatch == null || pendingSettingsPatch.isEmpty()) {
            return effectiveSettings;
        }

        // Copied in the cloud's inverted form; no negation is needed because the fetched settings
        // use the same field.
        if (pendingSettingsPatch.containsKey("dontRememberTheLastLocation")) {
            effectiveSettings = effectiveSettings.withDontRememberTheLastLocation(
                    toBooleanOrNull(pendingSettingsPatch.get("dontRememberTheLastLocation"))
            );
        }
        if (pendingSettingsPatch.containsKey("dontUseAIToExtractInfoFromImages")) {
            effectiveSettings = effectiveSettings.withDontUseAIToExtractInfoFromImages(
                    toBooleanOrNull(pendingSettingsPatch.get("dontUseAIToExtractInfoFromImages"))
            );
        }
        // Null stays null; any non-null string is normalized, so an unknown pinned type becomes
        // category.
        if (pendingSettingsPatch.containsKey("pinnedFilterType")) {
            String pinnedFilterType = toStringOrNull(pendingSettingsPatch.get("pinnedFilterType"));
            effectiveSettings = effectiveSettings.withPinnedFilterType(
                    pinnedFilterType != null ? normalizePinnedFilterType(pinnedFilterType) : null
            );
        }
        if (pendingSettingsPatch.containsKey("warnOneProductPerLocation")) {
            effectiveSettings = effectiveSettings.withWarnOneProductPerLocation(
                    toBooleanOrNull(pendingSettingsPatch.get("warnOneProductPerLocation"))
            );
        }
        // A pending null, or a string that cannot be parsed, clears the quantity.
        if (pendingSettingsPatch.containsKey("defaultQuantity")) {
            effectiveSettings = effectiveSettings.withDefaultQuantity(
                    toIntegerOrNull(pendingSettingsPatch.get("defaultQuantity"))
            );
        }
        if (pendingSettingsPatch.containsKey("dismissAddTransactionScreenAfterSave")) {
            effectiveSettings = effectiveSettings.withDismissAddTransactionScreenAfterSave(
                    toBooleanOrNull(pendingSettingsPatch.get("dismissAddTransactionScreenAfterSave"))
            );
        }
        if (pendingSettingsPatch.containsKey("showStockSuggestions")) {
            effectiveSettings = effectiveSettings.withShowStockSuggestions(
                    toBooleanOrNull(pendingSettingsPatch.get("showStockSuggestions"))
            );
        }
        if (pendingSettingsPatch.containsKey("scanLocationFromBarcode")) {
            effectiveSettings = effectiveSettings.withScanLocationFromBarcode(
                    toBooleanOrNull(pendingSettingsPatch.get("scanLocationFromBarcode"))
            );
        }
        // Normalized as a cloud string, so an unknown tab becomes product_details instead of being
        // dropped.
        if (pendingSettingsPatch.containsKey("favoriteProductClickTab")) {
            String favoriteProductClickTab =
                    toStringOrNull(pendingSettingsPatch.get("favoriteProductClickTab"));
            effectiveSettings = effectiveSettings.withFavoriteProductClickTab(
                    favoriteProductClickTab != null
                            ? normalizeFavoriteProductClickTab(favoriteProductClickTab)
                            : null
            );
        }
        // An unknown action becomes open_screen, while a null value leaves the field null.
        if (pendingSettingsPatch.containsKey("postScanAction")) {
            String postScanAction = toStringOrNull(pendingSettingsPatch.get("postScanAction"));
            effectiveSettings = effectiveSettings.withPostScanAction(
                    postScanAction != null ? normalizePostScanAction(postScanAction) : null
            );
        }
        if (pendingSettingsPatch.containsKey("barcodeInexactMatching")) {
            effectiveSettings = effectiveSettings.withBarcodeInexactMatching(
                    toBooleanOrNull(pendingSettingsPatch.get("barcodeInexactMatching"))
            );
        }
        if (pendingSettingsPatch.containsKey("customAutoSkuEnabled")) {
            effectiveSettings = effectiveSettings.withCustomAutoSkuEnabled(
                    toBooleanOrNull(pendingSettingsPatch.get("customAutoSkuEnabled"))
            );
        }
        if (pendingSettingsPatch.containsKey("customAutoSkuPrefix")) {
            effectiveSettings = effectiveSettings.withCustomAutoSkuPrefix(
                    toStringOrNull(pendingSettingsPatch.get("customAutoSkuPrefix"))
            );
        }
        if (pendingSettingsPatch.containsKey("selectedLanguage")) {
            effectiveSettings = effectiveSettings.withSelectedLanguage(
                    toStringOrNull(pendingSettingsPatch.get("selectedLanguage"))
            );
        }
        // The JSON value is converted, then clamped; for example, a pending 2.0 becomes 2 and then
        // passes through if it is within the table.
        if (pendingSettingsPatch.containsKey("selectedDateFormat")) {
            Integer selectedDateFormat = toIntegerOrNull(pendingSettingsPatch.get("selectedDateFormat"));
            effectiveSettings = effectiveSettings.withSelectedDateFormat(
                    selectedDateFormat != null
                            ? normalizeSelectedDateFormat(selectedDateFormat)
                            : null
            );
        }
        if (pendingSettingsPatch.containsKey("selectedNumberFormat")) {
            Integer selectedNumberFormat = toIntegerOrNull(pendingSettingsPatch.get("selectedNumberFormat"));
            effectiveSettings = effectiveSettings.withSelectedNumberFormat(
                    selectedNumberFormat != null
                            ? normalizeSelectedNumberFormat(selectedNumberFormat)
                            : null
            );
        }
        // A pending 5.0 becomes 5 and then normalizes to 0.
        if (pendingSettingsPatch.containsKey("themeMode")) {
            Integer themeMode = toIntegerOrNull(pendingSettingsPatch.get("themeMode"));
            effectiveSettings = effectiveSettings.withThemeMode(
                    themeMode != null
                            ? normalizeThemeMode(themeMode)
                            : null
            );
        }
        if (pendingSettingsPatch.containsKey("hideProductNotFoundPopup")) {
            effectiveSettings = effectiveSettings.withHideProductNotFoundPopup(
                    toBooleanOrNull(pendingSettingsPatch.get("hideProductNotFoundPopup"))
            );
        }
        if (pendingSettingsPatch.containsKey("selectedLayoutOption")) {
            Integer selectedLayoutOption = toIntegerOrNull(pendingSettingsPatch.get("selectedLayoutOption"));
            effectiveSettings = effectiveSettings.withSelectedLayoutOption(
                    selectedLayoutOption != null
                            ? normalizeSelectedLayoutOption(selectedLayoutOption)
                            : null
            );
        }
        if (pendingSettingsPatch.containsKey("persistProductFilters")) {
            effectiveSettings = effectiveSettings.withPersistProductFilters(
                    toBooleanOrNull(pendingSettingsPatch.get("persistProductFilters"))
            );
        }
        if (pendingSettingsPatch.containsKey("exportType")) {
            effectiveSettings = effectiveSettings.withExportType(
                    toIntegerOrNull(pendingSettingsPatch.get("exportType"))
            );
        }
        if (pendingSettingsPatch.containsKey("currentStockReportEnabled")) {
            effectiveSettings = effectiveSettings.withCurrentStockReportEnabled(
                    toBooleanOrNull(pendingSettingsPatch.get("currentStockReportEnabled"))
            );
        }
        if (pendingSettingsPatch.containsKey("stockMovementReportEnabled")) {
            effectiveSettings = effectiveSettings.withStockMovementReportEnabled(
                    toBooleanOrNull(pendingSettingsPatch.get("stockMovementReportEnabled"))
            );
        }
        // A pending 0.0 becomes 0 and then normalizes to 12.
        if (pendingSettingsPatch.containsKey("pdfReportTextSize")) {
            Integer pdfReportTextSize = toIntegerOrNull(pendingSettingsPatch.get("pdfReportTextSize"));
            effectiveSettings = effectiveSettings.withPdfReportTextSize(
                    pdfReportTextSize != null
                            ? normalizePdfReportTextSize(pdfReportTextSize)
                            : null
            );
        }
        if (pendingSettingsPatch.containsKey("showStockByLocation")) {
            effectiveSettings = effectiveSettings.withShowStockByLocation(
                    toBooleanOrNull(pendingSettingsPatch.get("showStockByLocation"))
            );
        }
        if (pendingSettingsPatch.containsKey("showStockByTag")) {
            effectiveSettings = effectiveSettings.withShowStockByTag(
                    toBooleanOrNull(pendingSettingsPatch.get("showStockByTag"))
            );
        }
        if (pendingSettingsPatch.containsKey("showStockByExpirationDate")) {
            effectiveSettings = effectiveSettings.withShowStockByExpirationDate(
                    toBooleanOrNull(pendingSettingsPatch.get("showStockByExpirationDate"))
            );
        }
        if (pendingSettingsPatch.containsKey("showProductCustomFieldsInSheet2")) {
            effectiveSettings = effectiveSettings.withShowProductCustomFieldsInSheet2(
                    toBooleanOrNull(pendingSettingsPatch.get("showProductCustomFieldsInSheet2"))
            );
        }
        if (pendingSettingsPatch.containsKey("exportCustomFieldSetEnabled")) {
            effectiveSettings = effectiveSettings.withExportCustomFieldSetEnabled(
                    toBooleanOrNull(pendingSettingsPatch.get("exportCustomFieldSetEnabled"))
            );
        }
        // The pending map is converted entry by entry, so numeric values become text and entries
        // with empty keys are dropped.
        if (pendingSettingsPatch.containsKey("exportCustomFieldSelectionByReportType")) {
            effectiveSettings = effectiveSettings.withExportCustomFieldSelectionByReportType(
                    toStringMapOrNull(pendingSettingsPatch.get("exportCustomFieldSelectionByReportType"))
            );
        }
        if (pendingSettingsPatch.containsKey("favoriteBarcodeScanner")) {
            effectiveSettings = effectiveSettings.withFavoriteBarcodeScanner(
                    toIntegerOrNull(pendingSettingsPatch.get("favoriteBarcodeScanner"))
            );
        }
        if (pendingSettingsPatch.containsKey("favoriteViewfinder")) {
            effectiveSettings = effectiveSettings.withFavoriteViewfinder(
                    toIntegerOrNull(pendingSettingsPatch.get("favoriteViewfinder"))
            );
        }
        if (pendingSettingsPatch.containsKey("externalScannerSendsNewLine")) {
            effectiveSettings = effectiveSettings.withExternalScannerSendsNewLine(
                    toBooleanOrNull(pendingSettingsPatch.get("externalScannerSendsNewLine"))
            );
        }
        if (pendingSettingsPatch.containsKey("imageSaveLocation")) {
            effectiveSettings = effectiveSettings.withImageSaveLocation(
                    toIntegerOrNull(pendingSettingsPatch.get("imageSaveLocation"))
            );
        }
        if (pendingSettingsPatch.containsKey("backupSaveLocation")) {
            effectiveSettings = effectiveSettings.withBackupSaveLocation(
                    toIntegerOrNull(pendingSettingsPatch.get("backupSaveLocation"))
            );
        }
        // normalizeExpirationNotificationTime is called even when the converted value is null.
        if (pendingSettingsPatch.containsKey("expirationNotificationTime")) {
            effectiveSettings = effectiveSettings.withExpirationNotificationTime(
                    normalizeExpirationNotificationTime(
                            toStringOrNull(pendingSettingsPatch.get("expirationNotificationTime"))
                    )
            );
        }
        if (pendingSettingsPatch.containsKey("showMinStockNotification")) {
            effectiveSettings = effectiveSettings.withShowMinStockNotification(
                    toBooleanOrNull(pendingSettingsPatch.get("showMinStockNotification"))
            );
        }
        if (pendingSettingsPatch.containsKey("showExpirationDateNotification")) {
            effectiveSettings = effectiveSettings.withShowExpirationDateNotification(
                    toBooleanOrNull(pendingSettingsPatch.get("showExpirationDateNotification"))
            );
        }
        if (pendingSettingsPatch.containsKey("limitScanningToViewfinder")) {
            effectiveSettings = effectiveSettings.withLimitScanningToViewfinder(
                    toBooleanOrNull(pendingSettingsPatch.get("limitScanningToViewfinder"))
            );
        }
        if (pendingSettingsPatch.containsKey("lockPopupForContinuousScanning")) {
            effectiveSettings = effectiveSettings.withLockPopupForContinuousScanning(
                    toBooleanOrNull(pendingSettingsPatch.get("lockPopupForContinuousScanning"))
            );
        }
        if (pendingSettingsPatch.containsKey("ignoreBarcodeDigitsStart")) {
            effectiveSettings = effectiveSettings.withIgnoreBarcodeDigitsStart(
                    toIntegerOrNull(pendingSettingsPatch.get("ignoreBarcodeDigitsStart"))
            );
        }
        if (pendingSettingsPatch.containsKey("ignoreBarcodeDigitsEnd")) {
            effectiveSettings = effectiveSettings.withIgnoreBarcodeDigitsEnd(
                    toIntegerOrNull(pendingSettingsPatch.get("ignoreBarcodeDigitsEnd"))
            );
        }
        // Items that are not strings are converted to text, and null items are dropped.
        if (pendingSettingsPatch.containsKey("barcodeSymbologies")) {
            effectiveSettings = effectiveSettings.withBarcodeSymbologies(
                    toStringListOrNull(pendingSettingsPatch.get("barcodeSymbologies"))
            );
        }

        return effectiveSettings;
    }

    /**
     * Reads every setting through its resolving getter and writes the result into the local
     * preference layer, so local storage reflects the pending and cloud values. Runs only when
     * signed in. The true overrideSP arguments are passed only to the superclass fallbacks inside
     * the getters.
     */
    private void mirrorResolvedCloudSettingsToLegacyPreferences() {
        if (!hasAuthenticatedUserForCloudSettings()) {
            return;
        }

        // Each getter also refreshes its inherited field, so after this call the fields and the
        // local preferences agree.
        setSettingsRememberLastLocation(isSettingsRememberLastLocation());
        setScanLocationFromABarcode(isScanLocationFromABarcode());
        setSettingsShowStockSuggestions(isSettingsShowStockSuggestions());
        super.setSettingsShowMinStockNotification(isSettingsShowMinStockNotification());
        super.setSettingsShowExpirationDateNotification(isSettingsShowExpirationDateNotification());
        setSettingsFavoriteTab(getSettingsFavoriteTab());
        // The post-scan action is read once and split into the two local flags, which keeps them
        // mutually exclusive.
        String postScanAction = getResolvedPostScanAction();
        setSettingsAutoAddTransaction(TextUtils.equals(postScanAction, POST_SCAN_ACTION_AUTO_ADD));
        setSettingsAutoRemoveTransaction(TextUtils.equals(postScanAction, POST_SCAN_ACTION_AUTO_REMOVE));
        setSettingsBarcodeInexactMatching(isSettingsBarcodeInexactMatching());
        super.setLimitScanningToTheViewFinder(isLimitScanningToTheViewFinder());
        super.setSettingsLockPopupForContiuousScanning(isSettingsLockPopupForContiuousScanning(true));
        super.setIgnoreDigitsStart(getIgnoreDigitsStart(true));
        super.setIgnoreDigitsEnd(getIgnoreDigitsEnd(true));
        super.setBarcodeSymbologies(getBarcodeSymbologies(true));
        setCustomAutoSKU(isCustomAutoSKU());
        setCustomAutoSKUPrefix(getCustomAutoSKUPrefix());
        super.setSelectedLanguage(getSelectedLanguage());
        super.setSelectedDateFormat(getSelectedDateFormat());
        super.setSelectedNumberFormat(getSelectedNumberFormat());
        super.setLightDarkModeIndex(getLightDarkModeIndex());
        super.setHideProductNotFoundAfterScanningAlertDialog(
                isHideProductNotFoundAfterScanningAlertDialog()
        );
        super.setSelectedLayoutOption(getSelectedLayoutOption());
        super.setShouldPersistProductFilters(shouldPersistProductFilters());
        super.setExportType(getExportType());
        super.setCurrentStockReport(isCurrentStockReport());
        super.setStockMovementReport(isStockMovementReport());
        super.setPdfReportTextSize(getPdfReportTextSize());
        super.setShowStockByLocation(isShowStockByLocation());
        super.setShowStockByTag(isShowStockByTag());
        super.setShowStockByExpirationDate(isShowStockByExpirationDate());
        super.setShowProductCustomFieldsInSheet2(isShowProductCustomFieldsInSheet2());
        super.setExportUserExportFields(isExportUserExportFields());
        // Each report type's resolved selection is written back under its own local key.
        for (C.ReportType reportType : C.ReportType.values()) {
            super.setExportUserExportData(getExportUserExportData(reportType.name()), reportType.name());
        }
        // Rewritten with a copy of its own local value, because this getter does not read pending
        // or cloud data.
        super.setPrintedBarcodeConfigs(getPrintedBarcodeConfigs());
        super.setFavoriteBarcodeScanner(getFavoriteBarcodeScanner(true));
        super.setFavoriteViewFinder(getFavoriteViewFinder(true));
        super.setDoesTheExternalScannerSendsNewLine(isDoesTheExternalScannerSendsNewLine());
        super.setSettingsImageSaveLocation(getSettingsImageSaveLocation());
        super.setSettingsAutoBackupSaveLocation(getSettingsAutoBackupSaveLocation());
        super.setSettingsExpirationDateAlarmHour(getSettingsExpirationDateAlarmHour());
    }

    /**
     * Decides whether a stored pending value still equals what was sent. The same reference, or
     * two nulls, match. Numbers compare by double value, so a stored 3.0 read back by Gson matches
     * a sent Integer 3. Maps use equals. If either side is a string both are compared as text, so
     * true and "true" match. Anything else compares by its Gson JSON form, so two lists with equal
     * items match.
     */
    private boolean arePendingUserSettingValuesEquivalent(Object pendingValue, Object syncedValue) {
        if (pendingValue == syncedValue) {
            return true;
        }
        if (pendingValue == null || syncedValue == null) {
            return false;
        }
        if (pendingValue instanceof Number && syncedValue instanceof Number) {
            return Double.compare(((Number) pendingValue).doubleValue(),
                    ((Number) syncedValue).doubleValue()) == 0;
        }
        if (pendingValue instanceof Map<?, ?> && syncedValue instanceof Map<?, ?>) {
            return ((Map<?, ?>) pendingValue).equals(syncedValue);
        }
        if (pendingValue instanceof String || syncedValue instanceof String) {
            return TextUtils.equals(String.valueOf(pendingValue), String.valueOf(syncedValue));
        }
        return TextUtils.equals(new Gson().toJson(pendingValue), new Gson().toJson(syncedValue));
    }

    /**
     * Empty and unknown values fall back to category. The switch compares exact, case-sensitive
     * strings, so "Category" is not accepted.
     */
    private String normalizePinnedFilterType(String pinnedFilterType) {
        if (TextUtils.isEmpty(pinnedFilterType)) {
            return PIN_TYPE_CATEGORY;
        }
        switch (pinnedFilterType) {
            case PIN_TYPE_CATEGORY:
            case PIN_TYPE_USER:
            case PIN_TYPE_LOCATION:
            case PIN_TYPE_TAGS:
            case PIN_TYPE_DATE:
            case PIN_TYPE_STOCK:
            case PIN_TYPE_MIN_STOCK:
            case PIN_TYPE_CUSTOM_FIELD:
                return pinnedFilterType;
            default:
                return PIN_TYPE_CATEGORY;
        }
    }

    /**
     * A missing key reads as 0, the index that maps to product_details.
     */
    private int getLegacyFavoriteProductClickTabPreferenceValue() {
        if (!SharedPreferencesHelper.contains(context, C.T, "SP_TAB_TO_DISPLAY_ON_PRODUCT_CLICK")) {
            return 0;
        }
        return SharedPreferencesHelper.getInt(context, C.T, "SP_TAB_TO_DISPLAY_ON_PRODUCT_CLICK");
    }

    /**
     * A missing key reads as false.
     */
    private boolean getLegacyRememberLastLocationPreferenceValue() {
        if (!SharedPreferencesHelper.contains(context, C.T, "SP_REMEMBER_LAST_LOCATION")) {
            return false;
        }
        return SharedPreferencesHelper.getBoolean(context, C.T, "SP_REMEMBER_LAST_LOCATION");
    }

    /**
     * Unlike the two readers above, there is no contains check before reading.
     */
    private boolean getLegacyAutoAddTransactionPreferenceValue() {
        return SharedPreferencesHelper.getBoolean(context, C.T, "SP_SETTINGS_AUTO_ADD_TRANSACTION");
    }

    private boolean getLegacyAutoRemoveTransactionPreferenceValue() {
        return SharedPreferencesHelper.getBoolean(context, C.T, "SP_SETTINGS_AUTO_REMOVE_TRANSACTION");
    }

    /**
     * True only for the four exact cloud strings. getSettingsFavoriteTab uses it to decide whether
     * a source has a usable value.
     */
    private boolean isSupportedFavoriteProductClickTab(String cloudValue) {
        if (TextUtils.isEmpty(cloudValue)) {
            return false;
        }
        switch (cloudValue) {
            case FAVORITE_PRODUCT_CLICK_TAB_PRODUCT_DETAILS:
            case FAVORITE_PRODUCT_CLICK_TAB_ADD_TRANSACTION:
            case FAVORITE_PRODUCT_CLICK_TAB_TRANSACTION_HISTORY:
            case FAVORITE_PRODUCT_CLICK_TAB_QUICK_ADD_POPUP:
                return true;
            default:
                return false;
        }
    }

    /**
     * Empty or unknown values become product_details, so the result is always one of the four
     * supported strings.
     */
    public String normalizeFavoriteProductClickTab(String cloudValue) {
        if (TextUtils.isEmpty(cloudValue)) {
            return FAVORITE_PRODUCT_CLICK_TAB_PRODUCT_DETAILS;
        }

        switch (cloudValue) {
            case FAVORITE_PRODUCT_CLICK_TAB_PRODUCT_DETAILS:
            case FAVORITE_PRODUCT_CLICK_TAB_ADD_TRANSACTION:
            case FAVORITE_PRODUCT_CLICK_TAB_TRANSACTION_HISTORY:
            case FAVORITE_PRODUCT_CLICK_TAB_QUICK_ADD_POPUP:
                return cloudValue;
            default:
                return FAVORITE_PRODUCT_CLICK_TAB_PRODUCT_DETAILS;
        }
    }

    /**
     * True only for the three exact action strings, which lets getResolvedPostScanAction skip an
     * unknown value and try the next source.
     */
    private boolean isSupportedPostScanAction(String cloudValue) {
        if (TextUtils.isEmpty(cloudValue)) {
            return false;
        }
        switch (cloudValue) {
            case POST_SCAN_ACTION_OPEN_SCREEN:
            case POST_SCAN_ACTION_AUTO_ADD:
            case POST_SCAN_ACTION_AUTO_REMOVE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Indexes 1 to 3 map to add transaction, history and quick-add popup. 0 and every other index,
     * including negatives, map to product details. It is the inverse of
     * favoriteProductClickTabCloudValueToLegacyIndex for 0 to 3.
     */
    public String favoriteProductClickTabIndexToCloudValue(int favoriteProductClickTab) {
        switch (favoriteProductClickTab) {
            case 1:
                return FAVORITE_PRODUCT_CLICK_TAB_ADD_TRANSACTION;
            case 2:
                return FAVORITE_PRODUCT_CLICK_TAB_TRANSACTION_HISTORY;
            case 3:
                return FAVORITE_PRODUCT_CLICK_TAB_QUICK_ADD_POPUP;
            case 0:
            default:
                return FAVORITE_PRODUCT_CLICK_TAB_PRODUCT_DETAILS;
        }
    }

    /**
     * Normalizes first, so unknown strings give index 0. Index to cloud and back returns the same
     * index for 0 to 3.
     */
    public int favoriteProductClickTabCloudValueToLegacyIndex(String cloudValue) {
        switch (normalizeFavoriteProductClickTab(cloudValue)) {
            case FAVORITE_PRODUCT_CLICK_TAB_ADD_TRANSACTION:
                return 1;
            case FAVORITE_PRODUCT_CLICK_TAB_TRANSACTION_HISTORY:
                return 2;
            case FAVORITE_PRODUCT_CLICK_TAB_QUICK_ADD_POPUP:
                return 3;
            case FAVORITE_PRODUCT_CLICK_TAB_PRODUCT_DETAILS:
            default:
                return 0;
        }
    }

    /**
     * Empty or unknown input becomes open_screen, so the result is always one of the three
     * actions.
     */
    public String normalizePostScanAction(String postScanAction) {
        if (TextUtils.isEmpty(postScanAction)) {
            return POST_SCAN_ACTION_OPEN_SCREEN;
        }

        switch (postScanAction) {
            case POST_SCAN_ACTION_OPEN_SCREEN:
            case POST_SCAN_ACTION_AUTO_ADD:
            case POST_SCAN_ACTION_AUTO_REMOVE:
                return postScanAction;
            default:
                return POST_SCAN_ACTION_OPEN_SCREEN;
        }
    }

    /**
     * Unknown pending or cloud values are skipped, not normalized, so the next source decides. The
     * final fallback builds the action from the two local booleans.
     */
    public String getResolvedPostScanAction() {
        String pendingPostScanAction = getPendingUserSettingStringForCurrentUser("postScanAction");
        if (isSupportedPostScanAction(pendingPostScanAction)) {
            return pendingPostScanAction;
        }

        UserSettings userSettings = getLoggedInUserSettingsFromCache();
        String cloudPostScanAction = userSettings != null ? userSettings.getPostScanAction() : null;
        if (hasAuthenticatedUserForCloudSettings() && isSupportedPostScanAction(cloudPostScanAction)) {
            return cloudPostScanAction;
        }

        return getCurrentLegacyPostScanActionCloudValue();
    }

    /**
     * Auto add wins when both flags are true; for example, (true, true) gives auto_add and (false,
     * false) gives open_screen.
     */
    public String getLegacyPostScanActionCloudValue(
            boolean autoAddTransaction,
            boolean autoRemoveTransaction
    ) {
        if (autoAddTransaction) {
            return POST_SCAN_ACTION_AUTO_ADD;
        }
        if (autoRemoveTransaction) {
            return POST_SCAN_ACTION_AUTO_REMOVE;
        }
        return POST_SCAN_ACTION_OPEN_SCREEN;
    }

    /**
     * Reads both local booleans each call and combines them with the rule above.
     */
    public String getCurrentLegacyPostScanActionCloudValue() {
        return getLegacyPostScanActionCloudValue(
                getLegacyAutoAddTransactionPreferenceValue(),
                getLegacyAutoRemoveTransactionPreferenceValue()
        );
    }

    /**
     * Any size of zero or less becomes 12, and positive sizes of any magnitude pass through.
     */
    private int normalizePdfReportTextSize(int pdfReportTextSize) {
        if (pdfReportTextSize > 0) {
            return pdfReportTextSize;
        }
        return 12;
    }

    /**
     * Only 1 to 4 are kept; for example, 0 or 5 gives 1.
     */
    private int normalizeSelectedLayoutOption(int selectedLayoutOption) {
        switch (selectedLayoutOption) {
            case 1:
            case 2:
            case 3:
            case 4:
                return selectedLayoutOption;
            default:
                return 1;
        }
    }

    /**
     * Only 2 is kept; every other value, including 0 and negatives, gives 1.
     */
    private int normalizeSelectedNumberFormat(int selectedNumberFormat) {
        return selectedNumberFormat == 2 ? 2 : 1;
    }

    /**
     * Only 0 to 2 are kept; for example, -1 or 3 gives 0.
     */
    private int normalizeThemeMode(int themeMode) {
        switch (themeMode) {
            case 0:
            case 1:
            case 2:
                return themeMode;
            default:
                return 0;
        }
    }
}
