// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): keeps one wrapper per engine
// object, so the same engine object always gives back the same wrapper.
package com.belritra.datacapture.tools.internal.sdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

public final class ProxyCache {
    private final Map<List<Object>, Object> proxies = new HashMap<>();

    public synchronized Object getOrPut(KClass<?> type, Object tag, Object nativeObject, Function0<?> create) {
        List<Object> key = Arrays.asList(type, tag, nativeObject);
        Object proxy = proxies.get(key);
        if (proxy == null) {
            proxy = create.invoke();
            proxies.put(key, proxy);
        }
        return proxy;
    }
}
