/*
 * Tests that drive the app's screens under Robolectric from its first screen and check the results
 * on screen, in the local SQLite tables, in the Firestore collections and on the backend server.
 * Most tests start with productList, which creates an inventory, opens its product list and stores
 * the inventory in a field; tags and productField read that field's id, so they only work after
 * productList has run in the same test. The drawer helper opens screens from the navigation menu.
 * The dialog helper waits for a DialogFragment by tag and returns its view, which the add, edit
 * and import helpers then fill in and confirm.
 */
package ro.telnera.inventory.ui.nomenclatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.telnera.inventory.Screens.app;
import static ro.telnera.inventory.Screens.click;
import static ro.telnera.inventory.Screens.idle;
import static ro.telnera.inventory.Screens.io;
import static ro.telnera.inventory.Screens.next;
import static ro.telnera.inventory.Screens.sql;
import static ro.telnera.inventory.Screens.waitUntil;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import backend.BackendServer;
import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.R;
import ro.telnera.inventory.Screens;
import ro.telnera.inventory.StartApp;
import ro.telnera.inventory.data.local.db.ILocalDataSource;
import ro.telnera.inventory.data.model.db.DOperationsHistory;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.remote.RxFirestoreWrapper;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.UserSteps;
import ro.telnera.inventory.ui._activities.DebugActivity;
import ro.telnera.inventory.ui._activities.HowTosActivity;
import ro.telnera.inventory.ui._activities.SettingsActivity;
import ro.telnera.inventory.ui.custom_views.LoadingButton;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;
import ro.telnera.inventory.ui.nomenclatures.categories.ManageCategoriesActivity;
import ro.telnera.inventory.ui.nomenclatures.custom_fields.ManageCustomFieldsActivity;
import ro.telnera.inventory.ui.nomenclatures.locations.ManageLocationsActivity;
import ro.telnera.inventory.ui.nomenclatures.system_fields.SystemFieldsActivity;
import ro.telnera.inventory.ui.nomenclatures.tags.ManageTagsActivity;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.ui.tutorial.TutorialActivity;
import ro.telnera.inventory.utils.misc.NumberFormatter;

/**
 * Nomenclatures, fields, settings, tutorial, contact, notices, in-app messages and the debug
 * screen, each from the app's start, read back from the screen, the local database,
 * the cloud store stand-in and the backend stand-in.
 */
public class NomenclaturesAndSettingsJobsTest extends AppTestBase {

    /**
     * Set by productList. Its database id scopes the SQL in tags, productField and the tests.
     * Tests that never call productList leave it null.
     */
    private NomInventories inventory;

    /** The product list of a new inventory, opened as a tap on its row opens it. */
    private ProductListActivity productList(String name) throws Exception {
        BaseActivity list = Screens.inventoryList();
        // The new inventory is kept in the field so later queries can filter on its IdInventory.
        inventory = Screens.addInventory(list, name);
        // Called directly rather than through a tap on the row; next then returns the
        // ProductListActivity this call started.
        list.navigateToProductListActivity(inventory);
        return next(ProductListActivity.class);
    }

    /**
     * Runs the menu item's action through the navigation view's menu without opening the drawer.
     * Flag 0 asks for no extra close or keep-open behaviour.
     */
    private static void drawer(BaseActivity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.navigation_drawer_container)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Polls until the fragment manager holds a fragment under this tag, then returns its root
     * view. requireView throws IllegalStateException if the fragment has no view yet. A tagged
     * fragment that is not a DialogFragment fails the cast.
     */
    private static View dialog(BaseActivity screen, String tag) throws Exception {
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /**
     * Adding and renaming both open the same dialog under this tag, so one helper serves both.
     */
    private void nomenclatureDialog(BaseActivity screen, String name) throws Exception {
        View dialog = dialog(screen, "TAG_FRAGMENT_D_ADD_EDIT");
        ((EditText) dialog.findViewById(R.id.d_add_edit_name_et)).setText(name);
        click(dialog.findViewById(R.id.d_add_edit_ok_btn));
    }

    /**
     * Names of the tag rows that belong to the current inventory, read straight from nom_tags.
     */
    private List<String> tags() {
        return sql("SELECT Name FROM nom_tags WHERE IdInventory = ?", inventory.getIdNomInventory());
    }

    @Test
    public void tagsAreAddedRenamedAndDeletedAndADuplicateIsRefused() throws Exception {
        ProductListActivity products = productList("Nom garden");
        drawer(products, R.id.nav_manage_fields);
        click(dialog(products, "TAG_FRAGMENT_CHOOSE_FIELD").findViewById(R.id.tagsBtn));
        ManageTagsActivity tags = next(ManageTagsActivity.class);

        click(tags.findViewById(R.id.add_fab));
        nomenclatureDialog(tags, "Fragile");
        // Waits on both the table and the visible list, so the second add is checked only after
        // the first is stored and shown.
        waitUntil(() -> tags().size() == 1 && ((ListView) tags.findViewById(R.id.listview)).getCount() == 1);
        click(tags.findViewById(R.id.add_fab));
        nomenclatureDialog(tags, "Fragile");
        // The refused duplicate is reported through the latest toast.
        assertEquals(app().getString(R.string.toast_tag_already_exists), ShadowToast.getTextOfLatestToast());

        ListView list = tags.findViewById(R.id.listview);
        // Only the row's position (0) and its adapter id are filled in; the target view is null.
        // The edit and delete calls below both reuse this row.
        AdapterView.AdapterContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(null, 0, list.getAdapter().getItemId(0));
        tags.onContextItemSelected(Screens.menuItem(R.id.action_edit, row));
        nomenclatureDialog(tags, "Glass");
        waitUntil(() -> tags().contains("Glass"));
        // A rename must update the existing row, so the table still holds exactly one tag.
        assertEquals(1, tags().size());

        tags.onContextItemSelected(Screens.menuItem(R.id.action_delete, row));
        // In this delete dialog the negative button is the one that confirms: the table is
        // expected to be empty afterwards.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        waitUntil(() -> tags().isEmpty());
    }

    @Test
    public void aTagIsRenamedAfterTheScreenTurnsWithItsDialogOpen() throws Exception {
        ProductListActivity products = productList("Nom turn");
        drawer(products, R.id.nav_manage_fields);
        click(dialog(products, "TAG_FRAGMENT_CHOOSE_FIELD").findViewById(R.id.tagsBtn));
        // Builds the screen from the intent the tags button started, instead of calling next. This
        // gives a controller whose recreate can later rebuild the activity.
        ActivityController<ManageTagsActivity> screen = Robolectric.buildActivity(ManageTagsActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().visible();
        click(screen.get().findViewById(R.id.add_fab));
        nomenclatureDialog(screen.get(), "Fragile");
        ListView list = screen.get().findViewById(R.id.listview);
        waitUntil(() -> list.getCount() == 1);

        screen.get().onContextItemSelected(Screens.menuItem(R.id.action_edit,
                new AdapterView.AdapterContextMenuInfo(null, 0, list.getAdapter().getItemId(0))));
        // The edit dialog must be showing before the screen is rebuilt, so the recreate happens
        // with it open.
        dialog(screen.get(), "TAG_FRAGMENT_D_ADD_EDIT");
        // After recreate, screen.get() returns the new activity. The dialog is then found through
        // that activity's fragment manager.
        screen.recreate();
        nomenclatureDialog(screen.get(), "Glass");
        // Exactly one row named Glass shows the rename reached the original tag rather than adding
        // a second one.
        waitUntil(() -> tags().equals(List.of("Glass")));
    }

    @Test
    public void aCategoryOfTheOlderVersionWithTheSameNameIsListedToo() throws Exception {
        ProductListActivity products = productList("Nom twins");
        ILocalDataSource local = Injection.provideLocalDataSource(app());
        // The first "Tools" belongs to this inventory.
        io(local.insertOrUpdateCategory(new NomCategories("Tools", inventory.getIdNomInventory(), inventory.getIdNomInventoryFb())));
        // the older version kept categories without an inventory; a product of this one still uses it
        NomCategories olderTools = new NomCategories();
        olderTools.setName("Tools");
        long older = io(local.insertOrUpdateCategory(olderTools));
        NomProducts bolt = new NomProducts(inventory.getIdNomInventory(), "", "BOLT", "BOLT");
        // The product points at the older category's row id, so that category is in use by this
        // inventory.
        bolt.setIdCategory((int) older);
        io(local.insertOrUpdateProduct(bolt));

        drawer(products, R.id.nav_manage_fields);
        click(dialog(products, "TAG_FRAGMENT_CHOOSE_FIELD").findViewById(R.id.categoriesBtn));
        ManageCategoriesActivity categories = next(ManageCategoriesActivity.class);
        ListView list = categories.findViewById(R.id.listview);
        // Both categories named Tools are expected in the list: the inventory's own one and the
        // older one without an inventory.
        waitUntil(() -> list.getCount() == 2);
    }

    @Test
    public void locationsAreImportedAndADeletedLocationsStockMovesToTheNewDefault() throws Exception {
        ProductListActivity products = productList("Nom depot");
        drawer(products, R.id.nav_locations);
        ManageLocationsActivity locations = next(ManageLocationsActivity.class);
        // A two-line CSV in the cache dir, one location name per line, is what the chooser hands
        // back.
        File file = new File(app().getCacheDir(), "locations.csv");
        Files.write(file.toPath(), "Shelf A\nShelf B\n".getBytes(StandardCharsets.UTF_8));
        click(locations.findViewById(R.id.import_fab));
        click(dialog(locations, "dialog_import").findViewById(R.id.openFileChooserBtn));
        UserSteps.pick(locations, file);
        View matching = dialog(locations, "TAG_FRAGMENT_D_IMPORT");
        ((Spinner) Screens.find(matching, R.id.oneimport_spinner)).setSelection(1);
        idle();
        click(matching.findViewById(R.id.d_import_import_btn));
        ListView list = locations.findViewById(R.id.locations_lv);
        waitUntil(() -> list.getCount() == 3); // by name: Default location, Shelf A, Shelf B

        int id = inventory.getIdNomInventory();
        // Position 1 of the list ordered by name is Shelf A, so its adapter id is that location's
        // id.
        int shelfA = (int) list.getAdapter().getItemId(1);
        ILocalDataSource local = Injection.provideLocalDataSource(app());
        long bolt = io(local.insertOrUpdateProduct(new NomProducts(id, "", "BOLT", "BOLT")));
        // A history entry placing the product at Shelf A. The final query reads its Total back as
        // 7.0.
        io(local.insertOrUpdateEntry(new DOperationsHistory("7", 1, 7, "2024-05-01 10:00:00", "2024-05-01 10:00:00", 1, 1, "", (int) bolt, shelfA, "", "")));

        // Position 2 is Shelf B. The wait checks both the IsDefaultLocation flag in the table and
        // the extra label shown on Shelf B's row.
        locations.onContextItemSelected(Screens.menuItem(R.id.action_set_default, new AdapterView.AdapterContextMenuInfo(null, 2, list.getAdapter().getItemId(2))));
        waitUntil(() -> sql("SELECT Name FROM nom_locations WHERE IdInventory = ? AND IsDefaultLocation = 1", id).equals(List.of("Shelf B"))
                && Screens.find(list, "Shelf B", R.id.oneitem_extra).isShown());
        // Deletes Shelf A using its position and id, with the same negative-button confirmation as
        // the tags dialog.
        locations.onContextItemSelected(Screens.menuItem(R.id.action_delete_location, new AdapterView.AdapterContextMenuInfo(null, 1, shelfA)));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        waitUntil(() -> list.getCount() == 2);
        assertEquals(app().getString(R.string.toast_location_deleted), ShadowToast.getTextOfLatestToast());
        // The history row now joins to Shelf B, the default at deletion time, with its total
        // unchanged. The query concatenates name and total with '|'.
        assertEquals(List.of("Shelf B|7.0"), sql("SELECT l.Name || '|' || h.Total FROM d_operationshistory h"
                + " JOIN nom_locations l ON l.IdNomLocation = h.IdLocation WHERE h.IdProduct = ?", bolt));
    }

    /**
     * The column name is pasted into the SQL while the inventory id and field name are bound.
     * Values come back as strings, so flags read "1".
     */
    private List<String> productField(String name, String column) {
        return sql("SELECT " + column + " FROM nom_fields WHERE IdInventory = ? AND Name = ?", inventory.getIdNomInventory(), name);
    }

    /** Adds a field on the page shown and waits for its row in the page's list. */
    private static void addField(ManageCustomFieldsActivity screen, RecyclerView list, String name) throws Exception {
        click(screen.findViewById(R.id.add_fab));
        View add = dialog(screen, "TAG_FRAGMENT_D_ADD_FIELD");
        ((EditText) add.findViewById(R.id.d_new_field_name_et)).setText(name);
        ((Spinner) add.findViewById(R.id.d_new_field_type_spn)).setSelection(1);
        // LoadingButton wraps the real button, so the inner one is clicked.
        click(((LoadingButton) add.findViewById(R.id.d_new_field_add_btn)).getButton());
        waitUntil(() -> Screens.texts(list).contains(name));
    }

    /** Taps the menu icon of the shown row, then the item of the menu that opens. */
    private static void rowMenu(RecyclerView list, int row, int item) {
        click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menuIv));
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        // Searches the popup's items by id rather than by position, so a change in the menu's
        // order does not break callers.
        int at = 0;
        while (((MenuItem) menu.getListView().getAdapter().getItem(at)).getItemId() != item) {
            at++;
        }
        // performItemClick takes the position found above.
        menu.performItemClick(at);
        idle();
    }

    @Test
    public void customFieldsAreAddedEditedAndDeleted() throws Exception {
        ProductListActivity products = productList("Nom workshop");
        drawer(products, R.id.nav_custom_fields);
        ManageCustomFieldsActivity fields = next(ManageCustomFieldsActivity.class);
        RecyclerView list = fields.findViewById(R.id.product_fields_rv);
        addField(fields, list, "Colour");

        // drag Colour above the inventory's Supplier field with the list's own touch helper
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // Item decoration 1 is taken to be the list's ItemTouchHelper. Calling onMove from row 1
        // to row 0 and then clearView mimics a finished drag.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(1));
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        drag.clearView(list, list.findViewHolderForAdapterPosition(0));
        // Colour was added after Supplier, so the saved `Order` must now put Colour first.
        waitUntil(() -> sql("SELECT Name FROM nom_fields WHERE IdInventory = ? AND IsSystemField = 0 ORDER BY `Order`",
                inventory.getIdNomInventory()).equals(List.of("Colour", "Supplier")));

        // Row 0 is Colour after the drag. It is renamed to Shade and marked required.
        rowMenu(list, 0, R.id.action_edit_product_field);
        View edit = dialog(fields, "TAG_FRAGMENT_D_ADD_EDIT");
        ((EditText) edit.findViewById(R.id.d_add_edit_name_et)).setText("Shade");
        ((CheckBox) edit.findViewById(R.id.isRequiredChb)).setChecked(true);
        click(((LoadingButton) edit.findViewById(R.id.d_add_edit_ok_btn)).getButton());
        waitUntil(() -> productField("Shade", "IsRequired").equals(List.of("1")));

        rowMenu(list, 0, R.id.action_delete_product);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        // After deletion the table has no Shade row and the list is back to one child, the
        // Supplier field.
        waitUntil(() -> productField("Shade", "Name").isEmpty() && list.getChildCount() == 1);

        TabLayout tabs = fields.findViewById(R.id.tab_layout);
        // Tab 1 holds the entry fields, which have their own list and use the same add flow.
        tabs.getTabAt(1).select();
        addField(fields, fields.findViewById(R.id.entry_fields_rv), "Batch note");

        // the pack's add stops at the licence check here, so its entry field is stored as a restored inventory holds it
        io(Injection.provideGeneralRepository(app()).insertOrUpdateEntryField(new NomOperationFields("Expiry", 4001,
                inventory.getIdNomInventory(), inventory.getIdNomInventoryFb()), new DestinationSource(1)));
        // Tab 2 lists the special fields. The stored entry field should appear there under the
        // pack's string.
        tabs.getTabAt(2).select();
        waitUntil(() -> Screens.texts(fields.findViewById(R.id.special_fields_rv)).contains(fields.getString(R.string.expiration_date_pack)));
    }

    @Test
    public void aDropdownFieldStoredWithoutItsListGetsOneWhenEdited() throws Exception {
        ProductListActivity products = productList("Nom sizes");
        // as an inventory restored from an older version holds it
        io(Injection.provideGeneralRepository(app()).insertOrUpdateProductField(new NomFields("Size", 1010, 5, 0, 0, 0, null,
                inventory.getIdNomInventory(), inventory.getIdNomInventoryFb()), new DestinationSource(1)));
        drawer(products, R.id.nav_custom_fields);
        ManageCustomFieldsActivity fields = next(ManageCustomFieldsActivity.class);
        RecyclerView list = fields.findViewById(R.id.product_fields_rv);
        waitUntil(() -> Screens.texts(list).contains("Size"));
        // Scans the shown rows by position for the one whose texts include Size, because the order
        // among the inventory's fields is not fixed here.
        int row = 0;
        while (!Screens.texts(list.findViewHolderForAdapterPosition(row).itemView).contains("Size")) {
            row++;
        }

        rowMenu(list, row, R.id.action_edit_product_field);
        LinearLayout items = dialog(fields, "TAG_FRAGMENT_D_ADD_EDIT").findViewById(R.id.extraLl);
        // The dialog opens with a single item input for the field that had no list.
        assertEquals(1, items.getChildCount());
        ((TextInputLayout) items.getChildAt(0)).getEditText().setText("S");
        ((TextInputLayout) items.getChildAt(1)).getEditText().setText("M");
        click(((LoadingButton) dialog(fields, "TAG_FRAGMENT_D_ADD_EDIT").findViewById(R.id.d_add_edit_ok_btn)).getButton());
        // The two entries are stored together in the Extra column joined by ';', giving "S;M". The
        // test also waits for the edit toast.
        waitUntil(() -> productField("Size", "Extra").equals(List.of("S;M"))
                && fields.getString(R.string.toast_field_edited).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Edits one system field through its context menu and the field dialog. */
    private void editSystemField(SystemFieldsActivity screen, int name, int checkBox) throws Exception {
        ListView list = screen.findViewById(R.id.system_fields_lv);
        // The adapter is set asynchronously, so the lookup below waits for it.
        waitUntil(() -> list.getAdapter() != null);
        int at = 0;
        // Finds the row by its localized name, since its position depends on the screen's order.
        while (!app().getString(name).equals(((BaseModel) list.getAdapter().getItem(at)).getName())) {
            at++;
        }
        screen.onContextItemSelected(Screens.menuItem(R.id.action_edit_system_field,
                new AdapterView.AdapterContextMenuInfo(null, at, list.getAdapter().getItemId(at))));
        View dialog = dialog(screen, "TAG_FRAGMENT_D_ADD_EDIT");
        ((CheckBox) dialog.findViewById(checkBox)).setChecked(true);
        click(((LoadingButton) dialog.findViewById(R.id.d_add_edit_ok_btn)).getButton());
        // idle runs after the save before the caller checks the table.
        idle();
    }

    @Test
    public void systemFieldsBecomeRequiredOrHidden() throws Exception {
        ProductListActivity products = productList("Nom pharmacy");
        drawer(products, R.id.nav_manage_fields);
        click(dialog(products, "TAG_FRAGMENT_CHOOSE_FIELD").findViewById(R.id.systemFieldsBtn));
        SystemFieldsActivity system = next(SystemFieldsActivity.class);

        editSystemField(system, R.string.sku, R.id.isRequiredChb);
        // Required is stored as "1" in IsRequired on the SKU row of nom_fields.
        waitUntil(() -> productField(app().getString(R.string.sku), "IsRequired").equals(List.of("1")));
        editSystemField(system, R.string.category, R.id.isHiddenChb);
        waitUntil(() -> productField(app().getString(R.string.category), "IsHidden").equals(List.of("1")));
        // Editing does not clear the IsSystemField flag on the edited row.
        assertEquals(List.of("1"), productField(app().getString(R.string.sku), "IsSystemField"));
    }

    @Test
    public void settingsAreKept() throws Exception {
        BaseActivity list = Screens.inventoryList();
        drawer(list, R.id.nav_settings);
        SettingsActivity settings = next(SettingsActivity.class);
        // The starting value is read first, so the later asserts hold whichever state the setting
        // began in. The click only toggles it.
        boolean remember = app().userConfigSP.isSettingsRememberLastLocation();
        click(settings.findViewById(R.id.preferred_number_format_point_and_comma_rb));
        click(settings.findViewById(R.id.a_settings_remember_last_location_chb));
        settings.finish();

        // The point-and-comma format groups thousands with a point and uses a comma for decimals:
        // 1234.5 becomes "1.234,5".
        assertEquals("1.234,5", NumberFormatter.formatDoubleWithGrouping(1234.5));
        // Reopening the screen checks that both choices were kept and shown again.
        list.navigateToSettings(null);
        SettingsActivity again = next(SettingsActivity.class);
        assertTrue(((CompoundButton) again.findViewById(R.id.preferred_number_format_point_and_comma_rb)).isChecked());
        assertEquals(!remember, ((CheckBox) again.findViewById(R.id.a_settings_remember_last_location_chb)).isChecked());
        assertEquals(!remember, app().userConfigSP.isSettingsRememberLastLocation());
    }

    @Test
    public void theTutorialLeadsToTheListAndHelpOpensItsPage() throws Exception {
        TutorialActivity tutorial = (TutorialActivity) StartApp.firstScreen();
        // Presses next until the get-started button is shown. A tutorial where it never appears
        // would loop without end.
        while (!tutorial.findViewById(R.id.getStartedBtn).isShown()) {
            click(tutorial.findViewById(R.id.nextFab));
            idle();
        }
        click(tutorial.findViewById(R.id.getStartedBtn));
        InventoryListActivity list = next(InventoryListActivity.class);

        click(list.findViewById(R.id.nav_drawer_website_tv));
        HowTosActivity help = next(HowTosActivity.class);
        // The help screen's WebView must have loaded the support website string.
        assertEquals(app().getString(R.string.support_website), shadowOf((WebView) Screens.first(
                help.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void refusingTheTermsOpensTheContactFormWhichIsStored() throws Exception {
        BaseActivity list = Screens.inventoryList();
        // Declining the terms notice leaves the terms unaccepted and opens the contact form.
        click(dialog(list, "TAG_FRAGMENT_D_NOTIFICATION").findViewById(R.id.d_notif_negative_btn));
        assertFalse(app().userConfigSP.isTermsAndConditionsAccepted());
        View contact = dialog(list, "TAG_FRAGMENT_D_CONTACT_US");
        ((EditText) contact.findViewById(R.id.d_contactus_feedback_met)).setText("Please add bin labels");
        ((EditText) contact.findViewById(R.id.d_contactus_email_met)).setText("ana@example.com");

        click(contact.findViewById(R.id.sendMailTv));
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does. The mail
        // intent itself must be ACTION_SENDTO.
        Intent mail = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        click(contact.findViewById(R.id.d_contactus_send_btn));
        // Polls the ratings collection under mi/production until a document has this exact
        // feedback.
        waitUntil(() -> io(RxFirestoreWrapper.getDocumentsByQuery(FirebaseFirestore.getInstance().collection("mi").document("production")
                .collection("ratings"))).getDocuments().stream().anyMatch(r -> "Please add bin labels".equals(r.getData().get("feedback"))));
        // The thanks come once the server has stored the message.
        waitUntil(() -> app().getString(R.string.toast_contact_us_thankyou).equals(ShadowToast.getTextOfLatestToast()));

        // The terms notice is shown again, and accepting it sets the flag.
        click(dialog(list, "TAG_FRAGMENT_D_NOTIFICATION").findViewById(R.id.d_notif_positive_btn));
        assertTrue(app().userConfigSP.isTermsAndConditionsAccepted());
    }

    @Test
    public void anInAppMessageFromTheBackendShowsAsABannerAndIsDismissed() throws Exception {
        // backend is a private static field of AppTestBase, so get(null) reads it.
        Field field = AppTestBase.class.getDeclaredField("backend");
        field.setAccessible(true);
        BackendServer backend = (BackendServer) field.get(null);
        JsonObject message = new JsonObject();
        message.addProperty("id", "stocktake-friday");
        message.addProperty("placement", "banner");
        message.addProperty("type", "info");
        message.addProperty("title", "Stocktake on Friday");
        backend.addInAppMessage(message);
        // The server's message list is cleared in finally, so this message does not reach other
        // tests that share the server.
        Field messages = BackendServer.class.getDeclaredField("inAppMessages");
        messages.setAccessible(true);
        try {
            BaseActivity list = Screens.inventoryList();
            View banner = list.findViewById(R.id.announcementsLl);
            waitUntil(() -> Screens.texts(banner).contains("Stocktake on Friday"));
            click(banner.findViewById(R.id.inAppMessageDismissButton));
            idle();
            assertFalse(Screens.texts(banner).contains("Stocktake on Friday"));
            // Dismissing records the message id in user config.
            assertEquals(List.of("stocktake-friday"), app().userConfigSP.getDismissedInAppMessageIds());
            // A fresh fetch returns no banner, because the dismissed id is filtered out.
            assertNull(io(app().inAppMessagesRepository.fetchMessages(true)).getBanner());
        } finally {
            ((List<?>) messages.get(backend)).clear();
        }
    }

    @Test
    public void theDebugScreenOpensFromItsNoticeAndItsButtonsRun() throws Exception {
        // The migration-failed flag makes the list screen show a notice whose positive button
        // opens the debug screen.
        app().userConfigSP.setRoomMigrationFailed(true);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Memory sizes in bytes: 4 << 30 is 4294967296 total and 1 << 30 is 1073741824 available.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        BaseActivity list = Screens.inventoryList();
        click(dialog(list, "TAG_FRAGMENT_D_NOTIFICATION").findViewById(R.id.d_notif_positive_btn));
        DebugActivity debug = next(DebugActivity.class);

        click(debug.findViewById(R.id.a_debug_test_button));
        assertEquals("Button pressed", ShadowToast.getTextOfLatestToast());
        click(debug.findViewById(R.id.backupDbWorkerBtn));
        // The backup button enqueues unique work named backup_db.
        assertFalse(WorkManager.getInstance(app()).getWorkInfosForUniqueWork("backup_db").get().isEmpty());

        // Set to 2 first, so the later check for 1 shows the typed configuration changed it.
        app().userConfigSP.setSelectedNumberFormat(2);
        ((EditText) debug.findViewById(R.id.configurationEt)).setText("goodwill");
        waitUntil(() -> app().getString(R.string.setting_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, app().userConfigSP.getSelectedNumberFormat());
        // The same configuration must also have created an inventory named New Goods that has at
        // least one location.
        assertNotNull(sql("SELECT l.Name FROM nom_locations l JOIN nom_inventories i ON l.IdInventory = i.IdNomInventory WHERE i.Name = 'New Goods'").get(0));
    }
}
