/*
 * Room entry points for SQL that callers build as SupportSQLiteQuery. Room maps result columns to
 * model fields by name, so each query must select matching column names. The product export runs
 * inside a transaction.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteQuery;

import io.reactivex.Single;

import java.util.List;

import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;

@Dao
public abstract class RawDao {

    @RawQuery
    public abstract Single<List<NomEntriesExportModel>> getEntriesListForExport(SupportSQLiteQuery query);

    @RawQuery
    @Transaction
    public abstract Single<List<NomProductsExportModel>> getProductListForExport(SupportSQLiteQuery query);

    @RawQuery
    public abstract int insertEngieFieldsForNewInventory(SupportSQLiteQuery query);
}
