/*
 * Feeds an AdapterView with one row per NomLocations entry from the given list. Each row shows the
 * name, and shows the default-location label, the manager and the observations only when they
 * apply. Rows are recycled: a ViewHolder stored as the row's tag caches the text views, so their
 * lookup runs once per inflated row. Taps on a row's menu view go to the IListLocations callback
 * passed to the constructor.
 */
package ro.telnera.inventory.ui.nomenclatures.locations;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomLocations;

public class AdapterListLocations extends BaseAdapter {
    /**
     * The callback receives only the tapped menu view, with no position or item attached.
     */
    public interface IListLocations {
        void onMenuClicked(View v);
    }

    private final Activity activity;
    /**
     * The list is kept by reference, not copied, and getCount, getItem and getView read it
     * directly.
     */
    private List<NomLocations> nomArray;
    IListLocations iListLocations;

    public AdapterListLocations(Activity activity, List<NomLocations> nomArray, IListLocations iListLocations) {
        this.activity = activity;
        this.nomArray = nomArray;
        this.iListLocations = iListLocations;
    }

    @Override
    public int getCount() {
        return nomArray.size();
    }
    @Override
    public NomLocations getItem(int position) { return nomArray.get(position); }
    @Override
    public long getItemId(int position) { return nomArray.get(position).getId(); }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a row is inflated with
        // attachToRoot false, because the AdapterView adds it itself. The looked-up views are then
        // cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_onelocation, parent, false);
            holder = new ViewHolder();
            holder.mainTv = convertView.findViewById(R.id.oneitem_title);
            holder.extraTv = convertView.findViewById(R.id.oneitem_extra);
            holder.managerTv = convertView.findViewById(R.id.one_item_manager);
            holder.observationsTv = convertView.findViewById(R.id.oneitem_observations);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mainTv.setText(nomArray.get(position).getName());
        // Only an extra value of exactly 1 shows the default-location label, so 0 or 2 both hide
        // it. Every branch sets visibility both ways because a recycled row keeps the state of its
        // previous position.
        if (nomArray.get(position).getExtraInt() == 1) {
            holder.extraTv.setVisibility(View.VISIBLE);
            holder.extraTv.setText(activity.getString(R.string.default_location_type));
        } else {
            holder.extraTv.setVisibility(View.GONE);
        }

        // A null manager and an empty manager both collapse the line with GONE, so it takes no
        // space. The observations below follow the same rule.
        if (nomArray.get(position).getManager() != null && nomArray.get(position).getManager().length() > 0) {
            holder.managerTv.setVisibility(View.VISIBLE);
            holder.managerTv.setText(nomArray.get(position).getManager());
        } else {
            holder.managerTv.setVisibility(View.GONE);
        }

        if (nomArray.get(position).getObservations() != null && nomArray.get(position).getObservations().length() > 0) {
            holder.observationsTv.setVisibility(View.VISIBLE);
            holder.observationsTv.setText(nomArray.get(position).getObservations());
        } else {
            holder.observationsTv.setVisibility(View.GONE);
        }

        // Unlike the text views, the menu view is looked up and gets a fresh listener on every
        // bind.
        holder.menuIv = convertView.findViewById(R.id.menuIv);
        holder.menuIv.setOnClickListener(v -> iListLocations.onMenuClicked(v));
        return convertView;
    }

    static class ViewHolder {
        TextView mainTv,extraTv,managerTv,observationsTv;
        View menuIv;
    }
}
