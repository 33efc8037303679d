/*
 * Adapter for picking a location, where each row shows the location name beside its stock. The
 * stock is looked up in a SparseArray keyed by the item's id. Views are recycled through a
 * ViewHolder stored in the row's tag. A location without a stock entry shows a blank stock field.
 */
package ro.telnera.inventory.ui.transactions;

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

/**
 *         <code>ArrayAdapter</code> folosit pentru selectarea locatiei, afisand stocul pentru fiecare locatie
 */
public class AdapterListLocations extends SimpleArrayAdapter {

  @SuppressWarnings("WeakerAccess")
  public List<BaseModel> itemsList;
  /**
   * Must be non-null, because getView reads it for every row. Ids missing from it yield null,
   * which is shown as an empty string.
   */
  private SparseArray<Double> stockByLocation;


  /**
   * @param context
   *          Contextul in care este folosit obiectul
   * @param resource
   *          Resursa utilizata pentru personalizarea aspectului layout-ului
   * @param objects
   *          Lista de obiecte utilizat in construirea <code>ArrayAdapter-ului</code>
   * @param stockByLocation
   *          Stocul pentru fiecare locatie, dupa id-ul locatiei
   */
  public AdapterListLocations(Context context, int resource, ArrayList<BaseModel> objects,
          SparseArray<Double> stockByLocation) {
    super(context, resource, objects);
    this.itemsList = objects;
    this.stockByLocation = stockByLocation;
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // A fresh row is inflated and its TextViews are cached in the tag. A recycled row reuses them,
    // so findViewById runs once per row view.
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_spinner_locations_with_stock, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.nameTv = convertView.findViewById(R.id.nameTv);
      viewHolder.stockTv = convertView.findViewById(R.id.stockTv);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    viewHolder.nameTv.setText(getItem(position).getName());
    // For example, an entry of 1234.5 for the item's id is formatted with grouping, while no entry
    // shows nothing.
    String stock = stockByLocation.get(getItem(position).getId()) != null ?
            NumberFormatter.formatDoubleWithGrouping(stockByLocation.get(getItem(position).getId())) : "";
    viewHolder.stockTv.setText(stock);
    return convertView;
  }

  static class ViewHolder {
    TextView nameTv;
    TextView stockTv;
  }
}
