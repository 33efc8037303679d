// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): a callback made from a Kotlin
// function.
package com.belritra.datacapture.core.extensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Callback implements com.belritra.datacapture.core.common.async.Callback<Boolean> {
    private final Function1<? super Boolean, Unit> function;

    public Callback(Function1<? super Boolean, Unit> function) {
        this.function = function;
    }

    @Override
    public void run(Boolean result) {
        function.invoke(result);
    }
}
