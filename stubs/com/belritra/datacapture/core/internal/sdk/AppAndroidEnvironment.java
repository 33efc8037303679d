// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the application context the engine
// was started with; here it is taken from the running application.
package com.belritra.datacapture.core.internal.sdk;

import android.app.Application;
import android.content.Context;

public final class AppAndroidEnvironment {
    public static final Context applicationContext = currentApplication();

    private AppAndroidEnvironment() {
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
