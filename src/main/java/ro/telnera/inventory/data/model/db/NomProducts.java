/*
 * Describes one product in an inventory. It holds the sku, a second code in numericSKU, a short
 * name and a book value. It links to a category, a main unit and an alternative unit, each both by
 * local int id and by remote string id. The three constructors differ in what they fill: empty
 * defaults, a minimal product built from a scanned code, or a full record with status 1. The
 * remote string ids and shortName start as empty strings, not null. Getters with both Exclude
 * annotations keep the local ids, status, modified and the product's own remote id out of the
 * Firebase mappers.
 */
package ro.telnera.inventory.data.model.db;

import com.google.firebase.database.Exclude;
import com.google.firebase.firestore.ServerTimestamp;
import com.google.gson.annotations.Expose;

import java.util.Date;

import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.Functions;

public class NomProducts extends BaseModel {

    private int idNomProduct;
    @Expose
    private String sku;
    @Expose
    private String numericSKU;
    @Expose
    private String shortName;
    /**
     * No constructor sets this, so it is 0.0 until setMuAlternativeFactor is called.
     */
    @Expose
    private double muAlternativeFactor;
    @Expose
    private String added;
    private String modified;
    private int status;
    @Expose
    private double bookValue;

    /**
     * Remote id of this product. It is excluded from both serializers.
     */
    private String idNomProductFb;
    @Expose
    private String idInventoryFb;

    /**
     * Remote ids of related records. These are written by Gson and the Firebase mappers, while the
     * int ids below stay local.
     */
    @Expose
    private String idMUFb;
    @Expose
    private String idCategoryFb;
    @Expose
    private String idAlternativeMUFb;

    private int idInventory;
    private int idCategory;
    private int idMU;
    private int idAlternativeMU;

    @ServerTimestamp
    private Date createdFs;

    /**
     * Starts every remote string id and shortName as empty rather than null. sku and numericSKU
     * stay null.
     */
    public NomProducts() {
        this.shortName = "";
        this.idNomProductFb = "";
        this.idInventoryFb = "";
        this.idMUFb = "";
        this.idCategoryFb = "";
        this.idAlternativeMUFb = "";
    }

    /**
     * Creates a product from a scan: the barcode goes into numericSKU, and only added is stamped.
     * As a result, modified stays null, status stays 0 and bookValue stays 0.0.
     */
    public NomProducts(int IdInventory, String idInventoryFb, String sku, String scannedBarcode) {
        this.shortName = "";
        this.idNomProductFb = "";
        this.idMUFb = "";
        this.idCategoryFb = "";
        this.idAlternativeMUFb = "";

        this.sku = sku;
        idInventory = IdInventory;
        this.idInventoryFb = idInventoryFb;
        numericSKU = scannedBarcode;
        added = Functions.getDateTime();
    }

    public NomProducts(int IdInventory, String idInventoryFb, String sku, String numericSKU, String shortName, int IdCategory, int IdMu, int IdAlternativeMU, double BookValue) {

        // idInventoryFb is blanked here, but the parameter overwrites it at the end, and that last
        // assignment is the one kept.
        this.idNomProductFb = "";
        this.idInventoryFb = "";
        this.idMUFb = "";
        this.idCategoryFb = "";
        this.idAlternativeMUFb = "";

        this.sku = sku;
        this.numericSKU = numericSKU;
        this.shortName = shortName;
        this.idCategory = IdCategory;
        this.idMU = IdMu;
        this.idAlternativeMU = IdAlternativeMU;
        // added and modified come from two separate calls, so they can differ if the clock moves
        // on between them.
        this.added = Functions.getDateTime();
        this.modified = Functions.getDateTime();
        // Marks the product active, the same starting value NomInventories uses.
        this.status = 1;
        this.bookValue = BookValue;

        this.idInventory = IdInventory;
        this.idInventoryFb = idInventoryFb;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdNomProduct() {
        return idNomProduct;
    }

    public void setIdNomProduct(int idNomProduct) {
        this.idNomProduct = idNomProduct;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getNumericSKU() {
        return numericSKU;
    }

    public void setNumericSKU(String numericSKU) {
        this.numericSKU = numericSKU;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdMU() {
        return idMU;
    }

    public void setIdMU(int MU) {
        this.idMU = MU;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int category) {
        this.idCategory = category;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdAlternativeMU() {
        return idAlternativeMU;
    }

    public void setIdAlternativeMU(int IdAlternativeMU) {
        this.idAlternativeMU = IdAlternativeMU;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getIdInventory() {
        return idInventory;
    }

    public void setIdInventory(int IdInventory) {
        this.idInventory = IdInventory;
    }

    public double getMuAlternativeFactor() {
        return muAlternativeFactor;
    }

    public void setMuAlternativeFactor(double muAlternativeFactor) {
        this.muAlternativeFactor = muAlternativeFactor;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdNomProductFb() {
        return idNomProductFb;
    }

    public void setIdNomProductFb(String idNomProductFb) {
        this.idNomProductFb = idNomProductFb;
    }

    public String getIdMUFb() {
        return idMUFb;
    }

    public void setIdMUFb(String idMUFb) {
        this.idMUFb = idMUFb;
    }

    public String getIdCategoryFb() {
        return idCategoryFb;
    }

    public void setIdCategoryFb(String idCategoryFb) {
        this.idCategoryFb = idCategoryFb;
    }

    public String getIdAlternativeMUFb() {
        return idAlternativeMUFb;
    }

    public void setIdAlternativeMUFb(String idAlternativeMUFb) {
        this.idAlternativeMUFb = idAlternativeMUFb;
    }

    public double getBookValue() {
        return bookValue;
    }

    public void setBookValue(double bookValue) {
        this.bookValue = bookValue;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getId() {
        return idNomProduct;
    }

    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getIdRemote() {
        return idNomProductFb;
    }

    /**
     * Reports shortName as the BaseModel name. Because it is excluded, no name property is
     * written, and shortName reaches the Firebase mappers through getShortName instead.
     */
    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public String getName() {
        return shortName;
    }

    public String getIdInventoryFb() {
        return idInventoryFb;
    }

    public void setIdInventoryFb(String idInventoryFb) {
        this.idInventoryFb = idInventoryFb;
    }

    /**
     * Products carry no extra integer, so BaseModel callers always get 0.
     */
    @Override
    @Exclude
    @com.google.firebase.firestore.Exclude
    public int getExtraInt() {
        return 0;
    }
}
