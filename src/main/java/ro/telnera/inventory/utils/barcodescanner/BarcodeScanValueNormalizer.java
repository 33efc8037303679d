/*
 * Cleans a scanned barcode value into a lookup value by removing a leading three-character AIM
 * symbology identifier that matches the detected format. normalize trims the raw and display
 * values and prefers the raw one. It then checks the prefix against the sets for that format, or
 * against every known set when the format code is not mapped. A prefix is kept when the rest looks
 * like an element string starting with "01" plus 14 digits and Gs1AimSymbologyIdentifier
 * recognizes it. The result carries the trimmed inputs, the lookup value, the format code and any
 * removed prefix; formatName names the same integer codes.
 */
package ro.telnera.inventory.utils.barcodescanner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ro.telnera.inventory.utils.gs1.Gs1AimSymbologyIdentifier;

public final class BarcodeScanValueNormalizer {

    /**
     * An identifier is ']' followed by a code character and a modifier character, so it is always
     * three characters long.
     */
    private static final int AIM_IDENTIFIER_LENGTH = 3;

    private static final Set<String> CODE_128_AIM_PREFIXES = immutableSet("]C0", "]C1", "]C2", "]C3", "]C4");
    private static final Set<String> CODE_39_AIM_PREFIXES = immutableSet("]A0", "]A1", "]A3");
    private static final Set<String> CODE_93_AIM_PREFIXES = immutableSet("]G0");
    private static final Set<String> CODABAR_AIM_PREFIXES = immutableSet("]F0");
    private static final Set<String> DATA_MATRIX_AIM_PREFIXES = immutableSet("]d0", "]d1", "]d2", "]d3", "]d4", "]d5", "]d6");
    private static final Set<String> EAN_UPC_AIM_PREFIXES = immutableSet("]E0", "]E1", "]E2", "]E3", "]E4");
    private static final Set<String> ITF_AIM_PREFIXES = immutableSet("]I0");
    private static final Set<String> PDF417_AIM_PREFIXES = immutableSet("]L0", "]L1", "]L2");
    private static final Set<String> QR_AIM_PREFIXES = immutableSet("]Q0", "]Q1", "]Q2", "]Q3");
    private static final Set<String> AZTEC_AIM_PREFIXES = immutableSet("]z0", "]z1", "]z2", "]z3");
    /**
     * This must stay below the individual sets, because static fields initialize in textual order.
     * If moved earlier, it would see null sets and addAll would throw.
     */
    private static final Set<String> ALL_KNOWN_AIM_PREFIXES = buildAllKnownAimPrefixes();

    private BarcodeScanValueNormalizer() {
    }

    public static NormalizedBarcodeScan normalize(String rawValue, String displayValue, int detectedFormat) {
        String safeRawValue = trimToEmpty(rawValue);
        String safeDisplayValue = trimToEmpty(displayValue);
        // The display value is used only when the raw value is null or blank after trimming.
        String candidateValue = !safeRawValue.isEmpty() ? safeRawValue : safeDisplayValue;

        String strippedAimPrefix = getKnownLeadingAimPrefix(candidateValue, detectedFormat);
        // For "]C0ABC123" with format 1, the lookup value becomes "ABC123" and "]C0" is recorded
        // as stripped.
        if (!strippedAimPrefix.isEmpty() && !shouldKeepAimPrefixForGs1Resolver(candidateValue)) {
            candidateValue = candidateValue.substring(AIM_IDENTIFIER_LENGTH);
        } else {
            // Resetting here guarantees the prefix is empty whenever nothing was removed, which
            // isLookupValueNormalized depends on.
            strippedAimPrefix = "";
        }

        return new NormalizedBarcodeScan(safeRawValue, safeDisplayValue, candidateValue, detectedFormat, strippedAimPrefix);
    }

    /**
     * The codes are single-bit values, with 256 for QR_CODE and 512 for UPC_A. Any other code
     * gives "UNKNOWN(n)", for example "UNKNOWN(0)".
     */
    public static String formatName(int detectedFormat) {
        switch (detectedFormat) {
            case 1:
                return "CODE_128";
            case 2:
                return "CODE_39";
            case 4:
                return "CODE_93";
            case 8:
                return "CODABAR";
            case 16:
                return "DATA_MATRIX";
            case 32:
                return "EAN_13";
            case 64:
                return "EAN_8";
            case 128:
                return "ITF";
            case 512:
                return "UPC_A";
            case 1024:
                return "UPC_E";
            case 2048:
                return "PDF417";
            case 256:
                return "QR_CODE";
            case 4096:
                return "AZTEC";
            default:
                return "UNKNOWN(" + detectedFormat + ")";
        }
    }

    private static String getKnownLeadingAimPrefix(String value, int detectedFormat) {
        // The value must be longer than the prefix, so a bare "]C0" is left alone and never
        // becomes an empty lookup value. This check also guarantees that substring(3) in
        // shouldKeepAimPrefixForGs1Resolver has text to work on.
        if (value.length() <= AIM_IDENTIFIER_LENGTH || value.charAt(0) != ']') {
            return "";
        }

        String candidatePrefix = value.substring(0, AIM_IDENTIFIER_LENGTH);
        Set<String> expectedPrefixes = getExpectedAimPrefixesForFormat(detectedFormat);
        // For a mapped format, a prefix from another symbology is not stripped: "]Q0ABC" scanned
        // as format 1 stays unchanged.
        if (!expectedPrefixes.isEmpty()) {
            return expectedPrefixes.contains(candidatePrefix) ? candidatePrefix : "";
        }

        return ALL_KNOWN_AIM_PREFIXES.contains(candidatePrefix) ? candidatePrefix : "";
    }

    private static Set<String> getExpectedAimPrefixesForFormat(int detectedFormat) {
        switch (detectedFormat) {
            case 1:
                return CODE_128_AIM_PREFIXES;
            case 2:
                return CODE_39_AIM_PREFIXES;
            case 4:
                return CODE_93_AIM_PREFIXES;
            case 8:
                return CODABAR_AIM_PREFIXES;
            case 16:
                return DATA_MATRIX_AIM_PREFIXES;
            // EAN-13, EAN-8, UPC-A and UPC-E share the same family of identifiers.
            case 32:
            case 64:
            case 512:
            case 1024:
                return EAN_UPC_AIM_PREFIXES;
            case 128:
                return ITF_AIM_PREFIXES;
            case 2048:
                return PDF417_AIM_PREFIXES;
            case 256:
                return QR_AIM_PREFIXES;
            case 4096:
                return AZTEC_AIM_PREFIXES;
            default:
                return Collections.emptySet();
        }
    }

    /**
     * True only when, after the prefix, there are at least 16 characters, they begin with "01",
     * and positions 2 through 15 are all digits.
     */
    private static boolean shouldKeepAimPrefixForGs1Resolver(String value) {
        String rawWithoutAimPrefix = value.substring(AIM_IDENTIFIER_LENGTH);
        return Gs1AimSymbologyIdentifier.hasGs1AimPrefix(value)
                && rawWithoutAimPrefix.length() >= 16
                && rawWithoutAimPrefix.startsWith("01")
                && isDigitsRange(rawWithoutAimPrefix, 2, 16);
    }

    /**
     * The caller must ensure endExclusive does not exceed the length. Here the ≥ 16 length check
     * runs first, and the && short-circuits before this call.
     */
    private static boolean isDigitsRange(String value, int start, int endExclusive) {
        for (int index = start; index < endExclusive; index++) {
            if (!Character.isDigit(value.charAt(index))) {
                return false;
            }
        }

        return true;
    }

    private static String trimToEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * The sets are shared static state, so they are wrapped as unmodifiable to prevent changes
     * through the returned references.
     */
    private static Set<String> immutableSet(String... values) {
        return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(values)));
    }

    private static Set<String> buildAllKnownAimPrefixes() {
        HashSet<String> allPrefixes = new HashSet<>();
        allPrefixes.addAll(CODE_128_AIM_PREFIXES);
        allPrefixes.addAll(CODE_39_AIM_PREFIXES);
        allPrefixes.addAll(CODE_93_AIM_PREFIXES);
        allPrefixes.addAll(CODABAR_AIM_PREFIXES);
        allPrefixes.addAll(DATA_MATRIX_AIM_PREFIXES);
        allPrefixes.addAll(EAN_UPC_AIM_PREFIXES);
        allPrefixes.addAll(ITF_AIM_PREFIXES);
        allPrefixes.addAll(PDF417_AIM_PREFIXES);
        allPrefixes.addAll(QR_AIM_PREFIXES);
        allPrefixes.addAll(AZTEC_AIM_PREFIXES);
        return Collections.unmodifiableSet(allPrefixes);
    }

    /**
     * Immutable result of normalize. The raw and display values are trimmed and never null, and
     * the lookup value equals the raw or display value minus any stripped prefix.
     */
    public static final class NormalizedBarcodeScan {

        private final String rawValue;
        private final String displayValue;
        private final String lookupValue;
        private final int format;
        private final String strippedAimPrefix;

        private NormalizedBarcodeScan(String rawValue, String displayValue, String lookupValue, int format, String strippedAimPrefix) {
            this.rawValue = rawValue;
            this.displayValue = displayValue;
            this.lookupValue = lookupValue;
            this.format = format;
            this.strippedAimPrefix = strippedAimPrefix;
        }

        public String getRawValue() {
            return rawValue;
        }

        public String getDisplayValue() {
            return displayValue;
        }

        public String getLookupValue() {
            return lookupValue;
        }

        public int getFormat() {
            return format;
        }

        public String getStrippedAimPrefix() {
            return strippedAimPrefix;
        }

        /**
         * True only when normalize actually removed a prefix.
         */
        public boolean isLookupValueNormalized() {
            return !strippedAimPrefix.isEmpty();
        }
    }
}
