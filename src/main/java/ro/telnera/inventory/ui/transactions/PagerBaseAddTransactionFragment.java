/*
 * Builds the shared parts of an add-transaction pager page and turns what the user entered into
 * database writes. These parts are the location picker with stock per location, the product tag
 * chips, the measurement factor and the dynamic custom fields, including transaction images. Every
 * page uses one activity-scoped TransactionsViewModel, whose lists, selected product and stock map
 * drive the populate methods, and EventBus events rebuild the widgets once that data is loaded.
 * Edited values go first into customFieldsDraftValues, so a rebuild keeps them. Saving calls
 * extractAndValidateCustomFields before addOrRemoveCustomFieldsToTransaction and the tag copy
 * methods, which return Completables for the caller to chain. Creating a location or tag first
 * checks offline access and the inventory permissions.
 */
package ro.telnera.inventory.ui.transactions;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.local.filesystem.ILocalFilesystemDataSource;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.eventbus_pojo.EventOnEditTransaction;
import ro.telnera.inventory.data.model.eventbus_pojo.EventPopulateRequiredSystemFields;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.data.model.others.OneItem;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.data.model.pojo.InventoriesPermissions;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.transactions._events.EventCheckMinStock;
import ro.telnera.inventory.ui.transactions._events.EventGotLocations;
import ro.telnera.inventory.ui.transactions._events.EventGotNomTags;
import ro.telnera.inventory.ui.transactions._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventGotTransactionsWithFieldsAndTags;
import ro.telnera.inventory.ui.transactions._events.EventPopulateTransactionCustomFields;
import ro.telnera.inventory.ui.transactions._interfaces.IEventsPagerAddTransactionsFragment;
import ro.telnera.inventory.ui.transactions._interfaces.IProductDetailActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.HtmlPrintHelper;
import ro.telnera.inventory.utils.ImageUtils;
import ro.telnera.inventory.utils.PermissionHelper;
import ro.telnera.inventory.utils.SharedInventoryOfflineAccessGuard;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public abstract class PagerBaseAddTransactionFragment extends BaseFragment implements View.OnClickListener, IEventsPagerAddTransactionsFragment {

    /**
     * Shows the product's alternative measurement-unit factor as populateFactor writes it, which
     * is "1" when the product has no factor set.
     */
    @BindView(R.id.c_factor_et)
    EditText factorEt;

    /**
     * Container of the factor input; populateFactor hides it only when the view model says the
     * factor is hidden and the factor is at most 1.
     */
    @BindView(R.id.factorCl)
    View factorCl;

    /**
     * Location selector. The NomLocations stored as the tag of its itemTv is the current
     * selection, and refreshLocationTextView reads that tag to show the stock held at that
     * location.
     */
    @BindView(R.id.addLocationSact)
    SuperAct addLocationSact;

    @BindView(R.id.c_addtag_main_ll)
    LinearLayout addTagMainLl;
    /**
     * Tag selector. Picking a suggestion and creating a new tag both go through doAddTag; only the
     * create path passes true so the new tag is selected afterwards.
     */
    @BindView(R.id.addTagSact)
    SuperAct addTagSact;

    @BindView(R.id.c_add_new_field_tv)
    TextView addCustomFieldTv;

    /**
     * Set in onCreateView by casting the host activity, so the host must implement
     * IProductDetailActivity or the cast throws. It supplies the selected product id used for tag
     * deletion, tag copying and image file names.
     */
    public IProductDetailActivity activityInterface;

    /**
     * Ids of the tag last resolved by doAddTag. It is written on the io thread inside the flatMap
     * and read on the main thread to select a tag that was just created.
     */
    Ids tempIds;

    /**
     * Zero means a new transaction. Any other value makes copyProductTagsToOperationTags first
     * delete the tags already attached to that transaction.
     */
    public int idTransactionToEdit;

    /**
     * Receives every dynamic custom field except the images field. Each child carries its
     * NomOperationFields as its tag, which extractAndValidateCustomFields uses to read it back.
     */
    @BindView(R.id.c_custom_fields_ll)
    LinearLayout transactionCustomFieldsLl;

    /**
     * Holds only the transaction-images field. It is cleared and refilled by populateCustomFields,
     * and extractAndValidateCustomFields reads it before transactionCustomFieldsLl.
     */
    @BindView(R.id.transaction_images_ll)
    LinearLayout transactionImagesFieldLl;

    @BindView(R.id.c_addlocation_main_cl)
    ConstraintLayout locationCl;

    /**
     * Activity-scoped view model from obtainViewModel, so all pages of the same activity read and
     * write the same lists, selected product and draft-related state.
     */
    TransactionsViewModel mViewModel;

    /**
     * Full-size image view owned by the activity; thumbnail taps hand it to zoomImageFromThumb.
     */
    public ImageView zoomedIv;
    public ProgressBar mainPb;

    /**
     * Date format from the user's settings. Every date field both parses its current text and
     * formats the picked date with it, so stored values follow this format.
     */
    SimpleDateFormat preferredDateFormat;

    private ILocalFilesystemDataSource localFilesystemDataSource;
    /**
     * Pairs of field definition and string value, rebuilt by each extractAndValidateCustomFields
     * call and consumed by addOrRemoveCustomFieldsToTransaction.
     */
    private List<Pair<NomOperationFields, String>> customFieldsList;

    /**
     * Input and percentage label of the expiration-date field. Only one such pair is kept, so if
     * the list holds several expiration fields the last one built wins.
     */
    private EditText expFieldMet;
    private TextView usefulLifeTv;

    /**
     * Barcode field that should receive the next scan result. It is set just before the scanner
     * opens and cleared after one use, so a stray result is ignored.
     */
    private EditText lastScannedBarcodeEt = null;

    /**
     * Thumbnail row and "add images" hint inside the images field. Both are assigned only when a
     * field of type 2005 is built, and populateTransactionImages writes into them.
     */
    private LinearLayout transactionImagesMainLL;
    private View transactionImagesAddImagesTv;
    /**
     * Image references in display order, each a file name, absolute path or URL. They are joined
     * with ";" into the images field value when saving.
     */
    public List<String> transactionImagesList = new ArrayList<>();
    /**
     * Draft value per field, keyed by NomOperationFields.getId(). Values are Strings except
     * switches, which store Integer 1 or 0, so readers call toString. A draft entry overrides the
     * edited transaction's stored value when fields are rebuilt.
     */
    Map<Integer, Object> customFieldsDraftValues = new HashMap<>();

    @BindView(R.id.perBatchTv)
    TextView perBatchTv;

    // Set while a remembered last location is being restored into the location selector.
    protected boolean isPopulatingRememberedLocationSelection;

    @Override
    public View onCreateView(Integer iLayout, final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The order matters: the view model, date format and data source must exist before the
        // populate calls below read them, and EventBus registration comes last so no event arrives
        // before the widgets are ready.
        View view = super.onCreateView(iLayout, inflater, container, savedInstanceState);
        activityInterface = (IProductDetailActivity) activity;
        mViewModel = obtainViewModel(activity);
        zoomedIv = activity.findViewById(R.id.expanded_image);
        mainPb = activity.findViewById(R.id.a_pb);
        localFilesystemDataSource = Injection.provideLocalFilesystemSource(activity.app);

        preferredDateFormat = DateFormatter.getPreferredDateFormat(activity.app.userConfigSP);

        // Selecting a location stores it as the itemTv tag, refreshes the stock text and posts
        // EventCheckMinStock. It then notifies onFromLocationSelected, passing whether a
        // remembered location is being restored, and saves the choice as the remembered location.
        addLocationSact.setOnItemSelectedListener(oLocationItem -> {
            String locationName = oLocationItem.getName().trim();
            NomLocations location = new NomLocations(oLocationItem.getId(), oLocationItem.getIdRemote(), locationName);
            addLocationSact.itemTv.setTag(location);
            refreshLocationTextView(addLocationSact.itemTv);
            EventBus.getDefault().post(new EventCheckMinStock());
            onFromLocationSelected(location, isPopulatingRememberedLocationSelection);
            activity.app.userConfigSP.applyRememberedLastLocationSetting(activity.getSelectedInventory(), location);
        });

        // Typing a new name in the location selector creates the location, or reuses one with that
        // name, through doAddLocation.
        addLocationSact.setOnDoAddNewItemListener(oLocationItem -> {
            String locationName = oLocationItem.getName().trim();
            doAddLocation(addLocationSact, locationName);
        });

        // A scanned barcode is treated as a location name: it is shown in the input and then added
        // or reused exactly like a typed name, while an empty result does nothing.
        addLocationSact.setOnScanBarcodeListener(() -> {
            DialogBarcodeRouter.Companion.startScanningDialog(activity, false, 2, null, (barcode, bc, alternativeFlow) -> {
                if (barcode != null && !barcode.isEmpty()) {
                    addLocationSact.itemsAct.setText(barcode);
                    doAddLocation(addLocationSact, barcode);
                }
            });
        });

        // Choosing a suggested tag links it to the product; false keeps doAddTag from re-selecting
        // it, which would call this listener again.
        addTagSact.setOnItemSelectedListener(oTagItem -> {
            String tagName = oTagItem.getName().trim();
            doAddTag(addTagSact, tagName, false);
        });

        addTagSact.setOnDoAddNewItemListener(oTagItem -> {
            String tagName = oTagItem.getName().trim();
            doAddTag(addTagSact, tagName, true);
        });

        // Fills the suggestion adapters first, then restores the remembered location, which needs
        // the location list, then builds the fields, tag chips and factor. Each method returns
        // early if its view model data is not loaded yet; the EventBus handlers rerun them later.
        populateTagsMacp(addTagSact.itemsAct);
        populateLocationMacp(addLocationSact.itemsAct);
        populateLocationIfRememberLastLocationIsON();
        populateCustomFields(null);
        populateTagsValues(addTagMainLl, addTagSact.itemTv);
        populateFactor(factorEt);

        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * Scoped to the activity, not the fragment, so every page and the activity share one
     * TransactionsViewModel instance built by the app's ViewModelFactory.
     */
    public static TransactionsViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(TransactionsViewModel.class);
    }

    /**
     * Reads the user preference behind a null check on each link of the chain, so it returns false
     * while the activity or its configuration is unavailable.
     */
    protected boolean shouldDismissAddTransactionScreenAfterSave() {
        return activity != null &&
                activity.app != null &&
                activity.app.userConfigSP != null &&
                activity.app.userConfigSP.isDismissAddTransactionScreenAfterSaveEnabledFromUserData();
    }

    /**
     * The isFinishing check stops a second finish call when the activity is already closing.
     */
    protected void dismissAddTransactionScreenAfterSaveIfEnabled() {
        if (shouldDismissAddTransactionScreenAfterSave() && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Orders locations so those holding stock of the selected product come first, keeping the list
     * order within each group. Example: A with 0, B with 5 and C with 2 become B, C, A. A location
     * missing from stockByLocation counts as 0, and a negative stock also goes to the second
     * group.
     */
    public void populateLocationMacp(AutoCompleteTextView locationAutocompleteTextView) {
        if (mViewModel.nomLocationsList == null) return;

        List<NomLocations> locationsWithStock = new ArrayList<>();
        List<NomLocations> locationsWithoutStock = new ArrayList<>();
        SparseArray<Double> stockByLocation = mViewModel.stockByLocation;

        for (NomLocations location : mViewModel.nomLocationsList) {
            double locationStock = stockByLocation.get(location.getId(), 0.0);
            if (locationStock > 0) {
                locationsWithStock.add(location);
            } else {
                locationsWithoutStock.add(location);
            }
        }
        List<NomLocations> sortedLocations = new ArrayList<>();
        sortedLocations.addAll(locationsWithStock);
        sortedLocations.addAll(locationsWithoutStock);

        ArrayList<BaseModel> list = new ArrayList<>(sortedLocations);
        // The adapter gets the stock map as well, so each suggestion row can show its stock.
        AdapterListLocations adapter = new AdapterListLocations(activity, R.layout.layout_spinner_locations_with_stock, list, stockByLocation);
        locationAutocompleteTextView.setAdapter(adapter);
    }

    /**
     * Writes the product's alternative factor, or "1" when it is 0. Example: factor 12 shows "12",
     * and factor 0 shows "1" while the hide check below still uses 0. The container hides only
     * when the view model marks the factor hidden and the factor is at most 1, so a hidden factor
     * of 0.5 is also hidden.
     */
    public void populateFactor(EditText factorEt) {
        Log.d(C.T3, "-----POPULATING FACTOR-------");
        if (mViewModel.selectedProduct == null) return;

        double mu_alternative_factor = mViewModel.selectedProduct.getMuAlternativeFactor();
        if (mu_alternative_factor != 0) {
            factorEt.setText(NumberFormatter.formatDoubleNoGrouping(mu_alternative_factor));
        } else {
            factorEt.setText("1");
        }

        if (mViewModel.isFactorHidden && mu_alternative_factor <= 1) {
            factorCl.setVisibility(View.GONE);
        } else {
            factorCl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until the tag list is loaded; eventGotNomTags calls it again once tags arrive.
     */
    public void populateTagsMacp(AutoCompleteTextView tagsAcp) {
        if (mViewModel.nomTagsList == null) return;

        ArrayList<BaseModel> list = new ArrayList<>(mViewModel.nomTagsList);
        SimpleArrayAdapter adapterTag = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, list);
        tagsAcp.setAdapter(adapterTag);
    }

    /**
     * Rebuilds one chip per tag of the selected product. Each chip and its delete icon carry a
     * Bundle with "idtag", and onClick uses it to delete the product-tag link. The given TextView
     * is hidden when the product has at least one tag and is left unchanged otherwise.
     */
    public void populateTagsValues(LinearLayout addTagMainLl, TextView addTagAddNewTv) {
        if (mViewModel.selectedProduct == null || mViewModel.nomTagsList == null) return;

        addTagMainLl.removeAllViews();

        // Dismiss the TextView "Add new tag"
        if (mViewModel.selectedProduct.getTagValues().size() > 0) {
            addTagAddNewTv.setVisibility(View.GONE);
        }

        LayoutInflater vi = activity.getLayoutInflater();
        for (int i = 0; i < mViewModel.selectedProduct.getTagValues().size(); i++) {
            LProductTag value = mViewModel.selectedProduct.getTagValues().get(i);
            Bundle bundle = new Bundle();

            View v = vi.inflate(R.layout.layout_onetag, addTagMainLl, false);
            TextView tagName = v.findViewById(R.id.onetag_tv);
            ImageView ivDelete = v.findViewById(R.id.onetag_iv);
            bundle.putInt("idtag", value.getIdTag());
            v.setTag(bundle);
            ivDelete.setTag(bundle);
            tagName.setText(mViewModel.getTagNameById(value.getIdTag()));
            ivDelete.setOnClickListener(this);
            addTagMainLl.addView(v);
        }
    }

    /**
     * Rebuilds every custom field from the view model's definitions. Pass the edited transaction
     * to load its stored values, or null to use only drafts. Each case inflates a widget, tags it
     * with its definition, shows the current value and writes later edits into
     * customFieldsDraftValues. That way a rebuild, such as the one triggered by
     * EventPopulateTransactionCustomFields, keeps what the user entered.
     */
    public void populateCustomFields(DOperationsHistoryWithTagsAndFields historyElementCompat) {
        if (mViewModel.nomTransactionFieldsList == null) return;
        transactionCustomFieldsLl.removeAllViews();

        // When populating for an edited transaction, reset the list of transaction images
        if (historyElementCompat != null) {
            // Replaced rather than cleared, so the images stored on the edited transaction become
            // the starting list instead of being appended to images from an earlier form.
            this.transactionImagesList = new ArrayList<>();
        }

        LayoutInflater vi = activity.getLayoutInflater();
        for (int i = 0; i < mViewModel.nomTransactionFieldsList.size(); i++) {
            NomOperationFields oneNomField = mViewModel.nomTransactionFieldsList.get(i);
            String hint = oneNomField.getName();

            // Required fields get the required-field marker appended to their hint; the same flag
            // is enforced later in extractAndValidateCustomFields.
            if (oneNomField.getIsRequired() == 1) {
                hint = oneNomField.getName() + C.CHAR_REQUIRED_FIELD;
            }

            boolean isSsm = activity.getSelectedInventory().getType() == 1;

            // Fields of type 101 are left out entirely when the selected inventory has type 1;
            // otherwise type 101 is built like a numeric field.
            if (oneNomField.getIdType() == 101 && isSsm) {
                continue;
            }

            final NomOperationFields tempNomField = oneNomField;
            switch (oneNomField.getIdType()) {
                case 1:
                    // Free-text field. Inventories of type 2 use a different layout, and both
                    // layouts must contain R.id.onefield_et because the value is read back by that
                    // id.
                    TextInputLayout oneFieldTil = (TextInputLayout) vi.inflate(activity.getSelectedInventory().getType() != 2 ?
                                    R.layout.layout_one_sm_transactionfield_et : R.layout.layout_one_ts_transactionfield_et,
                            transactionCustomFieldsLl, false);
                    EditText oneFieldEt = oneFieldTil.findViewById(R.id.onefield_et);
                    oneFieldEt.setInputType(InputType.TYPE_CLASS_TEXT);

                    transactionCustomFieldsLl.addView(oneFieldTil);
                    oneFieldTil.setTag(oneNomField);
                    oneFieldTil.setHint(hint);

                    oneFieldEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    oneFieldEt.setText(getCurrentValueFromDraftOrEditedTransaction(historyElementCompat, tempNomField));
                    oneFieldEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Stores every change as a draft so the text survives a rebuild of the
                            // field list.
                            customFieldsDraftValues.put(tempNomField.getId(), s.toString());
                        }
                    });

                    break;

                case 2:
                case 101:
                    TextInputLayout oneFieldTil1 = (TextInputLayout) vi.inflate(activity.getSelectedInventory().getType() != 2 ?
                                    R.layout.layout_one_sm_transactionfield_et : R.layout.layout_one_ts_transactionfield_et,
                            transactionCustomFieldsLl, false);
                    EditText oneFieldEt1 = oneFieldTil1.findViewById(R.id.onefield_et);
                    // Numeric keyboard with a decimal point; the value is still kept and saved as
                    // a string.
                    oneFieldEt1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    transactionCustomFieldsLl.addView(oneFieldTil1);
                    oneFieldTil1.setHint(hint);
                    oneFieldTil1.setTag(oneNomField);

                    oneFieldEt1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    oneFieldEt1.setText(getCurrentValueFromDraftOrEditedTransaction(historyElementCompat, tempNomField));
                    oneFieldEt1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            customFieldsDraftValues.put(tempNomField.getId(), s.toString());
                        }
                    });

                    break;

                // Images field. It goes into its own container, not the list, and its add button
                // opens the camera or gallery chooser only after camera permission is granted. A
                // denial shows a toast and a prompt to enable the permission.
                case 2005:
                    View viewTransactionImages = activity.getLayoutInflater().inflate(R.layout.layout_onefield_transaction_images, transactionCustomFieldsLl, false);
                    viewTransactionImages.setTag(oneNomField);
                    LinearLayout addImageLl = viewTransactionImages.findViewById(R.id.c_addimage_main_btn_ll);
                    addImageLl.setOnClickListener(v -> PermissionHelper.Builder.forFragment(this)
                            .requestCameraPermission(permissionGranted -> {
                                if (permissionGranted) {
                                    EasyImage.openChooserWithGallery(this, getString(R.string.image_picker_choose_a_file), 1);
                                } else {
                                    Functions.t(activity, getString(R.string.toast_permisssion_barcode_denied));
                                    DialogHelper.showActivatePermission(activity);
                                }
                            }));
                    transactionImagesMainLL = viewTransactionImages.findViewById(R.id.c_addimage_main_ll);
                    transactionImagesAddImagesTv = viewTransactionImages.findViewById(R.id.c_addimage_addnew_tv);
                    transactionImagesFieldLl.removeAllViews();
                    transactionImagesFieldLl.addView(viewTransactionImages);

                    // The stored value is a ";"-separated list. Entries are trimmed, empty ones
                    // dropped and duplicates skipped. Example: "a.jpg; b.jpg;;a.jpg" adds a.jpg
                    // and b.jpg.
                    String transactionImagesValue = getCurrentValueFromDraftOrEditedTransaction(historyElementCompat, tempNomField);
                    if (transactionImagesValue.length() > 0) {
                        List<String> toImages = new ArrayList<>(Arrays.asList(transactionImagesValue.split(";")));
                        for (String imageValue : toImages) {
                            String normalizedValue = imageValue == null ? "" : imageValue.trim();
                            if (!normalizedValue.isEmpty() && !transactionImagesList.contains(normalizedValue)) {
                                transactionImagesList.add(normalizedValue);
                            }
                        }
                    }

                    populateTransactionImages();
                    break;

                // Date field. TYPE_NULL keeps the keyboard from editing it, so the only input is
                // the date picker.
                case 2003:
                    View v = activity.getLayoutInflater().inflate(R.layout.layout_onefield_date_et, transactionCustomFieldsLl, false);
                    v.setTag(oneNomField);
                    TextInputLayout til = v.findViewById(R.id.onefield_til);

                    final EditText addLocationMet = v.findViewById(R.id.onefield_et);
                    til.setHint(hint);
                    transactionCustomFieldsLl.addView(v);

                    addLocationMet.setInputType(InputType.TYPE_NULL);
                    // Opens the picker when the field gains focus; the click listener below covers
                    // taps while it already has focus, since no focus change fires then.
                    addLocationMet.setOnFocusChangeListener((view, b) -> {
                        if (b) {
                            String curValue = ((EditText) view).getText().toString();
                            Calendar selectedFromDateCalendar = Calendar.getInstance();
                            // Starts the picker at the current value when it parses. An empty or
                            // unparsable value falls back to today, and the parse error is only
                            // logged.
                            if (curValue.length() > 0) {
                                try {
                                    Date curDate = preferredDateFormat.parse(curValue);
                                    if (curDate != null) {
                                        selectedFromDateCalendar.setTime(curDate);
                                    }
                                } catch (Exception e) {
                                    ExceptionHelper.logException(e);
                                }
                            }
                            // Calendar months and DatePickerDialog months both count from 0, so
                            // they pass through without adjustment.
                            DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                                    (datePicker, year, month, day) -> {
                                        selectedFromDateCalendar.set(year, month, day);
                                        String selectedValue = preferredDateFormat.format(selectedFromDateCalendar.getTime());
                                        ((EditText) view).setText(selectedValue);
                                        Functions.hideKeyboardFrom(activity, view);
                                        customFieldsDraftValues.put(tempNomField.getId(), selectedValue);
                                    },
                                    selectedFromDateCalendar.get(Calendar.YEAR),
                                    selectedFromDateCalendar.get(Calendar.MONTH),
                                    selectedFromDateCalendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.show();
                        }
                    });
                    addLocationMet.setOnClickListener(view -> {
                        String curValue = ((EditText) view).getText().toString();
                        Calendar selectedFromDateCalendar = Calendar.getInstance();
                        if (curValue.length() > 0) {
                            try {
                                Date curDate = preferredDateFormat.parse(curValue);
                                if (curDate != null) {
                                    selectedFromDateCalendar.setTime(curDate);
                                }
                            } catch (Exception e) {
                                ExceptionHelper.logException(e);
                            }
                        }
                        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                                (datePicker, year, month, day) -> {
                                    selectedFromDateCalendar.set(year, month, day);
                                    String selectedValue = preferredDateFormat.format(selectedFromDateCalendar.getTime());
                                    ((EditText) view).setText(selectedValue);
                                    Functions.hideKeyboardFrom(activity, view);
                                    customFieldsDraftValues.put(tempNomField.getId(), selectedValue);
                                },
                                selectedFromDateCalendar.get(Calendar.YEAR),
                                selectedFromDateCalendar.get(Calendar.MONTH),
                                selectedFromDateCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    });
                    String curvalue = getCurrentValueFromDraftOrEditedTransaction(historyElementCompat, tempNomField);
                    addLocationMet.setText(curvalue);
                    break;

                case 2004:
                    // Switch field. Its draft value is an Integer 1 or 0, not a string.
                    Switch mSwitch = (Switch) activity.getLayoutInflater().inflate(R.layout.layout_onefield_switch, transactionCustomFieldsLl, false);
                    mSwitch.setText(hint);
                    mSwitch.setTag(oneNomField);
                    transactionCustomFieldsLl.addView(mSwitch);
                    mSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
                        customFieldsDraftValues.put(oneNomField.getId(), checked ? 1 : 0);
                    });

                    // A stored value enables the switch when it parses as an integer greater than
                    // 0; a non-numeric value is logged and leaves the switch off.
                    String switchCurValue = getCurrentValueFromDraftOrEditedTransaction(historyElementCompat, tempNomField);
                    if (switchCurValue.length() > 0) {
                        try {
                            mSwitch.setChecked(Integer.parseInt(switchCurValue) > 0);
                        } catch (Exception e) {
                            ExceptionHelper.logException(e);
                        }
                    }
                    break;

                // Drop-down field. Its options come from the definition's extra text split on ";",
                // and a definition with no extra text gets no widget at all.
                case 2006:
                    String options = oneNomField.getExtra();
                    if (options == null) {
                        break;
                    }

                    SuperAct fieldDropDownSact;
                    fieldDropDownSact = (SuperAct) getLayoutInflater().inflate(R.layout.layout_custom_field_dropdownlist_sact, transactionCustomFieldsLl, false);
                    fieldDropDownSact.setMItemText(hint);
                    fieldDropDownSact.setTag(oneNomField);
                    fieldDropDownSact.itemTv.setText(hint);

                    String[] spinnerOptions = options.split(";");
                    ArrayList<BaseModel> list = new ArrayList<>();
                    // Option ids are positions in the split list. Example: "Red;Green" gives ids 0
                    // and 1 with names Red and Green, and the chosen name is what goes into the
                    // draft.
                    for (int viewId = 0; viewId < spinnerOptions.length; viewId++) {
                        list.add(new OneItem(viewId, "", spinnerOptions[viewId]));
                    }
                    SimpleArrayAdapter adapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, list);
                    fieldDropDownSact.itemsAct.setAdapter(adapter);
                    fieldDropDownSact.setOnItemSelectedListener(oneItem -> {
                        customFieldsDraftValues.put(oneNomField.getId(), oneItem.getName());
                    });
                    fieldDropDownSact.setOnDoAddNewItemListener(oneTagItem -> {
                        // Do nothing, cannot create options in the drop down list
                    });
                    // Cancelling the selection stores an empty draft, so saving treats the field
                    // as having no value.
                    fieldDropDownSact.setOnItemSelectionCanceledListener(() -> customFieldsDraftValues.put(oneNomField.getId(), ""));

                    String dropdownlistValue = getCurrentValueFromDraftOrEditedTransaction(historyElementCompat, tempNomField);
                    if (dropdownlistValue.length() > 0) {
                        try {
                            fieldDropDownSact.itemTv.setText(dropdownlistValue);
                        } catch (Exception e) {
                            ExceptionHelper.logException(e);
                        }
                    }

                    transactionCustomFieldsLl.addView(fieldDropDownSact);
                    break;

                // Production or expiration date of the product, depending on the view model flag.
                // Picking a date also updates the remaining useful-life percentage label.
                case 4001:
                    final View viewExpDate = activity.getLayoutInflater().inflate(R.layout.layout_onefield_transaction_expiration_date, transactionCustomFieldsLl, false);
                    viewExpDate.setTag(oneNomField);
                    TextInputLayout tilExpDate = viewExpDate.findViewById(R.id.onefield_til);

                    expFieldMet = viewExpDate.findViewById(R.id.onefield_et);
                    usefulLifeTv = viewExpDate.findViewById(R.id.onefield_percent_of_useful_life_tv);

                    if (mViewModel.isProductionOrExpirationDate) {
                        tilExpDate.setHint(getString(R.string.date_of_production_v2));
                    } else {
                        tilExpDate.setHint(getString(R.string.date_of_expiration_v2));
                    }
                    transactionCustomFieldsLl.addView(viewExpDate);

                    expFieldMet.setInputType(InputType.TYPE_NULL);
                    expFieldMet.setOnFocusChangeListener((view, b) -> {
                        if (b) {
                            String curValue = ((EditText) view).getText().toString();
                            Calendar selectedFromDateCalendar = Calendar.getInstance();
                            if (curValue.length() > 0) {
                                try {
                                    Date curDate = preferredDateFormat.parse(curValue);
                                    if (curDate != null) {
                                        selectedFromDateCalendar.setTime(curDate);
                                    }
                                } catch (Exception e) {
                                    ExceptionHelper.logException(e);
                                }
                            } else {
                                // Compute the default in advance based on the product Useful life
                                if (mViewModel.productUsefulLife > 0) {
                                    int numberOfDaysForward = (mViewModel.productUsefulLife / 2); // Half date of production and half of expiration
                                    selectedFromDateCalendar.add(Calendar.DAY_OF_YEAR, mViewModel.isProductionOrExpirationDate ? numberOfDaysForward * -1 : numberOfDaysForward);
                                }

                            }
                            DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                                    (datePicker, year, month, day) -> {
                                        selectedFromDateCalendar.set(year, month, day);
                                        String selectedValue = preferredDateFormat.format(selectedFromDateCalendar.getTime());
                                        ((EditText) view).setText(selectedValue);
                                        computePercentageOfUsefulLife(selectedFromDateCalendar);

                                        Functions.hideKeyboardFrom(activity, view);
                                        customFieldsDraftValues.put(tempNomField.getId(), selectedValue);
                                    },
                                    selectedFromDateCalendar.get(Calendar.YEAR),
                                    selectedFromDateCalendar.get(Calendar.MONTH),
                                    selectedFromDateCalendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.show();
                        }
                    });

                    expFieldMet.setOnClickListener(view -> {
                        String curValue = ((EditText) view).getText().toString();
                        Calendar selectedFromDateCalendar = Calendar.getInstance();
                        if (curValue.length() > 0) {
                            try {
                                Date curDate = preferredDateFormat.parse(curValue);
                                if (curDate != null) {
                                    selectedFromDateCalendar.setTime(curDate);
                                }
                            } catch (Exception e) {
                                ExceptionHelper.logException(e);
                            }
                        } else {
                            // Compute the default in advance based on the product Useful life
                            if (mViewModel.productUsefulLife > 0) {
                                int numberOfDaysForward = (mViewModel.productUsefulLife / 2); // Half date of production and half of expiration
                                selectedFromDateCalendar.add(Calendar.DAY_OF_YEAR, mViewModel.isProductionOrExpirationDate ? numberOfDaysForward * -1 : numberOfDaysForward);
                            }
                        }
                        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                                (datePicker, year, month, day) -> {
                                    selectedFromDateCalendar.set(year, month, day);
                                    String selectedValue = preferredDateFormat.format(selectedFromDateCalendar.getTime());
                                    ((EditText) view).setText(selectedValue);
                                    computePercentageOfUsefulLife(selectedFromDateCalendar);
                                    Functions.hideKeyboardFrom(activity, view);
                                    customFieldsDraftValues.put(tempNomField.getId(), selectedValue);
                                },
                                selectedFromDateCalendar.get(Calendar.YEAR),
                                selectedFromDateCalendar.get(Calendar.MONTH),
                                selectedFromDateCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    });

                    String curValueExpDate;
                    // A scanned expiration date waiting in the view model takes precedence. It is
                    // consumed once by clearing it, and stored as a draft so later rebuilds keep
                    // it.
                    if (mViewModel.getScannedExpirationDate().length() > 0) {
                        curValueExpDate = mViewModel.getScannedExpirationDate();
                        mViewModel.setScannedExpirationDate("");
                        customFieldsDraftValues.put(oneNomField.getId(), curValueExpDate);
                    } else {
                        curValueExpDate = getCurrentValueFromDraftOrEditedTransaction(historyElementCompat, tempNomField);
                    }
                    expFieldMet.setText(curValueExpDate);

                    break;

                // Barcode field. The generate button scans a code into this particular input, and
                // the print button prints a non-empty code with the product name.
                case 2007:
                    ConstraintLayout onefieldBarcodeCl = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.layout_onefield_barcode, transactionCustomFieldsLl, false);
                    TextInputLayout tilBarcode = onefieldBarcodeCl.findViewById(R.id.onefield_til);
                    EditText barcodeEt = onefieldBarcodeCl.findViewById(R.id.onefield_met);
                    View barcodePrintBtn = onefieldBarcodeCl.findViewById(R.id.onefield_barcode_print_btn);
                    ImageView generateBarcodeBtn = onefieldBarcodeCl.findViewById(R.id.onefield_barcode_btn);

                    onefieldBarcodeCl.setTag(oneNomField);
                    tilBarcode.setHint(hint);

                    activity.getSelectedInventory().getType();
                    barcodeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    barcodeEt.setText(getCurrentValueFromDraftOrEditedTransaction(historyElementCompat, tempNomField));
                    barcodeEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            customFieldsDraftValues.put(tempNomField.getId(), s.toString());
                        }
                    });

                    generateBarcodeBtn.setOnClickListener(view -> {
                        lastScannedBarcodeEt = barcodeEt;
                        doShowBarcodeScanner();
                    });

                    barcodePrintBtn.setOnClickListener(view -> {
                        String barcode = barcodeEt.getText().toString().trim();
                        if (barcode.length() > 0) {
                            new HtmlPrintHelper(activity).doPrintBarcode(mViewModel.selectedProduct.getName(), barcode);
                        }
                        // Records a user event on every press, even when the field is empty and
                        // nothing is printed.
                        activity.app.fbH.insertUserEvent(activity, "PRINT_BARCODE_BTN_PRESSED", null, null, 3);

                    });

                    transactionCustomFieldsLl.addView(onefieldBarcodeCl);
                    break;
            }
        }
    }

    /**
     * Scanner results always go through populateScannedBarcodeField, which fills only the input
     * that started the scan.
     */
    private void doShowBarcodeScanner() {
        DialogBarcodeRouter.Companion.startScanningDialog(activity, true, 4, null, (barcodeResult, bc, alternateFlow) -> {
            populateScannedBarcodeField(barcodeResult);
        });
    }

    public void populateScannedBarcodeField(String barcodeResult) {
        if (lastScannedBarcodeEt != null) {
            lastScannedBarcodeEt.setText(barcodeResult);
            lastScannedBarcodeEt = null;
        }
    }

    /**
     * Returns the draft value if one exists. Otherwise it looks up the edited transaction's field
     * by matching getIdNomOperationField with the stored field id, and caches the found value as a
     * draft so later rebuilds reuse it without the transaction. It returns "" when neither source
     * has a value.
     */
    private String getCurrentValueFromDraftOrEditedTransaction(DOperationsHistoryWithTagsAndFields historyElementCompat, NomOperationFields oneNomField) {
        if (customFieldsDraftValues.containsKey(oneNomField.getId())) {
            return customFieldsDraftValues.get(oneNomField.getId()).toString();
        } else if (historyElementCompat != null) {
            for (int j = 0; j < historyElementCompat.getFields().size(); j++) {
                LOperationField fieldValue = historyElementCompat.getFields().get(j);

                if (oneNomField.getIdNomOperationField() == fieldValue.getIdField()) {
                    String toRet = fieldValue.getValue();
                    customFieldsDraftValues.put(oneNomField.getId(), toRet);
                    return toRet;
                }
            }
        }
        return "";

    }

    /**
     * Colours the remaining-life percentage: red once the remaining days fall below zero, orange
     * when either the percentage or the days fall below their alert thresholds, black otherwise.
     * Example: thresholds of 20 percent and 30 days with 15 percent and 100 days remaining give
     * orange. Nothing changes when the product has no useful life.
     */
    private void computePercentageOfUsefulLife(Calendar selectedFromDateCalendar) {
        if (mViewModel.productUsefulLife > 0) {
            LifePercentage lifePercentage = Functions.computeLifeRemainingAndPercentageOfUsefulLife(selectedFromDateCalendar.getTime(),
                    mViewModel.productUsefulLife, mViewModel.isProductionOrExpirationDate);
            String colorRemaining;

            int lifeRemColor = Color.parseColor("#000000"); // Black
            if (lifePercentage.getLifeRemainingInDays() < 0) {
                lifeRemColor = getResources().getColor(R.color.MainRed); // Expired items
            } else if (mViewModel.alertUsefulLifePercentage > lifePercentage.getLifeRemainingInPercentage() || mViewModel.alertUsefulLifeDays > lifePercentage.getLifeRemainingInDays()) {
                lifeRemColor = getResources().getColor(R.color.orangePrimary);
            }

            colorRemaining = NumberFormatter.formatDoubleWithGrouping(lifePercentage.getLifeRemainingInPercentage());
            usefulLifeTv.setTextColor(lifeRemColor);
            usefulLifeTv.setText(colorRemaining + "%");
        }
    }

    /**
     * Removes the product-tag link in the background and reports the outcome with a toast. The
     * disposable is tied to the fragment so it is disposed with it.
     */
    private void doDeleteLProductTag(int idProduct, int idTag) {
        Disposable d = mViewModel.deleteLProductTag(idProduct, idTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Functions.t(activity, getString(R.string.toast_add_transaction_tag_removed));
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                    Functions.t(activity, getString(R.string.toast_error_deleting_product_tag));
                });

        getFragmentDisposable().add(d);
    }

    /**
     * Adds a location by name or reuses one already cached under that name. Offline shared
     * inventories and an explicit FALSE add-location permission stop it before any write, and the
     * stock text is refreshed. A missing permission entry or a null flag does not block.
     */
    public void doAddLocation(SuperAct addLocationSact, String newItemName) {
        if (SharedInventoryOfflineAccessGuard.showBlockedDialogIfNeeded(activity)) {
            refreshLocationTextView(addLocationSact.itemTv);
            return;
        }

        String idInventoryFbForPermission = activity.getSelectedInventory().getIdNomInventoryFb();
        if (idInventoryFbForPermission != null && !idInventoryFbForPermission.isEmpty()) {
            InventoriesPermissions inventoriesPermissions = activity.app.loggedInUserData.getInventoriesPermissions().get(idInventoryFbForPermission);
            if (inventoriesPermissions != null && Boolean.FALSE.equals(inventoriesPermissions.getAddLocation())) {
                DialogHelper.showAlertDialog(
                        activity,
                        getString(R.string.no_permission_to_add_locations),
                        getString(R.string.msg_cannot_add_location_contact_owner)
                );
                refreshLocationTextView(addLocationSact.itemTv);
                return;
            }
        }

        final AutoCompleteTextView itemsAct = addLocationSact.itemsAct;
        final ImageView itemIv = addLocationSact.itemIv;
        final TextView itemTv = addLocationSact.itemTv;
        final ProgressBar progressBar = addLocationSact.progressBar;
        // Clears the typed text and shows the name right away, while the progress bar takes the
        // place of the icon during the write.
        itemsAct.setText("");
        itemTv.setText(newItemName);
        progressBar.setVisibility(View.GONE);


        // First check whether a location with this name already exists
        NomLocations existingNomLocation = mViewModel.getPrimaryLocationByName(newItemName);
        Single<Ids> chain;
        final NomLocations nomLocation;
        if (existingNomLocation != null) {
            // We have a location with same name in cache, insert its id
            nomLocation = null;
            long newLocationId = existingNomLocation.getIdNomLocation();
            itemTv.setTag(existingNomLocation);
            String newLocationIdFb = existingNomLocation.getIdNomLocationFb();

            chain = Single.just(new Ids(newLocationId, newLocationIdFb));
        } else {
            // We have a new location -> insert it in DB
            nomLocation = new NomLocations(newItemName, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb());
            chain = mViewModel.insertOrUpdateLocation(nomLocation, activity.getSelectedInventory().getIdNomInventoryFb());
        }

        // doOnEvent runs on success and on failure, so the icon always returns and the spinner
        // always hides, while doOnSuccess and doOnError choose the icon.
        Disposable d = chain.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    Functions.hideKeyboardFrom(activity, itemsAct);
                    itemIv.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                })
                .doOnEvent((id, throwable) -> {
                    itemIv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                })
                .doOnSuccess(id -> {
                    itemIv.setImageResource(R.drawable.icon_location);
                })
                .doOnError(throwable -> {
                    itemIv.setImageResource(R.drawable.icon_failed);
                })
                .subscribe(id -> {
                    NomLocations location = nomLocation;
                    // Prefers the cached copy for the returned local id. Otherwise the new
                    // NomLocations receives the local and remote ids from the insert before it
                    // becomes the selection.
                    NomLocations cachedLocation = mViewModel.getLocationByIdLocation(id.getLocalId().intValue());
                    if (cachedLocation != null) {
                        location = cachedLocation;
                    } else {
                        location.setIdNomLocation(id.getLocalId().intValue());
                        location.setIdNomLocationFb(id.getRemoteId());
                    }

                    itemTv.setTag(location);
                    // Selecting through the widget runs the location-selected listener, which sets
                    // the tag, refreshes stock, checks minimum stock and remembers the location.
                    addLocationSact.onItemSelected(new OneItem(id.getLocalId().intValue(), id.getRemoteId(), newItemName)); // Triggers the item selected listener
                    activity.app.fbH.insertUserEvent(activity, "LOCATION_ADDED", newItemName, null, 7);
                    mViewModel.cacheLocation(location);
                }, ExceptionHelper::logException);

        getFragmentDisposable().add(d);
    }

    /**
     * Links a tag to the selected product. A cached tag with the same name is reused without any
     * checks. A new tag must pass the offline and add-tag permission guards, is inserted, and is
     * cached with its new ids. Either way the product-tag link is written next, and only for a new
     * tag the tag is then selected in the widget.
     */
    public void doAddTag(SuperAct addTagSact, String newItemName, boolean newTag) {
        final AutoCompleteTextView itemsAct = addTagSact.itemsAct;
        final ImageView itemIv = addTagSact.itemIv;
        final TextView itemTv = addTagSact.itemTv;
        final ProgressBar progressBar = addTagSact.progressBar;
        itemsAct.setText("");
        itemIv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        NomTags existingNomTag = mViewModel.getPrimaryTagByName(newItemName);

        Single<Ids> chain;
        if (existingNomTag != null) {
            // We have a tag with same name in cache, get its id
            chain = Single.just(new Ids(Long.valueOf(existingNomTag.getIdNomTag()), existingNomTag.getIdNomTagFb()));
        } else {
            // We have a new tag -> insert it in DB
            if (SharedInventoryOfflineAccessGuard.showBlockedDialogIfNeeded(activity)) {
                addTagSact.itemTv.setText("");
                return;
            }

            String idInventoryFbForPermission = activity.getSelectedInventory().getIdNomInventoryFb();
            if (idInventoryFbForPermission != null && !idInventoryFbForPermission.isEmpty()) {
                InventoriesPermissions inventoriesPermissions = activity.app.loggedInUserData.getInventoriesPermissions().get(idInventoryFbForPermission);
                if (inventoriesPermissions != null && Boolean.FALSE.equals(inventoriesPermissions.getAddTag())) {
                    DialogHelper.showAlertDialog(
                            activity,
                            getString(R.string.no_permission_to_add_tags),
                            getString(R.string.msg_cannot_add_tags_contact_owner)
                    );
                    addTagSact.itemTv.setText("");
                    return;
                }
            }

            NomTags nomTag = new NomTags(newItemName, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb());
            chain = mViewModel.insertOrUpdateTag(nomTag, activity.getSelectedInventory().getIdNomInventoryFb())
                    .map(ids -> {
                        nomTag.setIdNomTag(ids.getLocalId().intValue());
                        nomTag.setIdNomTagFb(ids.getRemoteId());
                        mViewModel.cacheTag(nomTag);
                        return ids;
                    });
        }

        // subscribeOn before the flatMap keeps both the tag insert and the product-tag insert on
        // the io thread; only the callbacks after observeOn run on the main thread.
        Disposable d = chain.subscribeOn(Schedulers.io())
                .flatMap(ids -> {
                    // Save the tag attached with this product
                    tempIds = ids;
                    LProductTag lProductTag = new LProductTag(mViewModel.selectedProduct.getIdNomProduct(), mViewModel.selectedProduct.getIdNomProductFb(), ids.getLocalId().intValue(), ids.getRemoteId());
                    return mViewModel.insertOrUpdateLProductTag(lProductTag, activity.getSelectedInventory().getIdNomInventoryFb())
                            .map(result -> ids);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    Functions.hideKeyboardFrom(activity, itemsAct);
                    itemIv.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                })
                .doOnEvent((lProductTag, throwable) -> {
                    itemIv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                })
                .subscribe(ids -> {
                    // Status OK - select the added tag when it was entered as a new item; the ids
                    // are the ones carried through this chain, not the shared field.
                    if (newTag && ids != null) {
                        addTagSact.onItemSelected(new OneItem(ids.getLocalId().intValue(), ids.getRemoteId(), newItemName)); // Triggers the item selected listener
                    }
                }, ExceptionHelper::logException);

        getFragmentDisposable().add(d);
    }

    /**
     * For an edited transaction, every tag already attached to it is deleted first. Only then is
     * each current product tag inserted for the operation with the given ids. Deletes run in
     * parallel, as do inserts, and an empty list completes at once.
     */
    public Completable copyProductTagsToOperationTags(final Ids idsOperationNewTags) {
        // When editing a transaction, remove the tags already attached to it
        List<Completable> toOperationDeleteAll = new ArrayList<>();
        if (idTransactionToEdit != 0) {
            List<LOperationTag> oldTags = mViewModel.getTransactionById(idTransactionToEdit).getTags();
            for (int i = 0; i < oldTags.size(); i++) {
                LOperationTag oneTag = oldTags.get(i);
                Completable dd = mViewModel.deleteLOperationTag(oneTag, activity.getSelectedInventory().getIdNomInventoryFb());
                toOperationDeleteAll.add(dd);
            }
        }

        // Copy the current product tags into the new operation.
        List<Completable> completableList = new ArrayList<>();
        for (int i = 0; i < mViewModel.selectedProduct.getTagValues().size(); i++) {
            LProductTag tag = mViewModel.selectedProduct.getTagValues().get(i);
            LOperationTag opTag = new LOperationTag(idsOperationNewTags.getLocalId().intValue(), idsOperationNewTags.getRemoteId(), tag.getIdTag(), tag.getIdTagFb());
            Completable c = mViewModel.insertOrUpdateLOperationTag(opTag, activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
            completableList.add(c);
        }
        return Completable.merge(toOperationDeleteAll)
                .andThen(Completable.merge(completableList));
    }

    /**
     * Makes the product's tags match those of the given transaction: all product tags are deleted
     * before the transaction's tags are inserted in parallel.
     */
    public Completable copyOperationTagsToProductTags(final DOperationsHistoryWithTagsAndFields oldTransaction) {
        // Delete previous product tags.
        final Completable toDeleteStep = mViewModel.deleteLProductTagsByIdProduct(activityInterface.getSelectedIdProduct());

        // Copy the current operation tags into the product.
        List<Completable> toInsertStepList = new ArrayList<>();
        for (int i = 0; i < oldTransaction.getTags().size(); i++) {
            LOperationTag value = oldTransaction.getTags().get(i);
            LProductTag lProductTag = new LProductTag(mViewModel.selectedProduct.getIdNomProduct(), mViewModel.selectedProduct.getIdNomProductFb(), value.getIdTag(), value.getIdTagFb());
            Completable productTagInsertCompletable = mViewModel.insertOrUpdateLProductTag(lProductTag, activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
            toInsertStepList.add(productTagInsertCompletable);
        }
        return toDeleteStep.andThen(Completable.merge(toInsertStepList));
    }

    /**
     * Reads every tagged field view into customFieldsList. The images container is read first,
     * then the custom fields container, and views without a definition tag are skipped. It stops
     * and returns false at the first required field that is empty, marking its input with an error
     * where one exists, so customFieldsList is then partial. It returns true once both containers
     * are done.
     */
    public boolean extractAndValidateCustomFields() {
        customFieldsList = new ArrayList<>();

        int customFieldsIndex = 0;
        int imagesFieldsIndex = 0;
        while (true) {
            View v;
            if (customFieldsIndex < transactionCustomFieldsLl.getChildCount() || imagesFieldsIndex < transactionImagesFieldLl.getChildCount()) {
                if (imagesFieldsIndex < this.transactionImagesFieldLl.getChildCount()) {
                    v = this.transactionImagesFieldLl.getChildAt(imagesFieldsIndex);
                    imagesFieldsIndex++;
                } else {
                    v = transactionCustomFieldsLl.getChildAt(customFieldsIndex);
                    customFieldsIndex++;
                }
            } else {
                return true;
            }

            if (v.getTag() == null) continue;

            NomOperationFields oneField = (NomOperationFields) v.getTag();
            String value = "";
            EditText oneEt = null;

            // Each widget type is read its own way: switches give "1" or "0", images are joined
            // with ";" and a trailing separator, and drop-downs come from the draft. Example:
            // images a.jpg and b.jpg give "a.jpg;b.jpg;". A drop-down with no draft stays "", so a
            // required one fails validation.
            if (oneField.getIdType() == 2004) {
                // Switch
                Switch oneSw = (Switch) v;
                value = (oneSw.isChecked()) ? "1" : "0";
            } else if (oneField.getIdType() == 2005) {
                // Transaction images
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < transactionImagesList.size(); i++) {
                    sb.append(transactionImagesList.get(i));
                    sb.append(";");
                }
                value = sb.toString();
            } else if (oneField.getIdType() == 2006) {
                // Dropdownlist
                if (customFieldsDraftValues.containsKey(oneField.getId())) {
                    value = customFieldsDraftValues.get(oneField.getId()).toString();
                }
            } else if (oneField.getIdType() == 2007) {
                // Barcode
                oneEt = v.findViewById(R.id.onefield_met);
                value = oneEt.getText().toString();
            } else {
                // All other types - simple edittext
                oneEt = v.findViewById(R.id.onefield_et);
                value = oneEt.getText().toString();
            }

            // Only text and barcode inputs can show the error, so a required drop-down or images
            // field fails without any visible marker.
            if (oneField.getIsRequired() == 1 && value.length() == 0) {
                // Required fields is empty
                if (oneEt != null)
                    oneEt.setError(getString(R.string.msg_you_have_to_fill_in_field));
                return false;
            } else {
                customFieldsList.add(new Pair<>(oneField, value));
            }
        }
    }

    /**
     * Must run after extractAndValidateCustomFields has filled customFieldsList. For each field it
     * reads the stored operation field and uses only the first match. It deletes a stored field
     * whose new value is empty, updates one that has a value, inserts a missing field that now has
     * a value, and does nothing for a missing field that is still empty. All field writes run in
     * parallel.
     */
    public Completable addOrRemoveCustomFieldsToTransaction(Ids ids) {
        Completable.fromAction(() -> {
        });

        List<Completable> completableList = new ArrayList<>();
        for (int i = 0; i < customFieldsList.size(); i++) {
            NomOperationFields nomField = customFieldsList.get(i).first;
            String fieldValue = customFieldsList.get(i).second;

            Completable c = mViewModel.getLOperationField(ids.getLocalId().intValue(), nomField.getIdNomOperationField())
                    .flatMapCompletable(lOperationFieldList -> {
                        Completable toInsertUpdateDeleteOpField = Completable.fromAction(() -> {
                        });
                        if (lOperationFieldList.size() > 0) {
                            // This field was assigned with current operation
                            LOperationField oneLOperationField = lOperationFieldList.get(0);
                            if (fieldValue.length() == 0) {
                                // The field has no value now -> delete it
                                toInsertUpdateDeleteOpField = mViewModel.deleteLOperationField(oneLOperationField, activity.getSelectedInventory().getIdNomInventoryFb());
                            } else {
                                // The field now has a value -> update it in DB
                                oneLOperationField.setValue(fieldValue);
                                toInsertUpdateDeleteOpField = mViewModel.insertOrUpdateLOperationField(oneLOperationField, activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                            }
                        } else {
                            // This field was not assigned with current operation
                            if (fieldValue.length() > 0) {
                                // The field now has a value -> insert it in DB
                                LOperationField oneLOperationField = new LOperationField(ids.getLocalId().intValue(), ids.getRemoteId(), nomField.getIdNomOperationField(), nomField.getIdNomOperationFieldFb(), fieldValue);
                                toInsertUpdateDeleteOpField = mViewModel.insertOrUpdateLOperationField(oneLOperationField, activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                            }
                        }
                        return toInsertUpdateDeleteOpField;
                    });
            completableList.add(c);
        }
        return Completable.merge(completableList);
    }

    /**
     * Restores the remembered location only when the setting is on and that location is still in
     * the loaded list. The match is by id, so the list's own instance is selected.
     */
    public void populateLocationIfRememberLastLocationIsON() {
        if (mViewModel.nomLocationsList == null || !activity.app.userConfigSP.isSettingsRememberLastLocation())
            return;

        NomLocations lastAddedLocation = activity.app.userConfigSP.getRememberedLastLocationFromList(activity.getSelectedInventory(), mViewModel.nomLocationsList);

        if (lastAddedLocation != null) {
            for (int i = 0; i < mViewModel.nomLocationsList.size(); i++) {
                if (mViewModel.nomLocationsList.get(i).getIdNomLocation() == lastAddedLocation.getIdNomLocation()) {
                    NomLocations remLocation = mViewModel.nomLocationsList.get(i);
                    // Trigger the listener and populate the last added location into the autocomplete textview
                    OneItem oLocationItem = new OneItem(remLocation.getId(), remLocation.getIdRemote(), remLocation.getName());
                    // The flag is set in try/finally so the listener reports an automatic restore
                    // only during this call, and the flag is reset even when the listener throws.
                    isPopulatingRememberedLocationSelection = true;
                    try {
                        addLocationSact.onItemSelected(oLocationItem);
                    } finally {
                        isPopulatingRememberedLocationSelection = false;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Writes the factor only when it differs from the product's current one. The selected product
     * is changed in memory first and then saved, and an unchanged factor or a missing product
     * returns an empty Completable. The argument is unboxed, so it must not be null.
     */
    public Completable doUpdateFactor(Double newFactor) {
        Completable c = Completable.fromAction(() -> {
        });

        if (mViewModel.selectedProduct == null || mViewModel.selectedProduct.getMuAlternativeFactor() == newFactor.doubleValue()) {
            return c;
        }

        // Update locally
        mViewModel.selectedProduct.setMuAlternativeFactor(newFactor);
        // Update remote and return the result
        return mViewModel.insertOrUpdateProduct(mViewModel.selectedProduct, activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
    }

    /**
     * Shows the stock of the selected location with the product's unit name, bolding the text from
     * the start for the length of the location name. On phone layouts with xhdpi, hdpi or mdpi
     * screens, line breaks become spaces and the tags scroll view loses its margins to save
     * vertical space.
     */
    public void refreshLocationTextView(TextView addLocationAtv) {
        if (mViewModel.selectedProduct == null) return;
        String productMuName = mViewModel.getMuNameById(mViewModel.selectedProduct.getIdMU());
        // A unit name is prefixed with a space so it reads "12 kg"; a missing unit adds nothing.
        String muNameWithSpace = productMuName != null && productMuName.length() > 0 ? " " + productMuName : "";


        if (addLocationAtv.getTag() != null) {
            int idLocation = ((NomLocations) addLocationAtv.getTag()).getIdNomLocation();
            String location = ((NomLocations) addLocationAtv.getTag()).getName();

            double stockValue = mViewModel.stockByLocation.get(idLocation, 0.0);
            String stock = NumberFormatter.formatDoubleWithGrouping(stockValue) + muNameWithSpace;

            String qtyText = getString(R.string.add_transaction_stock_at_location_long, location, stock);
            String currentDpi = Functions.getScreenDpiCategory(activity);
            if (!Functions.isTabletUi(activity) && (
                    "xhdpi".equalsIgnoreCase(currentDpi) ||
                            "hdpi".equalsIgnoreCase(currentDpi) ||
                            "mdpi".equalsIgnoreCase(currentDpi))) {
                qtyText = qtyText.replaceAll("\n", " ");
                View vv = activity.findViewById(R.id.c_tags_hsv);
                if (vv != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vv.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    vv.setLayoutParams(layoutParams);
                }
            }
            SpannableStringBuilder fullText = new SpannableStringBuilder(qtyText);
            fullText.setSpan(new StyleSpan(Typeface.BOLD), 0, location.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            addLocationAtv.setText(fullText);
        }
    }

    /**
     * Compresses the picked file and moves it into the cache "images" folder as
     * Transaction_<date-time>_Product_<product id>.jpg. It then stores the file locally or uploads
     * it. Cloud upload is used only when a user is signed in and the image save setting equals 2,
     * and it needs a connection. Otherwise the file is copied into the local images directory and
     * its name is kept.
     */
    public void handleOnImagePicked(File preprocessedImage) throws FileNotFoundException {
        File compressedImage = ImageUtils.compressImage(activity, preprocessedImage);

        if (compressedImage == null) {
            Functions.t(activity, "Cannot compress file");
            return;
        }

        String transactionIdentifier = Functions.getDateTimeForFilename();
        String filename = "Transaction_" + transactionIdentifier + "_Product_" + activityInterface.getSelectedIdProduct() + ".jpg";
        File renamedImageFile = new File(getContext().getCacheDir(), "images" + File.separator + filename);
        compressedImage.renameTo(renamedImageFile);

        FirebaseAuth fbAuth = FirebaseAuth.getInstance();
        FirebaseUser fbUser = fbAuth.getCurrentUser();

        Single<String> uploadSingle;

        if (fbUser == null || activity.app.userConfigSP.getSettingsImageSaveLocation() != 2) {
            // The file is stored in internal memory
            File outImagesDir = localFilesystemDataSource.getImagesDirectory(activity);

            uploadSingle = localFilesystemDataSource.copyFile(renamedImageFile, outImagesDir).map(File::getName);
        } else {
            // The file is uploaded to the cloud
            if (!Functions.isOnline(activity)) {
                Functions.t(activity, getString(R.string.toast_no_internet));
                return;
            }

            String uid = fbUser.getUid();
            uploadSingle = mViewModel.uploadImageToCloud(uid, renamedImageFile);
        }

        // The progress dialog is dismissed on both success and failure. On success the returned
        // name or URL is appended and the thumbnails are rebuilt.
        Disposable d2 = uploadSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    activity.pd.show();
                    activity.pd.setMessage(getString(R.string.toast_saving_image));
                })
                .doOnSuccess(filename0 -> activity.pd.dismiss())
                .doOnError(throwable -> activity.pd.dismiss())
                .subscribe(fileName -> {
                    transactionImagesList.add(fileName);
                    populateTransactionImages();
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                });

        getFragmentDisposable().add(d2);
    }

    /**
     * Redraws the thumbnails from transactionImagesList. An empty list shows the "add images" hint
     * instead, and blank entries are skipped. Each thumbnail has rounded corners of 8 dp, zooms on
     * tap and asks before removing its entry.
     */
    private void populateTransactionImages() {
        if (transactionImagesFieldLl == null || getContext() == null)
            return;

        transactionImagesMainLL.removeAllViews();

        if (transactionImagesList.isEmpty()) {
            transactionImagesAddImagesTv.setVisibility(View.VISIBLE);
            return;
        } else {
            transactionImagesAddImagesTv.setVisibility(View.GONE);
        }

        for (int i = 0; i < transactionImagesList.size(); i++) {
            final String imageValue = transactionImagesList.get(i) == null ? "" : transactionImagesList.get(i).trim();
            if (imageValue.isEmpty()) {
                continue;
            }

            ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_onetransactionimage, transactionImagesMainLL, false);
            ImageView imageView = view.findViewById(R.id.onetag_img);
            View deleteImage = view.findViewById(R.id.onetag_iv);
            view.setTag(transactionImagesList.get(i));
            imageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    float cornerRadius = Functions.convertDpToPixel(8, getContext());
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            imageView.setClipToOutline(true);
            Glide.with(getContext())
                    .load(getImageSourceForGlide(imageValue))
                    .placeholder(R.drawable.loading_image)
                    .error(R.drawable.loading_image)
                    .centerCrop()
                    .into(imageView);

            view.setOnClickListener(view1 -> {
                mViewModel.zoomImageFromThumb(getContext(), zoomedIv, imageView, imageValue);
            });

            imageView.setOnClickListener(view1 -> {
                mViewModel.zoomImageFromThumb(getContext(), zoomedIv, imageView, imageValue);
            });

            deleteImage.setOnClickListener(view1 -> {
                AlertDialog alert = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                        .setMessage(R.string.message_confirm_remove_image)
                        .setNegativeButton(R.string.yes_remove, (dialog, which) -> {
                            Functions.t(activity, activity.getString(R.string.toast_field_image_removed));
                            // List.remove removes only the first equal entry; the rebuild then
                            // shows the remaining images.
                            transactionImagesList.remove(imageValue);
                            populateTransactionImages();
                        })
                        .setNeutralButton(R.string.no_cancel, (dialog, which) -> {
                        })
                        .create();
                alert.show();
            });

            transactionImagesMainLL.addView(view);
        }
    }

    /**
     * Picks what Glide should load: a placeholder resource for null or blank values, the string
     * as-is for URLs and content or file URIs, and a File for absolute paths. A bare name is
     * resolved under the app's files "images" folder. Example: "IMG.jpg" becomes
     * files/images/IMG.jpg.
     */
    private Object getImageSourceForGlide(String imageValue) {
        if (imageValue == null) {
            return R.drawable.loading_image;
        }

        String normalizedValue = imageValue.trim();
        if (normalizedValue.isEmpty()) {
            return R.drawable.loading_image;
        }

        if (URLUtil.isValidUrl(normalizedValue) ||
                normalizedValue.startsWith("content://") ||
                normalizedValue.startsWith("file://")) {
            return normalizedValue;
        }

        if (getContext() == null) {
            return normalizedValue;
        }

        File imageFile = new File(normalizedValue);
        if (imageFile.isAbsolute()) {
            return imageFile;
        }

        File imagesDir = new File(getContext().getFilesDir(), "images");
        return new File(imagesDir, normalizedValue);
    }

    /**
     * Handles only the delete icons of tag chips, which carry a Bundle with "idtag"; any other
     * view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof Bundle) {
            Bundle bundle = (Bundle) v.getTag();
            if (bundle.containsKey("idtag")) {
                int idTag = bundle.getInt("idtag");
                doDeleteLProductTag(activityInterface.getSelectedIdProduct(), idTag);
            }
        }
    }

    /**
     * The custom-field link opens field management for the selected inventory; a click with any
     * other id leaves this method without action.
     */
    @OnClick({R.id.c_add_new_field_tv, R.id.addTransactionButton})
    public void baseFragmentClick(View v) {
        switch (v.getId()) {
            case R.id.c_add_new_field_tv:
                activity.navigateToManageCustomFields(activity.getSelectedInventory(), 2, false);
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs the registration made in onCreateView, so events stop once the views this class
        // writes to are gone.
        EventBus.getDefault().unregister(this);
    }

    // region EVENTBUS METHODS
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPopulateTransactionCustomFields(EventPopulateTransactionCustomFields eventPopulateTransactionCustomFields) {
        // Rebuilds the fields with drafts only, without an edited transaction; values typed so far
        // survive through customFieldsDraftValues.
        populateCustomFields(null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNomTags(EventGotNomTags eventGotNomTags) {
        // Tag suggestions can arrive after onCreateView, so the adapter is rebuilt once they are
        // loaded.
        populateTagsMacp(addTagSact.itemsAct);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotLocations(EventGotLocations eventGotLocationsFragment) {
        Log.d(C.T4, "[BaseFragment] eventGotLocations");
        populateLocationMacp(addLocationSact.itemsAct);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags eventGotProductWithFieldsAndTags) {
        Log.d(C.T3, "**Bus** GotProducts - add Transaction");
        // A reloaded product brings new tag values and a new factor, so both are redrawn.
        populateTagsValues(addTagMainLl, addTagSact.itemTv);
        populateFactor(factorEt);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotTransactions(EventGotTransactionsWithFieldsAndTags eventGotTransactionsWithFieldsAndTags) {
        // Refresh stock in the location autocomplete
        refreshLocationTextView(addLocationSact.itemTv);
        populateLocationMacp(addLocationSact.itemsAct);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // EasyImage reports the picked images through the callback. Only the first file is
        // processed, an empty result shows an error toast, and picker errors are only logged.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                ExceptionHelper.logException(e);
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                if (imageFiles.size() > 0) {
                    try {
                        handleOnImagePicked(imageFiles.get(0));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Functions.t(activity, getString(R.string.toast_error_select_image));
                }
            }
        });
    }

    /**
     * Sticky, so the event posted before this fragment registered is delivered on registration. It
     * sets the empty location text and adds the required marker when the view model marks location
     * as required.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) // STICKY
    public void eventPopulateRequiredSystemFields(EventPopulateRequiredSystemFields eventPopulateRequiredSystemFields) {
        String itemTvEmptyText = getString(R.string.select_location);

        if (mViewModel.isLocationRequired) {
            itemTvEmptyText = String.format("%s" + C.CHAR_REQUIRED_FIELD, itemTvEmptyText);
        }

        addLocationSact.itemTv.setText(itemTvEmptyText);
    }

    /**
     * Called from the location-selected listener; the second argument is true only while
     * populateLocationIfRememberLastLocationIsON is restoring a remembered location.
     */
    protected void onFromLocationSelected(NomLocations selectedFromLocation, boolean isRememberedLocationAutoPopulated) {
        // No-op by default; subclasses can react to the selected location
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnEditTransaction(EventOnEditTransaction eventOnEditTransaction) {

    }
    // endregion

}
