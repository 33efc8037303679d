/*
 * Imports inventory data from spreadsheet and CSV files into the local database, copies one
 * inventory's contents into another, and pushes an imported inventory to Firebase. The import path
 * runs from the confirmation and options dialogs and the file picker, through fetchDataFromFile,
 * which turns the file into string rows under a synthetic header row, to insertDataIntoDatabase,
 * which writes the rows inside one Room transaction through insertOneRow and insertOneRowProduct.
 * Each column's role comes from the user's spinner choice for it, and MU, category and location
 * records are created on demand and looked up through name-keyed maps held by the view model. The
 * copy path clones tags, categories and MUs first and records old-to-new ids in two instance maps,
 * which the product copy reads afterwards, so those steps must finish first. Most work is returned
 * as RxJava Completable or Single chains that do nothing until subscribed.
 */
package ro.telnera.inventory.utils;

import android.content.Intent;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.mozilla.universalchardet.UniversalDetector;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.other.NomProductsWithFields;
import ro.telnera.inventory.data.model.exceptions.ExceptionUnknownFileType;
import ro.telnera.inventory.data.model.others.ImportSelectedFields;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._dialogs.DialogImportOptions;
import ro.telnera.inventory.ui.imports.ImportsViewModel;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbUploader;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * An instance is bound to one activity; its two id maps live as long as the instance and are
 * filled only by the copy steps below.
 */
public class ImportHelper {

    /**
     * The file host that import codes are downloaded from: the system property
     * inventory.files.url, by default a server on this machine.
     */
    public static final String FILES_URL_PROPERTY = "inventory.files.url";
    public static final String DEFAULT_FILES_URL = "http://127.0.0.1:8090/uploads/";

    /**
     * Source of the context, the app object with its Room database and user config, the selected
     * inventory and the dialog host used throughout.
     */
    private BaseActivity mActivity;

    /**
     * Username read once at construction and written as the author of every stock entry that
     * insertOneRowProduct creates.
     */
    private String LastUser;
    /**
     * Maps a source category's local id to the id of its copy; written by copyCategories when each
     * insert returns, read by copyProductsWithFieldValues to repoint copied products.
     */
    private Map<Integer, Integer> oldIdCategoryToNewIdCategory;
    /**
     * Same role as the category map but for MU records, filled by copyMus and used for both the
     * main and the alternative MU of copied products.
     */
    private Map<Integer, Integer> oldIdMuToNewIdMu;

    public ImportHelper(BaseActivity activity) {
        LastUser = Functions.getUsername(activity);
        oldIdCategoryToNewIdCategory = new HashMap<>();
        oldIdMuToNewIdMu = new HashMap<>();
        mActivity = activity;
    }

    /**
     * When the selected inventory already has products the user picks update (124) or
     * delete-and-import (123); an empty inventory goes straight to the options dialog with 123,
     * since there is nothing to update.
     */
    public void showImportConfirmationDialog() {
        if (mActivity.getSelectedInventory().getProductCount() > 0) {
            new AlertDialog.Builder(mActivity, R.style.CustomAlertDialogTheme)
                    .setMessage(R.string.message_import_popup)
                    .setPositiveButton(R.string.message_import_popup_update, (dialog, which) -> showImportOptionsDialog(124))
                    .setNegativeButton(R.string.message_import_popup_delete_and_import, (dialog, which) -> {
                        // A non-empty remote id means the inventory is shared, and
                        // delete-and-import is refused there with a warning toast instead of
                        // opening the options dialog.
                        if (mActivity.getSelectedInventory().getIdNomInventoryFb().length() > 0)
                            Functions.t(mActivity, mActivity.getString(R.string.import_toast_warning_shared_inventory), true);
                        else showImportOptionsDialog(123);
                    })
                    .setNeutralButton(R.string.cancel, (dialog, which) -> {
                    })
                    .setOnCancelListener(dialog -> {
                    })
                    .create()
                    .show();
        } else showImportOptionsDialog(123);
    }

    /**
     * Passes the import type on to DialogImportOptions and shows it under the tag dialog_import;
     * the dialog decides what happens next.
     */
    public void showImportOptionsDialog(int importType) {
        DialogImportOptions.newInstance(importType).show(mActivity.fm, "dialog_import");
    }

    public void showImportFilePicker(int codeType) {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a file the app can open as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");// intent type to filter application based on your requirement
        // The wildcard type lets any picker accept the request, while EXTRA_MIME_TYPES narrows the
        // choice to old and new Excel formats, CSV variants and plain text.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/csv", "text/plain", "text/comma-separated-values"});
        try {
            // codeType becomes the request code, so the activity's result handler can tell which
            // kind of import the picked file is for.
            mActivity.startActivityForResult(intent, codeType);
        } catch (Exception e) {
            // Starting the picker fails when no app can handle the intent; the error is logged and
            // the user gets a toast rather than a crash.
            ExceptionHelper.logException(e);
            Functions.t(mActivity, mActivity.getString(R.string.toast_filemanager_not_found));
        }
    }

    /**
     * Returns a no-op Completable unless sync is enabled and the inventory has a remote id;
     * otherwise it pushes the whole inventory, then marks every other user with access as out of
     * date.
     */
    public Completable uploadImportedInventoryToFirebase(ImportsViewModel mViewModel, NomInventories selectedNomInventory) {
        GeneralRepository mGeneralRepository = Injection.provideGeneralRepository(mActivity.app);

        Completable importCallback = Completable.fromAction(() -> {
        });

        if (mActivity.app.userConfigSP.isSync() && selectedNomInventory.getIdNomInventoryFb() != null && selectedNomInventory.getIdNomInventoryFb().length() > 0) {
            // The uploader is bound to the inventory's remote id and pushes everything stored
            // under its local id.
            FirebaseDbUploader fbuploader = new FirebaseDbUploader(mGeneralRepository, selectedNomInventory.getIdNomInventoryFb());
            importCallback = fbuploader
                    .pushFullInventoryToFirebase(selectedNomInventory.getIdNomInventory())
                    .subscribeOn(Schedulers.io())
                    .andThen(mViewModel.getUsersWithAccess(selectedNomInventory.getIdNomInventoryFb())
                            .subscribeOn(Schedulers.io())
                            .flatMapCompletable(strings -> {
                                // The current user's id is removed from the list so only other
                                // users get their status flag set to false.
                                strings.remove(Functions.getFirebaseAuthUserId());
                                // flatMapCompletable subscribes to all status updates at once; the
                                // chain completes after the last one and fails as soon as any one
                                // fails.
                                return Observable.fromIterable(strings)
                                        .flatMapCompletable(s -> mViewModel.updateUserInventoryStatus(s, selectedNomInventory.getIdNomInventoryFb(), false))
                                        .subscribeOn(Schedulers.io());
                            }));
        }
        return importCallback;
    }

    /**
     * Runs in two phases: tags, categories and MUs are copied in parallel, and only after all
     * three complete are fields with products, the parent link and locations copied, because the
     * product copy reads the category and MU id maps the first phase fills.
     */
    public Completable copyOneInventoryToAnother(ImportsViewModel mViewModel, NomInventories fromNomInventories, NomInventories toNomInventories) {
        return Completable
                .mergeArray(
                        copyTags(mViewModel, fromNomInventories.getId(), toNomInventories),
                        copyCategories(mViewModel, fromNomInventories.getId(), toNomInventories),
                        copyMus(mViewModel, fromNomInventories.getId(), toNomInventories))
                .andThen(Completable
                        .mergeArray(
                                copyProductFields(mViewModel, fromNomInventories, toNomInventories),
                                updateInventoryChild(mViewModel, fromNomInventories, toNomInventories),
                                copyLocations(mViewModel, fromNomInventories.getId(), toNomInventories)
                        ));
    }

    private Completable copyProductFields(ImportsViewModel mViewModel, NomInventories fromIdInventory, NomInventories toIdInventory) {
        // firstOrError takes only the first emitted list, so a source that keeps emitting on
        // change still ends this chain.
        Single<List<NomFields>> fieldsSource = mViewModel.getProductFieldsByIdInventory(fromIdInventory.getIdNomInventory()).firstOrError();
        // The target's existing fields are deleted first, so after the copy it holds only the
        // copied field definitions.
        return mViewModel.deleteAllProductFieldsByInventory(toIdInventory.getIdNomInventory())
                .andThen(fieldsSource)
                .flatMapCompletable(sourceFields -> {
                    // Each source field is cloned with the target inventory's id and an empty
                    // remote id.
                    Log.d(C.T3, "deleteAllProductFieldsByInventory");
                    return Observable.fromIterable(sourceFields)
                            .concatMap(nomField -> {
                                NomFields destField = new NomFields(
                                        nomField.getName(),
                                        nomField.getIdType(),
                                        nomField.getOrder(),
                                        nomField.getIsRequired(),
                                        nomField.getIsHidden(),
                                        toIdInventory.getIdNomInventory(),
                                        "");
                                return mViewModel.insertOrUpdateNomField(destField, toIdInventory.getIdNomInventoryFb()).toObservable();
                            })
                            .toList()
                            .flatMapCompletable(destIds -> {
                                Log.d(C.T3, "Fields inserted");
                                // Pairs each old field id with its new local id, e.g. source field
                                // 12 inserted as 40 gives 12 → 40, which
                                // copyProductsWithFieldValues uses to repoint product values.
                                SparseIntArray oldFieldNewFieldMapping = new SparseIntArray();
                                for (int i = 0; i < sourceFields.size(); i++) {
                                    oldFieldNewFieldMapping.put(sourceFields.get(i).getIdNomField(), destIds.get(i).getLocalId().intValue());
                                }
                                return copyProductsWithFieldValues(mViewModel, fromIdInventory.getIdNomInventory(), toIdInventory, oldFieldNewFieldMapping);
                            });
                });
    }

    private Completable copyProductsWithFieldValues(ImportsViewModel mViewModel, int fromIdInventory, NomInventories toIdInventory, SparseIntArray oldFieldNewFieldMapping) {
        Single<List<NomProductsWithFields>> getAllProductsSingle = mViewModel.getAllProductWithFieldValuesByIdInventory(fromIdInventory);
        Single<Map<Integer, Double>> getStockValuesSingle = mViewModel.getStockValues(fromIdInventory);

        // Products with their field values and the per-product stock values are loaded together
        // and handed over as one Pair.
        return Single.zip(getAllProductsSingle, getStockValuesSingle, Pair::new)
                .flatMapCompletable(nomProductsWithFieldsListAndStockValues -> {
                    Log.d(C.T3, "Single.zip(getAllProductsSingle,getStockValuesSingle)");

                    List<NomProductsWithFields> nomProductsWithFieldsList = nomProductsWithFieldsListAndStockValues.first;

                    Map<Integer, Double> stockValues = nomProductsWithFieldsListAndStockValues.second;
                    // Counter used only to log progress on every 50th product; AtomicInteger lets
                    // the lambda update it.
                    AtomicInteger index = new AtomicInteger();

                    return Observable.fromIterable(nomProductsWithFieldsList)
                            .flatMapSingle(nomProductsWithFields -> {
                                index.getAndIncrement();
                                if (index.get() % 50 == 0)
                                    Log.d(C.T3, "Index: " + index.get() + " PRODUCT: " + nomProductsWithFields.getShortName());
                                // The loaded object itself is changed and inserted as the copy, so
                                // the source list is not reused after this point.
                                NomProducts product = nomProductsWithFields;

                                int oldIdProduct = product.getIdNomProduct();
                                // The local id is reset to 0 and every remote id cleared, so the
                                // copy carries none of the source product's identifiers.
                                product.setIdNomProduct(0);
                                product.setIdInventory(toIdInventory.getIdNomInventory());
                                product.setIdNomProductFb("");
                                product.setIdInventoryFb("");
                                product.setIdMUFb("");
                                product.setIdAlternativeMUFb("");
                                product.setIdCategoryFb("");

                                // The stock value keyed by the old product id becomes the copy's
                                // book value, e.g. stockValues {17: 4.5} gives product 17's copy a
                                // book value of 4.5; products with no entry keep their own value.
                                if (stockValues.containsKey(oldIdProduct))
                                    product.setBookValue(stockValues.get(oldIdProduct));

                                // Category and both MU ids are swapped for the copies' ids only
                                // when the maps hold them; ids not found stay unchanged.
                                if (oldIdCategoryToNewIdCategory.containsKey(product.getIdCategory()))
                                    product.setIdCategory(oldIdCategoryToNewIdCategory.get(product.getIdCategory()));
                                if (oldIdMuToNewIdMu.containsKey(product.getIdMU()))
                                    product.setIdMU(oldIdMuToNewIdMu.get(product.getIdMU()));
                                if (oldIdMuToNewIdMu.containsKey(product.getIdAlternativeMU()))
                                    product.setIdAlternativeMU(oldIdMuToNewIdMu.get(product.getIdAlternativeMU()));

                                // The new product's local id from this insert becomes the owner of
                                // each copied field value.
                                return mViewModel.insertOrUpdateProduct(product, toIdInventory.getIdNomInventoryFb())
                                        .flatMap(ids -> {
                                            return Observable.fromIterable(nomProductsWithFields.getFieldValues())
                                                    .flatMapSingle(lProductField -> {
                                                        // SparseIntArray.get returns 0 for a field id that
                                                        // is not in the mapping, so such values are written
                                                        // with field id 0.
                                                        LProductField destLProductField = new LProductField(ids.getLocalId().intValue(), "", oldFieldNewFieldMapping.get(lProductField.getIdField()), "", lProductField.getValue());
                                                        Single<Ids> doNothingIds = Single.fromCallable(() -> new Ids(0L, "0"));
                                                        // Blank values are not written; they yield a dummy
                                                        // Ids so the list still has one element per value.
                                                        return lProductField.getValue().trim().length() > 0 ? mViewModel.insertOrUpdateLProductField(destLProductField, toIdInventory.getIdNomInventoryFb())
                                                                : doNothingIds;
                                                    })
                                                    .toList();
                                        });
                            })
                            .toList()
                            .ignoreElement();
                });
    }

    private Completable updateInventoryChild(ImportsViewModel mViewModel, NomInventories fromInventory, NomInventories toInventory) {
        // Defaults to a Completable that finishes at once, so the merge in
        // copyOneInventoryToAnother has a member even when no link is made.
        Completable callbackCompletable = Completable.fromAction(() -> {
        });
        // Only an unparented type 1 inventory copied into a type 2 inventory links the target as
        // its child; the target keeps its remote id.
        if (fromInventory.getIdParent() == null && toInventory.getType() == 2 && fromInventory.getType() == 1) {
            // The target records the source as parent, gets status 1 and is saved back under its
            // own remote id.
            toInventory.setIdParent(fromInventory.getId());
            toInventory.setStatus(1);
            callbackCompletable = mViewModel.insertOrUpdateInventory(toInventory, toInventory.getIdNomInventoryFb()).ignoreElement();
        }
        return callbackCompletable;
    }

    private Completable copyLocations(ImportsViewModel viewModel, int fromInventory, NomInventories toInventory) {
        // Every location is moved to the target inventory and stripped of remote ids before the
        // default check below.
        return viewModel.getAllLocationsByIdInventory(fromInventory)
                .flatMapCompletable(nomLocations -> {
                    Log.d(C.T3, "getAllLocationsByIdInventory");
                    return Observable.fromIterable(nomLocations)
                            .flatMapCompletable(eachLocation -> {
                                eachLocation.setIdInventory(toInventory.getIdNomInventory());
                                eachLocation.setIdInventoryFb("");
                                eachLocation.setIdNomLocationFb("");

                                Completable returnCompletable = Completable.fromAction(() -> {
                                });

                                // Only non-default locations are inserted, as new rows with id 0;
                                // a default location is skipped by returning the no-op
                                // Completable.
                                if (eachLocation.getIsDefaultLocation() == 0) {
                                    eachLocation.setIdNomLocation(0);
                                    returnCompletable = viewModel.insertOrUpdateLocation(eachLocation, toInventory.getIdNomInventoryFb()).ignoreElement();
                                }
                                return returnCompletable;
                            });
                });
    }

    /**
     * Each category is cloned into the target with cleared ids, and its old id is paired with the
     * new local id once the insert returns.
     */
    private Completable copyCategories(ImportsViewModel viewModel, int fromIdInventory, NomInventories toInventory) {
        return viewModel.getAllCategoriesByIdInventorySingle(fromIdInventory)
                .flatMapCompletable(listNomCategories -> Observable.fromIterable(listNomCategories)
                        .flatMapCompletable(eachCategory -> {
                            // The old id must be read before setIdNomCategory(0) overwrites it, or
                            // the mapping would record 0.
                            int idOldCategory = eachCategory.getIdNomCategory();
                            eachCategory.setIdNomCategory(0);
                            eachCategory.setIdNomCategoryFb("");
                            eachCategory.setIdInventory(toInventory.getIdNomInventory());
                            eachCategory.setIdInventoryFb("");
                            return viewModel.insertOrUpdateCategory(eachCategory, toInventory.getIdNomInventoryFb())
                                    .map(newIds -> {
                                        oldIdCategoryToNewIdCategory.put(idOldCategory, newIds.getLocalId().intValue());
                                        return newIds;
                                    })
                                    .ignoreElement();
                        }));
    }

    /**
     * Tags are cloned the same way as categories but no old-to-new id map is kept, as nothing
     * later refers to tag ids.
     */
    private Completable copyTags(ImportsViewModel viewModel, int fromInventory, NomInventories toInventory) {
        return viewModel.getAllTagsByIdInventorySingle(fromInventory)
                .flatMapCompletable(nomTagsList -> Observable.fromIterable(nomTagsList)
                        .flatMapCompletable(nomTags -> {
                            nomTags.setIdNomTag(0);
                            nomTags.setIdNomTagFb("");
                            nomTags.setIdInventory(toInventory.getIdNomInventory());
                            nomTags.setIdInventoryFb("");
                            return viewModel.insertOrUpdateTag(nomTags, toInventory.getIdNomInventoryFb()).ignoreElement();
                        }));
    }

    private Completable copyMus(ImportsViewModel viewModel, int fromInventory, NomInventories toInventory) {
        return viewModel.getAllMusByIdInventorySingle(fromInventory)
                .flatMapCompletable(listNomMus -> Observable.fromIterable(listNomMus)
                        .flatMapCompletable(nomMu -> {
                            // The old id is saved before the reset so oldIdMuToNewIdMu can map it,
                            // e.g. MU 3 inserted as 21 gives 3 → 21.
                            int idOldMu = nomMu.getIdNomMu();
                            nomMu.setIdNomMu(0);
                            nomMu.setIdNomMuFb("");
                            nomMu.setIdInventory(toInventory.getIdNomInventory());
                            nomMu.setIdInventoryFb("");
                            return viewModel.insertOrUpdateMu(nomMu, toInventory.getIdNomInventoryFb())
                                    .map(newIds -> {
                                        oldIdMuToNewIdMu.put(idOldMu, newIds.getLocalId().intValue());
                                        return newIds;
                                    })
                                    .ignoreElement();
                        }));
    }

    /**
     * Each spinner value is a 1-based column role with 0 meaning unassigned; after subtracting 1,
     * codes 0–7 set the matching flag in ImportSelectedFields, which update imports use to decide
     * which product properties to overwrite.
     */
    public Completable insertDataIntoDatabase(ImportsViewModel mViewModel, NomInventories selectedNomInventory, int importOrUpdate, ArrayList<Integer> spinnerSelectionArray, List<String[]> allRowsFromExcel) {
        ImportSelectedFields importSelectedFields = new ImportSelectedFields();

        for (int i = 0; i < spinnerSelectionArray.size(); i++) {
            // For example a selection of [1, 3, 0] marks SKU and barcode; the 0 becomes −1 and,
            // like codes 8 and above, sets no flag here.
            switch (spinnerSelectionArray.get(i) - 1) {
                case 0:
                    importSelectedFields.setSkuSelected(true);
                    break;
                case 1:
                    importSelectedFields.setNameSelected(true);
                    break;
                case 2:
                    importSelectedFields.setBarcodeSelected(true);
                    break;
                case 3:
                    importSelectedFields.setMuSelected(true);
                    break;
                case 4:
                    importSelectedFields.setCategorySelected(true);
                    break;
                case 5:
                    importSelectedFields.setBookValueOrPriceSelected(true);
                    break;
                case 6:
                    importSelectedFields.setMuAltSelected(true);
                    break;
                case 7:
                    importSelectedFields.setFactorSelected(true);
                    break;
            }
        }


        // Loads the default location and the price field for the inventory; the zip below only
        // waits for both and discards their values.
        Single<List<NomLocations>> locationsSource = mViewModel.getDefaultLocationByInventory(selectedNomInventory.getIdNomInventory());
        Single<List<NomOperationFields>> priceFieldSource = mViewModel.getPriceFieldByInventory(selectedNomInventory.getIdNomInventory());
        // The location name cache starts empty for each import, so names resolved in a previous
        // run are looked up again.
        mViewModel.locationNameIdLocationMap = new HashMap<>();

        Completable prepareCompletable = Single.zip(locationsSource, priceFieldSource, (nomLocations, nomOperations) -> true).ignoreElement();
        Completable deleteProductCompletable = Completable.fromAction(() -> {
        });

        // 123: delete existing products and import, 124: update existing products
        if (importOrUpdate == 123)
            deleteProductCompletable = mViewModel.deleteAllProductsByInventory(selectedNomInventory.getIdNomInventory());

        Completable updateExistingProductCompletable = Completable.fromAction(() -> {
        });
        // For update imports the MU, category and product lists are loaded before rows are
        // processed; insertOneRowProduct reads nomMuMap, nomCategoriesMap and nomProductsMap.
        if (importOrUpdate == 124) {
            updateExistingProductCompletable = Single.zip(mViewModel.getAllMu(selectedNomInventory.getIdNomInventory()),
                    mViewModel.getAllCategoriesByIdInventorySingle(selectedNomInventory.getIdNomInventory()),
                    mViewModel.getAllProductsByIdInventory(selectedNomInventory.getIdNomInventory()),
                    (nomMus, nomCategories, nomProducts) -> true)
                    .ignoreElement();
        }

        // flatMapCompletable subscribes to every row at once, so rows are not inserted in file
        // order and the first failing row fails the whole import.
        Completable insertCompletable = Observable.fromIterable(allRowsFromExcel)
                .flatMapCompletable(eachRow -> insertOneRow(mViewModel, selectedNomInventory, importOrUpdate, spinnerSelectionArray, importSelectedFields, eachRow));

        // The prepare, delete and update steps run in parallel and must all finish before any row
        // is inserted. The Room transaction opens on subscribe and is marked successful only on
        // completion, so rows written before a failure are rolled back.
        return Completable.mergeArray(prepareCompletable, deleteProductCompletable, updateExistingProductCompletable)
                .andThen(insertCompletable)
                .doOnSubscribe(disposable -> mActivity.app.getRoomDb().beginTransaction())
                .doOnEvent(throwable -> {
                    // A successful finish marks the transaction successful before it ends; an
                    // error ends it unmarked.
                    if (throwable == null)
                        mActivity.app.getRoomDb().setTransactionSuccessful();
                    // endTransaction runs for both outcomes, so the transaction opened on
                    // subscribe is always closed once the chain terminates.
                    mActivity.app.getRoomDb().endTransaction();
                });
    }

    private Completable insertOneRow(ImportsViewModel mViewModel, NomInventories selectedNomInventory, int importOrUpdate, ArrayList<Integer> spinnerSelectionArray, ImportSelectedFields importSelectedFields, String[] currentRow) {
        // The row is wrapped as a list only to enter the Rx chain; all its cells are processed in
        // one pass below.
        return Observable.fromArray(currentRow).toList().flatMapCompletable(stringList -> {
            HashMap<Integer, String> fieldValues = new HashMap<>();
            HashMap<Integer, NomFields> fieldDefs = new HashMap<>();
            // Every product in the row falls back to the default location unless a location-type
            // custom column replaces locationIdsSingle.
            long idDefaultLocation = mViewModel.defaultLocation.getId();
            String idDefaultLocationFb = mViewModel.defaultLocation.getIdNomLocationFb();

            Single<Ids> locationIdsSingle = Single.fromCallable(() -> new Ids(idDefaultLocation, idDefaultLocationFb));

            List<Completable> prepareProductCompletables = new ArrayList<>();

            // Stays true only if every cell in the row, mapped or not, is empty; such a row is
            // skipped whole.
            boolean checkIfAllColNamesAreNull = true;

            String sku = "",
                    name = "",
                    barcode = "",
                    mu = "",
                    muAlt = "",
                    category = "",
                    quantity = "",
                    locationName = "",
                    price = "";
            double bookValue = 0,
                    factor = 1;

            for (int i = 0; i < stringList.size(); i++) {
                String currentCellValue = stringList.get(i);
                int currentColumnName = -1;

                // Column i takes the role chosen for it; cells beyond the end of the selection get
                // −1 and match no case, so they are read but ignored.
                if (spinnerSelectionArray.size() > i)
                    currentColumnName = spinnerSelectionArray.get(i) - 1;

                if (checkIfAllColNamesAreNull && currentCellValue.length() > 0)
                    checkIfAllColNamesAreNull = false;

                // Each cell adds one Completable to prepareProductCompletables, a no-op unless the
                // cell needs a new MU or category.
                Completable productPrepareCompletable = Completable.fromAction(() -> {
                });

                switch (currentColumnName) {
                    case 0:
                        sku = currentCellValue;
                        break;
                    case 1:
                        name = currentCellValue;
                        break;
                    case 2:
                        barcode = currentCellValue;
                        break;
                    case 3:
                        // A non-empty MU name missing from nomMuMap is inserted before the product
                        // is written; a known or empty name needs no insert.
                        if (currentCellValue.length() > 0 && !mViewModel.nomMuMap.containsKey(currentCellValue)) {
                            NomMu nomMu = new NomMu(currentCellValue, selectedNomInventory.getIdNomInventory(), selectedNomInventory.getIdNomInventoryFb());
                            productPrepareCompletable = mViewModel.insertOrUpdateMu(nomMu, selectedNomInventory.getIdNomInventoryFb()).ignoreElement();
                        }
                        mu = currentCellValue;
                        break;
                    case 4:
                        if (currentCellValue.length() > 0 && !mViewModel.nomCategoriesMap.containsKey(currentCellValue)) {
                            NomCategories nomCategories = new NomCategories(currentCellValue, selectedNomInventory.getIdNomInventory(), selectedNomInventory.getIdNomInventoryFb());
                            productPrepareCompletable = mViewModel.insertOrUpdateCategory(nomCategories, selectedNomInventory.getIdNomInventoryFb()).ignoreElement();
                        }
                        category = currentCellValue;
                        break;
                    case 5:
                        // Type 2 inventories take this column as book value, parsed with the
                        // locale-aware parser and set to 0 when not numeric or when parsing
                        // throws; other types keep the raw text as price.
                        if (selectedNomInventory.getType() == 2) {
                            if (Functions.isNumeric(currentCellValue))
                                try {
                                    bookValue = NumberFormatter.parseDoubleLocale(currentCellValue);
                                } catch (Exception e) {
                                    ExceptionHelper.logException(e);
                                    bookValue = 0;
                                }
                            else bookValue = 0;
                        } else price = currentCellValue;
                        break;
                    case 6:
                        if (currentCellValue.length() > 0 && !mViewModel.nomMuMap.containsKey(currentCellValue)) {
                            NomMu nomMu = new NomMu(currentCellValue, selectedNomInventory.getIdNomInventory(), selectedNomInventory.getIdNomInventoryFb());
                            productPrepareCompletable = mViewModel.insertOrUpdateMu(nomMu, selectedNomInventory.getIdNomInventoryFb()).ignoreElement();
                        }
                        muAlt = currentCellValue;
                        break;
                    case 7:
                        // Factor defaults to 1, so a missing or non-numeric cell leaves the
                        // alternative MU at a 1:1 ratio.
                        if (Functions.isNumeric(currentCellValue))
                            factor = NumberFormatter.parseDoubleLocale(currentCellValue);
                        else factor = 1;
                        break;
                    case 8:
                        // Non-numeric quantity text is dropped, so no stock entry is created for
                        // that row.
                        quantity = Functions.isNumeric(currentCellValue) ? currentCellValue : "";
                        break;
                    case 9:
                        locationName = currentCellValue;
                        break;
                }

                // Codes above 9 are custom fields, looked up in nomFieldsList at code −
                // systemFieldsCount + 1; with systemFieldsCount 11, spinner value 12 gives code 11
                // and index 1.
                if (currentColumnName > 9) {
                    NomFields thisField = mViewModel.nomFieldsList.get(currentColumnName - mViewModel.systemFieldsCount + 1);

                    if (thisField != null) {
                        // location field: reuse or create the named location
                        if (thisField.getIdType() == 1007 && currentCellValue.length() > 0) {
                            // A non-empty location field resolves the location by name through the
                            // cache, inserting it and caching its id the first time a name is
                            // seen.
                            NomLocations nomLocations = new NomLocations(currentCellValue, mActivity.getSelectedInventory().getIdNomInventory(), mActivity.getSelectedInventory().getIdNomInventoryFb());

                            if (mViewModel.locationNameIdLocationMap.containsKey(nomLocations.getName())) {
                                Long idLocation = mViewModel.locationNameIdLocationMap.get(nomLocations.getName());
                                // A cached location gets an Ids with an empty remote id, unlike a
                                // fresh insert which returns both ids.
                                locationIdsSingle = Single.fromCallable(() -> new Ids(idLocation, ""));
                            } else
                                locationIdsSingle = mViewModel.insertOrUpdateLocation(nomLocations, mActivity.getSelectedInventory().getIdNomInventoryFb())
                                        .map(ids -> {
                                            mViewModel.locationNameIdLocationMap.put(nomLocations.getName(), ids.getLocalId());
                                            return ids;
                                        });
                        }

                        // Custom values are keyed by field id, with the definition kept alongside
                        // so insertOneRowProduct can read each field's type and remote id.
                        fieldValues.put(thisField.getId(), currentCellValue);
                        fieldDefs.put(thisField.getId(), thisField);
                    }
                }

                prepareProductCompletables.add(productPrepareCompletable);
            }//end for

            // An all-empty row completes without touching the database or the SKU counter.
            if (checkIfAllColNamesAreNull)
                return Completable.fromAction(() -> {
                });
            else {
                // generate the next SKU when the row has none
                if (sku == null || sku.length() == 0) {
                    // The inventory counts as new when it has no remote id, and that flag is
                    // passed to the SKU lookup.
                    boolean isNewInventory = true;
                    if (selectedNomInventory.getIdNomInventoryFb() != null && !selectedNomInventory.getIdNomInventoryFb().isEmpty())
                        isNewInventory = false;

                    // The stored last SKU is used for this row and the counter is advanced, so
                    // each row without a SKU consumes one value.
                    sku = SharedPreferencesHelper.getLastSKUForInventory(mActivity, selectedNomInventory.getIdNomInventory(), isNewInventory);
                    SharedPreferencesHelper.incrementSKUForInventory(mActivity, selectedNomInventory.getIdNomInventory());
                }

                // Copies into effectively final locals because the lambda below captures them.
                String finalSku = sku;
                String finalName = name;
                String finalBarcode = barcode;
                double finalBookValue = bookValue;
                double finalFactor = factor;
                String finalMu = mu;
                String finalMuAlt = muAlt;
                String finalCategory = category;
                String finalQuantity = quantity;
                String finalLocationName = locationName;
                String finalPrice = price;

                // MU and category inserts for the row finish first, then the location is resolved,
                // and only then is the product written with that location's ids.
                return Completable.merge(prepareProductCompletables)
                        .andThen(locationIdsSingle)
                        .flatMapCompletable(idLocationCallback -> insertOneRowProduct(importOrUpdate, mViewModel, finalSku, selectedNomInventory, importSelectedFields, finalName, finalBarcode, finalBookValue, finalFactor, finalMu, finalMuAlt, finalCategory, finalQuantity, finalLocationName, finalPrice, fieldValues, fieldDefs, idLocationCallback));
            }
        });
    }

    /**
     * Builds the product for one row, inserts or updates it, then adds an optional stock entry
     * with price and the row's custom field values; a returned local id of 0 ends the work for
     * that row.
     */
    private CompletableSource insertOneRowProduct(int importOrUpdate, ImportsViewModel mViewModel, String sku, NomInventories selectedNomInventory, ImportSelectedFields importSelectedFields, String name, String barcode, double bookValue, double factor, String mu, String muAlt, String category, String quantity, String locationName, String price, HashMap<Integer, String> fieldValues, HashMap<Integer, NomFields> fieldDefs, Ids idLocationCallback) throws Exception {
        NomProducts product = new NomProducts();

        // Update imports reuse the product already loaded under the same non-empty SKU; otherwise
        // a new NomProducts is filled in.
        if (importOrUpdate == 124 && mViewModel.nomProductsMap != null && mViewModel.nomProductsMap.containsKey(sku) && sku.length() > 0)
            product = mViewModel.nomProductsMap.get(sku);

        product.setIdInventory(selectedNomInventory.getIdNomInventory());

        // On update only the flagged properties are overwritten, and MU and category ids change
        // only when their names are found in the maps; price is not written to the product here.
        if (importOrUpdate == 124) {
            product.setModified(Functions.getDateTime());
            product.setSku(sku);
            if (importSelectedFields.isNameSelected())
                product.setShortName(name);
            if (importSelectedFields.isBarcodeSelected())
                product.setNumericSKU(barcode);
            // Book value is updated only for type 2 inventories, matching how insertOneRow parses
            // that column.
            if (importSelectedFields.isBookValueOrPriceSelected() && selectedNomInventory.getType() == 2)
                product.setBookValue(bookValue);
            if (importSelectedFields.isFactorSelected())
                product.setMuAlternativeFactor(factor);
            if (mViewModel.nomMuMap != null) {
                if (importSelectedFields.isMuSelected() && mViewModel.nomMuMap.containsKey(mu))
                    product.setIdMU(mViewModel.nomMuMap.get(mu));
                if (importSelectedFields.isMuAltSelected() && mViewModel.nomMuMap.containsKey(muAlt))
                    product.setIdAlternativeMU(mViewModel.nomMuMap.get(muAlt));
            }
            if (mViewModel.nomCategoriesMap != null && importSelectedFields.isCategorySelected() && mViewModel.nomCategoriesMap.containsKey(category))
                product.setIdCategory(mViewModel.nomCategoriesMap.get(category));
        } else {
            // A new product gets every column value, with added and modified set to the same
            // timestamp.
            product.setSku(sku);
            product.setNumericSKU(barcode);
            product.setShortName(name);
            product.setBookValue(bookValue);
            product.setMuAlternativeFactor(factor);

            String currentDateTime = Functions.getDateTime();
            product.setModified(currentDateTime);
            product.setAdded(currentDateTime);

            if (mViewModel.nomMuMap != null) {
                if (mViewModel.nomMuMap.containsKey(mu))
                    product.setIdMU(mViewModel.nomMuMap.get(mu));
                if (mViewModel.nomMuMap.containsKey(muAlt))
                    product.setIdAlternativeMU(mViewModel.nomMuMap.get(muAlt));
            }
            if (mViewModel.nomCategoriesMap != null && mViewModel.nomCategoriesMap.containsKey(category))
                product.setIdCategory(mViewModel.nomCategoriesMap.get(category));
        }

        NomProducts finalProduct = product;
        // finalProduct keeps a reference to the object sent to insertOrUpdateProduct so the
        // callback can store it back.
        return mViewModel.insertOrUpdateProduct(product, selectedNomInventory.getIdNomInventoryFb())
                .flatMapCompletable(idsProduct -> {
                    int productId = idsProduct.getLocalId().intValue();
                    int idLocation = idLocationCallback.getLocalId().intValue();

                    String productIdFb = idsProduct.getRemoteId();

                    String idLocationFb = idLocationCallback.getRemoteId();

                    if (productId == 0)
                        return Completable.fromAction(() -> {
                        });
                    else {
                        // The saved product goes back into nomProductsMap with its local id, so a
                        // later row with the same SKU in this import updates it.
                        if (importOrUpdate == 124) {
                            finalProduct.setIdNomProduct(productId);
                            mViewModel.nomProductsMap.put(sku, finalProduct);
                        }

                        // Placeholder with local id 0; the entry below then keeps the location
                        // from idLocationCallback.
                        Single<Ids> createEntrySingle = Single.fromCallable(() -> new Ids((long) 0, ""));

                        List<Completable> completablesList = new ArrayList<>();
                        // A stock entry is created only for a non-empty quantity other than the
                        // literal "0"; a value the parser rejects is logged and recorded as 0.
                        if (quantity.length() > 0 && !quantity.equals("0")) {
                            double currentQuantity;

                            try {
                                currentQuantity = NumberFormatter.parseDoubleLocale(quantity);

                            } catch (NumberFormatException e) {
                                ExceptionHelper.logException(e);
                                currentQuantity = 0;
                            }

                            // A location column value overrides the location for the entry,
                            // resolved through the same name cache used for location-type fields.
                            if (locationName.length() > 0) {
                                NomLocations nomLocations = new NomLocations(locationName, mActivity.getSelectedInventory().getIdNomInventory(), mActivity.getSelectedInventory().getIdNomInventoryFb());
                                if (mViewModel.locationNameIdLocationMap.containsKey(nomLocations.getName())) {
                                    Long idLocationFromMap = mViewModel.locationNameIdLocationMap.get(nomLocations.getName());
                                    createEntrySingle = Single.fromCallable(() -> new Ids(idLocationFromMap, ""));
                                } else
                                    createEntrySingle = mViewModel.insertOrUpdateLocation(nomLocations, mActivity.getSelectedInventory().getIdNomInventoryFb())
                                            .map(ids -> {
                                                mViewModel.locationNameIdLocationMap.put(nomLocations.getName(), ids.getLocalId());
                                                return ids;
                                            });
                            }

                            String currentDate = Functions.getDateTime();

                            // The entry starts with the location from idLocationCallback and is
                            // repointed below when a location column resolved to a positive local
                            // id.
                            DOperationsHistory finalDOperationsHistory =
                                    new DOperationsHistory(quantity,
                                            1,
                                            currentQuantity,
                                            currentDate,
                                            currentDate,
                                            1,
                                            1,
                                            LastUser,
                                            productId,
                                            idLocation,
                                            productIdFb,
                                            idLocationFb);

                            completablesList.add(createEntrySingle.flatMapCompletable(ids -> {
                                if (ids.getLocalId() > 0) {
                                    finalDOperationsHistory.setIdLocation(ids.getLocalId().intValue());
                                    finalDOperationsHistory.setIdLocationFb(ids.getRemoteId());
                                }
                                return mViewModel.insertOrUpdateEntry(finalDOperationsHistory, selectedNomInventory.getIdNomInventoryFb())
                                        .flatMapCompletable(idsEntry -> {
                                            //insert price
                                            Completable priceFieldCompletable = Completable.fromAction(() -> {
                                            });
                                            // The price is stored as an operation field value on
                                            // the new entry, and only when the inventory has a
                                            // price field with a positive id.
                                            if (price.length() > 0 && mViewModel.priceField.getId() > 0)
                                                priceFieldCompletable = mViewModel.insertOrUpdateLOperationField(
                                                        new LOperationField(
                                                                idsEntry.getLocalId().intValue(),
                                                                idsEntry.getRemoteId(),
                                                                mViewModel.priceField.getId(),
                                                                mViewModel.priceField.getIdNomOperationFieldFb(),
                                                                price),
                                                        selectedNomInventory.getIdNomInventoryFb())
                                                        .ignoreElement();
                                            return priceFieldCompletable;
                                        });
                            }));
                        }
                        List<Completable> fieldsOperationsCompletables = new ArrayList<>();
                        List<Completable> fieldsDeletesCompletables = new ArrayList<>();

                        // Raw iterator over the row's custom values; empty values are skipped and
                        // produce no write.
                        Iterator it = fieldValues.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();
                            int currentKey = (int) pair.getKey();
                            String currentValue = pair.getValue().toString();
                            if (currentValue.length() == 0) continue;
                            NomFields thisField = fieldDefs.get(currentKey);

                            // map free text to "1" / "0"
                            if (thisField.getIdType() == 1006) {
                                // Values are trimmed and lowercased first, e.g. " Yes " becomes
                                // "1" and "no" becomes "0".
                                currentValue = currentValue.trim().toLowerCase().equals("yes") ||
                                        currentValue.trim().toLowerCase().equals("available") ||
                                        currentValue.trim().toLowerCase().equals("true") ||
                                        currentValue.trim().toLowerCase().equals("1") ? "1" : "0";
                            } else if (thisField.getIdType() == 3002) {
                                // Only "production" or "1" become "1"; every other text becomes
                                // "0".
                                currentValue = currentValue.trim().toLowerCase().equals("production") ||
                                        currentValue.trim().toLowerCase().equals("1") ?
                                        "1" : "0";
                            }

                            LProductField lProductField = new LProductField(productId, productIdFb, currentKey, thisField.getIdNomFieldFb(), currentValue);

                            // On update the existing value for this product and field is deleted;
                            // all deletes finish before any insert starts, as the chain below
                            // orders them.
                            if (importOrUpdate == 124)
                                fieldsDeletesCompletables.add(mViewModel.deleteLProductFieldByIdProductIdField(productId, currentKey));
                            fieldsOperationsCompletables.add(
                                    mViewModel.insertOrUpdateLProductField(lProductField, selectedNomInventory.getIdNomInventoryFb())
                                            .ignoreElement());

                            // Processed entries are removed from fieldValues through the iterator,
                            // which is allowed while iterating.
                            it.remove();
                        }
                        completablesList.addAll(fieldsOperationsCompletables);

                        // Deletes run first, then stock entries, prices and field inserts run in
                        // parallel.
                        return Completable.merge(fieldsDeletesCompletables)
                                .andThen(Completable.merge(completablesList));
                    }
                });
    }

    /**
     * Runs the whole read lazily on subscribe and returns a synthetic header row followed by up to
     * howManyRows data rows.
     */
    public Single<List<String[]>> fetchDataFromFile(InputStream fileInputStream, String fileType, int howManyRows, int importType) {
        return Single.fromCallable(() -> {
            Log.d(C.T4, "Fetching data from file");
            ArrayList<String[]> myList = new ArrayList<>();
            // The format is chosen by substring of the type string; a type matching neither
            // branch, such as text/plain, fails the Single with ExceptionUnknownFileType.
            if (fileType.contains("xlsx") || fileType.contains("xls") || fileType.contains("spreadsheet") || fileType.contains("excel")) {
                // WorkbookFactory detects the actual format from the stream, so the instanceof
                // checks pick the reader; any other workbook class leaves the list empty.
                Workbook wb = WorkbookFactory.create(fileInputStream);

                try {
                    if (wb instanceof XSSFWorkbook)
                        myList = getFileFirstXRowsXLSX(wb, howManyRows, importType);
                    else if (wb instanceof HSSFWorkbook)
                        myList = getFileFirstXRowsXLS(wb, howManyRows, importType);
                } finally {
                    // The workbook is closed in finally, so it is released even when a reader
                    // throws.
                    wb.close();
                }
            } else if (fileType.contains("csv") || fileType.contains("comma-separated-values")) {
                myList = getFileFirstXRowsCSV(fileInputStream, howManyRows);
            } else throw new ExceptionUnknownFileType();
            return myList;
        });
    }

    /**
     * Reads rows from the first sheet, or the second when the conditions below hold, across a
     * column range fixed by the first row; any exception is logged and the rows read so far are
     * returned.
     */
    private ArrayList<String[]> getFileFirstXRowsXLSX(Workbook wb, int howManyRows, int importType) {
        ArrayList<String[]> myList = new ArrayList<>();

        try {
            Sheet mySheet = wb.getSheetAt(0);

            // Import type 345 switches to the second sheet only when its name equals the
            // export_sheet2_name string.
            if (importType == 345 && wb.getNumberOfSheets() > 1)
                if (wb.getSheetAt(1).getSheetName().equals(mActivity.getString(R.string.export_sheet2_name)))
                    mySheet = wb.getSheetAt(1);

            Iterator<Row> rowIter = mySheet.rowIterator();
            int rowno = 0;
            String[] finalReturnValue = null;
            short minColIx = -1;
            short maxColIx = -1;
            int rowEmpty = 0;

            while (rowIter.hasNext() && rowno < howManyRows) {
                // Seven consecutive empty rows end the read and record the
                // EVENT_IMPORT_MANY_EMPTY_ROWS user event; the empty rows already read stay in the
                // list.
                if (rowEmpty >= 7) {
                    mActivity.app.fbH.insertFirebaseUserEvent(mActivity, "EVENT_IMPORT_MANY_EMPTY_ROWS", null);
                    Log.d(C.T, "MANY EMPTY ROWS");
                    break;
                }

                XSSFRow myRow = (XSSFRow) rowIter.next();

                if (rowno == 0) {
                    // getLastCellNum is one past the last cell, so cells in columns 2 to 4 give 2
                    // and 5 and a width of 3. An empty row gives −1, rowno stays 0 and the next
                    // row sets the range.
                    minColIx = myRow.getFirstCellNum();
                    maxColIx = myRow.getLastCellNum();

                    // Width is capped at 60 columns from the first cell.
                    if (maxColIx - minColIx > 60)
                        maxColIx = (short) (minColIx + 60);
                }

                if (minColIx != -1 && maxColIx != -1) {
                    if (finalReturnValue == null) {
                        // The header is built once, from C.EXCEL_COLUMN_NAMES starting at the
                        // first cell's index, and put before the first data row.
                        finalReturnValue = new String[(maxColIx - minColIx)];
                        for (int i = 0; i < finalReturnValue.length; i++) {
                            finalReturnValue[i] = C.EXCEL_COLUMN_NAMES[i + minColIx];
                        }
                        myList.add(finalReturnValue);
                    }

                    finalReturnValue = new String[(maxColIx - minColIx)];

                    // count consecutive empty rows

                    boolean checkIfAllColNamesAreNull = true;
                    for (int i = 0; i < finalReturnValue.length; i++) {
                        // Every row is read over the first row's range; missing or blank cells
                        // come back as null and getCellValue turns them into "".
                        finalReturnValue[i] = getCellValue(myRow.getCell(i + minColIx, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL));
                        if (checkIfAllColNamesAreNull && finalReturnValue[i].length() > 0)
                            checkIfAllColNamesAreNull = false;
                    }
                    myList.add(finalReturnValue);
                    rowno++;

                    // The counter resets on any row with content, so only an unbroken run of empty
                    // rows stops reading.
                    if (checkIfAllColNamesAreNull)
                        rowEmpty++;
                    else rowEmpty = 0;
                }
            }

            Log.d(C.T3, "End reading file: " + System.currentTimeMillis());
            return myList;
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
        return myList;
    }

    /**
     * Same reader as the XLSX one for HSSF rows, except the seven-empty-rows limit sits in the
     * loop condition and no event is recorded.
     */
    private ArrayList<String[]> getFileFirstXRowsXLS(Workbook wb, int howManyRows, int importType) {
        ArrayList<String[]> myList = new ArrayList<>();
        try {
            Sheet mySheet = wb.getSheetAt(0);

            if (importType == 345 && wb.getNumberOfSheets() > 1)
                if (wb.getSheetAt(1).getSheetName().equals(mActivity.getString(R.string.export_sheet2_name)))
                    mySheet = wb.getSheetAt(1);

            Iterator<Row> rowIter = mySheet.rowIterator();
            int rowno = 0;
            String[] finalReturnValue = null;
            short minColIx = -1;
            short maxColIx = -1;
            int rowEmpty = 0;

            // The loop stops on the end of the sheet, the requested row count, or a seventh
            // consecutive empty row.
            while (rowIter.hasNext() && rowno < howManyRows && rowEmpty < 7) {
                HSSFRow myRow = (HSSFRow) rowIter.next();

                if (rowno == 0) {
                    minColIx = myRow.getFirstCellNum();
                    maxColIx = myRow.getLastCellNum();

                    if (maxColIx - minColIx > 60)
                        maxColIx = (short) (minColIx + 60);
                }

                if (minColIx != -1 && maxColIx != -1) {
                    if (finalReturnValue == null) {
                        finalReturnValue = new String[(maxColIx - minColIx)];
                        for (int i = 0; i < finalReturnValue.length; i++) {
                            finalReturnValue[i] = C.EXCEL_COLUMN_NAMES[i + minColIx];
                        }
                        myList.add(finalReturnValue);
                    }

                    finalReturnValue = new String[(maxColIx - minColIx)];

                    // count consecutive empty rows

                    boolean checkIfAllColNamesAreNull = true;
                    for (int i = 0; i < finalReturnValue.length; i++) {
                        finalReturnValue[i] = getCellValue(myRow.getCell(i + minColIx, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL));
                        if (checkIfAllColNamesAreNull && finalReturnValue[i].length() > 0)
                            checkIfAllColNamesAreNull = false;
                    }
                    myList.add(finalReturnValue);
                    rowno++;

                    if (checkIfAllColNamesAreNull)
                        rowEmpty++;
                    else rowEmpty = 0;
                }
            }
            return myList;
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
        return myList;
    }

    /**
     * Loads the whole stream into memory, decodes it with a detected charset, picks a separator
     * from the first ten lines and returns a synthetic header plus up to howManyRows non-empty
     * data rows.
     */
    public ArrayList<String[]> getFileFirstXRowsCSV(InputStream fileInputStream, int howManyRows) throws Exception {
        ArrayList<String[]> myList = new ArrayList<>();

        // First, detect the encoding
        ByteArrayOutputStream baos = inputStreamToByteOutput(fileInputStream);
        byte[] bytes = baos.toByteArray();
        // Detection looks at no more than the first 16384 bytes; a null result falls back to
        // UTF-8.
        String encoding = detectEncoding(bytes);

        // If detection failed, default to UTF-8
        if (encoding == null) {
            encoding = "UTF-8";
        }

        Log.d(C.T4, "encoding: " + encoding);

        // Read the file using the detected encoding
        String content = baos.toString(encoding);
        // A leading byte order mark is dropped so it does not end up in the first cell.
        if (content.startsWith("\uFEFF")) {
            content = content.substring(1);
        }

        // Split content into lines
        String[] tmpRows = content.split("\n", 11);

        // Detect the separator
        char sep = detectSeparator(Arrays.asList(tmpRows).subList(0, Math.min(10, tmpRows.length)));

        // The separator was chosen from at most the first ten lines; the split limit of 11 keeps
        // the rest of the file in one trailing element that is left out.
        Log.d(C.T4, "separator: " + sep);

        // Split content into rows
        String[] rows = content.split("\n");

        for (String row : rows) {
            // Removes a trailing carriage return so lines ending in CRLF split like LF lines.
            row = row.replaceAll("\\r$", "");
            if (row.trim().isEmpty()) {
                continue; // Skip empty lines
            }

            // Split the row using the detected separator
            String[] finalReturnValue = parseLine(row, sep);

            // Trim each cell value
            for (int i = 0; i < finalReturnValue.length; i++) {
                finalReturnValue[i] = finalReturnValue[i].trim();
            }

            // Check if the row is not just empty cells
            if (finalReturnValue != null && !isRowEmpty(finalReturnValue)) {
                // Rows with only blank cells are skipped and do not count toward howManyRows.
                myList.add(finalReturnValue);

                if (myList.size() >= howManyRows) {
                    break;
                }
            }
        }

        if (!myList.isEmpty()) {
            // The header's width follows the first kept row, e.g. a first row of 4 cells gives the
            // first 4 names of C.EXCEL_COLUMN_NAMES.
            String[] header = new String[myList.get(0).length];

            for (int i = 0; i < header.length; i++) {
                header[i] = C.EXCEL_COLUMN_NAMES[i];
            }

            myList.add(0, header);
        }

        return myList;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns −1; the stream is left open for the
     * caller.
     */
    private ByteArrayOutputStream inputStreamToByteOutput(InputStream fileInputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = fileInputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, bytesRead);
        }
        return baos;
    }

    private static String detectEncoding(byte[] bytes) {
        UniversalDetector detector = new UniversalDetector(null);
        // Feeds at most 16384 bytes, then dataEnd lets the detector report its best guess, which
        // may be null.
        detector.handleData(bytes, 0, Math.min(bytes.length, 16384));
        detector.dataEnd();
        String detected = detector.getDetectedCharset();
        detector.reset();
        return detected;
    }

    /**
     * Counts how many lines contain each of comma, semicolon, tab and pipe, not how often each
     * appears; the most frequent wins, e.g. ten lines all with ';' and three with ',' give ';',
     * and no candidate at all gives ','.
     */
    public static char detectSeparator(List<String> tmpRows) {
        Map<Character, Integer> analysieresFrequency = new HashMap<Character, Integer>();
        char[] analysieresChars = {',', ';', '\t', '|'};
        int Highest = 0;
        char Separator = ',';
        for (String row : tmpRows) {
            for (char currentChar : analysieresChars) {
                if (row.contains(Character.toString(currentChar))) {
                    Integer count = analysieresFrequency.get(currentChar);
                    if (count == null) {
                        analysieresFrequency.put(currentChar, 1);
                    } else {
                        analysieresFrequency.put(currentChar, count + 1);
                    }
                }
            }
        }
        for (Map.Entry<Character, Integer> row : analysieresFrequency.entrySet()) {
            // The strict comparison keeps the first entry met on a tie, and HashMap iteration
            // order decides which one that is.
            if (row.getValue() > Highest) {
                Highest = row.getValue();
                Separator = row.getKey();
            }
        }
        return Separator;
    }

    private String[] parseLine(String line, char separator) {
        // Pattern.quote makes the separator literal, so a pipe is not read as regex alternation.
        return line.split(Pattern.quote(String.valueOf(separator)));
    }

    /**
     * A row counts as empty when every cell is null or only whitespace.
     */
    private boolean isRowEmpty(String[] row) {
        for (String cell : row) {
            if (cell != null && !cell.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns any cell into text, returning "" for a null cell or an unhandled type such as blank.
     */
    private String getCellValue(Cell myCell) {
        String returnValue = "";
        if (myCell != null) {
            // For formulas the cached result is used, so no evaluation takes place; an error
            // result becomes the text "error".
            if (myCell.getCellTypeEnum() == CellType.FORMULA) {
                switch (myCell.getCachedFormulaResultTypeEnum()) {
                    case BOOLEAN:
                        returnValue = String.valueOf(myCell.getBooleanCellValue());
                        break;
                    case NUMERIC:
                        // Switching a numeric cell to string type changes the cell in the workbook
                        // and yields its value as text.
                        myCell.setCellType(CellType.STRING);
                        returnValue = String.valueOf(myCell.getStringCellValue()).trim();
                        break;
                    case STRING:
                        returnValue = String.valueOf(myCell.getStringCellValue()).trim();
                        break;
                    case ERROR:
                        returnValue = "error";
                        break;
                }
            } else {
                switch (myCell.getCellTypeEnum()) {
                    case BOOLEAN:
                        returnValue = Boolean.toString(myCell.getBooleanCellValue());
                        break;
                    case NUMERIC:
                        // Date-formatted numeric cells are written with DateFormatter.sdfDate
                        // instead of as a serial number.
                        if (DateUtil.isCellDateFormatted(myCell)) {
                            returnValue = DateFormatter.sdfDate.format(myCell.getDateCellValue());
                        } else {
                            myCell.setCellType(CellType.STRING);
                            returnValue = String.valueOf(myCell.getStringCellValue()).trim();
                        }
                        break;
                    case STRING:
                        returnValue = myCell.getStringCellValue().trim();
                        break;
                    case FORMULA:
                        returnValue = myCell.getCellFormula();
                        break;
                }
            }
        }
        return returnValue;
    }

    /**
     * Treats the first row as a header when exactly one of the first two rows holds a number, e.g.
     * ["SKU","Name"] then ["12","Pen"] gives true, while numbers in both rows or in neither give
     * false.
     */
    public boolean checkIfFirstRowIsHeaderForInventoryImport(final List<String[]> myRows) {
        // Fewer than three rows are always reported as having a header.
        if (myRows.size() < 3) return true;

        // Check if first row is header
        boolean hasNumberOnRow1 = false;
        boolean hasNumberOnRow2 = false;
        String[] firstRow = myRows.get(0);
        String[] secondRow = myRows.get(1);

        // Check whether the first row contains a numeric value
        for (String myVal : firstRow) {
            if (isNumeric(myVal)) {
                hasNumberOnRow1 = true;
                break;
            }
        }

        // Check whether the second row contains a numeric value
        for (String myVal : secondRow) {
            if (isNumeric(myVal)) {
                hasNumberOnRow2 = true;
                break;
            }
        }

        // When C.FLAVOR_ENGIE equals "gplay" the second row is taken as numeric, so the result
        // depends only on whether the first row has a number.
        if ("gplay".equals(C.FLAVOR_ENGIE))
            hasNumberOnRow2 = true;

        return (hasNumberOnRow1 || hasNumberOnRow2) && !(hasNumberOnRow1 && hasNumberOnRow2);
    }

    /**
     * Reports a header unless the first cell of the first row is a valid e-mail; the list must
     * have at least one row with one cell.
     */
    public boolean checkIfFirstRowIsHeaderForLicencesImport(final List<String[]> myRows) {
        // header when the first cell is not an e-mail
        return !Functions.isValidEmail(myRows.get(0)[0]);
    }

    public boolean checkIfFirstRowIsHeaderForSharingUsersImport(final List<String[]> myRows) {
        // header when the first cell is not an e-mail
        return !Functions.isValidEmail(myRows.get(0)[0]);
    }

    /**
     * Uses the same exactly-one-numeric-row rule as the inventory check, without the flavor
     * override.
     */
    public boolean checkIfFirstRowIsHeaderForEntriesImport(final List<String[]> myRows) {
        if (myRows.size() < 3) return true;

        // Check if first row is header
        boolean hasNumberOnRow1 = false;
        boolean hasNumberOnRow2 = false;
        String[] firstRow = myRows.get(0);
        String[] secondRow = myRows.get(1);

        // Check whether the first row contains a numeric value
        for (String myVal : firstRow) {
            if (isNumeric(myVal)) {
                hasNumberOnRow1 = true;
                break;
            }
        }

        // Check whether the second row contains a numeric value
        for (String myVal : secondRow) {
            if (isNumeric(myVal)) {
                hasNumberOnRow2 = true;
                break;
            }
        }

        return (hasNumberOnRow1 || hasNumberOnRow2) && !(hasNumberOnRow1 && hasNumberOnRow2);
    }

    public boolean checkIfFirstRowIsHeaderForLocationsImport(final List<String[]> myRows) {
        // Reports no header for any input.
        return false;
    }

    private boolean isNumeric(String str) {
        // Accepts only dot decimals, so "-3.5" matches while "3,5" or "1e3" do not.
        return str.matches("-?\\d+(\\.\\d+)?"); //match a number with optional '-' and decimal.
    }

    public static String getFilesBaseUrl() {
        // Reads the system property at each call, so a value set at runtime takes effect on the
        // next call.
        return System.getProperty(FILES_URL_PROPERTY, DEFAULT_FILES_URL);
    }

    /**
     * Downloads lazily on subscribe, copying the response into destinationFile in 1024-byte chunks
     * and emitting that file; both streams are closed in finally blocks.
     */
    public Single<File> downloadFileAtUrl(String downloadUrl, File destinationFile) throws IOException {
        return Single.fromCallable(() -> {
            URL url = new URL(downloadUrl);
            InputStream myIs = url.openStream();
            try {
                DataInputStream dis = new DataInputStream(myIs);
                byte[] buffer = new byte[1024];
                int length;

                // FileOutputStream replaces any existing content of destinationFile.
                FileOutputStream fos = new FileOutputStream(destinationFile);
                try {
                    // Copies until read reports the end of the stream, writing only the bytes read
                    // each time.
                    while ((length = dis.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                myIs.close();
            }
            return destinationFile;
        });
    }

}
