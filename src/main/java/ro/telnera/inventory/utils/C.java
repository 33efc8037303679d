package ro.telnera.inventory.utils;

import android.content.Context;
import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.data.model.others.LicenseRecord;

/**
 * The app's shared constants: the shared-preferences file and its keys, log tags, flavour names,
 * database names, and the tables the screens index into.
 */
public class C {
    // shared-preferences file name (also used as a log tag)
    public static final String T = "InventoryPrefs";
    // log tags
    public static final String T3 = "InventoryT3";
    public static final String T4 = "InventoryT4";

    // flavour names; the built flavour is "gplay"
    public static final String FLAVOR_GPLAY = "gplay";
    public static final String FLAVOR_CCU = "ccu";
    public static final String FLAVOR_ENGIE = "engie";

    public static final boolean IS_FIREBASE_EVENT_TRACKING_ON = true;
    public static final boolean IS_MIXPANEL_EVENT_TRACKING_ON = true;

    // appended to the label of a required field
    public static final String CHAR_REQUIRED_FIELD = " *";

    public static final String ROOM_DB_NAME = "inventory_room.db";
    public static final String LEGACY_DB_NAME = "inventory.sqlite";

    public static final String OLD_DEFAULT_LOCATION_NAME = "Default";

    // shared-preferences keys (file C.T); each key's text is its constant's name
    public static final String SP_NUMBER_OF_AVAILABLE_PRO_SCANS = "SP_NUMBER_OF_AVAILABLE_PRO_SCANS";
    public static final String SP_FAVORITE_BARCODE_SCANNER = "SP_FAVORITE_BARCODE_SCANNER";
    public static final String SP_FAVORITE_VIEWFINDER = "SP_FAVORITE_VIEWFINDER";
    public static final String SP_BARCODE_SYMBOLOGIES = "SP_BARCODE_SYMBOLOGIES";
    public static final String SP_LIMIT_SCANNING_TO_THE_VIEW_FINDER = "SP_LIMIT_SCANNING_TO_THE_VIEW_FINDER";
    public static final String SP_IS_CUSTOM_AUTO_SKU = "SP_IS_CUSTOM_AUTO_SKU";
    public static final String SP_CUSTOM_AUTO_SKU_PREFIX = "SP_CUSTOM_AUTO_SKU_PREFIX";
    public static final String SP_CURRENT_LOGGED_IN_USER_SESSION_ID = "SP_CURRENT_LOGGED_IN_USER_SESSION_ID";
    public static final String SP_LOGGED_IN_USER_DATA = "SP_LOGGED_IN_USER_DATA";
    public static final String SP_PENDING_USER_SETTINGS_PATCH = "SP_PENDING_USER_SETTINGS_PATCH";
    public static final String SP_PENDING_USER_SETTINGS_PATCH_USER_ID = "SP_PENDING_USER_SETTINGS_PATCH_USER_ID";
    public static final String SP_CUSTOM_FIELDS_SUGGESTIONS_DISMISSED = "SP_CUSTOM_FIELDS_SUGGESTIONS_DISMISSED";
    public static final String SP_LAST_SENT_REG_TOKEN = "SP_LAST_SENT_REG_TOKEN";
    public static final String SP_SHOULD_FORCE_RESTORE_PURCHASES = "SP_SHOULD_FORCE_RESTORE_PURCHASES";
    public static final String SP_LIGHT_DARK_MODE_INDEX = "SP_LIGHT_DARK_MODE_INDEX";
    public static final String SP_AI_REPORTS_REMAINING_QUERIES = "SP_AI_REPORTS_REMAINING_QUERIES";
    public static final String SP_AI_REPORTS_QUERIES_MONTH = "SP_AI_REPORTS_QUERIES_MONTH";
    public static final String SP_AI_REPORTS_MONTHLY_LIMIT = "SP_AI_REPORTS_MONTHLY_LIMIT";
    public static final String SP_LAST_MAPPED_FIELDS = "SP_LAST_MAPPED_FIELDS";

    public static final Type LICENSE_RECORD_LIST_TYPE = new TypeToken<List<LicenseRecord>>() {
    }.getType();

    // the user's date format is an index into this table (SimpleDateFormat patterns)
    public static final String[] DATE_FORMATS = {
            "MM/dd/yyyy",
            "dd/MM/yyyy",
            "yyyy-MM-dd",
            "dd.MM.yyyy",
            "dd-MM-yyyy",
            "yyyy/MM/dd"
    };

    // the printed barcode type is an index into this table
    public static final BarcodeFormat[] BARCODE_FORMATS = {
            BarcodeFormat.QR_CODE,
            BarcodeFormat.CODE_39,
            BarcodeFormat.AZTEC,
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.EAN_8,
            BarcodeFormat.EAN_13,
            BarcodeFormat.ITF,
            BarcodeFormat.PDF_417,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E
    };

    public static final String[] RANDOM_NAMES_ARRAY = {
            "Panda", "Tiger", "Falcon", "Otter", "Badger", "Heron", "Lynx", "Beaver", "Dolphin", "Eagle",
            "Fox", "Gecko", "Koala", "Lemur", "Marten", "Owl", "Puffin", "Raven", "Salmon", "Walrus"
    };

    // spreadsheet column letters: A..Z, AA..ZZ
    public static final String[] EXCEL_COLUMN_NAMES = new String[702];

    static {
        for (int i = 0; i < EXCEL_COLUMN_NAMES.length; i++) {
            EXCEL_COLUMN_NAMES[i] = getExcelColumnName(i);
        }
    }

    // the values match the positions in the favourite-scanner list of the settings
    public enum FAVORITE_SCANNER {
        GOOGLE(1),
        PRO(2);

        private final int value;

        FAVORITE_SCANNER(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ReportType {
        EXCEL_SUMMARY,
        EXCEL_DETAILS,
        PDF_SUMMARY,
        PDF_DETAILS
    }

    // usage of the shared inventories above which the usage counts as high
    public enum NORMAL_USAGE_VALUES {
        INVENTORIES(10),
        PRODUCTS(5000),
        TRANSACTIONS(50000),
        LOCATIONS(100),
        TAGS(100),
        PRODUCT_FIELDS(50),
        TRANSACTION_FIELDS(50),
        MUS(50),
        CATEGORIES(100),
        IMAGES(5000);

        private final int value;

        NORMAL_USAGE_VALUES(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Zero-based column index to its spreadsheet letters: 0 gives "A", 25 "Z", 26 "AA", 701 "ZZ".
     */
    public static String getExcelColumnName(int index) {
        StringBuilder name = new StringBuilder();
        int n = index + 1;
        while (n > 0) {
            int rest = (n - 1) % 26;
            name.insert(0, (char) ('A' + rest));
            n = (n - 1) / 26;
        }
        return name.toString();
    }

    public static int getDefaultPrintedBarcodeTypeIndex() {
        return Arrays.asList(BARCODE_FORMATS).indexOf(BarcodeFormat.CODE_128);
    }

    // older stored label configs kept the first type of the table
    public static int getLegacyDefaultPrintedBarcodeTypeIndex() {
        return 0;
    }

    // created on demand: the exports are written straight into it
    public static File getExportsInternalCacheDirectory(MyApplication app) {
        File exportsDir = new File(app.getCacheDir(), "exports");
        if (!exportsDir.exists()) {
            exportsDir.mkdirs();
        }
        return exportsDir;
    }

    // files the printed reports need (the header logo); callers create it
    public static File getResourcesDirectory(Context context) {
        return new File(context.getFilesDir(), "resources");
    }

    // where the older versions kept the product images, on the shared storage
    public static String getImagesDirectoryLegacy() {
        return Environment.getExternalStorageDirectory() + File.separator + "Inventory" + File.separator + "images";
    }
}
