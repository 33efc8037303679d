/*
 * Shows the chosen export fields in a RecyclerView, each row giving the field name, an optional
 * header label and a red note about the inventory type or the source inventory of a custom field.
 * Dragging reorders rows: onRowMoved reorders the backing list, and when the dragged row is
 * cleared the full new order goes to the IAdapterListExportedFields listener. Tapping a row's menu
 * icon records that row in lastClickedItem, then opens a context menu whose item clicks go to the
 * same listener.
 */
package ro.telnera.inventory.ui.exports;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.exports._model.ExportFieldItemSelected;
import ro.telnera.inventory.ui.nomenclatures.custom_fields.ItemMoveCallback;

/**
 * The ItemMoveCallback contract supplies the onRowMoved, onRowSelected and onRowClear hooks that
 * drive reordering and the drag highlight.
 */
public class AdapterListSelectedExportFields extends RecyclerView.Adapter<AdapterListSelectedExportFields.ViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {
    /**
     * Held by reference, so the swaps in onRowMoved reorder the caller's own list.
     */
    private List<ExportFieldItemSelected> nomArray;
    private IAdapterListExportedFields iAdapterListExportedFields;
    /**
     * When false, every row hides its header label.
     */
    private boolean includeHeader;
    /**
     * Row whose menu icon was tapped last; null until the first tap. A listener that receives only
     * a MenuItem can find the row through getLastClickedItem.
     */
    ExportFieldItemSelected lastClickedItem = null;

    public ExportFieldItemSelected getLastClickedItem() {
        return lastClickedItem;
    }

    public void setLastClickedItem(ExportFieldItemSelected lastClickedItem) {
        this.lastClickedItem = lastClickedItem;
    }

    public AdapterListSelectedExportFields(List<ExportFieldItemSelected> nomArray, boolean includeHeader, IAdapterListExportedFields iAdapterListExportedFields) {
        this.nomArray = nomArray;
        this.includeHeader = includeHeader;
        this.iAdapterListExportedFields = iAdapterListExportedFields;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oneselectedexportfield, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ExportFieldItemSelected oneExportFieldItem = nomArray.get(position);
        //set name
        holder.nameTv.setText(oneExportFieldItem.getOneExportFieldItem().getName());
        // The header text is filled even when hidden; only visibility follows includeHeader.
        holder.extraTv.setText(holder.extraTv.getContext().getString(R.string.header_x, oneExportFieldItem.getHeaderName()));
        if (!includeHeader) {
            holder.extraTv.setVisibility(View.GONE);
        } else {
            holder.extraTv.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so each bind resets the red note before deciding whether to show
        // it.
        holder.extraRedTv.setVisibility(View.GONE);

        // Inventory type 1 shows the stock management note and 2 the stock take note; any other
        // value keeps the note hidden.
        switch (oneExportFieldItem.getOneExportFieldItem().getInventoryType()) {
            case 1:
                holder.extraRedTv.setVisibility(View.VISIBLE);
                String finalString = holder.extraRedTv.getContext().getString(R.string.this_field_will_be_displayed_only_for_inventories_of_type_x, holder.extraRedTv.getContext()
                        .getString(R.string.stock_management));
                holder.extraRedTv.setText(finalString);
                break;
            case 2:
                holder.extraRedTv.setVisibility(View.VISIBLE);
                String finalString2 = holder.extraRedTv.getContext().getString(R.string.this_field_will_be_displayed_only_for_inventories_of_type_x, holder.extraRedTv.getContext()
                        .getString(R.string.stock_take));
                holder.extraRedTv.setText(finalString2);
                break;
            default:
                holder.extraRedTv.setVisibility(View.GONE);
                break;
        }

        // add text for the custom fields for products and entries
        if (oneExportFieldItem.getOneExportFieldItem().getProductField() != null && oneExportFieldItem.getOneExportFieldItem().getNomInventories() != null) {
            // Reached when a product field and its inventory are both set; this text replaces any
            // inventory type note set above, and product fields are checked first, so an item with
            // an entry field as well still gets this text.
            holder.extraRedTv.setVisibility(View.VISIBLE);
            String finalString3 = "Product field from inventory: " + oneExportFieldItem.getOneExportFieldItem().getNomInventories().getName();
            holder.extraRedTv.setText(finalString3);
        } else if (oneExportFieldItem.getOneExportFieldItem().getEntryField() != null && oneExportFieldItem.getOneExportFieldItem().getNomInventories() != null) {
            // Entry fields get this text only when the product field branch did not match.
            holder.extraRedTv.setVisibility(View.VISIBLE);
            String finalString4 = "Entry field from inventory: " + oneExportFieldItem.getOneExportFieldItem().getNomInventories().getName();
            holder.extraRedTv.setText(finalString4);
        }
        holder.menuIv.setOnClickListener(v -> {
            // rows can be moved without rebinding, so read the current position
            int currentPosition = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) when the holder has no position, for
            // example while being removed; returning here keeps nomArray.get(-1) from throwing.
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Stored before the menu opens so a later menu item click can be matched to this row.
            setLastClickedItem(nomArray.get(currentPosition));
            // The x, y overload of showContextMenu exists from API 24 (N) and places the menu at
            // the icon's coordinates; older versions use the plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v.showContextMenu(v.getX(), v.getY());
            } else {
                v.showContextMenu();
            }
        });
    }

    /**
     * Moves one item by adjacent swaps, shifting the rows between by one. Example: from 1 to 3,
     * swap(1,2) then swap(2,3) puts the item at 3, and the items that were at 2 and 3 end at 1 and
     * 2.
     */
    @Override
    public void onRowMoved(int originalPos, int finalPos) {
        if (originalPos < finalPos) {
            for (int i = originalPos; i < finalPos; i++) {
                Collections.swap(nomArray, i, i + 1);
            }
        } else {
            for (int i = originalPos; i > finalPos; i--) {
                Collections.swap(nomArray, i, i - 1);
            }
        }
        notifyItemMoved(originalPos, finalPos);
    }

    @Override
    public void onRowSelected(RecyclerView.ViewHolder myViewHolder) {
        ViewHolder holder = (ViewHolder) myViewHolder;
        // Grey marks the row being dragged; onRowClear sets it back to white.
        holder.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(RecyclerView.ViewHolder myViewHolder) {
        ViewHolder holder = (ViewHolder) myViewHolder;
        holder.rowView.setBackgroundColor(Color.WHITE);
        // Reports the whole list in its current order once the row is cleared, rather than once
        // per step of the move.
        iAdapterListExportedFields.onOrderChanged(nomArray);
    }

    @Override
    public int getItemCount() {
        return nomArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView nameTv, extraTv, extraRedTv;
        ImageView menuIv;
        View rowView;

        ViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            nameTv = itemView.findViewById(R.id.nameTv);
            extraTv = itemView.findViewById(R.id.extraTv);
            extraRedTv = itemView.findViewById(R.id.extraRedTv);
            menuIv = itemView.findViewById(R.id.menuIv);
            // Lets showContextMenu on the icon build its menu through onCreateContextMenu below.
            menuIv.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

            Context wrapper = view.getContext();
            MenuInflater inflater = new MenuInflater(wrapper);
            inflater.inflate(R.menu.menu_configure_export_fields, menu);
            // Every item gets the same listener, which forwards the MenuItem; returning true
            // consumes the click even when no listener is set.
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setOnMenuItemClickListener(item -> {
                    if (iAdapterListExportedFields != null) {
                        iAdapterListExportedFields.onMenuItemClick(item);
                    }
                    return true;
                });
            }
        }
    }

    /**
     * Callbacks to the adapter's owner: the full new order after a drag, and the context menu item
     * that was clicked.
     */
    public interface IAdapterListExportedFields {
        void onOrderChanged(List<ExportFieldItemSelected> newOrderList);

        void onMenuItemClick(MenuItem itemId);
    }
}
