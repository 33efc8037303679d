/*
 * Bundle of twelve lists, one for each model table type from the db package. It is built in one
 * constructor call, and each list is read or replaced through its own getter and setter. The
 * object stores and hands back the caller's list references unchanged, so changes made through
 * either side are shared. Nothing checks for null or empty lists.
 */
package ro.telnera.inventory.data.model.others;

import java.util.List;

import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.db.NomTags;

public class AllTables {

    /**
     * Each field keeps the list reference given to the constructor or the latest setter; null is
     * accepted.
     */
    private List<NomInventories> nomInventoriesList;
    private List<NomCategories> nomCategoriesList;
    private List<NomMu> nomMuList;
    private List<NomProducts> nomProductsList;
    private List<NomLocations> nomLocationsList;
    /**
     * For fields that start with a single lowercase letter followed by a capital, the accessor
     * names keep that letter lowercase, as in getdOperationsHistoryList.
     */
    private List<DOperationsHistory> dOperationsHistoryList;
    private List<NomTags> nomTagsList;
    private List<LOperationTag> lOperationTagList;
    private List<NomOperationFields> nomOperationFieldsList;
    private List<LOperationField> lOperationFieldList;
    /**
     * The field name nomFieldsist is used as it stands by its getter and setter, getNomFieldsist
     * and setNomFieldsist.
     */
    private List<NomFields> nomFieldsist;
    private List<LProductField> lProductFieldList;

    /**
     * Parameters follow the field order. Each list has a different element type, so passing two
     * lists in swapped positions fails to compile instead of mixing tables.
     */
    public AllTables(List<NomInventories> nomInventoriesList, List<NomCategories> nomCategoriesList, List<NomMu> nomMuList, List<NomProducts> nomProductsList, List<NomLocations> nomLocationsList, List<DOperationsHistory> dOperationsHistoryList, List<NomTags> nomTagsList, List<LOperationTag> lOperationTagList, List<NomOperationFields> nomOperationFieldsList, List<LOperationField> lOperationFieldList, List<NomFields> nomFieldsist, List<LProductField> lProductFieldList) {
        // This is a plain reference assignment with no defensive copy, so the caller's later
        // additions show up here.
        this.nomInventoriesList = nomInventoriesList;
        this.nomCategoriesList = nomCategoriesList;
        this.nomMuList = nomMuList;
        this.nomProductsList = nomProductsList;
        this.nomLocationsList = nomLocationsList;
        this.dOperationsHistoryList = dOperationsHistoryList;
        this.nomTagsList = nomTagsList;
        this.lOperationTagList = lOperationTagList;
        this.nomOperationFieldsList = nomOperationFieldsList;
        this.lOperationFieldList = lOperationFieldList;
        this.nomFieldsist = nomFieldsist;
        this.lProductFieldList = lProductFieldList;
    }

    public List<NomInventories> getNomInventoriesList() {
        // Returns the stored list itself, not a copy; every getter in this class does the same.
        return nomInventoriesList;
    }

    public void setNomInventoriesList(List<NomInventories> nomInventoriesList) {
        // Each setter swaps one list without touching the others, so callers can fill the bundle
        // table by table.
        this.nomInventoriesList = nomInventoriesList;
    }

    public List<NomCategories> getNomCategoriesList() {
        return nomCategoriesList;
    }

    public void setNomCategoriesList(List<NomCategories> nomCategoriesList) {
        this.nomCategoriesList = nomCategoriesList;
    }

    public List<NomMu> getNomMuList() {
        return nomMuList;
    }

    public void setNomMuList(List<NomMu> nomMuList) {
        this.nomMuList = nomMuList;
    }

    public List<NomProducts> getNomProductsList() {
        return nomProductsList;
    }

    public void setNomProductsList(List<NomProducts> nomProductsList) {
        this.nomProductsList = nomProductsList;
    }

    public List<NomLocations> getNomLocationsList() {
        return nomLocationsList;
    }

    public void setNomLocationsList(List<NomLocations> nomLocationsList) {
        this.nomLocationsList = nomLocationsList;
    }

    public List<DOperationsHistory> getdOperationsHistoryList() {
        return dOperationsHistoryList;
    }

    public void setdOperationsHistoryList(List<DOperationsHistory> dOperationsHistoryList) {
        this.dOperationsHistoryList = dOperationsHistoryList;
    }

    public List<NomTags> getNomTagsList() {
        return nomTagsList;
    }

    public void setNomTagsList(List<NomTags> nomTagsList) {
        this.nomTagsList = nomTagsList;
    }

    public List<LOperationTag> getlOperationTagList() {
        return lOperationTagList;
    }

    public void setlOperationTagList(List<LOperationTag> lOperationTagList) {
        this.lOperationTagList = lOperationTagList;
    }

    public List<NomOperationFields> getNomOperationFieldsList() {
        return nomOperationFieldsList;
    }

    public void setNomOperationFieldsList(List<NomOperationFields> nomOperationFieldsList) {
        this.nomOperationFieldsList = nomOperationFieldsList;
    }

    public List<LOperationField> getlOperationFieldList() {
        return lOperationFieldList;
    }

    public void setlOperationFieldList(List<LOperationField> lOperationFieldList) {
        this.lOperationFieldList = lOperationFieldList;
    }

    public List<NomFields> getNomFieldsist() {
        return nomFieldsist;
    }

    public void setNomFieldsist(List<NomFields> nomFieldsist) {
        this.nomFieldsist = nomFieldsist;
    }

    public List<LProductField> getlProductFieldList() {
        return lProductFieldList;
    }

    public void setlProductFieldList(List<LProductField> lProductFieldList) {
        // This is the last of the twelve pairs. Adding a table means adding a field, a constructor
        // parameter, an assignment, a getter and a setter.
        this.lProductFieldList = lProductFieldList;
    }
}
