/*
 * Offers several ways to fill the current inventory. Files can be imported through ImportHelper,
 * with results returning through onActivityResult. Products can be copied from another local
 * inventory picked in a spinner. A template can be exported after a storage permission check, and
 * a product can be added by hand. A hidden text field catches input from an external barcode
 * scanner. Completion and toast messages arrive as Bundle events on the default EventBus,
 * registered sticky in onStart so an event posted before registration is still delivered;
 * "inventory_imported" moves to the product list and closes this screen.
 */
package ro.telnera.inventory._activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.adapters.AdapterInventoriesToImportListCursor;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.helpers.ImportHelper;

public class ImportActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout importBtn;
    private FloatingActionButton addFabNoProducts;
    private TextView exportTemplateTv;
    private TextView importFromOtherInventoryBtn;
    private Spinner importFromOtherInventorySpn;
    private EditText importHiddenEt;
    /**
     * Backs the spinner adapter for the activity's whole life, so it stays open until onDestroy
     * closes it.
     */
    private Cursor otherInventoriesCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        importBtn = (LinearLayout) findViewById(R.id.import_btn_ll);
        addFabNoProducts = (FloatingActionButton) findViewById(R.id.productlist_add_fab2);
        exportTemplateTv = (TextView) findViewById(R.id.no_prod_export_template_tv);
        importFromOtherInventorySpn = (Spinner) findViewById(R.id.import_other_inv_spn);
        importFromOtherInventoryBtn = (Button) findViewById(R.id.import_from_other_inv_btn);

        importBtn.setOnClickListener(this);
        addFabNoProducts.setOnClickListener(this);
        exportTemplateTv.setOnClickListener(this);
        importFromOtherInventoryBtn.setOnClickListener(this);

        populateOtherInventorySpn();

        importHiddenEt = (EditText) findViewById(R.id.a_import_hidden_et);
        importHiddenEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the key-down of an IME_NULL (Enter-key) event is handled, so the matching
                // key-up cannot trigger a second scan; every editor action is consumed by
                // returning true.
                if (i == EditorInfo.IME_NULL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // drop scans arriving within a second of the previous one
                    long floodPreventionSp = SharedPreferencesHelper.getLong(ImportActivity.this, C.T, "flood_scan_prevention");
                    // Example: last scan stored at 10,000 ms and now 10,600 gives 600 ≤ 1000, so
                    // the input is cleared and dropped; at 11,200 the difference is 1,200 and the
                    // scan proceeds. A stored -1 counts as no previous scan.
                    if ((-floodPreventionSp) + System.currentTimeMillis() <= 1000L && floodPreventionSp != -1) {
                        importHiddenEt.setText("");
                        Functions.hideKeyboard(ImportActivity.this);
                    } else {
                        // The timestamp is saved before the premium check, so even a rejected
                        // non-premium attempt restarts the one-second window.
                        SharedPreferencesHelper.putLong(ImportActivity.this, C.T, "flood_scan_prevention", System.currentTimeMillis());

                        if (MyApplication.mIsPremium) {
                            String barcode = importHiddenEt.getText().toString().trim();
                            if (barcode.length() > 0) {
                                // The trimmed text is only checked for being non-empty; after 200
                                // ms the field is read again, so characters that land in it during
                                // the delay are included, and CR and LF are stripped before the
                                // product lookup.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        final String finalBarcode = importHiddenEt.getText().toString().trim()
                                                .replaceAll("\r", "").replaceAll("\n", "");
                                        importHiddenEt.setText("");
                                        ((MyApplication) getApplication()).doAddProductByBarcode(ImportActivity.this, finalBarcode);
                                        MyApplication.dbH.insertFirebaseUserEvent(ImportActivity.this, "EXTERNAL_BARCODE_SCANNER_USED", null);
                                    }
                                }, 200L);
                            }
                        } else {
                            importHiddenEt.setText("");
                            Functions.t(ImportActivity.this, getString(R.string.toast_feature_not_available), true);
                            Functions.hideKeyboard(ImportActivity.this);
                        }
                    }
                }
                return true;
            }
        });
        importHiddenEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.hideKeyboard(ImportActivity.this);
            }
        });

        // Focus starts on the hidden field so scanner keystrokes reach it without a tap.
        importHiddenEt.requestFocus();
    }

    private void populateOtherInventorySpn() {
        // The placeholder row has q1 0 and _id -1. The UNION with real rows at q1 1 and ORDER BY
        // q1 keeps it at position 0, with the other inventories after it, newest first. The
        // currently selected inventory is excluded from the list.
        String spinnerDefault = "SELECT 0 AS q1, -1 AS _id,  '"
                + getString(R.string.spinner_import_inventory)
                + "' AS Name,0 AS Added, 5 AS Type ";

        String selectCategories = "SELECT DISTINCT  1 AS q1,IdNomInventory AS _id, " +
                "nom_inventories.Name AS Name," +
                "nom_inventories.Added AS Added, " +
                "nom_inventories.Type AS Type " +
                "FROM nom_inventories  " +
                "WHERE nom_inventories.IdNomInventory != '" + MyApplication.SELECTED_ID_INVENTORY + "' " +
                "ORDER BY q1, Added DESC";

        String select = spinnerDefault + " UNION " + selectCategories;
        Cursor c = MyApplication.myDb.select(select);
        otherInventoriesCursor = c;

        AdapterInventoriesToImportListCursor arrayAdapter = new AdapterInventoriesToImportListCursor(this, c);

        importFromOtherInventorySpn.setAdapter(arrayAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.import_btn_ll:
                ImportHelper.showImportConfirmationDialog(this);
                break;
            case R.id.no_prod_export_template_tv:
                ((MyApplication) ((MyApplication) getApplication())).checkAndRequestForExternalStoragePermission(this, 772);
                break;
            case R.id.import_from_other_inv_btn:
                // Position 0 is the placeholder row; any other position's item id is the _id
                // column, which is that row's IdNomInventory.
                if (importFromOtherInventorySpn.getSelectedItemPosition() == 0) {
                    Functions.t(this, getString(R.string.toast_no_inventory_selected));
                } else {
                    long otherInventoryId = importFromOtherInventorySpn.getSelectedItemId();
                    ImportHelper.importProductsFromOtherInventory(this, otherInventoryId);
                    MyApplication.dbH.insertFirebaseUserEvent(this, "IMPORT_FROM_OTHER_INVENTORY", null);
                }
                break;
            case R.id.productlist_add_fab2:
                // The product list is started and this screen finished before the detail screen
                // opens with item_id 0, so going back from the detail screen lands on the product
                // list rather than here.
                Intent productListIntent = new Intent(this, ProductListActivity.class);
                startActivity(productListIntent);
                finish();
                Intent detailIntent = new Intent(this, ProductDetailActivity.class);
                detailIntent.putExtra("item_id", 0L);
                startActivity(detailIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 123, 124 and 131 with RESULT_OK reach the importer; the code is
        // passed along so ImportHelper can tell which import was requested.
        if ((requestCode == 123) || (requestCode == 124) || (requestCode == 131)) {
            if (resultCode == RESULT_OK) {
                ImportHelper.doImport(this, data, requestCode);
            }
        }
    }

    public void onEventMainThread(Bundle evB) {
        if (evB.containsKey("action")) {
            String action = evB.getString("action");
            if (action.equals("inventory_imported")) {
                Intent toProductList = new Intent(this, ProductListActivity.class);
                startActivity(toProductList);
                finish();
            } else if (action.equals("ACTION_TOAST")) {
                // A missing EXTRA_MESSAGE produces an empty toast rather than an error.
                String message = "";
                if (evB.containsKey("EXTRA_MESSAGE")) {
                    message = evB.getString("EXTRA_MESSAGE");
                }
                Functions.t(this, message);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart(); {
            // Sticky registration delivers the most recent Bundle posted before this screen became
            // visible, such as an import that finished while it was stopped.
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop(); {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (otherInventoriesCursor != null && !otherInventoriesCursor.isClosed()) {
            otherInventoriesCursor.close();
        }
        super.onDestroy();
    }
}
