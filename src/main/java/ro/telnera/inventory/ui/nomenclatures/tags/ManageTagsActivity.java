/*
 * Lets a user list, add, rename and delete the tags of the currently selected inventory. On every
 * start the activity subscribes to the view model's tag stream and builds a new list adapter for
 * each list it receives. The floating button and the row context menu both open one add/edit
 * dialog, which reports back through onAddEditButtonClick. Writes run through the view model on
 * the io scheduler, and their results are shown as toasts on the main thread. Users whose role is
 * team_member get neither the action area nor the context menu.
 */
package ro.telnera.inventory.ui.nomenclatures.tags;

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
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._adapters.AdapterListNomenclatures;
import ro.telnera.inventory.ui.nomenclatures.DialogAddEditNomenclature;
import ro.telnera.inventory.ui.nomenclatures.IManageNomenclatureActivity;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class ManageTagsActivity extends BaseActivity implements IManageNomenclatureActivity, AdapterListNomenclatures.IListNomenclatures {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.actionsLl)
    View actionsLl;
    @BindView(R.id.addTextLl)
    View addTextLl;
    @BindView(R.id.arrowIv)
    View arrowIv;

    /**
     * Kept so onAddEditButtonClick can dismiss the dialog after a successful add or edit; it is
     * replaced each time the dialog is opened.
     */
    DialogAddEditNomenclature dialogAddEditTagFragment;
    private ManageTagsViewModel mViewModel;
    /**
     * Tag picked from the context menu; the delete confirmation reads it when its button is
     * pressed, and the edit branch of onAddEditButtonClick overwrites it.
     */
    NomTags selectedNomTag;

    /**
     * Rebuilt on every emission of the tag stream, so row positions refer to the latest list.
     */
    AdapterListNomenclatures adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_manage_tags, savedInstanceState);

        toolbar.setTitle(getString(R.string.tags));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        View list_empty = findViewById(R.id.list_empty);
        listView.setEmptyView(list_empty);


        mViewModel = obtainViewModel(this);
        // Team members can only browse: the add controls are hidden here, and onCreateContextMenu
        // returns early for the same role.
        if("team_member".equals(app.userConfigSP.getUserRole())) {
            actionsLl.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the view model scoped to the given activity, so repeated calls from that activity,
     * including after a configuration change, share one instance and its cached tag list.
     */
    public static ManageTagsViewModel obtainViewModel(BaseActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);

        return ViewModelProviders.of(activity, factory).get(ManageTagsViewModel.class);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Returning without inflating leaves the menu empty, so team members get no edit or delete
        // entries.
        if("team_member".equals(app.userConfigSP.getUserRole())) {
            return;
        }

        if (v.getId() == R.id.listview) {
            getMenuInflater().inflate(R.menu.menu_tags_list, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries both the clicked row's position and the adapter's item id for that
        // row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();

        int positionInList = info.position;
        String itemName = adapter.getItem(positionInList).getName();
        long itemId = adapter.getItemId(positionInList);


        // Tags whose extra int is 0 are refused for both edit and delete, and returning false
        // leaves the menu event unhandled.
        if (adapter.getItem(positionInList) instanceof NomTags) {
            NomTags tag = (NomTags) adapter.getItem(positionInList);
            if (tag.getExtraInt() == 0) {
                Functions.t(this, getString(R.string.msg_cannot_edit_or_delete));
                return false;
            }
        }


        // Looked up by the adapter's row id in the view model's cached list, not by position.
        selectedNomTag = mViewModel.getTagById((int) info.id);
        // Delete needs confirmation; the neutral button and cancelling both do nothing.
        if (menuItemIndex == R.id.action_delete) {
            new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                    .setMessage(R.string.message_tag_delete_popup)
                    .setNegativeButton(R.string.yes_delete, (dialog, which) -> doDeleteTag(selectedNomTag))
                    .setNeutralButton(R.string.no_cancel, (dialog, which) -> {
                    })
                    .setOnCancelListener(dialog -> {
                    })
                    .create().show();
        } else if (menuItemIndex == R.id.action_edit) {
            // The dialog gets the row's id and current name so it can report the id back as
            // idOfElementToBeEdited; the second argument 2 matches the edit branch of
            // onAddEditButtonClick.
            dialogAddEditTagFragment = DialogAddEditNomenclature.newInstance(2, 2, itemId, itemName);
            dialogAddEditTagFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscribing on every start reloads the list whenever the activity becomes visible again.
        populateList();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @OnClick({R.id.add_fab})
    public void click(View view) {
        if (view.getId() == R.id.add_fab) {
            // Opens the same dialog in add mode, with 1 matching the add branch of
            // onAddEditButtonClick, no id and an empty name.
            dialogAddEditTagFragment = DialogAddEditNomenclature.newInstance(2, 1, 0L, "");
            dialogAddEditTagFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
        }
    }

    @Override
    public void onAddEditButtonClick(String inputText, int operation, int itemType, long idOfElementToBeEdited) {
        // Exact, case-sensitive match against every loaded tag name, applied to edits too, so
        // renaming a tag to its own name is also reported as existing; on a duplicate the dialog
        // stays open.
        if (mViewModel.nomTagsBiMap.containsValue(inputText)) {
            Functions.t(this, getString(R.string.toast_tag_already_exists));
        } else {
            if (operation == 1) {
                // New tags are tied to the selected inventory by both of its ids.
                NomTags tag = new NomTags(inputText, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
                doAddTag(tag);
            } else if (operation == 2) {
                // Looks the tag up by the id the dialog reports, so this does not depend on
                // state held only by this activity instance.
                selectedNomTag = mViewModel.getTagById((int) idOfElementToBeEdited);
                selectedNomTag.setName(inputText);
                doEditTag(selectedNomTag);
            }

            // Reached only when a write was started; isVisible skips a dialog that is already
            // gone.
            if (dialogAddEditTagFragment != null && dialogAddEditTagFragment.isVisible()) {
                dialogAddEditTagFragment.dismiss();
            }
        }
    }

    private void populateList() {
        getmDisposable().add(mViewModel.getAllTags(getSelectedInventory().getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tags -> {
                    // A new adapter for each emitted list; registering the list again only resets
                    // its context menu listener.
                    adapter = new AdapterListNomenclatures(this, tags, this);
                    listView.setAdapter(adapter);
                    registerForContextMenu(listView);

                    // The add hint and its arrow show only for short lists: with 8 tags they are
                    // visible, and with 9 they are hidden.
                    if(tags.size()>8) {
                        addTextLl.setVisibility(View.GONE);
                        arrowIv.setVisibility(View.GONE);
                    } else {
                        addTextLl.setVisibility(View.VISIBLE);
                        arrowIv.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    // An error ends the subscription, so the list stays as it was until the next
                    // onStart.
                    ExceptionHelper.logException(throwable);
                    Functions.t(this, getString(R.string.error_fetching_tags));
                })
        );
    }

    private void doDeleteTag(NomTags selectedTag) {
        Completable tagDeleteCompletable = mViewModel.deleteTag(
                selectedTag,
                getSelectedInventory().getIdNomInventoryFb()
        );

        Completable operationTagDeleteCompletable = mViewModel.deleteLOperationTagByIdTag(
                selectedTag.getIdNomTag()
        );

        Completable productTagDeleteCompletable = mViewModel.deleteLProductTag(
                selectedTag.getIdNomTag()
        );

        // Runs the three deletes in order: concatWith subscribes to the product-tag deletion and
        // then the operation-tag deletion, each only after the previous step completes. If any
        // step fails, the later steps are skipped and the error is only logged, so the toast
        // appears only when all three finish.
        getmDisposable().add(tagDeleteCompletable
                .subscribeOn(Schedulers.io())
                .concatWith(productTagDeleteCompletable)
                .concatWith(operationTagDeleteCompletable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Functions.t(this, getString(R.string.toast_tag_deleted)),
                        ExceptionHelper::logException)
        );
    }

    private void doAddTag(NomTags tag) {
        getmDisposable().add(mViewModel.insertOrUpdateTag(
                tag,
                getSelectedInventory().getIdNomInventoryFb()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                            // A local id above 0 counts as success; 0 or a negative id shows the
                            // failure toast.
                            if (ids.getLocalId() > 0) {
                                Functions.t(this, getString(R.string.toast_tag_added));
                            } else {
                                Functions.t(this, getString(R.string.operation_failed));
                            }
                        },
                        throwable -> {
                            ExceptionHelper.logException(throwable);
                            Functions.t(this, getString(R.string.operation_failed));
                        }));

    }

    private void doEditTag(NomTags tag) {
        getmDisposable().add(mViewModel.insertOrUpdateTag(
                tag,
                getSelectedInventory().getIdNomInventoryFb()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                            // Same success rule as doAddTag: the returned local id must be above
                            // 0.
                            if (ids.getLocalId() > 0) {
                                Functions.t(this, getString(R.string.toast_tag_edited));
                            } else {
                                Functions.t(this, getString(R.string.operation_failed));
                            }
                        },
                        throwable -> {
                            ExceptionHelper.logException(throwable);
                            Functions.t(this, getString(R.string.operation_failed));
                        }));
    }

    @Override
    public void onMenuClicked(View v) {
        // From API 24 the menu can be anchored at a point, and the view's own x and y are passed
        // as that point.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            v.showContextMenu(v.getX(), v.getY());
        } else {
            v.showContextMenu();
        }
    }
}
