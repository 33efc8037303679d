/*
 * Lets the user view, add, edit, delete, mark as default and bulk-import the locations of the
 * currently selected inventory. onStart loads the location list and installs a fresh adapter. Each
 * row's context menu drives edit, delete and set-default, and the chosen row is kept in
 * selectedNomLocations so the later dialog callbacks act on it. An import reads the same file
 * twice: a short preview read feeds a field-matching dialog, then
 * continueImportFlowAfterFieldMatching rereads the file and saves one location per row in order.
 * Database work runs on the io scheduler and UI reactions on the main thread, and every
 * subscription is added to getmDisposable().
 */
package ro.telnera.inventory.ui.nomenclatures.locations;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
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
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._dialogs.DialogImportOptions;
import ro.telnera.inventory.ui.imports.DialogImportMatchFields;
import ro.telnera.inventory.ui.imports.IImportActivity;
import ro.telnera.inventory.ui.imports.IImportActivityWithDialogImportOptions;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.ImportHelper;

/**
 * Serves as the callback target for the add/edit dialog, the import-options and field-matching
 * dialogs, and the row menu button of AdapterListLocations.
 */
public class ManageLocationsActivity extends BaseActivity implements IManageLocationsActivity, IImportActivity, IImportActivityWithDialogImportOptions, AdapterListLocations.IListLocations {

    @BindView(R.id.locations_lv)
    ListView locationsLv;
    @BindView(R.id.locations_add_ll)
    View addLl;
    @BindView(R.id.addTextLl)
    View addTextLl;
    @BindView(R.id.arrowIv)
    View arrowIv;
    private LocationsViewModel mViewModel;
    /**
     * Holds the last add/edit dialog shown, so onAddEditButtonClick can dismiss it after a
     * successful save.
     */
    DialogAddEditLocation dialogAddEditFragment;
    /**
     * Holds the row picked through the context menu, set in onContextItemSelected. doEdit,
     * doSetDefaultLocation and the edit branch of onAddEditButtonClick all read it, so they act on
     * whichever row was last long-pressed.
     */
    private NomLocations selectedNomLocations;
    /**
     * Holds the file being imported, kept between the preview read in doImportFile and the full
     * read after field matching.
     */
    Uri selectedFileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_locations, savedInstanceState);

        toolbar.setTitle(getString(R.string.activity_locations_title));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        View emptyLv = findViewById(R.id.locations_empty);
        // The locations_empty view replaces the list whenever the adapter has no rows.
        locationsLv.setEmptyView(emptyLv);

        mViewModel = obtainViewModel(this);

        String role = app.userConfigSP.getUserRole();
        // Team members may view locations but not add them. INVISIBLE keeps the add area's space
        // in the layout, so the screen does not shift.
        if ("team_member".equals(role)) {
            addLl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static so other activities can get a LocationsViewModel scoped to themselves;
     * ViewModelProviders returns the existing instance for that activity across configuration
     * changes instead of building a new one.
     */
    public static LocationsViewModel obtainViewModel(BaseActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(LocationsViewModel.class);
    }

    @Override
    public void onMenuClicked(View v) {
        // The (x, y) overload of showContextMenu exists only from API 24 and anchors the menu at
        // the view's position; older versions use the default placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            v.showContextMenu(v.getX(), v.getY());
        } else {
            v.showContextMenu();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the locations list gets menu items, and team members get none, so they cannot edit,
        // delete or change the default.
        if (v.getId() == R.id.locations_lv) {
            MenuInflater inflater = getMenuInflater();
            String role = app.userConfigSP.getUserRole();
            if (!"team_member".equals(role)) {
                inflater.inflate(R.menu.menu_locations_list, menu);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the long-pressed row's adapter position and id.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int action = item.getItemId();

        // The row's current values are read from the adapter so the edit dialog opens prefilled.
        String nomLocationsName = ((AdapterListLocations) locationsLv.getAdapter()).getItem(info.position).getName();
        String nomLocationsManager = ((AdapterListLocations) locationsLv.getAdapter()).getItem(info.position).getManager();
        String nomLocationsObservations = ((AdapterListLocations) locationsLv.getAdapter()).getItem(info.position).getObservations();
        long locationsAdapterId = locationsLv.getAdapter().getItemId(info.position);
        // The row id is cast to int to load the full entity, which the edit, delete and
        // set-default paths then share.
        selectedNomLocations = mViewModel.getLocationsById((int) info.id);

        if (action == R.id.action_delete_location) {
            // A location flagged as default cannot be deleted, because deletion moves the row's
            // entries into the default location.
            if (selectedNomLocations.getIsDefaultLocation() > 0) {
                Functions.t(this, getString(R.string.toast_location_delete_default_location));
            } else {
                // The "yes, delete" action sits on the negative button; the neutral button and
                // cancelling do nothing.
                new AlertDialog.Builder(ManageLocationsActivity.this, R.style.CustomAlertDialogTheme)
                        .setMessage(R.string.locations_delete_popup)
                        .setNegativeButton(
                                getString(R.string.yes_delete),
                                (dialog, which) -> doDeleteLocationIfPossible(selectedNomLocations)
                        )
                        .setNeutralButton(
                                getString(R.string.no_cancel),
                                (dialog, which) -> {
                                })
                        .setOnCancelListener(dialog -> {
                        })
                        .create()
                        .show();
            }
        } else if (action == R.id.action_edit) {
            // The second argument is 2 here and 1 for add, matching the actionType values
            // onAddEditButtonClick branches on; the adapter id and current values prefill the
            // form.
            dialogAddEditFragment = DialogAddEditLocation.newInstance(1, 2, locationsAdapterId, nomLocationsName, nomLocationsManager, nomLocationsObservations);
            dialogAddEditFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
        } else if (action == R.id.action_set_default) {
            doSetDefaultLocation();
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Loading in onStart refreshes the list each time the activity becomes visible. Each
        // result replaces the adapter outright rather than updating the old one.
        getmDisposable().add(mViewModel.getAllLocationsByIdInventory(getSelectedInventory().getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locationsList -> {
                    locationsLv.setAdapter(new AdapterListLocations(ManageLocationsActivity.this, locationsList, this));
                    // Registering makes long-presses on rows open the menu built in
                    // onCreateContextMenu.
                    registerForContextMenu(locationsLv);

                    // The add hint and arrow hide once more than 8 locations exist; for example, 9
                    // rows hides them and 8 still shows them.
                    if (locationsList.size() > 8) {
                        addTextLl.setVisibility(View.GONE);
                        arrowIv.setVisibility(View.GONE);
                    } else {
                        addTextLl.setVisibility(View.VISIBLE);
                        arrowIv.setVisibility(View.VISIBLE);
                    }
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                    Functions.t(this, getString(R.string.toast_error_fetching_locations));
                }));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.add_fab, R.id.import_fab})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.add_fab:
                // Add mode: id 0 and empty strings give the dialog blank fields.
                dialogAddEditFragment = DialogAddEditLocation.newInstance(1, 1, 0L, "", "", "");
                dialogAddEditFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
                break;
            case R.id.import_fab:
                DialogImportOptions.newInstance(123).show(fm, "dialog_import");
                break;
        }
    }


    // CRUD OF NomLocations

    private void doAddLocation(String locationName, String locationManager, String locationObservations) {
        // The new row is tied to both the local inventory id and its IdNomInventoryFb counterpart.
        NomLocations nomLocations = new NomLocations(locationName, locationManager, locationObservations, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
        // insertOrUpdateLocation emits an Ids object. Adding ignores it and only reports success,
        // while doEdit checks its local id.
        getmDisposable().add(mViewModel.insertOrUpdateLocation(nomLocations, getSelectedInventory().getIdNomInventoryFb())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(idsObj -> {
                    Functions.t(this, getString(R.string.toast_location_added));
                    app.fbH.insertFirebaseUserEvent(this, "LOCATION_ADDED", locationName);
                }, ExceptionHelper::logException));
    }

    /**
     * Edits selectedNomLocations in place and saves it through the same insert-or-update path used
     * for adding. Nothing happens if no row has been picked.
     */
    private void doEdit(String locationName, String locationManager, String locationObservations, int isDefault) {
        if (selectedNomLocations != null) {
            selectedNomLocations.setName(locationName);
            selectedNomLocations.setManager(locationManager);
            selectedNomLocations.setObservations(locationObservations);
            selectedNomLocations.setIsDefaultLocation(isDefault);
            getmDisposable().add(mViewModel.insertOrUpdateLocation(selectedNomLocations, getSelectedInventory().getIdNomInventoryFb())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(idsObj -> {
                        // A local id of 0 or less is reported as a failed save.
                        if (idsObj.getLocalId() > 0) {
                            Functions.t(this, getString(R.string.toast_location_edited));
                        } else {
                            Functions.t(this, getString(R.string.operation_failed));
                        }
                    }, ExceptionHelper::logException));
        }
    }

    /**
     * Moves the default flag to selectedNomLocations. The current default is looked up first, and
     * the whole chain is one Completable, so the toast appears only after every save completes.
     */
    private void doSetDefaultLocation() {
        getmDisposable().add(
                mViewModel.getDefaultLocationByInventory(getSelectedInventory().getIdNomInventory())
                        .subscribeOn(Schedulers.io())
                        .flatMapCompletable(nomLocationsList -> {
                            selectedNomLocations.setIsDefaultLocation(1);
                            Completable completable = mViewModel.insertOrUpdateLocation(selectedNomLocations, getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                            // When a default exists, it is cleared and saved first, then the new
                            // one is saved via andThen. For example, if A is the default and B is
                            // picked, A is saved with 0, then B with 1; with no default, only B is
                            // saved.
                            if (nomLocationsList.size() > 0) {
                                NomLocations location = nomLocationsList.get(0);
                                location.setIsDefaultLocation(0);
                                completable = mViewModel.insertOrUpdateLocation(location, getSelectedInventory().getIdNomInventoryFb()).ignoreElement().andThen(completable);
                            }
                            return completable;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> Functions.t(this, getString(R.string.toast_location_set_as_default, selectedNomLocations.getName())), ExceptionHelper::logException)
        );
    }

    /**
     * For an inventory without an Fb id, the location is deleted at once, with its entries moved
     * to the default location. For one with an Fb id, deletion goes ahead only when no entries
     * reference the location.
     */
    private void doDeleteLocationIfPossible(NomLocations locationToDelete) {
        if (getSelectedInventory().getIdNomInventoryFb() == null || getSelectedInventory().getIdNomInventoryFb().isEmpty()) {
            doDeleteLocationAndMoveEntries(locationToDelete);
        } else {
            getmDisposable().add(mViewModel.getAllEntriesByIdLocationSingle(locationToDelete.getIdNomLocation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entriesList -> {
                        // A location that still has entries is kept, and the user is told it
                        // cannot be deleted.
                        if (!entriesList.isEmpty()) {
                            new AlertDialog.Builder(ManageLocationsActivity.this, R.style.CustomAlertDialogTheme)
                                    .setMessage(R.string.locations_cannot_delete_popup)
                                    .setPositiveButton(
                                            getString(R.string.ok_btn),
                                            (dialog, which) -> {
                                            })
                                    .create()
                                    .show();
                        } else {
                            doDeleteLocationAndMoveEntries(locationToDelete);
                        }
                    }, ExceptionHelper::logException));
        }
    }

    /**
     * Reassigns every entry of the location to mViewModel.defaultLocation, then deletes the
     * location; flatMapCompletable makes the delete wait for the move. mViewModel.defaultLocation
     * must already be loaded, since it is dereferenced while the chain is built.
     */
    private void doDeleteLocationAndMoveEntries(NomLocations locationToDelete) {
        getmDisposable().add(mViewModel.moveEntriesFromOneLocationToAnother(locationToDelete.getIdNomLocation(), mViewModel.defaultLocation.getIdNomLocation())
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(integer -> mViewModel.deleteLocation(locationToDelete, getSelectedInventory().getIdNomInventoryFb()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Functions.t(this, getString(R.string.toast_location_deleted));
                    app.fbH.insertFirebaseUserEvent(this, "EVENT_LOCATION_DELETED", locationToDelete.getName());
                }, ExceptionHelper::logException)
        );
    }


    /**
     * Handles the add/edit dialog's submit. An add is rejected when the name already appears among
     * the values of nomLocationsBiMap; edits skip that check, so a location can keep its own name.
     */
    @Override
    public void onAddEditButtonClick(String locationName, String locationManager, String locationObservations, int actionType, int tableType, long id) {
        boolean existsLocation = mViewModel.nomLocationsBiMap.containsValue(locationName);
        if (!existsLocation || actionType == 2) {
            if (actionType == 1) {
                doAddLocation(locationName, locationManager, locationObservations);
            } else if (actionType == 2) {
                // The current default flag is passed through unchanged, so editing never moves the
                // default. A recreated screen finds the location again by the dialog's id.
                if (selectedNomLocations == null) selectedNomLocations = mViewModel.getLocationsById((int) id);
                doEdit(locationName, locationManager, locationObservations, selectedNomLocations.getIsDefaultLocation());
            }

            // The dialog closes only on the accepted path; a duplicate name leaves it open for
            // correction.
            if (dialogAddEditFragment != null && dialogAddEditFragment.isVisible()) {
                dialogAddEditFragment.dismiss();
            }
        } else {
            Functions.t(this, getString(R.string.toast_location_already_exists));
        }
    }

    // IMPORT LOCATIONS
    @Override
    public void continueShowFileChooser(int importType) {
        // The chooser always uses request code 123, the only code onActivityResult handles,
        // whatever importType is.
        showImportFileChooserIntent(123);
    }

    @Override
    public void continueImportFileFromUrl(String url, int importType) {
        // An empty code is ignored.
        if (url.length() == 0) return;

        // The code's first character picks the extension, .xlsx by default. For example, "c12"
        // becomes "c12.csv", which names both the remote file and the local copy.
        String prefix = ".xlsx";
        if (url.charAt(0) == 'x') prefix = ".xlsx";
        else if (url.charAt(0) == 'o') prefix = ".xls";
        else if (url.charAt(0) == 'c') prefix = ".csv";

        String nFile = url + prefix;
        String webUrl = ImportHelper.getFilesBaseUrl() + nFile;

        try {
            // Downloads go to an exports folder under the cache dir, created on first use.
            File outputDir = new File(this.getCacheDir(), "exports");
            if (!outputDir.exists()) {
                outputDir.mkdir();
            }
            File outputFile = new File(outputDir, nFile);

            getmDisposable().add(new ImportHelper(this).downloadFileAtUrl(webUrl, outputFile)
                    .subscribeOn(Schedulers.io())

                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The progress dialog shows when the download starts. doOnEvent fires on
                        // both success and error, so the dialog is dismissed either way.
                        if (pd != null && !pd.isShowing()) {
                            pd.show();
                        }
                    })
                    .doOnEvent((responseBody, throwable) -> {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    })
                    .subscribe(file -> {
                        // The downloaded file is wrapped in a content Uri through the app's
                        // provider authority, so doImportFile takes its content-scheme branch, as
                        // it does for a picked file.
                        Uri uri = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                        doImportFile(uri, importType);
                    }, throwable -> {
                        Functions.t(this, getString(R.string.msg_file_not_found), true);
                        ExceptionHelper.logException(throwable);
                    }));
        } catch (IOException e) {
            ExceptionHelper.logException(e);
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only request code 123 is handled, and a picker closed without RESULT_OK is ignored.
        switch (requestCode) {
            case 123:
                if (resultCode == RESULT_OK) {
                    doImportFile(data.getData(), requestCode);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Preview pass: opens the file, calls fetchDataFromFile with arguments 2 and 3 + 341, and, if
     * at least two rows come back, opens the field-matching dialog with those rows and the
     * location field names.
     */
    private void doImportFile(Uri uri, int requestCode) {
        // Stored so the full import can reopen the same file after field matching.
        selectedFileUri = uri;

        String mime = getContentResolver().getType(selectedFileUri);
        InputStream inputStream;
        try {
            // Content Uris are opened through the ContentResolver; any other scheme is treated as
            // a plain filesystem path.
            if (selectedFileUri != null && ContentResolver.SCHEME_CONTENT.equals(selectedFileUri.getScheme())) {
                inputStream = getContentResolver().openInputStream(selectedFileUri);
            } else {
                String finalPath = selectedFileUri.getPath();
                File file = new File(finalPath);
                inputStream = new FileInputStream(file);
            }
        } catch (Exception exception) {
            // Any failure to open the file ends the import here with a toast, before any read is
            // subscribed.
            Functions.t(this, getString(R.string.toast_import_error));
            ExceptionHelper.logException(exception);
            return;
        }

        getmDisposable().add(new ImportHelper(this).fetchDataFromFile(inputStream, mime, 2, 3 + 341)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    pd.show();
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setMessage(getString(R.string.message_importing_file));
                })
                .doOnEvent((responseBody, throwable) -> pd.dismiss())
                .subscribe(rows -> {
                    // Fewer than two rows counts as an empty file; a file holding only a header
                    // row, for example, is rejected.
                    if (rows.size() < 2) {
                        Functions.t(this, getString(R.string.toast_import_file_empty), true);
                    } else {
                        if (selectedFileUri != null) {
                            DialogImportMatchFields dialogImportMatchFields = DialogImportMatchFields.newInstance(rows, Arrays.asList(getResources().getStringArray(R.array.import_locations_fields)), 3 + 341);
                            dialogImportMatchFields.show(fm, "TAG_FRAGMENT_D_IMPORT");
                        } else {
                            Functions.t(this, getString(R.string.toast_import_file_empty), true);
                        }
                    }
                }, ExceptionHelper::logException));
    }

    /**
     * Full pass: reopens selectedFileUri and calls fetchDataFromFile with 2000. It drops the first
     * row, plus a second one if ImportHelper recognises it as a header, then saves one location
     * per row. If the stored Uri has a null or empty path, nothing happens.
     */
    @Override
    public void continueImportFlowAfterFieldMatching(ArrayList<Integer> importDialogSpinnerSelectionList) {
        app.fbH.insertFirebaseUserEvent(this, "IMPORT_FROM_OTHER_INVENTORY", null);

        if (selectedFileUri != null && selectedFileUri.getPath() != null && selectedFileUri.getPath().length() > 0) {

            String mime = getContentResolver().getType(selectedFileUri);
            InputStream inputStream = null;
            if (ContentResolver.SCHEME_CONTENT.equals(selectedFileUri.getScheme())) {
                try {
                    inputStream = getContentResolver().openInputStream(selectedFileUri);
                } catch (FileNotFoundException ex) {
                    ExceptionHelper.logException(ex);
                }
            } else {
                String finalPath = selectedFileUri.getPath();
                File file = new File(finalPath);
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException ex) {
                    ExceptionHelper.logException(ex);
                }
            }

            getmDisposable().add(new ImportHelper(this).fetchDataFromFile(inputStream, mime, 2000, 3 + 341)
                    .subscribeOn(Schedulers.io())
                    .flatMapObservable(new Function<List<String[]>, Observable<String[]>>() {
                        @Override
                        public Observable<String[]> apply(List<String[]> strings) throws Exception {
                            // Above 2000 rows, the maximum-count toast is posted to the UI thread;
                            // this step itself still passes every row on.
                            if (strings.size() > 2000) {
                                runOnUiThread(() -> Functions.t(ManageLocationsActivity.this, getString(R.string.toast_import_maximum_number, 2000)));
                            }

                            // remove first row (header row)
                            strings.remove(0);

                            // if there is a header row of columns...
                            if (new ImportHelper(ManageLocationsActivity.this).checkIfFirstRowIsHeaderForLocationsImport(strings)) {
                                // The header check runs on the list after the first row is gone,
                                // so it inspects the original second row.
                                strings.remove(0);
                            }
                            return Observable.fromIterable(strings);
                        }
                    })
                    .concatMapSingle((String[] customFields) -> {
                        // concatMapSingle handles rows one at a time in file order, waiting for
                        // each save before starting the next.
                        String locationName = "", locationManager = "", locationObservations = "";

                        // this concatMapSingle will receive every row, one by one
                        // with importDialogSpinnerSelectionList we can filter the values accordingly.
                        if (importDialogSpinnerSelectionList.size() > 0 && customFields.length > 0) {
                            for (int i = 0; i < importDialogSpinnerSelectionList.size(); i++) {
                                // Spinner entry i maps column i of the row. Its value minus 1
                                // picks the field: 0 name, 1 manager, 2 observations, anything
                                // else skips the column. For example, selections [2, 1] put column
                                // 0 into manager and column 1 into name.
                                int selection = importDialogSpinnerSelectionList.get(i) - 1;
                                switch (selection) {
                                    case 0:
                                        locationName = customFields[i];
                                        break;
                                    case 1:
                                        locationManager = customFields[i];
                                        break;
                                    case 2:
                                        locationObservations = customFields[i];
                                        break;
                                }
                            }
                        }

                        // Rows without a name are not saved; they emit a placeholder Ids(0, "") so
                        // the stream keeps going.
                        Single<Ids> singleInfo = Single.fromCallable(() -> {
                            return new Ids(0L, "");
                        });

                        if (!locationName.isEmpty()) {
                            NomLocations nomLocations = new NomLocations(locationName,
                                    locationManager,
                                    locationObservations,
                                    getSelectedInventory().getIdNomInventory(),
                                    getSelectedInventory().getIdNomInventoryFb());
                            singleInfo = mViewModel.insertOrUpdateLocation(nomLocations, getSelectedInventory().getIdNomInventoryFb());
                        }
                        return singleInfo;
                    })
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        pd.show();
                        pd.setCancelable(false);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setMessage(getString(R.string.message_importing_file));
                    })
                    .doOnEvent((objects, throwable) -> pd.dismiss())
                    .subscribe(ids -> {
                        // toList waits for every row, so this toast appears once, after the last
                        // save. An error in any row stops the remaining rows and shows the error's
                        // message instead.
                        Functions.t(this, getString(R.string.toast_locations_imported));
                        app.fbH.insertFirebaseUserEvent(this, "EVENT_LOCATIONS_IMPORTED", null);
                    }, throwable -> {
                        Functions.t(this, throwable.getMessage());
                        ExceptionHelper.logException(throwable);
                    }));
        }
    }

}
