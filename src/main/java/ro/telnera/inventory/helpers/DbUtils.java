/*
 * Dumps every row of a Cursor to the debug log for inspection, printing each column as "name :
 * value" with dashed separator lines between rows.
 */
package ro.telnera.inventory.helpers;

import android.database.Cursor;
import android.util.Log;

import ro.telnera.inventory.core.C;

public class DbUtils {

    public static void printCursor(Cursor c) {
        Log.d(C.T," ------------------- ");
        try {
            // An empty cursor fails moveToFirst, so only the two outer separator lines are logged;
            // the loop leaves the cursor positioned after its last row.
            if (c.moveToFirst()) {
                String[] columnNames = c.getColumnNames();
                int cntCurs = 1;
                do {
                    // The counter keeps a separator from being printed before the first row, which
                    // already has the opening line.
                    if (cntCurs > 1) {
                        Log.d(C.T," ------------------- ");
                    }
                    ++cntCurs;

                    // loop through columnNames
                    for (String column : columnNames) {
                        String value = c.getString(c.getColumnIndex(column));
                        Log.d(C.T,column + " : " +value);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.d(C.T,"Error while printing cursor");
        }
        Log.d(C.T," ------------------- ");
    }
}
