package ro.telnera.inventory.ui.exports._model;

import ro.telnera.inventory.data.model.others.OneExportFieldItem;

/**
 * One column chosen for an export report: its key within the page, the catalogue field it
 * exports and the column title the user gave it. Saved as part of an ExportFieldsPage in Gson
 * JSON.
 */
public class ExportFieldItemSelected {

    private String id;
    private OneExportFieldItem oneExportFieldItem;
    private String headerName;

    public ExportFieldItemSelected(String id, OneExportFieldItem oneExportFieldItem, String headerName) {
        this.id = id;
        this.oneExportFieldItem = oneExportFieldItem;
        this.headerName = headerName;
    }

    public String getId() {
        return id;
    }

    public OneExportFieldItem getOneExportFieldItem() {
        return oneExportFieldItem;
    }

    public void setOneExportFieldItem(OneExportFieldItem oneExportFieldItem) {
        this.oneExportFieldItem = oneExportFieldItem;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }
}
