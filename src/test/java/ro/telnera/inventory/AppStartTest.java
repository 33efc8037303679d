package ro.telnera.inventory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;
import ro.telnera.inventory.ui.tutorial.TutorialActivity;
import ro.telnera.inventory.utils.C;

public class AppStartTest extends AppTestBase {

    @Test
    public void firstOpenShowsTheTutorial() throws Exception {
        assertTrue(StartApp.firstScreen() instanceof TutorialActivity);
    }

    @Test
    public void laterOpensShowTheInventoryListWithItsTexts() throws Exception {
        SharedPreferencesHelper.putInt(RuntimeEnvironment.getApplication(), C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED", 1);

        Activity screen = StartApp.firstScreen();

        assertTrue(screen instanceof InventoryListActivity);
        assertFalse(StartApp.visibleTexts(screen.getWindow().getDecorView()).isEmpty());
    }
}
