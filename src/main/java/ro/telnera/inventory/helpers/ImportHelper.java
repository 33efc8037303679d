/*
 * Drives importing spreadsheet or CSV data into the selected inventory, and copying products
 * between inventories. showImportConfirmationDialog leads to getXlsContentIntent, which opens a
 * file picker tagged with a request code. doImport reads a picked file on a background thread and
 * either restores the database (request code 13001) or previews the first rows in a DialogImport.
 * continueImport takes the same intent, request code and mime type that doImport gives
 * DialogImport, plus a column list and header flag, and runs the actual Excel or CSV import. Each
 * long task runs on a new Thread with a non-cancelable ProgressDialog shown via runOnUiThread, and
 * successes are announced on EventBus.
 */
package ro.telnera.inventory.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.firebase.crash.FirebaseCrash;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._dialogs.DialogImport;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.events.InventoryImported;
import ro.telnera.inventory.helpers.FirebaseDbHelpers.FirebaseDbHelperMisc;

public class ImportHelper {

    public static void showImportConfirmationDialog(final Activity activity) {

    // The choice dialog appears only when the selected inventory already has products; otherwise
    // the picker opens directly with code 123.
    if (MyApplication.SELECTED_PRODUCT_NUM > 0) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.layout_confirm_import,
                (RelativeLayout) activity.findViewById(R.id.confirm_import_layout));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(dialoglayout)
                .setPositiveButton(activity.getString(R.string.message_import_popup_import),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The button labelled by message_import_popup_import launches the
                                // picker with request code 123. That code comes back with the
                                // picked file and is passed on to the importer.
                                getXlsContentIntent(activity, 123);
                            }
                        })
                .setNegativeButton(activity.getString(R.string.message_import_popup_update),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The button labelled by message_import_popup_update uses request
                                // code 124, so the importer can tell the two choices apart.
                                getXlsContentIntent(activity, 124);

                            }
                        })
                .setNeutralButton(activity.getString(R.string.message_import_popup_cancel),
                        new DialogInterface.OnClickListener() {
                            // Cancel and back-press only close the dialog, and no picker is
                            // launched.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                    }
                });
        builder.create().show();
    }
    else {
        getXlsContentIntent(activity, 123);
    }
    }

    private static void getXlsContentIntent(final Activity activity, int codeType) {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.setType("*/*");
        String[] mimetypes = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/csv" };
        getContentIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        if (getContentIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(getContentIntent, codeType);
        } else {
            Functions.t(activity, activity.getString(R.string.toast_filemanager_not_found));
        }
    }

    /**
     * Does nothing at all, not even showing the progress dialog, when selectedFileIntent is null.
     * arrayList and hasHeader are passed unchanged to ExcelHelper together with the request code.
     */
    public static void continueImport(final Activity activity, final ArrayList<Integer> arrayList, final boolean hasHeader, final Intent selectedFileIntent, final int selectedRequestCode, final String importMimeType) {

        final ProgressDialog pd = new ProgressDialog(activity);
        if (selectedFileIntent != null) {
            Thread t = new Thread() {
                // Written by the worker and read later in the UI runnable. It stays false on any
                // exception or on a mime type matching neither branch, so no success toast or
                // event is sent.
                boolean importSuccessfully = false;

                public void run() {
                    // The dialog is shown through runOnUiThread because views must be touched on
                    // the UI thread. The post is asynchronous, so reading may start before the
                    // dialog appears.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.show();
                            pd.setCancelable(false);
                            pd.setCanceledOnTouchOutside(false);
                            pd.setMessage(activity.getString(R.string.message_importing_file));
                        }
                    });
                    try {
                        InputStream is;
                        Uri dataUri = selectedFileIntent.getData();
                        // Content URIs are opened through the ContentResolver, and any other URI
                        // is treated as a plain file path.
                        if (dataUri != null && "content".equals(dataUri.getScheme())) {
                            is = activity.getContentResolver().openInputStream(dataUri);
                        } else {
                            String filePath = dataUri.getPath();
                            File file = new File(filePath);
                            is = new FileInputStream(file);
                        }

                        // Check if provided is an Excel (.xls or .xlsx) or a .csv file
                        if (importMimeType.contains("xlsx") ||
                                importMimeType.contains("xls") ||
                                importMimeType.contains("spreadsheet") ||
                                importMimeType.contains("excel")) {
                            importSuccessfully = ExcelHelper.importExcelFile(activity, is, selectedRequestCode, arrayList, hasHeader);
                        } else if (importMimeType.contains("csv")) {
                            importSuccessfully = ExcelHelper.importCSVFileNew(activity, is, selectedRequestCode, arrayList, hasHeader);
                        }

                    } catch (Exception e) {
                        // After an error the toast is shown, but the dialog is still dismissed
                        // below because importSuccessfully remains false.
                        FirebaseCrash.report(e);
                        Functions.t(activity, activity.getString(R.string.toast_import_error));
                        e.printStackTrace();
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                pd.dismiss();
                            } catch (Exception e) {
                                FirebaseCrash.report(e);
                            }
                            // On success a toast appears, a Bundle with action
                            // "inventory_imported" goes to current subscribers, and a sticky
                            // InventoryImported is posted so a subscriber that registers later
                            // still receives it.
                            if (importSuccessfully) {
                                Functions.t(activity, activity.getString(R.string.toast_import_complete));
                                Bundle evB = new Bundle();
                                evB.putString("action", "inventory_imported");
                                EventBus.getDefault().post(evB);
                                EventBus.getDefault().postSticky(new InventoryImported());
                                // If inventory is shared on Firebase, share it again with all its current users
                                if (MyApplication.mIsSubscription &&
                                        MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null &&
                                        MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
                                    FirebaseDbHelperMisc.doShareAgainWithAllCurrentUsers(MyApplication.SELECTED_ID_INVENTORY_FIREBASE, MyApplication.SELECTED_ID_INVENTORY);
                                }
                            }
                        }
                    });
                }
            };
            t.start();
        }
    }

    /**
     * selectedFileIntent must not be null, because its URI is read before the thread starts.
     */
    public static void doImport(final Activity activity, final Intent selectedFileIntent, final int selectedRequestCode) {
        final Uri dataUri = selectedFileIntent.getData();
        final ProgressDialog pd = new ProgressDialog(activity);
        Thread t = new Thread() {


            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.show();
                        pd.setCancelable(false);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setMessage(activity.getString(R.string.message_importing_file));
                    }
                });
                InputStream is = null;
                try {
                    // The resolver may return no type, for example for some file URIs, so the path
                    // is kept for the extension fallback below.
                    String importMimeType = activity.getContentResolver().getType(dataUri);
                    String selectedFilePath = dataUri.getPath();
                    if (dataUri != null && "content".equals(dataUri.getScheme())) {
                        is = activity.getContentResolver().openInputStream(dataUri);
                    } else {
                        selectedFilePath = dataUri.getPath();
                        File file = new File(selectedFilePath);
                        is = new FileInputStream(file);
                    }
                    // if is restore request
                    if (selectedRequestCode == 13001) {
                        // A successful restore is posted as a sticky Bundle, so a screen that
                        // subscribes afterwards still sees ACTION_DATABASE_RESTORED; a failure
                        // only shows a toast.
                        boolean isRestoredSuccess = Functions.doRestore(activity, is);
                        if (isRestoredSuccess) {
                            Bundle evB = new Bundle();
                            evB.putString("action", "ACTION_DATABASE_RESTORED");
                            EventBus.getDefault().postSticky(evB);

                        } else {
                            Functions.t(activity, activity.getString(R.string.toast_a_restore_from_firebase_restore_failed), true);
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    } else {
                        // doImport
                        // Fall back to the file extension when the content resolver gives no mime type
                        if (importMimeType == null || importMimeType.length() == 0) {
                            // Example: a path "/sdcard/list.csv" yields ".csv", which then passes
                            // the csv check below.
                            int indexOfDot = selectedFilePath.indexOf('.');
                            if (indexOfDot > 0) {
                                importMimeType = selectedFilePath.substring(selectedFilePath.indexOf('.'));
                            }
                        }
                        // Any file not recognised as Excel or CSV is refused with a toast, and the
                        // progress dialog is closed on the UI thread.
                        if (!importMimeType.contains("xls") && !importMimeType.contains("csv") && !importMimeType.contains("excel") && !importMimeType.contains("spreadsheet")) {
                            Functions.t(activity, activity.getString(R.string.toast_import_file_not_allowed));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                }
                            });
                        } else {
                            ArrayList<String[]> firstFileThreeRows = new ArrayList<String[]>();
                            boolean hasHeader = true;
                            if (importMimeType.contains("xlsx") ||
                                    importMimeType.contains("xls") ||
                                    importMimeType.contains("spreadsheet") ||
                                    importMimeType.contains("excel")) {
                                // Only a short preview of the file is read here, and
                                // checkIfFirstRowIsHeader picks the header flag that the dialog
                                // starts with. The 522 check guarantees that one of the two
                                // branches runs.
                                firstFileThreeRows = ExcelHelper.getFileFirstXRows(is, 2, true);
                                hasHeader = ExcelHelper.checkIfFirstRowIsHeader(firstFileThreeRows);
                            } else if (importMimeType.contains("csv")) {
                                firstFileThreeRows = ExcelHelper.getFileFirstXRowsCSV(is, 2, true);
                                hasHeader = ExcelHelper.checkIfFirstRowIsHeader(firstFileThreeRows);
                            }

                            // Final copies are needed because the UI runnable is an anonymous
                            // class that captures them.
                            final ArrayList<String[]> finalFirstFileThreeRows = firstFileThreeRows;
                            final boolean finalHasHeader = hasHeader;
                            final String finalImportMimeType = importMimeType;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        pd.dismiss();
                                    } catch (Exception e) {
                                        FirebaseCrash.report(e);
                                    }
                                    // Fewer than two rows read counts as an empty file: the user
                                    // is told, an IMPORT_EMPTY_FILE event is recorded, and no
                                    // dialog opens.
                                    if (finalFirstFileThreeRows.size() < 2) {
                                        Functions.t(activity, activity.getString(R.string.toast_import_file_empty), true);
                                        MyApplication.dbH.insertFirebaseUserEvent(activity, "IMPORT_EMPTY_FILE", null);
                                    } else {
                                        // Show dialog to enable user to select which row is importing data row
                                        DialogImport dialogImport = new DialogImport(activity,
                                                finalFirstFileThreeRows,
                                                finalHasHeader,
                                                selectedFileIntent, selectedRequestCode,
                                                finalImportMimeType);
                                        dialogImport.show();
                                        // Stretches the shown dialog to full screen width while
                                        // keeping its height wrapped to its content.
                                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                        Window window = dialogImport.getWindow();
                                        lp.copyFrom(window.getAttributes());
                                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                        window.setAttributes(lp);
                                    }
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    FirebaseCrash.report(e);
                    Functions.t(activity, activity.getString(R.string.toast_import_error));
                    e.printStackTrace();
                    // Making the dialog cancelable before cancelling it ensures it closes after a
                    // failure.
                    if (pd != null) {
                        pd.setCancelable(true);
                        pd.cancel();
                    }
                } finally {
                    // The preview stream is always closed here, so continueImport opens the file
                    // again from the intent's URI.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        };
        t.start();

    }

    /**
     * Copies products from inventory otherInventory into the currently selected inventory on a
     * background thread.
     */
    public static void importProductsFromOtherInventory(final Activity activity, final long otherInventory) {

        final ProgressDialog pd = new ProgressDialog(activity);
        Thread t = new Thread() {

            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.show();
                        pd.setCancelable(false);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setMessage(activity.getString(R.string.message_importing_file));
                    }
                });
                try {
                    MyApplication.dbH.copyOneInventoryToAnother(otherInventory, MyApplication.SELECTED_ID_INVENTORY);

                    Bundle evB = new Bundle();
                    evB.putString("action", "inventory_imported");
                    // The result message is sent as an ACTION_TOAST Bundle carrying EXTRA_MESSAGE,
                    // for an EventBus subscriber to display.
                    EventBus.getDefault().post(evB);
                    Bundle evB2 = new Bundle();
                    evB2.putString("action", "ACTION_TOAST");
                    evB2.putString("EXTRA_MESSAGE", activity.getString(R.string.toast_import_complete));
                    EventBus.getDefault().post(evB2);
                    EventBus.getDefault().postSticky(new InventoryImported());

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                    Bundle evB2 = new Bundle();
                    evB2.putString("action", "ACTION_TOAST");
                    evB2.putString("EXTRA_MESSAGE", activity.getString(R.string.toast_import_error));
                    EventBus.getDefault().post(evB2);
                } finally {
                    // Runs after both success and failure, so the progress dialog is always
                    // closed.
                    pd.cancel();
                }
            }
        };
        t.start();

    }
}
