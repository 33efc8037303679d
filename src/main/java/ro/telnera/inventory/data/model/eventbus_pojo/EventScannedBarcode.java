/*
 * Holds one scanned barcode as three strings plus a numeric format, a normalized flag and a GS1
 * AIM symbology identifier. The shorter constructors chain down to the six-argument one, which
 * turns null strings into empty ones. getLookupBarcode falls back to the raw value when no lookup
 * value is set.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventScannedBarcode {
    private String rawBarcode = "";
    private String displayBarcode = "";
    private String lookupBarcode = "";
    /**
     * Defaults to -1, the same value the one-argument constructor passes when no format is given.
     */
    private int barcodeFormat = -1;
    private boolean lookupValueNormalized = false;
    private String gs1AimSymbologyIdentifier = "";

    /**
     * Null strings become empty strings here, so the string getters return non-null right after
     * construction; the format and the flag are stored unchanged.
     */
    public EventScannedBarcode(String rawBarcode, String displayBarcode, String lookupBarcode, int barcodeFormat, boolean lookupValueNormalized, String gs1AimSymbologyIdentifier) {
        this.rawBarcode = rawBarcode == null ? "" : rawBarcode;
        this.displayBarcode = displayBarcode == null ? "" : displayBarcode;
        this.lookupBarcode = lookupBarcode == null ? "" : lookupBarcode;
        this.barcodeFormat = barcodeFormat;
        this.lookupValueNormalized = lookupValueNormalized;
        this.gs1AimSymbologyIdentifier = gs1AimSymbologyIdentifier == null ? "" : gs1AimSymbologyIdentifier;
    }

    /**
     * Uses the raw value as the lookup value, leaves the display value empty, and sets format -1
     * and normalized false; e.g. "ABC123" gives raw "ABC123", display "" and lookup "ABC123".
     */
    public EventScannedBarcode(String rawBarcode) {
        this(rawBarcode, "", rawBarcode, -1, false);
    }

    /**
     * Delegates with an empty GS1 AIM symbology identifier.
     */
    public EventScannedBarcode(String rawBarcode, String displayBarcode, String lookupBarcode, int barcodeFormat, boolean lookupValueNormalized) {
        this(rawBarcode, displayBarcode, lookupBarcode, barcodeFormat, lookupValueNormalized, "");
    }

    public String getRawBarcode() {
        return rawBarcode;
    }

    public void setRawBarcode(String rawBarcode) {
        this.rawBarcode = rawBarcode;
    }

    public String getDisplayBarcode() {
        return displayBarcode;
    }

    public void setDisplayBarcode(String displayBarcode) {
        this.displayBarcode = displayBarcode;
    }

    /**
     * A null or empty lookup value falls back to the raw value, itself null-guarded, so this never
     * returns null; e.g. raw "0123" with lookup "" returns "0123".
     */
    public String getLookupBarcode() {
        if (lookupBarcode == null || lookupBarcode.isEmpty()) {
            return rawBarcode == null ? "" : rawBarcode;
        }
        return lookupBarcode;
    }

    public void setLookupBarcode(String lookupBarcode) {
        this.lookupBarcode = lookupBarcode;
    }

    public int getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(int barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public boolean isLookupValueNormalized() {
        return lookupValueNormalized;
    }

    public void setLookupValueNormalized(boolean lookupValueNormalized) {
        this.lookupValueNormalized = lookupValueNormalized;
    }

    public String getGs1AimSymbologyIdentifier() {
        return gs1AimSymbologyIdentifier;
    }

    /**
     * Null is stored as an empty string, so the getter never returns null after this call.
     */
    public void setGs1AimSymbologyIdentifier(String gs1AimSymbologyIdentifier) {
        this.gs1AimSymbologyIdentifier = gs1AimSymbologyIdentifier == null ? "" : gs1AimSymbologyIdentifier;
    }
}
