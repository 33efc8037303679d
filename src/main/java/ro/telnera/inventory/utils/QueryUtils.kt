package ro.telnera.inventory.utils

import android.database.DatabaseUtils
import ro.telnera.inventory.data.model.db.NomFields
import ro.telnera.inventory.data.model.db.NomInventories
import ro.telnera.inventory.data.model.db.SystemFieldsRepository
import ro.telnera.inventory.data.model.others.ProductListDisplay

object QueryUtils {

    /**
     * Generates a SELECT SQL query to retrieve products based on various filtering and sorting criteria.
     *
     * @param selectedInventory The NomInventories object representing the selected inventory.
     * @param nomFields List of NomFields for the custom fields.
     * @param productListDisplay ProductListDisplay for field display configurations.
     * @param sortType Integer representing the type of sorting.
     * @param selectedFieldToSortIndex Index of the field to sort by.
     * @param filteredIdLocation The ID of the filtered location.
     * @param filteredTags Set of the filtered tag IDs.
     * @param filteredIdCategory The ID of the filtered category.
     * @param searchedText String representing the searched text.
     * @param filterType Integer representing the type of filter.
     * @param isMinStockFilterOn Boolean indicating if the min stock filter is enabled.
     * @param minStockFilterOperatorType Integer for operator type for min stock filter.
     * @param minStockFieldId The ID of the field to filter by min stock.
     * @return A string representing the SQL SELECT query.
     * @throws IllegalArgumentException if selectedInventory or nomFields is null.
     */
    fun generateSelectProducts(
        selectedInventory: NomInventories?,
        nomFields: List<NomFields>?,
        productListDisplay: ProductListDisplay,
        sortType: Int,
        selectedFieldToSortIndex: Int,
        filteredIdLocation: Long,
        filteredTags: Set<Int>,
        filteredIdCategory: Long,
        searchedText: String,
        filterType: Int,
        isMinStockFilterOn: Boolean,
        minStockFilterOperatorType: Int,
        minStockFieldId: Long,
    ): String {
        // After this check both values are smart-cast to non-null for the rest of the method.
        require(selectedInventory != null && nomFields != null) { "Input parameters cannot be null" }

        // Define all database fields available for sorting.
        val isInventoryTS = selectedInventory.type == 2
        val sortFieldIds =
            if (isInventoryTS) SystemFieldsRepository.idsForTS else SystemFieldsRepository.idsForSM
        var allDatabaseFields = sortFieldIds.map {
            // A system id with no known field yields an empty string here instead of being
            // dropped, so every custom field keeps its position after the system fields.
            SystemFieldsRepository.getSystemFieldById(it)?.databaseField ?: ""
        }.toTypedArray()

        // add custom fields to allDatabaseFields
        nomFields.forEach { field ->
            allDatabaseFields += when {
                (field.idType == 2) -> {
                    "CAST( `alias_${field.name}`.Value AS FLOAT)"
                }

                (field.idType == 1006) -> {
                    "CASE WHEN `alias_${field.name}`.Value == 1 " +
                            "      THEN 'Yes' " +
                            "      ELSE 'No' " +
                            "END "
                }

                (field.idType == 1008) -> {
                    "CAST( `alias_${field.name}`.Value AS FLOAT)"
                }

                else -> {
                    "`alias_${field.name}`.Value"
                }
            }
        }

        // Only the first field of each type is used. A second image or min stock field never feeds
        // the ProductImage or minStockField columns.
        val imageField = nomFields.find { it.idType == 3 }
        val firstMinStockField = nomFields.find { it.idType == 1008 }

        val filterLocationText = buildLocationClause(filteredIdLocation)

        val idTagsStr = buildIdTagsString(filteredTags)

        val mainWhereClause = buildWhereClause(filteredIdCategory, searchedText, idTagsStr) + filterLocationText

        val havingClause = buildHavingClause(
            filterType,
            isMinStockFilterOn,
            minStockFilterOperatorType,

            )

        // The min stock arguments are accepted here but not used in the shown body; only the tag
        // string decides whether the tag join is added.
        val joinClause = buildJoinClause(idTagsStr, isMinStockFilterOn, firstMinStockField?.id ?: 0)

        val orderByClause = buildOrderClause(sortType, selectedFieldToSortIndex, allDatabaseFields)

        val joinFields = buildFieldJoins(
            nomFields,
            isMinStockFilterOn,
            minStockFieldId.toInt(),
            firstMinStockField
        )

        val fieldsAndExpressions = buildFieldsAndExpressions(
            isMinStockFilterOn,
            productListDisplay,
            imageField,
            firstMinStockField,
            nomFields
        )

        return buildString {
            append("SELECT DISTINCT ")
            append(fieldsAndExpressions)
            append(" FROM nom_products ")
            append(joinClause)
            append(joinFields)
            append(" WHERE nom_products.IdInventory = '")
            append(selectedInventory.idNomInventory)
            append("'")
            append(mainWhereClause)
            // Grouping by product collapses the one-row-per-operation fan-out from the history and
            // tag joins. This is what lets the SUM and COUNT columns and the HAVING clause work
            // per product.
            append(" GROUP BY nom_products.IdNomProduct")
            append(havingClause)
            append(orderByClause)
        }

    }

    /**
     * Builds a SQL WHERE clause part to filter by location.
     *
     * @param filteredIdLocation The ID of the location to filter by.
     * @return A string representing the SQL WHERE clause part.
     */
    private fun buildLocationClause(filteredIdLocation: Long): String {
        return if (filteredIdLocation > 0) {
            " AND d_operationshistory.IdLocation = '$filteredIdLocation'"
        } else {
            ""
        }
    }

    /**
     * Converts a set of integer tags to a comma-separated string enclosed in single quotes.
     *
     * @param filteredTags A set of integer tags.
     * @return A string representing the tags.
     */
    private fun buildIdTagsString(filteredTags: Set<Int>): String {
        // For example, {3, 7} becomes '3','7', ready to be placed inside IN (...). An empty set
        // yields "", which both the WHERE clause and the join check to skip tag filtering.
        return if (filteredTags.isNotEmpty()) {
            filteredTags.joinToString(prefix = "'", postfix = "'", separator = "','")
        } else {
            ""
        }
    }

    /**
     * Builds a SQL WHERE clause part to filter by category, searched text, and tags.
     *
     * @param filteredIdCategory The ID of the category to filter by.
     * @param searchedText The text to search for.
     * @param idTagsStr The tags to filter by, as a string.
     * @return A string representing the SQL WHERE clause part.
     */
    private fun buildWhereClause(
        filteredIdCategory: Long,
        searchedText: String,
        idTagsStr: String,
    ): String {
        return buildString {
            if (filteredIdCategory > 0) {
                append(" AND nom_products.IdCategory ='$filteredIdCategory'")
            }
            if (searchedText.trim().isNotEmpty()) {
                append(" AND ")
                append("${buildSearchedTextClause(searchedText)}")
            }

            if (idTagsStr.isNotEmpty()) {
                // This requires the l_operation_tag join, which buildJoinClause adds under the
                // same non-empty check. Because the condition sits in WHERE, products with no
                // tagged operation are excluded.
                append(" AND l_operation_tag.IdOperation IS NOT NULL")
            }

        }
    }

    /**
     * Builds a SQL HAVING clause based on filtering type and min stock filter settings.
     *
     * @param filterType The type of filter to apply (2: products without entries, 3: products with entries, otherwise none).
     * @param isMinStockFilterOn Whether the min stock filter is enabled.
     * @param minStockFilterOperatorType The operator type for the min stock filter (2: >=, otherwise <).
     * @return A string representing the SQL HAVING clause.
     */
    private fun buildHavingClause(
        filterType: Int,
        isMinStockFilterOn: Boolean,
        minStockFilterOperatorType: Int,
    ): String {
        val statusHaving = when (filterType) {
            // A product with no history row has no operation id to count, so COUNT yields 0.
            2 -> " HAVING COUNT(d_operationshistory.IdDOperationHistory) = 0"
            3 -> " HAVING SUM(d_operationshistory.IdDOperationHistory) > 0"
            else -> ""
        }

        if (!isMinStockFilterOn) {
            return statusHaving
        }

        val operator = if (minStockFilterOperatorType == 2) {
            " >= "
        } else {
            " < "
        }

        // Operator type 2 keeps rows whose stock is at least the minimum. When neither the product
        // value nor the field Extra is set, the minimum falls back to 2147483647, so such products
        // never pass. Any other type keeps stock below the minimum, with a fallback of 0, so
        // negative stock still matches. A null currentStock is read as 0 on both sides.
        val minStockHavingClause = "CAST(IFNULL(currentStock,0) AS FLOAT) $operator" +
                " CAST(IFNULL(`minstock_l_product_field`.Value, IFNULL(`minstock_extra_nom_field`.Extra, ${
                    if (minStockFilterOperatorType == 2) {
                        "2147483647"
                    } else {
                        "0"
                    }
                })) AS FLOAT)"
        // Without a status filter, the HAVING keyword is added here; otherwise the two parts are
        // joined with AND.
        if (statusHaving.isEmpty()) {
            return " HAVING $minStockHavingClause"
        }
        return "$statusHaving AND $minStockHavingClause"


    }

    /**
     * Builds the JOIN clause for the SQL query.
     *
     * @param idTagsStr String representation of tag IDs.
     * @return A string representing the SQL JOIN clause.
     */
    private fun buildJoinClause(
        idTagsStr: String,
        isMinStockFilterOn: Boolean,
        minStockFieldId: Int,
    ): String {
        val joinClause =
            StringBuilder(" LEFT JOIN nom_mu ON nom_mu.IdNomMu = nom_products.IdMU " + // Join operation to include measurement units
                    " LEFT JOIN nom_categories ON nom_categories.IdNomCategory = nom_products.IdCategory " + // Join to include category details
                    " LEFT JOIN d_operationshistory ON d_operationshistory.IdProduct = nom_products.IdNomProduct " + // Join to include operations history
                    "AND d_operationshistory.Status = 1 "
            )
        if (idTagsStr.isNotEmpty()) {
            joinClause.append(" LEFT JOIN (SELECT DISTINCT IdOperation FROM l_operation_tag WHERE IdTag IN (${idTagsStr})) AS l_operation_tag ON d_operationshistory.IdDOperationHistory = l_operation_tag.IdOperation ")
        }
        return joinClause.toString()
    }
    /**
     * Builds the custom fields join clause for the SQL query.
     *
     * @param nomFields List of NomFields for the custom fields.
     * @return A StringBuilder containing the custom fields join clauses for the query.
     */
    private fun buildFieldJoins(
        nomFields: List<NomFields>,
        isMinStockFilterOn: Boolean,
        minStockFieldId: Int,
        firstMinStockField: NomFields?,
    ): StringBuilder {
        val customFieldsJoinClause = StringBuilder()
        nomFields.forEach { field ->
            customFieldsJoinClause.append(
                " LEFT JOIN (SELECT Value, IdProduct FROM l_product_field WHERE IdField = '${field.id}') AS `alias_${field.name}` "
            )
            customFieldsJoinClause.append(
                "ON `alias_${field.name}`.IdProduct = nom_products.IdNomProduct"
            )
        }

        // The join alias must match the one read in buildFieldsAndExpressions, and the field is
        // looked up by idNomField here rather than id. Rows with a NULL Value are dropped first,
        // so minStockField stays NULL instead of taking a stored NULL.
        firstMinStockField?.let { field ->
            customFieldsJoinClause.append(
                " LEFT JOIN (SELECT Value, IdProduct FROM l_product_field WHERE l_product_field.IdField = '${field.idNomField}' AND l_product_field.VALUE IS NOT NULL) AS join_first_min_stock ON join_first_min_stock.IdProduct = nom_products.IdNomProduct"
            )
        }

        if (isMinStockFilterOn) {
            customFieldsJoinClause.append(
                " LEFT JOIN (" +
                        "SELECT Value, IdProduct FROM l_product_field WHERE IdField = '$minStockFieldId'" +
                        ") AS `minstock_l_product_field` ON `minstock_l_product_field`.IdProduct = nom_products.IdNomProduct"
            )

            // The subquery is filtered to a single IdNomField and joined on that same constant, so
            // every product row gets the field's Extra value or NULL. It supplies the second
            // fallback in the min stock HAVING clause.
            customFieldsJoinClause.append(
                " LEFT JOIN (" +
                        "SELECT IdNomField, Extra FROM nom_fields WHERE IdNomField = '$minStockFieldId'" +
                        ") AS `minstock_extra_nom_field` ON `minstock_extra_nom_field`.IdNomField = '$minStockFieldId'"
            )
        }

        return customFieldsJoinClause
    }

    /**
     * Builds the ORDER BY clause for the SQL query based on the sort type and field index.
     *
     * @param sortType Integer representing the type of sorting.
     * @param selectedFieldToSortIndex Index of the field to sort by.
     * @param allDatabaseFields Array of all database fields to sort by.
     * @return A string representing the SQL ORDER BY clause.
     */
    private fun buildOrderClause(
        sortType: Int,
        selectedFieldToSortIndex: Int,
        allDatabaseFields: Array<String>,
    ): String {
        return when (sortType) {
            1 -> " ORDER BY nom_products.ShortName ASC, nom_products.SKU ASC, nom_products.NumericSKU ASC"
            2 -> " ORDER BY nom_products.ShortName DESC, nom_products.SKU DESC, nom_products.NumericSKU DESC"
            3 -> " ORDER BY nom_products.SKU ASC, nom_products.NumericSKU ASC, nom_products.ShortName ASC"
            4 -> " ORDER BY nom_products.SKU DESC, nom_products.NumericSKU DESC, nom_products.ShortName DESC"
            5 -> " ORDER BY Variation ASC, nom_products.ShortName ASC, nom_products.SKU ASC, nom_products.NumericSKU ASC"
            6 -> " ORDER BY Variation DESC, nom_products.ShortName DESC, nom_products.SKU DESC, nom_products.NumericSKU DESC"
            8 -> " ORDER BY nom_products.IdNomProduct DESC"
            // Index 9 and 10 share the same clamp: an index below 0 or at or past the array size
            // falls back to entry 1, not 0, so the array must hold at least two entries or this
            // throws. System fields come first in allDatabaseFields, followed by custom fields in
            // nomFields order, so index N past the system ids selects custom field N minus that
            // count.
            9 -> " ORDER BY ${
                allDatabaseFields[if (selectedFieldToSortIndex < 0 || selectedFieldToSortIndex >= allDatabaseFields.size) 1 else selectedFieldToSortIndex]
            } ASC"

            10 -> " ORDER BY ${
                allDatabaseFields[if (selectedFieldToSortIndex < 0 || selectedFieldToSortIndex >= allDatabaseFields.size) 1 else selectedFieldToSortIndex]
            } DESC"

            else -> " ORDER BY nom_products.IdNomProduct ASC" // Default sorting
        }
    }

    /**
     * Builds the image field clause for the SQL query.
     *
     * @param firstImageField The first image field.
     * @return A string representing the image field clause.
     */
    private fun buildIdImageFieldClause(firstImageField: NomFields?): String {
        // A null field or a blank name gives NULL placeholders, so the ProductImage and
        // IdFieldImage columns are always present. The trailing comma is needed for the next
        // appended column.
        return if (firstImageField?.name?.isNotEmpty() == true) {
            " `alias_${firstImageField.name}`.Value AS ProductImage, ${firstImageField.id} AS IdFieldImage,"
        } else {
            " NULL AS ProductImage, NULL AS IdFieldImage,"
        }
    }

    /**
     * Get the database field/expression for a given field name.
     */
    private fun getFieldDisplay(
        fieldName: String,
        nomFields: List<NomFields>
    ): String {
        // An empty slot or an unknown name becomes the literal '', so all six display aliases
        // always exist.
        if (fieldName.isEmpty()) return "''"
        return SystemFieldsRepository.getSystemFieldById(fieldName)?.databaseField
            ?: nomFields.find { it.name == fieldName }?.let { field ->
                "COALESCE((SELECT Value FROM l_product_field WHERE IdField = '${field.id}' AND IdProduct = nom_products.IdNomProduct), '')"
            }
            ?: "''"
    }

    /**
     * Builds the fields and expressions for the SQL query.
     *
     * @param isMinStockFilterOn Whether the min stock filter is enabled.
     * @param productListDisplay ProductListDisplay for field display configurations.
     * @param firstImageField The first image field.
     * @param firstMinStockField The first min stock field.
     * @return A string representing the fields and expressions for the SQL query.
     */
    private fun buildFieldsAndExpressions(
        isMinStockFilterOn: Boolean,
        productListDisplay: ProductListDisplay,
        firstImageField: NomFields?,
        firstMinStockField: NomFields?,
        nomFields: List<NomFields>,
    ): String {
        // Get all field expressions in one go
        val leftCenterExpr = getFieldDisplay(productListDisplay.leftCenter, nomFields)
        val leftFirstExpr = getFieldDisplay(productListDisplay.leftFirst, nomFields)
        val leftSecondExpr = getFieldDisplay(productListDisplay.leftSecond, nomFields)
        val rightCenterExpr = getFieldDisplay(productListDisplay.rightCenter, nomFields)
        val rightFirstExpr = getFieldDisplay(productListDisplay.rightFirst, nomFields)
        val rightSecondExpr = getFieldDisplay(productListDisplay.rightSecond, nomFields)

        return buildString {
            append("$leftCenterExpr AS LeftCenter, ")
            append("$leftFirstExpr AS LeftFirst, ")
            append("$leftSecondExpr AS LeftSecond, ")
            append("$rightCenterExpr AS RightCenter, ")
            append("$rightFirstExpr AS RightFirst, ")
            append("$rightSecondExpr AS RightSecond, ")
            append("nom_products.IdNomProduct AS _id, ")
            firstMinStockField?.let {
                append(" CAST(`join_first_min_stock`.Value AS FLOAT) AS minStockField, ")
                // The min stock columns are present only when a min stock field exists, so readers
                // of the cursor must allow for them to be missing.
                append(" '${it.extra}' as extraMinStockField, ")
            }
            append(buildIdImageFieldClause(firstImageField))
            append("IFNULL(nom_products.BookValue,0) AS BookValue,")
            append("nom_products.ShortName AS ProductName,")
            append("nom_products.NumericSKU AS NumericSKU,")
            append("nom_products.SKU AS SKU,")
            append("nom_products.IdNomProductFb AS IdNomProductFb,")
            append("COUNT(d_operationshistory.IdDOperationHistory) AS entriesCnt,")
            append("CAST(SUM(d_operationshistory.Total) AS FLOAT) AS currentStock,")
            // A product with no history gets stock 0 here, whereas currentStock stays NULL.
            append("CAST((IFNULL(SUM(d_operationshistory.Total), 0) - nom_products.BookValue) AS FLOAT) AS Variation"
            )
        }
    }

    /**
     * Builds a SQL WHERE clause for searching text in product attributes.
     *
     * @param searchedText The text to search for.
     * @return A string representing the SQL WHERE clause.
     */
    private fun buildSearchedTextClause(searchedText: String): String {
        if (searchedText.isBlank()) return ""
        // A leading quote switches to exact matching on the text with surrounding quotes trimmed.
        // For example, "abc" gives = 'abc' on each of the three columns.
        if (searchedText.startsWith("\"")) {
            // Exact search
            val escapedSearchedText = DatabaseUtils.sqlEscapeString(searchedText.trim('"'))
            return " (nom_products.ShortName = $escapedSearchedText OR " +
                    "nom_products.SKU = $escapedSearchedText OR " +
                    "nom_products.NumericSKU = $escapedSearchedText)"
        }

        // Keyword search
        val words = searchedText.trim().split("\\s+|\\u00A0+".toRegex())
            .map { DatabaseUtils.sqlEscapeString("%$it%") }

        val shortNameClause = StringBuilder()
        val skuClause = StringBuilder()
        val numericSkuClause = StringBuilder()
        words.forEachIndexed { index, word ->
            if (index > 0) {
                shortNameClause.append(" AND ")
                skuClause.append(" AND ")
                numericSkuClause.append(" AND ")
            }
            shortNameClause.append("nom_products.ShortName LIKE $word")
            skuClause.append("nom_products.SKU LIKE $word")
            numericSkuClause.append("nom_products.NumericSKU LIKE $word")
        }
        return " (($shortNameClause) OR ($skuClause) OR ($numericSkuClause))"
    }
}
