package ro.telnera.inventory.ui.nomenclatures.locations;

/**
 * Listener for data sending to the activity
 */
public interface IManageLocationsActivity {
    /**
     * actionType and tableType are passed back unchanged from the dialog's arguments; id is the
     * location being edited.
     */
    void onAddEditButtonClick(String name,String manager,String observations,int actionType,int tableType,long id);
}
