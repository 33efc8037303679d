/*
 * Binds operation rows from a Cursor into the layout_oneoperation_management row view, with
 * separate views for location, quantity, price, an operation-type icon, tags, date and product.
 * newView inflates the row and bindView fills it, formatting Added and Modified through formatDate
 * against MyApplication's date formats. Deleted rows (Status 0) are greyed out, and live rows are
 * explicitly reset because rows are reused. getItemId moves the cursor to a position and returns
 * its _id.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;

public class AdapterOperationsListManagementCursor extends CursorAdapter {
    /**
     * Last parsed date, overwritten by each formatDate call.
     */
    private Date addedDate;
    /**
     * Static, so all instances of this adapter share one calendar; formatDate sets its time before
     * reading any field.
     */
    public static Calendar operationCalendar = GregorianCalendar.getInstance();

    public AdapterOperationsListManagementCursor(Context context, Cursor cursor){
        // Flags 0: no auto-requery and no content observer registered by the base adapter.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        // Inflate a layout for a single row
        return LayoutInflater.from(context).inflate(R.layout.layout_oneoperation_management, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView locationTv = (TextView) view.findViewById(R.id.oneoperation_location);
        TextView quantityTv = (TextView) view.findViewById(R.id.oneoperation_quantity);
        TextView priceTv = (TextView) view.findViewById(R.id.oneoperation_price);
        ImageView typeIv = (ImageView) view.findViewById(R.id.one_operation_type_iv) ;
        TextView tagsTv = (TextView) view.findViewById(R.id.oneoperation_tags);
        TextView dateTv = (TextView) view.findViewById(R.id.oneoperation_date);
        TextView productName = (TextView) view.findViewById(R.id.oneoperation_product_name);

        // Extract properties from cursor
        String Location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
        double Quantity = cursor.getDouble(cursor.getColumnIndexOrThrow("Quantity"));
        // The Price text comes from the CustomFields column; Quantity is read as a double and
        // later formatted with MyApplication.formatter.
        String Price = cursor.getString(cursor.getColumnIndexOrThrow("CustomFields"));
        int Type = cursor.getInt(cursor.getColumnIndexOrThrow("Type"));
        String tags = cursor.getString(cursor.getColumnIndexOrThrow("Tags"));
        String Added = cursor.getString(cursor.getColumnIndexOrThrow("Added"));
        int Status = cursor.getInt(cursor.getColumnIndexOrThrow("Status"));
        String Modified = cursor.getString(cursor.getColumnIndexOrThrow("Modified"));
        String LastUser = cursor.getString(cursor.getColumnIndex("LastUser"));
        String productNameStr = cursor.getString(cursor.getColumnIndex("ProductName"));
        String SKU = "";
        String NumericSKU = "";
        // SKU and NumericSKU stay empty strings when the cursor lacks those columns.
        if (cursor.getColumnIndex("SKU")>=0) {
            SKU = cursor.getString(cursor.getColumnIndex("SKU"));
        }
        if (cursor.getColumnIndex("NumericSKU")>=0) {
            NumericSKU = cursor.getString(cursor.getColumnIndex("NumericSKU"));
        }

        // Equal raw Added and Modified strings mean no edit, so the edit note is left empty;
        // otherwise Modified is formatted and wrapped in operation_is_edited.
        if (!Modified.equals(Added)){
            Modified = formatDate(Modified);
            Modified = context.getString(R.string.operation_is_edited,Modified );
        } else {
            Modified = "";
        }

        Added = formatDate(Added);

        //Populate fields with extracted properties

        if (Location != null && Location.length()>0) {
            locationTv.setText(Location);
        } else {
            locationTv.setText(context.getString(R.string.location_default_name));
        }

        quantityTv.setText(MyApplication.formatter.format(Quantity));
        priceTv.setText(Price);

        // Type picks the icon: 1 in, 2 out, 3 move; any other value leaves the image view as it
        // was.
        if (Type == 1){
            typeIv.setImageResource(R.drawable.icon_in_list);
        } else if (Type == 2){
            typeIv.setImageResource(R.drawable.icon_out_list);
        } else if (Type == 3){
            typeIv.setImageResource(R.drawable.icon_move_list);
        }

        // Status 0 is a deleted operation: deleted suffix on the date, grey background, 30%
        // opacity.
        if (Status == 0){
            Added += context.getString(R.string.operation_is_deleted);
            view.setBackgroundColor(Color.parseColor("#CCCCCC"));
            view.setAlpha((float) 0.3);
        } else {
            // Restores normal styling, since a reused view may have been drawn as deleted.
            view.setBackgroundColor(0);
            view.setAlpha(1);
        }

        if (LastUser != null && LastUser.length()>0) {
            LastUser = context.getString(R.string.operations_by_user,LastUser);
        } else{
            LastUser = "";
        }


        // Date line: formatted Added with any deleted suffix, then the edit note, then the user
        // note.
        dateTv.setText(Added + Modified + LastUser);
        tagsTv.setText(tags);

        // Productname visibility settings

        String productReferenceStr = productNameStr;
        // && binds tighter than ||, so a null name always falls back to SKU, and an empty name
        // only when SKU is non-null; NumericSKU follows " / " when it has text.
        if (productReferenceStr == null ||
                productReferenceStr.length() == 0 && SKU != null) {
            productReferenceStr = SKU;
            if (NumericSKU != null && NumericSKU.length() > 0) {
                productReferenceStr += " / " + NumericSKU;
            }
        }
        productName.setText(productReferenceStr);

        // Hides the name view when there is nothing to show.
        if (productName.getText().length() == 0) {
            productName.setVisibility(View.GONE);
        } else {
            productName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        Cursor c = getCursor();
        // Moves the adapter's cursor to the requested row before reading _id.
        c.moveToPosition(position);
        return c.getLong(mCursor.getColumnIndex("_id"));
    }

    /**
     * If parsing fails, the raw string is returned. Only a time of exactly midnight gets the
     * no-hour format.
     */
    private String formatDate(String date) {
        //format for displaying date and time
        try {
            // The shared calendar is reset from this date before its fields are read, so state
            // from an earlier call does not carry over; the midnight test runs before the today
            // test, so today at 00:00:00 uses the NoHour format.
            addedDate = MyApplication.sdfDateTime.parse(date);
            operationCalendar.setTime(addedDate);
            if(operationCalendar.get(Calendar.HOUR_OF_DAY) == 0
                    && operationCalendar.get(Calendar.MINUTE) == 0
                    && operationCalendar.get(Calendar.SECOND) == 0){
                date = MyApplication.operationDateFormatNoHour.format(addedDate);
            } else if (DateUtils.isToday(addedDate.getTime())) {
                date = MyApplication.operationDateFormatNoDate.format(addedDate);
            } else {
                date = MyApplication.operationDateFormat.format(addedDate);
            }
        } catch (ParseException e) {
            // Logged only; the caller still gets a string to display.
            e.printStackTrace();
        }

        return date;
    }
}
