/*
 * Checks and prepares barcode text for label printing, depending on the chosen ZXing
 * BarcodeFormat. getValidationError accepts UPC-A, EAN-13 and EAN-8 values only when they are all
 * digits, exactly full length and carry a correct GS1 mod-10 check digit, and it accepts any
 * non-blank value in other formats. resolve is more lenient: it trims the input, completes a
 * payload that lacks its check digit and uppercases Code 39. It then packages the variants a
 * printer path needs in a ResolvedBarcodeContent. Both paths share the same digit pattern and
 * check-digit routine, so changing either one affects validation and resolution together.
 */
package ro.telnera.inventory.utils.bluetoothprinter;

import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;

import java.util.Locale;
import java.util.regex.Pattern;

public final class BarcodePrintContentHelper {
    /**
     * Java's \d without UNICODE_CHARACTER_CLASS matches only ASCII 0-9, so computeMod10CheckDigit
     * can subtract '0' from every character of a value that has matched.
     */
    private static final Pattern DIGITS_PATTERN = Pattern.compile("^\\d+$");

    private BarcodePrintContentHelper() {}

    /**
     * Errors are reported in this order: characters, then length, then check digit.
     * INVALID_CHECK_DIGIT is given only when a value is all digits and exactly the right length.
     */
    public enum ValidationError {
        NONE,
        INVALID_CHARACTERS,
        INVALID_LENGTH,
        INVALID_CHECK_DIGIT
    }

    public static boolean isValidForSelectedFormat(BarcodeFormat selectedFormat,
                                                   String requestedValue) {
        return getValidationError(selectedFormat, requestedValue) == ValidationError.NONE;
    }

    public static ValidationError getValidationError(BarcodeFormat selectedFormat,
                                                     String requestedValue) {
        // Input is trimmed before any check, so " 12345670 " validates like "12345670". Null or
        // blank input and a null format all map to INVALID_LENGTH.
        String rawValue = requestedValue != null ? requestedValue.trim() : "";
        if (TextUtils.isEmpty(rawValue) || selectedFormat == null) {
            return ValidationError.INVALID_LENGTH;
        }

        // Validation wants the complete code including its check digit, so an 11-digit UPC-A
        // returns INVALID_LENGTH here even though resolve would complete it.
        switch (selectedFormat) {
            case UPC_A:
                return getMod10ValidationError(rawValue, 12);
            case EAN_13:
                return getMod10ValidationError(rawValue, 13);
            case EAN_8:
                return getMod10ValidationError(rawValue, 8);
            // Formats other than the three GS1 numeric ones pass as soon as they are non-blank.
            default:
                return ValidationError.NONE;
        }
    }

    /**
     * Produces raw, bitmap, display and native values. nativeValue is the payload without its
     * check digit for valid GS1 input, null where no such payload can be given, and otherwise the
     * value itself.
     */
    static ResolvedBarcodeContent resolve(BarcodeFormat selectedFormat, String requestedValue) {
        String rawValue = requestedValue != null ? requestedValue.trim() : "";
        if (TextUtils.isEmpty(rawValue) || selectedFormat == null) {
            // With no usable input, every field, nativeValue included, is the trimmed and possibly
            // empty text.
            return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, rawValue);
        }

        switch (selectedFormat) {
            case UPC_E:
                // UPC-E is passed through unchanged but never gets a nativeValue.
                return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, null);
            case UPC_A:
                return resolveUpcA(rawValue);
            case EAN_13:
                return resolveEan13(rawValue);
            case EAN_8:
                return resolveEan8(rawValue);
            case CODE_39:
                String normalizedCode39 = rawValue.toUpperCase(Locale.US);
                return new ResolvedBarcodeContent(normalizedCode39, normalizedCode39, normalizedCode39, normalizedCode39);
            default:
                return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, rawValue);
        }
    }

    private static ResolvedBarcodeContent resolveUpcA(String rawValue) {
        if (!DIGITS_PATTERN.matcher(rawValue).matches()) {
            return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, null);
        }

        // Example: the 11 digits "03600029145" give bitmap and display "036000291452", while
        // nativeValue keeps the 11-digit payload.
        if (rawValue.length() == 11) {
            String bitmapValue = appendMod10CheckDigit(rawValue);
            return new ResolvedBarcodeContent(rawValue, bitmapValue, bitmapValue, rawValue);
        }

        if (rawValue.length() == 12) {
            String payload = rawValue.substring(0, 11);
            // A full 12-digit code gets a nativeValue only when its last digit equals the
            // recomputed check digit. With a wrong check digit the code still goes to the bitmap
            // as typed, but nativeValue is null.
            String nativeValue = appendMod10CheckDigit(payload).equals(rawValue) ? payload : null;
            return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, nativeValue);
        }

        // Any other length is printed as typed, with no nativeValue.
        return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, null);
    }

    /**
     * Same scheme as resolveUpcA, with 12 payload digits plus one check digit.
     */
    private static ResolvedBarcodeContent resolveEan13(String rawValue) {
        if (!DIGITS_PATTERN.matcher(rawValue).matches()) {
            return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, null);
        }

        if (rawValue.length() == 12) {
            String bitmapValue = appendMod10CheckDigit(rawValue);
            return new ResolvedBarcodeContent(rawValue, bitmapValue, bitmapValue, rawValue);
        }

        if (rawValue.length() == 13) {
            String payload = rawValue.substring(0, 12);
            String nativeValue = appendMod10CheckDigit(payload).equals(rawValue) ? payload : null;
            return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, nativeValue);
        }

        return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, null);
    }

    /**
     * Same scheme with 7 payload digits; for example "1234567" becomes "12345670".
     */
    private static ResolvedBarcodeContent resolveEan8(String rawValue) {
        if (!DIGITS_PATTERN.matcher(rawValue).matches()) {
            return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, null);
        }

        if (rawValue.length() == 7) {
            String bitmapValue = appendMod10CheckDigit(rawValue);
            return new ResolvedBarcodeContent(rawValue, bitmapValue, bitmapValue, rawValue);
        }

        if (rawValue.length() == 8) {
            String payload = rawValue.substring(0, 7);
            String nativeValue = appendMod10CheckDigit(payload).equals(rawValue) ? payload : null;
            return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, nativeValue);
        }

        return new ResolvedBarcodeContent(rawValue, rawValue, rawValue, null);
    }

    private static String appendMod10CheckDigit(String payload) {
        return payload + computeMod10CheckDigit(payload);
    }

    /**
     * The substring needs expectedLength of at least 1, which holds for the 12, 13 and 8 that are
     * passed in.
     */
    private static ValidationError getMod10ValidationError(String value, int expectedLength) {
        if (!DIGITS_PATTERN.matcher(value).matches()) {
            return ValidationError.INVALID_CHARACTERS;
        }

        if (value.length() != expectedLength) {
            return ValidationError.INVALID_LENGTH;
        }

        String payload = value.substring(0, expectedLength - 1);
        return appendMod10CheckDigit(payload).equals(value)
                ? ValidationError.NONE
                : ValidationError.INVALID_CHECK_DIGIT;
    }

    // GS1 check digit: weights 3 and 1 alternate starting from the rightmost digit.
    private static int computeMod10CheckDigit(String payload) {
        // Example for "1234567": from the right, 7*3 + 6 + 5*3 + 4 + 3*3 + 2 + 1*3 = 60 and 60 %
        // 10 = 0. The outer % 10 then turns 10 - 0 into 0 rather than 10.
        int sum = 0;
        boolean multiplyByThree = true;
        for (int i = payload.length() - 1; i >= 0; i--) {
            int digit = payload.charAt(i) - '0';
            sum += multiplyByThree ? digit * 3 : digit;
            multiplyByThree = !multiplyByThree;
        }
        return (10 - (sum % 10)) % 10;
    }

    /**
     * Immutable holder filled only by resolve and its helpers; the private constructor keeps other
     * classes from building one.
     */
    static final class ResolvedBarcodeContent {
        final String rawValue;
        final String bitmapValue;
        final String displayValue;
        final String nativeValue;

        private ResolvedBarcodeContent(String rawValue, String bitmapValue,
                                       String displayValue, String nativeValue) {
            this.rawValue = rawValue;
            this.bitmapValue = bitmapValue;
            this.displayValue = displayValue;
            this.nativeValue = nativeValue;
        }
    }
}
