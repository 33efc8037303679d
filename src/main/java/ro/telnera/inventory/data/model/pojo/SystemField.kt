/*
 * One built-in product-list column: its stable id, its localized name and the SQL expression that
 * computes it in the product queries.
 */
package ro.telnera.inventory.data.model.pojo

data class SystemField(
    val id: String,
    val name: String,
    val sql: String
) {
    /**
     * The expression the queries select and sort by for this column.
     */
    val databaseField: String
        get() = sql
}
