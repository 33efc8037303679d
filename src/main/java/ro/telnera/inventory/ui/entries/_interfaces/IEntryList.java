package ro.telnera.inventory.ui.entries._interfaces;

import android.view.View;

/**
 * Se informeaza ca meniul a fost clicked; se paseaza view-ul meniului.
 */
public interface IEntryList {
    /**
     * Receives the view that was clicked so a menu can be anchored to it.
     */
    void onMenuClicked(View view);
}
