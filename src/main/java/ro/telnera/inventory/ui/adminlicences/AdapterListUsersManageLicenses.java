/*
 * Turns a list of UserConfig entries into list rows showing each user's email, a status line,
 * enabled features and an admin role label. getView reuses recycled rows through a ViewHolder
 * stored in the row's tag and sets every text and color on each call. The list is kept by
 * reference, not copied, so later changes to it appear only after the adapter is refreshed. Taps
 * on a row's menu icon are passed to the IListUsers callback.
 */
package ro.telnera.inventory.ui.adminlicences;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.api.response.UserConfig;
import ro.telnera.inventory.utils.Functions;

public class AdapterListUsersManageLicenses extends BaseAdapter {

    private final Activity activity;
    private IListUsers iListUsers;
    private List<UserConfig> userConfigList;

    public AdapterListUsersManageLicenses(Activity activity, List<UserConfig> userConfigList, IListUsers iListUsers) {
        this.activity = activity;
        this.userConfigList = userConfigList;
        this.iListUsers = iListUsers;
    }

    @Override
    public int getCount() {
        return userConfigList.size();
    }

    @Override
    public UserConfig getItem(int position) {
        return userConfigList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a user when the list changes order
        // or size.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AdapterListUsersManageLicenses.ViewHolder holder;
        // A new row is inflated only when no recycled row is offered; the holder in its tag spares
        // repeated findViewById calls on reuse.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_display_users_manage_licenses, parent, false);

            holder = new AdapterListUsersManageLicenses.ViewHolder();

            holder.mainTv = view.findViewById(R.id.oneitem_title);
            holder.extraTv = view.findViewById(R.id.oneitem_extra);
            holder.extraTopEndTv = view.findViewById(R.id.oneitem_extra_top_end);
            holder.extraBottomEndTv = view.findViewById(R.id.oneitem_extra_bottom_end);
            holder.menuIv = view.findViewById(R.id.menuIv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        UserConfig adminLicenseUser = userConfigList.get(position);

        // Features are joined with ", " in the order sync, pro scanner, premium;
        // Boolean.TRUE.equals treats a null flag as off. For example, sync off with pro scanner
        // and premium on gives the pro_scanner text, then ", ", then the premium text.
        final String role = Boolean.TRUE.equals(adminLicenseUser.getConfigs().getSync()) ? "" + activity.getString(R.string.sync) : "";
        String additionalFeatures = role;

        if (Boolean.TRUE.equals(adminLicenseUser.getConfigs().getProScanner())) {
            additionalFeatures = additionalFeatures.isEmpty() ? activity.getString(R.string.pro_scanner) : additionalFeatures + ", " + activity.getString(R.string.pro_scanner);
        }
        if(Boolean.TRUE.equals(adminLicenseUser.getConfigs().getPremium())) {
            additionalFeatures = additionalFeatures.isEmpty() ? activity.getString(R.string.premium) : additionalFeatures + ", " + activity.getString(R.string.premium);
        }

        // Only the exact role "admin" gets a label; a null or any other role leaves the bottom-end
        // text empty.
        String additionalFeaturesBottom = adminLicenseUser.getConfigs().getRole() != null && adminLicenseUser.getConfigs().getRole().equals("admin") ? Functions.getRoleName(activity, adminLicenseUser.getConfigs().getRole()) : "";
        String emailForInvitation = adminLicenseUser.getName();
        // Rows still pending provisioning show pending-activation text in red instead of the name;
        // the color is set in both branches because a recycled row would otherwise keep the
        // previous row's color.
        if (Boolean.TRUE.equals(adminLicenseUser.isFromConfigsProvisioning())) {
            emailForInvitation = activity.getResources().getString(R.string.pending_license_activation_v3);
            holder.extraTv.setTextColor(activity.getResources().getColor(R.color.MainRed));
        } else {
            holder.extraTv.setTextColor(activity.getResources().getColor(R.color.gray650));
        }

        holder.mainTv.setText(adminLicenseUser.getEmail());
        holder.extraTv.setText(emailForInvitation);
        holder.extraTopEndTv.setText(additionalFeatures);
        holder.extraBottomEndTv.setText(additionalFeaturesBottom);
        // The listener is replaced on every bind; the callback receives only the icon view, not
        // the position or the UserConfig.
        holder.menuIv.setOnClickListener(view1 -> iListUsers.onMenuClicked(view1));
        return view;
    }

    @SuppressWarnings("unused")
    static class ViewHolder {
        TextView mainTv;
        TextView extraTv;
        TextView extraTopEndTv;
        TextView extraBottomEndTv;
        View menuIv;
    }

    public interface IListUsers {
        void onMenuClicked(View view);
    }
}
