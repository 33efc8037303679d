/*
 * Provides static wrappers around Android SharedPreferences, and each call opens the named
 * preferences file in private mode. Plain getters return fixed fallbacks when a key is absent.
 * Setters commit with apply, which updates memory at once and writes to disk in the background.
 * The Secure variants store a value as text encrypted by AES256Cipher, then decrypt and parse it
 * on read, falling back to zero or false on any failure. The remaining methods keep a
 * per-inventory SKU counter, build the SKU string around it, and clear whole files or single keys.
 */
package ro.telnera.inventory.data.local.pref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.encryption.AES256Cipher;

public class SharedPreferencesHelper {
    /**
     * Returns -1 for a missing key, so a stored -1 cannot be told apart from absence; contains
     * settles that.
     */
    public static int getInt(final Context context, final String sharedPrefName, final String keyName) {
        return context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).getInt(keyName, -1);
    }

    public static void putInt(final Context context, final String sharedPrefName, final String keyName,
                              final int valueToPut) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        editor.putInt(keyName, valueToPut);
        editor.apply();
    }

    public static long getLong(final Context context, final String sharedPrefName, final String keyName) {
        return context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).getLong(keyName, -1L);
    }

    public static void putLong(final Context context, final String sharedPrefName, final String keyName,
                               final long valueToPut) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        editor.putLong(keyName, valueToPut);
        editor.apply();
    }

    public static void putString(final Context context, final String sharedPrefName, final String keyName,
                                 final String valueToPut) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(keyName, valueToPut);
        editor.apply();
    }

    public static String getString(final Context context, final String sharedPrefName, final String keyName) {
        // A missing key yields the empty string rather than null.
        return context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).getString(keyName, "");
    }

    public static void putBoolean(final Context context, final String sharedPrefName, final String keyName,
                                  final boolean valueToPut) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(keyName, valueToPut);
        editor.apply();
    }

    public static boolean getBoolean(final Context context, final String sharedPrefName, final String keyName) {
        return context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).getBoolean(keyName, false);
    }

    /**
     * Also true for keys written by the Secure setters, which store under the same key names.
     */
    public static boolean contains(final Context context, final String sharedPrefName, final String keyName) {
        return context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).contains(keyName);
    }

    public static void putStringSet(final Context context, final String sharedPrefName, final String keyName,
                                 final Set<String> setToSave) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        editor.putStringSet(keyName, setToSave);
        editor.apply();
    }

    public static Set<String> getStringSet(final Context context, final String sharedPrefName, final String keyName) {
        // Unlike the other getters, a missing key yields null, so callers must check before
        // iterating.
        return context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).getStringSet(keyName, null);
    }

    public static int[] getIntArray(final Context context, final String sharedPrefName, final String keyName) {
        String savedString = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).
                getString(keyName, "");
        // nothing saved (or an empty array saved): no numbers to parse
        if (savedString == null || savedString.length() == 0)
            return new int[0];
        // Reverses putIntArray: '3,10,7' becomes [3, 10, 7]; a token that is not an integer makes
        // parseInt throw NumberFormatException out of this method.
        String[] savedTokens = savedString.split(",");
        int[] savedIntArray = new int[savedTokens.length];
        for (int i = 0; i < savedTokens.length; i++)
            savedIntArray[i] = Integer.parseInt(savedTokens[i]);
        return savedIntArray;
    }

    public static void putIntArray(final Context context, final String sharedPrefName, final String keyName,
                                   final int[] intArrayToSave) {
        // Joins with commas and no trailing separator: [3, 10, 7] becomes '3,10,7', and an empty
        // array becomes '', which getIntArray reads back as an empty array.
        StringBuilder arrayToString = new StringBuilder();
        for (int i = 0; i < intArrayToSave.length; ++i) {
            arrayToString.append(intArrayToSave[i]);
            if (i < intArrayToSave.length - 1)
                arrayToString.append(",");
        }
        putString(context, sharedPrefName, keyName, arrayToString.toString());
    }

    public static void putIntSecure(final Context context, final String sharedPrefName, final String keyName,
                                    final int valueToPut) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        try {
            // Stored as an encrypted String, so the key must be read with getIntSecure; getInt on
            // it would make SharedPreferences throw ClassCastException.
            editor.putString(keyName, AES256Cipher.encrypt(String.valueOf(valueToPut)));
        } catch (Exception ex) {
            // If encryption fails the editor holds no change, so apply leaves any previous value
            // in place.
            ExceptionHelper.logException(ex);
        }
        editor.apply();
    }

    /**
     * A missing key, failed decryption or unparsable text all return 0, so a stored 0 looks the
     * same as any of these.
     */
    public static int getIntSecure(final Context context, final String sharedPrefName, final String keyName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        String encryptedString = sharedPreferences.getString(keyName, "");
        String decryptedString = "";
        if (encryptedString != null && encryptedString.length() > 0) {
            try {
                decryptedString = AES256Cipher.decrypt(encryptedString);
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        }
        int decryptedInt = 0;
        if (decryptedString.length() > 0) {
            try {
                decryptedInt = Integer.parseInt(decryptedString);
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        }
        return decryptedInt;
    }

    /**
     * Same scheme as putIntSecure, encrypting the long's decimal text.
     */
    public static void putLongSecure(final Context context, final String sharedPrefName, final String keyName,
                                     final long valueToPut) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        try {
            editor.putString(keyName, AES256Cipher.encrypt(String.valueOf(valueToPut)));
        } catch (Exception ex) {
            ExceptionHelper.logException(ex);
        }
        editor.apply();
    }

    /**
     * Same fallbacks as getIntSecure: any failure returns 0.
     */
    public static long getLongSecure(final Context context, final String sharedPrefName, final String keyName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        String encryptedString = sharedPreferences.getString(keyName, "");
        String decryptedString = "";
        if (encryptedString != null && encryptedString.length() > 0) {
            try {
                decryptedString = AES256Cipher.decrypt(encryptedString);
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        }
        long decryptedLong = 0;
        if (decryptedString.length() > 0) {
            try {
                decryptedLong = Long.parseLong(decryptedString);
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        }
        return decryptedLong;
    }

    /**
     * Encrypts the text 'true' or 'false' under the key.
     */
    public static void putBooleanSecure(final Context context, final String sharedPrefName, final String keyName,
                                        final boolean valueToPut) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        try {
            editor.putString(keyName, AES256Cipher.encrypt(String.valueOf(valueToPut)));
        } catch (Exception ex) {
            ExceptionHelper.logException(ex);
        }
        editor.apply();
    }

    public static boolean getBooleanSecure(final Context context, final String sharedPrefName, final String keyName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        String encryptedString = sharedPreferences.getString(keyName, "");
        String decryptedString = "";
        if (encryptedString != null && encryptedString.length() > 0) {
            try {
                decryptedString = AES256Cipher.decrypt(encryptedString);
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        }
        boolean decryptedBoolean = false;
        {
            try {
                // parseBoolean is true only for 'true' ignoring case, so a missing key or failed
                // decryption, which leaves the empty string, returns false.
                decryptedBoolean = Boolean.parseBoolean(decryptedString);
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        }
        return decryptedBoolean;
    }

    // the SKU is auto_{first 2 and last 2 characters of the username}{first 2 characters of the device ID}_{counter};
    // if it is a custom SKU or a local inventory, the prefix is different
    public static String getLastSKUForInventory(Context context, final int idRemoteInventory, boolean isLocalInventory) {
        // The counter and SKU settings live in the C.T preferences file, with one counter key per
        // remote inventory id; an inventory with no counter yet starts at 1.
        SharedPreferences sharedPreferences = context.getSharedPreferences(C.T, Context.MODE_PRIVATE);
        int lastSKU = sharedPreferences.getInt("SP_LAST_SKU" + idRemoteInventory, 1);

        String skuPrefix;
        // A custom prefix wins over both generated forms, even for local inventories; the counter
        // is appended directly, e.g. prefix 'WH-' and counter 12 give 'WH-12'.
        if (sharedPreferences.getBoolean(C.SP_IS_CUSTOM_AUTO_SKU, false)) {
            skuPrefix = sharedPreferences.getString(C.SP_CUSTOM_AUTO_SKU_PREFIX, "");
        } else {
            // generate SKU based on username and device ID
            if (isLocalInventory) {
                // is local inventory
                skuPrefix = "a_";
            } else {
                String usernamePart = Functions.getUsername(context);
                // Names of 2 or 3 characters overlap: 'abc' gives 'ab' + 'bc' = 'abbc'; a
                // 1-character name is kept as it is, without lowercasing.
                if (usernamePart.length() >= 2) {
                    usernamePart = usernamePart.substring(0, 2).toLowerCase() + usernamePart.substring(usernamePart.length() - 2).toLowerCase();
                }

                String idPart = Functions.getDeviceId(context);
                // The device id part is optional; when the id is null or shorter than 2
                // characters, the prefix carries only the username part.
                if (idPart != null && idPart.length() >= 2) {
                    idPart = usernamePart + idPart.substring(0, 2).toLowerCase();
                } else {
                    idPart = usernamePart;
                }

                // For example, username 'operator1' and a device id starting '9F' give
                // 'auto_opr19f_', so counter 5 yields 'auto_opr19f_5'.
                skuPrefix = "auto_" + idPart + "_";
            }
        }

        // Reading does not advance the counter; until incrementSKUForInventory is called, repeated
        // calls return the same SKU.
        return skuPrefix + lastSKU;
    }

    public static void incrementSKUForInventory(Context context, final int idRemoteInventory) {
        // Uses the same key as getLastSKUForInventory; a missing counter is treated as 1 and is
        // stored as 2.
        int lastSKU = context.getSharedPreferences(C.T, Context.MODE_PRIVATE)
                .getInt("SP_LAST_SKU" + idRemoteInventory, 1);

        SharedPreferences.Editor editor = context.getSharedPreferences(C.T, Context.MODE_PRIVATE).edit();
        editor.putInt("SP_LAST_SKU" + idRemoteInventory, lastSKU + 1);
        editor.apply();
    }

    public static void removePreference(Context context, final String prefKey) {
        // prefKey names a whole preferences file; clear removes every key in it, while
        // removePreferenceValue drops a single key.
        context.getSharedPreferences(prefKey, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void removePreferenceValue(Context context, final String prefKey, final String valueKey) {
        context.getSharedPreferences(prefKey, Context.MODE_PRIVATE).edit().remove(valueKey).apply();
    }
}
