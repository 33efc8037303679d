/*
 * Declares an empty public final class with no fields or methods.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

public final class ZebraDirectBlePrinterTransportHelper$BleSession$$ExternalSyntheticBackportWithForwarding0 {
}
