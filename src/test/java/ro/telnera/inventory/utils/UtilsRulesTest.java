/*
 * Pins down behaviour of shared helpers that other code reads back or parses: preference key
 * names, the secure preference store and its cipher, date and time text formats, counter
 * arithmetic, useful-life figures, spreadsheet column names and barcode tables. Most tests are
 * pure calls with worked numbers. The preference tests write through SharedPreferencesHelper and
 * read the same keys back. The spinner test attaches a real Spinner to an activity and idles the
 * main looper, because Spinner reports selections only after a layout pass and a posted callback.
 */
package ro.telnera.inventory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.encryption.AES256Cipher;

/**
 * The rules of utils.C, utils.Functions, SpinnerHelper and AES256Cipher that the app's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    // ------------------------------------------------------------ key names

    @Test
    public void eachPreferenceKeyIsStoredUnderItsOwnName() throws Exception {
        // getFields lists public fields, inherited ones included; every static one starting with
        // SP_ must hold its own name, so the key stored on disk is the constant's name and a
        // changed value would no longer find settings saved earlier.
        int keys = 0;
        for (Field field : C.class.getFields()) {
            if (field.getName().startsWith("SP_") && Modifier.isStatic(field.getModifiers())) {
                assertEquals(field.getName(), field.get(null));
                keys++;
            }
        }
        // Requiring at least 19 keys stops the loop from passing by matching nothing; C.T must be
        // non-empty because every preference call below passes it.
        assertTrue(keys >= 19);
        assertFalse(C.T.isEmpty());
    }

    @Test
    public void customSkuPrefixIsReadUnderTheKeysItIsWrittenUnder() {
        // With the custom prefix switched on, inventory 7, which has issued no SKU yet, gives
        // prefix plus 1, and one increment moves it to SHOP-2.
        SharedPreferencesHelper.putBoolean(context(), C.T, C.SP_IS_CUSTOM_AUTO_SKU, true);
        SharedPreferencesHelper.putString(context(), C.T, C.SP_CUSTOM_AUTO_SKU_PREFIX, "SHOP-");
        assertEquals("SHOP-1", SharedPreferencesHelper.getLastSKUForInventory(context(), 7, false));
        SharedPreferencesHelper.incrementSKUForInventory(context(), 7);
        assertEquals("SHOP-2", SharedPreferencesHelper.getLastSKUForInventory(context(), 7, false));
    }

    @Test
    public void proScansCounterRoundTripsThroughTheSecureStore() {
        // The current year is appended to the key, so each year keeps its own counter.
        String key = C.SP_NUMBER_OF_AVAILABLE_PRO_SCANS + Functions.getCurrentYear();
        SharedPreferencesHelper.putIntSecure(context(), C.T, key, 50);
        assertEquals(50, SharedPreferencesHelper.getIntSecure(context(), C.T, key));
        // stored encrypted, not as the number itself
        String stored = SharedPreferencesHelper.getString(context(), C.T, key);
        // Reading the same key as a plain string shows the stored form, which must differ from the
        // number's own text.
        assertNotEquals("50", stored);
    }

    // ------------------------------------------------------------ cipher

    @Test
    public void cipherRoundTripsAndUsesAFreshIvEachTime() throws Exception {
        // The same plaintext is encrypted twice; a fresh random IV makes the two results differ,
        // yet both must decrypt to it, and an empty string must round-trip too.
        String first = AES256Cipher.encrypt("1234");
        String second = AES256Cipher.encrypt("1234");
        assertNotEquals(first, second);
        assertEquals("1234", AES256Cipher.decrypt(first));
        assertEquals("1234", AES256Cipher.decrypt(second));
        assertEquals("", AES256Cipher.decrypt(AES256Cipher.encrypt("")));
    }

    @Test
    public void cipherRejectsAChangedValue() throws Exception {
        // The Base64 text is decoded, the lowest bit of the last byte is flipped and the result
        // re-encoded; decryption must throw rather than return some other value.
        byte[] bytes = android.util.Base64.decode(AES256Cipher.encrypt("true"), android.util.Base64.NO_WRAP);
        bytes[bytes.length - 1] ^= 1;
        try {
            AES256Cipher.decrypt(android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));
            fail("a changed value must not decrypt");
        } catch (Exception expected) {
            // expected
        }
    }

    // ------------------------------------------------------------ dates

    @Test
    public void dateTimeTextsHaveTheFormatsTheAppReads() throws Exception {
        String dateTime = Functions.getDateTime();
        assertTrue(dateTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Formatting the parsed text must give the same text back, so DateFormatter.sdfDateTime
        // reads exactly what getDateTime writes.
        assertEquals(dateTime, DateFormatter.sdfDateTime.format(DateFormatter.sdfDateTime.parse(dateTime)));
        assertTrue(Functions.getDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(Functions.getDateTimeForFilename().matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}"));
        // The year is compared as text, the form in which it is appended to preference keys.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), Functions.getCurrentYear());
    }

    @Test
    public void everyUserDateFormatRoundTrips() throws Exception {
        // One fixed date in Locale.US is formatted with each pattern, then checked with isValid
        // and parsed back; each pattern must keep enough of the date to parse to the same day.
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-03-07");
        assertTrue(C.DATE_FORMATS.length > 1);
        for (String pattern : C.DATE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            String text = format.format(date);
            assertTrue(pattern, DateFormatter.isValid(text, format));
            assertEquals(pattern, date, format.parse(text));
        }
    }

    // ------------------------------------------------------------ counter arithmetic

    @Test
    public void counterArithmeticHasPrecedenceAndDecimals() {
        // Both × and * multiply and bind tighter than +: 2+(3×4) = 14, not (2+3)×4 = 20.
        assertEquals(14d, Functions.evaluateExpression("2+3×4"), 1e-9);
        assertEquals(14d, Functions.evaluateExpression("2+3*4"), 1e-9);
        assertEquals(2.5d, Functions.evaluateExpression("10÷4"), 1e-9);
        // Operators of equal rank group left to right: (12/3)/2 = 2, not 12/(3/2) = 8; likewise
        // (8-2)-1 = 5, not 7.
        assertEquals(2d, Functions.evaluateExpression("12/3/2"), 1e-9);
        assertEquals(5d, Functions.evaluateExpression("8-2-1"), 1e-9);
        // A comma is accepted as the decimal separator: 1,5 × 2 = 3.
        assertEquals(3d, Functions.evaluateExpression("1,5*2"), 1e-9);
        assertEquals(4.75d, Functions.evaluateExpression("1.25+3.5"), 1e-9);
        // A minus at the start or right after an operator is a sign: -2+5 = 3 and 3×-2 = -6.
        assertEquals(3d, Functions.evaluateExpression("-2+5"), 1e-9);
        assertEquals(-6d, Functions.evaluateExpression("3×-2"), 1e-9);
        assertEquals(7d, Functions.evaluateExpression("7"), 1e-9);
    }

    @Test(expected = IllegalArgumentException.class)
    public void counterArithmeticRejectsATrailingOperator() {
        // An operator with no right operand must throw IllegalArgumentException rather than give a
        // number.
        Functions.evaluateExpression("8÷");
    }

    @Test
    public void plainNumbersAreNumeric() {
        // Signs and either decimal separator count as numeric; empty text, null, an expression and
        // a word do not.
        assertTrue(Functions.isNumeric("5"));
        assertTrue(Functions.isNumeric("-2.5"));
        assertTrue(Functions.isNumeric("3,75"));
        assertFalse(Functions.isNumeric(""));
        assertFalse(Functions.isNumeric(null));
        assertFalse(Functions.isNumeric("1+2"));
        assertFalse(Functions.isNumeric("Qty"));
    }

    // ------------------------------------------------------------ useful life

    private static Date daysFromToday(int days) {
        // Calendar keeps the current time of day, so these dates are whole days from now.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    @Test
    public void lifeRemainingFromAnExpirationDate() {
        // Expiry 30 days ahead with a 120-day life gives 30 days left and 30/120 = 25%.
        LifePercentage life = Functions.computeLifeRemainingAndPercentageOfUsefulLife(daysFromToday(30), 120, false);
        assertEquals(30, life.getLifeRemainingInDays());
        assertEquals(25d, life.getLifeRemainingInPercentage(), 1e-9);
        assertFalse(life.getCannotDetermine());
    }

    @Test
    public void lifeRemainingFromAProductionDate() {
        // Produced 90 days ago with a 120-day life means expiry in 30 days, giving the same 30
        // days and 25%.
        LifePercentage life = Functions.computeLifeRemainingAndPercentageOfUsefulLife(daysFromToday(-90), 120, true);
        assertEquals(30, life.getLifeRemainingInDays());
        assertEquals(25d, life.getLifeRemainingInPercentage(), 1e-9);
    }

    @Test
    public void expiredProductsGoNegativeAndTodayIsZero() {
        // One day past expiry gives -1 days and -1/100 = -1%; expiry today gives 0 days.
        LifePercentage yesterday = Functions.computeLifeRemainingAndPercentageOfUsefulLife(daysFromToday(-1), 100, false);
        assertEquals(-1, yesterday.getLifeRemainingInDays());
        assertEquals(-1d, yesterday.getLifeRemainingInPercentage(), 1e-9);
        assertEquals(0, Functions.computeLifeRemainingAndPercentageOfUsefulLife(new Date(), 100, false).getLifeRemainingInDays());
    }

    @Test
    public void aProductionDateWithoutUsefulLifeCannotBeDetermined() {
        // From a production date, a life of 0 leaves no expiry to count to, so the result is
        // undeterminable; an expiration date needs no life to count 5 days.
        assertTrue(Functions.computeLifeRemainingAndPercentageOfUsefulLife(daysFromToday(-3), 0, true).getCannotDetermine());
        LifePercentage byExpiration = Functions.computeLifeRemainingAndPercentageOfUsefulLife(daysFromToday(5), 0, false);
        assertFalse(byExpiration.getCannotDetermine());
        assertEquals(5, byExpiration.getLifeRemainingInDays());
    }

    // ------------------------------------------------------------ tables of C

    @Test
    public void spreadsheetColumnNames() {
        // Indexes are zero-based: 0 gives A, 25 gives Z, 26 gives AA; in the table, 27 is AB and
        // 701 = 26 + 26×26 - 1 is ZZ, the last two-letter name.
        assertEquals("A", C.getExcelColumnName(0));
        assertEquals("Z", C.getExcelColumnName(25));
        assertEquals("AA", C.getExcelColumnName(26));
        assertEquals("AB", C.EXCEL_COLUMN_NAMES[27]);
        assertEquals("ZZ", C.EXCEL_COLUMN_NAMES[701]);
    }

    @Test
    public void favoriteScannerValuesMatchTheSettingsList() {
        // The enum values are fixed numbers, and the default printed barcode index must land on
        // CODE_128 in BARCODE_FORMATS.
        assertEquals(1, C.FAVORITE_SCANNER.GOOGLE.getValue());
        assertEquals(2, C.FAVORITE_SCANNER.PRO.getValue());
        assertEquals(com.google.zxing.BarcodeFormat.CODE_128, C.BARCODE_FORMATS[C.getDefaultPrintedBarcodeTypeIndex()]);
    }

    // ------------------------------------------------------------ text helpers

    @Test
    public void textHelpers() {
        assertEquals("Options", Functions.capitalize("options"));
        // The separator goes only between items, so wrapping the result in quotes gives '3','4'.
        assertEquals("3','4", Functions.implode("','", new Object[]{3, 4}));
        assertTrue(Functions.isValidEmail("ana@example.com"));
        assertFalse(Functions.isValidEmail("ana"));
        // Only the length is checked, since the characters are random.
        assertEquals(5, Functions.generateRandomString(5).length());
    }

    // ------------------------------------------------------------ spinner

    @Test
    public void spinnerListenerHearsOnlyRealChanges() {
        // The activity is set up and the spinner attached to its content view, because a detached
        // Spinner does no layout and so reports no selection.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Spinner spinner = new Spinner(activity);
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(spinner);
        SpinnerHelper helper = new SpinnerHelper(spinner);
        helper.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[]{"a", "b", "c"}));
        // Set before any listener exists, with animation off; the listener added next must not
        // hear it.
        helper.setSelection(1, false);
        AtomicInteger calls = new AtomicInteger();
        helper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                calls.incrementAndGet();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Measure and layout make the spinner process its pending selection, and idling runs the
        // posted callback; 0 calls shows the initial selection is not reported.
        spinner.measure(0, 0);
        spinner.layout(0, 0, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.get());

        // a selection made on the spinner itself (as by the user) is heard
        spinner.setSelection(2);
        // A selection set directly on the Spinner must reach the listener once after layout and
        // idle, and the helper must read back position 2 and item "c".
        spinner.layout(0, 0, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.get());
        assertEquals(2, helper.getSelectedItemPosition());
        assertEquals("c", helper.getSelectedItem());

        // the code's own one-argument selection, made while a listener is set, is heard (a revert)
        helper.setSelection(0);
        // The helper's own one-argument setSelection made while the listener is set is heard too,
        // taking the count from 1 to 2.
        spinner.layout(0, 0, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, calls.get());
    }
}
