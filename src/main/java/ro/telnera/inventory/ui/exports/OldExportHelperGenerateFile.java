/*
 * Turns prepared inventory report models into export files or into printable HTML. When the Single
 * from saveAndReturnFile is subscribed, it runs either the Excel builder or the CSV builders,
 * chosen by the stored export type. The Excel builder makes one workbook, .xls or .xlsx, with a
 * current-stock sheet, a stock-movements sheet, or both. The CSV builders write one file per
 * enabled report, and every builder returns the File it wrote into the directory given by C.
 * generateHTMLString assembles the same two reports as one HTML page with a header image, tables
 * and footers. All paths read their switches from the user configuration (which reports, which
 * breakdown columns), and all take their sort and filter footer text from getSortFooter and
 * getFilterFooter.
 */
package ro.telnera.inventory.ui.exports;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.opencsv.CSVWriter;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.ui.exports._model.ExportCurrentStockModel;
import ro.telnera.inventory.ui.exports._model.ExportStockMovementsModel;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;
import ro.telnera.inventory.ui.exports._model.OneProductQuantity;
import ro.telnera.inventory.ui.exports._model.SortOptions;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Holds no state apart from the shared instance; every method works from its arguments, the stored
 * user configuration and the app resources.
 */
public class OldExportHelperGenerateFile
{
    /**
     * Created lazily by getDefault and then reused for the rest of the process.
     */
    private static OldExportHelperGenerateFile instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to obtain one.
     */
    public static OldExportHelperGenerateFile getDefault()
    {
        if (instance == null)
            instance = new OldExportHelperGenerateFile();

        return instance;
    }

    private OldExportHelperGenerateFile() { }

    /**
     * Nothing runs until the Single is subscribed. The emitted list holds one Excel file, or one
     * or two CSV files, and the Single fails instead of emitting an empty list. filterOptions and
     * sortOptions are only used on the Excel path, where they feed the sheet footers.
     */
    public io.reactivex.Single<List<File>> saveAndReturnFile(
            final MyApplication myApp,
            final NomInventories selectedInventory,
            final ExportCurrentStockModel currentStockModel,
            final ExportStockMovementsModel stockMovementsModel,
            final FilterOptions filterOptions,
            final SortOptions sortOptions,
            final OldExportHelper.ExportType exportType)
    {
        return Single.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            // Stored export types 1 and 2 share one branch, and generateExcelFile picks the .xls
            // or .xlsx format itself; 3 selects CSV. Any other value adds no file and ends in the
            // failure thrown after the switch.
            switch (myApp.userConfigSP.getExportType())
            {
                case 1:
                    //Excel .xls
                case 2:
                    //Excel .xlsx
                    try
                    {
                        // generateExcelFile wraps write errors in a RuntimeException. Catching it
                        // here logs and swallows it, so the subscriber only sees the generic
                        // "Export failed" exception below.
                        files.add(generateExcelFile(myApp, selectedInventory, currentStockModel, stockMovementsModel, filterOptions, sortOptions, exportType));
                    }
                    catch (Exception ex)
                    {
                        ExceptionHelper.logException(ex);
                    }
                    break;
                case 3:
                    //CSV .csv
                {
                    // CSV errors are not caught here, unlike the Excel branch: a RuntimeException
                    // from either builder leaves the callable and reaches the subscriber as the
                    // Single's error. Each report switch adds its own file, so with both switches
                    // on the list holds two files.
                    if (myApp.userConfigSP.isCurrentStockReport())
                        files.add(generateCSVFileCurrentStock(myApp, selectedInventory, currentStockModel, exportType));

                    if (myApp.userConfigSP.isStockMovementReport())
                        files.add(generateCSVFileStockMovements(myApp, selectedInventory, stockMovementsModel, exportType));
                }
                break;
            }

            // An empty list results from an unknown export type, a swallowed Excel failure, or CSV
            // with both report switches off. Throwing here turns each of these into an error on
            // the Single rather than a successful empty result.
            if (files.size() == 0)
            {
                throw new Exception("Export failed " + selectedInventory.getName());
            }

            return files;
        });
    }

    /**
     * Creates every font and style first, then the optional current-stock sheet, then the optional
     * stock-movements sheet, and finally writes the whole workbook to the target file in one call.
     * The file is returned only after a successful write. If both report switches are off, no
     * sheet is created before writing.
     */
    private File generateExcelFile(final MyApplication myApp,
                                                 final NomInventories selectedInventory,
                                                 final ExportCurrentStockModel exportCurrentStockModel,
                                                 final ExportStockMovementsModel stockMovementsModel,
                                                 final FilterOptions filterOptions,
                                                 final SortOptions sortOptions,
                                                 final OldExportHelper.ExportType exportType)
    {
        final UserConfigSP ucsp = myApp.userConfigSP;
        // A non-empty username becomes " (name)" and is appended both to the file name and to the
        // stock header text. An empty username stays empty and adds nothing to either.
        String username = Functions.getUsername(myApp);
        if (username.length() > 0)
            username = " (" + username + ")";


        final String extension = (ucsp.getExportType() == 2 ? ".xlsx" : ".xls");

        // Only manual exports get a date-time prefix. AUTOMATIC_TO_DRIVE and any other type keep
        // the bare name, so the same inventory and user always map to the same file name. Example:
        // a manual .xlsx export of inventory "Main" by user "u1" is named "<date-time> - Main
        // (u1).xlsx".
        String prefix = "";
        if (exportType.equals(OldExportHelper.ExportType.MANUAL))
            prefix = Functions.getDateTimeForFilename() + " - ";
        else if (exportType.equals(OldExportHelper.ExportType.AUTOMATIC_TO_DRIVE))
            prefix = "";

        final String fileName = prefix + selectedInventory.getName() + username + extension;
        // Opening a FileOutputStream on this path at write time replaces any earlier file with the
        // same name in that directory.
        final File file = new File(C.getExportsInternalCacheDirectory(myApp), fileName);

        //New Workbook
        Workbook wb;
        // Type 1 selects the binary .xls model (HSSF); every other value selects the .xlsx model
        // (XSSF), which matches the extension chosen above.
        if (ucsp.getExportType() == 1)
            wb = new HSSFWorkbook();
        else
            wb = new XSSFWorkbook();

        //Cell style for headers
        Font whiteFont = wb.createFont();
        // whiteFont and headerFont are configured the same way but are separate font objects.
        // sectionStyle uses whiteFont; the header, location and expiration styles use headerFont.
        whiteFont.setColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        Font headerFont = wb.createFont();
        headerFont.setColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        Font cellFont = wb.createFont();
        cellFont.setColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
        Font bottomFont = wb.createFont();
        bottomFont.setItalic(true);
        // The dark red bold font marks negative variations and outgoing movements. The green bold
        // inFont below marks positive variations and incoming movements.
        Font moveFont = wb.createFont();
        moveFont.setColor(HSSFColor.HSSFColorPredefined.DARK_RED.getIndex());
        moveFont.setBold(true);
        Font inFont = wb.createFont();
        inFont.setColor(HSSFColor.HSSFColorPredefined.GREEN.getIndex());
        inFont.setBold(true);

        //File Headers
        CellStyle fileHeaderStyle = wb.createCellStyle();
        // Column header style: green fill with white text and thin white borders, centred both
        // ways and wrapping, so long localized labels fit in the taller header row.
        fileHeaderStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREEN.getIndex());
        fileHeaderStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        fileHeaderStyle.setAlignment(HorizontalAlignment.CENTER);
        fileHeaderStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        fileHeaderStyle.setFont(headerFont);
        fileHeaderStyle.setWrapText(true);
        fileHeaderStyle.setBorderTop(BorderStyle.THIN);
        fileHeaderStyle.setBorderBottom(BorderStyle.THIN);
        fileHeaderStyle.setBorderLeft(BorderStyle.THIN);
        fileHeaderStyle.setBorderRight(BorderStyle.THIN);
        fileHeaderStyle.setTopBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        fileHeaderStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        fileHeaderStyle.setLeftBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        fileHeaderStyle.setRightBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());

        //Cell style for bottom text
        CellStyle bottomTextStyle = wb.createCellStyle();
        bottomTextStyle.setFont(bottomFont);

        //Cell section style
        final CellStyle sectionStyle = wb.createCellStyle();
        // Same green fill and centring as the header style, but with no borders and no wrapping.
        // Only the SKU header cell uses it.
        sectionStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREEN.getIndex());
        sectionStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        sectionStyle.setAlignment(HorizontalAlignment.CENTER);
        sectionStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        sectionStyle.setFont(whiteFont);

        //Cell style for counted products
        final CellStyle countedStyle = wb.createCellStyle();
        // Light green fill with grey borders highlights the counted quantity in every product row
        // of the first sheet.
        countedStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.LIGHT_GREEN.getIndex());
        countedStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        countedStyle.setBorderTop(BorderStyle.THIN);
        countedStyle.setBorderBottom(BorderStyle.THIN);
        countedStyle.setBorderLeft(BorderStyle.THIN);
        countedStyle.setBorderRight(BorderStyle.THIN);
        countedStyle.setAlignment(HorizontalAlignment.CENTER);
        countedStyle.setTopBorderColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        countedStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        countedStyle.setLeftBorderColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        countedStyle.setRightBorderColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());

        //Cell style for tags
        final CellStyle tagStyle = wb.createCellStyle();
        tagStyle.setAlignment(HorizontalAlignment.CENTER);
        tagStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        // Grey fill with white borders. It is used for the tag headers on the first sheet and for
        // the entry-field and useful-life headers on the second sheet.
        tagStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        tagStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        tagStyle.setFont(cellFont);
        tagStyle.setBorderTop(BorderStyle.THIN);
        tagStyle.setBorderBottom(BorderStyle.THIN);
        tagStyle.setBorderLeft(BorderStyle.THIN);
        tagStyle.setBorderRight(BorderStyle.THIN);
        tagStyle.setTopBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        tagStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        tagStyle.setLeftBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        tagStyle.setRightBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());

        //Cell style for locations
        final CellStyle locationStyle = wb.createCellStyle();
        locationStyle.setAlignment(HorizontalAlignment.CENTER);
        locationStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        // A dark green fill sets the per-location quantity headers apart from the plain green
        // column headers.
        locationStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.DARK_GREEN.getIndex());
        locationStyle.setFont(headerFont);
        locationStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        locationStyle.setBorderTop(BorderStyle.THIN);
        locationStyle.setBorderBottom(BorderStyle.THIN);
        locationStyle.setBorderLeft(BorderStyle.THIN);
        locationStyle.setBorderRight(BorderStyle.THIN);
        locationStyle.setTopBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        locationStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        locationStyle.setLeftBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        locationStyle.setRightBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());

        //Cell style expiration date
        final CellStyle expirationStyle = wb.createCellStyle();
        expirationStyle.setAlignment(HorizontalAlignment.CENTER);
        expirationStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        // A dark blue fill marks the per-expiration-date headers. Unlike the other header styles,
        // this one sets no borders.
        expirationStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.DARK_BLUE.getIndex());
        expirationStyle.setFont(headerFont);
        expirationStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        //Cell style for text
        final CellStyle cellStyleText = wb.createCellStyle();
        // A one-step indent keeps the text away from the left cell edge.
        cellStyleText.setIndention((short) 1);
        cellStyleText.setVerticalAlignment(VerticalAlignment.CENTER);

        //Cell style number format
        final CellStyle cellStyleFormatNumber = wb.createCellStyle();
        cellStyleFormatNumber.setAlignment(HorizontalAlignment.CENTER);
        cellStyleFormatNumber.setVerticalAlignment(VerticalAlignment.CENTER);

        //Cell style Move operation
        final CellStyle moveCellStyle = wb.createCellStyle();
        // cloneStyleFrom copies every attribute of the number style, font included. setFont must
        // therefore come after the clone, or the copy would overwrite the dark red font; the two
        // styles differ only in that font.
        moveCellStyle.cloneStyleFrom(cellStyleFormatNumber);
        moveCellStyle.setFont(moveFont);

        //Cell style In/Out operation
        final CellStyle inCellStyle = wb.createCellStyle();
        inCellStyle.cloneStyleFrom(cellStyleFormatNumber);
        inCellStyle.setFont(inFont);

        //SHEET 1 - Current stock
        if (ucsp.isCurrentStockReport())
        {
            // The sheet name comes from localized resources, so it follows the device language.
            final Sheet sheet1 = wb.createSheet(myApp.getResources().getString(R.string.export_sheet1_name)); //Defined in values-xx/strings.xml
            sheet1.setDisplayGridlines(true); //Display or hide gridlines

            // The three breakdown switches are read once. They decide both which header columns
            // exist and which data cells get filled, so headers and rows stay aligned.
            final boolean showStockByLocation = myApp.userConfigSP.isShowStockByLocation();
            final boolean showStockByTag = myApp.userConfigSP.isShowStockByTag();
            final boolean showStockByExpirationDate = myApp.userConfigSP.isShowStockByExpirationDate();

            //Create row and put some cells in it. Rows are 0 based
            int rowNum = 0;
            int colNum = 0;
            Row row = sheet1.createRow(rowNum);
            // The header row is two and a half default rows tall so that wrapped header text stays
            // visible; data rows later use one and a half.
            row.setHeightInPoints(2.5f * sheet1.getDefaultRowHeightInPoints());

            //Header Row
            Cell cell = row.createCell(colNum++); //0
            cell.setCellValue(myApp.getString(R.string.sku));
            cell.setCellStyle(sectionStyle);
            //Comment
            boolean isXls = (ucsp.getExportType() == 1);
            // The helper attaches the comment only for .xls. For .xlsx, setExcelComment returns
            // without changing anything, so the header cells carry no comments.
            setExcelComment(cell, row, myApp.getString(R.string.sku), isXls);

            cell = row.createCell(colNum++); //1
            cell.setCellValue(myApp.getString(R.string.product_name));
            cell.setCellStyle(fileHeaderStyle);
            //Comment
            setExcelComment(cell, row, myApp.getString(R.string.product_name), isXls);

            cell = row.createCell(colNum++); //2
            cell.setCellValue(myApp.getString(R.string.barcode));
            cell.setCellStyle(fileHeaderStyle);
            //Comment
            setExcelComment(cell, row, myApp.getString(R.string.barcode), isXls);

            cell = row.createCell(colNum++); //3
            cell.setCellValue(myApp.getString(R.string.export_header_category));
            cell.setCellStyle(fileHeaderStyle);

            cell = row.createCell(colNum++); //4
            cell.setCellValue(myApp.getString(R.string.uom));
            cell.setCellStyle(fileHeaderStyle);
            //Comment
            setExcelComment(cell, row, myApp.getString(R.string.uom), isXls);

            // Type 2 inventories get a book quantity column before the counted column, which
            // shifts every later column one place right.
            if (selectedInventory.getType() == 2)
            {
                cell = row.createCell(colNum++); //5
                cell.setCellValue(myApp.getString(R.string.book_quantity));
                cell.setCellStyle(fileHeaderStyle);
                //Comment
                setExcelComment(cell, row, myApp.getString(R.string.book_quantity), isXls);
            }

            // Type 1 labels the counted column with the stock template, and any other type with
            // the collected template; in both cases the " (name)" suffix is filled into the
            // localized string.
            cell = row.createCell(colNum++); //5 or 6
            if (selectedInventory.getType() == 1)
            {
                cell.setCellValue(myApp.getString(R.string.export_header_stock, username));
            }
            else
                cell.setCellValue(myApp.getString(R.string.export_header_collected, username));

            cell.setCellStyle(fileHeaderStyle);
            //Comment
            setExcelComment(cell, row, myApp.getString(R.string.counted), isXls);

            //variation
            if (selectedInventory.getType() == 2)
            {
                // The variation column exists only for type 2. The fixed columns therefore end at
                // index 7 for type 2 and at index 5 for type 1.
                cell = row.createCell(colNum++); //7
                cell.setCellValue(myApp.getString(R.string.variation));
                cell.setCellStyle(fileHeaderStyle);
                //Comment
                setExcelComment(cell, row, myApp.getString(R.string.summary_variation_label, myApp.getString(R.string.book_quantity)), isXls);
            }

            // Widths are measured in 1/256ths of a character, so 3000 is about 11.7 characters
            // wide.
            sheet1.setColumnWidth(0, 3000); //0-SKU
            sheet1.setColumnWidth(1, 5250); //1-Name
            sheet1.setColumnWidth(2, 4200); //2-Barcode
            sheet1.setColumnWidth(3, 4500); //3-Category
            sheet1.setColumnWidth(4, 2250); //4-UOM

            // For type 1, column 6 is the first product field or breakdown column when one exists.
            // The header loops below then set its width again.
            if (selectedInventory.getType() == 2)
            {
                sheet1.setColumnWidth(5, 3000); //5-Book qty
                sheet1.setColumnWidth(6, 4500); //6-Collected
            }
            else
            {
                sheet1.setColumnWidth(5, 4500); //5-Collected
                sheet1.setColumnWidth(6, 3750);
            }

            //Product fields
            for (int l = 0; l < exportCurrentStockModel.getProductFieldsListSa().size(); l++)
            {
                // SparseArray iterates in ascending key order, so field headers appear sorted by
                // field id. Data rows rely on the same order when they place values through
                // indexOfKey.
                cell = row.createCell(colNum++);
                cell.setCellValue(exportCurrentStockModel.getProductFieldsListSa().valueAt(l));
                cell.setCellStyle(fileHeaderStyle);
                sheet1.setColumnWidth(colNum - 1, 3750);
            }

            //Stock By location
            if (showStockByLocation)
            {
                // Each location header is written with valueAt(i). Data rows later use keyAt(i)
                // with the same index, which ties each header and its cells to the same location
                // id.
                for (int i = 0; i < exportCurrentStockModel.getLocationsListSa().size(); i++)
                {
                    cell = row.createCell(colNum++);
                    cell.setCellValue(exportCurrentStockModel.getLocationsListSa().valueAt(i));
                    cell.setCellStyle(locationStyle);
                    sheet1.setColumnWidth(colNum - 1, 3750);
                }
            }

            //Stock By tag
            if (showStockByTag)
            {
                // Tag headers follow the same index-to-key pairing as the location headers, taken
                // from the tag SparseArray.
                for (int i = 0; i < exportCurrentStockModel.getTagsListSa().size(); i++)
                {
                    cell = row.createCell(colNum++);
                    cell.setCellValue(exportCurrentStockModel.getTagsListSa().valueAt(i));
                    cell.setCellStyle(tagStyle);
                    sheet1.setColumnWidth(colNum - 1, 3750);
                }
            }

            //Stock By expiration date
            String[] expirationDays = null;

            if (showStockByExpirationDate)
            {
                // The iteration order of the map's key set fixes the order of the expiration-date
                // columns. The same array is reused for every data row, so the date headers and
                // the cells under them always match.
                expirationDays = exportCurrentStockModel.getStockByExpirationDateMap().keySet().toArray(new String[(exportCurrentStockModel.getStockByExpirationDateMap().keySet().size())]);
                for (int i = 0; i < expirationDays.length; i++)
                {
                    cell = row.createCell(colNum++);
                    cell.setCellValue(String.valueOf(expirationDays[i]));
                    cell.setCellStyle(expirationStyle);
                    sheet1.setColumnWidth(colNum - 1, 3750);
                }
            }

            //Create rows with products
            colNum = 0;
            // Product i goes in row i+1 because row 0 holds the header. The loop leaves rowNum
            // equal to the product count, and the footer placement below relies on that.
            for (rowNum = 0; rowNum < exportCurrentStockModel.getNomProductsExportModelsList().size(); rowNum++)
            {
                NomProductsExportModel product = exportCurrentStockModel.getNomProductsExportModelsList().get(rowNum);

                // getRow returns null for a row that does not exist yet, so a new row is created
                // only in that case.
                row = sheet1.getRow(rowNum + 1);

                if (row == null)
                    row = sheet1.createRow(rowNum + 1);

                row.setHeightInPoints(1.5f * sheet1.getDefaultRowHeightInPoints());

                //0 column - SKU
                cell = row.createCell(colNum++);
                cell.setCellValue(product.getSku());
                cell.setCellStyle(cellStyleText);

                //1 column - Product Name
                cell = row.createCell(colNum++);
                cell.setCellValue(product.getShortName());
                cell.setCellStyle(cellStyleText);

                //2 column - Barcode
                cell = row.createCell(colNum++);
                cell.setCellValue(product.getNumericSKU());
                cell.setCellStyle(cellStyleText);

                //3 column - Category value
                cell = row.createCell(colNum++);
                cell.setCellValue(product.getCategoryName());
                cell.setCellStyle(cellStyleText);

                //4 column - UOM value
                cell = row.createCell(colNum++);
                cell.setCellValue(product.getMuName());
                cell.setCellStyle(cellStyleText);

                // The book quantity cell is written as a number, matching the optional book
                // quantity header.
                if (selectedInventory.getType() == 2)
                {
                    //5 column - Book quantity
                    cell = row.createCell(colNum++);
                    cell.setCellValue(product.getBookValue());
                    cell.setCellStyle(cellStyleFormatNumber);
                }

                //5 sau 6 column - Collected quantity
                cell = row.createCell(colNum++);
                // The counted quantity is written as a numeric cell, so spreadsheet formulas can
                // use it directly.
                cell.setCellValue(product.getCounted());
                cell.setCellStyle(countedStyle);

                if (selectedInventory.getType() == 2)
                {
                    //7 column - Variation
                    cell = row.createCell(colNum++);
                    // Variation is computed only when the book quantity is above zero; otherwise
                    // the cell stays blank. Example: counted 12 and book 10 give 2, shown with a
                    // leading plus in green bold. Counted 8 gives -2 in dark red bold. Equal
                    // values use the plain centred style.
                    if (product.getBookValue() > 0)
                    {
                        double var = product.getCounted() - product.getBookValue();
                        String translatedValue = NumberFormatter.formatDoubleNoGrouping(var);
                        if (var > 0)
                            translatedValue = "+" + translatedValue;
                        cell.setCellValue(translatedValue);
                        if (var < 0)
                            cell.setCellStyle(moveCellStyle);
                        else if (var > 0)
                            cell.setCellStyle(inCellStyle);
                        else
                            cell.setCellStyle(cellStyleFormatNumber);
                    }
                    else
                    {
                        cell.setCellValue("");
                        cell.setCellStyle(cellStyleFormatNumber);
                    }
                }

                //TEMPLATE ATRIBUTES
                SparseArray<String> templateAttributesExistingSa = exportCurrentStockModel.getProductFieldsListSa();
                // Each field value goes to colNum plus the position of its field id among the
                // field headers, so values may come in any order and unused fields leave blank
                // cells. Example: type 2 (colNum 8) with field ids 3, 7 and 9; a value for id 7
                // goes to column 9.
                for (int i = 0; i < product.getFieldValues().size(); i++)
                {
                    int indx = colNum + templateAttributesExistingSa.indexOfKey(product.getFieldValues().get(i).getIdField());
                    cell = row.createCell(indx);
                    cell.setCellValue(product.getFieldValues().get(i).getValue());
                    cell.setCellStyle(cellStyleFormatNumber);
                }

                // colNum skips the whole field block whether or not this product had values, which
                // keeps the breakdown columns under their headers.
                colNum = colNum + exportCurrentStockModel.getProductFieldsListSa().size();

                // With no quantity breakdown, no cell after the field block is filled, even when
                // location, tag or date headers exist. This includes the expiration-date cells
                // nested inside this block.
                if (exportCurrentStockModel.getProductsQuantitySa() != null)
                {
                    SparseArray<OneProductQuantity> q = exportCurrentStockModel.getProductsQuantitySa();

                    //Stock by location
                    if (showStockByLocation)
                    {
                        for (int i = 0; i < exportCurrentStockModel.getLocationsListSa().size(); i++)
                        {
                            // A product missing from the breakdown gets no cells here, but colNum
                            // still advances past the location block after the loop.
                            if (q.indexOfKey(product.getIdNomProduct()) >= 0)
                            {
                                int key = exportCurrentStockModel.getLocationsListSa().keyAt(i);
                                // Double.MIN_VALUE is the default that SparseArray.get returns
                                // when this location has no entry for the product. Seeing it
                                // leaves the cell empty instead of writing a value.
                                double val = q.get(product.getIdNomProduct()).getIdLocationToQuantity().get(key, Double.MIN_VALUE);
                                if (val != Double.MIN_VALUE)
                                {
                                    cell = row.createCell(colNum + i);
                                    cell.setCellValue(val);
                                    cell.setCellStyle(cellStyleFormatNumber);
                                }
                            }
                        }
                        colNum = colNum + exportCurrentStockModel.getLocationsListSa().size();
                    }

                    //Stock by tag
                    if (showStockByTag)
                    {
                        for (int i = 0; i < exportCurrentStockModel.getTagsListSa().size(); i++)
                        {
                            if (q.indexOfKey(product.getIdNomProduct()) >= 0)
                            {
                                int key = exportCurrentStockModel.getTagsListSa().keyAt(i);
                                // Tag quantities use the same sentinel check and relative
                                // placement as the location quantities, offset past the location
                                // block when that block is shown.
                                double val = q.get(product.getIdNomProduct()).getIdTagToQuantity().get(key, Double.MIN_VALUE);
                                if (val != Double.MIN_VALUE)
                                {
                                    cell = row.createCell(colNum + i);
                                    cell.setCellValue(val);
                                    cell.setCellStyle(cellStyleFormatNumber);
                                }
                            }
                        }
                        colNum = colNum + exportCurrentStockModel.getTagsListSa().size();
                    }

                    //Stock by expiration date
                    if (showStockByExpirationDate && expirationDays != null)
                    {
                        // Expiration quantities are written as grouped text strings, not numbers,
                        // and only when above zero. colNum is not advanced afterwards because
                        // these are the last columns of the row.
                        for (int i = 0; i < expirationDays.length; i++)
                        {
                            SparseArray<Double> expiratedProducts = exportCurrentStockModel.getStockByExpirationDateMap().get(expirationDays[i]);
                            if (expiratedProducts != null)
                            {
                                double total = expiratedProducts.get(product.getIdNomProduct(), 0.);
                                if (total > 0)
                                {
                                    String expirationDate = expirationDays[i];
                                    String qty = NumberFormatter.formatDoubleWithGrouping(expiratedProducts.get(product.getIdNomProduct()));
                                    cell = row.createCell(colNum + i);
                                    cell.setCellValue(qty);
                                    cell.setCellStyle(cellStyleFormatNumber);
                                }
                            }
                        }
                    }
                }

                // Every cell index in the row is relative to colNum, so it is reset before the
                // next product.
                colNum = 0;
            }

            //Sort of Footer
            String sortFooter = getSortFooter(myApp, 1, sortOptions);
            String filterFooter = getFilterFooter(myApp, 1, filterOptions);

            Cell footerCell;

            // Footer placement example: with 10 products the last data row is 10. The sort text
            // goes to row 12, the filter text to row 13 and the print footer to row 15, with blank
            // rows 11 and 14 in between.
            rowNum += 2;
            row = sheet1.getRow(rowNum);
            if (row == null) row = sheet1.createRow(rowNum);
            footerCell = row.createCell(0);
            footerCell.setCellValue(sortFooter);
            footerCell.setCellStyle(bottomTextStyle);
            rowNum++;
            row = sheet1.getRow(rowNum);
            if (row == null) row = sheet1.createRow(rowNum);
            footerCell = row.createCell(0);
            footerCell.setCellValue(filterFooter);
            footerCell.setCellStyle(bottomTextStyle);
            rowNum = rowNum + 2;
            row = sheet1.getRow(rowNum);
            if (row == null) row = sheet1.createRow(rowNum);
            footerCell = row.createCell(0);
            footerCell.setCellValue(myApp.getString(R.string.print_footer));
            footerCell.setCellStyle(bottomTextStyle);
        }


        //SHEET 2 - Stock moves
        if (ucsp.isStockMovementReport())
        {
            // The second sheet's name also comes from localized resources.
            final Sheet sheet2 = wb.createSheet(myApp.getResources().getString(R.string.export_sheet2_name)); //Defined in values-xx/strings.xml

            //Header
            int rowNum = 0;
            int colNum = 0;
            String[] header;
            Row row = sheet2.createRow(rowNum);
            // Same tall header row as the first sheet, so the wrapped header labels stay readable.
            row.setHeightInPoints(2.5f * sheet2.getDefaultRowHeightInPoints());

            final boolean showProductCustomFieldsInSheet2 = myApp.userConfigSP.isShowProductCustomFieldsInSheet2();

            // Type 2 uses one localized header array and every other type uses the management
            // array. Extra headers start at header.length while data cells start after the fixed
            // cells, so they line up only if each array holds exactly as many labels as fixed
            // cells are written: 12 for type 1, 11 for other types.
            if (selectedInventory.getType() == 2)
                header = myApp.getResources().getStringArray(R.array.export_sheet2_header); //Defined in values-xx/strings.xml
            else
                header = myApp.getResources().getStringArray(R.array.export_sheet2_header_management); //Defined in values-xx/strings.xml

            Cell h;
            for (int i = 0; i < header.length; i++)
            {
                h = row.createCell(i);
                h.setCellValue(header[i]);
                h.setCellStyle(fileHeaderStyle);
            }

            // Extra header columns continue right after the fixed labels, in this order: entry
            // fields, then the two useful-life columns, then product fields. The row loop fills
            // cells in the same order.
            colNum = header.length;

            //Entry fields headers
            for (int i = 0; i < stockMovementsModel.getEntryFieldsListSa().size(); i++)
            {
                Cell cell = row.createCell(colNum);
                cell.setCellValue(stockMovementsModel.getEntryFieldsListSa().valueAt(i));
                cell.setCellStyle(tagStyle);
                colNum++;
            }

            //Percentage of useful life remaining for CCU Plus
            if ("gplay".equals(C.FLAVOR_CCU))
            {
                // The two useful-life columns are added only when the constant C.FLAVOR_CCU equals
                // "gplay". The row loop checks the same condition so that the cells match these
                // headers.
                Cell cell = row.createCell(colNum);
                cell.setCellValue(myApp.getString(R.string.percent_of_useful_life_remaining)); //Defined in values-xx/strings.xml
                cell.setCellStyle(tagStyle);
                colNum++;
                cell = row.createCell(colNum);
                cell.setCellValue(myApp.getString(R.string.days_remaining)); //Defined in values-xx/strings.xml
                cell.setCellStyle(tagStyle);
                colNum++;
            }

            // Product field headers are added only when the setting is on and a current-stock
            // model with a field list was passed in; otherwise the second sheet has no product
            // field columns.
            if (showProductCustomFieldsInSheet2 && exportCurrentStockModel != null && exportCurrentStockModel.getProductFieldsListSa() != null)
            {
                //Product fields headers
                for (int i = 0; i < exportCurrentStockModel.getProductFieldsListSa().size(); i++)
                {
                    Cell cell = row.createCell(colNum);
                    cell.setCellValue(exportCurrentStockModel.getProductFieldsListSa().valueAt(i));
                    cell.setCellStyle(fileHeaderStyle);
                    colNum++;
                }
            }

            //Size Columns
            colNum = 0;
            // Widths are assigned by position: 11 fixed columns, two more for type 1 and two more
            // for the flavour build. Columns beyond those keep the sheet's default width.
            sheet2.setColumnWidth(colNum++, 1500); //Number
            sheet2.setColumnWidth(colNum++, 4500); //SKU
            sheet2.setColumnWidth(colNum++, 4500); //Barcode
            sheet2.setColumnWidth(colNum++, 6000); //Product Name
            sheet2.setColumnWidth(colNum++, 5250); //Added
            sheet2.setColumnWidth(colNum++, 3000);
            sheet2.setColumnWidth(colNum++, 3000);
            sheet2.setColumnWidth(colNum++, 3000);
            sheet2.setColumnWidth(colNum++, 3750);
            sheet2.setColumnWidth(colNum++, 4500);
            sheet2.setColumnWidth(colNum++, 4500);
            if (selectedInventory.getType() == 1)
            {
                sheet2.setColumnWidth(colNum++, 3000);
                sheet2.setColumnWidth(colNum++, 3000);
            }
            if ("gplay".equals(C.FLAVOR_CCU))
            {
                sheet2.setColumnWidth(colNum++, 3000);  //Percentage of useful life remaining
                sheet2.setColumnWidth(colNum++, 3000);  //Days remaining
            }

            //Create rows with entries
            for (rowNum = 0; rowNum < stockMovementsModel.getNomEntriesExportModelList().size(); rowNum++)
            {
                // Entries fill rows 1 to N under the header, the same layout as the first sheet,
                // so the footer placement arithmetic below matches too.
                NomEntriesExportModel entry = stockMovementsModel.getNomEntriesExportModelList().get(rowNum);

                // The entry's product field values are read here and placed only at the end of the
                // row, and only when the product field columns are enabled.
                List<LProductField> productFields = entry.getProductFields();

                row = sheet2.getRow(rowNum + 1);

                if (row == null) row = sheet2.createRow(rowNum + 1);

                row.setHeightInPoints(1.5f * sheet2.getDefaultRowHeightInPoints());

                //0 column - ID
                colNum = 0;
                Cell cell = row.createCell(colNum++);
                // Column 0 is a 1-based running number in export order, not an entry id.
                cell.setCellValue(rowNum + 1);
                cell.setCellStyle(cellStyleText);

                //1 column - Product SKU
                cell = row.createCell(colNum++);
                cell.setCellValue(entry.getProductSKU());
                cell.setCellStyle(cellStyleText);

                //2 column - Product Barcode
                cell = row.createCell(colNum++);
                cell.setCellValue(entry.getProductBarcode());
                cell.setCellStyle(cellStyleText);

                //3 column - Product name
                cell = row.createCell(colNum++);
                cell.setCellValue(entry.getProductName());
                cell.setCellStyle(cellStyleText);

                //4 column - Added
                cell = row.createCell(colNum++);
                cell.setCellValue(entry.getAdded());
                cell.setCellStyle(cellStyleText);

                //5 column - Type
                if (selectedInventory.getType() == 1)
                {
                    // Type column, type 1 only: operation 1 shows IN and operation 2 shows OUT.
                    // Operation 3 shows MOVE IN when the total is positive and MOVE OUT otherwise,
                    // zero included. Any other operation shows a dash in the plain number style.
                    String operationType = "-";
                    CellStyle cs = cellStyleFormatNumber;
                    if (entry.getOperationType() == 1)
                    {
                        operationType = "IN";
                        cs = inCellStyle;
                    }
                    else if (entry.getOperationType() == 2)
                    {
                        operationType = "OUT";
                        cs = moveCellStyle;
                    }
                    else if (entry.getOperationType() == 3)
                    {
                        if (entry.getTotal() > 0)
                        {
                            operationType = "MOVE IN";
                            cs = inCellStyle;
                        }
                        else
                        {
                            operationType = "MOVE OUT";
                            cs = moveCellStyle;
                        }
                    }

                    cell = row.createCell(colNum++);
                    cell.setCellValue(operationType);
                    cell.setCellStyle(cs);
                }

                //5,6 column - Batch
                cell = row.createCell(colNum++);
                // Batch factor, quantity and total are written as they come from the entry, all
                // with the centred number style.
                cell.setCellValue(entry.getFactor());
                cell.setCellStyle(cellStyleFormatNumber);

                //6,7 column - Quantity
                cell = row.createCell(colNum++);
                cell.setCellValue(entry.getOperation());
                cell.setCellStyle(cellStyleFormatNumber);

                //7,8 column - Total
                cell = row.createCell(colNum++);
                cell.setCellValue(entry.getTotal());
                cell.setCellStyle(cellStyleFormatNumber);

                //8,9 column - Location
                cell = row.createCell(colNum++);
                cell.setCellValue(entry.getLocationName());
                cell.setCellStyle(cellStyleText);

                //9,10 column - User
                cell = row.createCell(colNum++);
                cell.setCellValue(entry.getLastUser());
                cell.setCellStyle(cellStyleText);

                //10,11 column - Tags
                cell = row.createCell(colNum++);
                String tagsAdded = "";
                // Tag ids are mapped to names through the movements model and joined by commas
                // without spaces. Example: tags with ids 4 and 9 named A and B produce "A,B"; an
                // entry with no tags gets an empty cell.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < entry.getTags().size(); i++)
                {
                    sb.append(stockMovementsModel.getTagsListSa().get(entry.getTags().get(i).getIdTag()));
                    if (i != entry.getTags().size() - 1)
                        sb.append(",");
                }
                tagsAdded = sb.toString();
                cell.setCellValue(tagsAdded);
                cell.setCellStyle(cellStyleText);

                //Entry fields
                SparseArray<String> fieldsSa = stockMovementsModel.getEntryFieldsListSa();
                String cata;
                for (int cati = 0; cati < entry.getEntryFields().size(); cati++)
                {
                    // Same placement rule as the product fields on the first sheet: colNum plus
                    // the position of the field id among the entry field headers.
                    int indx = colNum + fieldsSa.indexOfKey(entry.getEntryFields().get(cati).getIdField());
                    cell = row.createCell(indx);
                    cell.setCellValue(entry.getEntryFields().get(cati).getValue());
                    cell.setCellStyle(cellStyleText);
                    cata = fieldsSa.get(entry.getEntryFields().get(cati).getIdField());
                }

                // colNum moves past the entire entry field block so the following columns stay
                // under their headers, whatever fields this entry has.
                colNum = colNum + stockMovementsModel.getEntryFieldsListSa().size();

                //Percentage of useful life remaining and days remaining
                if ("gplay".equals(C.FLAVOR_CCU) && exportCurrentStockModel != null)
                {
                    // The life percentage is read from the current-stock model's entry list at the
                    // same index as this movement row. A null value, or one marked as not
                    // determinable, leaves both cells empty.
                    LifePercentage lifePercentage = exportCurrentStockModel.getNomEntriesExportModelsList().get(rowNum).getProductLifePercentage();
                    String lifeRemainingPercentageString, lifeRemainingDaysString;
                    if (lifePercentage == null || lifePercentage.getCannotDetermine())
                    {
                        lifeRemainingPercentageString = "";
                        lifeRemainingDaysString = "";
                    }
                    else
                    {
                        // The percentage is formatted with grouping and the remaining days are
                        // written as a plain integer string.
                        lifeRemainingPercentageString = NumberFormatter.formatDoubleWithGrouping(lifePercentage.getLifeRemainingInPercentage());
                        lifeRemainingDaysString = String.valueOf(lifePercentage.getLifeRemainingInDays());
                    }

                    cell = row.createCell(colNum++);
                    cell.setCellValue(lifeRemainingPercentageString);
                    cell.setCellStyle(cellStyleText);

                    cell = row.createCell(colNum++);
                    cell.setCellValue(lifeRemainingDaysString);
                    cell.setCellStyle(cellStyleText);
                }

                // The product's field values are placed after the useful-life columns, each at
                // colNum plus its field id's position among the product field headers, which
                // mirrors the header order.
                if (showProductCustomFieldsInSheet2 && exportCurrentStockModel != null)
                {
                    //Product fields
                    SparseArray<String> templateAttributesExistingSa = exportCurrentStockModel.getProductFieldsListSa();
                    for (int i = 0; i < productFields.size(); i++)
                    {
                        int indx = colNum + templateAttributesExistingSa.indexOfKey(productFields.get(i).getIdField());
                        cell = row.createCell(indx);
                        cell.setCellValue(productFields.get(i).getValue());
                        cell.setCellStyle(cellStyleText);
                    }
                }
            }

            //Sort footnote
            String sortFooter = getSortFooter(myApp, 2, sortOptions);
            // Report type 2 selects the stock-movements sort fields and the location and date
            // filters.
            String filterFooter = getFilterFooter(myApp, 2, filterOptions);

            Cell footerCell;

            // Same footer spacing as the first sheet: a blank row after the last entry, then sort
            // and filter text, another blank row, then the print footer.
            rowNum += 2;
            row = sheet2.getRow(rowNum);
            if (row == null) row = sheet2.createRow(rowNum);
            footerCell = row.createCell(0);
            footerCell.setCellValue(sortFooter);
            footerCell.setCellStyle(bottomTextStyle);
            rowNum++;
            row = sheet2.getRow(rowNum);
            if (row == null) row = sheet2.createRow(rowNum);
            footerCell = row.createCell(0);
            footerCell.setCellValue(filterFooter);
            footerCell.setCellStyle(bottomTextStyle);
            //Print footer
            rowNum = rowNum + 2;
            row = sheet2.getRow(rowNum);
            if (row == null) row = sheet2.createRow(rowNum);
            footerCell = row.createCell(0);
            footerCell.setCellValue(myApp.getString(R.string.print_footer));
            footerCell.setCellStyle(bottomTextStyle);
        }

        // Write errors are logged and rethrown, so no missing or partial file is returned.
        FileOutputStream fileOutputStream = null;
        try
        {
            // The workbook is written in a single call after both sheets are complete, so nothing
            // reaches the file before this point.
            fileOutputStream = new FileOutputStream(file);
            wb.write(fileOutputStream);
        }
        catch (IOException ex)
        {
            ExceptionHelper.logException(ex);
            // Both catch blocks log the error and rethrow it unchecked, so the caller always gets
            // a RuntimeException, whatever failed.
            throw new RuntimeException(ex);
        }
        catch (Exception ex)
        {
            ExceptionHelper.logException(ex);
            throw new RuntimeException(ex);
        }
        finally
        {
            try
            {
                // Closing runs after both success and failure. A close error is only logged; it
                // neither replaces an earlier exception nor stops the file from being returned.
                if (fileOutputStream != null)
                    fileOutputStream.close();
            }
            catch (Exception ex)
            {
                ExceptionHelper.logException(ex);
            }
        }

        // Reached only when the write succeeded.
        return file;
    }

    /**
     * Writes one CSV file of the current stock: a header row, then one row per product. Each row
     * is built as a sparse map from column index to text and then flattened to exactly the
     * header's width. The column plan follows the Excel sheet, except that there is no category
     * column and every quantity is written as formatted text.
     */
    private File generateCSVFileCurrentStock(
            final MyApplication myApp,
            final NomInventories selectedInventory,
            final ExportCurrentStockModel currentStockModel,
            final OldExportHelper.ExportType exportType)
    {
        // Fixed positions of the four columns that are always present. The quantity columns at
        // indices 4 to 6 follow them, depending on the inventory type.
        final int COL_NUM_SKU = 0;
        final int COL_NUM_NAME = 1;
        final int COL_NUM_BARCODE = 2;
        int COL_NUM_UOM = 3;

        String username = Functions.getUsername(myApp);
        if (username.length() > 0)
        {
            username = " (" + username + ")";
        }

        String prefix = "";
        if (exportType.equals(OldExportHelper.ExportType.MANUAL))
            prefix = Functions.getDateTimeForFilename() + " - ";
        else if (exportType.equals(OldExportHelper.ExportType.AUTOMATIC_TO_DRIVE))
            prefix = "";

        // The name adds the localized current-stock label. Example: a manual export of "Main" by
        // "u1" is named "<date-time> - <label> - Main (u1).csv".
        final String fileName = prefix + myApp.getString(R.string.csv_filename_current_stock) + " - " + selectedInventory.getName() + username + ".csv";
        final File file = new File(C.getExportsInternalCacheDirectory(myApp), fileName);

        FileOutputStream stream = null;
        try
        {
            // Opening and immediately closing a FileOutputStream creates the file, or truncates an
            // existing one to empty. Errors at this step are only logged and do not stop the
            // method.
            stream = new FileOutputStream(file);
        }
        catch (IOException ex)
        {
            ExceptionHelper.logException(ex);
        }
        catch (Exception ex)
        {
            ExceptionHelper.logException(ex);
        }
        finally
        {
            try
            {
                if (stream != null)
                    stream.close();
            }
            catch (Exception ex)
            {
                ExceptionHelper.logException(ex);
            }
        }

        try
        {
            final boolean showStockByLocation = myApp.userConfigSP.isShowStockByLocation();
            final boolean showStockByTag = myApp.userConfigSP.isShowStockByTag();
            final boolean showStockByExpirationDate = myApp.userConfigSP.isShowStockByExpirationDate();

            // FileWriter uses the platform default charset, which on Android is UTF-8.
            CSVWriter csvWriter = new CSVWriter(new FileWriter(file.getPath()));

            List<String> headerRow = new ArrayList<>();
            // The type 1 header has five fixed columns and any other type has seven (book, stock,
            // variation). Both use the stock label for the counted column, whereas the Excel sheet
            // uses the collected label for non-type-1 inventories.
            if (selectedInventory.getType() == 1)
            {
                headerRow.add(myApp.getString(R.string.sku));
                headerRow.add(myApp.getString(R.string.product_name));
                headerRow.add(myApp.getString(R.string.barcode));
                headerRow.add(myApp.getString(R.string.uom));

                headerRow.add(myApp.getString(R.string.export_header_stock, username));
            }
            else
            {
                headerRow.add(myApp.getString(R.string.sku));
                headerRow.add(myApp.getString(R.string.product_name));
                headerRow.add(myApp.getString(R.string.barcode));
                headerRow.add(myApp.getString(R.string.uom));

                headerRow.add(myApp.getString(R.string.book_quantity));
                headerRow.add(myApp.getString(R.string.export_header_stock, username));
                headerRow.add(myApp.getString(R.string.variation));
            }

            // Product field headers come in ascending field id order, which is the order
            // SparseArray keeps.
            for (int l = 0; l < currentStockModel.getProductFieldsListSa().size(); l++)
            {
                headerRow.add(currentStockModel.getProductFieldsListSa().valueAt(l));
            }

            //Stock By location
            if (showStockByLocation)
            {
                for (int i = 0; i < currentStockModel.getLocationsListSa().size(); i++)
                {
                    headerRow.add(currentStockModel.getLocationsListSa().valueAt(i));
                }
            }

            //Stock By tag
            if (showStockByTag)
            {
                for (int i = 0; i < currentStockModel.getTagsListSa().size(); i++)
                {
                    headerRow.add(currentStockModel.getTagsListSa().valueAt(i));
                }
            }

            //Stock by expiration date
            String[] expirationDays = null;
            if (showStockByExpirationDate)
            {
                //Expiration date -> SparseArray of idNomProduct (key) -> stock
                expirationDays = currentStockModel.getStockByExpirationDateMap().keySet().toArray(new String[(currentStockModel.getStockByExpirationDateMap().keySet().size())]);
                // The date headers are the map keys written as-is, in the order of the array
                // reused below for the data cells.
                for (int i = 0; i < expirationDays.length; i++)
                {
                    headerRow.add(String.valueOf(expirationDays[i]));
                }
            }

            // The header is written first, and its size later fixes how many values every data row
            // gets.
            csvWriter.writeNext(headerRow.toArray(new String[headerRow.size()]));

            for (int i = 0; i < currentStockModel.getNomProductsExportModelsList().size(); i++)
            {
                NomProductsExportModel product = currentStockModel.getNomProductsExportModelsList().get(i);
                String muName = product.getMuName();
                if (muName == null) muName = "";

                myApp.userConfigSP.getSelectedNumberFormat();
                // Values are formatted without grouping separators. Variation is counted minus
                // book with no check for a zero book value, so book 0 and counted 5 give 5,
                // whereas the Excel sheet leaves that cell blank.
                String quantity = NumberFormatter.formatDoubleNoGrouping(product.getCounted());
                String bookQuantity = NumberFormatter.formatDoubleNoGrouping(product.getBookValue());
                String variation = NumberFormatter.formatDoubleNoGrouping(product.getCounted() - product.getBookValue());

                Log.d(C.T, "232. Adding quantitiy: " + quantity);

                SparseArray<String> dataToSave = new SparseArray<>();
                dataToSave.put(COL_NUM_SKU, String.valueOf(product.getSku()));
                dataToSave.put(COL_NUM_NAME, String.valueOf(product.getShortName()));
                dataToSave.put(COL_NUM_BARCODE, String.valueOf(product.getNumericSKU()));
                dataToSave.put(COL_NUM_UOM, muName);

                if (selectedInventory.getType() == 1)
                {
                    dataToSave.put(4, quantity);
                }
                else
                {
                    dataToSave.put(4, bookQuantity);
                    dataToSave.put(5, quantity);
                    dataToSave.put(6, variation);
                }

                //TEMPLATE ATRIBUTES
                int colNumInitial = dataToSave.size();
                // The SparseArray size equals the number of fixed columns already put (5 for type
                // 1, 7 otherwise), because their keys run from 0 without gaps. Each field value
                // goes to that start plus its id's position among the field headers. Example: type
                // 2 with field ids 3 and 7; a value for id 7 goes to column 8.
                SparseArray<String> symbolsSa = currentStockModel.getProductFieldsListSa();
                for (int cati = 0; cati < product.getFieldValues().size(); cati++)
                {
                    dataToSave.put(colNumInitial + symbolsSa.indexOfKey(product.getFieldValues().get(cati).getIdField()), product.getFieldValues().get(cati).getValue());
                }

                // Breakdown columns begin after the whole field block. Example: type 2 with two
                // fields and two locations puts the location quantities in columns 9 and 10.
                int COL_NUM_AFTER_TMP = colNumInitial + symbolsSa.size();

                if (currentStockModel.getProductsQuantitySa() != null)
                {
                    SparseArray<OneProductQuantity> q = currentStockModel.getProductsQuantitySa();

                    //Stock by location
                    if (showStockByLocation)
                    {
                        for (int k = 0; k < currentStockModel.getLocationsListSa().size(); k++)
                        {
                            if (q.indexOfKey(product.getIdNomProduct()) >= 0)
                            {
                                int key = currentStockModel.getLocationsListSa().keyAt(k);
                                // The same Double.MIN_VALUE sentinel as in the Excel sheet marks a
                                // location with no quantity for this product, and that column then
                                // stays empty.
                                double val = q.get(product.getIdNomProduct()).getIdLocationToQuantity().get(key, Double.MIN_VALUE);
                                if (val != Double.MIN_VALUE)
                                {
                                    dataToSave.put(COL_NUM_AFTER_TMP + k, NumberFormatter.formatDoubleNoGrouping(val));
                                }
                            }
                        }
                        COL_NUM_AFTER_TMP = COL_NUM_AFTER_TMP + currentStockModel.getLocationsListSa().size();
                    }

                    //Stock by tag
                    if (showStockByTag)
                    {
                        for (int k = 0; k < currentStockModel.getTagsListSa().size(); k++)
                        {
                            if (q.indexOfKey(product.getIdNomProduct()) >= 0)
                            {
                                int key = currentStockModel.getTagsListSa().keyAt(k);
                                // Tag quantities follow the location block and use the same
                                // sentinel rule; the offset then advances past the whole tag
                                // block.
                                double val = q.get(product.getIdNomProduct()).getIdTagToQuantity().get(key, Double.MIN_VALUE);
                                if (val != Double.MIN_VALUE)
                                {
                                    dataToSave.put(COL_NUM_AFTER_TMP + k, NumberFormatter.formatDoubleNoGrouping(val));
                                }
                            }
                        }
                        COL_NUM_AFTER_TMP = COL_NUM_AFTER_TMP + currentStockModel.getTagsListSa().size();
                    }

                    //Stock by expiration date
                    if (showStockByExpirationDate && expirationDays != null)
                    {
                        for (int k = 0; k < expirationDays.length; k++)
                        {
                            SparseArray<Double> expiratedProducts = currentStockModel.getStockByExpirationDateMap().get(expirationDays[k]);

                            // Only positive quantities are written, formatted with grouping. Dates
                            // with no entry for this product stay blank.
                            double total = expiratedProducts.get(product.getIdNomProduct(), 0.);
                            if (total > 0)
                            {
                                String expirationDate = expirationDays[k];
                                String qty = NumberFormatter.formatDoubleWithGrouping(expiratedProducts.get(product.getIdNomProduct()));
                                dataToSave.put(COL_NUM_AFTER_TMP + k, String.valueOf(qty));
                            }
                        }
                    }
                }

                List<String> listRow = new ArrayList<>();
                int nrColumns = headerRow.size();
                // Every row has exactly the header's width: a column index with no value becomes
                // an empty string, and any index at or beyond the header size is dropped.
                for (int j = 0; j < nrColumns; j++)
                {
                    String stringValue = dataToSave.get(j, "");
                    listRow.add(stringValue);
                }

                String[] arrayRow = listRow.toArray(new String[listRow.size()]);
                csvWriter.writeNext(arrayRow);
            }
            // Closing the writer flushes the buffered rows to the file.
            csvWriter.close();
        }
        catch (IOException ex)
        {
            ExceptionHelper.logException(ex);
            // IOExceptions are logged and rethrown unchecked. saveAndReturnFile does not catch
            // them in its CSV branch, so they reach the subscriber.
            throw new RuntimeException(ex);
        }

        return file;
    }

    /**
     * Writes one CSV file with a header row and then one row per stock movement. Every row has
     * nine columns in the same order, whatever the inventory type.
     */
    private File generateCSVFileStockMovements(
            final MyApplication myApp,
            final NomInventories selectedInventory,
            final ExportStockMovementsModel stockMovementsModel,
            final OldExportHelper.ExportType exportType)
    {
        String username = Functions.getUsername(myApp);
        if (username.length() > 0)
            username = " (" + username + ")";

        String prefix = "";
        if (exportType.equals(OldExportHelper.ExportType.MANUAL))
            prefix = Functions.getDateTimeForFilename() + " - ";
        else if (exportType.equals(OldExportHelper.ExportType.AUTOMATIC_TO_DRIVE))
            prefix = "";

        // Name example: a manual export of "Main" by "u1" is named "<date-time> - <movements
        // label> - Main (u1).csv".
        final String fileName = prefix + myApp.getString(R.string.export_csv_stock_movements) + " - " + selectedInventory.getName() + username + ".csv";
        myApp.userConfigSP.getSelectedNumberFormat();
        final File file = new File(C.getExportsInternalCacheDirectory(myApp), fileName);

        FileOutputStream stream = null;
        try
        {
            // As in the current-stock CSV, opening and closing the stream here creates or empties
            // the file, and errors are only logged.
            stream = new FileOutputStream(file);
        }
        catch (IOException ex)
        {
            ExceptionHelper.logException(ex);
        }
        catch (Exception ex)
        {
            ExceptionHelper.logException(ex);
        }
        finally
        {
            try
            {
                if (stream != null)
                    stream.close();
            }
            catch (Exception ex)
            {
                ExceptionHelper.logException(ex);
            }
        }

        try
        {
            CSVWriter csvWriter = new CSVWriter(new FileWriter(file.getPath()));

            String[] headerRow;
            // Both branches list the same nine labels, so the header is identical for every
            // inventory type.
            if (selectedInventory.getType() == 1)
            {
                headerRow = new String[]
                        {
                                myApp.getString(R.string.sku),
                                myApp.getString(R.string.product_name),
                                myApp.getString(R.string.barcode),
                                myApp.getString(R.string.added),
                                myApp.getString(R.string.type),
                                myApp.getString(R.string.batch),
                                myApp.getString(R.string.quantity),
                                myApp.getString(R.string.total),
                                myApp.getString(R.string.location)
                        };
            }
            else
            {
                headerRow = new String[]
                        {
                                myApp.getString(R.string.sku),
                                myApp.getString(R.string.product_name),
                                myApp.getString(R.string.barcode),
                                myApp.getString(R.string.added),
                                myApp.getString(R.string.type),
                                myApp.getString(R.string.batch),
                                myApp.getString(R.string.quantity),
                                myApp.getString(R.string.total),
                                myApp.getString(R.string.location)
                        };
            }
            csvWriter.writeNext(headerRow);
            String[] dataRow;
            for (int i = 0; i < stockMovementsModel.getNomEntriesExportModelList().size(); i++)
            {
                NomEntriesExportModel entry = stockMovementsModel.getNomEntriesExportModelList().get(i);

                // Total and batch factor are formatted without grouping. The operation type is
                // written as its raw number, not the IN/OUT labels used in the Excel sheet and the
                // HTML report.
                String total = NumberFormatter.formatDoubleNoGrouping(entry.getTotal());
                String factor = NumberFormatter.formatDoubleNoGrouping(entry.getFactor());

                if (selectedInventory.getType() == 1)
                {
                    dataRow = new String[]
                            {
                                    entry.getProductSKU(),
                                    entry.getProductName(),
                                    entry.getProductBarcode(),
                                    entry.getAdded(),
                                    String.valueOf(entry.getOperationType()),
                                    factor,
                                    entry.getOperation(),
                                    total,
                                    entry.getLocationName()
                            };
                }
                else
                {
                    dataRow = new String[]
                            {
                                    entry.getProductSKU(),
                                    entry.getProductName(),
                                    entry.getProductBarcode(),
                                    entry.getAdded(),
                                    String.valueOf(entry.getOperationType()),
                                    factor,
                                    entry.getOperation(),
                                    total,
                                    entry.getLocationName()
                            };
                }

                csvWriter.writeNext(dataRow);
            }

            // Closing flushes every buffered row to the file before the File is returned.
            csvWriter.close();
        }
        catch (IOException ex)
        {
            ExceptionHelper.logException(ex);
            throw new RuntimeException(ex);
        }

        return file;
    }



    /**
     * Returns a complete HTML page holding the enabled reports, current stock first; it writes no
     * file. Product and entry text passes through htmlText, so markup characters in names appear
     * literally. With both report switches off, the result is an empty page containing only the
     * style block.
     */
    public String generateHTMLString(
            final Context context,
            final NomInventories selectedInventory,
            final ExportCurrentStockModel currentStockModel,
            final ExportStockMovementsModel stockMovementsModel,
            final UserConfigSP userConfigSP,
            final SortOptions sortOptions,
            final FilterOptions filterOptions)
    {
        // The thead rule makes printed output repeat the column headers on every page. The th
        // cells get the dark green background with white text.
        StringBuilder sb = new StringBuilder("<html><head><style>" +
                "td,th {" +
                "padding: 8px;" +
                "}" +
                "th {" +
                "background-color: #015d3d;" +
                " color:white;" +
                "}" +
                "thead   {" +
                "display: table-header-group;" +
                "}" +
                "</style></head><body>");

        // Each report section runs in the same order: header image, title with the escaped
        // inventory name, right-aligned date, table, footer.
        if (userConfigSP.isCurrentStockReport())
        {
            //Print Header
            sb.append(getPrintDocumentHeader(context));

            //APPEND PRINT TITLE
            sb.append("<br><p style='text-align:center;'><h2 style='text-align:center;'>").append(context.getString(R.string.export_print_title_current_stock_report_for)).append(" ").append(htmlText(selectedInventory.getName())).append("</h2></p>");

            //APPEND PRINT DATE
            sb.append("<p style='text-align:right;'><i>").append(context.getString(R.string.date)).append(": ").append(Functions.getDateTime()).append("</i></p>");

            //HTML table header
            sb.append("<table style='width:100%;" +
                    "border-collapse: collapse;" +
                    "'>");

            sb.append("<thead><tr>");
            sb.append("<th>").append(context.getString(R.string.sku)).append("</th>");
            sb.append("<th>").append(context.getString(R.string.product_name)).append("</th>");
            sb.append("<th>").append(context.getString(R.string.barcode)).append("</th>");
            // The book quantity column appears only for type 2. The collected column always
            // follows it and the unit comes last, an order that differs from the Excel sheet.
            if (selectedInventory.getType() == 2)
                sb.append("<th>").append(context.getString(R.string.book_quantity)).append("</th>");
            // Unlike the Excel and CSV headers, this one wraps the raw username in parentheses
            // itself, and the whole header text is escaped.
            sb.append("<th>").append(htmlText(context.getString(R.string.export_header_collected, "(" + Functions.getUsername(context) + ")"))).append("</th>");
            sb.append("<th>").append(context.getString(R.string.measurement_unit)).append("</th>");
            sb.append("</tr></thead><tbody>");

            for (int i = 0; i < currentStockModel.getNomProductsExportModelsList().size(); i++)
            {
                NomProductsExportModel product = currentStockModel.getNomProductsExportModelsList().get(i);
                sb.append("<tr>");
                sb.append("<td>").append(htmlText(product.getSku())).append("</td>");
                sb.append("<td>").append(htmlText(product.getShortName())).append("</td>");
                sb.append("<td>").append(htmlText(product.getNumericSKU())).append("</td>");
                if (selectedInventory.getType() == 2)
                {
                    // Quantities use grouped formatting in the HTML report, unlike the ungrouped
                    // CSV values.
                    sb.append("<td style='text-align: center;'>").append(NumberFormatter.formatDoubleWithGrouping(product.getBookValue())).append("</td>");
                }
                String qtyString = NumberFormatter.formatDoubleWithGrouping(product.getCounted());
                sb.append("<td style='text-align: center;'><b>").append(qtyString).append("</b></td>");
                sb.append("<td>").append(htmlText(product.getMuName())).append("</td>");
                sb.append("</tr>");
            }

            //HTML table footer
            sb.append("</tbody></table>");

            //APPEND THE FOOTER
            sb.append(getPrintDocumentFooter(context, 1, sortOptions, filterOptions));
        }

        if (userConfigSP.isStockMovementReport())
        {
            // A page break is inserted only when both reports are present, so the movements report
            // starts on a new page after the stock table.
            if (userConfigSP.isCurrentStockReport())
                sb.append(getPrintBreak());

            //Print Header
            sb.append(getPrintDocumentHeader(context));

            //APPEND PRINT TITLE
            sb.append("<br><p><h2 style='text-align:center;'>").append(context.getString(R.string.export_print_stock_movements_report_for)).append(" ").append(htmlText(selectedInventory.getName())).append("</h2></p>");

            //APPEND PRINT DATE
            sb.append("<p style='text-align:right;'><i>").append(context.getString(R.string.date)).append(": ").append(Functions.getDateTime()).append("</i></p>");

            //HTML table header
            sb.append("<table style='width:100%;" +
                    "border-collapse: collapse;" +
                    "'>");

            sb.append("<thead><tr>");
            sb.append("<th>").append(context.getString(R.string.sku)).append("</th>");
            sb.append("<th>").append(context.getString(R.string.product_name)).append("</th>");
            sb.append("<th>").append(context.getString(R.string.barcode)).append("</th>");
            sb.append("<th>").append(context.getString(R.string.added)).append("</th>");
            // The entry type column exists only for type 1. The cells below apply the same
            // IN/OUT/MOVE rules as the Excel sheet, without colours.
            if (selectedInventory.getType() == 1)
                sb.append("<th>" + context.getString(R.string.entry_type) + "</th>");
            sb.append("<th>").append(context.getString(R.string.batch)).append("</th>");
            sb.append("<th>").append(context.getString(R.string.quantity)).append("</th>");
            sb.append("<th>").append(context.getString(R.string.total)).append("</th>");
            sb.append("<th>").append(context.getString(R.string.location)).append("</th>");
            sb.append("</tr></thead><tbody>");

            for (int i = 0; i < stockMovementsModel.getNomEntriesExportModelList().size(); i++)
            {
                NomEntriesExportModel entry = stockMovementsModel.getNomEntriesExportModelList().get(i);
                sb.append("<tr>");
                sb.append("<td>").append(htmlText(entry.getProductSKU())).append("</td>");
                sb.append("<td>").append(htmlText(entry.getProductName())).append("</td>");
                sb.append("<td>").append(htmlText(entry.getProductBarcode())).append("</td>");
                sb.append("<td>").append(htmlText(entry.getAdded())).append("</td>");

                if (selectedInventory.getType() == 1)
                {
                    String operationType = "-";
                    if (entry.getOperationType() == 1)
                    {
                        operationType = "IN";
                    }
                    else if (entry.getOperationType() == 2)
                    {
                        operationType = "OUT";
                    }
                    else if (entry.getOperationType() == 3)
                    {
                        if (entry.getTotal() > 0)
                            operationType = "MOVE IN";
                        else
                            operationType = "MOVE OUT";
                    }
                    sb.append("<td>").append(operationType).append("</td>");
                }

                // Batch factor and total are formatted with grouping. The operation value is
                // escaped text, and the total is shown in bold.
                sb.append("<td style='text-align: center;'>").append(NumberFormatter.formatDoubleWithGrouping(entry.getFactor())).append("</td>");
                sb.append("<td style='text-align: center;'>").append(htmlText(entry.getOperation())).append("</td>");
                String qtyString = NumberFormatter.formatDoubleWithGrouping(entry.getTotal());
                sb.append("<td style='text-align: center;'><b>").append(qtyString).append("</b></td>");
                sb.append("<td>").append(htmlText(entry.getLocationName())).append("</td>");
                sb.append("</tr>");
            }

            //HTML table footer
            sb.append("</tbody></table>");

            //APPEND THE FOOTER
            sb.append(getPrintDocumentFooter(context, 2, sortOptions, filterOptions));
        }

        sb.append("</body></html>");

        return sb.toString();
    }

    /**
     * Returns an img tag that points at print_header.jpg in the directory given by
     * C.getResourcesDirectory. On first use, the bundled raw image is copied there.
     */
    private String getPrintDocumentHeader(Context context)
    {
        StringBuilder sb = new StringBuilder();

        final File f0 = new File(C.getResourcesDirectory(context), "print_header.jpg");

        if (!f0.exists())
        {
            try
            {
                final File directory = C.getResourcesDirectory(context);
                // mkdir returns false when the directory already exists, so isDirectory covers
                // that case. The copy runs only when the directory is usable, and an IOException
                // from it is only logged.
                boolean success = (directory.mkdir() || directory.isDirectory());
                if (success)
                {
                    Functions.copyRAWtoStorage(context, R.raw.logo_for_print, C.getResourcesDirectory(context) + File.separator + "print_header.jpg");
                }
            }
            catch (IOException ex)
            {
                ExceptionHelper.logException(ex);
            }
        }

        String imgPath = "";
        File imgFile = new File(C.getResourcesDirectory(context), "print_header.jpg");
        if (imgFile.exists())
            imgPath = "file://" + imgFile.getAbsolutePath();
        else
        {
            Log.d(C.T3, "File does not exist");
        }

        sb.append("<img src='").append(imgPath).append("'/>");
        sb.append("<br>");

        return sb.toString();
    }

    /**
     * Builds the footer block: sort text, filter text, a blank line, then the fixed print footer,
     * all small, italic and right-aligned. The sort and filter texts come from the same helpers as
     * the Excel footers and are escaped here.
     */
    private String getPrintDocumentFooter(Context context, int reportType, SortOptions sortOptions, FilterOptions filterOptions)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("<br><br><div id='footer'>");

        sb.append("<p align = 'right' style='font-size:10px;'><i>");
        final String sortType = getSortFooter(context, reportType, sortOptions);
        final String filterType = getFilterFooter(context, reportType, filterOptions);
        sb.append(htmlText(sortType));
        sb.append("</i></p>");

        sb.append("<p align = 'right' style='font-size:10px;'><i>");
        sb.append(htmlText(filterType));
        sb.append("</i></p>");

        sb.append("<br>");
        sb.append("<p align = 'right' style='font-size:10px;'><i>").append(context.getString(R.string.print_footer)).append("</i></p>");

        sb.append("</div>");

        return sb.toString();
    }

    /**
     * Returns an empty string when sortOptions is null. Otherwise it returns the "ordered by"
     * label followed by a field name and direction. Report type 1 reads the current-stock position
     * and array, type 2 the movements ones; any other type gives only the label.
     */
    private String getSortFooter(Context context, int reportType, SortOptions sortOptions)
    {
        StringBuilder sb = new StringBuilder();

        if (sortOptions != null)
        {
            sb.append(context.getString(R.string.export_ordered_by));
            sb.append(" ");

            if (reportType == 1)
            {
                String[] csArray = context.getResources().getStringArray(R.array.system_fields_export_sort_current_stock);

                // A position of 0 or below means the default order: product name ascending here,
                // added descending for movements. Example: position 2 with a four-entry array
                // gives the third label plus ascending or descending; a position of 4 or more adds
                // nothing after the label.
                if (sortOptions.getCurrentStockSortPosition() <= 0)
                {
                    sb.append(context.getString(R.string.product_name));
                    sb.append(" ");
                    sb.append(context.getString(R.string.ascending));
                }
                else
                {
                    if (csArray.length > sortOptions.getCurrentStockSortPosition())
                    {
                        sb.append(csArray[sortOptions.getCurrentStockSortPosition()]);
                        sb.append(" ");
                        sb.append(sortOptions.isCurrentStockSortAsc() ? context.getString(R.string.ascending) : context.getString(R.string.descending));
                    }
                }
            }
            else if (reportType == 2)
            {
                String[] csArray = context.getResources().getStringArray(R.array.system_fields_export_sort_stock_movements);

                if (sortOptions.getStockMovementsSortPosition() <= 0)
                {
                    sb.append(context.getString(R.string.added));
                    sb.append(" ");
                    sb.append(context.getString(R.string.descending));
                }
                else
                {
                    if (csArray.length > sortOptions.getStockMovementsSortPosition())
                    {
                        sb.append(csArray[sortOptions.getStockMovementsSortPosition()]);
                        sb.append(" ");
                        sb.append(sortOptions.isStockMovementsSortAsc() ? context.getString(R.string.ascending) : context.getString(R.string.descending));
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Returns an empty string when filterOptions is null. Otherwise it returns the "filtered"
     * label followed by the active filters, where a location is shown only for an id above zero.
     */
    private String getFilterFooter(Context context, int reportType, FilterOptions filterOptions)
    {
        StringBuilder sb = new StringBuilder();

        if (filterOptions != null)
        {
            sb.append(context.getString(R.string.export_filtered));

            if (reportType == 1)
            {
                if (filterOptions.getCurrentStockLocationId() > 0)
                {
                    sb.append(" ");
                    sb.append(context.getString(R.string.export_by_location));
                    sb.append(" ");
                    sb.append(filterOptions.getCurrentStockLocationName());
                }
            }
            else if (reportType == 2)
            {
                if (filterOptions.getStockMovementsLocationId() > 0)
                {
                    sb.append(" ");
                    sb.append(context.getString(R.string.export_by_location));
                    sb.append(" ");
                    sb.append(filterOptions.getStockMovementsLocationName());
                }
                // Date bounds apply only to the movements report, and null or empty dates are
                // skipped. With no active filter, only the label remains.
                if (filterOptions.getFromDate() != null && filterOptions.getFromDate().length() > 0)
                {
                    sb.append(context.getString(R.string.export_from));
                    sb.append(" ");
                    sb.append(filterOptions.getFromDate());
                }
                if (filterOptions.getToDate() != null && filterOptions.getToDate().length() > 0)
                {
                    sb.append(" ");
                    sb.append(context.getString(R.string.export_to));
                    sb.append(" ");
                    sb.append(filterOptions.getToDate());
                }
            }
        }

        return sb.toString();
    }

    /**
     * String.valueOf turns null into the text "null", which is then shown as such.
     * TextUtils.htmlEncode escapes <, >, & and both quote characters.
     */
    private static String htmlText(Object value)
    {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Two divs, each holding a non-breaking space: one breaks the page after itself and the other
     * before itself, pushing the next report onto a new printed page.
     */
    private String getPrintBreak()
    {
        StringBuilder b = new StringBuilder();
        b.append("<div style='page-break-after: always;'>&nbsp;</div>");
        b.append("<div style='page-break-before: always;'>&nbsp;</div>");
        return b.toString();
    }

    /**
     * Attaches a cell comment holding the given text, but only for .xls workbooks; for .xlsx it
     * returns without changes.
     */
    private void setExcelComment(final Cell cell, final Row row, final String commentStr, final boolean exportToXls)
    {
        if (exportToXls)
        {
            // When the comment box is visible, have it show in a 1x3 space
            Drawing<?> drawing = cell.getSheet().createDrawingPatriarch();
            CreationHelper factory = cell.getSheet().getWorkbook().getCreationHelper();

            // The anchor spans column c to c+1 and row r to r+3 of the commented cell. For the SKU
            // header at row 0, column 0, that is columns 0 to 1 and rows 0 to 3.
            ClientAnchor anchor = factory.createClientAnchor();
            anchor.setCol1(cell.getColumnIndex());
            anchor.setCol2(cell.getColumnIndex() + 1);
            anchor.setRow1(row.getRowNum());
            anchor.setRow2(row.getRowNum() + 3);

            Comment comment = drawing.createCellComment(anchor);
            RichTextString str = factory.createRichTextString(commentStr);
            comment.setString(str);

            // Every comment gets the same fixed author string, which spreadsheet apps show in the
            // comment box.
            comment.setAuthor("Mobile Inventory Support");
            cell.setCellComment(comment);
        }
    }
}
