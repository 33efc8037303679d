/*
 * Checks the files the inventory export writes, through the export helper called directly rather
 * than through the screens. A shared helper stores an inventory with one location, one product and
 * one incoming movement, and turns on both the current-stock and the stock-movement reports. The
 * CSV test expects one file per report. The XLSX tests expect one workbook with a stock sheet and
 * a movements sheet. Cells are found by header text, not by position, and one test checks that a
 * location filter is named on the movements sheet.
 */
package ro.telnera.inventory.ui.exports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.opencsv.CSVReader;

import io.reactivex.schedulers.Schedulers;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.List;

import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.Screens;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.utils.Functions;

/**
 * Export to CSV and XLSX: the current stock and the stock movements hold the
 * product and its movement in the columns their headers name.
 */
public class ExportFilesTest extends AppTestBase {
    /**
     * Set by addInventoryWithOneMovement, which each test calls first. All three fields stay unset
     * until then.
     */
    private MyApplication app;
    private NomInventories inventory;
    /**
     * The timestamp given to the movement's date fields. The movements file must show exactly this
     * text in its added column.
     */
    private String now;

    @Test
    public void csvFilesHoldTheStockAndTheMovementsOfTheInventory() throws Exception {
        addInventoryWithOneMovement();
        // With export type 3, the export writes the CSV files that are read below.
        app.userConfigSP.setExportType(3);

        // A null filter exports everything. blockingGet waits on the io thread and returns the
        // written files in order.
        List<File> files = ExportHelper.getDefault().doExportInventorySingle(app, app, inventory, null, ExportHelper.ExportType.MANUAL)
                .subscribeOn(Schedulers.io()).blockingGet();

        // Both reports are on, so CSV gives two files: the current stock first and the stock
        // movements second.
        assertEquals(2, files.size());
        List<String[]> stock = read(files.get(0));
        List<String[]> movements = read(files.get(1));
        String[] stockHeader = stock.get(0);
        // Row 0 is the header and row 1 the only product. Looking columns up by header keeps the
        // test independent of column order.
        assertEquals("A1", stock.get(1)[column(stockHeader, app.getString(R.string.sku))]);
        assertEquals("Apple", stock.get(1)[column(stockHeader, app.getString(R.string.product_name))]);
        assertEquals("5941234567890", stock.get(1)[column(stockHeader, app.getString(R.string.barcode))]);
        assertEquals("5", stock.get(1)[column(stockHeader, app.getString(R.string.stock))]);

        String[] header = movements.get(0);
        String[] row = movements.get(1);
        // Exactly the header and the one movement: no total or footer row is written into this
        // CSV.
        assertEquals(2, movements.size());
        assertEquals("1", row[column(header, app.getString(R.string.export_sheet2_header_item1))]);
        assertEquals("Apple", row[column(header, app.getString(R.string.product_name))]);
        assertEquals("IN", row[column(header, app.getString(R.string.entry_type))]);
        assertEquals("1", row[column(header, app.getString(R.string.conversion_factor))]);
        assertEquals("5", row[column(header, app.getString(R.string.entered_quantity))]);
        assertEquals("5", row[column(header, app.getString(R.string.quantity))]);
        assertEquals("Shelf A", row[column(header, app.getString(R.string.location))]);
        assertEquals("Ana", row[column(header, app.getString(R.string.team_member))]);
        // The added column holds the same text that Functions.getDateTime returned when the entry
        // was made.
        assertEquals(now, row[column(header, app.getString(R.string.added))]);
    }

    /**
     * Each insert blocks until it returns, so the inventory, location and product ids exist before
     * the movement that refers to them.
     */
    private void addInventoryWithOneMovement() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        GeneralRepository repository = Injection.provideGeneralRepository(app);
        inventory = new NomInventories("Shop", "2024-05-01", 1);
        inventory.setIdNomInventory(repository.insertOrUpdateInventory(inventory, new DestinationSource(1))
                .subscribeOn(Schedulers.io()).blockingGet().getLocalId().intValue());
        int idInventory = inventory.getIdNomInventory();
        int idShelf = repository.insertOrUpdateLocation(new NomLocations("Shelf A", idInventory, ""), new DestinationSource(1))
                .subscribeOn(Schedulers.io()).blockingGet().getLocalId().intValue();
        int idApple = repository.insertOrUpdateProduct(new NomProducts(idInventory, "", "A1", "5941234567890", "Apple", 0, 0, 0, 0), new DestinationSource(1))
                .subscribeOn(Schedulers.io()).blockingGet().getLocalId().intValue();
        now = Functions.getDateTime();
        // The movement points at the product and shelf ids just returned, so the export can show
        // the product's SKU and name and the shelf name in the movement's row.
        repository.insertOrUpdateEntry(new DOperationsHistory("5", 1, 5, now, now, 1, 1, "Ana", idApple, idShelf, "", ""), new DestinationSource(1))
                .subscribeOn(Schedulers.io()).blockingGet();
        // Both reports are switched on here, so every test that calls this helper exports stock
        // and movements.
        app.userConfigSP.setCurrentStockReport(true);
        app.userConfigSP.setStockMovementReport(true);
    }

    @Test
    public void xlsxFileHoldsTheStockAndTheMovementsOfTheInventory() throws Exception {
        addInventoryWithOneMovement();
        // With export type 2, the export writes one workbook, which is opened with POI below.
        app.userConfigSP.setExportType(2);

        List<File> files = ExportHelper.getDefault().doExportInventorySingle(app, app, inventory, null, ExportHelper.ExportType.MANUAL)
                .subscribeOn(Schedulers.io()).blockingGet();

        // Both reports go into one workbook: sheet 0 holds the stock and sheet 1 the movements.
        assertEquals(1, files.size());
        try (Workbook workbook = WorkbookFactory.create(new java.io.FileInputStream(files.get(0)))) {
            DataFormatter formatter = new DataFormatter();
            Sheet stock = workbook.getSheetAt(0);
            // The header row is found by its SKU cell, since rows above it may hold titles. The
            // product is on the row directly below.
            int headerRow = headerRow(stock, app.getString(R.string.sku), formatter);
            Row product = stock.getRow(headerRow + 1);
            assertEquals("Apple", formatter.formatCellValue(product.getCell(cell(stock.getRow(headerRow), app.getString(R.string.product_name), formatter))));
            assertEquals("5", formatter.formatCellValue(product.getCell(cell(stock.getRow(headerRow), app.getString(R.string.stock), formatter))));

            Sheet movements = workbook.getSheetAt(1);
            headerRow = headerRow(movements, app.getString(R.string.sku), formatter);
            Row movement = movements.getRow(headerRow + 1);
            Row header = movements.getRow(headerRow);
            assertEquals("A1", formatter.formatCellValue(movement.getCell(cell(header, app.getString(R.string.sku), formatter))));
            assertEquals("IN", formatter.formatCellValue(movement.getCell(cell(header, app.getString(R.string.entry_type), formatter))));
            assertEquals("5", formatter.formatCellValue(movement.getCell(cell(header, app.getString(R.string.quantity), formatter))));
            assertEquals("Shelf A", formatter.formatCellValue(movement.getCell(cell(header, app.getString(R.string.location), formatter))));
        }
    }

    @Test
    public void theMovementsFooterNamesTheMovementsLocationFilter() throws Exception {
        addInventoryWithOneMovement();
        app.userConfigSP.setExportType(2);
        FilterOptions filter = new FilterOptions();
        // The shelf's id is read back from the database by inventory and name, because this helper
        // does not return it.
        filter.setStockMovementsLocationId(Integer.parseInt(Screens.sql("SELECT IdNomLocation FROM nom_locations WHERE IdInventory = ? AND Name = ?",
                inventory.getIdNomInventory(), "Shelf A").get(0)));
        filter.setStockMovementsLocationName("Shelf A");

        // The filter is passed in here, unlike the other tests, which pass null.
        List<File> files = ExportHelper.getDefault().doExportInventorySingle(app, app, inventory, filter, ExportHelper.ExportType.MANUAL)
                .subscribeOn(Schedulers.io()).blockingGet();

        // The expected footer joins two resource strings and the location name with single spaces,
        // for example the filtered text, the by-location text, then "Shelf A".
        String footer = app.getString(R.string.export_filtered) + " " + app.getString(R.string.export_by_location) + " Shelf A";
        try (Workbook workbook = WorkbookFactory.create(new java.io.FileInputStream(files.get(0)))) {
            // headerRow throws an AssertionError when no cell on the movements sheet equals the
            // footer text, so this call is the test's only assertion.
            headerRow(workbook.getSheetAt(1), footer, new DataFormatter());
        }
    }

    /**
     * Walks the rows and their cells in order and returns the number of the first row that has a
     * cell whose formatted text equals the name exactly. It throws an AssertionError naming the
     * sheet when there is none.
     */
    private static int headerRow(Sheet sheet, String name, DataFormatter formatter) {
        for (Row row : sheet) {
            for (Cell c : row) {
                if (formatter.formatCellValue(c).equals(name)) {
                    return row.getRowNum();
                }
            }
        }
        throw new AssertionError(name + " not in " + sheet.getSheetName());
    }

    /**
     * Unlike headerRow, this matches by prefix, so a header that carries more text after the name
     * still matches. It returns the first matching column index.
     */
    private static int cell(Row header, String name, DataFormatter formatter) {
        for (Cell c : header) {
            if (formatter.formatCellValue(c).startsWith(name)) {
                return c.getColumnIndex();
            }
        }
        throw new AssertionError(name + " not in the header");
    }

    private static List<String[]> read(File file) throws Exception {
        // Reads every record at once. The reader, and the file reader under it, close when the
        // block ends.
        try (CSVReader reader = new CSVReader(new FileReader(file))) {
            return reader.readAll();
        }
    }

    /** The column whose header starts with the name (a header may carry the user after it). */
    private static int column(String[] header, String name) {
        // The first header that starts with the name wins, so a name that is a prefix of an
        // earlier header would pick that earlier column.
        for (int i = 0; i < header.length; i++) {
            if (header[i].startsWith(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not in " + Arrays.toString(header));
    }
}
