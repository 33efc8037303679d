/*
 * Shows a reorderable list of custom fields, either all product fields (NomFields) or all entry
 * fields (NomOperationFields); the class of the first element decides which. Each row shows the
 * field name, with a required marker where set, and a type label taken from a string array by
 * mapping the field's extraInt code. Tapping a row's menu icon stores that row's id in
 * lastClickedItemId and then opens a context menu, so the host's onMenuItemClick can read the id
 * to know which field was chosen. Through the ItemMoveCallback contract, dragging reorders the
 * backing list row by row, greys the row while it is held, and reports the final order through
 * onOrderChanged when the drag is cleared.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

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

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.C;

public class AdapterRvListCustomFields extends RecyclerView.Adapter<AdapterRvListCustomFields.ViewHolder>
        implements ItemMoveCallback.ItemTouchHelperContract {

    private final BaseActivity activity;
    private List<? extends BaseModel> nomArray;
    private IAdapterRvListCustomFields iAdapterRvListCustomFields;
    /**
     * Set by the menu-icon click just before the context menu opens, so it always names the row
     * whose menu is showing.
     */
    public int lastClickedItemId;

    public int getLastClickedItemId() {
        return lastClickedItemId;
    }

    public void setLastClickedItemId(int lastClickedItemId) {
        this.lastClickedItemId = lastClickedItemId;
    }

    public AdapterRvListCustomFields(BaseActivity activity,
                                     List<? extends BaseModel> nomArray,
                                     IAdapterRvListCustomFields iAdapterRvListCustomFields) {
        this.activity = activity;
        this.nomArray = nomArray;
        this.iAdapterRvListCustomFields = iAdapterRvListCustomFields;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_oneitem_customfields, parent,
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mainTv.setText(nomArray.get(position).getName());
        String nomType = "";

        // Element 0 exists here, because binding only happens while getItemCount is above zero.
        // Every element must share the first element's class, or the cast below throws
        // ClassCastException.
        if (nomArray.get(0) instanceof NomOperationFields) {

            NomOperationFields fieldObj = ((NomOperationFields) nomArray.get(position));

            if (fieldObj.getIsRequired() == 1) {
                // Replaces the plain name set above with the name followed by the required marker.
                String newName = String.format("%s" + C.CHAR_REQUIRED_FIELD, fieldObj.getName());
                holder.mainTv.setText(newName);
            }

            String[] operationFieldTypes = activity.getResources().getStringArray(R.array.d_new_field_entry_types);
            // Codes not listed leave nomType empty, which hides the type label. Index 0 of the
            // array is never used, and the order is not sequential: for example, 2003 maps to
            // element 3 but 2004 maps to element 8.
            switch (nomArray.get(position).getExtraInt()) {
                case 1:
                    nomType = operationFieldTypes[1];
                    break;
                case 2:
                    nomType = operationFieldTypes[2];
                    break;
                case 2003:
                    nomType = operationFieldTypes[3];
                    break;
                case 2006:
                    nomType = operationFieldTypes[4];
                    break;
                case 101:
                    nomType = operationFieldTypes[5];
                    break;
                case 4001:
                    nomType = operationFieldTypes[6];
                    break;
                case 2004:
                    nomType = operationFieldTypes[8];
                    break;
                case 2005:
                    nomType = operationFieldTypes[7];
                    break;
                case 2007:
                    nomType = operationFieldTypes[9];
                    break;
            }

        } else if (nomArray.get(0) instanceof NomFields) {

            NomFields fieldObj = ((NomFields) nomArray.get(position));

            if (fieldObj.getIsRequired() == 1) {
                String newName = String.format("%s" + C.CHAR_REQUIRED_FIELD, fieldObj.getName());
                holder.mainTv.setText(newName);
            }

            // Product fields use their own array and code set; for example, extraInt 3001 shows
            // element 12.
            String[] nomFieldTypes = activity.getResources().getStringArray(R.array.d_new_field_product_types);

            switch (nomArray.get(position).getExtraInt()) {
                case 1:
                    nomType = nomFieldTypes[1];
                    break;
                case 2:
                    nomType = nomFieldTypes[2];
                    break;
                case 3:
                    nomType = nomFieldTypes[3];
                    break;
                case 4:
                    nomType = nomFieldTypes[4];
                    break;
                case 1005:
                    nomType = nomFieldTypes[5];
                    break;
                case 1008:
                    nomType = nomFieldTypes[6];
                    break;
                case 1006:
                    nomType = nomFieldTypes[8];
                    break;
                case 1009:
                    nomType = nomFieldTypes[7];
                    break;
                case 1010:
                    nomType = nomFieldTypes[10];
                    break;
                case 3002:
                    nomType = nomFieldTypes[11];
                    break;
                case 3001:
                    nomType = nomFieldTypes[12];
                    break;
                case 3003:
                    nomType = nomFieldTypes[13];
                    break;
                case 1007:
                    nomType = nomFieldTypes[9];
                    break;
                case 3004:
                    nomType = nomFieldTypes[14];
                    break;
            }

        }

        // The menu icon is enabled only for the two known field classes.
        if (nomArray.size() > 0 && (nomArray.get(0) instanceof NomFields
                || nomArray.get(0) instanceof NomOperationFields)) {

            holder.menuIv.setVisibility(View.VISIBLE);
            holder.menuIv.setOnClickListener(view -> {
                // rows may have been moved since binding, so use the holder's current position
                int currentPosition = holder.getAdapterPosition();
                // Falls back to the bind-time position when the holder is no longer attached and
                // reports NO_POSITION.
                setLastClickedItemId(nomArray.get(currentPosition != RecyclerView.NO_POSITION
                        ? currentPosition : position).getId());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.showContextMenu(view.getX(), view.getY());
                } else {
                    view.showContextMenu();
                }
            });
        }

        // The label is hidden when no code matched, yet its text is still set below, so it reads
        // "type" with an empty value.
        if (nomType.length() > 0) {
            holder.extraTv.setVisibility(View.VISIBLE);
        } else {
            holder.extraTv.setVisibility(View.GONE);
        }

        holder.extraTv.setText(activity.getString(R.string.field_type, nomType));

    }

    @Override
    public int getItemCount() {
        return nomArray.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves the item with adjacent swaps so the rows in between shift by one place. For
        // example, from 1 to 3 runs swap(1,2) then swap(2,3): the item ends at index 3 and the old
        // items 2 and 3 move to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(nomArray, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(nomArray, i, i - 1);
            }
        }
        // One move notification matches the net effect of the swaps, so RecyclerView animates a
        // single move.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(RecyclerView.ViewHolder myViewHolder) {
        ViewHolder myViewHolderLL = (ViewHolder) myViewHolder;
        // Grey marks the row being dragged; onRowClear restores white.
        myViewHolderLL.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(RecyclerView.ViewHolder myViewHolder) {
        ViewHolder myViewHolderLL = (ViewHolder) myViewHolder;
        myViewHolderLL.rowView.setBackgroundColor(Color.WHITE);

        // Hands over the adapter's own reordered list, so the receiver sees the order after every
        // swap made during the drag.
        iAdapterRvListCustomFields.onOrderChanged(nomArray);
    }

    public List<? extends BaseModel> getNomArray() {
        return nomArray;
    }

    /**
     * Only replaces the reference; RecyclerView is not notified, so the caller has to trigger a
     * refresh.
     */
    public void setNomArray(List<? extends BaseModel> nomArray) {
        this.nomArray = nomArray;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView mainTv;
        TextView extraTv;
        /**
         * Kept so the drag callbacks can recolour the whole row.
         */
        public View rowView;

        ImageView menuIv;

        ViewHolder(View itemView) {
            super(itemView);

            rowView = itemView;

            mainTv = itemView.findViewById(R.id.oneitem_title);
            extraTv = itemView.findViewById(R.id.oneitem_extra);
            menuIv = itemView.findViewById(R.id.menuIv);

            menuIv.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu,
                                        View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {

            // Users whose role is "team_member" get no items and therefore an empty menu.
            if (!"team_member".equals(activity.app.userConfigSP.getUserRole())) {
                MenuInflater inflater = activity.getMenuInflater();

                // The menu resource follows the first element's class; any other class inflates
                // nothing.
                if (nomArray.size() > 0 && nomArray.get(0) instanceof NomFields) {
                    inflater.inflate(R.menu.menu_customfields_products_list, menu);

                } else if (nomArray.size() > 0 && nomArray.get(0) instanceof NomOperationFields) {
                    inflater.inflate(R.menu.menu_customfields_entries_list, menu);
                }

                for (int i = 0; i < menu.size(); i++) {
                    // Every item forwards to the host, which reads lastClickedItemId to find the
                    // row. Returning true consumes the click even without a listener.
                    menu.getItem(i).setOnMenuItemClickListener(item -> {
                        if (iAdapterRvListCustomFields != null) {
                            iAdapterRvListCustomFields.onMenuItemClick(item);
                        }
                        return true;
                    });
                }
            }
        }
    }

    /**
     * Implemented by the host screen to handle menu actions and to store the new field order after
     * a drag.
     */
    public interface IAdapterRvListCustomFields {
        void onMenuItemClick(MenuItem item);
        void onOrderChanged(List<? extends BaseModel> nomArray);
    }
}
