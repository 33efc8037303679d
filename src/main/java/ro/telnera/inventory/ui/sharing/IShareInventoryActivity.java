package ro.telnera.inventory.ui.sharing;

/**
 * Implemented by the host of the add dialog; receives the already validated email.
 */
public interface IShareInventoryActivity {
    void onAddEditButtonClick(String email);
}
