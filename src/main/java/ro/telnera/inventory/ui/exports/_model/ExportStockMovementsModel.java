/*
 * Groups the entry rows with int-keyed string tables for entry fields and tags, plus an entry
 * field type table. The no-argument constructor leaves every field null, and the three-argument
 * one leaves entryFieldTypesSa null, so that table must be set through its setter before it is
 * read.
 */
package ro.telnera.inventory.ui.exports._model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.List;

public class ExportStockMovementsModel {

    /**
     * Package-private, like the other fields here, so classes in this package can read and replace
     * them directly as well as through the accessors.
     */
    List<NomEntriesExportModel> nomEntriesExportModelList;
    SparseArray<String> entryFieldsListSa;
    SparseArray<String> tagsListSa;
    // id of each entry field and its type
    SparseIntArray entryFieldTypesSa;

    public ExportStockMovementsModel() {
    }

    public ExportStockMovementsModel(List<NomEntriesExportModel> nomEntriesExportModelList, SparseArray<String> entryFieldsListSa, SparseArray<String> tagsListSa) {
        this.nomEntriesExportModelList = nomEntriesExportModelList;
        this.entryFieldsListSa = entryFieldsListSa;
        this.tagsListSa = tagsListSa;
    }

    public List<NomEntriesExportModel> getNomEntriesExportModelList() {
        return nomEntriesExportModelList;
    }

    public void setNomEntriesExportModelList(List<NomEntriesExportModel> nomEntriesExportModelList) {
        this.nomEntriesExportModelList = nomEntriesExportModelList;
    }

    public SparseArray<String> getTagsListSa() {
        return tagsListSa;
    }

    public void setTagsListSa(SparseArray<String> tagsListSa) {
        this.tagsListSa = tagsListSa;
    }

    public SparseArray<String> getEntryFieldsListSa() {
        return entryFieldsListSa;
    }

    public void setEntryFieldsListSa(SparseArray<String> entryFieldsListSa) {
        this.entryFieldsListSa = entryFieldsListSa;
    }

    /**
     * Null unless setEntryFieldTypesSa was called.
     */
    public SparseIntArray getEntryFieldTypesSa() {
        return entryFieldTypesSa;
    }

    public void setEntryFieldTypesSa(SparseIntArray entryFieldTypesSa) {
        this.entryFieldTypesSa = entryFieldTypesSa;
    }
}
