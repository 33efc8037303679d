/*
 * Tests the product and movement imports through the screens and the helpers directly. A file
 * builder writes CSV, .xls or .xlsx from rows of values. Drawer-driven steps pick a file, match
 * its columns and import. A stock query renders the products and their summed movements, and the
 * tests compare its text with expected strings. Later tests cover the separator choice, the
 * reading of edge-case files, rollback on failure, column-to-field matching and number parsing.
 */
package ro.telnera.inventory.ui.imports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.telnera.inventory.ui.UserSteps.answer;
import static ro.telnera.inventory.ui.UserSteps.click;
import static ro.telnera.inventory.ui.UserSteps.dialog;
import static ro.telnera.inventory.ui.UserSteps.drawer;
import static ro.telnera.inventory.ui.UserSteps.next;
import static ro.telnera.inventory.ui.UserSteps.pick;
import static ro.telnera.inventory.ui.UserSteps.rows;
import static ro.telnera.inventory.ui.UserSteps.tap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.R;
import ro.telnera.inventory.Screens;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.ImportFieldSelection;
import ro.telnera.inventory.data.model.others.ImportFieldType;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.UserSteps;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.utils.ImportHelper;
import ro.telnera.inventory.utils.imports.ImportFromOtherInventoryHelper;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Products imported from .xlsx, .xls and CSV files (inserted, then updated
 * by SKU), stock movements imported, another inventory copied, the example spreadsheet shared; then
 * the rules they rest on.
 */
public class ImportJobsTest extends AppTestBase {

    /**
     * Builds a file in the cache folder. A name ending in .csv gives semicolon-separated lines.
     * Any other name gives a single-sheet workbook: .xlsx for names ending in "x" and .xls
     * otherwise.
     */
    static File file(String name, Object[]... rows) throws Exception {
        File file = new File(Screens.app().getCacheDir(), name);
        if (name.endsWith(".csv")) {
            StringBuilder text = new StringBuilder();
            for (Object[] row : rows) {
                // Every value in a CSV row must be a String. Arrays.copyOf into String[] throws
                // ArrayStoreException on an Integer.
                text.append(String.join(";", Arrays.copyOf(row, row.length, String[].class))).append('\n');
            }
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            return file;
        }
        // The workbook and the output stream both close when the block ends, after write has
        // stored the sheet.
        try (Workbook workbook = name.endsWith("x") ? new XSSFWorkbook() : new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    // Integers become numeric cells and empty strings leave no cell at all, so the
                    // reader sees those cells as absent, not blank. Any other value is cast to
                    // String.
                    if (rows[r][c] instanceof Integer) {
                        row.createCell(c).setCellValue((Integer) rows[r][c]);
                    } else if (!"".equals(rows[r][c])) {
                        row.createCell(c).setCellValue((String) rows[r][c]);
                    }
                }
            }
            workbook.write(out);
        }
        return file;
    }

    /** A new inventory's import screen, opened from its product list's drawer. */
    static ImportActivity importScreen(String inventory) throws Exception {
        // A fresh inventory each time, so the screen's selected inventory has no products from
        // earlier tests.
        drawer(UserSteps.openNewInventory(inventory, 1), R.id.nav_import);
        return next(ImportActivity.class);
    }

    /** Import screen from the drawer, a file picked, its columns matched, imported: back on the product list. */
    static ProductListActivity importProducts(ProductListActivity products, File file, boolean update) throws Exception {
        drawer(products, R.id.nav_import);
        ImportActivity screen = next(ImportActivity.class);
        tap(screen, R.id.import_btn_ll);
        // When update is set, the alert that the import button brings up is answered with its
        // positive button before the file dialog is used.
        if (update) {
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        click(dialog(screen, "dialog_import"), R.id.openFileChooserBtn);
        pick(screen, file);
        DialogFragment matching = dialog(screen, "TAG_FRAGMENT_D_IMPORT");
        // The matching dialog must show the file's "Product name" header, proving the chosen file
        // was read before importing.
        assertTrue(Screens.texts(matching.getDialog().getWindow().getDecorView()).contains("Product name"));
        click(matching, R.id.d_import_import_btn);
        // A finished import lands back on the product list, which the next call starts from.
        return next(ProductListActivity.class);
    }

    static final Object[] HEADER = {"SKU", "Product name", "Quantity"};
    /**
     * One line per product in insertion order: SKU, name and summed movement total. A product
     * without movements shows "-" in the sum column, as the expected strings show.
     */
    static final String STOCK = "SELECT SKU, ShortName, (SELECT SUM(Total) FROM d_operationshistory WHERE IdProduct = IdNomProduct)"
            + " FROM nom_products WHERE IdInventory = ? ORDER BY IdNomProduct";

    @Test
    public void productsComeFromEachFileKindAndAnUpdateMatchesThemBySku() throws Exception {
        ProductListActivity products = UserSteps.openNewInventory("Imports", 1);
        int id = products.getSelectedInventory().getIdNomInventory();

        // The .xlsx file has a named row, a nameless row and a row whose quantity is the word
        // "lots".
        products = importProducts(products, file("p.xlsx", HEADER, new Object[]{"A1", "Apple", 5}, new Object[]{"A2", "", 2},
                new Object[]{"A3", "Plum", "lots"}), false);
        // the row without a name comes in nameless; the bad number brings the product without stock
        assertEquals("A1|Apple|5\nA2||2\nA3|Plum|-\n", rows(STOCK, id));

        // The .xls update raises A1 by 2 and renames it. B3 comes twice: first "lots", then 4, so
        // B3 ends with one movement of 4.
        products = importProducts(products, file("p.xls", HEADER, new Object[]{"A1", "Green apple", 2}, new Object[]{"B2", "", 2},
                new Object[]{"B3", "Plum", "lots"}, new Object[]{"B3", "Plum", 4}), true);
        products = importProducts(products, file("p.csv", HEADER, new Object[]{"A1", "Red apple", "1"}, new Object[]{"C2", "", "2"},
                new Object[]{"C3", "Plum", "lots"}), true);

        // A1 goes 5 + 2 + 1 = 8 and ends with the last file's name. Earlier rows keep their
        // values, and new SKUs are appended in import order.
        assertEquals("A1|Red apple|8\nA2||2\nA3|Plum|-\nB2||2\nB3|Plum|4\nC2||2\nC3|Plum|-\n", rows(STOCK, id));
        assertEquals(products.getString(R.string.toast_import_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movementsComeInAnotherInventoryIsCopiedAndTheExampleIsShared() throws Exception {
        ImportActivity screen = importScreen("Branch");
        int id = screen.getSelectedInventory().getIdNomInventory();

        // The example file is shared by starting an activity. Its wrapped intent's stream is
        // opened as a workbook.
        tap(screen, R.id.a_import_download_file_tv);
        Intent share = shadowOf(Screens.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri example = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Workbook workbook = WorkbookFactory.create(screen.getContentResolver().openInputStream(example))) {
            // More than one row means the example holds data below its header.
            assertTrue(workbook.getSheetAt(0).getPhysicalNumberOfRows() > 1);
        }

        Spinner others = screen.findViewById(R.id.import_other_inv_spn);
        // Item 0 is not an inventory, so the search starts at 1. It waits for the list to hold
        // more than that first item.
        Screens.waitUntil(() -> others.getAdapter() != null && others.getAdapter().getCount() > 1);
        for (int i = 1; i < others.getAdapter().getCount(); i++) {
            if ("Demo shop".equals(((NomInventories) others.getAdapter().getItem(i)).getName())) {
                others.setSelection(i);
            }
        }
        tap(screen, R.id.import_from_other_inv_btn);
        ProductListActivity products = next(ProductListActivity.class);
        String skus = "SELECT p.SKU FROM nom_products p JOIN nom_inventories i ON i.IdNomInventory = p.IdInventory WHERE i.Name = ? ORDER BY p.SKU";
        // After copying, both inventories list the same SKUs in the same order.
        assertEquals(rows(skus, "Demo shop"), rows(skus, "Branch"));

        drawer(products, R.id.nav_entries);
        Screens.find(products.getWindow().getDecorView(), R.id.import_fab).performClick();
        click(dialog(products, "dialog_import"), R.id.openFileChooserBtn);
        // Movements file: a known SKU with a location, an unknown SKU, a negative quantity without
        // a location, and a row without a quantity.
        pick(products, file("m.csv", new Object[]{"SKU", "Quantity", "Location"}, new Object[]{"DR-001", "4", "Shelf B"},
                new Object[]{"XX-9", "1", ""}, new Object[]{"DR-002", "-2", ""}, new Object[]{"DR-003", "", ""}));
        // Resetting the toasts makes the following wait see only the toast this import posts.
        ShadowToast.reset();
        click(dialog(products, "TAG_FRAGMENT_D_IMPORT"), R.id.d_import_import_btn);
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(products.getString(R.string.toast_import_complete), ShadowToast.getTextOfLatestToast());

        // an unknown SKU and a row without a quantity bring nothing; a negative one goes out
        assertEquals("DR-001|4|4|1|Shelf B\nDR-002|-2|-2|2|" + products.getString(R.string.location_default_name) + "\n",
                rows("SELECT p.SKU, h.Operation, h.Total, h.OperationType, l.Name FROM d_operationshistory h JOIN nom_products p"
                        + " ON p.IdNomProduct = h.IdProduct JOIN nom_locations l ON l.IdNomLocation = h.IdLocation WHERE p.IdInventory = ?"
                        + " ORDER BY h.IdDOperationHistory", id));
    }

    @Test
    public void aTeamInventoryFilledFromARootInventoryKeepsItsCloudId() throws Exception {
        ProductListActivity team = UserSteps.openNewInventory("Team", 2);
        NomInventories target = team.getSelectedInventory();
        // A cloud id is set and saved on the target before copying.
        target.setIdNomInventoryFb("team-fb");
        Screens.io(Injection.provideGeneralRepository(Screens.app()).insertOrUpdateInventory(target, new DestinationSource(1)));
        NomInventories root = Screens.addInventory(Screens.inventoryList(), "Root");

        ImportsViewModel model = new ImportsViewModel(Screens.app(), Injection.provideGeneralRepository(Screens.app()));
        // Both copy helpers are run in turn on the same pair. After each one, the target keeps its
        // cloud id and takes the root's id as its parent.
        Screens.io(new ImportHelper(team).copyOneInventoryToAnother(model, root, target));
        assertEquals("team-fb|" + root.getId() + "\n", rows("SELECT IdNomInventoryFb, IdParent FROM nom_inventories WHERE IdNomInventory = ?", target.getIdNomInventory()));
        Screens.io(new ImportFromOtherInventoryHelper(team).copyOneInventoryToAnother(model, root, target));
        assertEquals("team-fb|" + root.getId() + "\n", rows("SELECT IdNomInventoryFb, IdParent FROM nom_inventories WHERE IdNomInventory = ?", target.getIdNomInventory()));
    }

    @Test
    public void theRowInserterFinishesAndALaterRowUpdatesWhatAnEarlierOneMade() throws Exception {
        ImportActivity screen = importScreen("Inserter");
        ArrayList<ImportFieldSelection> columns = new ArrayList<>();
        // Matches four system fields by their ids: SKU, product name, location and incoming
        // quantity.
        for (String id : new String[]{"sys_field_1_sku", "sys_field_2_product_name", "sys_field_27_location", "sys_field_25_quantity_in"}) {
            columns.add(new ImportFieldSelection(ImportFieldType.SYSTEM, id));
        }
        // Two rows share SKU Z1 and location Shelf Z. The timeout makes a hanging insert fail
        // instead of blocking the test.
        new ro.telnera.inventory.utils.imports.ImportHelper(screen).insertDataIntoDatabase(screen.mViewModel, screen.getSelectedInventory(), 124, columns,
                Arrays.asList(new String[]{"Z1", "Zed", "Shelf Z", "2"}, new String[]{"Z1", "Zed two", "Shelf Z", "3"}), null)
                .subscribeOn(Schedulers.io()).timeout(60, TimeUnit.SECONDS).blockingAwait();
        // The second row renames Z1 and adds its movement: 2 + 3 = 5.
        assertEquals("Z1|Zed two|5\n", rows(STOCK, screen.getSelectedInventory().getIdNomInventory()));
        // The location named by both rows is created only once.
        assertEquals("1\n", rows("SELECT COUNT(*) FROM nom_locations WHERE Name = 'Shelf Z'"));
    }

    // ------------------------------------------------------------ rules

    @Test
    public void csvSeparatorIsTheOneMostRowsHold() throws Exception {
        // The semicolon is in all three rows, and the comma only in "Apple, red", so the semicolon
        // wins.
        assertEquals(';', ImportHelper.detectSeparator(Arrays.asList("SKU;Name;Qty", "A1;Apple, red;5", "B2;Pear;3")));
        assertEquals('\t', ImportHelper.detectSeparator(Arrays.asList("SKU\tName", "A1\tApple")));
        assertEquals('|', ImportHelper.detectSeparator(Arrays.asList("SKU|Name", "A1|Apple")));
        // Rows with none of the candidate separators fall back to the comma.
        assertEquals(',', ImportHelper.detectSeparator(Arrays.asList("SKU", "A1")));

        List<String[]> rows = new ImportHelper((BaseActivity) Screens.inventoryList()).fetchDataFromFile(new ByteArrayInputStream(
                "SKU;Name;Qty\r\n\r\nA1;Apple, red;2,5\r\n".getBytes(StandardCharsets.UTF_8)), "text/csv", 10, 341).blockingGet();
        List<String> joined = new ArrayList<>();
        rows.forEach(row -> joined.add(String.join("|", row)));
        // The first row holds the column letters A to C, followed by the file's rows.
        assertEquals("[A|B|C, SKU|Name|Qty, A1|Apple, red|2,5]", joined.toString());
    }

    @Test
    public void aByteOrderMarkALeadingTabAndColumnsPastTheSixtiethAreRead() throws Exception {
        ImportHelper helper = new ImportHelper((BaseActivity) Screens.inventoryList());
        List<String> joined = new ArrayList<>();
        helper.fetchDataFromFile(new ByteArrayInputStream("\uFEFFSKU\tName\tQty\n\tApple\t5\n".getBytes(StandardCharsets.UTF_8)),
                "text/csv", 10, 341).blockingGet().forEach(row -> joined.add(String.join("|", row)));
        // The byte order mark is dropped from "SKU", and the leading tab keeps an empty first cell
        // in the data row.
        assertEquals("[A|B|C, SKU|Name|Qty, |Apple|5]", joined.toString());

        Object[] header = new Object[63];
        Object[] row = new Object[63];
        Arrays.fill(header, "");
        Arrays.fill(row, "");
        // Columns 61 and 62, counted from zero, have the letters BJ and BK: 52 is BA, so 61 is BJ.
        header[61] = "SKU";
        header[62] = "Name";
        row[61] = "A1";
        row[62] = "Apple";
        joined.clear();
        helper.fetchDataFromFile(new FileInputStream(file("far.xlsx", header, row)), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                10, 341).blockingGet().forEach(cells -> joined.add(String.join("|", cells)));
        // Cells that were never created are dropped, so only the two filled columns come back,
        // each under its own letter.
        assertEquals("[BJ|BK, SKU|Name, A1|Apple]", joined.toString());
    }

    @Test
    public void aDeleteAndImportThatFailsMidwayLeavesTheProductsAsTheyWere() throws Exception {
        ImportActivity screen = importScreen("Rollback");
        NomInventories inventory = screen.getSelectedInventory();
        // Positions 1, 2 and 9 are the ones the matching test below gives to SKU, product name and
        // Quantity. This first import leaves K1 and K2 with stock.
        Screens.io(new ImportHelper(screen).insertDataIntoDatabase(screen.mViewModel, inventory, 123, new ArrayList<>(Arrays.asList(1, 2, 9)),
                Arrays.asList(new String[]{"K1", "Kiwi", "3"}, new String[]{"K2", "Lime", "4"})).toSingleDefault(true));
        String before = rows(STOCK, inventory.getIdNomInventory());

        // the second product can't be written (as when the storage is full)
        ImportsViewModel failing = new ImportsViewModel(Screens.app(), Injection.provideGeneralRepository(Screens.app())) {
            @Override
            public Single<Ids> insertOrUpdateProduct(NomProducts product, String idInventoryFb) {
                // Writing N2 fails as if the disk were full. Every other product goes through the
                // real model.
                return "N2".equals(product.getSku()) ? Single.error(new IllegalStateException("disk full")) : super.insertOrUpdateProduct(product, idInventoryFb);
            }
        };
        // The second import errors on N2. The error surfaces as the IllegalStateException that the
        // failing model raised.
        assertThrows(IllegalStateException.class, () -> Screens.io(new ImportHelper(screen).insertDataIntoDatabase(failing, inventory, 123,
                new ArrayList<>(Arrays.asList(1, 2, 9)), Arrays.asList(new String[]{"N1", "Nut", "1"}, new String[]{"N2", "Nectarine", "2"}))));
        // Guards the baseline, so the next check cannot pass just because both reads are wrong the
        // same way.
        assertEquals("K1|Kiwi|3\nK2|Lime|4\n", before);
        // Neither N1 nor any change to K1 and K2 remains after the failure.
        assertEquals(before, rows(STOCK, inventory.getIdNomInventory()));
    }

    /** The column-matching dialog once its list is built, which happens after the custom fields have loaded. */
    private static DialogFragment matchDialog(ImportActivity screen, String tag) throws Exception {
        DialogFragment shown = dialog(screen, tag);
        // The selections only exist after the custom fields have loaded. Waiting on them keeps the
        // test from reading an empty state.
        Screens.waitUntil(() -> AdapterListImportFields.spinnerSelectionArray != null);
        return shown;
    }

    @Test
    public void columnsMatchFieldsByNameAndEachFieldOnlyOnce() throws Exception {
        ImportActivity screen = importScreen("Matching");
        List<String> fields = Arrays.asList(screen.getResources().getStringArray(R.array.import_inventory_fields_stock_management));
        // The first list holds the column letters and the second the headers. Case and surrounding
        // spaces are ignored when matching.
        DialogImportMatchFields.newInstance(Arrays.asList(new String[]{"A", "B", "C", "D"}, new String[]{"sku", " PRODUCT NAME ", "Colour", "Quantity"}),
                fields, 341).show(screen.fm, "named");
        matchDialog(screen, "named");
        // SKU goes to position 1, product name to 2 and Quantity to 9. "Colour" matches no field
        // and stays at 0.
        assertEquals("[1, 2, 0, 9]", AdapterListImportFields.spinnerSelectionArray.toString());
        dialog(screen, "named").dismiss();

        DialogFragment twice = DialogImportMatchFields.newInstance(Arrays.asList(new String[]{"A", "B"}, new String[]{"SKU", "Sku"}), fields, 341);
        twice.show(screen.fm, "twice");
        // "SKU" and "Sku" both match the SKU field, so the import is refused and the dialog stays
        // open.
        click(matchDialog(screen, "twice"), R.id.d_import_import_btn);
        assertEquals(screen.getString(R.string.toast_import_user_duplicated_a_field), ShadowToast.getTextOfLatestToast());
        assertTrue(twice.isAdded());
        twice.dismiss();

        DialogImportMatchFields.newInstance(Arrays.asList(new String[]{"A"}, new String[]{"Colour"}), fields, 341).show(screen.fm, "none");
        // No header matches a field, so nothing is selected and the import is refused.
        click(matchDialog(screen, "none"), R.id.d_import_import_btn);
        assertEquals(screen.getString(R.string.toast_import_user_did_not_select_anything), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quantitiesAreReadWithEitherDecimalMark() throws Exception {
        assertEquals(2.5, NumberFormatter.parseDoubleLocale("2,5"), 0);
        // When the comma is the last mark, the dot groups thousands: "1.234,5" is 1234.5.
        assertEquals(1234.5, NumberFormatter.parseDoubleLocale("1.234,5"), 0);
        assertEquals(1.5, NumberFormatter.parseDoubleLocale("1.5"), 0);
        assertThrows(ParseException.class, () -> NumberFormatter.parseDoubleLocale("lots"));

        // SKU and quantity columns; "1e3" is no number here and "0" brings no movement
        ImportActivity screen = importScreen("Numbers");
        // Positions 1 and 9 match SKU and Quantity only, so every product comes in without a name.
        Screens.io(new ImportHelper(screen).insertDataIntoDatabase(screen.mViewModel, screen.getSelectedInventory(), 123,
                new ArrayList<>(Arrays.asList(1, 9)), Arrays.asList(new String[]{"Q1", "2,5"}, new String[]{"Q2", "1.5"},
                        new String[]{"Q3", "1e3"}, new String[]{"Q4", "0"}, new String[]{"Q5", "-1"})).toSingleDefault(true));
        // Q1 and Q2 read 2.5 and 1.5 from either decimal mark, and Q5 brings -1. Q3 and Q4 show
        // "-" because they have no movement.
        assertEquals("Q1||2.5\nQ2||1.5\nQ3||-\nQ4||-\nQ5||-1\n", rows(STOCK, screen.getSelectedInventory().getIdNomInventory()));
    }
}
