/*
 * Declares three void actions and one method returning an int id.
 */
package ro.telnera.inventory.ui.entries._interfaces;

public interface IProductDetailActivity {

    void requestFocusForHiddenBarcodeField();
    void initNFC();
    void checkIfAdapterIsEnabled();
    int getSelectedIdProduct();
}
