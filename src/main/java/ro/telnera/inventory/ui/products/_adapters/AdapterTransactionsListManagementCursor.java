/*
 * Binds rows of a transaction cursor to compact list items for a product's transaction history.
 * newView inflates the row layout once and stores a ViewHolder in the view's tag. bindView is
 * called with the cursor already on the row; it reads columns by name, fills the cached views and
 * resets every visual state, because rows are recycled. The ProductListViewModel's filter bundle
 * decides how move transactions are drawn, and taps on a row's menu go to the ITransactionList
 * callback. getItemId reads the _id column, so list ids match database rows.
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
import ro.telnera.inventory.ui.products.ProductListViewModel;
import ro.telnera.inventory.ui.transactions._interfaces.ITransactionList;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class AdapterTransactionsListManagementCursor extends CursorAdapter {

    /**
     * Checked on every bind for the current product filters; only the location filter changes how
     * a row is drawn.
     */
    ProductListViewModel mViewModel;
    private ITransactionList iTransactionList;

    /**
     * Scratch reference that every newView and bindView overwrites; each row's real holder lives
     * in its view tag, so this field holds no per-row state.
     */
    private ViewHolder viewHolder;

    public AdapterTransactionsListManagementCursor(Context context, Cursor c, ProductListViewModel viewModel, ITransactionList iTransactionList) {
        // Flags 0 registers no content observer and turns off auto-requery, so new data shows only
        // when the owner supplies a new cursor.
        super(context, c, 0);
        mViewModel = viewModel;
        this.iTransactionList = iTransactionList;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_onetransaction_sm, parent, false);

        // The holder caches the findViewById lookups, so bindView can reuse them each time the row
        // is recycled.
        viewHolder = new ViewHolder();
        viewHolder.locationTv = inflate.findViewById(R.id.onetransaction_location);
        viewHolder.quantityTv = inflate.findViewById(R.id.onetransaction_quantity);
        viewHolder.customFieldsTv = inflate.findViewById(R.id.onetransaction_customfields);

        viewHolder.typeIv = inflate.findViewById(R.id.onetransaction_type_iv);
        viewHolder.tagsTv = inflate.findViewById(R.id.oneTransaction_tags);
        viewHolder.dateTv = inflate.findViewById(R.id.oneTransaction_date);
        viewHolder.productName = inflate.findViewById(R.id.onetransaction_product_name);
        viewHolder.menuIv = inflate.findViewById(R.id.menuIv);

        inflate.setTag(viewHolder);
        return inflate;
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        // Get the views
        viewHolder = (ViewHolder) convertView.getTag();

        // Extract properties from cursor
        String location = cursor.getString(cursor.getColumnIndexOrThrow("Location"));
        double quantity = cursor.getDouble(cursor.getColumnIndexOrThrow("Total"));
        String customFields = cursor.getString(cursor.getColumnIndexOrThrow("CustomFields"));
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("Type"));
        String tags = cursor.getString(cursor.getColumnIndexOrThrow("Tags"));

        String added = cursor.getString(cursor.getColumnIndexOrThrow("Added"));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("Status"));
        String modified = cursor.getString(cursor.getColumnIndexOrThrow("Modified"));
        String lastUser = null;
        if (cursor.getColumnIndex("LastUser") >= 0)
            lastUser = cursor.getString(cursor.getColumnIndex("LastUser"));


        String productName = null;
        if (cursor.getColumnIndex("ProductName") >= 0)
            productName = cursor.getString(cursor.getColumnIndex("ProductName"));
        // Columns read with getColumnIndexOrThrow are required, and the bind throws
        // IllegalArgumentException if the query leaves one out. SKU and NumericSKU are optional
        // and stay empty strings when the query omits them.
        String sku = "";
        if (cursor.getColumnIndex("SKU") >= 0)
            sku = cursor.getString(cursor.getColumnIndex("SKU"));

        String numericSKU = "";
        if (cursor.getColumnIndex("NumericSKU") >= 0)
            numericSKU = cursor.getString(cursor.getColumnIndex("NumericSKU"));

        String wasEditedText = "";
        // The edited note appears only when Modified is set and differs, as a string, from Added;
        // a row that was never edited has both equal.
        if (modified != null && !modified.equals(added)) {
            wasEditedText = context.getString(R.string.transaction_is_edited, DateFormatter.formatSpecialTransactionDate(modified));
        }
        String dateAdded = DateFormatter.formatSpecialTransactionDate(added);

        // A null or empty location falls back to the default location name.
        if (location != null && location.length() > 0) {
            viewHolder.locationTv.setText(location);
        } else {
            viewHolder.locationTv.setText(context.getString(R.string.location_default_name));
        }

        // Quantity is shown without its sign, and the type icon gives the direction; for example,
        // a Total of -5 displays as 5.
        viewHolder.quantityTv.setText(NumberFormatter.formatDoubleWithGrouping(Math.abs(quantity)));

        // Empty custom fields hide the view so it takes no space. Both branches set visibility
        // because a recycled view may carry the other state.
        if (customFields != null && customFields.length() != 0) {
            viewHolder.customFieldsTv.setVisibility(View.VISIBLE);
            viewHolder.customFieldsTv.setText(customFields);
        } else viewHolder.customFieldsTv.setVisibility(View.GONE);

        // 1 = in, 2 = out, 3 = move
        if (type == 1) {
            viewHolder.typeIv.setImageResource(R.drawable.icon_in_list);
        } else if (type == 2) {
            viewHolder.typeIv.setImageResource(R.drawable.icon_out_list);
        } else if (type == 3) {
            // A move has a direction only relative to one location, so the in and out icons are
            // used only under a location filter. A positive Total means stock moved into the
            // filtered location, a negative one means it moved out, and zero gets the neutral move
            // icon.
            if (mViewModel.getProductFiltersBundle().hasLocationFilter()) {
                if (quantity > 0)
                    viewHolder.typeIv.setImageResource(R.drawable.icon_move_in_list);
                else if (quantity < 0)
                    viewHolder.typeIv.setImageResource(R.drawable.icon_move_out_list);
                else viewHolder.typeIv.setImageResource(R.drawable.icon_move_list);
            } else {
                viewHolder.typeIv.setImageResource(R.drawable.icon_move_list);
            }
        }

        // status 0 marks a deleted transaction
        if (status == 0) {
            dateAdded += context.getString(R.string.transaction_is_deleted);
            // Deleted rows get a gray background, 30% opacity and a suffix on the date; the else
            // branch restores the defaults on recycled views.
            convertView.setBackgroundColor(Color.parseColor("#CCCCCC"));
            convertView.setAlpha(0.3f);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            convertView.setAlpha(1.0f);
        }

        String userText = "";
        if (lastUser != null && lastUser.length() > 0)
            userText = context.getString(R.string.operations_by_user, lastUser);
        // The date line joins the added date, the optional deleted suffix, the edited note and the
        // user note; each part is empty when it does not apply.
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
        // Visibility follows the text actually set, so an empty result hides the name line.
        if (viewHolder.productName.getText().length() == 0)
            viewHolder.productName.setVisibility(View.GONE);
        else viewHolder.productName.setVisibility(View.VISIBLE);

        // The listener is replaced on every bind so it always matches this row; the callback
        // receives the tapped menu view.
        viewHolder.menuIv.setOnClickListener(v -> iTransactionList.onMenuClicked(v));
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();
        // Moves the adapter's own cursor to the row and returns its _id column, so item ids follow
        // database rows rather than list positions.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    /**
     * Cache of one row's child views, created in newView and reached again through the view tag.
     */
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
