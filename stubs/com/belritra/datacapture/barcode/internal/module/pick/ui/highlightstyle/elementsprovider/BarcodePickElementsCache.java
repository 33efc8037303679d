// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): the status icon styles of items: an
// item whose pick state changes gets the style kept for its new state.
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider;

import com.belritra.datacapture.barcode.PickStatusProvider;
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;
import com.belritra.datacapture.barcode.pick.ui.BarcodePickStatusIconStyle;
import java.util.EnumMap;
import java.util.Map;

public final class BarcodePickElementsCache implements PickStatusProvider {
    private final Map<BarcodePickState, BarcodePickStatusIconStyle> styles = new EnumMap<>(BarcodePickState.class);

    public void setStyle(BarcodePickState state, BarcodePickStatusIconStyle style) {
        styles.put(state, style);
    }

    @Override
    public PickStatusProvider.IconInfo getIconInfo(String id, BarcodePickState newPickState, BarcodePickState oldPickState) {
        if (newPickState == oldPickState) {
            return null;
        }
        return new PickStatusProvider.IconInfo(styles.get(newPickState));
    }
}
