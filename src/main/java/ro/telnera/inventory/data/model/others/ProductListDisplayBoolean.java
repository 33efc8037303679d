/*
 * One boolean per slot, with the same six slot names and the same constructor argument order as
 * ProductListDisplay. Each flag is read and written independently through its getter and setter.
 */
package ro.telnera.inventory.data.model.others;

public class ProductListDisplayBoolean {
    private boolean leftCenter;
    private boolean leftFirst;
    private boolean leftSecond;
    private boolean rightCenter;
    private boolean rightFirst;
    private boolean rightSecond;

    /**
     * Arguments follow the order left centre, left first, left second, right centre, right first,
     * right second. All six have the same type, so swapped arguments still compile.
     */
    public ProductListDisplayBoolean(boolean leftCenter, boolean leftFirst, boolean leftSecond, boolean rightCenter, boolean rightFirst, boolean rightSecond) {
        this.leftCenter = leftCenter;
        this.leftFirst = leftFirst;
        this.leftSecond = leftSecond;
        this.rightCenter = rightCenter;
        this.rightFirst = rightFirst;
        this.rightSecond = rightSecond;
    }

    /**
     * All six flags start false. The explicit assignments match Java's defaults, so this gives the
     * same object as leaving the fields unassigned.
     */
    public ProductListDisplayBoolean() {
        this.leftCenter = false;
        this.leftFirst = false;
        this.leftSecond = false;
        this.rightCenter = false;
        this.rightFirst = false;
        this.rightSecond = false;
    }

    /**
     * Each flag is independent; nothing here checks combinations of slots, so any mix of true and
     * false is stored as given.
     */
    public boolean isLeftCenter() {
        return leftCenter;
    }

    public void setLeftCenter(boolean leftCenter) {
        this.leftCenter = leftCenter;
    }

    public boolean isLeftFirst() {
        return leftFirst;
    }

    public void setLeftFirst(boolean leftFirst) {
        this.leftFirst = leftFirst;
    }

    public boolean isLeftSecond() {
        return leftSecond;
    }

    public void setLeftSecond(boolean leftSecond) {
        this.leftSecond = leftSecond;
    }

    public boolean isRightCenter() {
        return rightCenter;
    }

    public void setRightCenter(boolean rightCenter) {
        this.rightCenter = rightCenter;
    }

    public boolean isRightFirst() {
        return rightFirst;
    }

    public void setRightFirst(boolean rightFirst) {
        this.rightFirst = rightFirst;
    }

    public boolean isRightSecond() {
        return rightSecond;
    }

    public void setRightSecond(boolean rightSecond) {
        this.rightSecond = rightSecond;
    }
}
