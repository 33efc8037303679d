// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a recognized code. A code handed
// in as a string is one plain symbol: no add-on, no composite part, not colour-inverted, not
// structured append; it is a GS1 data carrier when its data starts with the GS1 AIM identifier.
package com.belritra.datacapture.barcode.data;

public final class Barcode {
    private final String data;
    private final Symbology symbology;

    public Barcode(String data, Symbology symbology) {
        this.data = data;
        this.symbology = symbology;
    }

    public String getData() {
        return data;
    }

    public Symbology getSymbology() {
        return symbology;
    }

    public boolean isGs1DataCarrier() {
        return data != null && (data.startsWith("]C1") || data.startsWith("]d2") || data.startsWith("]Q3"));
    }

    public CompositeFlag getCompositeFlag() {
        return CompositeFlag.NONE;
    }

    public int getSymbolCount() {
        return 1;
    }

    public boolean isColorInverted() {
        return false;
    }

    public String getAddOnData() {
        return null;
    }

    public String getCompositeData() {
        return null;
    }

    public boolean isStructuredAppend() {
        return false;
    }
}
