/*
 * Lets the user choose how the selected inventory's product list is ordered, and saves that choice
 * per inventory. On view creation the saved sort code (1 to 10) is shown as a checked radio
 * button. On start, the custom-field spinner is filled with the system field names followed by the
 * inventory's product field names, which are loaded off the main thread. Checking a radio saves
 * its code and the spinner index, calls IProductListActivity.onSortChanged on the host activity
 * and closes the dialog. Picking another spinner entry while a custom-field sort is active
 * re-applies that sort without closing.
 */
package ro.telnera.inventory.ui.products._dialogs;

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
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.ui.products.ProductListViewModel;
import ro.telnera.inventory.ui.products._interfaces.IProductListActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.SpinnerHelper;

public class DialogSort extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.d_sort_default_asc) RadioButton defaultASC;
    @BindView(R.id.d_sort_default_desc) RadioButton defaultDESC;
    @BindView(R.id.d_sort_prname_asc) RadioButton productNameASC;
    @BindView(R.id.d_sort_prname_desc) RadioButton productNameDESC;
    @BindView(R.id.d_sort_sku_asc) RadioButton skuASC;
    @BindView(R.id.d_sort_sku_desc) RadioButton skuDESC;
    @BindView(R.id.d_sort_variation_asc) RadioButton variationASC;
    @BindView(R.id.d_sort_variation_desc) RadioButton variationDESC;
    @BindView(R.id.d_sort_variation_ll) LinearLayout variationLl;

    @BindView(R.id.d_sort_customfield_asc) RadioButton fieldAsc;
    @BindView(R.id.d_sort_customfield_desc) RadioButton fieldDesc;
    /**
     * Wraps the custom-field spinner; it is created in onViewCreated, so it is null before that.
     */
    SpinnerHelper fieldsSpn;
    /**
     * Spinner entries, system field names first and then product field names, so a saved spinner
     * index points into this combined order.
     */
    private String[] allFieldsArray;

    /**
     * Swallows the first onCheckedChanged call, which comes from attachListenerToSpinner checking
     * the saved radio, so restoring state does not save again, notify the activity or dismiss.
     */
    private boolean hasFirstCheckedChangedBeenExecuted = false;

    /** Spinner position set by populateFieldsSpn; its own selection event does not re-apply the sort. */
    private int restoredSpinnerPosition = -1;

    ProductListViewModel mViewModel;

    public static DialogSort newInstance() {
        return new DialogSort();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_sort, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fieldsSpn = new SpinnerHelper(view.findViewById((R.id.d_sort_customfield_spn)));
        titleTv.setText(getString(R.string.sort));

        mViewModel = ProductListActivity.obtainViewModel(activity);

        activity.app.fbH.insertFirebaseUserEvent(activity,"SORT_OPENED", null);

        // The variation rows (codes 5 and 6) are made visible only for inventories of type 2.
        if (activity.getSelectedInventory().getType() == 2){
            variationLl.setVisibility(View.VISIBLE);
        }

        attachListenerToSpinner();
        Log.d(C.T4, "ListenerAttached");
    }

    /**
     * Reads the saved sort code for the current inventory id and checks the matching radio; the
     * spinner's entry is restored separately in populateFieldsSpn.
     */
    private void attachListenerToSpinner() {
        int sortType = activity.app.userConfigSP.getSortType(activity.getSelectedInventory().getId());
        // no saved sort type: fall back to default ascending (7)
        if (sortType <= 0){
            activity.app.userConfigSP.setSortType(7, activity.getSelectedInventory().getId());
            sortType = 7;
        }

        // Codes run 1 to 10 as name, SKU, variation, default and custom field, each ascending then
        // descending; onCheckedChanged writes the same codes back, so both tables must change
        // together.
        if (sortType == 1){
            productNameASC.setChecked(true);
        } else if (sortType == 2){
            productNameDESC.setChecked(true);
        } else if (sortType == 3){
            skuASC.setChecked(true);
        } else if (sortType == 4){
            skuDESC.setChecked(true);
        } else if (sortType == 5){
            variationASC.setChecked(true);
        } else if (sortType == 6){
            variationDESC.setChecked(true);
        } else if (sortType == 7){
            defaultASC.setChecked(true);
        } else if (sortType == 8){
            defaultDESC.setChecked(true);
        } else if (sortType == 9){
            fieldAsc.setChecked(true);
        } else if (sortType == 10){
            fieldDesc.setChecked(true);
        }
    }

    @OnClick(R.id.d_sort_ok_btn)
    public void click(View view) {
        // Only the OK button is bound to this method, so the id test always passes; leaving this
        // way keeps whatever sort was saved last.
        if (view.getId() == R.id.d_sort_ok_btn){
            dismiss();
        }
    }

    @OnCheckedChanged({R.id.d_sort_prname_asc, R.id.d_sort_prname_desc,
            R.id.d_sort_sku_asc, R.id.d_sort_sku_desc,
            R.id.d_sort_variation_asc, R.id.d_sort_variation_desc,
            R.id.d_sort_default_asc, R.id.d_sort_default_desc,
            R.id.d_sort_customfield_asc, R.id.d_sort_customfield_desc
    })
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if(!hasFirstCheckedChangedBeenExecuted){ // first time opening dialog
            // Consumes the restore event; without this, opening the dialog would re-save the sort
            // and close it at once.
            hasFirstCheckedChangedBeenExecuted = true;
        }else{
            // Only the button being checked acts; the false event of a button losing its check is
            // ignored, so one choice leads to one save.
            if (checked){
                int sortType = 1;
                // Stays -1 for non-custom sorts; populateFieldsSpn treats -1 as no saved index and
                // selects entry 2 next time.
                int customFieldPosition = -1;
                switch (button.getId()) {
                    case R.id.d_sort_prname_asc:
                        sortType = 1;
                        break;
                    case R.id.d_sort_prname_desc:
                        sortType = 2;
                        break;
                    case R.id.d_sort_sku_asc:
                        sortType = 3;
                        break;
                    case R.id.d_sort_sku_desc:
                        sortType = 4;
                        break;
                    case R.id.d_sort_variation_asc:
                        sortType = 5;
                        break;
                    case R.id.d_sort_variation_desc:
                        sortType = 6;
                        break;
                    case R.id.d_sort_default_asc:
                        sortType = 7;
                        break;
                    case R.id.d_sort_default_desc:
                        sortType = 8;
                        break;
                    case R.id.d_sort_customfield_asc:
                        sortType = 9;
                        // The field comes from the spinner's current entry; for example, entry 4
                        // saved with code 9 means ascending by the fifth listed name.
                        customFieldPosition = fieldsSpn.getSelectedItemPosition();
                        break;
                    case R.id.d_sort_customfield_desc:
                        sortType = 10;
                        customFieldPosition = fieldsSpn.getSelectedItemPosition();
                        break;
                }

                // The sort type and the field index are both saved under getId(), the key that
                // populateFieldsSpn reads the field index with.
                activity.app.userConfigSP.setSortType(sortType, activity.getSelectedInventory().getId());
                activity.app.userConfigSP.setSortCustomFieldIndex(customFieldPosition, activity.getSelectedInventory().getId());
                ((IProductListActivity)activity).onSortChanged(sortType);
                // The choice takes effect at once, so the dialog closes without waiting for OK.
                dismiss();
            }
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to full width and height.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs on every start, after onViewCreated has checked the saved radio, so the field list
        // is reloaded each time the dialog is shown.
        populateFieldsSpn();

    }

    private void populateFieldsSpn() {
        // The same type-2 test that shows the variation rows decides which system field names head
        // the list.
        String[] sysFieldsArray = activity.getSelectedInventory().getType() == 2
                ? activity.getResources().getStringArray(R.array.system_fields_take_stock)
                : activity.getResources().getStringArray(R.array.system_fields_stock_management);

        // Fields load on the io scheduler and arrive on the main thread because the callback
        // touches views; an error is only logged and leaves the spinner unfilled.
        getmDisposable().add(mViewModel.getAllProductFieldsByIdInventory(activity.getSelectedInventory().getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productFields -> {
                    // Built anew on each emission, so a later one does not append the fields again.
                    final List<String> list = new ArrayList<>(Arrays.asList(sysFieldsArray));
                    // Product field names follow the system names in query order; for example, 3
                    // system names and 2 fields give 5 entries, indices 0 to 4.
                    for (int i = 0; i < productFields.size(); i++) {
                        String fieldName = productFields.get(i).getName();
                        list.add(fieldName);
                    }
                    //Display in spn
                    allFieldsArray = list.toArray(new String[0]);
                    // Detached while the adapter and selection are replaced, so these calls are
                    // not handled as a user pick; restoredSpinnerPosition covers a selection event
                    // that still arrives after the listener is reattached.
                    fieldsSpn.setOnItemSelectedListener(null);

                    //Fill spn with values
                    ArrayAdapter<String> catArrayAdapter = new ArrayAdapter<>(activity, R.layout.layout_spinner_change_display_dialog, allFieldsArray);
                    catArrayAdapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
                    fieldsSpn.setAdapter(catArrayAdapter);

                    //setSelection: saved index if valid, otherwise index 2
                    int savedSortIndex = activity.app.userConfigSP.getSortCustomFieldIndex(activity.getSelectedInventory().getId());
                    // A saved index is used only when it is not -1 and still fits: with 5 entries,
                    // 4 is restored, but 7 falls back to 2.
                    if (savedSortIndex != -1 && savedSortIndex < allFieldsArray.length){
                        fieldsSpn.setSelection(savedSortIndex);
                    }else {
                        fieldsSpn.setSelection(2);
                    }
                    // Remembered so that onItemSelected can tell the restored entry apart from a
                    // real change.
                    restoredSpinnerPosition = fieldsSpn.getSelectedItemPosition();

                    fieldsSpn.setOnItemSelectedListener(this);
                    // The labels are set here because the listener was off during setSelection;
                    // they name the restored entry.
                    fieldAsc.setText(activity.getString(R.string.d_sort_customfield_asc, fieldsSpn.getSelectedItem().toString()));
                    fieldDesc.setText(activity.getString(R.string.d_sort_customfield_desc, fieldsSpn.getSelectedItem().toString()));
                }, ExceptionHelper::logException));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Read fresh on each selection, since the saved code decides whether the new entry applies
        // at once; with any other code active, a pick only relabels, and its index is saved later
        // if a custom radio is checked.
        int sortType = activity.app.userConfigSP.getSortType(activity.getSelectedInventory().getId());

        // Entry 0 gets a generic field label instead of its own name.
        if(position!=0){
            fieldAsc.setText(activity.getString(R.string.d_sort_customfield_asc, fieldsSpn.getSelectedItem().toString()));
            fieldDesc.setText(activity.getString(R.string.d_sort_customfield_desc, fieldsSpn.getSelectedItem().toString()));
        }else{
            fieldAsc.setText(activity.getString(R.string.d_sort_customfield_asc, activity.getString(R.string.d_sort_customfield_field)));
            fieldDesc.setText(activity.getString(R.string.d_sort_customfield_desc, activity.getString(R.string.d_sort_customfield_field)));
        }

        // custom field sort active: apply the newly selected field right away
        if((sortType == 9 || sortType == 10) && position != restoredSpinnerPosition){
            // For example, with code 9, restored position 4 and a pick of 3: index 3 is saved, the
            // list is re-sorted, the dialog stays open, and a repeated event for 3 is ignored.
            restoredSpinnerPosition = position;
            activity.app.userConfigSP.setSortCustomFieldIndex(position, activity.getSelectedInventory().getId());
            ((IProductListActivity)activity).onSortChanged(sortType);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
