// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): converts engine values to Android
// ones; a JSON value becomes the object, array or plain value it holds.
package com.belritra.datacapture.core.internal.sdk;

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import org.json.JSONException;
import org.json.JSONTokener;

public final class CoreNativeTypeFactory {
    private CoreNativeTypeFactory() {
    }

    public static Object convert(NativeJsonValue value) {
        try {
            return new JSONTokener(value.getJson()).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Not JSON: " + value.getJson(), e);
        }
    }
}
