/*
 * Holds ten row counts fixed once by the constructor and read back only through getters, with no
 * setters and no arithmetic. No total is computed, checked or combined here, so a negative or
 * mismatched count passes through unchanged.
 */
package ro.telnera.inventory.data.model.pojo;

/**
 * Counts of every kind of row held by shared inventories (status 2), one per column of
 * NomInventoriesDao.getAllSharedUsageCounts, in that column order.
 */
public class TotalUsageCounts {

    private final int inventoriesCnt;
    private final int productsCnt;
    private final int transactionsCnt;
    private final int locationsCnt;
    private final int tagsCnt;
    private final int productFieldsCnt;
    private final int transactionFieldsCnt;
    private final int musCnt;
    private final int categoriesCnt;
    private final int imagesCnt;

    /**
     * All ten parameters are int, so the compiler cannot catch two swapped arguments; a caller
     * mapping query columns has to pass them in the field order above, or the wrong getter reports
     * each count. For example, exchanging the tagsCnt and locationsCnt arguments makes
     * getLocationsCnt return the tag count.
     */
    public TotalUsageCounts(int inventoriesCnt, int productsCnt, int transactionsCnt, int locationsCnt, int tagsCnt, int productFieldsCnt, int transactionFieldsCnt, int musCnt, int categoriesCnt, int imagesCnt) {
        this.inventoriesCnt = inventoriesCnt;
        this.productsCnt = productsCnt;
        this.transactionsCnt = transactionsCnt;
        this.locationsCnt = locationsCnt;
        this.tagsCnt = tagsCnt;
        this.productFieldsCnt = productFieldsCnt;
        this.transactionFieldsCnt = transactionFieldsCnt;
        this.musCnt = musCnt;
        this.categoriesCnt = categoriesCnt;
        this.imagesCnt = imagesCnt;
    }

    public int getInventoriesCnt() {
        return inventoriesCnt;
    }

    public int getProductsCnt() {
        return productsCnt;
    }

    public int getTransactionsCnt() {
        return transactionsCnt;
    }

    public int getLocationsCnt() {
        return locationsCnt;
    }

    public int getTagsCnt() {
        return tagsCnt;
    }

    public int getProductFieldsCnt() {
        return productFieldsCnt;
    }

    public int getTransactionFieldsCnt() {
        return transactionFieldsCnt;
    }

    public int getMusCnt() {
        return musCnt;
    }

    public int getCategoriesCnt() {
        return categoriesCnt;
    }

    public int getImagesCnt() {
        return imagesCnt;
    }
}
