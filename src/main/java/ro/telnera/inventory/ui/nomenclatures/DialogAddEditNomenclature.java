/*
 * Shows a small dialog with a single name field, used to add or edit a nomenclature entry.
 * newInstance packs the table type, action type, id and name into the fragment arguments, and
 * onViewCreated reads them back. From them it picks the button label, hint and title, and prefills
 * the field when editing. Pressing OK hands the non-empty name, with the unchanged type, action
 * and id, to the host activity through IManageNomenclatureActivity. The dialog does not close
 * itself on OK, so the host decides when to dismiss it.
 */
package ro.telnera.inventory.ui.nomenclatures;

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

//with custom layout
public class DialogAddEditNomenclature extends BaseDialogFragment {
    @BindView(R.id.d_add_edit_ok_btn)
    Button addBtn;
    @BindView(R.id.d_add_edit_name_et)
    EditText nameEt;
    @BindView(R.id.d_add_edit_name_til)
    TextInputLayout nameTil;
    /**
     * Picks the hint and titles: 2, 7 and 8 each select their own set of strings, and any other
     * value leaves them empty.
     */
    private int mTableType;
    /**
     * 1 means add and 2 means edit; it picks the button text and title, and it is passed back
     * unchanged on OK.
     */
    private int mActionType;
    private long mId;
    private String mName;


    /**
     * The bundle keys written here must match the ones read in onViewCreated; the values survive
     * fragment re-creation because they live in the arguments.
     */
    public static DialogAddEditNomenclature newInstance(int mTableType, int mActionType, long id, String name) {
        DialogAddEditNomenclature frag = new DialogAddEditNomenclature();
        Bundle args = new Bundle();
        args.putInt("tableType", mTableType);
        args.putInt("actionType", mActionType);
        args.putLong("id", id);
        args.putString("name", name);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(R.layout.dialog_add_edit_tag, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTableType = getArguments().getInt("tableType");
        mActionType = getArguments().getInt("actionType");
        mId = getArguments().getLong("id");
        mName = getArguments().getString("name");

        if (mActionType == 1) { //add
            addBtn.setText(activity.getString(R.string.add));
        } else if (mActionType == 2) { //edit
            nameEt.setText(mName);
            // Puts the cursor after the prefilled name, so typing appends to it.
            nameEt.setSelection(nameEt.getText().length());
            addBtn.setText(activity.getString(R.string.dialog_add_inv_edit_btn));
        }
        String hintNameEt = "";
        String addTitle = "";
        String editTitle = "";
        if (mTableType == 2) {
            hintNameEt = activity.getString(R.string.dialog_add_tag_name);
            addTitle = activity.getString(R.string.dialog_add_tag_title);
            editTitle = activity.getString(R.string.dialog_edit_tag_title);
        } else if (mTableType == 7) {
            hintNameEt = activity.getString(R.string.dialog_add_category_name);
            addTitle = activity.getString(R.string.dialog_add_category_title);
            editTitle = activity.getString(R.string.dialog_edit_category_title);
        } else if (mTableType == 8) {
            hintNameEt = activity.getString(R.string.dialog_add_mu_name);
            addTitle = activity.getString(R.string.dialog_add_mu_title);
            editTitle = activity.getString(R.string.dialog_edit_mu_title);
        }
        nameTil.setHint(hintNameEt);
        // For an action type other than 1 or 2, neither the title nor the button text is set here.
        if (mActionType == 2) {//edit
            titleTv.setText(editTitle);
        } else if (mActionType == 1) //add
            titleTv.setText(addTitle);

        super.focusViewAndDisplayKeyboard(nameEt);
    }


    @OnClick({R.id.d_add_edit_ok_btn, R.id.dialog_close_iv})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.d_add_edit_ok_btn:
                String name = nameEt.getText().toString();
                // Only a zero-length name is rejected; a name made only of spaces is passed on as
                // it is.
                if (name.length() == 0) {
                    Functions.t(activity, activity.getString(R.string.toast_dialogadd_must_add_name), true);
                } else {
                    IManageNomenclatureActivity manageNomenclaturesActivity;
                    // The cast throws ClassCastException if the host activity does not implement
                    // IManageNomenclatureActivity.
                    manageNomenclaturesActivity = (IManageNomenclatureActivity) activity;
                    manageNomenclaturesActivity.onAddEditButtonClick(name, mActionType, mTableType, mId);
                }
                break;
            case R.id.dialog_close_iv:
                dismiss();
                break;

            default:
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, and then there is no
        // window to size.
        if (getDialog() == null)
            return;
        // Fixes the window at 300 by 250 dp, converted to pixels for the device density.
        int dialogWidth = Functions.convertDpToPixel(300.0F, activity);
        int dialogHeight = Functions.convertDpToPixel(250.0F, activity);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

}
