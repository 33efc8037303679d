/*
 * Carries one mutable boolean, showHide, which receivers read to show or hide the inventory value
 * layout.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventShowHideInventoryValueLayout {
    private boolean showHide;

    public EventShowHideInventoryValueLayout(boolean showHide){
        this.showHide = showHide;
    }

    public boolean isShowHide() {
        return showHide;
    }

    public void setShowHide(boolean showHide) {
        this.showHide = showHide;
    }
}
