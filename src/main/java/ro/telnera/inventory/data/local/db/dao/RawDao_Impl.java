/*
 * Reads inventory export data from the Room database through SQL queries built by the caller, and
 * returns NomProductsExportModel or NomEntriesExportModel lists, each delivered through an RxJava
 * Single that runs its query when subscribed. Both export methods walk the result cursor twice.
 * The first pass collects each row's keys into LongSparseArray maps of empty lists. The private
 * fetch helpers then fill those lists in place with one IN query per map. The second pass builds
 * one model per row and attaches the filled lists for its keys. A third method runs a raw query
 * synchronously and returns one integer, and every query goes through the single RoomDatabase
 * given to the constructor.
 */
package ro.telnera.inventory.data.local.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.ui.exports._model.NomEntriesExportModel;
import ro.telnera.inventory.ui.exports._model.NomProductsExportModel;

/**
 * Implements the abstract methods of RawDao. The SQL text comes from the caller as a
 * SupportSQLiteQuery, so the column names in each result decide which model setters run.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RawDao_Impl extends RawDao {
  // Database that every query in this class runs against. It is fixed at construction and shared
  // by the Single callables and the fetch helpers.
  private final RoomDatabase __db;

  public RawDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns a Single that, on each subscription, runs the given query again and maps each row to a
  // NomProductsExportModel. Each model carries the LProductField rows whose IdProduct equals the
  // row's IdNomProduct. Nothing touches the database before subscription.
  @Override
  public Single<List<NomProductsExportModel>> getProductListForExport(
      final SupportSQLiteQuery query) {
    return RxRoom.createSingle(new Callable<List<NomProductsExportModel>>() {
      @Override
      public List<NomProductsExportModel> call() throws Exception {
        // The cursor is read in two passes below, so it is closed only in the finally block, after
        // both passes.
        final Cursor _cursor = DBUtil.query(__db, query, true, null);
        try {
          // Each index is -1 when the caller's query does not select that column; the matching
          // setter below is then skipped and the model keeps its default. Lookup is by name, so
          // the query's column names or aliases must match these strings.
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndex(_cursor, "categoryName");
          final int _cursorIndexOfMuName = CursorUtil.getColumnIndex(_cursor, "muName");
          final int _cursorIndexOfBatchMuName = CursorUtil.getColumnIndex(_cursor, "batchMuName");
          final int _cursorIndexOfCounted = CursorUtil.getColumnIndex(_cursor, "Counted");
          final int _cursorIndexOfIdNomProduct = CursorUtil.getColumnIndex(_cursor, "IdNomProduct");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndex(_cursor, "SKU");
          final int _cursorIndexOfNumericSKU = CursorUtil.getColumnIndex(_cursor, "NumericSKU");
          final int _cursorIndexOfShortName = CursorUtil.getColumnIndex(_cursor, "ShortName");
          final int _cursorIndexOfIdMU = CursorUtil.getColumnIndex(_cursor, "IdMU");
          final int _cursorIndexOfIdCategory = CursorUtil.getColumnIndex(_cursor, "IdCategory");
          final int _cursorIndexOfIdAlternativeMU = CursorUtil.getColumnIndex(_cursor, "IdAlternativeMU");
          final int _cursorIndexOfIdInventory = CursorUtil.getColumnIndex(_cursor, "IdInventory");
          final int _cursorIndexOfMuAlternativeFactor = CursorUtil.getColumnIndex(_cursor, "MUAlternativeFactor");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndex(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndex(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "Status");
          final int _cursorIndexOfIdNomProductFb = CursorUtil.getColumnIndex(_cursor, "IdNomProductFb");
          final int _cursorIndexOfIdInventoryFb = CursorUtil.getColumnIndex(_cursor, "IdInventoryFb");
          final int _cursorIndexOfIdMUFb = CursorUtil.getColumnIndex(_cursor, "IdMUFb");
          final int _cursorIndexOfIdCategoryFb = CursorUtil.getColumnIndex(_cursor, "IdCategoryFb");
          final int _cursorIndexOfIdAlternativeMUFb = CursorUtil.getColumnIndex(_cursor, "IdAlternativeMUFb");
          final int _cursorIndexOfBookValue = CursorUtil.getColumnIndex(_cursor, "BookValue");
          // Maps each distinct product id to the list that will hold its LProductField rows, so
          // the fields for all rows load in one query instead of one query per row.
          final LongSparseArray<ArrayList<LProductField>> _collectionProductFields = new LongSparseArray<ArrayList<LProductField>>();
          // First pass: registers an empty list for every product id. IdNomProduct is read here
          // without the -1 check used for the other columns, so a query given to this method has
          // to select that column. A repeated id keeps its first list; for example, rows with ids
          // 7, 7 and 9 leave the map with the keys 7 and 9 only.
          while (_cursor.moveToNext()) {
            if (!_collectionProductFields.containsKey(_cursor.getLong(_cursorIndexOfIdNomProduct))) {
              _collectionProductFields.put(_cursor.getLong(_cursorIndexOfIdNomProduct), new ArrayList<LProductField>());
            }
          }
          // Rewinds to before the first row so the second moveToNext loop starts from row one.
          // Without this the cursor would already be past the end and the result would be empty.
          _cursor.moveToPosition(-1);
          // Fills the lists in place. Afterwards each key's list holds its field rows, or stays
          // empty when no field row matches.
          __fetchRelationshiplProductFieldAsroBinoInventoryDataModelDbLProductField(_collectionProductFields);
          // Sized to the row count, since the second pass adds exactly one model per row.
          final List<NomProductsExportModel> _result = new ArrayList<NomProductsExportModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArrayList<LProductField> _item_1;
            // Every id was registered in the first pass, so this lookup finds a list for each row.
            // Rows with the same id get the same list object: in the 7, 7, 9 example, both models
            // for product 7 share one list.
            _item_1 = _collectionProductFields.get(_cursor.getLong(_cursorIndexOfIdNomProduct));
            final NomProductsExportModel _item;
            _item = new NomProductsExportModel();
            // String columns turn SQL NULL into a Java null explicitly. The numeric columns
            // further down are read with getInt or getDouble and no null check.
            if (_cursorIndexOfCategoryName != -1) {
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfCategoryName);
              }
              _item.setCategoryName(_tmp);
            }
            if (_cursorIndexOfMuName != -1) {
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfMuName)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfMuName);
              }
              _item.setMuName(_tmp_1);
            }
            if (_cursorIndexOfBatchMuName != -1) {
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfBatchMuName)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfBatchMuName);
              }
              _item.setBatchMuName(_tmp_2);
            }
            if (_cursorIndexOfCounted != -1) {
              // Counted, MUAlternativeFactor and BookValue are read as doubles. Status and the Id
              // columns without the Fb suffix are read as ints.
              _item.setCounted(_cursor.getDouble(_cursorIndexOfCounted));
            }
            if (_cursorIndexOfIdNomProduct != -1) {
              _item.setIdNomProduct(_cursor.getInt(_cursorIndexOfIdNomProduct));
            }
            if (_cursorIndexOfSku != -1) {
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfSku)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfSku);
              }
              _item.setSku(_tmp_3);
            }
            if (_cursorIndexOfNumericSKU != -1) {
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfNumericSKU)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfNumericSKU);
              }
              _item.setNumericSKU(_tmp_4);
            }
            if (_cursorIndexOfShortName != -1) {
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfShortName)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfShortName);
              }
              _item.setShortName(_tmp_5);
            }
            if (_cursorIndexOfIdMU != -1) {
              _item.setIdMU(_cursor.getInt(_cursorIndexOfIdMU));
            }
            if (_cursorIndexOfIdCategory != -1) {
              _item.setIdCategory(_cursor.getInt(_cursorIndexOfIdCategory));
            }
            if (_cursorIndexOfIdAlternativeMU != -1) {
              _item.setIdAlternativeMU(_cursor.getInt(_cursorIndexOfIdAlternativeMU));
            }
            if (_cursorIndexOfIdInventory != -1) {
              _item.setIdInventory(_cursor.getInt(_cursorIndexOfIdInventory));
            }
            if (_cursorIndexOfMuAlternativeFactor != -1) {
              _item.setMuAlternativeFactor(_cursor.getDouble(_cursorIndexOfMuAlternativeFactor));
            }
            if (_cursorIndexOfAdded != -1) {
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAdded)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfAdded);
              }
              _item.setAdded(_tmp_6);
            }
            if (_cursorIndexOfModified != -1) {
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfModified)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfModified);
              }
              _item.setModified(_tmp_7);
            }
            if (_cursorIndexOfStatus != -1) {
              _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            }
            if (_cursorIndexOfIdNomProductFb != -1) {
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfIdNomProductFb)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfIdNomProductFb);
              }
              _item.setIdNomProductFb(_tmp_8);
            }
            if (_cursorIndexOfIdInventoryFb != -1) {
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfIdInventoryFb)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfIdInventoryFb);
              }
              _item.setIdInventoryFb(_tmp_9);
            }
            if (_cursorIndexOfIdMUFb != -1) {
              final String _tmp_10;
              if (_cursor.isNull(_cursorIndexOfIdMUFb)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getString(_cursorIndexOfIdMUFb);
              }
              _item.setIdMUFb(_tmp_10);
            }
            if (_cursorIndexOfIdCategoryFb != -1) {
              final String _tmp_11;
              if (_cursor.isNull(_cursorIndexOfIdCategoryFb)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = _cursor.getString(_cursorIndexOfIdCategoryFb);
              }
              _item.setIdCategoryFb(_tmp_11);
            }
            if (_cursorIndexOfIdAlternativeMUFb != -1) {
              final String _tmp_12;
              if (_cursor.isNull(_cursorIndexOfIdAlternativeMUFb)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getString(_cursorIndexOfIdAlternativeMUFb);
              }
              _item.setIdAlternativeMUFb(_tmp_12);
            }
            if (_cursorIndexOfBookValue != -1) {
              _item.setBookValue(_cursor.getDouble(_cursorIndexOfBookValue));
            }
            // Attaches the list found for this row's IdNomProduct. It is empty rather than null
            // when the product has no field rows, because the first pass put a list under every
            // id.
            _item.setFieldValues(_item_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a setter or the fetch helper throws,
          // and the exception then reaches the subscriber as the Single's error.
          _cursor.close();
        }
      }
    });
  }

  // Same two-pass flow as the product export, but each row carries three relations. The
  // LOperationTag and LOperationField rows are those whose IdOperation equals the row's
  // IdDOperationHistory, and the LProductField rows are those whose IdProduct equals the row's
  // IdProduct.
  @Override
  public Single<List<NomEntriesExportModel>> getEntriesListForExport(
      final SupportSQLiteQuery query) {
    return RxRoom.createSingle(new Callable<List<NomEntriesExportModel>>() {
      @Override
      public List<NomEntriesExportModel> call() throws Exception {
        // One cursor serves both passes and is closed in the finally block after the models are
        // built.
        final Cursor _cursor = DBUtil.query(__db, query, true, null);
        try {
          final int _cursorIndexOfProductSKU = CursorUtil.getColumnIndex(_cursor, "productSKU");
          final int _cursorIndexOfProductBarcode = CursorUtil.getColumnIndex(_cursor, "productBarcode");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndex(_cursor, "productName");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndex(_cursor, "locationName");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndex(_cursor, "categoryName");
          final int _cursorIndexOfMuName = CursorUtil.getColumnIndex(_cursor, "muName");
          final int _cursorIndexOfBatchMuName = CursorUtil.getColumnIndex(_cursor, "batchMuName");
          final int _cursorIndexOfIdDOperationHistory = CursorUtil.getColumnIndex(_cursor, "IdDOperationHistory");
          final int _cursorIndexOfIdProduct = CursorUtil.getColumnIndex(_cursor, "IdProduct");
          final int _cursorIndexOfOperation = CursorUtil.getColumnIndex(_cursor, "Operation");
          final int _cursorIndexOfFactor = CursorUtil.getColumnIndex(_cursor, "Factor");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndex(_cursor, "Total");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndex(_cursor, "Added");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndex(_cursor, "Modified");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "Status");
          final int _cursorIndexOfOperationType = CursorUtil.getColumnIndex(_cursor, "OperationType");
          final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndex(_cursor, "IdLocation");
          final int _cursorIndexOfIdDOperationHistoryFb = CursorUtil.getColumnIndex(_cursor, "IdDOperationHistoryFb");
          final int _cursorIndexOfIdProductFb = CursorUtil.getColumnIndex(_cursor, "IdProductFb");
          final int _cursorIndexOfIdLocationFb = CursorUtil.getColumnIndex(_cursor, "IdLocationFb");
          final int _cursorIndexOfLastUser = CursorUtil.getColumnIndex(_cursor, "LastUser");
          final int _cursorIndexOfAddedLocally = CursorUtil.getColumnIndex(_cursor, "AddedLocally");
          // Tags and entry fields are keyed by IdDOperationHistory, and product fields by
          // IdProduct, so one row registers a key in each of the three maps. The maps stay
          // separate because each fetch helper fills its own element type.
          final LongSparseArray<ArrayList<LOperationTag>> _collectionTags = new LongSparseArray<ArrayList<LOperationTag>>();
          final LongSparseArray<ArrayList<LOperationField>> _collectionEntryFields = new LongSparseArray<ArrayList<LOperationField>>();
          final LongSparseArray<ArrayList<LProductField>> _collectionProductFields = new LongSparseArray<ArrayList<LProductField>>();
          // IdDOperationHistory and IdProduct are both read without a -1 check, so the query must
          // select both. For example, the rows (history 1, product 5) and (history 2, product 5)
          // give the keys 1 and 2 in each of the first two maps and the single key 5 in the third.
          while (_cursor.moveToNext()) {
            if (!_collectionTags.containsKey(_cursor.getLong(_cursorIndexOfIdDOperationHistory))) {
              _collectionTags.put(_cursor.getLong(_cursorIndexOfIdDOperationHistory), new ArrayList<LOperationTag>());
            }
            if (!_collectionEntryFields.containsKey(_cursor.getLong(_cursorIndexOfIdDOperationHistory))) {
              _collectionEntryFields.put(_cursor.getLong(_cursorIndexOfIdDOperationHistory), new ArrayList<LOperationField>());
            }
            if (!_collectionProductFields.containsKey(_cursor.getLong(_cursorIndexOfIdProduct))) {
              _collectionProductFields.put(_cursor.getLong(_cursorIndexOfIdProduct), new ArrayList<LProductField>());
            }
          }
          // Rewinds so the building loop sees every row again from the start.
          _cursor.moveToPosition(-1);
          // Runs three separate IN queries, one per relation table. Their order does not matter,
          // since each call fills only its own map.
          __fetchRelationshiplOperationTagAsroBinoInventoryDataModelDbLOperationTag(_collectionTags);
          __fetchRelationshiplOperationFieldAsroBinoInventoryDataModelDbLOperationField(_collectionEntryFields);
          __fetchRelationshiplProductFieldAsroBinoInventoryDataModelDbLProductField(_collectionProductFields);
          // Sized to the row count, since one model is added per row.
          final List<NomEntriesExportModel> _result = new ArrayList<NomEntriesExportModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArrayList<LOperationTag> _item_1;
            // All three lookups hit lists registered in the first pass. In the example above, both
            // entries get the same product field list, the one for product 5.
            _item_1 = _collectionTags.get(_cursor.getLong(_cursorIndexOfIdDOperationHistory));
            final ArrayList<LOperationField> _item_2;
            _item_2 = _collectionEntryFields.get(_cursor.getLong(_cursorIndexOfIdDOperationHistory));
            final ArrayList<LProductField> _item_3;
            _item_3 = _collectionProductFields.get(_cursor.getLong(_cursorIndexOfIdProduct));
            final NomEntriesExportModel _item;
            _item = new NomEntriesExportModel();
            // As in the product export, each optional column is set only when the query selected
            // it, and text columns map NULL to null.
            if (_cursorIndexOfProductSKU != -1) {
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfProductSKU)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfProductSKU);
              }
              _item.setProductSKU(_tmp);
            }
            if (_cursorIndexOfProductBarcode != -1) {
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfProductBarcode)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfProductBarcode);
              }
              _item.setProductBarcode(_tmp_1);
            }
            if (_cursorIndexOfProductName != -1) {
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfProductName)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfProductName);
              }
              _item.setProductName(_tmp_2);
            }
            if (_cursorIndexOfLocationName != -1) {
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfLocationName)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfLocationName);
              }
              _item.setLocationName(_tmp_3);
            }
            if (_cursorIndexOfCategoryName != -1) {
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfCategoryName);
              }
              _item.setCategoryName(_tmp_4);
            }
            if (_cursorIndexOfMuName != -1) {
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfMuName)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfMuName);
              }
              _item.setMuName(_tmp_5);
            }
            if (_cursorIndexOfBatchMuName != -1) {
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfBatchMuName)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfBatchMuName);
              }
              _item.setBatchMuName(_tmp_6);
            }
            if (_cursorIndexOfIdDOperationHistory != -1) {
              _item.setIdDOperationHistory(_cursor.getInt(_cursorIndexOfIdDOperationHistory));
            }
            if (_cursorIndexOfIdProduct != -1) {
              _item.setIdProduct(_cursor.getInt(_cursorIndexOfIdProduct));
            }
            if (_cursorIndexOfOperation != -1) {
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfOperation)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfOperation);
              }
              _item.setOperation(_tmp_7);
            }
            if (_cursorIndexOfFactor != -1) {
              _item.setFactor(_cursor.getDouble(_cursorIndexOfFactor));
            }
            if (_cursorIndexOfTotal != -1) {
              _item.setTotal(_cursor.getDouble(_cursorIndexOfTotal));
            }
            if (_cursorIndexOfAdded != -1) {
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfAdded)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfAdded);
              }
              _item.setAdded(_tmp_8);
            }
            if (_cursorIndexOfModified != -1) {
              final String _tmp_9;
              if (_cursor.isNull(_cursorIndexOfModified)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfModified);
              }
              _item.setModified(_tmp_9);
            }
            if (_cursorIndexOfStatus != -1) {
              _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            }
            if (_cursorIndexOfOperationType != -1) {
              _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
            }
            if (_cursorIndexOfIdLocation != -1) {
              _item.setIdLocation(_cursor.getInt(_cursorIndexOfIdLocation));
            }
            if (_cursorIndexOfIdDOperationHistoryFb != -1) {
              final String _tmp_10;
              if (_cursor.isNull(_cursorIndexOfIdDOperationHistoryFb)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getString(_cursorIndexOfIdDOperationHistoryFb);
              }
              _item.setIdDOperationHistoryFb(_tmp_10);
            }
            if (_cursorIndexOfIdProductFb != -1) {
              final String _tmp_11;
              if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
                _tmp_11 = null;
              } else {
                _tmp_11 = _cursor.getString(_cursorIndexOfIdProductFb);
              }
              _item.setIdProductFb(_tmp_11);
            }
            if (_cursorIndexOfIdLocationFb != -1) {
              final String _tmp_12;
              if (_cursor.isNull(_cursorIndexOfIdLocationFb)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursor.getString(_cursorIndexOfIdLocationFb);
              }
              _item.setIdLocationFb(_tmp_12);
            }
            if (_cursorIndexOfLastUser != -1) {
              final String _tmp_13;
              if (_cursor.isNull(_cursorIndexOfLastUser)) {
                _tmp_13 = null;
              } else {
                _tmp_13 = _cursor.getString(_cursorIndexOfLastUser);
              }
              _item.setLastUser(_tmp_13);
            }
            if (_cursorIndexOfAddedLocally != -1) {
              final String _tmp_14;
              if (_cursor.isNull(_cursorIndexOfAddedLocally)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursor.getString(_cursorIndexOfAddedLocally);
              }
              _item.setAddedLocally(_tmp_14);
            }
            // The relations are attached after the scalar columns. Each list is empty, not null,
            // when its table has no matching rows.
            _item.setTags(_item_1);
            _item.setEntryFields(_item_2);
            _item.setProductFields(_item_3);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Released on success and on failure alike.
          _cursor.close();
        }
      }
    });
  }

  // Runs the caller's query on the calling thread rather than through a Single, and returns the
  // first column of the first result row as an int. It returns 0 when the query yields no rows, so
  // a caller cannot tell an empty result from a row that holds 0.
  @Override
  public int insertEngieFieldsForNewInventory(final SupportSQLiteQuery query) {
    // Room's check that makes this blocking call throw instead of running when it conflicts with a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Unlike the export methods, passes false for Room's maybeCopy flag, since only the first row
    // is read.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the first column the query selects, whatever its name; for example, a query
        // selecting COUNT(*) yields that count here.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Tells Room that this class needs no type converters. The returned list is empty and immutable.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in the map with the l_product_field rows whose IdProduct equals that list's
  // key, and returns nothing. The result reaches callers only through those shared lists. Keys
  // with no matching rows keep their empty list.
  private void __fetchRelationshiplProductFieldAsroBinoInventoryDataModelDbLProductField(
      final LongSparseArray<ArrayList<LProductField>> _map) {
    // With no keys there is nothing to look up, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters per statement, and
    // RoomDatabase.MAX_BIND_PARAMETER_CNT is the cap Room uses. A larger map is handed to
    // RelationUtil, which calls this method again on smaller maps that stay within the cap.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshiplProductFieldAsroBinoInventoryDataModelDbLProductField(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column order in this SELECT fixes the constant indexes 0 to 6 read below. Changing one
    // means changing the other.
    _stringBuilder.append("SELECT `IdLProductField`,`IdProduct`,`IdField`,`Value`,`IdLProductFieldFb`,`IdProductFb`,`IdFieldFb` FROM `l_product_field` WHERE `IdProduct` IN (");
    final int _inputSize = _map.size();
    // Adds one ? per key, comma-separated; for three keys the text ends in IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    // SQLite bind positions start at 1, so the key at index i goes to position i + 1.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column cannot be found, the method returns with every list left as it was. The
      // finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "IdProduct");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfIdLProductField = 0;
      final int _cursorIndexOfIdProduct = 1;
      final int _cursorIndexOfIdField = 2;
      final int _cursorIndexOfValue = 3;
      final int _cursorIndexOfIdLProductFieldFb = 4;
      final int _cursorIndexOfIdProductFb = 5;
      final int _cursorIndexOfIdFieldFb = 6;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A null means the row's key is not in this map, and the row is skipped.
        final ArrayList<LProductField> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LProductField _item_1;
          _item_1 = new LProductField();
          final int _tmpIdLProductField;
          // The integer columns are read with no null check, while the text columns from Value
          // onward map SQL NULL to null.
          _tmpIdLProductField = _cursor.getInt(_cursorIndexOfIdLProductField);
          _item_1.setIdLProductField(_tmpIdLProductField);
          final int _tmpIdProduct;
          _tmpIdProduct = _cursor.getInt(_cursorIndexOfIdProduct);
          _item_1.setIdProduct(_tmpIdProduct);
          final int _tmpIdField;
          _tmpIdField = _cursor.getInt(_cursorIndexOfIdField);
          _item_1.setIdField(_tmpIdField);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item_1.setValue(_tmpValue);
          final String _tmpIdLProductFieldFb;
          if (_cursor.isNull(_cursorIndexOfIdLProductFieldFb)) {
            _tmpIdLProductFieldFb = null;
          } else {
            _tmpIdLProductFieldFb = _cursor.getString(_cursorIndexOfIdLProductFieldFb);
          }
          _item_1.setIdLProductFieldFb(_tmpIdLProductFieldFb);
          final String _tmpIdProductFb;
          if (_cursor.isNull(_cursorIndexOfIdProductFb)) {
            _tmpIdProductFb = null;
          } else {
            _tmpIdProductFb = _cursor.getString(_cursorIndexOfIdProductFb);
          }
          _item_1.setIdProductFb(_tmpIdProductFb);
          final String _tmpIdFieldFb;
          if (_cursor.isNull(_cursorIndexOfIdFieldFb)) {
            _tmpIdFieldFb = null;
          } else {
            _tmpIdFieldFb = _cursor.getString(_cursorIndexOfIdFieldFb);
          }
          _item_1.setIdFieldFb(_tmpIdFieldFb);
          // Appends to the list shared with the caller's map, which is how the export method sees
          // the result.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed on every path, including the early return above.
      _cursor.close();
    }
  }

  // Same batching, binding and fill-in-place pattern as the LProductField helper, run against
  // l_operation_tag and matched on IdOperation. The keys passed in are the export rows'
  // IdDOperationHistory values.
  private void __fetchRelationshiplOperationTagAsroBinoInventoryDataModelDbLOperationTag(
      final LongSparseArray<ArrayList<LOperationTag>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Large maps are split the same way, and each piece re-enters this method.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshiplOperationTagAsroBinoInventoryDataModelDbLOperationTag(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // These seven columns, in this order, back the constants 0 to 6 below.
    _stringBuilder.append("SELECT `IdLOperationTag`,`IdOperation`,`IdTag`,`Added`,`IdLOperationTagFb`,`IdOperationFb`,`IdTagFb` FROM `l_operation_tag` WHERE `IdOperation` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Rows are matched back to map keys through IdOperation, the same column the IN filter used.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "IdOperation");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfIdLOperationTag = 0;
      final int _cursorIndexOfIdOperation = 1;
      final int _cursorIndexOfIdTag = 2;
      final int _cursorIndexOfAdded = 3;
      final int _cursorIndexOfIdLOperationTagFb = 4;
      final int _cursorIndexOfIdOperationFb = 5;
      final int _cursorIndexOfIdTagFb = 6;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<LOperationTag> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LOperationTag _item_1;
          _item_1 = new LOperationTag();
          final int _tmpIdLOperationTag;
          _tmpIdLOperationTag = _cursor.getInt(_cursorIndexOfIdLOperationTag);
          _item_1.setIdLOperationTag(_tmpIdLOperationTag);
          final int _tmpIdOperation;
          _tmpIdOperation = _cursor.getInt(_cursorIndexOfIdOperation);
          _item_1.setIdOperation(_tmpIdOperation);
          final int _tmpIdTag;
          _tmpIdTag = _cursor.getInt(_cursorIndexOfIdTag);
          _item_1.setIdTag(_tmpIdTag);
          // Added is kept as stored text with no parsing, and null stays null.
          final String _tmpAdded;
          if (_cursor.isNull(_cursorIndexOfAdded)) {
            _tmpAdded = null;
          } else {
            _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
          }
          _item_1.setAdded(_tmpAdded);
          final String _tmpIdLOperationTagFb;
          if (_cursor.isNull(_cursorIndexOfIdLOperationTagFb)) {
            _tmpIdLOperationTagFb = null;
          } else {
            _tmpIdLOperationTagFb = _cursor.getString(_cursorIndexOfIdLOperationTagFb);
          }
          _item_1.setIdLOperationTagFb(_tmpIdLOperationTagFb);
          final String _tmpIdOperationFb;
          if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
            _tmpIdOperationFb = null;
          } else {
            _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
          }
          _item_1.setIdOperationFb(_tmpIdOperationFb);
          final String _tmpIdTagFb;
          if (_cursor.isNull(_cursorIndexOfIdTagFb)) {
            _tmpIdTagFb = null;
          } else {
            _tmpIdTagFb = _cursor.getString(_cursorIndexOfIdTagFb);
          }
          _item_1.setIdTagFb(_tmpIdTagFb);
          // The tag joins the list shared with the export loop's map, so nothing needs to be
          // returned.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Released on both the normal and the early-return path.
      _cursor.close();
    }
  }

  // Same pattern again for l_operation_field. These lists become the entry fields of
  // NomEntriesExportModel and stay separate from the product fields filled by the LProductField
  // helper.
  private void __fetchRelationshiplOperationFieldAsroBinoInventoryDataModelDbLOperationField(
      final LongSparseArray<ArrayList<LOperationField>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Maps over the parameter cap are split, and each piece re-enters this method, so no single
    // statement exceeds the cap.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshiplOperationFieldAsroBinoInventoryDataModelDbLOperationField(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `IdLOperationField`,`IdOperation`,`IdField`,`Value`,`IdLOperationFieldFb`,`IdOperationFb`,`IdFieldFb` FROM `l_operation_field` WHERE `IdOperation` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Passes false for maybeCopy, since this cursor is read once, front to back.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "IdOperation");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfIdLOperationField = 0;
      final int _cursorIndexOfIdOperation = 1;
      final int _cursorIndexOfIdField = 2;
      final int _cursorIndexOfValue = 3;
      final int _cursorIndexOfIdLOperationFieldFb = 4;
      final int _cursorIndexOfIdOperationFb = 5;
      final int _cursorIndexOfIdFieldFb = 6;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<LOperationField> _tmpRelation = _map.get(_tmpKey);
        // Only keys present in the map receive rows; any other key is ignored.
        if (_tmpRelation != null) {
          final LOperationField _item_1;
          _item_1 = new LOperationField();
          final int _tmpIdLOperationField;
          _tmpIdLOperationField = _cursor.getInt(_cursorIndexOfIdLOperationField);
          _item_1.setIdLOperationField(_tmpIdLOperationField);
          final int _tmpIdOperation;
          _tmpIdOperation = _cursor.getInt(_cursorIndexOfIdOperation);
          _item_1.setIdOperation(_tmpIdOperation);
          final int _tmpIdField;
          _tmpIdField = _cursor.getInt(_cursorIndexOfIdField);
          _item_1.setIdField(_tmpIdField);
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          _item_1.setValue(_tmpValue);
          final String _tmpIdLOperationFieldFb;
          if (_cursor.isNull(_cursorIndexOfIdLOperationFieldFb)) {
            _tmpIdLOperationFieldFb = null;
          } else {
            _tmpIdLOperationFieldFb = _cursor.getString(_cursorIndexOfIdLOperationFieldFb);
          }
          _item_1.setIdLOperationFieldFb(_tmpIdLOperationFieldFb);
          final String _tmpIdOperationFb;
          if (_cursor.isNull(_cursorIndexOfIdOperationFb)) {
            _tmpIdOperationFb = null;
          } else {
            _tmpIdOperationFb = _cursor.getString(_cursorIndexOfIdOperationFb);
          }
          _item_1.setIdOperationFb(_tmpIdOperationFb);
          final String _tmpIdFieldFb;
          if (_cursor.isNull(_cursorIndexOfIdFieldFb)) {
            _tmpIdFieldFb = null;
          } else {
            _tmpIdFieldFb = _cursor.getString(_cursorIndexOfIdFieldFb);
          }
          _item_1.setIdFieldFb(_tmpIdFieldFb);
          // Each matching row becomes one new LOperationField in its key's list. List order
          // follows the cursor, and the query has no ORDER BY, so that order is not fixed.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed even if a setter throws partway through the rows.
      _cursor.close();
    }
  }
}
