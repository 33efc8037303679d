package ro.telnera.inventory.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.R;
import ro.telnera.inventory.StartApp;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.utils.C;

public class MainScreensJobsTest extends AppTestBase {

    @Before
    public void openedBefore() {
        SharedPreferencesHelper.putInt(RuntimeEnvironment.getApplication(), C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED", 1);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static Activity next() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void dump(String name, Activity a) throws Exception {
        System.out.println("== " + name + " " + a.getClass().getSimpleName() + " " + StartApp.visibleTexts(a.getWindow().getDecorView()));
        StartApp.savePng(a, new File("target/" + name + ".png"));
    }

    @Test
    public void explore() throws Exception {
        Activity list = StartApp.firstScreen();
        ExpandableListView lv = list.findViewById(R.id.inventoriesLv);
        waitFor(() -> lv.getChildCount() > 0);
        dump("inventory-list", list);
        View row = lv.getChildAt(0);
        lv.performItemClick(row, 0, lv.getItemIdAtPosition(0));
        Activity products = next();
        RecyclerView rv = products.findViewById(R.id.products_rv);
        waitFor(() -> rv.getChildCount() > 0);
        dump("product-list", products);
        rv.getChildAt(0).performClick();
        Activity detail = next();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        dump("product-detail", detail);
    }
}
