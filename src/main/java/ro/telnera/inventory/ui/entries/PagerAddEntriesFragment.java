/*
 * Records a stock movement for the selected product. The user picks IN, OUT or MOVE, enters a
 * quantity and factor, chooses one or two locations and fills an optional price box and custom
 * fields, then saves. The type buttons hold a selected state that both checkMinStock and
 * doAddEntry read, and each location picker keeps its chosen NomLocations in its itemTv tag.
 * doAddEntry validates the form and writes the entry through mViewModel; for MOVE it also writes
 * an opposite-signed twin at the other location, then attaches tags, custom fields and the price
 * value. EventBus subscribers refill locations, stock and fields, and load an existing entry back
 * into the form for editing.
 */
package ro.telnera.inventory.ui.entries;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.EventOnEditEntry;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui._dialogs.DialogScaningSettings;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.entries._events.EventCheckMinStock;
import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventGotLocations;
import ro.telnera.inventory.ui.entries._events.EventGotNomEntryFields;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Form on top of PagerBaseAddEntryFragment, whose members mViewModel, activity, factorEt,
 * addLocationSact, addTagSact, mainPb and idEntryToEdit are used throughout; idEntryToEdit is 0
 * while creating a new entry and holds the loaded entry's id while editing.
 */
public class PagerAddEntriesFragment extends PagerBaseAddEntryFragment {

    @BindView(R.id.c_main_et)
    EditText mainEt;

    @BindView(R.id.c_price_ll)
    LinearLayout priceLl;
    /**
     * Created only by populatePriceField when mViewModel.priceField exists, so it and priceTil
     * stay null otherwise and each use checks for null; its tag holds the NomOperationFields
     * definition the value is written to.
     */
    private EditText priceMet;
    /**
     * Inflated wrapper around priceMet; click shows it for IN and OUT and hides it for MOVE.
     */
    private TextInputLayout priceTil;

    @BindView(R.id.c_in_btn)
    Button inBtn;

    @BindView(R.id.c_move_btn)
    Button moveBtn;

    @BindView(R.id.c_out_btn)
    Button outBtn;

    @BindView(R.id.c_save_btn)
    Button saveBtn;

    @BindView(R.id.c_scan_btn)
    View scanBtn;

    /**
     * Star markers for the remembered favorite type; the long-click handlers make at most one of
     * the three visible at a time.
     */
    @BindView(R.id.favoriteInIv)
    ImageView favoriteInIv;
    @BindView(R.id.favoriteOutIv)
    ImageView favoriteOutIv;
    @BindView(R.id.favoriteMoveIv)
    ImageView favoriteMoveIv;

    /**
     * Visible only while MOVE is selected, between the source and destination pickers.
     */
    @BindView(R.id.c_arrow_to_iv)
    View arrowIv;

    /**
     * Destination picker, used only for MOVE and hidden for IN and OUT; when nothing is tagged,
     * doAddEntry falls back to the default location.
     */
    @BindView(R.id.addLocation2Sact)
    SuperAct addLocation2Sact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates this layout; the bound views are used immediately below, so they
        // must be available once this call returns.
        View view = super.onCreateView(R.layout.fragment_product_pager_add_entry_sm, inflater, container, savedInstanceState);

        // Fills the source picker's dropdown here; the destination picker's dropdown is filled in
        // eventGotLocationsSecond when EventGotLocations arrives.
        populateLocationMacp((AutoCompleteTextView) addLocationSact.findViewById(R.id.itemsAct));

        initMainEtListeners();
        populatePriceField();
        // May run before any data is loaded; it then returns early because the lists are still
        // null, and the event handlers repeat it later.
        checkMinStock();

        // Picking a suggestion stores a fresh NomLocations built from the item's ids and name in
        // the label's tag, which is where checkMinStock and doAddEntry read the destination from.
        addLocation2Sact.setOnItemSelectedListener(item -> {
            NomLocations selectedLocation = new NomLocations(item.getId(), item.getIdRemote(), item.getName());
            addLocation2Sact.itemTv.setTag(selectedLocation);
            refreshLocationTextView(addLocation2Sact.itemTv);
        });
        // A typed name that is not in the list is handed to the base doAddLocation together with
        // this picker.
        addLocation2Sact.setOnDoAddNewItemListener(item -> doAddLocation(addLocation2Sact, item.getName()));

        /* Location barcode scanning */
        getFragmentDisposable().add(Single.fromCallable(() -> activity.app.userConfigSP.isScanLocationFromABarcode())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(isMultipleLocationsBarcodesActive -> {
                // The setting is read on an io thread. When it is on, both pickers show their scan
                // icon, but only the destination gets a listener here, and a scanned code is used
                // as a location name exactly as if it had been typed.
                if (isMultipleLocationsBarcodesActive) {
                    addLocationSact.scanIv.setVisibility(View.VISIBLE);
                    addLocation2Sact.scanIv.setVisibility(View.VISIBLE);
                    addLocation2Sact.setOnScanBarcodeListener(() ->
                            DialogBarcodeRouter.Companion.startScanningDialog(activity, false, 3,
                                    (barcode, type, isFromScannerGun) -> {
                                        addLocation2Sact.itemsAct.setText(barcode);
                                        doAddLocation(addLocation2Sact, barcode);
                                    }));
                }
            }));

        // Scripted run triggered by the EXTRA_ROBOT_AUTOMATION intent extra. Three seconds after
        // the view is created it selects MOVE, fills a random quantity, factor, locations, a tag
        // and one custom field, then saves two seconds later.
        if (activity.getIntent().hasExtra("EXTRA_ROBOT_AUTOMATION")) {
            getFragmentDisposable().add(Observable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        Random random = new Random();
                        random.nextInt(3);

                        moveBtn.performClick();

                        // The quantity is an int below 1000 scaled by a double in [0,1). For
                        // example 437 * 0.5123 = 223.8751, which the "#.##" pattern formats as
                        // 223.88 before it is parsed back with the locale-aware parser.
                        double randomValue = random.nextDouble();
                        double myValue = random.nextInt(1000) * randomValue;

                        double roundedValue = NumberFormatter.parseDoubleLocale(
                                new DecimalFormat("#.##").format(myValue));

                        mainEt.setText(String.valueOf(roundedValue));

                        // The factor is an integer from 0 to 9.
                        int randomFactor = random.nextInt(10);
                        factorEt.setText(String.valueOf(randomFactor));

                        // The source is picked from the whole list and committed through
                        // doAddLocation as if typed. nomLocationsList must be non-empty, because
                        // Random.nextInt throws for a bound of 0.
                        int randomLocationNumber = random.nextInt(mViewModel.nomLocationsList.size());
                        NomLocations randomFromLocation = mViewModel.nomLocationsList.get(randomLocationNumber);
                        addLocationSact.itemsAct.setText(randomFromLocation.getName());
                        doAddLocation(addLocationSact, randomFromLocation.getName());

                        // With more than one location, it redraws until the destination id differs
                        // from the source id, so the scripted MOVE never targets its own source.
                        // Only the text is set; doAddEntry later commits typed destination text
                        // through doAddLocation before saving.
                        NomLocations randomSecondLocation = null;
                        if (mViewModel.nomLocationsList.size() > 1) {
                            do {
                                int randomSecondLocationNumber = random.nextInt(mViewModel.nomLocationsList.size());
                                randomSecondLocation = mViewModel.nomLocationsList.get(randomSecondLocationNumber);
                                addLocation2Sact.itemsAct.setText(randomSecondLocation.getName());
                            } while (randomFromLocation.getId() == randomSecondLocation.getId());
                        }

                        /* Tag */
                        if (mViewModel.selectedProduct != null
                                && mViewModel.selectedProduct.getTagValues().size() < 2) {
                            // A random tag is added only when the product has fewer than two tag
                            // values; nomTagsList must then be non-empty.
                            int randomTagNumber = random.nextInt(mViewModel.nomTagsList.size());
                            NomTags randomTag = mViewModel.nomTagsList.get(randomTagNumber);
                            addTagSact.itemsAct.setText(randomTag.getName());
                            doAddTag(addTagSact, randomTag.getName(), false);
                        }

                        /* Custom fields */
                        int numberOfChilds = entryCustomFieldsLl.getChildCount();
                        // One random custom-field row gets a value based on its field type. Types
                        // 4001 and 2003 get a date up to 49 days before or after today, in the
                        // user's preferred format. Type 2 gets an integer below 50. Any other type
                        // gets an entry from C.RANDOM_NAMES_ARRAY.
                        if (numberOfChilds > 0) {
                            int fillTheCustomField = random.nextInt(numberOfChilds);
                            int someText = random.nextInt(C.RANDOM_NAMES_ARRAY.length - 1);

                            // The row view's tag holds its field definition; a row without a tag
                            // or without an onefield_et editor is left unfilled.
                            NomOperationFields field = null;
                            if (entryCustomFieldsLl.getChildAt(fillTheCustomField) != null)
                                field = (NomOperationFields) entryCustomFieldsLl.getChildAt(fillTheCustomField).getTag();
                            EditText fieldEdittext = entryCustomFieldsLl.getChildAt(fillTheCustomField).findViewById(R.id.onefield_et);

                            if (fieldEdittext != null && field != null) {
                                if (field.getIdType() == 4001 || field.getIdType() == 2003) {
                                    int daysOffset = new Random().nextInt(50);
                                    int plusOrMinus = random.nextInt(2) == 0 ? -1 : 1;

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.add(Calendar.DAY_OF_YEAR, daysOffset * plusOrMinus);
                                    fieldEdittext.setText(DateFormatter.getPreferredDateFormat(activity.app.userConfigSP).format(calendar.getTime()));
                                } else if (field.getIdType() == 2) {
                                    fieldEdittext.setText(String.valueOf(new Random().nextInt(50)));
                                } else {
                                    fieldEdittext.setText(C.RANDOM_NAMES_ARRAY[someText]);
                                }
                            }
                        }

                        // The save is added to the activity's disposable rather than the
                        // fragment's, so its lifetime follows the activity.
                        activity.getmDisposable().add(Observable.timer(2, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong1 -> doAddEntry()));
                    }));
        }

        // A long press toggles IN (stored as 1) as the favorite type in userConfigSP, or resets it
        // to -1 if IN already was the favorite. It also reports an event through activity.app.fbH.
        // The stored value drives the preselection further below when this view is next created.
        inBtn.setOnLongClickListener(view1 -> {
            if (activity.app.userConfigSP.getFavoriteEntryType() == 1) {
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
            // Returning false leaves the long press unconsumed, so Android still performs the
            // normal click on release and IN also becomes the selected type.
            return false;
        });
        // Same toggle for OUT, stored as 2; the other two stars are hidden when it is set.
        outBtn.setOnLongClickListener(view12 -> {
            if (activity.app.userConfigSP.getFavoriteEntryType() == 2) {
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
        // Same toggle for MOVE, stored as 3; the other two stars are hidden when it is set.
        moveBtn.setOnLongClickListener(view13 -> {
            if (activity.app.userConfigSP.getFavoriteEntryType() == 3) {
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

        // Preselects the favorite by simulating a click, which also runs the labels, visibility
        // and stock logic in click. A value of -1, or any value outside 1..3, leaves no type
        // selected, and doAddEntry then refuses to save until one is chosen.
        int favoriteEntryType = activity.app.userConfigSP.getFavoriteEntryType();
        if (favoriteEntryType >= 0) {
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

        // A long press on scan opens the scanning settings dialog and consumes the event, so the
        // product scan in click does not start.
        scanBtn.setOnLongClickListener(v -> {
            DialogScaningSettings.Companion.newInstance().show(getChildFragmentManager(), "TAG_FRAGMENT_SCAN_OPTIONS");
            return true;
        });

        return view;
    }

    /**
     * Sets or clears an error on mainEt when OUT or MOVE would take more than the known stock at
     * the source location. doAddEntryWithValidationCheck later turns that error into a
     * confirmation prompt. Called from the text watcher, each type click and the stock-related
     * events.
     */
    private void checkMinStock() {
        // Both lists arrive asynchronously; until both are set there is nothing to compare
        // against.
        if (mViewModel.nomLocationsList == null || mViewModel.entriesList == null) {
            return;
        }

        String amountString = mainEt.getText().toString();
        String factorString = factorEt.getText().toString();
        // An empty quantity or a lone decimal separator is not parsed yet, and any error already
        // on the field stays as it is.
        if (amountString.length() <= 0 || amountString.equals(".") || amountString.equals(",")) {
            return;
        }

        // An empty factor counts as 1. On a parse failure the error is logged: if the amount fails
        // both values keep 0 and 1, and if only the factor fails the parsed amount is kept with
        // factor 1.
        double amountValue = 0;
        double factorValue = 1;
        try {
            amountValue = NumberFormatter.parseDoubleLocale(amountString);
            if (factorString.length() > 0)
                factorValue = NumberFormatter.parseDoubleLocale(factorString);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }

        // The source is the first picker's tagged location, otherwise the view model's default
        // location.
        NomLocations selectedLocation = mViewModel.defaultLocation;
        if (addLocationSact.itemTv.getTag() != null)
            selectedLocation = (NomLocations) addLocationSact.itemTv.getTag();

        // A location missing from stockByLocation counts as stock 0. Example: stock 3, quantity 2,
        // factor 2 under OUT gives 3 < 4, so the warning shows; under IN the error is cleared.
        double stock = 0;
        if (mViewModel.stockByLocation.indexOfKey(selectedLocation.getIdNomLocation()) >= 0)
            stock = mViewModel.stockByLocation.get(selectedLocation.getIdNomLocation()).doubleValue();

        if ((outBtn.isSelected() || moveBtn.isSelected()) &&
                stock < amountValue*factorValue) {
            String locationName = mViewModel.nomLocationsBiMap.get(selectedLocation.getIdNomLocation());

            // The placeholder label texts are not real location names, so they are replaced by the
            // entries_stock_warning_location wording in the message.
            if (locationName != null && (locationName.equals(getString(R.string.entries_tab_add_location))
                    || locationName.equals(getString(R.string.entries_tab_from_location))))
                locationName = getString(R.string.entries_stock_warning_location);

            // The stock figure is shown with digit grouping, together with the location name.
            mainEt.setError(getString(R.string.entries_stock_warning, NumberFormatter.formatDoubleWithGrouping(stock), locationName));
        } else {
            mainEt.setError(null);
        }
    }

    /**
     * Any error currently on mainEt, whether from the stock check or an earlier empty-quantity
     * check, is shown in a dialog, and the save happens only after confirmation; with no error it
     * saves directly.
     */
    private void doAddEntryWithValidationCheck() {
        if (mainEt.getError() != null) {
            String exceptionFillDeatils = mainEt.getError().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme);
            builder.setTitle(R.string.warning);
            builder.setMessage(exceptionFillDeatils + "\n\n" + getString(R.string.message_are_you_sure_action));
            builder.setNeutralButton(getString(R.string.cancel), (dialog, id) -> {
            });
            // The neutral button only closes the dialog; the positive button saves despite the
            // warning.
            builder.setPositiveButton(getString(R.string.yes_save), (dialog, id) -> {
                doAddEntry();
            });
            builder.show();
        } else {
            doAddEntry();
        }
    }

    /**
     * Validates the form, builds or updates the DOperationsHistory and starts the asynchronous
     * save. Each validation failure reports through Functions.t and returns before any entry is
     * written.
     */
    private void doAddEntry() {
        // Text typed into the source picker but not yet committed is first passed to
        // doAddLocation. The typed text is then cleared, and the whole save is retried 1500 ms
        // later. During the wait the save button is disabled and the progress bar is shown.
        if(addLocationSact.itemsAct.getText().length() > 0) {
            String newLocationName = addLocationSact.itemsAct.getText().toString();
            doAddLocation(addLocationSact, addLocationSact.itemsAct.getText().toString());

            // A name not yet present among nomLocationsBiMap's values is new, and the user is told
            // it was added.
            if (mViewModel.nomLocationsBiMap != null && !mViewModel.nomLocationsBiMap.inverse().containsKey(newLocationName)) {
                Functions.t(activity, getString(R.string.location_x_was_added_please_click_save_again, newLocationName), true);
            }

            // The disabled button keeps the user from starting another save while the retry is
            // pending.
            saveBtn.setEnabled(false);
            mainPb.setVisibility(View.VISIBLE);
            addLocationSact.itemsAct.setText("");
            getFragmentDisposable().add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        saveBtn.setEnabled(true);
                        mainPb.setVisibility(View.GONE);
                        doAddEntry();
                    }));
            return;
        }
        // Same commit-and-retry for text typed into the destination picker.
        if(addLocation2Sact != null && addLocation2Sact.itemsAct.getText().length() > 0) {
            String newLocationName = addLocation2Sact.itemsAct.getText().toString();
            doAddLocation(addLocation2Sact, addLocation2Sact.itemsAct.getText().toString());

            if (mViewModel.nomLocationsBiMap != null && !mViewModel.nomLocationsBiMap.inverse().containsKey(newLocationName)) {
                Functions.t(activity, getString(R.string.location_x_was_added_please_click_save_again, newLocationName), true);
            }

            saveBtn.setEnabled(false);
            mainPb.setVisibility(View.VISIBLE);
            getFragmentDisposable().add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        saveBtn.setEnabled(true);
                        mainPb.setVisibility(View.GONE);
                        doAddEntry();
                    }));
            return;
        }
        // Maps the selected button to the stored operation type: 1 for IN, 2 for OUT, 3 for MOVE,
        // and 0 when none is selected.
        try {
            int operationType = 0;
            if (inBtn.isSelected()) {
                operationType = 1;
            } else if (outBtn.isSelected()) {
                operationType = 2;
            } else if (moveBtn.isSelected()) {
                operationType = 3;
            }

            // An untagged picker falls back to mViewModel.defaultLocation, for the source and the
            // destination alike.
            NomLocations currentLocation = mViewModel.defaultLocation;
            if (addLocationSact.itemTv.getTag() != null)
                currentLocation = (NomLocations) addLocationSact.itemTv.getTag();
            NomLocations secondLocation = mViewModel.defaultLocation;
            if (addLocation2Sact.itemTv.getTag() != null)
                secondLocation = (NomLocations) addLocation2Sact.itemTv.getTag();

            /* Google PLAY special check */
            if ("gplay".equals(C.FLAVOR_CCU)) {
                // When C.FLAVOR_CCU equals "gplay", an IN into a location whose observations
                // contain "una entrada" is refused while that location already has positive stock.
                // intValue truncates, so a stock of 0.5 counts as 0 and is allowed.
                if (operationType == 1
                        && mViewModel.stockByLocation.indexOfKey(currentLocation.getIdNomLocation()) >= 0) {

                    int stockAtLocation = mViewModel.stockByLocation.get(currentLocation.getIdNomLocation()).intValue();
                    if (currentLocation.getObservations() != null
                            && currentLocation.getObservations().contains("una entrada")
                            && stockAtLocation > 0) {

                        Functions.t(activity, getString(R.string.toast_ccu_stock_at_location_restriction), true);
                        return;
                    }
                }
                // For MOVE the same rule is checked on the destination, since that is where the
                // stock arrives.
                if (operationType == 3
                        && mViewModel.stockByLocation.indexOfKey(secondLocation.getIdNomLocation()) >= 0) {

                    int stockAtLocation = mViewModel.stockByLocation.get(secondLocation.getIdNomLocation()).intValue();
                    if (secondLocation.getObservations() != null
                            && secondLocation.getObservations().contains("una entrada")
                            && stockAtLocation > 0) {

                        Functions.t(activity, getString(R.string.toast_ccu_stock_at_location_restriction), true);
                        return;
                    }
                }
            }

            // Checks run in a fixed order: type, quantity, MOVE locations, custom fields, then the
            // required location. The first one that fails stops the save.
            if (operationType == 0) {
                Functions.t(activity, getString(R.string.toast_entries_save_you_have_to_choose_a_type));
                return;
            }
            if (mainEt.getText().toString().length() == 0) {
                Functions.t(activity, getString(R.string.toast_entries_save_quantity_empty));
                mainEt.setError(getString(R.string.msg_you_have_to_fill_in_field));
                return;
            }
            // Location id 0 stands for no real location here, and a MOVE needs both ends.
            if (operationType == 3 &&
                    (currentLocation.getIdNomLocation() == 0 || secondLocation.getIdNomLocation() == 0)) {
                Functions.t(activity, getString(R.string.toast_entries_save_move_locations_empty));
                return;
            }
            if (operationType == 3 &&
                    (currentLocation.getIdNomLocation() == secondLocation.getIdNomLocation())) {
                Functions.t(activity, getString(R.string.toast_entries_save_move_to_same_location));
                return;
            }
            // Only MOVE rejects negative quantities. Text that cannot be parsed throws here and
            // ends in the outer catch.
            if (operationType == 3 &&
                    (NumberFormatter.parseDoubleLocale(mainEt.getText().toString()) < 0)) {
                Functions.t(activity, getString(R.string.toast_entries_save_move_negative_values));
                return;
            }
            // The base class reads and checks the custom field inputs; false means a required one
            // is empty.
            if (!super.extractAndValidateCustomFields()) {
                Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
                return;
            }
            // When a location is required, the source picker must hold a tagged location; the
            // default-location fallback does not count.
            if (mViewModel.isLocationRequired &&
                    addLocationSact.itemTv.getTag() == null) {
                Functions.t(activity, getString(R.string.toast_location_is_required));
                return;
            }

            String amountString = mainEt.getText().toString();
            double amount = 0;
            if (amountString.length() > 0)
                amount = NumberFormatter.parseDoubleLocale(amountString);
            String factorString = factorEt.getText().toString();
            // An empty factor becomes "1", and a factor that fails to parse also leaves 1, with
            // the error only logged.
            if (factorString.length() == 0) {
                factorString = "1";
            }

            /* Factor */
            double factor = 1;
            try {
                factor = NumberFormatter.parseDoubleLocale(factorString);
            }  catch (Exception e) {
                ExceptionHelper.logException(e);
            }

            // The stored total is quantity times factor: a quantity of 5 with factor 2 gives 10.
            double saveAmount = amount*factor;
            // The raw quantity text is what is stored as the entry's operation text.
            String note = mainEt.getText().toString();

            // && binds tighter than ||, so OUT is always negated while MOVE is negated only for a
            // new entry. A new MOVE of 10 stores -10 on the source entry and +10 on its twin. An
            // edited MOVE keeps +10 on the entry, which populateFieldsOnEdit makes the destination
            // record, and -10 on the twin at the source.
            if (operationType == 2 ||
                    operationType == 3 && idEntryToEdit <= 0)
                saveAmount = saveAmount * -1;

            // IN and OUT without a real location are saved against the default location.
            if ((operationType == 1 || operationType == 2)
                    && currentLocation.getIdNomLocation() == 0) {
                currentLocation = mViewModel.defaultLocation;
            }

            DOperationsHistory operationEntry = null;
            DOperationsHistory movePairRecord = null;
            // Editing: the stored entry and its MOVE twin, if there is one, are fetched from the
            // view model and updated in place with the new values.
            if (idEntryToEdit != 0) {
                operationEntry = mViewModel.getEntryById(idEntryToEdit);
                movePairRecord = mViewModel.getTwinEntry(operationEntry);

                operationEntry.setModified(Functions.getDateTime());
                operationEntry.setStatus(1);
                operationEntry.setFactor(factor);
                operationEntry.setTotal(saveAmount);
                operationEntry.setOperation(note);
                operationEntry.setOperationType(operationType);
                operationEntry.setLastUser(Functions.getUsername(activity));

                // Changing an edited entry to IN or OUT places it at the source location and
                // deletes the former MOVE twin on an io thread. The deletion is not awaited before
                // the save continues.
                if (operationType == 1
                        || operationType == 2) {
                    operationEntry.setIdLocation(currentLocation.getIdNomLocation());
                    operationEntry.setIdLocationFb(currentLocation.getIdNomLocationFb());
                    /* Delete the pair MOVE entry when the entry is changed to IN or OUT */
                    if (movePairRecord != null) {
                        getFragmentDisposable().add(mViewModel.deleteEntry(movePairRecord,
                                new DestinationSource(3,
                                        activity.getSelectedInventory().getIdNomInventoryFb(), true))
                                .subscribeOn(Schedulers.io())
                                .subscribe());
                    }
                } else if (operationType == 3) {
                    // Turning an edited IN or OUT into a MOVE creates the missing twin, copying
                    // the product and added date from the entry.
                    if (movePairRecord == null) {
                        movePairRecord = new DOperationsHistory();
                        movePairRecord.setAdded(operationEntry.getAdded());
                        movePairRecord.setIdProduct(operationEntry.getIdProduct());
                        movePairRecord.setIdProductFb(operationEntry.getIdProductFb());
                        movePairRecord.setOperationType(3);
                    }

                    movePairRecord.setModified(Functions.getDateTime());
                    movePairRecord.setStatus(1);
                    movePairRecord.setFactor(factor);
                    // The twin takes the source side with the opposite sign, and the edited entry
                    // itself is moved to the destination location.
                    movePairRecord.setTotal(saveAmount * -1);
                    movePairRecord.setOperation(note);
                    movePairRecord.setLastUser(Functions.getUsername(activity));
                    movePairRecord.setIdLocation(currentLocation.getIdNomLocation());
                    movePairRecord.setIdLocationFb(currentLocation.getIdNomLocationFb());

                    operationEntry.setIdLocation(secondLocation.getIdNomLocation());
                    operationEntry.setIdLocationFb(secondLocation.getIdNomLocationFb());
                }
            } else {
                // New entry: added and modified get the same timestamp, and it is placed at the
                // source location. For a MOVE the destination twin is built later in the pipeline.
                int idProduct = activityInterface.getSelectedIdProduct();
                String idProductFb = mViewModel.selectedProduct.getIdNomProductFb();
                String currentDateTime = Functions.getDateTime();
                operationEntry = new DOperationsHistory(note, factor, saveAmount, currentDateTime,
                        currentDateTime, 1, operationType, Functions.getUsername(activity), idProduct,
                        currentLocation.getIdNomLocation(), idProductFb, currentLocation.getIdNomLocationFb());
            }

            // Location ids are captured here for the twin built in the pipeline and for the names
            // in the success message.
            int currentIdNomLocation = currentLocation.getIdNomLocation();
            String secondIdNomLocationFb = secondLocation.getIdNomLocationFb();
            int secondIdNomLocation = secondLocation.getIdNomLocation();

            // operationType, factor, saveAmount, operationEntry and movePairRecord are reassigned
            // above, so the lambdas below need effectively final copies.
            int finalOperationType = operationType;
            double finalFactor = factor;
            double finalSaveAmount = saveAmount;
            DOperationsHistory finalOperationEntry = operationEntry;
            DOperationsHistory finalMovePairRecord = movePairRecord;
            // Pipeline: insert or update the main entry, run its tag, price and custom-field
            // tasks, then write the MOVE twin, then run the twin's tag and custom-field tasks. An
            // error at any stage goes to the error handler.
            getFragmentDisposable().add(mViewModel.insertOrUpdateEntry(finalOperationEntry,
                            activity.getSelectedInventory().getIdNomInventoryFb()).subscribeOn(Schedulers.io())
                    .flatMap(localIdAndIdRemote -> {
                        // Placeholder with local id 0 for non-MOVE saves; the next stage treats id
                        // 0 as no twin and skips its tasks.
                        Single<Ids> singleMovePairId = Single.fromCallable(() -> new Ids(0L, ""));

                        if (finalOperationType == 3) {
                            DOperationsHistory movePairReadyToInsert;
                            // On edit the twin prepared above is reused. For a new MOVE the twin
                            // mirrors the main entry at the destination with the opposite total.
                            if (idEntryToEdit != 0)
                                movePairReadyToInsert = finalMovePairRecord;
                            else {
                                movePairReadyToInsert = new DOperationsHistory(finalOperationEntry.getOperation(), finalFactor,
                                        finalSaveAmount * -1, finalOperationEntry.getAdded(), finalOperationEntry.getModified(), finalOperationEntry.getStatus(),
                                        finalOperationEntry.getOperationType(), finalOperationEntry.getLastUser(), finalOperationEntry.getIdProduct(),
                                        secondIdNomLocation, finalOperationEntry.getIdProductFb(), secondIdNomLocationFb);
                            }

                            singleMovePairId = mViewModel.insertOrUpdateEntry(movePairReadyToInsert,
                                    activity.getSelectedInventory().getIdNomInventoryFb());
                        }

                        // Each helper receives the ids returned by the insert, so the linked
                        // records refer to the entry just saved.
                        Completable copyTagsComp = super.copyProductTagsToOperationTags(localIdAndIdRemote);
                        Completable extractColorComp = addOrRemoveSpecialPriceCustomFieldToEntry(localIdAndIdRemote);
                        Completable addCustomFieldsComp = super.addOrRemoveCustomFieldsToEntry(localIdAndIdRemote);

                        /* Update factor */
                        super.doUpdateFactor(finalFactor);

                        // Completable.merge subscribes to the three tasks together and completes
                        // when all of them have completed. andThen subscribes to the twin write
                        // only after that, so the twin is written after the main entry's tasks
                        // finish.
                        List<Completable> currentBackgroundTasksList = new ArrayList<>();
                        currentBackgroundTasksList.add(copyTagsComp);
                        currentBackgroundTasksList.add(extractColorComp);
                        currentBackgroundTasksList.add(addCustomFieldsComp);
                        Completable backgroundCopyTasksCompletable = Completable.merge(currentBackgroundTasksList);

                        return backgroundCopyTasksCompletable.andThen(singleMovePairId);
                    })
                    .flatMapCompletable(movePairLocalIdAndIdRemote -> {
                        List<Completable> currentBackgroundTasksList = new ArrayList<>();

                        // Only a real twin id gets tags and custom fields; the price value is
                        // written for the main entry only.
                        if (movePairLocalIdAndIdRemote.getLocalId() > 0) {
                            Completable copyTagsMovePairComp = super.copyProductTagsToOperationTags(movePairLocalIdAndIdRemote);
                            Completable addCustomFieldsMovePairComp = super.addOrRemoveCustomFieldsToEntry(movePairLocalIdAndIdRemote);
                            currentBackgroundTasksList.add(copyTagsMovePairComp);
                            currentBackgroundTasksList.add(addCustomFieldsMovePairComp);
                        }

                        // With no twin the list is empty, and merging it completes at once.
                        return Completable.merge(currentBackgroundTasksList);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> {
                        // Runs at subscription, before the first write, disabling save while the
                        // pipeline is in flight.
                        saveBtn.setEnabled(false);
                        mainPb.setVisibility(View.VISIBLE);
                    })
                    .doOnEvent(error -> {
                        // doOnEvent fires on both completion and error, so the button and progress
                        // bar are restored either way.
                        saveBtn.setEnabled(true);
                        mainPb.setVisibility(View.GONE);
                    })
                    .subscribe(() -> {
                        // The pipeline may finish after the fragment is detached, when getString
                        // and view updates are no longer possible; then nothing is touched.
                        if (isAdded()) {
                            clearFields();
                            // Back to new-entry mode once the edited entry has been saved.
                            idEntryToEdit = 0;

                            // Unit names are looked up in nomMuBiMap and stay null when missing.
                            String um = null;
                            String auxUM = null;
                            if (mViewModel.nomMuBiMap.containsKey(mViewModel.selectedProduct.getIdMU()))
                                um = mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdMU());
                            if (mViewModel.nomMuBiMap.containsKey(mViewModel.selectedProduct.getIdAlternativeMU()))
                                auxUM = mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdAlternativeMU());

                            String fromLocationName = mViewModel.nomLocationsBiMap.get(currentIdNomLocation);
                            String toLocationName = mViewModel.nomLocationsBiMap.get(secondIdNomLocation);

                            // The message shows the absolute amount, so an OUT stored as -10 reads
                            // as 10.
                            MultipleActivitiesController.showEntryAddedToastMessage(activity, finalOperationType,
                                    fromLocationName, toLocationName, Math.abs(finalSaveAmount), finalFactor, um, auxUM,
                                    null, null);

                            Log.d(C.T3, "INSERT ENTRY - SUBSCRIBE");
                        }
                    }, e -> {
                        // Any failure along the pipeline is logged and reported, and the form
                        // keeps its values because clearFields runs only on success.
                        ExceptionHelper.logException(e);
                        Functions.t(activity, getString(R.string.toast_error_inset_entry));
                    }));

            /* Remember when the app was last used */
            getFragmentDisposable().add(Completable.fromAction(() -> activity.app.userConfigSP
                    .setTheLastTimeTheAppWasUsed(Calendar.getInstance().getTimeInMillis()))
                    .subscribeOn(Schedulers.io())
                    .subscribe());
        } catch (Exception e) {
            // Synchronous failures while building the entry, such as a quantity that cannot be
            // parsed, are logged and reported here.
            ExceptionHelper.logException(e);
            Functions.t(activity, activity.getString(R.string.toast_operation_add_error));
        }

        // Early returns inside the try skip these two calls; they run only after the save has been
        // started or after a caught exception.
        Functions.hideKeyboard(activity);
        activityInterface.requestFocusForHiddenBarcodeField();
    }

    /**
     * Writes the price value for the saved entry. An existing link row is updated, or deleted when
     * the box is empty. A missing row is created only for a non-empty value. Anything else,
     * including no price box or an untagged field, returns a Completable that does nothing.
     */
    private Completable addOrRemoveSpecialPriceCustomFieldToEntry(Ids ids) {
        Completable completable = Completable.fromAction(()-> {});

        if (priceTil != null) {
             priceMet = priceTil.findViewById(R.id.onefield_et);

            String customFieldValue = "";
            if (priceMet.getText().length() > 0) {
                customFieldValue = priceMet.getText().toString();
            }
            NomOperationFields field = (NomOperationFields) priceMet.getTag();
            if (field != null) {
                String finalCustomFieldValue = customFieldValue;
                completable = mViewModel
                        .getLOperationField(ids.getLocalId().intValue(), field.getIdNomOperationField())
                        .flatMapCompletable(lOperationFields -> {
                            Completable internalCompletable = Completable.fromAction(()-> {});

                            // Only the first row found for this entry and field is changed.
                            if (lOperationFields.size() > 0) {
                                LOperationField lOperationField = lOperationFields.get(0);

                                if (finalCustomFieldValue.length() == 0) {
                                    internalCompletable = mViewModel.deleteLOperationField(lOperationField,
                                            activity.getSelectedInventory().getIdNomInventoryFb());
                                } else {
                                    lOperationField.setValue(finalCustomFieldValue);
                                    internalCompletable = mViewModel.insertOrUpdateLOperationField(lOperationField,
                                            activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                                }
                            } else {
                                if (finalCustomFieldValue.length() > 0) {
                                    LOperationField lOperationField = new LOperationField(ids.getLocalId().intValue(),
                                            ids.getRemoteId(), field.getIdNomOperationField(), field.getIdNomOperationFieldFb(),
                                            finalCustomFieldValue);
                                    internalCompletable = mViewModel.insertOrUpdateLOperationField(lOperationField,
                                            activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                                }
                            }
                            return internalCompletable;
                        });
            }
        }
        return completable;
    }

    /**
     * Resets the inputs for the next entry while keeping the type, factor and locations; the base
     * rebuilds the custom fields with no entry.
     */
    private void clearFields() {
        mainEt.setText("");

        if (priceMet != null)
            priceMet.setText("");

        // Fresh collections, so the next entry starts with no images or draft custom-field values.
        entryImagesList = new ArrayList<>();
        customFieldsDraftValues = new HashMap<>();

        super.populateCustomFields(null);
    }

    /**
     * ButterKnife routes the five buttons here. The three type buttons act as a single-choice
     * group through setSelected, which checkMinStock and doAddEntry read.
     */
    @OnClick({R.id.c_in_btn, R.id.c_move_btn, R.id.c_out_btn, R.id.c_save_btn, R.id.c_scan_btn})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.c_in_btn:
                inBtn.setSelected(true);
                outBtn.setSelected(false);
                moveBtn.setSelected(false);

                inBtn.setTextColor(Color.WHITE);
                outBtn.setTextColor(Color.BLACK);
                moveBtn.setTextColor(Color.BLACK);

                arrowIv.setVisibility(View.GONE);

                // An untagged source picker shows the placeholder label, suffixed with
                // C.CHAR_REQUIRED_FIELD when a location is required.
                if (addLocationSact.itemTv.getTag() == null) {
                    addLocationSact.itemTv.setText(getString(R.string.entries_tab_add_location));
                    if (mViewModel.isLocationRequired) {
                        String addLabel = String.format("%s"+C.CHAR_REQUIRED_FIELD, addLocationSact.itemTv.getText());
                        addLocationSact.itemTv.setText(addLabel);
                    }
                }

                // IN takes a price and a single location, so the destination picker is hidden.
                if (priceTil != null)
                    priceTil.setVisibility(View.VISIBLE);
                addLocation2Sact.setVisibility(View.GONE);

                // The single visible location label may use up to 200 dp.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(addLocationSact.textCl);
                constraintSet.constrainMaxWidth(addLocationSact.itemTv.getId(), Functions.convertDpToPixel(200, requireContext()));
                constraintSet.applyTo(addLocationSact.textCl);

                // Recomputed because the stock warning applies only to OUT and MOVE.
                checkMinStock();
                Functions.hideKeyboard(activity);
                break;
            case R.id.c_out_btn:
                inBtn.setSelected(false);
                outBtn.setSelected(true);
                moveBtn.setSelected(false);

                inBtn.setTextColor(Color.BLACK);
                outBtn.setTextColor(Color.WHITE);
                moveBtn.setTextColor(Color.BLACK);

                arrowIv.setVisibility(View.GONE);

                if (addLocationSact.itemTv.getTag() == null) {
                    addLocationSact.itemTv.setText(getString(R.string.entries_tab_add_location));
                    if (mViewModel.isLocationRequired) {
                        String addLabel = String.format("%s"+C.CHAR_REQUIRED_FIELD, addLocationSact.itemTv.getText());
                        addLocationSact.itemTv.setText(addLabel);
                    }
                }

                // OUT, like IN, takes a price and a single location.
                if (priceTil != null)
                    priceTil.setVisibility(View.VISIBLE);
                addLocation2Sact.setVisibility(View.GONE);

                ConstraintSet constraintSet2 = new ConstraintSet();
                constraintSet2.clone(addLocationSact.textCl);
                constraintSet2.constrainMaxWidth(addLocationSact.itemTv.getId(), Functions.convertDpToPixel(200, requireContext()));
                constraintSet2.applyTo(addLocationSact.textCl);

                checkMinStock();
                Functions.hideKeyboard(activity);
                break;
            case R.id.c_move_btn:
                inBtn.setSelected(false);
                outBtn.setSelected(false);
                moveBtn.setSelected(true);

                inBtn.setTextColor(Color.BLACK);
                outBtn.setTextColor(Color.BLACK);
                moveBtn.setTextColor(Color.WHITE);

                arrowIv.setVisibility(View.VISIBLE);

                // With location scanning on, the labels become the short from/to texts; otherwise
                // only the source label changes.
                if (addLocationSact.itemTv.getTag() == null) {
                    if (activity.app.userConfigSP.isScanLocationFromABarcode()) {
                        addLocationSact.itemTv.setText(R.string.from);
                        addLocation2Sact.itemTv.setText(R.string.to);
                    } else {
                        addLocationSact.itemTv.setText(getString(R.string.entries_tab_from_location));
                    }
                    if (mViewModel.isLocationRequired) {
                        String addLabel = String.format("%s"+C.CHAR_REQUIRED_FIELD, addLocationSact.itemTv.getText());
                        addLocationSact.itemTv.setText(addLabel);
                    }
                } else {
                    // A tagged source keeps its name, and only the destination label is reset when
                    // scanning is on.
                    if (activity.app.userConfigSP.isScanLocationFromABarcode()) {
                        addLocation2Sact.itemTv.setText(R.string.to);
                    }
                }

                // MOVE stores no price, so any typed price is cleared and the box hidden;
                // addOrRemoveSpecialPriceCustomFieldToEntry then sees an empty value.
                if (priceMet != null && priceTil != null) {
                    priceMet.setText("");
                    priceTil.setVisibility(View.GONE);
                }
                addLocation2Sact.setVisibility(View.VISIBLE);

                // Both labels share one row, so each is capped at 95 dp.
                ConstraintSet constraintSet3 = new ConstraintSet();
                constraintSet3.clone(addLocationSact.textCl);
                constraintSet3.constrainMaxWidth(addLocationSact.itemTv.getId(), Functions.convertDpToPixel(95, requireContext()));
                constraintSet3.applyTo(addLocationSact.textCl);

                ConstraintSet constraintSet4 = new ConstraintSet();
                constraintSet4.clone(addLocation2Sact.textCl);
                constraintSet4.constrainMaxWidth(addLocation2Sact.itemTv.getId(), Functions.convertDpToPixel(95, requireContext()));
                constraintSet4.applyTo(addLocation2Sact.textCl);

                checkMinStock();
                Functions.hideKeyboard(activity);
                break;
            // Saving goes through the validation prompt so a stock warning still asks for
            // confirmation.
            case R.id.c_save_btn:
                doAddEntryWithValidationCheck();
                break;
            case R.id.c_scan_btn:
                // With a quantity already typed, the user is asked first. Yes starts the save and
                // then the scan without waiting for the save, and the save may still show its own
                // warning dialog. No scans without saving. Cancel does nothing.
                if (mainEt.getText().length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme);
                    builder.setMessage(R.string.message_scan_new_popup)
                            .setPositiveButton(R.string.yes_save, (dialog, id) -> {
                                doAddEntryWithValidationCheck();
                                doScanProductBarcode();
                            })
                            .setNegativeButton(R.string.no, (dialog, id) -> doScanProductBarcode())
                            .setOnCancelListener(dialog -> {
                            })
                            .create()
                            .show();
                } else {
                    doScanProductBarcode();
                }
                break;
        }
    }

    /**
     * Opens the scanning dialog with 1 as its mode argument and passes each code, with ENTRIES_SM
     * as the origin, to MultipleActivitiesController.doAddOrGetProductByBarcode.
     */
    private void doScanProductBarcode() {
        DialogBarcodeRouter.Companion.startScanningDialog(activity, false, 1,
                (barcode, type, isFromScannerGun) -> MultipleActivitiesController.doAddOrGetProductByBarcode(activity,
                        barcode, activity.getSelectedInventory(), MultipleActivitiesController.FROM_WHERE.ENTRIES_SM));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the price box only once. Nothing happens while priceLl already has a child or no
     * price field is known, so calls from both onCreateView and eventGotNomEntryFields add at most
     * one box.
     */
    private void populatePriceField() {
        NomOperationFields field = mViewModel.priceField;

        if (priceLl.getChildCount() == 0 && field != null) {
            String fieldName = field.getName();

            priceTil = (TextInputLayout) activity.getLayoutInflater().inflate(R.layout.layout_entries_pricefield, priceLl, false);
            priceMet = priceTil.findViewById(R.id.onefield_et);
            priceTil.setHint(fieldName);
            priceMet.setTag(field);
            // The IME Done action saves straight from the price box; returning false lets the
            // default editor action run as well.
            priceMet.setOnEditorActionListener((v, actionId, event) -> {
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    doAddEntryWithValidationCheck();
                }
                return false;
            });
            priceLl.addView(priceTil);
        }
    }

    private void initMainEtListeners() {
        // The keyboard is hidden on every focus change of the quantity field, whether it gains or
        // loses focus.
        mainEt.setOnFocusChangeListener((v, hasFocus) -> Functions.hideKeyboard(activity));
        mainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each edit reruns the stock check, so the warning follows the quantity as it is
            // typed.
            @Override
            public void afterTextChanged(Editable s) {
                checkMinStock();
            }
        });

        // The IME Done action on the quantity field saves through the validation prompt.
        mainEt.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                doAddEntryWithValidationCheck();
            }
            return false;
        });
    }

    /**
     * Loads the entry with id idEntryToEdit into the form: type, locations, factor, quantity,
     * tags, price and custom fields.
     */
    private void populateFieldsOnEdit() {
        customFieldsDraftValues = new HashMap<>();

        DOperationsHistoryWithTagsAndFields operationEntry = mViewModel.getEntryById(idEntryToEdit);

        // Clicking the type button first applies that type's labels and visibility, and the
        // locations are set after it.
        if (operationEntry.getOperationType() == 1) {
            inBtn.performClick();
        } else if (operationEntry.getOperationType() == 2) {
            outBtn.performClick();
        } else if (operationEntry.getOperationType() == 3) {
            moveBtn.performClick();
        }

        NomLocations currentLocation = mViewModel.getLocationByIdLocation(operationEntry.getIdLocation());
        addLocationSact.itemTv.setTag(currentLocation);
        refreshLocationTextView(addLocationSact.itemTv);

        /* Factor */
        activity.app.userConfigSP.getSelectedNumberFormat();
        factorEt.setText(NumberFormatter.formatDoubleNoGrouping(operationEntry.getFactor()));
        // The quantity shown is the absolute total divided by the factor, so a total of -10 with
        // factor 2 shows 5.
        mainEt.setText(NumberFormatter.formatDoubleNoGrouping((Math.abs(operationEntry.getTotal())/operationEntry.getFactor())));
        if (operationEntry.getOperationType() == 1 || operationEntry.getOperationType() == 2) {
            addLocationSact.itemTv.setTag(currentLocation);
            refreshLocationTextView(addLocationSact.itemTv);
        } else if (operationEntry.getOperationType() == 3) {
            /* Find the pair move entry */
            DOperationsHistoryWithTagsAndFields pairMoveEntry = mViewModel.getTwinEntry(operationEntry);
            // For MOVE the positive record is treated as the entry being edited. If the loaded
            // record is negative it is swapped with its twin and idEntryToEdit is updated, which
            // keeps doAddEntry's sign handling consistent: positive at the destination, negative
            // at the source.
            if (operationEntry.getTotal() < 0) {
                DOperationsHistoryWithTagsAndFields negativeEntry = operationEntry;
                operationEntry = pairMoveEntry;
                pairMoveEntry = negativeEntry;
                idEntryToEdit = operationEntry.getId();
            }

            // The positive record's location fills the destination picker and its twin's location
            // fills the source. The entry's tags are then copied to the product tags on an io
            // thread, and errors are only logged.
            NomLocations goToLocationNomLocation = mViewModel.getLocationByIdLocation(operationEntry.getIdLocation());
            NomLocations fromLocationNomLocation = mViewModel.getLocationByIdLocation(pairMoveEntry.getIdLocation());
            addLocation2Sact.itemTv.setTag(goToLocationNomLocation);
            refreshLocationTextView(addLocation2Sact.itemTv);
            addLocationSact.itemTv.setTag(fromLocationNomLocation);
            refreshLocationTextView(addLocationSact.itemTv);
        }

        /* Copy the entry's tags to the product tags */
       getFragmentDisposable().add(super.copyOperationTagsToProductTags(operationEntry)
               .subscribeOn(Schedulers.io())
               .subscribe(() -> {}, ExceptionHelper::logException));

        /* Special price custom field */
        if (priceLl.getChildCount() > 0
                && priceMet.getTag() != null
                && mViewModel.priceField != null) {
            // The price comes from the entry field whose idField matches the price field id. It
            // stays empty when nothing matches, and the last match wins.
            String customFieldValue = "";
            for (int i = 0; i < operationEntry.getFields().size(); i++) {
                LOperationField operationFieldsValue = operationEntry.getFields().get(i);
                if (mViewModel.priceField.getId() == operationFieldsValue.getIdField()) {
                    customFieldValue = operationFieldsValue.getValue();
                }
            }
            priceMet.setText(customFieldValue);
        }

        // The base fills the remaining custom fields from the entry's values.
        super.populateCustomFields(operationEntry);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only the first picked file is passed to the base handleOnImagePicked. An empty result is
        // reported to the user, and picker or file errors are logged.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                ExceptionHelper.logException(e);
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                if (imageFiles.size() > 0) {
                    try {
                        PagerAddEntriesFragment.super.handleOnImagePicked(imageFiles.get(0));
                    } catch (FileNotFoundException e) {
                        ExceptionHelper.logException(e);
                    }
                } else {
                    Functions.t(activity, getString(R.string.toast_error_select_image));
                }

            }
        });
    }

    /********************************************************************************************
     * ******************************************************************************************
     * DECLARE SUBSCRIBE EVENTS AND CALLS
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotLocationsSecond(EventGotLocations event) {
        // Fills the destination dropdown when locations arrive.
        Log.d(C.T4, "[AddEntriesFragment] eventGotLocations");
        super.populateLocationMacp(addLocation2Sact.itemsAct);

        // The remembered last location is applied once per view model. While MOVE is selected the
        // flag stays false, so a later event can still apply it.
        if (!moveBtn.isSelected() && !mViewModel.wasRememberedLocationPopulated) {
            super.populateLocationIfRememberLastLocationIsON();
            mViewModel.wasRememberedLocationPopulated = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotEntriesSecond(EventGotEntriesWithFieldsAndTags event) {
        // Stock depends on the loaded entries, so the warning is refreshed together with the
        // destination label.
        checkMinStock();
        refreshLocationTextView(addLocation2Sact.itemTv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCheckMinStock(EventCheckMinStock event) {
        checkMinStock();
    }

    /**
     * Field definitions can arrive after onCreateView, so the price box is built now if it is
     * still missing, and the custom fields are rebuilt empty.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNomEntryFields(EventGotNomEntryFields event) {
        populatePriceField();
        super.populateCustomFields(null);
    }

    /**
     * Puts the form into edit mode for the given id; doAddEntry then updates that entry instead of
     * creating a new one.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnEditEntry(EventOnEditEntry event) {
        idEntryToEdit = event.getIdEntry();
        populateFieldsOnEdit();
    }
}
