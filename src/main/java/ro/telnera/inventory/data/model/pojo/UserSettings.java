/*
 * Keeps the user's cloud preferences in boxed and reference fields, so every value can also be
 * null, and offers only getters and with-methods, with no setters. Each with-method calls copy(),
 * which relies on Object.clone through Cloneable, then writes one field on the clone and returns
 * it; the receiver keeps its old value, so calls chain from a starting point such as
 * orEmpty(null). For example, orEmpty(null).withDefaultQuantity(5).withPersistProductFilters(true)
 * allocates three objects, and only the last holds both values. Code that only holds a reference
 * therefore never sees that object's fields change through these methods.
 */
package ro.telnera.inventory.data.model.pojo;

import java.util.List;
import java.util.Map;

/**
 * The settings object inside a user record, as the server stores it; each field name is also the
 * key used in a pending settings patch. Every field is nullable: null means the user never set it
 * in the cloud, so the caller falls back to the local value. Instances are treated as immutable:
 * each with-method returns a copy with one field replaced.
 */
public class UserSettings implements Cloneable {

    /**
     * Every field is a boxed or reference type that can hold null; reading one straight into a
     * primitive, as in boolean b = getDontRememberTheLastLocation(), throws NullPointerException
     * when the value was never set.
     */
    private Boolean dontRememberTheLastLocation;
    private Boolean dontUseAIToExtractInfoFromImages;
    /**
     * String values such as this one are not checked here against any list of allowed values.
     */
    private String pinnedFilterType;
    private Boolean warnOneProductPerLocation;
    /**
     * No range is enforced: zero, a negative number or null is stored exactly as given to
     * withDefaultQuantity.
     */
    private Integer defaultQuantity;
    private Boolean dismissAddTransactionScreenAfterSave;
    private Boolean showStockSuggestions;
    private Boolean scanLocationFromBarcode;
    private String favoriteProductClickTab;
    private String postScanAction;
    private Boolean barcodeInexactMatching;
    private Boolean customAutoSkuEnabled;
    /**
     * Kept apart from customAutoSkuEnabled, so a prefix may be set while that flag is false or
     * null, and the reverse.
     */
    private String customAutoSkuPrefix;
    private String selectedLanguage;
    private Integer selectedDateFormat;
    private Integer selectedNumberFormat;
    private Integer themeMode;
    private Boolean hideProductNotFoundPopup;
    private Integer selectedLayoutOption;
    private Boolean persistProductFilters;
    private Integer exportType;
    private Boolean currentStockReportEnabled;
    private Boolean stockMovementReportEnabled;
    private Integer pdfReportTextSize;
    private Boolean showStockByLocation;
    private Boolean showStockByTag;
    private Boolean showStockByExpirationDate;
    private Boolean showProductCustomFieldsInSheet2;
    private Boolean exportCustomFieldSetEnabled;
    /**
     * The map is kept by reference and copy() does not duplicate it, so a caller that later
     * changes the map it passed in changes it in every UserSettings that shares it.
     */
    private Map<String, String> exportCustomFieldSelectionByReportType;
    private Integer favoriteBarcodeScanner;
    private Integer favoriteViewfinder;
    private Boolean externalScannerSendsNewLine;
    private Integer imageSaveLocation;
    private Integer backupSaveLocation;
    /**
     * Held as free text; its format is not parsed or checked in this class.
     */
    private String expirationNotificationTime;
    private Boolean showMinStockNotification;
    private Boolean showExpirationDateNotification;
    private Boolean limitScanningToViewfinder;
    private Boolean lockPopupForContinuousScanning;
    /**
     * Stored without bounds, so null, zero or a negative count all pass; no limit is applied in
     * this class.
     */
    private Integer ignoreBarcodeDigitsStart;
    /**
     * Independent of ignoreBarcodeDigitsStart; nothing here checks that the two counts together
     * fit within a barcode's length.
     */
    private Integer ignoreBarcodeDigitsEnd;
    /**
     * Shared the same way as the map: the list object is held as passed, and replacing it goes
     * through withBarcodeSymbologies with a new list.
     */
    private List<String> barcodeSymbologies;

    /**
     * Leaves every field null, the state orEmpty returns for a missing settings object.
     */
    public UserSettings() {
    }

    /**
     * The given settings, or an empty object (every field null) when there are none.
     */
    public static UserSettings orEmpty(UserSettings settings) {
        // A null argument yields a new object on each call, so two such calls give different but
        // equally empty instances; a non-null argument comes back as the same reference, not a
        // copy.
        return settings != null ? settings : new UserSettings();
    }

    /**
     * Shallow copy; lists and maps are shared, which is safe because no method changes them in place.
     */
    private UserSettings copy() {
        // super.clone() copies every field value into a new object of the same runtime class, so
        // references are shared, and boxed values and strings, being immutable, need no copy.
        try {
            // The cast cannot fail because clone keeps the runtime class of this object.
            return (UserSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws CloneNotSupportedException only for classes that do not
            // implement Cloneable, so this line cannot run while the class declares Cloneable;
            // wrapping it keeps copy() and every with-method free of a checked exception.
            throw new IllegalStateException(e);
        }
    }

    public Boolean getDontRememberTheLastLocation() {
        return dontRememberTheLastLocation;
    }

    /**
     * Returns a changed copy and leaves this object as it was; a bare call such as
     * settings.withDontRememberTheLastLocation(true); whose result is dropped changes nothing.
     */
    public UserSettings withDontRememberTheLastLocation(Boolean dontRememberTheLastLocation) {
        // Copying first is what keeps the receiver unchanged; assigning the field on this instead
        // would also alter every other holder of the same reference.
        UserSettings copy = copy();
        copy.dontRememberTheLastLocation = dontRememberTheLastLocation;
        return copy;
    }

    public Boolean getDontUseAIToExtractInfoFromImages() {
        return dontUseAIToExtractInfoFromImages;
    }

    public UserSettings withDontUseAIToExtractInfoFromImages(Boolean dontUseAIToExtractInfoFromImages) {
        UserSettings copy = copy();
        copy.dontUseAIToExtractInfoFromImages = dontUseAIToExtractInfoFromImages;
        return copy;
    }

    public String getPinnedFilterType() {
        return pinnedFilterType;
    }

    /**
     * Passing null clears the field back to unset, which readers of this object treat the same as
     * a value never stored in the cloud.
     */
    public UserSettings withPinnedFilterType(String pinnedFilterType) {
        UserSettings copy = copy();
        copy.pinnedFilterType = pinnedFilterType;
        return copy;
    }

    public Boolean getWarnOneProductPerLocation() {
        return warnOneProductPerLocation;
    }

    public UserSettings withWarnOneProductPerLocation(Boolean warnOneProductPerLocation) {
        UserSettings copy = copy();
        copy.warnOneProductPerLocation = warnOneProductPerLocation;
        return copy;
    }

    public Integer getDefaultQuantity() {
        return defaultQuantity;
    }

    /**
     * Each call allocates a new object even when the value equals the current one, so comparing
     * the result with the receiver by == is false; a caller checking for a change has to compare
     * getter values.
     */
    public UserSettings withDefaultQuantity(Integer defaultQuantity) {
        UserSettings copy = copy();
        copy.defaultQuantity = defaultQuantity;
        return copy;
    }

    public Boolean getDismissAddTransactionScreenAfterSave() {
        return dismissAddTransactionScreenAfterSave;
    }

    public UserSettings withDismissAddTransactionScreenAfterSave(Boolean dismissAddTransactionScreenAfterSave) {
        UserSettings copy = copy();
        copy.dismissAddTransactionScreenAfterSave = dismissAddTransactionScreenAfterSave;
        return copy;
    }

    public Boolean getShowStockSuggestions() {
        return showStockSuggestions;
    }

    public UserSettings withShowStockSuggestions(Boolean showStockSuggestions) {
        UserSettings copy = copy();
        copy.showStockSuggestions = showStockSuggestions;
        return copy;
    }

    public Boolean getScanLocationFromBarcode() {
        return scanLocationFromBarcode;
    }

    public UserSettings withScanLocationFromBarcode(Boolean scanLocationFromBarcode) {
        UserSettings copy = copy();
        copy.scanLocationFromBarcode = scanLocationFromBarcode;
        return copy;
    }

    public String getFavoriteProductClickTab() {
        return favoriteProductClickTab;
    }

    public UserSettings withFavoriteProductClickTab(String favoriteProductClickTab) {
        UserSettings copy = copy();
        copy.favoriteProductClickTab = favoriteProductClickTab;
        return copy;
    }

    public String getPostScanAction() {
        return postScanAction;
    }

    public UserSettings withPostScanAction(String postScanAction) {
        UserSettings copy = copy();
        copy.postScanAction = postScanAction;
        return copy;
    }

    public Boolean getBarcodeInexactMatching() {
        return barcodeInexactMatching;
    }

    public UserSettings withBarcodeInexactMatching(Boolean barcodeInexactMatching) {
        UserSettings copy = copy();
        copy.barcodeInexactMatching = barcodeInexactMatching;
        return copy;
    }

    public Boolean getCustomAutoSkuEnabled() {
        return customAutoSkuEnabled;
    }

    public UserSettings withCustomAutoSkuEnabled(Boolean customAutoSkuEnabled) {
        UserSettings copy = copy();
        copy.customAutoSkuEnabled = customAutoSkuEnabled;
        return copy;
    }

    public String getCustomAutoSkuPrefix() {
        return customAutoSkuPrefix;
    }

    public UserSettings withCustomAutoSkuPrefix(String customAutoSkuPrefix) {
        UserSettings copy = copy();
        copy.customAutoSkuPrefix = customAutoSkuPrefix;
        return copy;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    /**
     * The string is stored as passed, with no check of its format.
     */
    public UserSettings withSelectedLanguage(String selectedLanguage) {
        UserSettings copy = copy();
        copy.selectedLanguage = selectedLanguage;
        return copy;
    }

    public Integer getSelectedDateFormat() {
        return selectedDateFormat;
    }

    public UserSettings withSelectedDateFormat(Integer selectedDateFormat) {
        UserSettings copy = copy();
        copy.selectedDateFormat = selectedDateFormat;
        return copy;
    }

    public Integer getSelectedNumberFormat() {
        return selectedNumberFormat;
    }

    public UserSettings withSelectedNumberFormat(Integer selectedNumberFormat) {
        UserSettings copy = copy();
        copy.selectedNumberFormat = selectedNumberFormat;
        return copy;
    }

    public Integer getThemeMode() {
        return themeMode;
    }

    public UserSettings withThemeMode(Integer themeMode) {
        UserSettings copy = copy();
        // The boxed Integer is assigned without unboxing, so passing null here does not throw.
        copy.themeMode = themeMode;
        return copy;
    }

    public Boolean getHideProductNotFoundPopup() {
        return hideProductNotFoundPopup;
    }

    public UserSettings withHideProductNotFoundPopup(Boolean hideProductNotFoundPopup) {
        UserSettings copy = copy();
        copy.hideProductNotFoundPopup = hideProductNotFoundPopup;
        return copy;
    }

    public Integer getSelectedLayoutOption() {
        return selectedLayoutOption;
    }

    public UserSettings withSelectedLayoutOption(Integer selectedLayoutOption) {
        UserSettings copy = copy();
        copy.selectedLayoutOption = selectedLayoutOption;
        return copy;
    }

    public Boolean getPersistProductFilters() {
        return persistProductFilters;
    }

    public UserSettings withPersistProductFilters(Boolean persistProductFilters) {
        UserSettings copy = copy();
        copy.persistProductFilters = persistProductFilters;
        return copy;
    }

    public Integer getExportType() {
        return exportType;
    }

    public UserSettings withExportType(Integer exportType) {
        UserSettings copy = copy();
        copy.exportType = exportType;
        return copy;
    }

    public Boolean getCurrentStockReportEnabled() {
        return currentStockReportEnabled;
    }

    public UserSettings withCurrentStockReportEnabled(Boolean currentStockReportEnabled) {
        UserSettings copy = copy();
        copy.currentStockReportEnabled = currentStockReportEnabled;
        return copy;
    }

    public Boolean getStockMovementReportEnabled() {
        return stockMovementReportEnabled;
    }

    public UserSettings withStockMovementReportEnabled(Boolean stockMovementReportEnabled) {
        UserSettings copy = copy();
        copy.stockMovementReportEnabled = stockMovementReportEnabled;
        return copy;
    }

    public Integer getPdfReportTextSize() {
        return pdfReportTextSize;
    }

    public UserSettings withPdfReportTextSize(Integer pdfReportTextSize) {
        UserSettings copy = copy();
        copy.pdfReportTextSize = pdfReportTextSize;
        return copy;
    }

    public Boolean getShowStockByLocation() {
        return showStockByLocation;
    }

    public UserSettings withShowStockByLocation(Boolean showStockByLocation) {
        UserSettings copy = copy();
        copy.showStockByLocation = showStockByLocation;
        return copy;
    }

    public Boolean getShowStockByTag() {
        return showStockByTag;
    }

    public UserSettings withShowStockByTag(Boolean showStockByTag) {
        UserSettings copy = copy();
        copy.showStockByTag = showStockByTag;
        return copy;
    }

    public Boolean getShowStockByExpirationDate() {
        return showStockByExpirationDate;
    }

    public UserSettings withShowStockByExpirationDate(Boolean showStockByExpirationDate) {
        UserSettings copy = copy();
        copy.showStockByExpirationDate = showStockByExpirationDate;
        return copy;
    }

    public Boolean getShowProductCustomFieldsInSheet2() {
        return showProductCustomFieldsInSheet2;
    }

    public UserSettings withShowProductCustomFieldsInSheet2(Boolean showProductCustomFieldsInSheet2) {
        UserSettings copy = copy();
        copy.showProductCustomFieldsInSheet2 = showProductCustomFieldsInSheet2;
        return copy;
    }

    public Boolean getExportCustomFieldSetEnabled() {
        return exportCustomFieldSetEnabled;
    }

    public UserSettings withExportCustomFieldSetEnabled(Boolean exportCustomFieldSetEnabled) {
        UserSettings copy = copy();
        copy.exportCustomFieldSetEnabled = exportCustomFieldSetEnabled;
        return copy;
    }

    /**
     * Returns the stored map itself, not a copy, so changing the returned map changes this object
     * and every copy sharing it.
     */
    public Map<String, String> getExportCustomFieldSelectionByReportType() {
        return exportCustomFieldSelectionByReportType;
    }

    /**
     * The new map is not copied, so the result and the caller share it, while the earlier map
     * stays in the receiver and in any older copies.
     */
    public UserSettings withExportCustomFieldSelectionByReportType(Map<String, String> exportCustomFieldSelectionByReportType) {
        UserSettings copy = copy();
        copy.exportCustomFieldSelectionByReportType = exportCustomFieldSelectionByReportType;
        return copy;
    }

    public Integer getFavoriteBarcodeScanner() {
        return favoriteBarcodeScanner;
    }

    public UserSettings withFavoriteBarcodeScanner(Integer favoriteBarcodeScanner) {
        UserSettings copy = copy();
        copy.favoriteBarcodeScanner = favoriteBarcodeScanner;
        return copy;
    }

    public Integer getFavoriteViewfinder() {
        return favoriteViewfinder;
    }

    public UserSettings withFavoriteViewfinder(Integer favoriteViewfinder) {
        UserSettings copy = copy();
        copy.favoriteViewfinder = favoriteViewfinder;
        return copy;
    }

    public Boolean getExternalScannerSendsNewLine() {
        return externalScannerSendsNewLine;
    }

    public UserSettings withExternalScannerSendsNewLine(Boolean externalScannerSendsNewLine) {
        UserSettings copy = copy();
        copy.externalScannerSendsNewLine = externalScannerSendsNewLine;
        return copy;
    }

    public Integer getImageSaveLocation() {
        return imageSaveLocation;
    }

    public UserSettings withImageSaveLocation(Integer imageSaveLocation) {
        UserSettings copy = copy();
        copy.imageSaveLocation = imageSaveLocation;
        return copy;
    }

    public Integer getBackupSaveLocation() {
        return backupSaveLocation;
    }

    public UserSettings withBackupSaveLocation(Integer backupSaveLocation) {
        UserSettings copy = copy();
        copy.backupSaveLocation = backupSaveLocation;
        return copy;
    }

    public String getExpirationNotificationTime() {
        return expirationNotificationTime;
    }

    public UserSettings withExpirationNotificationTime(String expirationNotificationTime) {
        UserSettings copy = copy();
        copy.expirationNotificationTime = expirationNotificationTime;
        return copy;
    }

    public Boolean getShowMinStockNotification() {
        return showMinStockNotification;
    }

    public UserSettings withShowMinStockNotification(Boolean showMinStockNotification) {
        UserSettings copy = copy();
        copy.showMinStockNotification = showMinStockNotification;
        return copy;
    }

    public Boolean getShowExpirationDateNotification() {
        return showExpirationDateNotification;
    }

    public UserSettings withShowExpirationDateNotification(Boolean showExpirationDateNotification) {
        UserSettings copy = copy();
        copy.showExpirationDateNotification = showExpirationDateNotification;
        return copy;
    }

    public Boolean getLimitScanningToViewfinder() {
        return limitScanningToViewfinder;
    }

    public UserSettings withLimitScanningToViewfinder(Boolean limitScanningToViewfinder) {
        UserSettings copy = copy();
        copy.limitScanningToViewfinder = limitScanningToViewfinder;
        return copy;
    }

    public Boolean getLockPopupForContinuousScanning() {
        return lockPopupForContinuousScanning;
    }

    public UserSettings withLockPopupForContinuousScanning(Boolean lockPopupForContinuousScanning) {
        UserSettings copy = copy();
        copy.lockPopupForContinuousScanning = lockPopupForContinuousScanning;
        return copy;
    }

    public Integer getIgnoreBarcodeDigitsStart() {
        return ignoreBarcodeDigitsStart;
    }

    /**
     * Only this one field differs between the receiver and the result; all other fields, including
     * shared lists and maps, are carried over by copy().
     */
    public UserSettings withIgnoreBarcodeDigitsStart(Integer ignoreBarcodeDigitsStart) {
        UserSettings copy = copy();
        copy.ignoreBarcodeDigitsStart = ignoreBarcodeDigitsStart;
        return copy;
    }

    public Integer getIgnoreBarcodeDigitsEnd() {
        return ignoreBarcodeDigitsEnd;
    }

    public UserSettings withIgnoreBarcodeDigitsEnd(Integer ignoreBarcodeDigitsEnd) {
        UserSettings copy = copy();
        copy.ignoreBarcodeDigitsEnd = ignoreBarcodeDigitsEnd;
        return copy;
    }

    /**
     * Returns the stored list itself; to edit it without touching other copies, copy it into a new
     * list and pass that to withBarcodeSymbologies.
     */
    public List<String> getBarcodeSymbologies() {
        return barcodeSymbologies;
    }

    /**
     * Pass a fresh list for each change: editing the list passed earlier, instead of calling this
     * again, shows up in every copy that holds it.
     */
    public UserSettings withBarcodeSymbologies(List<String> barcodeSymbologies) {
        UserSettings copy = copy();
        copy.barcodeSymbologies = barcodeSymbologies;
        return copy;
    }
}
