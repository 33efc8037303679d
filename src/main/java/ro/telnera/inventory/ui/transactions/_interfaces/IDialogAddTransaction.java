/*
 * Single no-argument callback an implementer receives once a transaction is saved.
 */
package ro.telnera.inventory.ui.transactions._interfaces;

public interface IDialogAddTransaction {
    void onTransactionSaved();
}
