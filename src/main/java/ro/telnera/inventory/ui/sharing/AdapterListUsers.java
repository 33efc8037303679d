/*
 * Backs a ListView with a list of Users, inflating one row layout per user and filling three text
 * views. Rows are recycled through convertView, so each bind sets all three texts, an empty role
 * included, to clear what a reused row held before.
 */
package ro.telnera.inventory.ui.sharing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.utils.Functions;

public class AdapterListUsers extends BaseAdapter {

    private final Activity activity;
    private List<Users> nomArray;

    public AdapterListUsers(Activity activity, List<Users> nomArray) {
        this.activity = activity;
        this.nomArray = nomArray;
    }

    @Override
    public int getCount() {
        return nomArray.size();
    }

    @Override
    public Users getItem(int position) {
        return nomArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position; the share screen's context menu relies on this when it
        // passes the id back to getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_display_users, parent, false);
        }

        Users mInventory = nomArray.get(position);

        TextView title = convertView.findViewById(R.id.oneitem_title);
        TextView email = convertView.findViewById(R.id.oneitem_extra);
        TextView role = convertView.findViewById(R.id.oneitem_extra_bottom_end);
        
        String nick = nomArray.get(position).getName();
        String roleStr = "";
        
        // Role text is filled only when configs holds a non-null "role" value, whose toString is
        // mapped by Functions.getRoleName; otherwise the row shows an empty role.
        if (mInventory.getConfigs() != null && mInventory.getConfigs().containsKey("role") && mInventory.getConfigs().get("role") != null) {
            Object roleObj = mInventory.getConfigs().get("role");
            String roleKey = roleObj.toString();
            roleStr = Functions.getRoleName(activity, roleKey);
        }

        // The top text view shows the email, and the view held in the variable named email shows
        // the name.
        title.setText(nomArray.get(position).getEmail());
        email.setText(nick);
        role.setText(roleStr);

        return convertView;

    }

}
