/*
 * Maps scanner symbology metadata to one of four GS1 AIM symbology identifiers, and detects or
 * adds that three-character prefix on scanned content. inferFromScannerMetadata turns a symbology
 * name into a prefix, and prependIfMissing attaches it. getLeadingGs1AimPrefix and hasGs1AimPrefix
 * let callers find a prefix that is already present. Only the four constants count as GS1
 * prefixes, and they are compared case-sensitively.
 */
package ro.telnera.inventory.utils.gs1;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public final class Gs1AimSymbologyIdentifier {
    public static final String GS1_CODE_128 = "]C1";
    public static final String GS1_DATA_MATRIX = "]d2";
    public static final String GS1_QR_CODE = "]Q3";
    public static final String GS1_DATABAR = "]e0";

    private static final int AIM_IDENTIFIER_LENGTH = 3;

    private Gs1AimSymbologyIdentifier() {
    }

    @NonNull
    public static String inferFromScannerMetadata(@Nullable Object symbology, boolean isGs1DataCarrier) {
        if (!isGs1DataCarrier || symbology == null) {
            return "";
        }

        String normalized = normalizeSymbologyName(String.valueOf(symbology));
        switch (normalized) {
            case "qr":
            case "qrcode":
                return GS1_QR_CODE;
            case "datamatrix":
                return GS1_DATA_MATRIX;
            case "code128":
                return GS1_CODE_128;
            case "gs1databar":
            case "gs1databarlimited":
            case "gs1databarexpanded":
                return GS1_DATABAR;
            default:
                return "";
        }
    }

    @NonNull
    public static String prependIfMissing(@Nullable String content, @Nullable String aimSymbologyIdentifier) {
        String safeContent = content == null ? "" : content;
        String safePrefix = aimSymbologyIdentifier == null ? "" : aimSymbologyIdentifier;
        if (safeContent.isEmpty() || !isGs1AimPrefix(safePrefix) || hasAimPrefix(safeContent)) {
            return safeContent;
        }
        return safePrefix + safeContent;
    }

    /**
     * Checks only for a leading ']' and a length of at least three, so a non-GS1 identifier also
     * counts here and blocks prependIfMissing.
     */
    public static boolean hasAimPrefix(@Nullable String value) {
        return value != null
                && value.length() >= AIM_IDENTIFIER_LENGTH
                && value.charAt(0) == ']';
    }

    public static boolean hasGs1AimPrefix(@Nullable String value) {
        return !getLeadingGs1AimPrefix(value).isEmpty();
    }

    public static boolean isGs1AimPrefix(@Nullable String value) {
        if (value == null || value.length() != AIM_IDENTIFIER_LENGTH) {
            return false;
        }

        switch (value) {
            case GS1_QR_CODE:
            case GS1_DATA_MATRIX:
            case GS1_CODE_128:
            case GS1_DATABAR:
                return true;
            default:
                return false;
        }
    }

    @NonNull
    public static String getLeadingGs1AimPrefix(@Nullable String value) {
        if (value == null
                || value.length() < AIM_IDENTIFIER_LENGTH
                || value.charAt(0) != ']') {
            return "";
        }

        String prefix = value.substring(0, AIM_IDENTIFIER_LENGTH);
        return isGs1AimPrefix(prefix) ? prefix : "";
    }

    @NonNull
    private static String normalizeSymbologyName(@NonNull String value) {
        // Locale.US keeps lowercasing independent of the device locale, so the switch labels in
        // inferFromScannerMetadata always match.
        return value.trim()
                .toLowerCase(Locale.US)
                .replace("_", "")
                .replace("-", "")
                .replace(" ", "");
    }
}
