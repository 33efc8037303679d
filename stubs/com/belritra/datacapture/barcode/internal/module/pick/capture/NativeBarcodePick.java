// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the engine side of the pick mode:
// its context, whether it is on, and the items whose pick action completed.
package com.belritra.datacapture.barcode.internal.module.pick.capture;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode;
import java.util.HashMap;
import java.util.Map;

public final class NativeBarcodePick implements NativeDataCaptureMode {
    private final NativeDataCaptureContext context;
    private final Map<String, Boolean> completedActions = new HashMap<>();
    private boolean enabled = true;

    public NativeBarcodePick(NativeDataCaptureContext context) {
        this.context = context;
    }

    public NativeDataCaptureContext getContext() {
        return context;
    }

    public NativeDataCaptureMode asDataCaptureMode() {
        return this;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void completeActionForItem(String itemData, boolean completed) {
        completedActions.put(itemData, completed);
    }

    public Boolean isActionCompleted(String itemData) {
        return completedActions.get(itemData);
    }
}
