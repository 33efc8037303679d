/*
 * Callback through which the add/edit dialog hands the entered name and its parameters to the host
 * activity.
 */
package ro.telnera.inventory.ui.nomenclatures;

public interface IManageNomenclatureActivity {
    void onAddEditButtonClick(String name, int actionType, int tableType, long id);
}
