/*
 * Shows and edits one product's summary: the system fields (name, SKU, barcode, category, units,
 * factor, book value), custom fields built from the view model's field definitions and, for a
 * selected product, stock by location, a batch breakdown, a variation against a reference value
 * and stock by expiration or production date. All data is read from the EntriesViewModel obtained
 * for the host activity. The screen is redrawn when EventBus events report new categories, units,
 * fields, product or entries, and custom-field rebuilds are debounced by 500 ms. Edits reveal the
 * save button. Saving resolves or creates category and unit ids, then writes the product and its
 * field values through Rx chains that run on the io scheduler and report on the main thread.
 * Barcode scans, NFC reads and writes, and picked images are routed into specific fields through
 * lastScannedBarcodeEt, dialogNFC and SELECTED_IMAGE_FIELD.
 */
package ro.telnera.inventory.ui.entries;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.db.LProductField;
import ro.telnera.inventory.data.model.db.NomCategories;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomMu;
import ro.telnera.inventory.data.model.db.NomProducts;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.data.model.others.OneItem;
import ro.telnera.inventory.data.model.pojo.ActionNFCTagScanned;
import ro.telnera.inventory.data.model.pojo.EventPopulateRequiredSystemFields;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.NFCResponse;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui._dialogs.DialogNFC;
import ro.telnera.inventory.ui._dialogs.DialogPrintBarcodeOptions;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.entries._events.EventDoSaveProduct;
import ro.telnera.inventory.ui.entries._events.EventDoSetBarcode;
import ro.telnera.inventory.ui.entries._events.EventGotCategories;
import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventGotMU;
import ro.telnera.inventory.ui.entries._events.EventGotNomFields;
import ro.telnera.inventory.ui.entries._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventOnBackPressed;
import ro.telnera.inventory.ui.entries._interfaces.IEventsPagerSummaryFragment;
import ro.telnera.inventory.ui.entries._interfaces.IProductDetailActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.HtmlPrintHelper;
import ro.telnera.inventory.utils.ImageUtils;
import ro.telnera.inventory.utils.NFCHelper;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class PagerSummaryFragment extends BaseFragment implements View.OnClickListener, IEventsPagerSummaryFragment {
    /**
     * Obtained through EntriesActivity.obtainViewModel for the host activity. It holds the
     * selected product, the field definitions, stored field values, lists and name-to-id bimaps
     * that every populate method reads, and the bus events handled below signal when those were
     * refreshed.
     */
    private EntriesViewModel mViewModel;

    /**
     * The same host activity cast to IProductDetailActivity. It supplies the selected product id,
     * where 0 means no product is selected, and the NFC adapter hooks.
     */
    private IProductDetailActivity activityInterface;
    /**
     * Refreshed from the stored product each time populateProductRelatedLayouts runs with a
     * product selected, independently of what the user has typed into the form.
     */
    private String currentSKU;
    private String currentBarcode;
    /**
     * Timestamp in milliseconds, set when the view is created and after each successful save.
     * autoInsertOrUpdateProductToDb compares against it so that an automatic save happens at most
     * once per 15000 ms.
     */
    private long lastSaveTs;
    // Set when a save started from the back-press prompt, so the activity finishes once it ends.
    private boolean finishAfterSave;

    /**
     * Assigned in onCreateView before any image field is built. It is used to locate, copy and
     * delete image files kept locally under the images folder.
     */
    ILocalFilesystemDataSource localFilesystemDataSource;

    // custom fields
    private List<Pair<NomFields, String>> customFieldsList;
    /**
     * Both lists are rebuilt by the extractAndValidate methods and then read by insertCustomFields
     * and insertCustomIdentificationFields. The extract step must therefore run first in the same
     * save, or the insert step writes whatever the previous save collected.
     */
    private List<Pair<NomFields, String>> customIdentificationFieldsList;
    /**
     * The EditText that the next barcode scan result is written into. A scan button sets it just
     * before the scanner opens and the result callback clears it, so each scan fills exactly one
     * field and a result with no target is dropped.
     */
    private EditText lastScannedBarcodeEt = null;
    /**
     * These summary views are assigned only by initSummaryTakeStock or initSummaryManagement and
     * stay null for any other inventory type, which is why the populate methods null-check them.
     * m_percentageTv is set only by the take-stock layout.
     */
    private TextView m_calculatedAmountTextview;
    private TextView m_mu1TextView;
    private TextView m_variationTextview;
    private TextView m_batchCountedTextview;
    private TextView m_batchVariationTextview;
    private TextView m_percentageTv;
    private RelativeLayout m_variationLayout;
    private TextView m_variationLabel;
    /**
     * The image custom field that the pending camera or gallery result belongs to. It is set on
     * tap and carried across fragment recreation by onSaveInstanceState and onActivityCreated,
     * because handleOnImagePicked builds the file name from it and stores the value for this
     * field.
     */
    private NomFields SELECTED_IMAGE_FIELD;

    // Dialogs
    private DialogNFC dialogNFC;

    /**
     * Parent layout of the last tapped image slot. Its progress bar is looked up through it while
     * a picked image is compressed and saved.
     */
    View lastClickedImageLayout;

    /**
     * First field definition of type 1008 found by populateProductRelatedLayouts. When present,
     * its stored value replaces the book value as the base of the variation shown in the summary.
     */
    NomFields firstMinStockField = null;
    /**
     * Reference value that the stock total is compared with. It is the parsed value of
     * firstMinStockField when one exists; otherwise, when C.FLAVOR_ENGIE is not "gplay", it is the
     * product book value. Zero hides the variation row.
     */
    double fieldValueToComputeVariation = 0.0D;

    /**
     * Created on the thread that constructs the fragment, so the debounced rebuild runs on that
     * thread's looper. Any pending runnable is removed in onDetach.
     */
    private final Handler handler = new Handler();
    /**
     * The isAdded check skips the rebuild when the delayed run fires after the fragment has left
     * its activity, because the resource and inflater calls in populateCustomFields need an
     * attached fragment.
     */
    private final Runnable populateFieldsRunnable = () -> {
        if (isAdded()) {
            populateCustomFields();
        }
    };

    @BindView(R.id.a_entries_summary_pb)
    ProgressBar progressBar;
    @BindView(R.id.f_summary_main_cl)
    ViewGroup mainCl;
    @BindView(R.id.mainSv)
    ScrollView mainSv;
    @BindView(R.id.summary_ll)
    LinearLayout summaryLl;
    @BindView(R.id.summary_sku_til)
    TextInputLayout SKUtil;
    @BindView(R.id.summary_sku_met)
    EditText SKUmac;
    @BindView(R.id.summary_product_name_til)
    TextInputLayout ProductNameTil;
    @BindView(R.id.summary_product_name_met)
    EditText ProductNameMet;
    @BindView(R.id.summary_barcode_til)
    TextInputLayout BarcodeTil;
    @BindView(R.id.summary_barcode_met)
    EditText BarcodeMet;
    @BindView(R.id.summary_bookvalue_til)
    TextInputLayout BookValueTil;
    @BindView(R.id.summary_bookvalue_met)
    EditText BookValueMet;
    @BindView(R.id.summary_factor_til)
    TextInputLayout FactorTil;
    @BindView(R.id.summary_factor_met)
    EditText FactorMet;
    /**
     * Category, unit and batch unit are free-text fields with suggestion lists. At save time their
     * text is matched by exact name against the view model bimaps, and a non-empty name with no
     * match creates a new record.
     */
    @BindView(R.id.summary_category_mact)
    AutoCompleteTextView Categorymac;
    @BindView(R.id.summary_um_mact)
    AutoCompleteTextView MUmac;
    @BindView(R.id.summary_batch_um_til)
    TextInputLayout BatchMUTil;
    @BindView(R.id.summary_batch_um_mact)
    AutoCompleteTextView BatchMUmac;
    @BindView(R.id.summary_save_btn)
    Button saveBtn;
    @BindView(R.id.summary_fields_ll)
    LinearLayout fieldsLl;
    @BindView(R.id.summary_custom_identification_fields_layout)
    LinearLayout customIdentificationFieldsLl;
    @BindView(R.id.summary_image_ll)
    LinearLayout imageFl;
    /**
     * Container of the print control for the main barcode. BarcodeFieldsTextWatcher hides it while
     * the barcode is empty and shows it otherwise.
     */
    @BindView(R.id.barcodePrintFl)
    View barcodePrintFl;
    @BindView(R.id.summary_barcode_print_btn)
    ImageView barcodePrintBtn;

    /**
     * Looked up by id in onCreateView rather than bound. It must be assigned before
     * populateEntryRelatedLayouts runs, because that method clears and refills it.
     */
    LinearLayout stockByLocationLl;
    /**
     * Set when the expiration-date block is first built. The type 3002 custom field also rewrites
     * it, so the heading follows the production or expiration choice.
     */
    TextView stockByExpDateLabel;

    /**
     * Parent of the optional system fields. Views are removed from it when the inventory type or
     * the view model's hidden flags exclude them, and a removed view stays out for the life of
     * this view.
     */
    @BindView(R.id.otherFieldsGl)
    ViewGroup otherFieldsGl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(C.T3, "onCreateView - Summary");
        // BaseFragment inflates the given layout and returns its root.
        View view = super.onCreateView(R.layout.fragment_product_pager_detail, inflater, container, savedInstanceState);

        mViewModel = EntriesActivity.obtainViewModel(activity);
        activityInterface = (IProductDetailActivity) activity;

        localFilesystemDataSource = Injection.provideLocalFilesystemSource(activity.app);

        // Starting the timer now means an automatic save can only happen 15 s after the screen
        // opens, not on the very first edit.
        lastSaveTs = System.currentTimeMillis();

        // Populate layouts with extra data (2 = take stock, 1 = management)
        if (activity.getSelectedInventory().getType() == 2) {
            // Inventory type 2 gets the take-stock summary with the book value field. Type 1 gets
            // the management summary and loses the book value field. Any other type gets no
            // summary block, which leaves the m_ views null.
            initSummaryTakeStock();
            BookValueTil.setVisibility(View.VISIBLE);
        } else if (activity.getSelectedInventory().getType() == 1) {
            initSummaryManagement();
            // removes the book value field
            otherFieldsGl.removeView(BookValueTil);
        }

        stockByLocationLl = view.findViewById(R.id.tab_details_stock_by_location_ll);

        // Each populate method returns early while its view model data is still null. The matching
        // bus events below call them again once the data arrives.
        populateCategoryMacp();
        populateUMAct();
        populateBatchUmAct();
        populateCustomFields();
        // Order matters here: populateProductRelatedLayouts sets firstMinStockField and
        // fieldValueToComputeVariation, which populateEntryRelatedLayouts then uses for the
        // variation row.
        populateProductRelatedLayouts();
        populateEntryRelatedLayouts();

        // Registered only after the first populate pass, so sticky events delivered during
        // registration find filled views. This pairs with the unregister in onDestroyView;
        // EventBus rejects registering the same subscriber twice, so the pair must stay balanced.
        EventBus.getDefault().register(this);

        // Product name
        ProductNameMet.addTextChangedListener(new FieldsTextWatcher(ProductNameMet));
        // Watchers are attached after the initial fill above, so filling the fields from the
        // stored product does not reveal the save button, while any later edit does.
        SKUmac.addTextChangedListener(new FieldsTextWatcher(SKUmac));
        BookValueMet.addTextChangedListener(new FieldsTextWatcher(BookValueMet));
        FactorMet.addTextChangedListener(new FieldsTextWatcher(FactorMet));
        MUmac.addTextChangedListener(new FieldsTextWatcher(MUmac));
        BatchMUmac.addTextChangedListener(new FieldsTextWatcher(BatchMUmac));
        Categorymac.addTextChangedListener(new FieldsTextWatcher(Categorymac));
        // Besides revealing the save button, this watcher hides the print control while the
        // barcode text is empty.
        BarcodeMet.addTextChangedListener(new BarcodeFieldsTextWatcher(BarcodeMet, barcodePrintFl));

        // A long press opens the chooser of print methods. A plain tap on the same button is
        // handled in click and prints directly with the HTML helper.
        barcodePrintBtn.setOnLongClickListener(view13 -> {
            // open a dialog to select which method to use to print barcode
            DialogPrintBarcodeOptions.newInstance(ProductNameMet.getText().toString(), BarcodeMet.getText().toString())
                    .show(getParentFragmentManager(), "TAG_FRAGMENT_D_PRINT_BARCODE_OPTIONS");
            return true;
        });

        // Focusing a unit, batch unit or category field opens its suggestion list at once. The
        // finishing check and the try keep a late focus change during teardown from crashing; any
        // exception is only logged.
        MUmac.setOnFocusChangeListener((view12, b) -> {
            if (b && !activity.isFinishing()) {
                try {
                    MUmac.showDropDown();
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
            }
        });
        BatchMUmac.setOnFocusChangeListener((view1, b) -> {
            if (b && !activity.isFinishing()) {
                try {
                    BatchMUmac.showDropDown();
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
            }
        });
        Categorymac.setOnFocusChangeListener((view1, b) -> {
            if (b && !activity.isFinishing()) {
                try {
                    Categorymac.showDropDown();
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(C.T3, "onViewCreated - Summary");
    }

    // region - Populate Layouts
    private void initSummaryTakeStock() {
        // Inflates the take-stock summary into summaryLl and captures all of its value views,
        // including the percentage and batch variation views used by populateEntryRelatedLayouts.
        int layoutId = R.layout.layout_summary_takestock;
        View summaryViewTakeStock = activity.getLayoutInflater().inflate(layoutId, summaryLl, false);
        summaryLl.addView(summaryViewTakeStock);
        m_calculatedAmountTextview = summaryViewTakeStock.findViewById(R.id.summary_calculated_val);
        m_mu1TextView = summaryViewTakeStock.findViewById(R.id.summary_mu1_val);
        m_variationTextview = summaryViewTakeStock.findViewById(R.id.summary_variation_tv);
        m_percentageTv = summaryViewTakeStock.findViewById(R.id.summary_percentage_val);
        m_batchCountedTextview = summaryViewTakeStock.findViewById(R.id.summary_batching_val);
        m_batchVariationTextview = summaryViewTakeStock.findViewById(R.id.summary_batching_variation_val);
        m_variationLayout = summaryViewTakeStock.findViewById(R.id.summary_variation_layout);
        m_variationLabel = summaryViewTakeStock.findViewById(R.id.summary_variation_label_tv);

        m_batchCountedTextview.setSelected(true);
        m_batchVariationTextview.setSelected(true);

        // The percentage view is visible only when C.FLAVOR_ENGIE equals "gplay"; otherwise it
        // stays in the layout but is hidden.
        if ("gplay".equals(C.FLAVOR_ENGIE)) {
            m_percentageTv.setVisibility(View.VISIBLE);
        } else {
            m_percentageTv.setVisibility(View.GONE);
        }
    }

    private void initSummaryManagement() {
        // The management summary has the same views as take-stock except the percentage, so
        // m_percentageTv stays null here.
        int layoutId = R.layout.layout_summary_management;
        View summaryViewManagement = activity.getLayoutInflater().inflate(layoutId, summaryLl, false);
        summaryLl.addView(summaryViewManagement);
        m_calculatedAmountTextview = summaryViewManagement.findViewById(R.id.summary_calculated_val);
        m_mu1TextView = summaryViewManagement.findViewById(R.id.summary_mu1_val);
        m_batchCountedTextview = summaryViewManagement.findViewById(R.id.summary_batching_val);
        m_variationLayout = summaryViewManagement.findViewById(R.id.summary_variation_layout);
        m_variationLabel = summaryViewManagement.findViewById(R.id.summary_variation_label_tv);
        m_variationTextview = summaryViewManagement.findViewById(R.id.summary_variation_tv);
        m_batchVariationTextview = summaryViewManagement.findViewById(R.id.summary_batching_variation_val);
        m_batchCountedTextview.setSelected(true);
    }

    /**
     * Populates the Entry section with data obtained by DB
     */
    private void populateEntryRelatedLayouts() {
        // Needs both the product and the entries list to be loaded. Until then the method does
        // nothing, and eventGotEntries calls it again later.
        if (mViewModel.selectedProduct == null) return;
        if (mViewModel.entriesList == null) return;

        // Product id 0 means nothing is selected, so the whole summary block is hidden and nothing
        // else below is drawn.
        if (activityInterface.getSelectedIdProduct() != 0) {
            summaryLl.setVisibility(View.VISIBLE);
        } else {
            summaryLl.setVisibility(View.GONE);
        }

        // The batch texts are cleared first because the batch computation below writes them only
        // when the stock and factor allow it. Without this step, an earlier breakdown would remain
        // after the numbers change.
        if (m_batchCountedTextview != null && m_batchVariationTextview != null) {
            m_batchCountedTextview.setText("");
            m_batchVariationTextview.setText("");
        }

        // if no product is selected, do not show any entries
        if (activityInterface.getSelectedIdProduct() == 0) {
            return;
        }

        NomLocations nomLocationSelected = new NomLocations();
        stockByLocationLl.removeAllViews();
        // Rebuilds one row per location id in stockByLocation, resolving each id to its record by
        // a linear search of nomLocationsList.
        for (int i = 0; i < mViewModel.stockByLocation.size(); i++) {
            int keyLoc = mViewModel.stockByLocation.keyAt(i);
            for (int j = 0; j < mViewModel.nomLocationsList.size(); j++) {
                if (mViewModel.nomLocationsList.get(j).getIdNomLocation() == keyLoc) {
                    nomLocationSelected = mViewModel.nomLocationsList.get(j);
                    break;
                }
            }
            double count = mViewModel.stockByLocation.valueAt(i);
            // A location whose stock nets to zero gets no row.
            if (count == 0) {
                continue;
            }
            LinearLayout item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.layout_details_summary_stock_by_location, stockByLocationLl, false);
            TextView locTitleTv = item.findViewById(R.id.location_title_tv);
            locTitleTv.setText(nomLocationSelected.getName());
            TextView countTv = item.findViewById(R.id.product_count_by_location_tv);
            countTv.setText(NumberFormatter.formatDoubleWithGrouping(count));
            // The tooltip joins the manager and the observations with a newline. For example, a
            // manager and observations both set give two lines, observations alone give one line
            // with no leading newline, and when both are null the no_details text is used.
            StringBuilder tooltip = new StringBuilder();
            if (nomLocationSelected.getManager() != null) {
                tooltip.append(nomLocationSelected.getManager());
            }
            if (nomLocationSelected.getObservations() != null) {
                if (tooltip.length() > 0) {
                    tooltip.append("\n");
                }
                tooltip.append(nomLocationSelected.getObservations());
            }
            if (tooltip.length() == 0) {
                tooltip.append(getString(R.string.no_details));
            }
            final String finalTooltip = tooltip.toString();
            // Native tooltips exist from API 26. Older devices show the same text as a toast when
            // the row is tapped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                item.setTooltipText(finalTooltip);
            } else {
                item.setOnClickListener(view -> Functions.t(activity, finalTooltip));
            }
            stockByLocationLl.addView(item);
        }

        // set batching greater than 0
        if (mViewModel.totalStockAmount != 0 && mViewModel.selectedProduct.getMuAlternativeFactor() != 0) {
            try {
                // The breakdown is shown only for a factor above 1, that is, when an alternative
                // unit groups several base units. The outer check already excludes a zero total or
                // a zero factor.
                if (mViewModel.selectedProduct.getMuAlternativeFactor() > 1) {
                    // Whole alternative units are truncated toward zero and the remainder is kept
                    // in base units. Example: a total of 25 with factor 12 gives 2, and 25 - 24 =
                    // 1, shown as "  2 <alt unit> 1 <unit>".
                    int totalUm1 = (int) (mViewModel.totalStockAmount / mViewModel.selectedProduct.getMuAlternativeFactor());
                    String totalrest = NumberFormatter.formatDoubleWithGrouping(mViewModel.totalStockAmount - totalUm1 * mViewModel.selectedProduct.getMuAlternativeFactor());
                    // An id of 0 means no unit is assigned, so the default batch and unit words
                    // from resources are used; otherwise the name comes from nomMuBiMap.
                    String muValue1 = mViewModel.selectedProduct.getIdAlternativeMU() == 0 ? getString(R.string.prod_summary_default_batch) : mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdAlternativeMU());
                    String muValue2 = mViewModel.selectedProduct.getIdMU() == 0 ? getString(R.string.prod_summary_default_unit) : mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdMU());

                    if (m_batchCountedTextview != null) {
                        String batchingValue = "  " + totalUm1 + " " + muValue1 + " " + totalrest + " " + muValue2;
                        m_batchCountedTextview.setText(batchingValue);
                    }
                }
            } catch (Exception e) {
                // Any failure, for example a bimap that is not loaded, is logged and leaves the
                // batch text empty as cleared above.
                ExceptionHelper.logException(e);
            }
        }
        if (m_calculatedAmountTextview != null) {
            m_calculatedAmountTextview.setText(NumberFormatter.formatDoubleWithGrouping(mViewModel.totalStockAmount));
        }

        // The book value becomes the reference only when no min-stock field was found and
        // C.FLAVOR_ENGIE is not "gplay". Otherwise the value parsed in
        // populateProductRelatedLayouts is kept.
        if (!"gplay".equals(C.FLAVOR_ENGIE) && firstMinStockField == null) {
            fieldValueToComputeVariation = mViewModel.selectedProduct.getBookValue();
        }
        // A zero reference leaves nothing to compare against, so the variation row is hidden.
        if (fieldValueToComputeVariation == 0.0D) {
            m_variationLayout.setVisibility(View.GONE);
        } else {
            m_variationLayout.setVisibility(View.VISIBLE);
            double variationValue = 0.0D;
            try {
                // The variation is counted stock minus the reference, so a negative value means
                // the stock is below the reference.
                variationValue = mViewModel.totalStockAmount - fieldValueToComputeVariation;
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
            if (m_variationTextview != null && m_batchVariationTextview != null) {
                // A negative variation is colored red and a zero or positive one green, on both
                // the variation and its batch breakdown. Example: a total of 8 against a reference
                // of 10 gives -2, shown in red.
                if (variationValue < 0) {
                    m_variationTextview.setTextColor(getResources().getColor(R.color.redPrimary));
                    m_batchVariationTextview.setTextColor(getResources().getColor(R.color.redPrimary));
                } else {
                    m_variationTextview.setTextColor(getResources().getColor(R.color.greenPrimary));
                    m_batchVariationTextview.setTextColor(getResources().getColor(R.color.greenPrimary));
                }
                m_variationTextview.setText(Functions.formatDecimalString(String.valueOf(variationValue)));
            }
            // The percentage is stock divided by the reference, times 100, rounded. Example: 8
            // against 10 gives 80. It is computed only when C.FLAVOR_GPLAY equals "gplay" and
            // written only if the take-stock percentage view exists.
            if ("gplay".equals(C.FLAVOR_GPLAY)) {
                double percentage = 0.0D;
                try {
                    percentage = mViewModel.totalStockAmount / fieldValueToComputeVariation * 100.0D;
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
                String percentageStr = String.valueOf(Math.round(percentage));
                if (m_percentageTv != null) {
                    m_percentageTv.setText(getString(R.string.summary_percentage, percentageStr));
                }
            }
            // batch variation
            if (mViewModel.totalStockAmount != 0 && mViewModel.selectedProduct.getMuAlternativeFactor() != 0 && variationValue != 0) {
                try {
                    if (mViewModel.selectedProduct.getMuAlternativeFactor() > 1) {
                        // This is the same split as for the total, applied to the signed
                        // variation. Integer truncation goes toward zero, so -2 with factor 12
                        // gives 0 whole units and a remainder of -2, while -26 gives -2 and -2.
                        int totalUm1 = (int) (variationValue / mViewModel.selectedProduct.getMuAlternativeFactor());
                        String totalrest = NumberFormatter.formatDoubleWithGrouping(variationValue - totalUm1 * mViewModel.selectedProduct.getMuAlternativeFactor());
                        String muValue1 = mViewModel.selectedProduct.getIdAlternativeMU() == 0 ? getString(R.string.prod_summary_default_batch) : mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdAlternativeMU());
                        String muValue2 = mViewModel.selectedProduct.getIdMU() == 0 ? getString(R.string.prod_summary_default_unit) : mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdMU());

                        if (m_batchVariationTextview != null) {
                            // The batch variation is shown in parentheses after the main variation
                            // text.
                            String batchingValue = "   (" + totalUm1 + " " + muValue1 + " " + totalrest + " " + muValue2 + ")";
                            m_batchVariationTextview.setText(batchingValue);
                        }
                    }
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
            }
        }

        // The expiration-date block is built only when the map has entries. Otherwise any block
        // built earlier is left as it was.
        if (mViewModel.stockByExpirationDate != null && mViewModel.stockByExpirationDate.size() > 0) {
            View layoutExpDate = summaryLl.findViewById(R.id.l_summary_exp_date_cl);
            // An existing block is detached here and re-added at the end below, so it always sits
            // last in summaryLl, after the other summary views.
            if (layoutExpDate == null) {
                layoutExpDate = activity.getLayoutInflater().inflate(R.layout.layout_summary_exp_date, summaryLl, false);
            } else {
                summaryLl.removeView(layoutExpDate);
            }
            LinearLayout l = layoutExpDate.findViewById(R.id.tab_details_stock_by_exp_date_ll);
            stockByExpDateLabel = layoutExpDate.findViewById(R.id.label_by_exp_date_tv);

            // isProductionOrExpirationDate being true means the map keys are production dates.
            // This changes the heading and how the remaining life is computed.
            if (mViewModel.isProductionOrExpirationDate) {
                stockByExpDateLabel.setText(getString(R.string.by_production_date));
            } else {
                stockByExpDateLabel.setText(getString(R.string.by_expiration_date));
            }

            l.removeAllViews();
            // Rows are added in the map's iteration order, one per key with positive stock.
            Iterator<Map.Entry<String, Double>> it = mViewModel.stockByExpirationDate.entrySet().iterator();
            int orangePrimaryColor = getResources().getColor(R.color.orangePrimary);
            int redPrimaryColor = getResources().getColor(R.color.redPrimary);
            while (it.hasNext()) {
                View itemView = activity.getLayoutInflater().inflate(R.layout.layout_details_summary_stock_by_location, l, false);
                TextView expDateTv = itemView.findViewById(R.id.location_title_tv);
                TextView expDateStockTv = itemView.findViewById(R.id.product_count_by_location_tv);
                Map.Entry<String, Double> pair = it.next();
                if (pair.getValue() > 0) {
                    String expirationDate = pair.getKey();
                    String stock = NumberFormatter.formatDoubleWithGrouping(pair.getValue());
                    expDateTv.setText(expirationDate);
                    expDateStockTv.setText(stock);
                    try {
                        // Keys are parsed with the app's preferred date format. A key that does
                        // not parse keeps the default color, and its row is still added.
                        Date expD = activity.app.preferredDateFormat.parse(expirationDate);
                        LifePercentage lifePercentage = Functions.computeLifeRemainingAndPercentageOfUsefulLife(expD, mViewModel.productUsefulLife, mViewModel.isProductionOrExpirationDate);
                        // Coloring rules: a date already passed (negative remaining days) is red.
                        // Without a useful life or a percentage alert, a day threshold applies;
                        // for example, alertUsefulLifeDays 30 with 10 days left gives orange.
                        // Otherwise the percentage threshold applies; for example, an alert of 20
                        // with 15 percent of the life left gives orange.
                        if (!lifePercentage.getCannotDetermine()) {
                            if (lifePercentage.getLifeRemainingInDays() < 0) {
                                expDateTv.setTextColor(redPrimaryColor);
                            } else if (mViewModel.productUsefulLife <= 0 || mViewModel.alertUsefulLifePercentage <= 0) {
                                if (mViewModel.alertUsefulLifeDays > 0 && mViewModel.alertUsefulLifeDays > lifePercentage.getLifeRemainingInDays()) {
                                    expDateTv.setTextColor(orangePrimaryColor);
                                }
                            } else {
                                if (mViewModel.alertUsefulLifePercentage > lifePercentage.getLifeRemainingInPercentage()) {
                                    expDateTv.setTextColor(orangePrimaryColor);
                                }
                            }
                        }
                    } catch (ParseException e) {
                        ExceptionHelper.logException(e);
                    }

                    l.addView(itemView);
                }
                // Each entry is removed after it is handled, so this call empties
                // stockByExpirationDate on the view model. Another render needs the view model to
                // fill the map again.
                it.remove();
            }

            summaryLl.addView(layoutExpDate);
        }
    }

    private void populateProductRelatedLayouts() {
        Log.d(C.T3, "[PagerSummaryFramgent] populateProductRelatedLayouts");
        // Fills the system fields from the stored product without overwriting what the user typed.
        // An empty field takes the stored value, and a non-empty field that differs from it marks
        // the form as changed. A selected product is required.
        if (activityInterface.getSelectedIdProduct() == 0 || mViewModel.selectedProduct == null) {
            return;
        }
        // The variation label names the reference: the book value label by default, or the
        // min-stock field's name when one exists.
        String fieldName = getString(R.string.summary_bookvalue_met);
        if (mViewModel.nomProductFieldsList != null) {
            for (int i = 0; i < mViewModel.nomProductFieldsList.size(); i++) {
                // min stock field
                if (mViewModel.nomProductFieldsList.get(i).getIdType() == 1008) {
                    // Only the first definition of type 1008 is used.
                    firstMinStockField = mViewModel.nomProductFieldsList.get(i);
                    fieldName = firstMinStockField.getName();
                    break;
                }
            }
            if (firstMinStockField != null) {
                List<LProductField> productFieldsList = mViewModel.selectedProduct.getFieldValues();
                for (int i = 0; i < productFieldsList.size(); i++) {
                    // Looks up the product's stored value for that field. An empty string leaves
                    // the reference at its previous value, and a value that does not parse is
                    // logged and likewise ignored.
                    if (productFieldsList.get(i).getIdField() == firstMinStockField.getIdNomField()) {
                        try {
                            if (productFieldsList.get(i).getValue().length() > 0) {
                                fieldValueToComputeVariation = NumberFormatter.parseDoubleLocale(productFieldsList.get(i).getValue());
                            }
                            break;
                        } catch (Exception e) {
                            ExceptionHelper.logException(e);
                            break;
                        }
                    }
                }
            }
        }
        if (m_variationLabel != null) {
            m_variationLabel.setText(getString(R.string.summary_variation_label, fieldName));
        }
        // Without a min-stock field the row is hidden here. populateEntryRelatedLayouts may show
        // it again when the book value reference is non-zero.
        if (firstMinStockField == null && m_variationLayout != null) {
            m_variationLayout.setVisibility(View.GONE);
        }

        // Set when a field already holds text that differs from the stored product, meaning there
        // are unsaved edits. It decides the save button's visibility at the end of the method.
        boolean hasAnyChanged = false;
        if (ProductNameMet.getText().length() == 0) {
            ProductNameMet.setText(mViewModel.selectedProduct.getShortName());
        } else if (!ProductNameMet.getText().toString().equals(mViewModel.selectedProduct.getShortName())) {
            hasAnyChanged = true;
        }
        if (SKUmac.getText().length() == 0) {
            SKUmac.setText(mViewModel.selectedProduct.getSku());
        } else if (!SKUmac.getText().toString().equals(mViewModel.selectedProduct.getSku())) {
            hasAnyChanged = true;
        }
        if (BarcodeMet.getText().length() == 0) {
            BarcodeMet.setText(mViewModel.selectedProduct.getNumericSKU());
        } else if (!BarcodeMet.getText().toString().equals(mViewModel.selectedProduct.getNumericSKU())) {
            hasAnyChanged = true;
        }
        currentSKU = mViewModel.selectedProduct.getSku();
        currentBarcode = mViewModel.selectedProduct.getNumericSKU();

        // A category id above 0 is shown by its name from the bimap. No category, or no bimap
        // loaded yet, clears the field.
        if (mViewModel.selectedProduct.getIdCategory() > 0 && mViewModel.nomCategoriesBiMap != null) {
            if (Categorymac.getText().length() == 0) {
                Categorymac.setText(mViewModel.nomCategoriesBiMap.get(mViewModel.selectedProduct.getIdCategory()));
            } else if (!Categorymac.getText().toString().equals(mViewModel.nomCategoriesBiMap.get(mViewModel.selectedProduct.getIdCategory()))) {
                hasAnyChanged = true;
            }
        } else {
            Categorymac.setText("");
        }

        // The unit name also labels the summary total. When there is no unit, both are cleared.
        if (mViewModel.selectedProduct.getIdMU() > 0 && mViewModel.nomMuBiMap != null) {
            String unitName = mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdMU());
            if (m_mu1TextView != null) {
                m_mu1TextView.setText(unitName);
            }
            if (MUmac.getText().length() == 0) {
                MUmac.setText(unitName);
            } else if (!MUmac.getText().toString().equals(unitName)) {
                hasAnyChanged = true;
            }
        } else {
            MUmac.setText("");
            m_mu1TextView.setText("");
        }

        if (mViewModel.selectedProduct.getIdAlternativeMU() > 0 && mViewModel.nomMuBiMap != null) {
            if (BatchMUmac != null) {
                if (BatchMUmac.getText().length() == 0) {
                    BatchMUmac.setText(mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdAlternativeMU()));
                } else if (!BatchMUmac.getText().toString().equals(mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdAlternativeMU()))) {
                    hasAnyChanged = true;
                }
            }
        } else {
            BatchMUmac.setText("");
        }
        // dismiss all dropdowns
        MUmac.dismissDropDown();
        // The lists are dismissed so that the text filled in above does not leave a suggestion
        // list open.
        BatchMUmac.dismissDropDown();
        Categorymac.dismissDropDown();

        // A positive book value is written into the field before the check below; zero or a
        // negative value leaves the field empty.
        double val = mViewModel.selectedProduct.getBookValue();
        if (val > 0) {
            activity.app.userConfigSP.getSelectedNumberFormat();
            BookValueMet.setText(NumberFormatter.formatDoubleNoGrouping(val));
            if (BookValueMet.getText().length() == 0) {
                BookValueMet.setText(NumberFormatter.formatDoubleNoGrouping(val));
            } else if (!BookValueMet.getText().toString().equals(NumberFormatter.formatDoubleNoGrouping(val))) {
                hasAnyChanged = true;
            }
        } else {
            BookValueMet.setText("");
        }
        // The factor follows the same pattern, except that a missing or non-positive factor shows
        // 1 rather than an empty field.
        val = mViewModel.selectedProduct.getMuAlternativeFactor();
        if (val > 0) {
            FactorMet.setText(NumberFormatter.formatDoubleNoGrouping(val));

            if (FactorMet.getText().length() == 0) {
                FactorMet.setText(NumberFormatter.formatDoubleNoGrouping(val));
            } else if (!FactorMet.getText().toString().equals(NumberFormatter.formatDoubleNoGrouping(val))) {
                hasAnyChanged = true;
            }
        } else {
            FactorMet.setText("1");
        }
        // The cursor of each filled field is moved to the end, so typing continues after the
        // existing text.
        ProductNameMet.setSelection(ProductNameMet.getText().length());
        SKUmac.setSelection(SKUmac.getText().length());
        BarcodeMet.setSelection(BarcodeMet.getText().length());
        Categorymac.setSelection(Categorymac.getText().length());
        MUmac.setSelection(MUmac.getText().length());
        BatchMUmac.setSelection(BatchMUmac.getText().length());

        // Fields flagged as hidden on the view model are removed from the layout by id. Once
        // removed, they stay out of this view even if the flag changes later.
        if (mViewModel.isCategoryHidden) {
            View categoryTil = otherFieldsGl.findViewById(R.id.categoryTil);
            if (categoryTil != null) {
                otherFieldsGl.removeView(categoryTil);
            }
        }
        if (mViewModel.isMuHidden) {
            View categoryTil = otherFieldsGl.findViewById(R.id.muTil);
            if (otherFieldsGl != null) {
                otherFieldsGl.removeView(categoryTil);
            }
        }
        if (mViewModel.isBatchMuHidden) {
            View categoryTil = otherFieldsGl.findViewById(R.id.summary_batch_um_til);
            if (categoryTil != null) {
                otherFieldsGl.removeView(categoryTil);
            }
        }
        if (mViewModel.isFactorHidden) {
            View categoryTil = otherFieldsGl.findViewById(R.id.summary_factor_til);
            if (categoryTil != null) {
                otherFieldsGl.removeView(categoryTil);
            }
        }

        // show the save button only when the form differs from the stored product
        if (hasAnyChanged) {
            // This runs after every setText above, so it overrides the watchers that may have
            // revealed the button while the fields were being filled. The button is made INVISIBLE
            // rather than GONE, so it keeps its space in the layout.
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            saveBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Populates a scanned value from eg: Barcode
     *
     * @param barcode scanned value
     */
    private void populateScannedBarcodeField(String barcode) {
        // Writes a scanned value into the field that requested it, then clears the target so that
        // a second result is ignored.
        if (lastScannedBarcodeEt != null) {
            lastScannedBarcodeEt.setText(barcode);
            lastScannedBarcodeEt = null;
            saveBtn.setVisibility(View.VISIBLE);
        }
    }

    private void populateCategoryMacp() {
        if (mViewModel.nomCategoriesList == null) {
            return;
        }
        // Sets up the category suggestions from the view model list. While there is no list there
        // is no adapter, and eventGotNomCategories calls this method again later.
        SimpleArrayAdapter aAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, (ArrayList) mViewModel.nomCategoriesList);
        Categorymac.setAdapter(aAdapter);

        // After each pick the adapter filter is run again with an empty constraint rather than
        // with the picked text.
        Categorymac.setOnItemClickListener((parent, view, position, id) -> aAdapter.getFilter().filter(""));
    }

    private void populateUMAct() {
        if (mViewModel.nomMuList == null) {
            return;
        }
        // Units are copied into a new list for each adapter, so the unit and batch unit adapters
        // do not share a list object.
        ArrayList<BaseModel> newList = new ArrayList<>(mViewModel.nomMuList);
        SimpleArrayAdapter aAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, newList);
        MUmac.setAdapter(aAdapter);

        MUmac.setOnItemClickListener((parent, view, position, id) -> aAdapter.getFilter().filter(""));
    }

    private void populateBatchUmAct() {
        if (mViewModel.nomMuList == null) {
            return;
        }
        ArrayList<BaseModel> newList = new ArrayList<>(mViewModel.nomMuList);
        SimpleArrayAdapter aAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, newList);
        BatchMUmac.setAdapter(aAdapter);

        BatchMUmac.setOnItemClickListener((parent, view, position, id) -> aAdapter.getFilter().filter(""));
    }

    /**
     * Prepares a location custom field with suggestions from nomLocationsList and a dropdown on
     * tap and on focus. An inline error is shown while the text is neither empty nor an existing
     * location name.
     */
    private void populateLocationCustomFieldAct(AutoCompleteTextView act) {
        if (mViewModel.nomLocationsList == null) {
            return;
        }
        ArrayList<BaseModel> newList = new ArrayList<>(mViewModel.nomLocationsList);
        SimpleArrayAdapter aAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, newList);
        act.setAdapter(aAdapter);

        act.setOnItemClickListener((parent, view, position, id) -> aAdapter.getFilter().filter(""));

        act.setOnClickListener(view -> act.showDropDown());

        act.setOnFocusChangeListener((view, isFocused) -> {
            if (isFocused && !activity.isFinishing()) {
                act.showDropDown();
            }
        });

        act.addTextChangedListener((new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Names are matched after trimming against the bimap values, and with no bimap
                // loaded no error is shown either way. Example: with Warehouse in the bimap,
                // typing Warehouse clears the error, while Wareh shows location_does_not_exist.
                String value = act.getText().toString().trim();
                if (mViewModel.nomLocationsBiMap != null) {
                    if (value.length() == 0 || mViewModel.nomLocationsBiMap.containsValue(value)) {
                        act.setError(null);
                    } else {
                        act.setError(getString(R.string.location_does_not_exist));
                    }
                }
            }
        }));
    }
// endregion

    private void populateCustomFieldsWithDebounce() {
        // Removing the pending run before posting restarts the 500 ms window, so a burst of field
        // or product events produces a single rebuild 500 ms after the last one.
        handler.removeCallbacks(populateFieldsRunnable);
        handler.postDelayed(populateFieldsRunnable, 500L); // Debounce for 500ms
    }

    /**
     * Custom fields attached to a product
     */
    private void populateCustomFields() {
        Log.d(C.T4, "populateCustomFields");
        // Rebuilds every custom field view from scratch, using the definitions and the stored
        // values; both must be loaded.
        if (mViewModel.nomProductFieldsList == null || mViewModel.productFieldValuesMap == null) {
            return;
        }

        // Image fields live in imageFl rather than fieldsLl, so that container is cleared
        // separately before the rebuild.
        hideImageCustomField();

        // cleanup
        fieldsLl.removeAllViews();
        // Because all views are recreated, custom field values that were typed but not saved are
        // replaced by the stored values on each rebuild.
        customIdentificationFieldsLl.removeAllViews();

        for (int i = 0; i < mViewModel.nomProductFieldsList.size(); i++) {
            NomFields currentField;
            currentField = mViewModel.nomProductFieldsList.get(i);
            String hintField = currentField.getName();
            // Required fields get the required marker appended to their hint. The dropdown
            // extraction relies on this exact text.
            if (currentField.getIsRequired() == 1) {
                hintField = currentField.getName() + C.CHAR_REQUIRED_FIELD;
            }
            // plain text and numeric fields
            if (currentField.getIdType() == 1
                    || currentField.getIdType() == 2
                    || currentField.getIdType() == 3003
                    || currentField.getIdType() == 3004
                    || currentField.getIdType() == 3001
                    || currentField.getIdType() == 1008) {
                TextInputLayout tl = (TextInputLayout) activity.getLayoutInflater().inflate(R.layout.layout_oneproductfield_et, fieldsLl, false);
                EditText et = tl.findViewById(R.id.onefield_et);
                // Type 1 takes text, types 2, 1008 and 3003 take decimal numbers, and types 3001
                // and 3004 take whole numbers.
                switch (currentField.getIdType()) {
                    case 1:
                        et.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case 2:
                    case 1008:
                    case 3003:
                        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                    case 3001:
                    case 3004:
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                }

                // The stored value is set before the watcher is attached, so building the view
                // does not reveal the save button.
                et.setText(mViewModel.productFieldValuesMap.get(currentField.getIdNomField()));
                tl.setTag(currentField);
                tl.setHint(hintField);
                et.addTextChangedListener(new FieldsTextWatcher(et));
                et.setImeOptions(EditorInfo.IME_ACTION_DONE);
                fieldsLl.addView(tl);
            } else if (currentField.getIdType() == 1005) {
                // Date field: the whole inflated view carries the definition as its tag, and
                // extraction later reads onefield_et from inside it.
                View et = activity.getLayoutInflater().inflate(R.layout.layout_onefield_date_et, fieldsLl, false);
                et.setTag(currentField);
                TextInputLayout til = et.findViewById(R.id.onefield_til);
                EditText etTv = et.findViewById(R.id.onefield_et);
                til.setHint(hintField);
                // TYPE_NULL keeps the soft keyboard from opening, so dates are entered only
                // through the picker.
                etTv.setInputType(InputType.TYPE_NULL);
                // Both focus and click open the picker. Focus covers the first tap, which only
                // gives focus, and click covers later taps on a field that already has focus.
                etTv.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        String curDate = ((EditText) v).getText().toString();
                        // The picker starts on the field's current date when it parses with the
                        // preferred format, and on today otherwise.
                        final Calendar c = Calendar.getInstance();
                        if (curDate.length() > 0) {
                            try {
                                Date d = activity.app.preferredDateFormat.parse(curDate);
                                if (d != null) {
                                    c.setTime(d);
                                }
                            } catch (Exception e) {
                                ExceptionHelper.logException(e);
                            }
                        }
                        DatePickerDialog d = new DatePickerDialog(
                                activity,
                                (view, year, monthOfYear, dayOfMonth) -> {
                                    // The chosen day is applied to the same Calendar and formatted
                                    // back with the preferred format. Setting the text triggers
                                    // the field's watcher, which reveals the save button.
                                    c.set(year, monthOfYear, dayOfMonth);
                                    String printedDate = activity.app.preferredDateFormat.format(c.getTime());
                                    ((EditText) v).setText(printedDate);
                                    Functions.hideKeyboardFrom(activity, v);
                                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                        d.show();
                    }
                });
                etTv.setOnClickListener(view -> {
                    String curDate = ((EditText) view).getText().toString();
                    final Calendar c = Calendar.getInstance();
                    if (curDate.length() > 0) {
                        try {
                            Date d = activity.app.preferredDateFormat.parse(curDate);
                            if (d != null) {
                                c.setTime(d);
                            }
                        } catch (Exception e) {
                            ExceptionHelper.logException(e);
                        }
                    }
                    DatePickerDialog d = new DatePickerDialog(
                            activity,
                            (view1, year, monthOfYear, dayOfMonth) -> {
                                c.set(year, monthOfYear, dayOfMonth);
                                String printedDate = activity.app.preferredDateFormat.format(c.getTime());
                                ((EditText) view).setText(printedDate);
                                Functions.hideKeyboardFrom(activity, view);
                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    d.show();
                });
                // update value
                String storedValue = mViewModel.productFieldValuesMap.get(currentField.getIdNomField());
                // Only a non-empty stored value is written; otherwise the field is left empty.
                if (storedValue != null && storedValue.length() > 0) {
                    etTv.setText(storedValue);
                }
                etTv.addTextChangedListener(new FieldsTextWatcher(etTv));
                fieldsLl.addView(et);
            } else if (currentField.getIdType() == 3) {
                // Image fields are built in imageFl by populateImageCustomField with the stored
                // value, which is either a URL or a local file name.
                populateImageCustomField(currentField, mViewModel.productFieldValuesMap.get(currentField.getIdNomField()));
            } else if (currentField.getIdType() == 1006) {
                Switch v = (Switch) activity.getLayoutInflater().inflate(R.layout.layout_onefield_switch, fieldsLl, false);
                v.setText(hintField);
                v.setTag(currentField);
                boolean switchOn = false;
                try {
                    // The stored value is parsed as an integer, and a value above 0 turns the
                    // switch on. A missing key or a non-numeric value leaves it off, and the
                    // non-numeric case is also logged.
                    if (mViewModel.productFieldValuesMap.containsKey(currentField.getIdNomField())) {
                        int intValue = Integer.parseInt(mViewModel.productFieldValuesMap.get(currentField.getIdNomField()));
                        switchOn = intValue > 0;
                    }
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }
                v.setChecked(switchOn);
                // Switches have no text watcher, so toggling one reveals the save button directly.
                v.setOnCheckedChangeListener((compoundButton, checked) -> {
                    // custom fields set
                    saveBtn.setVisibility(View.VISIBLE);
                });
                fieldsLl.addView(v);
            } else if (currentField.getIdType() == 1007) {
                // Location field: the stored location name is set first, then the watcher and the
                // suggestion adapter are attached.
                TextInputLayout tl = (TextInputLayout) activity.getLayoutInflater().inflate(R.layout.layout_onefield_autocomplete_et, fieldsLl, false);
                AutoCompleteTextView act = tl.findViewById(R.id.onefield_act);
                String locName = mViewModel.productFieldValuesMap.get(currentField.getIdNomField());
                act.setText(locName);

                tl.setTag(currentField);
                tl.setHint(hintField);
                act.addTextChangedListener(new FieldsTextWatcher(act));
                populateLocationCustomFieldAct(act);
                fieldsLl.addView(tl);
            } else if (currentField.getIdType() == 4) {
                // NFC field: it is placed in customIdentificationFieldsLl, not in fieldsLl, so it
                // is validated and saved by the identification methods. Its scan button routes to
                // onClick.
                ConstraintLayout nfcCl = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.layout_onefield_nfc, fieldsLl, false);
                TextInputLayout et = nfcCl.findViewById(R.id.onefield_til);
                EditText met = nfcCl.findViewById(R.id.onefield_met);

                met.setInputType(InputType.TYPE_CLASS_TEXT);
                String storedValue = mViewModel.productFieldValuesMap.get(currentField.getIdNomField());
                met.setText(storedValue);

                et.setTag(currentField);
                et.setHint(hintField);
                met.addTextChangedListener(new FieldsTextWatcher(met));
                ImageView btn = nfcCl.findViewById(R.id.onefield_nfc_btn);
                btn.setOnClickListener(this);
                customIdentificationFieldsLl.addView(nfcCl);

                // Asks the activity to prepare NFC. It is called once for each NFC field built.
                activityInterface.initNFC();
            } else if (currentField.getIdType() == 1009) {
                // Barcode field: this is also an identification field. The print control appears
                // only when there is a stored value, and afterwards it follows the text through
                // BarcodeFieldsTextWatcher.
                ConstraintLayout barcodeCl = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.layout_onefield_barcode, fieldsLl, false);
                TextInputLayout til = barcodeCl.findViewById(R.id.onefield_til);
                EditText met = barcodeCl.findViewById(R.id.onefield_met);
                View printBtn = barcodeCl.findViewById(R.id.onefield_barcode_print_btn);
                ImageView btn = barcodeCl.findViewById(R.id.onefield_barcode_btn);

                met.setInputType(InputType.TYPE_CLASS_TEXT);
                String storedValue = mViewModel.productFieldValuesMap.get(currentField.getIdNomField());
                if (storedValue != null && storedValue.length() > 0) {
                    met.setText(storedValue);
                    printBtn.setVisibility(View.VISIBLE);
                }

                til.setTag(currentField);
                til.setHint(hintField);
                met.addTextChangedListener(new BarcodeFieldsTextWatcher(met, printBtn));
                // The EditText carries the field id as its tag, while the layout around it carries
                // the definition.
                met.setTag(currentField.getIdNomField());
                btn.setOnClickListener(this);
                printBtn.setOnClickListener(this);
                customIdentificationFieldsLl.addView(barcodeCl);
            } else if (currentField.getIdType() == 3002) {
                // Date type field: a radio choice between production date and expiration date,
                // stored as 1 or 0. It also relabels the expiration-date block if that block was
                // already built.
                LinearLayout checkboxParentLl = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.layout_onefield_exp_date_type, fieldsLl, false);
                checkboxParentLl.setTag(currentField);
                RadioGroup mRadioGroup = checkboxParentLl.findViewById(R.id.onefield_rg);

                boolean productionChecked = false;
                try {
                    if (mViewModel.productFieldValuesMap.containsKey(currentField.getIdNomField())) {
                        int intValue = Integer.parseInt(mViewModel.productFieldValuesMap.get(currentField.getIdNomField()));
                        productionChecked = intValue > 0;
                    }
                } catch (Exception e) {
                    ExceptionHelper.logException(e);
                }

                // A stored value above 0 checks the production button. Otherwise no check call is
                // made here, and the layout's default selection is kept.
                if (productionChecked) {
                    mRadioGroup.check(R.id.onefield_date_of_production_rb);
                    if (stockByExpDateLabel != null) {
                        stockByExpDateLabel.setText(getString(R.string.by_production_date));
                    }
                } else {
                    if (stockByExpDateLabel != null) {
                        stockByExpDateLabel.setText(getString(R.string.by_expiration_date));
                    }
                }

                mRadioGroup.setOnCheckedChangeListener((radioGroup, i1) -> {
                    // custom fields set
                    saveBtn.setVisibility(View.VISIBLE);
                });
                fieldsLl.addView(checkboxParentLl);
            } else if (currentField.getIdType() == 1010) {
                // Dropdown field: its options come from the definition's extra text.
                String availableOptions = currentField.getExtra();
                // A dropdown field without options is skipped. The fields after it are still built.
                if (availableOptions == null) continue;

                SuperAct superAct = (SuperAct) getLayoutInflater().inflate(R.layout.layout_custom_field_dropdownlist_sact, fieldsLl, false);
                superAct.setMItemText(hintField);
                superAct.setTag(currentField);
                superAct.itemTv.setText(hintField);

                // options are separated by ";"
                String[] splitArray = availableOptions.split(";");
                // Each option becomes an item whose id is its position. Example: the extra text
                // Small;Medium;Large gives items 0, 1 and 2 with those texts.
                ArrayList<BaseModel> options2 = new ArrayList<BaseModel>();
                for (int j = 0; j < splitArray.length; j++) {
                    options2.add(new OneItem(j, "", splitArray[j]));
                }

                SimpleArrayAdapter aAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, options2);
                superAct.itemsAct.setAdapter(aAdapter);

                superAct.setOnItemSelectedListener(item -> {
                    // custom fields set
                    saveBtn.setVisibility(View.VISIBLE);
                });
                superAct.setOnDoAddNewItemListener(newText -> {
                });
                // Canceling a selection also counts as an edit and reveals the save button.
                superAct.setOnItemSelectionCanceledListener(() -> saveBtn.setVisibility(View.VISIBLE));

                String existingData = mViewModel.productFieldValuesMap.get(currentField.getIdNomField());
                if (existingData != null && existingData.length() > 0) {
                    // With no stored value the hint text stays on display. Extraction treats text
                    // equal to the field name, with or without the required marker, as empty.
                    superAct.itemTv.setText(existingData);
                }

                // Adds a top margin of 20 pixels, the unit setMargins takes, to separate the
                // dropdown from the field above it.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) superAct.getLayoutParams();
                param.setMargins(0, 20, 0, 0);
                superAct.setLayoutParams(param);

                fieldsLl.addView(superAct);

            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any pending debounced rebuild, so it cannot run after the fragment has left the
        // activity.
        handler.removeCallbacks(populateFieldsRunnable);
    }

    @Override
    public void onDestroyView() {
        Log.d(C.T3, "onDestroyView - Summary");
        super.onDestroyView();
        // Unregistering together with the view means no bus event reaches the handlers once the
        // view fields belong to a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The field is stored as JSON because the camera or gallery activity may cause this
        // fragment to be recreated before the result reaches onActivityResult.
        if (SELECTED_IMAGE_FIELD != null) {
            Gson gson = new Gson();
            String json = gson.toJson(SELECTED_IMAGE_FIELD);
            outState.putString("SELECTED_IMAGE_FIELD", json);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the image field saved above, so handleOnImagePicked knows which field a result
        // belongs to.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("SELECTED_IMAGE_FIELD")) {
                Gson gson = new Gson();
                SELECTED_IMAGE_FIELD = gson.fromJson(savedInstanceState.getString("SELECTED_IMAGE_FIELD"), NomFields.class);
            }
        }
    }

    // region - OnClick
    @OnClick({R.id.summary_category_mact, R.id.summary_save_btn, R.id.summary_um_mact, R.id.summary_barcode_btn,
            R.id.summary_batch_um_mact, R.id.summary_barcode_print_btn,
            R.id.productFieldsSettingsIv, R.id.otherFieldsSettingsIv, R.id.customFieldsSettingsIv, R.id.summaryPrintBarcodeOptionsIv,
            R.id.summary_add_new_field_tv
    })
    public void click(View view) {
        // Handles controls bound from the layout; controls inflated for custom fields go through
        // onClick instead.
        switch (view.getId()) {
            case R.id.productFieldsSettingsIv:
            case R.id.otherFieldsSettingsIv:
                // Both settings icons open the system fields screen for the current inventory.
                activity.navigateSystemFieldsActivity(activity.getSelectedInventory());
                break;
            case R.id.customFieldsSettingsIv:
            case R.id.summary_add_new_field_tv:
                activity.navigateToManageCustomFields(activity.getSelectedInventory(), 1, false);
                break;
            case R.id.summaryPrintBarcodeOptionsIv:
                // open a dialog to select which method to use to print barcode
                DialogPrintBarcodeOptions.newInstance(ProductNameMet.getText().toString(), BarcodeMet.getText().toString())
                        .show(getParentFragmentManager(), "TAG_FRAGMENT_D_PRINT_BARCODE_OPTIONS");
                break;
            case R.id.summary_barcode_btn:
                // The main barcode becomes the scan target before the scanner opens.
                lastScannedBarcodeEt = BarcodeMet;
                doShowBarcodeScanner();
                break;
            case R.id.summary_um_mact:
                MUmac.showDropDown();
                break;
            case R.id.summary_category_mact:
                Categorymac.showDropDown();
                break;
            case R.id.summary_batch_um_mact:
                BatchMUmac.showDropDown();
                break;
            case R.id.summary_barcode_print_btn:
                // Prints only a non-empty trimmed barcode, labelled with the product's name. The
                // analytics event is logged even when nothing is printed.
                String barcodeValue = BarcodeMet.getText().toString().trim();
                if (barcodeValue.length() > 0) {
                    HtmlPrintHelper printHelper = new HtmlPrintHelper(activity);
                    printHelper.doPrintBarcode(mViewModel.selectedProduct.getName(), barcodeValue);
                }
                activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_PRINT_BARCODE_BTN_PRESSED", null);
                break;
            case R.id.summary_save_btn:
                // This is a manual save, so it is not subject to the 15 s limit of
                // autoInsertOrUpdateProductToDb.
                insertOrUpdateProductToDb();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from views inflated for each custom field. Each branch finds its field
        // views through the parent layout of the clicked view.
        if (view.getId() == R.id.onefield_nfc_btn) {
            View parentLl = (View) view.getParent();
            TextInputLayout customFieldtil = parentLl.findViewById(R.id.onefield_til);
            EditText customFieldEt = parentLl.findViewById(R.id.onefield_met);
            // The definition is read from the tag that populateCustomFields set on the text input
            // layout; without that tag, no dialog is opened.
            NomFields nomField = (NomFields) customFieldtil.getTag();
            String hint = "";
            if (customFieldtil.getHint() != null) {
                hint = customFieldtil.getHint().toString();
            }
            if (nomField != null) {
                // The dialog receives the current SKU, barcode and name from the form, the field
                // hint and value, and the field id. processNFCData later acts only while this
                // dialog is visible.
                dialogNFC = DialogNFC.newInstance(SKUmac.getText().toString().trim(), BarcodeMet.getText().toString().trim(), ProductNameMet.getText().toString(), hint, customFieldEt.getText().toString(), nomField.getIdNomField());
                dialogNFC.show(getFragmentManager(), "TAG_FRAGMENT_D_NFC");
                activityInterface.checkIfAdapterIsEnabled();
            }
        } else if (view.getId() == R.id.onefield_barcode_btn) {
            View parentLl = (View) view.getParent();
            TextInputLayout customFieldTil = parentLl.findViewById(R.id.onefield_til);
            EditText customFieldEt = parentLl.findViewById(R.id.onefield_met);
            NomFields nomField = (NomFields) customFieldTil.getTag();
            if (nomField != null) {
                // This custom barcode field becomes the scan target, in the same way as the main
                // barcode.
                lastScannedBarcodeEt = customFieldEt;
                doShowBarcodeScanner();
            }
        } else if (view.getId() == R.id.onefield_barcode_print_btn) {
            View parentLl = (View) view.getParent();
            TextInputLayout customFieldTil = parentLl.findViewById(R.id.onefield_til);
            EditText customFieldEt = parentLl.findViewById(R.id.onefield_met);
            // Prints the custom field's own value, again labelled with the product name.
            String barcodeValue = customFieldEt.getText().toString().trim();
            if (barcodeValue.length() > 0) {
                HtmlPrintHelper printHelper = new HtmlPrintHelper(activity);
                printHelper.doPrintBarcode(mViewModel.selectedProduct.getName(), barcodeValue);
            }
        } else {
            // this is the delete imageview
            if (view.getTag() != null) {
                // Any other clicked view that has a tag is treated as a delete icon. The tag is
                // the Bundle built in populateImageCustomField, carrying TAG_DELETE, the field as
                // JSON and its type.
                Bundle extras = (Bundle) view.getTag();
                String tag = extras.getString("KEY_TAG");
                if (tag != null) {
                    if (tag.equals("TAG_DELETE")) {
                        // get Field
                        if (extras.containsKey("KEY_NOM_FIELDS")) {
                            Gson gson = new Gson();
                            NomFields nomField = gson.fromJson(extras.getString("KEY_NOM_FIELDS"), NomFields.class);
                            int deleteCustomFieldType = extras.getInt("KEY_TYPE");
                            // image field
                            if (deleteCustomFieldType == 3) {
                                // Only type 3, the image field, has a delete flow, but the
                                // analytics event is logged for any type.
                                showRemoveImageDialog(nomField.getIdNomField());
                            }
                            activity.app.fbH.insertFirebaseUserEvent(activity, "PRODUCT_FIELD_DELETED", String.valueOf(deleteCustomFieldType));
                        }
                    }
                }
            }
        }
    }

    private void doShowBarcodeScanner() {
        // Opens the scanner. The callback fills lastScannedBarcodeEt exactly as
        // populateScannedBarcodeField does, and a result arriving with no target is dropped.
        DialogBarcodeRouter.Companion.startScanningDialog(activity, true, 1, (barcode, type, isFromScannerGun) -> {
            if (lastScannedBarcodeEt != null) {
                lastScannedBarcodeEt.setText(barcode);
                lastScannedBarcodeEt = null;
                saveBtn.setVisibility(View.VISIBLE);
            }
        });
    }
    // endregion

    // region - Dialogs
    /***
     * Called by the close icon of an image custom field
     */
    private void showRemoveImageDialog(final int idNomField) {
        // Asks for confirmation: the negative button carries the delete action and the neutral
        // button cancels.
        AlertDialog removeImageDialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                .setMessage(R.string.message_field_image_delete_popup)
                .setNegativeButton(R.string.yes_delete, (di, which) -> {
                    // The image value is read before the row is deleted, because it is needed
                    // afterwards to find the file or the cloud object.
                    String imageValue = mViewModel.getImageFieldValue(idNomField);
                    getFragmentDisposable().add(
                            mViewModel.getLProductField(activityInterface.getSelectedIdProduct(), idNomField)
                                    .subscribeOn(Schedulers.io())
                                    .flatMapCompletable(lProductFields -> {
                                        // A no-op start, so the file or cloud step still runs when
                                        // no stored row exists.
                                        Completable completable = Completable.fromAction(() -> {
                                            // doNothing
                                        });
                                        if (lProductFields.size() > 0) {
                                            completable = mViewModel.deleteLProductField(lProductFields.get(0), activity.getSelectedInventory().getIdNomInventoryFb());
                                        }
                                        // For a local image, the action only starts a separate
                                        // lookup subscription. When the file is found it is
                                        // dropped from the Picasso cache and deleted; when it is
                                        // not found, an error toast is shown.
                                        Completable deleteLocalFile = Completable.fromAction(() -> {
                                            getFragmentDisposable().add(localFilesystemDataSource.getFile(getContext(), "images", imageValue)
                                                    .subscribe(file -> {
                                                        if (file == null) {
                                                            Functions.t(activity, getString(R.string.toast_something_went_wrong), true);
                                                        } else {
                                                            Picasso.get().invalidate(file);
                                                            file.delete();
                                                        }
                                                    }));
                                        });
                                        // For a cloud image, the object is deleted and the URL is
                                        // then evicted from the Picasso cache.
                                        Completable deleteFromCloud = mViewModel.deleteImageFromCloud(imageValue)
                                                .concatWith(observer -> {
                                                    Picasso.get().invalidate(imageValue);
                                                });
                                        // A value that is a valid URL was stored as a cloud image,
                                        // and anything else as a local file name. The same test is
                                        // used when the image is displayed.
                                        completable = completable.andThen(URLUtil.isValidUrl(imageValue) ? deleteFromCloud : deleteLocalFile);
                                        return completable;
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(() -> {
                                                Functions.t(activity, getString(R.string.toast_field_image_removed));
                                            },
                                            ExceptionHelper::logException));
                })
                .setNeutralButton(R.string.no_cancel, (di, which) -> {
                    // Do nothing.
                }).create();
        removeImageDialog.show();
    }

    // region Insert/Update existing/new product
    private void autoInsertOrUpdateProductToDb() {
        // Saves only when there are unsaved edits, shown by the visible save button, and more than
        // 15 * 1000 = 15000 ms have passed since the view opened or since the last successful
        // save.
        if ((System.currentTimeMillis() - lastSaveTs) > (15 * 1000) && saveBtn.getVisibility() == View.VISIBLE) {
            // saves at most once every 15 seconds
            insertOrUpdateProductToDb();
        }
    }

    private void insertOrUpdateProductToDb() {
        // Users whose role is team_member cannot edit products: the save button is hidden and
        // nothing is written.
        if ("team_member".equals(activity.app.userConfigSP.getUserRole())) {
            Functions.t(activity, getString(R.string.toast_permission_no_edit_products));
            saveBtn.setVisibility(View.GONE);
            return;
        }
        // Both validations run before the check, so each rebuilds its list and marks its own
        // errors even when the other one fails.
        boolean isCustomFieldsValid = extractAndValidateCustomFields();
        boolean isCustomIdFieldsValid = extractAndValidateCustomIdentificationFields();
        if (isCustomFieldsValid && isCustomIdFieldsValid) {
            // hide keyboard
            Functions.hideKeyboard(getActivity());
            // The product name is kept untrimmed, while all the other values are trimmed.
            String productName = ProductNameMet.getText().toString();
            String SKU = SKUmac.getText().toString().trim();
            String barcode = BarcodeMet.getText().toString().trim();
            String factor = FactorMet != null ? FactorMet.getText().toString().trim() : "";
            String umName = MUmac != null ? MUmac.getText().toString().trim() : "";
            String catName = Categorymac != null ? Categorymac.getText().toString().trim() : "";
            String batchMuName = BatchMUmac != null ? BatchMUmac.getText().toString().trim() : "";
            String bookValue = BookValueMet != null ? BookValueMet.getText().toString().trim() : "";

            // System field requirements are checked in the order SKU, barcode, name, and only the
            // first missing field gets an error before the method returns.
            if (mViewModel.isSkuRequired && SKU.length() == 0) {
                Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
                SKUmac.setError(getString(R.string.msg_you_have_to_fill_in_field));
                return;
            } else if (mViewModel.isBarcodeRequired && barcode.length() == 0) {
                Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
                BarcodeMet.setError(getString(R.string.msg_you_have_to_fill_in_field));
                return;
            } else if (mViewModel.isProductNameRequired && productName.length() == 0) {
                Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
                ProductNameMet.setError(getString(R.string.msg_you_have_to_fill_in_field));
                return;
            }

            // A category name that exactly matches a bimap value resolves to its local id and its
            // remote id. An empty or unknown name leaves id 0 and an empty remote id.
            int idCategoryLocal = 0;
            String idCategoryFirebase = "";
            if (mViewModel.nomCategoriesBiMap != null) {
                if (mViewModel.nomCategoriesBiMap.containsValue(catName)) {
                    // inverse() gives the direction from name to id.
                    idCategoryLocal = mViewModel.nomCategoriesBiMap.inverse().get(catName);
                    NomCategories cat = mViewModel.getCategoryById(idCategoryLocal);
                    if (cat != null) {
                        idCategoryFirebase = cat.getIdNomCategoryFb();
                    }
                }
            }
            int idMuLocal = 0;
            String idMuFirebase = "";
            if (mViewModel.nomMuBiMap != null) {
                if (mViewModel.nomMuBiMap.containsValue(umName)) {
                    idMuLocal = mViewModel.nomMuBiMap.inverse().get(umName);
                    NomMu mu = mViewModel.getMuById(idMuLocal);
                    if (mu != null) {
                        idMuFirebase = mu.getIdNomMuFb();
                    }
                }
            }
            // The batch unit is resolved against the same unit bimap as the base unit, so both can
            // name the same unit.
            int idMuAlternativeLocal = 0;
            String idMuAlternativeFirebase = "";
            if (mViewModel.nomMuBiMap != null) {
                if (mViewModel.nomMuBiMap.containsValue(batchMuName)) {
                    idMuAlternativeLocal = mViewModel.nomMuBiMap.inverse().get(batchMuName).intValue();
                    NomMu alternativemu = mViewModel.getMuById(idMuAlternativeLocal);
                    if (alternativemu != null) {
                        idMuAlternativeFirebase = alternativemu.getIdNomMuFb();
                    }
                }
            }

            // Known or empty names yield their ids right away. A non-empty unknown name is
            // replaced by an insert that creates the record in the current inventory and emits its
            // new ids; the two unit fields follow the same rule below.
            io.reactivex.Single<Ids> categorySingle = Single.just(new Ids(Long.valueOf(idCategoryLocal), idCategoryFirebase));
            if (idCategoryLocal == 0 && catName.length() > 0) {
                NomCategories cat = new NomCategories(catName, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb());
                // this will be inserted in the DB...
                categorySingle = mViewModel.insertOrUpdateCategory(cat, activity.getSelectedInventory().getIdNomInventoryFb());
            }
            io.reactivex.Single<Ids> muSingle = Single.just(new Ids(Long.valueOf(idMuLocal), idMuFirebase));
            if (idMuLocal == 0 && umName.length() > 0) {
                NomMu mu = new NomMu(umName, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb());
                // this will be inserted in the DB...
                muSingle = mViewModel.insertOrUpdateMu(mu, activity.getSelectedInventory().getIdNomInventoryFb());
            }
            io.reactivex.Single<Ids> muAlternateSingle = Single.just(new Ids(Long.valueOf(idMuAlternativeLocal), idMuAlternativeFirebase));
            if (idMuAlternativeLocal == 0 && batchMuName.length() > 0) {
                NomMu mu = new NomMu(batchMuName, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb());
                // this will be inserted in the DB...
                muAlternateSingle = mViewModel.insertOrUpdateMu(mu, activity.getSelectedInventory().getIdNomInventoryFb());
            }
            // Text that does not parse is logged and saved as 0, and an empty book value is also
            // saved as 0.
            double bookValueD = 0;
            try {
                if (bookValue.length() > 0) {
                    bookValueD = NumberFormatter.parseDoubleLocale(bookValue);
                }
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
            // An empty factor is saved as 0, although the form itself shows 1 when the stored
            // factor is not positive.
            double factorD = 0;
            try {
                if (factor.length() > 0) {
                    factorD = NumberFormatter.parseDoubleLocale(factor);
                }
            } catch (Exception e) {
                ExceptionHelper.logException(e);
            }
            final double bookValueFinal = bookValueD;
            final double factorFinal = factorD;

            // zip waits for all three id lookups or inserts, so the product is built only after
            // any new category and units exist and have ids. An error in any of them fails the
            // whole save.
            getFragmentDisposable().add(
                    io.reactivex.Single.zip(
                                    categorySingle,
                                    muSingle,
                                    muAlternateSingle,
                                    (idCategory, idMu, idAlternativeMu) -> new Ids[]{idCategory, idMu, idAlternativeMu})
                            .subscribeOn(Schedulers.io())
                            .flatMapCompletable(ids -> {
                                Log.d(C.T3, "Category,Mu,BatchMu inserted");
                                NomProducts eProduct = new NomProducts();
                                // Identity, inventory and creation fields are copied from the
                                // loaded product, so the written product keeps the loaded
                                // product's ids and creation value; everything else comes from the
                                // form.
                                eProduct.setIdNomProduct(mViewModel.selectedProduct.getIdNomProduct());
                                eProduct.setIdNomProductFb(mViewModel.selectedProduct.getIdNomProductFb());
                                eProduct.setIdInventory(mViewModel.selectedProduct.getIdInventory());
                                eProduct.setIdInventoryFb(mViewModel.selectedProduct.getIdInventoryFb());
                                eProduct.setAdded(mViewModel.selectedProduct.getAdded());
                                eProduct.setSku(SKU);
                                eProduct.setNumericSKU(barcode);
                                eProduct.setShortName(productName);
                                eProduct.setIdCategory(ids[0].getLocalId().intValue());
                                eProduct.setIdCategoryFb(ids[0].getRemoteId());
                                eProduct.setIdMU(ids[1].getLocalId().intValue());
                                eProduct.setIdMUFb(ids[1].getRemoteId());
                                eProduct.setIdAlternativeMU(ids[2].getLocalId().intValue());
                                eProduct.setIdAlternativeMUFb(ids[2].getRemoteId());
                                eProduct.setBookValue(bookValueFinal);
                                eProduct.setMuAlternativeFactor(factorFinal);

                                Single<Ids> productSingle = mViewModel.insertOrUpdateProduct(eProduct, activity.getSelectedInventory().getIdNomInventoryFb());
                                // The field writes are built from customFieldsList and
                                // customIdentificationFieldsList as they were extracted at the
                                // start of this save.
                                Completable customFieldsCompletable = insertCustomFields();
                                Completable customIdFieldsCompletable = insertCustomIdentificationFields();

                                List<Completable> completables = new ArrayList<>();
                                completables.add(productSingle.ignoreElement());
                                completables.add(customFieldsCompletable);
                                completables.add(customIdFieldsCompletable);
                                // merge subscribes to the product write and to both field batches
                                // together, so the field writes do not wait for the product write.
                                // The save completes only when all three have finished.
                                return Completable.merge(completables);
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                // Runs synchronously when the chain is subscribed on the main
                                // thread, hiding the save button before this method returns.
                                // eventOnBackPressed relies on that to know whether a save
                                // started.
                                progressBar.setVisibility(View.VISIBLE);
                                saveBtn.setVisibility(View.GONE);
                            })
                            .doOnComplete(() -> {
                                progressBar.setVisibility(View.GONE);
                            })
                            .doOnError(throwable -> {
                                // A unique-constraint violation means another product already uses
                                // this identifier. The button is shown again in either error case.
                                saveBtn.setVisibility(View.VISIBLE);
                                // A failed save must not close the screen later on.
                                finishAfterSave = false;
                                if (throwable instanceof SQLiteConstraintException) {
                                    // This is the case when the database has unique constraint that was violated
                                    Functions.t(activity, getString(R.string.toast_product_unique_identifier), true);
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    Functions.t(activity, getString(R.string.toast_product_not_saved), true);
                                    progressBar.setVisibility(View.GONE);
                                }
                            })
                            .subscribe(() -> {
                                        // Success resets the auto-save timer, and it finishes the
                                        // activity only for a save started from the back prompt.
                                        Functions.t(activity, getString(R.string.toast_product_saved));
                                        lastSaveTs = System.currentTimeMillis();
                                        if (finishAfterSave)
                                            activity.finish();
                                    },
                                    ExceptionHelper::logException));
        } else {
            // Shown when a custom or identification field failed. If the failing field is a text
            // field, its error is already set.
            Functions.t(activity, getString(R.string.msg_not_all_required_fields_are_filled_in));
        }
    }

    private boolean extractAndValidateCustomFields() {
        // Walks fieldsLl in order and reads each tagged view according to its type, stopping at
        // the first required field left empty.
        customFieldsList = new ArrayList<>();
        String value = "";
        for (int i = 0; i < fieldsLl.getChildCount(); i++) {
            View customView = fieldsLl.getChildAt(i);
            if (customView.getTag() != null) {
                NomFields f = (NomFields) customView.getTag();
                EditText met = null;

                // Switch fields are saved as 1 or 0.
                if (f.getIdType() == 1006) {
                    // is this a switch ?
                    Switch s = (Switch) customView;
                    value = String.valueOf(s.isChecked() ? 1 : 0);
                } else if (f.getIdType() == 3002) {
                    RadioButton rb = customView.findViewById(R.id.onefield_date_of_production_rb);
                    boolean productionChecked = rb.isChecked();
                    value = String.valueOf(productionChecked ? 1 : 0); // 1= dateOfProduction, 0= expirationDate
                }
                // is this a location field ?
                else if (f.getIdType() == 1007) {
                    // A location that does not match a known location name is saved as empty. That
                    // counts as missing for a required field and deletes a stored value.
                    met = customView.findViewById(R.id.onefield_act);
                    value = met.getText().toString().trim();
                    if (mViewModel.nomLocationsBiMap == null || !mViewModel.nomLocationsBiMap.containsValue(value)) {
                        value = "";
                    }
                } else if (f.getIdType() == 1010) {
                    // While nothing is chosen, the dropdown shows the field name, possibly with
                    // the required marker, and that text is read as empty.
                    SuperAct dropdownList = (SuperAct) customView;
                    value = dropdownList.itemTv.getText().toString();
                    if (value.equals(f.getName()) || value.equals(f.getName() + C.CHAR_REQUIRED_FIELD)) {
                        value = "";
                    }
                } else {
                    // Text, number and date fields all hold an onefield_et inside the tagged view.
                    met = customView.findViewById(R.id.onefield_et);
                    if (met != null) {
                        value = met.getText().toString().trim();
                    }
                }

                // Only EditText-based fields can show the error; switches, radio groups and
                // dropdowns just fail validation.
                if (f.getIsRequired() == 1 && value.length() == 0) {
                    if (met != null) {
                        met.setError(getString(R.string.msg_you_have_to_fill_in_field));
                    }
                    return false;
                } else {
                    customFieldsList.add(new Pair<>(f, value));
                }
            }
        }
        return true;
    }

    private boolean extractAndValidateCustomIdentificationFields() {
        // Each identification row is read through its onefield_til, whose tag holds the
        // definition, and through the trimmed text of onefield_met.
        customIdentificationFieldsList = new ArrayList<>();
        for (int i = 0; i < customIdentificationFieldsLl.getChildCount(); i++) {

            if (customIdentificationFieldsLl.getChildCount() > 0) {
                View parentLl = customIdentificationFieldsLl.getChildAt(i);
                TextInputLayout customFieldTil = parentLl.findViewById(R.id.onefield_til);
                EditText customFieldEt = customFieldTil.findViewById(R.id.onefield_met);
                String value = customFieldEt.getText().toString().trim();
                NomFields nomField = (NomFields) customFieldTil.getTag();
                // A required field with an empty value is marked and stops the walk. All other
                // values, including empty ones, are collected.
                if (nomField.getIsRequired() == 1 && value.length() == 0) {
                    if (customFieldEt != null) {
                        customFieldEt.setError(getString(R.string.msg_you_have_to_fill_in_field));
                    }
                    return false;
                } else {
                    customIdentificationFieldsList.add(new Pair<>(nomField, value));
                }
            }
        }
        return true;
    }

    private Completable insertCustomFields() {
        List<Completable> completables = new ArrayList<>();
        // Writes only fields whose value differs from the stored one, with a missing stored value
        // counting as empty. Example: stored 5 and form 7 updates the row, stored 5 and an empty
        // form deletes it, and both empty writes nothing.
        for (int i = 0; i < customFieldsList.size(); i++) {
            NomFields nomField = customFieldsList.get(i).first;
            String value = customFieldsList.get(i).second;
            String originalValue = mViewModel.productFieldValuesMap.get(nomField.getIdNomField());
            if (originalValue == null) {
                originalValue = "";
            }
            if (!value.equals(originalValue)) {
                Completable completable;
                if (value.length() > 0) {
                    completable = insertOrUpdateLProductField(nomField, value)
                            .ignoreElement();
                } else {
                    completable = doDeleteLProductField(nomField);
                }
                completables.add(completable);
            }
        }
        return Completable.merge(completables);
    }

    private Completable insertCustomIdentificationFields() {
        List<Completable> completables = new ArrayList<>();
        // Unlike custom fields, every identification field is written on each save, even when
        // unchanged or empty, and empty values are stored rather than deleted.
        for (int i = 0; i < customIdentificationFieldsList.size(); i++) {
            NomFields nomField = customIdentificationFieldsList.get(i).first;
            String value = customIdentificationFieldsList.get(i).second;
            if (nomField != null) {
                Completable c = insertOrUpdateLProductField(nomField, value)
                        .ignoreElement();
                completables.add(c);
            }
        }
        return Completable.merge(completables);
    }

    private void processNFCData(Intent intent) {
        // Only tag-discovered intents are acted on. The dialog's read option selects reading the
        // tag into a field; anything else writes the dialog's value to the tag.
        Log.d(C.T, "intent.getAction(): " + intent.getAction());
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            // only handled while the NFC popup is visible
            if (dialogNFC == null || !dialogNFC.isVisible()) {
                return;
            }
            if (dialogNFC.isReadActionSelected()) {
                doReadFromTag(intent);
            } else {
                doWriteTag(intent);
            }
        }
    }

    private void doReadFromTag(Intent intent) {
        // Status 0 from the helper means the read failed.
        NFCResponse nfcResponse = NFCHelper.readFromTag(intent);
        if (nfcResponse.getStatus() == 0) {
            Functions.t(activity, getString(R.string.toast_nfc_error));
        } else {
            String nfcValue = nfcResponse.getMessage();
            try {
                // The tag text is parsed as a URI and its id query parameter is taken as the
                // value; for example, text whose query part is id=123 gives 123.
                Uri nfcUri = Uri.parse(nfcValue);
                String idEntry = nfcUri.getQueryParameter("id");

                // The value goes to mViewModel.nfcField, not to the field the dialog was opened
                // from. Without that field or without an id, a format toast is shown.
                if (idEntry != null && idEntry.length() > 0 && mViewModel.nfcField != null) {
                    // it means that we have a valid URI and [id] parameter is present... so enter it into the associated custom field
                    getFragmentDisposable().add(insertOrUpdateLProductField(mViewModel.nfcField, idEntry)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(fields -> {
                                // The dialog closes only after the field value has been saved.
                                dialogNFC.dismiss();
                                Functions.t(activity, getString(R.string.toast_nfc_success) + " " + getString(R.string.toast_nfc_got_value_from_tag, idEntry));
                            }, ExceptionHelper::logException));
                } else {
                    // does not contain the id parameter
                    Functions.t(activity, getString(R.string.toast_nfc_tag_content_not_in_correct_format));
                }
            } catch (Exception e) {
                // no valid url address found
                Functions.t(activity, getString(R.string.toast_nfc_tag_content_not_in_correct_format));
                ExceptionHelper.logException(e);
            }
        }
    }

    /***
     * Writes the value selected in the NFC popup to the scanned tag.
     * @param intent intent holding the discovered tag
     */
    private void doWriteTag(Intent intent) {
        // The tag and its tech list are both required for writing, and each missing piece is
        // reported by a toast and logged.
        Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (myTag == null) {
            Functions.t(activity, "Tag is null", true);
            ExceptionHelper.logException(new Exception("Tag is null"));
            return;
        }
        if (myTag.getTechList() == null) {
            Functions.t(activity, "Tag not valid. Tech list is null", true);
            ExceptionHelper.logException(new Exception("Tag not valid. Tech list is null"));
            return;
        }
        // The dialog may have been dismissed between the tag discovery and this call, and its
        // selected value is needed below.
        if (!dialogNFC.isVisible()) {
            Functions.t(activity, "Cannot write tag if the popup is not visible", true);
            ExceptionHelper.logException(new Exception("Cannot write tag if the popup is not visible"));
            return;
        }
        // The value chosen in the dialog is written as an NDEF message on an io thread.
        String valueToWriteOnTag = dialogNFC.getSelectedValue();
        getFragmentDisposable().add(
                NFCHelper.writeTag(activity, NFCHelper.getTagAsNdef(valueToWriteOnTag), myTag)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(nfcResponse -> {
                            // Status 1 is success and 0 is failure. The toast joins the outcome,
                            // the helper's message and the written value.
                            String toastMsg = (nfcResponse.getStatus() == 1
                                    ? getString(R.string.toast_nfc_success)
                                    : getString(R.string.toast_nfc_error))
                                    + " " + nfcResponse.getMessage() + " " + getString(R.string.toast_nfc_tag_with_value, valueToWriteOnTag);
                            Functions.t(activity, toastMsg, true);
                            // Both players are created on every result. Only the one matching the
                            // status is started, and it releases itself when done; the other one is
                            // released at once.
                            MediaPlayer successMP = MediaPlayer.create(activity, R.raw.sound_success);
                            MediaPlayer errorMP = MediaPlayer.create(activity, R.raw.sound_error);
                            if (nfcResponse.getStatus() == 1) {
                                errorMP.release();
                                successMP.setOnCompletionListener(MediaPlayer::release);
                                successMP.start();
                                // After a successful write, the same value is stored in
                                // mViewModel.nfcField, and then the dialog closes if it is still
                                // showing.
                                getFragmentDisposable().add(insertOrUpdateLProductField(mViewModel.nfcField, valueToWriteOnTag)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(fields -> {
                                            // close popup if it's visible
                                            if (dialogNFC != null && dialogNFC.isVisible()) {
                                                dialogNFC.dismiss();
                                            }
                                        }, ExceptionHelper::logException));
                            } else if (nfcResponse.getStatus() == 0) {
                                successMP.release();
                                errorMP.setOnCompletionListener(MediaPlayer::release);
                                errorMP.start();
                            }
                        }, throwable -> {
                            ExceptionHelper.logException(throwable);
                            Functions.t(activity, throwable.getMessage());
                        }));
    }

    /***
     * Inserts or updates the value of a product custom field
     * @param nomFields the custom field
     * @param value the new value
     * @return the ids of the saved field value
     */
    public Single<Ids> insertOrUpdateLProductField(NomFields nomFields, String value) {
        // Looks up the existing rows for the selected product and field. The first row is updated
        // in place; otherwise a new row is created with the loaded product's local and remote ids.
        // Either way, the view model upsert emits the saved ids.
        return mViewModel.getLProductField(activityInterface.getSelectedIdProduct(), nomFields.getIdNomField())
                .flatMap(lProductFields -> {
                    LProductField lProductField;
                    if (lProductFields.size() > 0) {
                        // get first
                        lProductFields.get(0).setValue(value);
                        lProductField = lProductFields.get(0);
                    } else {
                        lProductField = new LProductField(mViewModel.selectedProduct.getIdNomProduct(), mViewModel.selectedProduct.getIdNomProductFb(),
                                nomFields.getIdNomField(), nomFields.getIdNomFieldFb(), value);
                    }
                    return mViewModel.insertOrUpdateLProductField(lProductField, activity.getSelectedInventory().getIdNomInventoryFb());
                });
    }

    private Completable doDeleteLProductField(NomFields nomFields) {
        // Deletes the first stored row for the product and field, or completes without writing
        // anything when there is none.
        return mViewModel.getLProductField(activityInterface.getSelectedIdProduct(), nomFields.getIdNomField())
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(lProductFields -> {
                    Completable completable = Completable.fromAction(() -> {
                        // doNothing
                    });
                    if (lProductFields.size() > 0) {
                        completable = mViewModel.deleteLProductField(lProductFields.get(0), activity.getSelectedInventory().getIdNomInventoryFb());
                    }
                    return completable;
                });
    }

    // region - Image Custom Field
    private void populateImageCustomField(final NomFields nomFields, final String imageValue) {
        // Builds one image slot: a thumbnail, a close icon carrying a delete Bundle for onClick,
        // and touch handling that either zooms the image or picks a new one.
        FrameLayout v = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.layout_image_customfield, imageFl, false);
        ImageView closeIv = v.findViewById(R.id.oneimage_customfield_close_iv);
        closeIv.setOnClickListener(this);

        Bundle extras = new Bundle();
        extras.putString("KEY_TAG", "TAG_DELETE");
        extras.putString("KEY_NOM_FIELDS", new Gson().toJson(nomFields));
        extras.putInt("KEY_TYPE", 3);
        closeIv.setTag(extras);

        ImageView iv = v.findViewById(R.id.oneimage_customfield_main_iv);
        ProgressBar pb = v.findViewById(R.id.progressBar);
        boolean hasValue = false;
        // A non-empty value is shown cropped, with the close icon. An empty slot is centered and
        // has no close icon.
        if (imageValue != null && imageValue.length() > 0) {
            if (URLUtil.isValidUrl(imageValue)) {
                Picasso.get().load(imageValue)
                        .placeholder(R.drawable.loading_image)
                        .into(iv);
            } else {
                // A value that is not a URL is a file name resolved in the images folder; if the
                // file is missing, a toast says so.
                getFragmentDisposable().add(localFilesystemDataSource.getFile(getContext(), "images", imageValue)
                        .subscribe(file -> {
                            if (file == null) {
                                Functions.t(activity, activity.getString(R.string.toast_image_not_found), true);
                            } else {
                                Picasso.get().load(file)
                                        .placeholder(R.drawable.loading_image)
                                        .into(iv);
                            }
                        }));
            }
            hasValue = true;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            closeIv.setVisibility(View.VISIBLE);
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER);
            closeIv.setVisibility(View.GONE);
        }
        // Captured once when the slot is built, so the slot keeps its zoom or pick behavior until
        // populateCustomFields rebuilds it.
        final boolean finalHasValue = hasValue;
        iv.setOnTouchListener((imageView, event) -> {

            // Acts only when the finger lifts, and consumes every touch event by returning true.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Remembers which field and slot the coming result belongs to before any picker
                // opens.
                SELECTED_IMAGE_FIELD = nomFields;
                lastClickedImageLayout = (View) imageView.getParent();
                if (finalHasValue) {
                    ImageView expandedImageView = activity.findViewById(R.id.expanded_image);
                    mViewModel.zoomImageFromThumb(getContext(), expandedImageView, imageView, imageValue);
                } else {
                    // left half opens the camera, right half the gallery chooser
                    final float touchX = event.getX();
                    RxPermissions rxPermissions = new RxPermissions(activity);
                    getFragmentDisposable()
                            .add(rxPermissions
                                    .request(Manifest.permission.CAMERA)
                                    .subscribe(granted -> {
                                        if (granted) { // Always true pre-M
                                            // The touch x is compared with half the slot width.
                                            // For example, on a slot 400 pixels wide, lifting at x
                                            // 150 opens the camera and at x 250 opens the gallery
                                            // chooser; request code 1 is passed in both cases.
                                            if (touchX < (imageView.getWidth() / 2)) {
                                                EasyImage.openCameraForImage(PagerSummaryFragment.this, 1);
                                            } else {
                                                EasyImage.openChooserWithGallery(PagerSummaryFragment.this, getString(R.string.image_picker_choose_a_file), 1);
                                            }
                                        } else {
                                            // A refused camera permission shows a toast and a
                                            // prompt to enable the permission.
                                            Functions.t(activity, getString(R.string.toast_permisssion_barcode_denied));
                                            DialogHelper.showActivatePermission(activity);
                                        }
                                    }, ExceptionHelper::logException));
                }
            }
            return true;
        });
        imageFl.addView(v);
    }

    private void hideImageCustomField() {
        imageFl.removeAllViews();
    }

    private void handleOnImagePicked(File imageFile) throws FileNotFoundException {
        // Shows the slot's progress bar while the picked image is compressed.
        if (lastClickedImageLayout != null) {
            View pb = lastClickedImageLayout.findViewById(R.id.progressBar);
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
            }
        }

        // If compression fails, the progress bar is hidden again and the method stops.
        File newCompressedFile = ImageUtils.compressImage(activity, imageFile);
        if (newCompressedFile == null) {
            Functions.t(activity, "Cannot compress file");
            View pb = lastClickedImageLayout == null ? null : lastClickedImageLayout.findViewById(R.id.progressBar);
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }
            return;
        }

        // The file name is fixed per product and field, so a new image for the same field reuses
        // the name; for example, product 42 and field 7 give Product_42_Field_7.jpg.
        String imageFileName = "Product_" + activityInterface.getSelectedIdProduct()
                + "_Field_" + SELECTED_IMAGE_FIELD.getIdNomField()
                + ".jpg";
        File newfile = new File(getContext().getCacheDir()
                + File.separator + "images"
                + File.separator + imageFileName);
        // The file is moved into the images folder of the cache directory before it is copied or
        // uploaded.
        newCompressedFile.renameTo(newfile);

        // Save image locally or in the cloud
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        Single<Ids> saveImageOperation;
        // Images are uploaded only for a signed-in user whose save location setting is 2.
        // Otherwise the file is copied to the local images directory and its bare name is stored,
        // which is what makes the stored value a file name rather than a URL.
        if (firebaseUser == null || activity.app.userConfigSP.getSettingsImageSaveLocation() != 2) {
            // store locally
            File imageFilesDir = localFilesystemDataSource.getImagesDirectory(activity);
            saveImageOperation = localFilesystemDataSource.copyFile(newfile, imageFilesDir)
                    .flatMap(file -> insertOrUpdateLProductField(SELECTED_IMAGE_FIELD, imageFileName));
        } else {  // store online
            // Without a connection, the upload is abandoned with a toast.
            if (!Functions.isOnline(activity)) {
                Functions.t(activity, getString(R.string.toast_no_internet));
                return;
            }
            // cloud storage
            String cloudLocation = firebaseUser.getUid();
            // Uploads the image under a folder named by the user's uid and stores the returned
            // download URL as the field value.
            saveImageOperation = mViewModel.uploadImageToCloud(cloudLocation, newfile)
                    .subscribeOn(Schedulers.io())
                    .flatMap(downloadImageUrl -> insertOrUpdateLProductField(SELECTED_IMAGE_FIELD, downloadImageUrl));
        }

        getFragmentDisposable().add(
                saveImageOperation
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            if (lastClickedImageLayout != null) {
                                View pb = lastClickedImageLayout.findViewById(R.id.progressBar);
                                if (pb != null) {
                                    pb.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .doOnEvent((value, error) -> {

                        })
                        .subscribe(value -> {
                                    // notify listeners that an image was added
                                    Bundle newEvent = new Bundle();
                                    // Posted as sticky, so a subscriber that registers later still
                                    // receives this Bundle.
                                    newEvent.putString("action", "ACTION_IMAGE_ADDED");
                                    EventBus.getDefault().postSticky(newEvent);
                                },
                                ExceptionHelper::logException));
    }
// endregion

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // EasyImage decodes the camera and gallery results. Only the first returned file is used,
        // and an empty result shows an error toast.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                ExceptionHelper.logException(e);
            }

            @Override
            public void onImagesPicked(List<File> returnedFiles, EasyImage.ImageSource source, int type) {
                if (returnedFiles.size() > 0) {
                    try {
                        handleOnImagePicked(returnedFiles.get(0));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Functions.t(activity, getString(R.string.toast_error_select_image));
                }
            }
        });
    }
    // endregion

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnBackPressed(EventOnBackPressed event) {
        // True when any of SKU, barcode or product name has text.
        boolean hasAnythingAdded = !(SKUmac.getText().toString().length() <= 0 && BarcodeMet.getText().toString().length() <= 0 && ProductNameMet.getText().length() <= 0);
        // Back first closes an enlarged image by clicking it, and does nothing else.
        if (mViewModel.IS_BIG_IMAGE_OPENED) {
            ImageView expandedImageView = activity.findViewById(R.id.expanded_image);
            if (expandedImageView != null) {
                expandedImageView.performClick();
            }
            return;
        }
        // if user added something, give them an option to save or not
        if (saveBtn.getVisibility() == View.VISIBLE && hasAnythingAdded) {
            // When there are unsaved edits, shown by the visible save button, and the form has
            // some identifying text, a prompt is shown; otherwise the activity finishes at once.
            AlertDialog addProductDialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                    .setMessage(R.string.message_add_product_popup)
                    .setPositiveButton(R.string.yes_add_it, (dialog, which) -> {
                        // The activity finishes once the async save completes. A save that does
                        // not start or fails keeps the user on the screen with the edits.
                        insertOrUpdateProductToDb();
                        // Completion of the save is delivered on the main thread after this
                        // handler returns, so the flag is always set before the success callback
                        // reads it.
                        finishAfterSave = saveBtn.getVisibility() != View.VISIBLE;
                    })
                    .setNegativeButton(R.string.no_cancel, (dialog, which) -> {
                        // Answering no discards the edits and closes the screen; canceling the
                        // dialog keeps the screen open.
                        activity.finish();
                    })
                    .setOnCancelListener(dialog -> {
                        // Do nothing.
                    }).create();
            addProductDialog.show();
        } else {
            activity.finish();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventPopulateRequiredSystemFields(EventPopulateRequiredSystemFields evB) {
        // The event is sticky, so this also runs at registration. It rebuilds the three hints from
        // the view model flags, appending the required marker to each required one.
        String skuHint = getString(R.string.sku);
        String barcodeHint = getString(R.string.barcode);
        String productNameHint = getString(R.string.product_name);
        if (mViewModel.isSkuRequired) {
            skuHint = String.format("%s" + C.CHAR_REQUIRED_FIELD, skuHint);
        }
        if (mViewModel.isBarcodeRequired) {
            barcodeHint = String.format("%s" + C.CHAR_REQUIRED_FIELD, barcodeHint);
        }
        if (mViewModel.isProductNameRequired) {
            productNameHint = String.format("%s" + C.CHAR_REQUIRED_FIELD, productNameHint);
        }
        SKUtil.setHint(skuHint);
        BarcodeTil.setHint(barcodeHint);
        ProductNameTil.setHint(productNameHint);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventDoSaveProduct(EventDoSaveProduct evB) {
        Log.d(C.T3, "eventDoSaveProduct");
        // save product
        if (saveBtn.getVisibility() == View.VISIBLE) {
            // Saves on request only when there are unsaved edits.
            insertOrUpdateProductToDb();
        }
    }

    /**
     * Sticky events are delivered on registration, so without this removal the same event would
     * reach the fragment again each time its view is recreated.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventDoSetBarcode(EventDoSetBarcode event) {
        // only takes the sticky event off the bus
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNomCategories(EventGotCategories evB) {
        Log.d(C.T3, "**Bus** eventGotNomCategories - summary");
        // Rebuilds the category suggestions once new categories are loaded.
        populateCategoryMacp();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNomMu(EventGotMU evB) {
        Log.d(C.T3, "**Bus** eventGotNomMu - summary");
        // Both unit fields use the unit list, so both adapters are rebuilt.
        populateUMAct();
        populateBatchUmAct();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNomProductFields(EventGotNomFields evB) {
        Log.d(C.T3, "**Bus** GotFields - summary");
        // The field definitions changed, and the rebuild is debounced.
        populateCustomFieldsWithDebounce();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags evB) {
        Log.d(C.T3, "**Bus** GotProducts - summary");
        // System fields are updated at once, while the custom field rebuild waits 500 ms so that
        // it merges with a nearby EventGotNomFields.
        populateProductRelatedLayouts();
        populateCustomFieldsWithDebounce();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotEntries(EventGotEntriesWithFieldsAndTags evB) {
        Log.d(C.T3, "**Bus** GotEntries - summary");
        // Redraws the stock, batch, variation and date blocks from the refreshed entries.
        populateEntryRelatedLayouts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNfc(ActionNFCTagScanned event) {
        Log.d(C.T3, "**Bus** eventGotNfc - summary");
        // NFC intents reach the fragment through the bus.
        processNFCData(event.getIntent());
    }

    // region - Text watchers that show the save button on edit
    class FieldsTextWatcher implements TextWatcher {
        private EditText mEditText;

        FieldsTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        /**
         * Any change, including a setText from code, reveals the save button.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // show save button
            saveBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like FieldsTextWatcher but also toggles a cancel view: hidden for empty text and shown
     * otherwise.
     */
    class DateFieldsTextWatcher implements TextWatcher {
        private EditText mEditText;
        private View cancelIv;

        DateFieldsTextWatcher(EditText editText, View cancelIv) {
            mEditText = editText;
            this.cancelIv = cancelIv;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (cancelIv != null) {
                if (editable.toString().length() == 0) {
                    cancelIv.setVisibility(View.GONE);
                } else {
                    cancelIv.setVisibility(View.VISIBLE);
                }
            }

            // show save button
            saveBtn.setVisibility(View.VISIBLE);
        }
    }

    class BarcodeFieldsTextWatcher implements TextWatcher {
        private EditText mEditText;
        private View printBtn;

        BarcodeFieldsTextWatcher(EditText editText, View printBtn) {
            mEditText = editText;
            this.printBtn = printBtn;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The print control's visibility follows whether the barcode text is empty.
            if (printBtn != null) {
                if (editable.toString().length() == 0) {
                    printBtn.setVisibility(View.GONE);
                } else {
                    printBtn.setVisibility(View.VISIBLE);
                }
            }

            // show save button
            saveBtn.setVisibility(View.VISIBLE);
        }

    }
    // endregion
}
