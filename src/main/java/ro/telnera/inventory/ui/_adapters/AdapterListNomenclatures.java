/*
 * Shows a list of nomenclature records as rows with a name, an optional extra label and a menu
 * icon. getView picks each row's decoration by the runtime class of the first element, so the list
 * must hold a single kind and be non-empty while rows are drawn. NomOperationFields and NomFields
 * rows get a required marker and a type label from a string array. NomLocations rows may get a
 * default label. NomCategories, NomTags and NomMu rows are grayed when their extra int is 0. Taps
 * on the menu icon are passed to the IListNomenclatures callback given at construction.
 */
package ro.telnera.inventory.ui._adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.utils.C;

public class AdapterListNomenclatures extends BaseAdapter {

    private final BaseActivity activity;
    private List<? extends BaseModel> nomArray;
    /**
     * Set once in the constructor and captured by the click listener attached to each newly
     * inflated row.
     */
    IListNomenclatures iListNomenclatures;

    public AdapterListNomenclatures(BaseActivity activity, List nomArray, IListNomenclatures iListNomenclatures) {
        this.activity = activity;
        this.nomArray = nomArray;
        this.iListNomenclatures = iListNomenclatures;
    }

    @Override
    public int getCount() {
        return nomArray.size();
    }

    @Override
    public BaseModel getItem(int i) {
        return nomArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the model's own id rather than the position, so list callbacks that report an id
        // receive getId of the tapped record.
        return nomArray.get(i).getId();
    }

    static class ViewHolder {
        TextView mainTv;
        TextView extraTv;
        View menuIv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.layout_oneitem, viewGroup, false);
            holder = new ViewHolder();
            holder.mainTv = view.findViewById(R.id.oneitem_title);
            holder.extraTv = view.findViewById(R.id.oneitem_extra);
            holder.menuIv = view.findViewById(R.id.menuIv);
            // Attached only at inflation, so recycled rows keep this listener. The callback
            // receives the icon view, not a position, and must work out the row itself.
            holder.menuIv.setOnClickListener(v->iListNomenclatures.onMenuClicked(v));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mainTv.setText(nomArray.get(i).getName());
        // Starts empty; if no branch fills it, the extra view is hidden further down.
        String extra = "";

        // Only element 0 is inspected, so every row is handled as that kind. A row of another
        // class would fail the casts in the field branches.
        if (nomArray.get(0) instanceof NomLocations) {
            // A location whose extra int is 1 gets the default-location label; any other value
            // leaves the label empty.
            if (nomArray.get(i).getExtraInt() == 1)
                extra = activity.getString(R.string.default_location_type);
        } else if (nomArray.get(0) instanceof NomOperationFields) {
            NomOperationFields fields = (NomOperationFields) nomArray.get(i);
            // Replaces the name set just above with the name followed by C.CHAR_REQUIRED_FIELD.
            if (fields.getIsRequired() == 1)
                holder.mainTv.setText(String.format("%s" + C.CHAR_REQUIRED_FIELD, fields.getName()));
            // The switch maps each type id to an index into this array, and index 0 is never used.
            // For example, type 2003 shows fieldsStrings[3]. An id that is not listed leaves the
            // label empty. The highest index is 9, so the array needs at least 10 entries.
            String[] fieldsStrings = activity.getResources().getStringArray(R.array.d_new_field_entry_types);
            // label of the field type
            switch (nomArray.get(i).getExtraInt()) {
                case 1:
                    extra = fieldsStrings[1];
                    break;
                case 2:
                    extra = fieldsStrings[2];
                    break;
                case 2003:
                    extra = fieldsStrings[3];
                    break;
                case 2006:
                    extra = fieldsStrings[4];
                    break;
                case 101:
                    extra = fieldsStrings[5];
                    break;
                case 4001:
                    extra = fieldsStrings[6];
                    break;
                case 2005:
                    extra = fieldsStrings[7];
                    break;
                case 2004:
                    extra = fieldsStrings[8];
                    break;
                case 2007:
                    extra = fieldsStrings[9];
                    break;
            }
        } else if (nomArray.get(0) instanceof NomFields) {
            NomFields fields = (NomFields) nomArray.get(i);
            if (fields.getIsRequired() == 1)
                holder.mainTv.setText(String.format("%s" + C.CHAR_REQUIRED_FIELD, fields.getName()));
            // Same scheme with the product-field array; for example, 1008 maps to index 6. Indexes
            // reach 14, so this array needs at least 15 entries.
            String[] fieldsStrings = activity.getResources().getStringArray(R.array.d_new_field_product_types);
            // label of the field type
            switch (nomArray.get(i).getExtraInt()) {
                case 1:
                    extra = fieldsStrings[1];
                    break;
                case 2:
                    extra = fieldsStrings[2];
                    break;
                case 3:
                    extra = fieldsStrings[3];
                    break;
                case 4:
                    extra = fieldsStrings[4];
                    break;
                case 1005:
                    extra = fieldsStrings[5];
                    break;
                case 1008:
                    extra = fieldsStrings[6];
                    break;
                case 1009:
                    extra = fieldsStrings[7];
                    break;
                case 1006:
                    extra = fieldsStrings[8];
                    break;
                case 1007:
                    extra = fieldsStrings[9];
                    break;
                case 1010:
                    extra = fieldsStrings[10];
                    break;
                case 3002:
                    extra = fieldsStrings[11];
                    break;
                case 3001:
                    extra = fieldsStrings[12];
                    break;
                case 3003:
                    extra = fieldsStrings[13];
                    break;
                case 3004:
                    extra = fieldsStrings[14];
                    break;
            }
        }


        // Text color is set only for these three kinds: an extra int of 0 shows the name gray and
        // any other value shows it black.
        if (nomArray.get(0) instanceof NomCategories ||
                nomArray.get(0) instanceof NomTags ||
                nomArray.get(0) instanceof NomMu) {
            if (nomArray.get(i).getExtraInt() == 0)
                holder.mainTv.setTextColor(activity.getResources().getColor(R.color.gray500));
            else
                holder.mainTv.setTextColor(activity.getResources().getColor(R.color.black));
        }
        // GONE removes the label from the layout so a row without one collapses. VISIBLE restores
        // it on recycled rows that were hidden before.
        if (extra.length() > 0)
            holder.extraTv.setVisibility(View.VISIBLE);
        else
            holder.extraTv.setVisibility(View.GONE);
        holder.extraTv.setText(extra);

        return view;
    }

    /**
     * Implemented by the adapter's owner; onMenuClicked receives the tapped menu icon view.
     */
    public interface IListNomenclatures {
        void onMenuClicked(View view);
    }
}
