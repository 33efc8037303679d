/*
 * Gives the product list screens one entry point for their data: each method forwards to the
 * repository or its local data source and hands back an RxJava Flowable, Single or Completable
 * that the caller subscribes to. The filtered queries read the shared filters bundle only when
 * they run, so a change made to it before a refresh shapes the next query. getProductsCursor and
 * isShowImagesInTheProductList return the values left by the last getProductsByInventory run;
 * before any run they return null and false. The view model also tracks whether a zoomed image is
 * showing.
 */
package ro.telnera.inventory.ui.products;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModel;


import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.exceptions.ExceptionResourceNotFound;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.ProductFiltersBundle;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.utils.ImageUtils;

/**
 * Shared by the product list screen, its two pages and its dialogs: it holds the filters bundle
 * they all change, the last product cursor, and the image zoom, and hands every read and write to
 * the repository. Writes carry DestinationSource 3, so a shared inventory is written to the cloud
 * as well.
 */
public class ProductListViewModel extends ViewModel {
    /**
     * Kept for its userConfigSP, which supplies the per-inventory image setting and the sort and
     * display settings passed to every filtered query.
     */
    private final MyApplication app;
    private final GeneralRepository mInventoriesRepository;
    private final ILocalFilesystemDataSource localFilesystemDataSource;
    /**
     * Final and created once, so every screen that calls getProductFiltersBundle edits this same
     * object in place.
     */
    private final ProductFiltersBundle productFiltersBundle = new ProductFiltersBundle();
    /**
     * The cursor of the last product query; DialogFilters counts its rows.
     */
    private Cursor productsCursor;
    /**
     * Written both by getProductsByInventory and by the setter, so it holds whichever of the two
     * ran last.
     */
    private boolean showImagesInTheProductList;
    /**
     * True from the moment zoomImageFromThumb starts until the callback it passes to ImageUtils
     * sets it back to false.
     */
    public boolean IS_THE_BIG_IMAGE_OPENED = false;

    public ProductListViewModel(MyApplication application, GeneralRepository inventoriesRepository) {
        this.app = application;
        this.mInventoriesRepository = inventoriesRepository;
        // Taken from Injection rather than from the constructor, built from the same application
        // object.
        this.localFilesystemDataSource = Injection.provideLocalFilesystemSource(application);
    }

    public ProductFiltersBundle getProductFiltersBundle() {
        // Returns the live instance, not a copy; changes are seen by the next query that runs.
        return productFiltersBundle;
    }

    public Flowable<List<NomFields>> getAllProductFieldsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllProductFieldsByIdInventoryFlowable(IdInventory);
    }

    /**
     * Runs the product query built from the filters bundle, the sort and display settings; the
     * image setting of the inventory is read at the same time.
     */
    public Flowable<Cursor> getProductsByInventory(NomInventories selectedInventory, List<NomFields> nomFields) {
        // fromCallable defers the work to subscription, and each subscription runs the query again
        // and replaces productsCursor.
        return Flowable.fromCallable(() -> {
            // Read in the same callable as the query, so the image flag always matches the
            // inventory of the cursor just returned.
            showImagesInTheProductList = app.userConfigSP.isShowImagesInTheProductList(selectedInventory.getIdNomInventory());
            productsCursor = mInventoriesRepository.getAllProductsBySelectWithFilters(selectedInventory, nomFields, productFiltersBundle, app.userConfigSP);
            return productsCursor;
        });
    }

    public Cursor getProductsCursor() {
        // Null until the first getProductsByInventory subscription has finished its callable.
        return productsCursor;
    }

    public Flowable<List<NomCategories>> getAllCategoriesByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllCategoriesByIdInventoryFlowable(IdInventory);
    }

    public Flowable<List<NomLocations>> getAllLocationsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllLocationsByIdInventoryFlowable(IdInventory);
    }

    public Single<List<NomTags>> getAllTagsByIdInventory(int IdInventory) {
        return mInventoriesRepository.getAllTagsByIdInventorySingle(IdInventory);
    }

    public Single<List<NomFields>> getMinStockFieldsByInventory(int IdInventory) {
        return mInventoriesRepository.getMinStockFieldsByInventory(IdInventory);
    }

    public Single<List<NomLocations>> getDefaultLocationByInventory(int IdInventory) {
        return mInventoriesRepository.getDefaultLocationByInventory(IdInventory);
    }

    public Single<Cursor> getEntriesByInventorySM(NomInventories selectedInventory) {
        // Deferred like the product query, so the bundle and settings are read when the Single is
        // subscribed, not when it is built.
        return Single.fromCallable(() -> mInventoriesRepository.getAllEntriesSMBySelectWithFilters(selectedInventory, productFiltersBundle, app.userConfigSP));
    }

    public Single<Cursor> getEntriesByInventoryTS(NomInventories selectedInventory) {
        return Single.fromCallable(() -> mInventoriesRepository.getAllEntriesTSBySelectWithFilters(selectedInventory, productFiltersBundle, app.userConfigSP));
    }

    public Single<DOperationsHistory> getEntryByIdEntry(int IdEntry) {
        return mInventoriesRepository.getLocalInventoriesDataSource().getEntryByIdEntry(IdEntry)
                .map(entries -> {
                    // A lookup that finds no entry ends the Single with ExceptionResourceNotFound,
                    // because RxJava turns an exception thrown in map into an error signal;
                    // otherwise the first row is returned.
                    if (entries.isEmpty()) {
                        throw new ExceptionResourceNotFound();
                    }
                    return entries.get(0);
                });
    }

    /**
     * The other half of a move between two locations.
     */
    public Single<DOperationsHistory> getTwinByIdEntry(int IdEntry) {
        return mInventoriesRepository.getLocalInventoriesDataSource().getTwinByIdEntry(IdEntry)
                .map(entries -> {
                    // Same rule as getEntryByIdEntry: an empty result becomes an
                    // ExceptionResourceNotFound error.
                    if (entries.isEmpty()) {
                        throw new ExceptionResourceNotFound();
                    }
                    return entries.get(0);
                });
    }

    public Single<Ids> insertOrUpdateEntry(DOperationsHistory item, String IdInventoryFb) {
        // Every write method builds its DestinationSource the same way, from the constant 3, the
        // inventory's IdInventoryFb and true.
        return mInventoriesRepository.insertOrUpdateEntry(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateLocation(NomLocations item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLocation(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<List<NomProducts>> getProductBySku(int IdInventory, String sku) {
        return mInventoriesRepository.getLocalInventoriesDataSource().getProductBySku(IdInventory, sku);
    }

    public Single<List<NomProducts>> getProductByBarcode(int IdInventory, String barcode) {
        return mInventoriesRepository.getProductsByBarcodeSystemField(IdInventory, barcode);
    }

    public Single<List<NomProducts>> getProductById(int IdProduct) {
        return mInventoriesRepository.getProductById(IdProduct);
    }

    public Completable deleteProduct(NomProducts item, String IdInventoryFb) {
        return mInventoriesRepository.deleteProduct(item, new DestinationSource(3, IdInventoryFb, true));
    }

    /**
     * Availability is the value (1 available, 0 unavailable) of the inventory's "IsAvailable"
     * product field; the product's value row is updated, or created when it has none.
     */
    public Single<Ids> setProductAvailability(int IdProduct, int isAvailable, int IdInventory, String IdInventoryFb) {
        // zip waits for both lookups; a failure in either fails the whole chain before any value
        // is read.
        return Single.zip(mInventoriesRepository.getIsAvailableNomFields(IdInventory),
                        mInventoriesRepository.getProductById(IdProduct),
                        (fields, products) -> {
                            // Both the inventory's availability field and the product must exist;
                            // otherwise nothing is written and the Single fails with
                            // ExceptionResourceNotFound.
                            if (fields.isEmpty() || products.isEmpty()) {
                                throw new ExceptionResourceNotFound();
                            }
                            // Packs the two results into one array for flatMap; the casts below
                            // rely on field coming first and product second.
                            return new Object[]{fields.get(0), products.get(0)};
                        })
                .flatMap(fieldAndProduct -> {
                    NomFields field = (NomFields) fieldAndProduct[0];
                    NomProducts product = (NomProducts) fieldAndProduct[1];
                    // Looks up the product's existing value row for that field, so a second call
                    // updates the row instead of adding another.
                    return mInventoriesRepository.getLProductField(IdProduct, field.getIdNomField())
                            .flatMap(values -> {
                                // With no row yet, a new one is built with an empty value, which
                                // is overwritten just below.
                                LProductField value = values.isEmpty()
                                        ? new LProductField(IdProduct, product.getIdNomProductFb(), field.getIdNomField(), field.getIdNomFieldFb(), "")
                                        : values.get(0);
                                // The int is stored as text: isAvailable 1 becomes "1", 0 becomes
                                // "0".
                                value.setValue(String.valueOf(isAvailable));
                                // Goes through insertOrUpdateLProductField so this write carries
                                // the same DestinationSource as any other field write.
                                return insertOrUpdateLProductField(value, IdInventoryFb);
                            });
                });
    }

    public Single<List<LProductField>> getIsAvailableLProductField(int IdProduct) {
        return mInventoriesRepository.getIsAvailableLProductField(IdProduct);
    }

    public Single<List<LProductField>> getLProductField(int IdProduct, int IdField) {
        return mInventoriesRepository.getLProductField(IdProduct, IdField);
    }

    public Single<Ids> insertOrUpdateLProductField(LProductField item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateLProductField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<Ids> insertOrUpdateProductField(NomFields item, String IdInventoryFb) {
        return mInventoriesRepository.insertOrUpdateProductField(item, new DestinationSource(3, IdInventoryFb, true));
    }

    public Single<List<NomFields>> getProductFieldById(int IdField) {
        return mInventoriesRepository.getProductFieldById(IdField);
    }

    public Single<String> uploadImageToCloud(String IdUser, File image) throws FileNotFoundException {
        // The stream is opened when this method is called, so a missing file throws
        // FileNotFoundException here, before any Single exists.
        FileInputStream stream = new FileInputStream(image);
        return mInventoriesRepository.getRemoteStorageDataSource().uploadImageFile(IdUser, stream, image.getName());
    }

    public boolean isShowImagesInTheProductList() {
        return showImagesInTheProductList;
    }

    public void setShowImagesInTheProductList(boolean showImagesInTheProductList) {
        this.showImagesInTheProductList = showImagesInTheProductList;
    }

    public void zoomImageFromThumb(Context context, ImageView expandedImage, View thumbView, String imageName) {
        // Set before the zoom begins, so the flag is already true while ImageUtils sets up the
        // expanded image.
        IS_THE_BIG_IMAGE_OPENED = true;
        // The lambda is the only place in this class that clears the flag.
        ImageUtils.zoomImageFromThumb(context, localFilesystemDataSource, expandedImage, thumbView, imageName, () -> IS_THE_BIG_IMAGE_OPENED = false);
    }
}
