/*
 * The first screen after the splash: InventoryListFragment with the inventories, in-app messages
 * above it, and a navigation drawer whose header signs the user in or opens the profile. Saving an
 * inventory from DialogAddEditInventory lands here: a new inventory also gets its default location
 * and the product and entry fields of the previous inventory of its type. The inventory tapped,
 * added or edited becomes the opened inventory, where a barcode typed by a hardware scanner into
 * the hidden field is looked up. Reaching this screen also counts the tutorial as seen.
 */
package ro.telnera.inventory.ui.inventories;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.pojo.ActionOpenAuthentication;
import ro.telnera.inventory.data.model.pojo.ActionPopulateAuthenticatedUser;
import ro.telnera.inventory.data.model.pojo.ActionShowMessage;
import ro.telnera.inventory.data.model.pojo.EventBarcodeActionConsumedRefreshUI;
import ro.telnera.inventory.data.model.pojo.EventRefreshCurrentlyOpenedInventoryDashboard;
import ro.telnera.inventory.data.model.pojo.EventShowNewFeatures1666;
import ro.telnera.inventory.data.model.pojo.EventUpdateLicenceStateUI;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.databinding.LayoutNavDrawerHeaderBinding;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui._dialogs.DialogContactUs;
import ro.telnera.inventory.ui.common.inapp.InAppMessagesUiController;
import ro.telnera.inventory.utils.AuthHelper;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

/**
 * Implements the callbacks that the list fragment and the inventory dialog invoke. It keeps the
 * opened inventory and the loaded inventory list in the view model rather than in its own fields,
 * so both survive a configuration change.
 */
public class InventoryListActivity extends BaseActivity implements IInventoryListActivity, InventoryListFragment.Callbacks {

    @BindView(R.id.parent_rl)
    ConstraintLayout parentRl;
    @BindView(R.id.navigation_drawer_container)
    NavigationView navigationView;
    @BindView(R.id.parent_dl)
    DrawerLayout parentDl;
    /**
     * Holds focus while the screen is in front, so the keystrokes of a hardware scanner land in it
     * rather than in any visible field.
     */
    @BindView(R.id.inventory_list_hidden_et)
    EditText hiddenEt;
    /**
     * Container that InAppMessagesUiController fills with the messages fetched on each start.
     */
    @BindView(R.id.announcementsLl)
    LinearLayout announcementsLl;

    private InventoryListViewModel mViewModel;
    /**
     * Created once in initNavigationDrawer and refilled on each start and on the sign-in and
     * licence events, so the header follows changes made on other screens.
     */
    private LayoutNavDrawerHeaderBinding navDrawerHeader;
    private InAppMessagesUiController inAppMessagesUiController;

    /**
     * Static so the fragments can share it: the provider scopes the view model to the given
     * activity, so every call with the same activity returns the same instance.
     */
    public static InventoryListViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(InventoryListViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_inventory_list, savedInstanceState);
        mViewModel = obtainViewModel(this);
        // Copied from the preferences at creation; eventUpdateLicenceState copies them again
        // whenever the licence state changes.
        mViewModel.isSync = app.userConfigSP.isSync();
        mViewModel.isPremium = app.userConfigSP.isPremium();

        // The tutorial is shown while the counter is negative (SplashScreenActivity); from here
        // on each start of the app counts.
        if (app.userConfigSP.getHowManyTimesTheAppWasOpened() < 0) {
            app.userConfigSP.setHowManyTimesTheAppWasOpened(0);
        }

        toolbar.setTitle(getString(R.string.app_name));
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState draws the
        // icon that matches the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, parentDl, toolbar, R.string.options, R.string.close);
        parentDl.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Must run before onStart, because onStart passes navDrawerHeader, which this call
        // assigns, to populateNavDrawerHeader.
        initNavigationDrawer();

        // Each barcode read by the scanner is passed to doProcessBarcodeFromExternalScanner.
        listenToExternalScanner(hiddenEt, "Inventories", this::doProcessBarcodeFromExternalScanner);

        inAppMessagesUiController = new InAppMessagesUiController(this, announcementsLl);

        // Only on first creation: after recreation the fragment manager restores the list fragment
        // itself, so adding it again would stack a second copy. The startup dialogs are also not
        // shown again on rotation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.inventory_list, new InventoryListFragment())
                    .commit();

            // A failed database migration takes precedence. The terms dialog is shown only when
            // the migration did not fail and the terms are not yet accepted.
            if (app.userConfigSP.hasRoomMigrationFailed()) {
                DialogHelper.showDatabaseMigrationFailed(this);
            } else if (!app.userConfigSP.isTermsAndConditionsAccepted()) {
                DialogHelper.showTermsAndConditionsForNewUser(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the subscribers below run only while the
        // screen is visible. Sticky events posted while it was stopped are delivered at this
        // point.
        EventBus.getDefault().register(this);
        // The header is refilled on every start, so a sign-in or sign-out done on another screen
        // is visible on return.
        populateNavDrawerHeader(navDrawerHeader);

        // Messages are fetched on every start on the io scheduler and shown on the main thread. A
        // failure is only logged and leaves the message area as it was.
        getmDisposable().add(app.inAppMessagesRepository.fetchMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inAppMessagesUiController::showMessages, ExceptionHelper::logException));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is taken back on every resume, because dialogs and other screens may have moved it
        // away from the hidden field.
        hiddenEt.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // closed.
        if (parentDl.isDrawerOpen(GravityCompat.START)) {
            parentDl.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the sign-in screen started by AuthHelper.doLogin.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                AuthHelper.activityResultdoLogin(this);
            } else if (resultCode == RESULT_CANCELED) {
                Functions.t(this, getString(R.string.login_login_canceled));
            }
        }
    }

    private void initNavigationDrawer() {
        // The menu is inflated here rather than in the layout, before the listener below is set.
        navigationView.inflateMenu(R.menu.menu_nav_drawer_inventory_list);
        // The header is the layout's layout_nav_drawer_header.
        navDrawerHeader = bindNavDrawerHeader(navigationView, parentDl);

        // The drawer closes before any navigation. Returning false leaves no item shown as
        // selected, so the same item can be tapped again on a later visit.
        navigationView.setNavigationItemSelectedListener(item -> {
            parentDl.closeDrawer(GravityCompat.START);
            int id = item.getItemId();
            if (id == R.id.nav_settings) {
                // The opened inventory is null until one has been tapped, added or edited, and it
                // is passed on as it is.
                navigateToSettings(mViewModel.openedInventory);
            } else if (id == R.id.nav_backup_and_restore) {
                navigateToBackupAndRestore();
            } else if (id == R.id.nav_notifications) {
                navigateToNotificationsCenter();
            } else if (id == R.id.nav_licences) {
                showBuyLicenseSection();
            } else if (id == R.id.nav_manage_licences) {
                navigateToManageLicenses();
            } else if (id == R.id.nav_contact_support) {
                DialogContactUs.newInstance().show(fm, "TAG_FRAGMENT_D_CONTACT_US");
            }
            return false;
        });

        // The footer (layout_nav_drawer_footer_inventory_list) links to the help pages.
        TextView websiteTv = navigationView.findViewById(R.id.nav_drawer_website_tv);
        websiteTv.setOnClickListener(v -> {
            parentDl.closeDrawer(GravityCompat.START);
            navigateToHelpActivity(getString(R.string.support_website));
        });
    }

    /**
     * Looks the barcode up in the opened inventory, or the first one when none was opened.
     */
    private void doProcessBarcodeFromExternalScanner(String barcode) {
        // Example: with no inventory opened and a list holding inventories A and B, the barcode is
        // looked up in A. With a null or empty list the user is asked to add an inventory first.
        NomInventories inventory = mViewModel.openedInventory;
        if (inventory == null && mViewModel.nomInventoriesList != null && !mViewModel.nomInventoriesList.isEmpty()) {
            inventory = mViewModel.nomInventoriesList.get(0);
        }
        if (inventory == null) {
            Functions.t(this, getString(R.string.msg_you_need_to_add_an_inventory));
            return;
        }
        MultipleActivitiesController.doAddOrGetProductByBarcode(this, barcode, inventory, MultipleActivitiesController.FROM_WHERE.INVENTORIES);
    }

    /**
     * mode 1 adds the inventory, 2 saves the edited one.
     */
    @Override
    public void iDoInsertOrUpdateInventory(NomInventories nomInventories, int mode) {
        // Any mode other than 1 takes the update path, so mode 2 and every other value are treated
        // as an edit.
        getmDisposable().add((mode == 1 ? insertNewInventory(nomInventories) : mViewModel.insertOrUpdateInventory(nomInventories))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    // The object passed in becomes the opened inventory. For a new inventory,
                    // insertNewInventory has already written its local id into that object.
                    mViewModel.openedInventory = nomInventories;
                    if (mode == 1) {
                        Functions.t(this, getString(R.string.toast_new_inventory_created));
                        // Type 1 is reported as management and any other type as take_stock.
                        app.fbH.insertFirebaseUserEvent(this, "INVENTORY_ADDED", nomInventories.getType() == 1 ? "management" : "take_stock");
                    } else {
                        Functions.t(this, getString(R.string.toast_new_inventory_edited));
                        app.fbH.insertFirebaseUserEvent(this, "INVENTORY_EDITED", null);
                    }
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                    Functions.t(this, getString(R.string.operation_failed));
                }));
    }

    /**
     * The inventory is created as in iDoInsertOrUpdateInventory, then the import screen downloads
     * the file of the code into it.
     */
    @Override
    public void iDoInsertOrUpdateInventoryFromImportCode(NomInventories nomInventories, String importCode) {
        // Goes through the same creation chain as mode 1, but logs no analytics event and
        // navigates to the import screen instead.
        getmDisposable().add(insertNewInventory(nomInventories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    mViewModel.openedInventory = nomInventories;
                    Functions.t(this, getString(R.string.toast_new_inventory_created));
                    navigateToImportActivity(nomInventories, importCode);
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                    Functions.t(this, getString(R.string.operation_failed));
                }));
    }

    /**
     * Stores the inventory, then its default location, then copies the fields of the previous
     * inventory of the same type.
     */
    private Single<Ids> insertNewInventory(NomInventories nomInventories) {
        // The steps run in order because each depends on the last: the local id from the inventory
        // insert is written into the object before the default location is built with it, and the
        // fields are copied for that id.
        return mViewModel.insertOrUpdateInventory(nomInventories)
                .flatMap(ids -> {
                    int idInventory = ids.getLocalId().intValue();
                    nomInventories.setIdNomInventory(idInventory);
                    NomLocations defaultLocation = new NomLocations(getString(R.string.location_default_name), idInventory, nomInventories.getIdNomInventoryFb());
                    defaultLocation.setIsDefaultLocation(1);
                    // The copy step completes without a value, so toSingleDefault makes the chain
                    // emit the inventory's ids rather than the location's. An error in any step
                    // fails the whole Single and reaches the caller's error handler.
                    return mViewModel.insertDefaultLocation(defaultLocation)
                            .flatMap(locationIds -> mViewModel.copyProductAndEntryFieldsFromLastInventory(idInventory, nomInventories.getType())
                                    .toSingleDefault(ids));
                });
    }

    @Override
    public void onItemSelected(NomInventories nomInventories) {
        // Recorded before navigating, so a scanner barcode read after returning here is looked up
        // in this inventory.
        mViewModel.openedInventory = nomInventories;
        navigateToProductListActivity(nomInventories);
    }

    @Override
    public void actionShowNavigationDrawer() {
        parentDl.openDrawer(GravityCompat.START);
    }

    private void refreshCurrentlyOpenedInventoryDashboard() {
        // The fragment is looked up by its container id. The instanceof check is also false when
        // no fragment is found, and nothing is refreshed until an inventory has been opened.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.inventory_list);
        if (fragment instanceof InventoryListFragment && mViewModel.openedInventory != null) {
            ((InventoryListFragment) fragment).refreshCurrentlyOpenedInventoryDashboard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventShowMessage(ActionShowMessage event) {
        Functions.t(this, event.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventRefreshDashboard(EventRefreshCurrentlyOpenedInventoryDashboard event) {
        refreshCurrentlyOpenedInventoryDashboard();
    }

    /**
     * Handled the same way as the dashboard event, because consuming a barcode action can change
     * the opened inventory's figures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBarcodeActionConsumed(EventBarcodeActionConsumedRefreshUI event) {
        refreshCurrentlyOpenedInventoryDashboard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOpenAuthentication(ActionOpenAuthentication event) {
        AuthHelper.doLogin(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPopulateAuthenticatedUser(ActionPopulateAuthenticatedUser event) {
        populateNavDrawerHeader(navDrawerHeader);
    }

    /**
     * Sticky and never removed, so it is delivered again at each registration in onStart, and the
     * licence flags and header are refreshed on every start as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventUpdateLicenceState(EventUpdateLicenceStateUI event) {
        mViewModel.isSync = app.userConfigSP.isSync();
        mViewModel.isPremium = app.userConfigSP.isPremium();
        populateNavDrawerHeader(navDrawerHeader);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventShowNewFeatures(EventShowNewFeatures1666 event) {
        // The sticky event is removed before the dialog is shown, so the dialog appears once
        // instead of at every start.
        EventBus.getDefault().removeStickyEvent(event);
        DialogHelper.showNewFeatures1666(this);
    }
}
