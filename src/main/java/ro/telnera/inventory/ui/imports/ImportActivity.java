/*
 * Imports product rows into the selected inventory from four sources: a spreadsheet or CSV file, a
 * download code, another inventory, or a barcode typed by an external scanner into a hidden field.
 * A file import runs in two passes. First doImportFile reads a three-row preview and opens
 * DialogImportMatchFields. Later continueImportFlowAfterFieldMatching reopens the same file, reads
 * all rows, inserts them through ImportHelper and uploads the inventory. The passes share
 * selectedFileUri, selectedFileMimeType and selectedRequestCode, so doImportFile must run first;
 * work runs on the io scheduler while the progress dialog pd is shown.
 */
package ro.telnera.inventory.ui.imports;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.exceptions.ExceptionImportNotAllowed;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.ImportHelper;
import ro.telnera.inventory.utils.SpinnerHelper;

/**
 * Acts as the click listener for the bound views and implements the callbacks
 * continueShowFileChooser, continueImportFileFromUrl and continueImportFlowAfterFieldMatching from
 * the two import interfaces.
 */
public class ImportActivity extends BaseActivity implements View.OnClickListener, IImportActivity, IImportActivityWithDialogImportOptions {

    public ImportsViewModel mViewModel;
    private ImportHelper importHelper;

    /**
     * Holds only the full-import pipeline, apart from the disposables in getmDisposable, and is
     * cleared in onDestroy so a running import is disposed with the activity.
     */
    CompositeDisposable importDisposable;

    @BindView(R.id.a_import_hidden_et) EditText importHiddenEt;
    /**
     * Wraps the spinner of other inventories; position 0 is treated as no selection by the
     * import-from-other-inventory button.
     */
    SpinnerHelper importFromOtherInventorySpn;

    /**
     * Set by doImportFile and read again by continueImportFlowAfterFieldMatching, which reopens
     * the file from selectedFileUri.
     */
    private String selectedFileMimeType;
    private Uri selectedFileUri;
    /**
     * Either 123 or 124, passed unchanged to insertDataIntoDatabase.
     */
    private int selectedRequestCode;
    /**
     * Row count after header removal, sent with the analytics event and written to the inventory
     * after a finished import.
     */
    private int productCount = 0;
    /**
     * Time in milliseconds of the last accepted scanner submission; -1 means none has been
     * accepted yet.
     */
    long floodPreventionSp = -1;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_import, savedInstanceState);

        // Keeps the display on while this activity is visible, so it does not turn off during a
        // long import.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        importDisposable = new CompositeDisposable();


        importFromOtherInventorySpn = new SpinnerHelper(findViewById(R.id.import_other_inv_spn));

        mViewModel = obtainViewModel(this);

        importHelper = new ImportHelper(this);

        // Fills the spinner now if inventories are already loaded; otherwise eventGotInventories
        // fills it later.
        populateOtherInventorySpn();

        // Reacts only to action id 0 on key down, as sent by an enter key; returning true consumes
        // every editor action on this field.
        importHiddenEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A submission within 1200 ms of the last accepted one is cleared without
                // resetting the timer: after an accepted scan at t, one at t+800 ms is dropped,
                // while one at t+1500 ms is accepted and becomes the new reference.
                if (System.currentTimeMillis() - floodPreventionSp <= 1200 && floodPreventionSp != -1)
                {
                    importHiddenEt.setText("");
                    Functions.hideKeyboard(this);
                }
                else{
                    floodPreventionSp = System.currentTimeMillis();
                    // Scanning here needs a premium or a sync account; otherwise the input is
                    // dropped and the license dialog and a toast appear.
                    if (!app.userConfigSP.isPremium() && !app.userConfigSP.isSync()) {
                        importHiddenEt.setText("");

                        DialogHelper.showFeatureNeedsLicenseDialog(this, 3);
                        Functions.t(this, getString(R.string.toast_feature_not_available), true);
                        Functions.hideKeyboard(this);
                    }
                    else if(importHiddenEt.getText().toString().trim().length()>0) {
                        // The text is read 200 ms after the key event, so characters arriving in
                        // that window are part of the barcode; CR and LF are then stripped before
                        // the lookup.
                        new Handler().postDelayed(() -> {
                            String scannedBarcode = importHiddenEt.getText().toString().trim();
                            scannedBarcode = scannedBarcode.replaceAll("\r", "").replaceAll("\n", "");

                            importHiddenEt.setText("");
                            MultipleActivitiesController.doAddOrGetProductByBarcode(this, scannedBarcode, getSelectedInventory(), MultipleActivitiesController.FROM_WHERE.IMPORT);

                            app.fbH.insertFirebaseUserEvent(this, "EXTERNAL_BARCODE_SCANNER_USED", "EntriesImport");
                        }, 200);
                    }

                }
            }

            return true;
        });
        importHiddenEt.requestFocus();

        // A download code passed in the intent starts the URL import at once, with request code
        // 124 when the inventory already has products and 123 when it has none.
        if (getIntent() != null && getIntent().hasExtra("EXTRA_IMPORT_CODE")) {
            int code = (getSelectedInventory().getProductCount() > 0 ? 124 : 123);
            continueImportFileFromUrl(getIntent().getStringExtra("EXTRA_IMPORT_CODE"), code);
        }

    }

    /**
     * Static so other activities can reuse it; ViewModelProviders returns the instance scoped to
     * the given activity, which survives configuration changes.
     */
    public static ImportsViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(ImportsViewModel.class);
    }

    private void populateOtherInventorySpn() {
        // Inventories load asynchronously from onStart; until they arrive this returns early and
        // eventGotInventories calls it again.
        if (mViewModel.nomInventoriesList == null) {
            return;
        }
        List<NomInventories> inventories = mViewModel.nomInventoriesList;
        List<NomInventories> inventoriesNoCurrent = new ArrayList<>();

        // Every inventory whose name differs from the selected one is listed; if the selected name
        // is null or empty, no inventories are listed at all.
        String currentInventoryName = getSelectedInventory().getName();

        if(currentInventoryName != null && currentInventoryName.length()>0) {
            for (int i = 0; i < inventories.size(); i++) {
                if (!inventories.get(i).getName().equals(currentInventoryName)) {
                    inventoriesNoCurrent.add(inventories.get(i));
                }
            }
        }

        AdapterListInventoriesToImport aliti = new AdapterListInventoriesToImport(this, inventoriesNoCurrent, getString(R.string.spinner_import_inventory));
        importFromOtherInventorySpn.setAdapter(aliti);

    }


    @OnClick({R.id.a_import_hidden_et, R.id.import_btn_ll, R.id.productlist_add_fab2, R.id.a_import_more_details_tv, R.id.import_from_other_inv_btn, R.id.a_import_download_file_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_import_hidden_et:
                Functions.hideKeyboard(this);
                break;
            case R.id.a_import_download_file_tv: {
                app.fbH.insertFirebaseUserEvent(this, "EVENT_LINK_CLICKED", "See an example import file");
                try {
                    // Copies the bundled example workbook into app files storage in 1 KB chunks,
                    // then offers it through a share chooser via the file provider.
                    InputStream is = getResources().openRawResource(R.raw.mi_product_list_example_en);
                    File fileWithinMyDir = new File(getFilesDir(), "mi_product_list_example_en.xlsx");
                    FileOutputStream out = new FileOutputStream(fileWithinMyDir);

                    byte[] buff = new byte[1024];
                    int read;
                    while ((read = is.read(buff)) > 0) {
                        out.write(buff, 0, read);
                    }
                    is.close();
                    out.close();

                    // The authority is the package name plus .provider and has to match the
                    // provider declared for MyFileProvider.
                    Uri uri = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fileWithinMyDir);

                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                    intentShareFile.setType("application/*");
                    startActivity(Intent.createChooser(intentShareFile, getString(R.string.see_an_example_import_file)));

                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.import_btn_ll: {
                importHelper.showImportConfirmationDialog();
                break;
            }
            case R.id.a_import_more_details_tv: {
                navigateToHelpActivity(getString(R.string.how_tos_import_url));
                break;
            }
            case R.id.productlist_add_fab2: {
                // Opens the product list, finishes this screen, then opens the new product form.
                super.navigateToProductListActivity(getSelectedInventory());
                finish();
                super.navigateToProductDetailActivityNewProduct(getSelectedInventory());
                break;
            }
            case R.id.import_from_other_inv_btn: {
                // Position 0 counts as no selection, so the button only shows a toast.
                if(importFromOtherInventorySpn.getSelectedItemPosition() == 0) {
                    Functions.t(this,getString(R.string.toast_no_inventory_selected));
                    return;
                }
                long inventId = importFromOtherInventorySpn.getSelectedItemId();

                app.fbH.insertFirebaseUserEvent(this, "IMPORT_FROM_OTHER_INVENTORY", null);

                // The spinner item id is used as the inventory id and narrowed to int for the
                // lookup.
                NomInventories inventoryToImport = mViewModel.getInventoryById((int) inventId);
                ImportHelper helper = new ImportHelper(this);
                // Copies the chosen inventory's products into the selected one off the main
                // thread. The dialog is dismissed on completion or error, and on success the
                // screen closes and the product list opens.
                getmDisposable().add(helper.copyOneInventoryToAnother(mViewModel,inventoryToImport, getSelectedInventory())
                    .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(__ -> {
                            pd.show();
                            pd.setCancelable(false);
                            pd.setCanceledOnTouchOutside(false);
                            pd.setMessage(getString(R.string.message_importing_file));
                        })
                        .doOnEvent(throwable -> pd.dismiss())
                    .subscribe(() -> {
                            Functions.t(this, getString(R.string.toast_import_complete));
                            finish();
                            navigateToProductListActivity(getSelectedInventory());
                }, error -> {
                    ExceptionHelper.logException(error);
                    Functions.t(this, getString(R.string.toast_import_error));
                }));
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.d(C.T4, "[ImportActivity] onActivityResult");

        // Only the two file picker request codes with a successful result start an import, passing
        // the returned URI to doImportFile.
        if ((requestCode == 123 || requestCode == 124) && resultCode == RESULT_OK) {
            final int requestCodeF = requestCode;
            doImportFile(data.getData(), requestCodeF);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bundle eventBundle) {
        // Shows a toast for bundles whose action is ACTION_TOAST, using EXTRA_MESSAGE or empty
        // text when it is absent.
        if (eventBundle.containsKey("action") && eventBundle.getString("action").equals("ACTION_TOAST")) {
            Functions.t(this, eventBundle.containsKey("EXTRA_MESSAGE") ? eventBundle.getString("EXTRA_MESSAGE") : "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotInventories(EventGotInventories eventBundle) {
        // Rebuilds the spinner once the inventories have been loaded.
        populateOtherInventorySpn();
    }


    @Override
    public void onStart() {
        super.onStart();

        // Registration lasts from onStart to onStop, so events posted while the screen is hidden
        // are not delivered here.
        EventBus.getDefault().register(this);
        // Starts loading all inventories; the success callback ignores its value, and the spinner
        // is filled from mViewModel.nomInventoriesList when EventGotInventories arrives.
        getmDisposable().add(mViewModel.getAllNomInventories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        objQuantities -> {
                        },
                        ExceptionHelper::logException));
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /////////////////// IMPORT ACTIVITY FUNCTIONS

    @Override
    public void continueImportFlowAfterFieldMatching(ArrayList<Integer> arForSpinnerPosition) {
        //ADAUGA INREGISTRARILE IN BD
        final NomInventories inventory = getSelectedInventory();
        // The stream is opened again because the preview in doImportFile consumed the earlier one;
        // content URIs go through the content resolver, others are read as plain file paths.
        InputStream inputStream;
        try {
            if (selectedFileUri != null && ContentResolver.SCHEME_CONTENT.equals(selectedFileUri.getScheme())) {
                inputStream = getContentResolver().openInputStream(selectedFileUri);
            } else {
                String path = selectedFileUri.getPath();
                File file = new File(path);
                inputStream = new FileInputStream(file);
            }
        }
        catch (Exception ex) {
            Functions.t(this, getString(R.string.toast_import_error));
            ExceptionHelper.logException(ex);
            return;
        }

        // Reads up to 100000 rows on the io scheduler with a non-cancelable dialog; because of
        // observeOn, the row handling below runs on the main thread and may show toasts.
        importDisposable.add(importHelper.fetchDataFromFile(inputStream, selectedFileMimeType, 100000, 341)
        .subscribeOn(Schedulers.io())
            .doOnSubscribe(__-> {
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage(getString(R.string.message_importing_file));
                pd.show();
            })
            .observeOn(AndroidSchedulers.mainThread())
        .flatMapCompletable(rows -> {
            // More than 100000 rows only triggers a warning toast; the import still continues.
            if (rows.size() > 100000) {
                Functions.t(this, getString(R.string.toast_import_maximum_number, 100000));
            }
            rows.remove(0);

            // First row is header
            // We check if it's not a product to see if we have a header
            if (new ImportHelper(this).checkIfFirstRowIsHeaderForInventoryImport(rows)) {
                rows.remove(0);
            }
            // For an inventory with a Firebase id, more rows than the share limit aborts the
            // import with ExceptionImportNotAllowed, which passes through doOnError and is then
            // logged.
            if(rows.size() > app.userConfigSP.getProductNumberShareLimit() && getSelectedInventory().getIdNomInventoryFb() != null && getSelectedInventory().getIdNomInventoryFb().length() > 0) {
                Functions.t(this, getString(R.string.toast_share_maximum_product_number, app.userConfigSP.getProductNumberShareLimit()), true);
                throw new ExceptionImportNotAllowed();
            }
            // Kept in a field because the completion callbacks read it.
            productCount = rows.size();
            // Insertion runs on io, with arForSpinnerPosition and selectedRequestCode passed
            // unchanged; the Firebase upload starts only after it completes.
            return importHelper.insertDataIntoDatabase(mViewModel, inventory, selectedRequestCode, arForSpinnerPosition, rows)
            .subscribeOn(Schedulers.io());
        })

            .andThen(importHelper.uploadImportedInventoryToFirebase(mViewModel, inventory).subscribeOn(Schedulers.io()))
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete(() -> {
            // Runs only after both insert and upload complete.
            Functions.t(this, getString(R.string.toast_import_complete));
            app.fbH.insertFirebaseUserEvent(this, "INVENTORY_IMPORTED", String.valueOf(this.productCount));
            pd.dismiss();
        })
        .doOnError( throwable -> {
            // Any failure while reading, checking the limit, inserting or uploading shows the same
            // generic error toast.
            Functions.t(this, getString(R.string.toast_import_error));
            pd.dismiss();
        })
        .subscribe(() ->  {

            // A synced inventory with a Firebase id keeps this screen open with a sync notice;
            // otherwise the screen closes and the product list opens with the count set to the
            // imported row count.
            if(app.userConfigSP.isSync() && inventory.getIdNomInventoryFb() != null && inventory.getIdNomInventoryFb().length() > 0) {
                Functions.t(this, getString(R.string.toast_after_import_sync), true);
            }
            else {
                finish();
                getSelectedInventory().setProductCount(productCount);
                super.navigateToProductListActivity(getSelectedInventory());
            }
        }, ExceptionHelper::logException));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the full import if it is still running when the activity is destroyed.
        importDisposable.clear();
    }


    @Override
    public void continueShowFileChooser(int requestCode) {
        importHelper.showImportFilePicker(requestCode);
    }

    @Override
    public void continueImportFileFromUrl(String code, int requestCode) {
        // An empty code is ignored.
        if (code.length() == 0) {
            return;
        }
        // The first letter picks the extension: 'o' gives .xls, 'c' gives .csv, anything else
        // .xlsx, and demo is forced to .csv. For example, c123 downloads c123.csv and a12
        // downloads a12.xlsx.
        String fileExtension = ".xlsx";
        if (code.charAt(0) == 'o') {
            fileExtension = ".xls";
        } else if (code.charAt(0) == 'c') {
            fileExtension = ".csv";
        }
        if (code.equals("demo")) {
            fileExtension = ".csv";
        }
        String fileName = code + fileExtension;
        String url = ImportHelper.getFilesBaseUrl() + fileName;

        try {
            // Downloads go into an exports folder in the cache directory, created on first use.
            final File dir = new File(getCacheDir(), "exports");
            if (!dir.exists()) {
                dir.mkdir();
            }

            final File file = new File(dir, fileName);
            // The file name comes from the intent, so the resolved path must stay inside the
            // exports folder; a code containing ../ that escapes it is rejected with a
            // file-not-found toast.
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                Functions.t(ImportActivity.this, getString(R.string.msg_file_not_found), true);
                return;
            }

            // The downloaded file is exposed through the file provider and imported like a picked
            // file; a download error shows file-not-found.
            getmDisposable().add(importHelper.downloadFileAtUrl(url, file)
                .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(__-> {
                if (pd != null && !pd.isShowing()) {
                    pd.show();
                }

            })
            .doOnEvent((res, throwable) ->  {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            })
            .subscribe(file1 -> {
                Uri uri = MyFileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file1);
                doImportFile(uri, requestCode);
            }, error -> {
                Functions.t(ImportActivity.this, getString(R.string.msg_file_not_found), true);
                ExceptionHelper.logException(error);
            }));
        }
        catch(IOException exception) {
            ExceptionHelper.logException(exception);

        }
    }

    /**
     * Stores the URI, request code and MIME type for the second pass, then reads at most 3 rows to
     * build the field matching dialog.
     */
    private void doImportFile(Uri _selectedFileUri, int requestCode) {
        selectedFileUri = _selectedFileUri;
        selectedRequestCode = requestCode;
        final ContentResolver cR = getContentResolver();
        selectedFileMimeType = cR.getType(selectedFileUri);
        InputStream inputStream;
        try {
            if (selectedFileUri != null && ContentResolver.SCHEME_CONTENT.equals(selectedFileUri.getScheme())) {
                inputStream = getContentResolver().openInputStream(selectedFileUri);
            } else {
                String path = selectedFileUri.getPath();
                File file = new File(path);
                inputStream = new FileInputStream(file);
            }
        } catch (Exception ex) {
            Functions.t(this, getString(R.string.toast_import_error));
            ExceptionHelper.logException(ex);
            return;
        }


        ImportHelper ah = new ImportHelper(this);
        Single<List<String[]>> getFirstRowSingle = ah.fetchDataFromFile(inputStream, selectedFileMimeType, 3, 341);

        getmDisposable().add(getFirstRowSingle
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(__ -> {
                Log.d(C.T4, "DoOnSubscribe");
                // Each preview creates a new ProgressDialog in pd, and that dialog is dismissed on
                // success or error.
                pd = new ProgressDialog(this);
                pd.show();
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage(getString(R.string.message_importing_file));
            })
            .doOnEvent((res, e) -> pd.dismiss())
        .subscribe(firstRow -> {
            // Fewer than two rows means no rows or only a header line, and is reported as an empty
            // file.
            if (firstRow.size() < 2 || selectedFileUri == null) {
                Functions.t(this, getString(R.string.toast_import_file_empty), true);
                return;
            }

            String[] fields = new String[0];
            if (getSelectedInventory() != null) {
                // Inventory type 1 uses the stock-management field list and any other type the
                // stock-take list; with no selected inventory the list stays empty.
                if (getSelectedInventory().getType() == 1) {
                    fields = getResources().getStringArray(R.array.import_inventory_fields_stock_management);
                } else {
                    fields = getResources().getStringArray(R.array.import_inventory_fields_stock_take);
                }

            }
            // The view model keeps the number of system fields for the matching step.
            mViewModel.systemFieldsCount = fields.length;
            DialogImportMatchFields dialog = DialogImportMatchFields.newInstance(firstRow, Arrays.asList(fields), 341);

            dialog.show(fm, "TAG_FRAGMENT_D_IMPORT");

        }, ExceptionHelper::logException));

    }
}
