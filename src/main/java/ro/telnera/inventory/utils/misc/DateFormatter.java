/*
 * Holds shared US-locale SimpleDateFormat patterns, plus helpers that turn stored date strings
 * into display text, build the format the user chose and check typed dates. formatSpecialEntryDate
 * parses the stored "yyyy-MM-dd HH:mm:ss" form and shows only the time for today, or the time with
 * month and day for other days.
 */
package ro.telnera.inventory.utils.misc;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ro.telnera.inventory.data.local.pref.UserConfigSP;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;

public class DateFormatter {
    public static SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat operationDateFormat = new SimpleDateFormat("HH:mm MMM dd", Locale.US);
    public static final SimpleDateFormat operationDateFormatNoHour = new SimpleDateFormat("MMM dd", Locale.US);
    public static final SimpleDateFormat operationDateFormatNoDate = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat addInventoryDateDisplay = new SimpleDateFormat("d MMMM", Locale.US);
    public static final SimpleDateFormat sdfDateUser = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /**
     * An entry from today at 14:05 shows as "14:05"; one from another day adds the month
     * abbreviation and day. On any failure the exception is logged and the input string is
     * returned unchanged.
     */
    public static String formatSpecialEntryDate(String date) {
        try {
            Calendar cal = Calendar.getInstance();
            Date dateT = sdfDateTime.parse(date);
            cal.setTime(dateT);

            // DateUtils.isToday compares against the device's current day.
            if (DateUtils.isToday(dateT.getTime())) {
                date = DateFormatter.operationDateFormatNoDate.format(dateT);
            } else {
                date = DateFormatter.operationDateFormat.format(dateT);
            }
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
        return date;
    }

    public static SimpleDateFormat getPreferredDateFormat(UserConfigSP userConfigSP){
        int selectedDate = userConfigSP.getSelectedDateFormat();
        // An index outside C.DATE_FORMATS throws ArrayIndexOutOfBoundsException.
        return new SimpleDateFormat(C.DATE_FORMATS[selectedDate], Locale.US);
    }

    /**
     * Returns true if the value parses with the given format and formats back
     * to exactly the same string.
     */
    public static boolean isValid(final String value, SimpleDateFormat sdf) {
        Date date = null;
        try {
            date = sdf.parse(value);
            // The round trip rejects input that lenient parsing accepts but rewrites, such as a
            // day of 32 rolled into the next month, or text with trailing characters after the
            // date.
            if (!value.equals(sdf.format(date))) {
                date = null;
            }
        } catch (ParseException ex) {
            ExceptionHelper.logException(ex);
        }
        return date != null;
    }
}
