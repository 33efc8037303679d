/*
 * Binds inventories from a cursor into spinner rows: each row is one TextView showing the "Name"
 * column, coloured by the "Type" column. getItemId and getItemName move the adapter's cursor to a
 * position and read "_id" or "Name" there.
 */
package ro.telnera.inventory.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ro.telnera.inventory.R;

public class AdapterInventoriesToImportListCursor extends CursorAdapter {

    public AdapterInventoriesToImportListCursor(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.layout_spinner_inventories_to_import, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The inflated layout root is cast straight to TextView, so that layout's root must be a
        // TextView.
        TextView titleTv = (TextView) view;
        String name = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
        int Type = cursor.getInt(cursor.getColumnIndexOrThrow("Type"));

        // Type 1 is dark primary, type 2 is red and any other type is black. Every branch sets a
        // colour, so recycled rows never keep an old one.
        if (Type == 1) {
            titleTv.setTextColor(context.getResources().getColor(R.color.primary_dark));
        } else if (Type == 2) {
            titleTv.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            titleTv.setTextColor(Color.BLACK);
        }
        titleTv.setText(name);
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return cursor.getLong(mCursor.getColumnIndex("_id"));
    }

    /**
     * Positions outside the cursor's rows make the read fail, because moveToPosition leaves no
     * valid row.
     */
    public String getItemName(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return cursor.getString(mCursor.getColumnIndex("Name"));
    }
}
