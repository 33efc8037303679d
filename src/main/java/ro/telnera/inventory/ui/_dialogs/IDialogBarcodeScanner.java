package ro.telnera.inventory.ui._dialogs;

/**
 * Receives a code read by one of the scanner dialogs: the code, the scan type the caller asked
 * for, and a flag the dialogs set (true when a hardware scanner typed it).
 */
public interface IDialogBarcodeScanner {
	void onBarcodeScannedSuccessfully(String barcode, int type, boolean isFromScannerGun);
}
