/*
 * Builds two ordinal-to-case tables at class load: HINT_ALIGNMENT maps START, CENTER and END to 1,
 * 2 and 3, and HINT_ICON maps NONE to 1.
 */
package com.belritra.datacapture.core;

import com.belritra.datacapture.core.internal.module.ui.NativeHintAlignment;
import com.belritra.datacapture.core.internal.module.ui.NativeHintIcon;

public abstract class HintSwitchMaps {
    public static final int[] HINT_ALIGNMENT;
    public static final int[] HINT_ICON;

    static {
        int[] alignmentMap = new int[NativeHintAlignment.values().length];
        try {
            // A NoSuchFieldError from an absent constant is swallowed, leaving that slot 0.
            alignmentMap[NativeHintAlignment.START.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            alignmentMap[NativeHintAlignment.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            alignmentMap[NativeHintAlignment.END.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        HINT_ALIGNMENT = alignmentMap;
        // Only NONE is filled in this icon table, so every other icon's slot reads 0 here.
        int[] iconMap = new int[NativeHintIcon.values().length];
        try {
            iconMap[NativeHintIcon.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        HINT_ICON = iconMap;
    }
}
