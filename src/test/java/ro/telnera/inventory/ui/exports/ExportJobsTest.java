/*
 * Drives export through the screens, the way a user would. The test seeds a product with one
 * movement, chooses XLS with only the current-stock report, and reshapes the columns in the field
 * designer: it renames one, drags one to the top, deletes one and adds one. Then it shares the
 * export and reads the file from the chooser's stream URI. The header row shows each designer
 * change, and a second export stops at the premium confirmation instead of starting an activity.
 */
package ro.telnera.inventory.ui.exports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.telnera.inventory.ui.UserSteps.click;
import static ro.telnera.inventory.ui.UserSteps.dialog;
import static ro.telnera.inventory.ui.UserSteps.next;
import static ro.telnera.inventory.ui.UserSteps.tap;

import android.content.Intent;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.R;
import ro.telnera.inventory.Screens;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.UserSteps;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.utils.Functions;

/**
 * The export settings and the column designer decide what the XLS file holds; the
 * second export meets the licence gate.
 */
public class ExportJobsTest extends AppTestBase {

    /** Fills the column dialog (source field, header) and confirms it. */
    private static void fill(DialogFragment field, String name, String header) throws Exception {
        ((AutoCompleteTextView) field.getDialog().findViewById(R.id.onefield_act)).setText(name, false);
        ((EditText) field.getDialog().findViewById(R.id.d_add_edit_name_et)).setText(header);
        click(field, R.id.d_add_edit_ok_btn);
    }

    /** Taps a row's menu and one of its items. */
    private static void menu(ExportManageFieldsActivity designer, RecyclerView list, int row, int item) throws Exception {
        // Idling lets the RecyclerView lay out its rows, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menuIv).performClick();
        // The item choice goes straight to the designer's onMenuItemClick with a menu item that
        // carries only the id, rather than through the popup the icon opens.
        designer.onMenuItemClick(new RoboMenuItem(item));
        Screens.waitUntil(() -> true);
    }

    @Test
    public void settingsAndDesignedColumnsShapeTheXlsFileAndTheSecondExportNeedsALicence() throws Exception {
        ProductListActivity products = UserSteps.openNewInventory("Kiosk", 1);
        int id = products.getSelectedInventory().getIdNomInventory();
        GeneralRepository repository = Injection.provideGeneralRepository(Screens.app());
        int apple = Screens.io(repository.insertOrUpdateProduct(new NomProducts(id, "", "A1", "5941234567890", "Apple", 0, 0, 0, 0),
                new DestinationSource(1))).getLocalId().intValue();
        // A new inventory already has a location, and the movement is booked on the first one the
        // query returns.
        int shelf = Integer.parseInt(Screens.sql("SELECT IdNomLocation FROM nom_locations WHERE IdInventory = ?", id).get(0));
        String now = Functions.getDateTime();
        Screens.io(repository.insertOrUpdateEntry(new DOperationsHistory("5", 1, 5, now, now, 1, 1, "Ana", apple, shelf, "", ""),
                new DestinationSource(1)));

        UserSteps.drawer(products, R.id.nav_export);
        ExportActivity export = next(ExportActivity.class);
        tap(export, R.id.a_export_options_btn);
        ExportSettingsActivity settings = next(ExportSettingsActivity.class);
        RadioButton xls = settings.findViewById(R.id.a_settings_export_xls);
        xls.setPressed(true);
        xls.performClick();
        ((CheckBox) settings.findViewById(R.id.a_export_current_stock_chb)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.a_export_stock_movements_chb)).setChecked(false);
        // From here on, the settings screen opens the column designer, whose changes apply to the
        // next export.
        tap(settings, R.id.a_export_manage_fields_ll);

        // from the default columns: rename one, drag one to the top, delete one, add one
        ExportManageFieldsActivity designer = next(ExportManageFieldsActivity.class);
        ((CheckBox) designer.findViewById(R.id.allowTheSystemChb)).setChecked(false);
        RecyclerView list = designer.findViewById(R.id.mainRv);
        // Row 1 is edited to source the product name under the header "Item". The header row below
        // shows "Item" in place of the product name.
        menu(designer, list, 1, R.id.action_edit);
        fill(dialog(designer, "TAG_FRAGMENT_D_ADD_EDIT"), designer.getString(R.string.product_name), "Item");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Drags row 5 to the top through the designer's touch callback. clearView follows, as
        // after a drop. The expected first header, starting with "Stock", is the column that
        // moved.
        designer.mTouchHelperCallback.onMove(list, list.findViewHolderForAdapterPosition(5), list.findViewHolderForAdapterPosition(0));
        designer.mTouchHelperCallback.clearView(list, list.findViewHolderForAdapterPosition(0));
        // Positions have shifted after the move, and the row deleted at position 3 leaves no
        // barcode column in the file.
        menu(designer, list, 3, R.id.action_delete);
        tap(designer, R.id.add_fab);
        fill(dialog(designer, "TAG_FRAGMENT_D_ADD_EDIT"), designer.getString(R.string.category), "Group");
        // Finishing the designer and the settings screen leaves the export screen held in export
        // in front.
        designer.finish();
        settings.finish();

        tap(export, R.id.a_export_to_file_btn);
        // The file is shared through a chooser. Its wrapped intent carries the file's content URI
        // as EXTRA_STREAM.
        Intent chooser = UserSteps.started(Intent.ACTION_CHOOSER);
        Uri file = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        try (Workbook workbook = WorkbookFactory.create(export.getContentResolver().openInputStream(file))) {
            // HSSFWorkbook means the binary .xls format, matching the XLS choice. There is only
            // one sheet because the movements report was turned off.
            assertTrue(workbook instanceof HSSFWorkbook);
            assertEquals(1, workbook.getNumberOfSheets());
            List<String> header = cells(workbook.getSheetAt(0).getRow(0));
            assertTrue(header.get(0).startsWith("Stock"));
            // After the moved column come SKU, the renamed product name and the unit of measure.
            // The added "Group" column comes last.
            assertEquals("[SKU, Item, Unit of measure]", header.subList(1, 4).toString());
            assertEquals("Group", header.get(header.size() - 1));
            assertFalse(header.contains(designer.getString(R.string.barcode)));
            // The first data row starts with the stock 5 in the moved column, then SKU A1 and the
            // name Apple.
            assertEquals("[5, A1, Apple]", cells(workbook.getSheetAt(0).getRow(1)).subList(0, 3).toString());
        }

        tap(export, R.id.a_export_to_file_btn);
        // The second export shows the premium confirmation dialog instead of sharing, so no
        // chooser activity was started.
        assertNotNull(dialog(export, "TAG_FRAGMENT_D_CONFIRM_PREMIUM"));
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    /**
     * Formats each cell that exists in the row, in order. Missing cells are skipped rather than
     * listed as empty.
     */
    private static List<String> cells(Row row) {
        List<String> cells = new ArrayList<>();
        row.forEach(cell -> cells.add(new DataFormatter().formatCellValue(cell)));
        return cells;
    }
}
