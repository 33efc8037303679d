/*
 * Two product counters, for products with and without entries, set only through setters; with no
 * explicit constructor, both start at 0.
 */
package ro.telnera.inventory.data.model.others;

public class CountedAndNotCountedProducts {
    private int ProductsNumWithEntries;//products who have entries
    private int ProductsNumWithoutEntries;//products who have not entries


    public int getProductsNumWithEntries() {
        return ProductsNumWithEntries;
    }

    /**
     * The field names start with a capital, so the assignments need no this prefix to avoid
     * clashing with the parameter.
     */
    public void setProductsNumWithEntries(int productsNumWithEntries) {
        ProductsNumWithEntries = productsNumWithEntries;
    }

    public int getProductsNumWithoutEntries() {
        return ProductsNumWithoutEntries;
    }

    public void setProductsNumWithoutEntries(int productsNumWithoutEntries) {
        ProductsNumWithoutEntries = productsNumWithoutEntries;
    }
}
