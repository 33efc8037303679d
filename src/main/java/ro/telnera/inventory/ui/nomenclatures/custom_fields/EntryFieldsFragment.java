/*
 * Lists the selected inventory's entry fields in a RecyclerView with drag-to-reorder and a
 * per-item menu. On each start it subscribes to the view model's list for that inventory, and
 * every result updates the adapter and the empty-state text. Reordering writes changed positions
 * back through the view model. The menu's delete or edit choice is forwarded to
 * ManageCustomFieldsActivity, which the host must be for those casts to hold.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.utils.ExceptionHelper;

public class EntryFieldsFragment extends BaseFragment implements AdapterRvListCustomFields.IAdapterRvListCustomFields {
    /**
     * Host activity cached in onCreateView; every later callback relies on it being set there.
     */
    private BaseActivity activity;
    private FieldsViewModel mViewModel;
    @BindView(R.id.entry_fields_rv)
    RecyclerView fieldsRv;
    @BindView(R.id.list_empty_tv)
    TextView emptyView;
    /**
     * Null until the first list result for the current view, which is how populateList knows to
     * create it once.
     */
    AdapterRvListCustomFields entriesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        return super.onCreateView(R.layout.fragment_custom_fields_entry, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched through ManageCustomFieldsActivity. onOrderChanged and onMenuItemClick read its
        // entry fields.
        mViewModel = ManageCustomFieldsActivity.obtainViewModel(activity);
        // Reset for each new view, so the first result builds an adapter and touch helper for this
        // RecyclerView instead of keeping ones tied to a destroyed view.
        entriesAdapter = null;

        //recyclerView
        DividerItemDecoration itemDecor = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider1dp));
        // Added here, once per view, rather than in populateList, so repeated results don't stack
        // dividers.
        fieldsRv.addItemDecoration(itemDecor);
    }

    /**
     * The adapter and drag helper are created only on the first result for each view. Later results only swap
     * the data, so the touch helper is never attached twice.
     */
    private void populateList() {
        getFragmentDisposable().add(
                mViewModel.getAllEntryFieldsByIdInventory(activity.getSelectedInventory().getIdNomInventory())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(nomOperationFieldsX -> {
                            if (entriesAdapter == null) {
                                entriesAdapter = new AdapterRvListCustomFields(activity, nomOperationFieldsX, this);
                                fieldsRv.setAdapter(entriesAdapter);
                                //Set Drag Drop for Recycler view
                                ItemMoveCallback callback = new ItemMoveCallback(entriesAdapter);
                                ItemTouchHelper touchHelper = new ItemTouchHelper(callback); // Create a new ItemTouchHelper using the ItemTouchHelper.Callback we just created and sets via constructor
                                touchHelper.attachToRecyclerView(fieldsRv); // Attach ItemTouchHelper to the RecyclerView

                            }

                            // Toggled on every result, so the empty text also appears or
                            // disappears after later deletions or additions.
                            if (nomOperationFieldsX.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // Every result, the first included, replaces the adapter's data and
                            // redraws the whole list.
                            if (entriesAdapter != null) {
                                entriesAdapter.setNomArray(nomOperationFieldsX);
                                entriesAdapter.notifyDataSetChanged();
                            }
                        }, ExceptionHelper::logException));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, adding another subscription to the fragment disposables every time.
        populateList();
    }


    /**
     * Saves only the fields whose order changed. Example: if the new order has ids 7, 3, 5, the
     * map gives 7→0, 3→1 and 5→2. A field 3 stored with order 2 gets order 1 and is saved, while
     * field 7 already at 0 is skipped. Fields missing from the new order keep their order.
     */
    @Override
    public void onOrderChanged(List<? extends BaseModel> newOrderArray) {
        //Loop old list and set the order according to new order
        Map<Object, Integer> newOrderHashMap = new HashMap<>();
        for (int i = 0; i < newOrderArray.size(); i++) {
            newOrderHashMap.put(newOrderArray.get(i).getId(), i);
        }
        //Loop old list and update order
        for (int i = 0; i < mViewModel.nomEntryFields.size(); i++) {
            NomOperationFields field = mViewModel.nomEntryFields.get(i);
            if (newOrderHashMap.containsKey(field.getIdNomOperationField())) {
                int newOrder = newOrderHashMap.get(field.getIdNomOperationField());
                if (newOrder != field.getOrder()) {
                    //UPDATE
                    field.setOrder(newOrder);
                    // Each changed field is saved separately; the results are ignored and errors
                    // are only logged.
                    getFragmentDisposable().add(
                            mViewModel.insertOrUpdateEntryField(field, activity.getSelectedInventory().getIdNomInventoryFb())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(ids -> {
                                    }, ExceptionHelper::logException));
                }
            }
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        // The clicked id comes from the adapter rather than the menu info, and any failure reading
        // it falls back to -1.
        int clickedItemId;
        try {
            AdapterRvListCustomFields adapter = (AdapterRvListCustomFields) fieldsRv.getAdapter();
            clickedItemId = adapter.getLastClickedItemId();
        } catch (Exception e) {
            clickedItemId = -1;
            ExceptionHelper.logException(e);
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemId = item.getItemId();

        //do deletion or edit
        NomOperationFields clickedField = mViewModel.getEntryFieldById(clickedItemId);
        // Any menu item other than delete is treated as edit, and nothing happens when the lookup
        // returns null.
        if (menuItemId == R.id.action_delete_entry) {
            if (clickedField != null) {
                ((ManageCustomFieldsActivity) activity).onDeleteEntryField(clickedField);
            }
        } else {
            if (clickedField != null) {
                ((ManageCustomFieldsActivity) activity).onEditEntryField(clickedField);
            }
        }
    }
}
