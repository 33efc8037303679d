/*
 * Bottom-sheet dialog where the user picks one of ten sort orders for the selected inventory's
 * product list. The choice is stored per inventory in userConfigSP and reported through
 * OnSortChangedListener. onViewCreated checks the radio button for the stored sort, and onStart
 * loads the system field names plus the inventory's custom field names into the spinner in the
 * background. Checking a button maps its id to a sort code, saves that code and the spinner
 * position (custom-field sorts only, otherwise -1), notifies the listener and dismisses. Picking a
 * spinner item while sort 9 or 10 is stored saves the new index and notifies again without
 * dismissing.
 */
package ro.telnera.inventory.ui.products._dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseBottomSheetDialogFragment;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.ui.products.ProductListViewModel;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.SpinnerHelper;

public class BsSort extends BaseBottomSheetDialogFragment implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * System field names followed by custom field names, rebuilt each time the query emits; its
     * indices equal spinner positions, which are what setSortCustomFieldIndex stores.
     */
    private String[] allFieldsArray;
    /**
     * Created in onViewCreated, so it exists before onStart runs populateFieldsSpn.
     */
    SpinnerHelper fieldsSpn;
    ProductListViewModel mViewModel;
    @BindView(R.id.d_sort_default_asc)
    RadioButton defaultASC;
    @BindView(R.id.d_sort_default_desc)
    RadioButton defaultDESC;
    @BindView(R.id.d_sort_prname_asc)
    RadioButton productNameASC;
    @BindView(R.id.d_sort_prname_desc)
    RadioButton productNameDESC;
    @BindView(R.id.d_sort_sku_asc)
    RadioButton skuASC;
    @BindView(R.id.d_sort_sku_desc)
    RadioButton skuDESC;
    @BindView(R.id.d_sort_variance_asc)
    RadioButton varianceASC;
    @BindView(R.id.d_sort_variance_desc)
    RadioButton varianceDESC;
    @BindView(R.id.d_sort_variance_ll)
    LinearLayout varianceLl;
    @BindView(R.id.d_sort_customfield_asc)
    RadioButton fieldAsc;
    @BindView(R.id.d_sort_customfield_desc)
    RadioButton fieldDesc;
    @BindView(R.id.closeIv)
    View closeIv;
    /**
     * Holds a single listener; a later setter call replaces it, and while it is null choices are
     * only saved.
     */
    private OnSortChangedListener onSortChangedListener;
    public static BsSort newInstance() {
        return new BsSort();
    }
    //Skips the callback fired when the saved sort is checked in attachListenerToSpinner
    private boolean hasFirstCheckedChangedBeenExecuted = false;
    //Spinner position set in populateFieldsSpn, whose delayed selection callback only relabels
    private int restoredFieldPosition = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sheet's behavior is changed only once the dialog is shown, because the
        // design_bottom_sheet view is looked up through the shown dialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            View bottomSheetInternal = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetInternal != null) {
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetInternal);
                // The collapsed state opens the sheet at this peek height of 2000 pixels rather
                // than at the default peek height.
                behavior.setPeekHeight(2000);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.bs_sort, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fieldsSpn = new SpinnerHelper(view.findViewById(R.id.d_sort_customfield_spn));
        // The view model comes from the host activity, and its field query feeds the spinner.
        mViewModel = ProductListActivity.obtainViewModel(activity);
        activity.app.fbH.insertUserEvent(activity, "SORT_OPENED", null, null, 7);

        // Type 2 inventories show the variance sort rows and, in populateFieldsSpn, use the
        // take-stock system field list.
        if (activity.getSelectedInventory().getType() == 2) {
            varianceLl.setVisibility(View.VISIBLE);
        }
        // Restoring the stored sort triggers one onCheckedChanged call with isChecked true, which
        // the flag swallows.
        attachListenerToSpinner();
        closeIv.setOnClickListener(view1 -> BsSort.this.dismiss());
        Log.d(C.T4, "ListenerAttached");
    }

    /***********************************************************************************************
     * ONTO LISTENER  -- START --- ***************************************************************
     **********************************************************************************************/
    public void setOnSortChangedListener(OnSortChangedListener onSortChangedListener) {
        this.onSortChangedListener = onSortChangedListener;
    }

    private void notifySortChanged(int sortType) {
        // Without a listener the change is still saved, but nothing re-sorts.
        if (onSortChangedListener != null) onSortChangedListener.onSortChanged(sortType);
    }

    /**
     * Receives the sort code, 1 to 10, that was just saved.
     */
    public interface OnSortChangedListener {
        void onSortChanged(int sortType);
    }

    /***********************************************************************************************
     * ONTO LISTENER  -- ___END___ ***************************************************************
     **********************************************************************************************/
    //Sort types: 1/2 name, 3/4 SKU, 5/6 variance, 7/8 default, 9/10 custom field (odd ascending, even descending)
    private void attachListenerToSpinner() {
        // A stored value of zero or less means nothing was chosen yet, so 7 (default ascending) is
        // saved and used.
        int currentSort = activity.app.userConfigSP.getSortType(activity.getSelectedInventory());
        if(currentSort <= 0) {
            activity.app.userConfigSP.setSortType(7, activity.getSelectedInventory());
            currentSort = 7;
        }
        // This code-to-button mapping mirrors the switch in onCheckedChanged, so both must change
        // together.
        if(currentSort == 1) {
            productNameASC.setChecked(true);
        } else if(currentSort == 2) {
            productNameDESC.setChecked(true);
        } else if(currentSort == 3) {
            skuASC.setChecked(true);
        } else if(currentSort == 4) {
            skuDESC.setChecked(true);
        } else if(currentSort == 5) {
            varianceASC.setChecked(true);
        } else if(currentSort == 6) {
            varianceDESC.setChecked(true);
        } else if(currentSort == 7) {
            defaultASC.setChecked(true);
        } else if(currentSort == 8) {
            defaultDESC.setChecked(true);
        } else if(currentSort == 9) {
            fieldAsc.setChecked(true);
        } else if(currentSort == 10) {
            fieldDesc.setChecked(true);
        }
    }

    @OnCheckedChanged({
            R.id.d_sort_default_asc, R.id.d_sort_default_desc,
            R.id.d_sort_prname_asc, R.id.d_sort_prname_desc,
            R.id.d_sort_sku_asc, R.id.d_sort_sku_desc,
            R.id.d_sort_variance_asc, R.id.d_sort_variance_desc,
            R.id.d_sort_customfield_asc, R.id.d_sort_customfield_desc
    })
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Without this, the restore call would save, notify and dismiss the sheet as soon as it
        // opens.
        if(!hasFirstCheckedChangedBeenExecuted) {
            hasFirstCheckedChangedBeenExecuted = true;
            return;
        }
        // A button being unchecked also arrives here with false; only the checked event acts, so
        // one pick saves once.
        if(isChecked){
            int sortValue = 1;
            // -1 is stored for every non-custom sort and overwrites any earlier index. Picking SKU
            // descending, for example, saves 4 and -1.
            int customFieldIndex = -1;
            switch (compoundButton.getId()) {
                case R.id.d_sort_default_asc:
                    sortValue = 7;
                    break;
                case R.id.d_sort_default_desc:
                    sortValue = 8;
                    break;
                case R.id.d_sort_prname_asc:
                    sortValue = 1;
                    break;
                case R.id.d_sort_prname_desc:
                    sortValue = 2;
                    break;
                case R.id.d_sort_sku_asc:
                    sortValue = 3;
                    break;
                case R.id.d_sort_sku_desc:
                    sortValue = 4;
                    break;
                case R.id.d_sort_variance_asc:
                    sortValue = 5;
                    break;
                case R.id.d_sort_variance_desc:
                    sortValue = 6;
                    break;
                case R.id.d_sort_customfield_asc:
                    sortValue = 9;
                    // The position counts the system fields first. With three system fields, the
                    // first custom field is position 3.
                    customFieldIndex = fieldsSpn.getSelectedItemPosition();
                    break;
                case R.id.d_sort_customfield_desc:
                    sortValue = 10;
                    customFieldIndex = fieldsSpn.getSelectedItemPosition();
                    break;
            }
            // Both values are saved before notifying, so a listener that reads userConfigSP sees
            // the new sort.
            activity.app.userConfigSP.setSortType(sortValue, activity.getSelectedInventory());
            activity.app.userConfigSP.setSortCustomFieldIndex(customFieldIndex, activity.getSelectedInventory());
            notifySortChanged(sortValue);
            BsSort.this.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running here rebuilds the field list each time the fragment starts.
        populateFieldsSpn();
    }

    private void populateFieldsSpn() {
        String[] systemFields;
        if(activity.getSelectedInventory().getType() == 2) {
            systemFields = activity.getResources().getStringArray(R.array.system_fields_take_stock);
        } else {
            systemFields = activity.getResources().getStringArray(R.array.system_fields_stock_management);
        }

        // The query runs on the io scheduler and the result is handled on the main thread. The
        // subscription is held in getmDisposable(). On error the exception is only logged and the
        // spinner is not refilled.
        getmDisposable().add(mViewModel.getAllProductFieldsByIdInventory(activity.getSelectedInventory().getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productFieldModels -> {
                    // Copied into an ArrayList because the list from Arrays.asList is fixed-size.
                    // Custom names are appended, so system fields keep positions 0 to n-1. Built
                    // anew on each emission, so a later one does not append the fields again.
                    final ArrayList<String> fieldsAsArrayList = new ArrayList<>(Arrays.asList(systemFields));
                    //For each custom field found
                    for (int i = 0; i < productFieldModels.size(); i++) {
                        fieldsAsArrayList.add(productFieldModels.get(i).getName());
                    }
                    //Init array
                    allFieldsArray = fieldsAsArrayList.toArray(new String[0]);
                    // The listener is removed so that replacing the adapter and selection is not
                    // handled as a user pick.
                    fieldsSpn.setOnItemSelectedListener(null);

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.layout_spinner_change_display_dialog, allFieldsArray);
                    adapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
                    fieldsSpn.setAdapter(adapter);
                    int customFieldIndex = activity.app.userConfigSP.getSortCustomFieldIndex(activity.getSelectedInventory());
                    // The stored index is used only if it fits the current list. A value of -1, or
                    // an index beyond the list after it shrinks, falls back to position 2.
                    if(customFieldIndex != -1 && customFieldIndex < allFieldsArray.length) {
                        fieldsSpn.setSelection(customFieldIndex);
                    } else {
                        fieldsSpn.setSelection(2);
                    }
                    restoredFieldPosition = fieldsSpn.getSelectedItemPosition();

                    fieldsSpn.setOnItemSelectedListener(BsSort.this);
                    // The labels are set here because the listener was detached when the selection
                    // was made.
                    fieldAsc.setText(activity.getString(R.string.d_sort_customfield_asc, fieldsSpn.getSelectedItem().toString()));
                    fieldDesc.setText(activity.getString(R.string.d_sort_customfield_desc, fieldsSpn.getSelectedItem().toString()));

                }, ExceptionHelper::logException));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // The stored sort decides whether this spinner change should re-sort or only relabel.
        int sortType = activity.app.userConfigSP.getSortType(activity.getSelectedInventory());

        // Position 0 labels use the generic field word instead of the spinner item text.
        if(position != 0) {
            fieldAsc.setText(activity.getString(R.string.d_sort_customfield_asc, fieldsSpn.getSelectedItem().toString()));
            fieldDesc.setText(activity.getString(R.string.d_sort_customfield_desc, fieldsSpn.getSelectedItem().toString()));
        } else {
            fieldAsc.setText(activity.getString(R.string.d_sort_customfield_asc, activity.getString(R.string.d_sort_customfield_field)));
            fieldDesc.setText(activity.getString(R.string.d_sort_customfield_desc, activity.getString(R.string.d_sort_customfield_field)));
        }

        // If sort 10 is stored and the user picks position 4, index 4 is saved, the listener gets
        // 10 and the sheet stays open. For other sorts, the index is saved only when a
        // custom-field button is later checked.
        boolean isRestoredSelection = position == restoredFieldPosition;
        restoredFieldPosition = -1;
        if (!isRestoredSelection && (sortType == 9 || sortType == 10)) {
            activity.app.userConfigSP.setSortCustomFieldIndex(position, activity.getSelectedInventory());
            notifySortChanged(sortType);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // DO-NOTHING
    }
}
