/*
 * Full-screen dialog with a single days-before-expiration input. Pressing add puts the button into
 * its loading state and sends the text to the host activity through IManageFieldsActivity. The
 * host must implement that interface, or the cast in doAddField fails.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.custom_views.LoadingButton;

public class DialogAddSpecialField extends BaseDialogFragment {
    @BindView(R.id.daysBeforeExpirationEt)
    TextInputEditText daysBeforeExpirationEt;
    @BindView(R.id.d_new_field_add_btn)
    LoadingButton addBtn;

    /**
     * Takes no arguments, but an empty bundle is still set.
     */
    public static DialogAddSpecialField newInstance() {
        DialogAddSpecialField fragment = new DialogAddSpecialField();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_new_special_field, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv.setText(getString(R.string.d_newfield_title));

        addBtn.getButton().setOnClickListener(v -> doAddField());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The text is passed as typed, empty included, and nothing in this dialog hides the loading
     * state again.
     */
    private void doAddField() {
        addBtn.showLoading();
        // 150: special field type for the expiration date
        ((IManageFieldsActivity) activity).onAddSpecialFields(150, daysBeforeExpirationEt.getText().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike DialogAddField's fixed width, this dialog fills the screen in both directions.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
