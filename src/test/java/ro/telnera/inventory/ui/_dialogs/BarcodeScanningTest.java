/*
 * Drives the barcode scanning dialogs from the inventory list screen under Robolectric. Each test
 * chooses a scanner through the user settings and opens it through DialogBarcodeRouter, with a
 * callback that records every result in scans as "code|type|flag". Codes are fed in three ways: by
 * typing into the dialog's hidden field, by posting EventScannedBarcode on the default EventBus,
 * or by calling the camera processor's result method directly. Outcomes are read from the recorded
 * list, the fragments left under their tags, toasts, dialogs and SQL queries on the app database.
 * Timing cases use real sleeps because the dialogs read the wall clock.
 */
package ro.telnera.inventory.ui._dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.RangeSlider;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.R;
import ro.telnera.inventory.Screens;
import ro.telnera.inventory.StartApp;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.eventbus_pojo.EventScannedBarcode;
import ro.telnera.inventory.ui.custom_views.MinimizedScannerView;
import ro.telnera.inventory.ui.entries.EntriesActivity;
import ro.telnera.inventory.ui.inventories.DialogAddEditInventory;
import ro.telnera.inventory.ui.inventories.InventoryListActivity;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.barcodescanner.BarcodeScannerProcessor;
import ro.telnera.inventory.utils.barcodescanner.customviews.GraphicOverlay;
import ro.telnera.inventory.utils.barcodescanner.customviews.CameraSourcePreview;

/**
 * Scanning from the inventory list: the router opens the scanner chosen in the settings, and a code
 * typed by a keyboard-wedge scanner into the dialog's hidden field, or read by the camera processor,
 * reaches the caller. No camera frame comes here.
 */
public class BarcodeScanningTest extends AppTestBase {

    /**
     * Set in setUp and replaced in the tests that build a screen of their own.
     */
    private InventoryListActivity activity;
    /**
     * Filled by the callback that openScanner passes to the router; tests that expect no result
     * check that it is still empty.
     */
    private final List<String> scans = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The camera permission is granted by default; the permission tests deny it again before
        // opening a scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The open count is stored as 1 before the first screen starts, so every test begins from
        // the same count.
        SharedPreferencesHelper.putInt(RuntimeEnvironment.getApplication(), C.T, "SP_HOW_MANY_TIMES_THE_APP_WAS_OPENED", 1);
        activity = (InventoryListActivity) StartApp.firstScreen();
    }

    private void idle() {
        // Drains the main looper so posted fragment transactions and UI work finish before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment openScanner(int favoriteScanner) {
        // The favorite scanner setting decides which dialog class the router creates, as the tests
        // below show: 0 gives DialogBarcodeScanner, 1 gives DialogBarcodeScanner2, and 2 gives
        // DialogBarcodeScanner3 or the pro-license prompt.
        activity.app.userConfigSP.setFavoriteBarcodeScanner(favoriteScanner);
        DialogBarcodeRouter.Companion.startScanningDialog(activity, true, 1,
                (barcode, type, flag) -> scans.add(barcode + "|" + type + "|" + flag));
        idle();
        // Returns null when no scanner was added, for example while the camera permission is still
        // being asked.
        return activity.fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER");
    }

    /** A keyboard-wedge scanner types the code; the dialog takes it after 200 ms of quiet. */
    private void typeIntoHiddenField(Fragment dialog, String code) throws InterruptedException {
        // Characters are appended one at a time, the way a wedge scanner sends keystrokes, so the
        // dialog's quiet period starts after the last one.
        EditText hiddenEt = dialog.requireView().findViewById(R.id.hiddenEt);
        for (char c : code.toCharArray()) {
            hiddenEt.append(String.valueOf(c));
        }
        // The dialog polls every 50 ms on a background timer and reads the wall clock.
        for (int i = 0; i < 40 && dialog.isAdded(); i++) {
            // The loop waits up to 40 rounds of 60 ms, about 2.4 seconds, and stops early once the
            // dialog closes; a dialog held open in continuous mode uses the full wait.
            Thread.sleep(60);
            idle();
        }
    }

    @Test
    public void theGoogleScannerShowsItsCameraViewAndTakesACodeFromTheHiddenField() throws Exception {
        Fragment dialog = openScanner(1);
        // Setting 1 opens DialogBarcodeScanner2, whose preview is a CameraSourcePreview that is
        // visible on screen.
        assertTrue(dialog instanceof DialogBarcodeScanner2);
        View preview = dialog.requireView().findViewById(R.id.previewView2);
        assertTrue(preview instanceof CameraSourcePreview);
        assertTrue(preview.isShown());

        typeIntoHiddenField(dialog, "4006381333931");

        // The result carries the code, the type 1 given to the router, and the flag true; the
        // dialog then closes, so nothing is left under its tag.
        assertEquals(List.of("4006381333931|1|true"), scans);
        assertNull(activity.fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER"));
    }

    @Test
    public void continuousScanningKeepsTheDialogOpenAndDropsRepeatsWithin1200Ms() throws Exception {
        // With the popup locked for continuous scanning, the dialog stays open after a result and
        // reports the flag as false.
        activity.app.userConfigSP.setSettingsLockPopupForContiuousScanning(true);
        Fragment dialog = openScanner(1);

        EventBus.getDefault().post(new EventScannedBarcode("111"));
        // "222" arrives within 1200 ms of "111", so it is dropped.
        EventBus.getDefault().post(new EventScannedBarcode("222"));
        // The dialog reads the wall clock.
        Thread.sleep(1300);
        // After a 1300 ms sleep the repeat window has passed, so "333" is taken.
        EventBus.getDefault().post(new EventScannedBarcode("333"));

        assertEquals(List.of("111|1|false", "333|1|false"), scans);
        assertTrue(dialog.isAdded());
    }

    @Test
    public void eachScannerOpensFromTheSettingAndSwitchesToThePro() {
        // Setting 0 opens the basic scanner, which is closed before the next case.
        assertTrue(openScanner(0) instanceof DialogBarcodeScanner);
        ((DialogBarcodeScanner) activity.fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER")).dismiss();

        // With no pro scans left, setting 2 opens the pro-license prompt in the support fragment
        // manager instead of a scanner.
        activity.app.userConfigSP.setNumberOfAvailableProScans(0);
        activity.app.userConfigSP.setFavoriteBarcodeScanner(2);
        DialogBarcodeRouter.Companion.startScanningDialog(activity, true, 1, (b, t, f) -> { });
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_FEATURE_NEEDS_PRO_LICENSE"));

        activity.app.userConfigSP.setNumberOfAvailableProScans(5);
        Fragment google = openScanner(1);
        // With 5 pro scans available, the switch on the scanner 1 dialog changes the stored
        // setting to 2 and replaces the dialog with DialogBarcodeScanner3.
        google.requireView().findViewById(R.id.switchToProSw).performClick();
        idle();
        assertEquals(2, activity.app.userConfigSP.getFavoriteBarcodeScanner(true));
        assertTrue(activity.fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER") instanceof DialogBarcodeScanner3);
    }

    @Test
    public void aScannerRestoredAfterTheScreenTurnsReportsNothingToTheDestroyedScreen() throws Exception {
        // A screen owned by an ActivityController is built so that recreate can run on it; the
        // listener given to the router belongs to this instance.
        ActivityController<InventoryListActivity> screen = Robolectric.buildActivity(InventoryListActivity.class, activity.getIntent()).setup().visible();
        activity = screen.get();
        openScanner(0);
        // The screen turns: the system makes it and the open dialog anew, the old ones are gone.
        screen.recreate();
        idle();
        // The restored dialog switches to the pro scanner and then receives a typed code, so two
        // restored dialogs are exercised.
        screen.get().fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER").requireView().findViewById(R.id.switchToProSw).performClick();
        idle();
        typeIntoHiddenField(screen.get().fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER"), "4006381333931");

        // The listener belonged to the screen that was destroyed.
        assertTrue(scans.isEmpty());
    }

    @Test
    public void theScanSettingsAreKeptAndUsedByTheNextScan() {
        activity.app.userConfigSP.setFavoriteBarcodeScanner(1);
        // The scan options open from the list fragment, so they live in its child fragment manager
        // rather than the activity's.
        activity.findViewById(R.id.scanOptionsIv).performClick();
        idle();
        Fragment list = activity.fm.findFragmentById(R.id.inventory_list);
        View settings = list.getChildFragmentManager().findFragmentByTag("TAG_FRAGMENT_SCAN_OPTIONS").requireView();
        ((Spinner) settings.findViewById(R.id.favoriteScannerSpn)).setSelection(0);
        ((CompoundButton) settings.findViewById(R.id.lockContinuousScanningChb)).setChecked(true);
        idle();
        settings.findViewById(R.id.doneBtn).performClick();
        idle();
        // Done stores both choices: the favorite scanner becomes 0 and the continuous-scanning
        // lock becomes true.
        assertEquals(0, activity.app.userConfigSP.getFavoriteBarcodeScanner(true));
        assertTrue(activity.app.userConfigSP.isSettingsLockPopupForContiuousScanning(false));

        activity.findViewById(R.id.scanFab).performClick();
        idle();
        // The next scan from the floating button opens the scanner chosen in the settings.
        assertTrue(activity.fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER") instanceof DialogBarcodeScanner);
    }

    @Test
    public void theIgnoredDigitsThumbsDraggedTogetherKeepTwoDigits() {
        activity.findViewById(R.id.scanOptionsIv).performClick();
        idle();
        Fragment list = activity.fm.findFragmentById(R.id.inventory_list);
        View settings = list.getChildFragmentManager().findFragmentByTag("TAG_FRAGMENT_SCAN_OPTIONS").requireView();
        RangeSlider slider = settings.findViewById(R.id.ignoreDigitsRangeSlider);
        // The left thumb rests at digit 1 and the right thumb is dragged down onto it.
        slider.setValues(1f, 1f);
        idle();

        // The slider pushes the right thumb back to 3, so the two thumbs stay two digits apart.
        assertEquals(List.of(1f, 3f), slider.getValues());
        assertTrue(((TextView) settings.findViewById(R.id.ignoreDigitsTv)).getText().toString().contains("90"));
    }

    @Test
    public void withoutTheCameraPermissionTheDeniedMessageShows() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With the camera denied, no scanner is added; RxPermissions places its own fragment in
        // the support fragment manager to ask.
        assertNull(openScanner(1));
        RxPermissionsFragment asker = (RxPermissionsFragment) activity.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        // A denied answer is given straight to that fragment, as the system would do after the
        // prompt.
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals(activity.getString(R.string.toast_permisssion_barcode_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(scans.isEmpty());
    }

    @Test
    public void theEmbeddedScannerStartsOnceTheCameraIsAllowed() throws Exception {
        // The pro scanner, the continuous lock and 5 pro scans make the list screen embed a
        // MinimizedScannerView, which is built on a new first screen below.
        activity.app.userConfigSP.setFavoriteBarcodeScanner(C.FAVORITE_SCANNER.PRO.getValue());
        activity.app.userConfigSP.setSettingsLockPopupForContiuousScanning(true);
        activity.app.userConfigSP.setNumberOfAvailableProScans(5);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        InventoryListActivity list = (InventoryListActivity) StartApp.firstScreen();
        MinimizedScannerView scanner = Screens.first(list.getWindow().getDecorView(), MinimizedScannerView.class);
        assertEquals(Manifest.permission.CAMERA, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        // The screen asks for the camera on start, and the embedded scanner has no manager while
        // the permission is denied.
        assertNull(scanner.getScannerManager());

        // The user allows the camera in the prompt; the screen's window gets the focus back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Regaining window focus is what makes the screen check the permission again.
        list.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        idle();

        assertNotNull(scanner.getScannerManager());
        // Once the camera is allowed, the scanner gets a manager and one view is added to its
        // camera frame.
        assertEquals(1, ((ViewGroup) scanner.findViewById(R.id.scanCameraFl)).getChildCount());
    }

    @Test
    public void aScannedProductIsAddedOneUnitAtATimeWithTheIgnoredDigitsCut() throws Exception {
        activity.app.userConfigSP.setSettingsAutoAddEntry(true);
        activity.app.userConfigSP.setHideProductNotFoundAfterScanningAlertDialog(true);
        // The ignored-digit setting starts at 2, so the typed code "995901234100991" loses its
        // first two digits "99" and is stored as "5901234100991", the value the queries below look
        // up.
        activity.app.userConfigSP.setIgnoreDigitsStart(2);
        activity.app.userConfigSP.setFavoriteBarcodeScanner(1);
        String rows = "SELECT COUNT(*) FROM d_operationshistory h JOIN nom_products p ON h.IdProduct = p.IdNomProduct WHERE p.NumericSKU = ?";

        for (String expected : new String[]{"1", "2"}) {
            activity.findViewById(R.id.scanFab).performClick();
            idle();
            typeIntoHiddenField(activity.fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER"), "995901234100991");
            // The first scan adds the product and one history row, and the second adds one more
            // row, so the count moves from 1 to 2.
            Screens.waitUntil(() -> Screens.sql(rows, "5901234100991").equals(List.of(expected)));
            // An entry is one per product, quantity and second (its Added), so the next scan comes a second later.
            Thread.sleep(1000);
        }
        // Both scans reuse the single product row created by the first one.
        assertEquals(List.of("1"), Screens.sql("SELECT COUNT(*) FROM nom_products WHERE NumericSKU = ?", "5901234100991"));
    }

    @Test
    public void aNewCodeScannedWhileTheLastOneIsAskedAboutIsAddedUnderItsOwnCode() throws Exception {
        activity.app.userConfigSP.setSettingsAutoAddEntry(true);
        activity.app.userConfigSP.setSettingsLockPopupForContiuousScanning(true);
        activity.app.userConfigSP.setFavoriteBarcodeScanner(1);
        activity.findViewById(R.id.scanFab).performClick();
        idle();
        // Two unknown codes in a row: each asks whether to add it, and the user says yes to both.
        EventBus.getDefault().post(new EventScannedBarcode("5901234100991"));
        // The first unknown code opens an add confirmation and is kept as the first dialog.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        // The sleep passes the 1200 ms repeat window, so the second code is not dropped.
        Thread.sleep(1300);
        EventBus.getDefault().post(new EventScannedBarcode("4006381333931"));
        // The test waits until the second confirmation replaces the first as the latest dialog,
        // then confirms the older one first and the newer one after it.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        ((AlertDialog) first).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String added = "SELECT p.NumericSKU FROM d_operationshistory h JOIN nom_products p ON h.IdProduct = p.IdNomProduct WHERE p.NumericSKU IN (?, ?) ORDER BY 1";
        Screens.waitUntil(() -> Screens.sql(added, "5901234100991", "4006381333931").size() == 2);
        // ORDER BY 1 sorts the codes, so "4006381333931" comes before "5901234100991"; each code
        // must be stored under its own value.
        assertEquals(List.of("4006381333931", "5901234100991"), Screens.sql(added, "5901234100991", "4006381333931"));
    }

    @Test
    public void anImportCodeFromTheInventoryListStartsTheImport() throws Exception {
        activity.app.userConfigSP.setFavoriteBarcodeScanner(1);
        activity.findViewById(R.id.scanFab).performClick();
        idle();
        typeIntoHiddenField(activity.fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER"), "c12345");

        // From the inventory list, the scanned text "c12345" opens the add-inventory dialog
        // instead of reaching a callback.
        assertTrue(activity.fm.findFragmentByTag("TAG_FRAGMENT_D_ADD_INV") instanceof DialogAddEditInventory);
    }

    @Test
    public void aScannedLinkFromTheInventoryListIsOfferedToOpen() throws Exception {
        activity.app.userConfigSP.setFavoriteBarcodeScanner(1);
        activity.findViewById(R.id.scanFab).performClick();
        idle();
        typeIntoHiddenField(activity.fm.findFragmentByTag("TAG_FRAGMENT_BARCODE_SCANNER"), "https://example.com/offer");

        Fragment link = activity.fm.findFragmentByTag("dialog_scanned_link");
        assertTrue(link instanceof DialogScannedLink);
        assertEquals("https://example.com/offer", ((TextView) link.requireView().findViewById(R.id.linkTv)).getText().toString());
        link.requireView().findViewById(R.id.openInBrowserBtn).performClick();
        // Open in browser starts an ACTION_VIEW intent whose data is the scanned URL.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offer", opened.getDataString());
    }

    /** What the camera processor posts. */
    public static class Posted {
        /**
         * Holds the raw values in the order the EventBus delivers them while this subscriber is
         * registered.
         */
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void onScanned(EventScannedBarcode event) {
            codes.add(event.getRawBarcode());
        }
    }

    private static Barcode detected(String value) {
        // The Barcode is built on a dynamic proxy of BarcodeSource: it answers the value, a 100 by
        // 40 box at the origin, the EAN-13 format and the product type, and returns null for every
        // other method.
        return new Barcode((BarcodeSource) Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(), new Class<?>[]{BarcodeSource.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getRawValue", "getDisplayValue" -> value;
                    case "getBoundingBox" -> new Rect(0, 0, 100, 40);
                    case "getFormat" -> Barcode.FORMAT_EAN_13;
                    case "getValueType" -> Barcode.TYPE_PRODUCT;
                    default -> null;
                }));
    }

    @Test
    public void twoCodesHeldInViewOfTheGoogleScannerArePostedOnceEach() throws Exception {
        activity.app.userConfigSP.setSettingsLockPopupForContiuousScanning(true);
        View dialog = openScanner(1).requireView();
        BarcodeScannerProcessor processor = new BarcodeScannerProcessor(activity, dialog.findViewById(R.id.holeView), false);
        // The camera delivers no frame here, so three frames that both codes stay in are handed to
        // the processor as ML Kit would.
        Method frame = BarcodeScannerProcessor.class.getDeclaredMethod("onSuccess", List.class, GraphicOverlay.class);
        frame.setAccessible(true);
        Posted posted = new Posted();
        // The subscriber is removed in finally so it cannot collect events in later tests.
        EventBus.getDefault().register(posted);
        try {
            for (int i = 0; i < 3; i++) {
                frame.invoke(processor, List.of(detected("4006381333931"), detected("5901234123457")), dialog.findViewById(R.id.graphicOverlay));
            }
        } finally {
            EventBus.getDefault().unregister(posted);
        }

        // Three frames that show the same two codes produce only one post per code, in the order
        // the codes were detected.
        assertEquals(List.of("4006381333931", "5901234123457"), posted.codes);
    }
}
