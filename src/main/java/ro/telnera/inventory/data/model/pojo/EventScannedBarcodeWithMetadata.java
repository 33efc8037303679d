package ro.telnera.inventory.data.model.pojo;

import com.belritra.datacapture.barcode.data.Barcode;

/**
 * Pairs the raw text with the Belritra Barcode it came from, so receivers can read symbology and
 * other scan details.
 */
public class EventScannedBarcodeWithMetadata {

    /**
     * Stored apart from metadata; nothing here keeps the two in agreement.
     */
    private String rawBarcode;
    /**
     * The same Barcode object is kept and returned, not a copy.
     */
    private Barcode metadata;

    public EventScannedBarcodeWithMetadata(String rawBarcode, Barcode metadata) {
        this.rawBarcode = rawBarcode;
        this.metadata = metadata;
    }

    public String getRawBarcode() {
        return rawBarcode;
    }

    public void setRawBarcode(String rawBarcode) {
        this.rawBarcode = rawBarcode;
    }

    public Barcode getMetadata() {
        return metadata;
    }

    /**
     * Replacing the metadata does not update rawBarcode.
     */
    public void setMetadata(Barcode metadata) {
        this.metadata = metadata;
    }
}
