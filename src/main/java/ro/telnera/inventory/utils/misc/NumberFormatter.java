/*
 * Formats and parses decimal numbers with at most two fraction digits. initializeFormatters must
 * run before either format method, since both read the static formatters it creates. It picks
 * German separators when the saved number-format setting is 2, and English ones otherwise. Parsing
 * ignores that setting and chooses the locale from the input itself.
 */
package ro.telnera.inventory.utils.misc;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import ro.telnera.inventory.MyApplication;

public class NumberFormatter {
    private static DecimalFormat formatter2DecimalsWithGrouping;
    private static DecimalFormat formatter2DecimalsNoGrouping;

    public static void initializeFormatters(MyApplication myApplication) {
        Locale locale;
        if (myApplication.userConfigSP.getSelectedNumberFormat() == 2)
            locale = Locale.GERMANY;
        else locale = Locale.ENGLISH;

        formatter2DecimalsWithGrouping = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        // 1234567.891 formats as "1.234.567,89" with German separators and "1,234,567.89" with
        // English ones.
        formatter2DecimalsWithGrouping.applyPattern("###,###,###,###.##");

        formatter2DecimalsNoGrouping = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        formatter2DecimalsNoGrouping.applyPattern("#.##");
    }


    public static String formatDoubleWithGrouping(double val) {
        return formatter2DecimalsWithGrouping.format(val);
    }

    public static String formatDoubleNoGrouping(double val) {
        String value = formatter2DecimalsNoGrouping.format(val);
        // Small negatives round to zero but keep the sign, so -0.001 gives "-0", which is shown as
        // "0".
        if ("-0".equals(value)) {
            value = "0";
        }
        return value;
    }


    /**
     * Parse double number with German separators if the string contains a comma,
     * otherwise with English ones
     */
    public static double parseDoubleLocale(String doubleStr) throws ParseException {
        if (doubleStr == null)
            throw new ParseException("Input string is null", 0);

        Locale locale;
        // "3,5" and "3.5" both parse as 3.5, while "1.000", having no comma, is read with English
        // separators as 1.0.
        if (doubleStr.contains(","))
            locale = Locale.GERMANY;
        else locale = Locale.ENGLISH;
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        return (decimalFormat.parse(doubleStr)).doubleValue();
    }

}
