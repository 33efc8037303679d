package ro.telnera.inventory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.StartApp;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.others.OneItem;
import ro.telnera.inventory.ui._activities.SplashScreenActivity;
import ro.telnera.inventory.ui.custom_views.QuantityPicker;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.entries.EntriesActivity;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.utils.C;

/**
 * The jobs of the main screens, each from the app's start with the demo data: the
 * inventory list, the product list and the product detail, read back from the screen and the
 * database. Adding a product writes target/inventory-list.png, product-list.png and product-detail.png.
 */
public class MainScreensJobsTest extends AppTestBase {
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    @Before
    public void openedBefore() {
        SharedPreferencesHelper.putInt(RuntimeEnvironment.getApplication(), C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED", 1);
    }

    /** The screens close, as on a device, so that none of them hears the next test's events. */
    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> screen : screens.values()) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException finishedItself) {
                // nothing left to close
            }
        }
        screens.clear();
    }

    // ---------------------------------------------------------------- helpers

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the app's clock moves on too
        }
        assertTrue(condition.getAsBoolean());
    }

    static SupportSQLiteDatabase db() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getRoomDb().getOpenHelper().getWritableDatabase();
    }

    /** The first column of the first row, or null. */
    static String q(String sql, Object... args) {
        try (Cursor c = db().query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The product's last movement: type|total|location. */
    static String lastMovement(int idProduct) {
        return q("SELECT OperationType || '|' || Total || '|' || IdLocation FROM d_operationshistory WHERE IdProduct = ? ORDER BY IdDOperationHistory DESC", idProduct);
    }

    /** Starts the screen the app asked for, as the system would. */
    static BaseActivity next() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<?> screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible();
        screens.put(screen.get(), screen);
        idle();
        return (BaseActivity) screen.get();
    }

    /** The app's start (as StartApp.firstScreen): the launcher, then the screen it opens. */
    static BaseActivity start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return next();
    }

    /** Back on a screen that another one covered. */
    static void returnTo(Activity activity) {
        screens.get(activity).pause().stop().restart().resume();
        idle();
    }

    /** Taps the inventory in the list, which opens its product list. */
    static BaseActivity open(BaseActivity list, String inventory) throws Exception {
        ExpandableListView lv = list.findViewById(R.id.inventoriesLv);
        View row = row(lv, inventory);
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        return next();
    }

    static boolean shows(View view, String text) {
        return StartApp.visibleTexts(view).contains(text);
    }

    /** The row of a list that shows the text. */
    static View row(ViewGroup list, String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                found[0] = shows(list.getChildAt(i), text) ? list.getChildAt(i) : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static int count(RecyclerView rv) {
        idle();
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Long-presses the row and taps the item of the context menu that opens. */
    static void contextItem(View row, int itemId) {
        if (row.getParent() instanceof AbsListView) {
            ((AbsListView) row.getParent()).showContextMenuForChild(row);
        } else {
            row.performLongClick();
        }
        idle();
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
                items.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        fail("no context menu item " + itemId);
    }

    /** Answers the latest confirmation dialog with its button. */
    static void confirm(int button) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button) : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        idle();
    }

    /** The view of the dialog fragment shown with the tag. */
    static View dialog(BaseActivity activity, String tag) throws InterruptedException {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog().getWindow().getDecorView();
    }

    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View parent, int... ids) {
        for (int id : ids) {
            parent.findViewById(id).performClick();
            idle();
        }
    }

    static void click(Activity activity, int... ids) {
        click(activity.getWindow().getDecorView(), ids);
    }

    /** Picks the item from the drop-down of a SuperAct, as a tap on it does. */
    static void pick(View parent, int id, int itemId, String name) {
        ((SuperAct) parent.findViewById(id)).onItemSelected(new OneItem(itemId, "", name));
        idle();
    }

    static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pager);
    }

    static int favourite() {
        return SharedPreferencesHelper.getInt(RuntimeEnvironment.getApplication(), C.T, "SP_FAVORITE_INVENTORY");
    }

    /** The scan button, then the code read by the scanner dialog (typed into its hidden field). */
    static void scanWithTheButton(BaseActivity activity, String code) throws InterruptedException {
        click(activity, R.id.productlist_barcode_fab);
        Fragment scanner = activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER");
        ((EditText) scanner.requireView().findViewById(R.id.hiddenEt)).append(code);
        waitFor(() -> !scanner.isAdded());
    }

    /** Opens the navigation drawer from the toolbar and taps the item. */
    static void drawerItem(BaseActivity activity, int itemId) throws InterruptedException {
        DrawerLayout drawer = activity.findViewById(R.id.parent_dl);
        waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerVisible(GravityCompat.START); // closed after the last tap
        });
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        waitFor(() -> {
            drawer.computeScroll(); // no frames are drawn here: the drawer slides on as each frame would move it
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        ((NavigationView) activity.findViewById(R.id.navigation_drawer_container)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The screens that the drawer items open, by name. */
    static List<String> screensOf(BaseActivity activity, int... itemIds) throws Exception {
        List<String> names = new ArrayList<>();
        for (int itemId : itemIds) {
            drawerItem(activity, itemId);
            BaseActivity screen = next();
            names.add(screen.getClass().getSimpleName());
            screen.finish();
        }
        return names;
    }

    // ---------------------------------------------------------------- inventories

    @Test
    public void createEditFavouriteAndDeleteAnInventory() throws Exception {
        BaseActivity list = start();
        ViewGroup lv = list.findViewById(R.id.inventoriesLv);
        click(list, R.id.addFab);
        View add = dialog(list, "TAG_FRAGMENT_D_ADD_INV");
        type(add, R.id.d_add_inv_name_et, "Kiosk");
        click(add, R.id.d_add_inv_take_stock, R.id.d_add_inv_date_btn);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 5, 15);
        confirm(DialogInterface.BUTTON_POSITIVE);
        click(add, R.id.d_add_inv_add_btn);
        waitFor(() -> "2|2024-06-15".equals(q("SELECT Type || '|' || InventoryDate FROM nom_inventories WHERE Name = 'Kiosk'")));
        String id = q("SELECT IdNomInventory FROM nom_inventories WHERE Name = 'Kiosk'");
        waitFor(() -> "1".equals(q("SELECT COUNT(*) FROM nom_locations WHERE IdInventory = ? AND IsDefaultLocation = 1", id)));

        // Edit: renamed, and a management inventory now.
        contextItem(row(lv, "Kiosk"), R.id.action_edit);
        View edit = dialog(list, "TAG_FRAGMENT_D_ADD_INV");
        assertTrue(shows(edit, "15 June"));
        type(edit, R.id.d_add_inv_name_et, "Kiosk 2");
        click(edit, R.id.d_add_inv_management, R.id.d_add_inv_add_btn);
        waitFor(() -> "1".equals(q("SELECT Type FROM nom_inventories WHERE IdNomInventory = ? AND Name = 'Kiosk 2'", id)));

        // The favourite opens by itself at the next start.
        contextItem(row(lv, "Kiosk 2"), R.id.action_set_favorite);
        assertEquals(Integer.parseInt(id), favourite());
        BaseActivity again = start();
        BaseActivity products = next();
        assertTrue(products instanceof ProductListActivity);
        assertEquals("Kiosk 2", products.getSelectedInventory().getName());

        // Deleting the favourite forgets it.
        contextItem(row(again.findViewById(R.id.inventoriesLv), "Kiosk 2"), R.id.action_delete);
        confirm(DialogInterface.BUTTON_NEGATIVE); // "yes, delete"
        waitFor(() -> q("SELECT Name FROM nom_inventories WHERE IdNomInventory = ?", id) == null);
        waitFor(() -> favourite() == -1); // forgotten on the main thread after the delete
    }

    // ---------------------------------------------------------------- dashboard

    @Test
    public void dashboardCountsLastMovementsAndLowStock() throws Exception {
        // A minimum stock field of 20 in the demo shop, as the custom fields screen adds it.
        db().execSQL("INSERT INTO nom_fields (IdInventory, Name, IdType, Added, IdInventoryFb, IdNomFieldFb, `Order`, IsRequired, IsSystemField, Extra, IsHidden)"
                + " VALUES (?, ?, ?, ?, '', '', 2, 0, 0, ?, 0)", new Object[]{1, "Min stock", 1008, "2024-05-01 09:03:00", "20"});
        BaseActivity list = start();
        click(row(list.findViewById(R.id.inventoriesLv), "Demo shop"), R.id.showHideDetailsTv);
        View shop = row(list.findViewById(R.id.inventoriesLv), "Demo shop");
        waitFor(() -> shows(shop, list.getString(R.string.x_with_stock_of_x_products_in_total, 5, 5)));
        ViewGroup last = shop.findViewById(R.id.lastTransactionsLl);
        waitFor(() -> last.getChildCount() == 2);
        assertTrue(((TextView) last.getChildAt(0).findViewById(R.id.descriptionTv)).getText().toString().contains("2 pcs of Notebook A5"));

        // The low stock card counts the products under 20 and opens them alone.
        waitFor(() -> shows(shop, list.getString(R.string.x_products_low_on_stock, 2)));
        click(shop, R.id.lowStockBtn);
        RecyclerView low = next().findViewById(R.id.products_rv);
        row(low, "Orange juice 1 l");
        row(low, "Notebook A5");
        assertEquals(2, count(low));

        // "See all" opens the product list on its movements page.
        click(shop, R.id.seeAllTv);
        BaseActivity movements = next();
        waitFor(() -> pager(movements).getCurrentItem() == 1);
    }

    /**
     * A sale turned into a move on the move screen shows on the dashboard as one row. The edited
     * sale becomes the destination leg and keeps the older id, so the legs come back destination first.
     */
    @Test
    public void moveShowsAsOneRowOfTheLastMovements() throws Exception {
        BaseActivity list = start();
        BaseActivity shop = open(list, "Demo shop");
        pager(shop).setCurrentItem(1);
        contextItem(row(shop.findViewById(R.id.entry_lv), "13:00 May 01by Demo user"), R.id.action_edit_entry); // 2 notebooks out
        BaseActivity edit = next();
        waitFor(() -> pager(edit).getCurrentItem() == 1 && "2".equals(text(edit, R.id.c_main_et)));
        View v = edit.getWindow().getDecorView();
        click(v, R.id.c_move_btn);
        pick(v, R.id.addLocation2Sact, 2, "Shop floor");
        click(v, R.id.c_save_btn);
        waitFor(() -> "3|-2.0|1".equals(lastMovement(4)));
        assertEquals("3|2.0|2", q("SELECT OperationType || '|' || Total || '|' || IdLocation FROM d_operationshistory WHERE IdDOperationHistory = 9"));

        // Back on the inventory list: the two legs make one row, above the crackers' sale.
        edit.finish();
        shop.finish();
        returnTo(list);
        click(row(list.findViewById(R.id.inventoriesLv), "Demo shop"), R.id.showHideDetailsTv);
        ViewGroup last = row(list.findViewById(R.id.inventoriesLv), "Demo shop").findViewById(R.id.lastTransactionsLl);
        waitFor(() -> last.getChildCount() == 2);
        assertEquals("# 2 pcs of Notebook A5 moved from Warehouse to Shop floor", ((TextView) last.getChildAt(0).findViewById(R.id.descriptionTv)).getText().toString());
        assertTrue(((TextView) last.getChildAt(1).findViewById(R.id.descriptionTv)).getText().toString().contains("5 pcs of Salted crackers"));
    }

    // ---------------------------------------------------------------- product list

    @Test
    public void searchCategoryFiltersSortAndDisplay() throws Exception {
        BaseActivity shop = open(start(), "Demo shop");
        RecyclerView rv = shop.findViewById(R.id.products_rv);
        waitFor(() -> count(rv) == 5);

        click(shop, R.id.filters_search_ib);
        type(shop.getWindow().getDecorView(), R.id.list_search_sv, "water");
        waitFor(() -> count(rv) == 1);
        row(rv, "Mineral water 0.5 l");
        click(shop, R.id.filters_disable_search_ib);
        waitFor(() -> count(rv) == 5);

        Spinner category = shop.findViewById(R.id.productlist_category_spn);
        for (int i = 0; i < category.getCount(); i++) {
            if (category.getItemIdAtPosition(i) == 2) { // Snacks
                category.setSelection(i);
            }
        }
        waitFor(() -> count(rv) == 1);
        row(rv, "Salted crackers");
        click(shop, R.id.filters_disable_category_ib);
        waitFor(() -> count(rv) == 5);

        // Filters: the products without movements (none here), then cleared.
        click(shop, R.id.inv_filters_otherfilters_iv);
        click(dialog(shop, "TAG_FRAGMENT_D_FILTERS"), R.id.d_filters_notcollected_rb, R.id.d_filters_ok_btn);
        waitFor(() -> count(rv) == 0 && shop.findViewById(R.id.products_empty_list).isShown());
        click(shop, R.id.clearFiltersIv);
        waitFor(() -> count(rv) == 5);

        // Sort by name, descending, from the toolbar; the movements page has no sort.
        assertTrue(shadowOf(shop).clickMenuItem(R.id.action_sort));
        click(dialog(shop, "TAG_FRAGMENT_D_SORT"), R.id.d_sort_prname_desc);
        waitFor(() -> rv.getChildCount() > 0 && shows(rv.getChildAt(0), "Salted crackers"));
        assertTrue(shop.toolbar.getMenu().findItem(R.id.action_sort).isVisible());
        pager(shop).setCurrentItem(1);
        idle();
        assertFalse(shop.toolbar.getMenu().findItem(R.id.action_sort).isVisible());
        pager(shop).setCurrentItem(0);
        idle();

        // Display: two lines per product.
        contextItem(row(rv, "Blue pen"), R.id.action_change_display);
        click(dialog(shop, "TAG_FRAGMENT_D_CHANGE_PRODUCT_DISPLAY"), R.id.d_change_display_rl2, R.id.d_change_display_ok_btn);
        assertEquals(2, shop.app.userConfigSP.getSelectedLayoutOption());
        row(rv, "Blue pen");
    }

    /** The stored filter stays as it was when the filters dialog opens again. */
    @Test
    public void filtersOpenedAgainKeepTheStoredFilter() throws Exception {
        BaseActivity shop = open(start(), "Demo shop");
        RecyclerView rv = shop.findViewById(R.id.products_rv);
        waitFor(() -> count(rv) == 5);
        click(shop, R.id.inv_filters_otherfilters_iv);
        click(dialog(shop, "TAG_FRAGMENT_D_FILTERS"), R.id.d_filters_notcollected_rb, R.id.d_filters_ok_btn);
        waitFor(() -> count(rv) == 0);

        click(shop, R.id.inv_filters_otherfilters_iv);
        View filters = dialog(shop, "TAG_FRAGMENT_D_FILTERS");
        waitFor(() -> ((SuperAct) filters.findViewById(R.id.selectTagsSact)).itemsAct.getAdapter() != null); // the tags are loaded
        assertTrue(((RadioButton) filters.findViewById(R.id.d_filters_notcollected_rb)).isChecked());
        assertEquals(2, ProductListActivity.obtainViewModel(shop).getProductFiltersBundle().getFilterType());
    }

    /** The filter for products without movements shows the product that has none. */
    @Test
    public void filterWithoutMovementsShowsTheProductThatHasNone() throws Exception {
        BaseActivity stock = open(start(), "Demo stock count");
        RecyclerView rv = stock.findViewById(R.id.products_rv);
        waitFor(() -> count(rv) == 4);
        click(stock, R.id.inv_filters_otherfilters_iv);
        click(dialog(stock, "TAG_FRAGMENT_D_FILTERS"), R.id.d_filters_notcollected_rb, R.id.d_filters_ok_btn);
        waitFor(() -> count(rv) == 1);
        row(rv, "Work gloves");
    }

    /** An entry that carries both tags of a two-tag filter counts once in the product's stock. */
    @Test
    public void twoTagFilterCountsAnEntryWithBothTagsOnce() throws Exception {
        BaseActivity shop = open(start(), "Demo shop");
        RecyclerView rv = shop.findViewById(R.id.products_rv);
        row(rv, "Salted crackers").performClick(); // no tagged movements yet
        BaseActivity detail = next();
        View v = detail.getWindow().getDecorView();
        waitFor(() -> ((ViewGroup) v.findViewById(R.id.c_price_ll)).getChildCount() > 0);

        // In: 7 pcs, tagged Promo and Fragile.
        click(v, R.id.c_in_btn);
        pick(v, R.id.addTagSact, 1, "Promo");
        pick(v, R.id.addTagSact, 2, "Fragile");
        type(v, R.id.c_main_et, "7");
        click(v, R.id.c_save_btn);
        waitFor(() -> "1|2".equals(q("SELECT MIN(IdTag) || '|' || MAX(IdTag) FROM l_operation_tag WHERE IdOperation = (SELECT MAX(IdDOperationHistory) FROM d_operationshistory WHERE IdProduct = 3)")));
        detail.finish();
        returnTo(shop);

        // Filtered by both tags, the row shows the tagged stock once: 7, not 14.
        click(shop, R.id.inv_filters_otherfilters_iv);
        View filters = dialog(shop, "TAG_FRAGMENT_D_FILTERS");
        waitFor(() -> ((SuperAct) filters.findViewById(R.id.selectTagsSact)).itemsAct.getAdapter() != null); // the tags are loaded
        pick(filters, R.id.selectTagsSact, 1, "Promo");
        pick(filters, R.id.selectTagsSact, 2, "Fragile");
        waitFor(() -> count(rv) == 2); // with the water's Promo delivery
        assertEquals(List.of("SN-001", "Salted crackers", "/ 5901234100038", "7", "pcs"), StartApp.visibleTexts(row(rv, "Salted crackers")));
    }

    /** A long press on the scan button opens the scanning settings, and no scanner with them. */
    @Test
    public void longPressOnTheScanButtonOpensTheScanningSettingsAlone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseActivity shop = open(start(), "Demo shop");
        shop.app.userConfigSP.setFavoriteBarcodeScanner(1);
        View fab = shop.findViewById(R.id.productlist_barcode_fab);
        long down = SystemClock.uptimeMillis();
        fab.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        fab.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shop.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER"));
    }

    // ---------------------------------------------------------------- products

    @Test
    public void addEditAndDeleteAProduct() throws Exception {
        // The product name made required, as the system fields screen stores it.
        db().execSQL("INSERT INTO nom_fields (IdInventory, Name, IdType, Added, IdInventoryFb, IdNomFieldFb, `Order`, IsRequired, IsSystemField, IsHidden)"
                + " VALUES (?, ?, ?, ?, '', '', 3, 1, 1, 0)", new Object[]{1, "Product name", 5003, "2024-05-01 09:03:00"});
        // A dropdown field with no options yet, listed before Supplier.
        db().execSQL("INSERT INTO nom_fields (IdInventory, Name, IdType, Added, IdInventoryFb, IdNomFieldFb, `Order`, IsRequired, IsSystemField, IsHidden)"
                + " VALUES (?, ?, ?, ?, '', '', 0, 0, 0, 0)", new Object[]{1, "Size", 1010, "2024-05-01 09:03:00"});
        BaseActivity list = start();
        StartApp.savePng(list, new File("target/inventory-list.png"));
        BaseActivity shop = open(list, "Demo shop");
        RecyclerView rv = shop.findViewById(R.id.products_rv);
        row(rv, "Blue pen");
        StartApp.savePng(shop, new File("target/product-list.png"));

        // A new product is stored empty at once.
        click(shop, R.id.productlist_add_fab);
        EntriesActivity detail = (EntriesActivity) next();
        waitFor(() -> detail.getSelectedIdProduct() != 0);
        int id = detail.getSelectedIdProduct();
        assertEquals("", q("SELECT ShortName FROM nom_products WHERE IdNomProduct = ? AND IdInventory = 1", id));
        View summary = detail.getWindow().getDecorView();
        ViewGroup fields = summary.findViewById(R.id.summary_fields_ll);
        waitFor(() -> fields.getChildCount() > 0); // the demo shop's custom field, Supplier

        // Without its required name the product is refused.
        type(summary, R.id.summary_sku_met, "TE-001");
        click(summary, R.id.summary_save_btn);
        assertEquals(detail.getString(R.string.msg_not_all_required_fields_are_filled_in), ShadowToast.getTextOfLatestToast());
        assertEquals("", q("SELECT SKU FROM nom_products WHERE IdNomProduct = ?", id));

        type(summary, R.id.summary_product_name_met, "Green tea");
        type(summary, R.id.summary_barcode_met, "5901234100991");
        type(summary, R.id.summary_category_mact, "Drinks");
        type(summary, R.id.summary_um_mact, "box");
        assertEquals("Supplier", ((NomFields) fields.getChildAt(0).getTag()).getName());
        type(fields.getChildAt(0), R.id.onefield_et, "Tea House");
        click(summary, R.id.summary_save_btn);
        waitFor(() -> "Green tea|TE-001|5901234100991|1|2".equals(
                q("SELECT ShortName || '|' || SKU || '|' || NumericSKU || '|' || IdCategory || '|' || IdMU FROM nom_products WHERE IdNomProduct = ?", id)));
        waitFor(() -> "Tea House".equals(q("SELECT Value FROM l_product_field WHERE IdProduct = ? AND IdField = 1", id)));
        StartApp.savePng(detail, new File("target/product-detail.png"));

        // Edit: renamed and saved again.
        type(summary, R.id.summary_product_name_met, "Green tea 20 bags");
        assertTrue(summary.findViewById(R.id.summary_save_btn).isShown());
        click(summary, R.id.summary_save_btn);
        waitFor(() -> "Green tea 20 bags".equals(q("SELECT ShortName FROM nom_products WHERE IdNomProduct = ?", id)));

        // Back on the list, the product is deleted from its menu.
        detail.onBackPressed();
        idle();
        assertTrue(detail.isFinishing());
        returnTo(shop);
        contextItem(row(rv, "Green tea 20 bags"), R.id.action_delete);
        confirm(DialogInterface.BUTTON_NEGATIVE); // "yes, delete"
        waitFor(() -> q("SELECT ShortName FROM nom_products WHERE IdNomProduct = ?", id) == null);
        waitFor(() -> count(rv) == 5);
    }

    // ---------------------------------------------------------------- movements

    @Test
    public void inOutAndMoveWithTagsFieldsAndQuickEntry() throws Exception {
        BaseActivity shop = open(start(), "Demo shop");
        RecyclerView rv = shop.findViewById(R.id.products_rv);
        row(rv, "Mineral water 0.5 l").performClick(); // 48 pcs, in boxes of 12
        BaseActivity detail = next();
        View v = detail.getWindow().getDecorView();
        waitFor(() -> ((ViewGroup) v.findViewById(R.id.c_price_ll)).getChildCount() > 0);

        // In: 5 boxes to the warehouse, tagged Fragile, at a price of 1.5.
        click(v, R.id.c_in_btn);
        pick(v, R.id.addLocationSact, 1, "Warehouse");
        pick(v, R.id.addTagSact, 2, "Fragile");
        type(v, R.id.c_main_et, "5");
        type(v.findViewById(R.id.c_price_ll), R.id.onefield_et, "1.5");
        click(v, R.id.c_save_btn);
        waitFor(() -> "1|60.0|1".equals(lastMovement(1)));
        String in = q("SELECT MAX(IdDOperationHistory) FROM d_operationshistory");
        waitFor(() -> "2".equals(q("SELECT IdTag FROM l_operation_tag WHERE IdOperation = ? AND IdTag = 2", in)));
        waitFor(() -> "1.5".equals(q("SELECT Value FROM l_operation_field WHERE IdOperation = ? AND IdField = 1", in)));

        // Out: 2 boxes from the warehouse.
        click(v, R.id.c_out_btn);
        type(v, R.id.c_main_et, "2");
        click(v, R.id.c_save_btn);
        waitFor(() -> "2|-24.0|1".equals(lastMovement(1)));

        // Move: 3 boxes from the warehouse to the shop floor, stored as two legs.
        click(v, R.id.c_move_btn);
        pick(v, R.id.addLocation2Sact, 2, "Shop floor");
        type(v, R.id.c_main_et, "3");
        click(v, R.id.c_save_btn);
        waitFor(() -> "3|36.0|2".equals(lastMovement(1)));
        assertEquals("3|-36.0|1", q("SELECT OperationType || '|' || Total || '|' || IdLocation FROM d_operationshistory WHERE IdProduct = 1 ORDER BY IdDOperationHistory DESC LIMIT 1 OFFSET 1"));

        // The summary shows the new stock: 48 + 60 - 24.
        pager(detail).setCurrentItem(0);
        waitFor(() -> shows(v, "84"));

        // Quick entry: with the favourite tab setting on it, a tap opens the dialog on the list.
        detail.finish();
        returnTo(shop);
        shop.app.userConfigSP.setSettingsFavoriteTab(3);
        row(rv, "Mineral water 0.5 l").performClick();
        View quick = dialog(shop, "TAG_FRAGMENT_QUICK_ADD_ENTRY");
        click(quick, R.id.c_in_btn);
        ((QuantityPicker) quick.findViewById(R.id.quantityPicker)).mainEt.setText("4");
        click(quick, R.id.c_save_btn);
        waitFor(() -> lastMovement(1).startsWith("1|4.0|"));
        // The list's row shows the new stock at once: 84 + 4.
        assertTrue(shows(row(rv, "88"), "Mineral water 0.5 l"));
    }

    /** A new location typed in, then a save with no quantity: the retried save stops there, and Save stays usable. */
    @Test
    public void newLocationAndAnEmptyQuantityLeaveSaveUsable() throws Exception {
        BaseActivity shop = open(start(), "Demo shop");
        row(shop.findViewById(R.id.products_rv), "Mineral water 0.5 l").performClick();
        BaseActivity detail = next();
        View v = detail.getWindow().getDecorView();
        waitFor(() -> ((ViewGroup) v.findViewById(R.id.c_price_ll)).getChildCount() > 0);
        click(v, R.id.c_in_btn);
        ((SuperAct) v.findViewById(R.id.addLocationSact)).itemsAct.setText("Back room");
        click(v, R.id.c_save_btn);
        waitFor(() -> q("SELECT IdNomLocation FROM nom_locations WHERE Name = 'Back room'") != null);
        waitFor(() -> v.findViewById(R.id.c_save_btn).isEnabled());

        type(v, R.id.c_main_et, "1");
        click(v, R.id.c_save_btn);
        String backRoom = q("SELECT IdNomLocation FROM nom_locations WHERE Name = 'Back room'");
        waitFor(() -> ("1|12.0|" + backRoom).equals(lastMovement(1)));
    }

    // ---------------------------------------------------------------- counting

    @Test
    public void countWithTheCalculatorKeypad() throws Exception {
        BaseActivity count = open(start(), "Demo stock count");
        row(count.findViewById(R.id.products_rv), "Tape measure 5 m").performClick();
        BaseActivity detail = next();
        waitFor(() -> pager(detail).getCurrentItem() == 1);
        click(detail, R.id.c_b2, R.id.c_multiply, R.id.c_b3, R.id.c_factor_plus);
        assertEquals("2×3+1", text(detail, R.id.c_main_et));
        click(detail, R.id.c_equals);
        waitFor(() -> "1|2×3+1|7.0".equals(q("SELECT OperationType || '|' || Operation || '|' || Total FROM d_operationshistory WHERE IdProduct = 8 ORDER BY IdDOperationHistory DESC")));
        waitFor(() -> shows(detail.getWindow().getDecorView(), detail.getString(R.string.pager_history_tab, 2)));
        assertEquals("", text(detail, R.id.c_main_et));
    }

    // ---------------------------------------------------------------- history

    @Test
    public void editAndDeleteMovementsInTheHistoryAndTheEntriesPage() throws Exception {
        BaseActivity shop = open(start(), "Demo shop");
        contextItem(row(shop.findViewById(R.id.products_rv), "Mineral water 0.5 l"), R.id.action_view_entries);
        BaseActivity detail = next();
        waitFor(() -> pager(detail).getCurrentItem() == 2);
        ListView history = detail.findViewById(R.id.entry_lv);

        // Edit the first delivery: 5 boxes instead of 4.
        contextItem(row(history, "Price: 0.45"), R.id.action_edit_entry);
        waitFor(() -> pager(detail).getCurrentItem() == 1 && "4".equals(text(detail, R.id.c_main_et)));
        type(detail.getWindow().getDecorView(), R.id.c_main_et, "5");
        click(detail, R.id.c_save_btn);
        waitFor(() -> "5|60.0|1".equals(q("SELECT Operation || '|' || Total || '|' || Status FROM d_operationshistory WHERE IdDOperationHistory = 1")));

        // Delete the move: both of its legs go.
        contextItem(row(history, "11:00 May 01by Demo user"), R.id.action_delete_entry);
        waitFor(() -> "0|0".equals(q("SELECT GROUP_CONCAT(Status, '|') FROM d_operationshistory WHERE IdDOperationHistory IN (6, 7)")));

        // The movements page of the product list: edit opens the movement, delete removes it.
        detail.finish();
        returnTo(shop);
        pager(shop).setCurrentItem(1);
        ListView entries = shop.findViewById(R.id.entry_lv);
        waitFor(() -> !shows(entries, "11:00 May 01by Demo user"));
        contextItem(row(entries, "12:30 May 01by Demo user"), R.id.action_edit_entry);
        BaseActivity edit = next();
        waitFor(() -> pager(edit).getCurrentItem() == 1 && "5".equals(text(edit, R.id.c_main_et)));
        edit.finish();
        contextItem(row(entries, "12:30 May 01by Demo user"), R.id.action_delete_entry);
        waitFor(() -> "0".equals(q("SELECT Status FROM d_operationshistory WHERE IdDOperationHistory = 8")));
        waitFor(() -> !shows(entries, "12:30 May 01by Demo user"));

        // A movement gone from the database meanwhile (as a sync from another device may take it):
        // its delete fails with no crash and no "deleted" message, and the next delete works.
        ShadowToast.reset();
        db().execSQL("DELETE FROM d_operationshistory WHERE IdDOperationHistory = 9");
        contextItem(row(entries, "13:00 May 01by Demo user"), R.id.action_delete_entry);
        contextItem(row(entries, "10:20 May 01by Demo user"), R.id.action_delete_entry);
        waitFor(() -> "0".equals(q("SELECT Status FROM d_operationshistory WHERE IdDOperationHistory = 5")));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // ---------------------------------------------------------------- barcodes

    @Test
    public void findOrAddAProductByBarcode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseActivity shop = open(start(), "Demo shop");

        // A hardware scanner types into the hidden field: an unpaid user gets the licence dialog.
        EditText hidden = shop.findViewById(R.id.product_list_hidden_et);
        hidden.append("5901234100052");
        hidden.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        dialog(shop, "TAG_FRAGMENT_D_CONFIRM_PREMIUM");
        assertEquals(shop.getString(R.string.toast_feature_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("", hidden.getText().toString());
        assertEquals("12", q("SELECT COUNT(*) FROM d_operationshistory"));

        // The scan button: a known barcode opens its product.
        shop.app.userConfigSP.setFavoriteBarcodeScanner(1);
        scanWithTheButton(shop, "5901234100052");
        EntriesActivity bluePen = (EntriesActivity) next();
        assertEquals(5, bluePen.getSelectedIdProduct());
        bluePen.finish();

        // With auto remove on, each scan takes one batch (a box of 50) away at once.
        shop.app.userConfigSP.setSettingsAutoRemoveEntry(true);
        scanWithTheButton(shop, "5901234100052");
        waitFor(() -> "2|-50.0|1".equals(lastMovement(5)));
    }

    // ---------------------------------------------------------------- navigation

    @Test
    public void theDrawersReachTheAppsScreens() throws Exception {
        BaseActivity list = start();
        assertEquals(List.of("SettingsActivity", "BackupAndRestoreActivity", "NotificationsCenterActivity", "BuyLicenseActivity", "ManageAdminLicencesActivity"),
                screensOf(list, R.id.nav_settings, R.id.nav_backup_and_restore, R.id.nav_notifications, R.id.nav_licences, R.id.nav_manage_licences));
        drawerItem(list, R.id.nav_contact_support);
        dialog(list, "TAG_FRAGMENT_D_CONTACT_US");

        // The help link in the drawer's footer opens the help page in a web view.
        list.findViewById(R.id.nav_drawer_website_tv).performClick();
        BaseActivity help = next();
        assertEquals("HowTosActivity", help.getClass().getSimpleName());
        assertEquals(list.getString(R.string.support_website), shadowOf((WebView) help.findViewById(R.id.a_howtos_wv)).getLastLoadedUrl());

        BaseActivity shop = open(list, "Demo shop");
        drawerItem(shop, R.id.nav_entries);
        assertEquals(1, pager(shop).getCurrentItem());
        drawerItem(shop, R.id.nav_products);
        assertEquals(0, pager(shop).getCurrentItem());
        assertEquals(List.of("ManageLocationsActivity", "ManageCustomFieldsActivity", "ImportActivity", "ExportActivity", "SettingsActivity"),
                screensOf(shop, R.id.nav_locations, R.id.nav_custom_fields, R.id.nav_import, R.id.nav_export, R.id.nav_settings));
        drawerItem(shop, R.id.nav_manage_fields);
        dialog(shop, "TAG_FRAGMENT_CHOOSE_FIELD");
        // Sharing asks a signed-out user to sign in first.
        drawerItem(shop, R.id.nav_share);
        assertTrue(shows(dialog(shop, "TAG_FRAGMENT_D_NOTIFICATION"), shop.getString(R.string.toast_you_need_to_be_authenticated)));
        // The drawer's footer leads back to the inventories.
        shop.findViewById(R.id.nav_drawer_inventories_list_tv).performClick();
        assertTrue(shop.isFinishing());
    }
}
