/*
 * Lists the three kinds of field an import selection can point at: system, product custom or
 * transaction custom.
 */
package ro.telnera.inventory.data.model.others;

public enum ImportFieldType {
    SYSTEM,
    PRODUCT_CUSTOM,
    TRANSACTION_CUSTOM
}
