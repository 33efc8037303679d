/*
 * Carries one download's local inventory id and, for each table, a map from remote id to local row
 * id. Each insert step fills its own map, so that later steps can swap remote references for local
 * ids.
 */
package ro.telnera.inventory.utils.FirebaseDbHelpers;

import java.util.HashMap;
import java.util.Map;

public class CarryPojo {

    /**
     * Local id of the inserted inventory row. It stays 0, the int default, until the inventory
     * insert sets it.
     */
    private int IdInventory;

    // key - idFb, value: local id
    private Map<String, Long> categoryIdsHm = new HashMap<>();
    private Map<String, Long> muIdsHm = new HashMap<>();
    private Map<String, Long> locationIdsHm = new HashMap<>();
    private Map<String, Long> entryIdsHm = new HashMap<>();
    private Map<String, Long> productFieldsIdsHm = new HashMap<>();
    private Map<String, Long> operationFieldsIdsHm = new HashMap<>();
    private Map<String, Long> productIdsHm = new HashMap<>();
    private Map<String, Long> tagIdsHm = new HashMap<>();


    /**
     * Package-private, so only code in this package creates one; the downloader makes a new one
     * for each insert run.
     */
    CarryPojo() {
    }

    public int getIdInventory() {
        return IdInventory;
    }

    public void setIdInventory(int idInventory) {
        IdInventory = idInventory;
    }

    /**
     * Getters return the live map, not a copy, and setters replace a map whole. Every map starts
     * empty, so if a step never sets its map, every lookup in it finds nothing.
     */
    Map<String, Long> getCategoryIdsHm() {
        return categoryIdsHm;
    }

    void setCategoryIdsHm(Map<String, Long> categoryIdsHm) {
        this.categoryIdsHm = categoryIdsHm;
    }

    Map<String, Long> getMuIdsHm() {
        return muIdsHm;
    }

    void setMuIdsHm(Map<String, Long> muIdsHm) {
        this.muIdsHm = muIdsHm;
    }

    Map<String, Long> getLocationIdsHm() {
        return locationIdsHm;
    }

    void setLocationIdsHm(Map<String, Long> locationIdsHm) {
        this.locationIdsHm = locationIdsHm;
    }

    Map<String, Long> getProductFieldsIdsHm() {
        return productFieldsIdsHm;
    }

    void setProductFieldsIdsHm(Map<String, Long> productFieldsIdsHm) {
        this.productFieldsIdsHm = productFieldsIdsHm;
    }

    Map<String, Long> getOperationFieldsIdsHm() {
        return operationFieldsIdsHm;
    }

    void setOperationFieldsIdsHm(Map<String, Long> operationFieldsIdsHm) {
        this.operationFieldsIdsHm = operationFieldsIdsHm;
    }

    Map<String, Long> getProductIdsHm() {
        return productIdsHm;
    }

    void setProductIdsHm(Map<String, Long> productIdsHm) {
        this.productIdsHm = productIdsHm;
    }

    Map<String, Long> getTagIdsHm() {
        return tagIdsHm;
    }

    void setTagIdsHm(Map<String, Long> tagIdsHm) {
        this.tagIdsHm = tagIdsHm;
    }

    Map<String, Long> getEntryIdsHm() {
        return entryIdsHm;
    }

    void setEntryIdsHm(Map<String, Long> entryIdsHm) {
        this.entryIdsHm = entryIdsHm;
    }

}
