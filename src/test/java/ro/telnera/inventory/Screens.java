package ro.telnera.inventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;

/** What the job tests do as a user would: follow the screens, wait for them, read them back. */
public final class Screens {

    private Screens() {
    }

    public static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * What a new process would start with: WorkManager bound to this test's application (the
     * provider made it for the first one), the process name the system gives the application (left
     * null here, WorkManager takes the process for a secondary one and runs no work) and ButterKnife's
     * click debouncing open again (a test that ended right after a click leaves it shut for the JVM).
     */
    public static void fresh() throws Exception {
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        app().getApplicationInfo().processName = app().getPackageName();
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** A tap, then what it posted runs. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread, its clock and the background threads run until done is true (30 s at most). */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a delayed post, such as a debounce, runs too
            if (Boolean.TRUE.equals(done.call())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The screen the app started last, started as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The inventory list, as a later start of the app opens it. */
    public static BaseActivity inventoryList() throws Exception {
        ro.telnera.inventory.data.local.pref.SharedPreferencesHelper.putInt(app(), ro.telnera.inventory.utils.C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED", 1);
        return (BaseActivity) StartApp.firstScreen();
    }

    /** Adds a stock-management inventory as the list's add dialog does (dated to show first). */
    public static NomInventories addInventory(BaseActivity list, String name) throws Exception {
        NomInventories inventory = new NomInventories(name, "2099-01-01", 1);
        ((InventoryListActivity) list).iDoInsertOrUpdateInventory(inventory, 1);
        waitUntil(() -> sql("SELECT Name FROM nom_locations WHERE IdInventory = ?", inventory.getIdNomInventory()).size() == 1);
        return inventory;
    }

    public static <T> T io(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    public static void io(Completable completable) {
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** The first column of each row of a query on the local database. */
    public static List<String> sql(String query, Object... args) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = app().getRoomDb().query(query, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** Every text under root, shown or not. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first view under root with this id. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        if (root.getId() == id) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    /** The first view under root of this type. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the row (or dialog) that shows text. */
    public static <T extends View> T find(View root, String text, int id) {
        View view = textView(root, text);
        while (find(view, id) == null) {
            view = (View) view.getParent();
        }
        return find(view, id);
    }

    private static View textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A context-menu item as the system hands it to onContextItemSelected. */
    public static MenuItem menuItem(int id, ContextMenu.ContextMenuInfo info) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }
}
