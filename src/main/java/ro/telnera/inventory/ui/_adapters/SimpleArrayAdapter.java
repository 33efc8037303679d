package ro.telnera.inventory.ui._adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ro.telnera.inventory.data.model.others.BaseModel;

/**
 * Drop-down adapter over BaseModel items for the app's auto-complete fields. Each row shows the
 * item's name, and typing filters by name: an item matches when its name, or any word in it,
 * starts with the typed text, ignoring case. itemsList is the full list as given (it is never
 * changed here); the filter only changes which of its items are shown.
 */
public class SimpleArrayAdapter extends ArrayAdapter<BaseModel> {
    public List<BaseModel> itemsList;
    private List<BaseModel> shownItems;
    private final int resource;
    private Filter nameFilter;

    /**
     * resource must be a layout whose root is a TextView.
     */
    @SuppressWarnings("unchecked")
    public SimpleArrayAdapter(Context context, int resource, List<? extends BaseModel> itemsList) {
        super(context, resource, (List<BaseModel>) itemsList);
        this.resource = resource;
        this.itemsList = (List<BaseModel>) itemsList;
        this.shownItems = this.itemsList;
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public BaseModel getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        textView.setText(getItem(position).getName());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        if (nameFilter == null) {
            nameFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<BaseModel> matches = new ArrayList<>();
                    String prefix = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                    for (BaseModel item : new ArrayList<>(itemsList)) {
                        if (prefix.isEmpty() || nameMatches(item.getName(), prefix)) {
                            matches.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    shownItems = (List<BaseModel>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

                /**
                 * The text put into the field when a row is picked: the item's name.
                 */
                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return ((BaseModel) resultValue).getName();
                }
            };
        }
        return nameFilter;
    }

    private static boolean nameMatches(String name, String prefix) {
        if (name == null) {
            return false;
        }
        String lowerName = name.toLowerCase(Locale.ROOT);
        if (lowerName.startsWith(prefix)) {
            return true;
        }
        for (String word : lowerName.split(" ")) {
            if (word.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
