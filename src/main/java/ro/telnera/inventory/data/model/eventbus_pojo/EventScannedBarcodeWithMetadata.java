/*
 * Pairs a scanned barcode string with a Belritra Barcode object, so a receiver gets the text and
 * the library's scan data together; both are stored as given and may be null.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

import com.belritra.datacapture.barcode.data.Barcode;

public class EventScannedBarcodeWithMetadata {
    private String rawBarcode;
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

    public void setMetadata(Barcode metadata) {
        this.metadata = metadata;
    }
}
