/*
 * Binds operation rows from a Cursor into the layout_oneoperation row view. newView inflates an
 * empty row and bindView fills it from the cursor's current row. bindView formats the Added and
 * Modified timestamps through formatDate, which parses with MyApplication.sdfDateTime and picks
 * one of three display formats. Deleted rows (Status 0) are greyed out, and because rows are
 * reused, both branches set the background and the alpha. getItemId moves the cursor to the given
 * position and reads its _id column.
 */
package ro.telnera.inventory.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.Functions;

public class AdapterOperationsListCursor extends CursorAdapter {
    /**
     * Holds the last parsed date; it is written only inside formatDate and overwritten on every
     * call.
     */
    private Date addedDate;
    /**
     * Static, so one calendar is shared by every instance of this adapter; formatDate resets it
     * with setTime before each read.
     */
    public static Calendar operationCalendar = GregorianCalendar.getInstance();

    public AdapterOperationsListCursor(Context context, Cursor cursor) {
        // Flags 0 means the base adapter neither auto-requeries nor registers a content observer
        // on the cursor.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflate a layout for a single row
        return LayoutInflater.from(context).inflate(R.layout.layout_oneoperation, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView factorTv = (TextView) view.findViewById(R.id.oneoperation_factor);
        TextView operationTv = (TextView) view.findViewById(R.id.oneoperation_operation);
        TextView totalTv = (TextView) view.findViewById(R.id.oneoperation_total);
        TextView tagsTv = (TextView) view.findViewById(R.id.oneoperation_tags);
        TextView dateTv = (TextView) view.findViewById(R.id.oneoperation_date);
        TextView productName = (TextView) view.findViewById(R.id.oneoperation_product_name);
        TextView customFields = (TextView) view.findViewById(R.id.oneoperation_customfields);

        // Extract properties from cursor
        String factor = cursor.getString(cursor.getColumnIndexOrThrow("Factor"));
        String operation = cursor.getString(cursor.getColumnIndexOrThrow("Operation"));
        String total = cursor.getString(cursor.getColumnIndexOrThrow("Total"));
        String tags = cursor.getString(cursor.getColumnIndexOrThrow("Tags"));
        // These columns are required: getColumnIndexOrThrow throws IllegalArgumentException when
        // the query did not select them.
        String Added = cursor.getString(cursor.getColumnIndexOrThrow("Added"));
        String Location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
        String Modified = cursor.getString(cursor.getColumnIndexOrThrow("Modified"));
        String CustomFields = cursor.getString(cursor.getColumnIndexOrThrow("CustomFields"));
        int Status = cursor.getInt(cursor.getColumnIndexOrThrow("Status"));
        String LastUser = cursor.getString(cursor.getColumnIndexOrThrow("LastUser"));
        String productNameStr = cursor.getString(cursor.getColumnIndex("ProductName"));
        String SKU = "";
        String NumericSKU = "";
        // SKU and NumericSKU keep the empty string when the column is absent from this cursor.
        if (cursor.getColumnIndex("SKU") >= 0) {
            SKU = cursor.getString(cursor.getColumnIndex("SKU"));
        }
        if (cursor.getColumnIndex("NumericSKU") >= 0) {
            NumericSKU = cursor.getString(cursor.getColumnIndex("NumericSKU"));
        }

        // The raw strings are compared before formatting, so identical Added and Modified
        // timestamps mean the operation was never edited and the edit note stays empty.
        if (!Modified.equals(Added)) {
            Modified = formatDate(Modified);
            Modified = context.getString(R.string.operation_is_edited, Modified);
        } else {
            Modified = "";
        }

        Added = formatDate(Added);

        //Populate fields with extracted properties

        if (tags == null) {
            tags = "";
        }

        customFields.setText(CustomFields); //Custom fields

        // The location, or the default location name when it is null or empty, is appended to the
        // tags, with ", " only if tags already hold text; e.g. tags "a" with location "Shelf" give
        // "a, Shelf", and null tags with no location give just the default name.
        if (Location != null && Location.length() > 0) {
            if (tags.length() > 0) {
                tags += ", ";
            }
            tags += Location;
        } else {
            if (tags.length() > 0) {
                tags += ", ";
            }
            tags += context.getString(R.string.location_default_name);
        }

        // Status 0 marks a deleted operation: the date gets the deleted suffix and the row is
        // drawn grey at 30% opacity.
        if (Status == 0) {
            Added += context.getString(R.string.operation_is_deleted);
            view.setBackgroundColor(Color.parseColor("#CCCCCC"));
            view.setAlpha((float) 0.3);
        } else {
            // Reset for live rows, since a reused view may still carry the deleted styling.
            view.setBackgroundColor(0);
            view.setAlpha(1);
        }

        if (LastUser != null && LastUser.length() > 0) {
            LastUser = context.getString(R.string.operations_by_user, LastUser);
        } else {
            LastUser = "";
        }

        factorTv.setText(context.getString(R.string.oneoperation_factor, factor));
        operationTv.setText(operation);
        totalTv.setText(context.getString(R.string.oneoperation_total,
                Functions.formatDecimalString(total)));
        // Formatted Added (plus any deleted suffix), then the edit note, then the user note; empty
        // parts add nothing.
        dateTv.setText(Added + Modified + LastUser);
        tagsTv.setText(tags);

        // Productname visibility settings

        String productReferenceStr = productNameStr;
        // && binds tighter than ||, so a null product name always falls back to SKU, while an
        // empty name does so only when SKU is non-null; NumericSKU is appended after " / " when it
        // has text.
        if (productReferenceStr == null ||
                productReferenceStr.length() == 0 && SKU != null) {
            productReferenceStr = SKU;
            if (NumericSKU != null && NumericSKU.length() > 0) {
                productReferenceStr += " / " + NumericSKU;
            }
        }
        productName.setText(productReferenceStr);

        // Hides the name view when the resulting text is empty so it takes no room in the row.
        if (productName.getText().length() == 0) {
            productName.setVisibility(View.GONE);
        } else {
            productName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {

        Cursor c = getCursor();
        // Positions the adapter's cursor on the requested row before reading its _id.
        c.moveToPosition(position);
        return c.getLong(mCursor.getColumnIndex("_id"));
    }

    /**
     * The midnight check runs before the today check, so a timestamp at today 00:00:00 takes the
     * NoHour format, today at 14:05 takes the NoDate format, and any other day with a time of day
     * takes operationDateFormat.
     */
    private String formatDate(String date) {
        //format for displaying date and time
        try {
            addedDate = MyApplication.sdfDateTime.parse(date);
            operationCalendar.setTime(addedDate);
            // Only a time of exactly midnight (no time of day stored) gets the date-only format.
            if (operationCalendar.get(Calendar.HOUR_OF_DAY) == 0
                    && operationCalendar.get(Calendar.MINUTE) == 0
                    && operationCalendar.get(Calendar.SECOND) == 0) {
                date = MyApplication.operationDateFormatNoHour.format(addedDate);
            } else if (DateUtils.isToday(addedDate.getTime())) {
                date = MyApplication.operationDateFormatNoDate.format(addedDate);
            } else {
                date = MyApplication.operationDateFormat.format(addedDate);
            }
        } catch (ParseException e) {
            // On a parse failure the error is logged and the raw string is returned unchanged, so
            // a malformed value still shows as text.
            e.printStackTrace();
        }

        return date;
    }
}
