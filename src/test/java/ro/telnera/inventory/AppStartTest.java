package ro.telnera.inventory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import ro.telnera.inventory.ui.inventories.InventoryListActivity;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensTheInventoryListWithItsTexts() throws Exception {
        Activity screen = StartApp.firstScreen();

        assertTrue(screen instanceof InventoryListActivity);
        assertFalse(StartApp.visibleTexts(screen.getWindow().getDecorView()).isEmpty());
    }
}
