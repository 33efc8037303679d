// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a JSON value of the engine.
package com.belritra.datacapture.core.internal.sdk.json;

public final class NativeJsonValue {
    private final String json;

    public NativeJsonValue(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
