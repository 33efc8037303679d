/*
 * Base for activities that work inside one inventory. On creation it reads the inventory's local
 * integer id from the launching intent and looks up the matching Firebase id through
 * MyApplication.dbH. It keeps both values for subclasses behind getters and setters.
 */
package ro.telnera.inventory._activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.core.C;

public abstract class BaseInsideInventoryActivity extends BaseActivity {
    private int bIdInventory;
    private String bIdInventoryFirebase;

    @Override
    protected void onCreate(Integer layoutId, Bundle savedInstanceState) {
        super.onCreate(layoutId, savedInstanceState);

        Log.d(C.T3, "0. OnCreate - GETTING ID INVENTORIES");

        // Getting the id_inventory from the intent param
        Intent intent = getIntent();
        // When the intent lacks the extra, neither field is set, so the id stays 0 and the
        // Firebase id stays null, and no lookup runs.
        if (intent != null && intent.hasExtra("EXTRA_ID_INVENTORY")) {
            Log.d(C.T3, "1. GETTING ID INVENTORIES");

            bIdInventory = intent.getIntExtra("EXTRA_ID_INVENTORY", 0);

            // Get Id_Inventory Firebase so that we can insert the inventory items also on cloud.
            bIdInventoryFirebase = MyApplication.dbH.getIdSelectedInventoryFirebase(bIdInventory);
        }
    }

    public int getbIdInventory() {
        return bIdInventory;
    }

    public void setbIdInventory(int bIdInventory) {
        this.bIdInventory = bIdInventory;
    }

    public String getbIdInventoryFirebase() {
        return bIdInventoryFirebase;
    }

    public void setbIdInventoryFirebase(String bIdInventoryFirebase) {
        this.bIdInventoryFirebase = bIdInventoryFirebase;
    }
}
