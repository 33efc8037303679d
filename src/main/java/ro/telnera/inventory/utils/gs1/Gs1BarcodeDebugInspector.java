/*
 * Breaks a scanned barcode string down into GS1 Application Identifier fields for diagnostic
 * display, and offers helpers that show control characters, UTF-16 code units or raw bytes in
 * readable form. inspect trims the input and strips an AIM symbology prefix. It then tries, in
 * order, a Digital Link URL, a parenthesized human-readable string and a plain element string with
 * GS separators, and falls back to a raw classification. Each parser looks AIs up through
 * findDefinition, which joins the fixed EXACT_DEFINITIONS table with definitions generated for
 * measure and price families, and writes fields and warnings into one ReportBuilder. The builder
 * is then frozen into an immutable Report that also carries the production resolver's result for
 * comparison.
 */
package ro.telnera.inventory.utils.gs1;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Gs1BarcodeDebugInspector {

    /**
     * ASCII group separator (0x1D) that ends a variable-length value in an element string;
     * toVisibleValue and describeControlCharacters give it its own label.
     */
    public static final char GS_GROUP_SEPARATOR = '\u001D';
    /**
     * An AIM symbology identifier is taken as ']' plus two characters, so exactly three characters
     * are stripped when one is detected.
     */
    private static final int AIM_IDENTIFIER_LENGTH = 3;
    /**
     * Built once when the class loads and keyed by the AI code itself; lookups that miss here fall
     * through to the generated families in findDefinition.
     */
    private static final Map<String, AiDefinition> EXACT_DEFINITIONS = buildExactDefinitions();

    private Gs1BarcodeDebugInspector() {
    }

    /**
     * Always returns a report, even for null or blank input. The resolver gets the untrimmed
     * rawValue, while local parsing works on the trimmed copy.
     */
    @NonNull
    public static Report inspect(@Nullable String rawValue, int ignoreDigitsStart, int ignoreDigitsEnd) {
        // String.trim drops every leading and trailing character at or below U+0020, which
        // includes GS, so a trailing separator is gone before counting and parsing.
        String sanitizedValue = trimToEmpty(rawValue);
        Gs1BarcodeResolver.ResolvedBarcode resolvedBarcode = Gs1BarcodeResolver.resolve(rawValue, ignoreDigitsStart, ignoreDigitsEnd);
        ReportBuilder builder = new ReportBuilder(rawValue, sanitizedValue, resolvedBarcode);
        // Empty after trimming: the report keeps source type RAW and has no fields, only this
        // note.
        if (sanitizedValue.isEmpty()) {
            builder.addNote("No scan data was received.");
            return builder.build();
        }
        String candidate = sanitizedValue;
        // For example "]C1" followed by "0112..." gives aimPrefix "]C1" and a candidate starting
        // "0112..."; field start indexes are then offsets into the candidate, not into the
        // sanitized value.
        if (hasAimSymbologyIdentifier(sanitizedValue)) {
            builder.aimPrefix = sanitizedValue.substring(0, AIM_IDENTIFIER_LENGTH);
            candidate = sanitizedValue.substring(AIM_IDENTIFIER_LENGTH);
        }
        builder.parseValue = candidate;
        // Counted over the whole sanitized value, AIM prefix included.
        builder.groupSeparatorCount = countGroupSeparators(sanitizedValue);
        // Order matters: a URL is tried first, so an http(s) string with AI path segments or query
        // keys never reaches the element-string parser; if no AI is found there, the URL falls
        // through to the later branches like any other text.
        if (tryParseDigitalLink(candidate, builder)) {
            builder.sourceType = SourceType.GS1_DIGITAL_LINK;
        } else if (candidate.startsWith("(")) {
            builder.sourceType = SourceType.GS1_HRI;
            parseParenthesizedElementString(candidate, builder);
        } else if (resolvedBarcode.isGs1() || !builder.aimPrefix.isEmpty() || builder.groupSeparatorCount > 0 || looksLikePossiblePrimaryElementString(candidate)) {
            builder.sourceType = SourceType.GS1_ELEMENT_STRING;
            parseElementString(candidate, builder);
        } else {
            builder.sourceType = SourceType.RAW;
            builder.addNote("No GS1 Application Identifier structure was detected.");
        }
        // Flags a disagreement: a GTIN field was parsed here while the resolver did not report
        // GS1.
        if (!resolvedBarcode.isGs1() && containsAi(builder.fields, "01")) {
            builder.addNote("Production resolver treats this scan as raw unless explicit GS1 evidence is present.");
        }
        return builder.build();
    }

    /**
     * GS, CR, LF and TAB get named tags, other ISO control characters (U+0000 to U+001F and U+007F
     * to U+009F) become "<U+XXXX>", and everything else is copied. So the string A, GS, B becomes
     * "A<GS 0x1D>B". Only null yields "N/A"; an empty string returns "".
     */
    @NonNull
    public static String toVisibleValue(@Nullable String rawValue) {
        if (rawValue == null) {
            return "N/A";
        }
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < rawValue.length(); index++) {
            char current = rawValue.charAt(index);
            switch (current) {
                case GS_GROUP_SEPARATOR:
                    builder.append("<GS 0x1D>");
                    break;
                case '\r':
                    builder.append("<CR>");
                    break;
                case '\n':
                    builder.append("<LF>");
                    break;
                case '\t':
                    builder.append("<TAB>");
                    break;
                default:
                    if (Character.isISOControl(current)) {
                        builder.append(String.format(Locale.US, "<U+%04X>", (int) current));
                    } else {
                        builder.append(current);
                    }
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Emits one four-digit hex group per UTF-16 code unit, separated by spaces: "AB" gives "0041
     * 0042", and a character outside the Basic Multilingual Plane shows as its two surrogate
     * units. Null or empty input yields "N/A".
     */
    @NonNull
    public static String toUtf16Hex(@Nullable String rawValue) {
        if (rawValue == null || rawValue.isEmpty()) {
            return "N/A";
        }
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < rawValue.length(); index++) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format(Locale.US, "%04X", (int) rawValue.charAt(index)));
        }
        return builder.toString();
    }

    /**
     * Masks each byte with 0xFF so negative bytes print as two digits; -1 gives "FF" rather than a
     * sign-extended value. Null or empty input yields "N/A".
     */
    @NonNull
    public static String toByteHex(@Nullable byte[] rawBytes) {
        if (rawBytes == null || rawBytes.length == 0) {
            return "N/A";
        }
        StringBuilder builder = new StringBuilder();
        for (byte rawByte : rawBytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format(Locale.US, "%02X", rawByte & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Lists every ISO control character with its zero-based index, one per line. The string A, GS,
     * B gives "index 1: GS / ASCII 29 / 0x1D". Returns "None" when the input is null, empty or has
     * no control characters.
     */
    @NonNull
    public static String describeControlCharacters(@Nullable String rawValue) {
        if (rawValue == null || rawValue.isEmpty()) {
            return "None";
        }
        List<String> descriptions = new ArrayList<>();
        for (int index = 0; index < rawValue.length(); index++) {
            char current = rawValue.charAt(index);
            if (!Character.isISOControl(current)) {
                continue;
            }
            String label;
            if (current == GS_GROUP_SEPARATOR) {
                label = "GS / ASCII 29 / 0x1D";
            } else if (current == '\n') {
                label = "LF / 0x0A";
            } else if (current == '\r') {
                label = "CR / 0x0D";
            } else if (current == '\t') {
                label = "TAB / 0x09";
            } else {
                label = String.format(Locale.US, "U+%04X", (int) current);
            }
            descriptions.add("index " + index + ": " + label);
        }
        return descriptions.isEmpty() ? "None" : join(descriptions, "\n");
    }

    /**
     * Returns true only when the candidate parses as an http or https URI and at least one AI was
     * found in its path or query. Fields and notes are added only when an AI is found, so a false
     * result leaves the builder unchanged.
     */
    private static boolean tryParseDigitalLink(String candidate, ReportBuilder builder) {
        URI uri;
        try {
            // Any URI syntax failure, such as a space or a GS character in the text, is read as
            // "not a Digital Link" rather than as an error.
            uri = new URI(candidate);
        } catch (Exception ignored) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        String lowerScheme = scheme.toLowerCase(Locale.US);
        if (!"http".equals(lowerScheme) && !"https".equals(lowerScheme)) {
            return false;
        }
        boolean foundAny = false;
        List<String> rawSegments = getDecodedPathSegments(uri);
        // Walks the segments as AI/value pairs: a segment equal to a known AI takes the next
        // segment as its value, and both are consumed, so "/01/X/10/Y" yields AI 01 = X and AI 10
        // = Y. Unknown segments, and an AI in the last position with no value after it, are
        // skipped one at a time.
        for (int index = 0; index < rawSegments.size(); index++) {
            String segment = rawSegments.get(index);
            AiDefinition definition = findDefinition(segment);
            if (definition == null || !definition.ai.equals(segment) || index + 1 >= rawSegments.size()) {
                continue;
            }
            // Digital Link fields report start index 0 and an explicit boundary, because their
            // extent comes from URL structure rather than from a position in the string.
            addField(builder, definition, rawSegments.get(index + 1), 0, false, true);
            foundAny = true;
            // Together with the loop increment this skips the value segment, so a value that
            // happens to look like an AI is not read as one.
            index++;
        }
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            // Each key=value pair whose decoded key is a known AI adds a field after the path
            // fields. Pairs without '=' or with an empty key (equalsIndex 0) are skipped.
            for (String pair : rawQuery.split("&")) {
                int equalsIndex = pair.indexOf('=');
                if (equalsIndex <= 0) {
                    continue;
                }
                String queryKey = urlDecode(pair.substring(0, equalsIndex));
                String queryValue = urlDecode(pair.substring(equalsIndex + 1));
                AiDefinition definition = findDefinition(queryKey);
                if (definition == null || !definition.ai.equals(queryKey)) {
                    continue;
                }
                addField(builder, definition, queryValue, 0, false, true);
                foundAny = true;
            }
        }
        return foundAny;
    }

    /**
     * Splits the raw, still percent-encoded path before decoding, so an encoded "/" inside a value
     * stays in its segment. Empty segments from leading, trailing or doubled slashes are dropped.
     */
    @NonNull
    private static List<String> getDecodedPathSegments(URI uri) {
        String rawPath = uri.getRawPath();
        if (rawPath == null || rawPath.isEmpty()) {
            return Collections.emptyList();
        }
        String[] rawSegments = rawPath.split("/");
        List<String> decodedSegments = new ArrayList<>();
        for (String rawSegment : rawSegments) {
            if (!rawSegment.isEmpty()) {
                decodedSegments.add(urlDecode(rawSegment.replace("+", "%2B")));
            }
        }
        return decodedSegments;
    }

    /**
     * Decodes percent escapes as UTF-8; as URLDecoder always does, it also turns '+' into a space,
     * which matters for query values.
     */
    private static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return value;
        }
    }

    /**
     * Reads "(AI)value" groups: the AI is the text between '(' and the next ')', and its value
     * runs to the next '(' or to the end. "(01)123(10)ABC" yields AI 01 = "123" at index 0 and AI
     * 10 = "ABC" at index 7. Lengths are checked by addField but never used to split, since
     * parentheses mark the boundaries.
     */
    private static void parseParenthesizedElementString(String candidate, ReportBuilder builder) {
        int index = 0;
        while (index < candidate.length()) {
            // A group must open with '('; otherwise the rest is kept in rawRemaining and parsing
            // stops.
            if (candidate.charAt(index) != '(') {
                builder.rawRemaining = candidate.substring(index);
                builder.addNote("Unexpected HRI text outside an AI group at index " + index + ".");
                return;
            }
            int aiStart = index + 1;
            int closingIndex = candidate.indexOf(')', aiStart);
            // Without a closing ')' the whole remainder from this '(' is kept raw and parsing
            // stops.
            if (closingIndex < 0) {
                builder.rawRemaining = candidate.substring(index);
                builder.addNote("Unclosed parenthesized AI at index " + index + ".");
                return;
            }
            String ai = candidate.substring(aiStart, closingIndex);
            int valueStart = closingIndex + 1;
            int nextOpening = candidate.indexOf('(', valueStart);
            int valueEnd = nextOpening >= 0 ? nextOpening : candidate.length();
            String value = candidate.substring(valueStart, valueEnd);
            AiDefinition definition = findDefinition(ai);
            // Codes with no definition, an empty "()" included, are still listed through
            // AiField.unknown with their raw value, and parsing goes on with the next group.
            if (definition == null || !definition.ai.equals(ai)) {
                builder.fields.add(AiField.unknown(ai, value, index, false, true));
                builder.addNote("Unsupported AI (" + ai + ") was shown with its raw value.");
            } else {
                addField(builder, definition, value, index, false, true);
            }
            // valueEnd is the next '(' or the end, and it always lies past this group's ')', so
            // the loop always advances.
            index = valueEnd;
        }
    }

    /**
     * Parses an unbracketed element string from left to right. Each step finds an AI by prefix,
     * then takes a fixed number of characters or reads up to the next GS. Parsing stops at the
     * first unknown AI or truncated fixed field and leaves the rest in rawRemaining. Example: 01
     * followed by 14 digits, then "10ABC", GS, "21X" gives AI 01, then 10 = "ABC" ended by GS,
     * then 21 = "X" running to the end.
     */
    private static void parseElementString(String candidate, ReportBuilder builder) {
        int index = 0;
        while (index < candidate.length()) {
            // A leading separator, or one between fields, is skipped rather than read as data;
            // this is also how a GS after a fixed-length field is consumed.
            while (index < candidate.length() && candidate.charAt(index) == GS_GROUP_SEPARATOR) {
                index++;
            }
            if (index >= candidate.length()) {
                return;
            }
            AiDefinition definition = findDefinitionAt(candidate, index);
            if (definition == null) {
                builder.rawRemaining = candidate.substring(index);
                builder.addNote("Unsupported or unrecognized AI at index " + index + ".");
                return;
            }
            int valueStart = index + definition.ai.length();
            // Fixed-length values take exactly maxLength characters, whether or not a GS follows,
            // and are recorded with endedWithSeparator false.
            if (definition.fixedLength) {
                int valueEnd = valueStart + definition.maxLength;
                // A fixed field cut short is not recorded at all: the text from its AI onward goes
                // to rawRemaining.
                if (candidate.length() < valueEnd) {
                    builder.rawRemaining = candidate.substring(index);
                    builder.addNote("AI (" + definition.ai + ") expects " + definition.maxLength + " characters but the scan ended early.");
                    return;
                }
                String value = candidate.substring(valueStart, valueEnd);
                addField(builder, definition, value, index, false, false);
                index = valueEnd;
                continue;
            }
            VariableValue variableValue = readVariableValue(candidate, valueStart, definition.maxLength);
            addField(builder, definition, variableValue.value, index, variableValue.endedWithSeparator, false);
            // Two separate warnings. Either the value ran to the end of the data without a GS,
            // which also happens for a normal final field, or it stopped at maxLength with more
            // unseparated data after it. In the second case parsing resumes right there, as if a
            // new AI began.
            if (!variableValue.endedWithSeparator && variableValue.nextIndex >= candidate.length()) {
                builder.addNote("Variable-length AI (" + definition.ai + ") consumed the remaining data because no GS separator was present.");
            } else if (!variableValue.endedWithSeparator && variableValue.reachedMaxLength) {
                builder.addNote("Variable-length AI (" + definition.ai + ") reached its maximum length without a GS separator.");
            }
            index = variableValue.nextIndex;
        }
    }

    /**
     * Reads at most maxLength characters from startIndex and stops early at a GS; nextIndex skips
     * a terminating GS so the caller lands on the next AI. With maxLength 20, "ABC" then GS
     * starting at index 2 gives value "ABC", endedWithSeparator true and nextIndex 6. Starting at
     * index 2 in 25 plain characters gives a 20-character value, reachedMaxLength true and
     * nextIndex 22.
     */
    private static VariableValue readVariableValue(String candidate, int startIndex, int maxLength) {
        int index = startIndex;
        int readCount = 0;
        while (index < candidate.length() && candidate.charAt(index) != GS_GROUP_SEPARATOR && readCount < maxLength) {
            index++;
            readCount++;
        }
        boolean endedWithSeparator = index < candidate.length() && candidate.charAt(index) == GS_GROUP_SEPARATOR;
        // False when the limit falls exactly at the end of the data or on a GS, so it signals only
        // that more unseparated data follows.
        boolean reachedMaxLength = readCount == maxLength && index < candidate.length() && candidate.charAt(index) != GS_GROUP_SEPARATOR;
        String value = candidate.substring(startIndex, index);
        int nextIndex = endedWithSeparator ? index + 1 : index;
        return new VariableValue(value, nextIndex, endedWithSeparator, reachedMaxLength);
    }

    /**
     * Checks a value against its definition and appends the resulting field. The field keeps its
     * own notes, and some problems are also raised as report notes. Nothing is rejected: a
     * wrong-length or non-numeric value is still stored and formatted. AI 01 with 13 digits gets
     * the notes "too short" and "expected length 14".
     */
    private static void addField(ReportBuilder builder,
                                 AiDefinition definition,
                                 String value,
                                 int startIndex,
                                 boolean endedWithSeparator,
                                 boolean explicitBoundary) {
        List<String> notes = new ArrayList<>();
        if (value.length() < definition.minLength) {
            notes.add("too short");
            builder.addNote("AI (" + definition.ai + ") is shorter than expected.");
        }
        // This is only a field note. Element strings always cut exactly maxLength characters, so
        // the mismatch can only come from HRI or Digital Link input.
        if (definition.fixedLength && value.length() != definition.maxLength) {
            notes.add("expected length " + definition.maxLength);
        }
        // An empty value is left to the length checks above.
        if (definition.numeric && !value.isEmpty() && !isDigits(value)) {
            notes.add("expected numeric data");
            builder.addNote("AI (" + definition.ai + ") contains non-numeric characters.");
        }
        // Formatting runs whatever the notes say; each formatter returns the raw value when its
        // input does not fit.
        String formattedValue = formatFieldValue(definition, value);
        builder.fields.add(new AiField(
                definition.ai,
                definition.title,
                value,
                formattedValue,
                definition.fixedLength,
                definition.minLength,
                definition.maxLength,
                startIndex,
                endedWithSeparator,
                explicitBoundary,
                notes
        ));
    }

    /**
     * Tries the longest prefix first, from four characters down to two, so "10ABC" falls through
     * "10AB" and "10A" to "10". Near the end of the data fewer lengths are tried, and with under
     * two characters left it returns null.
     */
    @Nullable
    private static AiDefinition findDefinitionAt(String candidate, int startIndex) {
        int maxLength = Math.min(4, candidate.length() - startIndex);
        for (int length = maxLength; length >= 2; length--) {
            String aiCandidate = candidate.substring(startIndex, startIndex + length);
            AiDefinition definition = findDefinition(aiCandidate);
            if (definition == null) {
                continue;
            }
            // The matched definition's code must be exactly as long as the prefix that was tried.
            if (definition.ai.length() == length) {
                return definition;
            }
        }
        return null;
    }

    /**
     * Resolves an AI code in order: the exact table first; then four-digit families built on
     * demand, namely measures (310x to 316x and 320x to 337x), amounts (390x and 391x) and prices
     * (392x and 393x); then any two-character code of '9' plus a digit as company-internal data.
     * Generated definitions are new objects on every call. Anything else returns null.
     */
    @Nullable
    private static AiDefinition findDefinition(String ai) {
        AiDefinition exactDefinition = EXACT_DEFINITIONS.get(ai);
        if (exactDefinition != null) {
            return exactDefinition;
        }
        if (ai.length() == 4 && isDigits(ai)) {
            if (isMeasureAi(ai)) {
                return buildMeasureDefinition(ai);
            }
            if (ai.startsWith("390")) {
                // In these families the fourth digit is the number of implied decimals, applied
                // later in formatFieldValue; AI 3922 with value "1299" formats as "12.99".
                return new AiDefinition(ai, "Amount payable", false, 1, 15, true, FieldFormat.DECIMAL_LAST_DIGIT, "");
            }
            if (ai.startsWith("391")) {
                // A minimum of 4 covers the three-digit currency code plus at least one amount
                // digit.
                return new AiDefinition(ai, "Amount payable with ISO currency", false, 4, 18, true, FieldFormat.CURRENCY_DECIMAL_LAST_DIGIT, "");
            }
            if (ai.startsWith("392")) {
                return new AiDefinition(ai, "Price", false, 1, 15, true, FieldFormat.DECIMAL_LAST_DIGIT, "");
            }
            if (ai.startsWith("393")) {
                return new AiDefinition(ai, "Price with ISO currency", false, 4, 18, true, FieldFormat.CURRENCY_DECIMAL_LAST_DIGIT, "");
            }
        }
        // "90" is already in the exact table, so in practice this branch covers 91 to 99.
        if (ai.length() == 2 && ai.charAt(0) == '9' && Character.isDigit(ai.charAt(1))) {
            return new AiDefinition(ai, "Internal company information", false, 1, 90, false, FieldFormat.PLAIN, "");
        }
        return null;
    }

    /**
     * Only the first three digits choose the family; the fourth digit, 0 to 9, is read later as
     * the decimal count.
     */
    private static boolean isMeasureAi(String ai) {
        if (ai.length() != 4 || !isDigits(ai)) {
            return false;
        }
        switch (ai.substring(0, 3)) {
            case "310":
            case "311":
            case "312":
            case "313":
            case "314":
            case "315":
            case "316":
            case "320":
            case "321":
            case "322":
            case "323":
            case "324":
            case "325":
            case "326":
            case "327":
            case "328":
            case "329":
            case "330":
            case "331":
            case "332":
            case "333":
            case "334":
            case "335":
            case "336":
            case "337":
                return true;
            default:
                return false;
        }
    }

    /**
     * Every measure is six numeric digits with implied decimals taken from the AI's last digit; AI
     * 3103 with "001250" formats as "1.250 kg". The title and unit come from the three-digit
     * family.
     */
    private static AiDefinition buildMeasureDefinition(String ai) {
        String family = ai.substring(0, 3);
        String title = "Measure";
        String unit = "";
        switch (family) {
            case "310":
                title = "Net weight";
                unit = "kg";
                break;
            case "311":
                title = "Length";
                unit = "m";
                break;
            case "312":
                title = "Width";
                unit = "m";
                break;
            case "313":
                title = "Height";
                unit = "m";
                break;
            case "314":
                title = "Area";
                unit = "m2";
                break;
            case "315":
                title = "Net volume";
                unit = "l";
                break;
            case "316":
                title = "Net volume";
                unit = "m3";
                break;
            case "320":
                title = "Net weight";
                unit = "lb";
                break;
            case "321":
                title = "Length";
                unit = "in";
                break;
            case "322":
                title = "Length";
                unit = "ft";
                break;
            case "323":
                title = "Length";
                unit = "yd";
                break;
            case "324":
                title = "Width";
                unit = "in";
                break;
            case "325":
                title = "Width";
                unit = "ft";
                break;
            case "326":
                title = "Width";
                unit = "yd";
                break;
            case "327":
                title = "Height";
                unit = "in";
                break;
            case "328":
                title = "Height";
                unit = "ft";
                break;
            case "329":
                title = "Height";
                unit = "yd";
                break;
            case "330":
                title = "Gross weight";
                unit = "kg";
                break;
            case "331":
                title = "Length, logistics";
                unit = "m";
                break;
            case "332":
                title = "Width, logistics";
                unit = "m";
                break;
            case "333":
                title = "Height, logistics";
                unit = "m";
                break;
            case "334":
                title = "Area, logistics";
                unit = "m2";
                break;
            case "335":
                title = "Volume, logistics";
                unit = "l";
                break;
            case "336":
                title = "Volume, logistics";
                unit = "m3";
                break;
            case "337":
                title = "Kilograms per square meter";
                unit = "kg/m2";
                break;
            default:
                break;
        }
        return new AiDefinition(ai, title, true, 6, 6, true, FieldFormat.DECIMAL_LAST_DIGIT, unit);
    }

    /**
     * Chooses a rendering from the definition's format. The date and decimal helpers return the
     * raw value when the text lacks the digits they need, and an empty value formats as an empty
     * string.
     */
    private static String formatFieldValue(AiDefinition definition, String value) {
        if (value.isEmpty()) {
            return "";
        }
        switch (definition.format) {
            case DATE_YYMMDD:
                return formatYyMmDd(value);
            case DATE_YYMMDD_HHMM:
                // "YYMMDDhhmm" becomes "20YY-MM-DD hh:mm"; with fewer than ten characters only the
                // date part is shown.
                return formatYyMmDd(value.substring(0, Math.min(6, value.length()))) +
                        (value.length() >= 10 ? " " + value.substring(6, 8) + ":" + value.substring(8, 10) : "");
            case DATE_TIME_VARIABLE:
                return formatVariableDateTime(value);
            case DECIMAL_LAST_DIGIT:
                return formatDecimal(value, getLastDigitAsInt(definition.ai), definition.unit);
            case CURRENCY_DECIMAL_LAST_DIGIT:
                return formatCurrencyDecimal(value, getLastDigitAsInt(definition.ai));
            case PERCENT_LAST_DIGIT:
                // Same as a decimal value, but with "%" as the unit.
                return formatDecimal(value, getLastDigitAsInt(definition.ai), "%");
            case PLAIN:
            default:
                return value;
        }
    }

    /**
     * Always assumes the 2000s, so "YYMMDD" becomes "20YY-MM-DD". The first six characters must be
     * digits, or the input comes back unchanged; characters after the sixth are ignored.
     */
    private static String formatYyMmDd(String value) {
        if (value.length() < 6 || !isDigits(value.substring(0, 6))) {
            return value;
        }
        String year = "20" + value.substring(0, 2);
        return year + "-" + value.substring(2, 4) + "-" + value.substring(4, 6);
    }

    /**
     * Eight digits give "20YY-MM-DD hh:00", ten give "hh:mm" and twelve give "hh:mm:ss"; a lone
     * ninth or eleventh digit is dropped. Fewer than eight characters, or any non-digit, returns
     * the input unchanged.
     */
    private static String formatVariableDateTime(String value) {
        if (value.length() < 8 || !isDigits(value)) {
            return value;
        }
        String datePart = formatYyMmDd(value.substring(0, 6));
        String timePart = value.substring(6, 8) + ":00";
        if (value.length() >= 10) {
            timePart = value.substring(6, 8) + ":" + value.substring(8, 10);
        }
        if (value.length() >= 12) {
            timePart = timePart + ":" + value.substring(10, 12);
        }
        return datePart + " " + timePart;
    }

    /**
     * The first three digits are the currency code and the rest is the amount, so "1231299" with
     * two decimals gives "123 12.99". At least four digits are needed.
     */
    private static String formatCurrencyDecimal(String value, int decimalDigits) {
        if (value.length() <= 3 || !isDigits(value)) {
            return value;
        }
        String currency = value.substring(0, 3);
        String amount = formatDecimal(value.substring(3), decimalDigits, "");
        return currency + " " + amount;
    }

    /**
     * Scales by a power of ten without rounding. toPlainString avoids exponent notation and keeps
     * trailing zeros, so "1250" with 3 decimals gives "1.250" and "5" with 2 decimals gives
     * "0.05".
     */
    private static String formatDecimal(String value, int decimalDigits, String unit) {
        if (value.isEmpty() || !isDigits(value)) {
            return value;
        }
        BigDecimal decimal = new BigDecimal(value).movePointLeft(decimalDigits);
        String plainValue = decimal.toPlainString();
        return unit.isEmpty() ? plainValue : plainValue + " " + unit;
    }

    /**
     * Reads the decimal count from an AI's last character, so "3103" gives 3; a non-digit last
     * character gives 0.
     */
    private static int getLastDigitAsInt(String value) {
        if (value.isEmpty()) {
            return 0;
        }
        char lastCharacter = value.charAt(value.length() - 1);
        if (!Character.isDigit(lastCharacter)) {
            return 0;
        }
        return Character.digit(lastCharacter, 10);
    }

    /**
     * Heuristic for element strings that have no GS, no AIM prefix and no resolver verdict: the
     * candidate must begin with one of these identifying AIs and hold at least that AI's minimum
     * value length after it. "01" plus 14 characters qualifies, "01" plus 13 does not, and the
     * characters are not checked for digits here.
     */
    private static boolean looksLikePossiblePrimaryElementString(String candidate) {
        return hasEnoughDataForAi(candidate, "00") ||
                hasEnoughDataForAi(candidate, "01") ||
                hasEnoughDataForAi(candidate, "02") ||
                hasEnoughDataForAi(candidate, "8003") ||
                hasEnoughDataForAi(candidate, "8004") ||
                hasEnoughDataForAi(candidate, "8017") ||
                hasEnoughDataForAi(candidate, "8018");
    }

    /**
     * For example 8003 needs 14 characters after its code, 18 in total, while 8004 needs just one.
     */
    private static boolean hasEnoughDataForAi(String candidate, String ai) {
        AiDefinition definition = findDefinition(ai);
        return definition != null && candidate.startsWith(ai) && candidate.length() >= ai.length() + definition.minLength;
    }

    private static boolean containsAi(List<AiField> fields, String ai) {
        for (AiField field : fields) {
            if (ai.equals(field.getAi())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the leading ']' and the length are checked; the two characters after it are not
     * validated.
     */
    private static boolean hasAimSymbologyIdentifier(String value) {
        return value.length() >= AIM_IDENTIFIER_LENGTH && value.charAt(0) == ']';
    }

    private static int countGroupSeparators(String value) {
        int count = 0;
        for (int index = 0; index < value.length(); index++) {
            if (value.charAt(index) == GS_GROUP_SEPARATOR) {
                count++;
            }
        }
        return count;
    }

    private static String trimToEmpty(@Nullable String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Returns true for an empty string.
     */
    private static boolean isDigits(String value) {
        for (int index = 0; index < value.length(); index++) {
            if (!Character.isDigit(value.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    private static String join(List<String> values, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * LinkedHashMap keeps the insertion order, and the returned map is read-only. Each add takes,
     * in order, fixedLength, minLength, maxLength, numeric, format and unit.
     */
    private static Map<String, AiDefinition> buildExactDefinitions() {
        LinkedHashMap<String, AiDefinition> definitions = new LinkedHashMap<>();
        add(definitions, "00", "Serial Shipping Container Code (SSCC)", true, 18, 18, true, FieldFormat.PLAIN, "");
        add(definitions, "01", "Global Trade Item Number (GTIN)", true, 14, 14, true, FieldFormat.PLAIN, "");
        add(definitions, "02", "Contained trade item GTIN", true, 14, 14, true, FieldFormat.PLAIN, "");
        add(definitions, "10", "Batch or lot number", false, 1, 20, false, FieldFormat.PLAIN, "");
        add(definitions, "11", "Production date", true, 6, 6, true, FieldFormat.DATE_YYMMDD, "");
        add(definitions, "13", "Packaging date", true, 6, 6, true, FieldFormat.DATE_YYMMDD, "");
        add(definitions, "15", "Best before date", true, 6, 6, true, FieldFormat.DATE_YYMMDD, "");
        add(definitions, "17", "Expiration date", true, 6, 6, true, FieldFormat.DATE_YYMMDD, "");
        add(definitions, "20", "Product variant", true, 2, 2, true, FieldFormat.PLAIN, "");
        add(definitions, "21", "Serial number", false, 1, 20, false, FieldFormat.PLAIN, "");
        add(definitions, "22", "Consumer product variant", false, 1, 20, false, FieldFormat.PLAIN, "");
        add(definitions, "240", "Additional product identification", false, 1, 30, false, FieldFormat.PLAIN, "");
        add(definitions, "241", "Customer part number", false, 1, 30, false, FieldFormat.PLAIN, "");
        add(definitions, "242", "Made-to-order variation number", false, 1, 6, true, FieldFormat.PLAIN, "");
        add(definitions, "243", "Packaging component number", false, 1, 20, false, FieldFormat.PLAIN, "");
        add(definitions, "250", "Secondary serial number", false, 1, 30, false, FieldFormat.PLAIN, "");
        add(definitions, "251", "Reference to source entity", false, 1, 30, false, FieldFormat.PLAIN, "");
        add(definitions, "30", "Variable count", false, 1, 8, true, FieldFormat.PLAIN, "");
        add(definitions, "37", "Count of trade items", false, 1, 8, true, FieldFormat.PLAIN, "");
        add(definitions, "400", "Customer purchase order number", false, 1, 30, false, FieldFormat.PLAIN, "");
        add(definitions, "401", "Global Identification Number for Consignment (GINC)", false, 1, 30, false, FieldFormat.PLAIN, "");
        add(definitions, "402", "Global Shipment Identification Number (GSIN)", true, 17, 17, true, FieldFormat.PLAIN, "");
        add(definitions, "403", "Routing code", false, 1, 30, false, FieldFormat.PLAIN, "");
        add(definitions, "420", "Ship-to / deliver-to postal code", false, 1, 20, false, FieldFormat.PLAIN, "");
        add(definitions, "421", "Ship-to / deliver-to postal code with country", false, 4, 12, false, FieldFormat.PLAIN, "");
        add(definitions, "422", "Country of origin", true, 3, 3, true, FieldFormat.PLAIN, "");
        add(definitions, "423", "Country of initial processing", false, 3, 15, true, FieldFormat.PLAIN, "");
        add(definitions, "424", "Country of processing", true, 3, 3, true, FieldFormat.PLAIN, "");
        add(definitions, "425", "Country of disassembly", false, 3, 15, true, FieldFormat.PLAIN, "");
        add(definitions, "426", "Country covering full process chain", true, 3, 3, true, FieldFormat.PLAIN, "");
        add(definitions, "427", "Country subdivision of origin", false, 1, 3, false, FieldFormat.PLAIN, "");
        add(definitions, "7003", "Expiration date and time", true, 10, 10, true, FieldFormat.DATE_YYMMDD_HHMM, "");
        add(definitions, "8001", "Roll products dimensions", true, 14, 14, true, FieldFormat.PLAIN, "");
        add(definitions, "8002", "Cellular mobile telephone identifier", false, 1, 20, false, FieldFormat.PLAIN, "");
        add(definitions, "8003", "Global Returnable Asset Identifier (GRAI)", false, 14, 30, false, FieldFormat.PLAIN, "");
        add(definitions, "8004", "Global Individual Asset Identifier (GIAI)", false, 1, 30, false, FieldFormat.PLAIN, "");
        add(definitions, "8005", "Price per unit of measure", true, 6, 6, true, FieldFormat.PLAIN, "");
        add(definitions, "8006", "Identification of individual trade item piece", true, 18, 18, true, FieldFormat.PLAIN, "");
        add(definitions, "8007", "International Bank Account Number (IBAN)", false, 1, 34, false, FieldFormat.PLAIN, "");
        add(definitions, "8008", "Production date and time", false, 8, 12, true, FieldFormat.DATE_TIME_VARIABLE, "");
        add(definitions, "8017", "Global Service Relation Number - provider", true, 18, 18, true, FieldFormat.PLAIN, "");
        add(definitions, "8018", "Global Service Relation Number - recipient", true, 18, 18, true, FieldFormat.PLAIN, "");
        add(definitions, "8019", "Service Relation Instance Number (SRIN)", false, 1, 10, true, FieldFormat.PLAIN, "");
        add(definitions, "8020", "Payment slip reference number", false, 1, 25, false, FieldFormat.PLAIN, "");
        add(definitions, "8026", "Identification of piece of a trade item", true, 18, 18, true, FieldFormat.PLAIN, "");
        add(definitions, "90", "Mutually agreed information", false, 1, 30, false, FieldFormat.PLAIN, "");
        // The location AIs 410 to 417 share one shape, exactly thirteen digits, and differ only in
        // their title.
        for (int prefix = 410; prefix <= 417; prefix++) {
            add(definitions, String.valueOf(prefix), getLocationTitle(prefix), true, 13, 13, true, FieldFormat.PLAIN, "");
        }
        return Collections.unmodifiableMap(definitions);
    }

    private static void add(Map<String, AiDefinition> definitions,
                            String ai,
                            String title,
                            boolean fixedLength,
                            int minLength,
                            int maxLength,
                            boolean numeric,
                            FieldFormat format,
                            String unit) {
        definitions.put(ai, new AiDefinition(ai, title, fixedLength, minLength, maxLength, numeric, format, unit));
    }

    /**
     * Supplies the title for each code in the 410 to 417 loop above.
     */
    private static String getLocationTitle(int ai) {
        switch (ai) {
            case 410:
                return "Ship-to / deliver-to GLN";
            case 411:
                return "Bill-to / invoice-to GLN";
            case 412:
                return "Purchased-from GLN";
            case 413:
                return "Ship-for / deliver-for GLN";
            case 414:
                return "Identification of a physical location GLN";
            case 415:
                return "Pay-to GLN";
            case 416:
                return "Production or service location GLN";
            case 417:
                return "Party GLN";
            default:
                return "GLN";
        }
    }

    /**
     * Which parser handled the scan; the builder starts at RAW and inspect overwrites it, and the
     * label is display text.
     */
    public enum SourceType {
        RAW("Raw / unknown"),
        GS1_ELEMENT_STRING("GS1 element string"),
        GS1_HRI("GS1 HRI / parenthesized element string"),
        GS1_DIGITAL_LINK("GS1 Digital Link");

        private final String label;

        SourceType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Chooses the branch taken in formatFieldValue.
     */
    private enum FieldFormat {
        PLAIN,
        DATE_YYMMDD,
        DATE_YYMMDD_HHMM,
        DATE_TIME_VARIABLE,
        DECIMAL_LAST_DIGIT,
        CURRENCY_DECIMAL_LAST_DIGIT,
        PERCENT_LAST_DIGIT
    }

    /**
     * Static description of one AI. fixedLength makes the element parser consume exactly maxLength
     * characters, minLength drives only the "too short" note, numeric drives the digit check, and
     * unit is appended after decimal values.
     */
    private static final class AiDefinition {
        private final String ai;
        private final String title;
        private final boolean fixedLength;
        private final int minLength;
        private final int maxLength;
        private final boolean numeric;
        private final FieldFormat format;
        private final String unit;

        private AiDefinition(String ai,
                             String title,
                             boolean fixedLength,
                             int minLength,
                             int maxLength,
                             boolean numeric,
                             FieldFormat format,
                             String unit) {
            this.ai = ai;
            this.title = title;
            this.fixedLength = fixedLength;
            this.minLength = minLength;
            this.maxLength = maxLength;
            this.numeric = numeric;
            this.format = format;
            this.unit = unit;
        }
    }

    /**
     * Result of one readVariableValue call; nextIndex already points past a consumed GS.
     */
    private static final class VariableValue {
        private final String value;
        private final int nextIndex;
        private final boolean endedWithSeparator;
        private final boolean reachedMaxLength;

        private VariableValue(String value, int nextIndex, boolean endedWithSeparator, boolean reachedMaxLength) {
            this.value = value;
            this.nextIndex = nextIndex;
            this.endedWithSeparator = endedWithSeparator;
            this.reachedMaxLength = reachedMaxLength;
        }
    }

    /**
     * One parsed AI. startIndex is the AI's offset within the parse value (after any AIM prefix)
     * for element strings, the offset of its '(' for HRI, and 0 for Digital Link. explicitBoundary
     * is true for HRI and Digital Link fields, whose extent did not depend on length rules.
     */
    public static final class AiField {
        private final String ai;
        private final String title;
        private final String value;
        private final String formattedValue;
        private final boolean fixedLength;
        private final int minLength;
        private final int maxLength;
        private final int startIndex;
        private final boolean endedWithSeparator;
        private final boolean explicitBoundary;
        private final List<String> notes;

        private AiField(String ai,
                        String title,
                        String value,
                        String formattedValue,
                        boolean fixedLength,
                        int minLength,
                        int maxLength,
                        int startIndex,
                        boolean endedWithSeparator,
                        boolean explicitBoundary,
                        List<String> notes) {
            this.ai = ai;
            this.title = title;
            this.value = value;
            this.formattedValue = formattedValue;
            this.fixedLength = fixedLength;
            this.minLength = minLength;
            this.maxLength = maxLength;
            this.startIndex = startIndex;
            this.endedWithSeparator = endedWithSeparator;
            this.explicitBoundary = explicitBoundary;
            // The notes are copied, so later changes to the caller's list do not show up here.
            this.notes = Collections.unmodifiableList(new ArrayList<>(notes));
        }

        /**
         * For an AI with no definition: the formatted value equals the raw value, and the length
         * limits simply mirror the value, from 0 to its own length.
         */
        private static AiField unknown(String ai,
                                       String value,
                                       int startIndex,
                                       boolean endedWithSeparator,
                                       boolean explicitBoundary) {
            List<String> notes = new ArrayList<>();
            notes.add("unsupported AI");
            return new AiField(ai, "Unsupported AI", value, value, false, 0, value.length(), startIndex, endedWithSeparator, explicitBoundary, notes);
        }

        public String getAi() {
            return ai;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getFormattedValue() {
            return formattedValue;
        }

        public boolean isFixedLength() {
            return fixedLength;
        }

        public int getMinLength() {
            return minLength;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public boolean isEndedWithSeparator() {
            return endedWithSeparator;
        }

        public boolean hasExplicitBoundary() {
            return explicitBoundary;
        }

        public List<String> getNotes() {
            return notes;
        }
    }

    /**
     * Immutable snapshot of one inspection. rawRemaining is "" when everything parsed; otherwise
     * it holds the text from the failing AI or group onward.
     */
    public static final class Report {
        private final String rawValue;
        private final String sanitizedValue;
        private final String parseValue;
        private final String aimPrefix;
        private final int groupSeparatorCount;
        private final SourceType sourceType;
        private final Gs1BarcodeResolver.ResolvedBarcode resolvedBarcode;
        private final List<AiField> fields;
        private final List<String> notes;
        private final String rawRemaining;

        private Report(String rawValue,
                       String sanitizedValue,
                       String parseValue,
                       String aimPrefix,
                       int groupSeparatorCount,
                       SourceType sourceType,
                       Gs1BarcodeResolver.ResolvedBarcode resolvedBarcode,
                       List<AiField> fields,
                       List<String> notes,
                       String rawRemaining) {
            // Null raw input is stored as "", while the resolver still received the original null.
            this.rawValue = rawValue == null ? "" : rawValue;
            this.sanitizedValue = sanitizedValue;
            this.parseValue = parseValue;
            this.aimPrefix = aimPrefix;
            this.groupSeparatorCount = groupSeparatorCount;
            this.sourceType = sourceType;
            this.resolvedBarcode = resolvedBarcode;
            // Copies both lists, so the builder cannot change a finished report.
            this.fields = Collections.unmodifiableList(new ArrayList<>(fields));
            this.notes = Collections.unmodifiableList(new ArrayList<>(notes));
            this.rawRemaining = rawRemaining;
        }

        public String getRawValue() {
            return rawValue;
        }

        public String getSanitizedValue() {
            return sanitizedValue;
        }

        public String getParseValue() {
            return parseValue;
        }

        public String getAimPrefix() {
            return aimPrefix;
        }

        public int getGroupSeparatorCount() {
            return groupSeparatorCount;
        }

        public SourceType getSourceType() {
            return sourceType;
        }

        public Gs1BarcodeResolver.ResolvedBarcode getResolvedBarcode() {
            return resolvedBarcode;
        }

        public List<AiField> getFields() {
            return fields;
        }

        public List<String> getNotes() {
            return notes;
        }

        public String getRawRemaining() {
            return rawRemaining;
        }

        public boolean hasAimPrefix() {
            return !aimPrefix.isEmpty();
        }

        public boolean hasGroupSeparator() {
            return groupSeparatorCount > 0;
        }
    }

    /**
     * Mutable collector shared by inspect and the parsers, which write its fields directly; build
     * must be called last, after all parsing is done.
     */
    private static final class ReportBuilder {
        private final List<AiField> fields = new ArrayList<>();
        private final List<String> notes = new ArrayList<>();
        private final String rawValue;
        private final String sanitizedValue;
        private final Gs1BarcodeResolver.ResolvedBarcode resolvedBarcode;
        private String parseValue;
        private String aimPrefix = "";
        private int groupSeparatorCount = 0;
        private SourceType sourceType = SourceType.RAW;
        private String rawRemaining = "";

        private ReportBuilder(String rawValue, String sanitizedValue, Gs1BarcodeResolver.ResolvedBarcode resolvedBarcode) {
            this.rawValue = rawValue;
            this.sanitizedValue = sanitizedValue;
            // parseValue defaults to the sanitized value, so an empty-input report, which returns
            // before the AIM step, still has it set.
            this.parseValue = sanitizedValue;
            this.resolvedBarcode = resolvedBarcode;
        }

        /**
         * Skips duplicates, so a warning such as one AI's non-numeric note, raised once for each
         * field that carries it, appears only once; the per-field notes stay separately on each
         * AiField.
         */
        private void addNote(@NonNull String note) {
            if (!notes.contains(note)) {
                notes.add(note);
            }
        }

        @NonNull
        private Report build() {
            return new Report(
                    rawValue,
                    sanitizedValue,
                    parseValue,
                    aimPrefix,
                    groupSeparatorCount,
                    sourceType,
                    resolvedBarcode,
                    fields,
                    notes,
                    rawRemaining
            );
        }
    }
}
