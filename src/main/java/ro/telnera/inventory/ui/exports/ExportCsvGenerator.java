/*
 * Builds the two CSV exports of the active inventory: a per-product stock summary and a
 * per-transaction movements list. Each public method derives a file name, creates or empties the
 * file in the exports cache directory, and loads the selected column layout from the user's saved
 * JSON or the defaults. It then prunes columns that belong to another inventory type or inventory,
 * and writes an optional header row followed by one row per record. renderCsvHeader and the two
 * row renderers walk the same filtered field list in the same order, so each header cell lines up
 * with the matching row cell.
 */
package ro.telnera.inventory.ui.exports;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;
import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.OneProductQuantity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.NumberFormatter;

// CSV (OpenCSV) file generators.
final class ExportCsvGenerator {

    //Generate CSV File for Current Stock
    File generateCSVFileCurrentStock(MyApplication myApplication, Context context,
                                     NomInventories activeInventory,
                                     ExportCurrentStockModel exportCurrentStockModel,
                                     ExportStockMovementsModel exportStockMovementsModel,
                                     ExportHelper.ExportType exportType) {

        // The owner name becomes a file-name and header suffix in parentheses, for example "
        // (<user>)". An empty username leaves the suffix empty, so no stray "()" appears.
        final String owner = Functions.getUsername(myApplication);
        final String userNameString;
        if (owner.length() > 0) {
            userNameString = " (" + owner + ")";
        } else {
            userNameString = owner;
        }

        // manual exports get a date/time prefix
        String outputFilePrefix = "";
        // Only MANUAL exports get the date/time prefix. Every other export type reuses the same
        // name for the same inventory, so a later export overwrites the earlier file.
        if (exportType.equals(ExportHelper.ExportType.MANUAL)) {
            outputFilePrefix = Functions.getDateTimeForFilename() + " - ";
        }
        // Example: a manual export of inventory "Main" gives "<datetime> - <products label> - Main
        // (<user>).csv".
        String outputFileString = outputFilePrefix + context.getString(R.string.products) + " - " + activeInventory.getName() + userNameString + ".csv";

        File csvFile = new File(C.getExportsInternalCacheDirectory(myApplication), outputFileString);
        FileOutputStream file = null;
        // Opening and closing a FileOutputStream creates the file, or truncates an existing one to
        // zero length, before the writer opens it. A failure here is only logged and the method
        // carries on.
        try {
            file = new FileOutputStream(csvFile);
        } catch (Exception ex) {
            ExceptionHelper.logException(ex);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ex) {
                    ExceptionHelper.logException(ex);
                }
            }
        }

        try {
            // The CSVWriter uses the default separator and uses the quote character as its escape
            // character, so an embedded quote is written doubled. Rows end in CRLF whatever the
            // device's line separator is.
            final CSVWriter csvWriter = new CSVWriter(new FileWriter(csvFile.getPath()),
                    CSVWriter.DEFAULT_SEPARATOR,
                    CSVWriter.DEFAULT_QUOTE_CHARACTER,
                    CSVWriter.DEFAULT_QUOTE_CHARACTER,
                    "\r\n");

            final ExportFieldsPage exportFieldsPage;
            // When the user has saved a custom layout, it is read as JSON stored under the
            // EXCEL_SUMMARY report key; otherwise the built-in summary layout is used.
            if (myApplication.userConfigSP.isExportUserExportFields()) {
                exportFieldsPage = new Gson().fromJson(myApplication.userConfigSP.getExportUserExportData(C.ReportType.EXCEL_SUMMARY.name()), ExportFieldsPage.class);
            } else {
                exportFieldsPage = ExportFieldsDb.getDefaultExcelSummaryPage(myApplication);
            }

            //remove any header field - if the inventory type is different from the selected one
            ExportFieldFilter.removeFieldsSpecificToOtherInventoryType(exportFieldsPage.getSelectedFields(), activeInventory.getType());
            //remove any header field - if it belongs to a different inventory
            ExportFieldFilter.removeFieldsSpecificToOtherInventories(exportFieldsPage.getSelectedFields(), activeInventory.getId());


            // The two filters above remove entries in place from the selected-fields list. Header
            // and rows are rendered afterwards from that same pruned list, so they have the same
            // column count and order.
            if (exportFieldsPage.isIncludeHeader()) {
                List<String> headerEntries = renderCsvHeader(myApplication, exportFieldsPage, exportCurrentStockModel, exportStockMovementsModel, userNameString);
                // The header row is skipped when it would have no cells, so an empty layout does
                // not produce a blank first line.
                if (headerEntries != null && headerEntries.size() > 0) {
                    csvWriter.writeNext(headerEntries.toArray(new String[0]));
                }
            }

            //write entries
            renderCsvSummary(myApplication, csvWriter, exportFieldsPage, exportCurrentStockModel, activeInventory.getType());


            // Closing the writer flushes the buffered rows to disk. An IOException anywhere in
            // this block is logged and rethrown, so no empty or partial file is returned.
            csvWriter.close();
        } catch (IOException ex) {
            ExceptionHelper.logException(ex);
            throw new RuntimeException(ex);
        }
        return csvFile;
    }

    //Generate CSV File for Stock movements (Transactions)
    File generateCSVFileStockMovements(MyApplication myApplication, Context context,
                                       NomInventories activeInventory,
                                       ExportCurrentStockModel exportCurrentStockModel,
                                       ExportStockMovementsModel exportStockMovementsModel,
                                       ExportHelper.ExportType exportType) {
        final String owner = Functions.getUsername(myApplication);
        final String userNameString;
        if (owner.length() > 0) {
            userNameString = " (" + owner + ")";
        } else {
            userNameString = owner;
        }

        // manual exports get a date/time prefix
        String outputFilePrefix = "";
        if (exportType.equals(ExportHelper.ExportType.MANUAL)) {
            outputFilePrefix = Functions.getDateTimeForFilename() + " - ";
        }
        // The transactions label replaces the products label; otherwise names follow the same
        // pattern as the current-stock export.
        String outputFileString = outputFilePrefix + context.getString(R.string.transactions_v2) + " - " + activeInventory.getName() + userNameString + ".csv";

        File csvFile = new File(C.getExportsInternalCacheDirectory(myApplication), outputFileString);
        FileOutputStream file = null;
        try {
            file = new FileOutputStream(csvFile);
        } catch (Exception ex) {
            ExceptionHelper.logException(ex);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ex) {
                    ExceptionHelper.logException(ex);
                }
            }
        }

        try {
            final CSVWriter csvWriter = new CSVWriter(new FileWriter(csvFile.getPath()),
                    CSVWriter.DEFAULT_SEPARATOR,
                    CSVWriter.DEFAULT_QUOTE_CHARACTER,
                    CSVWriter.DEFAULT_QUOTE_CHARACTER,
                    "\r\n");

            final ExportFieldsPage exportFieldsPage;
            if (myApplication.userConfigSP.isExportUserExportFields()) {
                // The movements export reads the layout saved under the EXCEL_DETAILS report key,
                // or falls back to the default details layout.
                exportFieldsPage = new Gson().fromJson(myApplication.userConfigSP.getExportUserExportData(C.ReportType.EXCEL_DETAILS.name()), ExportFieldsPage.class);
            } else {
                exportFieldsPage = ExportFieldsDb.getDefaultExcelDetailsPage(myApplication);
            }

            //remove any header field - if the inventory type is different from the selected one
            ExportFieldFilter.removeFieldsSpecificToOtherInventoryType(exportFieldsPage.getSelectedFields(), activeInventory.getType());
            //remove any header field - if it belongs to a different inventory
            ExportFieldFilter.removeFieldsSpecificToOtherInventories(exportFieldsPage.getSelectedFields(), activeInventory.getId());


            if (exportFieldsPage.isIncludeHeader()) {
                List<String> headerEntries = renderCsvHeader(myApplication, exportFieldsPage, exportCurrentStockModel, exportStockMovementsModel, userNameString);
                // Unlike the summary export, this path writes the header row even when the list is
                // empty.
                csvWriter.writeNext(headerEntries.toArray(new String[headerEntries.size()]));
            }

            //write entries
            renderCsvDetails(myApplication, csvWriter, exportFieldsPage, exportCurrentStockModel, exportStockMovementsModel, activeInventory.getType());

            // Rows are flushed on close; write errors are logged and rethrown.
            csvWriter.close();
        } catch (IOException ex) {
            ExceptionHelper.logException(ex);
            throw new RuntimeException(ex);
        }
        return csvFile;
    }

    //render the fields that were selected for the CSV Header
    private List<String> renderCsvHeader(MyApplication myApplication, ExportFieldsPage exportFieldsPage,
                                         ExportCurrentStockModel exportCurrentStockModel,
                                         ExportStockMovementsModel exportStockMovementsModel,
                                         String MemberName) {

        // Builds one header label per output column. Expanding field types add several labels, and
        // every other type adds exactly one.
        List<String> entries = new ArrayList<>();


        for (int i = 0; i < exportFieldsPage.getSelectedFields().size(); i++) {
            ExportFieldItemSelected exportFieldItemSelected = exportFieldsPage.getSelectedFields().get(i);
            String string = exportFieldItemSelected.getHeaderName();

            OneExportFieldItem.TYPE type = exportFieldItemSelected.getOneExportFieldItem().getType();


            // These five types expand into a variable number of columns, one per entry in a lookup
            // supplied by the models. Their own header name is never written.
            if (type.equals(OneExportFieldItem.TYPE.ALL_PRODUCT_CUSTOM_FIELDS) ||
                    type.equals(OneExportFieldItem.TYPE.ALL_ENTRY_CUSTOM_FIELDS) ||
                    type.equals(OneExportFieldItem.TYPE.STOCK_BY_TAG) ||
                    type.equals(OneExportFieldItem.TYPE.STOCK_BY_EXP_DATE) ||
                    type.equals(OneExportFieldItem.TYPE.STOCK_BY_LOCATION)) {
                switch (type) {
                    case ALL_PRODUCT_CUSTOM_FIELDS: {
                        if (exportCurrentStockModel != null) {
                            // SparseArray valueAt walks entries in ascending key order. The row
                            // renderers rely on this, because they locate a value's column with
                            // indexOfKey on the same array.
                            for (int j = 0; j < exportCurrentStockModel.getProductFieldsListSa().size(); j++) {
                                entries.add(exportCurrentStockModel.getProductFieldsListSa().valueAt(j));
                            }
                        }
                        break;
                    }
                    case ALL_ENTRY_CUSTOM_FIELDS: {
                        // Transaction custom-field columns appear only when a movements model is
                        // passed. The current-stock export passes it too, so the summary header
                        // can include these columns.
                        if (exportStockMovementsModel != null) {
                            for (int j = 0; j < exportStockMovementsModel.getEntryFieldsListSa().size(); j++) {
                                entries.add(exportStockMovementsModel.getEntryFieldsListSa().valueAt(j));
                            }
                        }

                        break;
                    }
                    case STOCK_BY_LOCATION: {
                        if (exportCurrentStockModel != null) {
                            for (int j = 0; j < exportCurrentStockModel.getLocationsListSa().size(); j++) {
                                entries.add(exportCurrentStockModel.getLocationsListSa().valueAt(j));
                            }
                        }
                        break;
                    }
                    case STOCK_BY_TAG: {
                        if (exportCurrentStockModel != null) {
                            for (int j = 0; j < exportCurrentStockModel.getTagsListSa().size(); j++) {
                                entries.add(exportCurrentStockModel.getTagsListSa().valueAt(j));
                            }
                        }
                        break;
                    }
                    case STOCK_BY_EXP_DATE: {
                        if (exportCurrentStockModel != null) {
                            // Expiration-date columns follow the iteration order of the map's key
                            // set. The summary rows iterate the same map again, so the columns
                            // stay aligned as long as the map does not change in between.
                            String[] outputExpDates = exportCurrentStockModel.getStockByExpirationDateMap().keySet().toArray(new String[exportCurrentStockModel.getStockByExpirationDateMap().keySet().size()]);
                            for (int j = 0; j < outputExpDates.length; j++) {

                                entries.add(String.valueOf(outputExpDates[j]));
                            }
                        }
                        break;
                    }
                }

            } else {

                switch (type) {
                    case STOCK: {
                        // The stock column label gets the owner suffix. For example, "Stock"
                        // becomes "Stock  (<user>)", with a double space, because the suffix
                        // already starts with a space.
                        string = string + " " + MemberName;
                        break;
                    }

                }


                // Every non-expanding field, including types that the row renderers leave blank,
                // contributes exactly one header cell.
                entries.add(string);
            }


        }


        return entries;
    }

    //Actually write the selected CSV File for the Summary Export option
    private void renderCsvSummary(MyApplication myApplication, CSVWriter csvWriter,
                                  ExportFieldsPage exportFieldsPage,
                                  ExportCurrentStockModel exportCurrentStockModel,
                                  int inventoryType) {


        myApplication.userConfigSP.getSelectedNumberFormat();
        // Writes one CSV row per product, in the order of the model's product list. For each
        // product, the selected fields are walked in header order.
        for (int i = 0; i < exportCurrentStockModel.getNomProductsExportModelsList().size(); i++) {

            NomProductsExportModel nomProductsExportModel = exportCurrentStockModel.getNomProductsExportModelsList().get(i);
            List<String> entries = new ArrayList<>();

            for (int j = 0; j < exportFieldsPage.getSelectedFields().size(); j++) {
                ExportFieldItemSelected exportFieldItemSelected = exportFieldsPage.getSelectedFields().get(j);

                OneExportFieldItem.TYPE type = exportFieldItemSelected.getOneExportFieldItem().getType();

                // These types expand into several cells, matching the columns that renderCsvHeader
                // created for the same lookups.
                if (type.equals(OneExportFieldItem.TYPE.ALL_PRODUCT_CUSTOM_FIELDS) || type.equals(OneExportFieldItem.TYPE.STOCK_BY_LOCATION) || type.equals(OneExportFieldItem.TYPE.STOCK_BY_TAG) ||
                        type.equals(OneExportFieldItem.TYPE.STOCK_BY_EXP_DATE)) {

                    switch (type) {
                        case ALL_PRODUCT_CUSTOM_FIELDS: {

                            SparseArray<String> inventoryFieldsMappedToHeader = exportCurrentStockModel.getProductFieldsListSa();


                            // Maps each header column index to the product's value for that field.
                            // indexOfKey turns a field id into its position in the header's sorted
                            // key order. An id missing from the header gets a negative index and
                            // is never read back.
                            SparseArray<String> productFieldsListSa = new SparseArray<>();
                            for (int k = 0; k < nomProductsExportModel.getFieldValues().size(); k++) {
                                // key = header column index and value = field value

                                productFieldsListSa.put(
                                        inventoryFieldsMappedToHeader.indexOfKey(nomProductsExportModel.getFieldValues().get(k).getIdField()),
                                        nomProductsExportModel.getFieldValues().get(k).getValue());
                            }


                            for (int k = 0; k < inventoryFieldsMappedToHeader.size(); k++) {
                                // One cell is written per header custom-field column. Columns with
                                // no value for this product default to an empty string.
                                entries.add(productFieldsListSa.get(k, ""));
                            }
                            break;
                        }
                        case STOCK_BY_LOCATION: {

                            // With no quantity table, this field writes no cells at all. The row
                            // then has fewer cells than the header.
                            if (exportCurrentStockModel.getProductsQuantitySa() == null) {
                                break;
                            }
                            SparseArray<OneProductQuantity> productsMap = exportCurrentStockModel.getProductsQuantitySa();


                            for (int k = 0; k < exportCurrentStockModel.getLocationsListSa().size(); k++) {
                                // A product absent from the quantity table gets a blank cell for
                                // every location, so the column count is kept.
                                if (productsMap.indexOfKey(nomProductsExportModel.getIdNomProduct()) >= 0) {
                                    int key = exportCurrentStockModel.getLocationsListSa().keyAt(k);//header
                                    // Double.MIN_VALUE (the smallest positive double) marks a
                                    // location with no entry for this product. A stored quantity
                                    // of 0 is still written, because 0 is not equal to that
                                    // marker.
                                    double value =   productsMap.get(nomProductsExportModel.getIdNomProduct()).getIdLocationToQuantity().get(key, Double.MIN_VALUE);//
                                    if (value != Double.MIN_VALUE) {
                                        entries.add(NumberFormatter.formatDoubleNoGrouping(value));
                                    } else {
                                        entries.add("");
                                    }
                                } else {
                                    entries.add("");
                                }
                            }
                            break;
                        }
                        case STOCK_BY_TAG: {
                            if (exportCurrentStockModel.getProductsQuantitySa() == null) {
                                break;
                            }

                            SparseArray<OneProductQuantity> productsMap = exportCurrentStockModel.getProductsQuantitySa();

                            for (int k = 0; k < exportCurrentStockModel.getTagsListSa().size(); k++) {
                                if (productsMap.indexOfKey(nomProductsExportModel.getIdNomProduct()) >= 0) {
                                    int key = exportCurrentStockModel.getTagsListSa().keyAt(k);//header
                                    // Same lookup as by location, but keyed by tag id. A tag with
                                    // no quantity for this product yields a blank cell.
                                    double value = productsMap.get(nomProductsExportModel.getIdNomProduct()).getIdTagToQuantity().get(key, Double.MIN_VALUE);
                                    if (value != Double.MIN_VALUE) {
                                        entries.add(NumberFormatter.formatDoubleNoGrouping(value));
                                    } else {
                                        entries.add("");
                                    }
                                } else {
                                    entries.add("");
                                }
                            }
                            break;
                        }
                        case STOCK_BY_EXP_DATE: {
                            if (exportCurrentStockModel == null || exportCurrentStockModel.getStockByExpirationDateMap() == null) {
                                break;
                            }
                            exportCurrentStockModel.getProductsQuantitySa();



                            // Iterates the expiration dates in the same key-set order as the
                            // header, one cell per date.
                            String[] outputExpDates = exportCurrentStockModel.getStockByExpirationDateMap().keySet().toArray(new String[exportCurrentStockModel.getStockByExpirationDateMap().keySet().size()]);

                            for (int k = 0; k < outputExpDates.length; k++) {
                                SparseArray<Double> expirationQProductsMap = exportCurrentStockModel.getStockByExpirationDateMap().get(outputExpDates[k]);
                                // Only strictly positive quantities are written. A missing entry
                                // falls back to 0, so both zero and negative quantities become
                                // blank cells.
                                if (expirationQProductsMap != null && expirationQProductsMap.get(nomProductsExportModel.getIdNomProduct(), Double.valueOf(0)) > 0) {
                                    String aux = outputExpDates[k];
                                    entries.add(NumberFormatter.formatDoubleNoGrouping(expirationQProductsMap.get(nomProductsExportModel.getIdNomProduct())));
                                } else {
                                    entries.add("");
                                }
                            }


                            break;
                        }
                    }


                } else {
                    // Holds the product custom-field value. It stays empty when the product has no
                    // value for the selected field.
                    String searchFieldValue = "";

                    // Each case adds exactly one cell. Types with no case here, such as
                    // transaction-only fields, add nothing to summary rows.
                    switch (type) {
                        case SKU: {
                            entries.add(nomProductsExportModel.getSku());
                            break;
                        }
                        case BARCODE: {
                            entries.add(nomProductsExportModel.getNumericSKU());
                            break;
                        }
                        case PRODUCT_NAME: {
                            entries.add(nomProductsExportModel.getShortName());
                            break;
                        }
                        case UOM: {
                            entries.add(nomProductsExportModel.getMuName());
                            break;
                        }
                        case BATCH_UOM: {
                            entries.add(nomProductsExportModel.getBatchMuName());
                            break;
                        }
                        case CATEGORY: {
                            entries.add(nomProductsExportModel.getCategoryName());
                            break;
                        }
                        case STOCK: {
                            entries.add(NumberFormatter.formatDoubleNoGrouping(nomProductsExportModel.getCounted()));
                            break;
                        }
                        case VARIATION: {
                            // The difference is only shown when the book quantity is positive.
                            // Example: counted 12 against book 10 gives "+2", counted 8 gives
                            // "-2", and a book value of 0 leaves the cell blank.
                            if (nomProductsExportModel.getBookValue() > 0) {
                                double diff = nomProductsExportModel.getCounted() - nomProductsExportModel.getBookValue();
                                String diffString = NumberFormatter.formatDoubleNoGrouping(diff);
                                if (diff > 0) {
                                    diffString = "+" + diffString;
                                }
                                entries.add(diffString);
                            } else {
                                entries.add("");
                            }

                            break;
                        }
                        case BOOK_VALUE: {
                            entries.add(NumberFormatter.formatDoubleNoGrouping(nomProductsExportModel.getBookValue()));
                            break;
                        }


                        case ROW_ID: {
                            // The row number is 1-based and follows the product list position, for
                            // example 1 for the first product.
                            entries.add(String.valueOf(i + 1));
                            break;
                        }
                        case ONE_PRODUCT_CUSTOM_FIELD: {

                            // Finds the product's value for the field this column was configured
                            // with, by matching the field definition id against each stored
                            // value's field id. The first match wins.
                            for (int k = 0; k < nomProductsExportModel.getFieldValues().size(); k++) {
                                if (exportFieldItemSelected.getOneExportFieldItem().getProductField() != null &&
                                        exportFieldItemSelected.getOneExportFieldItem().getProductField().getIdNomField() == nomProductsExportModel.getFieldValues().get(k).getIdField()) {
                                    searchFieldValue = nomProductsExportModel.getFieldValues().get(k).getValue();
                                    break;
                                }
                            }

                            entries.add(searchFieldValue);


                            break;
                        }

                    }


                }

            }

            // Each product produces one CSV line, built from the cells collected above.
            csvWriter.writeNext(entries.toArray(new String[0]));
        }
    }

    //Actually write the selected CSV File for the Detailed Export option
    private void renderCsvDetails(MyApplication myApplication, CSVWriter csvWriter,
                                  ExportFieldsPage exportFieldsPage,
                                  ExportCurrentStockModel exportCurrentStockModel,
                                  ExportStockMovementsModel exportStockMovementsModel,
                                  int inventoryType) {

        myApplication.userConfigSP.getSelectedNumberFormat();

        // A missing movements model or transaction list means no rows are written, leaving at most
        // the header.
        List<NomEntriesExportModel> nomTransactionsExportModelsList = exportStockMovementsModel == null ? null : exportStockMovementsModel.getNomEntriesExportModelList();
        if (nomTransactionsExportModelsList != null) {
            for (int i = 0; i < nomTransactionsExportModelsList.size(); i++) {

                NomEntriesExportModel nomTransactionsExportModel = nomTransactionsExportModelsList.get(i);

                //preprocess for custom fields
                List<LProductField> groupedProductCustomFields = nomTransactionsExportModel.getProductFields();
                // These per-transaction product and transaction field lists feed both the
                // expanding and the single custom-field columns below.
                List<LOperationField> groupedTransactionCustomFields = nomTransactionsExportModel.getEntryFields();


                List<String> entries = new ArrayList<>();

                // Fields are walked in header order, so each cell lands under its header label.
                for (int j = 0; j < exportFieldsPage.getSelectedFields().size(); j++) {
                    ExportFieldItemSelected exportFieldItemSelected = exportFieldsPage.getSelectedFields().get(j);


                    OneExportFieldItem.TYPE type = exportFieldItemSelected.getOneExportFieldItem().getType();


                    if (type.equals(OneExportFieldItem.TYPE.ALL_PRODUCT_CUSTOM_FIELDS) || type.equals(OneExportFieldItem.TYPE.ALL_ENTRY_CUSTOM_FIELDS)) {
                        switch (type) {
                            case ALL_PRODUCT_CUSTOM_FIELDS: {
                                // Product custom-field columns come from the current-stock model's
                                // field lookup, matching how the header built them. Without that
                                // model, this field adds no cells.
                                if (exportCurrentStockModel != null) {
                                    SparseArray<String> inventoryFieldsMappedToHeader = exportCurrentStockModel.getProductFieldsListSa();


                                    SparseArray<String> productFieldsListSa = new SparseArray<>();
                                    // Same index mapping as the summary: each field id becomes its
                                    // header position via indexOfKey, and ids not in the header
                                    // get negative keys that are never read.
                                    for (int k = 0; k < groupedProductCustomFields.size(); k++) {
                                        // key = header column index and value = field value

                                        productFieldsListSa.put(
                                                inventoryFieldsMappedToHeader.indexOfKey(groupedProductCustomFields.get(k).getIdField()),
                                                groupedProductCustomFields.get(k).getValue());
                                    }


                                    for (int k = 0; k < inventoryFieldsMappedToHeader.size(); k++) {
                                        entries.add(productFieldsListSa.get(k, ""));
                                    }
                                }

                                break;
                            }
                            case ALL_ENTRY_CUSTOM_FIELDS: {
                                if (exportStockMovementsModel != null) {
                                    // Transaction custom fields map onto the movements model's
                                    // header lookup. Example: header ids {3, 7} and a transaction
                                    // holding only field 7 = "x" gives "", "x".
                                    SparseArray<String> inventoryFieldsMappedToHeader = exportStockMovementsModel.getEntryFieldsListSa();


                                    SparseArray<String> transactionFieldsListSa = new SparseArray<>();
                                    for (int k = 0;
                                         k < groupedTransactionCustomFields.size();
                                         k++) {
                                        // key = header column index and value = field value

                                        transactionFieldsListSa.put(
                                                inventoryFieldsMappedToHeader.indexOfKey(groupedTransactionCustomFields.get(k).getIdField()),
                                                groupedTransactionCustomFields.get(k).getValue());
                                    }


                                    for (int k = 0; k < inventoryFieldsMappedToHeader.size(); k++) {
                                        entries.add(transactionFieldsListSa.get(k, ""));
                                    }
                                }

                                break;
                            }
                        }

                    } else {
                        // Stays empty when no stored value matches the column's configured custom
                        // field.
                        String searchFieldValue = "";

                        switch (type) {
                            case SKU: {
                                entries.add(nomTransactionsExportModel.getProductSKU());
                                break;
                            }
                            case BARCODE: {
                                entries.add(nomTransactionsExportModel.getProductBarcode());
                                break;
                            }
                            case PRODUCT_NAME: {
                                entries.add(nomTransactionsExportModel.getProductName());
                                break;
                            }
                            case UOM: {
                                entries.add(nomTransactionsExportModel.getMuName());
                                break;
                            }
                            case BATCH_UOM: {
                                entries.add(nomTransactionsExportModel.getBatchMuName());
                                break;
                            }
                            case CATEGORY: {
                                entries.add(nomTransactionsExportModel.getCategoryName());
                                break;
                            }

                            case ENTERED_QUANTITY: {
                                entries.add(nomTransactionsExportModel.getOperation());
                                break;
                            }
                            case BATCH: {
                                // The transaction factor is written as a plain number without
                                // grouping separators.
                                entries.add(NumberFormatter.formatDoubleNoGrouping(nomTransactionsExportModel.getFactor()));
                                break;
                            }
                            case ADDED: {
                                entries.add(nomTransactionsExportModel.getAdded());
                                break;
                            }
                            case TOTAL_QUANTITY: {
                                entries.add(NumberFormatter.formatDoubleNoGrouping(nomTransactionsExportModel.getTotal()));
                                break;
                            }
                            case USER: {
                                entries.add(nomTransactionsExportModel.getLastUser());
                                break;
                            }
                            case LOCATION: {
                                entries.add(nomTransactionsExportModel.getLocationName());
                                break;
                            }
                            // The row number is 1-based over the transaction list, for example 1
                            // for the first transaction.
                            case ROW_ID: {
                                entries.add(String.valueOf(i + 1));
                                break;
                            }
                            case ONE_PRODUCT_CUSTOM_FIELD: {

                                for (int k = 0; k < groupedProductCustomFields.size(); k++) {
                                    if (exportFieldItemSelected.getOneExportFieldItem().getProductField() != null &&
                                            exportFieldItemSelected.getOneExportFieldItem().getProductField().getIdNomField() == groupedProductCustomFields.get(k).getIdField()) {
                                        searchFieldValue = groupedProductCustomFields.get(k).getValue();
                                        break;
                                    }
                                }

                                entries.add(searchFieldValue);


                                break;
                            }
                            // Transaction custom fields match on the field definition's id,
                            // whereas product custom fields match on its nom-field id.
                            case ONE_ENTRY_CUSTOM_FIELD:

                                for (int k = 0; k < groupedTransactionCustomFields.size(); k++) {
                                    LOperationField operationField = groupedTransactionCustomFields.get(k);
                                    if (exportFieldItemSelected.getOneExportFieldItem().getEntryField() != null &&
                                            exportFieldItemSelected.getOneExportFieldItem().getEntryField().getId() == operationField.getIdField()) {
                                        searchFieldValue = operationField.getValue();
                                        break;
                                    }
                                }

                                entries.add(searchFieldValue);


                                break;


                            case TAGS: {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int k = 0; k < nomTransactionsExportModel.getTags().size(); k++) {

                                    // Joins the transaction's tags into one comma-separated cell,
                                    // in the transaction's own order, by looking up each tag id's
                                    // label in the movements model's tag lookup.
                                    stringBuilder.append(exportStockMovementsModel.getTagsListSa().get(nomTransactionsExportModel.getTags().get(k).getIdTag()));
                                    if (k != nomTransactionsExportModel.getTags().size() - 1) {
                                        stringBuilder.append(",");
                                    }
                                }
                                entries.add(stringBuilder.toString());
                                break;
                            }

                            default: {
                                // the field at ordinal 14 is the operation type column
                                if (type.ordinal() == 14) {
                                    String opType;
                                    // Operation codes map to labels. Code 3 is split by the sign
                                    // of the total: a positive total gives "MOVE IN", and zero or
                                    // negative gives "MOVE OUT". Unknown codes give "-".
                                    switch (nomTransactionsExportModel.getOperationType()) {
                                        case 1:
                                            opType = "IN";
                                            break;
                                        case 2:
                                            opType = "OUT";
                                            break;
                                        case 3:
                                            opType = nomTransactionsExportModel.getTotal() > 0 ? "MOVE IN" : "MOVE OUT";
                                            break;
                                        default:
                                            opType = "-";
                                    }
                                    entries.add(opType);
                                }
                                break;
                            }

                        }


                    }
                }


                // Each transaction produces one CSV line, built from the collected cells.
                csvWriter.writeNext(entries.toArray(new String[0]));
            }
        }
    }



}
