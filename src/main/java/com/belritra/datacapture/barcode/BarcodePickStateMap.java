/*
 * Builds, once at class load, a lookup from BarcodePickState ordinals to case indices 1 through 4,
 * for use by switch statements over that enum.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

public abstract class BarcodePickStateMap {

    // Maps each BarcodePickState ordinal to a switch case index
    public static final int[] SWITCH_MAP;

    static {
        int[] map = new int[BarcodePickState.values().length];
        // If a constant is absent at run time, NoSuchFieldError is swallowed so the other entries
        // still fill; any ordinal left unassigned stays 0.
        try {
            map[BarcodePickState.IGNORE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[BarcodePickState.UNKNOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[BarcodePickState.TO_PICK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[BarcodePickState.PICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        SWITCH_MAP = map;
    }

}
