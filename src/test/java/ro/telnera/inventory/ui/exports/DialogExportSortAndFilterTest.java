/*
 * Checks that the export sort-and-filter dialog saves its choices for one inventory. The test
 * stores an inventory and a location, then opens the export settings screen with that inventory.
 * It opens the dialog, picks the location for stock movements, a current-stock sort field and
 * direction, and the show-with-stock box, then confirms. It reads the saved filter back from the
 * user configuration by the inventory id and checks each field, the sort settings and the
 * formatted filter text.
 */
package ro.telnera.inventory.ui.exports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.exports._model.FilterOptions;

/**
 * Export settings, sort and filter: the choices made in the dialog are kept for
 * the inventory and reach the export.
 */
public class DialogExportSortAndFilterTest extends AppTestBase {

    @Test
    public void chosenSortAndFiltersAreKeptForTheInventory() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        GeneralRepository repository = Injection.provideGeneralRepository(app);
        NomInventories inventory = new NomInventories("Shop", "2024-05-01", 1);
        // The local id returned by the insert becomes the inventory's id, so the JSON extra and
        // the later filter lookup both use the stored row.
        inventory.setIdNomInventory(repository.insertOrUpdateInventory(inventory, new DestinationSource(1))
                .subscribeOn(Schedulers.io()).blockingGet().getLocalId().intValue());
        int idShelf = repository.insertOrUpdateLocation(new NomLocations("Shelf A", inventory.getIdNomInventory(), ""), new DestinationSource(1))
                .subscribeOn(Schedulers.io()).blockingGet().getLocalId().intValue();
        // The screen receives the inventory as Gson JSON, including the id just set, so its dialog
        // loads this inventory's locations.
        Intent intent = new Intent(app, ExportSettingsActivity.class).putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));
        ExportSettingsActivity activity = Robolectric.buildActivity(ExportSettingsActivity.class, intent).setup().visible().get();

        activity.findViewById(R.id.a_export_sort_and_filter_title_ll).performClick();
        // Idling runs the work the click posted, so the dialog fragment is attached before it is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogExportSortAndFilter dialog = (DialogExportSortAndFilter) activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_D_EXPORT_SORT_AND_FILTER");
        assertNotNull(dialog);
        Spinner movementsLocation = dialog.getView().findViewById(R.id.d_export_stock_movements_filter_location_spn);
        // Locations load off the main thread. The loop polls up to 100 times at 50 ms, idling the
        // looper each time so results reach the adapter, and stops once there are two items. Item
        // 1 is the shelf, and item 0 is something other than a location.
        for (int i = 0; i < 100 && (movementsLocation.getAdapter() == null || movementsLocation.getAdapter().getCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Shelf A", movementsLocation.getAdapter().getItem(1));

        // The direction is read before the sort button is pressed, so the later check passes
        // whatever the starting direction was.
        boolean ascendingBefore = app.userConfigSP.isExportCurrentStockSortIsAscending();
        movementsLocation.setSelection(1);
        ((Spinner) dialog.getView().findViewById(R.id.d_export_current_stock_sort_spn)).setSelection(2);
        dialog.getView().findViewById(R.id.d_export_current_stock_sort_btn).performClick();
        ((CheckBox) dialog.getView().findViewById(R.id.d_export_show_products_with_stock_chb)).setChecked(true);
        dialog.getView().findViewById(R.id.d_export_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FilterOptions kept = app.userConfigSP.getFilterOptions(inventory.getIdNomInventory());
        assertEquals(idShelf, kept.getStockMovementsLocationId());
        assertEquals("Shelf A", kept.getStockMovementsLocationName());
        // The current-stock location was never touched, so it stays 0 while only the movements
        // location is set.
        assertEquals(0, kept.getCurrentStockLocationId());
        assertTrue(kept.isShowOnlyProductsWithStock());
        assertFalse(kept.isFilterFromToDate());
        assertEquals(2, app.userConfigSP.getExportCurrentStockSortFieldPosition());
        // One press of the sort button flips the direction: if it was ascending before, it is now
        // descending.
        assertEquals(!ascendingBefore, app.userConfigSP.isExportCurrentStockSortIsAscending());
        assertTrue(kept.toStringFormatted(activity).contains("Shelf A"));
    }
}
