package ro.telnera.inventory.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory._android._providers.MyFileProvider;
import ro.telnera.inventory.data.local.db.AppDatabase;
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class Functions {

    // ---------------------------------------------------------------- messages

    public static void t(Context context, String message) {
        t(context, message, false);
    }

    /**
     * A toast may be asked for from a worker thread; it is then shown from the main thread.
     */
    public static void t(Context context, String message, boolean isLong) {
        Runnable show = () -> Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * Shows the hint picture with its text over the middle of the screen for three seconds; a tap
     * removes it sooner.
     */
    public static void showHintHands(Activity activity, int drawableId, String text) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        LinearLayout hintLl = new LinearLayout(activity);
        hintLl.setOrientation(LinearLayout.VERTICAL);
        hintLl.setGravity(Gravity.CENTER);
        int padding = convertDpToPixel(16, activity);
        hintLl.setPadding(padding, padding, padding, padding);
        hintLl.setBackgroundColor(0xCC000000);

        ImageView hintIv = new ImageView(activity);
        hintIv.setImageResource(drawableId);
        hintLl.addView(hintIv);

        TextView hintTv = new TextView(activity);
        hintTv.setText(text);
        hintTv.setTextColor(Color.WHITE);
        hintTv.setGravity(Gravity.CENTER);
        hintLl.addView(hintTv);

        content.addView(hintLl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hintLl.setOnClickListener(v -> content.removeView(hintLl));
        hintLl.postDelayed(() -> content.removeView(hintLl), 3000);
    }

    public static void logThread(String message) {
        Log.d(C.T3, message + " [thread: " + Thread.currentThread().getName() + "]");
    }

    // ---------------------------------------------------------------- signed-in user, device

    /**
     * The signed-in user's id, or "" when nobody is signed in.
     */
    public static String getFirebaseAuthUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && user.getUid() != null ? user.getUid() : "";
    }

    /**
     * The signed-in user's email, or "" when nobody is signed in.
     */
    public static String getFirebaseAuthEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && user.getEmail() != null ? user.getEmail() : "";
    }

    /**
     * The name written on the user's records: the signed-in user's display name (the email when it
     * has none), otherwise the local guest name, the same names AuthHelper swaps at sign-in.
     */
    public static String getUsername(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String name = user.getDisplayName() == null ? user.getEmail() : user.getDisplayName();
            if (name != null) {
                return name;
            }
        }
        String initialUsername = SharedPreferencesHelper.getString(context, C.T, "SP_INITIAL_USERNAME");
        if (initialUsername.length() == 0) {
            AuthHelper.generateInitialUsername(context);
            initialUsername = SharedPreferencesHelper.getString(context, C.T, "SP_INITIAL_USERNAME");
        }
        return initialUsername;
    }

    public static String getRoleName(Context context, String role) {
        if (role == null) {
            return "";
        }
        if ("admin".equals(role)) {
            return context.getString(R.string.license_type_admin);
        }
        // e.g. "team_leader" gives "Team leader"
        return capitalize(role.replace('_', ' '));
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The id of the Google account last signed in through Google, or "" when there is none.
     */
    public static String getGoogleAccountId(Context context) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account != null && account.getId() != null ? account.getId() : "";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionHelper.logException(e);
            return "";
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }

    public static void launchActionViewIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ExceptionHelper.logException(e);
        }
    }

    // ---------------------------------------------------------------- screen and keyboard

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The density bucket of the screen: "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi" or "xxxhdpi".
     */
    public static String getScreenDpiCategory(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The field keeps its focus and cursor, but the system keyboard does not open for it.
     */
    public static void disableSoftInputFromAppearing(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    /**
     * Opens the suggestions only while the field is on screen and has some, so it never throws for
     * a field that is not attached to a window.
     */
    public static void safeShowDropDown(AutoCompleteTextView autoCompleteTextView) {
        if (autoCompleteTextView != null && autoCompleteTextView.isAttachedToWindow()
                && autoCompleteTextView.getWindowToken() != null
                && autoCompleteTextView.getAdapter() != null && autoCompleteTextView.getAdapter().getCount() > 0) {
            try {
                autoCompleteTextView.showDropDown();
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
        }
    }

    // ---------------------------------------------------------------- dates

    // the app's stored date-time text, e.g. "2024-05-01 14:03:09" (DateFormatter.sdfDateTime reads it)
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // e.g. "2024-05-01"
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // safe in a file name, e.g. "2024-05-01_14-03-09"
    public static String getDateTimeForFilename() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
    }

    // e.g. "2024"
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Remaining life of a stock entry, counted in whole days from today. With isProductionDate the
     * date is the production date and the product expires usefulLife days later; otherwise the date
     * is the expiration date itself. The percentage is the remaining days out of usefulLife (0 when
     * there is no useful life); both go negative once expired. Without a useful life a production
     * date gives no expiration, so the result is flagged as not determinable.
     * Example: expiring in 30 days with a useful life of 120 days gives 30 days and 25%.
     */
    public static LifePercentage computeLifeRemainingAndPercentageOfUsefulLife(Date date, int usefulLife, boolean isProductionDate) {
        Calendar expiration = Calendar.getInstance();
        expiration.setTime(date);
        truncateToDay(expiration);
        if (isProductionDate) {
            expiration.add(Calendar.DAY_OF_YEAR, usefulLife);
        }
        Calendar today = Calendar.getInstance();
        truncateToDay(today);

        int remainingDays = (int) Math.round((expiration.getTimeInMillis() - today.getTimeInMillis()) / 86400000d);
        double remainingPercentage = usefulLife > 0 ? remainingDays * 100d / usefulLife : 0d;
        boolean cannotDetermine = isProductionDate && usefulLife <= 0;
        return new LifePercentage(remainingDays, remainingPercentage, cannotDetermine);
    }

    private static void truncateToDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    // ---------------------------------------------------------------- text and numbers

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A plain number with an optional sign and at most one decimal point or comma, e.g. "5",
     * "-2.5", "3,75"; "", "1+2" and "abc" are not.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[-+]?(\\d+([.,]\\d*)?|[.,]\\d+)");
    }

    /**
     * The counter's arithmetic: + - and × ÷ (also * /), with × ÷ before + -, left to right, and
     * decimals with a point or a comma. "2+3×4" gives 14, "10÷4" 2.5, "1,5*2" 3. A malformed
     * expression (for example a trailing operator) throws IllegalArgumentException.
     */
    public static double evaluateExpression(String expression) {
        ExpressionParser parser = new ExpressionParser(expression);
        double value = parser.parseSum();
        parser.skipSpaces();
        if (parser.pos < expression.length()) {
            throw new IllegalArgumentException("Unexpected '" + expression.charAt(parser.pos) + "' in " + expression);
        }
        return value;
    }

    private static class ExpressionParser {
        private final String text;
        private int pos = 0;

        ExpressionParser(String text) {
            this.text = text;
        }

        void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        double parseSum() {
            double value = parseProduct();
            while (true) {
                skipSpaces();
                if (pos >= text.length()) return value;
                char op = text.charAt(pos);
                if (op == '+') {
                    pos++;
                    value += parseProduct();
                } else if (op == '-') {
                    pos++;
                    value -= parseProduct();
                } else {
                    return value;
                }
            }
        }

        double parseProduct() {
            double value = parseFactor();
            while (true) {
                skipSpaces();
                if (pos >= text.length()) return value;
                char op = text.charAt(pos);
                if (op == '*' || op == '×') {
                    pos++;
                    value *= parseFactor();
                } else if (op == '/' || op == '÷') {
                    pos++;
                    value /= parseFactor();
                } else {
                    return value;
                }
            }
        }

        double parseFactor() {
            skipSpaces();
            if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
                boolean negative = text.charAt(pos) == '-';
                pos++;
                double value = parseFactor();
                return negative ? -value : value;
            }
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.' || text.charAt(pos) == ',')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("Number expected at " + pos + " in " + text);
            }
            return Double.parseDouble(text.substring(start, pos).replace(',', '.'));
        }
    }

    /**
     * A number as text shown in the user's number format, e.g. "1234.5" as "1,234.5"; text that is
     * not a number is returned unchanged.
     */
    public static String formatDecimalString(String value) {
        try {
            return NumberFormatter.formatDoubleWithGrouping(NumberFormatter.parseDoubleLocale(value));
        } catch (Exception e) {
            return value;
        }
    }

    public static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    // joins the items with the glue, e.g. ("','", [3, 4]) gives "3','4"
    public static String implode(String glue, Object[] items) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                joined.append(glue);
            }
            joined.append(items[i]);
        }
        return joined.toString();
    }

    public static String generateRandomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder randomString = new StringBuilder();
        for (int i = 0; i < length; i++) {
            randomString.append(chars.charAt(random.nextInt(chars.length())));
        }
        return randomString.toString();
    }

    // ---------------------------------------------------------------- files, backup and restore

    public static void copyRAWtoStorage(Context context, int rawId, String destinationPath) throws IOException {
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(destinationPath)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * Copies the database dbName into the folder as prefix + date-time + "_" + dbName, for example
     * "auto_2024-05-01_14-03-09_inventory_room.db", a plain SQLite file. Returns null when the
     * database does not exist or cannot be copied.
     */
    public static File generateBackupFile(MyApplication app, String dbName, File backupsDirectory, String prefix) {
        File databaseFile = app.getDatabasePath(dbName);
        if (!databaseFile.exists()) {
            return null;
        }
        try {
            if (C.ROOM_DB_NAME.equals(dbName)) {
                // moves what the write-ahead log holds into the database file, so the copy is whole
                Cursor cursor = AppDatabase.getInstance(app).getOpenHelper().getWritableDatabase().query("PRAGMA wal_checkpoint(FULL)");
                cursor.moveToFirst();
                cursor.close();
            }
            if (!backupsDirectory.exists()) {
                backupsDirectory.mkdirs();
            }
            File backupFile = new File(backupsDirectory, prefix + getDateTimeForFilename() + "_" + dbName);
            return FileHelper.copyFile(databaseFile, backupFile);
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return null;
        }
    }

    /**
     * Backs the database up into the folder and offers the file to the apps that can send it; the
     * answer comes back to the activity with request code 13002.
     */
    public static void backupDatabaseWithSendPopup(BaseActivity activity, File backupsDirectory) {
        File backupFile = generateBackupFile(activity.app, C.ROOM_DB_NAME, backupsDirectory, "manual_");
        if (backupFile == null) {
            t(activity, activity.getString(R.string.operation_failed));
            return;
        }
        Uri uri = MyFileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", backupFile);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("application/octet-stream");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.backup_email_subject) + " - " + backupFile.getName());
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(sendIntent, null), 13002);
    }

    /**
     * Replaces the database with the backup read from the stream. Only a database of this app
     * (an SQLite file with the app's tables) is taken; anything else leaves the database as it is
     * and gives false. The database is closed, so the app must restart afterwards.
     */
    public static boolean doRestore(MyApplication app, InputStream inputStream) {
        File tempFile = new File(app.getCacheDir(), "restore_" + System.currentTimeMillis() + ".db");
        try {
            try (InputStream in = inputStream; OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
            if (!isAppDatabase(tempFile)) {
                return false;
            }
            AppDatabase.getInstance(app).close();
            File databaseFile = app.getDatabasePath(C.ROOM_DB_NAME);
            new File(databaseFile.getPath() + "-wal").delete();
            new File(databaseFile.getPath() + "-shm").delete();
            new File(databaseFile.getPath() + "-journal").delete();
            FileHelper.copyFile(tempFile, databaseFile);
            return true;
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return false;
        } finally {
            tempFile.delete();
        }
    }

    private static boolean isAppDatabase(File file) {
        byte[] header = new byte[16];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(header) != 16 || !new String(header, 0, 15, StandardCharsets.US_ASCII).equals("SQLite format 3")) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name IN (?, ?)",
                    new String[]{"room_master_table", "nom_inventories"});
            cursor.moveToFirst();
            boolean found = cursor.getInt(0) == 2;
            cursor.close();
            return found;
        } catch (Exception e) {
            ExceptionHelper.logException(e);
            return false;
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Starts the app anew from its launcher screen in a fresh process.
     */
    public static void doRestart(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null && launchIntent.getComponent() != null) {
            context.startActivity(Intent.makeRestartActivityTask(launchIntent.getComponent()));
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
