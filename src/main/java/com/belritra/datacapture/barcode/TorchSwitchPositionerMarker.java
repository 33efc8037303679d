/*
 * Empty marker interface: implementing it tags a type and adds no methods.
 */
package com.belritra.datacapture.barcode;

public interface TorchSwitchPositionerMarker {
}
