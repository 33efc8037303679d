/*
 * Shows a dialog, built on BaseDialogFragment, for adding or editing a location's name, manager
 * and observations. newInstance packs the table type, the action type, the id and the current
 * values into arguments. onViewCreated reads them back, pre-fills the fields for action type 2,
 * and sets the button and title texts. On OK, a non-empty name is handed with the stored arguments
 * to the hosting activity through IManageLocationsActivity. onStart fixes the window to 300 by 400
 * dp.
 */
package ro.telnera.inventory.ui.nomenclatures.locations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.utils.Functions;

public class DialogAddEditLocation extends BaseDialogFragment {
    @BindView(R.id.d_add_edit_name_et) EditText nameEt;
    @BindView(R.id.d_add_edit_manager_et) EditText managerEt;
    @BindView(R.id.d_add_edit_observations_et) EditText observationsEt;
    @BindView(R.id.d_add_edit_name_til) TextInputLayout nameTil;
    @BindView(R.id.d_add_edit_ok_btn) Button addBtn;

    //vars
    private int mActionType, mTableType;
    private long mId;
    private String mName, mManager, mObservations;

    /**
     * The values travel in a Bundle so they survive the system recreating the fragment. The keys
     * written here must match the keys read in onViewCreated.
     */
    public static DialogAddEditLocation newInstance(int tableType,int actionType, long id, String name, String manager, String observations) {
        DialogAddEditLocation frag = new DialogAddEditLocation();
        Bundle args = new Bundle();
        args.putInt("tableType",tableType);
        args.putInt("actionType", actionType);
        args.putLong("id", id);
        args.putString("name", name);
        args.putString("manager", manager);
        args.putString("observations", observations);
        frag.setArguments(args);
        return frag;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_add_edit_location, inflater, container, savedInstanceState);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is used without a null check, which holds when the dialog is created
        // through newInstance.
        this.mTableType = getArguments().getInt("tableType");
        this.mActionType = getArguments().getInt("actionType");
        this.mId = getArguments().getLong("id");
        this.mName = getArguments().getString("name");
        this.mManager = getArguments().getString("manager");
        this.mObservations = getArguments().getString("observations");

        // Action type 1 leaves the fields empty and labels the button as add. Action type 2 copies
        // the passed values in and moves the cursor to the end of the name. Any other value
        // changes neither the fields nor the button text.
        if (mActionType == 1) {
            addBtn.setText(activity.getString(R.string.add));
        } else if (mActionType == 2) {
                nameEt.setText(mName);
                managerEt.setText(mManager);
                observationsEt.setText(mObservations);
                nameEt.setSelection(nameEt.getText().length()); //place the cursor at end
                addBtn.setText(activity.getString(R.string.dialog_add_inv_edit_btn));
        }

        nameTil.setHint(activity.getString(R.string.dialog_add_location_name));
        // The title is chosen apart from the button. For an action type other than 1 or 2, the
        // title text is not set here.
        if (mActionType == 2) {
            this.titleTv.setText(activity.getString(R.string.dialog_edit_location_title));
        } else if (mActionType == 1) {
            this.titleTv.setText(activity.getString(R.string.dialog_add_location_title));
        }
        super.focusViewAndDisplayKeyboard(nameEt);
    }

    @OnClick({R.id.d_add_edit_ok_btn, R.id.dialog_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.d_add_edit_ok_btn:
                String name = nameEt.getText().toString();
                String manager = managerEt.getText().toString();
                String observations = observationsEt.getText().toString();

                // Only the name is required. A blank manager or observations field is sent as an
                // empty string, so name "Store" with both left blank sends ("Store", "", ""). A
                // name of only spaces has a length above zero and passes. The cast requires the
                // hosting activity to implement IManageLocationsActivity; otherwise it throws
                // ClassCastException.
                if(name.length()==0){
                    Functions.t(activity,activity.getString(R.string.toast_dialogadd_must_add_name),true);
                }else{
                    //prepare activity for data sending
                    ((IManageLocationsActivity) activity).onAddEditButtonClick(name,manager,observations,mActionType,mTableType,mId);
                }

                break;
            case R.id.dialog_close_iv:
                this.dismiss();
                break;
        }
    }

    @Override public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then there is no
        // window to size.
        if (getDialog() == null) {
            return;
        }
        // Both sizes are converted from dp to pixels for the screen's density. onStart runs once
        // the dialog window exists, so the setLayout call takes effect.
        int dialogWidth = Functions.convertDpToPixel(300,activity);
        int dialogHeight = Functions.convertDpToPixel(400,activity);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }
}
