/*
 * Builds an inventory export workbook in either the .xls or the .xlsx format, fills up to two
 * sheets (current stock per product and stock movements), and saves it into the app's export cache
 * directory. generateExcelFile is the only entry point. For each enabled sheet it loads the
 * selected field list, drops fields that don't apply to this inventory, then calls the width,
 * header, body and footer renderers on the same sheet, in that order. Header and body walk the
 * same field list with a running column index, so the expanding field types (all custom fields,
 * stock by location, tag or expiry date) must produce the same number of columns in both. The
 * image helpers at the end decide whether a custom field value becomes plain text, a single
 * hyperlink or a wrapped list of links.
 */
package ro.telnera.inventory.ui.exports;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.others.ExportFieldsDb;
import ro.telnera.inventory.data.model.others.OneExportFieldItem;
import ro.telnera.inventory.ui.exports._model.ExportCurrentStockModel;
import ro.telnera.inventory.ui.exports._model.ExportFieldItemSelected;
import ro.telnera.inventory.ui.exports._model.ExportFieldsPage;
import ro.telnera.inventory.ui.exports._model.ExportStockMovementsModel;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;
import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.OneProductQuantity;
import ro.telnera.inventory.ui.exports._model.SortOptions;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Holds no state; each call builds a new workbook, and every font and cell style is created inside
 * the render method that uses it, on the workbook passed in.
 */
final class ExportExcelGenerator {

    /**
     * Returns the target File even when writing fails, because write exceptions are only logged,
     * so the caller may get a path to a missing or partial file. The summary sheet needs a
     * non-null current stock model, since renderExcelSummary reads it without a null check. A null
     * movements model only leaves the details sheet without body rows.
     */
    File generateExcelFile(MyApplication myApplication,
                           Context context,
                           NomInventories nomInventories,
                           ExportCurrentStockModel exportCurrentStockModel,
                           ExportStockMovementsModel exportStockMovementsModel,
                           FilterOptions filterOptions,
                           SortOptions sortOptions,
                           ExportHelper.ExportType exportType) {
        // The user name becomes a suffix of the form " (name)", used both in the filename and in
        // the STOCK column header; when the name is empty both get nothing.
        String filenameUsername = Functions.getUsername(myApplication);
        if (!filenameUsername.isEmpty()) {
            filenameUsername = " (" + filenameUsername + ")";
        }

        // The same stored setting drives both the file extension here and the workbook class
        // chosen below.
        final int type = myApplication.userConfigSP.getExportType();
        final String exportExtension = (type == 2) ? ".xlsx" : ".xls";
        String exportNamePrefix = "";
        // Manual exports get a date-time prefix, so repeated exports get distinct names. Automatic
        // exports to Drive keep a bare name, so each run produces the same filename, e.g. "Main
        // (user1).xlsx" instead of "<date-time> - Main (user1).xlsx".
        if (exportType.equals(ExportHelper.ExportType.MANUAL)) {
            exportNamePrefix = Functions.getDateTimeForFilename() + " - ";
        } else if (exportType.equals(ExportHelper.ExportType.AUTOMATIC_TO_DRIVE)) {
            exportNamePrefix = "";
        }
        String finalExportName = exportNamePrefix + nomInventories.getName() + filenameUsername + exportExtension;

        Workbook wb;
        // HSSFWorkbook writes the binary .xls format and XSSFWorkbook writes .xlsx; the .xls
        // format is limited to 65536 rows, the limit renderExcelFooter checks.
        if (type == 1) {
            wb = new HSSFWorkbook();
        } else {
            wb = new XSSFWorkbook();
        }

        // When true, each sheet's layout is parsed from the user's saved JSON page for that report
        // type; otherwise the built-in default page for that sheet is used.
        final boolean isFormat = myApplication.userConfigSP.isExportUserExportFields();

        // The product summary sheet is created first, so it becomes the first tab when both
        // reports are on; with both flags off the workbook gets no sheets.
        if (myApplication.userConfigSP.isCurrentStockReport()) {
            Sheet worksheet = wb.createSheet(context.getString(R.string.products));
            worksheet.setDisplayGridlines(true);

            ExportFieldsPage exportFieldsPage;
            if (isFormat) {
                Gson gson = new Gson();
                exportFieldsPage = gson.fromJson(myApplication.userConfigSP.getExportUserExportData(C.ReportType.EXCEL_SUMMARY.name()), ExportFieldsPage.class);
            } else {
                exportFieldsPage = ExportFieldsDb.getDefaultExcelSummaryPage(myApplication);
            }

            // Filtering runs before any rendering because widths, header and rows all index the
            // same selected list; all three must see the same fields in the same order.
            ExportFieldFilter.removeFieldsSpecificToOtherInventoryType(exportFieldsPage.getSelectedFields(), nomInventories.getType());
            ExportFieldFilter.removeFieldsSpecificToOtherInventories(exportFieldsPage.getSelectedFields(), nomInventories.getId());

            // Widths are set before any cell exists; POI accepts widths for empty columns.
            renderSheetRowWidths(worksheet, exportFieldsPage);

            // Without a header the body starts at row 0; renderExcelSummary checks the same flag
            // to choose its first row.
            if (exportFieldsPage.isIncludeHeader()) {
                // Both models are passed because the header sizes each expanding column group from
                // whichever model holds its list, for example transaction custom fields from the
                // movements model.
                renderExcelHeader(myApplication, context, wb, worksheet, exportFieldsPage, exportCurrentStockModel, exportStockMovementsModel, filenameUsername);
            }
            renderExcelSummary(myApplication, wb, worksheet, exportFieldsPage, exportCurrentStockModel, nomInventories.getType());

            if (exportFieldsPage.isIncludeFooter()) {
                // The last argument tells the footer text builders which sheet the text is for: 1
                // for the summary, 2 for the details sheet.
                renderExcelFooter(myApplication, context, wb, worksheet, sortOptions, filterOptions, 1);
            }
        }

        // Repeats the summary steps with the details page and renderer; the header renderer is
        // shared, so expanding groups here still take their column lists from the models.
        if (myApplication.userConfigSP.isStockMovementReport()) {
            Sheet worksheet = wb.createSheet(context.getString(R.string.transactions_v2));
            worksheet.setDisplayGridlines(true);

            ExportFieldsPage exportFieldsPage;
            if (isFormat) {
                Gson gson = new Gson();
                exportFieldsPage = gson.fromJson(myApplication.userConfigSP.getExportUserExportData(C.ReportType.EXCEL_DETAILS.name()), ExportFieldsPage.class);
            } else {
                exportFieldsPage = ExportFieldsDb.getDefaultExcelDetailsPage(myApplication);
            }

            ExportFieldFilter.removeFieldsSpecificToOtherInventoryType(exportFieldsPage.getSelectedFields(), nomInventories.getType());
            ExportFieldFilter.removeFieldsSpecificToOtherInventories(exportFieldsPage.getSelectedFields(), nomInventories.getId());

            renderSheetRowWidths(worksheet, exportFieldsPage);

            if (exportFieldsPage.isIncludeHeader()) {
                renderExcelHeader(myApplication, context, wb, worksheet, exportFieldsPage, exportCurrentStockModel, exportStockMovementsModel, filenameUsername);
            }
            // Also receives the current stock model, because product custom field columns on this
            // sheet are laid out from its product field list.
            renderExcelDetails(myApplication, wb, worksheet, exportFieldsPage, exportCurrentStockModel, exportStockMovementsModel, nomInventories.getType());

            if (exportFieldsPage.isIncludeFooter()) {
                renderExcelFooter(myApplication, context, wb, worksheet, sortOptions, filterOptions, 2);
            }
        }

        // The file goes to the app's internal export cache; FileOutputStream replaces any earlier
        // file with the same name.
        File file = new File(C.getExportsInternalCacheDirectory(myApplication), finalExportName);
        FileOutputStream fileout = null;
        // The workbook is written in one pass; the stream is closed in finally so a failed write
        // does not leave the handle open. A failed write is rethrown; close errors are only logged.
        try {
            fileout = new FileOutputStream(file);
            wb.write(fileout);
        } catch (Exception ex) {
            ExceptionHelper.logException(ex);
            throw new RuntimeException(ex);
        } finally {
            if (fileout != null) {
                try {
                    fileout.close();
                } catch (Exception ex) {
                    ExceptionHelper.logException(ex);
                }
            }
        }

        return file;
    }

    /**
     * Sets column widths in POI units of 1/256 of a character, keyed by position in the selected
     * field list. The base factor shrinks as fields are added: 4 / (n * 0.3 + 1), so 5 fields give
     * 1.6 and 10 fields give 1.0. Each type then scales the base, e.g. with 10 fields PRODUCT_NAME
     * gets 3750 * 1.0 * 1.9 = 7125 and ROW_ID gets 1500.
     */
    private void renderSheetRowWidths(Sheet sheet, ExportFieldsPage exportFieldsPage) {
        float multiplier = 4;
        int fieldsCount = exportFieldsPage.getSelectedFields().size();
        float colWidth = multiplier / (fieldsCount * 0.3f + 1);
        final double defaultWidth = 0.6;
        for (int z = 0; z < fieldsCount; z++) {
            final OneExportFieldItem.TYPE type = exportFieldsPage.getSelectedFields().get(z).getOneExportFieldItem().getType();
            // Fields with no type get no width and keep the sheet default.
            if (type != null) {
                double calculatedWidth;
                switch (type) {
                    case ROW_ID:
                        calculatedWidth = 0.4;
                        break;
                    case PRODUCT_NAME:
                        calculatedWidth = 1.9;
                        break;
                    case BARCODE:
                        calculatedWidth = 1.2;
                        break;
                    case CATEGORY:
                    case USER:
                    case TAGS:
                        calculatedWidth = 1.4;
                        break;
                    case UOM:
                    case BATCH_UOM:
                        calculatedWidth = defaultWidth;
                        break;
                    case STOCK:
                    case LOCATION:
                    case ALL_PRODUCT_CUSTOM_FIELDS:
                        calculatedWidth = 1.3;
                        break;
                    case VARIATION:
                        calculatedWidth = 0.8;
                        break;
                    case ADDED:
                        calculatedWidth = 1.5;
                        break;
                    default:
                        calculatedWidth = 1.0;
                }
                // The product is truncated to an int, so 3750 * 1.6 * 0.4 = 2400 stays 2400 while
                // fractional results lose their decimals.
                sheet.setColumnWidth(z, (int) (3750.0F * colWidth * calculatedWidth));
            }
        }

        // Gives the 20 columns after the last field a fixed width of 3750, which covers cells
        // pushed past the selected field count by expanding field types.
        for (int z = fieldsCount; z < fieldsCount + 20; z++) {
            sheet.setColumnWidth(z, 3750);
        }
    }

    /**
     * Writes row 0 with one cell per simple field and one cell per list entry for each expanding
     * field. The body renderers count on this row being the sheet's last row when the header is
     * on.
     */
    private void renderExcelHeader(MyApplication myApplication,
                                   Context context,
                                   Workbook wb,
                                   Sheet worksheet,
                                   ExportFieldsPage exportFieldsPage,
                                   ExportCurrentStockModel exportCurrentStockModel,
                                   ExportStockMovementsModel exportStockMovementsModel,
                                   String filenameUsername) {
        // Freezes the first row so column names stay visible while scrolling through the data.
        worksheet.createFreezePane(0, 1);

        // Fonts and styles are created on every call, so a workbook with both sheets holds two
        // identical sets of header styles.
        Font whiteFont = wb.createFont();
        whiteFont.setColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());

        Font blackFont = wb.createFont();
        blackFont.setColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());

        // The base header style has white text on green, is centered, uses thin white borders and
        // wraps text; wrapping lets the STOCK header's line break show as two lines. The colored
        // variants below clone this style and change only the fill and font.
        CellStyle cellStyleHeader = wb.createCellStyle();
        cellStyleHeader.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREEN.getIndex());
        cellStyleHeader.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyleHeader.setAlignment(HorizontalAlignment.CENTER);
        cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyleHeader.setFont(whiteFont);
        cellStyleHeader.setWrapText(true);
        cellStyleHeader.setBorderTop(BorderStyle.THIN);
        cellStyleHeader.setBorderBottom(BorderStyle.THIN);
        cellStyleHeader.setBorderLeft(BorderStyle.THIN);
        cellStyleHeader.setBorderRight(BorderStyle.THIN);
        cellStyleHeader.setTopBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyleHeader.setBottomBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyleHeader.setLeftBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
        cellStyleHeader.setRightBorderColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());

        // Fill colors tell the groups apart: violet for product custom fields, dark teal for
        // transaction custom fields, light orange for tags, light green for locations and dark
        // blue for expiry dates.
        CellStyle cellStyleHeaderProductField = wb.createCellStyle();
        cellStyleHeaderProductField.cloneStyleFrom(cellStyleHeader);
        cellStyleHeaderProductField.setFillForegroundColor(HSSFColor.HSSFColorPredefined.VIOLET.getIndex());
        cellStyleHeaderProductField.setFont(whiteFont);

        CellStyle cellStyleHeaderTransactionField = wb.createCellStyle();
        cellStyleHeaderTransactionField.cloneStyleFrom(cellStyleHeader);
        cellStyleHeaderTransactionField.setFillForegroundColor(HSSFColor.HSSFColorPredefined.DARK_TEAL.getIndex());
        cellStyleHeaderTransactionField.setFont(whiteFont);

        CellStyle cellStyleHeaderTag = wb.createCellStyle();
        cellStyleHeaderTag.cloneStyleFrom(cellStyleHeader);
        cellStyleHeaderTag.setFillForegroundColor(HSSFColor.HSSFColorPredefined.LIGHT_ORANGE.getIndex());
        cellStyleHeaderTag.setFont(blackFont);

        CellStyle cellStyleHeaderLocation = wb.createCellStyle();
        cellStyleHeaderLocation.cloneStyleFrom(cellStyleHeader);
        cellStyleHeaderLocation.setFillForegroundColor(HSSFColor.HSSFColorPredefined.LIGHT_GREEN.getIndex());
        cellStyleHeaderLocation.setFont(blackFont);

        CellStyle cellStyleHeaderExpirationDate = wb.createCellStyle();
        cellStyleHeaderExpirationDate.cloneStyleFrom(cellStyleHeader);
        cellStyleHeaderExpirationDate.setFillForegroundColor(HSSFColor.HSSFColorPredefined.DARK_BLUE.getIndex());
        cellStyleHeaderExpirationDate.setFont(whiteFont);

        Row header = worksheet.createRow(0);

        final int selectedFieldsCount = exportFieldsPage.getSelectedFields().size();
        // Starts at -1 and is incremented before each cell is created, so the first header cell
        // lands in column 0 and the index always names the last cell written.
        int currentCellIndex = -1;
        for (int z = 0; z < selectedFieldsCount; z++) {

            ExportFieldItemSelected exportFieldItemSelected = exportFieldsPage.getSelectedFields().get(z);
            String columnName = exportFieldItemSelected.getHeaderName();
            final OneExportFieldItem.TYPE type = exportFieldItemSelected.getOneExportFieldItem().getType();
            // Fields without a type produce no header cell and do not advance the column index.
            if (type == null) {
                continue;
            }

            // These five types expand to one column per entry of a list held by the models, in the
            // list's order. A SparseArray iterates in ascending key order, so these columns are
            // sorted by id, not by name.
            if (type.equals(OneExportFieldItem.TYPE.ALL_PRODUCT_CUSTOM_FIELDS)
                    || type.equals(OneExportFieldItem.TYPE.ALL_ENTRY_CUSTOM_FIELDS)
                    || type.equals(OneExportFieldItem.TYPE.STOCK_BY_TAG)
                    || type.equals(OneExportFieldItem.TYPE.STOCK_BY_EXP_DATE)
                    || type.equals(OneExportFieldItem.TYPE.STOCK_BY_LOCATION)) {
                switch (type) {
                    case ALL_PRODUCT_CUSTOM_FIELDS:
                        // When the needed model is null or its list is empty, the group adds no
                        // columns; for an empty list the body renderers step their index back by
                        // one so the following fields still line up.
                        if (exportCurrentStockModel != null) {
                            SparseArray<String> productFieldsListSa = exportCurrentStockModel.getProductFieldsListSa();
                            for (int k = 0; k < productFieldsListSa.size(); k++) {
                                currentCellIndex += 1;
                                Cell cell = header.createCell(currentCellIndex);
                                // Each header cell shows the list's value for that key.
                                cell.setCellValue(productFieldsListSa.get(productFieldsListSa.keyAt(k)));
                                cell.setCellStyle(cellStyleHeaderProductField);
                            }
                        }
                        break;
                    case ALL_ENTRY_CUSTOM_FIELDS:
                        if (exportStockMovementsModel != null) {
                            SparseArray<String> transactionFieldsListSa = exportStockMovementsModel.getEntryFieldsListSa();
                            for (int k = 0; k < transactionFieldsListSa.size(); k++) {
                                currentCellIndex += 1;
                                Cell cell = header.createCell(currentCellIndex);
                                cell.setCellValue(transactionFieldsListSa.get(transactionFieldsListSa.keyAt(k)));
                                cell.setCellStyle(cellStyleHeaderTransactionField);
                            }
                        }
                        break;
                    case STOCK_BY_LOCATION:
                        if (exportCurrentStockModel != null) {
                            SparseArray<String> locationsListSa = exportCurrentStockModel.getLocationsListSa();
                            for (int k = 0; k < locationsListSa.size(); k++) {
                                currentCellIndex += 1;
                                Cell cell = header.createCell(currentCellIndex);
                                cell.setCellValue(locationsListSa.get(locationsListSa.keyAt(k)));
                                cell.setCellStyle(cellStyleHeaderLocation);
                            }
                        }
                        break;
                    case STOCK_BY_TAG:
                        if (exportCurrentStockModel != null) {
                            SparseArray<String> tagsListSa = exportCurrentStockModel.getTagsListSa();
                            for (int k = 0; k < tagsListSa.size(); k++) {
                                currentCellIndex += 1;
                                Cell cell = header.createCell(currentCellIndex);
                                cell.setCellValue(tagsListSa.get(tagsListSa.keyAt(k)));
                                cell.setCellStyle(cellStyleHeaderTag);
                            }
                        }
                        break;
                    case STOCK_BY_EXP_DATE:
                        if (exportCurrentStockModel != null) {
                            // Expiry dates come from the map's key set, and the body reads the
                            // same key set, so header and rows line up as long as the map returns
                            // its keys in the same order both times.
                            String[] dates = exportCurrentStockModel.getStockByExpirationDateMap().keySet().toArray(new String[exportCurrentStockModel.getStockByExpirationDateMap().keySet().size()]);
                            for (int k = 0; k < dates.length; k++) {
                                currentCellIndex += 1;
                                Cell cell = header.createCell(currentCellIndex);
                                cell.setCellValue(dates[k]);
                                cell.setCellStyle(cellStyleHeaderExpirationDate);
                            }
                        }
                        break;
                }
            } else {
                // Simple fields take exactly one column and show the header name stored in the
                // page.
                currentCellIndex += 1;
                Cell cell = header.createCell(currentCellIndex);
                cell.setCellValue(columnName);
                cell.setCellStyle(cellStyleHeader);
                switch (type) {
                    case ONE_PRODUCT_CUSTOM_FIELD:
                        cell.setCellStyle(cellStyleHeaderProductField);
                        break;
                    case ONE_ENTRY_CUSTOM_FIELD:
                        cell.setCellStyle(cellStyleHeaderTransactionField);
                        break;
                    case STOCK:
                        // Appends the user suffix on a second line, e.g. "Stock\n (user1)", or a
                        // bare trailing line break when no user name is set.
                        cell.setCellValue(columnName + "\n" + filenameUsername);
                        break;
                    case VARIATION:
                        // Attaches a cell note to the variance header that explains the column,
                        // built from two string resources.
                        this.setExcelComment(cell, header, context.getString(R.string.summary_variance_label, context.getString(R.string.book_quantity)));
                        break;
                }
            }
        }
    }

    /**
     * Writes one row per product in the current stock model, walking the selected fields with a
     * running column index that must advance exactly as in renderExcelHeader. Every field first
     * gets an empty text cell in the base style, and the cases below then overwrite its value and
     * style.
     */
    private void renderExcelSummary(MyApplication myApplication,
                                    Workbook wb,
                                    Sheet worksheet,
                                    ExportFieldsPage exportFieldsPage,
                                    ExportCurrentStockModel exportCurrentStockModel,
                                    int inventoryType) {
        // With a header the last row is 0, so the first product lands in row 1; without one,
        // starting from -1 puts the first product in row 0.
        int rowCount = worksheet.getLastRowNum();
        if (!exportFieldsPage.isIncludeHeader()) {
            rowCount = -1;
        }

        Font dark_red = wb.createFont();
        dark_red.setColor(HSSFColor.HSSFColorPredefined.DARK_RED.getIndex());
        dark_red.setBold(true);

        Font green = wb.createFont();
        green.setColor(HSSFColor.HSSFColorPredefined.GREEN.getIndex());
        green.setBold(true);

        Font black = wb.createFont();
        black.setColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
        black.setBold(true);

        // The base body style has one level of indent, is vertically centered and wraps text. The
        // centered, clipped and link styles all clone it, so changing it changes all of them.
        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setIndention((short) 1);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setWrapText(true);

        CellStyle cellStyleCenter = wb.createCellStyle();
        cellStyleCenter.cloneStyleFrom(cellStyle);
        cellStyleCenter.setAlignment(HorizontalAlignment.CENTER);
        cellStyleCenter.setVerticalAlignment(VerticalAlignment.CENTER);

        // The clipped styles turn wrapping off, so a long single link stays on one line instead of
        // making the row tall.
        CellStyle cellStyleLeftTextClip = wb.createCellStyle();
        cellStyleLeftTextClip.cloneStyleFrom(cellStyle);
        cellStyleLeftTextClip.setWrapText(false);
        cellStyleLeftTextClip.setAlignment(HorizontalAlignment.LEFT);

        CellStyle cellStyleLeftTextClipLink = wb.createCellStyle();
        cellStyleLeftTextClipLink.cloneStyleFrom(cellStyleLeftTextClip);
        cellStyleLeftTextClipLink.setWrapText(false);

        Font hlinkFont = wb.createFont();
        hlinkFont.setColor(HSSFColor.HSSFColorPredefined.BLUE.getIndex());
        hlinkFont.setUnderline(Font.U_SINGLE);

        CellStyle linkStyle = wb.createCellStyle();
        linkStyle.cloneStyleFrom(cellStyleLeftTextClip);
        linkStyle.setFont(hlinkFont);

        CellStyle hyperLinkStyle = wb.createCellStyle();
        hyperLinkStyle.cloneStyleFrom(cellStyleLeftTextClipLink);
        hyperLinkStyle.setFont(hlinkFont);

        // Variance colors are dark red bold for a shortfall and green bold for a surplus.
        CellStyle cellStyleNegativeRed = wb.createCellStyle();
        cellStyleNegativeRed.cloneStyleFrom(cellStyleCenter);
        cellStyleNegativeRed.setFont(dark_red);

        CellStyle cellStylePositiveGreen = wb.createCellStyle();
        cellStylePositiveGreen.cloneStyleFrom(cellStyleCenter);
        cellStylePositiveGreen.setFont(green);

        // Counted quantities stand out with a light green fill, grey borders and bold black text.
        CellStyle cellStyleCounted = wb.createCellStyle();
        cellStyleCounted.cloneStyleFrom(cellStyleCenter);
        cellStyleCounted.setFillForegroundColor(HSSFColor.HSSFColorPredefined.LIGHT_GREEN.getIndex());
        cellStyleCounted.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyleCounted.setBorderTop(BorderStyle.THIN);
        cellStyleCounted.setBorderBottom(BorderStyle.THIN);
        cellStyleCounted.setBorderLeft(BorderStyle.THIN);
        cellStyleCounted.setBorderRight(BorderStyle.THIN);
        cellStyleCounted.setAlignment(HorizontalAlignment.CENTER);
        cellStyleCounted.setTopBorderColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        cellStyleCounted.setBottomBorderColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        cellStyleCounted.setLeftBorderColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        cellStyleCounted.setRightBorderColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
        cellStyleCounted.setFont(black);

        // Rows follow the order of the model's product list; z also drives the 1-based ROW_ID
        // value.
        for (int z = 0; z < exportCurrentStockModel.getNomProductsExportModelsList().size(); z++) {
            NomProductsExportModel nomProductsExportModel = exportCurrentStockModel.getNomProductsExportModelsList().get(z);
            rowCount += 1;

            // Reuses a row that already exists at this index, so cells written there earlier are
            // kept.
            Row row = worksheet.getRow(rowCount);
            if (row == null) {
                row = worksheet.createRow(rowCount);
            }

            Cell cell;
            int currentCellIndex = -1;

            // The product's own field values; ONE_PRODUCT_CUSTOM_FIELD searches this list for its
            // column.
            List<LProductField> productFields = nomProductsExportModel.getFieldValues();

            for (int k = 0; k < exportFieldsPage.getSelectedFields().size(); k++) {
                ExportFieldItemSelected exportFieldItemSelected = exportFieldsPage.getSelectedFields().get(k);

                currentCellIndex += 1;
                cell = row.createCell(currentCellIndex);
                cell.setCellValue("");
                cell.setCellStyle(cellStyle);
                final OneExportFieldItem.TYPE type = exportFieldItemSelected.getOneExportFieldItem().getType();
                // Typeless fields keep the blank cell already created for them.
                if (type == null) {
                    continue;
                }

                // Non-expanding types fill the single cell just created. The four expanding types
                // below write a block of cells that starts at that same index.
                if (type != OneExportFieldItem.TYPE.ALL_PRODUCT_CUSTOM_FIELDS
                        && type != OneExportFieldItem.TYPE.STOCK_BY_LOCATION
                        && type != OneExportFieldItem.TYPE.STOCK_BY_TAG
                        && type != OneExportFieldItem.TYPE.STOCK_BY_EXP_DATE) {
                    switch (type) {
                        case ONE_PRODUCT_CUSTOM_FIELD:
                            // Finds the value whose field id equals the selected field's nom field
                            // id; the first match wins, and with no match the cell stays blank.
                            for (int l = 0; l < productFields.size(); l++) {
                                if (exportFieldItemSelected.getOneExportFieldItem().getProductField() != null
                                        && exportFieldItemSelected.getOneExportFieldItem().getProductField().getIdNomField() == productFields.get(l).getIdField()) {
                                    String productFieldValue = productFields.get(l).getValue();
                                    // Image-typed fields go through renderImageFieldCell so links
                                    // become clickable. It gets the clipped style for a single
                                    // value and the wrapped base style for several values.
                                    if (this.isImageProductField(exportFieldItemSelected)) {
                                        this.renderImageFieldCell(myApplication, wb, cell, cellStyleLeftTextClip, cellStyle, linkStyle, productFieldValue);
                                    } else {
                                        cell.setCellValue(productFieldValue);
                                    }
                                    break;
                                }
                            }
                            break;
                        case ROW_ID:
                            // Written as text, not as a number, e.g. the third product shows "3".
                            cell.setCellValue(String.valueOf(z + 1));
                            break;
                        case SKU:
                            cell.setCellValue(nomProductsExportModel.getSku());
                            break;
                        case PRODUCT_NAME:
                            cell.setCellValue(nomProductsExportModel.getShortName());
                            break;
                        case BARCODE:
                            cell.setCellValue(nomProductsExportModel.getNumericSKU());
                            break;
                        case UOM:
                            cell.setCellValue(nomProductsExportModel.getMuName());
                            break;
                        case BATCH_UOM:
                            cell.setCellValue(nomProductsExportModel.getBatchMuName());
                            break;
                        case CATEGORY:
                            cell.setCellValue(nomProductsExportModel.getCategoryName());
                            break;
                        case STOCK:
                            double counted = nomProductsExportModel.getCounted();
                            // Treats values within 0.0001 of zero as zero, so floating residue
                            // such as -0.00000001 from summed quantities shows as 0 and not as a
                            // tiny negative.
                            if (counted < 0.0001 && counted > -0.0001) {
                                counted = 0;
                            }
                            // Stored as a number, unlike the variance column, which holds text.
                            cell.setCellValue(counted);
                            cell.setCellType(CellType.NUMERIC);
                            cell.setCellStyle(cellStyleCounted);
                            break;
                        case BOOK_VALUE:
                            cell.setCellValue(nomProductsExportModel.getBookValue());
                            cell.setCellStyle(cellStyleCenter);
                            break;
                        case VARIATION:
                            // Variance is shown only when book stock is positive; zero or negative
                            // book stock leaves the cell blank. Example: counted 12 and book 10
                            // give "+2" in green, counted 8 gives the formatter's text for -2 in
                            // red, and equal values give the formatter's zero text, centered.
                            if (nomProductsExportModel.getBookValue() > 0) {
                                double variance = nomProductsExportModel.getCounted() - nomProductsExportModel.getBookValue();
                                String finalValue = NumberFormatter.formatDoubleNoGrouping(variance);
                                if (variance > 0) {
                                    finalValue = "+" + finalValue;
                                }

                                cell.setCellValue(finalValue);
                                if (variance < 0) {
                                    cell.setCellStyle(cellStyleNegativeRed);
                                } else if (variance > 0) {
                                    cell.setCellStyle(cellStylePositiveGreen);
                                } else {
                                    cell.setCellStyle(cellStyleCenter);
                                }
                            } else {
                                cell.setCellValue("");
                                cell.setCellStyle(cellStyleCenter);
                            }
                            break;
                    }
                } else {
                    // For expanding types, currentCellIndex is the block's first column. After the
                    // block the index is moved to the block's last column, so the next field's
                    // increment lands just after it.
                    switch (type) {
                        case ALL_PRODUCT_CUSTOM_FIELDS:
                            // First blanks every column of the block, so products lacking a field
                            // still get centered empty cells, then writes each value at its
                            // field's position in the list. Example: with field ids 4, 7 and 9 and
                            // the block at column 2, a value for id 9 goes to column 2 + 2 = 4.
                            SparseArray<String> saProductFields = exportCurrentStockModel.getProductFieldsListSa();
                            for (int l = 0; l < saProductFields.size(); l++) {
                                // At l = 0 this returns the blank cell already created for the
                                // field.
                                Cell currentCell = row.getCell(currentCellIndex + l);
                                if (currentCell == null) {
                                    currentCell = row.createCell(currentCellIndex + l);
                                }
                                currentCell.setCellValue("");
                                currentCell.setCellStyle(cellStyleCenter);
                            }
                            for (int l = 0; l < nomProductsExportModel.getFieldValues().size(); l++) {
                                int idField = nomProductsExportModel.getFieldValues().get(l).getIdField();
                                Cell currentCell = row.createCell(currentCellIndex + saProductFields.indexOfKey(idField));
                                String productFieldValue = nomProductsExportModel.getFieldValues().get(l).getValue();
                                // A value is rendered as an image when the field's type table says
                                // so or when its text contains a Firebase Storage URL.
                                if (this.isProductImageFieldId(exportCurrentStockModel, idField) || this.looksLikeCloudImageValue(productFieldValue)) {
                                    this.renderImageFieldCell(myApplication, wb, currentCell, cellStyleLeftTextClipLink, cellStyleCenter, hyperLinkStyle, productFieldValue);
                                } else {
                                    currentCell.setCellValue(productFieldValue);
                                    currentCell.setCellStyle(cellStyleCenter);
                                }
                            }
                            // Moves to the block's last column. An empty list moves the index back
                            // by one, which matches the header, since it added no column for that
                            // group.
                            currentCellIndex = currentCellIndex + exportCurrentStockModel.getProductFieldsListSa().size() - 1;
                            break;
                        case STOCK_BY_LOCATION:
                            // Without per-product quantities the case ends here, leaving only the
                            // blank cell created for this field.
                            if (exportCurrentStockModel.getProductsQuantitySa() == null) {
                                break;
                            }
                            SparseArray<OneProductQuantity> productsQuantitySa = exportCurrentStockModel.getProductsQuantitySa();
                            SparseArray<String> saLocations = exportCurrentStockModel.getLocationsListSa();
                            for (int l = 0; l < saLocations.size(); l++) {
                                // A product with no quantity entry gets no cells in this block
                                // beyond the blank first one.
                                if (productsQuantitySa.indexOfKey(nomProductsExportModel.getIdNomProduct()) < 0) {
                                    continue;
                                }
                                int idLocation = saLocations.keyAt(l);
                                // Double.MIN_VALUE, the smallest positive double, serves as the
                                // default for a missing entry. Locations without a recorded
                                // quantity therefore get no cell, while a recorded 0 is still
                                // written.
                                double valueForCell = productsQuantitySa.get(nomProductsExportModel.getIdNomProduct()).getIdLocationToQuantity().get(idLocation, Double.MIN_VALUE);
                                if (valueForCell != Double.MIN_VALUE) {
                                    // Cells are created only for recorded quantities, so unlike
                                    // the custom field block, the other columns of this block may
                                    // have no cell at all.
                                    Cell currentCell = row.createCell(currentCellIndex + l);
                                    currentCell.setCellValue(valueForCell);
                                    currentCell.setCellStyle(cellStyleCenter);
                                }
                            }
                            currentCellIndex = currentCellIndex + exportCurrentStockModel.getLocationsListSa().size() - 1;
                            break;
                        case STOCK_BY_TAG:
                            if (exportCurrentStockModel.getProductsQuantitySa() == null) {
                                break;
                            }
                            SparseArray<OneProductQuantity> productsQuantitySa2 = exportCurrentStockModel.getProductsQuantitySa();
                            SparseArray<String> saTags = exportCurrentStockModel.getTagsListSa();
                            // Same scheme as stock by location, keyed by tag id through the
                            // product's tag-to-quantity map.
                            for (int l = 0; l < saTags.size(); l++) {
                                if (productsQuantitySa2.indexOfKey(nomProductsExportModel.getIdNomProduct()) < 0) {
                                    continue;
                                }
                                int idTag = saTags.keyAt(l);
                                double valueForCell = productsQuantitySa2.get(nomProductsExportModel.getIdNomProduct()).getIdTagToQuantity().get(idTag, Double.MIN_VALUE);
                                if (valueForCell != Double.MIN_VALUE) {
                                    Cell currentCell = row.createCell(currentCellIndex + l);
                                    currentCell.setCellValue(valueForCell);
                                    currentCell.setCellStyle(cellStyleCenter);
                                }
                            }
                            currentCellIndex = currentCellIndex + exportCurrentStockModel.getTagsListSa().size() - 1;
                            break;
                        case STOCK_BY_EXP_DATE:
                            // Skipped when there is no expiry map.
                            if (exportCurrentStockModel == null || exportCurrentStockModel.getStockByExpirationDateMap() == null) {
                                break;
                            }

                            String[] datesKeys = exportCurrentStockModel.getStockByExpirationDateMap().keySet().toArray(new String[exportCurrentStockModel.getStockByExpirationDateMap().keySet().size()]);
                            for (int l = 0; l < datesKeys.length; l++) {
                                SparseArray<Double> s = exportCurrentStockModel.getStockByExpirationDateMap().get(datesKeys[l]);
                                // Only positive stock is written, as formatted text and not as a
                                // number; dates where this product has zero or no stock leave
                                // their column without a cell.
                                if (s == null || s.get(nomProductsExportModel.getIdNomProduct(), 0.0) <= 0) {
                                    continue;
                                }
                                String value = datesKeys[l];
                                String stockFormatted = NumberFormatter.formatDoubleNoGrouping(exportCurrentStockModel.getStockByExpirationDateMap().get(datesKeys[l]).get(nomProductsExportModel.getIdNomProduct()));
                                Cell currentCell = row.createCell(currentCellIndex + l);
                                currentCell.setCellValue(stockFormatted);
                                currentCell.setCellStyle(cellStyleCenter);
                            }
                            // Advances by the number of dates, matching the header, which has one
                            // column per date key.
                            currentCellIndex = currentCellIndex + datesKeys.length - 1;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Writes one row per stock movement, using the same running column scheme as the summary. It
     * returns before touching the sheet when there is no movements model or list, so the sheet
     * then holds only header and footer.
     */
    private void renderExcelDetails(MyApplication myApplication,
                                    Workbook wb,
                                    Sheet worksheet,
                                    ExportFieldsPage exportFieldsPage,
                                    ExportCurrentStockModel exportCurrentStockModel,
                                    ExportStockMovementsModel exportStockMovementsModel,
                                    int inventoryType) {
        List<NomEntriesExportModel> nomTransactionsExportModels = exportStockMovementsModel == null ? null : exportStockMovementsModel.getNomEntriesExportModelList();
        if (nomTransactionsExportModels == null) {
            return;
        }

        // Uses the same first-row rule as the summary: row 1 with a header, row 0 without.
        int rowCount = worksheet.getLastRowNum();
        if (!exportFieldsPage.isIncludeHeader()) {
            rowCount = -1;
        }

        Font dark_red = wb.createFont();
        dark_red.setColor(HSSFColor.HSSFColorPredefined.DARK_RED.getIndex());
        dark_red.setBold(true);

        Font green = wb.createFont();
        green.setColor(HSSFColor.HSSFColorPredefined.GREEN.getIndex());
        green.setBold(true);

        Font black = wb.createFont();
        black.setColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
        black.setBold(true);

        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setIndention((short) 1);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setWrapText(true);

        CellStyle cellStyleCenter = wb.createCellStyle();
        cellStyleCenter.cloneStyleFrom(cellStyle);
        cellStyleCenter.setAlignment(HorizontalAlignment.CENTER);
        cellStyleCenter.setVerticalAlignment(VerticalAlignment.CENTER);

        CellStyle cellStyleLeftTextClip = wb.createCellStyle();
        cellStyleLeftTextClip.cloneStyleFrom(cellStyle);
        cellStyleLeftTextClip.setWrapText(false);
        cellStyleLeftTextClip.setAlignment(HorizontalAlignment.LEFT);

        Font hlinkFont = wb.createFont();
        hlinkFont.setColor(HSSFColor.HSSFColorPredefined.BLUE.getIndex());
        hlinkFont.setUnderline(Font.U_SINGLE);

        CellStyle linkStyle = wb.createCellStyle();
        linkStyle.cloneStyleFrom(cellStyleLeftTextClip);
        linkStyle.setFont(hlinkFont);

        // Outgoing movements use dark red bold, incoming ones green bold, and totals bold black.
        CellStyle cellStyleOut = wb.createCellStyle();
        cellStyleOut.cloneStyleFrom(cellStyleCenter);
        cellStyleOut.setFont(dark_red);

        CellStyle cellStyleIn = wb.createCellStyle();
        cellStyleIn.cloneStyleFrom(cellStyleCenter);
        cellStyleIn.setFont(green);

        CellStyle cellStyleTotal = wb.createCellStyle();
        cellStyleTotal.cloneStyleFrom(cellStyleCenter);
        cellStyleTotal.setFont(black);

        for (int z = 0; z < nomTransactionsExportModels.size(); z++) {
            NomEntriesExportModel nomTransactionsExportModel = nomTransactionsExportModels.get(z);

            // The product field values attached to this movement; both product custom field cases
            // read them.
            List<LProductField> productFields = nomTransactionsExportModel.getProductFields();

            rowCount += 1;

            Row row = worksheet.getRow(rowCount);
            if (row == null) {
                row = worksheet.createRow(rowCount);
            }

            Cell cell;
            int currentCellIndex = -1;
            for (int k = 0; k < exportFieldsPage.getSelectedFields().size(); k++) {
                ExportFieldItemSelected exportFieldItemSelected = exportFieldsPage.getSelectedFields().get(k);

                currentCellIndex += 1;
                cell = row.createCell(currentCellIndex);
                cell.setCellValue("");
                cell.setCellStyle(cellStyle);

                final OneExportFieldItem.TYPE type = exportFieldItemSelected.getOneExportFieldItem().getType();
                // Typeless fields keep the blank cell already created for them.
                if (type == null) {
                    continue;
                }

                if (type.equals(OneExportFieldItem.TYPE.ALL_PRODUCT_CUSTOM_FIELDS)
                        || type.equals(OneExportFieldItem.TYPE.ALL_ENTRY_CUSTOM_FIELDS)) {
                    switch (type) {
                        case ALL_PRODUCT_CUSTOM_FIELDS:
                            if (exportCurrentStockModel != null) {
                                SparseArray<String> productFieldsListSa = exportCurrentStockModel.getProductFieldsListSa();
                                // Maps each value to its column offset, found from the field id's
                                // position in the stock model's list, then fills every column of
                                // the block, using "" where no value exists. Example: with ids 4,
                                // 7 and 9 and a value only for id 7, the block gets "", the value,
                                // "".
                                SparseArray<String> productsValues = new SparseArray<>();
                                for (int l = 0; l < productFields.size(); l++) {
                                    productsValues.put(productFieldsListSa.indexOfKey(productFields.get(l).getIdField()),
                                            productFields.get(l).getValue());
                                }
                                // Cells are created at currentCellIndex + l, so the first one
                                // replaces the blank cell made for this field.
                                for (int l = 0; l < productFieldsListSa.size(); l++) {
                                    String value = productsValues.get(l, "");
                                    Cell currentCell = row.createCell(currentCellIndex + l);
                                    if (this.isProductImageFieldId(exportCurrentStockModel, productFieldsListSa.keyAt(l)) || this.looksLikeCloudImageValue(value)) {
                                        this.renderImageFieldCell(myApplication, wb, currentCell, cellStyleLeftTextClip, cellStyle, linkStyle, value);
                                    } else {
                                        currentCell.setCellValue(value);
                                        currentCell.setCellStyle(cellStyle);
                                    }
                                }
                                currentCellIndex = currentCellIndex + productFieldsListSa.size() - 1;
                            }
                            break;
                        case ALL_ENTRY_CUSTOM_FIELDS:
                            if (exportStockMovementsModel != null) {
                                SparseArray<String> transactionFieldsListSa = exportStockMovementsModel.getEntryFieldsListSa();
                                // Uses the same offset scheme with the movements model's
                                // transaction field list, so these columns match the header's
                                // transaction group.
                                SparseArray<String> transactionValues = new SparseArray<>();
                                for (int l = 0; l < nomTransactionsExportModel.getEntryFields().size(); l++) {
                                    transactionValues.put(transactionFieldsListSa.indexOfKey(nomTransactionsExportModel.getEntryFields().get(l).getIdField()),
                                            nomTransactionsExportModel.getEntryFields().get(l).getValue());
                                }
                                for (int l = 0; l < transactionFieldsListSa.size(); l++) {
                                    String value = transactionValues.get(l, "");
                                    Cell currentCell = row.createCell(currentCellIndex + l);
                                    // A transaction value is treated as an image when the
                                    // transaction field type table says so or when it contains the
                                    // cloud storage URL.
                                    if (this.isTransactionImageFieldId(exportStockMovementsModel, transactionFieldsListSa.keyAt(l)) || this.looksLikeCloudImageValue(value)) {
                                        this.renderImageFieldCell(myApplication, wb, currentCell, cellStyleLeftTextClip, cellStyle, linkStyle, value);
                                    } else {
                                        currentCell.setCellValue(value);
                                        currentCell.setCellStyle(cellStyle);
                                    }
                                }
                                currentCellIndex = currentCellIndex + transactionFieldsListSa.size() - 1;
                            }
                            break;
                    }
                } else {
                    switch (type) {
                        case PRODUCT_NAME:
                            cell.setCellValue(nomTransactionsExportModel.getProductName());
                            break;
                        case ROW_ID:
                            cell.setCellValue(String.valueOf(z + 1));
                            break;
                        case SKU:
                            cell.setCellValue(nomTransactionsExportModel.getProductSKU());
                            break;
                        case BARCODE:
                            cell.setCellValue(nomTransactionsExportModel.getProductBarcode());
                            break;
                        case CATEGORY:
                            cell.setCellValue(nomTransactionsExportModel.getCategoryName());
                            break;
                        case UOM:
                            cell.setCellValue(nomTransactionsExportModel.getMuName());
                            break;
                        case BATCH_UOM:
                            cell.setCellValue(nomTransactionsExportModel.getBatchMuName());
                            break;
                        case LOCATION:
                            cell.setCellValue(nomTransactionsExportModel.getLocationName());
                            break;
                        case TAGS:
                            // Joins the names of the movement's tags, looked up by id in the
                            // movements model, with commas and no trailing comma, e.g. "Red,Blue";
                            // an empty tag list gives "".
                            StringBuilder tagsBuilder = new StringBuilder();
                            for (int l = 0; l < nomTransactionsExportModel.getTags().size(); l++) {
                                tagsBuilder.append(exportStockMovementsModel.getTagsListSa().get(nomTransactionsExportModel.getTags().get(l).getIdTag()));
                                if (l != nomTransactionsExportModel.getTags().size() - 1) {
                                    tagsBuilder.append(",");
                                }
                            }
                            cell.setCellValue(tagsBuilder.toString());
                            break;
                        case ADDED:
                            cell.setCellValue(nomTransactionsExportModel.getAdded());
                            break;
                        case USER:
                            cell.setCellValue(nomTransactionsExportModel.getLastUser());
                            break;
                        case TOTAL_QUANTITY:
                            // Total and factor are written as formatted text, not as numbers.
                            cell.setCellValue(NumberFormatter.formatDoubleNoGrouping(nomTransactionsExportModel.getTotal()));
                            cell.setCellStyle(cellStyleTotal);
                            break;
                        case BATCH:
                            cell.setCellValue(NumberFormatter.formatDoubleNoGrouping(nomTransactionsExportModel.getFactor()));
                            cell.setCellStyle(cellStyleCenter);
                            break;
                        case ENTERED_QUANTITY:
                            cell.setCellValue(nomTransactionsExportModel.getOperation());
                            cell.setCellStyle(cellStyleCenter);
                            break;
                        case ENTRY_TYPE:
                            // operation type: 1 - in, 2 - out, 3 - move
                            String operationInOut;
                            CellStyle cs;
                            // A move is split by the sign of its total: a positive total counts as
                            // MOVE IN, zero or negative as MOVE OUT; any other operation type
                            // shows "-".
                            if (nomTransactionsExportModel.getOperationType() == 1) {
                                operationInOut = "IN";
                                cs = cellStyleIn;
                            } else if (nomTransactionsExportModel.getOperationType() == 2) {
                                operationInOut = "OUT";
                                cs = cellStyleOut;
                            } else if (nomTransactionsExportModel.getOperationType() == 3) {
                                if (nomTransactionsExportModel.getTotal() > 0) {
                                    operationInOut = "MOVE IN";
                                    cs = cellStyleIn;
                                } else {
                                    operationInOut = "MOVE OUT";
                                    cs = cellStyleOut;
                                }
                            } else {
                                operationInOut = "-";
                                cs = cellStyleCenter;
                            }
                            cell.setCellValue(operationInOut);
                            cell.setCellStyle(cs);
                            break;
                        case ONE_PRODUCT_CUSTOM_FIELD:
                            LProductField productField = null;
                            // The product field is matched by nom field id and the first match
                            // wins; no match leaves the blank cell.
                            for (int l = 0; l < productFields.size(); l++) {
                                if (exportFieldItemSelected.getOneExportFieldItem().getProductField() != null
                                        && exportFieldItemSelected.getOneExportFieldItem().getProductField().getIdNomField() == productFields.get(l).getIdField()) {
                                    productField = productFields.get(l);
                                    break;
                                }
                            }
                            if (productField != null) {
                                if (this.isImageProductField(exportFieldItemSelected)) {
                                    this.renderImageFieldCell(myApplication, wb, cell, cellStyleLeftTextClip, cellStyle, linkStyle, productField.getValue());
                                } else {
                                    cell.setCellValue(productField.getValue());
                                }
                            }
                            break;
                        case ONE_ENTRY_CUSTOM_FIELD:
                            List<LOperationField> fields = nomTransactionsExportModel.getEntryFields();
                            LOperationField transactionField = null;
                            // The transaction field is matched by the selected field's id against
                            // each value's field id; no match leaves the blank cell.
                            for (int l = 0; l < fields.size(); l++) {
                                if (exportFieldItemSelected.getOneExportFieldItem().getEntryField() != null
                                        && exportFieldItemSelected.getOneExportFieldItem().getEntryField().getId() == fields.get(l).getIdField()) {
                                    transactionField = fields.get(l);
                                    break;
                                }
                            }
                            if (transactionField != null) {
                                if (this.isImageTransactionField(exportFieldItemSelected)) {
                                    this.renderImageFieldCell(myApplication, wb, cell, cellStyleLeftTextClip, cellStyle, linkStyle, transactionField.getValue());
                                } else {
                                    cell.setCellValue(transactionField.getValue());
                                }
                            }
                            break;
                        // Stock-related types and unlisted types have nothing to show on a
                        // movement row and keep their blank cell.
                        case ALL_PRODUCT_CUSTOM_FIELDS:
                        case ALL_ENTRY_CUSTOM_FIELDS:
                        case STOCK_BY_LOCATION:
                        case STOCK_BY_EXP_DATE:
                        case STOCK_BY_TAG:
                        case STOCK:
                        case BOOK_VALUE:
                        case VARIATION:
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Adds three italic lines under the last used row: the sort description, the filter
     * description and a fixed print note. With the last row at 40 they go to rows 42, 43 and 45,
     * leaving one blank row before the first line and one between the filter and print lines.
     */
    private void renderExcelFooter(MyApplication myApplication,
                                   Context context,
                                   Workbook wb,
                                   Sheet worksheet,
                                   SortOptions sortOptions,
                                   FilterOptions filterOptions,
                                   int sheetType) {
        // sheetType: 1 - summary, 2 - details
        int lastRowNum = worksheet.getLastRowNum();
        // Stops when the last row index is already 65535, the last row of the .xls format, where
        // the footer rows would not fit; the same cut-off also applies to .xlsx.
        if (lastRowNum >= 65535) {
            return;
        }

        String sortText = ExportFooterTextBuilder.buildSortFooter(context, sheetType, sortOptions);
        String filterText = ExportFooterTextBuilder.buildFilterFooter(context, sheetType, filterOptions);

        Font font = wb.createFont();
        font.setItalic(true);

        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setFont(font);

        // Holds a row offset from the last row, not a cell index.
        int currentCellIndex = 2;

        // Sort
        Row row = worksheet.getRow(lastRowNum + currentCellIndex);
        if (row == null) {
            row = worksheet.createRow(lastRowNum + currentCellIndex);
        }
        Cell cell = row.createCell(0);
        cell.setCellValue(sortText);
        cell.setCellStyle(cellStyle);

        // Filter
        currentCellIndex += 1;
        row = worksheet.getRow(lastRowNum + currentCellIndex);
        if (row == null) {
            row = worksheet.createRow(lastRowNum + currentCellIndex);
        }
        cell = row.createCell(0);
        cell.setCellValue(filterText);
        cell.setCellStyle(cellStyle);

        // Print
        currentCellIndex += 2;
        row = worksheet.getRow(lastRowNum + currentCellIndex);
        if (row == null) {
            row = worksheet.createRow(lastRowNum + currentCellIndex);
        }
        cell = row.createCell(0);
        cell.setCellValue(context.getString(R.string.print_footer));
        cell.setCellStyle(cellStyle);
    }

    /**
     * Attaches a note to the given cell, anchored one column wide and three rows tall from the row
     * that holds the cell; endIndexOf carries the note text and rowNo that row. A drawing
     * patriarch is requested on every call.
     */
    private void setExcelComment(Cell cell, Row rowNo, String endIndexOf) {
        Drawing<?> drawing = cell.getSheet().createDrawingPatriarch();
        CreationHelper creationHelper = cell.getSheet().getWorkbook().getCreationHelper();

        ClientAnchor anchor = creationHelper.createClientAnchor();
        anchor.setCol1(cell.getColumnIndex());
        anchor.setCol2(cell.getColumnIndex() + 1);

        anchor.setRow1(rowNo.getRowNum());
        anchor.setRow2(rowNo.getRowNum() + 3);

        Comment comment = drawing.createCellComment(anchor);

        RichTextString textString = creationHelper.createRichTextString(endIndexOf);
        comment.setString(textString);
        // The note's author is a fixed string.
        comment.setAuthor("Mobile Inventory Support");

        cell.setCellComment(comment);
    }

    /**
     * A selected product field counts as an image when its type id is 3, the same id that
     * isProductImageFieldId checks, so both detection paths agree.
     */
    private boolean isImageProductField(ExportFieldItemSelected exportFieldItemSelected) {
        return exportFieldItemSelected.getOneExportFieldItem().getProductField() != null
                && exportFieldItemSelected.getOneExportFieldItem().getProductField().getIdType() == 3;
    }

    /**
     * A selected transaction field counts as an image when its type id is 2005, the same id that
     * isTransactionImageFieldId checks.
     */
    private boolean isImageTransactionField(ExportFieldItemSelected exportFieldItemSelected) {
        return exportFieldItemSelected.getOneExportFieldItem().getEntryField() != null
                && exportFieldItemSelected.getOneExportFieldItem().getEntryField().getIdType() == 2005;
    }

    /**
     * Looks the id up in the model's id-to-type table; a missing model, table or entry gives
     * false, because the Integer.MIN_VALUE default never equals 3.
     */
    private boolean isProductImageFieldId(ExportCurrentStockModel exportCurrentStockModel, int idField) {
        if (exportCurrentStockModel == null) {
            return false;
        }
        SparseIntArray types = exportCurrentStockModel.getProductFieldTypesSa();
        return types != null && types.get(idField, Integer.MIN_VALUE) == 3;
    }

    /**
     * Uses the same lookup as isProductImageFieldId, against the movements model's transaction
     * field type table and type id 2005.
     */
    private boolean isTransactionImageFieldId(ExportStockMovementsModel exportStockMovementsModel, int idField) {
        if (exportStockMovementsModel == null) {
            return false;
        }
        SparseIntArray types = exportStockMovementsModel.getEntryFieldTypesSa();
        return types != null && types.get(idField, Integer.MIN_VALUE) == 2005;
    }

    private void renderImageFieldCell(MyApplication myApplication,
                                      Workbook wb,
                                      Cell cell,
                                      CellStyle singleImageStyle,
                                      CellStyle multiImageStyle,
                                      CellStyle hyperLinkStyle,
                                      String imageValue) {
        cell.removeHyperlink();
        cell.setCellStyle(singleImageStyle);

        // Line breaks are replaced before splitting, so a value spread over several lines still
        // splits only on its semicolons.
        String sanitizedValue = this.sanitizeImageFieldValue(imageValue);
        if (sanitizedValue.isEmpty()) {
            cell.setCellValue("");
            return;
        }

        List<String> links = this.splitImageFieldUrls(sanitizedValue);
        // Only a lone piece can become a hyperlink; a cell holds at most one link, so several
        // pieces stay text.
        if (links.size() == 1 && this.isWebUrl(links.get(0))) {
            Hyperlink hyperlink = wb.getCreationHelper().createHyperlink(HyperlinkType.URL);
            hyperlink.setAddress(links.get(0));
            cell.setHyperlink(hyperlink);
            cell.setCellValue(links.get(0));
            cell.setCellStyle(hyperLinkStyle);
            return;
        }

        // Several pieces are shown as the sanitized text with a line break after each semicolon;
        // every caller passes a wrapping style here, so each piece shows on its own line.
        if (links.size() > 1) {
            cell.setCellStyle(multiImageStyle);
            cell.setCellValue(this.formatMultiImageValue(sanitizedValue));
        } else {
            cell.setCellValue(sanitizedValue);
        }
    }

    /**
     * Detects image links by a fixed cloud storage URL prefix appearing anywhere in the text; null
     * gives false.
     */
    private boolean looksLikeCloudImageValue(String imageValue) {
        return imageValue != null && imageValue.contains("https://firebasestorage");
    }

    /**
     * Null becomes "", and CR and LF become spaces before trimming, e.g. " a;\nb " becomes "a; b".
     */
    private String sanitizeImageFieldValue(String imageValue) {
        if (imageValue == null) {
            return "";
        }
        return imageValue.replace('\n', ' ').replace('\r', ' ').trim();
    }

    /**
     * Splits on semicolons, trims each piece and drops empty ones, so "a; ;b;" gives [a, b] and ""
     * gives an empty list.
     */
    private List<String> splitImageFieldUrls(String value) {
        List<String> links = new ArrayList<>();
        if (value == null || value.isEmpty()) {
            return links;
        }

        String[] parts = value.split(";");
        for (String part : parts) {
            String normalized = part.trim();
            if (!normalized.isEmpty()) {
                links.add(normalized);
            }
        }
        return links;
    }

    private boolean isWebUrl(String value) {
        return value.startsWith("http://") || value.startsWith("https://");
    }

    /**
     * Keeps the semicolons and adds a line break after each one, so "a;b" becomes "a;\nb"; empty
     * pieces and spaces stay as they are.
     */
    private String formatMultiImageValue(String value) {
        return value.replace(";", ";\n");
    }
}
