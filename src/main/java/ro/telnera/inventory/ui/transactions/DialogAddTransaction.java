/*
 * Shows a dialog for logging one stock transaction (IN, OUT or MOVE) on a single product, with the
 * inventory and product passed in as JSON arguments. onCreateView wires up the quantity picker,
 * the type buttons and the location pickers, loads the inventory's locations into the
 * activity-scoped TransactionsViewModel, and preselects the remembered location and the favourite
 * type. doAddTransaction validates the input, resolves location names typed into the pickers, can
 * stop for the one-product-per-location warning, and writes one transaction row, or two for MOVE.
 * A set of boolean flags and a bypass location id link the asynchronous conflict check, the
 * warning dialog and the stock clearing, so that doAddTransaction can call itself again once the
 * user has decided. On success it posts a dashboard refresh event and notifies the caller captured
 * in onAttach.
 */
package ro.telnera.inventory.ui.transactions;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.eventbus_pojo.EventRefreshCurrentlyOpenedInventoryDashboard;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.data.model.others.OneItem;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.custom_views.QuantityPicker;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.transactions._interfaces.IDialogAddTransaction;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SharedInventoryOfflineAccessGuard;
import ro.telnera.inventory.utils.SpinnerHelper;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Views are bound through ButterKnife annotations. The warning-state fields further down are
 * changed from click handlers and from subscribers that observe on the main thread.
 */
public class DialogAddTransaction extends BaseDialogFragment {
    @BindView(R.id.productNameTv)
    TextView productNameTv;
    @BindView(R.id.quantityPicker)
    QuantityPicker quantityPicker;
    @BindView(R.id.c_in_btn)
    Button inBtn;
    @BindView(R.id.c_out_btn)
    Button outBtn;
    @BindView(R.id.c_move_btn)
    Button moveBtn;
    @BindView(R.id.c_save_btn)
    Button saveBtn;
    @BindView(R.id.closeIv)
    View closeIv;

    //info
    @BindView(R.id.infoLl)
    View infoLl;
    @BindView(R.id.mainSv)
    ScrollView mainSv;

    //add location
    @BindView(R.id.c_addlocation_ll)
    LinearLayout addLocationLl;
    @BindView(R.id.addLocationSact)
    SuperAct addLocationSact;
    @BindView(R.id.showInfoTv)
    TextView showInfoTv;
    @BindView(R.id.loadingPb)
    View loadingPb;
    @BindView(R.id.c_transaction_type_ll)
    View transactionTypeLl;
    @BindView(R.id.favoriteInIv)
    ImageView favoriteInIv;
    @BindView(R.id.favoriteOutIv)
    ImageView favoriteOutIv;
    @BindView(R.id.favoriteMoveIv)
    ImageView favoriteMoveIv;
    /**
     * Chooses which tab opens when a product is tapped. A change is stored locally, synced to
     * cloud settings when possible, and then closes the dialog.
     */
    SpinnerHelper favoriteTransactionScreenSpn;

    /**
     * Both models are deserialized from the arguments in onCreateView, and the rest of the dialog
     * dereferences them without null checks.
     */
    NomInventories selectedInventory;
    NomProducts selectedProduct;

    /**
     * Destination picker. It exists only in MOVE mode: setLocationForMove creates it and
     * setLocationForInOut sets it back to null. doAddTransaction uses its null check to decide
     * whether there is a destination field to read.
     */
    SuperAct toLocationSact;
    /**
     * Because the field is static, it holds the caller resolved by the most recent onAttach of any
     * instance of this dialog.
     */
    private static IDialogAddTransaction iDialogAddTransaction; //to send back notifications to caller fragment
    TransactionsViewModel mViewModel;
    /**
     * Null means nothing was picked, and doAddTransaction then falls back to
     * mViewModel.defaultLocation for that side.
     */
    NomLocations selectedFromLocation = null, selectedToLocation = null;
    /**
     * True only while populateLocationIfRememberLastLocationIsON drives the picker's selection.
     * The selection listener passes it on, so an automatic restore stores the location without
     * running the conflict check.
     */
    private boolean isPopulatingRememberedLocationSelection;
    /**
     * Prevents a second warning dialog from opening while one is already showing. It is reset by
     * the dialog's final callback.
     */
    private boolean isWarnOneProductPerLocationDialogShown;
    /**
     * Set while a conflicting-stock query is in flight, so that repeated saves or selections do
     * not start parallel queries.
     */
    private boolean isWarnOneProductPerLocationCheckRunning;
    /**
     * Set while overwriteLocationStockAndContinueSave is clearing stock, so that a second clear
     * cannot start and saves are held back until it ends.
     */
    private boolean isWarnOneProductPerLocationOverwriteRunning;
    /**
     * Tells the next intercepted save at the bypass location to clear that location's stock first,
     * then save.
     */
    private boolean overwriteOneProductPerLocationOnNextSave;
    /**
     * Location id for which the warning has already been settled, either by the user or because no
     * conflicts were found. -1 means no decision. shouldInterceptWarnOneProductPerLocationOnSave
     * consumes it once and resets it to -1.
     */
    private int warnOneProductPerLocationBypassLocationId = -1;
    /**
     * Lets the spinner listener ignore callbacks whose position equals the stored setting, such as
     * the one that can follow the initial setSelection.
     */
    private Integer cachedFavoriteProductClickTab;

    /**
     * Serializes both models with Gson into string extras, which onCreateView reads back under the
     * same keys.
     */
    public static BaseDialogFragment newInstance(BaseActivity activity, NomInventories selectedInventory, NomProducts selectedProduct) {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INVENTORY", gson.toJson(selectedInventory));
        bundle.putString("EXTRA_PRODUCT", gson.toJson(selectedProduct));
        BaseDialogFragment f = new DialogAddTransaction();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Scoped to the activity through ViewModelProviders.of(activity), so every dialog opened from
     * the same activity reuses one TransactionsViewModel, along with its cached location list and
     * isLocationRequired flag.
     */
    public static TransactionsViewModel obtainViewModel(BaseActivity activity) {
        return ViewModelProviders.of(activity, ViewModelFactory.getInstance(activity.app)).get(TransactionsViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(R.layout.dialog_add_quick_transaction, inflater, container, savedInstanceState);

        //ViewModel is used to load the details from database for the requested Inventory
        mViewModel = obtainViewModel(activity);

        //get Extras -> Inventory and Products Details from the Calling Activity, so we don't have to query the DB again
        Gson gson = new Gson();
        // The inventory must be restored first, because both database queries below are keyed by
        // its local id.
        selectedInventory = gson.fromJson(getArguments().getString("EXTRA_INVENTORY"), NomInventories.class);
        selectedProduct = gson.fromJson(getArguments().getString("EXTRA_PRODUCT"), NomProducts.class);

        //get locations after we have selectedInventory
        Flowable<List<NomLocations>> locations = mViewModel.getAllLocationsByIdInventory(selectedInventory.getIdNomInventory());
        // Each emission replaces the cached list, rebuilds the source picker's adapter and
        // reapplies the remembered location. setLocationForMove later reuses that cache for the
        // destination picker.
        getmDisposable().add(locations
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nomLocations -> { //onLocationsReceived
                    mViewModel.nomLocationsList = nomLocations; //cache locations so they are accessible for fast transaction logging without reaching database

                    populateLocationMact((AutoCompleteTextView) addLocationSact.findViewById(R.id.itemsAct), nomLocations);
                    populateLocationIfRememberLastLocationIsON(nomLocations);
                }));
        // Both manual picks and the programmatic selection from the remembered-location restore
        // arrive here. The current flag value tells onFromLocationSelected which of the two it is.
        addLocationSact.setOnItemSelectedListener(oneItem -> {
            doSelectFromLocation(oneItem);
            onFromLocationSelected(isPopulatingRememberedLocationSelection);
        });
        // Fires when the user asks the picker to add a name that is not in the list. The new
        // location is created and then selected on this same picker.
        addLocationSact.setOnDoAddNewItemListener(oneItem -> {
            doAddLocation(addLocationSact, oneItem.getName());
        });

        //setListeners
        quantityPicker.setOnQuantitySaveListener(currentQuantity -> {
            doAddTransaction();
        });

        quantityPicker.setNumberPickerChangeListener(new QuantityPicker.OnQuantityPickerChangeListener() {
            @Override
            public void onStartTrackingTouch(QuantityPicker numberPicker) {
            }

            @Override
            public void onStopTrackingTouch(QuantityPicker numberPicker) {
                //log event with the quantity taken
                String currentQuantity = quantityPicker.mainEt.getText().toString();
                // Logs the picker's current text once the user releases the joystick control.
                activity.app.fbH.insertUserEvent(requireContext(), "SELECT_QUANTITY_JOYSTICK_USED", currentQuantity, null, 7);
            }

            @Override
            public void onProgressChanged(QuantityPicker numberPicker, int i, boolean b) {
            }
        });

        // A long press toggles IN (code 1) as the favourite type. If it is already the favourite,
        // the stored value becomes -1 and its star is hidden. Otherwise 1 is stored and only the
        // IN star stays visible. Returning false leaves the long press unconsumed, so on release
        // the normal click also runs and selects IN.
        inBtn.setOnLongClickListener(v -> {
            if (activity.app.userConfigSP.getFavoriteTransactionType() == 1)
            {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_unset));
                activity.app.userConfigSP.setFavoriteTransactionType(-1);
                favoriteInIv.setVisibility(View.GONE);

                activity.app.fbH.insertUserEvent(requireContext(), "TRANSACTION_TYPE_REMOVED_FROM_FAVORITE", "in", null, 3);
            }
            else
            {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_transaction_type_set_v2, "IN"));
                activity.app.userConfigSP.setFavoriteTransactionType(1);
                favoriteInIv.setVisibility(View.VISIBLE);
                favoriteOutIv.setVisibility(View.GONE);
                favoriteMoveIv.setVisibility(View.GONE);

                activity.app.fbH.insertUserEvent(requireContext(), "TRANSACTION_TYPE_MARKED_AS_FAVORITE", "in", null, 3);
            }

            return false;
        });

        // Same toggle for OUT, which is stored as code 2. Any other favourite is replaced, and its
        // star is hidden.
        outBtn.setOnLongClickListener(v -> {
            if (activity.app.userConfigSP.getFavoriteTransactionType() == 2)
            {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_unset));
                activity.app.userConfigSP.setFavoriteTransactionType(-1);
                favoriteOutIv.setVisibility(View.GONE);

                activity.app.fbH.insertUserEvent(requireContext(), "TRANSACTION_TYPE_REMOVED_FROM_FAVORITE", "out", null, 3);
            }
            else
            {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_transaction_type_set_v2, "OUT"));
                activity.app.userConfigSP.setFavoriteTransactionType(2);
                favoriteInIv.setVisibility(View.GONE);
                favoriteOutIv.setVisibility(View.VISIBLE);
                favoriteMoveIv.setVisibility(View.GONE);

                activity.app.fbH.insertUserEvent(requireContext(), "TRANSACTION_TYPE_MARKED_AS_FAVORITE", "out", null, 3);
            }

            return false;
        });

        // Same toggle for MOVE, which is stored as code 3. Because the click also fires, a long
        // press adds the destination picker if MOVE was not already selected.
        moveBtn.setOnLongClickListener(v -> {
            if (activity.app.userConfigSP.getFavoriteTransactionType() == 3)
            {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_unset));
                activity.app.userConfigSP.setFavoriteTransactionType(-1);
                favoriteMoveIv.setVisibility(View.GONE);

                activity.app.fbH.insertUserEvent(requireContext(), "TRANSACTION_TYPE_REMOVED_FROM_FAVORITE", "move", null, 3);
            }
            else
            {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_transaction_type_set_v2, "MOVE"));
                activity.app.userConfigSP.setFavoriteTransactionType(3);
                favoriteInIv.setVisibility(View.GONE);
                favoriteOutIv.setVisibility(View.GONE);
                favoriteMoveIv.setVisibility(View.VISIBLE);

                activity.app.fbH.insertUserEvent(requireContext(), "TRANSACTION_TYPE_MARKED_AS_FAVORITE", "move", null, 3);
            }

            return false;
        });

        closeIv.setOnClickListener(v -> {
            dismiss();
        });

        // The spinner position is used directly as the stored tab index, so the order of
        // R.array.a_settings_tab_on_tap must match the indexes the settings code expects.
        favoriteTransactionScreenSpn = new SpinnerHelper(root.findViewById(R.id.favoriteTransactionScreenSpn));
        String[] tabs = getResources().getStringArray(R.array.a_settings_tab_on_tap);
        ArrayAdapter<String> tabsAdapter = new ArrayAdapter<>(activity, R.layout.layout_spinner_import_dialog, tabs);
        tabsAdapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        favoriteTransactionScreenSpn.setAdapter(tabsAdapter);
        cachedFavoriteProductClickTab = activity.app.userConfigSP.getSettingsFavoriteTab();
        // Passing false only turns off the animation. A later selection callback for this same
        // position is absorbed by the cached-value check in the listener.
        favoriteTransactionScreenSpn.setSelection(cachedFavoriteProductClickTab, false);

        favoriteTransactionScreenSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unboxes the cached Integer only after the null check. A position that matches
                // the current setting is treated as no change.
                if (cachedFavoriteProductClickTab != null && cachedFavoriteProductClickTab == position) {
                    return;
                }

                //show toast message that we have changed
                Functions.t(activity, getString(R.string.toast_favorite_transaction_screen_changed_v2));
                // Stores the setting and updates the cache before dismissing, so a callback that
                // arrives late compares against the new value.
                updateFavoriteProductClickTabSetting(position);
                cachedFavoriteProductClickTab = position;
                activity.app.fbH.insertUserEvent(
                        activity,
                        "FAVORITE_TAB_SET_TO",
                        favoriteTransactionScreenSpn.getAdapter().getItem(position).toString(),
                        null,
                        5);
                dismiss();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //check if arguments received are ok
        if (getArguments() == null || !getArguments().containsKey("EXTRA_PRODUCT")) {
            dismiss();
            return root;
        }

        // Only type 1 inventories offer the IN/OUT/MOVE choice. A stored favourite of 1, 2 or 3 is
        // applied with performClick, which runs click() and so builds the matching location
        // layout. -1 means no favourite, and 0 or any other value matches no case, so nothing is
        // preselected.
        if (selectedInventory != null && selectedInventory.getType() == 1) {
            transactionTypeLl.setVisibility(View.VISIBLE);

            //check if has a preference ON saved about which tab is favorite on product tap and select IN/OUT/MOVE tab and give it feedback by setting this fact in a label so that the user knows
            int preferredTab = activity.app.userConfigSP.getFavoriteTransactionType();
            if (preferredTab >= 0)
            {
                switch (preferredTab) {
                    case 3:
                        moveBtn.performClick();
                        favoriteMoveIv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        outBtn.performClick();
                        favoriteOutIv.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        inBtn.performClick();
                        favoriteInIv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            //single inventory - it is IN only
            transactionTypeLl.setVisibility(View.GONE);
        }

        //configure views
        String productName = selectedProduct.getName();
        if (productName == null || productName.length() == 0) {
            productName = selectedProduct.getNumericSKU();
            if (productName == null || productName.length() == 0) {
                productName = selectedProduct.getSku();
            }
        }
        productNameTv.setText(productName);

        // Toggles the explanation panel. When it opens, the keyboard is closed and the scroll is
        // posted, so that fullScroll runs after layout and reaches the bottom of the expanded
        // panel.
        showInfoTv.setOnClickListener(view -> {
            if (infoLl.getVisibility() == View.VISIBLE) {
                infoLl.setVisibility(View.GONE);
            } else {
                infoLl.setVisibility(View.VISIBLE);
                //close keyboard if opened and scroll down
                Functions.hideKeyboardFrom(requireContext(), quantityPicker);
                mainSv.post(() -> mainSv.fullScroll(View.FOCUS_DOWN));

                activity.app.fbH.insertUserEvent(activity, "TRANSACTION_POPUP_WHY_OPENED", null, null, 7);
            }
        });

        //inventory type 2 allows negative quantities
        if (selectedInventory.getType() == 2) {
            // A lower bound of -1000000 lets the picker produce values such as -5 for this
            // inventory type.
            quantityPicker.setMinValue(-1000000);
        }

        //check if location is required and if so mark it as mandatory
        getmDisposable().add(mViewModel.getAllSystemTransactionFieldsByIdInventory(selectedInventory.getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nomSystemTransactionFields -> {
                    if (mViewModel.isLocationRequired && selectedFromLocation == null) {
                        //location field is required
                        String textToDisplay = String.format("%s" + C.CHAR_REQUIRED_FIELD, getString(R.string.select_location));
                        addLocationSact.itemTv.setText(textToDisplay);
                    }
                }));

        // Runs only on first creation, so a quantity the user has already typed is not overwritten
        // when the dialog is recreated.
        if (savedInstanceState == null) {
            populateDefaultQuantityIfAvailable();
        }

        return root;
    }

    /**
     * Writes the tab locally, reloads loggedInUserData so the in-memory copy matches the stored
     * one, then sends the cloud form of the index under the key favoriteProductClickTab.
     */
    private void updateFavoriteProductClickTabSetting(int favoriteTab) {
        //store in UserConfigSP
        activity.app.userConfigSP.applyFavoriteProductClickTabSetting(favoriteTab);

        //refresh loggedInUserData
        activity.app.loggedInUserData = activity.app.userConfigSP.getLoggedInUserData();

        Map<String, Object> settingsUpdate = new HashMap<>();
        settingsUpdate.put("favoriteProductClickTab", activity.app.userConfigSP.favoriteProductClickTabIndexToCloudValue(favoriteTab));
        syncWorkflowSettingsUpdate(settingsUpdate);
    }

    /**
     * Does nothing when there is nothing to send, no authenticated user for cloud settings, or no
     * connection. The subscription goes into the activity's disposable container, not the
     * dialog's, and the spinner handler dismisses the dialog right after calling this.
     */
    private void syncWorkflowSettingsUpdate(Map<String, Object> settingsUpdate) {
        if (settingsUpdate == null || settingsUpdate.isEmpty()
                || !activity.app.userConfigSP.hasAuthenticatedUserForCloudSettings()
                || !Functions.isOnline(activity)) {
            return;
        }

        activity.getmDisposable().add(
                activity.app.userConfigSP.syncUserSettingsUpdate(settingsUpdate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    // On success, pending values are cleared only if the current
                                    // values still match the ones sent, and loggedInUserData is
                                    // reloaded. A reported failure is only logged, with "unknown
                                    // error" when there is no response.
                                    if (activity.app.userConfigSP.didUserSettingsSyncSucceed(response)) {
                                        activity.app.userConfigSP.clearPendingUserSettingsValuesIfCurrentValuesMatch(settingsUpdate);
                                        activity.app.loggedInUserData = activity.app.userConfigSP.getLoggedInUserData();
                                    } else {
                                        String errorMessage = response != null
                                                ? response.getMessage()
                                                : "unknown error";
                                        ExceptionHelper.logException(new IllegalStateException("Failed to sync workflow settings update: " + errorMessage));
                                    }
                                },
                                ExceptionHelper::logException));
    }

    /**
     * Null means no default quantity is configured, and the picker is left as it is. The selectAll
     * call is posted so it runs after setText and requestFocus take effect, and the first key
     * typed then replaces the default.
     */
    private void populateDefaultQuantityIfAvailable() {
        Integer defaultQuantity = activity.app.userConfigSP.getDefaultQuantityFromUserData();
        if (defaultQuantity == null) {
            return;
        }

        quantityPicker.mainEt.setText(String.valueOf(defaultQuantity));
        quantityPicker.mainEt.requestFocus();
        quantityPicker.mainEt.post(quantityPicker.mainEt::selectAll);
    }

    /**
     * Refuses to create a location when the shared-inventory guard shows its blocking dialog, or
     * when the inventory's permission entry explicitly denies adding locations. A missing entry,
     * or a null permission value, allows it. In both refusal cases the picker label goes back to
     * the plain prompt.
     */
    public void doAddLocation(SuperAct superAct, String locationName) {
        if (SharedInventoryOfflineAccessGuard.showBlockedDialogIfNeeded(activity, selectedInventory.getIdNomInventoryFb())) {
            superAct.itemTv.setText(getString(R.string.select_location));
            return;
        }

        String idNomInvFb = selectedInventory.getIdNomInventoryFb();
        if (idNomInvFb != null && !idNomInvFb.isEmpty()) {
            InventoriesPermissions invPerm = activity.app.loggedInUserData.getInventoriesPermissions().get(idNomInvFb);
            if (invPerm != null && Boolean.FALSE.equals(invPerm.getAddLocation())) {
                DialogHelper.showAlertDialog(activity,
                        getString(R.string.no_permission_to_add_locations),
                        getString(R.string.msg_cannot_add_location_contact_owner));
                superAct.itemTv.setText(getString(R.string.select_location));
                return;
            }
        }

        AutoCompleteTextView itemsAct = superAct.itemsAct;
        ImageView itemIv = superAct.itemIv;
        TextView itemTv = superAct.itemTv;
        ProgressBar progressBar = superAct.progressBar;

        // The new location carries both the local and the remote inventory id. The insert returns
        // an Ids pair with the new local and remote location ids.
        NomLocations nomLocation = new NomLocations(locationName, selectedInventory.getIdNomInventory(), selectedInventory.getIdNomInventoryFb());

        Single<Ids> insertLocationObservable = mViewModel.insertOrUpdateLocation(nomLocation, selectedInventory.getIdNomInventoryFb());

        // While the insert runs, a progress bar replaces the picker icon. doOnEvent restores the
        // icon on success and on error alike, and the image then shows either the location icon or
        // the failure icon.
        getmDisposable().add(insertLocationObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> { //onSubscribe
                    Functions.hideKeyboardFrom(activity, itemsAct);
                    itemIv.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                })
                .doOnEvent((deviceIDs, throwable) -> { //onSuccess or onError
                    itemIv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                })
                .doOnSuccess(deviceIDs -> {
                    itemIv.setImageResource(R.drawable.icon_location);
                })
                .doOnError(throwable -> {
                    itemIv.setImageResource(R.drawable.icon_failed);
                })
                .subscribe(deviceIds -> { //onSuccess
                    // Copies the new ids into the model and caches it in the ViewModel, so
                    // hasLocationName finds it when doAddTransaction retries. The final
                    // onItemSelected sends the new location through the picker's own selection
                    // path, the same one populateLocationIfRememberLastLocationIsON uses.
                    nomLocation.setIdNomLocation(deviceIds.getLocalId().intValue());
                    nomLocation.setIdNomLocationFb(deviceIds.getRemoteId());
                    mViewModel.cacheLocation(nomLocation);

                    activity.app.fbH.insertUserEvent(activity, "LOCATION_ADDED", locationName, null, 7);

                    //set this positive answer to SuperAct for visual feedback
                    superAct.onItemSelected(new OneItem(deviceIds.getLocalId().intValue(), deviceIds.getRemoteId(), locationName));
                }, ExceptionHelper::logException));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //get focus on quantity to be able to add it really fast
        super.focusViewAndDisplayKeyboard(quantityPicker.mainEt);

        activity.app.fbH.insertUserEvent(activity, "DIALOG_ADD_QUICK_TRANSACTION_OPENED", null, null, 5);
    }

    /**
     * The type buttons work as a radio group. Clicking the button that is already selected does
     * nothing, which also stops MOVE from adding a second arrow and destination picker. Each
     * switch recolours the buttons, rebuilds the location row and closes the keyboard. Switching
     * to OUT or MOVE drops any pending warning decision.
     */
    @OnClick({R.id.addTransactionTv, R.id.c_in_btn, R.id.c_out_btn, R.id.c_move_btn, R.id.c_save_btn, R.id.productDetailsTv, R.id.transactionHistoryTv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.addTransactionTv:
                this.dismiss();
                activity.navigateToProductDetailActivityToTab(selectedInventory, selectedProduct.getIdNomProduct(), 1); //will open with Transactions Tab
                break;
            case R.id.c_in_btn:
                if (inBtn.isSelected()) {
                    break;
                }
                inBtn.setSelected(true);
                outBtn.setSelected(false);
                moveBtn.setSelected(false);
                inBtn.setTextColor(Color.WHITE);
                outBtn.setTextColor(Color.BLACK);
                moveBtn.setTextColor(Color.BLACK);
                setLocationForInOut();
                Functions.hideKeyboard(activity);
                break;
            case R.id.c_move_btn:
                if (moveBtn.isSelected()) {
                    break;
                }
                inBtn.setSelected(false);
                outBtn.setSelected(false);
                moveBtn.setSelected(true);
                inBtn.setTextColor(Color.BLACK);
                outBtn.setTextColor(Color.BLACK);
                moveBtn.setTextColor(Color.WHITE);
                setLocationForMove();
                Functions.hideKeyboard(activity);
                clearWarnOneProductPerLocationDecisionState();
                break;
            case R.id.c_out_btn:
                if (outBtn.isSelected()) {
                    break;
                }
                inBtn.setSelected(false);
                outBtn.setSelected(true);
                moveBtn.setSelected(false);
                inBtn.setTextColor(Color.BLACK);
                outBtn.setTextColor(Color.WHITE);
                moveBtn.setTextColor(Color.BLACK);
                setLocationForInOut();
                Functions.hideKeyboard(activity);
                clearWarnOneProductPerLocationDecisionState();
                break;
            case R.id.c_save_btn:
                doAddTransaction();
                break;
            case R.id.productDetailsTv:
                this.dismiss();
                activity.navigateToProductDetailActivityToTab(selectedInventory, selectedProduct.getIdNomProduct(), 0); //open with Details Tab
                break;
            case R.id.transactionHistoryTv:
                this.dismiss();
                activity.navigateToProductDetailActivityToTab(selectedInventory, selectedProduct.getIdNomProduct(), 2); //open with TransactionHistory Tab
                break;
        }
    }

    /**
     * A null list leaves the current adapter in place. The adapter gets its own copy, so replacing
     * the ViewModel cache later does not change what this picker shows.
     */
    public void populateLocationMact(AutoCompleteTextView mact, List<NomLocations> locationsList) {
        if (locationsList == null) {
            return;
        }

        ArrayList<NomLocations> listToDisplay = new ArrayList<>(locationsList);
        mact.setAdapter(new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, listToDisplay));
    }

    /**
     * In MOVE mode setLocationForMove appends an arrow and a destination picker to this row, and
     * this removes them again. Index 2 is removed before index 1, so the second removal still
     * refers to the intended child.
     */
    public void setLocationForInOut() {
        if (addLocationLl.getChildCount() > 2) {
            addLocationLl.removeViewAt(2);
            addLocationLl.removeViewAt(1);
        }

        toLocationSact = null;

        // If no source is chosen, the label goes back to the prompt, with the required marker
        // added when a location is mandatory.
        if (selectedFromLocation == null) {
            addLocationSact.itemTv.setText(getString(R.string.select_location));

            if (mViewModel.isLocationRequired) {
                String textToDisplay = String.format("%s" + C.CHAR_REQUIRED_FIELD, getString(R.string.select_location));
                addLocationSact.itemTv.setText(textToDisplay);
            }
        }
    }

    /**
     * Builds the MOVE layout at runtime. Layout weights of 8 and 41 split the row's width between
     * the arrow and the destination picker. The destination picker is filled from the cached
     * location list, so it stays empty if the locations have not loaded yet.
     */
    public void setLocationForMove() {
        //arrow addLocation
        ImageView arrowIv = new ImageView(requireContext());
        arrowIv.setImageResource(R.drawable.right_arrow128);
        LinearLayout.LayoutParams arrowIvParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 8f);
        arrowIv.setLayoutParams(arrowIvParams);

        //add MOVE addLocation
        toLocationSact = new SuperAct(requireContext());
        populateLocationMact((AutoCompleteTextView) toLocationSact.findViewById(R.id.itemsAct), mViewModel.nomLocationsList);
        LinearLayout.LayoutParams toLocationSactParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 41f);
        toLocationSact.setLayoutParams(toLocationSactParams);
        // Choosing a destination only records it. The one-product-per-location check is never run
        // for the destination.
        toLocationSact.setOnItemSelectedListener(oneItem -> {
            doSelectToLocation(oneItem);
        });
        toLocationSact.setOnDoAddNewItemListener(oneItem -> {
            doAddLocation(toLocationSact, oneItem.getName());
        });
        addLocationLl.addView(arrowIv);
        addLocationLl.addView(toLocationSact);
        toLocationSact.itemTv.setText(R.string.to_location); //text from Label
        toLocationSact.itemsTil.setHint(R.string.to_location); //text for autocompletetextview

        // When no source is chosen, the labels are set to From/To when locations are scanned from
        // a barcode, or to "from location" otherwise. The required marker is appended to whichever
        // label was set.
        if (selectedFromLocation == null) {
            if (activity.app.userConfigSP.isScanLocationFromABarcode()) {
                addLocationSact.itemTv.setText(R.string.from);
                toLocationSact.itemTv.setText(R.string.to);
            } else {
                addLocationSact.itemTv.setText(getString(R.string.from_location)); //text from Label
            }

            if (mViewModel.isLocationRequired) {
                //location field is required, signal it
                String textToDisplay = String.format("%s" + C.CHAR_REQUIRED_FIELD, addLocationSact.itemTv.getText());
                addLocationSact.itemTv.setText(textToDisplay);
            }
        } else {
            if (activity.app.userConfigSP.isScanLocationFromABarcode()) {
                toLocationSact.itemTv.setText(R.string.to);
            }
        }
    }

    /**
     * Null means there is no remembered location to restore for this inventory among the loaded
     * locations. The flag is reset in finally, so an exception in the selection path cannot leave
     * later manual picks treated as automatic.
     */
    public void populateLocationIfRememberLastLocationIsON(List<NomLocations> locations) {
        NomLocations locationToPopulate = activity.app.userConfigSP.getRememberedLastLocationFromList(selectedInventory, locations);
        if (locationToPopulate == null) {
            return;
        }

        OneItem oneItem = new OneItem(locationToPopulate.getId(), locationToPopulate.getIdRemote(), locationToPopulate.getName());

        Log.d(C.T3, "populateLocationIfRememberLastLocationIsON - oneItem: " + locationToPopulate.getName());
        isPopulatingRememberedLocationSelection = true;
        try {
            addLocationSact.onItemSelected(oneItem);
        } finally {
            isPopulatingRememberedLocationSelection = false;
        }
    }

    /**
     * Builds a NomLocations from any BaseModel id/remote id/name triple, so it accepts both picker
     * items and locations found by name. Every selection is also stored as the inventory's
     * remembered location.
     */
    private void doSelectFromLocation(BaseModel baseModel) {
        selectedFromLocation = new NomLocations(baseModel.getId(), baseModel.getIdRemote(), baseModel.getName());
        activity.app.userConfigSP.applyRememberedLastLocationSetting(selectedInventory, selectedFromLocation);
    }

    private void doSelectToLocation(BaseModel baseModel) {
        selectedToLocation = new NomLocations(baseModel.getId(), baseModel.getIdRemote(), baseModel.getName());
        // Destination picks update the same remembered-location setting, so after a MOVE the next
        // dialog may preselect the destination as its source.
        activity.app.userConfigSP.applyRememberedLastLocationSetting(selectedInventory, selectedToLocation);
    }

    /**
     * Forgets any decision taken in the warning dialog, so the next IN save at any location is
     * checked again.
     */
    private void clearWarnOneProductPerLocationDecisionState() {
        warnOneProductPerLocationBypassLocationId = -1;
        overwriteOneProductPerLocationOnNextSave = false;
    }

    /**
     * Type 2 inventories always count as IN, matching how doAddTransaction assigns operation 1 to
     * them whatever button is selected.
     */
    private boolean isInTransactionSelected() {
        if (selectedInventory != null && selectedInventory.getType() == 2) {
            return true;
        }

        return inBtn.isSelected();
    }

    /**
     * Lists products with positive stock at the location, excluding the product being edited.
     * Example: a location holding products 5 and 9 yields [5] when the dialog is for product 9,
     * and an empty list when only product 9 is stored there.
     */
    private io.reactivex.Single<List<TransactionsViewModel.LocationStockProduct>> getConflictingProductsAtLocation(NomLocations location) {
        return mViewModel.getPositiveStockProductsAtLocation(selectedInventory.getIdNomInventory(), location.getIdNomLocation())
                .map(stockProducts -> {
                    List<TransactionsViewModel.LocationStockProduct> conflicts = new ArrayList<>();
                    for (int i = 0; i < stockProducts.size(); i++) {
                        TransactionsViewModel.LocationStockProduct stockProduct = stockProducts.get(i);
                        if (stockProduct.getProductId() != selectedProduct.getIdNomProduct()) {
                            conflicts.add(stockProduct);
                        }
                    }
                    return conflicts;
                });
    }

    /**
     * Opens nothing if the fragment is detached, the activity is missing or a warning is already
     * showing. The first callback sets the bypass with overwrite and saves again. The second sets
     * the bypass without overwrite and saves again only when retrySaveOnKeep is true. The third
     * clears the decision, and the fourth resets the shown flag.
     */
    private void showWarnOneProductPerLocationDialog(NomLocations location, List<TransactionsViewModel.LocationStockProduct> conflictingProducts, boolean retrySaveOnKeep) {
        if (!isAdded() || activity == null || isWarnOneProductPerLocationDialogShown) {
            return;
        }

        int locationId = location.getIdNomLocation();
        isWarnOneProductPerLocationDialogShown = true;
        WarnOneProductPerLocationDialog.show(activity, location, conflictingProducts,
                () -> {
                    warnOneProductPerLocationBypassLocationId = locationId;
                    overwriteOneProductPerLocationOnNextSave = true;
                    doAddTransaction();
                },
                () -> {
                    warnOneProductPerLocationBypassLocationId = locationId;
                    overwriteOneProductPerLocationOnNextSave = false;
                    if (retrySaveOnKeep) {
                        doAddTransaction();
                    }
                },
                this::clearWarnOneProductPerLocationDecisionState,
                () -> isWarnOneProductPerLocationDialogShown = false);
    }

    /**
     * Runs at most once at a time. It fetches the location's positive stock and clears it through
     * the ViewModel, then saves again with the bypass set and overwrite off, so the next
     * interception lets the IN through. On error the save is not retried, and only a toast and a
     * log entry result.
     */
    private void overwriteLocationStockAndContinueSave(NomLocations location) {
        if (isWarnOneProductPerLocationOverwriteRunning) {
            return;
        }

        isWarnOneProductPerLocationOverwriteRunning = true;

        getmDisposable().add(mViewModel.getPositiveStockProductsAtLocation(selectedInventory.getIdNomInventory(), location.getIdNomLocation())
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(stockProducts -> mViewModel.clearLocationStockWithOutTransactions(stockProducts, location,
                        selectedInventory.getIdNomInventoryFb(), Functions.getUsername(activity)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    saveBtn.setEnabled(false);
                    loadingPb.setVisibility(View.VISIBLE);
                })
                .subscribe(() -> {
                    isWarnOneProductPerLocationOverwriteRunning = false;
                    saveBtn.setEnabled(true);
                    loadingPb.setVisibility(View.GONE);

                    warnOneProductPerLocationBypassLocationId = location.getIdNomLocation();
                    overwriteOneProductPerLocationOnNextSave = false;
                    doAddTransaction();
                }, throwable -> {
                    isWarnOneProductPerLocationOverwriteRunning = false;
                    saveBtn.setEnabled(true);
                    loadingPb.setVisibility(View.GONE);

                    ExceptionHelper.logException(throwable);
                    Functions.t(activity, getString(R.string.toast_error_inset_transaction));
                }));
    }

    /**
     * Applies only to IN (operation 1) at a real location (id above 0), and only with the warning
     * setting on. A matching bypass id is consumed: with overwrite pending it clears the stock and
     * returns true, otherwise it returns false and the save proceeds. Any check, dialog or clear
     * in progress swallows the save. Otherwise it starts a check and returns true.
     */
    private boolean shouldInterceptWarnOneProductPerLocationOnSave(int operation, NomLocations location) {
        if (operation != 1 || location == null || location.getIdNomLocation() <= 0 || !activity.app.userConfigSP.isWarnOneProductPerLocationEnabledFromUserData()) {
            return false;
        }

        int locationId = location.getIdNomLocation();
        if (warnOneProductPerLocationBypassLocationId == locationId) {
            warnOneProductPerLocationBypassLocationId = -1;
            if (overwriteOneProductPerLocationOnNextSave) {
                overwriteOneProductPerLocationOnNextSave = false;
                overwriteLocationStockAndContinueSave(location);
                return true;
            }

            overwriteOneProductPerLocationOnNextSave = false;
            return false;
        }

        if (isWarnOneProductPerLocationDialogShown || isWarnOneProductPerLocationCheckRunning || isWarnOneProductPerLocationOverwriteRunning) {
            return true;
        }

        isWarnOneProductPerLocationCheckRunning = true;

        // Example: IN at location 4 with no decision. This call returns true, the query finds no
        // conflicts, the bypass becomes 4 and doAddTransaction runs again. The second interception
        // consumes the 4, resets it to -1 and returns false, so the row is written.
        getmDisposable().add(getConflictingProductsAtLocation(location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conflictingProducts -> {
                    isWarnOneProductPerLocationCheckRunning = false;

                    if (conflictingProducts.isEmpty()) {
                        warnOneProductPerLocationBypassLocationId = locationId;
                        overwriteOneProductPerLocationOnNextSave = false;
                        doAddTransaction();
                        return;
                    }

                    showWarnOneProductPerLocationDialog(location, conflictingProducts, true);
                }, throwable -> {
                    isWarnOneProductPerLocationCheckRunning = false;
                    ExceptionHelper.logException(throwable);

                    warnOneProductPerLocationBypassLocationId = locationId;
                    overwriteOneProductPerLocationOnNextSave = false;
                    doAddTransaction();
                }));

        return true;
    }

    /**
     * Runs after every source selection. A decision taken for a different location is dropped, so
     * it cannot apply here. The early check is skipped during the automatic restore, for non-IN
     * types, when the setting is off, or while other warning work is running.
     */
    private void onFromLocationSelected(boolean isAutoRememberLoadingInProgress) {
        if (selectedFromLocation == null) {
            return;
        }

        int selectedLocationId = selectedFromLocation.getIdNomLocation();
        if (warnOneProductPerLocationBypassLocationId != selectedLocationId) {
            clearWarnOneProductPerLocationDecisionState();
        }

        if (isAutoRememberLoadingInProgress || !isInTransactionSelected()) {
            return;
        }

        if (!activity.app.userConfigSP.isWarnOneProductPerLocationEnabledFromUserData() || isWarnOneProductPerLocationDialogShown || isWarnOneProductPerLocationCheckRunning || isWarnOneProductPerLocationOverwriteRunning) {
            return;
        }

        isWarnOneProductPerLocationCheckRunning = true;

        getmDisposable().add(getConflictingProductsAtLocation(selectedFromLocation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conflictingProducts -> {
                    isWarnOneProductPerLocationCheckRunning = false;
                    if (conflictingProducts.isEmpty()) {
                        return;
                    }

                    // Passes false for retrySaveOnKeep, so choosing to keep at selection time only
                    // records the decision and does not save. Choosing to overwrite still triggers
                    // a save.
                    showWarnOneProductPerLocationDialog(selectedFromLocation, conflictingProducts, false);
                }, throwable -> {
                    isWarnOneProductPerLocationCheckRunning = false;
                    ExceptionHelper.logException(throwable);
                }));
    }

    /**
     * Entry point for every save. The access and permission checks run first, as in doAddLocation.
     * It may call itself again after resolving a typed location name or after a warning decision,
     * so each pass starts over from the top.
     */
    private void doAddTransaction() {
        if (SharedInventoryOfflineAccessGuard.showBlockedDialogIfNeeded(activity, selectedInventory.getIdNomInventoryFb())) {
            return;
        }

        String idNomInvFb = selectedInventory.getIdNomInventoryFb();
        if (idNomInvFb != null && !idNomInvFb.isEmpty()) {
            InventoriesPermissions invPerm = activity.app.loggedInUserData.getInventoriesPermissions().get(idNomInvFb);
            if (invPerm != null && Boolean.FALSE.equals(invPerm.getAddTransaction())) {
                DialogHelper.showAlertDialog(activity,
                        getString(R.string.no_permission_to_add_transactions),
                        getString(R.string.msg_cannot_add_transaction_contact_owner));
                return;
            }
        }

        int operation = 0;
        // Text left in the source picker takes priority over any earlier selection. A new name is
        // created, and after a fixed 1500 ms delay Save is enabled again and the save is retried
        // only if the name is known by then. A known name selects the matching primary location,
        // clears the text and recurses. A known name with no primary match ends the save silently.
        if (addLocationSact.itemsAct.getText().length() > 0) {
            String newLocationName = addLocationSact.itemsAct.getText().toString();
            addLocationSact.setSelectedItem(null);

            if (!mViewModel.hasLocationName(newLocationName)) {
                //create location first
                doAddLocation(addLocationSact, newLocationName);
                Functions.t(activity, getString(R.string.location_x_was_added_please_click_save_again, newLocationName), true);

                saveBtn.setEnabled(false);
                loadingPb.setVisibility(View.VISIBLE);

                //click again on save
                getmDisposable().add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            saveBtn.setEnabled(true);
                            loadingPb.setVisibility(View.GONE);
                            if (mViewModel.hasLocationName(newLocationName)) {
                                doAddTransaction();
                            }
                        }));

                //exit method
                return;
            } else {
                NomLocations foundLocation = mViewModel.getPrimaryLocationByName(newLocationName);
                if (foundLocation == null) {
                    //the name is known but no primary location matches it, nothing is saved
                    return;
                } else {
                    doSelectFromLocation(foundLocation);

                    //empty field second time
                    addLocationSact.itemsAct.setText("");

                    //click on save
                    doAddTransaction();
                    return;
                }
            }
        } else if (toLocationSact != null && toLocationSact.itemsAct.getText().length() > 0) {
            // Only reached when the source field is empty. The same create, retry or select steps
            // apply to the destination picker in MOVE mode, recording the result through
            // doSelectToLocation instead.
            String newLocationName = toLocationSact.itemsAct.getText().toString();
            toLocationSact.setSelectedItem(null);

            if (!mViewModel.hasLocationName(newLocationName)) {
                //create location first
                doAddLocation(toLocationSact, newLocationName);
                Functions.t(activity, getString(R.string.location_x_was_added_please_click_save_again, newLocationName), true);

                saveBtn.setEnabled(false);
                loadingPb.setVisibility(View.VISIBLE);

                //click again on save
                getmDisposable().add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            saveBtn.setEnabled(true);
                            loadingPb.setVisibility(View.GONE);
                            if (mViewModel.hasLocationName(newLocationName)) {
                                doAddTransaction();
                            }
                        }));

                //exit method
                return;
            } else {
                //found already in our list of primary locations existing ones
                NomLocations foundLocation = mViewModel.getPrimaryLocationByName(newLocationName);
                if (foundLocation == null) {
                    //the name is known but no primary location matches it, nothing is saved
                    return;
                } else {
                    doSelectToLocation(foundLocation);

                    //empty field second time
                    toLocationSact.itemsAct.setText("");

                    //click on save
                    doAddTransaction();
                    return;
                }
            }
        }

        try {
            //extra validations
            if (selectedInventory.getType() == 2 || inBtn.isSelected()) {
                operation = 1;
            } else if (outBtn.isSelected()) {
                operation = 2;
            } else if (moveBtn.isSelected()) {
                operation = 3;
            }

            // A mandatory location must be chosen explicitly. The default location is only used
            // when a location is optional.
            if (mViewModel.isLocationRequired && selectedFromLocation == null) {
                Functions.t(activity, getString(R.string.toast_location_is_required));
                return;
            }

            NomLocations fromLocation = mViewModel.defaultLocation;
            if (selectedFromLocation != null) {
                fromLocation = selectedFromLocation;
            }
            NomLocations toLocation = mViewModel.defaultLocation;
            if (selectedToLocation != null) {
                toLocation = selectedToLocation;
            }

            if (operation == 0) {
                Functions.t(activity, getString(R.string.toast_transactions_save_you_have_to_choose_a_type_v2));
                return;
            }

            if (quantityPicker.mainEt.getText().toString().length() == 0) {
                Functions.t(activity, getString(R.string.toast_transactions_save_quantity_empty));
                quantityPicker.mainEt.setError(getString(R.string.msg_you_have_to_fill_in_field));
                return;
            }

            // A MOVE is rejected when either side resolves to location id 0, or when both sides
            // have the same id.
            if (operation == 3 && (fromLocation.getIdNomLocation() == 0 || toLocation.getIdNomLocation() == 0)) {
                // you need to complete all fields
                Functions.t(activity, getString(R.string.toast_transactions_save_move_locations_empty));
                return;
            }

            if (operation == 3 && fromLocation.getIdNomLocation() == toLocation.getIdNomLocation()) {
                Functions.t(activity, getString(R.string.toast_transactions_save_move_to_same_location));
                return;
            }

            // MOVE quantities must not be negative. Any parse failure inside this try is caught
            // below and reported with a generic toast.
            if (operation == 3 && NumberFormatter.parseDoubleLocale(quantityPicker.mainEt.getText().toString()) < 0) {
                Functions.t(activity, getString(R.string.toast_transactions_save_move_negative_values));
                return;
            }

            // Runs after all validations, so the warning only appears for a save that would
            // otherwise be written.
            if (shouldInterceptWarnOneProductPerLocationOnSave(operation, fromLocation)) {
                return;
            }

            //quantity
            double quantity = 0;
            String strQuantity = quantityPicker.mainEt.getText().toString();
            if (strQuantity.length() > 0) {
                quantity = NumberFormatter.parseDoubleLocale(strQuantity);
            }
            // The factor is always 1 here. Example: OUT of 5 gives a total of -5, IN of 5 gives 5,
            // and MOVE of 5 gives -5 at the source, with +5 written at the destination below.
            double factor = 1;
            //OUT and MOVE subtract from the source location
            double total = (operation == 2 || operation == 3) ? quantity * factor * -1 : quantity * factor;

            //IN/OUT without a location use the default location
            if ((operation == 1 || operation == 2) && fromLocation.getIdNomLocation() == 0) {
                fromLocation = mViewModel.defaultLocation;
            }

            // Both timestamp fields get the same value, and the raw quantity text is stored along
            // with the numeric total.
            String timestamp = Functions.getDateTime();
            int idNomProduct = selectedProduct.getIdNomProduct();
            String idNomProductFb = selectedProduct.getIdNomProductFb();
            // An effectively final copy of operation for use in the lambdas below.
            int savedOperation = operation;
            DOperationsHistory DTransaction = new DOperationsHistory(
                    strQuantity,
                    factor,
                    total,
                    timestamp,
                    timestamp,
                    1,
                    savedOperation,
                    Functions.getUsername(activity),
                    idNomProduct,
                    fromLocation.getIdNomLocation(),
                    idNomProductFb,
                    fromLocation.getIdNomLocationFb());

            // Destination and source ids are read before the asynchronous chain, so the lambdas
            // use values fixed at the moment Save was pressed.
            int idToLocation = toLocation.getIdNomLocation();
            String idToLocationFb = toLocation.getIdNomLocationFb();
            int idFromLocation = fromLocation.getIdNomLocation();

            // Inserts the source row first. For MOVE, flatMap then inserts a mirror row at the
            // destination with the total negated. Other operations emit a placeholder Ids(0, "")
            // so the chain has the same shape. The two inserts are separate calls, so a failure in
            // the second does not undo the first.
            getmDisposable().add(mViewModel.insertOrUpdateTransaction(DTransaction, selectedInventory.getIdNomInventoryFb())
                    .subscribeOn(Schedulers.io())
                    .flatMap(device_ids -> {
                        // for MOVE also save the opposite transaction at the destination location
                        Single<Ids> toSingle = Single.fromCallable(() -> new Ids(0L, ""));
                        if (savedOperation == 3) {
                            DOperationsHistory toTransaction = new DOperationsHistory(
                                    DTransaction.getOperation(),
                                    DTransaction.getFactor(),
                                    -1 * DTransaction.getTotal(),
                                    timestamp,
                                    timestamp,
                                    1,
                                    DTransaction.getOperationType(),
                                    DTransaction.getLastUser(),
                                    DTransaction.getIdProduct(),
                                    idToLocation,
                                    DTransaction.getIdProductFb(),
                                    idToLocationFb);
                            toSingle = mViewModel.insertOrUpdateTransaction(toTransaction, selectedInventory.getIdNomInventoryFb());
                        }
                        return toSingle;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> { //onSubscribe
                        saveBtn.setEnabled(false);
                        loadingPb.setVisibility(View.VISIBLE);
                    }).doOnEvent((deviceIDs, throwable) -> { //onSuccess or onError
                        saveBtn.setEnabled(true);
                        loadingPb.setVisibility(View.GONE);
                    })
                    .subscribe(deviceIds -> { //onSuccess
                        // The dialog may already be gone when the inserts finish. In that case the
                        // toast, the dashboard refresh event and the caller notification are all
                        // skipped.
                        if (!isAdded()) {
                            return;
                        }

                        String fromLocationName = mViewModel.getLocationNameById(idFromLocation);
                        String toLocationName = mViewModel.getLocationNameById(idToLocation);

                        // The toast prefers the product's short name and falls back to the numeric
                        // SKU. It shows the absolute total, so an OUT of 5 reads as 5.
                        String productName = selectedProduct.getShortName();
                        if (productName == null || productName.length() == 0) {
                            productName = selectedProduct.getNumericSKU();
                        }
                        MultipleActivitiesController.showTransactionAddedToastMessage(activity, savedOperation, fromLocationName, toLocationName, Math.abs(total), factor, null, null, productName, null);
                        dismiss();

                        //refresh the currently opened inventory dashboard
                        EventBus.getDefault().post(new EventRefreshCurrentlyOpenedInventoryDashboard());

                        //notify the caller
                        IDialogAddTransaction interf = iDialogAddTransaction;
                        // Reads the static field once into a local, so the null check and the call
                        // use the same reference.
                        if (interf != null) {
                            interf.onTransactionSaved();
                        }

                        Log.d(C.T3, "INSERT Transaction - SUBSCRIBE");
                    }, throwable -> {
                        ExceptionHelper.logException(throwable);
                        Functions.t(activity, getString(R.string.toast_error_inset_transaction));
                    }));
        } catch (Exception ex) {
            ExceptionHelper.logException(ex);
            Functions.t(activity, activity.getString(R.string.toast_operation_add_error));
        }
        Functions.hideKeyboard(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size is set in onStart, where the dialog's window exists. This stretches the
        // dialog to full width while its height wraps its content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        iDialogAddTransaction = null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Resolves the listener in order of preference: the parent fragment, then the activity,
        // then the context. If none implements IDialogAddTransaction, the ClassCastException is
        // thrown and logged right away, so attaching still succeeds and the static field keeps its
        // previous value.
        try {
            if (getParentFragment() instanceof IDialogAddTransaction) {
                Log.d(C.T3, "getParentFragment() instanceof IDialogAddTransaction");
                iDialogAddTransaction = (IDialogAddTransaction) getParentFragment();
            } else if (getActivity() instanceof IDialogAddTransaction) {
                Log.d(C.T3, "getActivity() instanceof IDialogAddTransaction");
                iDialogAddTransaction = (IDialogAddTransaction) getActivity();
            } else if (context instanceof IDialogAddTransaction) {
                Log.d(C.T3, "context instanceof IDialogAddTransaction");
                iDialogAddTransaction = (IDialogAddTransaction) context;
            } else {
                throw new ClassCastException(getActivity().toString() + " must implement IDialogAddTransaction");
            }
        } catch (ClassCastException ex) {
            ExceptionHelper.logException(ex);
        }
    }
}
