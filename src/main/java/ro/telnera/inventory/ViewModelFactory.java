/*
 * One process-wide factory gives each supported ViewModel the application object and a single
 * shared GeneralRepository, so every screen's model works against the same data layer. getInstance
 * builds the factory lazily with double-checked locking and asks Injection for the repository only
 * while building it. Later calls ignore their argument and return the first instance. create tests
 * the requested class against a fixed list in order and throws for any class it does not know.
 */
package ro.telnera.inventory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.adminlicences.AdminLicencesViewModel;
import ro.telnera.inventory.ui.entries.EntriesViewModel;
import ro.telnera.inventory.ui.exports.ExportViewModel;
import ro.telnera.inventory.ui.imports.ImportsViewModel;
import ro.telnera.inventory.ui.inventories.InventoryListViewModel;
import ro.telnera.inventory.ui.nomenclatures.categories.ManageCategoriesViewModel;
import ro.telnera.inventory.ui.nomenclatures.custom_fields.FieldsViewModel;
import ro.telnera.inventory.ui.nomenclatures.locations.LocationsViewModel;
import ro.telnera.inventory.ui.nomenclatures.mus.ManageMusViewModel;
import ro.telnera.inventory.ui.nomenclatures.system_fields.SystemFieldsViewModel;
import ro.telnera.inventory.ui.nomenclatures.tags.ManageTagsViewModel;
import ro.telnera.inventory.ui.products.ProductListViewModel;
import ro.telnera.inventory.ui.sharing.ShareInventoryActivityViewModel;

/**
 * Custom ViewModel Factory defined for inject the repositories dependency into ViewModel
 */

public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * volatile makes the fully built factory visible to other threads once the locked block
     * assigns it, which the unlocked first check in getInstance relies on.
     */
    private static volatile ViewModelFactory INSTANCE;

    private final MyApplication mApplication;
    /**
     * Shared by every ViewModel this factory creates; it is set once in the constructor and never
     * replaced.
     */
    private final GeneralRepository mInventoriesRepository;

    private ViewModelFactory(MyApplication application, GeneralRepository inventoriesRepository) {
        mApplication = application;
        mInventoriesRepository = inventoriesRepository;
    }

    /**
     * Only the first call's application is used, and the repository is created inside the lock, so
     * this path asks Injection for it at most once.
     */
    public static ViewModelFactory getInstance(MyApplication application) {

        // The outer check skips locking once the instance exists; the inner check stops a thread
        // that waited on the lock from building a second factory.
        if (INSTANCE == null) {
            synchronized (ViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ViewModelFactory(application,
                            Injection.provideGeneralRepository(application));
                }
            }
        }
        return INSTANCE;

    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom is true when the requested class is the listed class or one of its
        // supertypes, so the first matching branch wins; the unchecked cast holds because the new
        // object is then a T.
        if (modelClass.isAssignableFrom(InventoryListViewModel.class)) {
            return (T) new InventoryListViewModel(mApplication, mInventoriesRepository);
        }
        if (modelClass.isAssignableFrom(ProductListViewModel.class)) {
            return (T) new ProductListViewModel(mApplication, mInventoriesRepository);
        }

        if (modelClass.isAssignableFrom(EntriesViewModel.class)) {
            return (T) new EntriesViewModel(mApplication, mInventoriesRepository);
        }

        if (modelClass.isAssignableFrom(LocationsViewModel.class)) {
            return (T) new LocationsViewModel(mApplication, mInventoriesRepository);
        }
        if (modelClass.isAssignableFrom(ManageTagsViewModel.class)) {
            return (T) new ManageTagsViewModel(mApplication, mInventoriesRepository);
        }

        if (modelClass.isAssignableFrom(ManageCategoriesViewModel.class)) {
            return (T) new ManageCategoriesViewModel(mApplication, mInventoriesRepository);
        }

        if (modelClass.isAssignableFrom(ManageMusViewModel.class)) {
            return (T) new ManageMusViewModel(mApplication, mInventoriesRepository);
        }

        if (modelClass.isAssignableFrom(FieldsViewModel.class)) {
            return (T) new FieldsViewModel(mApplication, mInventoriesRepository);
        }
        if (modelClass.isAssignableFrom(SystemFieldsViewModel.class)) {
            return (T) new SystemFieldsViewModel(mApplication, mInventoriesRepository);
        }
        if (modelClass.isAssignableFrom(ImportsViewModel.class)) {
            return (T) new ImportsViewModel(mApplication, mInventoriesRepository);
        }
        if (modelClass.isAssignableFrom(ExportViewModel.class)) {
            return (T) new ExportViewModel(mApplication, mInventoriesRepository);
        }
        if (modelClass.isAssignableFrom(AdminLicencesViewModel.class)) {
            return (T) new AdminLicencesViewModel(mApplication, mInventoriesRepository);
        }
        if (modelClass.isAssignableFrom(ShareInventoryActivityViewModel.class)) {
            return (T) new ShareInventoryActivityViewModel(mApplication, mInventoriesRepository);
        }
        // Any class not listed above ends here, so a new ViewModel needs its own branch before a
        // provider can obtain it through this factory.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
