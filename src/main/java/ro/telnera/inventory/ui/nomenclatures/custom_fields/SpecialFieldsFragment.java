/*
 * Lists the special product and entry fields picked from the ViewModel's cached lists and passes
 * edit and delete menu choices on to ManageCustomFieldsActivity. It never subscribes to the
 * repository itself. It rebuilds the list in onStart and each time an EventPopulateSpecialFields
 * arrives, which FieldsViewModel posts after every field-list emission. EventBus registration
 * lasts from onStart to onStop, so events posted while the fragment is stopped are missed and the
 * rebuild in onStart catches up.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.pojo.EventPopulateSpecialFields;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.BaseFragment;

public class SpecialFieldsFragment extends BaseFragment implements AdapterListSpecialFields.OnMenuItemClickListener {
    private BaseActivity activity;
    private FieldsViewModel mViewModel;
    @BindView(R.id.special_fields_rv)
    RecyclerView fieldsRv;
    @BindView(R.id.list_empty_tv)
    TextView emptyView;

    /**
     * A new instance replaces it on every rebuild; it is never updated in place.
     */
    AdapterListSpecialFields adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        return super.onCreateView(R.layout.fragment_custom_fields_special, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = ManageCustomFieldsActivity.obtainViewModel(activity);
        //styling list
        fieldsRv.addItemDecoration(new DividerItemDecoration(fieldsRv.getContext(), DividerItemDecoration.VERTICAL));
    }

    private void populateList() {
        // Reads only the ViewModel cache; if neither field Flowable has emitted yet, both lists
        // are empty.
        Pair<List<NomFields>, List<NomOperationFields>> products = mViewModel.getAllSpecialFieldsByIdInventory();
        adapter = new AdapterListSpecialFields(activity, products, this);
        fieldsRv.setAdapter(adapter);
        // The empty view shows only when both the product and the entry special lists are empty.
        if (products.first.size() == 0 && products.second.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * FieldsViewModel posts from inside a Flowable map step, which may run off the main thread;
     * ThreadMode.MAIN moves delivery to the main thread so the views can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPopulateSpecialFields evB) {
        populateList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; EventBus throws if the same subscriber is registered
        // twice.
        EventBus.getDefault().register(this);
        populateList();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMenuItemClick(MenuItem h) {
        switch (h.getItemId()) {
            // Unlike the product fragment, no field or id is passed to the activity here.
            case R.id.action_edit_special:
                ((ManageCustomFieldsActivity) activity).onEditSpecialField();
                break;
            case R.id.action_delete_special:
                ((ManageCustomFieldsActivity) activity).onDeleteSpecialField();
                break;
        }
    }
}
