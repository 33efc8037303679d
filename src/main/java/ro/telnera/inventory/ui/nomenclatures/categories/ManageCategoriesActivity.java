/*
 * Lists the categories of the selected inventory and lets the user add, rename or delete them.
 * populateList subscribes to the view model's category stream and rebuilds the adapter on every
 * emission. The add button and the list's context menu open DialogAddEditNomenclature with table
 * type 7. Its OK callback, onAddEditButtonClick, checks for a duplicate name before inserting or
 * updating through the view model. Deletion asks for confirmation, then deletes the category and
 * runs the product update in sequence. Users whose role is team_member see neither the actions bar
 * nor the context menu.
 */
package ro.telnera.inventory.ui.nomenclatures.categories;

import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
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
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._adapters.AdapterListNomenclatures;
import ro.telnera.inventory.ui.nomenclatures.DialogAddEditNomenclature;
import ro.telnera.inventory.ui.nomenclatures.IManageNomenclatureActivity;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class ManageCategoriesActivity extends BaseActivity implements IManageNomenclatureActivity, AdapterListNomenclatures.IListNomenclatures {


    /**
     * Kept so that onAddEditButtonClick can dismiss the dialog once a save has started.
     */
    DialogAddEditNomenclature dialogAddEditNomenclature;
    AdapterListNomenclatures adapter;
    /**
     * Set in onContextItemSelected and used later by the delete confirmation and by the edit
     * branch of onAddEditButtonClick, so an edit always applies to the row last chosen from the
     * context menu.
     */
    NomCategories selectedNomCategories;
    @BindView(R.id.actionsLl)
    View actionsLl;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.addTextLl)
    View addTextLl;
    @BindView(R.id.arrowIv)
    View arrowIv;
    private ManageCategoriesViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_manage_categories, savedInstanceState);
        toolbar.setTitle(getString(R.string.categories));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> ManageCategoriesActivity.this.finish());
        View emptyView = ManageCategoriesActivity.this.findViewById(R.id.list_empty);
        listView.setEmptyView(emptyView);
        // The same view model instance also holds the name map that onAddEditButtonClick uses for
        // the duplicate check.
        mViewModel = obtainViewModel(this);
        //hide actions for team members
        if ("team_member".equals(app.userConfigSP.getUserRole())) {
            actionsLl.setVisibility(View.GONE);
        }
    }

    /**
     * ViewModelProviders scopes the instance to the activity, so repeated calls and configuration
     * changes return the same view model with its cached list and name map.
     */
    public static ManageCategoriesViewModel obtainViewModel(BaseActivity activity) {
        return ViewModelProviders.of(activity, ViewModelFactory.getInstance(activity.app)).get(ManageCategoriesViewModel.class);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        if ("team_member".equals(app.userConfigSP.getUserRole())) {
            return;
        }

        if (v.getId() == R.id.listview) {
            getMenuInflater().inflate(R.menu.menu_tags_list, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int id = item.getItemId();
        // info.position indexes the adapter; info.id is the adapter's item id and is used below to
        // find the category object.
        int mPosition = info.position;
        String name = adapter.getItem(mPosition).getName();
        long mId = adapter.getItemId(mPosition);
        //block editing/deleting locked entries
        if (adapter.getItem(mPosition) instanceof NomCategories) {
            // Entries whose extraInt is 0 are locked: a toast is shown and the menu item is not
            // consumed.
            if (adapter.getItem(mPosition).getExtraInt() == 0) {
                Functions.t(this, getString(R.string.msg_cannot_edit_or_delete));
                return false;
            }
        }
        // Searches the list cached by the view model's last emission and yields null if no
        // category has that id.
        selectedNomCategories = mViewModel.getCategoryById((int) info.id);
        if (id == R.id.action_delete) {
            // The delete action sits on the negative button; the neutral button and cancelling
            // only close the dialog.
            new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                    .setMessage(R.string.message_category_delete_popup)
                    .setNegativeButton(R.string.yes_delete, (dialog, which) -> {
                        doDeleteCategory(selectedNomCategories);
                    })
                    .setNeutralButton(R.string.no_cancel, (dialog, which) -> {
                        ;
                    })
                    .setOnCancelListener((dialog) -> {
                        ;
                    })
                    .create()
                    .show();

        } else if (id == R.id.action_edit) {
            // 7 selects the category strings in the dialog and 2 means edit; the current name
            // prefills the field.
            dialogAddEditNomenclature = DialogAddEditNomenclature.newInstance(7, 2, mId, name);
            dialogAddEditNomenclature.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing in onStart reloads the list each time the activity becomes visible; the
        // subscription goes into the activity's disposable container.
        populateList();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @OnClick({R.id.add_fab})
    public void click(View view) {
        if (view.getId() == R.id.add_fab) {
            // 1 means add; id 0 and an empty name start an empty form, and the add branch of
            // onAddEditButtonClick never reads the id.
            dialogAddEditNomenclature = DialogAddEditNomenclature.newInstance(7, 1, 0, "");
            dialogAddEditNomenclature.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
        }
    }


    @Override
    public void onAddEditButtonClick(String name, int actionType, int tableType, long id) {
        //prevent duplicates
        if (mViewModel.nomCategoriesBiMap.containsValue(name)) {
            Functions.t(this, getString(R.string.msg_category_already_exists));
        } else {
            if (actionType == 1) {
                // A new category is tied to both the local id and the remote id of the currently
                // selected inventory.
                NomCategories nomCategories = new NomCategories(name, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
                doAddCategory(nomCategories);
            } else if (actionType == 2) {
                if (selectedNomCategories == null) {
                    selectedNomCategories = mViewModel.getCategoryById((int) id);
                }
                if (selectedNomCategories != null) {
                    // The object from the cached list is renamed in place before it is saved.
                    selectedNomCategories.setName(name);
                    doEditCategory(selectedNomCategories);
                } else {
                    Functions.t(this, getString(R.string.operation_failed));
                }
            }
            // The dialog closes as soon as the save starts, without waiting for the result; the
            // toast from doAddCategory or doEditCategory comes later.
            if (dialogAddEditNomenclature != null && dialogAddEditNomenclature.isVisible())
                dialogAddEditNomenclature.dismiss();
        }
    }


    /**
     * @Desc : show categories
     */
    private void populateList() {
        // Each emission replaces the adapter and registers the list for the context menu again, so
        // the view shows whatever the stream emitted last.
        getmDisposable().add(mViewModel.getAllCategories(getSelectedInventory().getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                    adapter = new AdapterListNomenclatures(this, data, this);
                    listView.setAdapter(adapter);
                    registerForContextMenu(listView);
                    // More than eight rows hides the add hint and arrow: 9 categories hide them,
                    // while 8 still show them.
                    if (data.size() > 8) {
                        addTextLl.setVisibility(View.GONE);
                        arrowIv.setVisibility(View.GONE);
                    } else {
                        addTextLl.setVisibility(View.VISIBLE);
                        arrowIv.setVisibility(View.VISIBLE);
                    }

                }, (e) -> {
                    ExceptionHelper.logException(e);
                    Functions.t(this, getString(R.string.toast_something_went_wrong));
                }));

    }


    private void doDeleteCategory(NomCategories nomCategories) {
        Completable deleteCategoryCompletable = mViewModel.deleteCategory(nomCategories, getSelectedInventory().getIdNomInventoryFb());
        Completable updateDeleteCategoryCompletable = mViewModel.updateProductDeleteCategory(nomCategories);
        // andThen starts the product update only after the deletion completes. If the deletion
        // fails, the update is skipped and the error is only logged, with no toast.
        getmDisposable().add(deleteCategoryCompletable
                .andThen(updateDeleteCategoryCompletable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Functions.t(this, getString(R.string.toast_category_deleted));
                }, (e) -> {
                    ExceptionHelper.logException(e);
                }));

    }

    /**
     * @Desc: insert category
     */
    private void doAddCategory(NomCategories nomCategories) {
        getmDisposable().add(
                mViewModel.insertOrUpdateCategory(nomCategories, getSelectedInventory().getIdNomInventoryFb())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(idsObservable -> {
                            // A local id above zero counts as success; otherwise, or on an error,
                            // the operation-failed toast is shown.
                            if (idsObservable.getLocalId() > 0) {
                                Functions.t(this, getString(R.string.toast_category_added));
                            } else {
                                Functions.t(this, getString(R.string.operation_failed));
                            }
                        }, (throwable) -> {
                            ExceptionHelper.logException(throwable);
                            Functions.t(this, getString(R.string.operation_failed));
                        })

        );

    }

    /**
     * @Desc: edit category
     */
    private void doEditCategory(NomCategories nomCategories) {
        getmDisposable().add(
                mViewModel.insertOrUpdateCategory(nomCategories, getSelectedInventory().getIdNomInventoryFb())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(idsObservable -> {
                            // Same success rule as doAddCategory, with the edited toast instead.
                            if (idsObservable.getLocalId() > 0) {
                                Functions.t(this, getString(R.string.toast_category_edited));
                            } else {
                                Functions.t(this, getString(R.string.operation_failed));
                            }
                        }, (throwable) -> {
                            ExceptionHelper.logException(throwable);
                            Functions.t(this, getString(R.string.operation_failed));
                        })

        );

    }

    /**
     * Called by the adapter for a row's menu; where supported, the view's own x and y anchor the
     * context menu.
     */
    @Override
    public void onMenuClicked(View view) {
        // showContextMenu(x, y) is available from API 24
        if (Build.VERSION.SDK_INT >= 24) {
            view.showContextMenu(view.getX(), view.getY());
        } else {
            view.showContextMenu();
        }
    }
}
