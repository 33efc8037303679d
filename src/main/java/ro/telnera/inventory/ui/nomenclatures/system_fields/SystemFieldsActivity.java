/*
 * Edits the system fields of the selected inventory. The fields list's context menu opens
 * DialogAddEditField for the chosen product or entry field, and the dialog's answer returns
 * through onAddEditButtonClick. There the cached field gets the new flags and the current
 * inventory's ids. It is then saved as an update when its id is among the ViewModel's stored
 * fields, or otherwise as a new record with its local key reset to 0. The save helpers run on the
 * io scheduler, answer on the main thread with toasts, dismiss the open dialog and post EventBus
 * events.
 */
package ro.telnera.inventory.ui.nomenclatures.system_fields;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.pojo.EventSystemFieldEdited;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.nomenclatures._events.EventProductFieldCreated;
import ro.telnera.inventory.ui.nomenclatures.custom_fields.DialogAddEditField;
import ro.telnera.inventory.ui.nomenclatures.custom_fields.DialogAddField;
import ro.telnera.inventory.ui.nomenclatures.custom_fields.IManageFieldsActivity;
import ro.telnera.inventory.utils.Functions;

public class SystemFieldsActivity extends BaseActivity implements IManageFieldsActivity {
    private SystemFieldsViewModel mViewModel;

    private DialogAddEditField editDialogFragment;
    private DialogAddField addDialogFragment;

    /**
     * Fields picked in the context menu and edited in place by onAddEditButtonClick; the product
     * and entry kinds are kept apart, and the dialog's code decides which one is used.
     */
    NomFields selectedNomField;
    NomOperationFields selectedNomOperationField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_system_fields, savedInstanceState);

        mViewModel = obtainViewModel(this);

        toolbar.setTitle(getString(R.string.system_fields));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Users with the team_member role get no context menu, so they never reach the edit
        // dialog.
        if ("team_member".equals(app.userConfigSP.getUserRole())) {
            return;
        }

        MenuInflater inflater = getMenuInflater();
        if (v.getId() == R.id.system_fields_lv) {
            inflater.inflate(R.menu.menu_customfields_system_fields, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        int listPosition = info.position;
        if (menuItemIndex == R.id.action_edit_system_field) {

            // info.id is the field id from the adapter's getItemId, looked up in both the product
            // and the entry list.
            int id = (int) info.id;
            NomFields selectedSystemProductField = mViewModel.getSystemProductFieldById(id);
            NomOperationFields selectedSystemEntryField = mViewModel.getSystemEntryFieldById(id);

            // A match among product fields wins and the entry match is ignored; if neither list
            // has the id, no dialog opens. Code 5 is used for product fields and 6 for entry
            // fields, the values onAddEditButtonClick branches on, with action 2.
            if (selectedSystemProductField != null) {
                selectedNomField = selectedSystemProductField;
                editDialogFragment = DialogAddEditField.newInstance(5, 2, info.id, selectedNomField);
                editDialogFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
            } else if (selectedSystemEntryField != null) {
                selectedNomOperationField = selectedSystemEntryField;
                editDialogFragment = DialogAddEditField.newInstance(6, 2, info.id, selectedNomOperationField);
                editDialogFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
            }

        }
        return true;
    }


    /**
     * Activity-scoped ViewModel, kept across configuration changes.
     */
    public static SystemFieldsViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(SystemFieldsViewModel.class);
    }

    @OnClick({})
    public void onClick(View view) {

    }

    @Override
    public void onAddButtonClickFromFieldsDialog(String name, int type, int required, String hint) {

    }

    /**
     * fieldOperation is "c" for a created field and "u" for an update; any other value reaches
     * only the closing system-field check.
     */
    public void doInsertOrUpdateProductField(NomFields productField, String fieldOperation) {
        getmDisposable().add(mViewModel.insertOrUpdateProductField(
                productField,
                getSelectedInventory().getIdNomInventoryFb()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    // A created product field also posts a sticky EventProductFieldCreated, which
                    // stays on the bus for subscribers that register later, and records a
                    // PRODUCT_FIELD_ADDED user event with the field's type id.
                    if ("c".equals(fieldOperation)) {
                        EventBus.getDefault().postSticky(new EventProductFieldCreated());
                        app.fbH.insertFirebaseUserEvent(SystemFieldsActivity.this, "PRODUCT_FIELD_ADDED", String.valueOf(productField.getIdType()));
                        Functions.t(this, getString(R.string.toast_field_added));
                        if (addDialogFragment != null && addDialogFragment.isVisible()) {
                            addDialogFragment.dismiss();
                        }
                        if (editDialogFragment != null && editDialogFragment.isVisible()) {
                            editDialogFragment.dismiss();
                        }
                    } else if ("u".equals(fieldOperation)) {
                        // An update shows the success toast without checking the returned ids,
                        // unlike the entry-field path.
                        Functions.t(this, getString(R.string.toast_field_edited));
                        if (editDialogFragment != null && editDialogFragment.isVisible()) {
                            editDialogFragment.dismiss();
                        }
                    }
                    // After a save, EventSystemFieldEdited is posted only for fields whose system
                    // flag is 1.
                    if (productField.getIsSystemField() == 1) {
                        EventBus.getDefault().post(new EventSystemFieldEdited());
                    }
                }));
    }

    public void doInsertOrUpdateEntryField(NomOperationFields entryField, String fieldOperation) {
        getmDisposable().add(mViewModel.insertOrUpdateEntryField(
                entryField,
                getSelectedInventory().getIdNomInventoryFb()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    if ("c".equals(fieldOperation)) {
                        app.fbH.insertFirebaseUserEvent(SystemFieldsActivity.this, "ENTRY_FIELD_ADDED", String.valueOf(entryField.getIdType()));
                        Functions.t(this, getString(R.string.toast_field_added));
                        if (addDialogFragment != null && addDialogFragment.isVisible()) {
                            addDialogFragment.dismiss();
                        }
                        if (editDialogFragment != null && editDialogFragment.isVisible()) {
                            editDialogFragment.dismiss();
                        }
                    } else if ("u".equals(fieldOperation)) {
                        // For entry fields an update counts as done only when the returned local
                        // id is above 0.
                        if (ids.getLocalId() > 0) {
                            Functions.t(this, getString(R.string.toast_field_edited));
                        } else {
                            Functions.t(this, getString(R.string.operation_failed));
                        }
                        if (editDialogFragment != null && editDialogFragment.isVisible()) {
                            editDialogFragment.dismiss();
                        }
                    }

                    if (entryField.getIsSystemField() == 1) {
                        EventBus.getDefault().post(new EventSystemFieldEdited());
                    }
                }));
    }

    @Override
    public void onAddEditButtonClick(String name, int requiredInt, int hiddinInt, int action, int code, long id, String workTypes) {
        // Code 5 is the product-field branch and code 6 the entry-field branch; any other code
        // does nothing.
        if (code == 5) {
            // The selected field is changed in place and tied to the current inventory before it
            // is saved; a recreated screen finds it again by the dialog's id.
            if (selectedNomField == null) selectedNomField = mViewModel.getSystemProductFieldById((int) id);
            selectedNomField.setIsRequired(requiredInt);
            selectedNomField.setIsHidden(hiddinInt);
            selectedNomField.setIdInventory(getSelectedInventory().getIdNomInventory());
            selectedNomField.setIdInventoryFb(getSelectedInventory().getIdNomInventoryFb());

            // Only a getId match among the ViewModel's stored product fields picks an update; the
            // loop stops at the first match.
            boolean foundInDb = false;
            for (int i = 0; i < mViewModel.systemProductFieldsFromDb.size(); i++) {
                if (mViewModel.systemProductFieldsFromDb.get(i).getId() == selectedNomField.getId()) {
                    doInsertOrUpdateProductField(selectedNomField, "u");
                    foundInDb = true;
                    break;
                }
            }
            // not stored yet for this inventory: create it
            if (!foundInDb) {
                // The local key is cleared to 0 before the save, which is then reported as a
                // creation.
                selectedNomField.setIdNomField(0);
                doInsertOrUpdateProductField(selectedNomField, "c");
            }

            // Posted at once, before the save finishes, and possibly again from the save's success
            // handler for system fields.
            EventBus.getDefault().post(new EventSystemFieldEdited());

        } else if (code == 6) {
            // Entry fields have no hidden flag, so hiddinInt is ignored here; the in-place update
            // and inventory ids work as in the product branch.
            if (selectedNomOperationField == null) selectedNomOperationField = mViewModel.getSystemEntryFieldById((int) id);
            selectedNomOperationField.setIsRequired(requiredInt);
            selectedNomOperationField.setIdInventory(getSelectedInventory().getIdNomInventory());
            selectedNomOperationField.setIdInventoryFb(getSelectedInventory().getIdNomInventoryFb());

            // Returning on the first match means the create path below runs only when no stored
            // entry field has this id.
            for (int i = 0; i < mViewModel.systemEntryFieldsFromDb.size(); i++) {
                if (mViewModel.systemEntryFieldsFromDb.get(i).getId() == selectedNomOperationField.getId()) {
                    doInsertOrUpdateEntryField(selectedNomOperationField, "u");
                    return;
                }
            }
            selectedNomOperationField.setIdNomOperationField(0);
            doInsertOrUpdateEntryField(selectedNomOperationField, "c");
        }
    }

    @Override
    public void onAddSpecialFields(int fieldType, String fieldPack) {

    }
}
