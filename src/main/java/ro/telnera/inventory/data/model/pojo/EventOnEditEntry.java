/*
 * Wraps a single entry id, set at construction and changeable through its setter.
 */
package ro.telnera.inventory.data.model.pojo;

public class EventOnEditEntry {

    private int IdEntry;

    public EventOnEditEntry(int idEntry) {
        IdEntry = idEntry;
    }

    public int getIdEntry() {
        return IdEntry;
    }

    public void setIdEntry(int idEntry) {
        IdEntry = idEntry;
    }
}
