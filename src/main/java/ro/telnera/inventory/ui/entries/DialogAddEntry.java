/*
 * Dialog fragment that records one stock entry (IN, OUT or MOVE) for a single product of a single
 * inventory. newInstance stores the inventory and product as JSON in the arguments, and
 * onCreateView decodes them. onCreateView then loads the inventory's locations in the background
 * into the location autocomplete fields, wires all listeners and replays the saved favorite entry
 * type. The entry type buttons go through click, which swaps the lone "from" location field for a
 * from/to pair in move mode. doAddEntry first resolves location names that were typed but not
 * picked, then validates and inserts one history row, plus a counter row for moves. On success it
 * dismisses, posts a dashboard refresh on EventBus and calls the static IDialogAddEntry callback.
 */
package ro.telnera.inventory.ui.entries;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.data.model.others.OneItem;
import ro.telnera.inventory.data.model.pojo.EventRefreshCurrentlyOpenedInventoryDashboard;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.custom_views.QuantityPicker;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.entries._interfaces.IDialogAddEntry;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SpinnerHelper;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class DialogAddEntry extends BaseDialogFragment {

    /**
     * Scoped to the host activity by obtainViewModel, so other screens of the same activity share
     * it. Its nomLocationsList, nomLocationsBiMap, defaultLocation and isLocationRequired fields
     * feed the location logic below.
     */
    EntriesViewModel mViewModel;

    @BindView(R.id.closeIv) View closeIv;
    @BindView(R.id.c_entry_type_ll) View entryTypeLl;
    @BindView(R.id.mainSv) ScrollView mainSv;
    @BindView(R.id.loadingPb) View loadingPb;
    @BindView(R.id.infoLl) View infoLl;
    @BindView(R.id.showInfoTv) TextView showInfoTv;
    @BindView(R.id.addLocationSact) SuperAct addLocationSact;
    @BindView(R.id.c_addlocation_ll) LinearLayout addLocationLl;
    /**
     * Not bound from the layout. setLocationForMove creates it and setLocationForInOut sets it
     * back to null, so a non-null value means the from/to pair is on screen. The location loader
     * and doAddEntry both check it before touching it.
     */
    SuperAct toLocationSact;
    @BindView(R.id.quantityPicker) QuantityPicker quantityPicker;
    /**
     * Decoded from the JSON arguments in onCreateView. It is a copy, so changes made here do not
     * reach the caller's object.
     */
    NomInventories selectedInventory;
    NomProducts selectedProduct;
    /**
     * Stays null until the user picks a location or one is restored. doAddEntry then falls back to
     * mViewModel.defaultLocation.
     */
    NomLocations selectedFromLocation = null;
    NomLocations selectedToLocation = null;
    @BindView(R.id.c_in_btn) Button inBtn;
    @BindView(R.id.c_move_btn) Button moveBtn;
    @BindView(R.id.c_out_btn) Button outBtn;
    @BindView(R.id.c_save_btn) Button saveBtn;
    @BindView(R.id.productNameTv) TextView productNameTv;
    @BindView(R.id.favoriteInIv) ImageView favoriteInIv;
    @BindView(R.id.favoriteOutIv) ImageView favoriteOutIv;
    @BindView(R.id.favoriteMoveIv) ImageView favoriteMoveIv;

    SpinnerHelper favoriteEntryScreenSpn;

    /**
     * Static, so every instance of this dialog shares one callback. doAddEntry calls it only after
     * a save succeeds and only when it is non-null.
     */
    private static IDialogAddEntry iDialogAddEntry;

    /**
     * Gson turns both objects into strings under EXTRA_INVENTORY and EXTRA_PRODUCT. onCreateView
     * reads the same keys back, so renaming a key on only one side breaks decoding.
     */
    public static BaseDialogFragment newInstance(BaseActivity context, NomInventories inventory, NomProducts product) {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INVENTORY", gson.toJson(inventory));
        bundle.putString("EXTRA_PRODUCT", gson.toJson(product));
        BaseDialogFragment f = new DialogAddEntry();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Passing the activity to ViewModelProviders.of means every caller with the same activity gets
     * the same EntriesViewModel instance and its cached location data.
     */
    public static EntriesViewModel obtainViewModel(BaseActivity activity) {
        return ViewModelProviders.of(activity, ViewModelFactory.getInstance(activity.app)).get(EntriesViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(R.layout.dialog_add_quick_entry, inflater, container, savedInstanceState);

        mViewModel = obtainViewModel(activity);

        // Collect information
        Gson gson = new Gson();
        selectedInventory = gson.fromJson(getArguments().getString("EXTRA_INVENTORY"), NomInventories.class);
        selectedProduct = gson.fromJson(getArguments().getString("EXTRA_PRODUCT"), NomProducts.class);

        // Locations are queried on the io scheduler and delivered on the main thread. The list is
        // cached in mViewModel.nomLocationsList so that a to-field created later by
        // setLocationForMove can be filled from it. If move mode already built toLocationSact
        // before the load finished, that field is filled here too. The remembered location is
        // restored only after the list exists, because it is looked up in that list.
        getmDisposable().add(mViewModel.getAllLocationsByIdInventory(selectedInventory.getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nomLocationsList -> {
                    mViewModel.nomLocationsList = nomLocationsList;
                    // Populate autocomplete LOCATION
                    AutoCompleteTextView locationAutocompleteTextView = addLocationSact.findViewById(R.id.itemsAct);
                    populateLocationMact(locationAutocompleteTextView, nomLocationsList);
                    if(toLocationSact != null)
                        populateLocationMact(toLocationSact.findViewById(R.id.itemsAct), nomLocationsList);
                    populateLocationIfRememberLastLocationIsON(nomLocationsList);
                }));
        
        // Picking an existing item records it as the source location. The add action creates a new
        // location through doAddANewLocation for the same field.
        addLocationSact.setOnItemSelectedListener(item -> doSelectFromLocation(item));
        addLocationSact.setOnDoAddNewItemListener(item -> doAddANewLocation(addLocationSact, item.getName()));
        // Saving from the quantity picker runs the same path as the save button.
        quantityPicker.setOnQuantitySaveListener(picker -> {
            doAddEntry();
        });
        // Only the end of a drag is reported, with the text the field holds at that moment. The
        // other two callbacks do nothing on purpose.
        quantityPicker.setNumberPickerChangeListener(new QuantityPicker.OnQuantityPickerChangeListener() {
            @Override public void onProgressChanged(QuantityPicker numberPicker, int progress, boolean fromUser) { }
            @Override public void onStartTrackingTouch(QuantityPicker numberPicker) { }
            @Override public void onStopTrackingTouch(QuantityPicker numberPicker) {
                String s = quantityPicker.mainEt.getText().toString();
                activity.app.fbH.insertFirebaseUserEvent(requireContext(), "EVENT_SELECT_QUANTITY_JOYSTICK_USED", s);
            }
        });

        // Favorite entry types: 1 - IN, 2 - OUT, 3 - MOVE, -1 - none
        inBtn.setOnLongClickListener(v -> {
            // Long-press toggles IN as the favorite type, stored as 1 (2 is OUT, 3 is MOVE, -1
            // none). If IN is already the favorite, it is cleared to -1 and its marker hidden.
            // Otherwise IN becomes the favorite and the other two markers are hidden. Returning
            // false leaves the long press unconsumed, so the normal click that selects the type
            // can still follow.
            if(activity.app.userConfigSP.getFavoriteEntryType() == 1) {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_unset));
                activity.app.userConfigSP.setFavoriteEntryType(-1);
                favoriteInIv.setVisibility(View.GONE);
                activity.app.fbH.insertFirebaseUserEvent(requireContext(), "EVENT_ENTRY_TYPE_REMOVED_FROM_FAVORITE", "in");
            } else {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_entry_type_set, "IN"));
                activity.app.userConfigSP.setFavoriteEntryType(1);
                favoriteInIv.setVisibility(View.VISIBLE);
                favoriteOutIv.setVisibility(View.GONE);
                favoriteMoveIv.setVisibility(View.GONE);
                activity.app.fbH.insertFirebaseUserEvent(requireContext(), "EVENT_ENTRY_TYPE_MARKED_AS_FAVORITE", "in");
            }
            return false;
        });

        outBtn.setOnLongClickListener(v -> {
            // Same toggle as the IN button, with value 2. Setting OUT hides the IN and MOVE
            // markers, so at most one marker shows.
            if(activity.app.userConfigSP.getFavoriteEntryType() == 2) {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_unset));
                activity.app.userConfigSP.setFavoriteEntryType(-1);
                favoriteOutIv.setVisibility(View.GONE);
                activity.app.fbH.insertFirebaseUserEvent(requireContext(), "EVENT_ENTRY_TYPE_REMOVED_FROM_FAVORITE", "out");
            } else {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_entry_type_set, "OUT"));
                activity.app.userConfigSP.setFavoriteEntryType(2);
                favoriteInIv.setVisibility(View.GONE);
                favoriteOutIv.setVisibility(View.VISIBLE);
                favoriteMoveIv.setVisibility(View.GONE);
                activity.app.fbH.insertFirebaseUserEvent(requireContext(), "EVENT_ENTRY_TYPE_MARKED_AS_FAVORITE", "out");
                }
            return false;
        });

        moveBtn.setOnLongClickListener(v -> {
            // Same toggle as the IN button, with value 3 for MOVE.
            if(activity.app.userConfigSP.getFavoriteEntryType() == 3) {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_unset));
                activity.app.userConfigSP.setFavoriteEntryType(-1);
                favoriteMoveIv.setVisibility(View.GONE);
                activity.app.fbH.insertFirebaseUserEvent(requireContext(), "EVENT_ENTRY_TYPE_REMOVED_FROM_FAVORITE", "move");
            } else {
                Functions.t(requireActivity(), getString(R.string.toast_favorite_entry_type_set, "MOVE"));
                activity.app.userConfigSP.setFavoriteEntryType(3);
                favoriteInIv.setVisibility(View.GONE);
                favoriteOutIv.setVisibility(View.GONE);
                favoriteMoveIv.setVisibility(View.VISIBLE);
                activity.app.fbH.insertFirebaseUserEvent(requireContext(), "EVENT_ENTRY_TYPE_MARKED_AS_FAVORITE", "move");
            }
            return false;
        });

        closeIv.setOnClickListener(view -> dismiss());

        // This spinner picks which tab is preferred. The saved index is applied before the
        // listener is attached, and the index is what gets stored.
        favoriteEntryScreenSpn = new SpinnerHelper(rootView.findViewById(R.id.favoriteEntryScreenSpn));
        String[] settingsTabOnTapOptions = getResources().getStringArray(R.array.a_settings_tab_on_tap);
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(activity,
                R.layout.layout_spinner_import_dialog, settingsTabOnTapOptions);
        adapterSpinner.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        favoriteEntryScreenSpn.setAdapter(adapterSpinner);
        favoriteEntryScreenSpn.setSelection(activity.app.userConfigSP.getSettingsFavoriteTab(), false);
        favoriteEntryScreenSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Stores the chosen index, records the chosen label with insertFirebaseUserEvent and
            // then closes the dialog.
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Functions.t(activity, getString(R.string.toast_favorite_entry_screen_changed));
                activity.app.userConfigSP.setSettingsFavoriteTab(i);
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_FAVORITE_TAB_SET_TO", favoriteEntryScreenSpn.getAdapter().getItem(i).toString());
                dismiss();
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Initialize UI
        if(getArguments() == null || !getArguments().containsKey("EXTRA_PRODUCT")){
            // With no product argument the dialog dismisses itself and returns early. The type
            // row, product name, info toggle and system-field load below are then never set up.
            dismiss();
            return rootView;
        }
        // Show entry type layout only if Inventory type = 1
        if(selectedInventory != null && selectedInventory.getType() == 1) {
            entryTypeLl.setVisibility(View.VISIBLE);

            int favoriteEntryType = activity.app.userConfigSP.getFavoriteEntryType();
            // A stored favorite is replayed with performClick, so click() sets selection, colors
            // and the location layout just as a tap would. For -1 the block is skipped; a value of
            // 0 passes the check but matches no case.
            if(favoriteEntryType >= 0) {
                switch (favoriteEntryType) {
                    case 1:
                        inBtn.performClick();
                        favoriteInIv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        outBtn.performClick();
                        favoriteOutIv.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        moveBtn.performClick();
                        favoriteMoveIv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            entryTypeLl.setVisibility(View.GONE);
        }

        // Populate Product Name
        String productName = selectedProduct.getName();
        // The shown name falls back from name to numeric SKU to SKU. For example, an empty name
        // with a null numeric SKU displays the SKU.
        if(productName == null || productName.length() == 0) {
            productName = selectedProduct.getNumericSKU();
            if(productName == null || productName.length() == 0)
                productName = selectedProduct.getSku();
        }
        productNameTv.setText(productName);

        // Toggles the explanation panel. When it opens, the keyboard is hidden and the scroll is
        // posted so that it runs after layout has measured the newly visible panel.
        showInfoTv.setOnClickListener(view -> {
            if(infoLl.getVisibility() == View.VISIBLE) {
                infoLl.setVisibility(View.GONE);
            } else {
                infoLl.setVisibility(View.VISIBLE);
                Functions.hideKeyboardFrom(requireContext(), quantityPicker);
                mainSv.post(() -> mainSv.fullScroll(View.FOCUS_DOWN));
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_ENTRY_POPUP_WHY_OPENED", null);
            }
        });

        // Inventory type 2 allows negative quantities
        if(selectedInventory.getType() == 2)
            quantityPicker.setMinValue(-1000000);

        // When the system entry field load finishes on the main thread, the callback appends the
        // required marker to the location label. This happens only if location is required and
        // none has been chosen yet. The check reads isLocationRequired only after this load, so
        // the marker waits for it.
        getmDisposable().add(mViewModel.getAllSystemEntryFieldsByIdInventory(selectedInventory.getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(systemEntryFieldsList -> {
                            // Make Location Required
                            if(mViewModel.isLocationRequired && selectedFromLocation == null) {
                                String className = String.format("%s" + C.CHAR_REQUIRED_FIELD, getString(R.string.entries_tab_add_location));
                                addLocationSact.itemTv.setText(className);
                            }
                        }
                ));

        return rootView;
    }

    /**
     * Creates a location with the typed name for the current inventory and inserts it through the
     * view model. While the insert runs, the field's icon is hidden and its progress bar shown.
     * doOnEvent restores both on success and on error, and then the icon becomes the location or
     * failed image. On success the returned local id, narrowed to int, and the remote id are
     * wrapped in a OneItem and handed to sactv.onItemSelected. Errors only go to
     * ExceptionHelper.logException.
     */
    public void doAddANewLocation(SuperAct sactv, String textEntered) {
        AutoCompleteTextView locationAutocompleteTextView = sactv.itemsAct;
        ImageView currentIcon = sactv.itemIv;
        TextView currentItemTv = sactv.itemTv;
        ProgressBar currentProgressBar = sactv.progressBar;
        NomLocations newLoc = new NomLocations(textEntered, selectedInventory.getIdNomInventory(), selectedInventory.getIdNomInventoryFb());
        getmDisposable().add(mViewModel.insertOrUpdateLocation(newLoc, selectedInventory.getIdNomInventoryFb())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> {
                    Functions.hideKeyboardFrom(activity, locationAutocompleteTextView);
                    currentIcon.setVisibility(View.INVISIBLE);
                    currentProgressBar.setVisibility(View.VISIBLE);
                })
                .doOnEvent((ids, throwable) -> {
                    currentIcon.setVisibility(View.VISIBLE);
                    currentProgressBar.setVisibility(View.GONE);
                })
                .doOnSuccess(ids -> currentIcon.setImageResource(R.drawable.icon_location))
                .doOnError(throwable -> currentIcon.setImageResource(R.drawable.icon_failed))
                .subscribe(newLocationIds -> {
                            activity.app.fbH.insertFirebaseUserEvent(activity, "LOCATION_ADDED", textEntered);
                            OneItem ot = new OneItem((int)newLocationIds.getLocalId().longValue(), newLocationIds.getRemoteId(), textEntered);
                            sactv.onItemSelected(ot);
                        }
                        , ExceptionHelper::logException));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts focus on the quantity text so typing can start right away.
        super.focusViewAndDisplayKeyboard(quantityPicker.mainEt);
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_ADD_QUICK_ENTRY_OPENED", null);
    }

    /**
     * Handles the three type buttons, save, and the three product detail shortcuts.
     */
    @OnClick({R.id.c_in_btn, R.id.c_out_btn, R.id.c_move_btn, R.id.c_save_btn, R.id.addEntryTv, R.id.entryHistoryTv, R.id.productDetailsTv})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.c_in_btn:
                // The early return on an already selected button matters for MOVE.
                // setLocationForMove adds views on every call, so tapping MOVE again without this
                // guard would add a second arrow and to-field.
                if(inBtn.isSelected())
                    return;
                // The three buttons behave as a single choice. Exactly one is selected and white,
                // and the others are black, because doAddEntry reads isSelected to choose the
                // operation type.
                inBtn.setSelected(true);
                outBtn.setSelected(false);
                moveBtn.setSelected(false);
                inBtn.setTextColor( Color.WHITE);
                outBtn.setTextColor(Color.BLACK);
                moveBtn.setTextColor(Color.BLACK);
                // Leaving move mode removes the to-field and resets the from label.
                setLocationForInOut();
                Functions.hideKeyboard(activity);
                break;
            case R.id.c_out_btn:
                if(outBtn.isSelected())
                    return;
                inBtn.setSelected(false);
                outBtn.setSelected(true);
                moveBtn.setSelected(false);
                inBtn.setTextColor(Color.BLACK);
                outBtn.setTextColor(Color.WHITE);
                moveBtn.setTextColor(Color.BLACK);
                setLocationForInOut();
                Functions.hideKeyboard(activity);
                break;
            case R.id.c_move_btn:
                if(moveBtn.isSelected())
                    return;
                inBtn.setSelected(false);
                outBtn.setSelected(false);
                moveBtn.setSelected(true);
                inBtn.setTextColor(Color.BLACK);
                outBtn.setTextColor(Color.BLACK);
                moveBtn.setTextColor(Color.WHITE);
                setLocationForMove();
                Functions.hideKeyboard(activity);
                break;
            case R.id.c_save_btn:
                // Same save path as the quantity picker's save action.
                doAddEntry();
                break;
            case R.id.addEntryTv:
                // Each shortcut dismisses first and then opens the product detail screen at tab 1
                // (add entry), tab 2 (history) or tab 0 (details).
                dismiss();
                activity.navigateToProductDetailActivityToTab(selectedInventory, selectedProduct.getIdNomProduct(), 1);
                break;
            case R.id.entryHistoryTv:
                dismiss();
                activity.navigateToProductDetailActivityToTab(selectedInventory, selectedProduct.getIdNomProduct(), 2);
                break;
            case R.id.productDetailsTv:
                dismiss();
                activity.navigateToProductDetailActivityToTab(selectedInventory, selectedProduct.getIdNomProduct(), 0);
                break;
        }
    }

    public void populateLocationMact(AutoCompleteTextView locationAutocompleteTextView, List<NomLocations> nomLocationsList) {
        // A null list means the locations have not loaded yet. The field stays without an adapter
        // until the loader calls this again.
        if(nomLocationsList == null)
            return;
        // Copied into a raw ArrayList for SimpleArrayAdapter, so later changes to the adapter do
        // not touch the cached list.
        ArrayList locationArrayList = new ArrayList<>(nomLocationsList);
        locationAutocompleteTextView.setAdapter(new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, locationArrayList));
    }

    public void setLocationForInOut() {
        // In move mode setLocationForMove appends two views, the arrow and then the to-field.
        // Index 2 is removed before index 1 so the first removal does not shift the second. For
        // example, [from, arrow, to] becomes [from, arrow] and then [from].
        if(addLocationLl.getChildCount() > 2) {
            addLocationLl.removeViewAt(2);
            addLocationLl.removeViewAt(1);
        }
        toLocationSact = null;
        // The label is reset only when no source has been picked, so a chosen location's text is
        // kept. The required marker is appended when the view model requires a location.
        if(selectedFromLocation == null) {
            addLocationSact.itemTv.setText(getString(R.string.entries_tab_add_location));
            if(mViewModel.isLocationRequired) {
                String className = String.format("%s" + C.CHAR_REQUIRED_FIELD, getString(R.string.entries_tab_add_location));
                addLocationSact.itemTv.setText(className);
            }
        }
    }

    public void setLocationForMove() {
        // Builds the arrow and the destination field next to the source field in the horizontal
        // row. Both use width 0 with weights 8 and 41, so they share the leftover width in that
        // ratio.
        ImageView imageView = new ImageView(requireContext());
        imageView.setImageResource(R.drawable.right_arrow128);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8);
        imageView.setLayoutParams(lp);
        toLocationSact = new SuperAct(requireContext());
        {
            AutoCompleteTextView locationAutocompleteTextView = toLocationSact.findViewById(R.id.itemsAct);
            // Fills from the cached list. If the locations are still loading, this does nothing,
            // and the loader fills toLocationSact later because the field is no longer null.
            populateLocationMact(locationAutocompleteTextView, mViewModel.nomLocationsList);
        }
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 41);
        toLocationSact.setLayoutParams(lp2);
        // The to-field uses the same add-new flow as the source field, but its selection goes to
        // doSelectToLocation.
        toLocationSact.setOnItemSelectedListener(item -> doSelectToLocation(item));
        toLocationSact.setOnDoAddNewItemListener(item -> doAddANewLocation(toLocationSact, item.getName()));
        addLocationLl.addView(imageView);
        addLocationLl.addView(toLocationSact);
        toLocationSact.itemTv.setText(R.string.entries_tab_to_location);
        toLocationSact.itemsTil.setHint(R.string.entries_tab_to_location);
        // With no source picked, barcode scanning of locations uses the short from/to labels and
        // otherwise the longer from-location label. The required marker is then appended to
        // whichever label is showing.
        if(selectedFromLocation == null) {
            // From Location does not have a location set
            if(activity.app.userConfigSP.isScanLocationFromABarcode()) {
                // User scans both from and to locations
                addLocationSact.itemTv.setText(R.string.from);
                toLocationSact.itemTv.setText(R.string.to);
            } else {
                addLocationSact.itemTv.setText(getString(R.string.entries_tab_from_location));
            }
            if(mViewModel.isLocationRequired) {
                String className = String.format("%s" + C.CHAR_REQUIRED_FIELD, addLocationSact.itemTv.getText());
                addLocationSact.itemTv.setText(className);
            }
        } else {
            // From Location has a location set
            if(activity.app.userConfigSP.isScanLocationFromABarcode()) {
                // User scans both from and to locations
                toLocationSact.itemTv.setText(R.string.to);
            }
        }
    }

    public void populateLocationIfRememberLastLocationIsON(List<NomLocations> nomLocationsList) {
        // Does nothing unless the remember-last-location setting is on.
        if(!activity.app.userConfigSP.isSettingsRememberLastLocation())
            return;

        // The id is read under the inventory id and SP_LAST_LOCATION_ID. Both doSelectFromLocation
        // and doSelectToLocation write it, so the last picked location of either field is restored
        // into the source field.
        long lastLocationId = SharedPreferencesHelper.getLong(activity,
                String.valueOf(selectedInventory.getIdNomInventory()),
                "SP_LAST_LOCATION_ID");

        // A value of 0 or less is treated as nothing saved.
        if(lastLocationId <= 0)
            return;

        // The list is matched on getIdNomLocation, and the first match is used. The OneItem is
        // built from getId, getIdRemote and getName of that location.
        for (int i = 0; i < nomLocationsList.size(); i++) {
            if(nomLocationsList.get(i).getIdNomLocation() == lastLocationId) {
                NomLocations l = nomLocationsList.get(i);
                OneItem ot = new OneItem((int)(long)l.getId(), l.getIdRemote(), l.getName());
                Log.d(C.T3, "populateLocationIfRememberLastLocationIsON - oneItem: " + l.getName());
                addLocationSact.onItemSelected(ot);
                break;
            }
        }
    }

    private void doSelectFromLocation(BaseModel oneItemLocation) {
        // Builds a fresh NomLocations from the picked item's id, remote id and name. It also saves
        // the id so populateLocationIfRememberLastLocationIsON can restore it next time for this
        // inventory.
        selectedFromLocation = new NomLocations(oneItemLocation.getId(), oneItemLocation.getIdRemote(), oneItemLocation.getName());
        SharedPreferencesHelper.putLong(activity, String.valueOf(selectedInventory.getIdNomInventory()),
                "SP_LAST_LOCATION_ID", oneItemLocation.getId());
    }

    private void doSelectToLocation(BaseModel oneItemLocation) {
        // Same as doSelectFromLocation but for the destination. It writes the same preference key,
        // so the destination becomes the remembered location.
        selectedToLocation = new NomLocations(oneItemLocation.getId(), oneItemLocation.getIdRemote(), oneItemLocation.getName());
        SharedPreferencesHelper.putLong(activity, String.valueOf(selectedInventory.getIdNomInventory()),
                "SP_LAST_LOCATION_ID", oneItemLocation.getId());
    }

    private void doAddEntry() {
            // Check if the user has entered a new location string without selecting it from the dropDown
            if (addLocationSact.itemsAct.getText().length() > 0) {
                // Text is still in the source field, meaning a name was typed but never picked
                // from the drop-down. The selected item is cleared before the text is resolved.
                String newLocationName = addLocationSact.itemsAct.getText().toString();
                addLocationSact.setSelectedItem(null);
                // When the name is already known, or no name map exists yet, the cached list is
                // searched for an exact, case-sensitive match. That match is selected and the text
                // is cleared, and the recursive call then skips this branch because the field is
                // now empty.
                if (mViewModel.nomLocationsBiMap == null || mViewModel.nomLocationsBiMap.inverse().containsKey(newLocationName)) {
                    for (int i = 0; i < mViewModel.nomLocationsList.size(); i++) {
                        if (mViewModel.nomLocationsList.get(i).getName().equals(newLocationName)) {
                            doSelectFromLocation(mViewModel.nomLocationsList.get(i));
                            addLocationSact.itemsAct.setText("");
                            doAddEntry();
                            return;
                        }
                    }
                } else {
                    // Add this new location to DB
                    doAddANewLocation(addLocationSact, newLocationName);
                    // The unknown name is inserted as a new location. There is a fixed 1500 ms
                    // wait, not a signal from the insert, before doAddEntry runs again.
                    Functions.t(activity, getString(R.string.location_x_was_added_please_click_save_again, newLocationName), true);
                    saveBtn.setEnabled(false);
                    loadingPb.setVisibility(View.VISIBLE);
                    // saveBtn stays disabled until the retry runs. It is enabled again before the
                    // retried save, so a validation message does not leave it disabled.
                    getmDisposable().add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                saveBtn.setEnabled(true);
                                loadingPb.setVisibility(View.GONE);
                                doAddEntry();
                            }));
                }
            } else if (toLocationSact != null && toLocationSact.itemsAct.getText().length() > 0) {
                // Same resolution as the source field, applied to the destination field when move
                // mode is on and the source field text is empty.
                String newLocationName = toLocationSact.itemsAct.getText().toString();
                toLocationSact.setSelectedItem(null);
                if (mViewModel.nomLocationsBiMap == null || mViewModel.nomLocationsBiMap.inverse().containsKey(newLocationName)) {
                    for (int i = 0; i < mViewModel.nomLocationsList.size(); i++) {
                        if (mViewModel.nomLocationsList.get(i).getName().equals(newLocationName)) {
                            doSelectToLocation(mViewModel.nomLocationsList.get(i));
                            toLocationSact.itemsAct.setText("");
                            doAddEntry();
                            return;
                        }
                    }
                } else {
                    // Add this new location to DB
                    doAddANewLocation(toLocationSact, newLocationName);
                    // Same insert-and-retry as for the source field, with save disabled and the
                    // progress bar shown during the 1500 ms wait.
                    Functions.t(activity, getString(R.string.location_x_was_added_please_click_save_again, newLocationName), true);
                    saveBtn.setEnabled(false);
                    loadingPb.setVisibility(View.VISIBLE);
                    getmDisposable().add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                saveBtn.setEnabled(true);
                                loadingPb.setVisibility(View.GONE);
                                doAddEntry();
                            }));
                }
            } else {
                try {
                // Create DOperationsHistory from fields

                // Operation types: 1 - IN, 2 - OUT, 3 - MOVE
                int operationType = 0;
                // An inventory of type 2 always saves as IN (1), whatever the buttons show, which
                // is why type 2 hides the type row. For type 1 with no button selected, the type
                // stays 0 and validation #1 rejects it.
                if(selectedInventory.getType() == 2 || inBtn.isSelected()) {
                    // Inventory type 2 OR TYPE IN operation
                    operationType = 1;
                } else if(outBtn.isSelected()) {
                    // This is an OUT operation
                    operationType = 2;
                } else if (moveBtn.isSelected()) {
                    // This is a MOVE operation
                    operationType = 3;
                }

                    // When location is required, this check runs before the other validations and
                    // looks only at the source. A move with only a destination is refused here.
                    if(mViewModel.isLocationRequired && selectedFromLocation == null) {
                        Functions.t(activity, getString(R.string.toast_location_is_required));
                        return;
                    }

                // Unpicked sides fall back to the view model's default location. Checks #3 and #4
                // therefore compare the default's id for a side that was left empty.
                NomLocations locationFrom = mViewModel.defaultLocation;
                if(selectedFromLocation != null)
                    locationFrom = selectedFromLocation;

                NomLocations locationTo = mViewModel.defaultLocation;
                if(selectedToLocation != null)
                    locationTo = selectedToLocation;

                // VALIDATIONS
                // #1 Check if the user has selected an operation type - IN OUT or MOVE
                if(operationType == 0) {
                    Functions.t(activity, getString(R.string.toast_entries_save_you_have_to_choose_a_type));
                    return;
                }

                // #2 Check if the number added is not empty
                if (quantityPicker.mainEt.getText().toString().length() == 0) {
                    Functions.t(activity, getString(R.string.toast_entries_save_quantity_empty));
                    quantityPicker.mainEt.setError(getString(R.string.msg_you_have_to_fill_in_field));
                    return;
                }

                // #3 Check if location_out and locationIn != 0 and they are not equal
                if(operationType == 3 && (locationFrom.getIdNomLocation() == 0 || locationTo.getIdNomLocation() == 0)) {
                    Functions.t(activity, getString(R.string.toast_entries_save_move_locations_empty));
                    return;
                }

                // #4 Check if locationOut is different from locationIn
                if(operationType == 3 && (locationFrom.getIdNomLocation() == locationTo.getIdNomLocation())) {
                    Functions.t(activity, getString(R.string.toast_entries_save_move_to_same_location));
                    return;
                }

                // #5 Check if number to be moved is not negative
                double parsedDouble;
                // parseDoubleLocale reads the text using the device locale. For a move, a quantity
                // such as "-3" gives -3 and is rejected.
                if(operationType == 3 && ((parsedDouble = NumberFormatter.parseDoubleLocale(quantityPicker.mainEt.getText().toString())) < 0)) {
                    Functions.t(activity, getString(R.string.toast_entries_save_move_negative_values));
                    return;
                }

                String quantity = quantityPicker.mainEt.getText().toString();
                double parsedDouble2 = 0;
                // The empty case cannot reach here because check #2 already returned, so the parse
                // always runs on non-empty text.
                if((quantity).length() > 0)
                    parsedDouble2 = NumberFormatter.parseDoubleLocale(quantity);
                //noinspection ConstantConditions
                parsedDouble2 = 1 * parsedDouble2;

                // If IN operation leave as positive, otherwise multiply with -1
                if(operationType == 2 || operationType == 3)
                    parsedDouble2 *= -1;

                // The lambdas in the chain below need these as final copies.
                final double parsedDouble2Final = parsedDouble2;
                final int operationTypeFinal = operationType;
                final NomLocations locationToFinal = locationTo;
                final int locationToId = locationTo.getIdNomLocation();
                final int productId = selectedProduct.getIdNomProduct();
                final String productIdFb = selectedProduct.getIdNomProductFb();
                final String date = Functions.getDateTime();

                // For IN and OUT, a source whose id is 0 is replaced with the default location
                // before the row is built.
                if ((operationType == 1 || operationType == 2) && locationFrom.getIdNomLocation() == 0)
                    locationFrom = mViewModel.defaultLocation;

                // The row keeps the raw quantity text along with the signed total. It uses the
                // source location's local and remote ids and the same timestamp for both date
                // fields.
                DOperationsHistory newOperation = new DOperationsHistory(quantity, 1, parsedDouble2, date, date, 1, operationType, Functions.getUsername(activity), productId, locationFrom.getIdNomLocation(), productIdFb, locationFrom.getIdNomLocationFb());
                final int locationFromId = locationFrom.getIdNomLocation();

                // The source row is inserted first, on the io scheduler. The flatMap runs only
                // after that insert succeeds, so a failed first insert never writes a counter row.
                getmDisposable().add(mViewModel.insertOrUpdateEntry(newOperation, selectedInventory.getIdNomInventoryFb())
                        .subscribeOn(Schedulers.io())
                        .flatMap(ids -> {
                            // For IN and OUT a placeholder Ids(0, "") keeps the chain the same
                            // shape, so only one row is written.
                            Single<Ids> toLocationQuantityRemovedFlowable = Single.fromCallable(() -> new Ids(0L, ""));
                            if (operationTypeFinal == 3) {
                                // Counter entry on the destination location
                                DOperationsHistory locationToObject = new DOperationsHistory(newOperation.getOperation(), newOperation.getFactor(), -1.0 * newOperation.getTotal(), date, date, 1, newOperation.getOperationType(), newOperation.getLastUser(), newOperation.getIdProduct(), locationToId, newOperation.getIdProductFb(), locationToFinal.getIdNomLocationFb());
                                toLocationQuantityRemovedFlowable = mViewModel.insertOrUpdateEntry(locationToObject, selectedInventory.getIdNomInventoryFb());
                            }
                            return toLocationQuantityRemovedFlowable;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // Save stays disabled while the chain runs, which blocks a double
                            // submit. doOnEvent enables it again on both success and error.
                            saveBtn.setEnabled(false);
                            loadingPb.setVisibility(View.VISIBLE);
                        })
                        .doOnEvent((ids, throwable) -> {
                            saveBtn.setEnabled(true);
                            loadingPb.setVisibility(View.GONE);
                        })
                        .subscribe(
                                ids -> {
                                    // The result can arrive after the dialog has been dismissed.
                                    // Without this guard, getString and dismiss would run on a
                                    // detached fragment.
                                    if(!isAdded())
                                        return;
                                    // Location names come from the id map, and the product label
                                    // falls back from short name to numeric SKU. The message gets
                                    // the absolute quantity because the type already states the
                                    // direction.
                                    String locationFromName = mViewModel.nomLocationsBiMap.get(locationFromId);
                                    String locationToName = mViewModel.nomLocationsBiMap.get(locationToId);
                                    String shortName = selectedProduct.getShortName();
                                    if(shortName == null || shortName.length() == 0)
                                        shortName = selectedProduct.getNumericSKU();
                                    MultipleActivitiesController.showEntryAddedToastMessage(activity, operationTypeFinal, locationFromName, locationToName, Math.abs(parsedDouble2Final), 1.0, null, null, shortName, null);
                                    dismiss();
                                    // The dashboard refresh is posted after dismiss, and the host
                                    // callback is called only if one was found in onAttach.
                                    EventBus.getDefault().post(new EventRefreshCurrentlyOpenedInventoryDashboard());
                                    if(iDialogAddEntry != null)
                                        iDialogAddEntry.onEntrySaved();
                                    Log.d(C.T3, "INSERT ENTRY - SUBSCRIBE");
                                }
                                , throwable -> {
                                    // Errors from either insert land here, after doOnEvent has
                                    // already restored the save button.
                                    ExceptionHelper.logException(throwable);
                                    Functions.t(activity, getString(R.string.toast_error_inset_entry));
                                }
                        )
                );
            } catch (Exception e) {
                    // This catches exceptions thrown synchronously while validating or building
                    // the entry. Errors inside the async chain go to its error callback instead.
                    ExceptionHelper.logException(e);
                    Functions.t(activity, activity.getString(R.string.toast_operation_add_error));
            }
                // Validation returns inside the try leave the method early, so the keyboard is
                // hidden only after a save was started or an exception was caught.
                Functions.hideKeyboard(activity);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is applied in onStart because the dialog window exists by then. It fills the
        // screen width and wraps its content in height.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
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
        iDialogAddEntry = null;
    }

    /**
     * Looks for the save callback on the parent fragment first, then the activity, then the
     * context. The field is static and shared by every instance; it is cleared on attach and
     * detach, so no gone host is kept or called.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        iDialogAddEntry = null;
        try {
            if (getParentFragment() instanceof IDialogAddEntry) {
                Log.d(C.T3, "getParentFragment() instanceof IDialogAddEntry");
                iDialogAddEntry = (IDialogAddEntry) getParentFragment();
            } else if (getActivity() instanceof IDialogAddEntry) {
                Log.d(C.T3, "getActivity() instanceof IDialogAddEntry");
                iDialogAddEntry = (IDialogAddEntry) getActivity();
            } else if (context instanceof IDialogAddEntry) {
                Log.d(C.T3, "context instanceof IDialogAddEntry");
                iDialogAddEntry = (IDialogAddEntry) context;
            } else {
                // This exception is caught just below and only logged. A host that does not
                // implement the interface leaves the callback null, and the dialog still saves
                // without it.
                throw new ClassCastException(getActivity().toString() + " must implement IDialogAddEntry");
            }

        } catch (ClassCastException e) {
            ExceptionHelper.logException(e);
        }
    }
}
