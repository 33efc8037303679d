/*
 * Builds one HTML document that is later rendered to PDF, holding a current-stock table, a
 * stock-movements table, or both, for one inventory. generateHTMLPrintReport is the only entry
 * point. For each enabled section it loads a field page, either from user JSON or from defaults,
 * and drops fields that belong to other inventories or inventory types. It then writes an optional
 * logo and title header plus a column-header row, the body rows and an optional footer. The header
 * and body renderers walk the same selected-field list in the same order, so every column type
 * must produce matching numbers of th and td cells.
 */
package ro.telnera.inventory.ui.exports;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.others.ExportFieldsDb;
import ro.telnera.inventory.data.model.others.OneExportFieldItem.TYPE;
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
 * HTML string builder for the PDF export.
 */
final class ExportPdfGenerator {

    /**
     * Both model arguments may be null. The stock section reads exportStockModel without a null
     * check, so callers that enable the current-stock report must pass that model. The movements
     * section tolerates a null transactions model and then renders an empty body.
     */
    String generateHTMLPrintReport(MyApplication myApplication, Context context, NomInventories nomInventories,
                                          ExportCurrentStockModel exportStockModel, ExportStockMovementsModel exportTransactionsModel,
                                          UserConfigSP userConfigSP, SortOptions sortOptions, FilterOptions filterOptions) {
        // All sections are appended to one builder, so the order of the blocks below is the order
        // they appear in the printed document.
        StringBuilder sb = new StringBuilder();
        // When a username exists it becomes " (name)" and is later appended to the STOCK column
        // header. An empty username adds nothing.
        String username = Functions.getUsername(myApplication);
        if (!username.isEmpty()) {
            username = " (" + username + ")";
        }
        // Picks one source for both sections: user-customised JSON field pages when enabled,
        // otherwise the built-in default pages.
        boolean isUserConfig = myApplication.userConfigSP.isExportUserExportFields();

        // A stored size of zero or below falls back to 12pt. The same value is used for body text
        // and table cells so both scale together.
        int fontSize = userConfigSP.getPdfReportTextSize();
        if (fontSize <= 0) fontSize = 12;

        // table-header-group makes the thead repeat at the top of every printed page when a table
        // spans several pages. The th colour here is the default that some header cells override
        // inline.
        sb.append("<html><head><style>")
                .append("body {font-size:").append(fontSize).append("pt;}")
                .append("td,th {padding: 8px; font-size:").append(fontSize).append("pt;}")
                .append("th {background-color: #015d3d; color:white;}")
                .append("thead   {display: table-header-group;}")
                .append("</style></head>")
                .append("<body>");

        // Current-stock section. It renders one row per product in exportStockModel using the
        // PDF_SUMMARY field page.
        if (userConfigSP.isCurrentStockReport()) {
            //STOCK VIEW
            ExportFieldsPage exportFieldsPage;
            if (isUserConfig) {
                // Custom field pages are stored per report type, so the summary and details
                // sections can select different columns.
                String exportUserData = myApplication.userConfigSP.getExportUserExportData(C.ReportType.PDF_SUMMARY.name());
                exportFieldsPage = new Gson().fromJson(exportUserData, ExportFieldsPage.class);
            } else {
                //get the default fields to be printed
                exportFieldsPage = ExportFieldsDb.getDefaultPrintSummaryPage(myApplication);
            }

            // Neither filter call's return value is read. The later steps read the same
            // selected-field list passed in here, so filtering must happen before any header or
            // body rendering.
            ExportFieldFilter.removeFieldsSpecificToOtherInventoryType(exportFieldsPage.getSelectedFields(), nomInventories.getType());
            ExportFieldFilter.removeFieldsSpecificToOtherInventories(exportFieldsPage.getSelectedFields(), nomInventories.getId());

            //print the header
            if (exportFieldsPage.isIncludeHeader()) {
                // Only the inventory name is escaped. The localized prefix string is inserted
                // as-is, and renderPrintLogoHeader appends the whole title without further
                // escaping.
                sb.append(renderPrintLogoHeader(myApplication, context.getString(R.string.export_print_products_report_for) + " " + escapeHtml(String.valueOf(nomInventories.getName()))));
                sb.append("<br><table style='width:100%;border-collapse: collapse;'>");
                // The column header row goes inside the same table as the body, so the repeating
                // thead stays aligned with the body columns.
                sb.append(renderPrintHeader(myApplication, exportFieldsPage, exportStockModel, exportTransactionsModel, username));
            } else {
                // Without a header, the table has no thead, so the body rows appear with no column
                // titles.
                sb.append("<table style='width:100%;border-collapse: collapse;'>");
            }

            // inventoryType is passed through but not read by renderPrintSummary. The
            // inventory-type filtering already happened above.
            sb.append("<tbody>").append(renderPrintSummary(myApplication, exportFieldsPage, exportStockModel, nomInventories.getType())).append("</tbody>");
            sb.append("</table>");

            //print the footer
            if (exportFieldsPage.isIncludeFooter()) {
                // Footer kind 1 tells ExportFooterTextBuilder to describe the sort and filter
                // options for the summary report.
                sb.append(renderPrintFooter(myApplication, 1, sortOptions, filterOptions));
            }
        }
        // Stock-movements section. It is independent of the first block, so both sections can be
        // printed one after the other.
        if (userConfigSP.isStockMovementReport()) {
            //TRANSACTIONS VIEW
            if (userConfigSP.isCurrentStockReport())
                sb.append(getPrintBreak());

            // Same loading and filtering steps as the summary section, but keyed on PDF_DETAILS
            // and the default details page.
            ExportFieldsPage exportFieldsPage;
            if (isUserConfig) {
                String exportUserData = myApplication.userConfigSP.getExportUserExportData(C.ReportType.PDF_DETAILS.name());
                exportFieldsPage = new Gson().fromJson(exportUserData, ExportFieldsPage.class);
            } else {
                //get the default fields to be printed
                exportFieldsPage = ExportFieldsDb.getDefaultPrintDetailsPage(myApplication);
            }
            ExportFieldFilter.removeFieldsSpecificToOtherInventoryType(exportFieldsPage.getSelectedFields(), nomInventories.getType());
            ExportFieldFilter.removeFieldsSpecificToOtherInventories(exportFieldsPage.getSelectedFields(), nomInventories.getId());

            //print the header
            if (exportFieldsPage.isIncludeHeader()) {
                // Uses the transactions title string. Otherwise it mirrors the summary header,
                // including passing exportStockModel, which the header needs for the product
                // custom-field and stock-by columns.
                sb.append(renderPrintLogoHeader(myApplication, context.getString(R.string.export_print_transactions_report_for) + " " + escapeHtml(String.valueOf(nomInventories.getName()))));
                sb.append("<br><table style='width:100%;border-collapse: collapse;'>");
                // The header gets both models because a details page can include product
                // custom-field columns (from the stock model) and transaction custom-field columns
                // (from the transactions model).
                sb.append(renderPrintHeader(myApplication, exportFieldsPage, exportStockModel, exportTransactionsModel, username));
            } else {
                sb.append("<table style='width:100%;border-collapse: collapse;'>");
            }

            // The tbody and table are closed in one append here, while the summary section closes
            // them in two steps. The resulting markup is the same.
            sb.append("<tbody>").append(renderPrintDetails(myApplication, exportFieldsPage, exportStockModel, exportTransactionsModel, nomInventories.getType())).append("</tbody></table>");

            //print the footer
            if (exportFieldsPage.isIncludeFooter()) {
                // Footer kind 2 selects the details wording in ExportFooterTextBuilder.
                sb.append(renderPrintFooter(myApplication, 2, sortOptions, filterOptions));
            }
        }
        sb.append("</body></html>");

        return sb.toString();
    }

    /**
     * Returns the logo image tag, the centred title and a right-aligned date line. The logo file
     * is created once in the resources directory and reused on later calls.
     */
    private String renderPrintLogoHeader(Context context, String fileName) {
        StringBuilder headerHtml = new StringBuilder();
        String logoFileName = "print_header.jpg";
        // Checks the copied file rather than the raw resource, so the raw resource is copied only
        // on the first call or after the file is deleted.
        File logoFile = new File(C.getResourcesDirectory(context), logoFileName);
        if (!logoFile.exists()) {
            //copy image from raw to local directory for the header
            try {
                File f = C.getResourcesDirectory(context);
                // mkdir() is false when the directory already exists, so isDirectory() lets the
                // copy go ahead in that case too.
                if (f.mkdir() || f.isDirectory()) {
                    Functions.copyRAWtoStorage(context, R.raw.logo_for_print,
                            C.getResourcesDirectory(context) + File.separator + logoFileName);
                }
            } catch (IOException e) {
                // A failed copy is only logged. Rendering continues and the existence check below
                // decides whether an image source is set.
                ExceptionHelper.logException(e);
            }
        }

        String imageUri = "";
        // Checked again after the copy attempt, because the copy may have failed or been skipped.
        File image = new File(C.getResourcesDirectory(context), logoFileName);
        if (image.exists()) {
            imageUri = "file://" + image.getAbsolutePath();
        } else {
            Log.d(C.T3, "File does not exist");
        }

        // When the file is missing, imageUri stays empty and the tag is still written, with an
        // empty src.
        headerHtml.append("<img src='" + imageUri + "'/>");

        // fileName is appended without escaping, so callers must escape any user text in it
        // beforehand, as generateHTMLPrintReport does for the inventory name.
        headerHtml.append("<br><p style='text-align:center;'><h2 style='text-align:center;'>")
                .append(fileName)
                .append("</h2></p><p style='text-align:right;'><i>")
                .append(context.getString(R.string.date)).append(": ").append(Functions.getDateTime())
                .append("</i></p>");
        return headerHtml.toString();
    }

    /**
     * Produces the thead row. Aggregate field types expand into one th per entry of their model
     * list, and simple types give exactly one th. renderPrintSummary and renderPrintDetails expand
     * the same types in the same order, so the columns line up.
     */
    private StringBuilder renderPrintHeader(MyApplication context, ExportFieldsPage exportFieldsPage, ExportCurrentStockModel exportStockModel, ExportStockMovementsModel exportTransactionsModel, String username) {
        StringBuilder sb = new StringBuilder();
        // The size is read once. The list must not change while the header is being built, and it
        // is filtered before this method runs.
        int selectedSize = exportFieldsPage.getSelectedFields().size();

        sb.append("<thead><tr>");
        for (int i = 0; i < selectedSize; i++) {
            ExportFieldItemSelected exportFieldItemSelected = exportFieldsPage.getSelectedFields().get(i);
            String headerName = exportFieldItemSelected.getHeaderName();
            TYPE type = exportFieldItemSelected.getOneExportFieldItem().getType();

            // These five types are the ones whose column count depends on data rather than on the
            // field page.
            if (type.equals(TYPE.ALL_PRODUCT_CUSTOM_FIELDS) || type.equals(TYPE.ALL_ENTRY_CUSTOM_FIELDS)
                    || type.equals(TYPE.STOCK_BY_TAG) || type.equals(TYPE.STOCK_BY_EXP_DATE) || type.equals(TYPE.STOCK_BY_LOCATION)) {
                switch (type) {
                    case ALL_PRODUCT_CUSTOM_FIELDS: {
                        // With no stock model, this type adds no header cells at all, so the page
                        // loses those columns entirely.
                        if (exportStockModel == null) break;
                        // SparseArray keeps keys in ascending order, so headers follow field-id
                        // order. The body uses indexOfKey on the same array to put values under
                        // the matching header.
                        for (int kk = 0; kk < exportStockModel.getProductFieldsListSa().size(); kk++) {
                            // Product custom-field headers use a different background so they
                            // stand out from the other columns. ONE_PRODUCT_CUSTOM_FIELD below
                            // uses the same colour.
                            sb.append("<th style='background-color: #662744;'>");
                            sb.append(escapeHtml(String.valueOf(exportStockModel.getProductFieldsListSa().valueAt(kk))));
                            sb.append("</th>");
                        }
                        break;
                    }
                    case ALL_ENTRY_CUSTOM_FIELDS: {
                        if (exportTransactionsModel == null) break;
                        for (int kk = 0; kk < exportTransactionsModel.getEntryFieldsListSa().size(); kk++) {
                            sb.append("<th>");
                            sb.append(escapeHtml(String.valueOf(exportTransactionsModel.getEntryFieldsListSa().valueAt(kk))));
                            sb.append("</th>");
                        }
                        break;
                    }
                    // One column per location, in ascending location-id order. The summary body
                    // reads the locations by keyAt in the same order.
                    case STOCK_BY_LOCATION: {
                        if (exportStockModel == null) break;
                        for (int kk = 0; kk < exportStockModel.getLocationsListSa().size(); kk++) {
                            sb.append("<th>");
                            sb.append(escapeHtml(String.valueOf(exportStockModel.getLocationsListSa().valueAt(kk))));
                            sb.append("</th>");
                        }
                        break;
                    }

                    // One column per tag in ascending tag-id order, mirroring the STOCK_BY_TAG
                    // body loop.
                    case STOCK_BY_TAG: {
                        if (exportStockModel == null) break;
                        for (int kk = 0; kk < exportStockModel.getTagsListSa().size(); kk++) {
                            sb.append("<th>");
                            sb.append(escapeHtml(String.valueOf(exportStockModel.getTagsListSa().valueAt(kk))));
                            sb.append("</th>");
                        }
                        break;
                    }

                    case STOCK_BY_EXP_DATE: {
                        if (exportStockModel == null) break;
                        // Column order is the map's keySet iteration order. The summary body
                        // iterates the same map's keySet, so headers and cells match as long as
                        // the map is not changed between the two calls.
                        String arr[] = exportStockModel.getStockByExpirationDateMap().keySet().toArray(new String[exportStockModel.getStockByExpirationDateMap().keySet().size()]);
                        for (int kk = 0; kk < arr.length; kk++) {
                            sb.append("<th>");
                            sb.append(escapeHtml(String.valueOf(arr[kk])));
                            sb.append("</th>");
                        }
                        break;
                    }
                }
            } else {
                // Tracks whether this switch already wrote a styled th, so the plain th below is
                // not written a second time.
                boolean changedBackground = false;
                switch (type) {
                    case STOCK: {
                        // Only the STOCK column carries the username suffix. In HTML the newline
                        // renders as ordinary white space, not a line break.
                        headerName = headerName + "\n" + username;
                        break;
                    }
                    case ONE_PRODUCT_CUSTOM_FIELD: {
                        changedBackground = true;
                        sb.append("<th style='background-color: #662744;'>");
                        sb.append(escapeHtml(headerName));
                        sb.append("</th>");
                        break;
                    }
                }
                // Every simple type other than ONE_PRODUCT_CUSTOM_FIELD ends up here, including
                // types the switch does not list.
                if (!changedBackground) {
                    sb.append("<th>");
                    sb.append(escapeHtml(headerName));
                    sb.append("</th>");
                }
            }
        }
        sb.append("</tr></thead>");
        return sb;
    }

    /**
     * Builds one tr per product in exportStockModel. Each selected field adds zero or more td
     * cells in field-page order. exportStockModel must be non-null, because its product list is
     * read before any per-field check.
     */
    private StringBuilder renderPrintSummary(MyApplication myApplication, ExportFieldsPage exportFieldsPage,
                                                    ExportCurrentStockModel exportStockModel, int inventoryType) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < exportStockModel.getNomProductsExportModelsList().size(); i++) {
            NomProductsExportModel nomProduct = exportStockModel.getNomProductsExportModelsList().get(i);
            // Cells for one row are collected first and wrapped in td tags only after every field
            // has been processed.
            List<String> dataList = new ArrayList<>();

            for (int j = 0; j < exportFieldsPage.getSelectedFields().size(); j++) {
                ExportFieldItemSelected exportFieldItemSelected = exportFieldsPage.getSelectedFields().get(j);
                TYPE type = exportFieldItemSelected.getOneExportFieldItem().getType();

                if (type.equals(TYPE.ALL_PRODUCT_CUSTOM_FIELDS) || type.equals(TYPE.STOCK_BY_LOCATION)
                        || type.equals(TYPE.STOCK_BY_TAG) || type.equals(TYPE.STOCK_BY_EXP_DATE)) {
                    switch (type) {
                        // Emits exactly one cell per known product field, aligned with the header.
                        // For example, with ids {5, 9} and a product that only has a value for id
                        // 9: indexOfKey(9) is 1, so the row gets an empty cell and then the value.
                        case ALL_PRODUCT_CUSTOM_FIELDS: {
                            //sort product custom fields
                            SparseArray<String> productFieldsIds = exportStockModel.getProductFieldsListSa();
                            SparseArray<String> productFieldsValues = new SparseArray<>();
                            for (int m = 0; m < nomProduct.getFieldValues().size(); m++) {
                                // A value whose field id is not in the list gets a negative
                                // indexOfKey result. It is stored under that negative key and
                                // never read by the 0..size-1 loop below, so it is dropped.
                                productFieldsValues.put(productFieldsIds.indexOfKey(nomProduct.getFieldValues().get(m).getIdField()),
                                        nomProduct.getFieldValues().get(m).getValue());
                            }

                            for (int m = 0; m < productFieldsIds.size(); m++) {
                                // A missing value defaults to an empty string, which
                                // convertUrlsToImages turns into an empty cell.
                                dataList.add(convertUrlsToImages(productFieldsValues.get(m, "")));
                            }

                            break;
                        }
                        case STOCK_BY_LOCATION: {
                            //locations
                            if (exportStockModel.getProductsQuantitySa() == null) continue;
                            SparseArray<OneProductQuantity> allStockBySKU = exportStockModel.getProductsQuantitySa();

                            for (int m = 0; m < exportStockModel.getLocationsListSa().size(); m++) {
                                // Products with no entry in the quantity map get an empty cell for
                                // every location.
                                if (allStockBySKU.indexOfKey(nomProduct.getIdNomProduct()) >= 0) {
                                    int locationId = exportStockModel.getLocationsListSa().keyAt(m);
                                    // Double.MIN_VALUE is used as a "no entry" marker, so a
                                    // location with a stored quantity of zero still prints 0.
                                    double qty = allStockBySKU.get(nomProduct.getIdNomProduct()).getIdLocationToQuantity().get(locationId, Double.MIN_VALUE);
                                    if (qty != Double.MIN_VALUE) {
                                        dataList.add("<div style='text-align: center;'>" + NumberFormatter.formatDoubleWithGrouping(qty) + "</div>");
                                        // This continue skips to the next location, so the
                                        // empty-cell add below runs only when no quantity was
                                        // found.
                                        continue;
                                    }
                                }
                                dataList.add("");
                            }
                            break;
                        }
                        case STOCK_BY_TAG: {
                            //tags
                            if (exportStockModel.getProductsQuantitySa() == null) continue;
                            SparseArray<OneProductQuantity> allStockBySKU = exportStockModel.getProductsQuantitySa();

                            for (int m = 0; m < exportStockModel.getTagsListSa().size(); m++) {
                                if (allStockBySKU.indexOfKey(nomProduct.getIdNomProduct()) >= 0) {
                                    int tagId = exportStockModel.getTagsListSa().keyAt(m);
                                    double qty = allStockBySKU.get(nomProduct.getIdNomProduct()).getIdTagToQuantity().get(tagId, Double.MIN_VALUE);
                                    if (qty != Double.MIN_VALUE) {
                                        dataList.add("<div style='text-align: center;'>" + NumberFormatter.formatDoubleWithGrouping(qty) + "</div>");
                                        continue;
                                    }
                                }
                                dataList.add("");
                            }
                            break;
                        }
                        case STOCK_BY_EXP_DATE: {
                            // Unlike the location and tag cases, a missing model or map here exits
                            // the switch with break. The outer loop then continues with the next
                            // field.
                            if (exportStockModel == null) break;
                            if(exportStockModel.getStockByExpirationDateMap() == null) break;
                            exportStockModel.getProductsQuantitySa();

                            String arr[] = exportStockModel.getStockByExpirationDateMap().keySet().toArray(new String[exportStockModel.getStockByExpirationDateMap().keySet().size()]);
                            for (int m = 0; m < arr.length; m++) {
                                SparseArray<Double> stockByExpirationDateSubmap = exportStockModel.getStockByExpirationDateMap().get(arr[m]);
                                if (stockByExpirationDateSubmap != null) {
                                    // A product absent from this date's sub-map defaults to 0, and
                                    // only positive quantities are printed. Zero or negative stock
                                    // leaves the cell empty.
                                    double newQuantity = stockByExpirationDateSubmap.get(nomProduct.getIdNomProduct(), 0d);
                                    if (newQuantity > 0) {
                                        String expirationDate = arr[m];
                                        // The quantity and its expiration date share one centred
                                        // cell. For example, 5 units under date key d print as the
                                        // formatted 5, a line break, and d.
                                        dataList.add("<div style='text-align: center;'>" + NumberFormatter.formatDoubleWithGrouping(newQuantity) + "<br/>" + escapeHtml(expirationDate) + "</div>");
                                        continue;
                                    }
                                }
                                dataList.add("");
                            }
                            break;
                        }
                    }
                } else {
                    // field positions in the TYPE enum
                    switch (type.ordinal()) {
                        case 12: {
                            //Row number
                            dataList.add(String.valueOf((i + 1)));
                            break;
                        }
                        case 0: {
                            //Product sku
                            dataList.add(escapeHtml(nomProduct.getSku()));
                            break;
                        }
                        case 1: {
                            //Product numeric sku
                            dataList.add(escapeHtml(nomProduct.getNumericSKU()));
                            break;
                        }
                        case 2: {
                            //Product name
                            dataList.add("<b>" + escapeHtml(String.valueOf(nomProduct.getShortName())) + "</b>");
                            break;
                        }
                        case 6: {
                            //Product category
                            dataList.add(escapeHtml(nomProduct.getCategoryName()));
                            break;
                        }
                        case 3: {
                            //Product unit
                            dataList.add(escapeHtml(nomProduct.getMuName()));
                            break;
                        }
                        case 4: {
                            //Batch unit
                            dataList.add(escapeHtml(nomProduct.getBatchMuName()));
                            break;
                        }
                        case 5: {
                            //Product stock counted
                            dataList.add("<div style='text-align: center; font-size: 16px;'><b>" + NumberFormatter.formatDoubleWithGrouping(nomProduct.getCounted()) + "</b></div>");
                            break;
                        }
                        case 7: {
                            //Product stock book value
                            dataList.add("<div style='text-align: center; font-size: 16px;'><b>" + NumberFormatter.formatDoubleWithGrouping(nomProduct.getBookValue()) + "</b></div>");
                            break;
                        }
                        case 8: {
                            //Product stock difference
                            String difference;
                            String color = "#015d3d";
                            // The difference is shown only when a positive book value exists.
                            // Otherwise the cell is empty.
                            if (nomProduct.getBookValue() > 0) {
                                // For example, counted 12 with book 10 gives +2 in the default
                                // colour, and counted 7 gives -3 in the alternate colour. An exact
                                // match shows the formatted zero with no sign.
                                double dif = nomProduct.getCounted() - nomProduct.getBookValue();
                                difference = NumberFormatter.formatDoubleWithGrouping(dif);
                                if (dif > 0) {
                                    difference = "+" + difference;
                                } else if (dif < 0) {
                                    color = "#a90004";
                                }
                                difference = "<div style='text-align: center; font-size: 16px; color:" + color + "'><b>" + difference + "</b></div>";
                            } else {
                                difference = "";
                            }
                            dataList.add(difference);
                            break;
                        }
                        case 23: {
                            //One product custom field
                            String imageUrl = "";
                            // Takes the first value whose field id equals the selected field's id.
                            // If the selected item has no product field, the cell stays empty.
                            for (int m = 0; m < nomProduct.getFieldValues().size(); m++) {
                                if (exportFieldItemSelected.getOneExportFieldItem().getProductField() != null)
                                    if (exportFieldItemSelected.getOneExportFieldItem().getProductField().getIdNomField() == nomProduct.getFieldValues().get(m).getIdField()) {
                                        imageUrl = nomProduct.getFieldValues().get(m).getValue();
                                        break;
                                    }
                            }
                            dataList.add(convertUrlsToImages(imageUrl));
                            break;
                        }
                    }
                }
            }

            //build row
            sb.append("<tr>");
            // Cell contents are already HTML, escaped or built here, so they are appended without
            // further escaping.
            for (int m = 0; m < dataList.size(); m++) {
                sb.append("<td>").append(dataList.get(m)).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb;
    }

    /**
     * Builds one tr per transaction in exportTransactionsModel, using the same per-field cell
     * collection as the summary. exportStockModel is only needed for the product custom-field
     * columns.
     */
    private StringBuilder renderPrintDetails(MyApplication myApplication, ExportFieldsPage exportFieldsPage,
                                                    ExportCurrentStockModel exportStockModel, ExportStockMovementsModel exportTransactionsModel, int inventoryType) {
        StringBuilder sb = new StringBuilder();
        // A null transactions model yields an empty tbody rather than an error.
        List<NomEntriesExportModel> nomTransactions = exportTransactionsModel == null ? null : exportTransactionsModel.getNomEntriesExportModelList();

        if (nomTransactions != null) {
            for (int i = 0; i < nomTransactions.size(); i++) {
                // Each entry carries its own product and transaction field values, read by the
                // custom-field cases below.
                NomEntriesExportModel nomProduct = nomTransactions.get(i);
                List<LProductField> productFieldValues = nomProduct.getProductFields();
                List<LOperationField> transactionFieldValues = nomProduct.getEntryFields();

                List<String> dataList = new ArrayList<>();

                for (int j = 0; j < exportFieldsPage.getSelectedFields().size(); j++) {
                    ExportFieldItemSelected exportFieldItemSelected = exportFieldsPage.getSelectedFields().get(j);
                    TYPE type = exportFieldItemSelected.getOneExportFieldItem().getType();

                    if (type.equals(TYPE.ALL_PRODUCT_CUSTOM_FIELDS) || type.equals(TYPE.ALL_ENTRY_CUSTOM_FIELDS)) {
                        switch (type) {
                            case ALL_PRODUCT_CUSTOM_FIELDS: {
                                // With no stock model, no product custom-field cells are added.
                                // The header also omits those columns in that case, so the two
                                // stay aligned.
                                if (exportStockModel == null) break;
                                //all product custom fields
                                SparseArray<String> productFieldsIds = exportStockModel.getProductFieldsListSa();
                                SparseArray<String> productFieldValue = new SparseArray<>();
                                for (int m = 0; m < productFieldValues.size(); m++) {
                                    // Same index-alignment technique as in renderPrintSummary.
                                    // Values are keyed by their field id's position in the shared
                                    // list, and values for unknown ids are dropped.
                                    productFieldValue.put(productFieldsIds.indexOfKey(productFieldValues.get(m).getIdField()),
                                            productFieldValues.get(m).getValue());
                                }
                                for (int m = 0; m < productFieldsIds.size(); m++) {
                                    dataList.add(convertUrlsToImages(productFieldValue.get(m, "")));
                                }
                                break;
                            }
                            case ALL_ENTRY_CUSTOM_FIELDS: {
                                if (exportTransactionsModel == null) break;
                                //all transaction custom fields
                                SparseArray<String> transactionFieldsIds = exportTransactionsModel.getEntryFieldsListSa();
                                // Transaction custom fields use the transactions model's own field
                                // list, which is the list the header reads for this column type.
                                SparseArray<String> transactionFieldsValue = new SparseArray<>();
                                for (int m = 0; m < transactionFieldValues.size(); m++) {
                                    transactionFieldsValue.put(transactionFieldsIds.indexOfKey(transactionFieldValues.get(m).getIdField()),
                                            transactionFieldValues.get(m).getValue());
                                }
                                for (int m = 0; m < transactionFieldsIds.size(); m++) {
                                    dataList.add(convertUrlsToImages(transactionFieldsValue.get(m, "")));
                                }
                                break;
                            }
                        }
                    } else {
                        // field positions in the TYPE enum
                        switch (type.ordinal()) {
                            case 12: {
                                //Row number
                                dataList.add(String.valueOf((i + 1)));
                                break;
                            }
                            case 0: {
                                //Product SKU
                                dataList.add(escapeHtml(nomProduct.getProductSKU()));
                                break;
                            }
                            case 1: {
                                //Product Barcode
                                dataList.add(escapeHtml(nomProduct.getProductBarcode()));
                                break;
                            }
                            case 2: {
                                //Product name
                                dataList.add(escapeHtml(nomProduct.getProductName()));
                                break;
                            }
                            case 6: {
                                //Product category
                                if (nomProduct.getCategoryName() != null)
                                    dataList.add(escapeHtml(nomProduct.getCategoryName()));
                                else dataList.add("");
                                break;
                            }
                            case 3: {
                                //Product Unit
                                if (nomProduct.getMuName() != null)
                                    dataList.add(escapeHtml(nomProduct.getMuName()));
                                else dataList.add("");
                                break;
                            }
                            case 4: {
                                //Batch Unit
                                if (nomProduct.getBatchMuName() != null)
                                    dataList.add(escapeHtml(nomProduct.getBatchMuName()));
                                else dataList.add("");
                                break;
                            }
                            case 23: {
                                //One product custom field
                                String value = "";
                                for (int m = 0; m < productFieldValues.size(); m++) {
                                    // The null check is combined with the id comparison, so a
                                    // selected item without a product field leaves the value
                                    // empty.
                                    if (exportFieldItemSelected.getOneExportFieldItem().getProductField() != null
                                            && exportFieldItemSelected.getOneExportFieldItem().getProductField().getIdNomField() == productFieldValues.get(m).getIdField()) {
                                        value = productFieldValues.get(m).getValue();
                                        break;
                                    }
                                }
                                dataList.add(convertUrlsToImages(value));
                                break;
                            }
                            case 24: {
                                //One transaction custom field
                                String value = "";
                                for (int m = 0; m < transactionFieldValues.size(); m++) {
                                    LOperationField field = transactionFieldValues.get(m);
                                    // Matches on the transaction field's id against each operation
                                    // field's field id, and takes the first match.
                                    if (exportFieldItemSelected.getOneExportFieldItem().getEntryField() != null
                                            && exportFieldItemSelected.getOneExportFieldItem().getEntryField().getId() == field.getIdField()) {
                                        value = field.getValue();
                                        break;
                                    }
                                }
                                dataList.add(convertUrlsToImages(value));
                                break;
                            }
                            case 13: {
                                //Added on
                                dataList.add(escapeHtml(nomProduct.getAdded()));
                                break;
                            }
                            case 14: {
                                //Transaction Type
                                String transactionType;
                                String color = "#015d3d";
                                // Operation type 1 prints IN and 2 prints OUT. Type 3 takes its
                                // direction from the sign of the total, so a zero total counts as
                                // MOVE OUT. Any other type prints "-".
                                if (nomProduct.getOperationType() == 1) {
                                    transactionType = "IN";
                                } else if (nomProduct.getOperationType() == 2) {
                                    transactionType = "OUT";
                                    color = "#a90004";
                                } else if (nomProduct.getOperationType() == 3) {
                                    if (nomProduct.getTotal() > 0) {
                                        transactionType = "MOVE IN";
                                    } else {
                                        transactionType = "MOVE OUT";
                                        color = "#a90004";
                                    }
                                } else {
                                    transactionType = "-";
                                    color = "#000000";
                                }
                                // Only the fixed labels are inserted here, so no escaping is
                                // needed.
                                transactionType = "<div style='text-align: center; color:" + color + "'>" + transactionType + "</div>";
                                dataList.add(transactionType);
                                break;
                            }
                            case 15: {
                                //Transaction factor
                                dataList.add("<div style='text-align: center;'>" + NumberFormatter.formatDoubleWithGrouping(nomProduct.getFactor()) + "</div>");
                                break;
                            }
                            case 16: {
                                //Selected operation
                                dataList.add("<div style='text-align: center;'>" + escapeHtml(String.valueOf(nomProduct.getOperation())) + "</div>");
                                break;
                            }
                            case 17: {
                                //Transaction total
                                dataList.add("<div style='text-align: center;'><b>" + NumberFormatter.formatDoubleWithGrouping(nomProduct.getTotal()) + "</b></div>");
                                break;
                            }
                            case 18: {
                                //location
                                dataList.add(escapeHtml(nomProduct.getLocationName()));
                                break;
                            }

                            case 20: {
                                //Tags
                                StringBuilder sbTags = new StringBuilder();
                                // Tag names are looked up in the transactions model's tag list and
                                // joined with commas, without spaces or a trailing separator.
                                for (int m = 0; m < nomProduct.getTags().size(); m++) {
                                    sbTags.append(escapeHtml(String.valueOf(exportTransactionsModel.getTagsListSa().get(nomProduct.getTags().get(m).getIdTag()))));
                                    if (m != nomProduct.getTags().size() - 1) sbTags.append(",");
                                }
                                dataList.add(sbTags.toString());
                                break;
                            }
                            case 19: {
                                //Username - user who did the last update
                                dataList.add(escapeHtml(nomProduct.getLastUser()));
                                break;
                            }
                        }
                    }
                }

                //build row
                sb.append("<tr>");
                for (int m = 0; m < dataList.size(); m++) {
                    sb.append("<td>").append(dataList.get(m)).append("</td>");
                }
                sb.append("</tr>");
            }
        }
        return sb;
    }

    /**
     * type is 1 for the summary and 2 for the details section. It selects the sort and filter
     * wording in ExportFooterTextBuilder. The fixed print_footer text always follows.
     */
    private String renderPrintFooter(MyApplication context, int type, SortOptions sortOptions, FilterOptions filterOptions) {
        return "<div style='margin-top: 25px;'>" +
                "<p align = 'right' style='font-size:10px;'><i>" + ExportFooterTextBuilder.buildSortFooter(context, type, sortOptions) + "<br>" + ExportFooterTextBuilder.buildFilterFooter(context, type, filterOptions) + "</i></p>" +
                "<p align = 'right' style='font-size:10px;'><i>" + context.getString(R.string.print_footer) + "</i></p>" +
                "</div>";
    }

    /**
     * Both page-break rules are written, each on a non-empty div, so renderers that honour only
     * one of them still start the next section on a new page.
     */
    private String getPrintBreak() {
        return "<div style='page-break-after: always;'>&nbsp;</div>" +
                "<div style='page-break-before: always;'>&nbsp;</div>";
    }

    /**
     * Null passes through unchanged. Any other text has HTML special characters encoded so stored
     * data cannot inject markup.
     */
    private String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Converts text containing URLs to HTML with images
     * Only converts URLs that start with https://firebasestorage
     * Other URLs are left as plain text
     */
    private String convertUrlsToImages(String text) {
        // Blank or whitespace-only values become an empty cell.
        if (text == null || text.trim().isEmpty()) {
            return "";
        }

        // Check if text contains firebase URL
        if (!text.contains("https://firebasestorage")) {
            // The prefix may appear anywhere in the text to trigger splitting, but each part below
            // must start with it after trimming to become an image.
            return escapeHtml(text);
        }

        StringBuilder result = new StringBuilder();
        // Parts are separated by semicolons. For example, "note; <url>" becomes the escaped
        // "note", "; ", then an img tag for the URL.
        String[] parts = text.split(";");

        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.startsWith("https://firebasestorage")) {
                // Convert to img tag
                result.append("<img src='").append(escapeHtml(part)).append("' style='max-width: 100px; max-height: 100px; object-fit: contain; margin: 2px; border: 1px solid #ddd;' onerror=\"this.style.display='none'\" />");
                // Images are separated from what follows by a line break, and text parts by "; ",
                // with no separator after the last part.
                if (i < parts.length - 1) {
                    result.append("<br>");
                }
            } else {
                result.append(escapeHtml(part));
                if (i < parts.length - 1) {
                    result.append("; ");
                }
            }
        }

        return result.toString();
    }

}
