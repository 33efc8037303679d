/*
 * Binds transaction cursor rows to take-stock list items. Each row shows an operation with its
 * factor and resulting total instead of a signed quantity. newView inflates the row and stores a
 * ViewHolder in its tag. bindView reads the row's columns by name, merges the location into the
 * tags line, marks deleted rows, builds the date line and picks a product label. Menu taps go to
 * the ITransactionList callback, and getItemId returns the requested row's _id column.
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
import ro.telnera.inventory.ui.transactions._interfaces.ITransactionList;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.misc.DateFormatter;

public class AdapterTransactionsTakeStockCursor extends CursorAdapter {

    private ITransactionList iTransactionList;

    /**
     * Overwritten by each newView and bindView; the holder for each row lives in that row's view
     * tag.
     */
    private ViewHolder viewHolder;

    public AdapterTransactionsTakeStockCursor(Context context, Cursor cursor, ITransactionList iTransactionList) {
        // Flags 0 means no content observer and no auto-requery, so refreshing the list needs a
        // new cursor from the owner.
        super(context, cursor, 0);

        this.iTransactionList = iTransactionList;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_onetransaction_ts, parent, false);

        viewHolder = new ViewHolder();
        viewHolder.factorTv = inflate.findViewById(R.id.oneTransaction_factor);
        viewHolder.operationTv = inflate.findViewById(R.id.oneTransaction_operation);
        viewHolder.totalTv = inflate.findViewById(R.id.oneTransaction_total);
        viewHolder.tagsTv = inflate.findViewById(R.id.oneTransaction_tags);
        viewHolder.dateTv = inflate.findViewById(R.id.oneTransaction_date);
        viewHolder.productName = inflate.findViewById(R.id.onetransaction_product_name);
        viewHolder.customFields = inflate.findViewById(R.id.onetransaction_customfields);
        viewHolder.menuIv = inflate.findViewById(R.id.menuIv);


        inflate.setTag(viewHolder);
        return inflate;
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        viewHolder = (ViewHolder) convertView.getTag();

        // Extract properties from cursor
        String factor = cursor.getString(cursor.getColumnIndexOrThrow("Factor"));
        // All of these columns are required, and getColumnIndexOrThrow throws if one is missing.
        // Factor, Operation and Total are read as strings and formatted only for display.
        String operation = cursor.getString(cursor.getColumnIndexOrThrow("Operation"));
        String total = cursor.getString(cursor.getColumnIndexOrThrow("Total"));
        String tags = cursor.getString(cursor.getColumnIndexOrThrow("Tags"));
        String added = cursor.getString(cursor.getColumnIndexOrThrow("Added"));
        String location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
        String modified = cursor.getString(cursor.getColumnIndexOrThrow("Modified"));
        String customFields = cursor.getString(cursor.getColumnIndexOrThrow("CustomFields"));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("Status"));
        String lastUser = cursor.getString(cursor.getColumnIndexOrThrow("LastUser"));


        // Product name, SKU and NumericSKU may be absent from the query; SKU and NumericSKU then
        // stay empty strings.
        String productName = null;
        if (cursor.getColumnIndex("ProductName") >= 0)
            productName = cursor.getString(cursor.getColumnIndex("ProductName"));
        String sku = "";
        if (cursor.getColumnIndex("SKU") >= 0)
            sku = cursor.getString(cursor.getColumnIndex("SKU"));

        String numericSKU = "";
        if (cursor.getColumnIndex("NumericSKU") >= 0)
            numericSKU = cursor.getString(cursor.getColumnIndex("NumericSKU"));

        String wasEditedText = "";
        // The edited note is shown only when Modified exists and differs from Added.
        if (modified != null && !modified.equals(added)) {
            wasEditedText = context.getString(R.string.transaction_is_edited, DateFormatter.formatSpecialTransactionDate(modified));
        }
        String dateAdded = DateFormatter.formatSpecialTransactionDate(added);

        // Null tags become empty so the location can be appended. A comma goes in only when the
        // tags already have text: "fragile" plus "Shelf A" gives "fragile, Shelf A", and no tags
        // give just "Shelf A". A missing location appends the default location name instead.
        if (tags == null) tags = "";
        viewHolder.customFields.setText(customFields);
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

        // status 0 marks a deleted transaction
        if (status == 0) {
            dateAdded += context.getString(R.string.transaction_is_deleted);
            // Deleted rows are grayed with a color resource and faded to 30%; the else branch
            // resets both on recycled views.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray400));
            convertView.setAlpha(0.3f);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            convertView.setAlpha(1.0f);
        }

        String userText = "";
        if (lastUser != null && lastUser.length() > 0)
            userText = context.getString(R.string.operations_by_user, lastUser);

        // Factor and Total are placed into string templates, and Total first goes through
        // Functions.formatDecimalString.
        viewHolder.factorTv.setText(context.getString(R.string.oneoperation_factor, factor));
        viewHolder.operationTv.setText(operation);
        viewHolder.totalTv.setText(context.getString(R.string.oneoperation_total, Functions.formatDecimalString(total)));
        viewHolder.dateTv.setText(String.format("%s%s%s", dateAdded, wasEditedText, userText));
        viewHolder.tagsTv.setText(tags);
        //set the productName
        if (productName == null || productName.length() == 0 && sku != null) {
            if (numericSKU != null && numericSKU.length() > 0)
                productName = sku + " / " + numericSKU;
            else
                productName = sku;
        }
        viewHolder.productName.setText(productName);
        // An empty label hides the product name line; a non-empty one shows it again on recycled
        // rows.
        if (viewHolder.productName.getText().length() == 0)
            viewHolder.productName.setVisibility(View.GONE);
        else viewHolder.productName.setVisibility(View.VISIBLE);

        // The listener is reassigned on every bind so it targets this row's menu view.
        viewHolder.menuIv.setOnClickListener(v -> iTransactionList.onMenuClicked(v));
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();
        // Moves the adapter's cursor to the row and reads _id, so list items carry database ids.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    /**
     * Cached child views of one take-stock row, stored in the view tag by newView.
     */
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
