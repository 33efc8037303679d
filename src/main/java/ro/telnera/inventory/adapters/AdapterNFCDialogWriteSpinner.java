/*
 * Feeds a spinner used in the NFC write dialog. The ids list sets the order and count of entries.
 * Each id looks up its field label in fields and its text in values. The closed view and the
 * dropdown inflate different layouts, and a field label is shown only when the layout has
 * fields_tv.
 */
package ro.telnera.inventory.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import ro.telnera.inventory.R;

public class AdapterNFCDialogWriteSpinner extends BaseAdapter {
    private final Activity activity;
    /**
     * Each id keys both maps. Its position in this list is its spinner position.
     */
    ArrayList<Integer> ids;
    HashMap<Integer, String> values;
    HashMap<Integer, String> fields;

    public AdapterNFCDialogWriteSpinner(Activity activity, ArrayList<Integer> ids, HashMap<Integer, String> fields, HashMap<Integer, String> values) {
        this.activity = activity;
        this.ids = ids;
        this.values = values;
        this.fields = fields;
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(ids.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The item id is the map key itself, not the position.
        return ids.get(position);
    }

    public String getValue(int position) {
        return values.get(ids.get(position));
    }

    private View getCustomView(int position, View convertView, ViewGroup parent, boolean dropdown) {
        // The dropdown flag picks a layout only when inflating. A recycled view is reused as it
        // is.
        if (convertView == null) {
            if (dropdown) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_onesimplespinnerelement_dropdown_nfc, parent, false);

            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_onesimplespinnerelement_nfc, parent, false);
            }
        }

        TextView text = (TextView) convertView.findViewById(R.id.values_tv);
        TextView fieldTv = (TextView) convertView.findViewById(R.id.fields_tv);
        String field;
        // The label is set only when the layout has fields_tv. An id missing from fields gives the
        // text "null: " through string concatenation.
        if (fieldTv != null) {
            field = fields.get(ids.get(position));
            fieldTv.setText(field + ": ");
        }
        String value = values.get(ids.get(position));
        text.setText(value);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, false);
    }
}
