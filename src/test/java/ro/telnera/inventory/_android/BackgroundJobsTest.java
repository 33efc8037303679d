/*
 * Drives the app's background jobs from start to finish under Robolectric. Each test writes rows
 * straight into the Room database through raw inserts and sets the user settings. It then starts
 * the job the way the app would, by firing the scheduled alarm or enqueuing the worker.
 * Workers.waitFor polls WorkManager, idling the main looper, until the work has finished. The test
 * then reads the results back from the file system, the shadow notification manager, the stored
 * local notifications or the remote data source. setUp runs before each test so the workers'
 * network constraint is met and the alert sounds have media info.
 */
package ro.telnera.inventory._android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.Screens;
import ro.telnera.inventory.StartApp;
import ro.telnera.inventory._android._receivers.ExpirationDateAlarmReceiver;
import ro.telnera.inventory._android._receivers.NightlyAlarmReceiver;
import ro.telnera.inventory._android._services.ExpirationDateWorker;
import ro.telnera.inventory._android._services.MinStockWorker;
import ro.telnera.inventory._android._services.MyFirebaseUploadInventoryWorker;
import ro.telnera.inventory._android._services.nightly.CleanInternalFilesWorker;
import ro.telnera.inventory.data.model.db.LocalNotifications;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui._activities.NotificationsCenterActivity;
import ro.telnera.inventory.utils.AlarmHelper;
import ro.telnera.inventory.utils.misc.DateFormatter;

/**
 * The background jobs from the app's start: the nightly maintenance alarm, expiry
 * notifications and low-stock notifications, each read back from files, the notification
 * manager and the local_notifications table; and a share with several users, read back from the
 * cloud store stand-in.
 */
public class BackgroundJobsTest extends AppTestBase {

    /**
     * The running application, cast to the app's own class so tests can reach its settings
     * (userConfigSP) and its Room database.
     */
    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Online, as the workers' network constraint wants.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both INTERNET and VALIDATED are added and attached to the active network, so the
        // connectivity shadow reports a validated connection.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Robolectric's MediaPlayer plays only sources it has been told about: the two alert sounds.
        for (int sound : new int[]{R.raw.expiration_date_alert, R.raw.minstock_alert}) {
            // The key has to equal the data source the player is given, a resource URI built from
            // the package name and the raw resource id; MediaInfo(1000, 0) gives each sound a 1000
            // ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @Test
    public void nightlyAlarmBacksUpCleansAndChecksLicences() throws Exception {
        File backups = new File(app.getFilesDir(), "backups");
        backups.mkdirs();
        // 40L forces long arithmetic: 40 * 24 * 3600 * 1000 is 3,456,000,000 ms, more than an int
        // can hold, so without the L the product would overflow before the subtraction.
        long fortyDaysAgo = System.currentTimeMillis() - 40L * 24 * 3600 * 1000;
        // Forty files, each dated forty days back, named auto_old_<i> so they can be told apart
        // from the backup the job writes, which also starts with auto_.
        for (int i = 0; i < 40; i++) {
            File old = new File(backups, "auto_old_" + i);
            old.createNewFile();
            old.setLastModified(fortyDaysAgo);
        }
        // A file inside the cache's images folder, which the cleaning work is expected to delete.
        File cachedImage = new File(new File(app.getCacheDir(), "images"), "picture.jpg");
        cachedImage.getParentFile().mkdirs();
        cachedImage.createNewFile();

        // The app's start set the alarm for 01:00; it fires.
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(NightlyAlarmReceiver.class);
        // The alarm repeats once a day; the hour is checked through Calendar in the device's
        // default time zone.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(1, at.get(Calendar.HOUR_OF_DAY));
        // Firing runs the receiver, which enqueues the backup, cleaning and licence-check work
        // that the three waits below observe.
        fire(alarm);

        // waitFor returns the state of the last request in the list, and throws an AssertionError
        // if the work has not finished after 600 polls.
        assertEquals(WorkInfo.State.SUCCEEDED, Workers.waitFor(() -> WorkManager.getInstance(app).getWorkInfosForUniqueWork("backup_db").get()));
        assertEquals(WorkInfo.State.SUCCEEDED, Workers.waitFor(() -> WorkManager.getInstance(app).getWorkInfosByTag(CleanInternalFilesWorker.class.getName()).get()));
        // Here the work only has to finish; the licence outcome is checked through the premium
        // flags at the end.
        Workers.waitFor(() -> WorkManager.getInstance(app).getWorkInfosForUniqueWork("check_licenses").get());

        // Files are sorted by prefix. The auto_old_ test must come first, since those names also
        // start with auto_; any other auto_ name is a backup the job just wrote.
        List<String> fresh = new ArrayList<>();
        int old = 0;
        for (String name : backups.list()) {
            if (name.startsWith("auto_old_")) {
                old++;
            } else if (name.startsWith("auto_")) {
                fresh.add(name);
            }
        }
        // Exactly one new backup must exist, and it must not be empty.
        assertEquals(1, fresh.size());
        assertTrue(new File(backups, fresh.get(0)).length() > 0);
        // Past index 30 of the listing, backups older than 30 days go.
        assertTrue("old backups left: " + old, old == 30 || old == 29);
        assertFalse(cachedImage.exists());
        // The last-backup timestamp is only checked to be positive, not compared with the clock.
        assertTrue(app.userConfigSP.getLastDatabaseBackupTs() > 0);
        // Billing answers unpaid here: the check finds no purchase.
        assertFalse(app.userConfigSP.isPremium());
        assertFalse(app.userConfigSP.isUnlimitedExport());
    }

    @Test
    public void expiryAlarmNotifiesExpiredAndSoonToExpireEntries() throws Exception {
        SimpleDateFormat format = DateFormatter.getPreferredDateFormat(app.userConfigSP);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_YEAR, 3);
        SupportSQLiteDatabase db = app.getRoomDb().getOpenHelper().getWritableDatabase();
        // Each insert returns the new row id, which the rows after it use as their foreign key.
        long inventory = insert(db, "nom_inventories", "Status", 1, "Name", "Pantry", "Type", 0);
        // The inventory's expiration-date fields: the entry's date (4001) and the general alert days (3004).
        long dateField = insert(db, "nom_operationfields", "IdInventory", inventory, "Name", "Expiration date", "IdType", 4001);
        insert(db, "nom_fields", "IdInventory", inventory, "Name", "Alert days", "IdType", 3004, "Extra", "7");
        long milk = product(db, inventory, "Milk");
        long cheese = product(db, inventory, "Cheese");
        // Yesterday's date makes the milk entry already expired. Three days ahead falls inside the
        // 7 alert days, so cheese gets the will-expire title with 3 as its argument.
        entryWithDate(db, milk, 4, dateField, format.format(yesterday.getTime()));
        entryWithDate(db, cheese, 2, dateField, format.format(inThreeDays.getTime()));

        // Settings: notifications on, alert at 08:30.
        app.userConfigSP.setSettingsShowExpirationDateNotification(true);
        app.userConfigSP.setSettingsExpirationDateAlarmHour("08:30");
        // The alarm is set only after both settings are written; the checks below expect 08:30
        // from them.
        new AlarmHelper(app).setExpirationDateAlarm();
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(ExpirationDateAlarmReceiver.class);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        fire(alarm);

        assertEquals(WorkInfo.State.SUCCEEDED, Workers.waitFor(() -> WorkManager.getInstance(app).getWorkInfosForUniqueWork("expiration_date").get()));
        List<String> titles = notificationTitles();
        assertTrue(titles.toString(), titles.contains(app.getString(R.string.notif_title_expired)));
        assertTrue(titles.toString(), titles.contains(app.getString(R.string.notif_title_will_expire_days, 3)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is used as it stands; only the channel's visible name is checked.
        assertEquals("Alerts", manager.getNotificationChannel("channel_id_33").getName().toString());

        // The same two titles must also be stored in the local notifications table.
        List<String> stored = storedTitles();
        assertTrue(stored.toString(), stored.contains(app.getString(R.string.notif_title_expired)));
        assertTrue(stored.toString(), stored.contains(app.getString(R.string.notif_title_will_expire_days, 3)));

        // The notification centre lists them.
        NotificationsCenterActivity center = Robolectric.buildActivity(NotificationsCenterActivity.class).setup().visible().get();
        List<String> shown = new ArrayList<>();
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round, until
        // the expired title is among the visible texts.
        for (int i = 0; i < 100 && !shown.contains(app.getString(R.string.notif_title_expired)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = StartApp.visibleTexts(center.getWindow().getDecorView());
        }
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.notif_title_expired)));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.notif_title_will_expire_days, 3)));
    }

    @Test
    public void expiryCheckPastTheTenthRowStillNotifiesAFiveDigitProduct() throws Exception {
        SimpleDateFormat format = DateFormatter.getPreferredDateFormat(app.userConfigSP);
        SupportSQLiteDatabase db = app.getRoomDb().getOpenHelper().getWritableDatabase();
        long inventory = insert(db, "nom_inventories", "Status", 1, "Name", "Pantry", "Type", 0);
        long dateField = insert(db, "nom_operationfields", "IdInventory", inventory, "Name", "Expiration date", "IdType", 4001);
        insert(db, "nom_fields", "IdInventory", inventory, "Name", "Alert days", "IdType", 3004, "Extra", "7");
        // Ten batches of rice far from expiry, then product 12345 expiring in three days: the check's
        // eleventh row, whose notification id joins 222, 12345 and the row index 10.
        riceFarFromExpiry(db, inventory, dateField, format, 10);
        // SQLite's AUTOINCREMENT gives the next row the table's sqlite_sequence value plus one, so
        // 12344 here makes the yogurt product id 12345, as the next assertion checks.
        db.execSQL("UPDATE sqlite_sequence SET seq = 12344 WHERE name = 'nom_products'");
        long yogurt = product(db, inventory, "Yogurt");
        assertEquals(12345, yogurt);
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_YEAR, 3);
        entryWithDate(db, yogurt, 2, dateField, format.format(inThreeDays.getTime()));

        // What the expiry alarm's receiver does.
        ExpirationDateWorker.enqueueWork(app);

        // Only the stored table is checked here: it must hold the title for expiry in three days.
        assertEquals(WorkInfo.State.SUCCEEDED, Workers.waitFor(() -> WorkManager.getInstance(app).getWorkInfosForUniqueWork("expiration_date").get()));
        assertTrue(storedTitles().toString(), storedTitles().contains(app.getString(R.string.notif_title_will_expire_days, 3)));
    }

    @Test
    public void expiryCheckKeepsTheNotificationsOfTwoExpiredProductsApart() throws Exception {
        SimpleDateFormat format = DateFormatter.getPreferredDateFormat(app.userConfigSP);
        SupportSQLiteDatabase db = app.getRoomDb().getOpenHelper().getWritableDatabase();
        long inventory = insert(db, "nom_inventories", "Status", 1, "Name", "Pantry", "Type", 0);
        long dateField = insert(db, "nom_operationfields", "IdInventory", inventory, "Name", "Expiration date", "IdType", 4001);
        insert(db, "nom_fields", "IdInventory", inventory, "Name", "Alert days", "IdType", 3004, "Extra", "7");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Expired product 10001 is the check's first row and expired product 100001 its eleventh,
        // with nine batches of rice far from expiry between them.
        db.execSQL("UPDATE sqlite_sequence SET seq = 10000 WHERE name = 'nom_products'");
        entryWithDate(db, product(db, inventory, "Milk"), 4, dateField, format.format(yesterday.getTime()));
        riceFarFromExpiry(db, inventory, dateField, format, 9);
        db.execSQL("UPDATE sqlite_sequence SET seq = 100000 WHERE name = 'nom_products'");
        assertEquals(100001, product(db, inventory, "Cheese"));
        entryWithDate(db, 100001, 2, dateField, format.format(yesterday.getTime()));

        ExpirationDateWorker.enqueueWork(app);

        assertEquals(WorkInfo.State.SUCCEEDED, Workers.waitFor(() -> WorkManager.getInstance(app).getWorkInfosForUniqueWork("expiration_date").get()));
        List<String> titles = notificationTitles();
        // Notifications posted under the same id replace one another, so two expired titles left
        // show the products were posted under different ids. removeIf works because
        // notificationTitles returns a mutable list.
        titles.removeIf(title -> !title.equals(app.getString(R.string.notif_title_expired)));
        assertEquals(2, titles.size());
    }

    @Test
    public void outMovementUnderTheMinimumNotifiesLowStock() throws Exception {
        SupportSQLiteDatabase db = app.getRoomDb().getOpenHelper().getWritableDatabase();
        long inventory = insert(db, "nom_inventories", "Status", 1, "Name", "Shop", "Type", 0);
        // The field's Extra is "0"; the product's own minimum, 10, is attached through
        // l_product_field.
        long minField = insert(db, "nom_fields", "IdInventory", inventory, "Name", "Min stock", "IdType", 1008, "Extra", "0");
        long soap = product(db, inventory, "Soap");
        insert(db, "l_product_field", "IdProduct", soap, "IdField", minField, "Value", "10");
        String inAt = "2026-12-01 10:00:00";
        String outAt = "2026-12-02 10:00:00";
        // Stock goes 12 in and then 5 out, leaving 7, which is under the minimum of 10.
        entry(db, soap, 12, inAt);
        entry(db, soap, -5, outAt);

        app.userConfigSP.setSettingsShowMinStockNotification(true);
        // What saving the out-movement does.
        MinStockWorker.enqueueWork(app, outAt);

        // The worker is found by its class-name tag rather than by a unique work name.
        assertEquals(WorkInfo.State.SUCCEEDED, Workers.waitFor(() -> WorkManager.getInstance(app).getWorkInfosByTag(MinStockWorker.class.getName()).get()));
        // The expected title joins the product name, the localized phrase and the field name, with
        // single spaces between them.
        String title = "Soap " + app.getString(R.string.minstock_has_fallen_under) + " Min stock";
        assertTrue(notificationTitles().toString(), notificationTitles().contains(title));
        // The stored row is polled for up to about 5 s, in 100 rounds of 50 ms, before the final
        // assertion.
        for (int i = 0; i < 100 && !storedTitles().contains(title); i++) {
            Thread.sleep(50);
        }
        assertTrue(storedTitles().contains(title));
    }

    @Test
    public void multiShareOfAnInventoryNotYetInTheCloudGivesEveryRowTheSameCopy() throws Exception {
        // The inventory is made through the screen helpers, so before the share it has no cloud
        // id.
        NomInventories shop = Screens.addInventory(Screens.inventoryList(), "Shop");
        IRemoteDataSource store = Injection.provideRemoteDataSource(app);
        List<String> uids = new ArrayList<>();
        for (String email : new String[]{"bob@example.com", "eve@example.com", "ana@example.com"}) { // ana shares
            // Each local sign-in becomes the current user, so the last email signed in is the one
            // that shares; each user is also written to the remote store.
            String uid = FirebaseAuth.getInstance().signInLocalUser(email, null, null).getUid();
            Screens.io(store.insertOrUpdateUser(new Users(uid, email, null, "", new HashMap<>(), new HashMap<>(), new HashMap<>(), "en"), new DestinationSource()));
            uids.add(uid);
        }
        // A share with the emails of an imported file: one email column, a row per recipient.
        MyFirebaseUploadInventoryWorker.enqueueWork(app, 2, "", shop.getIdNomInventory(), "", "Shop",
                "[[\"bob@example.com\"],[\"eve@example.com\"]]", "[1]");

        // After the upload finishes, the inventory's cloud id is read back from its local row.
        assertEquals(WorkInfo.State.SUCCEEDED, Workers.waitFor(() -> WorkManager.getInstance(app).getWorkInfosByTag(MyFirebaseUploadInventoryWorker.class.getName()).get()));
        String idFb = Screens.sql("SELECT IdNomInventoryFb FROM nom_inventories WHERE IdNomInventory = ?", shop.getIdNomInventory()).get(0);
        // The two lists are compared as sets, so order does not count: the two recipients and the
        // sharer, three uids in all, must each have access.
        assertEquals(new HashSet<>(uids), new HashSet<>(Screens.io(store.getUsersWithAccess(idFb))));
    }

    // ------------------------------------------------------------------------------------ helpers

    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        // Returns the first scheduled alarm whose PendingIntent names the given receiver class.
        // Alarms with no PendingIntent, or no explicit component, are skipped; an AssertionError
        // is thrown when nothing matches.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getComponent() != null
                    && receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getName());
    }

    /** Fires the alarm, as the system does at its time. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Idling the main looper after firing lets the broadcast reach its receiver before the
        // caller starts waiting on WorkManager.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the title extra of every notification the shadow manager holds. String.valueOf turns a
     * missing title into "null"; the returned list can be changed.
     */
    private List<String> notificationTitles() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            titles.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    /**
     * Takes the first list the local data source emits, subscribing on the io scheduler and
     * blocking until it arrives.
     */
    private List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        for (LocalNotifications notification : Injection.provideLocalDataSource(app).getLocalNotifications()
                .subscribeOn(Schedulers.io()).blockingFirst()) {
            titles.add(notification.getTitle());
        }
        return titles;
    }

    /** Inserts one row: column, value, column, value... */
    private static long insert(SupportSQLiteDatabase db, String table, Object... columnsAndValues) {
        // Arguments come in column and value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException. Integers and longs are stored as long and Double as
        // double; anything else is cast to String, so another type throws ClassCastException.
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            if (value instanceof Number && !(value instanceof Double)) {
                values.put((String) columnsAndValues[i], ((Number) value).longValue());
            } else if (value instanceof Double) {
                values.put((String) columnsAndValues[i], (Double) value);
            } else {
                values.put((String) columnsAndValues[i], (String) value);
            }
        }
        // Returns the new row id; CONFLICT_ABORT makes a constraint violation abort the insert
        // instead of replacing a row.
        return db.insert(table, SQLiteDatabase.CONFLICT_ABORT, values);
    }

    private static long product(SupportSQLiteDatabase db, long inventory, String name) {
        // A minimal active product with zero ids for unit, category and alternative unit, a factor
        // of 1.0 and a fixed added timestamp; returns the generated id.
        return insert(db, "nom_products", "ShortName", name, "IdMU", 0, "IdCategory", 0, "IdAlternativeMU", 0,
                "IdInventory", inventory, "MUAlternativeFactor", 1.0, "Status", 1, "BookValue", 0.0, "Added", "2026-12-01 09:00:00");
    }

    private static long entry(SupportSQLiteDatabase db, long product, double total, String addedLocally) {
        // The sign of total picks the movement: a total of -5 gets Factor -1.0 and OperationType
        // 2, while a positive total gets 1.0 and 1. Total keeps its sign.
        return insert(db, "d_operationshistory", "IdProduct", product, "Factor", total < 0 ? -1.0 : 1.0, "Total", total,
                "Status", 1, "OperationType", total < 0 ? 2 : 1, "IdLocation", 0, "Added", addedLocally, "AddedLocally", addedLocally);
    }

    /** Batches 1 to count of one product, Rice, expiring a month and more from now. */
    private static void riceFarFromExpiry(SupportSQLiteDatabase db, long inventory, long dateField, SimpleDateFormat format, int count) {
        // One rice product carries all the batches.
        long rice = product(db, inventory, "Rice");
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, 30);
        for (int i = 0; i < count; i++) {
            // The date moves forward before each use, so batch 1 expires 31 days out and batch 10
            // after 40, all beyond the 7 alert days; batch i+1 has a total of i+1.
            date.add(Calendar.DAY_OF_YEAR, 1);
            entryWithDate(db, rice, i + 1, dateField, format.format(date.getTime()));
        }
    }

    private static void entryWithDate(SupportSQLiteDatabase db, long product, double total, long dateField, String date) {
        // The entry's own timestamp is fixed; the expiry date is stored apart, as a field value
        // linked to the entry and to the date field.
        long entry = entry(db, product, total, "2026-12-01 10:00:00");
        insert(db, "l_operation_field", "IdOperation", entry, "IdField", dateField, "Value", date);
    }
}
