/*
 * Adapts a list of inventories for a spinner, with an extra placeholder row at position 0 that
 * shows defaultText in gray, so list entry k appears at position k + 1. Inventory rows show the
 * name, colored by getType(): 1 and 2 get their own colors and any other type is black.
 */
package ro.telnera.inventory.ui.imports;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomInventories;

public class AdapterListInventoriesToImport extends BaseAdapter {
    private final Context context;
    private List<NomInventories> inventoriesList;
    private String defaultText;

    public AdapterListInventoriesToImport(Activity activity,
                                          List<NomInventories> list,
                                          String defaultText) {
        this.context = activity;
        this.inventoriesList = list;
        this.defaultText = defaultText;
    }

    @Override
    public int getCount() {
        // One more than the list, to make room for the placeholder, so an empty list still yields
        // one row.
        return inventoriesList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        if (i > 0) {
            return inventoriesList.get(i - 1);
        } else {
            // The placeholder returns the boxed integer 0 rather than an inventory, so callers
            // must check the position before casting.
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        if (i > 0) {
            // Position 3 maps to list index 2 and returns that inventory's id, while position 0
            // returns 0.
            return inventoriesList.get(i - 1).getId();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_spinner_import_dialog, viewGroup, false);
        }

        TextView mTv = convertView.findViewById(R.id.main_tv);

        if (i == 0) {
            mTv.setText(defaultText);
            mTv.setTextColor(context.getResources().getColor(R.color.gray700));
        } else {
            NomInventories item = inventoriesList.get(i - 1);
            mTv.setText(item.getName());

            if (item.getType() == 1) {
                mTv.setTextColor(context.getResources().getColor(R.color.greenThirdDark));
            } else if (item.getType() == 2) {
                mTv.setTextColor(context.getResources().getColor(R.color.redPrimary));
            } else {
                mTv.setTextColor(Color.BLACK);
            }
        }

        return convertView;
    }
}
