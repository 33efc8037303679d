/*
 * Spinner adapter over a list of integer keys that index two maps, one of field labels and one of
 * values. Each entry shows its value, preceded by "label: " when the inflated layout has a field
 * text view. getCustomView builds both the closed-spinner view and the dropdown view, chosen by a
 * flag. getItem and getValue both return the value for a position, and getItemId returns the key
 * itself.
 */
package ro.telnera.inventory.ui._adapters;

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
     * The order of this list fixes the spinner order. Each key is looked up in values, and in
     * fields when the layout has a label view.
     */
    ArrayList<Integer> ids;
    HashMap<Integer, String> values;
    HashMap<Integer, String> fields;

    public AdapterNFCDialogWriteSpinner(Activity activity, ArrayList<Integer> ids, HashMap<Integer, String> fields,
                                        HashMap<Integer, String> values) {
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
    public Object getItem(int i) {
        return values.get(ids.get(i));
    }

    @Override
    public long getItemId(int i) {
        // Unboxes the key, so the item id is the key itself, not the position.
        return ids.get(i);
    }

    public String getValue(int i) {
        return values.get(ids.get(i));
    }

    private View getCustomView(int position, View view, ViewGroup viewGroup, boolean flagInflate) {

        // Inflates only when no view is passed in. The flag picks the dropdown layout or the
        // closed-spinner layout.
        if (view == null) {
            if (flagInflate)
                view = LayoutInflater.from(activity).inflate(R.layout.layout_onesimplespinnerelement_dropdown_nfc, viewGroup, false);
            else
                view = LayoutInflater.from(activity).inflate(R.layout.layout_onesimplespinnerelement_nfc, viewGroup, false);
        }

        TextView value_tv = view.findViewById(R.id.values_tv);
        TextView field_tv = view.findViewById(R.id.fields_tv);

        // The null check lets a layout without fields_tv show the value alone. When the key has no
        // label, String.format prints "null: ".
        if (field_tv != null) field_tv.setText(String.format("%s: ", fields.get(ids.get(position))));
        value_tv.setText(values.get(ids.get(position)));

        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        return getCustomView(position, view, viewGroup, true);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return getCustomView(position, view, viewGroup, false);
    }
}
