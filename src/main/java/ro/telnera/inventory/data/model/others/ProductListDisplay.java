/*
 * Six strings, one for each slot of a product list row: centre, first and second on the left side,
 * and the same three on the right. The SerializedName annotations fix the Gson JSON keys to the
 * current field names, so renaming a field does not change the keys that are written or read.
 */
package ro.telnera.inventory.data.model.others;

import com.google.gson.annotations.SerializedName;

public class ProductListDisplay {
    /**
     * Each JSON key matches its field name exactly, so stored JSON that uses these keys keeps
     * working even if the Java names change.
     */
    @SerializedName("leftCenter")
    private String leftCenter;
    @SerializedName("leftFirst")
    private String leftFirst;
    @SerializedName("leftSecond")
    private String leftSecond;
    @SerializedName("rightCenter")
    private String rightCenter;
    @SerializedName("rightFirst")
    private String rightFirst;
    @SerializedName("rightSecond")
    private String rightSecond;

    /**
     * Argument order is left centre, left first, left second, then the same three for the right.
     * Swapping two arguments moves text to another slot without any compile error.
     */
    public ProductListDisplay(String leftCenter, String leftFirst, String leftSecond, String rightCenter, String rightFirst, String rightSecond) {
        this.leftCenter = leftCenter;
        this.leftFirst = leftFirst;
        this.leftSecond = leftSecond;
        this.rightCenter = rightCenter;
        this.rightFirst = rightFirst;
        this.rightSecond = rightSecond;
    }

    public String getLeftCenter() {
        return leftCenter;
    }

    public void setLeftCenter(String leftCenter) {
        this.leftCenter = leftCenter;
    }

    public String getLeftFirst() {
        return leftFirst;
    }

    public void setLeftFirst(String leftFirst) {
        this.leftFirst = leftFirst;
    }

    public String getLeftSecond() {
        return leftSecond;
    }

    public void setLeftSecond(String leftSecond) {
        this.leftSecond = leftSecond;
    }

    public String getRightCenter() {
        return rightCenter;
    }

    public void setRightCenter(String rightCenter) {
        this.rightCenter = rightCenter;
    }

    public String getRightFirst() {
        return rightFirst;
    }

    public void setRightFirst(String rightFirst) {
        this.rightFirst = rightFirst;
    }

    public String getRightSecond() {
        return rightSecond;
    }

    public void setRightSecond(String rightSecond) {
        this.rightSecond = rightSecond;
    }
}
