/*
 * Shows and maintains the measurement units of the selected inventory. onStart subscribes to the
 * ViewModel's unit stream and rebuilds the list adapter on each emission. Each emission also
 * refreshes the ViewModel's cached list and name map, which the context menu and the add/edit
 * callback read. The floating button adds a unit, and the row context menu edits or deletes one.
 * Add and edit both open DialogAddEditNomenclature, whose answer comes back in
 * onAddEditButtonClick. Saves and deletes run on the io scheduler and report on the main thread
 * with toasts, and every subscription is kept in the base activity's disposable container.
 */
package ro.telnera.inventory.ui.nomenclatures.mus;

import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._adapters.AdapterListNomenclatures;
import ro.telnera.inventory.ui.nomenclatures.DialogAddEditNomenclature;
import ro.telnera.inventory.ui.nomenclatures.IManageNomenclatureActivity;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class ManageMusActivity extends BaseActivity implements IManageNomenclatureActivity, AdapterListNomenclatures.IListNomenclatures {

    @BindView(R.id.listview)
    ListView listView;
    AdapterListNomenclatures adapter;
    /**
     * Unit picked in the context menu; the delete dialog's button and the edit branch of
     * onAddEditButtonClick both read it later.
     */
    NomMu selectedNomMus;
    @BindView(R.id.addTextLl)
    View addTextLl;
    @BindView(R.id.arrowIv)
    View arrowIv;
    @BindView(R.id.actionsLl)
    View actionsLl;
    DialogAddEditNomenclature dialogAddEditNomenclature;

    private ManageMusViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_manage_mus, savedInstanceState);

        toolbar.setTitle(getString(R.string.measurement_units));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        View emptyView = findViewById(R.id.list_empty);
        listView.setEmptyView(emptyView);

        mViewModel = obtainViewModel(this);

        // For the team_member role the actions area is hidden here, and onCreateContextMenu
        // returns early, so rows offer no edit or delete.
        if ("team_member".equals(app.userConfigSP.getUserRole())) {
            actionsLl.setVisibility(View.GONE);
        }
    }

    /**
     * ViewModelProviders scopes the ViewModel to the activity, so the same instance and its cached
     * unit list survive configuration changes.
     */
    public static ManageMusViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(ManageMusViewModel.class);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if ("team_member".equals(app.userConfigSP.getUserRole())) {
            return;
        }

        if (v.getId() == R.id.listview) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_tags_list, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the adapter row and info.id the row id the adapter reports for it; the
        // id is what the ViewModel lookup below uses.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        int listPosition = info.position;
        String name = adapter.getItem(listPosition).getName();
        long listId = adapter.getItemId(listPosition);
        if (adapter.getItem(listPosition) instanceof NomMu) {
            // Units whose extraInt is 0 are blocked: a toast is shown and false is returned before
            // selectedNomMus is touched.
            if (adapter.getItem(listPosition).getExtraInt() == 0) {
                Functions.t(this, getString(R.string.msg_cannot_edit_or_delete));
                return false;
            }
        }

        // Looked up in the list cached by the last getAllMus emission, so populateList must have
        // delivered at least once.
        selectedNomMus = mViewModel.getMuById((int) info.id);

        if (menuItemIndex == R.id.action_delete) {
            // Deletion waits for confirmation; only the yes button, wired as the negative button,
            // calls doDeleteMu, and cancel or dismiss do nothing.
            new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                    .setMessage(R.string.message_mu_delete_popup)
                    .setNegativeButton(R.string.yes_delete, (dialog, which) -> {
                        doDeleteMu(selectedNomMus);
                    })
                    .setNeutralButton(R.string.no_cancel, (dialog, which) -> {
                    })
                    .setOnCancelListener(dialog -> {
                    })
                    .create()
                    .show();

        } else if (menuItemIndex == R.id.action_edit) {
            // Opens the dialog with action 2, the row id and the current name;
            // onAddEditButtonClick treats 2 as an edit and 1, used by the add button, as an
            // insert.
            dialogAddEditNomenclature = DialogAddEditNomenclature.newInstance(8, 2, listId, name);
            dialogAddEditNomenclature.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing in onStart reloads the list each time the screen becomes visible again.
        populateList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.add_fab})
    public void click(View view) {
        if (view.getId() == R.id.add_fab) {
            // Same dialog in add mode: action 1, id 0 and an empty name.
            dialogAddEditNomenclature = DialogAddEditNomenclature.newInstance(8, 1, 0L, "");
            dialogAddEditNomenclature.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
        }
    }

    @Override
    public void onAddEditButtonClick(String name, int action, int code, long id) {
        // Exact, case-sensitive match against the current units' names, so renaming a unit to its
        // own current name is also rejected as already existing.
        boolean nameExists = mViewModel.nomMusBiMap.containsValue(name);
        if (nameExists) {
            Functions.t(this, getString(R.string.msg_mu_already_exists));
        } else {
            if (action == 1) {
                // A new unit is tied to the selected inventory by both its local and its remote
                // inventory id.
                NomMu nomMu = new NomMu(name,
                        getSelectedInventory().getIdNomInventory(),
                        getSelectedInventory().getIdNomInventoryFb()
                );
                doAddMu(nomMu);
            } else if (action == 2) {
                // On edit, the cached NomMu selected from the context menu is changed in place
                // before it is saved; a recreated screen finds it again by the dialog's id.
                if (selectedNomMus == null) selectedNomMus = mViewModel.getMuById((int) id);
                selectedNomMus.setName(name);
                doEditMu(selectedNomMus);
            }
            // The dialog is closed only when the name was accepted; on a duplicate it stays open.
            if (dialogAddEditNomenclature != null && dialogAddEditNomenclature.isVisible()) {
                dialogAddEditNomenclature.dismiss();
            }
        }
    }

    private void populateList() {
        getmDisposable().add(mViewModel.getAllMus(
                getSelectedInventory().getIdNomInventory()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(nomMus -> {
            // A fresh adapter is built for each emission, and the list is registered for the
            // context menu again each time.
            adapter = new AdapterListNomenclatures(this, nomMus, this);
            listView.setAdapter(adapter);

            registerForContextMenu(listView);

            // Hint text and arrow show only while there are at most 8 units: with 8 they stay
            // visible, with 9 they are hidden.
            if (nomMus.size() > 8) {
                addTextLl.setVisibility(View.GONE);
                arrowIv.setVisibility(View.GONE);
            } else {
                addTextLl.setVisibility(View.VISIBLE);
                arrowIv.setVisibility(View.VISIBLE);
            }
        }, throwable -> {
            // A load error is logged and shown as a generic toast; the list keeps its previous
            // adapter.
            ExceptionHelper.logException(throwable);
            Functions.t(this, getString(R.string.toast_something_went_wrong));
        }));
    }

    private void doDeleteMu(NomMu selectedNomMus) {
        // Products using the unit are updated only after the unit's delete completes; if either
        // step fails, the error is just logged and no toast appears.
        Completable completable = mViewModel.deleteMu(selectedNomMus, getSelectedInventory().getIdNomInventoryFb());

        getmDisposable().add(
                completable.subscribeOn(Schedulers.io())
                        .andThen(mViewModel.updateProductDeleteMu(selectedNomMus))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            Functions.t(this, getString(R.string.toast_mu_deleted));
                        }, ExceptionHelper::logException)
        );
    }

    private void doAddMu(NomMu NomMu) {
        getmDisposable().add(mViewModel.insertOrUpdateMu(NomMu, getSelectedInventory().getIdNomInventoryFb())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    // A local id above 0 counts as success; 0 or less shows the failure toast, as
                    // does an error from the save.
                    if (ids.getLocalId() > 0) {
                        Functions.t(this, getString(R.string.toast_mu_added));
                    } else {
                        Functions.t(this, getString(R.string.operation_failed));
                    }
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                            Functions.t(this, getString(R.string.operation_failed));
                        }
                ));
    }

    private void doEditMu(NomMu nomMu) {
        getmDisposable().add(mViewModel.insertOrUpdateMu(nomMu, getSelectedInventory().getIdNomInventoryFb())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    // Same success rule as doAddMu: a local id above 0.
                    if (ids.getLocalId() > 0) {
                        Functions.t(this, getString(R.string.toast_mu_edited));
                    } else {
                       Functions.t(this, getString(R.string.operation_failed));
                                            }
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                            Functions.t(this, getString(R.string.operation_failed));
                        }
                ));
    }

    @Override
    public void onMenuClicked(View v) {
        // The showContextMenu(float, float) overload exists from API 24 and opens the menu at the
        // given point; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 24) {
            v.showContextMenu(v.getX(), v.getY());
        } else {
            v.showContextMenu();
        }
    }
}
