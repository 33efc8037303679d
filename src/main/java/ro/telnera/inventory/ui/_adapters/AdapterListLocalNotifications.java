/*
 * Binds a list of LocalNotifications records to rows that show each record's added date, title and
 * subtitle. getView inflates a row only when no recycled view is passed in. It keeps the three
 * text views in a ViewHolder tag and rebinds them for the current position.
 */
package ro.telnera.inventory.ui._adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.LocalNotifications;

public class AdapterListLocalNotifications extends BaseAdapter {

    private final Activity activity;
    private List<LocalNotifications> nomArray;

    public AdapterListLocalNotifications(Activity activity, List<LocalNotifications> nomArray) {
        this.activity = activity;
        this.nomArray = nomArray;
    }

    @Override
    public int getCount() {
        return nomArray.size();
    }

    @Override
    public LocalNotifications getItem(int i) {
        return nomArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position, not a record id, so an id follows the row and not the record when
        // the list is reordered.
        return i;
    }

    /**
     * Filled once per inflated row, so rebinding a recycled row needs no findViewById lookups.
     */
    static class ViewHolder {
        TextView titleTv;
        TextView subtitleTv;
        TextView dateTv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.layout_display_local_notifications, viewGroup, false);
            holder = new ViewHolder();
            holder.dateTv = view.findViewById(R.id.oneitem_date);
            holder.titleTv = view.findViewById(R.id.oneitem_title);
            holder.subtitleTv = view.findViewById(R.id.oneitem_subtitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        LocalNotifications model = nomArray.get(i);

        // All three fields are set on every call, which overwrites the text a recycled row held
        // for its previous position.
        holder.dateTv.setText(model.getAdded());
        holder.titleTv.setText(model.getTitle());
        holder.subtitleTv.setText(model.getSubTitle());

        return view;
    }
}
