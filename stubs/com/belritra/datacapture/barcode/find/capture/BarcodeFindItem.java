// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): an item to find, by its code data.
package com.belritra.datacapture.barcode.find.capture;

public final class BarcodeFindItem {
    private final String data;

    public BarcodeFindItem(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BarcodeFindItem && data.equals(((BarcodeFindItem) other).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }
}
