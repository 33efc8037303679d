package ro.telnera.inventory.data.model.pojo;

import android.content.Intent;

/**
 * Carries the intent an NFC tag discovery delivered, so the open screen can read the tag from it.
 */
public class ActionNFCTagScanned {
    private Intent intent;

    public ActionNFCTagScanned(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
