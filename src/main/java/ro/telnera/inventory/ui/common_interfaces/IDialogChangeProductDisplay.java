/*
 * Single-method callback for listeners told that product display settings changed.
 */
package ro.telnera.inventory.ui.common_interfaces;

public interface IDialogChangeProductDisplay {
    void onProductDisplayChanged();
}
