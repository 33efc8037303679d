/*
 * Adapts two lists to one ListView: system product fields first, then system entry fields.
 * Positions below the product list's size map to that list, and the rest map to the entry list
 * shifted by that size; getItem, getItemId and getView all use this rule. For example, with 7
 * product fields, position 8 is entry field 1. Each row shows the field name, a required mark, a
 * hidden label for hidden product fields and, at fixed positions, a group header. Taps on a row's
 * menu icon go to ISystemFieldsList.
 */
package ro.telnera.inventory.ui.nomenclatures.system_fields;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.utils.C;

public class AdapterListSystemFields extends BaseAdapter {

    private final Activity activity;
    /**
     * Receives taps on each row's menu icon.
     */
    ISystemFieldsList iSystemFieldsList;
    private List<NomFields> systemProductFields;
    private List<NomOperationFields> systemEntryFields;

    public AdapterListSystemFields(Activity activity,
                                   List<NomFields> systemProductFields,
                                   List<NomOperationFields> systemEntryFields,
                                   ISystemFieldsList iSystemFieldsList) {
        this.activity = activity;
        this.systemProductFields = systemProductFields;
        this.systemEntryFields = systemEntryFields;
        this.iSystemFieldsList = iSystemFieldsList;
    }

    @Override
    public int getCount() {
        return systemProductFields.size() + systemEntryFields.size();
    }

    @Override
    public BaseModel getItem(int position) {
        return position < systemProductFields.size() ? systemProductFields.get(position) : systemEntryFields.get(position - systemProductFields.size());
    }

    /**
     * Returns the field's own id rather than the position, so a context menu's info.id is the
     * field id.
     */
    @Override
    public long getItemId(int position) {
        return position < systemProductFields.size() ? systemProductFields.get(position).getId() : systemEntryFields.get(position - systemProductFields.size()).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and found once per recycled row; the menu listener is attached only
        // then and passes the tapped icon view, not the position.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_one_system_customfield_item, parent, false);
            holder = new ViewHolder();
            holder.mainTv = convertView.findViewById(R.id.oneitem_title);
            holder.extraTv = convertView.findViewById(R.id.oneitem_extra);
            holder.groupLabelTv = convertView.findViewById(R.id.oneitem_grouplabel_tv);
            holder.menuIv = convertView.findViewById(R.id.menuIv);
            holder.menuIv.setOnClickListener(v -> iSystemFieldsList.onMenuClicked(v));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BaseModel oneItem;
        if (position < systemProductFields.size()) {
            oneItem = systemProductFields.get(position);
        } else {
            oneItem = systemEntryFields.get(position - systemProductFields.size());
        }
        String mainText = oneItem.getName();

        // Headers are tied to positions, not list sizes: the product header sits at 0 and the
        // entry header at 7, so the entry header sits over the first entry field only when there
        // are exactly seven product fields.
        if (position == 0) {
            holder.groupLabelTv.setVisibility(View.VISIBLE);
            holder.groupLabelTv.setText(activity.getText(R.string.product_fields));
        } else if (position == 7) {
            holder.groupLabelTv.setVisibility(View.VISIBLE);
            holder.groupLabelTv.setText(activity.getText(R.string.entry_fields));
        } else {
            holder.groupLabelTv.setVisibility(View.GONE);
        }

        // Rows 3 to 6 are grey and every other row black; each row sets a color because views are
        // recycled.
        if (position >= 3 && position <= 6) {
            holder.mainTv.setTextColor(activity.getResources().getColor(R.color.gray650));
        } else {
            holder.mainTv.setTextColor(activity.getResources().getColor(R.color.black));
        }

        String extraText = "";

        if (oneItem instanceof NomFields) {
            NomFields oneProductField = (NomFields) oneItem;
            // A required flag of 1 appends C.CHAR_REQUIRED_FIELD to the name; any other value
            // leaves the name plain.
            if (oneProductField.getIsRequired() == 1) mainText = String.format("%s" + C.CHAR_REQUIRED_FIELD, oneProductField.getName());
            if (oneProductField.getIsHidden() == 1) {
                // The extra label is made visible here. It is hidden again below for rows without
                // extra text, because rows are recycled and its text is always reset.
                extraText = activity.getString(R.string.hidden);
                holder.extraTv.setVisibility(View.VISIBLE);
            }
        } else if (oneItem instanceof NomOperationFields) {
            NomOperationFields nomOperationField = (NomOperationFields) oneItem;
            if (nomOperationField.getIsRequired() == 1) mainText = String.format("%s" + C.CHAR_REQUIRED_FIELD, nomOperationField.getName());
        }

        holder.mainTv.setText(mainText);
        holder.extraTv.setText(extraText);
        if (extraText.isEmpty()) holder.extraTv.setVisibility(View.GONE);

        return convertView;
    }

    public interface ISystemFieldsList {
        void onMenuClicked(View v);
    }

    static class ViewHolder {
        TextView groupLabelTv;
        TextView mainTv;
        TextView extraTv;
        View menuIv;
    }
}
