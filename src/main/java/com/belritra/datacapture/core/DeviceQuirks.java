package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.source.NativeFocusStrategy;
import java.util.regex.Pattern;

/**
 * The camera quirks of the device models that match a pattern. Each answer defaults to how an
 * unremarkable device behaves, and a model's quirks override the answers that differ.
 */
public abstract class DeviceQuirks {

    protected DeviceQuirks() {
    }

    public abstract String getModelPattern();

    /**
     * Whether these quirks are for the given model; the patterns are written in both cases, so the
     * match ignores case.
     */
    public boolean appliesTo(String model) {
        return model != null
                && Pattern.compile(getModelPattern(), Pattern.CASE_INSENSITIVE).matcher(model).matches();
    }

    public boolean usesSurfaceTexture() {
        return false;
    }

    public boolean supportsAutoFocus() {
        return false;
    }

    /** Null leaves the camera's own focus strategy in place. */
    public NativeFocusStrategy getFocusStrategy() {
        return null;
    }

    public boolean requiresFrameDelay() {
        return false;
    }

    public boolean hasFlashlight() {
        return true;
    }
}
