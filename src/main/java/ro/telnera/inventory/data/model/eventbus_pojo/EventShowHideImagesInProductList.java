/*
 * Carries one mutable boolean, showHide, which receivers read to show or hide images in the
 * product list.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventShowHideImagesInProductList {
    private boolean showHide;

    public EventShowHideImagesInProductList(boolean showHide){
        this.showHide = showHide;
    }

    public boolean isShowHide() {
        return showHide;
    }

    public void setShowHide(boolean showHide) {
        this.showHide = showHide;
    }
}
