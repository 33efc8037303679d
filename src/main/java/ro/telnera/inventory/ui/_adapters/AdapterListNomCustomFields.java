/*
 * Backs a spinner that offers field types by name, with one layout for the closed spinner and
 * another for the dropdown. getView and getDropDownView color each entry by the same rule. A fixed
 * set of field type ids shows gold; otherwise position 0 shows gray; otherwise the entry shows
 * black. getView recycles rows through a ViewHolder, while getDropDownView inflates a new TextView
 * on every call.
 */
package ro.telnera.inventory.ui._adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.NomFieldTypes;
import ro.telnera.inventory.ui.BaseActivity;

public class AdapterListNomCustomFields extends BaseAdapter {

    private final BaseActivity activity;
    private List<NomFieldTypes> fieldsArray;

    public AdapterListNomCustomFields(BaseActivity activity, List<NomFieldTypes> fieldsArray) {
        this.activity = activity;
        this.fieldsArray = fieldsArray;
    }

    @Override
    public int getCount() {
        return fieldsArray.size();
    }

    @Override
    public NomFieldTypes getItem(int i) {
        return fieldsArray.get(i);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // With a null parent, the layout_ attributes on the layout's root are not applied. The
        // cast requires the layout's root element to be a TextView.
        TextView result = (TextView) View.inflate(activity, R.layout.layout_spinner_default_dropdown, null);
        result.setText(fieldsArray.get(position).getFieldTypeName());
        // these field types are shown highlighted
        if (fieldsArray.get(position).getIdFieldType() == 4 ||
                fieldsArray.get(position).getIdFieldType() == 1008 ||
                fieldsArray.get(position).getIdFieldType() == 1009 ||
                fieldsArray.get(position).getIdFieldType() == 2005 ||
                fieldsArray.get(position).getIdFieldType() == 2007)
            result.setTextColor(activity.getResources().getColor(R.color.yellowSecondaryGoldNeutral));
        else if (position == 0) result.setTextColor(activity.getResources().getColor(R.color.gray700));
        else result.setTextColor(Color.BLACK);

        return result;
    }

    static class ViewHolder {
        TextView mainTv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AdapterListNomCustomFields.ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.layout_spinner_import_dialog, viewGroup, false);
            holder = new AdapterListNomCustomFields.ViewHolder();
            holder.mainTv = view.findViewById(R.id.main_tv);
            view.setTag(holder);
        } else {
            holder = (AdapterListNomCustomFields.ViewHolder) view.getTag();
        }

        holder.mainTv.setText(fieldsArray.get(i).getFieldTypeName());

        // Same id list as in getDropDownView. A change must be made in both places, or the closed
        // spinner and its dropdown will show different colors.
        if (fieldsArray.get(i).getIdFieldType() == 4 ||
                fieldsArray.get(i).getIdFieldType() == 1008 ||
                fieldsArray.get(i).getIdFieldType() == 1009 ||
                fieldsArray.get(i).getIdFieldType() == 2005 ||
                fieldsArray.get(i).getIdFieldType() == 2007)
            holder.mainTv.setTextColor(activity.getResources().getColor(R.color.yellowSecondaryGoldNeutral));
        else if (i == 0)
            holder.mainTv.setTextColor(activity.getResources().getColor(R.color.gray700));
        else
            holder.mainTv.setTextColor(activity.getResources().getColor(R.color.black));

        return view;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
