/*
 * Screen that lists the users who share the selected inventory and lets an owner add one by email,
 * import many from a file, or remove one. Loads and removals go through the view model off the
 * main thread; adds and imports are enqueued on MyFirebaseUploadInventoryWorker, whose outcome
 * comes back as EventBus events received only between onStart and onStop, and a success reloads
 * the list. A file import runs in two passes: onActivityResult reads a short preview for
 * DialogImportMatchFields, and continueImportFlowAfterFieldMatching reads the file again with the
 * chosen column mapping. The inherited progress dialog pd is shared by sharing, removing and
 * importing.
 */
package ro.telnera.inventory.ui.sharing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory._android._services.MyFirebaseUploadInventoryWorker;
import ro.telnera.inventory.data.model.exceptions.ExceptionUserNotFound;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.EventUploadInventoryException;
import ro.telnera.inventory.data.model.pojo.EventUploadInventorySuccess;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.imports.DialogImportMatchFields;
import ro.telnera.inventory.ui.imports.IImportActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.ImportHelper;
import ro.telnera.inventory.utils.NotificationHelper;

public class ShareInventoryActivity extends BaseActivity implements IShareInventoryActivity, IImportActivity {

    @BindView(R.id.add_ll) View addLl;
    @BindView(R.id.users_lv) ListView usersLv;
    @BindView(R.id.shareWithWebSw) Switch shareWithWebSw;
    @BindView(R.id.a_share_inventory_pb) ProgressBar progressBar;
    @BindView(R.id.import_fab)
    View importFab;

    DatabaseReference usersWithAccess;

    /**
     * Holds addedUsersList, which only a successful populateList sets and which click reads when
     * opening the add dialog.
     */
    private ShareInventoryActivityViewModel mViewModel;
    private String authID;
    private DialogAddSharedInventory dialogAddSharedInventory;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_shareinventory, savedInstanceState);
        mViewModel = obtainViewModel(this);
        toolbar.setTitle(getString(R.string.activity_shareinventory_title));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        authID = Functions.getFirebaseAuthUserId();

        View emptyView = findViewById(R.id.list_empty);
        // The empty view shows whenever the adapter has no rows.
        usersLv.setEmptyView(emptyView);

        // A long press on a row opens the menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(usersLv);
        populateList();

        // Team members get no add controls; onCreateContextMenu also gives them no remove menu.
        if ("team_member".equals(app.userConfigSP.getUserRole())) {
            addLl.setVisibility(View.GONE);
        }

        if ("gplay".equals(C.FLAVOR_GPLAY)) {
            importFab.setVisibility(View.GONE);
        }
    }

    public static ShareInventoryActivityViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(ShareInventoryActivityViewModel.class);
    }

    private void populateList() {
        // Hidden on each load, so the switch reappears only when the new result meets the
        // conditions below.
        shareWithWebSw.setVisibility(View.GONE);

        getmDisposable().add(mViewModel.getUsersWithSharedAccessToAnInventory(getSelectedInventory().getIdNomInventoryFb())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> progressBar.setVisibility(View.VISIBLE))
                .doOnEvent((list, throwable) -> progressBar.setVisibility(View.GONE))
                .subscribe(addedUsersList -> {
                    // A new adapter is built on each load, so a reload after a removal or a share
                    // fully replaces the rows.
                    mViewModel.addedUsersList = addedUsersList;
                    AdapterListUsers mCompanyAdapter = new AdapterListUsers(this,addedUsersList);
                    usersLv.setAdapter(mCompanyAdapter);
                    mCompanyAdapter.notifyDataSetInvalidated();

                    // The share-to-web switch is offered only when nobody shares the inventory,
                    // sync is on, and the current time is past a fixed calendar cutoff.
                    if (addedUsersList.size() == 0) {
                        if (app.userConfigSP.isSync()) {
                            Calendar today = Calendar.getInstance();
                            Calendar afterDate = Calendar.getInstance();
                            afterDate.set(2024, 1, 1);
                            if (today.after(afterDate)) {
                                shareWithWebSw.setVisibility(View.VISIBLE);

                                shareWithWebSw.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                    // Only switching on acts; switching off does nothing here. The
                                    // inventory is shared with the signed-in user's own email
                                    // through worker mode 1, and pd stays shown until one of the
                                    // EventBus handlers dismisses it.
                                    if (isChecked) {
                                        //SHARE IT
                                        String email = Functions.getFirebaseAuthEmail();
                                        pd.setMessage(getString(R.string.message_sharing));
                                        pd.show();
                                        MyFirebaseUploadInventoryWorker.enqueueWork(this, 1,
                                                getSelectedInventory().getIdNomInventoryFb(),
                                                getSelectedInventory().getIdNomInventory(),
                                                email, getSelectedInventory().getName(), null, null);
                                    }
                                });
                            }
                        }
                    }
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                    // The error's own message is shown as the toast.
                    Functions.t(this, throwable.getMessage());
                }));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Team members get no menu, so they cannot remove users.
        if (!"team_member".equals(app.userConfigSP.getUserRole())) {
            if (v.getId() == R.id.users_lv) {
                getMenuInflater().inflate(R.menu.menu_shared_users, menu);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int itemId = item.getItemId();
        if (itemId == R.id.action_remove) {
            // info.id is AdapterListUsers.getItemId, which equals the position, so the cast to int
            // indexes back into the same list.
            Users mUser = (Users) usersLv.getAdapter().getItem((int) info.id);

            // Removal needs a user with a non-empty uid and an inventory that already has a
            // non-empty Firebase id; otherwise only an error toast is shown.
            if (mUser != null && mUser.getUid().length() > 0 && getSelectedInventory().getIdNomInventoryFb() != null && getSelectedInventory().getIdNomInventoryFb().length() > 0) {

                getmDisposable().add(mViewModel.removeUserFromSharedInventory(getSelectedInventory().getIdNomInventoryFb(), mUser.getUid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            pd.setMessage(getString(R.string.message_removing_user_from_inventory));
                            pd.setCanceledOnTouchOutside(false);
                            // Not cancelable, so the screen cannot be used while the removal runs.
                            pd.setCancelable(false);
                            pd.show();
                        })
                        .doOnEvent(throwable -> pd.dismiss())
                        .subscribe(() -> {
                            Functions.t(ShareInventoryActivity.this, getString(R.string.toast_user_removed));
                            // Reloads from the view model instead of editing the adapter, so the
                            // list matches the stored state.
                            populateList();
                        }, throwable -> {
                            ExceptionHelper.logException(throwable);
                            Functions.t(ShareInventoryActivity.this, getString(R.string.toast_error));
                        }));

            } else {
                Functions.t(this, getString(R.string.toast_error));
            }
        }

        // Returns true for any item, marking the selection as handled.
        return true;
    }


    /**
     * Sticky, so a success posted while the activity was stopped and unregistered is delivered
     * when onStart registers again; removing it stops it from being delivered once more.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventSharedSucessfully(EventUploadInventorySuccess event) {
        EventBus.getDefault().removeStickyEvent(event);

        // Stores the Firebase id carried by the event on the selected inventory, so the reload and
        // later removals use it.
        getSelectedInventory().setIdNomInventoryFb(event.getIdInventoryFb());
        populateList();

        Functions.t(this, getString(R.string.toast_shared), true);

        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUserNotFound(ExceptionUserNotFound event) {
        Functions.t(this, getString(R.string.toast_user_not_found), true);
        NotificationHelper.cancelLoadingNotification(this);
        if (pd != null && pd.isShowing()) pd.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSharingFailed(EventUploadInventoryException event) {
        Functions.t(this, event.getMessage(), true);
        // A failure also leaves a notification showing the share-failed text, beyond the toast.
        NotificationHelper.showLoadingNotification(this, getString(R.string.toast_share_failed), "", false, 100);
        if (pd != null && pd.isShowing()) pd.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky success to eventSharedSucessfully.
        EventBus.getDefault().register(this);

        // On return, pd is shown again while a worker is still running, and a leftover pd is
        // dismissed when none is running.
        if (MyFirebaseUploadInventoryWorker.isServiceRunning) {
            if (pd != null && !pd.isShowing()) {
                pd.show();
            }
        } else {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so events reach the activity only while it is
        // started.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.add_fab, R.id.import_fab,})
    public void click(View v) {
        if (v.getId() == R.id.add_fab) {
            // Collects the emails that already have access, so the dialog can leave them out of
            // its suggestions.
            List<String> usersWithAccess = new ArrayList<>();
            for (int i = 0; i < mViewModel.addedUsersList.size(); i++) {
                usersWithAccess.add(mViewModel.addedUsersList.get(i).getEmail());
            }
            dialogAddSharedInventory = DialogAddSharedInventory.newInstance(getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb(), usersWithAccess);
            dialogAddSharedInventory.show(fm, "TAG_FRAGMENT_D_ADD_SHARED_INVENTORY");
        } else if (v.getId() == R.id.import_fab) {

            if (!Functions.isOnline(this)) {
                Functions.t(this,getString(R.string.toast_no_internet));
            } else {
                // The request code 123 is the one onActivityResult checks for.
                showImportFileChooserIntent(123);
            }

        }
    }

    @Override
    public void onAddEditButtonClick(String email) {
        pd.setMessage(getString(R.string.message_sharing));
        pd.show();
        MyFirebaseUploadInventoryWorker.enqueueWork(this, 1, getSelectedInventory().getIdNomInventoryFb(),
                getSelectedInventory().getIdNomInventory(),
                email, getSelectedInventory().getName(), null, null);
    }

    /**
     * Cap on rows per bulk share, passed to the full file read and compared with its result size.
     */
    private final static int MAX_SHARED_IN_ONE_GO = 150;
    /**
     * Kept from onActivityResult so the file can be opened again after the field-matching dialog
     * returns.
     */
    Uri selectedFileUri;

    @Override
    public void continueImportFlowAfterFieldMatching(ArrayList<Integer> spinnerSelectionArray) {
        if (selectedFileUri != null && selectedFileUri.getPath() != null && selectedFileUri.getPath().length() > 0) {
            //Get the file MIME type and the InputStream
            InputStream inputStream = null;
            String mime = getContentResolver().getType(selectedFileUri);

            // content URIs are opened through the resolver; any other scheme is treated as a file
            // path.
            if ("content".equals(selectedFileUri.getScheme())) {
                try {
                    inputStream = getContentResolver().openInputStream(selectedFileUri);
                } catch (FileNotFoundException e) {
                    ExceptionHelper.logException(e);
                    Functions.t(ShareInventoryActivity.this, getString(R.string.toast_import_error));
                    return;
                }
            } else {
                String filePath = selectedFileUri.getPath();
                File file = new File(filePath);

                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    ExceptionHelper.logException(e);
                    Functions.t(ShareInventoryActivity.this, getString(R.string.toast_import_error));
                    return;
                }
            }

            // Unlike the preview read, this passes MAX_SHARED_IN_ONE_GO; the 343 matches the value
            // given to DialogImportMatchFields.
            getmDisposable().add(new ImportHelper(this).fetchDataFromFile(inputStream, mime, MAX_SHARED_IN_ONE_GO, 343)
                    .subscribeOn(Schedulers.io())
                    .subscribe(importedProductList -> {
                        // A result over the cap only triggers a warning toast; the rows are still
                        // enqueued.
                        if (importedProductList.size() > MAX_SHARED_IN_ONE_GO) {
                            Functions.t(ShareInventoryActivity.this, getString(R.string.toast_import_maximum_number, MAX_SHARED_IN_ONE_GO), true);
                        }

                        //Line 0 is always header, so we remove it
                        importedProductList.remove(0);
                        // A second header row, when the helper detects one, is also dropped; e.g.
                        // a file with a title row followed by column names loses both.
                        if (new ImportHelper(ShareInventoryActivity.this).checkIfFirstRowIsHeaderForSharingUsersImport(importedProductList)) {
                            importedProductList.remove(0);
                        }

                        // Mode 2 shares in bulk: the rows and the field mapping go as JSON and the
                        // single email is empty.
                        MyFirebaseUploadInventoryWorker.enqueueWork(ShareInventoryActivity.this, 2,
                                getSelectedInventory().getIdNomInventoryFb(),
                                getSelectedInventory().getIdNomInventory(),
                                "", getSelectedInventory().getName(),
                                new Gson().toJson(importedProductList),
                                new Gson().toJson(spinnerSelectionArray));

                    }, ExceptionHelper::logException));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only a successful result from the file chooser started with code 123 is handled.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            selectedFileUri = data.getData();

            //Get the file MIME type and the InputStream
            InputStream inputStream;
            // mime stays null when no URI came back.
            String mime = selectedFileUri != null ? getContentResolver().getType(selectedFileUri) : null;

            try {
                if (selectedFileUri != null && "content".equals(selectedFileUri.getScheme())) {
                    inputStream = getContentResolver().openInputStream(selectedFileUri);
                }  else {
                    // A null URI also reaches this branch; the exception it raises is caught below
                    // and shown as an import error.
                    String filePath = selectedFileUri.getPath();
                    File file = new File(filePath);
                    inputStream = new FileInputStream(file);
                }
            } catch (Exception e) {
                Functions.t(ShareInventoryActivity.this, getString(R.string.toast_import_error));
                ExceptionHelper.logException(e);
                return;
            }

            // The preview passes 2 where the full read passes MAX_SHARED_IN_ONE_GO; the list only
            // needs to reach two rows for the check below.
            getmDisposable().add(new ImportHelper(this).fetchDataFromFile(inputStream,mime,2, 343)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        pd.show();
                        pd.setCancelable(false);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setMessage(getString(R.string.message_importing_file));
                    })
                    .doOnEvent((list, throwable) -> pd.dismiss())
                    .subscribe(list -> {

                        // Fewer than two rows means no data below the header, so the file counts
                        // as empty and the event is logged.
                        if (list.size() < 2) {
                            Functions.t(ShareInventoryActivity.this, getString(R.string.toast_import_file_empty), true);
                            app.fbH.insertFirebaseUserEvent(this, "IMPORT_EMPTY_FILE", null);
                        } else {
                            if (selectedFileUri != null) {
                                // Shows the preview rows with this import's field names; the
                                // chosen mapping returns through
                                // continueImportFlowAfterFieldMatching.
                                DialogImportMatchFields.newInstance(list, Arrays.asList(getResources().getStringArray(R.array.import_shared_inventory_users_fields)), 343)
                                        .show(fm, "TAG_FRAGMENT_D_IMPORT");
                            } else {
                                Functions.t(ShareInventoryActivity.this, getString(R.string.toast_import_file_empty), true);
                            }
                        }
                    }, ExceptionHelper::logException));
        }

        // Called for every result, so other request codes still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
