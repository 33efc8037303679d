/*
 * Mutable holder for the product list's current filter choices: category, location, search text,
 * tag ids, a minimum-stock condition, a field value, a date condition and a barcode condition. It
 * also keeps the selected pager position and a filter type. Callers fill it through the setters
 * and read values back through the getters. The class applies no filtering itself, and only the
 * constructor sets defaults.
 */
package ro.telnera.inventory.data.model.others;

import java.util.HashSet;
import java.util.Set;

public class ProductFiltersBundle {
    /**
     * The constructor sets idCategory and locationId to -1; minStockFieldId keeps Java's default
     * of 0.
     */
    private long idCategory,locationId,minStockFieldId;
    private String searchedText;
    /**
     * filterType starts at 1 and selectedPagerPosition at 0, and minStockFilterOperatorType keeps
     * the default 0.
     */
    private int filterType,selectedPagerPosition,minStockFilterOperatorType;
    /**
     * Starts as an empty HashSet, so it is non-null until setIdTagsSet passes null. The getter
     * returns this same set, so a caller that adds to it changes this bundle.
     */
    private Set<Integer> idTagsSet;
    private boolean isMinStockFilterOn;
    private long idField;
    /**
     * Unlike searchedText, which starts as an empty string, these three have no default and stay
     * null until set, so code comparing them must allow null.
     */
    private String fieldValue, dateFilter, barcodeFilter;
    /**
     * Both keep the default 0, as idField does; barcodeFilterInexactMatching keeps false.
     */
    private int lastUserFilter, dateFilterOperatorType;
    private boolean barcodeFilterInexactMatching;

    /**
     * Sets only the defaults listed here; every other field keeps Java's default of 0, false or
     * null.
     */
    public ProductFiltersBundle() {
        this.idCategory = -1;
        this.searchedText = "";
        this.locationId = -1;
        this.filterType = 1;
        this.idTagsSet = new HashSet<>();
        this.selectedPagerPosition = 0;
        isMinStockFilterOn = false;
    }

    public long getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(long idCategory) {
        this.idCategory = idCategory;
    }

    public String getSearchedText() {
        return searchedText;
    }

    public void setSearchedText(String searchedText) {
        this.searchedText = searchedText;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public Set<Integer> getIdTagsSet() {
        return idTagsSet;
    }

    /**
     * Stores the caller's set itself rather than a copy, so later changes the caller makes to that
     * set show through getIdTagsSet.
     */
    public void setIdTagsSet(Set<Integer> idTagsSet) {
        this.idTagsSet = idTagsSet;
    }

    public int getSelectedPagerPosition() {
        return selectedPagerPosition;
    }

    public void setSelectedPagerPosition(int selectedPagerPosition) {
        this.selectedPagerPosition = selectedPagerPosition;
    }

    public boolean isMinStockFilterOn() {
        return isMinStockFilterOn;
    }

    public void setMinStockFilterOn(boolean minStockFilterOn) {
        isMinStockFilterOn = minStockFilterOn;
    }

    public int getMinStockFilterOperatorType() {
        return minStockFilterOperatorType;
    }

    public void setMinStockFilterOperatorType(int minStockFilterOperatorType) {
        this.minStockFilterOperatorType = minStockFilterOperatorType;
    }

    public long getMinStockFieldId() {
        return minStockFieldId;
    }

    public void setMinStockFieldId(long minStockFieldId) {
        this.minStockFieldId = minStockFieldId;
    }

    public long getIdField() {
        return idField;
    }

    public void setIdField(long idField) {
        this.idField = idField;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getLastUserFilter() {
        return lastUserFilter;
    }

    public void setLastUserFilter(int lastUserFilter) {
        this.lastUserFilter = lastUserFilter;
    }

    public int getDateFilterOperatorType() {
        return dateFilterOperatorType;
    }

    public void setDateFilterOperatorType(int dateFilterOperatorType) {
        this.dateFilterOperatorType = dateFilterOperatorType;
    }

    public String getDateFilter() {
        return dateFilter;
    }

    public void setDateFilter(String dateFilter) {
        this.dateFilter = dateFilter;
    }

    public void setBarcodeFilter(String barcodeFilter) {
        this.barcodeFilter = barcodeFilter;
    }

    public void setBarcodeFilterInexactMatching(boolean barcodeFilterInexactMatching) {
        this.barcodeFilterInexactMatching = barcodeFilterInexactMatching;
    }
}
