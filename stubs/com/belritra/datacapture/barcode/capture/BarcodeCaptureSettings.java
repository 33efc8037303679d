// Stand-in for the barcode-capture library's engine (a camera device that cannot be had here): barcode capture settings: the
// enabled symbologies and the location selection are kept, and the capture reads only enabled
// symbologies.
package com.belritra.datacapture.barcode.capture;

import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.core.area.RectangularLocationSelection;
import java.util.EnumSet;
import java.util.Set;

public final class BarcodeCaptureSettings {
    private final Set<Symbology> enabledSymbologies = EnumSet.noneOf(Symbology.class);
    private RectangularLocationSelection locationSelection;

    public void enableSymbology(Symbology symbology, boolean enabled) {
        if (enabled) {
            enabledSymbologies.add(symbology);
        } else {
            enabledSymbologies.remove(symbology);
        }
    }

    public boolean isSymbologyEnabled(Symbology symbology) {
        return enabledSymbologies.contains(symbology);
    }

    public RectangularLocationSelection getLocationSelection() {
        return locationSelection;
    }

    public void setLocationSelection(RectangularLocationSelection locationSelection) {
        this.locationSelection = locationSelection;
    }
}
