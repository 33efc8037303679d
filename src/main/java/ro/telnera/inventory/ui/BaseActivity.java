/*
 * Shared base for screens. Both setup methods (onCreate with a layout id, and
 * onCreateWithDatabinding) set app and a progress dialog, inflate the layout, bind views and the
 * toolbar, and read an inventory passed as JSON under EXTRA_INVENTORY. The navigate methods start
 * other screens by writing that same JSON extra plus screen-specific keys, so a receiver parsing
 * it the same way rebuilds the inventory. attachBaseContext applies the user's chosen language
 * before any of this runs. Rx subscriptions collected in mDisposable are cleared at every onStop,
 * and the progress dialog is dismissed and released in onDestroy.
 */
package ro.telnera.inventory.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.databinding.LayoutNavDrawerHeaderBinding;
import ro.telnera.inventory.ui._activities.BackupAndRestoreActivity;
import ro.telnera.inventory.ui._activities.licenses.BuyLicenseActivity;
import ro.telnera.inventory.ui._activities.DebugActivity;
import ro.telnera.inventory.ui._activities.HowTosActivity;
import ro.telnera.inventory.ui._activities.NotificationsCenterActivity;
import ro.telnera.inventory.ui._activities.RestoreActivity;
import ro.telnera.inventory.ui._activities.SettingsActivity;
import ro.telnera.inventory.ui._activities.UserProfileActivity;
import ro.telnera.inventory.ui._activities.reports.ChatReportsActivity;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.adminlicences.ManageAdminLicencesActivity;
import ro.telnera.inventory.ui.entries.DialogAddEntry;
import ro.telnera.inventory.ui.entries.EntriesActivity;
import ro.telnera.inventory.ui.exports.ExportActivity;
import ro.telnera.inventory.ui.exports.ExportManageFieldsActivity;
import ro.telnera.inventory.ui.exports.ExportSettingsActivity;
import ro.telnera.inventory.ui.imports.ImportActivity;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;
import ro.telnera.inventory.ui.nomenclatures.categories.ManageCategoriesActivity;
import ro.telnera.inventory.ui.nomenclatures.custom_fields.ManageCustomFieldsActivity;
import ro.telnera.inventory.ui.nomenclatures.locations.ManageLocationsActivity;
import ro.telnera.inventory.ui.nomenclatures.mus.ManageMusActivity;
import ro.telnera.inventory.ui.nomenclatures.system_fields.SystemFieldsActivity;
import ro.telnera.inventory.ui.nomenclatures.tags.ManageTagsActivity;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.ui.sharing.ShareInventoryActivity;
import ro.telnera.inventory.utils.AuthHelper;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.LocaleHelper;
import ro.telnera.inventory.utils.PermissionHelper;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The application cast from getApplication(). It is assigned only in the setup methods, so it
     * is null until one of them runs. The license, scanner and drawer code below read its
     * userConfigSP.
     */
    public MyApplication app;
    public Toolbar toolbar;
    /**
     * Taken when the activity object is constructed; the quick-add dialog is shown through it.
     */
    public FragmentManager fm = getSupportFragmentManager();
    /**
     * A ProgressDialog created in the setup methods and set to null in onDestroy, which is why
     * showProgressDialog and hideProgressDialog check it for null.
     */
    public ProgressDialog pd;
    /**
     * Filled from EXTRA_INVENTORY in the setup methods or through setSelectedInventory. It stays
     * null when the intent has no such extra.
     */
    private NomInventories selectedInventory;
    /**
     * The context exactly as passed to attachBaseContext, before any locale change is applied to
     * it.
     */
    public Context originalContext;
    /**
     * The last quick-add dialog opened by the product navigation methods, kept so a still-visible
     * one can be dismissed before a new one is shown.
     */
    private BaseDialogFragment dialogAddEntry;
    /**
     * Holds the Rx subscriptions handed out by getmDisposable. It is cleared rather than disposed
     * in onStop, so it keeps accepting subscriptions when the screen starts again.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();


    /**
     * Setup for a plain layout. Pass null as layoutId when the subclass sets its own content; then
     * nothing is inflated here, and initToolbar leaves toolbar null unless a view with that id
     * already exists.
     */
    protected void onCreate(Integer layoutId, Bundle savedInstanceState) {
        // app and pd are set before super.onCreate so that code running inside that call, such as
        // restored fragments, already finds them assigned.
        app = (MyApplication) getApplication();
        pd = new ProgressDialog(this);

        super.onCreate(savedInstanceState);
        if (layoutId != null)
            setContentView(layoutId);

        // Binding and the toolbar lookup come after setContentView, since both search the views
        // that call just inflated.
        ButterKnife.bind(this);
        initToolbar();

        Intent intent = getIntent();
        // The navigate methods write this key with new Gson().toJson. An inventory sent as null
        // arrives as the JSON text null, which parses back to a null selectedInventory.
        if (intent != null && intent.hasExtra("EXTRA_INVENTORY"))
            selectedInventory = new Gson().fromJson(intent.getStringExtra("EXTRA_INVENTORY"), NomInventories.class);
    }

    /**
     * Same steps as onCreate(Integer, Bundle), but the layout is inflated through DataBindingUtil
     * and its binding is returned. layoutId is unboxed to int here, so null throws a
     * NullPointerException instead of being skipped.
     */
    protected ViewDataBinding onCreateWithDatabinding(Integer layoutId, Bundle savedInstanceState) {
        app = (MyApplication) getApplication();
        pd = new ProgressDialog(this);

        super.onCreate(savedInstanceState);
        ViewDataBinding binding = DataBindingUtil.setContentView(this, layoutId);
        ButterKnife.bind(this);
        initToolbar();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("EXTRA_INVENTORY"))
            selectedInventory = new Gson().fromJson(intent.getStringExtra("EXTRA_INVENTORY"), NomInventories.class);
        return binding;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper's requests made through this screen get their answer here.
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    public NomInventories getSelectedInventory() {
        return selectedInventory;
    }

    public void setSelectedInventory(NomInventories selectedInventory) {
        this.selectedInventory = selectedInventory;
    }

    /**
     * Clears the title and installs the toolbar as the action bar only when the layout holds
     * R.id.toolbar; otherwise toolbar is left null.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
    }

    public void navigateToInventoryListActivity() {
        startActivity(new Intent(BaseActivity.this, InventoryListActivity.class));
    }

    /**
     * The three overloads all send the inventory as JSON under EXTRA_INVENTORY. The other two each
     * add one more extra: EXTRA_ROBOT_AUTOMATION or EXTRA_MIN_STOCK_ID_FIELD.
     * navigateToProductListActivityEntriesTab adds EXTRA_SHOW_LAST_TRANSACTIONS set to true.
     */
    public void navigateToProductListActivity(NomInventories inventory) {
        Intent intent = new Intent(BaseActivity.this, ProductListActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    public void navigateToProductListActivity(NomInventories inventory, boolean startRobotAutomation) {
        Intent intent = new Intent(BaseActivity.this, ProductListActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_ROBOT_AUTOMATION", startRobotAutomation);
        startActivity(intent);
    }

    public void navigateToProductListActivity(NomInventories inventory, int filterByMinimumStock) {
        Intent intent = new Intent(BaseActivity.this, ProductListActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_MIN_STOCK_ID_FIELD", filterByMinimumStock);
        startActivity(intent);
    }

    public void navigateToProductListActivityEntriesTab(NomInventories inventory) {
        Intent intent = new Intent(BaseActivity.this, ProductListActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_SHOW_LAST_TRANSACTIONS", true);
        startActivity(intent);
    }

    /**
     * The favorite-tab setting chooses the target. When it equals 3, a quick-add dialog opens over
     * this screen; for any other value, EntriesActivity starts with that value. Example: setting 1
     * and a product with id 42 send EXTRA_ID_PRODUCT 42 and EXTRA_FAVORITE_TAB 1, while a null
     * product sends id 0.
     */
    public void navigateToProductDetailActivity(NomInventories inventory, NomProducts selectedProduct) {
        int favoriteTab = app.userConfigSP.getSettingsFavoriteTab();
        if (favoriteTab == 3) {
            // Only one quick-add dialog is kept: a visible earlier one is dismissed before the
            // reference is replaced by the new one.
            if (dialogAddEntry != null && dialogAddEntry.isVisible()) {
                dialogAddEntry.dismiss();
            }
            dialogAddEntry = DialogAddEntry.newInstance(this, inventory, selectedProduct);
            dialogAddEntry.show(fm, "TAG_FRAGMENT_QUICK_ADD_ENTRY");
        } else {
            int selectedIdProduct = selectedProduct != null ? selectedProduct.getIdNomProduct() : 0;
            Intent intent = new Intent(this, EntriesActivity.class);
            intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
            intent.putExtra("EXTRA_ID_PRODUCT", selectedIdProduct);
            intent.putExtra("EXTRA_FAVORITE_TAB", favoriteTab);
            startActivity(intent);
        }
    }

    /**
     * A null product or startNewEntry opens EntriesActivity with the barcode and no favorite tab,
     * so no dialog appears. With a product, the same favorite-tab choice as
     * navigateToProductDetailActivity applies. Only the EntriesActivity paths pass the barcode on;
     * the dialog receives just inventory and product.
     */
    public void navigateToProductDetailActivityBarcode(NomInventories inventory, NomProducts selectedProduct, String barcode, boolean startNewEntry) {
        if (selectedProduct == null || startNewEntry) {
            int selectedIdProduct = selectedProduct != null ? selectedProduct.getIdNomProduct() : 0;
            Intent intent = new Intent(this, EntriesActivity.class);
            intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
            // With a null product this extra holds the JSON text null and EXTRA_ID_PRODUCT is 0.
            intent.putExtra("EXTRA_PRODUCT", new Gson().toJson(selectedProduct));
            intent.putExtra("EXTRA_ID_PRODUCT", selectedIdProduct);
            intent.putExtra("EXTRA_BARCODE", barcode);
            startActivity(intent);
        } else {
            int favoriteTab = app.userConfigSP.getSettingsFavoriteTab();
            if (favoriteTab == 3) {

                if (dialogAddEntry != null && dialogAddEntry.isVisible()) {
                    dialogAddEntry.dismiss();
                }
                dialogAddEntry = DialogAddEntry.newInstance(this, inventory, selectedProduct);
                dialogAddEntry.show(fm, "TAG_FRAGMENT_QUICK_ADD_ENTRY");
            } else {
                Gson gson = new Gson();
                Intent intent = new Intent(this, EntriesActivity.class);
                intent.putExtra("EXTRA_INVENTORY", gson.toJson(inventory));
                intent.putExtra("EXTRA_PRODUCT", gson.toJson(selectedProduct));
                // selectedProduct cannot be null here, because the first branch took every null
                // product.
                intent.putExtra("EXTRA_ID_PRODUCT", selectedProduct.getIdNomProduct());
                intent.putExtra("EXTRA_BARCODE", barcode);
                intent.putExtra("EXTRA_FAVORITE_TAB", favoriteTab);
                startActivity(intent);
            }
        }
    }

    /**
     * Starts EntriesActivity with no product or entry id and EXTRA_FAVORITE_TAB fixed at 0,
     * whatever the user's favorite-tab setting is.
     */
    public void navigateToProductDetailActivityNewProduct(NomInventories inventory) {
        Intent intent = new Intent(BaseActivity.this, EntriesActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_FAVORITE_TAB", 0);
        startActivity(intent);
    }

    /**
     * Here the caller picks the tab directly, bypassing both the favorite-tab setting and the
     * quick-add dialog.
     */
    public void navigateToProductDetailActivityToTab(NomInventories inventory, int idProduct, int favoriteTab) {
        Intent intent = new Intent(BaseActivity.this, EntriesActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_ID_PRODUCT", idProduct);
        intent.putExtra("EXTRA_FAVORITE_TAB", favoriteTab);
        startActivity(intent);
    }

    /**
     * Identifies the target by entry id rather than product id and fixes the tab at 1.
     */
    public void navigateToProductDetailActivityByEntry(NomInventories inventory, int idEntry) {
        Intent intent = new Intent(BaseActivity.this, EntriesActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_ID_ENTRY", idEntry);
        intent.putExtra("EXTRA_FAVORITE_TAB", 1);
        startActivity(intent);
    }

    /**
     * The tab is fixed at 1 as in the entry variant; the robot flag travels as
     * EXTRA_ROBOT_AUTOMATION.
     */
    public void navigateToProductDetailActivityRobot(NomInventories inventory, int idProduct, boolean startRobotAutomation) {
        Intent intent = new Intent(BaseActivity.this, EntriesActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_ID_PRODUCT", idProduct);
        intent.putExtra("EXTRA_ROBOT_AUTOMATION", startRobotAutomation);
        intent.putExtra("EXTRA_FAVORITE_TAB", 1);
        startActivity(intent);
    }

    /**
     * Unlike the other product-detail starts, this one sends no EXTRA_FAVORITE_TAB. The barcode
     * and expiration date string are passed exactly as given.
     */
    public void navigateToProductDetailActivityExpirationDate(NomInventories inventory, int idProduct, String barcode, String expDate) {
        Intent intent = new Intent(BaseActivity.this, EntriesActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_ID_PRODUCT", idProduct);
        intent.putExtra("EXTRA_BARCODE", barcode);
        intent.putExtra("EXTRA_EXPIRATION_DATE", expDate);
        startActivity(intent);
    }


    public void navigateToImportActivity(NomInventories inventory) {
        Intent intent = new Intent(this, ImportActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    /**
     * The one-argument form plus EXTRA_IMPORT_CODE.
     */
    public void navigateToImportActivity(NomInventories inventory, String importCode) {
        Intent intent = new Intent(this, ImportActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_IMPORT_CODE", importCode);
        startActivity(intent);
    }


    public void navigateToExportActivity(NomInventories inventory) {
        Intent intent = new Intent(BaseActivity.this, ExportActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    /**
     * A null inventory leaves EXTRA_INVENTORY out entirely, where the other navigate methods would
     * send the JSON text null. Either way, a receiver parsing it as onCreate does ends with a null
     * inventory, but hasExtra differs between the two cases.
     */
    public void navigateToExportOptionsActivity(NomInventories inventory) {
        Intent intent = new Intent(BaseActivity.this, ExportSettingsActivity.class);
        if (inventory != null)
            intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    /**
     * Same null handling as navigateToExportOptionsActivity.
     */
    public void navigateToExportManageFieldsActivity(NomInventories inventory) {
        Intent intent = new Intent(BaseActivity.this, ExportManageFieldsActivity.class);
        if (inventory != null)
            intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    public void navigateToManageTags(NomInventories inventory) {
        Intent intent = new Intent(this, ManageTagsActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    public void navigateToManageCategories(NomInventories inventory) {
        Intent intent = new Intent(this, ManageCategoriesActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    public void navigateToManageMus(NomInventories inventory) {
        Intent intent = new Intent(this, ManageMusActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    public void navigateSystemFieldsActivity(NomInventories inventory) {
        Intent intent = new Intent(this, SystemFieldsActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }


    public void navigateToManageLocations(NomInventories inventory) {
        Intent intent = new Intent(this, ManageLocationsActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    /**
     * All three overloads send EXTRA_FIELD_TYPE and EXTRA_FINISH_AFTER_ADDING_FIELD. The longer
     * ones add either the EXTRA_SELECT_MIN_STOCK_FIELD flag or an EXTRA_PRESELECTED_FIELD int,
     * never both.
     */
    public void navigateToManageCustomFields(NomInventories inventory, int fieldType, boolean finishActivityAfterAddingCustomField) {
        Intent intent = new Intent(this, ManageCustomFieldsActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_FIELD_TYPE", fieldType);
        intent.putExtra("EXTRA_FINISH_AFTER_ADDING_FIELD", finishActivityAfterAddingCustomField);
        startActivity(intent);
    }

    public void navigateToManageCustomFields(NomInventories inventory, int fieldType, boolean finishActivityAfterAddingCustomField, boolean selectMinStockField) {
        Intent intent = new Intent(this, ManageCustomFieldsActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_FIELD_TYPE", fieldType);
        intent.putExtra("EXTRA_FINISH_AFTER_ADDING_FIELD", finishActivityAfterAddingCustomField);
        intent.putExtra("EXTRA_SELECT_MIN_STOCK_FIELD", selectMinStockField);
        startActivity(intent);
    }

    public void navigateToManageCustomFields(NomInventories inventory, int fieldType, boolean finishActivityAfterAddingCustomField, int preselectedFieldType) {
        Intent intent = new Intent(this, ManageCustomFieldsActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_FIELD_TYPE", fieldType);
        intent.putExtra("EXTRA_FINISH_AFTER_ADDING_FIELD", finishActivityAfterAddingCustomField);
        intent.putExtra("EXTRA_PRESELECTED_FIELD", preselectedFieldType);
        startActivity(intent);
    }


    public void navigateToSettings(NomInventories inventory) {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    public void navigateToBackupAndRestore() {
        startActivity(new Intent(this, BackupAndRestoreActivity.class));
    }

    public void navigateToHelpActivity(String url) {
        Intent intent = new Intent(this, HowTosActivity.class);
        intent.putExtra("EXTRA_URL", url);
        startActivity(intent);
    }

    public void navigateToShareInventoryActivity(NomInventories inventory) {
        Intent intent = new Intent(this, ShareInventoryActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        startActivity(intent);
    }

    public void navigateToNotificationsCenter() {
        Intent intent = new Intent(this, NotificationsCenterActivity.class);
        startActivity(intent);
    }

    public void navigateToManageLicenses() {
        Intent intent = new Intent(this, ManageAdminLicencesActivity.class);
        startActivity(intent);
    }

    /**
     * ACTION_MAIN with CATEGORY_HOME resolves to the device launcher, which moves the user out of
     * the app without finishing this activity. FLAG_ACTIVITY_NEW_TASK starts the launcher in its
     * own task.
     */
    public void navigateToHomeScreen() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void navigateToDebugActivity() {
        Intent intent = new Intent(this, DebugActivity.class);
        startActivity(intent);
    }

    /**
     * selectedTab travels as EXTRA_SELECTED_TAB; showBuyLicenseSection passes 0.
     */
    public void navigateToBuyLicenseActivity(int selectedTab) {
        Intent intent = new Intent(this, BuyLicenseActivity.class);
        intent.putExtra("EXTRA_SELECTED_TAB", selectedTab);
        startActivity(intent);
    }

    /**
     * The backup type travels under the bare key EXTRA.
     */
    public void navigateToRestoreActivity(int backupType) {
        Intent intent = new Intent(this, RestoreActivity.class);
        intent.putExtra("EXTRA", backupType);
        startActivity(intent);
    }

    public void navigateToChatActivity(NomInventories inventory, String fileName) {
        Intent intent = new Intent(this, ChatReportsActivity.class);
        intent.putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        intent.putExtra("EXTRA_FILE_NAME", fileName);
        startActivity(intent);
    }

    /**
     * The picked file comes back to this activity's onActivityResult with the given requestCode.
     */
    public void showImportFileChooserIntent(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = {
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", //`.xlsx`
                "text/csv",
                "text/plain",
                "text/comma-separated-values"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        // Starting the picker fails when no app handles ACTION_GET_CONTENT. The exception is
        // logged and the file-manager-not-found string is passed to Functions.t instead of letting
        // the error propagate.
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            Functions.t(this, getString(R.string.toast_filemanager_not_found));
        }
    }

    /**
     * The same picker, started from the fragment so the result reaches that fragment's
     * onActivityResult. This activity still serves as context for the error message.
     */
    public void showImportFileChooserIntentFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = {
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", //`.xlsx`
                "text/csv",
                "text/plain",
                "text/comma-separated-values"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            Functions.t(this, getString(R.string.toast_filemanager_not_found));
        }
    }

    /**
     * Subscriptions added here live only until the next onStop, so a screen that needs them after
     * coming back must subscribe again in a later callback.
     */
    public CompositeDisposable getmDisposable() {
        return mDisposable;
    }

    /**
     * Does nothing once onDestroy has nulled pd. Calling it while the dialog is already up only
     * replaces the message.
     */
    public void showProgressDialog(String content) {
        if (pd != null) {
            pd.setMessage(content);
            pd.show();
        }
    }

    /**
     * The isShowing check lets callers, onDestroy among them, call this whether or not the dialog
     * is up.
     */
    public void hideProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // clear() disposes every subscription but leaves the composite open. Subscriptions added
        // after the next onStart are therefore kept rather than disposed at once.
        super.onStop();
        mDisposable.clear();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window is not left
        // attached to a finished activity. Nulling pd afterwards turns later show and hide calls
        // into no-ops.
        hideProgressDialog();
        if (pd != null) {
            pd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        originalContext = base;
        // app is not assigned yet at this point, so the application is reached through the base
        // context. An empty language keeps the base context unchanged; any other value goes
        // through LocaleHelper.setLocale.
        String selectedLanguage = ((MyApplication) base.getApplicationContext()).userConfigSP.getSelectedLanguage();
        super.attachBaseContext(selectedLanguage.length() > 0 ? LocaleHelper.setLocale(base, selectedLanguage) : base);
        if (Build.VERSION.SDK_INT <= 25)
            applyOverrideConfiguration(new Configuration());
    }

    /**
     * Three outcomes follow. If C.FLAVOR_CCU or C.FLAVOR_ENGIE equals gplay and neither sync nor
     * premium is active, DialogHelper.showBuyLicenseDialogForUsersOutsideGooglePlay runs. Under
     * the same test with either plan active, a message naming the plan goes to Functions.t, with
     * sync named when both are set. Otherwise BuyLicenseActivity opens on tab 0.
     */
    public void showBuyLicenseSection() {
        if (("gplay".equals(C.FLAVOR_CCU) || "gplay".equals(C.FLAVOR_ENGIE)) && !app.userConfigSP.isSync() && !app.userConfigSP.isPremium()) {
            DialogHelper.showBuyLicenseDialogForUsersOutsideGooglePlay(this);
        } else if (("gplay".equals(C.FLAVOR_CCU) || "gplay".equals(C.FLAVOR_ENGIE)) && (app.userConfigSP.isSync() || app.userConfigSP.isPremium())) {
            Functions.t(this, getString(R.string.d_license_active_plan, app.userConfigSP.isSync() ? getString(R.string.sync) : app.userConfigSP.isPremium() ? getString(R.string.premium) : ""));
        } else {
            navigateToBuyLicenseActivity(0);
        }
    }

    /**
     * An external (keyboard-wedge) scanner types into hiddenEt and presses enter: with premium or
     * sync the code, complete 200 ms later, goes to onBarcode; without, the licence dialog shows.
     */
    protected void listenToExternalScanner(EditText hiddenEt, String screen, Consumer<String> onBarcode) {
        Functions.disableSoftInputFromAppearing(hiddenEt);
        hiddenEt.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware enter key reaches onEditorAction with actionId 0 (EditorInfo.IME_NULL)
            // and its KeyEvent. Accepting only ACTION_DOWN keeps the matching key-up from starting
            // a second read.
            if (actionId == 0 && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                // An external scanner needs premium or sync, as on the other scanning screens.
                if (!app.userConfigSP.isPremium() && !app.userConfigSP.isSync()) {
                    // The typed code is discarded so it cannot be joined to the next scan.
                    hiddenEt.setText("");
                    DialogHelper.showFeatureNeedsLicenseDialog(this, 3);
                    Functions.t(this, getString(R.string.toast_feature_not_available), true);
                } else {
                    // Characters the scanner types after the enter key are picked up within 200 ms.
                    new Handler().postDelayed(() -> {
                        // Surrounding whitespace is trimmed, so " ABC123 " becomes "ABC123"; if
                        // only whitespace arrived, the callback is skipped. The field is cleared
                        // before the callback, leaving it empty for the next scan.
                        String barcode = hiddenEt.getText().toString().trim();
                        hiddenEt.setText("");
                        if (barcode.length() > 0) {
                            app.fbH.insertFirebaseUserEvent(this, "EXTERNAL_BARCODE_SCANNER_USED", screen);
                            onBarcode.accept(barcode);
                        }
                    }, 200);
                }
            }
            // Returning true consumes every editor action on this field, so no default editor
            // handling follows.
            return true;
        });
    }

    /**
     * The navigation drawer's header (layout_nav_drawer_header): a tap signs in, or opens the
     * profile when signed in.
     */
    protected LayoutNavDrawerHeaderBinding bindNavDrawerHeader(NavigationView navigationView, DrawerLayout parentDl) {
        // Index 0 is the NavigationView's first header view, which must be the
        // layout_nav_drawer_header layout for bind to find its views.
        LayoutNavDrawerHeaderBinding navDrawerHeader = LayoutNavDrawerHeaderBinding.bind(navigationView.getHeaderView(0));
        navDrawerHeader.getRoot().setOnClickListener(v -> {
            parentDl.closeDrawer(GravityCompat.START);
            // Sign-in state is checked on each tap, not when the header was bound, so the same
            // listener switches between login and profile as the user signs in or out.
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                AuthHelper.doLogin(this);
            } else {
                startActivity(new Intent(this, UserProfileActivity.class));
            }
        });
        return navDrawerHeader;
    }

    /**
     * Signed out: an invitation to sign in. Signed in: name, e-mail and the active plan.
     */
    protected void populateNavDrawerHeader(LayoutNavDrawerHeaderBinding navDrawerHeader) {
        // The user is read on every call, so the header shows the state as of the latest call and
        // must be repopulated after a sign-in change.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            navDrawerHeader.navDrawerTitleTv.setText(R.string.app_name);
            navDrawerHeader.navDrawerSigninSubtitleTv.setText(R.string.not_authenticated);
            navDrawerHeader.navDrawerSigninSecondSubtitleTv.setText(R.string.authenticate);
        } else {
            String name = user.getDisplayName();
            // A null or empty display name falls back to the app name.
            navDrawerHeader.navDrawerTitleTv.setText(name != null && name.length() > 0 ? name : getString(R.string.app_name));
            navDrawerHeader.navDrawerSigninSubtitleTv.setText(user.getEmail());
            // Sync is shown over premium when both are set; with neither, the line is left blank.
            navDrawerHeader.navDrawerSigninSecondSubtitleTv.setText(app.userConfigSP.isSync() ? getString(R.string.sync)
                    : app.userConfigSP.isPremium() ? getString(R.string.premium) : "");
        }
    }
}
