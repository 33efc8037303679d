/*
 * Builds the catalogues of columns that can be exported for summary and details reports, plus the
 * default column selections for Excel and print output. The two catalogue methods create labelled
 * field items from string resources of the given Context. Each default-page method builds a fresh
 * catalogue and picks fields from it by TYPE through getFieldByType. It wraps each pick with a
 * string key and its label, then returns an ExportFieldsPage with header and footer turned on.
 * Nothing is cached or shared between calls, so every call returns new lists that the caller may
 * change.
 */
package ro.telnera.inventory.data.model.others;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.exports._model.ExportFieldItemSelected;
import ro.telnera.inventory.ui.exports._model.ExportFieldsPage;

public class ExportFieldsDb {

    /**
     * Returns the full column catalogue for summary reports. In list order it has the row id, the
     * product columns, book quantity, stock, variation, custom product fields, and stock broken
     * down by location, tag and expiration date. Labels are resolved through context.getString, so
     * the context must be non-null, and the labels follow the resources for the current
     * configuration.
     */
    public static List<OneExportFieldItem> getFieldsForSummaryReport(Context context){
        List<OneExportFieldItem> list = new ArrayList<>();
        list.add(new OneExportFieldItem(10, context.getString(R.string.export_sheet2_header_item1), OneExportFieldItem.TYPE.ROW_ID));
        list.add(new OneExportFieldItem(1, context.getString(R.string.sku), OneExportFieldItem.TYPE.SKU));
        list.add(new OneExportFieldItem(2, context.getString(R.string.product_name), OneExportFieldItem.TYPE.PRODUCT_NAME));
        list.add(new OneExportFieldItem(3, context.getString(R.string.barcode), OneExportFieldItem.TYPE.BARCODE));
        list.add(new OneExportFieldItem(4, context.getString(R.string.uom), OneExportFieldItem.TYPE.UOM));
        list.add(new OneExportFieldItem(21, context.getString(R.string.batch_uom), OneExportFieldItem.TYPE.BATCH_UOM));
        list.add(new OneExportFieldItem(6, context.getString(R.string.category), OneExportFieldItem.TYPE.CATEGORY));
        // BOOK_VALUE and VARIATION use the four-argument constructor with 2, and ENTRY_TYPE in the
        // details list uses it with 1. Every other item uses the three-argument form.
        list.add(new OneExportFieldItem(21, context.getString(R.string.book_quantity), OneExportFieldItem.TYPE.BOOK_VALUE, 2));
        list.add(new OneExportFieldItem(5, context.getString(R.string.stock), OneExportFieldItem.TYPE.STOCK));
        list.add(new OneExportFieldItem(22, context.getString(R.string.variation), OneExportFieldItem.TYPE.VARIATION, 2));
        list.add(new OneExportFieldItem(19, context.getString(R.string.all_product_fields), OneExportFieldItem.TYPE.ALL_PRODUCT_CUSTOM_FIELDS));
        list.add(new OneExportFieldItem(7, context.getString(R.string.stock_by_location), OneExportFieldItem.TYPE.STOCK_BY_LOCATION));
        list.add(new OneExportFieldItem(8, context.getString(R.string.stock_by_tag), OneExportFieldItem.TYPE.STOCK_BY_TAG));
        list.add(new OneExportFieldItem(9, context.getString(R.string.stock_by_expiration_date), OneExportFieldItem.TYPE.STOCK_BY_EXP_DATE));
        return list;
    }

    /**
     * Returns the column catalogue for details reports. It keeps the product columns and adds
     * per-entry columns: added, entry type, batch, entered and total quantity, location, team
     * member, tags and entry custom fields. It has none of the summary list's book quantity,
     * stock, variation or stock breakdown columns. Product name sits after category here, unlike
     * in the summary list, so positions are not shared between the two catalogues.
     */
    public static List<OneExportFieldItem> getFieldsForDetailsReport(Context context){
        List<OneExportFieldItem> list = new ArrayList<>();
        list.add(new OneExportFieldItem(10, context.getString(R.string.export_sheet2_header_item1), OneExportFieldItem.TYPE.ROW_ID));
        list.add(new OneExportFieldItem(1, context.getString(R.string.sku), OneExportFieldItem.TYPE.SKU));
        list.add(new OneExportFieldItem(3, context.getString(R.string.barcode), OneExportFieldItem.TYPE.BARCODE));
        list.add(new OneExportFieldItem(4, context.getString(R.string.uom), OneExportFieldItem.TYPE.UOM));
        list.add(new OneExportFieldItem(21, context.getString(R.string.batch_uom), OneExportFieldItem.TYPE.BATCH_UOM));
        list.add(new OneExportFieldItem(6, context.getString(R.string.category), OneExportFieldItem.TYPE.CATEGORY));
        list.add(new OneExportFieldItem(2, context.getString(R.string.product_name), OneExportFieldItem.TYPE.PRODUCT_NAME));
        list.add(new OneExportFieldItem(11, context.getString(R.string.added), OneExportFieldItem.TYPE.ADDED));
        list.add(new OneExportFieldItem(12, context.getString(R.string.entry_type), OneExportFieldItem.TYPE.ENTRY_TYPE, 1));
        // The BATCH type is labelled with the conversion_factor string.
        list.add(new OneExportFieldItem(13, context.getString(R.string.conversion_factor), OneExportFieldItem.TYPE.BATCH));
        list.add(new OneExportFieldItem(14, context.getString(R.string.entered_quantity), OneExportFieldItem.TYPE.ENTERED_QUANTITY));
        list.add(new OneExportFieldItem(15, context.getString(R.string.quantity), OneExportFieldItem.TYPE.TOTAL_QUANTITY));
        list.add(new OneExportFieldItem(16, context.getString(R.string.location), OneExportFieldItem.TYPE.LOCATION));
        list.add(new OneExportFieldItem(17, context.getString(R.string.team_member), OneExportFieldItem.TYPE.USER));
        list.add(new OneExportFieldItem(18, context.getString(R.string.tags), OneExportFieldItem.TYPE.TAGS));
        list.add(new OneExportFieldItem(20, context.getString(R.string.all_entry_fields), OneExportFieldItem.TYPE.ALL_ENTRY_CUSTOM_FIELDS));
        list.add(new OneExportFieldItem(19, context.getString(R.string.all_product_fields), OneExportFieldItem.TYPE.ALL_PRODUCT_CUSTOM_FIELDS));
        return list;
    }

    /**
     * Scans the list from the start and returns the first item whose getType() is == to the given
     * type. It returns null for an empty list or when nothing matches, and the for-each throws
     * NullPointerException if from is null. Each default-page method calls this once per pick, so
     * each pick is a separate scan.
     */
    public static OneExportFieldItem getFieldByType(List<OneExportFieldItem> from, OneExportFieldItem.TYPE type){
        for(OneExportFieldItem item : from){
            if (item.getType() == type){
                return item;
            }
        }
        return null;
    }

    /**
     * Default Excel summary selection: 11 fields in this order, leaving out ROW_ID, BATCH_UOM and
     * CATEGORY. The first ExportFieldItemSelected argument is a string key and the third is the
     * item's label from getName(). Each pick is guarded so that a type absent from the catalogue
     * is skipped rather than dereferenced. With the current catalogue every picked type is
     * present.
     */
    public static ExportFieldsPage getDefaultExcelSummaryPage(Context context){
        List<OneExportFieldItem> allItems = ExportFieldsDb.getFieldsForSummaryReport(context);
        List<ExportFieldItemSelected> selectedData = new ArrayList<>();
        OneExportFieldItem item;

        item = getFieldByType(allItems, OneExportFieldItem.TYPE.SKU);
        if (item != null){
            // The label is taken from the catalogue item built just above, so it comes from the
            // Context passed into this call.
            selectedData.add(new ExportFieldItemSelected("1", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.PRODUCT_NAME);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("2", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.BARCODE);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("3", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.UOM);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("4", item, item.getName()));
        }
        // Keys are not in insertion order. BOOK_VALUE gets "10" and VARIATION gets "11", although
        // they are the fifth and seventh entries in selectedData.
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.BOOK_VALUE);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("10", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.STOCK);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("5", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.VARIATION);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("11", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.ALL_PRODUCT_CUSTOM_FIELDS);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("6", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.STOCK_BY_LOCATION);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("7", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.STOCK_BY_TAG);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("8", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.STOCK_BY_EXP_DATE);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("9", item, item.getName()));
        }

        // Header and footer are on for every default page. The selected list is passed in the
        // order it was built.
        ExportFieldsPage page = new ExportFieldsPage();
        page.setIncludeHeader(true);
        page.setIncludeFooter(true);
        page.setSelectedFields(selectedData);
        return page;
    }

    /**
     * Default Excel details selection: 13 fields with keys running "1" to "13" in insertion order.
     * For example, ROW_ID is first with "1" and ALL_ENTRY_CUSTOM_FIELDS is thirteenth with "13".
     * UOM, BATCH_UOM, CATEGORY and ALL_PRODUCT_CUSTOM_FIELDS are in the catalogue but are not
     * selected.
     */
    public static ExportFieldsPage getDefaultExcelDetailsPage(Context context){
        List<OneExportFieldItem> allItems = ExportFieldsDb.getFieldsForDetailsReport(context);
        List<ExportFieldItemSelected> selectedData = new ArrayList<>();
        OneExportFieldItem item;

        item = getFieldByType(allItems, OneExportFieldItem.TYPE.ROW_ID);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("1", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.SKU);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("2", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.BARCODE);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("3", item, item.getName()));
        }
        // PRODUCT_NAME is picked after BARCODE here, even though the catalogue lists it after
        // CATEGORY, because selection order comes from these calls rather than from the catalogue.
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.PRODUCT_NAME);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("4", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.ADDED);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("5", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.ENTRY_TYPE);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("6", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.BATCH);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("7", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.ENTERED_QUANTITY);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("8", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.TOTAL_QUANTITY);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("9", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.LOCATION);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("10", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.USER);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("11", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.TAGS);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("12", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.ALL_ENTRY_CUSTOM_FIELDS);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("13", item, item.getName()));
        }

        ExportFieldsPage page = new ExportFieldsPage();
        page.setIncludeHeader(true);
        page.setIncludeFooter(true);
        page.setSelectedFields(selectedData);
        return page;
    }

    /**
     * Default print summary: five columns (SKU, name, barcode, stock and UOM). Each keeps the key
     * its type gets on the Excel summary page, from SKU "1" to STOCK "5".
     */
    public static ExportFieldsPage getDefaultPrintSummaryPage(Context context){
        List<OneExportFieldItem> allItems = ExportFieldsDb.getFieldsForSummaryReport(context);
        List<ExportFieldItemSelected> selectedData = new ArrayList<>();
        OneExportFieldItem item;

        item = getFieldByType(allItems, OneExportFieldItem.TYPE.SKU);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("1", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.PRODUCT_NAME);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("2", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.BARCODE);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("3", item, item.getName()));
        }
        // STOCK is added before UOM but keeps "5" while UOM keeps "4", so insertion order and key
        // order differ on this page.
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.STOCK);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("5", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.UOM);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("4", item, item.getName()));
        }

        ExportFieldsPage page = new ExportFieldsPage();
        page.setIncludeHeader(true);
        page.setIncludeFooter(true);
        page.setSelectedFields(selectedData);
        return page;
    }

    /**
     * Default print details: nine entry columns, without ROW_ID, USER, TAGS or
     * ALL_ENTRY_CUSTOM_FIELDS. Each picked type reuses its key from the Excel details page, so the
     * keys start at "2" with SKU and skip "1", which ROW_ID holds there.
     */
    public static ExportFieldsPage getDefaultPrintDetailsPage(Context context){
        List<OneExportFieldItem> allItems = ExportFieldsDb.getFieldsForDetailsReport(context);
        List<ExportFieldItemSelected> selectedData = new ArrayList<>();
        OneExportFieldItem item;

        item = getFieldByType(allItems, OneExportFieldItem.TYPE.SKU);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("2", item, item.getName()));
        }
        // PRODUCT_NAME ("4") is added before BARCODE ("3"), so list order and keys disagree here
        // too.
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.PRODUCT_NAME);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("4", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.BARCODE);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("3", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.ADDED);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("5", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.ENTRY_TYPE);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("6", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.BATCH);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("7", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.ENTERED_QUANTITY);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("8", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.TOTAL_QUANTITY);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("9", item, item.getName()));
        }
        item = getFieldByType(allItems, OneExportFieldItem.TYPE.LOCATION);
        if (item != null){
            selectedData.add(new ExportFieldItemSelected("10", item, item.getName()));
        }

        ExportFieldsPage page = new ExportFieldsPage();
        page.setIncludeHeader(true);
        page.setIncludeFooter(true);
        page.setSelectedFields(selectedData);
        return page;
    }
}
