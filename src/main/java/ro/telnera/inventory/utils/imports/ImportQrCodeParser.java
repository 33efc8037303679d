/*
 * Splits scanned QR text into an upload code and optional automation parameters. Everything before
 * the first '&' is the code, and the rest is read as key=value pairs. For example,
 * "ABC123&name=My%20Inv&type=2&automap=1" gives code "ABC123", name "My Inv", type 2 and automap
 * on. The class is a stateless static utility, and ParsedImportQr also decides which import flows
 * a code belongs to.
 */
package ro.telnera.inventory.utils.imports;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ImportQrCodeParser {

    /**
     * The names are lowercase because parsed keys are lowercased before lookup, so "NAME=" matches
     * as well.
     */
    private static final String PARAM_NAME = "name";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_AUTO_MAP = "automap";

    private ImportQrCodeParser() {}

    public static ParsedImportQr parse(final String rawValue) {
        String sanitizedRawValue = sanitizeRawValue(rawValue);

        // Blank or null input gives empty code and raw value, no name or type, and both flags
        // false.
        if (sanitizedRawValue.isEmpty()) {
            return new ParsedImportQr("", "", null, null, false, false);
        }

        // Only the first '&' separates the code, and the code is trimmed. Without any '&', the
        // whole sanitized string is the code.
        int firstAmpIndex = sanitizedRawValue.indexOf('&');
        String uploadCode;
        String queryPart = "";

        if (firstAmpIndex >= 0) {
            uploadCode = sanitizedRawValue.substring(0, firstAmpIndex).trim();
            // A trailing '&' leaves queryPart empty, which yields no parameters.
            if (firstAmpIndex + 1 < sanitizedRawValue.length()) {
                queryPart = sanitizedRawValue.substring(firstAmpIndex + 1);
            }
        } else {
            uploadCode = sanitizedRawValue;
        }

        Map<String, String> params = parseQueryString(queryPart);

        String inventoryName = parseInventoryName(params.get(PARAM_NAME));
        Integer inventoryType = parseInventoryType(params.get(PARAM_TYPE));
        // Only the exact value "1" enables automap; "true" or " 1" do not.
        boolean autoMapEnabled = "1".equals(params.get(PARAM_AUTO_MAP));
        boolean hasAnyAutomationParameter = inventoryName != null || inventoryType != null || autoMapEnabled;

        return new ParsedImportQr(sanitizedRawValue, uploadCode, inventoryName, inventoryType, autoMapEnabled, hasAnyAutomationParameter);
    }

    /**
     * Removes CR and LF everywhere, not only at the ends, so a code split over lines is joined
     * back together.
     */
    private static String sanitizeRawValue(final String rawValue) {
        if (rawValue == null) {
            return "";
        }
        return rawValue.trim().replace("\r", "").replace("\n", "");
    }

    /**
     * Keys are lowercased and values are kept raw. A key without '=' gets an empty value, empty
     * keys are dropped, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseQueryString(final String queryPart) {
        Map<String, String> out = new HashMap<>();
        if (queryPart == null || queryPart.isEmpty()) {
            return out;
        }

        String[] parts = queryPart.split("&");
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            String key;
            String value;
            int equalsIndex = part.indexOf('=');
            if (equalsIndex >= 0) {
                key = part.substring(0, equalsIndex);
                value = part.substring(equalsIndex + 1);
            } else {
                key = part;
                value = "";
            }
            if (key == null || key.isEmpty()) {
                continue;
            }
            out.put(key.toLowerCase(Locale.US), value);
        }

        return out;
    }

    /**
     * URLDecoder turns '+' into a space and decodes %XX escapes. If decoding throws, for example
     * on a malformed escape, the trimmed raw text is used. A name that ends up blank becomes null.
     */
    private static String parseInventoryName(final String encodedName) {
        if (encodedName == null || encodedName.isEmpty()) {
            return null;
        }

        try {
            String decoded = URLDecoder.decode(encodedName, "UTF-8").trim();
            if (decoded.isEmpty()) {
                return null;
            }
            return decoded;
        } catch (Exception e) {
            String fallback = encodedName.trim();
            return fallback.isEmpty() ? null : fallback;
        }
    }

    /**
     * Only the exact strings "1" and "2" are accepted; any other value, including padded ones,
     * gives null.
     */
    private static Integer parseInventoryType(final String typeValue) {
        if (typeValue == null || typeValue.isEmpty()) {
            return null;
        }

        if ("1".equals(typeValue)) {
            return 1;
        }

        if ("2".equals(typeValue)) {
            return 2;
        }

        return null;
    }

    public static final class ParsedImportQr {
        private final String rawValue;
        private final String uploadCode;
        private final String inventoryName;
        private final Integer inventoryType;
        private final boolean autoMapEnabled;
        private final boolean hasAnyAutomationParameter;

        private ParsedImportQr(final String rawValue, final String uploadCode, final String inventoryName, final Integer inventoryType, final boolean autoMapEnabled, final boolean hasAnyAutomationParameter) {
            this.rawValue = rawValue;
            this.uploadCode = uploadCode;
            this.inventoryName = inventoryName;
            this.inventoryType = inventoryType;
            this.autoMapEnabled = autoMapEnabled;
            this.hasAnyAutomationParameter = hasAnyAutomationParameter;
        }

        public String getRawValue() {
            return rawValue;
        }

        public String getUploadCode() {
            return uploadCode;
        }

        /**
         * Trims and lowercases in Locale.US, so "DEMO " compares equal to "demo".
         */
        public String getNormalizedUploadCode() {
            return uploadCode.trim().toLowerCase(Locale.US);
        }

        public String getInventoryName() {
            return inventoryName;
        }

        public Integer getInventoryType() {
            return inventoryType;
        }

        public boolean hasInventoryName() {
            return inventoryName != null && !inventoryName.isEmpty();
        }

        public boolean hasInventoryType() {
            return inventoryType != null;
        }

        public boolean isAutoMapEnabled() {
            return autoMapEnabled;
        }

        public boolean hasAnyAutomationParameter() {
            return hasAnyAutomationParameter;
        }

        /**
         * Any six-character code qualifies, as does "demo".
         */
        public boolean isDialogImportCodeCandidate() {
            String normalizedUploadCode = getNormalizedUploadCode();
            return normalizedUploadCode.length() == 6 || "demo".equals(normalizedUploadCode);
        }

        /**
         * Stricter than the dialog check: a six-character code must start with x, o or c. For
         * example, "x1b2c3" passes and "a1b2c3" fails.
         */
        public boolean isInventoryScannerImportCodeCandidate() {
            String normalizedUploadCode = getNormalizedUploadCode();
            if ("demo".equals(normalizedUploadCode)) {
                return true;
            }
            if (normalizedUploadCode.length() != 6) {
                return false;
            }
            char prefix = normalizedUploadCode.charAt(0);
            return prefix == 'x' || prefix == 'o' || prefix == 'c';
        }

        /**
         * Requires both an accepted scanner code and at least one of name, type or automap.
         */
        public boolean isExtendedInventoryScannerImportCodeCandidate() {
            return hasAnyAutomationParameter && isInventoryScannerImportCodeCandidate();
        }
    }
}
