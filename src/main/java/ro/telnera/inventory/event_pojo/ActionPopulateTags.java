/*
 * Carries a single public actionType string; the no-argument constructor leaves it empty.
 */
package ro.telnera.inventory.event_pojo;

public class ActionPopulateTags {

    public String actionType;

    public ActionPopulateTags() {
        this.actionType = "";
    }

    public ActionPopulateTags(String actionType) {
        this.actionType = actionType;
    }

}
