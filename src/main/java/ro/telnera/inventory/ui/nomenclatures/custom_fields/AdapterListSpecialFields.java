/*
 * Builds a list of at most one row that summarises special fields. The constructor collects the
 * names of product fields with idType 3001–3009 and entry fields with idType 4001–4009 into two
 * text blocks, each with its own header line. It adds the row only when at least one such entry
 * field exists. Each bound row shows that summary and a menu icon; the view holder builds the
 * icon's context menu and forwards item clicks to the listener the caller supplied.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.os.Build;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.ui.BaseActivity;

public class AdapterListSpecialFields extends RecyclerView.Adapter<AdapterListSpecialFields.ViewHolder> {

    /**
     * Used as the inflater context here, and by the view holder to read the user role and to
     * inflate the menu.
     */
    private final BaseActivity activity;
    private List<SpecialFieldModel> specialFieldModelList;
    private OnMenuItemClickListener onMenuItemClickListener;

    public AdapterListSpecialFields(BaseActivity activity, Pair<List<NomFields>, List<NomOperationFields>> data,
                                    OnMenuItemClickListener onMenuItemClickListener) {

        this.activity = activity;
        this.onMenuItemClickListener = onMenuItemClickListener;

        boolean hasOperationFields = false;
        StringBuilder productsFields = new StringBuilder();
        StringBuilder entryFields = new StringBuilder();
        // Walks the product fields first; the result only appears in the description if the entry
        // loop below also finds a match.
        for (int i = 0; i < data.first.size(); i++) {
            NomFields nomFields = data.first.get(i);

            // Both bounds are exclusive, so only idType values 3001 through 3009 are listed.
            if (nomFields.getIdType() > 3000 && nomFields.getIdType() < 3010) {
                // The header is written once, just before the first matching name, so the block
                // stays empty when nothing matches.
                if (productsFields.length() == 0) {
                    productsFields.append(activity.getString(R.string.product_fields)).append("\n");
                }
                productsFields.append(" - ")
                        .append(nomFields.getName())
                        .append("\n");
            }
        }

        //entries
        for (int i = 0; i < data.second.size(); i++) {
            NomOperationFields nomOperationFields = data.second.get(i);

            // Exclusive bounds again: only idType values 4001 through 4009 count.
            if (nomOperationFields.getIdType() > 4000 &&
                    nomOperationFields.getIdType() < 4010) {
                if (entryFields.length() == 0) {
                    entryFields.append(activity.getString(R.string.entry_fields)).append("\n");
                }

                entryFields.append(" - ").append(nomOperationFields.getName()).append("\n");
                // Only entry fields decide whether the row appears; matching product fields alone
                // produce no row.
                hasOperationFields = true;
            }
        }
        specialFieldModelList = new ArrayList<>();
        if (hasOperationFields) {
            SpecialFieldModel specialFieldModel = new SpecialFieldModel();
            specialFieldModel.setName(activity.getString(R.string.expiration_date_pack));
            specialFieldModel.setType(150);
            // Joins the blocks with blank lines. For example, product field "Lot" and entry field
            // "Exp" give "<product header>\n - Lot\n\n<entry header>\n - Exp\n\n". With no product
            // fields the text starts with a blank line.
            String description = productsFields.append("\n").append(entryFields.append("\n").toString()).toString();
            specialFieldModel.setDescription(description);
            specialFieldModelList.add(specialFieldModel);
        }

    }

    @Override
    public AdapterListSpecialFields.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_oneitem, parent,
                false);

        return new AdapterListSpecialFields.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterListSpecialFields.ViewHolder holder, int position) {
        holder.mainTv.setText(specialFieldModelList.get(position).getName());
        String description = specialFieldModelList.get(position).getDescription();
        holder.extraTv.setText(description);

        holder.menuIv.setVisibility(View.VISIBLE);
        holder.menuIv.setOnClickListener(view -> {
            // The overload that takes coordinates exists only from API 24 (N); older devices fall
            // back to the plain call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.showContextMenu(view.getX(), view.getY());

            } else {
                view.showContextMenu();

            }
        });
    }

    @Override
    public int getItemCount() {
        // This is 0 or 1, since the constructor adds at most one model.
        return specialFieldModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView mainTv;
        TextView extraTv;

        ImageView menuIv;

        ViewHolder(View itemView) {
            super(itemView);

            mainTv = itemView.findViewById(R.id.oneitem_title);
            extraTv = itemView.findViewById(R.id.oneitem_extra);
            menuIv = itemView.findViewById(R.id.menuIv);

            menuIv.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu,
                                        View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {

            // Users whose role is "team_member" get no items, so their context menu stays empty.
            if (!"team_member".equals(activity.app.userConfigSP.getUserRole())) {
                activity.getMenuInflater().inflate(R.menu.menu_customfields_special_list, menu);

                for (int i = 0; i < menu.size(); i++) {
                    // Every inflated item forwards to the caller's listener. Returning true marks
                    // the click as handled even when no listener is set.
                    menu.getItem(i).setOnMenuItemClickListener(item -> {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(item);
                        }
                        return true;
                    });
                }
            }
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }
}
