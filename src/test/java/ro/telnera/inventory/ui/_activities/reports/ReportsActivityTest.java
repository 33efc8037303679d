/*
 * Checks the AI reports screen against a local reports server: the screen shows the query quota,
 * and a failed upload shows an error toast while the quota stays the same. The server is started
 * once for the class and its base URL is placed in a system property before the activity is built.
 * The test saves an inventory, opens the screen with that inventory as a JSON extra, clicks
 * generate, and waits for a toast.
 */
package ro.telnera.inventory.ui._activities.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ReportsAiServer;
import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.databinding.ActivityReportsBinding;
import ro.telnera.inventory.di.Injection;

/**
 * AI reports: the quota shows, and generating sends the inventory copy to the
 * AI stand-in, which answers unavailable; the app says so and keeps the query.
 */
public class ReportsActivityTest extends AppTestBase {
    /**
     * Shared by every test in the class; it is started before the first test and stopped after the
     * last one.
     */
    private static ReportsAiServer ai;

    @BeforeClass
    public static void startAi() throws Exception {
        ai = ReportsAiServer.start(0);
        // The property is set in the class setup, so it is already in place when the test builds
        // the activity.
        System.setProperty("inventory.reports.url", ai.getBaseUrl());
    }

    @AfterClass
    public static void stopAi() {
        ai.stop();
    }

    @Test
    public void generatingReportsSaysTheServiceIsUnavailable() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        NomInventories inventory = new NomInventories("Shop", "2024-05-01", 1);
        // The inventory is saved first and its local id is copied back, so the JSON extra
        // describes a stored row; blockingGet waits for the insert, which runs on the io
        // scheduler.
        inventory.setIdNomInventory(Injection.provideGeneralRepository(app)
                .insertOrUpdateInventory(inventory, new DestinationSource(1)).subscribeOn(Schedulers.io()).blockingGet().getLocalId().intValue());
        Intent intent = new Intent(app, ReportsActivity.class).putExtra("EXTRA_INVENTORY", new Gson().toJson(inventory));

        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class, intent).setup().get();
        // The binding is read from the first child of the content frame, where the activity's
        // layout is attached.
        ActivityReportsBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertNotNull(binding);
        // Before any query is made, the quota text reads 3 remaining.
        assertEquals(activity.getString(R.string.reports_queries_remaining, 3), binding.queriesRemainingText.getText().toString());

        binding.generateReportsBtn.performClick();
        // The upload answer arrives asynchronously, so the loop runs up to 100 rounds of 100 ms
        // (about ten seconds), draining the main looper each round until a toast appears.
        for (int i = 0; i < 100 && (ShadowToast.getTextOfLatestToast() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        assertNotNull(toast);
        // The toast must contain both the upload failure text and the 503 status.
        assertTrue(toast, toast.startsWith("Failed to upload database") && toast.contains("503"));
        // A failed upload uses up no query, so the quota is still 3.
        assertEquals(3, app.userConfigSP.getAiReportsRemainingQueries());
    }
}
