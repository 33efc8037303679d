/*
 * Describes one selectable column of an export: an id, a display name and a TYPE constant saying
 * what kind of data the column holds. Each of the three constructors fills a different subset of
 * the fields. The plain one sets only id, name and type. The second also attaches an inventory
 * record, a product field record and an entry field record. The third carries an inventoryType
 * number. Fields a constructor does not set stay null, or 0 for inventoryType. getExtraInt and
 * getIdRemote return fixed values, so through BaseModel the item exposes only its id and name.
 */
package ro.telnera.inventory.data.model.others;

import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomOperationFields;

public class OneExportFieldItem extends BaseModel {
    /**
     * The class only stores the chosen constant; nothing in this class reads or switches on it.
     */
    public enum TYPE{
        SKU,BARCODE,PRODUCT_NAME,UOM,BATCH_UOM,STOCK,
        CATEGORY,BOOK_VALUE,VARIATION,STOCK_BY_LOCATION,STOCK_BY_TAG,STOCK_BY_EXP_DATE,ROW_ID,
        ADDED,ENTRY_TYPE,BATCH,ENTERED_QUANTITY,TOTAL_QUANTITY,LOCATION,USER,TAGS,ALL_PRODUCT_CUSTOM_FIELDS,
        ALL_ENTRY_CUSTOM_FIELDS,ONE_PRODUCT_CUSTOM_FIELD,ONE_ENTRY_CUSTOM_FIELD
    }
    /**
     * inventoryType starts at 0, and only the four-argument constructor or setInventoryType
     * changes it; every constructor sets id.
     */
    private int id,inventoryType=0;
    private TYPE type;
    private String name;
    /**
     * These three references stay null unless the six-argument constructor or a setter supplies
     * them, so readers of items built another way must handle null.
     */
    private NomFields productField=null;
    private NomOperationFields entryField=null;
    private NomInventories nomInventories = null;

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public OneExportFieldItem(int id, String name, TYPE type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public OneExportFieldItem(int id, String name, TYPE type, NomInventories nomInventories, NomFields productField, NomOperationFields entryField) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.productField = productField;
        this.entryField = entryField;
        this.nomInventories = nomInventories;
    }

    public OneExportFieldItem(int id, String name,TYPE type, int inventoryType) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.inventoryType = inventoryType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInventoryType() {
        return inventoryType;
    }

    public void setInventoryType(int inventoryType) {
        this.inventoryType = inventoryType;
    }

    public NomFields getProductField() {
        return productField;
    }

    public void setProductField(NomFields productField) {
        this.productField = productField;
    }

    public NomOperationFields getEntryField() {
        return entryField;
    }

    public void setEntryField(NomOperationFields entryField) {
        this.entryField = entryField;
    }

    public NomInventories getNomInventories() {
        return nomInventories;
    }

    public void setNomInventories(NomInventories nomInventories) {
        this.nomInventories = nomInventories;
    }
    /**
     * Fixed results: 0 here and null for the remote id below, whatever the item holds.
     */
    @Override
    public int getExtraInt() {
        return 0;
    }

    @Override
    public String getIdRemote() {
        return null;
    }
}
