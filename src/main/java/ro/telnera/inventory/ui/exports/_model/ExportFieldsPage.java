package ro.telnera.inventory.ui.exports._model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's column layout for one export report type: the chosen columns in order and whether
 * the report gets a header row and a footer. Stored per report type as Gson JSON.
 */
public class ExportFieldsPage {

    private List<ExportFieldItemSelected> selectedFields = new ArrayList<>();
    private boolean includeHeader;
    private boolean includeFooter;

    public ExportFieldsPage() {
    }

    public List<ExportFieldItemSelected> getSelectedFields() {
        return selectedFields;
    }

    public void setSelectedFields(List<ExportFieldItemSelected> selectedFields) {
        this.selectedFields = selectedFields;
    }

    public boolean isIncludeHeader() {
        return includeHeader;
    }

    public void setIncludeHeader(boolean includeHeader) {
        this.includeHeader = includeHeader;
    }

    public boolean isIncludeFooter() {
        return includeFooter;
    }

    public void setIncludeFooter(boolean includeFooter) {
        this.includeFooter = includeFooter;
    }
}
