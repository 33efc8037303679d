/*
 * Spinner adapter for locations that shows each location's name next to its stock. The stock is
 * looked up by location id in the stockByLocation map given to the constructor. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package ro.telnera.inventory.ui.entries;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class AdapterListLocations extends SimpleArrayAdapter {
    public List<BaseModel> itemsList;
    private SparseArray<Double> stockByLocation;

    public AdapterListLocations(Context applicationContext, int spinnerItem, ArrayList<BaseModel> spinnerList, SparseArray<Double> stockByLocation) {
        super(applicationContext, spinnerItem, spinnerList);
        this.itemsList = spinnerList;
        this.stockByLocation=stockByLocation;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.layout_spinner_locations_with_stock, parent, false);

            holder = new ViewHolder();
            holder.nameTv = v.findViewById(R.id.nameTv);
            holder.stockTv = v.findViewById(R.id.stockTv);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.nameTv.setText(getItem(i).getName());
        String stockByLoc = "";
        // A location missing from the map gets blank stock instead of a formatted number. Setting
        // the empty string also clears stock left on a recycled row.
        if(stockByLocation.get(getItem(i).getId())!=null)
            stockByLoc=NumberFormatter.formatDoubleWithGrouping(stockByLocation.get(getItem(i).getId()));
        holder.stockTv.setText(stockByLoc);

        return v;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView stockTv;
    }
}
