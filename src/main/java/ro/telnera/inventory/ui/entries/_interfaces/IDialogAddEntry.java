package ro.telnera.inventory.ui.entries._interfaces;

/**
 * Notificare ca s-a produs salvarea obiectului de tip intrare (entry).
 */
public interface IDialogAddEntry {
    /**
     * Called after the entry is saved, so implementers can refresh or close the dialog.
     */
    void onEntrySaved();
}
