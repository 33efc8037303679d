/*
 * Dialog that takes an email to share an inventory with, suggesting team members' emails that do
 * not already have access. The caller passes the current access list as JSON in the arguments, and
 * onViewCreated parses it back before filtering the suggestions. The share button validates the
 * input, hands the email to the host activity, which must implement IShareInventoryActivity, and
 * then closes the dialog.
 */
package ro.telnera.inventory.ui.sharing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.utils.Functions;

public class DialogAddSharedInventory extends BaseDialogFragment {

    @BindView(R.id.d_add_shared_inventory_name_et) AutoCompleteTextView emailAMet;

    private int IdInventory;
    private String IdInventoryFb;
    private List<String> usersWithAccess;

    /**
     * The list travels as a JSON string in the fragment arguments, so it survives fragment
     * recreation.
     */
    public static DialogAddSharedInventory newInstance(int IdInventory, String IdInventoryFb, List<String> usersList) {
        DialogAddSharedInventory fragment = new DialogAddSharedInventory();
        Bundle args = new Bundle();
        args.putInt("IdInventory", IdInventory);
        args.putString("IdInventoryFb", IdInventoryFb);
        args.putString("EXTRA_USERS_WITH_ACCESS", new Gson().toJson(usersList));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_add_shared_inventory,inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv.setText(activity.getString(R.string.share_with));

        IdInventory = getArguments().getInt("IdInventory");
        IdInventoryFb = getArguments().getString("IdInventoryFb");
        // Starts empty so the filter below still works when the key is absent or the string is
        // empty.
        usersWithAccess = new ArrayList<>();

        if (getArguments().containsKey("EXTRA_USERS_WITH_ACCESS")) {
            String usersWAccess = getArguments().getString("EXTRA_USERS_WITH_ACCESS");

            if (usersWAccess != null && usersWAccess.length() > 0) {
                // The TypeToken keeps the generic List<String> type so Gson builds a list of
                // strings.
                Type type = new TypeToken<List<String>>() {}.getType();
                usersWithAccess = new Gson().fromJson(usersWAccess, type);
            }
        }

        emailAMet.setOnClickListener(v -> emailAMet.showDropDown());

        List<String> autocompleteEmails = activity.app.userConfigSP.getTeamMembersEmailList();

        //REMOVE EMAILS OF USERS WHO ARE ADDED
        for (int i = 0; i < autocompleteEmails.size(); i++) {
            for (int j = 0; j < usersWithAccess.size(); j++) {
                if (autocompleteEmails.get(i).equals(usersWithAccess.get(j))) {
                    // After removing index i the next email shifts into i, so i-- plus the loop's
                    // i++ tests it; e.g. [a, b, c] with b having access removes b, then tests c at
                    // index 1. Matching is exact and case-sensitive.
                    autocompleteEmails.remove(i);
                    i--;
                    // Stops at the first match, since index i now holds a different email.
                    break;
                }
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, autocompleteEmails);
        emailAMet.setAdapter(adapter);

        focusViewAndDisplayKeyboard(emailAMet);
        // After 500 ms the suggestions open only if the field still has focus.
        emailAMet.postDelayed(() -> {
            if (emailAMet.hasFocus()) {
                emailAMet.showDropDown();
            }
        }, 500);

    }

    private void doAdd() {
        // Lowercased and trimmed before validation, so the host receives the same form that was
        // checked.
        String email = emailAMet.getText().toString().toLowerCase().trim();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        // Checks run in order: signed in, online, then a valid email; the first failure shows its
        // toast and leaves the dialog open.
        if (mAuth.getCurrentUser() == null) {
            Functions.t(activity, activity.getString(R.string.toast_you_need_to_be_authenticated), true);
        }
        else if (!Functions.isOnline(activity)) {
            Functions.t(activity,activity.getString(R.string.toast_no_internet),true);
        }
        else if (!Functions.isValidEmail(email)) {
            Functions.t(activity,activity.getString(R.string.toast_email_not_valid),true);
        }
        else {
            ((IShareInventoryActivity) activity).onAddEditButtonClick(email);
            // Reached only after a valid email was handed to the host.
            dismiss();
        }
    }

    @OnClick({R.id.d_add_shared_inventory_share_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.d_add_shared_inventory_share_btn) {
            doAdd();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fixed 300 by 300 dp window, converted to pixels for the screen density.
        int width = Functions.convertDpToPixel(300, activity);
        int height =Functions.convertDpToPixel(300, activity);

        getDialog().getWindow().setLayout(width, height);
    }


}
