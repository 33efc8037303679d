/*
 * Declares the callbacks that the field dialogs use to report add, add-special and add-or-edit
 * actions back to the activity; every callback carries the inventory's remote id string.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

public interface IManageFieldsActivity {

    void onAddButtonClickFromFieldsDialog(String fieldType, int fieldTypeId, int IdNomInventory, String IdInventoryFb);

    void onAddSpecialFields(int fieldTypeId, String IdInventoryFb);

    void onAddEditButtonClick(String action, int IdNomField, int fieldTypeId, int IdNomInventory,int hintResId, long availabiltyMask, String IdInventoryFb);
}
