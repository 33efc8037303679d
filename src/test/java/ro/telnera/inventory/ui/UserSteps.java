package ro.telnera.inventory.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.Screens;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;
import ro.telnera.inventory.ui.products.ProductListActivity;

/** What the file-job tests do as a user: open a new inventory, use the drawer, pick a file, answer a dialog. */
public final class UserSteps {

    private UserSteps() {
    }

    /** A new inventory added from the inventory list, then opened on its product list. */
    public static ProductListActivity openNewInventory(String name, int type) throws Exception {
        InventoryListActivity list = (InventoryListActivity) Screens.inventoryList();
        NomInventories inventory = new NomInventories(name, "2024-05-01", type);
        list.iDoInsertOrUpdateInventory(inventory, 1);
        String created = list.getString(R.string.toast_new_inventory_created);
        Screens.waitUntil(() -> created.equals(ShadowToast.getTextOfLatestToast()));
        list.onItemSelected(inventory);
        return next(ProductListActivity.class);
    }

    public static void drawer(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.navigation_drawer_container)).getMenu().performIdentifierAction(item, 0);
    }

    /** The next screen of this type the app starts (waiting for it), passing over other intents. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        Screens.waitUntil(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(Screens.app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        T activity = Robolectric.buildActivity(type, found[0]).setup().visible().get();
        Screens.waitUntil(() -> true);
        return activity;
    }

    /** The next intent of this action the app starts (waiting for it). */
    public static Intent started(String action) throws Exception {
        Intent[] found = new Intent[1];
        Screens.waitUntil(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(Screens.app()).getNextStartedActivity()) != null; ) {
                found[0] = action.equals(intent.getAction()) ? intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the screen's last request for a document with this file, as a document picker does. */
    public static void pick(Activity screen, File file) {
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Uri uri = MyFileProvider.getUriForFile(screen, screen.getPackageName() + ".provider", file);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The dialog fragment shown under this tag anywhere in the screen, once it is there. */
    public static DialogFragment dialog(FragmentActivity screen, String tag) throws Exception {
        Fragment[] found = new Fragment[1];
        Screens.waitUntil(() -> (found[0] = find(screen.getSupportFragmentManager(), tag)) != null);
        Screens.waitUntil(() -> true);
        return (DialogFragment) found[0];
    }

    private static Fragment find(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        for (List<Fragment> all = fm.getFragments(); fragment == null && !all.isEmpty(); all = all.subList(1, all.size())) {
            fragment = find(all.get(0).getChildFragmentManager(), tag);
        }
        return fragment;
    }

    /** Taps a view of the screen and lets the screen answer (ButterKnife takes one tap per frame). */
    public static void tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        Screens.waitUntil(() -> true);
    }

    public static void click(DialogFragment dialog, int id) throws Exception {
        dialog.getDialog().findViewById(id).performClick();
        Screens.waitUntil(() -> true);
    }

    /** Taps a button (DialogInterface.BUTTON_...) of the alert dialog shown last. */
    public static void answer(int button) throws Exception {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                ((AlertDialog) shown.get(i)).getButton(button).performClick();
                break;
            }
        }
        Screens.waitUntil(() -> true);
    }

    /** The rows of a query, each row's columns joined by '|'. */
    public static String rows(String query, Object... args) {
        StringBuilder rows = new StringBuilder();
        try (android.database.Cursor cursor = Screens.app().getRoomDb().query(query, args)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    rows.append(i == 0 ? "" : "|").append(cursor.isNull(i) ? "-" : cursor.getString(i));
                }
                rows.append('\n');
            }
        }
        return rows.toString();
    }
}
