/*
 * Binds rows of an entries cursor to stock-count list items, one per operation. Each item shows
 * factor, operation and total, a tags line with the location added, a date line, custom fields and
 * a product label. newView inflates layout_oneentry_ts and keeps its child views in a ViewHolder
 * tagged on the view, and bindView refills that holder from the current cursor row. Menu taps go
 * to the IEntryList callback, and getItemId reads ids from the _id column.
 */
package ro.telnera.inventory.ui.products._adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.entries._interfaces.IEntryList;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;

public class AdapterEntriesTakeStockCursor extends CursorAdapter {

    /**
     * Overwritten by every newView and bindView call, so it only refers to the item being handled
     * in the current call.
     */
    private ViewHolder viewHolder;
    private IEntryList iEntryList;

    public AdapterEntriesTakeStockCursor(Context context, Cursor cursor, IEntryList iEntryList) {
        // Flags 0 means no content observer and no auto-requery; the data changes only when a new
        // cursor is supplied from outside.
        super(context, cursor, 0);
        this.iEntryList = iEntryList;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Create a ViewHolder to store references to the child views,
        // then store the ViewHolder in the view's tag
        View view = LayoutInflater.from(context).inflate(R.layout.layout_oneentry_ts, parent, false);
        viewHolder = new ViewHolder();
        viewHolder.factorTv = view.findViewById(R.id.oneentry_factor);
        viewHolder.operationTv = view.findViewById(R.id.oneentry_operation);
        viewHolder.totalTv = view.findViewById(R.id.oneentry_total);
        viewHolder.tagsTv = view.findViewById(R.id.oneentry_tags);
        viewHolder.dateTv = view.findViewById(R.id.oneentry_date);
        viewHolder.productName = view.findViewById(R.id.oneentry_product_name);
        viewHolder.customFields = view.findViewById(R.id.oneentry_customfields);
        viewHolder.menuIv = view.findViewById(R.id.menuIv);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Extract properties from cursor
        viewHolder = (ViewHolder) view.getTag();
        // Factor, Operation and Total are read as text; LastUser is required here through
        // getColumnIndexOrThrow, while ProductName, SKU and NumericSKU are optional.
        String factor = cursor.getString(cursor.getColumnIndexOrThrow("Factor"));
        String operation = cursor.getString(cursor.getColumnIndexOrThrow("Operation"));
        String total = cursor.getString(cursor.getColumnIndexOrThrow("Total"));
        String tags = cursor.getString(cursor.getColumnIndexOrThrow("Tags"));
        String date = cursor.getString(cursor.getColumnIndexOrThrow("Added"));
        String location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
        String modified = cursor.getString(cursor.getColumnIndexOrThrow("Modified"));
        String customfields = cursor.getString(cursor.getColumnIndexOrThrow("CustomFields"));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("Status"));
        String user = cursor.getString(cursor.getColumnIndexOrThrow("LastUser"));
        String productName = null;
        if (cursor.getColumnIndex("ProductName") >= 0)
            productName = cursor.getString(cursor.getColumnIndex("ProductName"));
        String sku = "";
        if (cursor.getColumnIndex("SKU") >= 0)
            sku = cursor.getString(cursor.getColumnIndex("SKU"));
        String numericSKU = "";
        if (cursor.getColumnIndex("NumericSKU") >= 0)
            numericSKU = cursor.getString(cursor.getColumnIndex("NumericSKU"));

        // Prepare "Modified on" and "Added on"
        String isEdited = "";
        // The raw strings are compared before date is reformatted on the next step; equal Modified
        // and Added values produce no edited note.
        if (modified != null && !modified.equals(date)) {
            isEdited = context.getString(R.string.operation_is_edited, DateFormatter.formatSpecialEntryDate(modified));
        }
        date = DateFormatter.formatSpecialEntryDate(date);

        // Set to empty so the location can be appended by plain concatenation below.
        if (tags == null) {
            tags = "";
        }

        // Custom fields are shown as read, with no hiding when empty.
        viewHolder.customFields.setText(customfields);

        // Location
        if (location != null && location.length() > 0) {
            if (tags.length() > 0) {
                tags += ", ";
            }
            tags += location;
        } else {
            if (tags.length() > 0) {
                tags += ", ";
            }
            tags += context.getString(R.string.location_default_name);
        }


        // Deleted operation?
        if (status == 0) {
            date += context.getString(R.string.operation_is_deleted);
            view.setBackgroundColor(context.getResources().getColor(R.color.gray400));
            view.setAlpha(.3f);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setAlpha(1f);
        }

        String userString = "";
        if (user != null && user.length() > 0) {
            userString = context.getString(R.string.operations_by_user, user);
        }

        viewHolder.factorTv.setText(context.getString(R.string.oneoperation_factor, factor));
        viewHolder.operationTv.setText(operation);
        // Total is passed through Functions.formatDecimalString before going into the total
        // template.
        viewHolder.totalTv.setText(context.getString(R.string.oneoperation_total, Functions.formatDecimalString(total)));
        viewHolder.dateTv.setText(String.format("%s%s%s", date, isEdited, userString));
        viewHolder.tagsTv.setText(tags);

        // The label falls back to the SKU, joined as SKU / NumericSKU when a numeric SKU is
        // present.
        if (productName == null || (productName.length() == 0 && sku != null)) {
            if (numericSKU != null && numericSKU.length() > 0) {
                productName = sku + " / " + numericSKU;
            } else {
                productName = sku;
            }
        }

        viewHolder.productName.setText(productName);
        // An empty label, from either null or empty text, is hidden.
        if (viewHolder.productName.length() == 0) {
            viewHolder.productName.setVisibility(View.GONE);
        } else {
            viewHolder.productName.setVisibility(View.VISIBLE);
        }

        // The listener is set again on each bind so the callback gets the menu view of the row
        // that was tapped.
        viewHolder.menuIv.setOnClickListener(view1 -> iEntryList.onMenuClicked(view1));
    }

    @Override
    public long getItemId(int position) {
        // Just return the ID of the entry as a long
        Cursor cursor = this.getCursor();
        // Moves the adapter's cursor to the row and returns its _id column.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    static class ViewHolder {
        TextView factorTv;
        TextView operationTv;
        TextView totalTv;
        TextView tagsTv;
        TextView dateTv;
        TextView productName;
        TextView customFields;
        View menuIv;
    }
}
