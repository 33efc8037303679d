/*
 * Turns a scanned barcode string into a product identifier plus an ordered list of lookup
 * candidates. It recognizes a GS1 Digital Link URL, a GS1 element string starting with AI 01, or
 * falls back to the raw value. resolve trims the input, then tries up to three parses in turn: the
 * value as scanned, the value with its AIM prefix removed, and the value with the caller's ignore
 * counts cut off. When no parse succeeds, the result is RAW. A GTIN is accepted only if it is 14
 * digits with a valid check digit. A bare "01..." string additionally needs explicit GS1 evidence
 * or recognized trailing AIs. Gs1Evidence carries scanner-side hints, and ResolvedBarcode is the
 * immutable outcome.
 */
package ro.telnera.inventory.utils.gs1;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public final class Gs1BarcodeResolver {
    /**
     * ASCII GS character, used as the FNC1 separator that ends variable-length AI fields inside
     * element strings.
     */
    private static final char GS_GROUP_SEPARATOR = 29;

    private static final String GS1_AI_GTIN = "01";
    private static final String GS1_AI_LOT = "10";
    private static final String GS1_AI_PRODUCTION_DATE = "11";
    private static final String GS1_AI_PACK_DATE = "13";
    private static final String GS1_AI_BEST_BEFORE_DATE = "15";
    private static final String GS1_AI_EXPIRATION_DATE = "17";
    private static final String GS1_AI_SERIAL = "21";

    /**
     * The human-readable form of AI 01. Seeing it is itself treated as explicit GS1 evidence.
     */
    private static final String GS1_GTIN_PARENTHESIZED_AI = "(01)";

    private Gs1BarcodeResolver() {
    }

    @NonNull
    public static ResolvedBarcode resolve(@Nullable String rawValue, int startIgnoreNum, int endIgnoreNum) {
        return resolve(rawValue, startIgnoreNum, endIgnoreNum, Gs1Evidence.none());
    }

    /**
     * A null gs1Evidence is treated as none(). The first successful parse wins, and its 14-digit
     * GTIN becomes the resolved identifier. In the RAW case, the resolved identifier is the
     * trimmed value after the ignore counts are applied, and it is the only candidate (none if
     * empty).
     */
    @NonNull
    public static ResolvedBarcode resolve(@Nullable String rawValue,
                                          int startIgnoreNum,
                                          int endIgnoreNum,
                                          @Nullable Gs1Evidence gs1Evidence) {
        Gs1Evidence effectiveEvidence = gs1Evidence == null ? Gs1Evidence.none() : gs1Evidence;
        String sanitizedValue = sanitizeRawValue(rawValue);
        // GS1 evidence comes either from an AIM prefix on the value itself or from scanner
        // metadata; either one relaxes the element-string check in every attempt.
        boolean hasAimGs1Evidence = hasGs1AimPrefix(sanitizedValue);
        boolean hasGs1EvidenceForSource = hasAimGs1Evidence || effectiveEvidence.hasGs1Evidence();

        Gs1Match gs1Match = tryResolveGs1(
                sanitizedValue,
                hasExplicitGs1Evidence(rawValue, sanitizedValue, hasGs1EvidenceForSource)
        );
        // A leading AIM prefix such as "]d2" stops the element string from starting with "01".
        // This retry therefore removes it and forces explicit evidence, because the prefix itself
        // proves the content is GS1.
        if (gs1Match == null) {
            String payloadAfterAimIdentifier = stripAimSymbologyIdentifier(sanitizedValue);
            if (!payloadAfterAimIdentifier.equals(sanitizedValue)) {
                gs1Match = tryResolveGs1(payloadAfterAimIdentifier, true);
            }
        }
        // The ignore counts are applied to the trimmed value, which still includes any AIM prefix.
        // The result is both the third parse input and the RAW fallback.
        String fallbackIdentifier = applyIgnoreDigits(sanitizedValue, startIgnoreNum, endIgnoreNum);
        if (gs1Match == null) {
            gs1Match = tryResolveGs1(
                    fallbackIdentifier,
                    hasExplicitGs1Evidence(rawValue, fallbackIdentifier, hasGs1EvidenceForSource)
            );
        }
        if (gs1Match != null) {
            return new ResolvedBarcode(
                    sanitizedValue,
                    gs1Match.identifier,
                    buildLookupCandidates(gs1Match.identifier),
                    gs1Match.sourceType,
                    true
            );
        }

        // Collections.emptyList and singletonList are immutable, matching the unmodifiable list
        // used on the GS1 path.
        List<String> rawCandidates = fallbackIdentifier.isEmpty()
                ? Collections.emptyList()
                : Collections.singletonList(fallbackIdentifier);

        return new ResolvedBarcode(
                sanitizedValue,
                fallbackIdentifier,
                rawCandidates,
                SourceType.RAW,
                false
        );
    }

    @NonNull
    private static String sanitizeRawValue(@Nullable String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        int start = 0;
        int end = value.length();
        while (start < end && Character.isWhitespace(value.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(start, end);
    }

    /**
     * The third parameter receives the combined AIM-or-scanner evidence from resolve, not just AIM
     * evidence. The raw value is also checked for a GS because the value being parsed may be a
     * trimmed or cut-down copy.
     */
    private static boolean hasExplicitGs1Evidence(@Nullable String rawValue,
                                                  @NonNull String sanitizedValue,
                                                  boolean hasAimGs1Evidence) {
        return hasAimGs1Evidence
                || startsWithParenthesizedGtinAi(sanitizedValue)
                || containsGroupSeparator(rawValue)
                || containsGroupSeparator(sanitizedValue);
    }

    private static boolean hasGs1AimPrefix(@Nullable String value) {
        return Gs1AimSymbologyIdentifier.hasGs1AimPrefix(value);
    }

    private static boolean startsWithParenthesizedGtinAi(@NonNull String value) {
        return value.startsWith(GS1_GTIN_PARENTHESIZED_AI);
    }

    private static boolean containsGroupSeparator(@Nullable String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }

        for (int index = 0; index < value.length(); index++) {
            if (value.charAt(index) == GS_GROUP_SEPARATOR) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    private static String stripAimSymbologyIdentifier(@NonNull String value) {
        return Gs1AimSymbologyIdentifier.hasGs1AimPrefix(value)
                ? value.substring(3)
                : value;
    }

    @NonNull
    private static String applyIgnoreDigits(@NonNull String value, int startIgnoreNum, int endIgnoreNum) {
        String result = value;
        if (endIgnoreNum > 0 && result.length() > endIgnoreNum) {
            result = result.substring(0, result.length() - endIgnoreNum);
        }
        if (startIgnoreNum > 0 && result.length() > startIgnoreNum) {
            result = result.substring(startIgnoreNum);
        }
        return result;
    }

    @Nullable
    private static Gs1Match tryResolveGs1(@NonNull String value, boolean hasExplicitGs1Evidence) {
        if (value.isEmpty()) {
            return null;
        }

        Gs1Match digitalLinkMatch = tryParseDigitalLink(value);
        if (digitalLinkMatch != null) {
            return digitalLinkMatch;
        }

        return tryParseElementString(value, hasExplicitGs1Evidence);
    }

    @Nullable
    private static Gs1Match tryParseDigitalLink(@NonNull String value) {
        Uri uri = Uri.parse(value);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return null;
        }

        String normalizedScheme = scheme.toLowerCase(Locale.US);
        if (!"http".equals(normalizedScheme) && !"https".equals(normalizedScheme)) {
            return null;
        }

        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() < 2) {
            return null;
        }

        // Scans adjacent path segment pairs for "01" followed by a valid GTIN-14. For example, a
        // path of /01/00012345678905/10/ABC yields 00012345678905; the first such pair wins.
        for (int index = 0; index < segments.size() - 1; index++) {
            String currentSegment = segments.get(index);
            String nextSegment = segments.get(index + 1);
            if (GS1_AI_GTIN.equals(currentSegment) && isValidGtin14(nextSegment)) {
                return new Gs1Match(nextSegment, SourceType.GS1_DIGITAL_LINK);
            }
        }

        return null;
    }

    @Nullable
    private static Gs1Match tryParseElementString(@NonNull String value, boolean hasExplicitGs1Evidence) {
        int gtinAiStartIndex = getElementStringIdentifierStartIndex(value);
        if (gtinAiStartIndex < 0 || value.length() < gtinAiStartIndex + 14) {
            return null;
        }

        String gtin = value.substring(gtinAiStartIndex, gtinAiStartIndex + 14);
        if (!isValidGtin14(gtin)) {
            return null;
        }

        // Without explicit evidence, a bare "01..." value only counts as GS1 if known AIs follow the GTIN
        String trailingPayload = value.substring(gtinAiStartIndex + 14);
        if (!hasExplicitGs1Evidence && !hasRecognizedTrailingGs1AiSequence(trailingPayload)) {
            return null;
        }

        return new Gs1Match(gtin, SourceType.GS1_ELEMENT_STRING);
    }

    /**
     * Returns the index just past "(01)" or "01", or -1 when neither is at the start.
     */
    private static int getElementStringIdentifierStartIndex(@NonNull String value) {
        if (startsWithParenthesizedGtinAi(value)) {
            return GS1_GTIN_PARENTHESIZED_AI.length();
        }

        return value.startsWith(GS1_AI_GTIN) ? GS1_AI_GTIN.length() : -1;
    }

    /**
     * Every character must belong to a recognized AI, with GS separators skipped anywhere. One
     * unknown AI rejects the whole tail, and an empty tail or a tail of only separators returns
     * false. For example, "10ABC" and "17251231" are accepted, while "99X" is not.
     */
    private static boolean hasRecognizedTrailingGs1AiSequence(@NonNull String value) {
        if (value.isEmpty()) {
            return false;
        }

        boolean consumedAtLeastOneAi = false;
        int index = 0;
        while (index < value.length()) {
            while (index < value.length() && value.charAt(index) == GS_GROUP_SEPARATOR) {
                index++;
            }
            if (index >= value.length()) {
                break;
            }

            int nextIndex = consumeRecognizedTrailingAi(value, index);
            // A non-advancing index, including the -1 failure value, ends the scan so the loop
            // cannot stall.
            if (nextIndex <= index) {
                return false;
            }

            consumedAtLeastOneAi = true;
            index = nextIndex;
        }

        return consumedAtLeastOneAi;
    }

    /**
     * Date AIs are tried before lot and serial. Each needs exactly six digits after the AI; "17"
     * followed by fewer digits falls through and then fails, since it is not 10 or 21.
     */
    private static int consumeRecognizedTrailingAi(@NonNull String value, int startIndex) {
        if (matchesFixedLengthAi(value, startIndex, GS1_AI_PRODUCTION_DATE, 6)
                || matchesFixedLengthAi(value, startIndex, GS1_AI_PACK_DATE, 6)
                || matchesFixedLengthAi(value, startIndex, GS1_AI_BEST_BEFORE_DATE, 6)
                || matchesFixedLengthAi(value, startIndex, GS1_AI_EXPIRATION_DATE, 6)) {
            // two-digit AI followed by a six-digit date
            return startIndex + 8;
        }

        if (value.startsWith(GS1_AI_LOT, startIndex)
                || value.startsWith(GS1_AI_SERIAL, startIndex)) {
            // Lot and serial data run to the next GS or the end of the string, with at most 20
            // characters.
            return consumeVariableLengthAi(value, startIndex, 2, 20);
        }

        return -1;
    }

    private static boolean matchesFixedLengthAi(@NonNull String value,
                                                int startIndex,
                                                @NonNull String ai,
                                                int dataLength) {
        int dataStart = startIndex + ai.length();
        int dataEnd = dataStart + dataLength;
        return value.startsWith(ai, startIndex)
                && value.length() >= dataEnd
                && isDigitsRange(value, dataStart, dataEnd);
    }

    /**
     * Returns the index just past the data, or -1 when there is no data or when more than
     * maxDataLength characters run on without a GS. For example, in "10ABC<GS>21X" starting at 0,
     * it returns 5, the position of the GS.
     */
    private static int consumeVariableLengthAi(@NonNull String value,
                                               int startIndex,
                                               int aiLength,
                                               int maxDataLength) {
        int dataStart = startIndex + aiLength;
        if (value.length() <= dataStart) {
            return -1;
        }

        int dataLength = 0;
        int index = dataStart;
        while (index < value.length()
                && value.charAt(index) != GS_GROUP_SEPARATOR
                && dataLength < maxDataLength) {
            dataLength++;
            index++;
        }

        if (dataLength == 0) {
            return -1;
        }
        if (index < value.length() && value.charAt(index) != GS_GROUP_SEPARATOR) {
            return -1;
        }
        return index;
    }

    private static boolean isFixedLengthDigits(@Nullable String value, int expectedLength) {
        return value != null
                && value.length() == expectedLength
                && isDigitsRange(value, 0, value.length());
    }

    /**
     * Worked check for 00012345678905: the data digits, weighted 3,1,3,... from the right, sum to
     * 85. The check digit is therefore (10 - 5) % 10 = 5, which matches.
     */
    private static boolean isValidGtin14(@Nullable String value) {
        if (!isFixedLengthDigits(value, 14)) {
            return false;
        }

        // GS1 mod-10 check digit: weights 3 and 1 alternate from the rightmost data digit
        int sum = 0;
        // An odd multiplier gives weight 3, so the digit just left of the check digit is weighted
        // 3.
        int multiplier = 1;
        for (int index = value.length() - 2; index >= 0; index--) {
            int digit = value.charAt(index) - '0';
            sum += digit * (multiplier % 2 == 1 ? 3 : 1);
            multiplier++;
        }

        int checkDigit = (10 - (sum % 10)) % 10;
        return checkDigit == (value.charAt(value.length() - 1) - '0');
    }

    private static boolean isDigitsRange(@NonNull String value, int startIndex, int endIndex) {
        for (int index = startIndex; index < endIndex; index++) {
            if (!Character.isDigit(value.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    private static List<String> buildLookupCandidates(@NonNull String gtin14) {
        LinkedHashSet<String> candidates = new LinkedHashSet<>();
        candidates.add(gtin14);

        if (gtin14.startsWith("0")) {
            candidates.add(gtin14.substring(1));
        }
        if (gtin14.startsWith("00")) {
            candidates.add(gtin14.substring(2));
        }
        if (gtin14.startsWith("000000")) {
            candidates.add(gtin14.substring(6));
        }

        return Collections.unmodifiableList(new ArrayList<>(candidates));
    }

    /**
     * The lowercase value strings are exposed through getValue; the enum itself carries no
     * behaviour.
     */
    public enum SourceType {
        RAW("raw"),
        GS1_ELEMENT_STRING("gs1_element_string"),
        GS1_DIGITAL_LINK("gs1_digital_link");

        private final String value;

        SourceType(String value) {
            this.value = value;
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }

    /**
     * An empty identifier means no evidence. The factories store a non-empty identifier only after
     * it passes isGs1AimPrefix, so hasGs1Evidence is true only for the four GS1 prefixes.
     */
    public static final class Gs1Evidence {
        /**
         * A single shared instance for the no-evidence case; it is immutable, so sharing it is
         * harmless.
         */
        private static final Gs1Evidence NONE = new Gs1Evidence("");

        private final String aimSymbologyIdentifier;

        private Gs1Evidence(@NonNull String aimSymbologyIdentifier) {
            this.aimSymbologyIdentifier = aimSymbologyIdentifier;
        }

        @NonNull
        public static Gs1Evidence none() {
            return NONE;
        }

        @NonNull
        public static Gs1Evidence fromAimSymbologyIdentifier(@Nullable String aimSymbologyIdentifier) {
            if (!Gs1AimSymbologyIdentifier.isGs1AimPrefix(aimSymbologyIdentifier)) {
                return none();
            }
            return new Gs1Evidence(aimSymbologyIdentifier);
        }

        @NonNull
        public static Gs1Evidence fromScannerMetadata(@Nullable Object symbology, boolean isGs1DataCarrier) {
            return fromAimSymbologyIdentifier(
                    Gs1AimSymbologyIdentifier.inferFromScannerMetadata(symbology, isGs1DataCarrier)
            );
        }

        public boolean hasGs1Evidence() {
            return !aimSymbologyIdentifier.isEmpty();
        }

        @NonNull
        public String getAimSymbologyIdentifier() {
            return aimSymbologyIdentifier;
        }
    }

    /**
     * Immutable result of resolve. In the code shown, gs1 is true exactly when sourceType is not
     * RAW.
     */
    public static final class ResolvedBarcode {
        @NonNull
        private final String sanitizedValue;
        @NonNull
        private final String resolvedIdentifier;
        @NonNull
        private final List<String> lookupCandidates;
        @NonNull
        private final SourceType sourceType;
        private final boolean gs1;

        private ResolvedBarcode(@NonNull String sanitizedValue,
                                @NonNull String resolvedIdentifier,
                                @NonNull List<String> lookupCandidates,
                                @NonNull SourceType sourceType,
                                boolean gs1) {
            this.sanitizedValue = sanitizedValue;
            this.resolvedIdentifier = resolvedIdentifier;
            this.lookupCandidates = lookupCandidates;
            this.sourceType = sourceType;
            this.gs1 = gs1;
        }

        @NonNull
        public String getSanitizedValue() {
            return sanitizedValue;
        }

        @NonNull
        public String getResolvedIdentifier() {
            return resolvedIdentifier;
        }

        @NonNull
        public List<String> getLookupCandidates() {
            return lookupCandidates;
        }

        @NonNull
        public SourceType getSourceType() {
            return sourceType;
        }

        public boolean isGs1() {
            return gs1;
        }

        public boolean isGs1DigitalLink() {
            return sourceType == SourceType.GS1_DIGITAL_LINK;
        }
    }

    /**
     * Internal pair returned by the parse attempts; a null Gs1Match means that attempt failed.
     */
    private static final class Gs1Match {
        @NonNull
        private final String identifier;
        @NonNull
        private final SourceType sourceType;

        private Gs1Match(@NonNull String identifier, @NonNull SourceType sourceType) {
            this.identifier = identifier;
            this.sourceType = sourceType;
        }
    }
}
