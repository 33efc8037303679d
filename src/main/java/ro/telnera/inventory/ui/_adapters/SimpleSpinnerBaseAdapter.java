/*
 * Spinner adapter over BaseModel items that shows each item's name, with an optional leading
 * placeholder row. The constructor that takes defaultText turns the placeholder on and shifts
 * every list index by one. Position 0 then has empty item text and id 0 and shows defaultText, and
 * position p maps to list element p-1. getPositionById applies the same shift when looking up an
 * id, so it pairs with getItemId to restore a selection.
 */
package ro.telnera.inventory.ui._adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.BaseModel;

public class SimpleSpinnerBaseAdapter extends BaseAdapter {
    private LayoutInflater inflter;
    private Context context;
    private List<? extends BaseModel> list;
    /**
     * Set and read only when hasDefaultText is true.
     */
    private String defaultText;

    private boolean hasDefaultText;
    private int layoutNormal;
    private int layoutDropdown;

    public SimpleSpinnerBaseAdapter(Context applicationContext, List<? extends BaseModel> list, String defaultText,
                                    int layoutNormal, int layoutDropdown) {
        this.inflter = (LayoutInflater.from(applicationContext));
        this.list = list;
        this.context = applicationContext;
        this.defaultText = defaultText;
        this.layoutNormal = layoutNormal;
        this.layoutDropdown = layoutDropdown;

        this.hasDefaultText = true;
    }

    public SimpleSpinnerBaseAdapter(Context applicationContext, List<? extends BaseModel> list,
                                    int layoutNormal, int layoutDropdown) {
        this.inflter = (LayoutInflater.from(applicationContext));
        this.list = list;
        this.context = applicationContext;
        this.layoutNormal = layoutNormal;
        this.layoutDropdown = layoutDropdown;

        this.hasDefaultText = false;
    }

    @Override
    public int getCount() {
        // Example: three items with a placeholder give a count of 4; without one, 3.
        return hasDefaultText ? list.size() + 1 : list.size();
    }

    @Override
    public String getItem(int i) {
        return hasDefaultText ? (i == 0 ? "" : list.get(i - 1).getName()) : list.get(i).getName();
    }

    @Override
    public long getItemId(int i) {
        // The placeholder reports id 0, so a model whose id is 0 cannot be told apart from the
        // placeholder by id alone.
        return hasDefaultText ? (i == 0 ? 0 : list.get(i - 1).getId()) : list.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getCustomView(i, view, viewGroup, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, true);
    }

    /**
     * Linear search that returns the first match. Example: an id found at list index 2 gives
     * position 3 with a placeholder and 2 without.
     */
    public int getPositionById(long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) return hasDefaultText ? i + 1 : i;
        }
        // When the id is not found, the result is 0, which is the placeholder when one exists and
        // otherwise the first item.
        return 0;
    }

    /**
     * Inflates a new view on every call without using convertView, so nothing carries over between
     * positions.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent, boolean flagInflater) {
        View view;
        if (flagInflater)
            view = inflter.inflate(layoutDropdown, parent, false);
        else
            view = inflter.inflate(layoutNormal, parent, false);

        // Both layouts must contain a TextView with the app's own R.id.text1, or setText throws on
        // a null view.
        TextView tv = view.findViewById(R.id.text1);
        tv.setText(hasDefaultText ? (position == 0 ? defaultText : list.get(position - 1).getName()) :
                (list.get(position).getName()));

        return view;
    }

}
