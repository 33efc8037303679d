/*
 * Binds rows of an entries cursor to compact list items, one per stock operation. Each item shows
 * the location, the quantity without its sign, custom fields, an in/out/move icon, tags, a date
 * line and a product label. newView inflates layout_oneentry_sm and caches its child views in a
 * ViewHolder stored as the view's tag, and bindView reads that holder back to fill it from the
 * current cursor row. The view model's product filter decides whether move entries get a
 * directional icon, menu taps go to the IEntryList callback, and getItemId takes row ids from the
 * _id column.
 */
package ro.telnera.inventory.ui.products._adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.entries._interfaces.IEntryList;
import ro.telnera.inventory.ui.products.ProductListViewModel;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class AdapterEntriesListManagementCursor extends CursorAdapter {

    /**
     * Overwritten by every newView and bindView call, so it only refers to the item being handled
     * in the current call.
     */
    private ViewHolder viewHolder;
    private IEntryList iEntryList;
    /**
     * Read in bindView, where the location id of its product filter decides how move entries are
     * drawn.
     */
    ProductListViewModel mViewModel;

    public AdapterEntriesListManagementCursor(Context context, Cursor cursor, ProductListViewModel mViewModel, IEntryList iEntryList) {
        // Flags 0 means no content observer and no auto-requery, so the data changes only when a
        // new cursor is supplied from outside.
        super(context, cursor, 0);
        this.mViewModel = mViewModel;
        this.iEntryList = iEntryList;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Create a ViewHolder to store references to the child views,
        // then store the ViewHolder in the view's tag
        View view = LayoutInflater.from(context).inflate(R.layout.layout_oneentry_sm, parent, false);
        viewHolder = new ViewHolder();
        viewHolder.locationTv = view.findViewById(R.id.oneentry_location);
        viewHolder.quantityTv = view.findViewById(R.id.oneentry_quantity);
        viewHolder.customFieldsTv = view.findViewById(R.id.oneentry_customfields);
        viewHolder.typeIv = view.findViewById(R.id.oneentry_type_iv);
        viewHolder.tagsTv = view.findViewById(R.id.oneentry_tags);
        viewHolder.dateTv = view.findViewById(R.id.oneentry_date);
        viewHolder.productName = view.findViewById(R.id.oneentry_product_name);
        viewHolder.menuIv = view.findViewById(R.id.menuIv);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Extract properties from cursor
        viewHolder = (ViewHolder) view.getTag();
        // Columns read with getColumnIndexOrThrow must be in every cursor given to this adapter,
        // or an IllegalArgumentException is thrown; Total is signed, and its sign sets the move
        // icon below.
        String location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
        double quantity = cursor.getDouble(cursor.getColumnIndexOrThrow("Total"));
        String customFields = cursor.getString(cursor.getColumnIndexOrThrow("CustomFields"));
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("Type"));
        String tags = cursor.getString(cursor.getColumnIndexOrThrow("Tags"));
        String date = cursor.getString(cursor.getColumnIndexOrThrow("Added"));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("Status"));
        String modified = cursor.getString(cursor.getColumnIndexOrThrow("Modified"));
        // The next four columns are optional: when a query lacks them, user and productName stay
        // null and sku and numericSKU stay empty.
        String user = null;
        if (cursor.getColumnIndex("LastUser") >= 0)
            user = cursor.getString(cursor.getColumnIndex("LastUser"));
        String productName = null;
        if (cursor.getColumnIndex("ProductName") >= 0)
            productName = cursor.getString(cursor.getColumnIndex("ProductName"));
        String sku = "";
        if (cursor.getColumnIndex("SKU") >= 0)
            sku = cursor.getString(cursor.getColumnIndex("SKU"));
        String numericSKU = "";
        if (cursor.getColumnIndex("NumericSKU") >= 0)
            numericSKU = cursor.getString(cursor.getColumnIndex("NumericSKU"));

        // Prepare "Modified on"
        String isEdited = "";
        // The raw stored strings are compared, so this must run before date is reformatted on the
        // next step; an entry whose Modified equals Added gets no edited note.
        if (modified != null && !modified.equals(date)) {
            isEdited = context.getString(R.string.operation_is_edited, DateFormatter.formatSpecialEntryDate(modified));
        }
        date = DateFormatter.formatSpecialEntryDate(date);

        // A null or empty location shows the default location name instead.
        if (location == null || location.length() <= 0) {
            viewHolder.locationTv.setText(context.getString(R.string.location_default_name));
        } else {
            viewHolder.locationTv.setText(location);
        }

        // Only the magnitude is shown; for a move under a location filter the sign is carried by
        // the icon, e.g. Total -5 shows 5 with the move-out icon.
        viewHolder.quantityTv.setText(NumberFormatter.formatDoubleWithGrouping(Math.abs(quantity)));

        if (customFields == null || customFields.length() == 0) {
            viewHolder.customFieldsTv.setVisibility(View.GONE);
        } else {
            viewHolder.customFieldsTv.setVisibility(View.VISIBLE);
            viewHolder.customFieldsTv.setText(customFields);
        }

        // 1 = in, 2 = out, 3 = move
        if (type == 1) {
            viewHolder.typeIv.setImageResource(R.drawable.icon_in_list);
        } else if (type == 2) {
            viewHolder.typeIv.setImageResource(R.drawable.icon_out_list);
        } else if (type == 3) {
            // With a location filter (id above 0) the quantity is signed relative to that
            // location: positive moved in, negative moved out, zero neutral; without a filter
            // every move gets the neutral icon.
            if (mViewModel.getProductFiltersBundle().getLocationId() > 0) {
                if (quantity > 0) {
                    viewHolder.typeIv.setImageResource(R.drawable.icon_move_in_list);
                } else if (quantity < 0) {
                    viewHolder.typeIv.setImageResource(R.drawable.icon_move_out_list);
                } else {
                    viewHolder.typeIv.setImageResource(R.drawable.icon_move_list);
                }
            } else {
                viewHolder.typeIv.setImageResource(R.drawable.icon_move_list);
            }
        }

        // Deleted operation?
        if (status == 0) {
            date += context.getString(R.string.operation_is_deleted);
            view.setBackgroundColor(Color.parseColor("#CCCCCC"));
            view.setAlpha(.3f);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setAlpha(1f);
        }

        String userString = "";
        if (user != null && user.length() > 0) {
            userString = context.getString(R.string.operations_by_user, user);
        }
        // The date line is the formatted date with any deleted suffix, then the edited note, then
        // the user note, each empty when it does not apply.
        viewHolder.dateTv.setText(String.format("%s%s%s", date, isEdited, userString));
        viewHolder.tagsTv.setText(tags);

        // The label falls back to the SKU: e.g. SKU A12 with NumericSKU 0042 gives A12 / 0042, and
        // an empty NumericSKU gives just A12.
        if (productName == null || (productName.length() == 0 && sku != null)) {
            if (numericSKU != null && numericSKU.length() > 0) {
                productName = sku + " / " + numericSKU;
            } else {
                productName = sku;
            }
        }

        viewHolder.productName.setText(productName);
        // The length is read back from the TextView, so both null and empty text count as 0 and
        // hide the label.
        if (viewHolder.productName.length() == 0) {
            viewHolder.productName.setVisibility(View.GONE);
        } else {
            viewHolder.productName.setVisibility(View.VISIBLE);
        }

        // The listener is set again on every bind, replacing the one left from a reused row, so
        // the callback receives the menu view of the row actually tapped.
        viewHolder.menuIv.setOnClickListener(view1 -> iEntryList.onMenuClicked(view1));
    }

    @Override
    public long getItemId(int position) {
        // Just return the ID of the entry as a long
        Cursor cursor = this.getCursor();
        // Moves the adapter's cursor to the row and reads its _id column as the item id.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    static class ViewHolder {
        TextView locationTv;
        TextView quantityTv;
        TextView customFieldsTv;
        ImageView typeIv;
        TextView tagsTv;
        TextView dateTv;
        TextView productName;
        View menuIv;
    }
}
