/*
 * Exports one inventory to a spreadsheet (.xls through HSSF, .xlsx through XSSF) or to a CSV file
 * in the app's external files directory, and imports product rows from spreadsheet or CSV files
 * into the local database. Export reads the format from the SP_SETTINGS_EXPORT_AS preference and
 * builds its content from SQL run on MyApplication.myDb: a product sheet with custom-field and tag
 * columns, then an entries sheet. Import first turns a file into a list of string arrays with the
 * getFileFirstXRows readers, which also serve previews with letter labels. insertDataIntoDatabase
 * then maps each column, through the user's spinner choices, onto product fields inside one
 * transaction. Both directions read static state in MyApplication, such as the selected inventory
 * id and type.
 */
package ro.telnera.inventory.helpers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.opencsv.CSVParser;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.core.SharedPreferencesHelper;

public class ExcelHelper {

    /**
     * Labels for the optional first preview row, picked by absolute column index (firstColumnIndex
     * + i). The 65 entries cover indices 0 through 64; after Z the labels go on as Z1, Z2 and so
     * on instead of AA.
     */
    private static String[] columnNames = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "Z1", "Z2", "Z3", "Z4", "Z5", "Z6", "Z7", "Z8", "Z9", "Z10", "Z11", "Z12", "Z13", "Z14", "Z15", "Z16", "Z17", "Z18", "Z19", "Z20", "Z21", "Z22", "Z23", "Z24", "Z25", "Z26", "Z27", "Z28", "Z29", "Z30", "Z31", "Z32", "Z33", "Z34", "Z35", "Z36", "Z37", "Z38", "Z39"};

    /**
     * Picks the export path from the stored preference: 1 or 2 go to exportExcelFile, 3 goes to
     * exportCSVFile, and any other value writes nothing. The result is the written file's path, or
     * "" when nothing was written. Exceptions from the spreadsheet path are reported to Firebase
     * Crash and swallowed, so the caller only sees "".
     */
    public static String saveFileAndExport(Context c, String IdInventory) {
        String toReturnFilePath = "";
        int exportToXLS = SharedPreferencesHelper.getInt(c, C.T, "SP_SETTINGS_EXPORT_AS");
        if (exportToXLS == 1 || exportToXLS == 2) {
            try {
                toReturnFilePath = exportExcelFile(c, IdInventory);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.report(e);
            }
        } else if (exportToXLS == 3) {
            toReturnFilePath = exportCSVFile(c, IdInventory);
        }
        return toReturnFilePath;
    }

    /**
     * Builds the whole workbook in memory, then writes it to one file. Sheet one has one row per
     * product in the inventory: fixed columns 0–6, custom product fields from column 7, an
     * optional untagged-total column, one column per tag and, with fewer than 20 tags, one column
     * per tag combination. Sheet two lists one row per counted operation. Returns the file path,
     * or "" if writing failed.
     */
    public static String exportExcelFile(Context context, String IdInventory) {
        String Name = "";
        // sqlLiteral quotes the id. Only Name is read; if no inventory matches, Name stays "" and
        // the file name gets an empty name part.
        String sSelect = "SELECT Name, InventoryDate FROM nom_inventories WHERE IdNomInventory =" + sqlLiteral(IdInventory);
        Cursor c = MyApplication.myDb.select(sSelect);
        if (c.moveToNext()) {
            Name = c.getString(c.getColumnIndex("Name"));
        }
        c.close();
        String MemberName = Functions.getUsername(context);
        // The user name is wrapped in parentheses so it can go straight after the inventory name
        // and into the collected header; an empty user name adds nothing.
        if (MemberName.length() > 0) {
            MemberName = " (" + MemberName + ")";
        }
        String fileExtension = ".xls";
        // The same preference also chooses the workbook class below. This method is reached
        // through saveFileAndExport only with 1 or 2, giving ".xls" or ".xlsx".
        int exportToXLS = SharedPreferencesHelper.getInt(context, C.T, "SP_SETTINGS_EXPORT_AS");
        if (exportToXLS == 2) {
            fileExtension = ".xlsx";
        } else if (exportToXLS == 3) {
            fileExtension = ".csv";
        }
        // Example: if getDate returns D, Name is "Depot" and the user is "u1", the file is "D -
        // Depot (u1).xlsx".
        String documentName = Functions.getDate() + " - " + Name + MemberName + fileExtension;

        Workbook wb;
        boolean success = false;
        // Only preference value 1 produces the binary HSSF workbook; every other value produces
        // XSSF.
        if (exportToXLS == 1) {
            wb = new HSSFWorkbook();
        } else {
            wb = new XSSFWorkbook();
        }
        // Fonts and styles are created once per workbook and shared by every cell that uses them,
        // instead of being created per cell.
        Font skuFont = wb.createFont();
        skuFont.setColor((short) 9);
        Font whiteFont = wb.createFont();
        whiteFont.setColor((short) 9);
        Font blackFont = wb.createFont();
        blackFont.setColor((short) 8);

        // Create cell style for the headers
        CellStyle csHead = wb.createCellStyle();
        csHead.setFillForegroundColor((short) 17);
        csHead.setFillPattern(CellStyle.SOLID_FOREGROUND);
        csHead.setAlignment(CellStyle.ALIGN_CENTER);
        csHead.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        csHead.setFont(whiteFont);
        // Create cell style for the sku Header
        CellStyle csSku = wb.createCellStyle();
        csSku.setFillForegroundColor((short) 17);
        csSku.setFillPattern(CellStyle.SOLID_FOREGROUND);
        csSku.setAlignment(CellStyle.ALIGN_CENTER);
        csSku.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        csSku.setFont(skuFont);
        // Create cell style for the collected column
        CellStyle collectedStyle = wb.createCellStyle();
        collectedStyle.setFillForegroundColor((short) 42);
        collectedStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        collectedStyle.setBorderTop(CellStyle.BORDER_THIN);
        collectedStyle.setBorderBottom(CellStyle.BORDER_THIN);
        collectedStyle.setBorderLeft(CellStyle.BORDER_THIN);
        collectedStyle.setBorderRight(CellStyle.BORDER_THIN);
        collectedStyle.setAlignment(CellStyle.ALIGN_CENTER);
        collectedStyle.setTopBorderColor((short) 22);
        collectedStyle.setBottomBorderColor((short) 22);
        collectedStyle.setLeftBorderColor((short) 22);
        collectedStyle.setRightBorderColor((short) 22);

        // Create cell style for the tags headers
        CellStyle tagsHeaderStyle = wb.createCellStyle();
        tagsHeaderStyle.setAlignment(CellStyle.ALIGN_CENTER);
        tagsHeaderStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        tagsHeaderStyle.setFillForegroundColor((short) 22);
        tagsHeaderStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        tagsHeaderStyle.setFont(blackFont);

        // Create cell style for default column
        CellStyle csCol = wb.createCellStyle();
        csCol.setBorderTop(CellStyle.BORDER_THIN);
        csCol.setBorderBottom(CellStyle.BORDER_THIN);
        csCol.setBorderLeft(CellStyle.BORDER_THIN);
        csCol.setBorderRight(CellStyle.BORDER_THIN);
        csCol.setTopBorderColor((short) 22);
        csCol.setBottomBorderColor((short) 22);
        csCol.setLeftBorderColor((short) 22);
        csCol.setRightBorderColor((short) 22);

        // Create the first sheet
        Sheet sheet1 = wb.createSheet(context.getResources().getString(R.string.export_sheet1_name));
        // Gridlines are hidden, so the thin borders of csCol and collectedStyle are what outline
        // the data cells.
        sheet1.setDisplayGridlines(false);
        //FREEZE FIRST TWO COLUMNS AND TOP ROW
        sheet1.createFreezePane(2, 1);
        int rowCounter = 0;
        int colIndex = 0;
        // Header
        Row headerRow = sheet1.createRow(rowCounter);
        // The header row is twice the default height, which gives the centred header text room.
        headerRow.setHeightInPoints((2 * sheet1.getDefaultRowHeightInPoints()));
        Cell headerCell = headerRow.createCell(colIndex);
        headerCell.setCellValue(context.getString(R.string.export_header_sku));
        headerCell.setCellStyle(csSku);
        // setComment attaches a note only when the export is .xls (preference 1); for .xlsx the
        // call does nothing.
        setComment(headerCell, headerRow, context.getString(R.string.export_header_sku_comment), exportToXLS == 1);
        colIndex++;
        headerCell = headerRow.createCell(colIndex);
        headerCell.setCellValue(context.getString(R.string.export_header_product_name));
        headerCell.setCellStyle(csHead);
        setComment(headerCell, headerRow, context.getString(R.string.export_header_product_name_comment), exportToXLS == 1);
        colIndex++;
        headerCell = headerRow.createCell(colIndex);
        headerCell.setCellValue(context.getString(R.string.export_header_barcode));
        headerCell.setCellStyle(csHead);
        setComment(headerCell, headerRow, context.getString(R.string.export_header_barcode_comment), exportToXLS == 1);
        colIndex++;
        headerCell = headerRow.createCell(colIndex);
        headerCell.setCellValue(context.getString(R.string.export_header_category));
        // The category header is the only fixed header without a note.
        headerCell.setCellStyle(csHead);
        colIndex++;
        headerCell = headerRow.createCell(colIndex);
        headerCell.setCellValue(context.getString(R.string.export_header_mu));
        headerCell.setCellStyle(csHead);
        setComment(headerCell, headerRow, context.getString(R.string.export_header_mu_comment), exportToXLS == 1);
        colIndex++;
        headerCell = headerRow.createCell(colIndex);
        headerCell.setCellValue(context.getString(R.string.export_header_book_value));
        headerCell.setCellStyle(csHead);
        setComment(headerCell, headerRow, context.getString(R.string.export_header_book_value_comment), exportToXLS == 1);
        colIndex++;
        headerCell = headerRow.createCell(colIndex);
        // The collected header formats the " (user)" suffix into its string resource.
        headerCell.setCellValue(context.getString(R.string.export_header_collected, MemberName));
        headerCell.setCellStyle(csHead);
        setComment(headerCell, headerRow, context.getString(R.string.export_header_collected_comment), exportToXLS == 1);
        // Set columns width
        sheet1.setColumnWidth(0, 4500);
        sheet1.setColumnWidth(1, 9000);
        sheet1.setColumnWidth(2, 4500);
        sheet1.setColumnWidth(3, 4500);
        sheet1.setColumnWidth(4, 3000);
        sheet1.setColumnWidth(5, 3000);
        sheet1.setColumnWidth(6, 4500);
        // Custom field columns begin at index 7, right after the seven fixed columns 0–6 written
        // above.
        colIndex = 7;
        rowCounter = 1;
        // Row 1 is created up front. Later loops fetch rows by index and create only the rows that
        // are missing.
        Row productRow = sheet1.createRow(rowCounter);
        // Every per-product query on sheet one ends with this GROUP BY and ORDER BY. As a result,
        // the n-th result of each query belongs to the same product and lands in sheet row n.
        // Changing the grouping or ordering in just one query would shift its column against the
        // others.
        String sGroup = " GROUP BY nom_products.IdNomProduct";
        String sOrder = " ORDER BY nom_products.SKU ASC, nom_products.NumericSKU ASC, nom_products.ShortName ASC";

        // Custom product fields of this inventory, oldest first. Each one becomes a header cell
        // and a 3000-wide column.
        String selectCustomFields = "SELECT nom_fields.IdNomField AS IdNomField, nom_fields.Name AS FieldName, nom_fields.IdType AS FieldType FROM "
                + "nom_fields WHERE nom_fields.IdInventory = " + sqlLiteral(IdInventory) + " ORDER BY nom_fields.Added ASC";
        c = MyApplication.myDb.select(selectCustomFields);
        while (c.moveToNext()) {
            int IdNomField = c.getInt(c.getColumnIndex("IdNomField"));
            String FieldName = c.getString(c.getColumnIndex("FieldName"));
            // create header custom field
            headerCell = headerRow.createCell(colIndex);
            headerCell.setCellValue(FieldName);
            headerCell.setCellStyle(csHead);
            sheet1.setColumnWidth(colIndex, 3000);
            // One query runs per field. The LEFT JOIN keeps products that have no value for the
            // field and returns a null Value for them, so the result has one row per product, in
            // the shared order. IdNomField comes from the cursor as an int and is placed between
            // quotes.
            String select2a = "SELECT prod_field_table.Value AS Value FROM nom_products LEFT JOIN (SELECT "
                    + "Value, IdProduct FROM l_product_field" +
                    " WHERE l_product_field.IdField ='" + IdNomField + "') AS prod_field_table ON prod_field_table.IdProduct = nom_products.IdNomProduct" +
                    " LEFT JOIN d_inventories ON nom_products.IdNomProduct = d_inventories.IdProduct" +
                    " WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) + sGroup + sOrder;
            Cursor cCustomFieldValues2 = MyApplication.myDb.select(select2a);
            // Each field column restarts at row 1, directly under the header.
            rowCounter = 1;
            while (cCustomFieldValues2.moveToNext()) {
                Row myRow = sheet1.getRow(rowCounter);
                // Custom fields are written before the product columns, so most rows do not exist
                // yet on the first field.
                if (myRow == null) {
                    myRow = sheet1.createRow(rowCounter);
                }
                String Value = cCustomFieldValues2.getString(cCustomFieldValues2.getColumnIndex("Value"));
                Cell dataCell = myRow.createCell(colIndex);
                dataCell.setCellValue(Value);
                dataCell.setCellStyle(csCol);
                rowCounter++;
            }
            cCustomFieldValues2.close();
            colIndex++;
        }
        c.close();
        // The main product query returns one row per product in the inventory. Total is the SUM
        // over that product's operations with Status = 1, and it is null when there are none,
        // because of the LEFT JOIN. Category and MU names come through LEFT JOINs as well, so they
        // can also be null.
        String select = "SELECT nom_products.SKU AS SKU, nom_products.NumericSKU AS NumericSKU, " +
                "nom_categories.Name AS Category, " +
                "d_inventories.BookValue AS BookValue, "
                + "nom_products.ShortName AS ShortName, "
                + "nom_mu.Name AS MU, SUM(history_join.Total) AS Total FROM d_inventories"
                + " LEFT JOIN nom_products ON d_inventories.IdProduct = nom_products.IdNomProduct"
                + " LEFT JOIN nom_categories ON nom_categories.IdNomCategory = nom_products.IdCategory"
                + " LEFT JOIN nom_mu ON nom_products.IdMU = nom_mu.IdNomMu"
                + " LEFT JOIN (SELECT IdDOperationHistory,Total, IdProduct FROM d_operationshistory"
                + " WHERE d_operationshistory.Status = 1) history_join              ON d_inventories.IdProduct = history_join.IdProduct"
                + " WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) + sGroup + sOrder;
        c = MyApplication.myDb.select(select);
        rowCounter = 1;
        while (c.moveToNext()) {
            productRow = sheet1.getRow(rowCounter);
            if (productRow == null) {
                productRow = sheet1.createRow(rowCounter);
            }
            String SKU = c.getString(c.getColumnIndex("SKU"));
            String NumericSKU = c.getString(c.getColumnIndex("NumericSKU"));
            String Category = c.getString(c.getColumnIndex("Category"));
            String ShortName = c.getString(c.getColumnIndex("ShortName"));
            String MU = c.getString(c.getColumnIndex("MU"));
            String BookValue = c.getString(c.getColumnIndex("BookValue"));
            String Total = c.getString(c.getColumnIndex("Total"));

            Cell productCell = productRow.createCell(0);
            productCell.setCellValue(SKU);
            productCell.setCellStyle(csCol);
            // The column order follows the header: short name goes in column 1, and NumericSKU
            // goes in column 2 under the barcode header.
            productCell = productRow.createCell(1);
            productCell.setCellValue(ShortName);
            productCell.setCellStyle(csCol);
            productCell = productRow.createCell(2);
            productCell.setCellValue(NumericSKU);
            productCell.setCellStyle(csCol);
            productCell = productRow.createCell(3);
            productCell.setCellValue(Category);
            productCell.setCellStyle(csCol);
            productCell = productRow.createCell(4);
            productCell.setCellValue(MU);
            productCell.setCellStyle(csCol);
            productCell = productRow.createCell(5);
            productCell.setCellValue(BookValue);
            productCell.setCellStyle(csCol);
            productCell = productRow.createCell(6);
            productCell.setCellValue(Total);
            // The collected total is the only cell that uses the filled collectedStyle.
            productCell.setCellStyle(collectedStyle);
            rowCounter++;
        }
        c.close();
        // Leaves one blank row before the footer. Example: with 3 products in rows 1–3, the loop
        // ends with rowCounter 4, the increment makes it 5, and the footer goes into row 5,
        // leaving row 4 empty.
        rowCounter++;
        productRow = sheet1.createRow(rowCounter);
        Cell stickyCell = productRow.createCell(0);
        stickyCell.setCellValue(context.getString(R.string.export_footer));
        // The tag columns that follow start again at the header row 0.
        rowCounter = 0;
        //No Tag column
        boolean printNoTagsColumn = false;
        //Check if there are tags
        sSelect = "SELECT COUNT(*) AS cnt FROM l_operation_tag LEFT JOIN d_operationshistory ON l_operation_tag.IdOperation = d_operationshistory.IdDOperationHistory" +
                " LEFT JOIN d_inventories ON d_operationshistory.IdProduct = d_inventories.IdProduct" +
                " WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory);
        c = MyApplication.myDb.select(sSelect);
        int cnt = 0;
        if (c.moveToNext()) {
            cnt = c.getInt(c.getColumnIndex("cnt"));
        }
        c.close();
        if (cnt > 0) {
            printNoTagsColumn = true;
        }
        //Check if there are untagged entries
        sSelect = "SELECT DISTINCT COUNT(*) AS cnt FROM d_inventories LEFT JOIN d_operationshistory ON d_inventories.IdProduct = d_operationshistory.IdProduct" +
                "  WHERE IdDOperationHistory NOT IN (           SELECT DISTINCT IdOperation FROM l_operation_tag" +
                "             LEFT JOIN d_operationshistory ON l_operation_tag.IdOperation = d_operationshistory.IdDOperationHistory" +
                "              LEFT JOIN d_inventories ON d_operationshistory.IdProduct = d_inventories.IdProduct" +
                "              WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) +
                "       )  AND d_inventories.IdInventory = " + sqlLiteral(IdInventory);
        c = MyApplication.myDb.select(sSelect);
        while (c.moveToNext()) {
            cnt = c.getInt(c.getColumnIndex("cnt"));
        }
        c.close();
        if (cnt == 0) {
            printNoTagsColumn = false;
        }
        //Add the no tags column
        if (printNoTagsColumn) {
            // Header
            Row myRow = sheet1.getRow(rowCounter);
            Cell dataCell = myRow.createCell(colIndex);
            dataCell.setCellValue(context.getString(R.string.export_header_collected_notags));
            dataCell.setCellStyle(tagsHeaderStyle);
            setComment(dataCell, myRow, context.getString(R.string.export_header_collected_notags_comment), exportToXLS == 1);
            sheet1.setColumnWidth(colIndex, 4500);
            // Per-product totals that count only Status = 1 operations without any tag. The query
            // uses the same GROUP BY and ORDER BY as the product query, so value n goes in row n.
            String select1a = "SELECT SUM(history_join.Total) AS Total FROM d_inventories" +
                    " LEFT JOIN nom_products ON d_inventories.IdProduct = nom_products.IdNomProduct LEFT JOIN " +
                    "(SELECT IdProduct, d_operationshistory.Total AS Total, Status FROM d_operationshistory" +
                    "  WHERE IdDOperationHistory NOT IN (           SELECT IdOperation FROM l_operation_tag" +
                    "             LEFT JOIN d_operationshistory ON l_operation_tag.IdOperation = d_operationshistory.IdDOperationHistory" +
                    "              LEFT JOIN d_inventories ON d_operationshistory.IdProduct = d_inventories.IdProduct" +
                    "              WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) +
                    "       ) AND d_operationshistory.Status = 1) history_join " +
                    "ON d_inventories.IdProduct = history_join.IdProduct" +
                    "  WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) + sGroup + sOrder;
            // Data values start at row 1, just below the header cell written above.
            rowCounter++;
            c = MyApplication.myDb.select(select1a);
            while (c.moveToNext()) {
                myRow = sheet1.getRow(rowCounter);
                if (myRow == null) {
                    myRow = sheet1.createRow(rowCounter);
                }
                String Total = c.getString(c.getColumnIndex("Total"));
                dataCell = myRow.createCell(colIndex);
                dataCell.setCellValue(Total);
                dataCell.setCellStyle(csCol);
                rowCounter++;
            }
            colIndex++;
            c.close();
        }

        // Distinct tags used by operations of this inventory's products, with their names. Each
        // tag becomes one column.
        sSelect = "SELECT DISTINCT l_operation_tag.IdTag AS IdTag, nom_tags.Name AS TagName FROM "
                + "l_operation_tag LEFT JOIN d_operationshistory ON l_operation_tag.IdOperation = d_operationshistory.IdDOperationHistory"
                + " LEFT JOIN d_inventories ON d_operationshistory.IdProduct = d_inventories.IdProduct"
                + " LEFT JOIN nom_tags ON l_operation_tag.IdTag = nom_tags.IdNomTag"
                + " WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory);

        Cursor cCustomFieldValues = MyApplication.myDb.select(sSelect);
        //Tags limit for xls because of the format's column limit
        if (exportToXLS == 1 && cCustomFieldValues.getCount() > 240) {
            //SEND MESSAGE TO DISMISS DIALOG
            Bundle evB = new Bundle();
            evB.putString("action", "ACTION_DISMISS_PD");
            EventBus.getDefault().post(evB);
            //SHOW TOAST
            Bundle evB2 = new Bundle();
            evB2.putString("action", "ACTION_TOAST");
            evB2.putString("EXTRA_MESSAGE", context.getString(R.string.toast_excel_too_many_tags));
            EventBus.getDefault().post(evB2);
            cCustomFieldValues.close();

        } else {
            while (cCustomFieldValues.moveToNext()) {
                // Each tag column starts at the header row 0, because the inner loop left
                // rowCounter below the last product.
                rowCounter = 0;
                Row myRow = sheet1.getRow(rowCounter);
                String IdTag = cCustomFieldValues.getString(cCustomFieldValues.getColumnIndex("IdTag"));
                String TagName = cCustomFieldValues.getString(cCustomFieldValues.getColumnIndex("TagName"));

                // Header
                Cell dataCell = myRow.createCell(colIndex);
                dataCell.setCellValue(context.getString(R.string.export_header_collected_tags, TagName));
                dataCell.setCellStyle(tagsHeaderStyle);
                setComment(dataCell, myRow, context.getString(R.string.export_header_collected_tags_comment), exportToXLS == 1);
                sheet1.setColumnWidth(colIndex, 4500);
                rowCounter++;
                // Per-product sum of Status = 1 operations linked to this tag, with the escaped
                // IdTag. The query uses the shared grouping and ordering, so row n matches sheet
                // row n.
                String select2a = "SELECT SUM(history_join.Total) AS Total FROM d_inventories" +
                        " LEFT JOIN nom_products ON d_inventories.IdProduct = nom_products.IdNomProduct" +
                        " LEFT JOIN (SELECT IdProduct, d_operationshistory.Total AS Total,Status FROM d_operationshistory  WHERE "
                        + "IdDOperationHistory IN (SELECT IdOperation FROM l_operation_tag WHERE l_operation_tag.IdTag = " + sqlLiteral(IdTag) + ") " +
                        " AND d_operationshistory.Status = 1) history_join ON d_inventories" +
                        ".IdProduct = history_join.IdProduct" +
                        "  WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) + sGroup + sOrder;
                Cursor cCustomFieldValues2 = MyApplication.myDb.select(select2a);
                while (cCustomFieldValues2.moveToNext()) {
                    // Rows 1..n were created by the product loop, and this query returns one row
                    // per product, so getRow finds an existing row.
                    myRow = sheet1.getRow(rowCounter);
                    String Total = cCustomFieldValues2.getString(cCustomFieldValues2.getColumnIndex("Total"));
                    dataCell = myRow.createCell(colIndex);
                    dataCell.setCellValue(Total);
                    dataCell.setCellStyle(csCol);
                    rowCounter++;
                }
                cCustomFieldValues2.close();
                colIndex++;
            }
            cCustomFieldValues.close();
            //TAGS COMBINATION ONLY IN CASE THERE ARE LESS THAN 20 TAGS
            if (cCustomFieldValues.getCount() < 20) {
                // For each Status = 1 operation of this inventory that carries more than one tag,
                // this returns its tag ids and tag names joined with commas. The inner subquery
                // sorts links by IdTag before grouping, which lets DISTINCT merge operations
                // carrying the same set of tags into one combination row.
                String sSelect3 = "SELECT DISTINCT GROUP_CONCAT(l_operation_tag.IdTag) AS IdTags, GROUP_CONCAT("
                        + "nom_tags.Name) AS TagsName  FROM ( SELECT IdTag,IdOperation FROM l_operation_tag ORDER BY IdTag) l_operation_tag"
                        + " LEFT JOIN d_operationshistory ON l_operation_tag.IdOperation = d_operationshistory.IdDOperationHistory"
                        + " LEFT JOIN d_inventories ON d_operationshistory.IdProduct = d_inventories.IdProduct"
                        + " LEFT JOIN nom_tags ON l_operation_tag.IdTag = nom_tags.IdNomTag"
                        + " WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) + " AND d_operationshistory.Status = 1 GROUP BY l_operation_tag.IdOperation HAVING COUNT(l_operation_tag.IdTag) > 1";
                c = MyApplication.myDb.select(sSelect3);
                while (c.moveToNext()) {
                    rowCounter = 0;
                    Row myRow = sheet1.getRow(rowCounter);
                    String IdTags = c.getString(c.getColumnIndex("IdTags"));
                    String TagsName = c.getString(c.getColumnIndex("TagsName"));
                    StringBuilder sWhere = new StringBuilder();
                    // Splits the joined ids. Example: "3,5" becomes ["3", "5"].
                    List<String> idTagsArray = Arrays.asList(IdTags.split(","));
                    //WHERE CLAUSE GENERATOR FOR TAGS COMBINATION
                    sWhere.append("WHERE l_operation_tag.IdTag IN (");
                    // Builds the IN list, passing each id through sqlLiteral and closing the
                    // bracket after the last one. Example: "3,5" gives "WHERE
                    // l_operation_tag.IdTag IN ('3','5') ".
                    for (int i = 0; i < idTagsArray.size(); i++) {
                        sWhere.append(sqlLiteral(idTagsArray.get(i)));
                        if (i != idTagsArray.size() - 1) {
                            sWhere.append(",");
                        } else {
                            sWhere.append(") ");
                        }
                    }
                    // Header
                    Cell dataCell = myRow.createCell(colIndex);
                    // The header shows the comma-joined names of the combination.
                    dataCell.setCellValue(context.getString(R.string.export_header_collected_tags_combined, TagsName));
                    dataCell.setCellStyle(tagsHeaderStyle);
                    setComment(dataCell, myRow, context.getString(R.string.export_header_collected_tags_comment), exportToXLS == 1);
                    sheet1.setColumnWidth(colIndex, 4500);
                    rowCounter++;
                    // An operation counts toward the combination when exactly as many of its links
                    // fall inside the IN list as the combination has ids. Example: for "3,5" the
                    // HAVING clause requires 2. An operation tagged 3, 5 and 7 still matches,
                    // because the WHERE clause drops the link to 7 before counting.
                    String select3a = "SELECT SUM(history_join.Total) AS Total FROM d_inventories" +
                            " LEFT JOIN nom_products ON d_inventories.IdProduct = nom_products.IdNomProduct" +
                            " LEFT JOIN (SELECT IdProduct, d_operationshistory.Total AS Total, Status FROM d_operationshistory  WHERE "
                            + "IdDOperationHistory IN (SELECT IdOperation FROM l_operation_tag  " + sWhere
                            + " GROUP BY IdOperation HAVING COUNT(l_operation_tag.IdTag) = " + idTagsArray.size() +
                            ") " + " AND d_operationshistory.Status = 1) history_join " +
                            "ON d_inventories.IdProduct = history_join.IdProduct" +
                            "  WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) + sGroup + sOrder;
                    Cursor cCustomFieldValues3 = MyApplication.myDb.select(select3a);
                    while (cCustomFieldValues3.moveToNext()) {
                        myRow = sheet1.getRow(rowCounter);
                        String Total = cCustomFieldValues3.getString(cCustomFieldValues3.getColumnIndex("Total"));
                        dataCell = myRow.createCell(colIndex);
                        dataCell.setCellValue(Total);
                        dataCell.setCellStyle(csCol);
                        rowCounter++;
                    }
                    cCustomFieldValues3.close();
                    colIndex++;
                }
            }
            c.close();
        }
        // Sheet two lists the counted operations, one per row, below a header row taken from a
        // string array.
        Sheet sheet2 = wb.createSheet(context.getResources().getString(R.string.export_sheet2_name));
        rowCounter = 0;
        colIndex = 0;
        // Header
        productRow = sheet2.createRow(rowCounter);
        productRow.setHeightInPoints((2 * sheet2.getDefaultRowHeightInPoints()));
        String[] sheet2Header;
        // Inventory type 2 uses export_sheet2_header, and the data loop below writes 10 cells per
        // row. Any other type uses the management header, and the loop writes 12 cells, adding the
        // entry type and price. The two resource arrays are expected to follow those cell orders.
        if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
            sheet2Header = context.getResources().getStringArray(R.array.export_sheet2_header);
        } else {
            sheet2Header = context.getResources().getStringArray(R.array.export_sheet2_header_management);
        }
        for (int i = 0; i < sheet2Header.length; i++) {
            Cell dataCell = productRow.createCell(i);
            dataCell.setCellValue(sheet2Header[i]);
            dataCell.setCellStyle(csHead);
        }
        sheet2.setColumnWidth(0, 1500);
        sheet2.setColumnWidth(1, 4500);
        sheet2.setColumnWidth(2, 4500);
        sheet2.setColumnWidth(3, 7500);
        sheet2.setColumnWidth(4, 6000);
        sheet2.setColumnWidth(5, 4500);
        sheet2.setColumnWidth(6, 4500);
        sheet2.setColumnWidth(7, 4500);
        sheet2.setColumnWidth(8, 4500);
        sheet2.setColumnWidth(9, 4500);
        // Widths for columns 10 and 11 are set only when the inventory type is 1.
        if (MyApplication.SELECTED_INVENTORY_TYPE == 1) {
            sheet2.setColumnWidth(10, 4500);
            sheet2.setColumnWidth(11, 4500);
        }
        // Sheet 2 entries
        String joinPrice = " LEFT JOIN (SELECT Value, IdOperation FROM " +
                "l_operation_field LEFT JOIN nom_operationfields ON nom_operationfields.IdNomOperationField = l_operation_field.IdField"
                + " WHERE nom_operationfields.IdType = '101') AS price_join ON price_join.IdOperation = d_operationshistory.IdDOperationHistory";
        // The inner query yields one row per operation–tag pair for Status = 1 operations of this
        // inventory's products. The outer query groups by operation and joins the tag names with
        // ", ". Rows are ordered by product short name, then newest first. Barcode is NumericSKU,
        // and Price is null when the operation has no price value.
        String sheet2Query = "SELECT " + "joined_table.IdDOperationHistory AS _id, " +
                "joined_table.Factor AS Factor" +
                "   ,joined_table.Operation AS Operation, " +
                "joined_table.Total AS Total, "
                + "joined_table.SKU AS SKU" +
                "    ,GROUP_CONCAT(joined_table.Name,', ') AS Tags, "
                + "joined_table.Added AS Date, "
                + "joined_table.ShortName AS ProductName " +
                " ,joined_table.Barcode AS Barcode, "
                + "joined_table.Location AS Location "
                + ", joined_table.OperationType AS OperationType "
                + ",joined_table.Price AS Price"
                + " FROM (" +
                "   SELECT IdDOperationHistory,Factor,Operation,Total, nom_tags.Name AS Name, d_operationshistory.Added AS Added, "
                + "nom_products.ShortName,nom_products.SKU            ,nom_products.NumericSKU"
                + " AS Barcode, nom_locations.Name AS Location, OperationType"
                + ", price_join.Value AS Price" + "          FROM d_operationshistory" +
                "        LEFT JOIN l_operation_tag ON d_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation" +
                "       LEFT JOIN nom_tags ON l_operation_tag.IdTag = nom_tags.IdNomTag" +
                "       LEFT JOIN nom_locations ON nom_locations.IdNomLocation = d_operationshistory.IdLocation" +
                "       LEFT JOIN nom_products ON d_operationshistory.IdProduct = nom_products.IdNomProduct" +
                "       LEFT JOIN d_inventories ON d_inventories.IdProduct = nom_products.IdNomProduct" +
                joinPrice + "       WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) + "       AND d_operationshistory.Status = 1" +
                "       ORDER BY d_operationshistory.IdProduct ASC ) joined_table GROUP BY IdDOperationHistory" +
                " ORDER BY " + "joined_table.ShortName ASC, " + "joined_table.Added DESC ";
        c = MyApplication.myDb.select(sheet2Query);
        rowCounter = 1;
        // EntryType is declared outside the loop, so a row whose OperationType is not 1, 2 or 3
        // keeps the previous row's label ("" for the first row).
        String EntryType = "";
        String in = context.getString(R.string.entries_tab_in);
        String out = context.getString(R.string.entries_tab_out);
        while (c.moveToNext()) {
            String ProductName = c.getString(c.getColumnIndex("ProductName"));
            String SKU = c.getString(c.getColumnIndex("SKU"));
            String Factor = c.getString(c.getColumnIndex("Factor"));
            String Operation = c.getString(c.getColumnIndex("Operation"));
            double total = c.getDouble(c.getColumnIndex("Total"));
            String Tags = c.getString(c.getColumnIndex("Tags"));
            String Date = c.getString(c.getColumnIndex("Date"));
            String Barcode = c.getString(c.getColumnIndex("Barcode"));
            String Location = c.getString(c.getColumnIndex("Location"));
            int OperationType = c.getInt(c.getColumnIndex("OperationType"));
            String Price = c.getString(c.getColumnIndex("Price"));
            // Type 1 maps to the "in" label and type 2 to "out". Type 3 is decided by the sign of
            // the total: -2.5 gives out, while 0 or 4 give in.
            if (OperationType == 1) {
                EntryType = in;
            } else if (OperationType == 2) {
                EntryType = out;
            } else if (OperationType == 3 && total < 0) {
                EntryType = out;
            } else if (OperationType == 3 && total >= 0) {
                EntryType = in;
            }
            Row myRow = sheet2.createRow(rowCounter);
            Cell dataCell;
            if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
                dataCell = myRow.createCell(0);
                // The first column holds a 1-based running number, equal to the row index.
                dataCell.setCellValue(rowCounter);
                dataCell = myRow.createCell(1);
                dataCell.setCellValue(SKU);
                dataCell = myRow.createCell(2);
                dataCell.setCellValue(Barcode);
                dataCell = myRow.createCell(3);
                dataCell.setCellValue(ProductName);
                dataCell = myRow.createCell(4);
                dataCell.setCellValue(Date);
                dataCell = myRow.createCell(5);
                dataCell.setCellValue(Factor);
                dataCell = myRow.createCell(6);
                dataCell.setCellValue(Operation);
                dataCell = myRow.createCell(7);
                // The total is written as a double, so it is a numeric cell; the other values are
                // written as text.
                dataCell.setCellValue(total);
                dataCell = myRow.createCell(8);
                dataCell.setCellValue(Location);
                dataCell = myRow.createCell(9);
                dataCell.setCellValue(Tags);
            } else {
                dataCell = myRow.createCell(0);
                dataCell.setCellValue(rowCounter);
                dataCell = myRow.createCell(1);
                dataCell.setCellValue(SKU);
                dataCell = myRow.createCell(2);
                dataCell.setCellValue(Barcode);
                dataCell = myRow.createCell(3);
                dataCell.setCellValue(ProductName);
                dataCell = myRow.createCell(4);
                dataCell.setCellValue(Date);
                dataCell = myRow.createCell(5);
                dataCell.setCellValue(EntryType);
                dataCell = myRow.createCell(6);
                dataCell.setCellValue(Factor);
                dataCell = myRow.createCell(7);
                dataCell.setCellValue(Operation);
                dataCell = myRow.createCell(8);
                dataCell.setCellValue(total);
                dataCell = myRow.createCell(9);
                dataCell.setCellValue(Price);
                dataCell = myRow.createCell(10);
                dataCell.setCellValue(Location);
                dataCell = myRow.createCell(11);
                dataCell.setCellValue(Tags);
            }
            rowCounter++;
        }
        c.close();
        // Custom operation fields of this inventory, oldest first, excluding IdType '101'. That
        // field already fills the Price column.
        String selectCustomOperationFields = "SELECT nom_operationfields.IdNomOperationField AS IdNomField, nom_operationfields.Name AS FieldName, "
                + "nom_operationfields.IdType AS FieldType FROM nom_operationfields WHERE nom_operationfields.IdInventory = " + sqlLiteral(IdInventory) + " AND nom_operationfields.IdType != '101'"
                + " ORDER BY nom_operationfields.Added ASC";
        c = MyApplication.myDb.select(selectCustomOperationFields);
        //start after the fixed columns
        if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
            colIndex = 10;
        } else {
            colIndex = 12;
        }
        while (c.moveToNext()) {
            int IdNomField = c.getInt(c.getColumnIndex("IdNomField"));
            String FieldName = c.getString(c.getColumnIndex("FieldName"));
            // create header custom field
            Cell dataCell = productRow.createCell(colIndex);
            dataCell.setCellValue(FieldName);
            dataCell.setCellStyle(csHead);
            sheet2.setColumnWidth(colIndex, 3000);
            // The filter and ordering keys match sheet2Query (Status = 1, one row per operation,
            // ShortName ascending, then Added descending), so value n lines up with sheet row n.
            // The LEFT JOIN returns null for operations without a value.
            String select2a = "SELECT operation_field_table.Value AS Value FROM d_operationshistory LEFT JOIN (SELECT "
                    + "Value, IdOperation FROM l_operation_field" +
                    " WHERE l_operation_field.IdField ='" + IdNomField + "') AS operation_field_table ON operation_field_table.IdOperation = d_operationshistory.IdDOperationHistory" +
                    " LEFT JOIN d_inventories ON d_operationshistory.IdProduct = d_inventories.IdProduct" +
                    " LEFT JOIN nom_products ON d_operationshistory.IdProduct = nom_products.IdNomProduct" +
                    " WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) + " AND d_operationshistory.Status = 1 GROUP BY IdDOperationHistory ORDER BY nom_products.ShortName ASC, d_operationshistory.Added DESC";
            Cursor cCustomFieldValues2 = MyApplication.myDb.select(select2a);
            rowCounter = 1;
            while (cCustomFieldValues2.moveToNext()) {
                Row myRow = sheet2.getRow(rowCounter);
                if (myRow == null) {
                    myRow = sheet2.createRow(rowCounter);
                }
                String Value = cCustomFieldValues2.getString(cCustomFieldValues2.getColumnIndex("Value"));
                dataCell = myRow.createCell(colIndex);
                dataCell.setCellValue(Value);
                dataCell.setCellStyle(csCol);
                rowCounter++;
            }
            cCustomFieldValues2.close();
            colIndex++;
        }
        c.close();
        // Finish filling document
        File file = new File(context.getExternalFilesDir(null), documentName);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            success = true;
        } catch (IOException e) {
            FirebaseCrash.report(e);
            Log.w("FileUtils", "Error writing " + file, e);
        } catch (Exception e) {
            FirebaseCrash.report(e);
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            // Errors while closing are only reported; they do not change the returned path.
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
                FirebaseCrash.report(ex);
            }
        }
        String toReturnFilePath;
        if (!success) {
            toReturnFilePath = "";
        } else {
            toReturnFilePath = file.getPath();
        }
        return toReturnFilePath;
    }

    /**
     * Writes a CSV with one row per product of the inventory. The file is first opened and closed
     * with a FileOutputStream, then reopened through FileWriter for the CSVWriter. Type 1
     * inventories get five columns, ending in the collected total; other types get six, adding the
     * book value before it. An IOException during writing makes the result "".
     */
    private static String exportCSVFile(Context context, String IdInventory) {
        String Name = "";
        String sSelect = "SELECT Name, InventoryDate FROM nom_inventories WHERE IdNomInventory =" + sqlLiteral(IdInventory);
        Cursor c = MyApplication.myDb.select(sSelect);
        if (c.moveToNext()) {
            Name = c.getString(c.getColumnIndex("Name"));
        }
        c.close();
        String MemberName = Functions.getUsername(context);
        if (MemberName.length() > 0) {
            MemberName = " (" + MemberName + ")";
        }
        String fileExtension = ".xls";
        // Reached through saveFileAndExport only when the preference is 3, so the extension here
        // is ".csv".
        int exportToXLS = SharedPreferencesHelper.getInt(context, C.T, "SP_SETTINGS_EXPORT_AS");
        if (exportToXLS == 2) {
            fileExtension = ".xlsx";
        } else if (exportToXLS == 3) {
            fileExtension = ".csv";
        }
        String documentName = Functions.getDate() + " - " + Name + MemberName + fileExtension;

        boolean success = false;
        File file = new File(context.getExternalFilesDir(null), documentName);
        FileOutputStream os = null;
        // Opening the stream creates or empties the file, but nothing is written through it.
        // success only records whether the open worked, and the stream is closed in finally.
        try {
            os = new FileOutputStream(file);
            Log.w("FileUtils", "Writing file" + file);
            success = true;
        } catch (IOException e) {
            FirebaseCrash.report(e);
            Log.w("FileUtils", "Error writing " + file, e);
        } catch (Exception e) {
            FirebaseCrash.report(e);
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
                FirebaseCrash.report(ex);
            }
        }
        String toReturnFilePath;
        if (!success) {
            toReturnFilePath = "";
        } else {
            toReturnFilePath = file.getPath();
        }

        try {
            // Reopens the same path. CSVWriter uses the OpenCSV defaults: comma separator and
            // double-quote quoting.
            CSVWriter writer = new CSVWriter(new FileWriter(toReturnFilePath));
            String[] header;
            // Type 1 has a single stock header where other types have book value plus collected.
            if (MyApplication.SELECTED_INVENTORY_TYPE == 1) {
                header = new String[5];
                header[0] = context.getString(R.string.export_header_sku);
                header[1] = context.getString(R.string.export_header_product_name);
                header[2] = context.getString(R.string.export_header_barcode);
                header[3] = context.getString(R.string.export_header_mu);
                header[4] = context.getString(R.string.export_header_stock, MemberName);
            } else {
                header = new String[6];
                header[0] = context.getString(R.string.export_header_sku);
                header[1] = context.getString(R.string.export_header_product_name);
                header[2] = context.getString(R.string.export_header_barcode);
                header[3] = context.getString(R.string.export_header_mu);
                header[4] = context.getString(R.string.export_header_book_value);
                header[5] = context.getString(R.string.export_header_collected, MemberName);
            }
            writer.writeNext(header);

            String sGroup = " GROUP BY nom_products.IdNomProduct";
            String sOrder = " ORDER BY nom_products.SKU ASC, nom_products.NumericSKU ASC, nom_products.ShortName ASC";
            // Same query as the sheet-one product query, but without the category join. Rows come
            // out in the same SKU, NumericSKU, ShortName order, with Total summed over Status = 1
            // operations.
            String select = "SELECT nom_products.SKU AS SKU, nom_products.NumericSKU AS NumericSKU, "
                    + "d_inventories.BookValue AS BookValue, nom_products.ShortName AS ShortName, "
                    + "nom_mu.Name AS MU, SUM(history_join.Total) AS Total FROM d_inventories"
                    + " LEFT JOIN nom_products ON d_inventories.IdProduct = nom_products.IdNomProduct"
                    + " LEFT JOIN nom_mu ON nom_products.IdMU = nom_mu.IdNomMu"
                    + " LEFT JOIN (SELECT IdDOperationHistory,Total, "
                    + "IdProduct FROM d_operationshistory"
                    + " WHERE d_operationshistory.Status = 1) history_join              ON "
                    + "d_inventories.IdProduct = history_join.IdProduct"
                    + " WHERE d_inventories.IdInventory = " + sqlLiteral(IdInventory) + sGroup + sOrder;
            c = MyApplication.myDb.select(select);
            while (c.moveToNext()) {
                String SKU = c.getString(c.getColumnIndex("SKU"));
                String NumericSKU = c.getString(c.getColumnIndex("NumericSKU"));
                String ShortName = c.getString(c.getColumnIndex("ShortName"));
                String MU = c.getString(c.getColumnIndex("MU"));
                String BookValue = c.getString(c.getColumnIndex("BookValue"));
                String Total = c.getString(c.getColumnIndex("Total"));
                String[] row;
                if (MyApplication.SELECTED_INVENTORY_TYPE == 1) {
                    row = new String[5];
                    row[0] = SKU;
                    row[1] = ShortName;
                    row[2] = NumericSKU;
                    row[3] = MU;
                    row[4] = Total;
                } else {
                    row = new String[6];
                    row[0] = SKU;
                    row[1] = ShortName;
                    row[2] = NumericSKU;
                    row[3] = MU;
                    row[4] = BookValue;
                    row[5] = Total;
                }
                writer.writeNext(row);
            }
            c.close();
            // Closing the writer flushes the buffered rows into the file.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            toReturnFilePath = "";
        }

        return toReturnFilePath;
    }

    /**
     * Assigns a comment to the passed cell and row.
     *
     * @param c          Cell to attach the comment to
     * @param commentStr String to set as comment
     */
    private static void setComment(Cell c, Row row, String commentStr, boolean exportToXLS) {
        // The flag is true only for .xls exports. The anchor runs from the cell to one column
        // right and three rows down, which sets the size of the note box; the author is a fixed
        // string.
        if (exportToXLS) {
            Drawing drawing = c.getSheet().createDrawingPatriarch();

            CreationHelper factory = c.getSheet().getWorkbook().getCreationHelper();
            ClientAnchor anchor = factory.createClientAnchor();
            anchor.setCol1(c.getColumnIndex());
            anchor.setCol2(c.getColumnIndex() + 1);
            anchor.setRow1(row.getRowNum());
            anchor.setRow2(row.getRowNum() + 3);

            Comment comment = drawing.createCellComment(anchor);
            RichTextString str = factory.createRichTextString(commentStr);
            comment.setString(str);
            comment.setAuthor("MobileInventory");
            c.setCellComment(comment);
        }
    }
    //IMPORT EXCEL

    public static ArrayList<String[]> getFileFirstXRows(InputStream inp, int howManyRows, boolean withColumnNames) {
        // WorkbookFactory detects the format from the stream content, and the matching reader is
        // called. A workbook of any other class, or an IO or format error, gives an empty list.
        ArrayList<String[]> threeRows = new ArrayList<>();
        try {
            Workbook wb = WorkbookFactory.create(inp);
            if (wb instanceof XSSFWorkbook) {
                threeRows = getFileFirstXRowsXLSX(wb, howManyRows, withColumnNames);
            } else if (wb instanceof HSSFWorkbook) {
                threeRows = getFileFirstXRowsXLS((HSSFWorkbook) wb, howManyRows, withColumnNames);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidFormatException e) {
            e.printStackTrace();
        }
        return threeRows;
    }

    /**
     * Reads rows from the first sheet, in the order the row iterator returns them. The column span
     * is taken from the first row that has cells: getFirstCellNum up to getLastCellNum, which is
     * one past the last cell. Every later row is read over that same span, and cells outside it
     * are dropped. Example: a first row with cells in B..D gives first 1 and last 4, so each array
     * has 3 values and the label row is B, C, D.
     */
    public static ArrayList<String[]> getFileFirstXRowsXLSX(Workbook myWorkBook, int howManyRows, boolean withColumnNames) {
        ArrayList<String[]> threeRows = new ArrayList<>();
        try {
            Sheet mySheet = myWorkBook.getSheetAt(0);
            Iterator<Row> rowIter = mySheet.rowIterator();
            int rowNo = 0;
            int firstColumnIndex = -1;
            int lastColumnIndex = -1;
            String[] columnNamesValues = null;
            Log.d(C.T3, "Start Reading file: " + System.currentTimeMillis());
            while (rowIter.hasNext() && rowNo < howManyRows) {
                XSSFRow myRow = (XSSFRow) rowIter.next();
                if (rowNo == 0) {
                    firstColumnIndex = myRow.getFirstCellNum();
                    lastColumnIndex = myRow.getLastCellNum();
                }
                // A row without cells reports -1 for both indices. Nothing is added and rowNo
                // stays 0, so the next row gets another chance to define the span. An empty first
                // row is therefore skipped.
                if (firstColumnIndex != -1 && lastColumnIndex != -1) {
                    //Insert Column Names if true
                    if (columnNamesValues == null && withColumnNames) {
                        columnNamesValues = new String[lastColumnIndex - firstColumnIndex];
                        for (int i = 0; i < lastColumnIndex - firstColumnIndex; i++) {
                            columnNamesValues[i] = columnNames[i + firstColumnIndex];
                        }
                        threeRows.add(columnNamesValues);
                    }
                    String[] firstRowValues = new String[lastColumnIndex - firstColumnIndex];
                    for (int i = 0; i < lastColumnIndex - firstColumnIndex; i++) {
                        // RETURN_BLANK_AS_NULL turns blank and missing cells into null, and
                        // getCellValue maps null to "". Every array therefore has the full span
                        // length.
                        XSSFCell myCell = myRow.getCell(i + firstColumnIndex, XSSFRow.RETURN_BLANK_AS_NULL);
                        String cellValue = getCellValue(myCell);
                        firstRowValues[i] = cellValue;
                    }
                    threeRows.add(firstRowValues);
                    // rowNo counts only data rows, so the label row does not use up howManyRows.
                    // The import methods pass Integer.MAX_VALUE to read every row.
                    rowNo++;
                }
            }
            Log.d(C.T3, "End reading file: " + System.currentTimeMillis());
        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
        return threeRows;
    }

    /**
     * Same logic as the XLSX reader, applied to the first sheet of an HSSF workbook, without the
     * timing logs.
     */
    public static ArrayList<String[]> getFileFirstXRowsXLS(HSSFWorkbook myWorkBook, int howManyRows, boolean withColumnNames) {
        ArrayList<String[]> threeRows = new ArrayList<>();
        try {
            HSSFSheet mySheet = myWorkBook.getSheetAt(0);
            Iterator<Row> rowIter = mySheet.rowIterator();
            int rowNo = 0;
            int firstColumnIndex = -1;
            int lastColumnIndex = -1;
            String[] columnNamesValues = null;
            while (rowIter.hasNext() && rowNo < howManyRows) {
                HSSFRow myRow = (HSSFRow) rowIter.next();
                if (rowNo == 0) {
                    firstColumnIndex = myRow.getFirstCellNum();
                    lastColumnIndex = myRow.getLastCellNum();
                }
                if (firstColumnIndex != -1 && lastColumnIndex != -1) {
                    //Insert Column Names if true
                    if (columnNamesValues == null && withColumnNames) {
                        columnNamesValues = new String[lastColumnIndex - firstColumnIndex];
                        for (int i = 0; i < lastColumnIndex - firstColumnIndex; i++) {
                            columnNamesValues[i] = columnNames[i + firstColumnIndex];
                        }
                        threeRows.add(columnNamesValues);
                    }
                    String[] firstRowValues = new String[lastColumnIndex - firstColumnIndex];
                    for (int i = 0; i < lastColumnIndex - firstColumnIndex; i++) {
                        Cell myCell = myRow.getCell(i + firstColumnIndex, HSSFRow.RETURN_BLANK_AS_NULL);
                        String cellValue = getCellValue(myCell);
                        firstRowValues[i] = cellValue;
                    }
                    threeRows.add(firstRowValues);
                    rowNo++;
                }
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
        return threeRows;
    }

    /**
     * Reads CSV rows and guesses the separator from the first line. That line is first parsed with
     * commas. If it really uses semicolons, most of the line lands in field 0, so the separator is
     * chosen by counting characters in that field only. Errors are reported and whatever was read
     * so far is returned.
     */
    public static ArrayList<String[]> getFileFirstXRowsCSV(InputStream inp, int howManyRows, boolean withColumnNames) {
        ArrayList<String[]> threeRows = new ArrayList<>();
        try {
            DataInputStream in = new DataInputStream(inp);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            CSVReader reader = new CSVReader(br);

            Character separator = ',';
            String[] nextLine = reader.readNext();
            if (nextLine != null) {
                HashMap<Character, Integer> map = new HashMap<>();
                String s = nextLine[0];
                // Counts every character in the first field. Example: "SKU;Name;Qty;Price" holds 3
                // semicolons.
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    Integer val = map.get(new Character(c));
                    // If char is present in map, increment its count by 1.
                    if (val != null) {
                        map.put(c, new Integer(val + 1));
                    } else {
                        // Else give it a default value of 1.
                        map.put(c, 1);
                    }
                }
                // Semicolons are checked before tabs, and both need at least 3 occurrences in
                // field 0. "A;B" has only one, so the comma is kept.
                if (map.get(';') != null && map.get(';') >= 3) {
                    //Special case due to the way OpenCSV works
                    separator = ';';
                } else if (map.get('\t') != null && map.get('\t') >= 3) {
                    separator = '\t';
                }
                if (separator != ',') {
                    // Joins the comma-split fields back with commas and re-parses them with the
                    // detected separator. Example: "SKU;Name;Qty;Price,EUR" first gives
                    // ["SKU;Name;Qty;Price", "EUR"]; field 0 has 3 semicolons, and re-parsing
                    // gives ["SKU", "Name", "Qty", "Price,EUR"].
                    nextLine = new CSVParser(separator).parseLine(TextUtils.join(",", nextLine));
                }
            }
            // The second reader wraps the same BufferedReader, so it continues after the first
            // line. The first line is split again above when another separator was found.
            CSVReader separatedReader = new CSVReader(br, separator);
            int rowNo = 0;
            String[] columnNamesValues = null;
            //Insert Column Names if true
            if (columnNamesValues == null && withColumnNames) {
                columnNamesValues = new String[nextLine.length];
                for (int i = 0; i < nextLine.length; i++) {
                    columnNamesValues[i] = columnNames[i];
                }
                threeRows.add(columnNamesValues);
            }
            // The first line is added on its own, and rowNo counts only the lines after it.
            // Example: with howManyRows 3, the list gets the first line plus 3 more. readNext runs
            // before the rowNo check, so one extra line is consumed and dropped.
            threeRows.add(nextLine);
            while ((nextLine = separatedReader.readNext()) != null && rowNo < howManyRows) {
                // nextLine[] is an array of values from the line
                threeRows.add(nextLine);
                rowNo++;
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
        return threeRows;
    }

    /**
     * Turns a cell into text, giving "" for null. A formula cell is read from its cached result
     * and is not recalculated. For numeric values that are not dates, the cell's type is switched
     * to string before reading, which changes that cell in the in-memory workbook. Date-formatted
     * numbers use Date.toString. An error result becomes "error".
     */
    private static String getCellValue(Cell myCell) {
        String cellValue = "";
        if (myCell == null) {
            cellValue = "";
        } else if (myCell.getCellType() == Cell.CELL_TYPE_FORMULA) {
            switch (myCell.getCachedFormulaResultType()) {
                case Cell.CELL_TYPE_BOOLEAN:
                    cellValue = String.valueOf(myCell.getBooleanCellValue());
                    break;
                case Cell.CELL_TYPE_BLANK:
                    cellValue = String.valueOf("");
                    break;
                case Cell.CELL_TYPE_NUMERIC:
                    myCell.setCellType(XSSFCell.CELL_TYPE_STRING);
                    cellValue = String.valueOf(myCell.getStringCellValue());
                    break;
                case Cell.CELL_TYPE_STRING:
                    cellValue = String.valueOf(myCell.getStringCellValue());
                    break;
                case Cell.CELL_TYPE_ERROR:
                    cellValue = String.valueOf("error");
                    break;
            }
        } else {
            switch (myCell.getCellType()) {
                case Cell.CELL_TYPE_BLANK:
                    cellValue = "";
                    break;
                case Cell.CELL_TYPE_BOOLEAN:
                    cellValue = Boolean.toString(myCell.getBooleanCellValue());
                    break;
                case Cell.CELL_TYPE_FORMULA:
                    cellValue = myCell.getCellFormula();
                    break;
                case Cell.CELL_TYPE_NUMERIC:
                    if (DateUtil.isCellDateFormatted(myCell)) {
                        cellValue = myCell.getDateCellValue().toString();
                    } else {
                        myCell.setCellType(XSSFCell.CELL_TYPE_STRING);
                        cellValue = String.valueOf(myCell.getStringCellValue());//May need to be parsed
                    }
                    break;
                case Cell.CELL_TYPE_STRING:
                    cellValue = myCell.getStringCellValue();
                    break;
            }
        }
        return cellValue;
    }

    /**
     * Expects the label row at index 0, so indices 1 and 2 are the first two file rows. The first
     * row is treated as a header only when exactly one of those two rows contains a numeric value.
     * Example: ["SKU","Name","Qty"] followed by ["A1","Bolt","12"] gives false and true, so it is
     * a header. Two numeric rows, or two all-text rows, give false. With fewer than 3 entries, the
     * result is true.
     */
    public static boolean checkIfFirstRowIsHeader(ArrayList<String[]> atLeastThreeRows) {
        boolean defaultHeader = true;
        boolean isFirstRowHeader = true;
        if (atLeastThreeRows.size() >= 3) {
            String[] firstRow = atLeastThreeRows.get(1);
            String[] secondRow = atLeastThreeRows.get(2);
            boolean cond1AtLeastAColumnValueIsNumeric = false;
            for (int i = 0; i < firstRow.length; i++) {
                if (isNumeric(firstRow[i])) {
                    cond1AtLeastAColumnValueIsNumeric = true;
                    break;
                }
            }
            boolean cond2AtLeastAColumnValueIsNumeric = false;
            for (int i = 0; i < secondRow.length; i++) {
                if (isNumeric(secondRow[i])) {
                    cond2AtLeastAColumnValueIsNumeric = true;
                    break;
                }
            }
            if (cond1AtLeastAColumnValueIsNumeric == true && cond2AtLeastAColumnValueIsNumeric == true) {
                isFirstRowHeader = false;
            }
            if (cond1AtLeastAColumnValueIsNumeric == false && cond2AtLeastAColumnValueIsNumeric == false) {
                //also false
                isFirstRowHeader = false;
            }
        } else {
            return defaultHeader;
        }
        return isFirstRowHeader;
    }

    private static boolean isNumeric(String str) {
        // Accepts an optional minus sign, digits and an optional fraction: "12" and "-3.5" match,
        // while "1e3", ".5", "+2" and "" do not.
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    private static String sqlLiteral(Object value) {
        // Turns any value into a single-quoted SQL literal, with embedded quotes doubled by
        // DatabaseUtils.sqlEscapeString. Numbers become quoted text (42 becomes '42'), and null
        // becomes 'null' through String.valueOf.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Inserts or updates one product per row of allRowsArray, for the selected inventory. It can
     * also create one stock entry per row, with an optional price, and custom product field
     * values. spinnerSelectionArray gives, for each column, the 1-based target field, where 0
     * means ignore. New MU and category names are inserted once and cached in the lists and
     * Bundles, so later rows reuse their ids.
     */
    private static void insertDataIntoDatabase(final Context context, int requestCode, final ArrayList<Integer> spinnerSelectionArray, ArrayList<String[]> allRowsArray, boolean hasHeader) {
        String LastUser = Functions.getUsername(context);
        String SKU = "";
        String ShortName = "";
        String Barcode = "";
        String MU = "";
        String Category = "";
        double BookValue = 0;
        String Stock = "";
        String PriceString = "";
        String MUAlternative = "";
        double FactorDouble = 1;
        ArrayList<String> skuArray = new ArrayList<>();
        ArrayList<String> muArray = new ArrayList<>();
        ArrayList<String> categoryArray = new ArrayList<>();
        Bundle skuBundle = new Bundle();
        Bundle muBundle = new Bundle();
        Bundle categoryBundle = new Bundle();
        long IdLocationDefault = 0;
        // The default location is looked up by name. If it is not found, IdLocationDefault stays 0
        // and entries are stored with location 0.
        String select = "SELECT IdNomLocation FROM nom_locations WHERE IdInventory = " + sqlLiteral(MyApplication.SELECTED_ID_INVENTORY) + " AND Name = " + sqlLiteral(MyApplication.DEFAULT_LOCATION_STRING);
        Cursor c = MyApplication.myDb.select(select);
        if (c.moveToNext()) {
            IdLocationDefault = c.getInt(c.getColumnIndex("IdNomLocation"));
        }
        c.close();

        // Looks up the id of the price operation field. When none exists it stays 0, and imported
        // prices are not stored.
        int idFieldForPrice = 0;
        String selectPriceId = "SELECT IdNomOperationField FROM nom_operationfields WHERE "
                + "IdInventory = " + sqlLiteral(MyApplication.SELECTED_ID_INVENTORY) + " AND IdType = '101'";
        c = MyApplication.myDb.select(selectPriceId);
        if (c.moveToNext()) {
            idFieldForPrice = c.getInt(c.getColumnIndex("IdNomOperationField"));
        }
        c.close();

        //REPLACE WITH REMOVE ALL OR KEEP VALUES
        switch (requestCode) {
            // Code 123 first deletes the inventory's data, so every row becomes a new product.
            // Code 124 loads the existing name-to-id maps for MU, category and SKU, so repeated
            // values reuse ids and rows with known SKUs update their products. Any other code does
            // neither.
            case 123:
                MyApplication.dbH.deleteInventoryData(MyApplication.SELECTED_ID_INVENTORY);
                break;
            case 124:
                //FILL DATA FROM TABLES
                muBundle = MyApplication.dbH.getTableBundle(MyApplication.SELECTED_ID_INVENTORY, "nom_mu", "IdNomMU", "Name", MU);
                categoryBundle = MyApplication.dbH.getTableBundle(MyApplication.SELECTED_ID_INVENTORY, "nom_categories", "IdNomCategory", "Name", Category);
                skuBundle = MyApplication.dbH.getTableBundle(MyApplication.SELECTED_ID_INVENTORY, "nom_products", "IdNomProduct", "SKU", SKU);
                muArray = new ArrayList<>(muBundle.keySet());
                categoryArray = new ArrayList<>(categoryBundle.keySet());
                skuArray = new ArrayList<>(skuBundle.keySet());
                break;
        }


        // All rows are written in one transaction. A RuntimeException rolls everything back and is
        // rethrown to the caller.
        MyApplication.myDb.execute("BEGIN TRANSACTION");
        try {
        //Skip 0 if Has Header
        int startingIntegerPosition = hasHeader ? 1 : 0;
        for (int i = startingIntegerPosition; i < allRowsArray.size(); i++) {
            // Every value is reset for each row, so a row that does not set one gets the default
            // instead of the previous row's value.
            SKU = "";
            ShortName = "";
            Barcode = "";
            MU = "";
            Category = "";
            BookValue = 0;
            Stock = "";
            PriceString = "";
            MUAlternative = "";
            FactorDouble = 1;
            String[] productDetails = allRowsArray.get(i);

            HashMap<Integer, String> idFieldValueHashMap = new HashMap<>();
            for (int j = 0; j < productDetails.length; j++) {
                int fieldPositionInTheInventory = -1;
                // Example: a selection of [1, 2, 0, 9] maps column 0 to SKU, column 1 to name,
                // ignores column 2 and maps column 3 to stock (9 - 1 = 8). Columns beyond the
                // selection list get -1 and are ignored.
                if (spinnerSelectionArray.size() > j) {
                    fieldPositionInTheInventory = spinnerSelectionArray.get(j) - 1;
                }
                String fieldValue = productDetails[j];
                switch (fieldPositionInTheInventory) {
                    case 0:
                        //SKU
                        SKU = fieldValue;
                        break;
                    case 1:
                        //NAME
                        ShortName = fieldValue;
                        break;
                    case 2:
                        //BARCODE
                        Barcode = fieldValue;
                        break;
                    case 3:
                        //MU
                        MU = fieldValue;
                        // An empty MU is not inserted. A new name is inserted once and added to
                        // muArray and muBundle, so later rows reuse the id.
                        if (MU.length() > 0 && !muArray.contains(MU)) {
                            long IdMU = MyApplication.dbH.insertMu(false, MU, "");
                            muArray.add(MU);
                            muBundle.putLong(MU, IdMU);
                        }
                        break;
                    case 4:
                        //CATEGORY
                        Category = fieldValue;
                        if (Category.length() > 0 && !categoryArray.contains(Category)) {
                            long IdCat = MyApplication.dbH.insertCategory(false, Category, "");
                            categoryArray.add(Category);
                            categoryBundle.putLong(Category, IdCat);
                        }
                        break;
                    case 5:
                        //BOOKVALUE OR PRICE
                        if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
                            BookValue = 0;
                            if (Functions.isNumeric(fieldValue)) {
                                try {
                                    BookValue = Double.parseDouble(fieldValue);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            PriceString = fieldValue;
                        }
                        break;
                    case 6:
                        //MU ALTERNATIVE
                        MUAlternative = fieldValue;
                        if (MUAlternative.length() > 0 && !muArray.contains(MUAlternative)) {
                            long IdMU = MyApplication.dbH.insertMu(false, MUAlternative, "");
                            muArray.add(MUAlternative);
                            muBundle.putLong(MUAlternative, IdMU);
                        }
                        break;
                    case 7:
                        //FACTOR
                        if (Functions.isNumeric(fieldValue)) {
                            FactorDouble = Double.parseDouble(fieldValue);
                        } else {
                            FactorDouble = 1;
                        }
                        break;
                    case 8:
                        //STOCK
                        if (Functions.isNumeric(fieldValue)) {
                            Stock = fieldValue;
                        } else {
                            Stock = "";
                        }
                        break;
                    default:
                        break;
                }
                // Positions above 8 are custom product fields, resolved through
                // fieldPositionFieldIdBundle; positions without a mapping are dropped. If two
                // columns map to the same field, the later column's value wins.
                if (fieldPositionInTheInventory > 8 && MyApplication.fieldPositionFieldIdBundle.containsKey(fieldPositionInTheInventory)) {
                    int IdNomField = MyApplication.fieldPositionFieldIdBundle.get(fieldPositionInTheInventory);
                    idFieldValueHashMap.put(IdNomField, fieldValue);
                }
            }
            long IdProduct;
            //EXECUTE SQL INSERT
            if (requestCode == 124 && skuArray.contains(SKU) && SKU.length() > 0) {
                IdProduct = skuBundle.getLong(SKU);
                MyApplication.dbH.updateProduct(false, true, MyApplication.SELECTED_ID_INVENTORY, IdProduct, SKU, ShortName, Barcode, muBundle.getLong(MU), categoryBundle.getLong(Category), BookValue, muBundle.getLong(MUAlternative), FactorDouble, "");
            } else {
                //Generate SKU
                if (SKU != null && SKU.length() == 0) {
                    SKU = SharedPreferencesHelper.getLastSKUForInventory(context, MyApplication.SELECTED_ID_INVENTORY);
                }
                IdProduct = MyApplication.dbH.insertProduct(false, MyApplication.SELECTED_ID_INVENTORY, SKU, ShortName, Barcode, muBundle.getLong(MU), categoryBundle.getLong(Category), BookValue, muBundle.getLong(MUAlternative), FactorDouble, "", "", "", "", "", "", "");
            }
            //INSERT OPERATION
            if (Stock.length() > 0 && !Stock.equals("0")) {
                double TotalDouble = 0;
                try {
                    TotalDouble = Double.parseDouble(Stock);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (MyApplication.SELECTED_INVENTORY_TYPE == 2) {
                    MyApplication.dbH.insertEntry(false, 1, Stock, TotalDouble, String.valueOf(IdProduct), 1, IdLocationDefault, "", "", 1, "", "", "", LastUser);
                } else {
                    long idOperation = MyApplication.dbH.insertEntry(false, 1, String.valueOf(TotalDouble), TotalDouble, String.valueOf(IdProduct), 1, IdLocationDefault, "", "", 1, "", "", "", LastUser);
                    //Insert price to field table
                    if (PriceString.length() > 0 && idFieldForPrice > 0) {
                        try {
                            double PriceString2Double = Double.parseDouble(PriceString);
                            MyApplication.dbH.insertLOperationField(false, idFieldForPrice, idOperation, String.valueOf(PriceString2Double), "", "", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrash.report(e);
                        }
                    }
                }
            }
            //Insert custom field value
            Iterator<Map.Entry<Integer, String>> iterator = idFieldValueHashMap.entrySet().iterator();
            // Each collected custom field value is linked to the product just inserted or updated.
            // The iterator then removes the entry from the per-row map.
            while (iterator.hasNext()) {
                Map.Entry pair = iterator.next();
                MyApplication.dbH.insertLProductField(false, IdProduct, (Integer) pair.getKey(), pair.getValue().toString(), "", "", "");
                iterator.remove();
            }
        }
        MyApplication.myDb.execute("COMMIT");
        } catch (RuntimeException e) {
            MyApplication.myDb.execute("ROLLBACK");
            throw e;
        }
    }

    public static boolean importExcelFile(Activity context, InputStream inp, int requestCode, ArrayList<Integer> spinnerSelectionArray, boolean hasHeader) {
        // Dispatches on the workbook class chosen by WorkbookFactory. A workbook of another class
        // imports nothing and still returns true. Only IO and format errors give false here; a
        // RuntimeException from the database insert propagates to the caller.
        boolean toReturn = true;
        try {
            Workbook wb = WorkbookFactory.create(inp);
            if (wb instanceof XSSFWorkbook) {
                toReturn = importXLSX2007FileNew(context, wb, requestCode, spinnerSelectionArray, hasHeader);
            } else if (wb instanceof HSSFWorkbook) {
                toReturn = importXLS2003FileNew(context, (HSSFWorkbook) wb, requestCode, spinnerSelectionArray, hasHeader);
            }
        } catch (IOException e) {
            e.printStackTrace();
            toReturn = false;
        } catch (InvalidFormatException e) {
            e.printStackTrace();
            toReturn = false;
        }
        return toReturn;
    }

    public static boolean importXLS2003FileNew(Activity context, HSSFWorkbook wb, int requestCode, ArrayList<Integer> spinnerSelectionArray, boolean hasHeader) {
        // Reads every row of the first sheet, without labels. When the inventory is shared
        // (SELECTED_ID_INVENTORY_FIREBASE is non-empty) and the row count, header row included,
        // exceeds DEFAULT_PRODUCT_NUMBER_SHARE_LIMIT, a toast is shown and nothing is imported.
        // Example: with limit L, a file of L data rows plus a header row is rejected.
        boolean toReturn = true;
        ArrayList<String[]> excelRowsArray = getFileFirstXRowsXLS(wb, Integer.MAX_VALUE, false);
        if (excelRowsArray.size() > MyApplication.DEFAULT_PRODUCT_NUMBER_SHARE_LIMIT && MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            Functions.t(context, context.getString(R.string.toast_share_maximum_product_number, MyApplication.DEFAULT_PRODUCT_NUMBER_SHARE_LIMIT), true);
            toReturn = false;
        } else {
            insertDataIntoDatabase(context, requestCode, spinnerSelectionArray, excelRowsArray, hasHeader);
        }
        return toReturn;
    }

    public static boolean importXLSX2007FileNew(Activity context, Workbook wb, int requestCode, ArrayList<Integer> spinnerSelectionArray, boolean hasHeader) {
        // Same limit check and insert as the .xls path, applied to rows read with the XLSX reader.
        boolean toReturn = true;
        ArrayList<String[]> excelRowsArray = getFileFirstXRowsXLSX(wb, Integer.MAX_VALUE, false);
        if (excelRowsArray.size() > MyApplication.DEFAULT_PRODUCT_NUMBER_SHARE_LIMIT && MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            Functions.t(context, context.getString(R.string.toast_share_maximum_product_number, MyApplication.DEFAULT_PRODUCT_NUMBER_SHARE_LIMIT), true);
            toReturn = false;
        } else {
            insertDataIntoDatabase(context, requestCode, spinnerSelectionArray, excelRowsArray, hasHeader);
        }
        return toReturn;
    }

    public static boolean importCSVFileNew(Activity context, InputStream inp, int requestCode, ArrayList<Integer> spinnerSelectionArray, boolean hasHeader) {
        // Same flow for CSV. The separator is guessed from the first line, and every line counts
        // toward the share limit.
        boolean toReturn = true;
        ArrayList<String[]> excelRowsArray = getFileFirstXRowsCSV(inp, Integer.MAX_VALUE, false);
        if (excelRowsArray.size() > MyApplication.DEFAULT_PRODUCT_NUMBER_SHARE_LIMIT && MyApplication.SELECTED_ID_INVENTORY_FIREBASE != null && MyApplication.SELECTED_ID_INVENTORY_FIREBASE.length() > 0) {
            Functions.t(context, context.getString(R.string.toast_share_maximum_product_number, MyApplication.DEFAULT_PRODUCT_NUMBER_SHARE_LIMIT), true);
            toReturn = false;
        } else {
            insertDataIntoDatabase(context, requestCode, spinnerSelectionArray, excelRowsArray, hasHeader);
        }
        return toReturn;
    }
}
