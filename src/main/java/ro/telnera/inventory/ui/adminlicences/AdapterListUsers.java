package ro.telnera.inventory.ui.adminlicences;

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

/**
 * A {@link BaseAdapter} subclass.
 */
public class AdapterListUsers extends BaseAdapter {

    private final Activity activity;
    private List<Users> usersList;


    /**
     * The adapter keeps the caller's list rather than a copy; changes to it show after
     * notifyDataSetChanged.
     */
    public AdapterListUsers(Activity activity, List<Users> usersList) {
        this.activity = activity;
        this.usersList = usersList;
    }

    @Override
    public int getCount() {
        return usersList.size();
    }

    @Override
    public Users getItem(int position) {
        return usersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every text and colour below is set again on each call so
        // no stale value from another user remains.
        View v = convertView;

        if (v == null) {
            // If it's not recycled, initialize some attributes
            LayoutInflater inflater = LayoutInflater.from(activity);
            v = inflater.inflate(R.layout.layout_display_users, parent, false);

        }

        // init variables
        TextView tvTitle = v.findViewById(R.id.oneitem_title);
        TextView tvExtra = v.findViewById(R.id.oneitem_extra);
        TextView tvExtraTopEnd = v.findViewById(R.id.oneitem_extra_top_end);
        TextView tvExtraBottomEnd = v.findViewById(R.id.oneitem_extra_bottom_end);

        // get current user
        Users u = usersList.get(position);

        // Get name
        String subTitle = u.getName();
        // Get licence type for the subtitle (sync takes precedence over premium)
        String premiumString = "";
        // Premium is checked first so that a later true "sync" flag overwrites it; a user with
        // both flags shows only the sync label.
        if (u.getConfigs().containsKey("premium") && (boolean)u.getConfigs().get("premium"))
            premiumString = activity.getString(R.string.premium);
        if (u.getConfigs().containsKey("sync") && (boolean)u.getConfigs().get("sync"))
            premiumString = activity.getString(R.string.sync);
        // Get ROLE string
        String roleString = "";
        // The role value is turned into text with toString, so any stored type works; with no
        // "role" key the role column stays empty.
        if (u.getConfigs().containsKey("role")) {
            String userRole = u.getConfigs().get("role").toString();
            roleString = Functions.getRoleName(activity, userRole);
        }

        // in case that license has been asigned to this user but user has not been connected yet
        if (u.isPendingLicense()) {
            subTitle += activity.getResources().getString(R.string.pending_license_activation);
            tvExtra.setTextColor(activity.getResources().getColor(R.color.redPrimary));
        } else {
            // The colour is set on both branches because recycled rows keep the red from a
            // previous pending user otherwise.
            tvExtra.setTextColor(activity.getResources().getColor(R.color.gray500));
        }

        // Set texts
        tvTitle.setText(u.getEmail());                      // user's email
        tvExtra.setText(subTitle);                          // user's name
        tvExtraTopEnd.setText(premiumString);               // licence type
        tvExtraBottomEnd.setText(roleString);               // user's role


        return v;
    }


}
