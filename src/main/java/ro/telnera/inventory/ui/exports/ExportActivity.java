/*
 * Lets the user export the selected inventory as files to share or save, or print it as an HTML
 * report. Clicks and long presses run a licence check and then call doExportInventory or
 * doWebViewPrint. Long presses pass true for isTheOldExport and use OldExportHelper or
 * OldExportHelperGenerateFile; normal clicks use ExportHelper or ExportHelperGenerateFile. Data is
 * fetched on the io scheduler and the results are handled on the main thread, where the file URIs
 * go either to a share chooser or to a save flow. In the save flow the first URI is kept in
 * selectedUriToExport and copied in onActivityResult into the document the user picked. Filter
 * options are loaded per inventory in onStart, shown by refreshFilters and passed to every export
 * and print.
 */
package ro.telnera.inventory.ui.exports;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.pojo.ActionInventoryExportFailed;
import ro.telnera.inventory.data.model.pojo.ActionInventoryExportSuccessfully;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.exports._model.ExportCurrentStockModel;
import ro.telnera.inventory.ui.exports._model.ExportStockMovementsModel;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.SortOptions;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

/**
 * Receives the filter options chosen in a dialog through passFiltersOptions, the method it
 * implements from IDialogExportSort.
 */
public class ExportActivity extends BaseActivity implements View.OnClickListener, IDialogExportSort {

    @BindView(R.id.a_export_to_file_btn)
    Button exportBtn;
    @BindView(R.id.a_export_to_printer_btn)
    Button printBtn;
    @BindView(R.id.a_export_to_local_filesystem_btn)
    Button exportToFilesystemBtn;

    @BindView(R.id.filtersLl)
    LinearLayout filtersLl;
    @BindView(R.id.filtersTv)
    TextView filtersTv;

    /**
     * Null means no filter. It is reloaded for the current inventory in each onStart, replaced by
     * passFiltersOptions and cleared by the remove-filters view.
     */
    private FilterOptions filterOptions;
    public ExportViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_export, savedInstanceState);
        mViewModel = obtainViewModel(ExportActivity.this);
        // Restores the source URI so that the copy in onActivityResult still has its input when
        // the activity is recreated while the document picker is open.
        if (savedInstanceState != null) {
            selectedUriToExport = savedInstanceState.getParcelable("selectedUriToExport");
        }

        toolbar.setTitle(getString(R.string.a_export_title, getSelectedInventory().getName()));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        // A long press runs the old export path. The licence check applies only after the user has
        // exported once, so the first export is always allowed. Returning true consumes the long
        // press, so the normal click listener does not also fire.
        exportBtn.setOnLongClickListener(view -> {
            if (app.userConfigSP.isDidUserExportAnyData() && !validateLicencePermission()) {
                DialogHelper.showFeatureNeedsLicenseDialog(ExportActivity.this, 3);
            } else {
                app.fbH.insertFirebaseUserEvent(this, "EVENT_DO_EXPORT_INVENTORY", getSelectedInventory().getName());
                // Shares the files through a chooser, using the old export helper.
                doExportInventory(false, true);
            }
            return true;
        });

        // The long press on print uses the old HTML generator. Like the export buttons, it skips
        // the licence check until the user has exported once.
        printBtn.setOnLongClickListener(view -> {
            app.fbH.insertFirebaseUserEvent(ExportActivity.this, "EVENT_EXPORT_PRINT_BTN_PRESSED", null);
            if (app.userConfigSP.isDidUserExportAnyData() && !validateLicencePermission()) {
                DialogHelper.showFeatureNeedsLicenseDialog(ExportActivity.this, 3);
            } else {
                app.fbH.insertFirebaseUserEvent(ExportActivity.this, "EVENT_DO_PRINT_INVENTORY", getSelectedInventory().getName());
                doWebViewPrint(true);
            }
            return true;
        });

        exportToFilesystemBtn.setOnLongClickListener(view -> {
            app.fbH.insertFirebaseUserEvent(ExportActivity.this, "EVENT_EXPORT_EXPORT_BTN_PRESSED", null);
            if (app.userConfigSP.isDidUserExportAnyData() && !validateLicencePermission()) {
                DialogHelper.showFeatureNeedsLicenseDialog(ExportActivity.this, 3);
            } else {
                app.fbH.insertFirebaseUserEvent(this, "EVENT_DO_EXPORT_INVENTORY", getSelectedInventory().getName());
                // Saves to a document the user picks, using the old export helper.
                doExportInventory(true, true);
            }
            return true;
        });

        app.userConfigSP.getExportType();

    }

    /**
     * The ViewModel is scoped to the given activity, so repeated calls for the same activity
     * return the same instance from ViewModelProviders.
     */
    public static ExportViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(ExportViewModel.class);
    }


    /**
     * Any one of premium, sync, unlimited export or a positive credit count grants access. For
     * example, a user who has none of the three flags gets false with 0 credits and true with 1.
     */
    private boolean validateLicencePermission() {
        final int freeCreditsAvailable = app.userConfigSP.getFreeCreditsAvailable();
        return app.userConfigSP.isPremium() || app.userConfigSP.isSync() || app.userConfigSP.isUnlimitedExport() || freeCreditsAvailable > 0;
    }

    /**
     * toTheLocalFilesystem chooses between saving to a user-picked document and sharing through a
     * chooser. isTheOldExport chooses which helper builds the files. Only the selected Single is
     * subscribed, and the subscription is added to the composite from getmDisposable.
     */
    public void doExportInventory(boolean toTheLocalFilesystem, boolean isTheOldExport) {
        final Single<List<File>> newExportSingle = ro.telnera.inventory.ui.exports.ExportHelper.getDefault()
                .doExportInventorySingle(app, this, getSelectedInventory(), filterOptions, ro.telnera.inventory.ui.exports.ExportHelper.ExportType.MANUAL);
        final Single<List<File>> doExport = isTheOldExport ? OldExportHelper.getDefault()
                .doExportInventorySingle(app, getSelectedInventory(), filterOptions, OldExportHelper.ExportType.MANUAL)
                : newExportSingle;

        // doAfterSuccess runs after the success consumer below, so the progress dialog stays up
        // while the intents are being built.
        getmDisposable().add(doExport
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgressDialog(getString(R.string.message_exporting_file)))
                .doAfterSuccess(files -> pd.dismiss())
                .doOnError(e -> pd.dismiss())
                .subscribe(files -> {

                    // Converts each file into a content URI under the authority
                    // "<package>.provider", keeping the list order so that uris.get(0) matches
                    // files.get(0).
                    List<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        uris.add(MyFileProvider.getUriForFile(ExportActivity.this,
                                getApplicationContext().getPackageName() + ".provider", files.get(i)));
                    }
                    // A credit is consumed only on the first export of an inventory
                    boolean isAlreadyCharged = SharedPreferencesHelper.getBoolean(this,
                            C.T,
                            String.valueOf(getSelectedInventory().getIdNomInventory()));
                    String exportFileName;
                    try {
                        // Takes the text after the last '/' of the first URI's last segment.
                        // "exports/stock.xls" gives "stock.xls", and "stock.xls" gives itself
                        // because lastIndexOf returns -1. Any exception falls back to
                        // "export.xls".
                        exportFileName = uris.get(0).getLastPathSegment().substring(uris.get(0).getLastPathSegment().lastIndexOf("/") + 1);
                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                        exportFileName = "export.xls";
                    }

                    // Kept so that the result for request 126 can copy from it.
                    // onSaveInstanceState stores it.
                    selectedUriToExport = uris.get(0);

                    if (toTheLocalFilesystem) {
                        // Lets the user choose where to create the file, with the export file name
                        // pre-filled as the title. The result comes back to onActivityResult with
                        // request code 126.
                        Intent ieIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        ieIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        ieIntent.setType("application/xls");
                        ieIntent.putExtra(Intent.EXTRA_TITLE, exportFileName);
                        startActivityForResult(ieIntent, 126);
                    } else {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // More than one file needs ACTION_SEND_MULTIPLE with the whole list as
                        // EXTRA_STREAM. A single file is sent with ACTION_SEND.
                        if (uris.size() > 1) {
                            emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            emailIntent.setType("application/xls");
                            emailIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>) uris);
                        } else {
                            emailIntent.setType("application/xls");
                            emailIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                        }
                        // The "from member" text is added only for a non-empty username. Otherwise
                        // the body gets an empty string in that place.
                        String username = Functions.getUsername(app);
                        if (username.length() > 0)
                            username = getString(R.string.export_from_member, username);

                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, exportFileName);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.export_mail_body,
                                getSelectedInventory().getName(), getSelectedInventory().getInventoryDate(), username));

                        // Wrapping the intent in a chooser makes the user pick the target app each
                        // time instead of using a default.
                        emailIntent = Intent.createChooser(emailIntent, null);

                        startActivityForResult(emailIntent, 125);
                    }

                    // The first export of an inventory uses up one credit. It also stores true
                    // under that inventory's id and sets the flag that makes the licence check
                    // apply from then on. For example, the first export of inventory 42 decrements
                    // the credits and stores "42" as true, and a later export of 42 costs nothing.
                    if (!isAlreadyCharged) {
                        app.userConfigSP.decrementCredits();
                        SharedPreferencesHelper.putBoolean(this,
                                C.T, String.valueOf(getSelectedInventory().getIdNomInventory()), true);
                        app.userConfigSP.setDidUserExportAnyData(true);
                    }

                    // The subscriber in this activity reacts by showing the completion message and
                    // hiding the progress dialog.
                    EventBus.getDefault().post(new ActionInventoryExportSuccessfully(""));
                }, e -> {
                    // A failure at any stage, including building the intents, ends here and is
                    // logged.
                    Functions.t(this, getString(R.string.toast_something_went_wrong));
                    ExceptionHelper.logException(e);
                }));
    }

    @Override
    @OnClick({R.id.a_export_to_file_btn, R.id.a_export_to_printer_btn,
            R.id.a_export_more_details_tv,
            R.id.a_export_to_local_filesystem_btn, R.id.a_export_options_btn,
            R.id.filtersTv, R.id.removeFiltersTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a_export_to_file_btn:
                app.fbH.insertFirebaseUserEvent(ExportActivity.this, "EVENT_EXPORT_EXPORT_BTN_PRESSED", null);
                // As with the long press, the first export is allowed without a licence.
                if (app.userConfigSP.isDidUserExportAnyData() && !validateLicencePermission()) {
                    DialogHelper.showFeatureNeedsLicenseDialog(ExportActivity.this, 3);
                } else {
                    app.fbH.insertFirebaseUserEvent(this, "EVENT_DO_EXPORT_INVENTORY", getSelectedInventory().getName());
                    doExportInventory(false, false);
                }
                break;
            case R.id.a_export_more_details_tv:
                navigateToHelpActivity(getString(R.string.how_tos_export_url));
                break;
            case R.id.a_export_options_btn:
                navigateToExportOptionsActivity(getSelectedInventory());
                break;
            case R.id.a_export_automatic_export_to_drive_ll:
                if (validateLicencePermission()) {
                    DialogExportToDrive.newInstance().show(fm, "TAG_FRAGMENT_D_EXPORT_TO_DRIVE");
                } else {
                    DialogHelper.showFeatureNeedsLicenseDialog(ExportActivity.this, 3);
                }
                break;
            case R.id.a_export_to_printer_btn:
                app.fbH.insertFirebaseUserEvent(ExportActivity.this, "EVENT_EXPORT_PRINT_BTN_PRESSED", null);
                // Unlike the export buttons, printing always needs a licence, even before the
                // first export.
                if (validateLicencePermission()) {
                    app.fbH.insertFirebaseUserEvent(ExportActivity.this, "EVENT_DO_PRINT_INVENTORY", getSelectedInventory().getName());
                    doWebViewPrint(false);
                } else {
                    DialogHelper.showFeatureNeedsLicenseDialog(ExportActivity.this, 3);
                }

                break;
            case R.id.a_export_to_local_filesystem_btn:
                app.fbH.insertFirebaseUserEvent(ExportActivity.this, "EVENT_EXPORT_EXPORT_BTN_PRESSED", null);
                if (app.userConfigSP.isDidUserExportAnyData() && !validateLicencePermission()) {
                    DialogHelper.showFeatureNeedsLicenseDialog(ExportActivity.this, 3);
                } else {
                    app.fbH.insertFirebaseUserEvent(this, "EVENT_DO_EXPORT_INVENTORY", getSelectedInventory().getName());
                    doExportInventory(true, false);
                }
                break;
            case R.id.a_export_sort_and_filter_title_ll:
            case R.id.filtersTv:
                DialogExportSortAndFilter.newInstance().show(fm, "TAG_FRAGMENT_D_EXPORT_SORT_AND_FILTER");
                break;
            case R.id.removeFiltersTv:
                // Stores null for this inventory so that the next onStart does not reload the old
                // filter.
                filterOptions = null;
                app.userConfigSP.setFilterOptions(filterOptions, getSelectedInventory().getIdNomInventory());
                refreshFilters();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the export events are handled
        // only while the activity is started.
        EventBus.getDefault().register(this);

        filterOptions = app.userConfigSP.getFilterOptions(getSelectedInventory().getIdNomInventory());
        refreshFilters();

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The report is fetched on the io scheduler, turned into HTML on the main thread and loaded
     * into an off-screen WebView. When the page finishes loading, onPageFinished starts the print
     * job from that view. The progress dialog is hidden in onPageFinished, or in the error branch
     * if fetching or generating fails.
     */
    private void doWebViewPrint(boolean isTheOldExport) {
        showProgressDialog(getString(R.string.message_preparing_file));
        final WebView webView = new WebView(this);
        webView.getSettings().setAllowFileAccess(true);

        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any navigated URL itself.
                return false;
            }

            // The print adapter is created in doPrint from mWebView, so doPrint must run before
            // the field is set to null. onFinish destroys the view through the reference doPrint
            // kept.
            public void onPageFinished(WebView view, String url) {
                doPrint();
                ExportActivity.this.mWebView = null;
                hideProgressDialog();
            }
        });

        getmDisposable().add(ExportHelperFetchData.getDefault().getExportInventoryModelSingle(app, getSelectedInventory(), filterOptions, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exportCurrentStockModelListExportStockMovesModelListPair -> {
                    // Only the first element of each list is used, and an empty list gives null.
                    ExportCurrentStockModel exportCurrentStockModel = exportCurrentStockModelListExportStockMovesModelListPair.first.size() > 0
                            ? exportCurrentStockModelListExportStockMovesModelListPair.first.get(0)
                            : null;
                    ExportStockMovementsModel exportStockMovementsModel = exportCurrentStockModelListExportStockMovesModelListPair.second.size() > 0
                            ? exportCurrentStockModelListExportStockMovesModelListPair.second.get(0)
                            : null;

                    // The sort settings are read from user preferences in the same way
                    // ExportHelper reads them.
                    SortOptions sortOpts = new SortOptions(app.userConfigSP.getExportCurrentStockSortFieldPosition(),
                            app.userConfigSP.isExportCurrentStockSortIsAscending(),
                            app.userConfigSP.getExportStockMovementsSortFieldPosition(),
                            app.userConfigSP.isExportStockMovementsSortIsAscending());

                    final String html = isTheOldExport ? OldExportHelperGenerateFile.getDefault().generateHTMLString(this,
                            getSelectedInventory(),
                            exportCurrentStockModel,
                            exportStockMovementsModel,
                            app.userConfigSP,
                            sortOpts,
                            filterOptions) :
                            ExportHelperGenerateFile.getDefault().generateHTMLPrintReport(app,
                                    ExportActivity.this,
                                    getSelectedInventory(),
                                    exportCurrentStockModel,
                                    exportStockMovementsModel,
                                    app.userConfigSP,
                                    sortOpts,
                                    filterOptions);

                    // The HTML is loaded with no base URL, as UTF-8, and with no history URL.
                    webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
                    // Assigned right after the load call. onPageFinished is delivered later on the
                    // main thread, so doPrint finds the view set.
                    mWebView = webView;

                }, e -> {
                    // Hides the progress dialog that onPageFinished would otherwise hide, since no
                    // page will load.
                    hideProgressDialog();
                    Functions.t(this, getString(R.string.toast_something_went_wrong));
                    ExceptionHelper.logException(e);
                }));

    }

    /**
     * Passes the job to the PrintManager obtained from originalContext through an adapter that
     * forwards every callback to the WebView's own print adapter. printWebView captures the view
     * so that onFinish can destroy it after mWebView has been cleared.
     */
    private void doPrint() {
        PrintManager printManager = (PrintManager) originalContext.getSystemService(Context.PRINT_SERVICE);

        String jobName = getString(R.string.app_name) + "_Document.pdf";
        final WebView printWebView = mWebView;

        printManager.print(jobName, new PrintDocumentAdapter() {
            // Built when the anonymous adapter is constructed, which happens inside doPrint while
            // mWebView is still set.
            private PrintDocumentAdapter mWrappedInstance = mWebView.createPrintDocumentAdapter(jobName);

            @Override
            public void onStart() {
                mWrappedInstance.onStart();
            }

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                mWrappedInstance.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, extras);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                mWrappedInstance.onWrite(pages, destination, cancellationSignal, callback);
            }

            @Override
            public void onFinish() {
                mWrappedInstance.onFinish();

                if (printWebView != null) {
                    // Destroys the WebView only when the print framework reports that the job has
                    // finished with the adapter.
                    printWebView.destroy();
                }
                mWebView = null;

            }
        }, null);
    }

    /**
     * Holds the report WebView from the moment it is loaded until the print starts or finishes; it
     * is null the rest of the time.
     */
    private WebView mWebView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionInventoryExportSuccessfully evB) {
        Functions.t(ExportActivity.this, getString(R.string.toast_export_complete));
        hideProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionInventoryExportFailed evB) {
        Functions.t(ExportActivity.this, getString(R.string.toast_something_went_wrong), true);
        hideProgressDialog();
    }

    @Override
    public void passFiltersOptions(FilterOptions filterOptions) {
        // filterOptions must not be null here, because toString is called on it. The new options
        // are kept only in memory and are not stored in preferences.
        Log.d(C.T3, "currentStockLocationId: " + filterOptions.toString());
        this.filterOptions = filterOptions;

        refreshFilters();
    }

    /**
     * The filter row is hidden both when there are no options and when their formatted text is
     * empty. It is shown only when that text is non-empty.
     */
    private void refreshFilters() {
        if (filterOptions == null) {
            filtersLl.setVisibility(View.GONE);
        } else {
            final String formattedFilterOptions = filterOptions.toStringFormatted(this);

            if (formattedFilterOptions.length() == 0) {
                filtersLl.setVisibility(View.GONE);
            } else {
                filtersLl.setVisibility(View.VISIBLE);
                filtersTv.setText(formattedFilterOptions);
            }
        }
    }

    /**
     * The content URI of the first exported file, used as the copy source for request 126. It is
     * kept across recreation through the saved instance state.
     */
    private Uri selectedUriToExport;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedUriToExport", selectedUriToExport);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == 126 && resultCode == RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                ContentResolver resolver = getContentResolver();
                if (uri != null) {
                    try (InputStream iStream = resolver.openInputStream(selectedUriToExport);
                         OutputStream oStream = resolver.openOutputStream(uri)) {
                        if (iStream != null && oStream != null) {
                            // Copies in 4096-byte chunks until read returns -1. The streams are
                            // also closed by the enclosing try when an IOException is thrown.
                            byte[] buffer = new byte[1024 * 4];
                            int byteCount;
                            while ((byteCount = iStream.read(buffer)) != -1) {
                                oStream.write(buffer, 0, byteCount);
                            }
                            iStream.close();
                            oStream.close();
                        }

                        String lastPathSegment = uri.getLastPathSegment();
                        // Removes the storage prefix from the segment shown to the user. For
                        // example, "primary:Download/stock.xls" is shown as "Download/stock.xls".
                        if (lastPathSegment != null && lastPathSegment.contains("primary:")) {
                            lastPathSegment = lastPathSegment.replace("primary:", "");
                        }
                        Functions.t(ExportActivity.this, getString(R.string.file_saved_to_x, lastPathSegment), true);

                    } catch (IOException e) {
                        // An open, read or write failure is reported to the user and logged, and
                        // no saved-to message is shown.
                        Functions.t(ExportActivity.this, getString(R.string.toast_something_went_wrong), true);
                        ExceptionHelper.logException(e);
                    }
                }
            }
        }
    }
}
