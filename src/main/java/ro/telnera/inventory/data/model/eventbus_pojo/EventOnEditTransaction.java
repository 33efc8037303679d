/*
 * Carries the int id of the entry to edit, set by the constructor and still changeable afterwards.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventOnEditTransaction {

    private int IdEntry = 0;

    public EventOnEditTransaction(int idEntry) {
        IdEntry = idEntry;
    }

    /**
     * Returns the same value that setIdEntry writes.
     */
    public int getIdTransaction() {
        return IdEntry;
    }

    public void setIdEntry(int idEntry) {
        IdEntry = idEntry;
    }

}
