/*
 * Runs the app's cloud features through its screens, starting each test from the inventory list.
 * Results are read back from the views, from the local SQLite database via sql, from the remote
 * data source, from work enqueued with WorkManager and from the backend API. signedOut runs before
 * and after every test, so no signed-in user or sign-in property carries over, and it fetches the
 * remote data source again after the base class has cleared the singletons. The helpers user and
 * shared set up cloud state directly: user signs an account in and stores its user record, and
 * shared gives a local inventory a new cloud id and grants access to the given uids. Tests that
 * need a particular account signed in call signInLocalUser again after their user calls.
 */
package ro.telnera.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.telnera.inventory.Screens.addInventory;
import static ro.telnera.inventory.Screens.app;
import static ro.telnera.inventory.Screens.click;
import static ro.telnera.inventory.Screens.find;
import static ro.telnera.inventory.Screens.io;
import static ro.telnera.inventory.Screens.sql;
import static ro.telnera.inventory.Screens.texts;
import static ro.telnera.inventory.Screens.waitUntil;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkManager;

import com.firebase.ui.auth.KickoffActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

import ro.telnera.inventory._android._services.MyFirebaseMessagingService;
import ro.telnera.inventory._android._services.MyFirebaseSyncInventoriesWorker;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.exceptions.ExceptionOngoingInventoryDownload;
import ro.telnera.inventory.data.model.others.Actions;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.remote.IServerServiceBackendApi;
import ro.telnera.inventory.data.remote.RxFirestoreWrapper;
import ro.telnera.inventory.ui._activities.SettingsActivity;
import ro.telnera.inventory.ui._activities.UserProfileActivity;
import ro.telnera.inventory.ui.sharing.ShareInventoryActivity;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderFullInventory;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbDownloaderOneAction;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbUploader;

import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.Functions;

/**
 * The cloud jobs from the app's start: sign-in, sharing, users with access, refresh,
 * a teammate's change, push messages and the account's backend calls, read back from the screen,
 * the local database, the cloud store stand-in and the backend stand-in.
 */
public class CloudJobsTest extends AppTestBase {

    /**
     * Fetched again in signedOut because the base class nulls the data source singletons after
     * each test, so a reference kept from an earlier test would belong to discarded objects.
     */
    private IRemoteDataSource store;

    @Before
    @After
    public void signedOut() throws Exception {
        // Runs as both @Before and @After, so a test that signs in cannot leave the next one
        // signed in.
        FirebaseAuth.getInstance().signOut();
        // Restores the default sign-in address and removes the password that the account screen
        // test sets.
        System.setProperty("inventory.signin.email", "ana@example.com");
        System.clearProperty("inventory.signin.password");
        store = Injection.provideRemoteDataSource(app());
    }

    /** Taps the drawer header and hands the sign-in stand-in's answer back, as the system does. */
    static void signInFromTheDrawer(BaseActivity screen) throws Exception {
        // With nobody signed in, tapping the drawer header starts the sign-in flow for a result.
        click(((NavigationView) screen.findViewById(R.id.navigation_drawer_container)).getHeaderView(0));
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // receiveResult below hands the result back against this same intent, so the request the
        // screen made with code 200 is answered.
        assertEquals(200, login.requestCode);
        // The sign-in activity is built from the very intent the screen sent and run through
        // setup, which leaves a result code on it to hand back.
        KickoffActivity kickoff = Robolectric.buildActivity(KickoffActivity.class, login.intent).setup().get();
        shadowOf(screen).receiveResult(login.intent, shadowOf(kickoff).getResultCode(), null);
        // Sign-in completes asynchronously; waiting for both a session id and exactly one stored
        // user record for the signed-in uid keeps the later steps from racing it.
        waitUntil(() -> !app().userConfigSP.getCurrentLoggedInUserSessionId().isEmpty()
                && io(Injection.provideRemoteDataSource(app()).getUserByUID(Functions.getFirebaseAuthUserId())).size() == 1);
    }

    @Test
    public void signInThenSharingStopsAtTheLicencePrompt() throws Exception {
        BaseActivity list = Screens.inventoryList();
        NomInventories shop = addInventory(list, "Cloud kiosk");
        signInFromTheDrawer(list);

        View header = ((NavigationView) list.findViewById(R.id.navigation_drawer_container)).getHeaderView(0);
        assertTrue(texts(header).contains("ana@example.com"));
        assertEquals("ana@example.com", io(store.getUserByUID(Functions.getFirebaseAuthUserId())).get(0).getEmail());

        // Tapping the row's details toggle brings up its share button, which appears only after
        // the toggle takes effect, hence the wait.
        click(find(list.getWindow().getDecorView(), "Cloud kiosk", R.id.showHideDetailsTv));
        waitUntil(() -> find(list.getWindow().getDecorView(), R.id.shareBtn) != null);
        // Cleared so the check below sees only activities started by the share tap.
        shadowOf(app()).clearNextStartedActivities();
        click(find(list.getWindow().getDecorView(), R.id.shareBtn));
        // The premium confirmation dialog fragment shows the tap stopped at the licence prompt.
        waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_D_CONFIRM_PREMIUM") != null);

        assertNull(shadowOf(app()).getNextStartedActivity());
        // An empty cloud id means the inventory was not uploaded.
        assertEquals(Collections.singletonList(""), sql("SELECT IdNomInventoryFb FROM nom_inventories WHERE IdNomInventory = ?", shop.getIdNomInventory()));
    }

    /** Shares an inventory of this device as the upload worker does, once the checks let it. */
    private String shared(NomInventories inventory, String... uids) {
        // A fresh cloud id is taken on each call; with no uids given, the inventory still gets the
        // id but nobody is granted access.
        String idFb = store.getNewInventoryIdRemote();
        for (String uid : uids) {
            io(store.updateAccess(idFb, uid, true));
        }
        // The id is saved on the local row through the repository, so later lookups by cloud id
        // find this inventory.
        inventory.setIdNomInventoryFb(idFb);
        io(Injection.provideGeneralRepository(app()).insertOrUpdateInventory(inventory, new DestinationSource(1)));
        return idFb;
    }

    private String user(String email) {
        // Signs in with the given address and takes its uid; the user record written next, with
        // empty maps, is what access lists and the share screen look up.
        FirebaseUser user = FirebaseAuth.getInstance().signInLocalUser(email, null, null);
        io(store.insertOrUpdateUser(new Users(user.getUid(), email, null, "", new HashMap<>(), new HashMap<>(), new HashMap<>(), "en"), new DestinationSource()));
        return user.getUid();
    }

    @Test
    public void theUploaderAndDownloaderBehindTheCheckRoundTripAnInventory() throws Exception {
        BaseActivity list = Screens.inventoryList();
        NomInventories shop = addInventory(list, "Cloud shop");
        String idFb = shared(shop, user("ana@example.com"));

        // Uploads the whole inventory under its cloud id; the cloud copy then holds its name and
        // its single location.
        io(new FirebaseDbUploader(Injection.provideGeneralRepository(app()), idFb).pushFullInventoryToFirebase(shop.getIdNomInventory()));
        assertEquals("Cloud shop", io(store.getNomInventories(idFb)).get(0).getName());
        assertEquals(1, io(store.getNomLocations(idFb)).size());
        // a shared category, unit and tag of the cloud copy, and another inventory's own ones of those names
        NomInventories kiosk = addInventory(list, "Cloud kiosk");
        // Each item is written twice: locally for the second inventory through the repository, and
        // in the cloud copy with inventory id 0.
        io(Injection.provideGeneralRepository(app()).insertOrUpdateCategory(new NomCategories("Tools", kiosk.getIdNomInventory(), ""), new DestinationSource(1)));
        io(store.insertOrUpdateCategory(new NomCategories("Tools", 0, ""), new DestinationSource(2, idFb, false)));
        io(Injection.provideGeneralRepository(app()).insertOrUpdateMu(new NomMu("box", kiosk.getIdNomInventory(), ""), new DestinationSource(1)));
        io(store.insertOrUpdateMu(new NomMu("box", 0, ""), new DestinationSource(2, idFb, false)));
        io(Injection.provideGeneralRepository(app()).insertOrUpdateTag(new NomTags("sale", kiosk.getIdNomInventory(), ""), new DestinationSource(1)));
        io(store.insertOrUpdateTag(new NomTags("sale", 0, ""), new DestinationSource(2, idFb, false)));

        // Pulls the cloud copy back into the local database.
        io(FirebaseDbDownloaderFullInventory.getInstance(app()).pullFullInventoryFromFirebaseNew(idFb));
        // Exactly one local inventory holds the cloud id, so the pull updated the existing row
        // instead of adding a second one.
        assertEquals(Collections.singletonList("Cloud shop"), sql("SELECT Name FROM nom_inventories WHERE IdNomInventoryFb = ?", idFb));
        assertEquals(1, sql("SELECT l.Name FROM nom_locations l JOIN nom_inventories i ON l.IdInventory = i.IdNomInventory WHERE i.IdNomInventoryFb = ?", idFb).size());
        // The other inventory's items still have an empty cloud id, so the pulled items of the
        // same names were not matched onto its rows.
        assertEquals(Collections.singletonList(""), sql("SELECT IdNomCategoryFb FROM nom_categories WHERE IdInventory = ?", kiosk.getIdNomInventory()));
        assertEquals(Collections.singletonList(""), sql("SELECT IdNomMuFb FROM nom_mu WHERE IdInventory = ?", kiosk.getIdNomInventory()));
        assertEquals(Collections.singletonList(""), sql("SELECT IdNomTagFb FROM nom_tags WHERE IdInventory = ?", kiosk.getIdNomInventory()));
    }

    @Test
    public void usersWithAccessAreListedAndOneIsRemoved() throws Exception {
        BaseActivity list = Screens.inventoryList();
        NomInventories shop = addInventory(list, "Cloud shop");
        // Two accounts are made and both are granted access, so the share screen has two users to
        // list.
        String bob = user("bob@example.com");
        String ana = user("ana@example.com");
        String idFb = shared(shop, ana, bob);

        list.navigateToShareInventoryActivity(shop);
        // Screens.next picks up the activity that the navigation started.
        ShareInventoryActivity share = Screens.next(ShareInventoryActivity.class);
        ListView users = share.findViewById(R.id.users_lv);
        waitUntil(() -> users.getAdapter() != null && users.getAdapter().getCount() == 2);
        // This test does not fix the adapter's order, so the second account's position is looked
        // up: if item 0 has its uid, position 0 is removed, otherwise position 1.
        int bobAt = ((Users) users.getAdapter().getItem(0)).getUid().equals(bob) ? 0 : 1;
        // The remove action of the context menu is invoked directly, with menu info that carries
        // the position both as position and as id, and no target view.
        share.onContextItemSelected(Screens.menuItem(R.id.action_remove, new AdapterView.AdapterContextMenuInfo(null, bobAt, bobAt)));
        waitUntil(() -> users.getAdapter().getCount() == 1);

        assertEquals("ana@example.com", ((Users) users.getAdapter().getItem(0)).getEmail());
        // Only the remaining uid is left in the cloud access list of the inventory.
        assertEquals(Collections.singletonList(ana), io(store.getUsersWithAccess(idFb)));
    }

    @Test
    public void pullToRefreshWithoutSyncReloadsLocallyOnly() throws Exception {
        BaseActivity list = Screens.inventoryList();
        addInventory(list, "Cloud shop");
        signInFromTheDrawer(list);
        SwipeRefreshLayout swipe = find(list.getWindow().getDecorView(), R.id.swipe_layout);
        // The refresh listener is private, so it is read by reflection and called as a swipe
        // gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Screens.idle();

        assertTrue(texts(list.getWindow().getDecorView()).contains("Cloud shop"));
        // No sync worker tagged with the worker's class name was enqueued, so the refresh stayed
        // local.
        assertTrue(WorkManager.getInstance(app()).getWorkInfosByTag(MyFirebaseSyncInventoriesWorker.class.getName()).get().isEmpty());

        // the settings' forced re-download needs the sync licence too
        list.navigateToSettings(null);
        click(Screens.next(SettingsActivity.class).findViewById(R.id.a_settings_sync_all_inventory_btn));
        assertEquals(app().getString(R.string.toast_buy_subscription_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTeammatesChangeIsAppliedToTheLocalDatabase() throws Exception {
        BaseActivity list = Screens.inventoryList();
        NomInventories shop = addInventory(list, "Cloud shop");
        String ana = user("ana@example.com");
        String idFb = shared(shop, ana, user("bob@example.com"));
        // Bob's app writes a tag of its copy of the inventory (local id 7 there)
        io(store.insertOrUpdateTag(new NomTags("Fragile", 7, idFb), new DestinationSource(3, idFb, true)));
        // Exactly one action is pending for the first user before execution, so the empty list
        // afterwards shows it was consumed.
        assertEquals(1, io(store.getAllNotExecutedActions(idFb, ana)).size());

        // The last user call signed in the second account, so the first one is signed in again
        // before its pending actions run.
        FirebaseAuth.getInstance().signInLocalUser("ana@example.com", null, null);
        io(FirebaseDbDownloaderOneAction.getInstance(app()).executeAllActions(idFb));

        // The tag lands in this device's inventory under its local id, not the 7 it had on the
        // other device, matched through the cloud id.
        assertEquals(Collections.singletonList("Fragile"), sql("SELECT Name FROM nom_tags WHERE IdInventory = ?", shop.getIdNomInventory()));
        // Executed actions are no longer pending for this user.
        assertTrue(io(store.getAllNotExecutedActions(idFb, ana)).isEmpty());
    }

    @Test
    public void anActionWithoutItsResourceLeavesTheOtherActionsApplied() throws Exception {
        BaseActivity list = Screens.inventoryList();
        NomInventories shop = addInventory(list, "Cloud shop");
        String ana = user("ana@example.com");
        String idFb = shared(shop, ana, user("bob@example.com"));
        // an update that came without its resource, then Bob's new tag
        io(RxFirestoreWrapper.insertDocument(FirebaseFirestore.getInstance().collection("mi").document("production")
                .collection("data_actions").document(idFb).collection("actions"),
                new Actions(idFb, "tag0", "nom_tags", "u", Collections.singletonList(ana), "")));
        io(store.insertOrUpdateTag(new NomTags("Fragile", 7, idFb), new DestinationSource(3, idFb, true)));

        FirebaseAuth.getInstance().signInLocalUser("ana@example.com", null, null);
        io(FirebaseDbDownloaderOneAction.getInstance(app()).executeAllActions(idFb));

        // The tag from the later action is still applied, so the failing first action did not stop
        // the rest.
        assertEquals(Collections.singletonList("Fragile"), sql("SELECT Name FROM nom_tags WHERE IdInventory = ?", shop.getIdNomInventory()));
    }

    @Test
    public void aSecondDownloadOfTheSameInventoryKeepsTheRunningOnesGuard() throws Exception {
        BaseActivity list = Screens.inventoryList();
        String idFb = shared(addInventory(list, "Cloud shop"), user("ana@example.com"));
        MyApplication.ongoingInventoryDownloads.add(idFb); // the first download, still running
        try {
            // ignoreElement keeps only success or error, and blockingGet on the io scheduler
            // returns the error instead of throwing it, or null on success.
            Throwable refused = FirebaseDbDownloaderFullInventory.getInstance(app()).pullFullInventoryFromFirebaseNew(idFb)
                    .ignoreElement().subscribeOn(Schedulers.io()).blockingGet();

            assertTrue(refused instanceof ExceptionOngoingInventoryDownload);
            // The refused call must not remove the running download's entry from the guard set.
            assertTrue(MyApplication.ongoingInventoryDownloads.contains(idFb));
        } finally {
            // The guard set is a static field of the application class and is not among the fields
            // the base class clears, so the entry is removed here.
            MyApplication.ongoingInventoryDownloads.remove(idFb);
        }
    }

    @Test
    public void pushMessagesEnqueueTheirWorkers() throws Exception {
        Screens.inventoryList();
        // The messaging service is created directly and fed messages, as the system would do on
        // delivery.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The action is serialised with Gson into the actionjson data field that the sync_actions
        // message carries.
        Actions action = new Actions("inv8", "tag1", "nom_tags", "c", Collections.singletonList("u1"), "{}");
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("action", "sync_actions").addData("actionjson", new Gson().toJson(action)).build());
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("action", "sync_inventory").addData("idinventoryfb", "inv7").build());

        WorkManager workManager = WorkManager.getInstance(app());
        // The sync_actions message enqueues one worker under this tag, and the sync_inventory
        // message one unique work named after the inventory's cloud id.
        assertEquals(1, workManager.getWorkInfosByTag("TAG_SYNC_ACTIONS_FROM_FCM_NOTIFICATION").get().size());
        assertEquals(1, workManager.getWorkInfosForUniqueWork("inv7").get().size());
    }

    @Test
    public void theAccountScreenChangesNamePasswordAndSignsOut() throws Exception {
        // The sign-in flow reads these properties for the account; signedOut clears the password
        // afterwards.
        System.setProperty("inventory.signin.email", "eva@example.com");
        System.setProperty("inventory.signin.password", "secret1");
        BaseActivity list = Screens.inventoryList();
        NomInventories team = addInventory(list, "Cloud team");
        NomInventories mine = addInventory(list, "Cloud own");
        signInFromTheDrawer(list);
        // Only the first inventory is shared, under the signed-in account's uid, so the logout
        // below can tell shared and unshared inventories apart.
        shared(team, Functions.getFirebaseAuthUserId());
        // Kept so that this session can be found in the backend's record after sign-out.
        String session = app().userConfigSP.getCurrentLoggedInUserSessionId();

        // Now that the user is signed in, the same header tap opens the profile screen instead of
        // sign-in.
        click(((NavigationView) list.findViewById(R.id.navigation_drawer_container)).getHeaderView(0));
        UserProfileActivity profile = Screens.next(UserProfileActivity.class);
        click(profile.findViewById(R.id.profile_edit_name_btn));
        // The name dialog is the latest one shown, and its first text field takes the new name.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) Screens.first(dialog.getWindow().getDecorView(), EditText.class)).setText("Eva N.");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Waiting for the success toast makes sure the name update has finished before the next
        // dialog opens.
        waitUntil(() -> app().getString(R.string.profile_name_updated).equals(ShadowToast.getTextOfLatestToast()));

        click(profile.findViewById(R.id.profile_change_password_btn));
        // The current, new and confirmation fields are all filled before confirming.
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.change_password_current_et)).setText("secret1");
        ((EditText) password.findViewById(R.id.change_password_new_et)).setText("secret2");
        ((EditText) password.findViewById(R.id.change_password_confirm_et)).setText("secret2");
        click(password.getButton(AlertDialog.BUTTON_POSITIVE));
        // The dialog closes once the change is accepted.
        waitUntil(() -> !password.isShowing());

        click(profile.findViewById(R.id.profile_logout_btn));
        // This test takes the confirmation dialog's negative button; afterwards the shared
        // inventory is gone from the local database and the unshared one stays.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        // Sign-out is complete once no user is current and the profile screen is finishing.
        waitUntil(() -> FirebaseAuth.getInstance().getCurrentUser() == null && profile.isFinishing());
        assertEquals(Collections.singletonList("Cloud own"), sql("SELECT Name FROM nom_inventories WHERE IdNomInventory IN (?, ?)", team.getIdNomInventory(), mine.getIdNomInventory()));

        // the new password signs in; the backend kept the name and ended the session
        FirebaseUser eva = FirebaseAuth.getInstance().signInLocalUser("eva@example.com", null, "secret2");
        // The backend is asked for the user's record with the signed-in account's id token sent as
        // a bearer token.
        Users record = io(IServerServiceBackendApi.Builder.build().getUserInfo("Bearer " + eva.getIdToken(true).getResult().getToken())).getData().getUser();
        assertEquals("Eva N.", record.getName());
        // Sessions arrive as untyped maps, so the saved session id is looked up by key, and that
        // session must be marked inactive.
        assertTrue(record.getSessions().stream().anyMatch(one -> session.equals(((Map<?, ?>) one).get("sessionId"))
                && Boolean.FALSE.equals(((Map<?, ?>) one).get("isActive"))));
    }
}
