/*
 * Shows inventories in an expandable list: groups are the list entries, and children come from
 * each group's children list. Both kinds of row show a product count, a name, a date reformatted
 * without the hour, a favorite star and a status label. The favorite inventory id is loaded from
 * preferences once, in the constructor, and kept in a field. Tapping a star changes that field,
 * saves it, posts a message on the EventBus and redraws every row.
 */
package ro.telnera.inventory.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ro.telnera.inventory.MyApplication;
import ro.telnera.inventory.R;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.SharedPreferencesHelper;
import ro.telnera.inventory.event_pojo.ActionShowMessage;
import ro.telnera.inventory.pojo.OneInventoryGroup;

public class AdapterInventoriesList extends BaseExpandableListAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<OneInventoryGroup> inventoryData;
    /**
     * Scratch value holding the date parsed for the row being bound. It is valid only during one
     * getGroupView or getChildView call.
     */
    private Date sdfDate;
    /**
     * The item currently being bound. It is overwritten on every group or child bind.
     */
    private OneInventoryGroup tempGroup;
    /**
     * Compared with each row's IdInventory to choose the star icon. onClick sets it to -1 when no
     * favorite is chosen.
     */
    private int selectedFavoriteInventory;

    public AdapterInventoriesList(Context context, ArrayList<OneInventoryGroup> data) {
        this.context = context;
        inventoryData = data;

        selectedFavoriteInventory = SharedPreferencesHelper.getInt(context, C.T, "SP_FAVORITE_INVENTORY"); // get the selected favorite inventory
    }

    @Override
    public int getGroupCount() {
        return inventoryData.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Null children count as zero, so the group expands to no rows.
        return inventoryData.get(i).children != null ? inventoryData.get(i).children.size() : 0;
    }

    @Override
    public OneInventoryGroup getGroup(int i) {
        return inventoryData.get(i);
    }

    @Override
    public OneInventoryGroup getChild(int groupPosition, int childrenPosition) {
        // No null check is needed for any position below getChildrenCount, which is 0 when
        // children is null.
        return inventoryData.get(groupPosition).children.get(childrenPosition);
    }

    @Override
    public long getGroupId(int i) {
        return inventoryData.get(i).IdInventory;
    }

    @Override
    public long getChildId(int groupPosition, int childrenPosition) {
        return inventoryData.get(groupPosition).children.get(childrenPosition).IdInventory;
    }

    @Override
    public boolean hasStableIds() {
        return false; // group and children IDs are not stable
    }

    @Override
    public View getGroupView(int groupPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Inflates only when no recycled view is given. Every widget below is set on each call, so
        // a recycled row keeps nothing from its previous item.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_oneinventory, parent, false);
        }
        tempGroup = inventoryData.get(groupPosition);
        TextView productNum = (TextView) view.findViewById(R.id.oneinventory_productnum_tv);
        TextView nameTv = (TextView) view.findViewById(R.id.oneinventory_name_tv);
        TextView dateTv = (TextView) view.findViewById(R.id.oneinventory_date_tv);
        ImageView favoriteIv = (ImageView) view.findViewById(R.id.favorite_iv);
        TextView statusTv = (TextView) view.findViewById(R.id.oneinventory_status_tv);

        // The listener and tag are reset on every bind. The tag holds the boxed IdInventory, which
        // onClick reads back as an int.
        favoriteIv.setOnClickListener(this);
        favoriteIv.setTag(tempGroup.IdInventory);

        // Only rows whose id equals the stored favorite get the selected star.
        if (selectedFavoriteInventory == tempGroup.IdInventory) {
            favoriteIv.setImageResource(R.drawable.icon_favorite_selected);
        } else {
            favoriteIv.setImageResource(R.drawable.icon_favorite);
        }
        // sdfDate is a field and is cleared on a failed parse, so that row shows an empty text,
        // not the previous row's date.
        try {
            // Parses the stored date text with the app-wide parser. The date is shown below in the
            // format without the hour.
            sdfDate = MyApplication.sdfDate.parse(tempGroup.InventoryDate);
        } catch (ParseException e) {
            e.printStackTrace();
            sdfDate = null;
        }
        productNum.setText(String.valueOf(tempGroup.productCount));
        nameTv.setText(tempGroup.InventoryName);
        if (sdfDate != null) {
            dateTv.setText(MyApplication.operationDateFormatNoHour.format(sdfDate));
        } else dateTv.setText("");

        // Type 2 gets the take-stock count background. Any other type gets the management
        // background.
        if (tempGroup.InventoryType == 2) {
            productNum.setBackground(context.getResources().getDrawable(R.drawable.shape_inv_list_count_takestock));
        } else {
            productNum.setBackground(context.getResources().getDrawable(R.drawable.shape_inv_list_count_management));
        }

        // Marks the name view as selected, which lets it scroll if its layout uses marquee
        // ellipsizing.
        nameTv.setSelected(true);

        // The status label is shown only when IdNomInventoryFb is non-null and non-empty.
        if (tempGroup.IdNomInventoryFb != null && tempGroup.IdNomInventoryFb.length() > 0) {
            statusTv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_oneinventory_takestock, parent, false);
        }
        // From here on, tempGroup refers to the child, not to its parent group.
        tempGroup = inventoryData.get(groupPosition).children.get(childPosition);
        TextView productNum = (TextView) view.findViewById(R.id.oneinventory_productnum_tv);
        TextView nameTv = (TextView) view.findViewById(R.id.oneinventory_name_tv);
        TextView dateTv = (TextView) view.findViewById(R.id.oneinventory_date_tv);
        ImageView favoriteIv = (ImageView) view.findViewById(R.id.favorite_iv);
        TextView statusTv = (TextView) view.findViewById(R.id.oneinventory_status_tv);

        if (selectedFavoriteInventory == tempGroup.IdInventory) {
            favoriteIv.setImageResource(R.drawable.icon_favorite_selected);
        } else {
            favoriteIv.setImageResource(R.drawable.icon_favorite);
        }
        favoriteIv.setOnClickListener(this);
        favoriteIv.setTag(tempGroup.IdInventory);

        try {
            sdfDate = MyApplication.sdfDate.parse(tempGroup.InventoryDate);
        } catch (ParseException e) {
            e.printStackTrace();
            sdfDate = null;
        }
        productNum.setText(String.valueOf(tempGroup.productCount));
        nameTv.setText(tempGroup.InventoryName);
        if (sdfDate != null) {
            dateTv.setText(MyApplication.operationDateFormatNoHour.format(sdfDate));
        } else dateTv.setText("");

        nameTv.setSelected(true);

        if (tempGroup.InventoryType == 2) {
            productNum.setBackground(context.getResources().getDrawable(R.drawable.shape_inv_list_count_takestock));
        } else {
            productNum.setBackground(context.getResources().getDrawable(R.drawable.shape_inv_list_count_management));
        }

        if (tempGroup.IdNomInventoryFb != null && tempGroup.IdNomInventoryFb.length() > 0) {
            statusTv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child is selectable, so child clicks reach the list's listener.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only favorite_iv is handled. Clicks from other views do nothing.
        switch (view.getId()) {
            case R.id.favorite_iv:
                // Tapping the current favorite clears it. Tapping any other star moves the
                // favorite there. For example, with favorite 7, tapping 7 gives -1 and tapping 9
                // gives 9.
                if ((int) view.getTag() == selectedFavoriteInventory) {
                    selectedFavoriteInventory = -1; // no favorite
                    SharedPreferencesHelper.putInt(context, C.T, "SP_FAVORITE_INVENTORY", selectedFavoriteInventory);
                    EventBus.getDefault().post(new ActionShowMessage(context.getString(R.string.toast_favorite_unset)));
                    // Redraws all rows so the old star turns off and the new one turns on.
                    notifyDataSetChanged();
                } else {
                    selectedFavoriteInventory = (int) view.getTag();
                    SharedPreferencesHelper.putInt(context, C.T, "SP_FAVORITE_INVENTORY", selectedFavoriteInventory);
                    EventBus.getDefault().post(new ActionShowMessage(context.getString(R.string.toast_favorite_set)));
                    notifyDataSetChanged();
                }
                break;
        }

    }
}
