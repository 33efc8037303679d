/*
 * Offers four buttons that each send the host activity to a management screen for the currently
 * selected inventory: tags, categories, Mus or system fields. When its view is created, it logs an
 * event and gets a remote data source from Injection.
 */
package ro.telnera.inventory.ui._dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;

public class DialogChooseFieldToManage extends BaseDialogFragment {
    IRemoteDataSource remoteRepository;


    /**
     * Sets an empty arguments bundle, so getArguments is not null later.
     */
    public static DialogChooseFieldToManage newInstance() {
        final DialogChooseFieldToManage dialogFragment = new DialogChooseFieldToManage();
        final Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_choose_field_to_manage, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_OTHER_FIELDS_TO_MANAGE", "");
        remoteRepository = Injection.provideRemoteDataSource(activity.app);
    }

    @OnClick({R.id.tagsBtn, R.id.categoriesBtn, R.id.musBtn, R.id.systemFieldsBtn})
    public void onClick(View v) {
        // Each branch reads the activity's selected inventory at click time and passes it on. No
        // branch dismisses the dialog.
        switch (v.getId()) {
            case R.id.tagsBtn:
                activity.navigateToManageTags(activity.getSelectedInventory());
                break;
            case R.id.categoriesBtn:
                activity.navigateToManageCategories(activity.getSelectedInventory());
                break;
            case R.id.musBtn:
                activity.navigateToManageMus(activity.getSelectedInventory());
                break;
            case R.id.systemFieldsBtn:
                activity.navigateSystemFieldsActivity(activity.getSelectedInventory());
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //noinspection ConstantConditions
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
