package ro.telnera.inventory.data.model.others;

import java.util.List;

import ro.telnera.inventory.data.model.db.DOperationsHistory;

/**
 * One row of an entries history list: the entry it stands for (for a move, the half chosen to
 * represent the pair) with its texts already built for display, the source and, for a move, the
 * destination location, and the paths of the entry's images.
 */
public class GrouppedDOperationHistory {

    private DOperationsHistory rawEntry;
    private String fromLocation;
    private String toLocation;
    private String productNameStr;
    private String dateStr;
    private String tagsStr;
    private String fieldsStr;
    private List<String> entryImagesList;

    public GrouppedDOperationHistory() {
    }

    public DOperationsHistory getRawEntry() {
        return rawEntry;
    }

    public void setRawEntry(DOperationsHistory rawEntry) {
        this.rawEntry = rawEntry;
    }

    public String getFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }

    public String getToLocation() {
        return toLocation;
    }

    public void setToLocation(String toLocation) {
        this.toLocation = toLocation;
    }

    public String getProductNameStr() {
        return productNameStr;
    }

    public void setProductNameStr(String productNameStr) {
        this.productNameStr = productNameStr;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getTagsStr() {
        return tagsStr;
    }

    public void setTagsStr(String tagsStr) {
        this.tagsStr = tagsStr;
    }

    public String getFieldsStr() {
        return fieldsStr;
    }

    public void setFieldsStr(String fieldsStr) {
        this.fieldsStr = fieldsStr;
    }

    public List<String> getEntryImagesList() {
        return entryImagesList;
    }

    public void setEntryImagesList(List<String> entryImagesList) {
        this.entryImagesList = entryImagesList;
    }
}
