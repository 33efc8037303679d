/*
 * Builds, once at class load, a table from NativeHintIcon ordinals to case numbers 1, 2 and 3 for
 * NONE, CHECK and EXCLAMATION_MARK.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.ui.NativeHintIcon;

public abstract class HintIconSwitchMap {
    public static final int[] HINT_ICON;

    static {
        int[] iconMap = new int[NativeHintIcon.values().length];
        // An absent constant throws NoSuchFieldError, which is caught so its slot stays 0.
        try {
            iconMap[NativeHintIcon.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iconMap[NativeHintIcon.CHECK.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iconMap[NativeHintIcon.EXCLAMATION_MARK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        HINT_ICON = iconMap;
    }
}
