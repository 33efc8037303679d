/*
 * Carries one boolean flag set at construction and read through isShowHide; nothing here fixes
 * which value means show.
 */
package ro.telnera.inventory.data.model.pojo;

public class EventShowHideImagesInProductList {
    private boolean showHide;

    public EventShowHideImagesInProductList(boolean showHide) {
        this.showHide = showHide;
    }

    public boolean isShowHide() {
        return showHide;
    }

    public void setShowHide(boolean showHide) {
        this.showHide = showHide;
    }
}
