/*
 * Static helpers that read and write typed values in a SharedPreferences file named by the section
 * argument, opened in private mode, with every write committed through apply. Plain getters return
 * fixed defaults for absent keys: -1 for int and long, an empty string, false, and null for string
 * sets. Secure variants store the value's text encrypted with AES256Cipher as a string entry, then
 * decrypt and parse it on read, so a key written securely must be read securely. The last two
 * methods keep a per-inventory counter in the file named C.T and turn it into "ai_" codes.
 */
package ro.telnera.inventory.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import ro.telnera.inventory.other.AES256Cipher;

public class SharedPreferencesHelper {

    /**
     * A stored -1 cannot be told apart from an absent key, since -1 is also the default.
     */
    public static int getInt(Context context, String section, String preference) {
        int searchedValue = context.getSharedPreferences(section, Context.MODE_PRIVATE).getInt(preference, -1);
        return searchedValue;
    }
    public static void putInt(Context context, String section, String preference, int value) {
        SharedPreferences sp = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        spe.putInt(preference, value);
        spe.apply();
    }

    /**
     * Same -1 default as getInt, so a stored -1 looks like a missing key.
     */
    public static long getLong(Context context, String section, String preference) {
        long searchedValue = context.getSharedPreferences(section, Context.MODE_PRIVATE).getLong(preference, -1);
        return searchedValue;
    }
    public static void putLong(Context context, String section, String preference, long value) {
        SharedPreferences sp = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        spe.putLong(preference, value);
        spe.apply();
    }

    public static void putString(Context context, String section, String preference, String value) {
        SharedPreferences sp = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        spe.putString(preference, value);
        spe.apply();
    }

    /**
     * Returns an empty string, not null, for an absent key.
     */
    public static String getString(Context context, String section, String preference) {
        String searchedValue = context.getSharedPreferences(section, Context.MODE_PRIVATE).getString(preference, "");
        return searchedValue;
    }

    public static void putBoolean(Context context, String section, String preference, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        spe.putBoolean(preference, value);
        spe.apply();
    }

    /**
     * An absent key returns false, the same as a stored false.
     */
    public static boolean getBoolean(Context context, String section, String preference) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        boolean searchedValue = sharedPreferences.getBoolean(preference, false);
        return searchedValue;
    }

    public static void putStringSet(Context context, String section, String preference, Set<String> value) {
        SharedPreferences sp = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        spe.putStringSet(preference, value);
        spe.apply();
    }

    public static Set<String> getStringSet(Context context, String section, String preference) {
        // Null default: callers must check for null before iterating.
        Set<String> searchedValue = context.getSharedPreferences(section, Context.MODE_PRIVATE).getStringSet(preference, null);
        return searchedValue;
    }

    //secure section
    public static void putIntSecure(Context context, String section, String preference, int value) {
        SharedPreferences sp = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        String encText;
        // If encryption throws, nothing is put, yet apply still runs, so the key keeps whatever it
        // held before.
        try {
            encText = AES256Cipher.encrypt(String.valueOf(value));
            spe.putString(preference, encText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        spe.apply();
    }
    public static int getIntSecure(Context context, String section, String preference) {
        String searchedValue = context.getSharedPreferences(section, Context.MODE_PRIVATE).getString(preference, "");

        String decText = "";
        int intVal = 0;

        if (searchedValue.length() > 0) {
            try {
                decText = AES256Cipher.decrypt(searchedValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A missing key, failed decryption or non-numeric text all make parsing fail, so the
        // method returns 0; an encrypted "42" yields 42.
        try {
            intVal = Integer.parseInt(decText);
        } catch (Exception ignored) {}

        return intVal;
    }
    public static void putBooleanSecure(Context context, String section, String preference, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(section, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        String encText;
        // As in putIntSecure, the value is stored as the encrypted text "true" or "false".
        try {
            encText = AES256Cipher.encrypt(String.valueOf(value));
            spe.putString(preference, encText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        spe.apply();
    }
    public static boolean getBooleanSecure(Context context, String section, String preference) {
        String searchedValue = context.getSharedPreferences(section, Context.MODE_PRIVATE).getString(preference, "");

        String decText = "";
        boolean intVal = false;

        if (searchedValue.length() > 0) {
            try {
                decText = AES256Cipher.decrypt(searchedValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // parseBoolean gives true only for "true" in any letter case, and false for anything else,
        // including the empty text left by a missing key or failed decryption.
        try {
            intVal = Boolean.parseBoolean(decText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intVal;
    }

    /**
     * Reads without writing: with 4 stored for inventory 7 under "SP_LAST_SKU7" it returns "ai_5",
     * and with nothing stored it returns "ai_1".
     */
    public static String getLastSKUForInventory(Context context, int idInventory) {
        SharedPreferences sp = context.getSharedPreferences(C.T, Context.MODE_PRIVATE);
        int lastNumber = sp.getInt("SP_LAST_SKU" + String.valueOf(idInventory), 0);
        return "ai_" + (lastNumber + 1);
    }
    public static String incrementSKUForInventory(Context context, int idInventory, int number) {
        SharedPreferences sp = context.getSharedPreferences(C.T, Context.MODE_PRIVATE);
        // Like the preview, the default is 0, so with nothing stored it returns "ai_1", the same as the
        // preview.
        int searchedValue = sp.getInt("SP_LAST_SKU" + String.valueOf(idInventory), 0);
        // Same file as sp; the editor writes to the key just read.
        SharedPreferences sp2 = context.getSharedPreferences(C.T, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe2 = sp2.edit();
        // Stores number as given without adding 1, and returns the one after the value read before this write.
        spe2.putInt("SP_LAST_SKU" + String.valueOf(idInventory), number);
        spe2.apply();

        // Example: with 4 stored and number 9, it writes 9 and returns "ai_5", after which
        // getLastSKUForInventory returns "ai_10".
        return "ai_" + (searchedValue + 1);
    }
}
