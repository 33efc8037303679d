/*
 * Holds, in one object, the product rows and entry rows together with the int-keyed tables read
 * alongside them: product field, location and tag strings, per-product quantities, stock by
 * expiration date, and product field types. The seven-argument constructor fills every field
 * except productFieldTypesSa, which stays null until setProductFieldTypesSa is called, so code
 * reading it must set it first or handle null. Each getter returns the stored reference rather
 * than a copy, so changes made through it are seen by every holder of this object.
 */
package ro.telnera.inventory.ui.exports._model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.List;
import java.util.Map;

public class ExportCurrentStockModel {

    List<NomProductsExportModel> nomProductsExportModelsList;
    List<NomEntriesExportModel> nomEntriesExportModelsList;
    /**
     * Keyed by int id; SparseArray.get returns null for a key that is absent, so looking up an
     * unknown id yields null rather than throwing.
     */
    SparseArray<String> productFieldsListSa;
    SparseArray<String> locationsListSa;
    SparseArray<String> tagsListSa;
    /**
     * Per-product quantities keyed by int, each holding a total plus separate per-tag and
     * per-location quantities (see OneProductQuantity).
     */
    SparseArray<OneProductQuantity> productsQuantitySa;
    // expiration date and id of corresponding product and quantity of that entry
    Map<String, SparseArray<Double>> stockByExpirationDateMap;
    // id of each product field and its type
    SparseIntArray productFieldTypesSa;

    /**
     * Stores each argument exactly as given, with no copying or null checks; productFieldTypesSa
     * is not a parameter and is left null here.
     */
    public ExportCurrentStockModel(List<NomProductsExportModel> nomProductsExportModelsList, List<NomEntriesExportModel> nomEntriesExportModelsList, SparseArray<String> productFieldsListSa, SparseArray<String> locationsListSa, SparseArray<String> tagsListSa, SparseArray<OneProductQuantity> productsQuantitySa, Map<String, SparseArray<Double>> stockByExpirationDateMap) {
        this.nomProductsExportModelsList = nomProductsExportModelsList;
        this.nomEntriesExportModelsList = nomEntriesExportModelsList;
        this.productFieldsListSa = productFieldsListSa;
        this.locationsListSa = locationsListSa;
        this.tagsListSa = tagsListSa;
        this.productsQuantitySa = productsQuantitySa;
        this.stockByExpirationDateMap = stockByExpirationDateMap;
    }

    public List<NomProductsExportModel> getNomProductsExportModelsList() {
        return nomProductsExportModelsList;
    }

    public void setNomProductsExportModelsList(List<NomProductsExportModel> nomProductsExportModelsList) {
        this.nomProductsExportModelsList = nomProductsExportModelsList;
    }

    public SparseArray<String> getProductFieldsListSa() {
        return productFieldsListSa;
    }

    public void setProductFieldsListSa(SparseArray<String> productFieldsListSa) {
        this.productFieldsListSa = productFieldsListSa;
    }

    public SparseArray<String> getLocationsListSa() {
        return locationsListSa;
    }

    public void setLocationsListSa(SparseArray<String> locationsListSa) {
        this.locationsListSa = locationsListSa;
    }

    public SparseArray<String> getTagsListSa() {
        return tagsListSa;
    }

    public void setTagsListSa(SparseArray<String> tagsListSa) {
        this.tagsListSa = tagsListSa;
    }

    public SparseArray<OneProductQuantity> getProductsQuantitySa() {
        return productsQuantitySa;
    }

    public void setProductsQuantitySa(SparseArray<OneProductQuantity> productsQuantitySa) {
        this.productsQuantitySa = productsQuantitySa;
    }

    public Map<String, SparseArray<Double>> getStockByExpirationDateMap() {
        return stockByExpirationDateMap;
    }

    public void setStockByExpirationDateMap(Map<String, SparseArray<Double>> stockByExpirationDateMap) {
        this.stockByExpirationDateMap = stockByExpirationDateMap;
    }

    public List<NomEntriesExportModel> getNomEntriesExportModelsList() {
        return nomEntriesExportModelsList;
    }

    public void setNomEntriesExportModelsList(List<NomEntriesExportModel> nomEntriesExportModelsList) {
        this.nomEntriesExportModelsList = nomEntriesExportModelsList;
    }

    /**
     * Returns null unless setProductFieldTypesSa has been called, because no constructor assigns
     * this field.
     */
    public SparseIntArray getProductFieldTypesSa() {
        return productFieldTypesSa;
    }

    public void setProductFieldTypesSa(SparseIntArray productFieldTypesSa) {
        this.productFieldTypesSa = productFieldTypesSa;
    }
}
