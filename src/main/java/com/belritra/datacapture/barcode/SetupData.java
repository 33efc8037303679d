/*
 * Immutable value that holds a single visibility flag and bases equality and hashing on that flag
 * alone.
 */
package com.belritra.datacapture.barcode;

public final class SetupData {

    private final boolean isVisible;

    public SetupData(final boolean isVisible) {
        this.isVisible = isVisible;
    }

    public final boolean isVisible() {
        return isVisible;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof SetupData)) return false;
        final SetupData setupData = (SetupData) o;
        return isVisible == setupData.isVisible;
    }

    @Override
    public final int hashCode() {
        // Hashes as if three fields were combined, two of them fixed: true gives 31*(31*1)+1 = 962
        // and false gives 1.
        int genResult = isVisible ? 1 : 0;
        final int genTotal = 31;
        // shouldShowLabel is always false
        genResult = genTotal * genResult;
        // isLightBackground is always true
        genResult = genTotal * genResult + 1;
        return genResult;
    }

    @Override
    public final String toString() {
        // Prints the same two fixed values that hashCode folds in, next to the flag.
        return "SetupData(isVisible="
                + this.isVisible
                + ", shouldShowLabel=false, isLightBackground=true)";
    }

}
