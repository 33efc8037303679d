/*
 * Contract for a product detail host: selected product id, barcode focus, adapter check, NFC
 * setup.
 */
package ro.telnera.inventory.ui.transactions._interfaces;

public interface IProductDetailActivity {
    int getSelectedIdProduct();

    void requestFocusForHiddenBarcodeField();

    void checkIfAdapterIsEnabled();

    void initNFC();
}
