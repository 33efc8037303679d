/*
 * Wraps the raw barcode text exactly as given, with no parsing or validation, behind a getter and
 * setter.
 */
package ro.telnera.inventory.data.model.pojo;

public class EventScannedBarcode {

    private String rawBarcode;

    public EventScannedBarcode(String rawBarcode) {
        this.rawBarcode = rawBarcode;
    }

    public String getRawBarcode() {
        return rawBarcode;
    }

    public void setRawBarcode(String rawBarcode) {
        this.rawBarcode = rawBarcode;
    }

}
