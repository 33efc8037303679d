package ro.telnera.inventory.ui.exports._model;

/**
 * The date range of an inventory's entries, as DOperationsHistoryDao.getFirstAndLastEntryDate
 * reads it: the dates (yyyy-MM-dd) of the first and last entry, null when there are none.
 */
public class FirstLastDateModel {

    private String firstDate;
    private String lastDate;

    public FirstLastDateModel() {
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
