/*
 * Bundles a barcode string and expiration date string with the products, location and
 * operations-history record tied to them. The two-argument constructor sets only the strings,
 * leaving the list, location and record null for the setters to fill; the five-argument one sets
 * everything at once.
 */
package ro.telnera.inventory.data.model.pojo;

import java.util.List;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.other.NomProductsWithMus;

public class ProductsLocationEntryBarcode {

        /**
         * May be null after the short constructor; the list is stored as given, so later changes
         * by the caller show through here.
         */
        private List<NomProductsWithMus> nomProductsList;
        private NomLocations nomLocations;
         /**
          * Despite its name, nomEntries holds a DOperationsHistory record, and its getter and
          * setter keep that name.
          */
         private DOperationsHistory nomEntries;
         /**
          * Both strings are stored as given; the expiration date is not parsed, so its format is
          * whatever the caller passes.
          */
         private String barcode,expirationDate;

    public ProductsLocationEntryBarcode(String barcode,String expirationDate) {
        this.barcode = barcode;
        this.expirationDate = expirationDate;
    }

    public ProductsLocationEntryBarcode(List<NomProductsWithMus> nomProductsList, NomLocations nomLocations, DOperationsHistory nomEntries, String barcode,String expirationDate) {
        this.nomProductsList = nomProductsList;
        this.nomLocations = nomLocations;
        this.nomEntries = nomEntries;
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


    public DOperationsHistory getNomEntries() {
        return nomEntries;
    }

    public void setNomEntries(DOperationsHistory nomEntries) {
        this.nomEntries = nomEntries;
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

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
