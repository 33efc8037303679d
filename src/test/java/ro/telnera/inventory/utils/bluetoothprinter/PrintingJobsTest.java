/*
 * Drives a product's summary screen end to end for labels and NFC, then checks the byte-level
 * builders the printers use. Each screen test adds an inventory, an NFC field and the product
 * Apple through the repository, then opens the product's summary. The Printing shadow keeps every
 * job handed to PrintManager in a static list that is cleared before each test. A Robolectric
 * Bluetooth socket writes into PrinterInput, and a proxy tag service captures NDEF writes. The
 * remaining tests call the barcode, raster and ZPL helpers directly with worked numbers.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import ro.telnera.inventory.AppTestBase;
import ro.telnera.inventory.R;
import ro.telnera.inventory.Screens;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomInventories;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.DestinationSource;
import ro.telnera.inventory.data.model.pojo.PrintedBarcodeConfigs;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.entries.EntriesActivity;
import ro.telnera.inventory.ui.exports.ExportActivity;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.utils.BarcodeLabelPrintDocumentAdapter;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.NFCHelper;

/**
 * Labels and NFC tags from a product's summary: label settings, printing through the
 * print framework ({@link Printing} keeps what reaches the print manager), a Bluetooth printer
 * (Robolectric's socket, whose output is kept), an NFC tag read and written (a tag whose service
 * keeps the NDEF message written); then the byte rules the printers rely on.
 */
@Config(shadows = PrintingJobsTest.Printing.class)
public class PrintingJobsTest extends AppTestBase {

    /** What the app hands to the print framework. */
    @Implements(PrintManager.class)
    public static class Printing {
        static final List<Object[]> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(new Object[]{name, adapter, attributes});
            // No PrintJob is built; callers of print receive null.
            return null;
        }
    }

    /**
     * Set by addProduct and read later by the NFC query and the label checks.
     */
    private NomProducts product;
    private NomFields nfcField;

    @Before
    public void clearPrintJobs() {
        Printing.jobs.clear();
    }

    @After
    public void idle() {
        // Lets the click debouncer of the bound views re-enable clicks for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Apple (barcode 4006381333931, an NFC field "Tag") opened on its summary from the inventory list. */
    private EntriesActivity openProduct() throws Exception {
        BaseActivity list = Screens.inventoryList();
        NomInventories inventory = addProduct(list);
        // Favourite tab 0 is chosen before navigating so the product screen opens on the summary,
        // whose buttons the tests tap.
        list.app.userConfigSP.setSettingsFavoriteTab(0);
        list.navigateToProductDetailActivity(inventory, product);
        EntriesActivity screen = Screens.next(EntriesActivity.class);
        // The NFC button existing shows the summary's views are built and ready to tap.
        Screens.waitUntil(() -> screen.findViewById(R.id.onefield_nfc_btn) != null);
        return screen;
    }

    private NomInventories addProduct(BaseActivity list) {
        GeneralRepository repository = Injection.provideGeneralRepository(list.app);
        NomInventories inventory = new NomInventories("Shop", "2024-05-01", 1);
        // The local id the repository assigns is written back so the field and product below
        // reference the stored inventory.
        inventory.setIdNomInventory(Screens.io(repository.insertOrUpdateInventory(inventory, new DestinationSource(1))).getLocalId().intValue());
        // The field's stored id is kept because nfcFieldValues filters on it.
        nfcField = new NomFields("Tag", 4, 1, 0, 0, inventory.getIdNomInventory(), "");
        nfcField.setIdNomField(Screens.io(repository.insertOrUpdateProductField(nfcField, new DestinationSource(1))).getLocalId().intValue());
        // 4006381333931 is a valid EAN-13: the weighted sum of its first 12 digits is 89, so the
        // check digit is 1; A1 is the SKU.
        product = new NomProducts(inventory.getIdNomInventory(), "", "A1", "4006381333931", "Apple", 0, 0, 0, 0);
        product.setIdNomProduct(Screens.io(repository.insertOrUpdateProduct(product, new DestinationSource(1))).getLocalId().intValue());
        return inventory;
    }

    /** Taps a button of the summary and returns the view of the dialog it opens. */
    private static View tapForDialog(EntriesActivity screen, int button, String tag) throws Exception {
        View tapped = screen.findViewById(button);
        // The dialog is shown through the fragment manager that owns the fragment holding the
        // button, so the tag is looked up there.
        FragmentManager fm = FragmentManager.findFragment(tapped).getParentFragmentManager();
        tapped.performClick();
        // Waits for the dialog's view as well as the fragment, since callers search that view
        // right away.
        Screens.waitUntil(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return fm.findFragmentByTag(tag).requireView();
    }

    @Test
    public void labelSettingsAreKeptAndPreviewed() throws Exception {
        EntriesActivity screen = openProduct();
        View options = tapForDialog(screen, R.id.summaryPrintBarcodeOptionsIv, "TAG_FRAGMENT_D_PRINT_BARCODE_OPTIONS");
        // The chosen type is stored as an index into C.BARCODE_FORMATS, so the expected value is
        // EAN-13's index.
        int ean13 = Arrays.asList(C.BARCODE_FORMATS).indexOf(BarcodeFormat.EAN_13);
        ((Spinner) options.findViewById(R.id.d_bluetooth_codetypes_spn)).setSelection(ean13);
        // A size step writes the label settings, so the type just chosen can be read from the
        // saved configs after idling.
        options.findViewById(R.id.upButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PrintedBarcodeConfigs kept = screen.app.userConfigSP.getPrintedBarcodeConfigs();
        assertEquals(ean13, kept.getTypeIndex());
        // The preview bitmap must match the saved width and height exactly.
        Bitmap preview = ((BitmapDrawable) ((ImageView) options.findViewById(R.id.d_bluetooth_barcode_iv)).getDrawable()).getBitmap();
        assertEquals(kept.getWidth(), preview.getWidth());
        assertEquals(kept.getHeight(), preview.getHeight());

        // reopened, a type invalid for the barcode (EAN-8 for 13 digits) returns to the saved EAN-13
        options.findViewById(R.id.action_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner types = tapForDialog(screen, R.id.summaryPrintBarcodeOptionsIv, "TAG_FRAGMENT_D_PRINT_BARCODE_OPTIONS").findViewById(R.id.d_bluetooth_codetypes_spn);
        // EAN-8 takes 8 digits and this barcode has 13, so the spinner must snap back to EAN-13
        // and the saved index must stay EAN-13.
        types.setSelection(Arrays.asList(C.BARCODE_FORMATS).indexOf(BarcodeFormat.EAN_8));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ean13, types.getSelectedItemPosition());
        assertEquals(ean13, screen.app.userConfigSP.getPrintedBarcodeConfigs().getTypeIndex());
    }

    @Test
    public void labelSizeStopsAtTheEndsOfTheSizeBar() throws Exception {
        EntriesActivity screen = openProduct();
        View options = tapForDialog(screen, R.id.summaryPrintBarcodeOptionsIv, "TAG_FRAGMENT_D_PRINT_BARCODE_OPTIONS");
        // Thirty taps are more than the size bar has steps, so the extra taps check that it stops
        // at the end.
        for (int i = 0; i < 30; i++) {
            options.findViewById(R.id.downButton).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the smallest size: 0.4 of the 300 x 120 base, with text size 7
        PrintedBarcodeConfigs kept = screen.app.userConfigSP.getPrintedBarcodeConfigs();
        // 0.4 × 300 = 120 wide and 0.4 × 120 = 48 high.
        assertEquals(120, kept.getWidth());
        assertEquals(48, kept.getHeight());
        assertEquals(7, kept.getProductNameSize());

        for (int i = 0; i < 30; i++) {
            options.findViewById(R.id.upButton).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the largest size: 1.4 of the base, with text size 17
        assertEquals(420, screen.app.userConfigSP.getPrintedBarcodeConfigs().getWidth());
        assertEquals(17, screen.app.userConfigSP.getPrintedBarcodeConfigs().getProductNameSize());
    }

    @Test
    public void printingALabelHandsAOnePageLabelToThePrintFramework() throws Exception {
        EntriesActivity screen = openProduct();
        // With the default output mode, the tap hands one job to the print framework during the
        // click itself.
        screen.findViewById(R.id.summary_barcode_print_btn).performClick();

        assertEquals(1, Printing.jobs.size());
        assertEquals(screen.getString(R.string.app_name) + "_Barcode", Printing.jobs.get(0)[0]);
        PrintDocumentAdapter label = (PrintDocumentAdapter) Printing.jobs.get(0)[1];
        assertTrue(label instanceof BarcodeLabelPrintDocumentAdapter);
        // The framework first lays the document out: one page.
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // Old attributes and extras are null, as for a first layout, and the callback keeps the
        // PrintDocumentInfo it is given.
        label.onLayout(null, (PrintAttributes) Printing.jobs.get(0)[2], new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo layout, boolean changed) {
                info[0] = layout;
            }
        }, null);
        assertEquals(1, info[0].getPageCount());
        // The page is the label size of the settings (Robolectric cannot write the PDF itself).
        PrintAttributes.MediaSize size = ((PrintAttributes) Printing.jobs.get(0)[2]).getMediaSize();
        PrintedBarcodeConfigs configs = screen.app.userConfigSP.getPrintedBarcodeConfigs();
        // Comparing sets ignores which side is width, so the check passes whether the media is
        // portrait or landscape.
        assertEquals(Set.of(configs.getLabelWidthMils(), configs.getLabelHeightMils()), Set.of(size.getWidthMils(), size.getHeightMils()));
    }

    /** The RFCOMM socket's output: what the printer would receive. */
    static class PrinterInput extends PipedOutputStream {
        /**
         * Every byte written is kept, in order.
         */
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        /**
         * Volatile because the app's sending thread sets it while the test thread polls it.
         */
        volatile boolean closed;

        @Override
        public void write(byte[] b, int off, int len) {
            // Goes to the buffer instead of a pipe, so no reader has to drain it.
            bytes.write(b, off, len);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
            // Closing only records that sending ended, which stops the wait loop.
            closed = true;
        }
    }

    @Test
    public void bluetoothPrinterGetsTheLabelAsEscPosRasterChunks() throws Exception {
        EntriesActivity screen = openProduct();
        // Both Bluetooth permissions are granted so the app is allowed to connect and list
        // devices.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = screen.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The printer is set as bonded so its address counts as a paired device.
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        PrinterInput input = new PrinterInput();
        // The test's stream becomes the output of this RFCOMM socket; bytes arrive there only if
        // the app opens the socket for the same service UUID.
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).setOutputStream(input);
        // What the printer settings store for an ESC/POS printer.
        screen.app.userConfigSP.setPrintedBarcodeOutputMode("bluetooth_escpos");
        // Output mode, protocol and printer address are all set, so the print tap goes to this
        // printer.
        screen.app.userConfigSP.setPrintedBarcodeBluetoothProtocol("escpos");
        screen.app.userConfigSP.setPrintedBarcodeBluetoothPrinterAddress(printer.getAddress());

        screen.findViewById(R.id.summary_barcode_print_btn).performClick();
        // The transport paces its writes: about 5 s for this label.
        for (int i = 0; i < 300 && !input.closed; i++) {
            // Polls at most 300 × 100 ms = 30 s, idling the main looper each round so posted work
            // can run.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Bluetooth mode bypasses the print framework.
        assertTrue(Printing.jobs.isEmpty());
        byte[] sent = input.bytes.toByteArray();
        // The first two bytes must be the INIT command.
        assertArrayEquals(EscPosPrinterCommands.INIT, Arrays.copyOf(sent, 2));
        PrintedBarcodeConfigs c = screen.app.userConfigSP.getPrintedBarcodeConfigs();
        // The label is rendered the same way from the saved configs to get the expected bitmap
        // width and height.
        Bitmap label = BarcodeLabelBitmapRenderer.renderLabel("Apple", null, "4006381333931", c.getShowProductName(), c.getShowSku(), c.getShowBarcodeText(), c);
        int at = 2;
        int rows = 0;
        while (at < sent.length) {
            // Each chunk starts with the ESC/POS GS v 0 raster header in mode 0, then width in
            // bytes and row count, each as two bytes with the low byte first.
            assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0x00}, Arrays.copyOfRange(sent, at, at + 4));
            int widthBytes = (sent[at + 4] & 0xFF) | (sent[at + 5] & 0xFF) << 8;
            int chunkRows = (sent[at + 6] & 0xFF) | (sent[at + 7] & 0xFF) << 8;
            // Eight dots pack into each byte, rounded up: a 406-dot-wide label needs (406 + 7) / 8
            // = 51 bytes per row.
            assertEquals((label.getWidth() + 7) / 8, widthBytes);
            assertTrue(chunkRows <= 16);
            rows += chunkRows;
            // The next header follows the 8 header bytes and widthBytes × chunkRows data bytes.
            at += 8 + widthBytes * chunkRows;
        }
        // The chunks must fill the output exactly; the rows then total the label height plus 48
        // blank rows, since 6 mm / 25.4 × 203 ≈ 47.95.
        assertEquals(sent.length, at);
        // The label, then the blank tear-off space (6 mm at 203 dpi).
        assertEquals(label.getHeight() + 48, rows);
    }

    @Test
    public void exportScreenPrintsTheInventoryReport() throws Exception {
        BaseActivity list = Screens.inventoryList();
        NomInventories inventory = addProduct(list);
        // The export screen is reached from the product list's navigation drawer.
        list.navigateToProductListActivity(inventory);
        ProductListActivity products = Screens.next(ProductListActivity.class);
        ((NavigationView) products.findViewById(R.id.navigation_drawer_container)).getMenu().performIdentifierAction(R.id.nav_export, 0);
        ExportActivity export = Screens.next(ExportActivity.class);

        // A tap needs a licence or a free credit; the first print by a long press does not.
        export.findViewById(R.id.a_export_to_printer_btn).performClick();
        // The plain tap must only open the premium confirmation dialog.
        Screens.waitUntil(() -> export.fm.findFragmentByTag("TAG_FRAGMENT_D_CONFIRM_PREMIUM") != null);
        export.findViewById(R.id.a_export_to_printer_btn).performLongClick();
        // The WebView is a private field read by reflection, and it stays null until the long
        // press builds the report.
        Field field = ExportActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        Screens.waitUntil(() -> field.get(export) != null);
        WebView report = (WebView) field.get(export);
        assertTrue(shadowOf(report).getLastLoadDataWithBaseURL().data.contains("Apple"));
        // Robolectric's WebView never finishes loading by itself, so onPageFinished is called by
        // hand; the print job exists only after this call.
        shadowOf(report).getWebViewClient().onPageFinished(report, null);

        assertEquals(1, Printing.jobs.size());
        // The report job is named after the app with _Document.pdf appended.
        assertEquals(export.getString(R.string.app_name) + "_Document.pdf", Printing.jobs.get(0)[0]);
    }

    @Test
    public void nfcTagIsWrittenFromTheSummaryAndReadIntoTheNfcField() throws Exception {
        EntriesActivity screen = openProduct();
        // Robolectric's MediaPlayer needs media info for each sound it may play; both sounds get a
        // 100 ms duration and no preparation delay.
        for (int sound : new int[]{R.raw.sound_success, R.raw.sound_error}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + screen.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // Write, the popup's default, with the first value offered: the SKU, as the field is empty.
        tapForDialog(screen, R.id.onefield_nfc_btn, "TAG_FRAGMENT_D_NFC");
        // A one-element array lets the tag's proxy hand the written message back to the test.
        NdefMessage[] written = new NdefMessage[1];
        // The tag arrives as a new intent on the summary activity, as a discovered tag reaches a
        // foreground activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen,
                new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, blankTag(written)));
        // Waits until the field's stored value is the SKU that was written.
        Screens.waitUntil(() -> List.of("A1").equals(nfcFieldValues()));
        // The written bytes must equal NFCHelper's own message for A1.
        assertArrayEquals(NFCHelper.getTagAsNdef("A1").toByteArray(), written[0].toByteArray());

        // Read a tag that holds id 42.
        tapForDialog(screen, R.id.onefield_nfc_btn, "TAG_FRAGMENT_D_NFC").findViewById(R.id.d_nfc_read_rl).performClick();
        // For a read, the NDEF message travels in the intent's extras, so no tag object is needed.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{NFCHelper.getTagAsNdef("42")}));
        Screens.waitUntil(() -> List.of("42").equals(nfcFieldValues()));
    }

    private List<String> nfcFieldValues() {
        // One row per product and field is expected, holding the field's value.
        return Screens.sql("SELECT value FROM l_product_field WHERE idProduct = ? AND idField = ?", product.getIdNomProduct(), nfcField.getIdNomField());
    }

    /** A writable NDEF tag whose service keeps the message written to it. */
    private static Tag blankTag(NdefMessage[] written) {
        // The proxy answers every INfcTag method; only ndefWrite is recorded, its second argument
        // being the message.
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class}, (proxy, method, args) -> {
            if (method.getName().equals("ndefWrite")) {
                written[0] = (NdefMessage) args[1];
            }
            Class<?> type = method.getReturnType();
            // Booleans answer true, ints 0 and everything else null, so the other calls the Ndef
            // class makes do not fail.
            return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
        });
        Bundle ndef = new Bundle();
        // These are the extras Ndef reads from a Tag: the maximum message size, read-write state
        // and NFC Forum Type 2, making the tag writable.
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 137);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        // The id bytes, NDEF as the only technology, service handle 1 and cookie 0 build the tag
        // around the proxy service.
        Tag tag = new Tag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 1, 0L, service);
        // Robolectric's connect() records no connected technology; the tag answers as connected.
        tag.setConnectedTechnology(TagTechnology.NDEF);
        return tag;
    }

    @Test
    public void eanAndUpcCheckDigitsDecideValidityAndCompleteShortCodes() {
        // A check digit of 2 instead of 1 makes the same EAN-13 invalid.
        assertEquals(BarcodePrintContentHelper.ValidationError.NONE, BarcodePrintContentHelper.getValidationError(BarcodeFormat.EAN_13, "4006381333931"));
        assertEquals(BarcodePrintContentHelper.ValidationError.INVALID_CHECK_DIGIT, BarcodePrintContentHelper.getValidationError(BarcodeFormat.EAN_13, "4006381333932"));
        assertEquals(BarcodePrintContentHelper.ValidationError.NONE, BarcodePrintContentHelper.getValidationError(BarcodeFormat.UPC_A, "036000291452"));
        assertEquals(BarcodePrintContentHelper.ValidationError.NONE, BarcodePrintContentHelper.getValidationError(BarcodeFormat.EAN_8, "12345670"));
        // Seven digits is a length error for EAN-8, while resolve below completes the same seven
        // digits.
        assertEquals(BarcodePrintContentHelper.ValidationError.INVALID_LENGTH, BarcodePrintContentHelper.getValidationError(BarcodeFormat.EAN_8, "1234567"));
        assertEquals(BarcodePrintContentHelper.ValidationError.INVALID_CHARACTERS, BarcodePrintContentHelper.getValidationError(BarcodeFormat.UPC_A, "03600029145A"));
        // UPC-A check for 03600029145: odd positions give 14 × 3 = 42, even positions 16, so 58
        // gives check digit 2.
        assertEquals("036000291452", BarcodePrintContentHelper.resolve(BarcodeFormat.UPC_A, "03600029145").bitmapValue);
        // Surrounding spaces are trimmed, and 1234567 gets check digit 0, its weighted sum being
        // 60.
        assertEquals("12345670", BarcodePrintContentHelper.resolve(BarcodeFormat.EAN_8, " 1234567 ").bitmapValue);
        // The native value drops the check digit, leaving the printer to add it.
        assertEquals("400638133393", BarcodePrintContentHelper.resolve(BarcodeFormat.EAN_13, "4006381333931").nativeValue);
        // A wrong check digit leaves no native value.
        assertNull(BarcodePrintContentHelper.resolve(BarcodeFormat.EAN_13, "4006381333932").nativeValue);
    }

    @Test
    public void rasterChunksHoldAtMost16RowsWithTheirSizeAndDarkDots() {
        // The bitmap is 10 × 35, all white except the top-left and bottom-right pixels.
        Bitmap bitmap = Bitmap.createBitmap(10, 35, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(9, 34, Color.BLACK);

        List<byte[]> chunks = PrinterHelper.bitmapToPrinterCommandChunks(bitmap, 16);

        // 35 rows in chunks of 16 give 16 + 16 + 3.
        assertEquals(3, chunks.size());
        // Width is (10 + 7) / 8 = 2 bytes; pixel (0,0) sets the high bit of the first byte, 0x80.
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 2, 0, 16, 0, (byte) 0x80, 0}, Arrays.copyOf(chunks.get(0), 10));
        // The middle chunk is all white: 8 header bytes plus 2 × 16 data bytes.
        assertEquals(8 + 2 * 16, chunks.get(1).length);
        // The last chunk holds rows 32 to 34; pixel (9,34) falls in its third row, second byte,
        // bit 9 - 8 = 1 from the high end, so 0x40.
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 2, 0, 3, 0, 0, 0, 0, 0, 0, 0x40}, chunks.get(2));
        // Each byte becomes two uppercase hex digits, zero-padded.
        assertEquals("0FA1FF00", PrinterHelper.bytesToUpperHex(new byte[]{0x0F, (byte) 0xA1, (byte) 0xFF, 0}));
    }

    @Test
    public void labelContentIsCentredWithTheGapsItIsMeasuredWith() {
        // Default configs on a 406 × 203 dot label.
        PrintedBarcodeConfigs configs = new PrintedBarcodeConfigs();
        // Name and SKU hidden: no gap above the barcode, so it sits in the middle.
        RectF barcode = BarcodeLabelBitmapRenderer.buildLayout("Apple", "A1", "4006381333931", false, false, false,
                configs, 203, 406, 203, false).barcodeField.rect;
        // With nothing above it, the barcode's top gap must equal its bottom gap.
        assertEquals(barcode.top, 203 - barcode.bottom, 0.01f);
        // Name and SKU shown: the block from the name down to the barcode is centred.
        BarcodeLabelLayoutHelper.LabelLayout layout = BarcodeLabelBitmapRenderer.buildLayout("Apple", "A1", "4006381333931",
                true, true, false, configs, 203, 406, 203, false);
        // The SKU must start below the whole product name.
        assertTrue(layout.skuField.top > layout.productNameField.top + layout.productNameField.getHeight());
        // The gap above the name must equal the gap below the barcode.
        assertEquals(layout.productNameField.top, 203 - layout.barcodeField.rect.bottom, 0.01f);
    }

    @Test
    public void zplLabelUsesNativeCommandsOnlyForAValidCode() {
        PrintedBarcodeConfigs configs = new PrintedBarcodeConfigs();
        // The type index selects EAN-13, the only type the native path is checked for here.
        configs.setTypeIndex(Arrays.asList(C.BARCODE_FORMATS).indexOf(BarcodeFormat.EAN_13));

        // The flags show the name, hide the SKU and show the barcode text.
        String zpl = new String(ZebraNativeZplLabelBuilder.buildLabelPayload("Apple", null, "4006381333931", true, false, true,
                configs, 203, 406, 203, 0), StandardCharsets.US_ASCII);

        // The payload opens with ^XA, then ^PW406 print width, ^LL203 label length and ^LH0,0
        // origin, each line ending in CRLF.
        assertTrue(zpl, zpl.startsWith("^XA\r\n^PW406\r\n^LL203\r\n^LH0,0\r\n"));
        // ^FH\ lets field data carry backslash hex escapes, and the name is the first text field.
        assertTrue(zpl, zpl.contains("^FH\\^FDApple^FS"));
        // ^BE draws an EAN-13 barcode, N meaning normal orientation.
        assertTrue(zpl, zpl.contains("^BEN,"));
        // Only 12 digits are sent, leaving the printer to add the check digit.
        assertTrue(zpl, zpl.contains("^FH\\^FD400638133393^FS"));
        assertTrue(zpl, zpl.endsWith("^XZ\r\n"));
        // An invalid check digit yields no payload at all.
        assertNull(ZebraNativeZplLabelBuilder.buildLabelPayload("Apple", null, "4006381333932", true, false, true, configs, 203, 406, 203, 0));
    }
}
