/*
 * Handles a scanned barcode for a chosen inventory. It trims digits from the barcode as the user's
 * settings say, looks the code up among the inventory's products, and then either records an entry
 * for the first match or opens a product screen. The lookup and inserts run on the io scheduler,
 * and the result is handled on the main thread. When automatic adding or removing is on, a
 * no-match scan can ask the user first and then create a bare product so that an entry can still
 * be recorded. A toast builder and a yes/no dialog wrapped as a Single support that flow.
 */
package ro.telnera.inventory.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.R;
import ro.telnera.inventory._android._services.MinStockWorker;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.other.NomProductsWithMus;
import ro.telnera.inventory.data.model.exceptions.ExceptionAddProductNotConfirmed;
import ro.telnera.inventory.data.model.exceptions.ExceptionResourceNotFound;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.EventBarcodeActionConsumedRefreshUI;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.ProductsLocationEntryBarcode;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Has only static members and no fields, so nothing is kept between calls; each scan's data lives
 * in its own holder object built inside doAddOrGetProductByBarcode.
 */
public class MultipleActivitiesController {
    /**
     * Starts one scan's pipeline and returns at once. Results come back through toasts, dialogs,
     * navigation on the activity and an EventBus post. selectedInventory must not be null, because
     * its ids are read before anything is subscribed. fromWhere only decides whether the inventory
     * name is toasted.
     */
    public static void doAddOrGetProductByBarcode(@NonNull final BaseActivity activity, String barcode, NomInventories selectedInventory, FROM_WHERE fromWhere) {
        // The user's ignore settings are read once per scan; a value of zero or less turns
        // trimming off for that side.
        final int ignoreDigitsStart = activity.app.userConfigSP.getIgnoreDigitsStart(false);
        final int ignoreDigitsEnd = activity.app.userConfigSP.getIgnoreDigitsEnd(false);

        // The end is trimmed before the start. For example, with end 2, start 3 and "1234567890",
        // the first cut gives "12345678" and the second gives "45678". A barcode no longer than
        // the count is left whole, so "12" with end 2 stays "12".
        if (ignoreDigitsEnd > 0) {
            if (barcode.length() > ignoreDigitsEnd) {
                barcode = barcode.substring(0, barcode.length() - ignoreDigitsEnd);
            }
        }

        if (ignoreDigitsStart > 0) {
            if (barcode.length() > ignoreDigitsStart) {
                barcode = barcode.substring(ignoreDigitsStart);
            }
        }


        Log.d(C.T3, "ignoreDigitsStart: " + ignoreDigitsStart);
        Log.d(C.T3, "ignoreDigitsEnd: " + ignoreDigitsEnd);
        Log.d(C.T3, "barcode: " + barcode);

        // Keeps the trimmed text before any split on a space, so the dialog shown inside the
        // pipeline titles the full scanned text, space part included.
        final String scannedBarcode = barcode;

        GeneralRepository generalRepository = Injection.provideGeneralRepository(activity.app);
        final String cardNoExpirationDate;
        final String cardBarcode;
        // Only for this flavor, the text after the first space is kept apart from the code. "12345
        // 0125" gives the code "12345" and " 0125", with its leading space, as the second part.
        // When there is no space, or the space is the first character (index 0), the whole text is
        // the code.
        if ("gplay".equals(C.FLAVOR_CCU)) {
            // try to extract the expiration date
            int indexOfFirstWhiteSpace = barcode.indexOf(" ");
            if (indexOfFirstWhiteSpace > 0) {
                cardNoExpirationDate = barcode.substring(indexOfFirstWhiteSpace);
                cardBarcode = barcode.substring(0, indexOfFirstWhiteSpace);
            } else {
                cardNoExpirationDate = "";
                cardBarcode = barcode;
            }
        } else {
            cardNoExpirationDate = "";
            cardBarcode = barcode;
        }

        // All four settings are read here, before the pipeline runs. Ticking the hide checkbox in
        // a dialog later changes only scans made after it.
        boolean settingsAutoAddEntry = activity.app.userConfigSP.isSettingsAutoAddEntry();
        boolean settingsAutoRemoveEntry = activity.app.userConfigSP.isSettingsAutoRemoveEntry();
        boolean settingsBarcodeInexactMatching = activity.app.userConfigSP.isSettingsBarcodeInexactMatching();
        boolean hideProductNotFoundAfterScanningAlertDialog = activity.app.userConfigSP.isHideProductNotFoundAfterScanningAlertDialog();

        // Exact matching is the default. When the inexact setting is on, this Single is replaced
        // and never subscribed.
        Single<List<NomProductsWithMus>> productsSingle = generalRepository.getProductsByAllBarcodeFields(selectedInventory.getIdNomInventory(), cardBarcode);
        if (settingsBarcodeInexactMatching) {
            productsSingle = generalRepository.getProductsByAllBarcodeFieldsInexactMatching(selectedInventory.getIdNomInventory(), cardBarcode);
        }

        // Each scan has its own object, so a scan made while another is still running does not
        // change it. Later steps fill in products, location and entry on this same object.
        final ProductsLocationEntryBarcode productsLocationEntryBarcode = new ProductsLocationEntryBarcode(cardBarcode, cardNoExpirationDate);
        // The dialog in the success handler titles this split-off code, while the pipeline dialog
        // titles scannedBarcode.
        final String debugBarcode = cardBarcode;

        // The chain runs lookup, optional confirmation, optional entry insert, then the UI step.
        // An exception thrown in any stage skips the rest and lands in the error handler.
        Disposable disposable = productsSingle
                .flatMap((Function<List<NomProductsWithMus>, SingleSource<List<NomProductsWithMus>>>) listTemp -> {
                    // Starts as "confirmed" so the list passes straight through unless a no-match
                    // scan in auto mode has to ask the user.
                    Single<Boolean> productNotFoundSingle = Single.just(true);

                    // The confirmation is asked only when the hide setting is off, an auto setting
                    // is on and nothing matched; in every other case the list passes unchanged.
                    if (!hideProductNotFoundAfterScanningAlertDialog) {
                        if (settingsAutoAddEntry || settingsAutoRemoveEntry) {
                            if (listTemp.size() == 0) {
                                // The sound plays on the io thread before the dialog is built.
                                activity.app.soundHelper.playSoundWithVolume(activity.app.soundHelper.getProductNotFoundSound(), 0.8f);
                                // show message product not found
                                productNotFoundSingle = showAlertDialogSingle(scannedBarcode, activity).subscribeOn(AndroidSchedulers.mainThread())
                                        .observeOn(Schedulers.io());
                            }
                        }
                    }

                    // A "no" or a cancelled dialog becomes ExceptionAddProductNotConfirmed. The
                    // error handler only logs it, so nothing is inserted and no screen opens.
                    return productNotFoundSingle.map(decision -> {
                        if (!decision) {
                            throw new ExceptionAddProductNotConfirmed();
                        }

                        return listTemp;
                    });
                })
                .flatMap((Function<List<NomProductsWithMus>, SingleSource<ProductsLocationEntryBarcode>>) listTemp -> {
                    // The list is stored before any insert, so the success handler can read it
                    // even when no entry is written.
                    productsLocationEntryBarcode.setNomProductsList(listTemp);

                    Single<DOperationsHistory> singleReturn = Single.just(new DOperationsHistory());
                    // Auto add gives type 1 and auto remove gives type 2. If both are on, add
                    // wins. With neither on, the type stays 0 and is never used, because no entry
                    // is inserted.
                    int operationType = 0;
                    if (settingsAutoAddEntry) {
                        operationType = 1;
                    } else if (settingsAutoRemoveEntry)
                        operationType = 2;

                    // With neither auto setting on, singleReturn stays an empty DOperationsHistory
                    // and the handler goes to the navigation branches.
                    if (settingsAutoAddEntry || settingsAutoRemoveEntry) {
                        if (listTemp.size() > 0) {
                            singleReturn = doInsertEntryForAutoAddOrAutoRemove(activity, selectedInventory, listTemp, generalRepository, operationType, productsLocationEntryBarcode);
                        } else {
                            // no products found but we add 1 anyway
                            final NomProducts nomProducts = new NomProducts(
                                    selectedInventory.getIdNomInventory(),
                                    selectedInventory.getIdNomInventoryFb(),
                                    "",
                                    productsLocationEntryBarcode.getBarcode());

                            final int finalOperationType = operationType;
                            // A no-match scan in auto mode first stores a product with an empty
                            // SKU and the scanned code as numeric SKU. The returned local and
                            // remote ids are then copied onto a matching NomProductsWithMus so the
                            // entry can point at it.
                            singleReturn = generalRepository.insertOrUpdateProduct(nomProducts, new DestinationSource(3, selectedInventory.getIdNomInventoryFb(), true))
                                    .flatMap((Function<Ids, SingleSource<DOperationsHistory>>) ids -> {
                                        NomProductsWithMus nomProductsWithMus = new NomProductsWithMus();
                                        nomProductsWithMus.setIdInventory(selectedInventory.getIdNomInventory());
                                        nomProductsWithMus.setIdInventoryFb(selectedInventory.getIdNomInventoryFb());
                                        nomProductsWithMus.setSku("");
                                        nomProductsWithMus.setNumericSKU(productsLocationEntryBarcode.getBarcode());
                                        nomProductsWithMus.setIdNomProduct(ids.getLocalId().intValue());
                                        nomProductsWithMus.setIdNomProductFb(ids.getRemoteId());

                                        nomProducts.setIdNomProduct(ids.getLocalId().intValue());
                                        nomProducts.setIdNomProductFb(ids.getRemoteId());

                                        // The new product is appended to the same list given to
                                        // setNomProductsList. The entry insert reads index 0 of
                                        // this list, and the handler reads the same index.
                                        listTemp.add(nomProductsWithMus);

                                        return doInsertEntryForAutoAddOrAutoRemove(activity, selectedInventory, listTemp, generalRepository, finalOperationType, productsLocationEntryBarcode);
                                    });
                        }
                    }


                    // Whatever entry was produced, or the empty placeholder, is stored on the
                    // holder, and the holder becomes the emitted value.
                    return singleReturn
                            .map(nomEntries -> {
                                productsLocationEntryBarcode.setNomEntries(nomEntries);
                                return productsLocationEntryBarcode;
                            });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanResult -> {
                            // Handles the case where no product is in the list. Depending on
                            // flavor and the hide setting, it opens a detail screen directly or
                            // asks the user first; it never records an entry.
                            if (productsLocationEntryBarcode.getNomProductsList() == null || productsLocationEntryBarcode.getNomProductsList().size() == 0) {
                                if ("gplay".equals(C.FLAVOR_CCU)) {
                                    // CCU add here
                                    activity.navigateToProductDetailActivityExpirationDate(
                                            selectedInventory,
                                            0,
                                            productsLocationEntryBarcode.getBarcode(),
                                            productsLocationEntryBarcode.getExpirationDate());
                                } else {
                                    // show message product not found
                                    if (hideProductNotFoundAfterScanningAlertDialog) {
                                        // With the dialog hidden, a no-match scan goes straight to
                                        // the detail screen with no product, carrying the scanned
                                        // code so a new product can be created from it.
                                        activity.navigateToProductDetailActivityBarcode(
                                                selectedInventory,
                                                null,
                                                productsLocationEntryBarcode.getBarcode(),
                                                false);

                                        // toast inventory from where
                                        if (fromWhere == FROM_WHERE.INVENTORIES) {
                                            Functions.t(activity, activity.getString(R.string.inventory_x, selectedInventory.getName()));
                                        }
                                    } else {

                                        // The question text is enlarged by 1.2 times and made bold
                                        // across its whole length.
                                        SpannableString spannableString = new SpannableString(activity.getString(R.string.alert_desc_do_you_want_to_add_it));
                                        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length(), 0);
                                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 33);

                                        // toast inventory from where
                                        if (fromWhere == FROM_WHERE.INVENTORIES) {
                                            Functions.t(activity, activity.getString(R.string.inventory_x, selectedInventory.getName()));
                                        }

                                        @SuppressLint("InflateParams")
                                        View v = View.inflate(activity, R.layout.alert_dialog_checkbox, null);
                                        CheckBox chbDismiss = v.findViewById(R.id.checkbox);
                                        // Ticking or unticking saves the hide setting at once,
                                        // whether or not a button is pressed afterwards.
                                        chbDismiss.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                            // save the new hidePopup config in SharedPreferences
                                            activity.app.userConfigSP.setHideProductNotFoundAfterScanningAlertDialog(isChecked);
                                            // toast notify the user
                                            Functions.t(activity, activity.getString(R.string.setting_saved));
                                        });
                                        chbDismiss.setText(R.string.alert_chb_hide_popup);

                                        activity.app.soundHelper.playSoundWithVolume(activity.app.soundHelper.getProductNotFoundSound(), 0.8f);
                                        // "No" only closes the dialog; "yes" opens the detail
                                        // screen with the scanned code and no product.
                                        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                                                .setTitle(activity.getString(R.string.alert_title_product_not_found, debugBarcode))
                                                .setMessage(spannableString)
                                                .setView(v)
                                                .setPositiveButton(R.string.yes_add_it, (dialog, which) -> {
                                                    activity.navigateToProductDetailActivityBarcode(
                                                            selectedInventory,
                                                            null,
                                                            productsLocationEntryBarcode.getBarcode(),
                                                            false);
                                                })
                                                .setNegativeButton(R.string.no_cancel, (dialog, which) -> {

                                                })
                                                .create();
                                        alertDialog.show();
                                    }

                                }
                                return;
                            }

                            // Only the first match is used, even when several products share the
                            // code. In the manual branch the user is told about duplicates.
                            NomProductsWithMus nomProducts = productsLocationEntryBarcode.getNomProductsList().get(0);
                            final int IDNomProducts = nomProducts.getIdNomProduct();


                            // Reached after an entry was inserted, so the holder already has its
                            // location set by doInsertEntryForAutoAddOrAutoRemove.
                            if (settingsAutoAddEntry || settingsAutoRemoveEntry) {
                                // Auto add wins when both settings are on, matching the entry
                                // recorded as type 1 there.
                                final int finalOperationType = !settingsAutoAddEntry
                                        ? 2
                                        : 1;
                                // show message with the added entry and its location
                                String locationNameIN = productsLocationEntryBarcode.getNomLocations().getName();
                                String locationNameOUT = null;
                                // The quantity shown is the product's alternative factor. A factor
                                // of 0 was already changed to 1 on this same object by the insert
                                // step, so such a scan shows 1.
                                double quantity = nomProducts.getMuAlternativeFactor();
                                // A batch count of 1 keeps the batch suffix out of the toast,
                                // because that suffix needs a value above 1.
                                double noBatches = 1;
                                String muName = nomProducts.getMuName();
                                String muBatchName = nomProducts.getMuBatchName();
                                // try to use real product name
                                String productName = nomProducts.getShortName();
                                // otherwise try to use sku
                                if (productName == null || productName.length() == 0)
                                    productName = nomProducts.getNumericSKU();

                                // Stays null unless the scan came from the inventories screen, and
                                // a null value leaves the inventory part out of the toast.
                                String tempInventoryName = null;
                                // toast inventory from where
                                if (fromWhere == FROM_WHERE.INVENTORIES) {
                                    tempInventoryName = selectedInventory.getName();
                                }


                                // locationNameOUT stays null; entry types 1 and 2 use only the
                                // first location.
                                MultipleActivitiesController.showEntryAddedToastMessage(activity, finalOperationType, locationNameIN, locationNameOUT, quantity, noBatches, muName, muBatchName, productName, tempInventoryName);

                                // Other screens that subscribe to this event can refresh after the
                                // entry is saved.
                                EventBus.getDefault().post(new EventBarcodeActionConsumedRefreshUI());
                            } else {
                                // The duplicate warning is shown only in manual mode. Even then
                                // the first product is still the one opened.
                                if (productsLocationEntryBarcode.getNomProductsList().size() > 1) {
                                    Functions.t(activity, activity.getString(R.string.toast_barcode_multiple_products_found));
                                }
                                if ("gplay".equals(C.FLAVOR_CCU)) {
                                    // CCU add here
                                    activity.navigateToProductDetailActivityExpirationDate(
                                            selectedInventory,
                                            IDNomProducts,
                                            productsLocationEntryBarcode.getBarcode(),
                                            productsLocationEntryBarcode.getExpirationDate());
                                } else {
                                    // toast inventory from where
                                    if (fromWhere == FROM_WHERE.INVENTORIES) {
                                        Functions.t(activity, activity.getString(R.string.inventory_x, selectedInventory.getName()));
                                    }

                                    activity.navigateToProductDetailActivityBarcode(
                                            selectedInventory,
                                            nomProducts,
                                            productsLocationEntryBarcode.getBarcode(),
                                            false);
                                }
                            }

                        },
                        throwable -> {
                            // A declined confirmation and any other failure, such as a missing
                            // location, are only logged. Only a constraint violation from the
                            // database is shown to the user.
                            if (throwable instanceof ExceptionAddProductNotConfirmed) {
                                ExceptionHelper.logException(throwable);
                            } else if (throwable instanceof SQLiteConstraintException) {
                                // toast the exception
                                String causa = activity.getString(R.string.warning_barcode_already_exists);
                                Functions.t(activity, causa);
                            } else {
                                ExceptionHelper.logException(throwable);
                            }
                        });

        // The subscription is added to the activity's disposable container, so it is managed
        // together with the activity's other work.
        activity.getmDisposable().add(disposable);

        // save in shared preference the last time the app was used
        activity.getmDisposable().add(
                Completable.fromAction(() -> activity.app.userConfigSP.setTheLastTimeTheAppWasUsed(Calendar.getInstance().getTimeInMillis()))
                        .subscribeOn(Schedulers.io())
                        .subscribe());
    }

    /**
     * Builds the text as quantity, unit, "of" product, verb, optional batch count and optional
     * inventory name, separated by spaces. For example, type 1, total 3, no unit, product "X",
     * batching 1 and no inventory gives "3" plus the plural unit word, then "of X" and the
     * added-to-location verb. Null or empty optional parts are skipped.
     */
    public static void showEntryAddedToastMessage(Activity activity, int entryType, String locationStr1, String locationStr2, double totalQty, double batchingFactor, String mu, String muBatch, String productReference, String inventoryReference) {
        StringBuilder stringBuilder = new StringBuilder();
        String actionVerb;
        // Types 1 and 2 use a location-specific verb when locationStr1 is given and a generic one
        // otherwise. Type 3 needs both locations, or the verb is empty. Any other type puts the
        // literal fallback text in the toast.
        switch (entryType) {
            case 1:
                actionVerb = locationStr1 != null ? activity.getString(R.string.toast_entries_save_success_location_in, locationStr1) : activity.getString(R.string.toast_entries_save_success_added);
                break;
            case 2:
                actionVerb = locationStr1 != null ? activity.getString(R.string.toast_entries_save_success_location_out, locationStr1) : activity.getString(R.string.toast_entries_save_success_removed);
                break;
            case 3:
                actionVerb = locationStr1 != null && locationStr2 != null ? activity.getString(R.string.toast_entries_save_success_location_move, locationStr1, locationStr2) : "";
                break;
            default:
                actionVerb = "Entry type not valid";
        }
        // The quantity is formatted with grouping by the project's NumberFormatter before the unit
        // is added.
        stringBuilder.append(NumberFormatter.formatDoubleWithGrouping(totalQty));
        stringBuilder.append(" ");
        // With no unit name, the plural word is used only above 1, so totals of 1 and 0.5 both get
        // the singular word.
        if (mu == null || mu.isEmpty()) {
            stringBuilder.append(totalQty > 1 ? activity.getString(R.string.units) : activity.getString(R.string.unit));
        } else {
            stringBuilder.append(mu);
        }
        if (productReference != null && !productReference.isEmpty()) {
            stringBuilder.append(" ");
            stringBuilder.append(activity.getString(R.string.of));
            stringBuilder.append(" ");
            stringBuilder.append(productReference);
        }
        stringBuilder.append(" ");
        stringBuilder.append(actionVerb);
        // The batch part appears only above 1. Batching 2 with unit "boxes" adds " (2 boxes)", and
        // with no batch unit the generic batches word is used instead.
        if (batchingFactor > 1) {
            String batchesNoString = NumberFormatter.formatDoubleWithGrouping(batchingFactor);
            stringBuilder.append(" (");
            stringBuilder.append(batchesNoString);
            stringBuilder.append(" ");
            if (muBatch == null || muBatch.isEmpty()) {
                stringBuilder.append(activity.getString(R.string.batches));
            } else {
                stringBuilder.append(muBatch);
            }
            stringBuilder.append(")");
        }
        if (inventoryReference != null && !inventoryReference.isEmpty()) {
            stringBuilder.append(" ");
            stringBuilder.append("(");
            stringBuilder.append(inventoryReference);
            stringBuilder.append(")");
        }
        // The message is shown through Functions.t with its extra flag set to true, unlike the
        // other toasts here.
        Functions.t(activity, stringBuilder.toString(), true);
    }

    /**
     * Emits true for yes and false for no. Dismissing it another way also emits false.
     */
    private static Single<Boolean> showAlertDialogSingle(String barcode, BaseActivity activity) {
        // Must be subscribed on the main thread because it builds and shows a dialog; the caller
        // does this with subscribeOn. The barcode is used only in the title.
        return Single.create(singleEmitter -> {
            @SuppressLint("InflateParams")
            View v1 = View.inflate(activity, R.layout.alert_dialog_checkbox, null);
            CheckBox chbDismiss = v1.findViewById(R.id.checkbox);
            // Saves the hide setting as soon as the box changes. It affects only later scans,
            // because the current scan has already read the setting.
            chbDismiss.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // save the new hidePopup config in SharedPreferences
                activity.app.userConfigSP.setHideProductNotFoundAfterScanningAlertDialog(isChecked);
                // toast notify the user
                Functions.t(activity, activity.getString(R.string.setting_saved));
            });
            chbDismiss.setText(R.string.alert_chb_hide_popup);

            SpannableString spannableString = new SpannableString(activity.getString(R.string.alert_desc_do_you_want_to_add_it));
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length(), 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 33);

            new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                    .setTitle(activity.getString(R.string.alert_title_product_not_found, barcode))
                    .setMessage(spannableString)
                    .setView(v1)
                    .setPositiveButton(activity.getString(R.string.yes), (dialog, which) -> {
                        dialog.dismiss();
                        // Each of the three ways of closing the dialog emits exactly one value, so
                        // the waiting chain always continues.
                        singleEmitter.onSuccess(true);
                    })
                    .setNegativeButton(activity.getString(R.string.no), (dialog, which) -> {
                        dialog.dismiss();
                        singleEmitter.onSuccess(false);
                    }).setOnCancelListener(dialog -> singleEmitter.onSuccess(false)).create().show();
        });
    }

    /**
     * Resolves a location, writes one entry of the product's factor for the first product in the
     * list, and stores that location on the holder. The returned entry carries its new local id.
     * entryType 2 makes the signed quantity negative and also schedules the stock worker.
     */
    private static Single<DOperationsHistory> doInsertEntryForAutoAddOrAutoRemove(BaseActivity activity, NomInventories selectedNomInventory, List<NomProductsWithMus> tempProductList, GeneralRepository mInventoriesRepository, int entryType, ProductsLocationEntryBarcode productsLocationEntryBarcode) {
        // The caller guarantees at least one product; an empty list would fail here with an index
        // error.
        NomProducts selectedNomProducts = tempProductList.get(0);

        // A factor of 0 would record a zero quantity, so it becomes 1. The same object is read
        // later for the toast.
        if (selectedNomProducts.getMuAlternativeFactor() == 0) {
            selectedNomProducts.setMuAlternativeFactor(1);
        }

        // get the default location
        final boolean settingsRememberLastLocation = activity.app.userConfigSP.isSettingsRememberLastLocation();

        Single<List<NomLocations>> defaultLocationByInventoryId = mInventoriesRepository.getDefaultLocationByInventory(selectedNomInventory.getIdNomInventory());
        Single<List<NomLocations>> defaultLocationSingle = defaultLocationByInventoryId;
        // check if should remember the last location used
        if (settingsRememberLastLocation) {
            // The last location is stored per inventory, under the inventory id as the file name.
            // Zero or less means none has been saved, and the inventory's default is used instead.
            long lastIdNomLocationsUsed = SharedPreferencesHelper.getLong(activity, String.valueOf(selectedNomInventory.getIdNomInventory()), "SP_LAST_LOCATION_ID");
            if (lastIdNomLocationsUsed > 0) {
                defaultLocationSingle = mInventoriesRepository.getLocationById((int) lastIdNomLocationsUsed);
            }
        }

        return defaultLocationSingle
                .flatMap((Function<List<NomLocations>, SingleSource<List<NomLocations>>>) loc -> {
                    // If the remembered id no longer matches a location, the lookup falls back
                    // once to the inventory default. Without the remember setting, an empty
                    // default fails at once.
                    if (loc.size() == 0) {
                        // if we have try to use last location and no results
                        if (settingsRememberLastLocation) {
                            // the last location was probably deleted
                            // get the default
                            return defaultLocationByInventoryId;
                        } else {
                            throw new ExceptionResourceNotFound();
                        }
                    }
                    return Single.just(loc);
                })
                .flatMap((Function<List<NomLocations>, SingleSource<DOperationsHistory>>) loc -> {
                    // Catches an empty fallback default. ExceptionResourceNotFound then goes to
                    // the error handler, which only logs it.
                    if (loc.size() == 0) {
                        throw new ExceptionResourceNotFound();
                    }

                    // Only the first location returned is used; it is also stored on the holder
                    // for the toast's location name.
                    NomLocations nomLocations = loc.get(0);
                    productsLocationEntryBarcode.setNomLocations(nomLocations);

                    final int IDNomProducts = selectedNomProducts.getIdNomProduct();
                    final int IDNomLocation1 = nomLocations.getId();

                    String IDNomProductFb = selectedNomProducts.getIdNomProductFb();
                    String IDNomLocation1Fb = nomLocations.getIdNomLocationFb();

                    final String today = Functions.getDateTime();
                    final String userName = Functions.getUsername(activity);

                    double unitsQTY = selectedNomProducts.getMuAlternativeFactor();
                    // For example, a factor of 6 with type 2 gives 6 and -6 as the two quantities;
                    // with type 1 both are 6.
                    int negativeOperation = entryType == 2 ? -1 : 1;

                    // Both date fields get the same current time, and the entry is linked to the
                    // product and location by their local and remote ids.
                    final DOperationsHistory nomEntries = new DOperationsHistory(
                            "1",
                            unitsQTY,
                            unitsQTY * negativeOperation,
                            today,
                            today,
                            1,
                            entryType,
                            userName,
                            IDNomProducts,
                            IDNomLocation1,
                            IDNomProductFb,
                            IDNomLocation1Fb);

                    // The insert returns both ids, and only the local one is copied back onto the
                    // entry.
                    return mInventoriesRepository.insertOrUpdateEntry(nomEntries, new DestinationSource(3, selectedNomInventory.getIdNomInventoryFb(), true))
                            .map(ids -> {
                                nomEntries.setIdDOperationHistory(ids.getLocalId().intValue());

                                // Only removals schedule the minimum-stock worker, passing the
                                // entry's locally added value.
                                if (nomEntries.getOperationType() == 2) {
                                    // Add MinStock worker
                                    MinStockWorker.enqueueWork(activity, nomEntries.getAddedLocally());
                                }

                                return nomEntries;
                            });
                });
    }


    /**
     * Tells which screen started a scan. In this file only INVENTORIES changes behaviour, by
     * toasting the inventory name.
     */
    public enum FROM_WHERE {
        INVENTORIES,
        PRODUCTS,
        ENTRIES_TS,
        ENTRIES_SM,
        IMPORT
    }
}
