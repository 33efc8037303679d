/*
 * Holds one scan result: a barcode and an expiration-date string, optionally with a list of
 * NomProductsWithMus entries, a location and a DOperationsHistory record. The two-argument
 * constructor leaves the list, location and history null, so callers must set or null-check them
 * before use. Every field has a plain getter and setter, so the holder is mutable and is passed
 * around by reference.
 */
package ro.telnera.inventory.data.model.pojo;

import java.util.List;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.other.NomProductsWithMus;

public class ProductsLocationTransactionBarcode {
    private List<NomProductsWithMus> nomProductsList;
    private NomLocations nomLocations;
    /**
     * Typed DOperationsHistory although named nomTransactions; getNomTransactions and
     * setNomTransactions read and write this field.
     */
    private DOperationsHistory nomTransactions;
    private String barcode;
    /**
     * Kept as a raw String; nothing here parses or checks its format.
     */
    private String expirationDate;

    //constructor for storing the barcode and expiry date
    public ProductsLocationTransactionBarcode(String barcode, String expirationDate) {
        // Only these two fields are set; nomProductsList, nomLocations and nomTransactions stay
        // null until a setter runs.
        this.barcode = barcode;
        this.expirationDate = expirationDate;
    }

    public ProductsLocationTransactionBarcode(List<NomProductsWithMus> nomProducts, NomLocations nomLocations, DOperationsHistory nomTransactions, String barcode, String expirationDate) {
        // The list reference is stored as passed, so later changes to the caller's list show
        // through getNomProductsList.
        this.nomProductsList = nomProducts;
        this.nomLocations = nomLocations;
        this.nomTransactions = nomTransactions;
        this.barcode = barcode;
        this.expirationDate = expirationDate;
    }

    public List<NomProductsWithMus> getNomProductsList() {
        return nomProductsList;
    }

    public void setNomProductsList(List<NomProductsWithMus> nomProductsList) {
        this.nomProductsList = nomProductsList;
    }

    public NomLocations getNomLocations() {
        return nomLocations;
    }

    public void setNomLocations(NomLocations nomLocations) {
        this.nomLocations = nomLocations;
    }

    public DOperationsHistory getNomTransactions() {
        return nomTransactions;
    }

    public void setNomTransactions(DOperationsHistory nomTransactions) {
        this.nomTransactions = nomTransactions;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expiryDate) {
        this.expirationDate = expiryDate;
    }
}
