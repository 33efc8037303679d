/*
 * Binds product rows from a cursor into RecyclerView holders built on layout_oneproduct.
 * onBindViewHolder reads the row's columns and fills the holder's text views. The formatting of
 * collected quantity and variation depends on MyApplication.selectedLayoutOption and
 * SELECTED_INVENTORY_TYPE. Each bind installs click and long-click listeners: a click is forwarded
 * to the OnItemClickListener with the current adapter position, and a long click stores that
 * position in the position field before the holder's context menu opens. onViewRecycled clears the
 * long-click listener.
 */
package ro.telnera.inventory.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.Functions;
import ro.telnera.inventory.interfaces.OnItemClickListener;

public class ProductListCursorAdapter extends CursorRecyclerViewAdapter<ProductListCursorAdapter.ViewHolder> {
    /**
     * Adapter position of the row last long-pressed; set by the long-click listener and exposed
     * through getPosition.
     */
    private int position;
    private final OnItemClickListener listener;
    private Context mContext;
    /**
     * Variation colours are resolved once in the constructor rather than on every bind.
     */
    private int red,green,black;

    public ProductListCursorAdapter(Context context, Cursor cursor, OnItemClickListener listener) {
        super(context, cursor);
        mContext = context;
        this.listener = listener;
        red = context.getResources().getColor(R.color.variation_red);
        green = context.getResources().getColor(R.color.variation_green);
        black = context.getResources().getColor(R.color.variation_black);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate a layout for a single row
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oneproduct, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(final ViewHolder holder) {
        // Drops the long-click listener of a recycled row; onBindViewHolder installs a fresh one
        // on each bind.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, Cursor cursor) {

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setPosition(viewHolder.getAdapterPosition());
                // Returning false leaves the long click unconsumed, so the holder's context menu
                // still opens after the position is stored.
                return false;
            }
        });


        //Extract data from cursor
        String name = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
        String sku = cursor.getString(cursor.getColumnIndexOrThrow("SKU"));
        String barcode = cursor.getString(cursor.getColumnIndexOrThrow("Barcode"));
        String collected = cursor.getString(cursor.getColumnIndexOrThrow("Collected"));
        String variation = cursor.getString(cursor.getColumnIndexOrThrow("Variation"));
        String bookValue = cursor.getString(cursor.getColumnIndexOrThrow("BookValue"));
        String mu = cursor.getString(cursor.getColumnIndexOrThrow("MU"));

        //Populate fields with extracted data
        viewHolder.nameTv.setText(name);
        viewHolder.muTv.setText(mu);

        // Formatted values appear only for layout options 1 or 2 with inventory type 2; every
        // other combination shows the raw strings with grey variation text.
        if ((MyApplication.selectedLayoutOption == 1 || MyApplication.selectedLayoutOption == 2)
                && MyApplication.SELECTED_INVENTORY_TYPE == 2){
            // Any parse error, or a null bookValue or variation, is caught and logged, and the raw
            // values are shown instead.
            try {
                String collectedFormatted="0";
                // Null or empty collected is shown as "0".
                if (collected!=null && collected.length()>0){
                    collectedFormatted = Functions.formatDecimalString(collected);
                }
                //Formatting only if book value is not 0
                if (bookValue.length()>0 &&
                        Double.parseDouble(bookValue) != 0.0) {
                    String variationFormatted = Functions.formatDecimalString(String.valueOf(variation));
                    if (Double.parseDouble(variation) > 0) {
                        viewHolder.variationValueTv.setTextColor(green);
                        variationFormatted = "+" + variationFormatted;
                    } else if (Double.parseDouble(variation) < 0) {
                        viewHolder.variationValueTv.setTextColor(red);
                    } else {
                        viewHolder.variationValueTv.setTextColor(black);
                    }

                    //Populate fields with formatted data
                    viewHolder.collectedTv.setText(collectedFormatted);
                    viewHolder.variationValueTv.setText(variationFormatted);
                } else {
                    viewHolder.collectedTv.setText(collectedFormatted);
                    viewHolder.variationValueTv.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.collectedTv.setText(collected);
                viewHolder.variationValueTv.setText(variation);
                // Black is set here so a reused row does not keep an earlier green or red.
                viewHolder.variationValueTv.setTextColor(black);
            }
        } else {
            viewHolder.collectedTv.setText(collected);
            viewHolder.variationValueTv.setText(variation);
            viewHolder.variationValueTv.setTextColor(Color.parseColor("#808080"));
        }


        // Layout option 4 shows the SKU as stored and the barcode through product_barcode, or
        // blank when the barcode is null.
        if (MyApplication.selectedLayoutOption == 4) {
            //Product reference settings
            if (barcode == null) {
                barcode = "";
                viewHolder.barcodeTv.setText(barcode);
            } else {
                viewHolder.barcodeTv.setText(mContext.getString(R.string.product_barcode, barcode));
            }
            viewHolder.skuTv.setText(sku);
        } else {
            // In other layouts, a non-blank barcode uses product_barcode when the SKU has text and
            // product_barcode_nosku otherwise; without a barcode, the barcode view is cleared and
            // the SKU gets a literal "Sku: " prefix.
            if (barcode != null && barcode.trim().length() > 0) {

                if (sku != null && sku.trim().length() > 0) {
                    viewHolder.barcodeTv.setText(mContext.getString(R.string.product_barcode, barcode));
                } else {
                    viewHolder.barcodeTv.setText(mContext.getString(R.string.product_barcode_nosku, barcode));
                }
                viewHolder.skuTv.setText(sku);
            } else {
                viewHolder.barcodeTv.setText("");
                viewHolder.skuTv.setText("Sku: " + sku);
            }
        }

        //Click management
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it reflects later inserts or
                // removals; RecyclerView returns NO_POSITION (-1) while the holder's position is
                // unknown.
                listener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
            }
        });
    }

    /**
     * Looks up the row's text views once per inflated view so that binding does not repeat
     * findViewById; it also builds the row's context menu.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener {

        TextView nameTv, skuTv, barcodeTv, collectedTv, variationValueTv, muTv;

        public ViewHolder(View view) {
            super(view);

            // Find fields to populate in inflated template
            nameTv = (TextView) view.findViewById(R.id.oneproduct_name);
            skuTv = (TextView) view.findViewById(R.id.oneproduct_sku);
            barcodeTv = (TextView) view.findViewById(R.id.oneproduct_barcode);
            collectedTv = (TextView) view.findViewById(R.id.oneproduct_collected_quantity);
            variationValueTv = (TextView) view.findViewById(R.id.oneproduct_bookvalue);
            muTv = (TextView) view.findViewById(R.id.oneproduct_mu);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Adds one item, with group 0, order 0 and the R.id.action_delete id.
            menu.add(0, R.id.action_delete, 0, R.string.action_edit);
        }
    }
}
