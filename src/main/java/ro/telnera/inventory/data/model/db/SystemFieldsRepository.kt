/*
 * Keeps one shared list of product columns, each pairing a localized label with the SQL expression
 * that yields its value. initialize must run before getSystemFieldById, because reading the
 * lateinit list earlier throws UninitializedPropertyAccessException; a later call replaces the
 * list with freshly read labels. The two id arrays hold ids that initialize creates, so every
 * entry in them resolves to a field once the list is built.
 */
package ro.telnera.inventory.data.model.db

import android.content.Context

import ro.telnera.inventory.R
import ro.telnera.inventory.data.model.pojo.SystemField

class SystemFieldsRepository {
    companion object {

        private lateinit var allSystemFields: List<SystemField>

        /**
         * Nine ids, covering every field that initialize builds, in the same order.
         */
        val idsForTS = arrayOf("sys_field_0_select","sys_field_1_sku","sys_field_2_product_name",
            "sys_field_3_barcode","sys_field_4_uom","sys_field_5_stock","sys_field_6_variation","sys_field_7_category","sys_field_8_book_quantity")

        /**
         * Same as idsForTS without sys_field_6_variation and sys_field_8_book_quantity, leaving
         * seven ids.
         */
        val idsForSM = arrayOf("sys_field_0_select","sys_field_1_sku","sys_field_2_product_name",
            "sys_field_3_barcode","sys_field_4_uom","sys_field_5_stock","sys_field_7_category")

        fun initialize(context: Context) {
            // Labels come from the given context's resources; the sql fragments name columns of
            // nom_products, nom_mu, nom_categories and d_operationshistory, so a query using them
            // must include those tables. Variation is the summed history total minus BookValue,
            // with IFNULL turning a missing value into 0: totals of 12 against a book value of 15
            // give -3.0.
            allSystemFields = listOf(
                SystemField(
                    id = "sys_field_0_select",
                    name = context.getString(R.string.select),
                    sql = "\'\'"
                ),
                SystemField(
                    id = "sys_field_1_sku",
                    name = context.getString(R.string.sku),
                    sql = "nom_products.SKU"
                ),
                SystemField(
                    id = "sys_field_2_product_name",
                    name = context.getString(R.string.product_name),
                    sql = "nom_products.ShortName"
                ),
                SystemField(
                    id = "sys_field_3_barcode",
                    name = context.getString(R.string.barcode),
                    sql = "nom_products.NumericSKU"
                ),
                SystemField(
                    id = "sys_field_4_uom",
                    name = context.getString(R.string.uom),
                    sql = "nom_mu.Name"
                ),
                SystemField(
                    id = "sys_field_5_stock",
                    name = context.getString(R.string.stock),
                    sql = "CAST(SUM(d_operationshistory.Total) AS FLOAT)"
                ),
                SystemField(
                    id = "sys_field_6_variation",
                    name = context.getString(R.string.variation),
                    sql = "CAST((IFNULL(SUM(d_operationshistory.Total),0) - IFNULL(nom_products.BookValue,0)) AS FLOAT)"
                ),
                SystemField(
                    id = "sys_field_7_category",
                    name = context.getString(R.string.category),
                    sql = "nom_categories.Name"
                ),
                SystemField(
                    id = "sys_field_8_book_quantity",
                    name = context.getString(R.string.book_quantity),
                    sql = "IFNULL(nom_products.BookValue,0)"
                )
            )
        }

        /**
         * Linear scan returning the first field whose id matches, or null for an unknown id.
         */
        fun getSystemFieldById(id: String): SystemField? {
            return allSystemFields.firstOrNull { it.id == id }
        }
    }

}
