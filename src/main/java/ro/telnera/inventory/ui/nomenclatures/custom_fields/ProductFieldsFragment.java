/*
 * Shows the selected inventory's custom product fields in a list that can be reordered by
 * dragging, and passes edit and delete menu choices on to ManageCustomFieldsActivity. Each onStart
 * subscribes to the ViewModel's product-field Flowable on the io scheduler and handles emissions
 * on the main thread, adding the subscription to the fragment disposable from BaseFragment. The
 * first emission creates the adapter and its ItemTouchHelper; later emissions only refresh the
 * data. After a drag, each field whose position changed is saved with its new order through the
 * ViewModel.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.utils.ExceptionHelper;

public class ProductFieldsFragment extends BaseFragment implements AdapterRvListCustomFields.IAdapterRvListCustomFields {
    /**
     * Stored in onCreateView; the later casts to ManageCustomFieldsActivity assume that this
     * activity hosts the fragment.
     */
    private BaseActivity activity;
    private FieldsViewModel mViewModel;
    @BindView(R.id.product_fields_rv)
    RecyclerView fieldsRv;
    @BindView(R.id.list_empty_tv)
    TextView emptyView;

    /**
     * Created on the first emission for each view and reused for all later ones.
     */
    AdapterRvListCustomFields productsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        return super.onCreateView(R.layout.fragment_custom_fields_product, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set here, because onStart runs after onViewCreated and populateList dereferences
        // mViewModel.
        mViewModel = ManageCustomFieldsActivity.obtainViewModel(activity);
        productsAdapter = null;
        //styling list
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider1dp));
        fieldsRv.addItemDecoration(dividerItemDecoration);
    }

    private void populateList() {
        // The inventory id is read when this is called, so a different selected inventory takes
        // effect on the next onStart.
        Flowable<List<NomFields>> inventoriesFlowable = mViewModel.getAllProductFieldsByIdInventory(activity.getSelectedInventory().getIdNomInventory());
        getFragmentDisposable().add(inventoriesFlowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> {
                    // The list of fields has changed; notify the adapter.
                    if (productsAdapter == null) {
                        // Set up once; later emissions reuse this adapter and its touch helper and
                        // never attach a second one.
                        productsAdapter = new AdapterRvListCustomFields(activity, products, this);
                        //assign fields list adapter
                        fieldsRv.setAdapter(productsAdapter);
                        //instantiate new  TouchCallbackhelper, pass adapter
                        ItemMoveCallback callback = new ItemMoveCallback(productsAdapter);
                        //instantiate ItemTouchHelper and set attach it so reyclerview
                        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                        touchHelper.attachToRecyclerView(fieldsRv);
                    }
                    // The empty view is switched on every emission, including the first.
                    if (products.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        emptyView.setVisibility(View.GONE);
                    // Always true at this point, since a missing adapter was just created;
                    // setNomArray swaps in the new list before the adapter is notified.
                    if (productsAdapter != null) {
                        productsAdapter.setNomArray(products);//always refresh the data
                        productsAdapter.notifyDataSetChanged();
                    }
                }, ExceptionHelper::logException));
    }

    @Override
    public void onStart() {
        super.onStart();
        populateList();
    }

    @Override
    public void onOrderChanged(List<? extends BaseModel> newOrderArray) {
        //first map each id to its new position, then if a field's stored order differs, update it
        Map<Integer, Integer> ids = new HashMap<>();
        // Maps each id to its new index; for example, dragging C above A and B gives [C,A,B] and
        // the map C->0, A->1, B->2.
        for (int i = 0; i < newOrderArray.size(); i++) {
            ids.put(newOrderArray.get(i).getId(), i);
        }
        //update database for order
        for (int i = 0; i < mViewModel.nomProductFields.size(); i++) {
            NomFields nomProductField = mViewModel.nomProductFields.get(i);
            if (ids.containsKey(nomProductField.getIdNomField())) {
                int ix = ids.get(nomProductField.getIdNomField());
                //order changed, save the new one
                if (ix != nomProductField.getOrder()) {
                    nomProductField.setOrder(ix);
                    // The result is ignored; a failure is only logged.
                    getFragmentDisposable().add(mViewModel.insertOrUpdateProductField(nomProductField, activity.getSelectedInventory().getIdNomInventoryFb())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(nomFields -> {
                            }, ExceptionHelper::logException));
                }
            }
        }
    }

    @Override
    public void onMenuItemClick(MenuItem h) {
        //get a fresh reference to the field using the id of the last clicked row
        int position = -1;
        try {
            // position holds the id of the last clicked row, not its index, and
            // getProductFieldById compares it with getId.
            position = ((AdapterRvListCustomFields) fieldsRv.getAdapter()).getLastClickedItemId();
        } catch (Exception e) {
            ExceptionHelper.logException(e);
        }
        NomFields selectedProductField;
        switch (h.getItemId()) {
            case R.id.action_edit_product_field:
                selectedProductField = mViewModel.getProductFieldById(position);
                // An id that is no longer in the cached list gives null, and the menu choice is
                // ignored.
                if (selectedProductField != null)
                    ((ManageCustomFieldsActivity) activity).onEditProductField(selectedProductField);
                break;
            case R.id.action_delete_product:
                selectedProductField = mViewModel.getProductFieldById(position);
                if (selectedProductField != null)
                    ((ManageCustomFieldsActivity) activity).onDeleteProductField(selectedProductField);
                break;
        }
    }
}
