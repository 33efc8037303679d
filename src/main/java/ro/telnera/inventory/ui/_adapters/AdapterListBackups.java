/*
 * Shows one row per backup entry in the supplied list, each with its filename, and adds the
 * restore-last-backup label to the first row only. getView inflates the row layout only when no
 * view is passed in. It keeps the two text views in a ViewHolder stored as the view's tag and
 * rebinds them on recycled rows.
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
import ro.telnera.inventory.data.model.others.BackupPojo;

public class AdapterListBackups extends BaseAdapter {

    private final Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show after the widget
     * refreshes. getCount and getItem read it directly.
     */
    private List<BackupPojo> nomArray;

    public AdapterListBackups(Activity activity, List nomArray) {
        this.activity = activity;
        this.nomArray = nomArray;
    }

    @Override
    public int getCount() {
        return nomArray.size();
    }

    @Override
    public BackupPojo getItem(int i) {
        return nomArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        TextView mainTv;
        TextView extraTopEndTv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.layout_display_backups, viewGroup, false);
            holder = new ViewHolder();
            holder.mainTv = view.findViewById(R.id.oneitem_title);
            holder.extraTopEndTv = view.findViewById(R.id.oneitem_extra_top_end);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BackupPojo model = nomArray.get(i);
        String extraTopEnd = "";
        // Every other row gets an empty string, which clears a label left on a recycled view that
        // last showed row 0.
        if (i == 0) extraTopEnd = activity.getString(R.string.a_restore_last_backup);
        holder.mainTv.setText(model.getFilename());
        holder.extraTopEndTv.setText(extraTopEnd);

        return view;
    }
}
