/*
 * Shows and edits one product's details inside the transactions pager. It fills the form and a
 * stock summary from the TransactionsViewModel it shares with the activity, tracks unsaved edits,
 * and writes the product back. Data arrives through EventBus events. A product event fills the
 * form, reads the base value for the variance, and asks ProductFieldsManager and
 * ProductImageManager to build custom and image fields. A transactions event draws the total,
 * variance, stock per location and stock per date from state the product pass left in
 * fieldValueToComputeVariance and firstMinStockField, so the product pass should run first. The
 * save button's visibility doubles as the unsaved-changes flag for back navigation and save
 * requests.
 */
package ro.telnera.inventory.ui.transactions;

import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.Collator;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.BuildConfig;
import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.eventbus_pojo.ActionNFCTagScanned;
import ro.telnera.inventory.data.model.eventbus_pojo.EventNewProductFromImage;
import ro.telnera.inventory.data.model.eventbus_pojo.EventPopulateRequiredSystemFields;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui._dialogs.DialogPrintBarcodeOptions;
import ro.telnera.inventory.ui.transactions._events.EventDoSaveProduct;
import ro.telnera.inventory.ui.transactions._events.EventDoSetBarcode;
import ro.telnera.inventory.ui.transactions._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventOnBackPressed;
import ro.telnera.inventory.ui.transactions._interfaces.IEventsPagerSummaryFragment;
import ro.telnera.inventory.ui.transactions._interfaces.IProductDetailActivity;
import ro.telnera.inventory.ui.transactions.utils.EditLocationQuantityDialogHelper;
import ro.telnera.inventory.ui.transactions.utils.LocationQuantityAdjustmentHelper;
import ro.telnera.inventory.ui.transactions.utils.ProductFieldsManager;
import ro.telnera.inventory.ui.transactions.utils.ProductImageManager;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SharedInventoryOfflineAccessGuard;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class PagerSummaryFragment extends BaseFragment implements View.OnClickListener, IEventsPagerSummaryFragment {

    /**
     * Obtained from the host activity, so this fragment reads the same selected product,
     * transaction results, stock maps and required-field flags as the activity and its other
     * pages.
     */
    private TransactionsViewModel mViewModel;

    @BindView(R.id.f_summary_main_cl) ViewGroup mainCl;
    @BindView(R.id.mainSv) ScrollView mainSv;
    @BindView(R.id.summary_product_name_met) public EditText productNameMet;
    @BindView(R.id.summary_sku_met) public EditText skuMet;
    @BindView(R.id.summary_barcode_met) public EditText barcodeMet;
    @BindView(R.id.summary_barcode_print_btn) ImageView barcodePrintBtn;
    @BindView(R.id.barcodePrintFl) View barcodePrintFl;
    @BindView(R.id.summary_bookvalue_met) EditText bookValueMet;
    @BindView(R.id.summary_factor_met) EditText factorMet;
    @BindView(R.id.summary_category_mact) public AutoCompleteTextView categoryMact;
    @BindView(R.id.summary_um_mact) public AutoCompleteTextView MUMact;
    @BindView(R.id.summary_batch_um_mact) public AutoCompleteTextView BatchMUMact;
    @BindView(R.id.summary_product_name_til) TextInputLayout productNameTil;
    @BindView(R.id.summary_sku_til) TextInputLayout skuTil;
    @BindView(R.id.summary_barcode_til) TextInputLayout barcodeTil;
    @BindView(R.id.summary_bookvalue_til) TextInputLayout bookValueTil;
    @BindView(R.id.summary_factor_til) TextInputLayout factorTil;
    @BindView(R.id.summary_batch_um_til) TextInputLayout BatchMUTil;
    @BindView(R.id.summary_save_btn) Button saveBtn;
    @BindView(R.id.a_transactions_summary_pb) ProgressBar progressBar;
    @BindView(R.id.processingImageLl) LinearLayout processingImageLl;
    @BindView(R.id.summary_image_ll) LinearLayout summaryImagesLl;
    // Variance layout fields (initialized in initSummary*)
    private TextView summaryBatchingCountedValue, summaryBatchingCountedVariance;
    @BindView(R.id.summary_custom_identification_fields_layout) LinearLayout customIdentificationFieldsLl;
    @BindView(R.id.summary_fields_ll) public LinearLayout fieldsLl;
    @BindView(R.id.summary_ll) LinearLayout summaryLl;
    @BindView(R.id.otherFieldsGl) GridLayout otherFieldsGl;

    /**
     * Looked up by id in initializeUI rather than bound. It holds one row per location with
     * non-zero stock and is cleared and rebuilt on every transactions pass.
     */
    private LinearLayout stockByLocationLl;

    /**
     * Set when the view is created and again after each successful save.
     */
    private long lastSaveTs;
    /**
     * Set when a save started from the unsaved-changes prompt, so the activity finishes once that
     * save completes.
     */
    private boolean finishAfterSave;
    /**
     * The host activity cast to its interface. The populate methods read the selected product id
     * through it and stop early when that id is 0.
     */
    public IProductDetailActivity activityInterface;

    // Utility classes
    private ProductFieldsManager fieldsManager;
    private ProductImageManager imageManager;
    
    // Cached TextWatchers for proper removal/addition
    private FieldsTextWatcher muWatcher, batchMuWatcher, categoryWatcher, productNameWatcher, 
                              skuWatcher, bookValueWatcher, factorWatcher;
    /**
     * Kept as fields so the same instances can be detached and reattached around programmatic
     * fills. Adding fresh instances each time would stack extra listeners on the same fields.
     */
    private BarcodeFieldsTextWatcher barcodeWatcher;

    // Summary panel fields (initialized in initSummary*)
    private TextView countedTv, varianceTv;
    /**
     * Unit label in the summary panel. Unlike the unit dropdown, it is refreshed from the
     * product's unit on every product pass.
     */
    private TextView mu1Tv;
    /**
     * Label of the per-date block. It is rebound whenever that block is built, so it reads by
     * production date or by expiration date according to the current view model flag.
     */
    TextView stockByExpDateLabel;
    private TextView percentageTv;
    /**
     * The summary views come from whichever summary layout initializeUI inflated. For an inventory
     * type other than 1 or 2 no layout is inflated and they stay null, which is why every use is
     * null-checked.
     */
    private RelativeLayout varianceRl;
    private TextView varianceLabelTv; // Cached variance label TextView
    /**
     * Base that the variance and percentage are measured against. It holds the first type-1008
     * field's value when the product has one, otherwise the book value. It is reset to 0 at the
     * start of each product pass.
     */
    private double fieldValueToComputeVariance;
    /**
     * First field definition with type id 1008, or null. It decides both the wording of the
     * variance label and whether the base comes from a field value or from the book value.
     */
    private NomFields firstMinStockField;
    private String currentBarcode;
    private String currentSKU;

    /**
     * Order matters here. The managers are built before initializeUI because that method
     * initializes them and fills the dropdowns through fieldsManager. Watchers are attached only
     * once the views exist. EventBus registration comes last, so every event, including sticky
     * ones delivered at registration, finds the views and managers ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(C.T3, "onCreateView - Summary");
        View v = super.onCreateView(R.layout.fragment_product_pager_detail, inflater, container, savedInstanceState);

        mViewModel = TransactionsActivity.obtainViewModel(activity);
        activityInterface = (IProductDetailActivity) activity;
        
        // Initialize utility classes
        lastSaveTs = System.currentTimeMillis();
        fieldsManager = new ProductFieldsManager(this, mViewModel, (TransactionsActivity) activity);
        imageManager = new ProductImageManager(this, mViewModel, (TransactionsActivity) activity);
        
        initializeUI(v);
        setupEventObservers();
        setupTextWatchers();
        setupToolbar();
        
        EventBus.getDefault().register(this);
        
        return v;
    }
    
    /**
     * Initializes all UI components
     */
    private void initializeUI(View v) {
        // Initialize summary section based on inventory type
        // TAKESTOCK = 2, MANAGEMENT = 1
        if (activity.getSelectedInventory().getType() == 2) {
            // Take-stock inventories get the take-stock summary block and keep the book value
            // input visible, since the variance there can be measured against the book value.
            initSummaryTakeStock();
            bookValueTil.setVisibility(View.VISIBLE);
        } else if (activity.getSelectedInventory().getType() == 1) {
            initSummaryManagement();
            // Management inventories remove the book value input from the grid entirely instead of
            // just hiding it.
            otherFieldsGl.removeView(bookValueTil);
        }
        
        // Not a bound view, so it is looked up by hand. The transactions pass copes with it being
        // null.
        stockByLocationLl = (LinearLayout) v.findViewById(R.id.tab_details_stock_by_location_ll);
        
        // Fills the dropdowns from whatever the view model already holds. The LiveData observers
        // refill them whenever those lists change later.
        populateBasicDropdowns();
        
        // Initialize utility classes
        fieldsManager.initialize(fieldsLl, customIdentificationFieldsLl);
        // Both managers receive their containers here, before any observer or event can ask them
        // to populate.
        imageManager.initialize(summaryImagesLl, processingImageLl);
    }
    
    /**
     * Sets up LiveData observers for reactive UI updates
     */
    private void setupEventObservers() {
        // The observers are tied to the view lifecycle owner. They stop when the view is destroyed
        // and are attached again when onCreateView runs for a new view.
        mViewModel.nomCategoriesLiveData.observe(getViewLifecycleOwner(), l -> fieldsManager.populateCategoryDropdown());
        mViewModel.nomMusLiveData.observe(getViewLifecycleOwner(), l -> fieldsManager.populateUnitDropdowns());
        // A change in field definitions rebuilds both the custom fields and the image fields,
        // because both are built from this same list.
        mViewModel.nomProductFieldsLiveData.observe(getViewLifecycleOwner(), l -> {
            fieldsManager.populateCustomFieldsWithDebounce();
            imageManager.populateImageCustomFields();
        });
    }
    
    /**
     * Sets up TextWatchers for form fields
     */
    private void setupTextWatchers() {
        // Create TextWatchers once so they can be removed and re-added later
        productNameWatcher = new FieldsTextWatcher(productNameMet);
        skuWatcher = new FieldsTextWatcher(skuMet);
        bookValueWatcher = new FieldsTextWatcher(bookValueMet);
        factorWatcher = new FieldsTextWatcher(factorMet);
        muWatcher = new FieldsTextWatcher(MUMact);
        batchMuWatcher = new FieldsTextWatcher(BatchMUMact);
        categoryWatcher = new FieldsTextWatcher(categoryMact);
        // The barcode gets its own watcher, which also shows or hides the print frame, so clearing
        // the barcode hides the print action while the user types.
        barcodeWatcher = new BarcodeFieldsTextWatcher(barcodeMet, barcodePrintFl);
        
        // Add watchers initially
        productNameMet.addTextChangedListener(productNameWatcher);
        skuMet.addTextChangedListener(skuWatcher);
        bookValueMet.addTextChangedListener(bookValueWatcher);
        factorMet.addTextChangedListener(factorWatcher);
        MUMact.addTextChangedListener(muWatcher);
        BatchMUMact.addTextChangedListener(batchMuWatcher);
        categoryMact.addTextChangedListener(categoryWatcher);
        barcodeMet.addTextChangedListener(barcodeWatcher);
        
        // Setup dropdown behavior
        setupDropdownBehavior();
    }
    
    /**
     * Sets up dropdown focus listeners and configuration.
     * Auto-shows dropdowns on focus.
     */
    private void setupDropdownBehavior() {
        // Show dropdown when user taps on MU field
        MUMact.setOnFocusChangeListener((v, hasFocus) -> {
            // Gaining focus opens the suggestion list. The finishing check avoids opening a popup
            // while the activity is closing, and any exception is only logged, so a focus change
            // never crashes the form.
            if (hasFocus && !activity.isFinishing()) {
                try {
                    Functions.safeShowDropDown(MUMact);
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
            }
        });
        
        // Show dropdown when user taps on Batch MU field
        BatchMUMact.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !activity.isFinishing()) {
                try {
                    Functions.safeShowDropDown(BatchMUMact);
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
            }
        });
        
        // Show dropdown when user taps on Category field
        categoryMact.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !activity.isFinishing()) {
                try {
                    Functions.safeShowDropDown(categoryMact);
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
            }
        });
    }
    
    /**
     * Removes all TextWatchers (call before bulk updates)
     */
    private void removeTextWatchers() {
        // Each null check allows this to run before setupTextWatchers has created the watchers,
        // when there is nothing to detach yet.
        if (productNameWatcher != null) {
            productNameMet.removeTextChangedListener(productNameWatcher);
        }
        if (skuWatcher != null) {
            skuMet.removeTextChangedListener(skuWatcher);
        }
        if (bookValueWatcher != null) {
            bookValueMet.removeTextChangedListener(bookValueWatcher);
        }
        if (factorWatcher != null) {
            factorMet.removeTextChangedListener(factorWatcher);
        }
        if (muWatcher != null) {
            MUMact.removeTextChangedListener(muWatcher);
        }
        if (batchMuWatcher != null) {
            BatchMUMact.removeTextChangedListener(batchMuWatcher);
        }
        if (categoryWatcher != null) {
            categoryMact.removeTextChangedListener(categoryWatcher);
        }
        if (barcodeWatcher != null) {
            barcodeMet.removeTextChangedListener(barcodeWatcher);
        }
    }
    
    /**
     * Adds all TextWatchers back (call after bulk updates)
     */
    private void addTextWatchers() {
        // Add back existing instances instead of creating new ones
        if (productNameWatcher != null) {
            productNameMet.addTextChangedListener(productNameWatcher);
        }
        if (skuWatcher != null) {
            skuMet.addTextChangedListener(skuWatcher);
        }
        if (bookValueWatcher != null) {
            bookValueMet.addTextChangedListener(bookValueWatcher);
        }
        if (factorWatcher != null) {
            factorMet.addTextChangedListener(factorWatcher);
        }
        if (muWatcher != null) {
            MUMact.addTextChangedListener(muWatcher);
        }
        if (batchMuWatcher != null) {
            BatchMUMact.addTextChangedListener(batchMuWatcher);
        }
        if (categoryWatcher != null) {
            categoryMact.addTextChangedListener(categoryWatcher);
        }
        if (barcodeWatcher != null) {
            barcodeMet.addTextChangedListener(barcodeWatcher);
        }
    }

    /**
     * The toolbar belongs to the activity. If it is absent, navigation keeps its default behaviour
     * and only the print long-press is wired.
     */
    private void setupToolbar() {
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> {
                // When the save prompt is shown, its buttons finish the activity. Otherwise the
                // activity finishes right here.
                boolean didAskUserToSave = askUserIfHeWantsToSaveTheProduct();
                if (!didAskUserToSave) {
                    getActivity().finish();
                }
            });
        }

        // A long press opens the same print options dialog that a plain click opens through the
        // ButterKnife click handler.
        barcodePrintBtn.setOnLongClickListener(v -> {
            showPrintBarcodeOptionsDialog();
            return true; // Indicate the event was handled
        });
    }

    /**
     * The dialog gets a snapshot of the current name, SKU and barcode text, including edits that
     * have not been saved yet.
     */
    private void showPrintBarcodeOptionsDialog() {
        DialogPrintBarcodeOptions
            .newInstance(
                productNameMet.getText().toString(),
                skuMet.getText().toString(),
                barcodeMet.getText().toString()
            )
            .show(getParentFragmentManager(), "TAG_FRAGMENT_D_PRINT_BARCODE_OPTIONS");
    }

    /**
     * Returns true only when the dialog was shown, so callers know not to finish the activity
     * themselves. Nothing is offered when no product is selected, when name, SKU and barcode are
     * all empty, or when there are no unsaved changes. It is also skipped when the inventory's
     * permissions explicitly deny product edits; a missing permission entry counts as allowed.
     */
    private boolean askUserIfHeWantsToSaveTheProduct() {
        if (mViewModel.selectedProduct == null)
            return false;

        if (skuMet.getText().toString().length() == 0 && barcodeMet.getText().toString().length() == 0 && productNameMet.getText().length() == 0)
            return false;

        if (saveBtn.getVisibility() != View.VISIBLE)
            return false;

        // Check edit product permissions before offering save
        String inventoryFbId = activity.getSelectedInventory().getIdNomInventoryFb();
        if (inventoryFbId != null && !inventoryFbId.isEmpty()) {
            InventoriesPermissions permissions = activity.app.loggedInUserData.getInventoriesPermissions().get(inventoryFbId);
            if (permissions != null && Boolean.FALSE.equals(permissions.getEditProduct())) {
                // User doesn't have permission to edit products - skip save offer
                return false;
            }
        }

        // Yes starts the save and finishes the activity once the save completes; if the save does
        // not start or fails, the user stays. No finishes without saving. Dismissing the dialog
        // keeps the user on the screen.
        new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogTheme)
            .setTitle(R.string.product_not_saved)
            .setMessage(R.string.message_add_product_popup)
            .setPositiveButton(R.string.yes_save, (di, i) -> {
                insertOrUpdateProductToDb();
                finishAfterSave = saveBtn.getVisibility() != View.VISIBLE;
            })
            .setNegativeButton(R.string.no_cancel, (di, i) -> {
                getActivity().finish();
            })
            .setOnCancelListener(dialog -> {})
            .create().show();
        return true;
    }

    /**
     * Adds the take-stock summary block to summaryLl and caches its views for the populate passes.
     */
    private void initSummaryTakeStock() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_summary_takestock, summaryLl, false);
        summaryLl.addView(view);
        countedTv = view.findViewById(R.id.summary_calculated_val);
        mu1Tv = view.findViewById(R.id.summary_mu1_val);
        varianceTv = view.findViewById(R.id.summary_variance_tv);
        percentageTv = view.findViewById(R.id.summary_percentage_val);
        summaryBatchingCountedValue = view.findViewById(R.id.summary_batching_val);
        summaryBatchingCountedVariance = view.findViewById(R.id.summary_batching_variance_val);
        varianceRl = view.findViewById(R.id.summary_variance_layout);
        varianceLabelTv = view.findViewById(R.id.summary_variance_label_tv);
        // TextViews scroll their marquee text only while selected, so the batching texts are
        // selected up front.
        summaryBatchingCountedValue.setSelected(true);
        summaryBatchingCountedVariance.setSelected(true);
        // Hide percentage by default
        percentageTv.setVisibility(View.GONE);
    }

    /**
     * Binds the same views as take-stock except the percentage view, which stays null here so the
     * percentage step skips itself.
     */
    private void initSummaryManagement() {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_summary_management, summaryLl, false);
        summaryLl.addView(view);
        countedTv = view.findViewById(R.id.summary_calculated_val);
        mu1Tv = view.findViewById(R.id.summary_mu1_val);
        summaryBatchingCountedValue = view.findViewById(R.id.summary_batching_val);
        varianceRl = view.findViewById(R.id.summary_variance_layout);
        varianceLabelTv = view.findViewById(R.id.summary_variance_label_tv);
        varianceTv = view.findViewById(R.id.summary_variance_tv);
        summaryBatchingCountedVariance = view.findViewById(R.id.summary_batching_variance_val);
        
        // Set marquee selected
        summaryBatchingCountedValue.setSelected(true);
    }

    private void populateBasicDropdowns() {
        fieldsManager.populateCategoryDropdown();
        fieldsManager.populateUnitDropdowns();
    }

    /**
     * Fills the form from mViewModel.selectedProduct and works out the variance base. Watchers are
     * detached for the duration and reattached in finally, so programmatic setText calls never
     * reveal the save button, and the watchers return even if a step throws.
     */
    private void populateProductRelatedLayouts() {
        // Nothing is shown without both a selected id and a loaded product object.
        if (activityInterface.getSelectedIdProduct() == 0 || mViewModel.selectedProduct == null) {
            Log.d(C.T3, "populateProductRelatedLayouts - early return due to null/0 product");
            return;
        }

        removeTextWatchers();
        try {
        firstMinStockField = null;  // Reset cache
        fieldValueToComputeVariance = 0;
        String varianceFieldName = getString(R.string.book_quantity);
        String varianceLabel;
        List<NomFields> nomFields = mViewModel.nomProductFieldsLiveData.getValue();
        if (nomFields != null) {
            // First, find the minimum stock nomField and its value
            for (NomFields nomField : nomFields) {
                // The first type-1008 definition wins. Its name replaces the default book quantity
                // wording in the variance label.
                if (nomField.getIdType() == 1008) {
                    firstMinStockField = nomField;  // Cache for later use
                    varianceFieldName = nomField.getName();
                    break;
                }
            }

            if (firstMinStockField != null) {
                List<LProductField> lProductFields = mViewModel.selectedProduct.getFieldValues();
                if (lProductFields != null) {
                    for (LProductField lProductField : lProductFields) {
                        // The product's stored value for that field becomes the base, parsed with
                        // the locale's number format. An empty value leaves the base at 0, and an
                        // unparsable one is logged and also leaves 0.
                        if (lProductField.getIdField() == firstMinStockField.getIdNomField()) {
                            String value = lProductField.getValue();
                            try {
                                if (value != null && value.length() > 0)
                                    fieldValueToComputeVariance = NumberFormatter.parseDoubleLocale(value);
                            } catch (Exception e) {
                                ExceptionHelper.logException(e);
                            }
                            break;
                        }
                    }
                }
            }
        }
        varianceLabel = getString(R.string.summary_variance_label, varianceFieldName);

        if (varianceLabelTv != null)
            varianceLabelTv.setText(varianceLabel);
        // Without such a field the variance row is hidden here. The transactions pass may show it
        // again, measured against the book value.
        if (firstMinStockField == null && varianceRl != null)
            varianceRl.setVisibility(View.GONE);

        if (mViewModel.selectedProduct.getName() != null)
            productNameMet.setText(mViewModel.selectedProduct.getName());
        if (mViewModel.selectedProduct.getSku() != null)
            skuMet.setText(mViewModel.selectedProduct.getSku());
        if (mViewModel.selectedProduct.getNumericSKU() != null)
            barcodeMet.setText(mViewModel.selectedProduct.getNumericSKU());
        // The print frame shows only for a barcode with non-whitespace content. The typing
        // watcher, by contrast, counts spaces as content.
        if (mViewModel.selectedProduct.getNumericSKU() != null && !mViewModel.selectedProduct.getNumericSKU().trim().isEmpty()) {
            barcodePrintFl.setVisibility(View.VISIBLE);
        } else {
            barcodePrintFl.setVisibility(View.GONE);
        }
        if (activity.getSelectedInventory().getType() == 2) { // Only in takestock
            Log.d(C.T3, "populateProductRelatedLayouts - Processing TAKESTOCK inventory");
            // The book value is written only when positive, so a value of 0 leaves whatever the
            // field already holds.
            if (mViewModel.selectedProduct.getBookValue() > 0) {
                String bookValue = NumberFormatter.formatDoubleNoGrouping(mViewModel.selectedProduct.getBookValue());
                bookValueMet.setText(bookValue);
            }
        }
        double factor = mViewModel.selectedProduct.getMuAlternativeFactor();
        // The factor is shown without grouping so it parses back to the same number on save. A
        // missing or non-positive factor is shown as 1.
        if (factor > 0) {
            String auxFactor = NumberFormatter.formatDoubleNoGrouping(factor);
            factorMet.setText(auxFactor);
            if (factorMet.getText().length() == 0)
                factorMet.setText(auxFactor);
        } else {
            factorMet.setText("1");
        }
        // A factor above 1 always shows the factor input. When isFactorHidden is set, a factor of
        // 1 or less also hides it; otherwise its visibility is left as it was.
        if (factor > 1) {
            factorTil.setVisibility(View.VISIBLE);
        }
        if (mViewModel.isFactorHidden) { // Factor is shown only when it is greater than 1
            if (factor <= 1) {
                factorTil.setVisibility(View.GONE);
            } else {
                factorTil.setVisibility(View.VISIBLE);
            }
        }
        if (mViewModel.selectedProduct.getIdCategory() > 0) {
            // Category, unit and batch unit are filled only when their fields are empty, so text
            // already in them survives a later product event.
            if (categoryMact.getText().length() == 0)
                categoryMact.setText(mViewModel.getCategoryNameById(mViewModel.selectedProduct.getIdCategory()));
        }
        if (mViewModel.selectedProduct.getIdMU() > 0) {
            String muName = mViewModel.getMuNameById(mViewModel.selectedProduct.getIdMU());
            // The summary's unit label, by contrast, is always refreshed from the product's unit.
            if (mu1Tv != null)
                mu1Tv.setText(muName);
            if (MUMact.getText().length() == 0)
                MUMact.setText(muName);
        }
        if (mViewModel.selectedProduct.getIdAlternativeMU() > 0) {
            if (BatchMUMact != null && BatchMUMact.getText().length() == 0) {
                BatchMUMact.setText(mViewModel.getMuNameById(mViewModel.selectedProduct.getIdAlternativeMU()));
            }
        }
        } finally {
            // Re-add watchers after programmatic updates
            addTextWatchers();
        }
    }

    /**
     * Draws the stock summary from the view model's transaction results: batch breakdown, total,
     * variance, per-location rows and per-date rows. It relies on fieldValueToComputeVariance and
     * firstMinStockField from the latest product pass.
     */
    private void populateTransactionRelatedLayouts() {
        if (mViewModel.selectedProduct == null || mViewModel.transactionsList == null)
            return;
        // The batching texts are cleared first because the branches below write them only under
        // some conditions, and text from an earlier product must not linger.
        if (summaryBatchingCountedValue != null)
            summaryBatchingCountedValue.setText("");
        if (summaryBatchingCountedVariance != null)
            summaryBatchingCountedVariance.setText("");
        // The whole summary block is hidden when the product has no transactions.
        if (summaryLl != null)
            summaryLl.setVisibility(mViewModel.transactionsList.isEmpty() ? View.GONE : View.VISIBLE);

        // Past this point the layouts need a real product id. With id 0, only the clearing above
        // applies.
        if (activityInterface == null || activityInterface.getSelectedIdProduct() == 0)
            return;
        // else normal flow
        if (stockByLocationLl != null)
            stockByLocationLl.removeAllViews();

        if (stockByLocationLl != null && mViewModel.stockByLocation != null && mViewModel.nomLocationsList != null) {
            List<NomLocations> nomLocationsList = new ArrayList<>();
            // Keep only the locations with a non-zero stock

            for (int i=0; i < mViewModel.nomLocationsList.size(); i++) {
                NomLocations nomLocation = mViewModel.nomLocationsList.get(i);
                // Any non-zero quantity is listed, negative stock included. A location without an
                // entry defaults to 0 and is skipped.
                if (nomLocation != null && mViewModel.stockByLocation.get(nomLocation.getIdNomLocation(), 0.0) != 0.0) {
                    nomLocationsList.add(nomLocation);
                }
            }

            // Sort the list by name in alphabetical order
            final Collator collator = Collator.getInstance();
            // Primary strength makes the comparison ignore case and accent differences. Null names
            // compare as empty strings, so they sort first instead of throwing.
            collator.setStrength(Collator.PRIMARY);  // Set strength to PRIMARY to ignore case differences
            Collections.sort(nomLocationsList, (location1, location2) -> collator.compare(location1.getName() == null ? "" : location1.getName().trim(), location2.getName() != null ? location2.getName().trim() : ""));

            for (int i=0; i < nomLocationsList.size(); i++) {
                NomLocations nomLocation = nomLocationsList.get(i);
                double qty = mViewModel.stockByLocation.get(nomLocation.getIdNomLocation(), (double) 0);
                ViewGroup layoutItemLocationOrExpDate = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.layout_details_summary_stock_by_location_or_exp_date, stockByLocationLl, false);
                TextView label = layoutItemLocationOrExpDate.findViewById(R.id.location_title_tv);
                TextView count = layoutItemLocationOrExpDate.findViewById(R.id.product_count_by_location_tv);
                label.setText(nomLocation.getName());  // Use the NomLocations object
                // The grouped format is for display only. Edits start from the raw double kept in
                // the holder below.
                count.setText(NumberFormatter.formatDoubleWithGrouping(qty));

                ImageView menuBtn = layoutItemLocationOrExpDate.findViewById(R.id.menuBtn);
                menuBtn.setVisibility(View.VISIBLE);

                // A one-element array lets the menu lambdas read and update this row's quantity.
                // After an edit, the next dialog starts from the saved quantity rather than the
                // one drawn when the row was built.
                final double[] selectedQuantity = {qty};

                menuBtn.setOnClickListener(v -> {
                    PopupMenu popup = new PopupMenu(activity, menuBtn);
                    popup.getMenu().add(0, 1, 0, getString(R.string.edit_quantity));
                    popup.getMenu().add(0, 2, 1, R.string.show_location_details);
                    popup.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            // Handle menu item click
                            case 1:
                                // Editing a quantity creates a transaction, so it is gated by the
                                // offline guard and the add-transaction permission, not by product
                                // edit rights.
                                if (!ensureCanAddTransactions())
                                    return false;
                                showEditQuantityDialog(nomLocation, selectedQuantity, (TextView) layoutItemLocationOrExpDate.findViewById(R.id.product_count_by_location_tv));
                                return true;
                            case 2:
                                // Build details string from Manager and Observations
                                StringBuilder details = new StringBuilder();

                                // Manager and observations are joined with a newline. When both
                                // are missing, a short toast replaces the dialog.
                                if (nomLocation.getManager() != null) {
                                    details.append(nomLocation.getManager());
                                }

                                if (nomLocation.getObservations() != null) {
                                    if (details.length() > 0)
                                        details.append("\n");
                                    details.append(nomLocation.getObservations());
                                }

                                if (details.length() == 0) {
                                    Functions.t(activity, getString(R.string.no_details));
                                    return true;
                                }
                                DialogHelper.showAlertDialog(activity, "", details.toString());
                                return true;
                            default:
                                return false;
                        }
                    });
                    popup.show();
                });

                stockByLocationLl.addView(layoutItemLocationOrExpDate);
            }
        }

        // Splits the total into whole batches plus remainder when the factor is above 1. For
        // example, a total of 30 with factor 12 gives (int)(30 / 12) = 2 batches and 30 - 2 * 12 =
        // 6 units. The cast truncates toward zero, and a factor of 0 is excluded before any
        // division.
        if (mViewModel.totalStockAmount != 0 && mViewModel.selectedProduct.getMuAlternativeFactor() != 0) {
            try {
                if (mViewModel.selectedProduct.getMuAlternativeFactor() > 1) {
                    int firstAmount = (int) (mViewModel.totalStockAmount / mViewModel.selectedProduct.getMuAlternativeFactor());
                    String secondAmount = NumberFormatter.formatDoubleWithGrouping(mViewModel.totalStockAmount - firstAmount * mViewModel.selectedProduct.getMuAlternativeFactor());
                    String firstMu = "";
                    String secondMu = "";

                    // Unit ids of 0 fall back to the generic batch and unit words, so the
                    // breakdown always has labels.
                    if (mViewModel.selectedProduct.getIdAlternativeMU() == 0) {
                        firstMu = getString(R.string.prod_summary_default_batch);
                    } else {
                        firstMu = mViewModel.getMuNameById(mViewModel.selectedProduct.getIdAlternativeMU());
                    }
                    if (mViewModel.selectedProduct.getIdMU() == 0) {
                        secondMu = getString(R.string.prod_summary_default_unit);
                    } else {
                        secondMu = mViewModel.getMuNameById(mViewModel.selectedProduct.getIdMU());
                    }
                    if (summaryBatchingCountedValue != null)
                        summaryBatchingCountedValue.setText("  " + firstAmount + " " + firstMu + " " + secondAmount + " " + secondMu);
                }
            } catch (Exception ex) {
                ExceptionHelper.logException(ex);
            }
        }

        // Shows the total with grouping, independent of the batch breakdown above.
        if (countedTv != null)
            countedTv.setText(NumberFormatter.formatDoubleWithGrouping(mViewModel.totalStockAmount));

        // Without a minimum stock field, the variance is computed against the book value
        if (firstMinStockField == null) {
            fieldValueToComputeVariance = mViewModel.selectedProduct.getBookValue();
        }

        // A base of 0 hides the variance row. Otherwise the variance is total minus base: a total
        // of 95 against a base of 100 gives -5, shown in red, while results of 0 or more are
        // green.
        if (varianceRl != null) {
            if (fieldValueToComputeVariance == 0) {
                varianceRl.setVisibility(View.GONE);
            } else {
                varianceRl.setVisibility(View.VISIBLE);
                double variance = 0;
                try {
                    variance = mViewModel.totalStockAmount - fieldValueToComputeVariance;
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
                
                if (varianceTv != null && summaryBatchingCountedVariance != null) {
                    int redColor = ContextCompat.getColor(activity, R.color.MainRed);
                    int greenColor = ContextCompat.getColor(activity, R.color.MainGreen);
                    if (variance < 0) {
                        varianceTv.setTextColor(redColor);
                        summaryBatchingCountedVariance.setTextColor(redColor);
                    } else {
                        varianceTv.setTextColor(greenColor);
                        summaryBatchingCountedVariance.setTextColor(greenColor);
                    }
                    varianceTv.setText(Functions.formatDecimalString(String.valueOf(variance)));
                }
                
                // The percentage is shown only in the GPLAY flavor and only when the take-stock
                // percentage view exists. The base is non-zero in this branch, so 95 against 100
                // gives 95.0, rounded to 95.
                if (C.FLAVOR_GPLAY.equals(BuildConfig.FLAVOR) && percentageTv != null) {
                    double percentage = 0;
                    try {
                        percentage = (mViewModel.totalStockAmount / fieldValueToComputeVariance) * 100;
                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                    }
                    String percentageStr = String.valueOf(Math.round(percentage));
                    percentageTv.setText(getString(R.string.summary_percentage, percentageStr));
                }

                // The variance gets the same batch split as the total. With factor 12, a variance
                // of -30 gives (int)(-2.5) = -2 batches and -30 + 24 = -6 units, both carrying the
                // sign.
                if (mViewModel.totalStockAmount != 0 && mViewModel.selectedProduct.getMuAlternativeFactor() != 0 && variance != 0) {
                    try {
                        if (mViewModel.selectedProduct.getMuAlternativeFactor() > 1) {
                            int firstAmount = (int) (variance / mViewModel.selectedProduct.getMuAlternativeFactor());
                            String secondAmount = NumberFormatter.formatDoubleWithGrouping(variance - firstAmount * mViewModel.selectedProduct.getMuAlternativeFactor());
                            String firstMu = "";
                            String secondMu = "";

                            if (mViewModel.selectedProduct.getIdAlternativeMU() == 0) {
                                firstMu = getString(R.string.prod_summary_default_batch);
                            } else {
                                firstMu = mViewModel.getMuNameById(mViewModel.selectedProduct.getIdAlternativeMU());
                            }
                            if (mViewModel.selectedProduct.getIdMU() == 0) {
                                secondMu = getString(R.string.prod_summary_default_unit);
                            } else {
                                secondMu = mViewModel.getMuNameById(mViewModel.selectedProduct.getIdMU());
                            }
                            if (summaryBatchingCountedVariance != null)
                                summaryBatchingCountedVariance.setText("   (" + firstAmount + " " + firstMu + " " + secondAmount + " " + secondMu + ")");
                        }
                    } catch (Exception e) {
                        ExceptionHelper.logException(e);
                    }
                }
            }
        }
        // The per-date block appears only when the view model holds date entries. Otherwise any
        // block left from an earlier pass is removed.
        if (mViewModel.stockByExpirationDate != null && mViewModel.stockByExpirationDate.size() > 0 && summaryLl != null) {
            View oldView = summaryLl.findViewById(R.id.l_summary_exp_date_cl);
            View layoutExpDate;
            // An existing block is detached and added again at the end, which reuses its views and
            // keeps it last in the summary container.
            if (oldView != null) {
                layoutExpDate = oldView;
                summaryLl.removeView(oldView);
            } else {
                layoutExpDate = activity.getLayoutInflater().inflate(R.layout.layout_summary_exp_date, summaryLl, false);
            }
            LinearLayout expDateLl = (LinearLayout) layoutExpDate.findViewById(R.id.tab_details_stock_by_exp_date_ll);
            stockByExpDateLabel = layoutExpDate.findViewById(R.id.label_by_exp_date_tv);
            if (mViewModel.isProductionOrExpirationDate) {
                stockByExpDateLabel.setText(getString(R.string.by_production_date));
            } else {
                stockByExpDateLabel.setText(getString(R.string.by_expiration_date));
            }

            expDateLl.removeAllViews();
            Iterator<Map.Entry<String, Double>> iterator = mViewModel.stockByExpirationDate.entrySet().iterator();
            int warningColor = ContextCompat.getColor(activity, R.color.orangePrimary);
            int errorColor = ContextCompat.getColor(activity, R.color.MainRed);
            while (iterator.hasNext()) {
                Map.Entry<String, Double> entry = iterator.next();
                Double qty = entry.getValue();
                // Only positive quantities get a row. Null, zero and negative entries are skipped.
                if (qty != null && !(qty <= 0)) {
                    View entryLocationOrExpDate = activity.getLayoutInflater().inflate(R.layout.layout_details_summary_stock_by_location_or_exp_date, expDateLl, false);
                    TextView label = entryLocationOrExpDate.findViewById(R.id.location_title_tv);
                    TextView count = entryLocationOrExpDate.findViewById(R.id.product_count_by_location_tv);
                    label.setText(entry.getKey());
                    count.setText(NumberFormatter.formatDoubleWithGrouping(qty));

                    try {
                        String sexpirationDate = entry.getKey();
                        // The key is parsed with the app's preferred date format and checked
                        // against the product's useful life. An unparsable key is logged, and its
                        // row keeps the default colour.
                        LifePercentage lifePercentage = Functions.computeLifeRemainingAndPercentageOfUsefulLife(activity.app.preferredDateFormat.parse(sexpirationDate), mViewModel.productUsefulLife, mViewModel.isProductionOrExpirationDate);
                        if (!lifePercentage.getCannotDetermine()) {
                            // A date already past turns red. Otherwise, when both a useful life
                            // and an alert percentage are set, a remaining percentage below the
                            // alert turns orange. Without them, remaining days below a positive
                            // alert day count turn orange.
                            if (lifePercentage.getLifeRemainingInDays() < 0) {
                                label.setTextColor(errorColor);
                            } else {
                                if (mViewModel.productUsefulLife > 0 && mViewModel.alertUsefulLifePercentage > 0) {
                                    // Warn when the remaining life is below the alert percentage
                                    if (mViewModel.alertUsefulLifePercentage > lifePercentage.getLifeRemainingInPercentage()) {
                                        label.setTextColor(warningColor);
                                    }
                                } else {
                                    // Warn when the remaining life is below the alert days
                                    if (mViewModel.alertUsefulLifeDays > 0 && mViewModel.alertUsefulLifeDays > lifePercentage.getLifeRemainingInDays()) {
                                        label.setTextColor(warningColor);
                                    }
                                }
                            }
                        }
                    } catch (ParseException e) {
                        ExceptionHelper.logException(e);
                    }

                    expDateLl.addView(entryLocationOrExpDate);
                    // Every visited entry is removed from the view model's map, whether it was
                    // shown or not. The map is empty afterwards, so a repeat pass without fresh
                    // data removes this block.
                    iterator.remove();
                } else {  //remove qty 0
                    iterator.remove();
                }
            }
            summaryLl.addView(layoutExpDate);
        } else if (summaryLl != null) {
            View oldView = summaryLl.findViewById(R.id.l_summary_exp_date_cl);
            if (oldView != null)
                summaryLl.removeView(oldView);
        }
    }

    /**
     * Verifies that the current user can add transactions for this inventory.
     * Returns false and shows a message if not allowed.
     */
    private boolean ensureCanAddTransactions() {
        // The offline guard runs first and shows its own dialog when it blocks the action.
        if (SharedInventoryOfflineAccessGuard.showBlockedDialogIfNeeded(activity))
            return false;
        String inventoryFbId = activity.getSelectedInventory().getIdNomInventoryFb();
        // Without a remote inventory id or logged-in user data there is no permission entry to
        // check, so the action is allowed. A missing entry, or one that is not explicitly false,
        // is allowed too.
        if (inventoryFbId == null || inventoryFbId.isEmpty() || activity.app.loggedInUserData == null)
            return true;
        InventoriesPermissions permissions = activity.app.loggedInUserData.getInventoriesPermissions().get(inventoryFbId);
        if (permissions != null && Boolean.FALSE.equals(permissions.getAddTransaction())) {
            DialogHelper.showAlertDialog(activity,
                                         getString(R.string.no_permission_to_add_transactions),
                                         getString(R.string.msg_cannot_add_transaction_contact_owner));
            return false;
        }
        return true;
    }

    /**
     * Shows the edit quantity dialog using the helper class.
     */
    private void showEditQuantityDialog(NomLocations nomLocation, double[] selectedQuantity, TextView countTextView) {
        // A null product falls back to an empty name for the dialog.
        String productName = mViewModel.selectedProduct != null ? mViewModel.selectedProduct.getName() : "";

        // The callback receives the quantity the user confirms and passes it on with this row's
        // holder and count view.
        EditLocationQuantityDialogHelper.show(
            activity,
            productName,
            nomLocation,
            selectedQuantity[0],
            null, // No transaction to validate against
            newQuantity -> saveLocationQuantityEdit(nomLocation, selectedQuantity, newQuantity, countTextView)
        );
    }

    /**
     * Saves the edited location quantity by creating an adjustment transaction.
     *
     * @param nomLocation The location being edited
     * @param selectedQuantity Current quantity holder (for UI update)
     * @param newQuantity New quantity to set
     * @param countTextView View to update after save
     */
    private void saveLocationQuantityEdit(NomLocations nomLocation, double[] selectedQuantity, double newQuantity, TextView countTextView) {
        // Validate product exists
        if (mViewModel.selectedProduct == null) {
            Functions.t(activity, getString(R.string.toast_something_went_wrong));
            ExceptionHelper.logException(new Exception("selectedProduct is null"));
            return;
        }

        // Delegate transaction creation to helper class
        LocationQuantityAdjustmentHelper.QuantityAdjustment adjustment =
            LocationQuantityAdjustmentHelper.createQuantityAdjustment(
                mViewModel.selectedProduct,
                nomLocation,
                activity.getSelectedInventory().getType(),
                selectedQuantity[0],
                newQuantity,
                Functions.getUsername(activity)
            );

        // A null adjustment from the helper means nothing is written and no message is shown.
        if (adjustment == null)
            return;

        // Format quantity for user feedback
        String formattedQty = NumberFormatter.formatDoubleWithGrouping(Math.abs(adjustment.getDeltaQuantity()));
        
        // Insert transaction
        getFragmentDisposable().add(
            mViewModel.insertOrUpdateTransaction(adjustment.getTransaction(), activity.getSelectedInventory().getIdNomInventoryFb())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    // Update UI with new quantity
                    selectedQuantity[0] = adjustment.getNewQuantity();
                    // Only this row's holder and text are updated in this callback. Totals,
                    // variance and other rows change only on a later transactions pass.
                    countTextView.setText(NumberFormatter.formatDoubleWithGrouping(adjustment.getNewQuantity()));
                    
                    // Show success message
                    String action = adjustment.isDecrease() ? getString(R.string.removed_from) : getString(R.string.added_to);
                    // The message uses the absolute delta with added or removed wording taken from
                    // the adjustment; for example, going from 10 to 7 reports 3 removed.
                    String successMsg = getString(R.string.msg_stock_adjusted, formattedQty, getString(R.string.units), action, nomLocation.getName());
                    Functions.t(activity, successMsg, true);
                }, e -> {
                    ExceptionHelper.logException(e);
                    Functions.t(activity, getString(R.string.toast_error_inset_transaction));
                })
        );
    }

    /**
     * Inserts or updates a product in the database.
     * Coordinates validation, reference resolution, and persistence.
     */
    public void insertOrUpdateProductToDb() {
        // Team members cannot edit products
        if ("team_member".equals(activity.app.userConfigSP.getUserRole())) {
            // The save button is hidden as well, so the unsaved-changes prompt stops offering a
            // save to this role.
            Functions.t(activity, getString(R.string.toast_permission_no_edit_products));
            saveBtn.setVisibility(View.GONE);
            return;
        }

        // Check if inventory is offline-blocked
        if (SharedInventoryOfflineAccessGuard.showBlockedDialogIfNeeded(activity))
            return;

        // Check edit product permissions
        String inventoryFbId = activity.getSelectedInventory().getIdNomInventoryFb();
        // Only an explicit false blocks the save. A missing permission entry lets it go ahead.
        if (inventoryFbId != null && !inventoryFbId.isEmpty()) {
            InventoriesPermissions permissions = activity.app.loggedInUserData.getInventoriesPermissions().get(inventoryFbId);
            if (permissions != null && Boolean.FALSE.equals(permissions.getEditProduct())) {
                DialogHelper.showAlertDialog(
                    activity,
                    getString(R.string.no_permission_to_edit_products),
                    getString(R.string.msg_cannot_edit_product_contact_owner)
                );
                return;
            }
        }

        // Validate custom fields
        boolean areStandardFieldsOk = fieldsManager.validateCustomFields();
        // Both validators run before the result is checked, so each one can mark its own missing
        // fields in a single pass.
        boolean areIdentificationFieldsOk = fieldsManager.validateCustomIdentificationFields();
        
        if (!areStandardFieldsOk || !areIdentificationFieldsOk) {
            Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
            return;
        }

        Functions.hideKeyboard(getActivity());

        // Collect form data
        String txtProductName = productNameMet.getText().toString();
        // SKU and barcode are trimmed before both the checks and the save, while the name keeps
        // its spaces, so a name made only of spaces passes the required check.
        String txtSku = skuMet.getText().toString().trim();
        String txtBarcode = barcodeMet.getText().toString().trim();

        // Check required fields
        if (mViewModel.isSkuRequired && txtSku.length() == 0) {
            Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
            skuMet.setError(getString(R.string.msg_you_have_to_fill_in_field));
            return;
        }
        // The required checks run in the order SKU, barcode, name. The first empty one gets an
        // error mark and stops the save, so later fields are not marked in the same attempt.
        if (mViewModel.isBarcodeRequired && txtBarcode.length() == 0) {
            Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
            barcodeMet.setError(getString(R.string.msg_you_have_to_fill_in_field));
            return;
        }
        if (mViewModel.isProductNameRequired && txtProductName.length() == 0) {
            Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
            productNameMet.setError(getString(R.string.msg_you_have_to_fill_in_field));
            return;
        }

        // Perform save
        getFragmentDisposable().add(
            performProductSave(txtProductName, txtSku, txtBarcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // The save button is hidden while saving and is shown again if the save
                    // fails. Any later edit shows it again through the watchers.
                    progressBar.setVisibility(View.VISIBLE);
                    saveBtn.setVisibility(View.GONE);
                })
                .doOnComplete(() -> progressBar.setVisibility(View.GONE))
                .doOnError(throwable -> {
                    // A constraint violation is reported as a duplicate unique identifier. Any
                    // other failure, including a permission error from reference resolution, gets
                    // the generic not-saved message. The subscriber's error handler then logs the
                    // error.
                    saveBtn.setVisibility(View.VISIBLE);
                    finishAfterSave = false;
                    if (throwable instanceof SQLiteConstraintException) {
                        Functions.t(activity, getString(R.string.toast_product_unique_identifier), true);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Functions.t(activity, getString(R.string.toast_product_not_saved), true);
                        progressBar.setVisibility(View.GONE);
                    }
                })
                .subscribe(
                    () -> {
                        Functions.t(activity, getString(R.string.toast_product_saved));
                        lastSaveTs = System.currentTimeMillis();
                        if (finishAfterSave)
                            activity.finish();
                    },
                    ExceptionHelper::logException
                )
        );
    }
    
    /**
     * Performs the actual product save operation (DB persistence).
     */
    private Completable performProductSave(String txtProductName, String txtSku, String txtBarcode) {
        // All view text is read here, on the calling thread, before subscribeOn moves the work to
        // the io scheduler. The later lambda uses only these captured strings for the form values.
        String auxCategoryName = categoryMact != null ? categoryMact.getText().toString().trim() : "";
        String auxMuName = MUMact != null ? MUMact.getText().toString().trim() : "";
        String auxAltunitName = BatchMUMact != null ? BatchMUMact.getText().toString().trim() : "";
        String factor = factorMet != null ? factorMet.getText().toString().trim() : "";
        String bkpvalue = bookValueMet != null ? bookValueMet.getText().toString().trim() : "";

        return resolveProductReferences(auxCategoryName, auxMuName, auxAltunitName)
                .flatMapCompletable(ids -> {
                    // An unparsable book value is logged and saved as 0. In management
                    // inventories, where the book value input is removed, the stored book value
                    // is kept. An empty or unparsable factor is saved as 1.
                    double bookValue = activity.getSelectedInventory().getType() == 1 ? mViewModel.selectedProduct.getBookValue() : 0;
                    try {
                        if (bkpvalue.length() > 0) {
                            bookValue = NumberFormatter.parseDoubleLocale(bkpvalue);
                        }
                    } catch (Exception ex) {
                        ExceptionHelper.logException(ex);
                    }

                    double factorNumber = 1;
                    try {
                        if (factor.length() > 0) {
                            factorNumber = NumberFormatter.parseDoubleLocale(factor);
                        }
                    } catch (Exception ex) {
                        ExceptionHelper.logException(ex);
                    }

                    // Build product object
                    NomProducts nomProducts = new NomProducts();
                    // A fresh object is built. Only the identity fields and the added value come
                    // from the selected product; everything else comes from the form and the
                    // resolved ids.
                    nomProducts.setIdNomProduct(mViewModel.selectedProduct.getIdNomProduct());
                    nomProducts.setIdNomProductFb(mViewModel.selectedProduct.getIdNomProductFb());
                    nomProducts.setIdInventory(mViewModel.selectedProduct.getIdInventory());
                    nomProducts.setIdInventoryFb(mViewModel.selectedProduct.getIdInventoryFb());
                    nomProducts.setAdded(mViewModel.selectedProduct.getAdded());
                    nomProducts.setSku(txtSku);
                    nomProducts.setNumericSKU(txtBarcode);
                    nomProducts.setShortName(txtProductName);
                    // The ids array follows the order set in resolveProductReferences: 0 category,
                    // 1 unit, 2 batch unit. An empty name yields local id 0 and an empty remote
                    // id.
                    nomProducts.setIdCategory(ids[0].getLocalId().intValue());
                    nomProducts.setIdCategoryFb(ids[0].getRemoteId());
                    nomProducts.setIdMU(ids[1].getLocalId().intValue());
                    nomProducts.setIdMUFb(ids[1].getRemoteId());
                    nomProducts.setIdAlternativeMU(ids[2].getLocalId().intValue());
                    nomProducts.setIdAlternativeMUFb(ids[2].getRemoteId());
                    nomProducts.setBookValue(bookValue);
                    nomProducts.setMuAlternativeFactor(factorNumber);

                    // Combine save operations
                    Single<Ids> productSingle = mViewModel.insertOrUpdateProduct(
                        nomProducts,
                        activity.getSelectedInventory().getIdNomInventoryFb()
                    );

                    // Use ProductFieldsManager for custom fields save
                    Completable customFields = fieldsManager.saveAllCustomFields();
                    
                    // Use ProductImageManager for image fields save
                    Completable imageFields = imageManager.saveImageFields();

                    // The merged Completable completes after all three parts complete and fails as
                    // soon as one fails. All three are subscribed together, so no order between
                    // the product row and the field saves is imposed here.
                    return Completable.mergeArray(
                        productSingle.ignoreElement(),
                        customFields,
                        imageFields
                    );
                });
    }
    
    /**
     * Resolves product references (Category, MU, Batch Unit) to database IDs.
     * Creates new records if they don't exist.
     */
    private Single<Ids[]> resolveProductReferences(String auxCategoryName, String auxMuName, String auxAltunitName) {
        // Each name is first looked up in the view model. A match supplies both the local and the
        // remote id, while an empty name leaves 0 and an empty remote id, meaning no reference.
        int category_id = 0;
        String category_id_fb = "";
        if (auxCategoryName.length() > 0) {
            NomCategories nomCategory = mViewModel.getPrimaryCategoryByName(auxCategoryName);
            if (nomCategory != null) {
                category_id = nomCategory.getIdNomCategory();
                category_id_fb = nomCategory.getIdNomCategoryFb();
            }
        }

        int product_mu = 0;
        String product_mu_fb = "";
        if (auxMuName.length() > 0) {
            NomMu nomMu = mViewModel.getPrimaryMuByName(auxMuName);
            if (nomMu != null) {
                product_mu = nomMu.getIdNomMu();
                product_mu_fb = nomMu.getIdNomMuFb();
            }
        }

        int product_mu_alt = 0;
        String product_mu_alt_fb = "";
        if (auxAltunitName.length() > 0) {
            NomMu nomMu = mViewModel.getPrimaryMuByName(auxAltunitName);
            if (nomMu != null) {
                product_mu_alt = nomMu.getIdNomMu();
                product_mu_alt_fb = nomMu.getIdNomMuFb();
            }
        }

        final int finalCategoryId = category_id;
        final String finalCategoryFb = category_id_fb;
        final int finalMuId = product_mu;
        final String finalMuFb = product_mu_fb;
        final int finalMuAltId = product_mu_alt;
        final String finalMuAltFb = product_mu_alt_fb;

        // Create single for category
        Single<Ids> categorySingle = Single.just(new Ids((long) finalCategoryId, finalCategoryFb));
        // A non-empty name with no match creates a new category, unless the inventory's
        // permissions explicitly forbid adding categories. In that case an error Single is
        // returned at once, before the unit references are even built.
        if (finalCategoryId == 0 && auxCategoryName.length() > 0) {
            // Check ADD_CATEGORY permission before creating new category
            String inventoryFbId = activity.getSelectedInventory().getIdNomInventoryFb();
            if (inventoryFbId != null && !inventoryFbId.isEmpty()) {
                InventoriesPermissions permissions = activity.app.loggedInUserData.getInventoriesPermissions().get(inventoryFbId);
                if (permissions != null && Boolean.FALSE.equals(permissions.getAddCategory())) {
                    // User doesn't have permission - return error
                    return Single.error(new RuntimeException(getString(R.string.no_permission_to_add_categories)));
                }
            }

            NomCategories nomCategory = new NomCategories(
                auxCategoryName,
                activity.getSelectedInventory().getIdNomInventory(),
                activity.getSelectedInventory().getIdNomInventoryFb()
            );
            categorySingle = mViewModel.insertOrUpdateCategory(
                nomCategory,
                activity.getSelectedInventory().getIdNomInventoryFb()
            ).map(ids -> {
                // The new record receives its ids and is cached, so a later lookup by the same
                // name finds it instead of inserting it again.
                nomCategory.setIdNomCategory(ids.getLocalId().intValue());
                nomCategory.setIdNomCategoryFb(ids.getRemoteId());
                mViewModel.cacheCategory(nomCategory);  // Add new category to cache
                return ids;
            });
        }

        // Create single for MU
        Single<Ids> muSingle = Single.just(new Ids((long) finalMuId, finalMuFb));
        // Units follow the same pattern, gated by the add-unit permission.
        if (finalMuId == 0 && auxMuName.length() > 0) {
            // Check ADD_MU permission before creating new MU
            String inventoryFbId = activity.getSelectedInventory().getIdNomInventoryFb();
            if (inventoryFbId != null && !inventoryFbId.isEmpty()) {
                InventoriesPermissions permissions = activity.app.loggedInUserData.getInventoriesPermissions().get(inventoryFbId);
                if (permissions != null && Boolean.FALSE.equals(permissions.getAddMu())) {
                    // User doesn't have permission - return error
                    return Single.error(new RuntimeException(getString(R.string.no_permission_to_add_mus)));
                }
            }

            NomMu nomMu = new NomMu(
                auxMuName,
                activity.getSelectedInventory().getIdNomInventory(),
                activity.getSelectedInventory().getIdNomInventoryFb()
            );
            muSingle = mViewModel.insertOrUpdateMu(
                nomMu,
                activity.getSelectedInventory().getIdNomInventoryFb()
            ).map(ids -> {
                nomMu.setIdNomMu(ids.getLocalId().intValue());
                nomMu.setIdNomMuFb(ids.getRemoteId());
                mViewModel.cacheMu(nomMu);  // Add new MU to cache
                return ids;
            });
        }

        // Create single for alternative MU
        Single<Ids> altMuSingle = Single.just(new Ids((long) finalMuAltId, finalMuAltFb));
        // The batch unit uses the same add-unit permission as the main unit. The three Singles are
        // then zipped, so the array exists only once all three resolve, and any failure fails the
        // whole save.
        if (finalMuAltId == 0 && auxAltunitName.length() > 0) {
            // Check ADD_MU permission before creating new alternative MU
            String inventoryFbId = activity.getSelectedInventory().getIdNomInventoryFb();
            if (inventoryFbId != null && !inventoryFbId.isEmpty()) {
                InventoriesPermissions permissions = activity.app.loggedInUserData.getInventoriesPermissions().get(inventoryFbId);
                if (permissions != null && Boolean.FALSE.equals(permissions.getAddMu())) {
                    // User doesn't have permission - return error
                    return Single.error(new RuntimeException(getString(R.string.no_permission_to_add_mus)));
                }
            }

            NomMu nomMu = new NomMu(
                auxAltunitName,
                activity.getSelectedInventory().getIdNomInventory(),
                activity.getSelectedInventory().getIdNomInventoryFb()
            );
            altMuSingle = mViewModel.insertOrUpdateMu(
                nomMu,
                activity.getSelectedInventory().getIdNomInventoryFb()
            ).map(ids -> {
                nomMu.setIdNomMu(ids.getLocalId().intValue());
                nomMu.setIdNomMuFb(ids.getRemoteId());
                mViewModel.cacheMu(nomMu);  // Add new MU to cache
                return ids;
            });
        }

        // Wait for all references to be resolved
        return Single.zip(
            categorySingle,
            muSingle,
            altMuSingle,
            (catIds, muIds, altMuIds) -> new Ids[]{catIds, muIds, altMuIds}
        );
    }

    /**
     * Bound through ButterKnife for the listed ids. Taps on the unit and category fields open
     * their lists, since the focus listeners fire only when focus changes, not on a tap into an
     * already focused field.
     */
    @OnClick({R.id.summary_barcode_btn, R.id.summary_barcode_print_btn, R.id.summary_um_mact, R.id.summary_batch_um_mact,
            R.id.summary_category_mact, R.id.summary_save_btn, R.id.summary_add_new_field_tv,
            R.id.productFieldsSettingsIv, R.id.otherFieldsSettingsIv, R.id.customFieldsSettingsIv
    })
    public void click(View v) {
        switch (v.getId()) {
            case R.id.summary_um_mact:
                Functions.safeShowDropDown(MUMact);
                break;
            case R.id.summary_batch_um_mact:
                Functions.safeShowDropDown(BatchMUMact);
                break;
            case R.id.summary_barcode_btn:
                // The target is set before scanning so that the scan callback writes into the
                // barcode field.
                lastScannedBarcodeEt = barcodeMet;
                doShowBarcodeScanner();
                break;
            case R.id.summary_barcode_print_btn:
                showPrintBarcodeOptionsDialog();
                break;
            case R.id.summary_category_mact:
                Functions.safeShowDropDown(categoryMact);
                break;
            case R.id.summary_save_btn:
                insertOrUpdateProductToDb();
                break;
            case R.id.summary_add_new_field_tv:
            case R.id.customFieldsSettingsIv:
                // The add-field link and the custom-fields icon open custom field management,
                // while the two other settings icons open the system fields screen.
                activity.navigateToManageCustomFields(activity.getSelectedInventory(), 1, false);
                break;
            case R.id.productFieldsSettingsIv:
            case R.id.otherFieldsSettingsIv:
                activity.navigateSystemFieldsActivity(activity.getSelectedInventory());
                break;
        }
    }

    /**
     * Click listener for views that use this fragment as their listener. The fields manager gets
     * the first chance, and the image manager sees only clicks the fields manager did not handle.
     */
    @Override
    public void onClick(View v) {
        // Delegate field-related clicks to fieldsManager
        if (fieldsManager.handleClick(v)) {
            return; // Event was handled by field manager
        }
        
        // Delegate image-related clicks to imageManager
        imageManager.handleClick(v);
    }

    /**
     * Starts a barcode scan, the same way as the summary tab's barcode button.
     */
    public void requestBarcodeScan() {
        // Unlike the barcode button, this does not set a target field. The scanned code is applied
        // only if a target was set beforehand, for example through setLastScannedBarcodeEt.
        doShowBarcodeScanner();
    }

    private void doShowBarcodeScanner() {
        // The target is cleared after one use, so each scan fills exactly one field. Filling it
        // also reveals the save button, both directly and through that field's watcher.
        DialogBarcodeRouter.Companion.startScanningDialog(
            activity,
            true,
            1,
            null,
            (code, typeId, resolvedSymbology) -> {
                // Put the scanned code into the EditText whose scan button was pressed
                EditText target = lastScannedBarcodeEt;
                if (target != null) {
                    target.setText(code);
                    lastScannedBarcodeEt = null;
                    saveBtn.setVisibility(View.VISIBLE);
                }
            }
        );
    }

    /**
     * Marks the form as changed. Any edit to a watched field shows the save button, which back
     * handling and the save event read as the unsaved-changes flag.
     */
    class FieldsTextWatcher implements TextWatcher {
        private EditText mEditText;

        FieldsTextWatcher(EditText e) {
            mEditText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            saveBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same role as FieldsTextWatcher, but it also hides the print frame when the barcode text is
     * empty and shows it otherwise.
     */
    class BarcodeFieldsTextWatcher implements TextWatcher {
        private EditText mEditText;
        private View printBtn;

        BarcodeFieldsTextWatcher(EditText e, View printButton) {
            mEditText = e;
            printBtn = printButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (printBtn != null) {
                if (s.toString().length() == 0) {
                    printBtn.setVisibility(View.GONE);
                } else {
                    printBtn.setVisibility(View.VISIBLE);
                }
            }
            saveBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Target field for the next scan result. It is set just before scanning and cleared by the
     * scan callback.
     */
    private EditText lastScannedBarcodeEt = null;

    /**
     * Every activity result is forwarded, unfiltered, to the image manager.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Let ProductImageManager handle image-related activity results
        imageManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unregistering here pairs with the registration in onCreateView, so a recreated view
     * registers again without duplicate subscriptions. Both managers are cleaned up together with
     * the view.
     */
    @Override
    public void onDestroyView() {
        Log.d(C.T3, "onDestroyView - Summary");
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        
        // Cleanup utility classes
        if (fieldsManager != null) {
            fieldsManager.cleanup();
        }
        if (imageManager != null) {
            imageManager.cleanup();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnBackPressed(EventOnBackPressed e) {
        // An open enlarged image takes the back press first. Clicking its view hands the closing
        // over to that view's own click handler.
        if (mViewModel.IS_BIG_IMAGE_OPENED) {
            ImageView expandedImageView = (ImageView) activity.findViewById(R.id.expanded_image);
            if (expandedImageView != null) expandedImageView.performClick();
        } else {
            // With unsaved changes the user is asked first. Otherwise the activity closes.
            if (saveBtn.getVisibility() == View.VISIBLE) {
                askUserIfHeWantsToSaveTheProduct();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Sticky, so the latest required-field flags also apply when this fragment registers. Each
     * required field gets the marker character appended to its hint.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventPopulateRequiredSystemFields(EventPopulateRequiredSystemFields e) {
        String auxSku = getString(R.string.sku);
        String auxBarcode = getString(R.string.barcode);
        String auxProductName = getString(R.string.product_name);
        if (mViewModel.isSkuRequired)
            auxSku = String.format("%s" + C.CHAR_REQUIRED_FIELD, auxSku);
        if (mViewModel.isBarcodeRequired)
            auxBarcode = String.format("%s" + C.CHAR_REQUIRED_FIELD, auxBarcode);
        if (mViewModel.isProductNameRequired)
            auxProductName = String.format("%s" + C.CHAR_REQUIRED_FIELD, auxProductName);
        skuTil.setHint(auxSku);
        barcodeTil.setHint(auxBarcode);
        productNameTil.setHint(auxProductName);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDoSaveProduct(EventDoSaveProduct e) {
        Log.d(C.T3, "eventDoSaveProduct");
        // Saves only when there are unsaved changes, so a save request with nothing edited does
        // nothing.
        if (saveBtn.getVisibility() == View.VISIBLE)
            insertOrUpdateProductToDb();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventDoSetBarcode(EventDoSetBarcode e) {
        // Remove the sticky event so it is not kept in the EventBus cache
        EventBus.getDefault().removeStickyEvent(e);
    }

    /**
     * A new product fills the form first. Then custom and image fields are rebuilt through the
     * same manager calls the field-definition observer uses.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags evB) {
        Log.d(C.T3, "**Bus** GotProducts - summary");
        populateProductRelatedLayouts();
        // Defer to manager; it will load custom fields
        fieldsManager.populateCustomFieldsWithDebounce();
        // Image fields populate
        imageManager.populateImageCustomFields();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotTransactions(EventGotTransactionsWithFieldsAndTags e) {
        // Redraws the summary using the variance base left by the latest product pass.
        Log.d(C.T3, "**Bus** GotTransactions - summary");
        populateTransactionRelatedLayouts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNfc(ActionNFCTagScanned eventGotNfc) {
        // Delegate NFC handling to the fields manager
        if (fieldsManager != null) {
            fieldsManager.handleNFCEvent(eventGotNfc);
        }
    }

    /**
     * Delivered on a background thread and sticky, so the image manager handles it off the main
     * thread, even when it was posted before this fragment registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void eventSaveImage(EventNewProductFromImage eventNewProductFromImage) {
        // Delegate image handling to the image manager
        imageManager.handleNewProductFromImage(eventNewProductFromImage);
    }
    
    /**
     * Gets the save button reference.
     */
    public Button getSaveBtn() {
        // Returns the bound save button; this class treats its visibility as the unsaved-changes
        // flag.
        return saveBtn;
    }
    
    /**
     * Gets the last scanned barcode EditText reference.
     */
    public EditText getLastScannedBarcodeEt() {
        return lastScannedBarcodeEt;
    }
    
    /**
     * Sets the last scanned barcode EditText reference.
     */
    public void setLastScannedBarcodeEt(EditText editText) {
        // Setting a field here makes the next scan result go into it, the way the barcode button
        // does for barcodeMet.
        this.lastScannedBarcodeEt = editText;
    }

}
