/*
 * Lets the user choose how rows in the product list are laid out and whether product images are
 * shown, saving each choice per inventory in user config and telling the host activity.
 * onViewCreated fills six field spinners from the built-in field names for the inventory type plus
 * the inventory's own product fields, then restores the saved layout option and the saved field
 * ids into the radio rows and spinners. A radio check, a row click or, after a one-second settling
 * delay, a spinner change all lead to selectRow. selectRow turns the six field positions into ids,
 * stores a ProductListDisplay and calls onProductDisplayChanged on the activity. The image switch
 * stores its own setting and posts an event on the default EventBus.
 */
package ro.telnera.inventory.ui.products._dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.GeneralRepository;
import ro.telnera.inventory.data.model.db.SystemFieldsRepository;
import ro.telnera.inventory.data.model.others.ProductListDisplay;
import ro.telnera.inventory.data.model.pojo.EventShowHideImagesInProductList;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.common_interfaces.IDialogChangeProductDisplay;
import ro.telnera.inventory.ui.products.ProductListViewModel;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SpinnerHelper;

/**
 * Acts as its own listener for the three layout radio buttons and for all six field spinners, so
 * every user change goes through onCheckedChanged or onItemSelected.
 */
public class DialogChangeProductDisplay extends BaseDialogFragment implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
    @BindView(R.id.d_change_display_rb1)
    RadioButton rb1;
    @BindView(R.id.d_change_display_rb2)
    RadioButton rb2;
    @BindView(R.id.d_change_display_rb4)
    RadioButton rb4;
    @BindView(R.id.d_change_display_rl1)
    RelativeLayout rl1;
    @BindView(R.id.d_change_display_rl2)
    RelativeLayout rl2;
    @BindView(R.id.d_change_display_rl4)
    RelativeLayout rl4;
    @BindView(R.id.d_change_display_variation1_tv)
    TextView variation1Tv;
    @BindView(R.id.d_change_display_variation2_tv)
    TextView variation2Tv;
    @BindView(R.id.showImagesSwitch)
    Switch showImagesSwitch;

    /**
     * Wrappers around the six field spinners, created in onViewCreated; each spinner gets its own
     * adapter over the same list of field labels.
     */
    SpinnerHelper prodNameSpn;
    SpinnerHelper skuSpn;
    SpinnerHelper barcodeSpn;
    SpinnerHelper countedSpn;
    SpinnerHelper variationSpn;
    SpinnerHelper muSpn;

    private ProductListViewModel productListViewModel;
    /**
     * Background for the highlighted layout row; color below is the background for rows that are
     * not chosen. Both are read inside the product-field subscription.
     */
    private int selectedColor;
    private int color;
    private boolean showImagesInTheProductList=false;
    /**
     * Parallel arrays: index i of the label array and index i of the id array describe the same
     * field, and a spinner position indexes both.
     */
    private String[] allElementsToDisplayArray;
    private String[] allElementsIdsArray;
    /**
     * Stays false while adapters are being set and saved selections restored, so the selection
     * callbacks this causes are not taken as the user choosing layout 4.
     */
    private boolean spinnersFinisedInitializing;
    /**
     * The product-field subscription lives as long as the view: getmDisposable() is cleared in
     * onStop and onViewCreated would not subscribe again on a restart.
     */
    private Disposable productFieldsDisposable;

    public DialogChangeProductDisplay() {
    }

    /**
     * Arguments are an empty Bundle; the dialog reads everything it needs from the host activity.
     */
    public static DialogChangeProductDisplay newInstance() {
        DialogChangeProductDisplay fragment = new DialogChangeProductDisplay();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_change_display, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records that the dialog was opened; no extra parameter is sent.
        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_CHANGE_DISPLAY_LAYOUT_OPENED", null);
        prodNameSpn = new SpinnerHelper(view.findViewById(R.id.d_change_prodname_spn));
        skuSpn = new SpinnerHelper(view.findViewById(R.id.d_change_sku_spn));
        barcodeSpn = new SpinnerHelper(view.findViewById(R.id.d_change_barcode_spn));
        countedSpn = new SpinnerHelper(view.findViewById(R.id.d_change_counted_spn));
        variationSpn = new SpinnerHelper(view.findViewById(R.id.d_change_variation_spn));
        muSpn = new SpinnerHelper(view.findViewById(R.id.d_change_mu_spn));
        // Reset before subscribing, so no spinner callback can trigger selectRow until the
        // one-second timer below has run.
        spinnersFinisedInitializing=false;
        titleTv.setText(activity.getString(R.string.dialog_change_display_title));
        GeneralRepository repository = Injection.provideGeneralRepository(activity.app);

        String[] systemFieldNames;
        String[] systemFieldIds;
        // Inventory type 2 takes the take-stock label and id arrays, every other type the
        // stock-management ones; each pair must have the same order and length because positions
        // index both.
        if (activity.getSelectedInventory().getType() == 2) {
            systemFieldNames = activity.getResources().getStringArray(R.array.system_fields_take_stock);
            systemFieldIds=SystemFieldsRepository.Companion.getIdsForTS();
        }else{
            systemFieldNames = activity.getResources().getStringArray(R.array.system_fields_stock_management);
            systemFieldIds=SystemFieldsRepository.Companion.getIdsForSM();
        }

        // The switch state is set before its listener is attached, so restoring it does not write
        // the setting back or post an event.
        showImagesInTheProductList=activity.app.userConfigSP.isShowImagesInTheProductList(activity.getSelectedInventory().getIdNomInventory());
        showImagesSwitch.setChecked(showImagesInTheProductList);
        showImagesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            activity.app.userConfigSP.setShowImagesInTheProductList(isChecked, activity.getSelectedInventory().getIdNomInventory());
            EventBus.getDefault().post(new EventShowHideImagesInProductList(isChecked));
            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_SHOW_PRODUCT_IMAGES_IN_LIST", String.valueOf(isChecked));
        });

        // Mutable copies that each emission clears and rebuilds, so the lists never pick up fields
        // twice.
        List<String> allElementsToDisplay = new ArrayList<>(Arrays.asList(systemFieldNames));
        List<String> allElementsIds = new ArrayList<>(Arrays.asList(systemFieldIds));
        // Emits again whenever the inventory's product fields change, and each emission redoes the
        // whole setup; the query runs on the io scheduler and results arrive on the main thread,
        // where views can be touched.
        productFieldsDisposable = repository.getAllProductFieldsByIdInventoryFlowable(activity.getSelectedInventory().getIdNomInventory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productFields -> {
                    // Setting new adapters again fires selection callbacks, so they are suppressed
                    // afresh on every emission.
                    spinnersFinisedInitializing=false;
                    allElementsToDisplay.clear();
                    allElementsToDisplay.addAll(Arrays.asList(systemFieldNames));
                    allElementsIds.clear();
                    allElementsIds.addAll(Arrays.asList(systemFieldIds));
                    // Product fields go after the built-in entries and use their name as both
                    // label and id. For example, with 7 built-in entries and fields "Color" and
                    // "Size", positions 7 and 8 hold ids "Color" and "Size".
                    for (int i = 0; i < productFields.size(); i++) {
                        allElementsToDisplay.add(productFields.get(i).getName());
                        allElementsIds.add(productFields.get(i).getName());
                    }

                    allElementsToDisplayArray = allElementsToDisplay.toArray(new String[0]);
                    allElementsIdsArray = allElementsIds.toArray(new String[0]);

                    selectedColor = ContextCompat.getColor(activity, R.color.gray200);
                    color = ContextCompat.getColor(activity, R.color.bg_color_not_selected_inverse);

                    // Type 1 inventories show no text in the two variation labels.
                    if (activity.getSelectedInventory().getType() == 1) {
                        variation1Tv.setText("");
                        variation2Tv.setText("");
                    }

                    rb1.setOnCheckedChangeListener(this);
                    rb2.setOnCheckedChangeListener(this);
                    rb4.setOnCheckedChangeListener(this);

                    // Each spinner gets a fresh adapter, which starts it at position 0 until a
                    // saved selection below moves it.
                    populateFieldSpinner(prodNameSpn.getSpinner());
                    populateFieldSpinner(skuSpn.getSpinner());
                    populateFieldSpinner(barcodeSpn.getSpinner());
                    populateFieldSpinner(countedSpn.getSpinner());
                    populateFieldSpinner(variationSpn.getSpinner());
                    populateFieldSpinner(muSpn.getSpinner());

                    // The listener is taken off while the saved radio is checked, so restoring
                    // does not run selectRow and overwrite the saved configuration; a value other
                    // than 1, 2 or 4 leaves every row unchecked.
                    int selectedLayoutOption = activity.app.userConfigSP.getSelectedLayoutOption();
                    switch (selectedLayoutOption) {
                        case 1:
                            rb1.setOnCheckedChangeListener(null);
                            rb1.setChecked(true);
                            rb1.setOnCheckedChangeListener(this);
                            rl1.setBackgroundColor(selectedColor);
                            break;
                        case 2:
                            rb2.setOnCheckedChangeListener(null);
                            rb2.setChecked(true);
                            rb2.setOnCheckedChangeListener(this);
                            rl2.setBackgroundColor(selectedColor);
                            break;
                        case 4:
                            rb4.setOnCheckedChangeListener(null);
                            rb4.setChecked(true);
                            rb4.setOnCheckedChangeListener(this);
                            rl4.setBackgroundColor(selectedColor);
                            break;
                    }

                    // Attached only after the adapters exist; the callbacks that still arrive are
                    // ignored until spinnersFinisedInitializing turns true.
                    prodNameSpn.setOnItemSelectedListener(this);
                    countedSpn.setOnItemSelectedListener(this);
                    skuSpn.setOnItemSelectedListener(this);
                    barcodeSpn.setOnItemSelectedListener(this);
                    variationSpn.setOnItemSelectedListener(this);
                    muSpn.setOnItemSelectedListener(this);

                    // Maps each id to its position; if an id occurs twice, the later position
                    // wins. A saved id that is empty or no longer in the list leaves that spinner
                    // at position 0.
                    ProductListDisplay productOrderDisplay = activity.app.userConfigSP.getProductOrderDisplay(activity.getSelectedInventory().getIdNomInventory());
                    if (productOrderDisplay != null) {
                        Map<String, Integer> map = new HashMap<>();
                        for(int i=0;i<allElementsIdsArray.length;i++){
                           map.put(allElementsIdsArray[i], i);
                        }

                        if(productOrderDisplay.getLeftCenter().length()>0 && map.containsKey(productOrderDisplay.getLeftCenter())){
                            int pos = map.get(productOrderDisplay.getLeftCenter());
                            // The false argument selects without animation; the callback this
                            // still produces is ignored by the initializing flag.
                            prodNameSpn.setSelection(pos, false);
                        }
                        if(productOrderDisplay.getRightCenter().length()>0 && map.containsKey(productOrderDisplay.getRightCenter())){
                            int pos = map.get(productOrderDisplay.getRightCenter());
                            countedSpn.setSelection(pos, false);
                        }
                        if(productOrderDisplay.getLeftFirst().length()>0 && map.containsKey(productOrderDisplay.getLeftFirst())){
                            int pos = map.get(productOrderDisplay.getLeftFirst());
                            skuSpn.setSelection(pos, false);
                        }
                        if(productOrderDisplay.getLeftSecond().length()>0 && map.containsKey(productOrderDisplay.getLeftSecond())){
                            int pos = map.get(productOrderDisplay.getLeftSecond());
                            barcodeSpn.setSelection(pos, false);
                        }
                        if(productOrderDisplay.getRightFirst().length()>0 && map.containsKey(productOrderDisplay.getRightFirst())){
                            int pos = map.get(productOrderDisplay.getRightFirst());
                            variationSpn.setSelection(pos, false);
                        }
                        if(productOrderDisplay.getRightSecond().length()>0 && map.containsKey(productOrderDisplay.getRightSecond())){
                            int pos = map.get(productOrderDisplay.getRightSecond());
                            muSpn.setSelection(pos, false);
                        }
                    }
                    // Pending selection callbacks from the adapters and setSelection arrive within
                    // the one-second wait and are ignored; after that, any spinner change switches
                    // to layout 4. The timer goes into the base class's disposable container.
                    getmDisposable().add(Observable.timer(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                                spinnersFinisedInitializing=true;
                            }));
                });
    }

    private void populateFieldSpinner(Spinner spinner) {
        // A new adapter per spinner over the shared label array; the item and drop-down layouts
        // differ.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(activity, R.layout.layout_spinner_change_display_dialog, allElementsToDisplayArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        spinner.setAdapter(spinnerArrayAdapter);
    }


    @OnClick({R.id.d_change_display_ok_btn,
            R.id.d_change_display_rl1,
            R.id.d_change_display_rl2,
            R.id.d_change_display_rl4
    })
    public void onClick(View view) {
        // OK only closes the dialog, since every choice has already been saved when it was made; a
        // row click does the same as checking that row's radio button.
        switch (view.getId()) {
            case R.id.d_change_display_ok_btn:
                dismiss();
                break;
            case R.id.d_change_display_rl1:
                selectRow(rb1, rl1);
                break;
            case R.id.d_change_display_rl2:
                selectRow(rb2, rl2);
                break;
            case R.id.d_change_display_rl4:
                selectRow(rb4, rl4);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 500 dp turned into pixels for a fixed-height, full-width window, applied on each start.
        int height = Functions.convertDpToPixel(500, activity);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public void onDestroyView() {
        // Disposed before the view goes away, so a later product-field emission cannot touch views
        // that no longer exist.
        productFieldsDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only checks act; the unchecks done inside selectRow come back here with false and do
        // nothing, which keeps selectRow from re-entering.
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.d_change_display_rb1:
                    selectRow(rb1, rl1);
                    break;
                case R.id.d_change_display_rb2:
                    selectRow(rb2, rl2);
                    break;
                case R.id.d_change_display_rb4:
                    selectRow(rb4, rl4);
                    break;
            }
        }
    }

    private void selectRow(RadioButton rb, RelativeLayout rl) {
        // All rows are cleared first, then the chosen radio is checked with its listener removed
        // so onCheckedChanged does not call selectRow again.
        rb1.setChecked(false);
        rb2.setChecked(false);
        rb4.setChecked(false);
        rl1.setBackgroundColor(color);
        rl2.setBackgroundColor(color);
        rl4.setBackgroundColor(color);

        rb.setOnCheckedChangeListener(null);
        rb.setChecked(true);
        rb.setOnCheckedChangeListener(this);
        rl.setBackgroundColor(selectedColor);

        // Layouts 1 and 2 use fixed field positions; layout 4 takes them from the spinners
        int spinnerPrNamePos = 2;
        int spinnerCountedPos = 5;
        int spinnerSkuPos = 1;
        int spinnerBCPos = 0;
        int spinnerVariationPos = 6;
        int spinnerMuPos = 4;
        // Layout 1 stores name 2, sku 1, barcode 3, counted 5, variation 6, mu 4; layout 2 is the
        // same except barcode 0; layout 4 stores whatever the six spinners show.
        switch (rb.getId()) {
            case R.id.d_change_display_rb1:
                activity.app.userConfigSP.setSelectedLayoutOption(1);
                spinnerBCPos = 3;
                break;
            case R.id.d_change_display_rb2:
                activity.app.userConfigSP.setSelectedLayoutOption(2);
                break;
            case R.id.d_change_display_rb4:
                spinnerPrNamePos = prodNameSpn.getSelectedItemPosition();
                spinnerCountedPos = countedSpn.getSelectedItemPosition();
                spinnerSkuPos = skuSpn.getSelectedItemPosition();
                spinnerBCPos = barcodeSpn.getSelectedItemPosition();
                spinnerVariationPos = variationSpn.getSelectedItemPosition();
                spinnerMuPos = muSpn.getSelectedItemPosition();
                activity.app.userConfigSP.setSelectedLayoutOption(4);
                break;
            default:
                spinnerBCPos = 3;
                break;
        }
        // A position past the end of the id array stores an empty id; for example, with only 6 ids
        // the fixed variation position 6 becomes "".
        String prodNameId = spinnerPrNamePos<allElementsIdsArray.length ? allElementsIdsArray[spinnerPrNamePos] : "";
        String skuId=spinnerSkuPos<allElementsIdsArray.length ? allElementsIdsArray[spinnerSkuPos] : "";
        String bcId=spinnerBCPos<allElementsIdsArray.length ? allElementsIdsArray[spinnerBCPos] : "";
        String countedId=spinnerCountedPos<allElementsIdsArray.length ? allElementsIdsArray[spinnerCountedPos] : "";
        String variationId=spinnerVariationPos<allElementsIdsArray.length ? allElementsIdsArray[spinnerVariationPos] : "";
        String muId=spinnerMuPos<allElementsIdsArray.length ? allElementsIdsArray[spinnerMuPos] : "";
        ProductListDisplay productListDisplay = new ProductListDisplay(prodNameId,skuId,bcId, countedId, variationId, muId);
        // Saved for the selected inventory only; the host activity is then cast to
        // IDialogChangeProductDisplay, so it must implement that interface or the cast throws.
        activity.app.userConfigSP.setProductOrderDisplay(productListDisplay, activity.getSelectedInventory().getIdNomInventory());
        ((IDialogChangeProductDisplay) activity).onProductDisplayChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any spinner change made by the user switches to layout 4 and saves all six spinner
        // positions.
        if(spinnersFinisedInitializing){
            selectRow(rb4, rl4);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
