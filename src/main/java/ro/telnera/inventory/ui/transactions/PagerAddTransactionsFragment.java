/*
 * Drives the screen for adding or editing one transaction of a product. The user picks IN, OUT or
 * MOVE, enters a quantity and a factor, picks one or two locations, tags, custom fields and a
 * price, then saves. Saving goes through doAddTransactionWithValidationCheck and doAddTransaction.
 * These check the form and may pause for a one-product-per-location check and dialog. They then
 * write the transaction record, plus a twin record for a move, and its tags and fields through the
 * view model on a background thread. Choosing OUT or MOVE can open a bottom sheet of stock
 * suggestions, built by grouping the product's saved transactions; tapping one fills the form.
 * Shared state lives in the fields below and in the base class (mViewModel, idTransactionToEdit,
 * customFieldsDraftValues), and event-bus callbacks refresh it as data arrives.
 */
package ro.telnera.inventory.ui.transactions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.eventbus_pojo.EventOnEditTransaction;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;
import ro.telnera.inventory.ui.MultipleActivitiesController;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui._dialogs.DialogScaningSettings;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.transactions._events.EventCheckMinStock;
import ro.telnera.inventory.ui.transactions._events.EventGotLocations;
import ro.telnera.inventory.ui.transactions._events.EventGotNomTransactionFields;
import ro.telnera.inventory.ui.transactions._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SharedInventoryOfflineAccessGuard;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Adds the type buttons, the second location picker, the price field and the stock suggestions to
 * the base fragment. Views used here but not declared here, such as addLocationSact, factorEt,
 * mainPb and transactionCustomFieldsLl, are inherited.
 */
public class PagerAddTransactionsFragment extends PagerBaseAddTransactionFragment {
    @BindView(R.id.c_in_btn)
    Button inBtn;
    @BindView(R.id.c_out_btn)
    Button outBtn;
    @BindView(R.id.c_move_btn)
    Button moveBtn;
    /**
     * Shown only while MOVE is selected, between the source and the destination pickers.
     */
    @BindView(R.id.c_arrow_to_iv)
    View arrowIv;
    /**
     * Destination picker used only by MOVE; the click handler hides it for IN and OUT, and
     * doAddTransaction reads its tag as the target location.
     */
    @BindView(R.id.addLocation2Sact)
    SuperAct addLocation2Sact;
    /**
     * Container for the price input. Its child count is checked so the price layout is inflated
     * only once, and so the edit path knows whether a price view exists.
     */
    @BindView(R.id.c_price_ll)
    LinearLayout priceLl;
    @BindView(R.id.c_main_et)
    EditText mainEt;
    @BindView(R.id.c_save_btn)
    Button saveBtn;
    @BindView(R.id.favoriteInIv)
    ImageView favoriteInIv;
    @BindView(R.id.favoriteOutIv)
    ImageView favoriteOutIv;
    @BindView(R.id.favoriteMoveIv)
    ImageView favoriteMoveIv;
    @BindView(R.id.c_scan_btn)
    View scanBtn;
    /**
     * Both stay null until populatePriceField finds a price field in the view model, so every
     * method that touches them checks for null first.
     */
    private EditText priceMet;
    private TextInputLayout priceTil;
    /**
     * Set just before a programmatic click on a type button, so that this click does not open the
     * stock suggestion sheet. The OUT and MOVE branches of click consume it by resetting it to
     * false, and the IN branch clears it at its start.
     */
    private boolean suppressSuggestionPopup;
    /**
     * Location id for which the user already answered the one-product-per-location question; -1
     * means no decision is pending. shouldInterceptWarnOneProductPerLocationOnSave consumes it
     * once and resets it to -1.
     */
    private int warnOneProductPerLocationBypassLocationId = -1;
    /**
     * True when the user asked to clear the other products' stock at the bypassed location. The
     * next save then runs overwriteLocationStockAndContinueSave before writing.
     */
    private boolean overwriteOneProductPerLocationOnNextSave;
    /**
     * These three flags stop a second dialog, a second conflict query or a second overwrite from
     * starting while one is already in progress. A save that arrives during one of them is
     * swallowed and not queued.
     */
    private boolean isWarnOneProductPerLocationDialogShown;
    private boolean isWarnOneProductPerLocationCheckRunning;
    private boolean isWarnOneProductPerLocationOverwriteRunning;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout and binds the views, so every view used below is
        // available only after this call.
        View v =  super.onCreateView(
                R.layout.fragment_product_pager_add_transaction_sm,
                inflater, container, savedInstanceState);
        // Fills the dropdown of the source location picker. The destination picker's dropdown is
        // filled later, in eventGotLocationsSecond, once locations arrive.
        populateLocationMacp((AutoCompleteTextView) addLocationSact.findViewById(R.id.itemsAct));
        initMainEtListeners();
        populatePriceField();
        // Only on a fresh creation, so a quantity restored from saved state is not overwritten by
        // the user's default quantity.
        if (savedInstanceState == null) {
            populateDefaultQuantityIfAvailable();
        }
        checkMinStock();
        // The save button stays disabled until a product is loaded;
        // eventGotProductWithFieldsAndTags calls this again once it is.
        refreshSaveButtonState();
        // Picking an existing destination stores a new NomLocations built from the item's id,
        // remote id and trimmed name as the text view's tag. doAddTransaction later reads that tag
        // as the move target.
        addLocation2Sact.setOnItemSelectedListener(item -> {
            String itemName = item.getName().trim();
            NomLocations obj = new NomLocations(item.getId(), item.getIdRemote(), itemName);
            addLocation2Sact.itemTv.setTag(obj);
            refreshLocationTextView(addLocation2Sact.itemTv);
        });
        // Text typed into the destination picker that matches no existing item is registered as a
        // new location through the base doAddLocation.
        addLocation2Sact.setOnDoAddNewItemListener(item -> {
            String itemName = item.getName().trim();
            doAddLocation(addLocation2Sact, itemName);
        });

        /* Scan Barcode */
        getFragmentDisposable().add(Single.fromCallable(() -> activity.app.userConfigSP.isScanLocationFromABarcode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(canScanBarcode -> {
                    // The setting is read on the io thread and applied on the main thread. Both
                    // scan icons appear, but a scan listener is attached here only to the
                    // destination picker.
                    if (canScanBarcode) {
                        addLocationSact.scanIv.setVisibility(View.VISIBLE);
                        addLocation2Sact.scanIv.setVisibility(View.VISIBLE);
                        addLocation2Sact.setOnScanBarcodeListener(() ->
                                DialogBarcodeRouter.Companion.startScanningDialog(activity, false, 3, null,
                                        (s, barcodeId, hasManualTypingFallbackOccurred) -> {
                                            // The scanned text is put in the picker field and then
                                            // registered like a typed name, so an unknown barcode
                                            // value becomes a new location.
                                            addLocation2Sact.itemsAct.setText(s);
                                            doAddLocation(addLocation2Sact, s);
                                        }));
                    }
                }));
        /* ROBOT */
        if (activity.getIntent().hasExtra("EXTRA_ROBOT_AUTOMATION"))
            getFragmentDisposable().add(Observable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time -> {
                        // Runs only when the launching intent carries the automation extra. After
                        // three seconds it fills the form with random values: a MOVE, a quantity,
                        // a factor, locations, possibly a tag and one custom field. It then saves
                        // two seconds later.
                        Random random = new Random();
                        random.nextInt(3);
                        // The flag keeps the programmatic MOVE click from opening the suggestion
                        // sheet.
                        suppressSuggestionPopup = true;
                        moveBtn.performClick();

                        // A random quantity below 1000, rounded to at most two decimals by
                        // formatting with "#.##" and parsing back with the locale parser. For
                        // example, 0.5 × 413 = 206.5 stays 206.5.
                        double rndQuantity = random.nextDouble() * random.nextInt(1000);
                        DecimalFormat df = new DecimalFormat("#.##");
                        rndQuantity = NumberFormatter.parseDoubleLocale(df.format(rndQuantity));
                        mainEt.setText(String.valueOf(rndQuantity));

                        int rndFactor = random.nextInt(10);
                        factorEt.setText(String.valueOf(rndFactor));

                        int rndPosition = random.nextInt(mViewModel.nomLocationsList.size());
                        NomLocations rndObj = mViewModel.nomLocationsList.get(rndPosition);
                        addLocationSact.itemsAct.setText(rndObj.getName());
                        doAddLocation(addLocationSact, rndObj.getName());

                        if (mViewModel.nomLocationsList.size() > 1) {
                            NomLocations toRndObj;
                            do {
                                rndPosition = random.nextInt(mViewModel.nomLocationsList.size());
                                toRndObj = mViewModel.nomLocationsList.get(rndPosition);
                                addLocation2Sact.itemsAct.setText(toRndObj.getName());
                            } while (rndObj.getId() == toRndObj.getId());
                            doAddLocation(addLocation2Sact, toRndObj.getName());
                        }

                        // A random tag is added only when the product has a loaded selection with
                        // fewer than two tag values.
                        if (mViewModel.selectedProduct != null &&
                                mViewModel.selectedProduct.getTagValues().size() < 2) {
                            rndPosition = random.nextInt(mViewModel.nomTagsList.size());
                            NomTags rndTagObj = mViewModel.nomTagsList.get(rndPosition);
                            addTagSact.itemsAct.setText(rndTagObj.getName());
                            doAddTag(addTagSact, rndTagObj.getName(), false);
                        }

                        // Picks one random custom field row. Its NomOperationFields tag decides
                        // whether it gets a date, a small number or a random name.
                        int cfNo = transactionCustomFieldsLl.getChildCount();
                        if (cfNo > 0) {
                            int rndCFPos = random.nextInt(cfNo);
                            int rndCFValuePos = random.nextInt(C.RANDOM_NAMES_ARRAY.length - 1);
                            View cfViewItem = transactionCustomFieldsLl.getChildAt(rndCFPos);
                            NomOperationFields cfNomOperationFields = null;
                            if (cfViewItem != null) {
                                cfNomOperationFields = (NomOperationFields)
                                        cfViewItem.getTag();
                            }
                            EditText cfValueEt1 = transactionCustomFieldsLl.getChildAt(rndCFPos)
                                    .<EditText>findViewById(R.id.onefield_et);

                            if (cfValueEt1 != null &&
                                    cfNomOperationFields != null) {
                                if (cfNomOperationFields.getIdType() == 4001 ||
                                        cfNomOperationFields.getIdType() == 2003) {
                                    // Dates fall up to 49 days before or after today, depending on
                                    // a random sign, and are formatted with the user's preferred
                                    // date format so the field parses them like typed input.
                                    int numberOfDaysAgoOrInTheFuture = new Random().nextInt(50);
                                    int changeDateWay = random.nextInt(2) == 0 ? -1 : 1;
                                    Calendar mCalendar = Calendar.getInstance();
                                    mCalendar.add(Calendar.DAY_OF_YEAR, numberOfDaysAgoOrInTheFuture * changeDateWay);
                                    cfValueEt1.setText(DateFormatter.getPreferredDateFormat(activity.app.userConfigSP).format(mCalendar.getTime()));
                                } else if (cfNomOperationFields.getIdType() == 2) {
                                    int restOfQuantityValue = new Random().nextInt(50);
                                    cfValueEt1.setText(String.valueOf(restOfQuantityValue));
                                } else {
                                    cfValueEt1.setText(C.RANDOM_NAMES_ARRAY[rndCFValuePos]);
                                }
                            }
                        }

                        // The delayed save is held by the activity's disposable, not the
                        // fragment's.
                        activity.getmDisposable().add(Observable.timer(2, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(time1 -> doAddTransaction()));
                    }));

        // A long press toggles IN as the favorite type, stored as 1; -1 means no favorite. Only
        // one favorite star is visible at a time, and each toggle is logged as a user event.
        inBtn.setOnLongClickListener(v1 -> {
            if (activity.app.userConfigSP.getFavoriteTransactionType() == 1) {
                Functions.t(requireActivity(),
                        getString(R.string.toast_favorite_unset));
                activity.app.userConfigSP.setFavoriteTransactionType(-1);
                favoriteInIv.setVisibility(View.GONE);
                activity.app.fbH.insertUserEvent(requireContext(),
                        "TRANSACTION_TYPE_REMOVED_FROM_FAVORITE",
                        "in", null, 3);

            } else {
                Functions.t(requireActivity(),
                        getString(R.string.toast_favorite_transaction_type_set_v2, "IN"));
                activity.app.userConfigSP.setFavoriteTransactionType(1);
                favoriteInIv.setVisibility(View.VISIBLE);
                favoriteOutIv.setVisibility(View.GONE);
                favoriteMoveIv.setVisibility(View.GONE);

                activity.app.fbH.insertUserEvent(requireContext(),
                        "TRANSACTION_TYPE_MARKED_AS_FAVORITE",
                        "in", null, 3);
            }
            // Returning false leaves the long press unconsumed, so the regular click handling of
            // the button is not blocked.
            return false;
        });
        // Same toggle for OUT, stored as favorite type 2.
        outBtn.setOnLongClickListener(v1 -> {
            if (activity.app.userConfigSP.getFavoriteTransactionType() == 2) {
                Functions.t(requireActivity(),
                        getString(R.string.toast_favorite_unset));
                activity.app.userConfigSP.setFavoriteTransactionType(-1);
                favoriteOutIv.setVisibility(View.GONE);
                activity.app.fbH.insertUserEvent(requireContext(),
                        "TRANSACTION_TYPE_REMOVED_FROM_FAVORITE",
                        "out", null, 3);

            } else {
                Functions.t(requireActivity(),
                        getString(R.string.toast_favorite_transaction_type_set_v2, "OUT"));
                activity.app.userConfigSP.setFavoriteTransactionType(2);
                favoriteInIv.setVisibility(View.GONE);
                favoriteOutIv.setVisibility(View.VISIBLE);
                favoriteMoveIv.setVisibility(View.GONE);

                activity.app.fbH.insertUserEvent(requireContext(),
                        "TRANSACTION_TYPE_MARKED_AS_FAVORITE",
                        "out", null, 3);
            }
            return false;
        });
        // Same toggle for MOVE, stored as favorite type 3.
        moveBtn.setOnLongClickListener(v1 -> {
            if (activity.app.userConfigSP.getFavoriteTransactionType() == 3) {
                Functions.t(requireActivity(),
                        getString(R.string.toast_favorite_unset));
                activity.app.userConfigSP.setFavoriteTransactionType(-1);
                favoriteMoveIv.setVisibility(View.GONE);
                activity.app.fbH.insertUserEvent(requireContext(),
                        "TRANSACTION_TYPE_REMOVED_FROM_FAVORITE",
                        "move", null, 3);
            } else {
                Functions.t(requireActivity(),
                        getString(R.string.toast_favorite_transaction_type_set_v2, "MOVE"));
                activity.app.userConfigSP.setFavoriteTransactionType(3);
                favoriteInIv.setVisibility(View.GONE);
                favoriteOutIv.setVisibility(View.GONE);
                favoriteMoveIv.setVisibility(View.VISIBLE);

                activity.app.fbH.insertUserEvent(requireContext(),
                        "TRANSACTION_TYPE_MARKED_AS_FAVORITE",
                        "move", null, 3);
            }
            return false;
        });

        // On creation, a stored favorite (1, 2 or 3) is preselected by clicking its button, with
        // the suggestion popup suppressed, and its star is shown. A value of -1 preselects
        // nothing.
        int tmpFavoriteTransactionType = activity.app.userConfigSP.getFavoriteTransactionType();
        if (tmpFavoriteTransactionType >= 0) {
            suppressSuggestionPopup = true;
            switch (tmpFavoriteTransactionType) {
                case 1: {
                    inBtn.performClick();
                    favoriteInIv.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    outBtn.performClick();
                    favoriteOutIv.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    moveBtn.performClick();
                    favoriteMoveIv.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // A long press on the scan button opens the scanning settings dialog instead of scanning.
        scanBtn.setOnLongClickListener(v1 -> {
            DialogScaningSettings.Companion.newInstance()
                    .show(getChildFragmentManager(), "TAG_FRAGMENT_SCAN_OPTIONS");
            return false;
        });

        return v;
    }

    /**
     * Called when a source location is picked. For a new IN transaction, this starts the
     * one-product-per-location check early, so the warning can appear before the user presses
     * save.
     */
    @Override
    protected void onFromLocationSelected(NomLocations skipWarnActualFromLocation,
                                          boolean requestedFromRememberedLocationSetting) {
        // The callback can arrive before the views or the activity are attached; it is ignored
        // then.
        if (skipWarnActualFromLocation == null || inBtn == null || activity == null) {
            return;
        }
        int selectedLocationId = skipWarnActualFromLocation.getIdNomLocation();
        // A decision made for another location must not carry over. Switching from location 4 to 7
        // clears a bypass recorded for 4.
        if (warnOneProductPerLocationBypassLocationId != selectedLocationId) {
            clearWarnOneProductPerLocationDecisionState();
        }
        // The early check is skipped for a remembered location applied automatically, for OUT or
        // MOVE, for edits, when the setting is off, and while a dialog, query or overwrite is
        // already in progress.
        if (requestedFromRememberedLocationSetting ||
                !inBtn.isSelected() ||
                idTransactionToEdit != 0 ||
                !activity.app.userConfigSP.isWarnOneProductPerLocationEnabledFromUserData() ||
                isWarnOneProductPerLocationDialogShown ||
                isWarnOneProductPerLocationCheckRunning ||
                isWarnOneProductPerLocationOverwriteRunning) {
            return;
        }
        // Set before subscribing and cleared in both success and error, so a save pressed
        // meanwhile is swallowed by shouldInterceptWarnOneProductPerLocationOnSave.
        isWarnOneProductPerLocationCheckRunning = true;
        getFragmentDisposable().add(getConflictingProductsAtLocation(skipWarnActualFromLocation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conflictingProducts -> {
                    isWarnOneProductPerLocationCheckRunning = false;
                    if (conflictingProducts.isEmpty()) {
                        return;
                    }
                    // Passing false means that declining in this dialog only records the decision;
                    // it does not start a save.
                    showWarnOneProductPerLocationDialog(skipWarnActualFromLocation,
                            conflictingProducts, false);
                }, throwable -> {
                    isWarnOneProductPerLocationCheckRunning = false;
                    ExceptionHelper.logException(throwable);
                }));
    }

    /**
     * Puts a warning on the quantity field when an OUT or MOVE would take more than the stock at
     * the source location. doAddTransactionWithValidationCheck later turns that warning into a
     * confirm dialog. It does nothing until both the locations and the transactions are loaded.
     */
    private void checkMinStock() {
        if (mViewModel.nomLocationsList == null || mViewModel.transactionsList == null)
            return;

        String etTotalInitStock = mainEt.getText().toString();
        String factorStringValue = factorEt.getText().toString();

        // An empty field or a lone decimal separator leaves the current error untouched, because
        // those inputs cannot be parsed yet.
        if (etTotalInitStock.length() > 0 && !etTotalInitStock.equals(".") && !etTotalInitStock.equals(",")) {
            double etTotalValue = 0d;
            double factorValue = 1d;
            // A parse failure is logged and leaves the defaults, total 0 and factor 1. A total
            // that cannot be parsed therefore never triggers the warning.
            try {
                etTotalValue = NumberFormatter.parseDoubleLocale(etTotalInitStock);
                if (factorStringValue.length() > 0)
                    factorValue = NumberFormatter.parseDoubleLocale(factorStringValue);
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }

            // With no location picked, stock is checked at the view model's default location.
            NomLocations actualFromLocation = mViewModel.defaultLocation;

            if (addLocationSact.itemTv.getTag() != null)
                actualFromLocation = (NomLocations) addLocationSact.itemTv.getTag();

            // A location with no entry in stockByLocation counts as zero stock.
            double actualLocationStockQty = 0d;
            if (mViewModel.stockByLocation.indexOfKey(actualFromLocation.getIdNomLocation()) >= 0)
                actualLocationStockQty = mViewModel.stockByLocation.get(actualFromLocation.getIdNomLocation());

            // Quantity times factor is compared with the stock. With 5 in stock, a quantity of 2
            // and a factor of 3 ask for 6, which is more than 5, so the warning shows. IN never
            // warns, and its error is cleared.
            if ((outBtn.isSelected() || moveBtn.isSelected()) &&
                    actualLocationStockQty < etTotalValue * factorValue) {
                String actualLocationName = mViewModel.getLocationNameById(actualFromLocation.getIdNomLocation());
                // When the location name is only the picker's placeholder text, the message uses a
                // generic location wording instead.
                if (actualLocationName != null &&
                        (actualLocationName.equals(getString(R.string.select_location)) ||
                                actualLocationName.equals(getString(R.string.from_location))))
                    actualLocationName = getString(R.string.transactions_stock_warning_location);
                mainEt.setError(getString(R.string.transactions_stock_warning,
                        NumberFormatter.formatDoubleWithGrouping(actualLocationStockQty),
                        actualLocationName));
            } else {
                mainEt.setError(null);
            }
        }
    }

    /**
     * Opens a bottom sheet listing stock groups of the product, so that an OUT or MOVE can be
     * filled from an existing group. It is skipped when there are no transactions, when the user
     * turned suggestions off, or when the only suggestion would change nothing.
     */
    private void maybeShowStockSuggestions() {
        if (mViewModel == null || mViewModel.transactionsList == null || mViewModel.transactionsList.isEmpty()) {
            return;
        }
        if (activity.app.userConfigSP != null && !activity.app.userConfigSP.isSettingsShowStockSuggestions()) {
            return;
        }
        List<StockSuggestion> suggestions = buildStockSuggestions();
        // An empty list or a single suggestion that matches the form as it is opens no sheet.
        if (suggestions.isEmpty() || shouldSkipSingleNoOpSuggestion(suggestions)) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_stock_suggestions_bottom_sheet, null);
        dialog.setContentView(view);
        // The inflation result is checked after setContentView, and the dialog is dismissed if it
        // is null.
        if (view == null) {
            dialog.dismiss();
            return;
        }
        TextView titleTv = view.findViewById(R.id.stock_suggestions_title);
        RecyclerView suggestionsRv = view.findViewById(R.id.stock_suggestions_recycler);
        ImageView closeIv = view.findViewById(R.id.stock_suggestions_close);

        titleTv.setText(R.string.transaction_stock_suggestions_title);
        suggestionsRv.setLayoutManager(new LinearLayoutManager(activity));
        closeIv.setOnClickListener(cl -> dialog.dismiss());

        // A tap fills the form from the suggestion and closes the sheet; the close icon only
        // dismisses.
        StockSuggestionAdapter adapter = new StockSuggestionAdapter(suggestions,
                suggestion -> {
                    applyStockSuggestion(suggestion);
                    dialog.dismiss();
                });
        suggestionsRv.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Returns true only for one suggestion that has no tags and no field values, whose location is
     * already selected, and whose application would leave the tags, custom fields, price and
     * quantity unchanged.
     */
    private boolean shouldSkipSingleNoOpSuggestion(List<StockSuggestion> suggestions) {
        if (suggestions == null || suggestions.size() != 1) {
            return false;
        }
        StockSuggestion single = suggestions.get(0);
        if (single == null) {
            return false;
        }
        // A suggestion that carries tags or field values would change the form, so it is always
        // worth showing.
        if ((single.tagIds != null && !single.tagIds.isEmpty()) ||
                (single.fieldValues != null && !single.fieldValues.isEmpty())) {
            return false;
        }
        if (!isSuggestedLocationAlreadySelected(single.locationId)) {
            return false;
        }
        // Each check mirrors one apply step of applyStockSuggestion, so "no change" here means the
        // apply would be a no-op.
        return !wouldApplyingSuggestionChangeTags(single.tagIds) &&
                !wouldApplyingSuggestionChangeCustomFields(single.fieldValues) &&
                !wouldApplyingSuggestionChangePrice(single.fieldValues) &&
                !wouldApplyingSuggestionChangeQuantity(single.quantity);
    }

    /**
     * Compares the suggested location with the tag of the source picker by idNomLocation. Id 0
     * falls back to the default location, the same way applySuggestedLocation does.
     */
    private boolean isSuggestedLocationAlreadySelected(int suggestedLocationId) {
        NomLocations suggestedLocation = mViewModel.getLocationByIdLocation(suggestedLocationId);
        if (suggestedLocation == null && suggestedLocationId == 0 && mViewModel.defaultLocation != null) {
            suggestedLocation = mViewModel.defaultLocation;
        }
        if (suggestedLocation == null) {
            return false;
        }
        // A picker with no NomLocations tag counts as not selected, even if the suggestion is the
        // default location.
        if (!(addLocationSact.itemTv.getTag() instanceof NomLocations)) {
            return false;
        }
        NomLocations currentLocation = (NomLocations) addLocationSact.itemTv.getTag();
        return currentLocation.getIdNomLocation() == suggestedLocation.getIdNomLocation();
    }

    /**
     * With suggested tags present, the change is certain. With none, applying would delete the
     * product's current tags, so any existing tag value means a change.
     */
    private boolean wouldApplyingSuggestionChangeTags(List<Integer> suggestedTagIds) {
        if (suggestedTagIds != null && !suggestedTagIds.isEmpty()) {
            return true;
        }
        if (mViewModel == null || mViewModel.selectedProduct == null || mViewModel.selectedProduct.getTagValues() == null) {
            return false;
        }
        return !mViewModel.selectedProduct.getTagValues().isEmpty();
    }

    /**
     * Mirrors applySuggestedCustomFields. With no suggested values, applying resets each row to
     * blank, unchecked or its default label, so any row that currently holds a value would change.
     */
    private boolean wouldApplyingSuggestionChangeCustomFields(Map<Integer, String> suggestedFieldValues) {
        if (suggestedFieldValues != null && !suggestedFieldValues.isEmpty()) {
            return true;
        }
        if (transactionCustomFieldsLl == null) {
            return false;
        }
        for (int i = 0; i < transactionCustomFieldsLl.getChildCount(); i++) {
            View child = transactionCustomFieldsLl.getChildAt(i);
            if (!(child.getTag() instanceof NomOperationFields)) {
                continue;
            }
            NomOperationFields cf = (NomOperationFields) child.getTag();
            // Rows are inspected by the type id of their NomOperationFields tag; rows with other
            // type ids are ignored.
            switch (cf.getIdType()) {
                case 2004: {
                    if (child instanceof Switch && ((Switch) child).isChecked()) {
                        return true;
                    }
                    break;
                }
                case 2006: {
                    if (child instanceof SuperAct) {
                        SuperAct fieldSact = (SuperAct) child;
                        String actualFieldValue = fieldSact.itemTv.getText() != null
                                ? fieldSact.itemTv.getText().toString() : "";
                        // The default text of these picker rows is the field name, plus
                        // C.CHAR_REQUIRED_FIELD for a required field. Any other text counts as a
                        // user value.
                        String defaultFieldValue = cf.getName();
                        if (cf.getIsRequired() == 1) {
                            defaultFieldValue += C.CHAR_REQUIRED_FIELD;
                        }
                        if (!Objects.equals(actualFieldValue, defaultFieldValue)) {
                            return true;
                        }
                    }
                    break;
                }
                case 1:
                case 2:
                case 101:
                case 4001:
                case 2003: {
                    EditText fieldEt = child.findViewById(R.id.onefield_et);
                    if (fieldEt != null && fieldEt.getText() != null && fieldEt.getText().length() > 0) {
                        return true;
                    }
                    break;
                }
                case 2007: {
                    EditText fieldEt = child.findViewById(R.id.onefield_met);
                    if (fieldEt != null && fieldEt.getText() != null && fieldEt.getText().length() > 0) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors applySuggestedPrice: the price would be set to the suggested value, or to "" when
     * there is none, so any difference from the current text is a change.
     */
    private boolean wouldApplyingSuggestionChangePrice(Map<Integer, String> suggestedFieldValues) {
        if (priceMet == null || mViewModel.priceField == null) {
            return false;
        }
        String suggestedValue = "";
        if (suggestedFieldValues != null) {
            String rawValue = suggestedFieldValues.get(mViewModel.priceField.getIdNomOperationField());
            if (rawValue != null) {
                suggestedValue = rawValue;
            }
        }
        String currentValue = priceMet.getText() != null ? priceMet.getText().toString() : "";
        return !Objects.equals(currentValue, suggestedValue);
    }

    /**
     * Mirrors applySuggestedQuantity, which writes the quantity only when the suggestion divided
     * by the factor equals 1. Every other value reports no change, because applying would skip it.
     */
    private boolean wouldApplyingSuggestionChangeQuantity(double suggestionQuantity) {
        double factor = getCurrentFactor();
        double suggestedMainQuantity = Math.abs(suggestionQuantity);
        if (factor > 0) {
            suggestedMainQuantity /= factor;
        }
        // With a suggestion of 12 and a factor of 12 the result is 1, so "1" is compared with the
        // field. With a suggestion of 5 and a factor of 1 the result is 5, and nothing would be
        // written.
        if (Math.abs(suggestedMainQuantity - 1d) > 0.000001d) {
            return false;
        }
        String suggestedValue = NumberFormatter.formatDoubleNoGrouping(suggestedMainQuantity);
        String currentValue = mainEt != null && mainEt.getText() != null
                ? mainEt.getText().toString() : "";
        return !Objects.equals(currentValue, suggestedValue);
    }

    /**
     * Groups the status-1 transactions by location, sorted tag ids and field values, and sums
     * their totals. Only groups with a positive sum are returned, each with its display labels
     * filled in. The LinkedHashMap keeps the groups in the order they first appear in
     * transactionsList.
     */
    private List<StockSuggestion> buildStockSuggestions() {
        Map<StockSuggestionKey, StockSuggestion> grouped = new LinkedHashMap<>();
        for (int i = 0; i < mViewModel.transactionsList.size(); i++) {
            DOperationsHistoryWithTagsAndFields transaction = mViewModel.transactionsList.get(i);
            // Only records with status 1, the status doAddTransaction writes, take part.
            if (transaction == null || transaction.getStatus() != 1) {
                continue;
            }
            int locationId = transaction.getIdLocation();
            List<Integer> tagIds = collectTagIds(transaction.getTags());
            Map<Integer, String> fieldValues = collectFieldValues(transaction.getFields());
            // The key normalises tags and fields, so two transactions with the same tags in a
            // different order, or the same field map, fall into one group.
            StockSuggestionKey key = new StockSuggestionKey(locationId, tagIds, fieldValues);
            StockSuggestion suggestion = grouped.get(key);
            if (suggestion == null) {
                suggestion = new StockSuggestion(locationId, tagIds, fieldValues);
                grouped.put(key, suggestion);
            }
            // The first factor seen is kept. Any later factor that differs by more than 0.000001
            // marks the group as mixed, and buildSuggestionTitle then drops the factor breakdown.
            if (!suggestion.hasMixedFactor) {
                double factor = transaction.getFactor();
                if (!suggestion.hasFactor) {
                    suggestion.factor = factor;
                    suggestion.hasFactor = true;
                } else if (Math.abs(suggestion.factor - factor) > 0.000001d) {
                    suggestion.hasMixedFactor = true;
                }
            }
            // Totals are signed; OUT and the source side of a MOVE are stored negative, so the sum
            // is the net stock of the group.
            suggestion.quantity += transaction.getTotal();
        }
        List<StockSuggestion> result = new ArrayList<>();
        for (StockSuggestion suggestion : grouped.values()) {
            // Groups that are empty or net negative are dropped. An IN of 10 followed by an OUT of
            // -10 gives 0, so no suggestion.
            if (suggestion.quantity <= 0) {
                continue;
            }
            suggestion.title = buildSuggestionTitle(suggestion);
            suggestion.locationLabel = getLocationLabel(suggestion.locationId);
            suggestion.tagsLabel = buildTagsLabel(suggestion.tagIds);
            suggestion.fieldsLabel = buildFieldsLabel(suggestion.fieldValues);
            result.add(suggestion);
        }
        return result;
    }

    /**
     * Removes null entries and duplicates, then sorts, so the list can serve as part of an
     * equality key. For example, [7, 3, 7] becomes [3, 7].
     */
    private List<Integer> collectTagIds(List<LOperationTag> tags) {
        if (tags == null || tags.isEmpty()) {
            return Collections.emptyList();
        }
        Set<Integer> tagIds = new HashSet<>();
        for (int i = 0; i < tags.size(); i++) {
            LOperationTag tag = tags.get(i);
            if (tag == null) {
                continue;
            }
            tagIds.add(tag.getIdTag());
        }
        List<Integer> sorted = new ArrayList<>(tagIds);
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Keeps trimmed, non-blank values per field id and leaves out fields whose type is 2005. The
     * result always exists, even for null input, so later code can use it without a null check.
     */
    private Map<Integer, String> collectFieldValues(List<LOperationField> fields) {
        Map<Integer, String> values = new HashMap<>();
        if (fields == null || fields.isEmpty()) {
            return values;
        }
        for (int i = 0; i < fields.size(); i++) {
            LOperationField field = fields.get(i);
            if (field == null || field.getValue() == null) {
                continue;
            }
            String trimmedValue = field.getValue().trim();
            if (trimmedValue.isEmpty()) {
                continue;
            }
            if (shouldSkipField(field.getIdField())) {
                continue;
            }
            values.put(field.getIdField(), trimmedValue);
        }
        return values;
    }

    /**
     * Looks the field's type up in transactionIdFieldToIdTypeMap; when the map or the entry is
     * missing, the field is kept.
     */
    private boolean shouldSkipField(int idNomOperationField) {
        if (mViewModel.transactionIdFieldToIdTypeMap == null) {
            return false;
        }
        Integer idType = mViewModel.transactionIdFieldToIdTypeMap.get(idNomOperationField);
        return idType != null && idType == 2005;
    }

    /**
     * The absolute quantity with grouping, then the unit name. With one factor above 1, the factor
     * and the quantity per factor follow in brackets. A quantity of 24 with factor 12 reads "24
     * (12*2)" followed by the unit label.
     */
    private String buildSuggestionTitle(StockSuggestion suggestion) {
        double quantityAbsolute = Math.abs(suggestion.quantity);
        String quantityLabel = NumberFormatter.formatDoubleWithGrouping(quantityAbsolute);
        if (suggestion.hasFactor && !suggestion.hasMixedFactor && suggestion.factor > 1.000001d) {
            double normalizedFactor = suggestion.factor;
            // The factor > 0 guard only protects the division; the outer condition already
            // requires a factor above 1.000001.
            double baseQuantity = normalizedFactor > 0 ? quantityAbsolute / normalizedFactor : quantityAbsolute;
            String baseQuantityLabel = NumberFormatter.formatDoubleNoGrouping(normalizedFactor);
            String productQuantityLabel = NumberFormatter.formatDoubleWithGrouping(baseQuantity);
            quantityLabel = quantityLabel + " (" + baseQuantityLabel + "*" + productQuantityLabel + ")";
        }
        // getMuLabel always returns a non-empty name, because it falls back to the units string.
        String muLabel = getMuLabel();
        if (muLabel.length() > 0) {
            return quantityLabel + " " + muLabel;
        }
        return quantityLabel;
    }

    /**
     * Joins the names of the known tags with commas, skipping ids that have no name; it returns ""
     * when nothing is left.
     */
    private String buildTagsLabel(List<Integer> tagIds) {
        if (tagIds == null || tagIds.isEmpty()) {
            return "";
        }
        List<String> tagNames = new ArrayList<>();
        for (int i = 0; i < tagIds.size(); i++) {
            Integer idNomTag = tagIds.get(i);
            String name = mViewModel.getTagNameById(idNomTag);
            if (name != null && name.length() > 0) {
                tagNames.add(name);
            }
        }
        if (tagNames.isEmpty()) {
            return "";
        }
        return joinWithSeparator(tagNames, ", ");
    }

    /**
     * When the field definitions are loaded, the labels follow their order and use their names.
     * Values whose id is not in that list are left out. Without definitions, the raw id is used as
     * the label.
     */
    private String buildFieldsLabel(Map<Integer, String> fieldValues) {
        if (fieldValues == null || fieldValues.isEmpty()) {
            return "";
        }
        List<String> values = new ArrayList<>();
        if (mViewModel.nomTransactionFieldsList != null) {
            for (int i = 0; i < mViewModel.nomTransactionFieldsList.size(); i++) {
                NomOperationFields field = mViewModel.nomTransactionFieldsList.get(i);
                String fieldValue = fieldValues.get(field.getIdNomOperationField());
                if (fieldValue == null || fieldValue.length() == 0) {
                    continue;
                }
                String fieldName = field.getName();
                // Type 4001 fields are labelled production date or expiration date, according to
                // isProductionOrExpirationDate, instead of their own name.
                if (field.getIdType() == 4001) {
                    fieldName = mViewModel.isProductionOrExpirationDate
                            ? getString(R.string.date_of_production_v2)
                            : getString(R.string.date_of_expiration_v2);
                }
                values.add(fieldName + ": " + fieldValue);
            }
        } else {
            for (Map.Entry<Integer, String> entry : fieldValues.entrySet()) {
                if (entry.getValue() == null || entry.getValue().length() == 0) {
                    continue;
                }
                values.add(entry.getKey() + ": " + entry.getValue());
            }
        }
        return joinWithSeparator(values, ", ");
    }

    /**
     * Id 0 prefers the default location's name. Other ids use the view model lookup, and there are
     * fallback strings for an unnamed default and for an unknown id.
     */
    private String getLocationLabel(int idLocation) {
        if (idLocation == 0 && mViewModel.defaultLocation != null) {
            String defaultName = mViewModel.defaultLocation.getName();
            if (defaultName != null && defaultName.length() > 0) {
                return defaultName;
            }
        }
        String locationName = mViewModel.getLocationNameById(idLocation);
        if (locationName != null && locationName.length() > 0) {
            return locationName;
        }
        if (idLocation == 0) {
            return getString(R.string.location_default_name);
        }
        return getString(R.string.location_not_found);
    }

    /**
     * The unit name of the selected product, or the generic units string when there is no product
     * or the name is blank.
     */
    private String getMuLabel() {
        if (mViewModel != null && mViewModel.selectedProduct != null) {
            String muName = mViewModel.getMuNameById(mViewModel.selectedProduct.getIdMU());
            if (muName != null && muName.trim().length() > 0) {
                return muName;
            }
        }
        return getString(R.string.units);
    }

    /**
     * Reads the factor field. Empty or unparsable text gives 1, and 0 is also turned into 1, so
     * callers can divide by the result. A negative value is returned unchanged; callers divide
     * only when it is above 0.
     */
    private double getCurrentFactor() {
        double factor = 1d;
        if (factorEt != null) {
            String factorText = factorEt.getText().toString();
            if (factorText.length() > 0) {
                try {
                    factor = NumberFormatter.parseDoubleLocale(factorText);
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
            }
        }
        if (factor == 0) {
            return 1d;
        }
        return factor;
    }

    /**
     * Joins values with the separator between them, with no trailing separator; an empty list
     * gives "".
     */
    private String joinWithSeparator(List<String> values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values.get(i));
        }
        return sb.toString();
    }

    /**
     * Fills the form from a tapped suggestion in a fixed order, then rechecks stock. The location
     * is set first, so checkMinStock measures the new source location.
     */
    private void applyStockSuggestion(StockSuggestion suggestion) {
        applySuggestedLocation(suggestion.locationId);
        applySuggestedTags(suggestion.tagIds);
        applySuggestedCustomFields(suggestion.fieldValues);
        applySuggestedPrice(suggestion.fieldValues);
        applySuggestedQuantity(suggestion.quantity);
        checkMinStock();
    }

    /**
     * Sets the source picker to the suggested location and records it as the remembered last
     * location for the selected inventory. An id that cannot be found, other than 0 with a default
     * location present, changes nothing.
     */
    private void applySuggestedLocation(int idLocation) {
        NomLocations location = mViewModel.getLocationByIdLocation(idLocation);
        if (location == null && idLocation == 0 && mViewModel.defaultLocation != null) {
            location = mViewModel.defaultLocation;
        }
        if (location == null) {
            return;
        }
        addLocationSact.itemTv.setTag(location);
        refreshLocationTextView(addLocationSact.itemTv);
        if (activity != null && activity.getSelectedInventory() != null) {
            activity.app.userConfigSP.applyRememberedLastLocationSetting(
                    activity.getSelectedInventory(), location);
        }
    }

    /**
     * Replaces the product's tags with the suggested ones. First all tags of the product are
     * deleted, then the links are inserted. Ids with no known NomTags are skipped. An empty list
     * therefore leaves the product with no tags.
     */
    private void applySuggestedTags(List<Integer> tagIds) {
        if (mViewModel.selectedProduct == null) {
            return;
        }
        int idNomProduct = mViewModel.selectedProduct.getIdNomProduct();
        String idNomProductFb = mViewModel.selectedProduct.getIdNomProductFb();
        List<Completable> completableList = new ArrayList<>();
        if (tagIds != null) {
            for (int i = 0; i < tagIds.size(); i++) {
                int idNomTag = tagIds.get(i);
                NomTags nomTag = mViewModel.getTagById(idNomTag);
                if (nomTag == null) {
                    continue;
                }
                LProductTag lProductTag = new LProductTag(idNomProduct, idNomProductFb, idNomTag,
                        nomTag.getIdNomTagFb());
                completableList.add(mViewModel
                        .insertOrUpdateLProductTag(lProductTag,
                                activity.getSelectedInventory().getIdNomInventoryFb())
                        .ignoreElement());
            }
        }
        // An empty merge is avoided by using a no-op Completable, so the delete always runs and
        // completes.
        Completable finalInsert = completableList.isEmpty()
                ? Completable.fromAction(() -> {})
                : Completable.merge(completableList);
        // andThen keeps the order: the inserts start only after the delete has finished, so they
        // cannot be removed by it.
        getFragmentDisposable().add(mViewModel
                .deleteLProductTagsByIdProduct(idNomProduct)
                .andThen(finalInsert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {}, ExceptionHelper::logException));
    }

    /**
     * Writes every custom field row from the suggestion and mirrors the value into
     * customFieldsDraftValues under the field's id. Rows with no suggested value are reset to
     * blank, unchecked or their default label.
     */
    private void applySuggestedCustomFields(Map<Integer, String> fieldValues) {
        Map<Integer, String> safeFieldValues = fieldValues != null ? fieldValues : Collections.emptyMap();
        for (int i = 0; i < transactionCustomFieldsLl.getChildCount(); i++) {
            View child = transactionCustomFieldsLl.getChildAt(i);
            if (!(child.getTag() instanceof NomOperationFields)) {
                continue;
            }
            NomOperationFields cf = (NomOperationFields) child.getTag();
            String suggestedValue = safeFieldValues.get(cf.getIdNomOperationField());
            if (suggestedValue == null) {
                suggestedValue = "";
            }
            switch (cf.getIdType()) {
                case 2004: {
                    if (child instanceof Switch) {
                        Switch cfSwitch = (Switch) child;
                        // A switch counts as checked for "1" or a case-insensitive "true"; the
                        // draft stores "1" or "0".
                        boolean checked = "1".equals(suggestedValue) || "true".equalsIgnoreCase(suggestedValue);
                        cfSwitch.setChecked(checked);
                        customFieldsDraftValues.put(cf.getId(), checked ? "1" : "0");
                    }
                    break;
                }
                case 2006: {
                    if (child instanceof SuperAct) {
                        SuperAct fieldSact = (SuperAct) child;
                        // An empty suggestion restores the picker's placeholder: the field name
                        // plus the required marker when the field is required.
                        if (suggestedValue.length() > 0) {
                            fieldSact.itemTv.setText(suggestedValue);
                        } else {
                            String defaultFieldsAct = cf.getName();
                            if (cf.getIsRequired() == 1) {
                                defaultFieldsAct = defaultFieldsAct + C.CHAR_REQUIRED_FIELD;
                            }
                            fieldSact.itemTv.setText(defaultFieldsAct);
                        }
                    }
                    customFieldsDraftValues.put(cf.getId(), suggestedValue);
                    break;
                }
                case 1:
                case 2:
                case 101:
                case 4001:
                case 2003: {
                    EditText fieldEt = child.findViewById(R.id.onefield_et);
                    if (fieldEt != null) {
                        fieldEt.setText(suggestedValue);
                    }
                    customFieldsDraftValues.put(cf.getId(), suggestedValue);
                    break;
                }
                case 2007: {
                    EditText fieldMet = child.findViewById(R.id.onefield_met);
                    if (fieldMet != null) {
                        fieldMet.setText(suggestedValue);
                    }
                    customFieldsDraftValues.put(cf.getId(), suggestedValue);
                    break;
                }
            }
        }
    }

    /**
     * Sets the price input to the suggested price value, or clears it when the suggestion has
     * none. It does nothing when no price field exists.
     */
    private void applySuggestedPrice(Map<Integer, String> fieldValues) {
        if (priceMet == null || mViewModel.priceField == null) {
            return;
        }
        String suggestedValue = "";
        if (fieldValues != null) {
            String rawValue = fieldValues.get(mViewModel.priceField.getIdNomOperationField());
            if (rawValue != null) {
                suggestedValue = rawValue;
            }
        }
        priceMet.setText(suggestedValue);
    }

    /**
     * Writes the quantity only when the suggestion divided by the current factor is 1 within
     * 0.000001. With factor 12 and a suggestion of 12 the field becomes "1"; any other ratio
     * leaves the field as it is.
     */
    private void applySuggestedQuantity(double suggestionQuantity) {
        double factor = getCurrentFactor();
        double newQuantity = Math.abs(suggestionQuantity);
        if (factor > 0) {
            newQuantity /= factor;
        }
        if (Math.abs(newQuantity - 1d) > 0.000001d) {
            return;
        }
        mainEt.setText(NumberFormatter.formatDoubleNoGrouping(newQuantity));
    }

    /**
     * Entry point for save from the button, the keyboard Done action and the scan prompt. An error
     * text on the quantity field, such as the stock warning from checkMinStock, is shown as a
     * confirm dialog, and only "yes, save" continues.
     */
    private void doAddTransactionWithValidationCheck() {
        if (mainEt.getError() != null) {
            String error = mainEt.getError().toString();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme);
            dialogBuilder.setTitle(R.string.warning);
            dialogBuilder.setMessage(error + "\n\n" + getString(R.string.message_are_you_sure_action));
            dialogBuilder.setNeutralButton(getString(R.string.cancel), (dialogInterface, i) -> {});
            dialogBuilder.setPositiveButton(getString(R.string.yes_save), (dialogInterface, i) -> doAddTransaction());
            dialogBuilder.show();
        } else {
            doAddTransaction();
        }
    }

    /**
     * Forgets any answer to the one-product-per-location question, so the next IN save at any
     * location checks again.
     */
    private void clearWarnOneProductPerLocationDecisionState() {
        warnOneProductPerLocationBypassLocationId = -1;
        overwriteOneProductPerLocationOnNextSave = false;
    }

    private void refreshSaveButtonState() {
        saveBtn.setEnabled(isProductReadyForSave());
    }

    /**
     * A save needs a loaded product; doAddTransaction and the scan prompt also depend on this
     * check.
     */
    private boolean isProductReadyForSave() {
        return mViewModel != null && mViewModel.selectedProduct != null;
    }

    /**
     * Lists the products with positive stock at the location, leaving out the product being
     * edited. Without a loaded product, the id comes from the activity.
     */
    private Single<List<TransactionsViewModel.LocationStockProduct>> getConflictingProductsAtLocation(NomLocations selectedFromLocation) {
        int selectedProductId = mViewModel.selectedProduct != null
                ? mViewModel.selectedProduct.getIdNomProduct()
                : activityInterface.getSelectedIdProduct();
        return mViewModel.getPositiveStockProductsAtLocation(
                activity.getSelectedInventory().getIdNomInventory(),
                selectedFromLocation.getIdNomLocation())
                .map(products -> {
                    List<TransactionsViewModel.LocationStockProduct> conflictingProducts = new ArrayList<>();
                    for (int i = 0; i < products.size(); i++) {
                        TransactionsViewModel.LocationStockProduct locationStockProduct = products.get(i);
                        if (locationStockProduct.getProductId() == selectedProductId) {
                            continue;
                        }
                        conflictingProducts.add(locationStockProduct);
                    }
                    return conflictingProducts;
                });
    }

    /**
     * Opens the one-product-per-location dialog at most once at a time. Each callback records a
     * decision for this location id. The first one requests an overwrite and saves. The second one
     * declines the overwrite and saves only when resumeSaveAfterNo is true. The third forgets the
     * decision. The last one frees the dialog slot.
     */
    private void showWarnOneProductPerLocationDialog(NomLocations selectedFromLocation,
                                                     List<TransactionsViewModel.LocationStockProduct> conflictingProducts,
                                                     boolean resumeSaveAfterNo) {
        // A fragment that is detached, or a dialog that is already open, makes this call a no-op,
        // so no second dialog stacks up.
        if (!isAdded() || activity == null || isWarnOneProductPerLocationDialogShown) {
            return;
        }
        int selectedLocationId = selectedFromLocation.getIdNomLocation();
        isWarnOneProductPerLocationDialogShown = true;
        WarnOneProductPerLocationDialog.show(activity,
                selectedFromLocation,
                conflictingProducts,
                () -> {
                    // Overwrite path: doAddTransaction reaches
                    // shouldInterceptWarnOneProductPerLocationOnSave. That method consumes the
                    // bypass and, because the overwrite flag is set, clears the location's stock
                    // before the real save.
                    warnOneProductPerLocationBypassLocationId = selectedLocationId;
                    overwriteOneProductPerLocationOnNextSave = true;
                    doAddTransaction();
                },
                () -> {
                    warnOneProductPerLocationBypassLocationId = selectedLocationId;
                    overwriteOneProductPerLocationOnNextSave = false;
                    if (resumeSaveAfterNo) {
                        doAddTransaction();
                    }
                },
                () -> clearWarnOneProductPerLocationDecisionState(),
                () -> isWarnOneProductPerLocationDialogShown = false);
    }

    /**
     * Clears the stock of the other products at the location, then saves. On success the bypass is
     * set and the overwrite flag is cleared, so the nested doAddTransaction passes the intercept
     * straight through.
     */
    private void overwriteLocationStockAndContinueSave(NomLocations selectedFromLocation) {
        if (isWarnOneProductPerLocationOverwriteRunning) {
            return;
        }
        isWarnOneProductPerLocationOverwriteRunning = true;
        // The stock query and the clearing run on io; the button and progress bar are changed on
        // the main thread before the work and restored in both outcomes.
        getFragmentDisposable().add(
                mViewModel.getPositiveStockProductsAtLocation(
                                activity.getSelectedInventory().getIdNomInventory(),
                                selectedFromLocation.getIdNomLocation())
                        .subscribeOn(Schedulers.io())
                        .flatMapCompletable(products -> {
                            return mViewModel.clearLocationStockWithOutTransactions(
                                    products,
                                    selectedFromLocation,
                                    activity.getSelectedInventory().getIdNomInventoryFb(),
                                    Functions.getUsername(activity));
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            saveBtn.setEnabled(false);
                            mainPb.setVisibility(View.VISIBLE);
                        })
                        .subscribe(() -> {
                            isWarnOneProductPerLocationOverwriteRunning = false;
                            saveBtn.setEnabled(true);
                            mainPb.setVisibility(View.GONE);
                            warnOneProductPerLocationBypassLocationId = selectedFromLocation.getIdNomLocation();
                            overwriteOneProductPerLocationOnNextSave = false;
                            doAddTransaction();
                        }, throwable -> {
                            // On failure no save happens, and the bypass is not restored: a retry
                            // checks the location again.
                            isWarnOneProductPerLocationOverwriteRunning = false;
                            saveBtn.setEnabled(true);
                            mainPb.setVisibility(View.GONE);
                            ExceptionHelper.logException(throwable);
                            Functions.t(activity, getString(R.string.toast_error_inset_transaction));
                        }));
    }

    /**
     * Returns true when the save must wait. This happens while a dialog, query or overwrite is
     * running, while a new conflict query is started, or while an overwrite is started. It applies
     * only to new IN transactions at a real location (id above 0) with the setting on.
     */
    private boolean shouldInterceptWarnOneProductPerLocationOnSave(int actualTransactionType,
                                                                   NomLocations actualFromLocation) {
        if (actualTransactionType != 1 ||
                idTransactionToEdit != 0 ||
                actualFromLocation == null ||
                actualFromLocation.getIdNomLocation() <= 0 ||
                !activity.app.userConfigSP.isWarnOneProductPerLocationEnabledFromUserData()) {
            return false;
        }
        int selectedLocationId = actualFromLocation.getIdNomLocation();
        // A recorded decision for this location is consumed exactly once. Declining lets the save
        // go on. Overwriting starts the stock clearing, which calls doAddTransaction again when it
        // is done.
        if (warnOneProductPerLocationBypassLocationId == selectedLocationId) {
            warnOneProductPerLocationBypassLocationId = -1;
            if (overwriteOneProductPerLocationOnNextSave) {
                overwriteOneProductPerLocationOnNextSave = false;
                overwriteLocationStockAndContinueSave(actualFromLocation);
                return true;
            }
            overwriteOneProductPerLocationOnNextSave = false;
            return false;
        }
        // A save during a running check, dialog or overwrite is dropped; the running flow resumes
        // the save itself when it has to.
        if (isWarnOneProductPerLocationDialogShown ||
                isWarnOneProductPerLocationCheckRunning ||
                isWarnOneProductPerLocationOverwriteRunning) {
            return true;
        }
        isWarnOneProductPerLocationCheckRunning = true;
        getFragmentDisposable().add(getConflictingProductsAtLocation(actualFromLocation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conflictingProducts -> {
                    isWarnOneProductPerLocationCheckRunning = false;
                    // No conflicting products: a bypass is recorded and the save is retried, and
                    // this time it passes the intercept.
                    if (conflictingProducts.isEmpty()) {
                        warnOneProductPerLocationBypassLocationId = selectedLocationId;
                        overwriteOneProductPerLocationOnNextSave = false;
                        doAddTransaction();
                        return;
                    }
                    // true makes declining in the dialog resume this save.
                    showWarnOneProductPerLocationDialog(actualFromLocation,
                            conflictingProducts,
                            true);
                }, throwable -> {
                    // When the query fails, the save still goes ahead, after the error is logged.
                    isWarnOneProductPerLocationCheckRunning = false;
                    ExceptionHelper.logException(throwable);
                    warnOneProductPerLocationBypassLocationId = selectedLocationId;
                    overwriteOneProductPerLocationOnNextSave = false;
                    doAddTransaction();
                }));
        return true;
    }

    /**
     * Validates the form and writes the transaction. For a MOVE it also writes the twin record,
     * then the tags, the price and the custom fields of both records. Several steps return early
     * and rely on being called again: the typed-location retry, the one-product-per-location flow,
     * and the overwrite. Any exception thrown before the asynchronous work starts is logged and
     * shown as a toast.
     */
    private void doAddTransaction() {
        try {
            if (!isProductReadyForSave()) {
                return;
            }
            // When the shared-inventory guard reports true, saving stops; the guard shows its own
            // dialog.
            if (SharedInventoryOfflineAccessGuard.showBlockedDialogIfNeeded(activity)) {
                return;
            }
            String selectedInventoryId = activity.getSelectedInventory().getIdNomInventoryFb();
            if (selectedInventoryId != null && !selectedInventoryId.isEmpty()) {
                InventoriesPermissions selectedInventoryPermissions = (InventoriesPermissions)
                        activity.app.loggedInUserData.getInventoriesPermissions().get(selectedInventoryId);
                if (selectedInventoryPermissions != null) {
                    // Only an explicit false blocks saving; a null permission value or missing
                    // permissions let it go ahead.
                    if (Boolean.FALSE.equals(selectedInventoryPermissions.getAddTransaction())) {
                        DialogHelper.showAlertDialog(activity,
                                getString(R.string.no_permission_to_add_transactions),
                                getString(R.string.msg_cannot_add_transaction_contact_owner));
                        return;
                    }
                }
            }
            /* Add location should be sent before transaction */
            if (addLocationSact.itemsAct.getText().length() > 0) {
                // The typed source name is registered, the field is cleared, the button is
                // disabled, and the whole save runs again 1500 ms later, when the new location can
                // be resolved. The toast asks the user to press save again when the name is still
                // unknown.
                String itemName = addLocationSact.itemsAct.getText().toString();
                doAddLocation(addLocationSact, itemName);
                /* if user typed location name but haven't pressed ENTER to register it as a real obj. */
                if (!mViewModel.hasLocationName(itemName)) {
                    Functions.t(activity, getString(R.string.location_x_was_added_please_click_save_again,
                            itemName), true);
                }
                saveBtn.setEnabled(false);
                mainPb.setVisibility(View.VISIBLE);
                addLocationSact.itemsAct.setText("");
                getFragmentDisposable().add(Observable
                        .timer(1500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timer -> {
                            refreshSaveButtonState();
                            mainPb.setVisibility(View.GONE);
                            doAddTransaction();
                        }));
                return;
            } else if (addLocation2Sact != null && addLocation2Sact.itemsAct.getText().length() > 0) {
                // Same delayed retry for a name typed into the destination picker.
                String itemName = addLocation2Sact.itemsAct.getText().toString();
                doAddLocation(addLocation2Sact, addLocation2Sact.itemsAct.getText().toString());
                /* if user typed location name but haven't pressed ENTER to register it as a real obj. */
                if (!mViewModel.hasLocationName(itemName)) {
                    Functions.t(activity, getString(R.string.location_x_was_added_please_click_save_again,
                            itemName), true);
                }
                saveBtn.setEnabled(false);
                mainPb.setVisibility(View.VISIBLE);
                getFragmentDisposable().add(Observable
                        .timer(1500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timer -> {
                            refreshSaveButtonState();
                            mainPb.setVisibility(View.GONE);
                            doAddTransaction();
                        }));
                return;
            }

            // The selected button decides the type: 1 for IN, 2 for OUT, 3 for MOVE, and 0 when
            // none is selected.
            int actualTransactionType = 0;
            if (inBtn.isSelected()) actualTransactionType = 1;
            else if (outBtn.isSelected()) actualTransactionType = 2;
            else if (moveBtn.isSelected()) actualTransactionType = 3;

            // Pickers without a NomLocations tag fall back to the view model's default location
            // for both ends.
            NomLocations actualFromLocation = mViewModel.defaultLocation;
            if (addLocationSact.itemTv.getTag() != null)
                actualFromLocation = (NomLocations) addLocationSact.itemTv.getTag();
            NomLocations actualToLocation = mViewModel.defaultLocation;
            if (addLocation2Sact.itemTv.getTag() != null)
                actualToLocation = (NomLocations) addLocation2Sact.itemTv.getTag();

            // Checks in order: a type is chosen, a quantity is entered, a MOVE has two real
            // locations that differ, and a MOVE quantity is not negative.
            if (actualTransactionType == 0) {
                Functions.t(activity, getString(R.string.toast_transactions_save_you_have_to_choose_a_type_v2));
                return;
            } else if (mainEt.getText().toString().length() == 0) {
                Functions.t(activity, getString(R.string.toast_transactions_save_quantity_empty));
                mainEt.setError(getString(R.string.msg_you_have_to_fill_in_field));
                return;
            } else if (actualTransactionType == 3 &&
                    (actualFromLocation.getIdNomLocation() == 0 ||
                            actualToLocation.getIdNomLocation() == 0)) {
                Functions.t(activity, getString(R.string.toast_transactions_save_move_locations_empty));
                return;
            } else if (actualTransactionType == 3 &&
                    actualFromLocation.getIdNomLocation() == actualToLocation.getIdNomLocation()) {
                Functions.t(activity, getString(R.string.toast_transactions_save_move_to_same_location));
                return;
            } else if (actualTransactionType == 3 &&
                    NumberFormatter.parseDoubleLocale(mainEt.getText().toString()) < 0) {
                Functions.t(activity, getString(R.string.toast_transactions_save_move_negative_values));
                return;
            }

            // The base class reads and validates the custom field rows; a required field left
            // empty stops the save.
            if (!super.extractAndValidateCustomFields()) {
                Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
                return;
            } else if (mViewModel.isLocationRequired && addLocationSact.itemTv.getTag() == null) {
                Functions.t(activity, getString(R.string.toast_location_is_required));
                return;
            }

            // When this returns true, the save continues later through the dialog, the query
            // callback or the overwrite.
            if (shouldInterceptWarnOneProductPerLocationOnSave(actualTransactionType, actualFromLocation)) {
                return;
            }

            // The stored total is quantity times factor, and the quantity text is also kept as
            // typed in the operation field.
            String etTotal = mainEt.getText().toString();
            double fieldTotal = 0d;
            if (etTotal.length() > 0) {
                fieldTotal = NumberFormatter.parseDoubleLocale(etTotal);
            }
            String etFactor = factorEt.getText().toString();
            if (etFactor.length() == 0) {
                etFactor = "1";
            }
            // A factor that cannot be parsed is logged and saved as 1, which is the same as an
            // empty factor.
            double fieldFactor = 1d;
            try {
                fieldFactor = NumberFormatter.parseDoubleLocale(etFactor);
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }

            // Example: a quantity of 2 and a factor of 12 give 24. The sign is made negative for
            // OUT, and for a new MOVE, whose first record is the source side. Because && binds
            // tighter than ||, an edited MOVE keeps a positive value.
            double saveQuantityValue = fieldTotal * fieldFactor;
            if (actualTransactionType == 2
                    || actualTransactionType == 3 && idTransactionToEdit <= 0) {
                // scadem din locatia IN
                saveQuantityValue = -1 * saveQuantityValue;
            }
            // IN and OUT without a real location are stored against the default location.
            if (((actualTransactionType == 1)
                    || (actualTransactionType == 2))
                    && actualFromLocation.getIdNomLocation() == 0) {
                actualFromLocation = mViewModel.defaultLocation;
            }
            DOperationsHistory operationsHistoryFrom = null;
            DOperationsHistory operationsHistoryTo = null;
            // Editing reuses the loaded record and its twin. For an edited MOVE,
            // populateFieldsOnEdit has made idTransactionToEdit the positive side, so here "from"
            // carries the destination and +quantity, and the twin carries the source and
            // -quantity.
            if (idTransactionToEdit != 0) {
                operationsHistoryFrom = mViewModel.getTransactionById(idTransactionToEdit);
                operationsHistoryTo = mViewModel.getTwinTransaction(operationsHistoryFrom);

                operationsHistoryFrom.setModified(Functions.getDateTime());
                operationsHistoryFrom.setStatus(1);
                operationsHistoryFrom.setFactor(fieldFactor);
                operationsHistoryFrom.setTotal(saveQuantityValue);
                operationsHistoryFrom.setOperation(etTotal);
                operationsHistoryFrom.setOperationType(actualTransactionType);
                operationsHistoryFrom.setLastUser(Functions.getUsername(activity));
                switch (actualTransactionType) {
                    case 1:
                    case 2: {
                        // daca s-a schimbat doar locatia in UI si inainte erau 2 tx-uri; dau delete la tx2
                        operationsHistoryFrom.setIdLocation(actualFromLocation.getIdNomLocation());
                        operationsHistoryFrom.setIdLocationFb(actualFromLocation.getIdNomLocationFb());
                        // A record that had a twin and is now IN or OUT has the twin deleted in
                        // the background. The result is not tied to the save that follows.
                        if (operationsHistoryTo != null) {
                            getFragmentDisposable().add(mViewModel
                                    .deleteTransaction(operationsHistoryTo, new DestinationSource(3,
                                            activity.getSelectedInventory().getIdNomInventoryFb(), true))
                                    .subscribeOn(Schedulers.io())
                                    .subscribe());
                        }
                        break;
                    }
                    case 3: {
                        // Turning an IN or OUT into a MOVE creates the twin here from the record's
                        // date and product.
                        if (operationsHistoryTo == null) {
                            operationsHistoryTo = new DOperationsHistory();
                            // in caz ca nu existau tx-uri - valorile OP. FROM sunt setate mai sus
                            operationsHistoryTo.setAdded(operationsHistoryFrom.getAdded());
                            operationsHistoryTo.setIdProduct(operationsHistoryFrom.getIdProduct());
                            operationsHistoryTo.setIdProductFb(operationsHistoryFrom.getIdProductFb());
                            operationsHistoryTo.setOperationType(3);
                        }
                        operationsHistoryTo.setModified(Functions.getDateTime());
                        operationsHistoryTo.setStatus(1);
                        operationsHistoryTo.setFactor(fieldFactor);
                        // The twin always holds the opposite sign of the first record, so the two
                        // sides of a move sum to zero.
                        operationsHistoryTo.setTotal(-1 * saveQuantityValue);
                        operationsHistoryTo.setOperation(etTotal);
                        operationsHistoryTo.setLastUser(Functions.getUsername(activity));
                        operationsHistoryTo.setIdLocation(actualFromLocation.getIdNomLocation());
                        operationsHistoryTo.setIdLocationFb(actualFromLocation.getIdNomLocationFb());

                        operationsHistoryFrom.setIdLocation(actualToLocation.getIdNomLocation());
                        operationsHistoryFrom.setIdLocationFb(actualToLocation.getIdNomLocationFb());
                        break;
                    }
                }
            } else {
                // A new record takes the product id from the activity, the remote product id from
                // the loaded product, and one timestamp for both the added and modified dates.
                int idNomProduct = activityInterface.getSelectedIdProduct();
                String idNomProductFb = mViewModel.selectedProduct.getIdNomProductFb();
                String addedAndModified = Functions.getDateTime();
                operationsHistoryFrom = new DOperationsHistory(etTotal, fieldFactor, saveQuantityValue,
                        addedAndModified, addedAndModified, 1, actualTransactionType,
                        Functions.getUsername(activity), idNomProduct, actualFromLocation.getIdNomLocation(),
                        idNomProductFb, actualFromLocation.getIdNomLocationFb());
            }
            // Effectively final copies for the lambdas below; they capture the values as of this
            // save.
            DOperationsHistory finalOperationsHistoryFrom1 = operationsHistoryFrom;
            DOperationsHistory finalOperationsHistoryTo = operationsHistoryTo;
            int finalTransactionType = actualTransactionType;
            double finalFieldFactor = fieldFactor;
            double finalSaveQuantityValue = saveQuantityValue;

            // Location ids are read now, so the success toast names the locations used by this
            // save even if the pickers change meanwhile.
            int toLocationId = actualToLocation.getIdNomLocation();
            String toLocationIdFb = actualToLocation.getIdNomLocationFb();
            int fromLocationId = actualFromLocation.getIdNomLocation();

            getFragmentDisposable().add(mViewModel
                    .insertOrUpdateTransaction(operationsHistoryFrom, activity.getSelectedInventory().getIdNomInventoryFb())
                    .subscribeOn(Schedulers.io())
                    .flatMap((Function<Ids, SingleSource<?>>) idsTransactionFrom -> {
                        // Without a twin, a placeholder Ids with local id 0 is passed on; the next
                        // step uses that id to skip twin work.
                        Single<Ids> objectSingle = Single.fromCallable(() -> new Ids(0L, ""));
                        if (finalOperationsHistoryFrom1.getOperationType() == 3) {
                            DOperationsHistory operationsHistoryToSave;
                            if (idTransactionToEdit != 0)
                                operationsHistoryToSave = finalOperationsHistoryTo;
                            else {
                                // A new MOVE twin copies the first record with the total negated
                                // and the destination location: a first record of -24 at the
                                // source gives +24 at the destination.
                                operationsHistoryToSave = new DOperationsHistory(finalOperationsHistoryFrom1
                                        .getOperation(), finalOperationsHistoryFrom1.getFactor(),
                                        -1 * finalOperationsHistoryFrom1.getTotal(),
                                        finalOperationsHistoryFrom1.getAdded(),
                                        finalOperationsHistoryFrom1.getModified(),
                                        finalOperationsHistoryFrom1.getStatus(),
                                        finalOperationsHistoryFrom1.getOperationType(),
                                        finalOperationsHistoryFrom1.getLastUser(),
                                        finalOperationsHistoryFrom1.getIdProduct(),
                                        toLocationId,
                                        finalOperationsHistoryFrom1.getIdProductFb(),
                                        toLocationIdFb);
                            }
                            objectSingle = mViewModel.insertOrUpdateTransaction(operationsHistoryToSave,
                                    activity.getSelectedInventory().getIdNomInventoryFb());
                        }

                        // Once the first record's ids are known, the product tags, the price field
                        // and the custom fields are attached to it. They are merged, and only then
                        // is the twin inserted. doUpdateFactor is called directly here, on the io
                        // thread.
                        List<Completable> completables = new ArrayList<>();
                        Completable copyTags = copyProductTagsToOperationTags(idsTransactionFrom);
                        Completable addOrRemoveSpecialPriceFieldCmpltb = addOrRemoveSpecialPriceCustomFieldToTransaction(idsTransactionFrom);
                        Completable addOrRemoveCustomFieldsCmpltb = super.addOrRemoveCustomFieldsToTransaction(idsTransactionFrom);
                        super.doUpdateFactor(finalFieldFactor);
                        completables.add(copyTags);
                        completables.add(addOrRemoveSpecialPriceFieldCmpltb); // might be an empty Completable
                        completables.add(addOrRemoveCustomFieldsCmpltb);

                        Completable mct = Completable.merge(completables);
                        return mct.andThen(objectSingle);
                    })
                    .flatMapCompletable(idsTransactionTo -> {
                        List<Completable> completables = new ArrayList<>();
                        // Only a real twin, with local id above 0, gets the product tags and the
                        // custom fields; the price field is attached only to the first record.
                        if (((Ids) idsTransactionTo).getLocalId() > 0) {
                            Completable copyTagsToTo = copyProductTagsToOperationTags((Ids) idsTransactionTo);
                            // tags and custom fields for the twin transaction (move)
                            Completable addOrRemoveCustomFieldsCmpltb = super.addOrRemoveCustomFieldsToTransaction((Ids) idsTransactionTo);
                            completables.add(copyTagsToTo);
                            completables.add(addOrRemoveCustomFieldsCmpltb);
                        }
                        return Completable.merge(completables);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The button is disabled while the chain runs, and doOnEvent restores it
                        // on success and on error alike.
                        saveBtn.setEnabled(false);
                        mainPb.setVisibility(View.VISIBLE);
                    })
                    .doOnEvent(throwable -> {
                        saveBtn.setEnabled(true);
                        mainPb.setVisibility(View.GONE);
                    })
                    .subscribe(() -> {
                        // The result is applied only while the fragment is attached, so a finished
                        // save after leaving the screen touches no views.
                        if (isAdded()) {
                            // clean fields
                            clearFields();
                            // Resetting the edit id makes the next save create a new transaction.
                            idTransactionToEdit = 0;

                            String productMuName = mViewModel.getMuNameById(mViewModel.selectedProduct.getIdMU());
                            String alternativeMuName = mViewModel.getMuNameById(mViewModel.selectedProduct.getIdAlternativeMU());
                            String fromLocationName = mViewModel.getLocationNameById(fromLocationId);
                            String toLocationName = mViewModel.getLocationNameById(toLocationId);
                            // The toast shows the absolute stored quantity with the factor and
                            // both units, so an OUT of -24 is shown as 24.
                            MultipleActivitiesController
                                    .showTransactionAddedToastMessage(activity, finalTransactionType,
                                            fromLocationName, toLocationName, Math.abs(finalSaveQuantityValue), finalFieldFactor,
                                            productMuName, alternativeMuName, null, null);
                            dismissAddTransactionScreenAfterSaveIfEnabled();
                            Log.d(C.T3, "INSERT Transaction - SUBSCRIBE");
                        }
                    }, (error) -> {
                        ExceptionHelper.logException(error);
                        Functions.t(activity, getString(R.string.toast_error_inset_transaction));
                    })); // end add
            // A separate subscription marks the inventory as changed for Drive auto-export. It
            // does not wait for the save chain, so it runs whether that chain succeeds or not.
            getFragmentDisposable().add(Completable
                    .fromAction(() -> activity.app.userConfigSP.markInventoryChangedForDriveAutoExport(
                            activity.getSelectedInventory()))
                    .subscribeOn(Schedulers.io())
                    .subscribe());
        } catch (Exception ex) {
            ExceptionHelper.logException(ex);
            Functions.t(activity, activity.getString(R.string.toast_operation_add_error));
        }
        // Reached only when no early return was taken inside the try, that is after the save has
        // started or after an exception.
        Functions.hideKeyboard(activity);
        activityInterface.requestFocusForHiddenBarcodeField();
    }

    /**
     * Builds the Completable that keeps the price value of one transaction in step with the input.
     * It deletes the stored value when the input is empty, updates it when one exists, inserts it
     * when it is new and non-empty, and does nothing otherwise. Without a price view or field tag
     * it returns a no-op.
     */
    private Completable addOrRemoveSpecialPriceCustomFieldToTransaction(Ids transactions) {
        Completable rxReturn = Completable.fromAction(() -> {
        });
        if (priceTil != null) {
            // priceMet is looked up again inside priceTil before reading, and the field definition
            // comes from its tag, which populatePriceField sets.
            priceMet = priceTil.findViewById(R.id.onefield_et);
            String checkVal = priceMet.getText().length() > 0 ? priceMet.getText().toString() : "";
            final NomOperationFields nomOperationFields = (NomOperationFields) priceMet.getTag();
            String finalCheckVal = checkVal;
            if (nomOperationFields != null) {
                rxReturn = mViewModel.getLOperationField(transactions.getLocalId().intValue(),
                        nomOperationFields.getIdNomOperationField())
                        .flatMapCompletable(lOperationFields -> {
                            Completable c2 = Completable.fromAction(() -> {
                            });
                            // Only the first stored row for this transaction and field is updated
                            // or deleted.
                            if (lOperationFields.size() > 0) {
                                LOperationField lOperationField = lOperationFields.get(0);
                                if (finalCheckVal.length() == 0) {
                                    return mViewModel.deleteLOperationField(lOperationField, activity
                                            .getSelectedInventory().getIdNomInventoryFb());
                                } else {
                                    lOperationField.setValue(finalCheckVal);
                                    return mViewModel.insertOrUpdateLOperationField(lOperationField, activity
                                            .getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                                }
                            } else if (finalCheckVal.length() > 0) {
                                LOperationField lOperationField = new LOperationField(
                                        transactions.getLocalId().intValue(),
                                        transactions.getRemoteId(),
                                        nomOperationFields.getIdNomOperationField(),
                                        nomOperationFields.getIdNomOperationFieldFb(), finalCheckVal);
                                return mViewModel.insertOrUpdateLOperationField(lOperationField, activity
                                        .getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                            } else
                                return c2;
                        });
            }
        }
        return rxReturn;
    }

    /**
     * Resets the form after a successful save. The default quantity comes back, the price, the
     * pending location decision, the images and the field drafts are cleared, and the base class
     * rebuilds empty custom field rows.
     */
    private void clearFields() {
        mainEt.setText("");
        populateDefaultQuantityIfAvailable();
        if (priceMet != null) {
            priceMet.setText("");
        }
        clearWarnOneProductPerLocationDecisionState();
        transactionImagesList = new ArrayList<>();
        customFieldsDraftValues = new HashMap<>();
        super.populateCustomFields(null);
    }

    /**
     * Puts the user's default quantity, when set, in the quantity field and moves the cursor to
     * its end.
     */
    private void populateDefaultQuantityIfAvailable() {
        Integer defaultQuantityValue = activity.app.userConfigSP.getDefaultQuantityFromUserData();
        if (defaultQuantityValue == null) {
            return;
        }
        mainEt.setText(String.valueOf(defaultQuantityValue));
        mainEt.setSelection(mainEt.length());
    }

    /**
     * Shared click handler. The three type buttons set exclusive selection and colours, show or
     * hide the destination picker and price, resize the source label, and recheck stock. Save goes
     * through the validation dialog, and scan may save first.
     */
    @OnClick({R.id.c_in_btn, R.id.c_out_btn, R.id.c_save_btn, R.id.c_move_btn, R.id.c_scan_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.c_in_btn:
                // IN never shows suggestions, so the flag is only cleared.
                suppressSuggestionPopup = false;
                inBtn.setSelected(true);
                outBtn.setSelected(false);
                moveBtn.setSelected(false);
                inBtn.setTextColor(Color.WHITE);
                outBtn.setTextColor(Color.BLACK);
                moveBtn.setTextColor(Color.BLACK);
                arrowIv.setVisibility(View.GONE);
                // An empty source picker shows the placeholder text, marked as required when a
                // location is required.
                if (addLocationSact.itemTv.getTag() == null) {
                    addLocationSact.itemTv.setText(getString(R.string.select_location));
                    if (mViewModel.isLocationRequired)
                        addLocationSact.itemTv.setText(String.format("%s" + C.CHAR_REQUIRED_FIELD,
                                addLocationSact.itemTv.getText()));
                }
                if (priceTil != null) {
                    priceTil.setVisibility(View.VISIBLE);
                }
                addLocation2Sact.setVisibility(View.GONE);
                // The source label may be up to 200dp wide for IN and OUT, while MOVE limits both
                // labels to 95dp so that the two pickers fit.
                ConstraintSet set = new ConstraintSet();
                set.clone(addLocationSact.textCl);
                set.constrainMaxWidth(addLocationSact.itemTv.getId(),
                        Functions.convertDpToPixel(200, requireContext()));
                set.applyTo(addLocationSact.textCl);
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
                    addLocationSact.itemTv.setText(getString(R.string.select_location));
                    if (mViewModel.isLocationRequired)
                        addLocationSact.itemTv.setText(String.format("%s" + C.CHAR_REQUIRED_FIELD,
                                addLocationSact.itemTv.getText()));
                }
                if (priceTil != null) {
                    priceTil.setVisibility(View.VISIBLE);
                }
                addLocation2Sact.setVisibility(View.GONE);
                set = new ConstraintSet();
                set.clone(addLocationSact.textCl);
                set.constrainMaxWidth(addLocationSact.itemTv.getId(),
                        Functions.convertDpToPixel(200, requireContext()));
                set.applyTo(addLocationSact.textCl);
                checkMinStock();
                Functions.hideKeyboard(activity);
                // A programmatic click (favorite, edit, automation) consumes the flag and shows no
                // sheet; a user click may open the suggestions.
                if (suppressSuggestionPopup) {
                    suppressSuggestionPopup = false;
                } else {
                    maybeShowStockSuggestions();
                }
                // Changing to OUT or MOVE forgets any one-product-per-location decision, since
                // that flow applies only to IN.
                clearWarnOneProductPerLocationDecisionState();
                break;
            case R.id.c_move_btn:
                inBtn.setSelected(false);
                outBtn.setSelected(false);
                moveBtn.setSelected(true);
                inBtn.setTextColor(Color.BLACK);
                outBtn.setTextColor(Color.BLACK);
                moveBtn.setTextColor(Color.WHITE);
                arrowIv.setVisibility(View.VISIBLE);
                // The placeholders depend on the barcode setting. With scanning on, short from/to
                // labels are used, and the destination label is also reset when the source is
                // already set.
                if (addLocationSact.itemTv.getTag() == null) { // if not already populated by LastLocation
                    if (activity.app.userConfigSP.isScanLocationFromABarcode()) {
                        addLocationSact.itemTv.setText(R.string.from);
                        addLocation2Sact.itemTv.setText(R.string.to);
                    } else {
                        addLocationSact.itemTv.setText(getString(R.string.from_location));
                    }
                    if (mViewModel.isLocationRequired)
                        addLocationSact.itemTv.setText(String.format("%s" + C.CHAR_REQUIRED_FIELD,
                                addLocationSact.itemTv.getText()));
                } else {
                    if (activity.app.userConfigSP.isScanLocationFromABarcode()) {
                        addLocation2Sact.itemTv.setText(R.string.to);
                    }
                }
                // A MOVE carries no price: the input is cleared and hidden, so
                // addOrRemoveSpecialPriceCustomFieldToTransaction deletes any stored value.
                if (priceMet != null && priceTil != null) {
                    priceMet.setText("");
                    priceTil.setVisibility(View.GONE);
                }
                addLocation2Sact.setVisibility(View.VISIBLE);
                set = new ConstraintSet();
                set.clone(addLocationSact.textCl);
                set.constrainMaxWidth(addLocationSact.itemTv.getId(),
                        Functions.convertDpToPixel(95, requireContext()));
                set.applyTo(addLocationSact.textCl);
                set = new ConstraintSet();
                set.clone(addLocation2Sact.textCl);
                set.constrainMaxWidth(addLocation2Sact.itemTv.getId(),
                        Functions.convertDpToPixel(95, requireContext()));
                set.applyTo(addLocation2Sact.textCl);
                checkMinStock();
                Functions.hideKeyboard(activity);
                if (suppressSuggestionPopup) {
                    suppressSuggestionPopup = false;
                } else {
                    maybeShowStockSuggestions();
                }
                clearWarnOneProductPerLocationDecisionState();
                break;
            case R.id.c_save_btn:
                doAddTransactionWithValidationCheck();
                break;
            case R.id.c_scan_btn: {
                // When a quantity is already entered, the user is asked whether to save it before
                // scanning another product. Yes saves through the validation path and then scans;
                // No scans without saving.
                if (mainEt.getText().length() > 0) {
                    new AlertDialog.Builder(activity,
                            R.style.CustomAlertDialogTheme)
                            .setMessage(R.string.message_scan_new_popup)
                            .setPositiveButton(R.string.yes_save, (dialog, which) -> {
                                // With no product loaded, Yes does nothing, not even the scan.
                                if (!isProductReadyForSave()) {
                                    return;
                                }
                                doAddTransactionWithValidationCheck();
                                doScanProductBarcode();
                            })
                            .setNegativeButton(R.string.no, (dialog, which) -> {
                                doScanProductBarcode();
                            })
                            .setOnCancelListener((dialog) -> {
                            })
                            .create()
                            .show();
                } else {
                    doScanProductBarcode();
                }
                break;
            }
        }
    }

    /**
     * Opens the barcode scanner. The scanned code is handed to MultipleActivitiesController, which
     * finds or adds the product for the selected inventory.
     */
    private void doScanProductBarcode() {
        DialogBarcodeRouter.Companion.startScanningDialog(activity, false, 1, null,
                (s, barcodeId, hasManualTypingFallbackOccurred) -> {
                    MultipleActivitiesController
                            .doAddOrGetProductByBarcode(activity, s,
                                    activity.getSelectedInventory(),
                                    MultipleActivitiesController.FROM_WHERE.TRANSACTIONS_SM);
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * After the base class handles the loaded product, the save button is enabled or disabled to
     * match.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags evFPT) {
        super.eventGotProductWithFieldsAndTags(evFPT);
        refreshSaveButtonState();
    }

    /**
     * Inflates the price input once, when a price field exists and the container is still empty.
     * Its hint is the field name, and its tag is the field definition that
     * addOrRemoveSpecialPriceCustomFieldToTransaction reads. Done on the keyboard starts the same
     * save as the button.
     */
    private void populatePriceField() {
        NomOperationFields priceCustomField = mViewModel.priceField;

        if (priceLl.getChildCount() == 0 && priceCustomField != null) {
            String hint = priceCustomField.getName();

            priceTil = (TextInputLayout) activity.getLayoutInflater().inflate(
                    R.layout.layout_transactions_pricefield, priceLl, false);
            priceMet = priceTil.findViewById(R.id.onefield_et);
            priceTil.setHint(hint);
            priceMet.setTag(priceCustomField);
            priceMet.setOnEditorActionListener((v, actionId, event) -> {
                // Masking with IME_MASK_ACTION keeps only the action part of the id, so flag bits
                // do not hide a Done action.
                int actionCodeMaster = (actionId & EditorInfo.IME_MASK_ACTION);
                if (actionCodeMaster == EditorInfo.IME_ACTION_DONE) {
                    doAddTransactionWithValidationCheck();
                }
                return false;
            });
            priceLl.addView(priceTil);
        }
    }

    /**
     * Wires the quantity field. Focus selects its text, every edit rechecks stock, and Done on the
     * keyboard saves.
     */
    private void initMainEtListeners() {

        mainEt.setOnFocusChangeListener((v, hasFocus) -> {
            Functions.hideKeyboard(activity);
            if (hasFocus && mainEt.length() > 0) {
                // selectAll is posted so that it runs after the focus change has finished and is
                // not undone by the cursor placement.
                mainEt.post(mainEt::selectAll);
            }
        });
        mainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                checkMinStock();
            }
        });

        mainEt.setOnEditorActionListener((v, actionId, event) -> {
            int actionCodeMaster = (actionId & EditorInfo.IME_MASK_ACTION);
            if (actionCodeMaster == EditorInfo.IME_ACTION_DONE) {
                doAddTransactionWithValidationCheck();
            }
            return false;
        });
    }

    /**
     * Fills the form from the record given by idTransactionToEdit: type, locations, factor,
     * quantity, tags, price and custom fields. Drafts and any pending location decision are
     * cleared first.
     */
    private void populateFieldsOnEdit() {
        customFieldsDraftValues = new HashMap<>();
        clearWarnOneProductPerLocationDecisionState();
        DOperationsHistoryWithTagsAndFields loaded = mViewModel.getTransactionById(idTransactionToEdit);
        // The type button is clicked programmatically with suggestions suppressed, so the layout
        // matches the record's type.
        if (loaded.getOperationType() == 1) {
            suppressSuggestionPopup = true;
            inBtn.performClick();
        } else if (loaded.getOperationType() == 2) {
            suppressSuggestionPopup = true;
            outBtn.performClick();
        } else if (loaded.getOperationType() == 3) {
            suppressSuggestionPopup = true;
            moveBtn.performClick();
        }
        NomLocations nomLocationsLeft = mViewModel.getLocationByIdLocation(loaded.getIdLocation());
        addLocationSact.itemTv.setTag(nomLocationsLeft);
        refreshLocationTextView(addLocationSact.itemTv);
        activity.app.userConfigSP.getSelectedNumberFormat();
        factorEt.setText(NumberFormatter.formatDoubleNoGrouping(loaded.getFactor()));
        // The quantity is the absolute total divided by the factor: a total of -24 with factor 12
        // shows 2.
        mainEt.setText(NumberFormatter.formatDoubleNoGrouping(Math.abs(loaded.getTotal())
                / loaded.getFactor()));

        if (loaded.getOperationType() == 1
                || loaded.getOperationType() == 2) {
            addLocationSact.itemTv.setTag(nomLocationsLeft);
            refreshLocationTextView(addLocationSact.itemTv);
        } else if (loaded.getOperationType() == 3) {
            DOperationsHistoryWithTagsAndFields operationsHistoryTo =
                    mViewModel.getTwinTransaction(loaded);
            DOperationsHistoryWithTagsAndFields operationsHistoryFrom =
                    loaded;
            // A move is edited from its positive record. When the loaded side is negative, the two
            // are swapped, and the edit id and loaded move to the positive side. doAddTransaction
            // relies on this to assign the source and destination correctly.
            if (loaded.getTotal() < 0) { // swap Objects
                operationsHistoryFrom = operationsHistoryTo;
                operationsHistoryTo = loaded;
                // also update the transaction being edited
                idTransactionToEdit = operationsHistoryFrom.getId();
                // the rest of the screen is filled from the positive side of the move
                loaded = operationsHistoryFrom;
            }
            // The positive side's location fills the destination picker, and the negative side's
            // location fills the source picker.
            NomLocations nomLocationsTo = mViewModel
                    .getLocationByIdLocation(operationsHistoryFrom.getIdLocation());
            NomLocations nomLocationsFrom = mViewModel
                    .getLocationByIdLocation(operationsHistoryTo.getIdLocation());
            addLocation2Sact.itemTv.setTag(nomLocationsTo);
            refreshLocationTextView(addLocation2Sact.itemTv);

            addLocationSact.itemTv.setTag(nomLocationsFrom);
            refreshLocationTextView(addLocationSact.itemTv);
        }

        // pentru a repopula macp (qactProdTag) cu tag-urile de la tranzactie (daca exista)
        getFragmentDisposable().add(copyOperationTagsToProductTags(loaded)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, ExceptionHelper::logException));

        // pentru a repopula edittext PRICE_FIELD
        if (priceLl.getChildCount() > 0 && priceMet.getTag() != null &&
                mViewModel.priceField != null) {
            // Takes the stored value whose field id matches the price field; when several match,
            // the last one wins, and when none does the price is cleared.
            String value = "";
            for (int i = 0; i < loaded.getFields().size(); i++) {
                LOperationField lOperationField = (LOperationField) loaded.getFields().get(i);
                if (mViewModel.priceField.getId() == lOperationField.getIdField()) {
                    value = lOperationField.getValue();
                }
            }
            priceMet.setText(value);
        }
        // populate the custom fields from the edited transaction
        super.populateCustomFields(loaded);
    }

    /**
     * Passes the first image picked or taken to the base class. A pick with no files shows an
     * error toast, and picker or file errors are logged.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent imageReturnedIntent) {
        EasyImage.handleActivityResult(requestCode, resultCode, imageReturnedIntent, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                ExceptionHelper.logException(e);
            }
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                if (imageFiles.size() > 0)
                    try {
                        PagerAddTransactionsFragment.super.handleOnImagePicked(imageFiles.get(0));
                    } catch (FileNotFoundException e) {
                        ExceptionHelper.logException(e);
                    }
                else
                    Functions.t(activity, getString(R.string.toast_error_select_image));
            }
        });
    }

    /**
     * When locations arrive, the destination dropdown is filled. Outside MOVE, the remembered last
     * location is applied once per view model, and wasRememberedLocationPopulated keeps it from
     * being applied again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotLocationsSecond(EventGotLocations event) {
        Log.d(C.T4, "[AddTransactionsFragment] eventGotLocations");
        super.populateLocationMacp(addLocation2Sact.itemsAct);
        if (!moveBtn.isSelected() && !mViewModel.wasRememberedLocationPopulated) {
            super.populateLocationIfRememberLastLocationIsON();
            mViewModel.wasRememberedLocationPopulated = true;
        }
    }

    /**
     * New transaction data changes stock, so the warning is recomputed and the destination label
     * refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotTransactionsSecond(EventGotTransactionsWithFieldsAndTags event) {
        checkMinStock();
        refreshLocationTextView(addLocation2Sact.itemTv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCheckMinStock(EventCheckMinStock event) {
        checkMinStock();
    }

    /**
     * Once the field definitions arrive, the price input can be created and the custom field rows
     * built empty.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNomTransactionFields(EventGotNomTransactionFields event) {
        populatePriceField();
        super.populateCustomFields(null);
    }

    /**
     * Switches the screen to edit mode for the record named in the event.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnEditTransaction(EventOnEditTransaction event) {
        idTransactionToEdit = event.getIdTransaction();
        populateFieldsOnEdit();
    }

    /**
     * Lists the suggestions in the bottom sheet. Each row shows the title and a details line with
     * icons, and a tap is passed to the listener.
     */
    private static class StockSuggestionAdapter extends RecyclerView.Adapter<StockSuggestionAdapter.SuggestionViewHolder> {
        interface OnSuggestionClickListener {
            void onSuggestionClick(StockSuggestion suggestion);
        }

        private final List<StockSuggestion> suggestions;
        private final OnSuggestionClickListener listener;

        StockSuggestionAdapter(List<StockSuggestion> suggestions, OnSuggestionClickListener listener) {
            this.suggestions = suggestions;
            this.listener = listener;
        }

        @NonNull
        @Override
        public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_stock_suggestion_item, parent, false);
            return new SuggestionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
            StockSuggestion suggestion = suggestions.get(position);
            holder.titleTv.setText(suggestion.title);
            CharSequence details = buildDetailsText(holder.itemView.getContext(), suggestion);
            // A details line that is empty is hidden, so the row shows only its title.
            if (details.length() > 0) {
                holder.detailsTv.setVisibility(View.VISIBLE);
                holder.detailsTv.setText(details);
            } else {
                holder.detailsTv.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSuggestionClick(suggestion);
                }
            });
        }

        @Override
        public int getItemCount() {
            return suggestions.size();
        }

        /**
         * The details line holds a location icon and label, then optional tags with an icon and
         * optional field values, joined with " • ".
         */
        private static CharSequence buildDetailsText(Context context, StockSuggestion suggestion) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            appendIconSpan(context, sb, R.drawable.icon_location);
            sb.append(" ");
            if (suggestion.locationLabel != null) {
                sb.append(suggestion.locationLabel);
            }
            if (suggestion.tagsLabel != null && suggestion.tagsLabel.length() > 0) {
                sb.append(" • ");
                appendIconSpan(context, sb, R.drawable.icon_tags72);
                sb.append(" ");
                sb.append(suggestion.tagsLabel);
            }
            if (suggestion.fieldsLabel != null && suggestion.fieldsLabel.length() > 0) {
                sb.append(" • ");
                sb.append(suggestion.fieldsLabel);
            }
            return sb;
        }

        /**
         * Adds one space and draws the drawable over it as a 14dp ImageSpan. A drawable that fails
         * to load adds nothing.
         */
        private static void appendIconSpan(Context context, SpannableStringBuilder sb, int drawableRes) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
            if (drawable == null) {
                return;
            }
            int size = Functions.convertDpToPixel(14, context);
            drawable.setBounds(0, 0, size, size);
            int start = sb.length();
            sb.append(" ");
            sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        static class SuggestionViewHolder extends RecyclerView.ViewHolder {
            final TextView titleTv;
            final TextView detailsTv;

            SuggestionViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.stock_suggestion_title);
                detailsTv = itemView.findViewById(R.id.stock_suggestion_details);
            }
        }
    }

    /**
     * Grouping key for buildStockSuggestions: equal location, equal tag list and equal sorted
     * field entries. Its lists are copied and unmodifiable, so the key cannot change while it sits
     * in the map.
     */
    private static class StockSuggestionKey {
        final int locationId;
        final List<Integer> tagIds;
        final List<FieldEntry> fieldEntries;

        StockSuggestionKey(int locationId, List<Integer> tagIds, Map<Integer, String> fieldValues) {
            this.locationId = locationId;
            this.tagIds = tagIds != null ? Collections.unmodifiableList(new ArrayList<>(tagIds)) : Collections.emptyList();
            this.fieldEntries = buildEntries(fieldValues);
        }

        /**
         * Turns the field map into entries sorted by field id, then by value. The order of the
         * HashMap then does not affect equality: {5:"a", 3:"b"} becomes [(3,"b"), (5,"a")]. Null
         * values are dropped.
         */
        private static List<FieldEntry> buildEntries(Map<Integer, String> fieldValues) {
            if (fieldValues == null || fieldValues.isEmpty()) {
                return Collections.emptyList();
            }
            List<FieldEntry> entries = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : fieldValues.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                entries.add(new FieldEntry(entry.getKey(), entry.getValue()));
            }
            Collections.sort(entries, (o1, o2) -> {
                int compare = Integer.compare(o1.fieldId, o2.fieldId);
                if (compare != 0) {
                    return compare;
                }
                return o1.value.compareTo(o2.value);
            });
            return Collections.unmodifiableList(entries);
        }

        /**
         * Equality covers all three parts, and hashCode hashes the same three, as the map lookup
         * requires.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StockSuggestionKey key = (StockSuggestionKey) o;
            return locationId == key.locationId
                    && Objects.equals(tagIds, key.tagIds)
                    && Objects.equals(fieldEntries, key.fieldEntries);
        }

        @Override
        public int hashCode() {
            return Objects.hash(locationId, tagIds, fieldEntries);
        }

        /**
         * One field id and value pair inside a key, compared by both parts.
         */
        private static class FieldEntry {
            final int fieldId;
            final String value;

            FieldEntry(int fieldId, String value) {
                this.fieldId = fieldId;
                this.value = value;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                FieldEntry that = (FieldEntry) o;
                return fieldId == that.fieldId && Objects.equals(value, that.value);
            }

            @Override
            public int hashCode() {
                return Objects.hash(fieldId, value);
            }
        }
    }

    /**
     * One group of transactions. The constructor copies the tags and fields. quantity is the
     * running signed sum. factor and the two flags track whether all members share one factor. The
     * label strings are filled only for groups that are kept.
     */
    private static class StockSuggestion {
        final int locationId;
        final List<Integer> tagIds;
        final Map<Integer, String> fieldValues;
        double quantity;
        double factor;
        boolean hasFactor;
        boolean hasMixedFactor;
        String title;
        String locationLabel;
        String tagsLabel;
        String fieldsLabel;

        StockSuggestion(int locationId, List<Integer> tagIds, Map<Integer, String> fieldValues) {
            this.locationId = locationId;
            this.tagIds = tagIds != null ? new ArrayList<>(tagIds) : Collections.emptyList();
            this.fieldValues = fieldValues != null ? new HashMap<>(fieldValues) : new HashMap<>();
            this.hasFactor = false;
            this.hasMixedFactor = false;
        }
    }

}
