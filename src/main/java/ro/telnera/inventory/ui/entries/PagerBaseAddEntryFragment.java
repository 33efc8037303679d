/*
 * Provides the shared form logic for adding or editing an inventory entry: picking or creating a
 * location, linking tags to the selected product, showing the unit factor, and building the
 * inventory's custom fields as text, number, date, switch, dropdown, barcode and image inputs.
 * onCreateView wires the pickers and fills the views from the activity-scoped EntriesViewModel,
 * and EventBus handlers refill them when the view model's data arrives. Custom field input is kept
 * in customFieldsDraftValues, so rebuilding the field views restores what the user typed. Saving
 * has a required order: extractAndValidateCustomFields must return true first to fill
 * customFieldsList, and then the Completable-returning methods write fields, tags and the factor.
 * Database and file work runs on the io scheduler, and results reach the views on the main thread.
 */
package ro.telnera.inventory.ui.entries;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.tbruyelle.rxpermissions2.RxPermissions;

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
import ro.telnera.inventory.data.local.pref.SharedPreferencesHelper;
import ro.telnera.inventory.data.model.db.LOperationField;
import ro.telnera.inventory.data.model.db.LOperationTag;
import ro.telnera.inventory.data.model.db.LProductTag;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.db.other.DOperationsHistoryWithTagsAndFields;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.data.model.others.LifePercentage;
import ro.telnera.inventory.data.model.others.OneItem;
import ro.telnera.inventory.data.model.pojo.EventOnEditEntry;
import ro.telnera.inventory.data.model.pojo.EventPopulateRequiredSystemFields;
import ro.telnera.inventory.data.model.pojo.Ids;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.entries._events.EventCheckMinStock;
import ro.telnera.inventory.ui.entries._events.EventGotEntriesWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventGotLocations;
import ro.telnera.inventory.ui.entries._events.EventGotNomTags;
import ro.telnera.inventory.ui.entries._events.EventGotProductWithFieldsAndTags;
import ro.telnera.inventory.ui.entries._events.EventPopulateEntryCustomFields;
import ro.telnera.inventory.ui.entries._interfaces.IEventsPagerAddEntriesFragment;
import ro.telnera.inventory.ui.entries._interfaces.IProductDetailActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.HtmlPrintHelper;
import ro.telnera.inventory.utils.ImageUtils;
import ro.telnera.inventory.utils.misc.DateFormatter;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public abstract class PagerBaseAddEntryFragment extends BaseFragment implements View.OnClickListener, IEventsPagerAddEntriesFragment {


    @BindView(R.id.c_add_new_field_tv)
    TextView addCustomFieldTv;

    @BindView(R.id.c_addlocation_main_cl)
    ConstraintLayout locationCl;

    @BindView(R.id.perBatchTv)
    TextView perBatchTv;

    @BindView(R.id.c_addtag_main_ll)
    LinearLayout addTagMainLl;

    /**
     * Receives the product's alternative unit factor in populateFactorOnCreate; writing a changed
     * factor back goes through doUpdateFactor.
     */
    @BindView(R.id.c_factor_et)
    EditText factorEt;

    /**
     * Location picker. Its itemTv carries the chosen NomLocations as its view tag, which
     * refreshLocationTextView reads to print the stock at that location.
     */
    @BindView(R.id.addLocationSact)
    SuperAct addLocationSact;

    @BindView(R.id.addTagSact)
    SuperAct addTagSact;

    /**
     * Holds one view per custom field except the image field. Each child's tag is its
     * NomOperationFields, which extractAndValidateCustomFields uses to decide how to read the
     * value.
     */
    @BindView(R.id.c_custom_fields_ll)
    LinearLayout entryCustomFieldsLl;

    /**
     * Separate container for the image custom field. populateCustomFields clears it before adding
     * that field, so it holds at most one image field view.
     */
    @BindView(R.id.entry_images_ll)
    LinearLayout entryImagesFieldLl;
    public ImageView zoomedIv;
    public ProgressBar mainPb;
    /**
     * usefulLifeTv and expFieldMet are assigned only when a field of type 4001 is built, so
     * computePercentageOfUsefulLife needs that field to exist before it runs.
     */
    private TextView usefulLifeTv;
    private EditText expFieldMet;


    /**
     * Used both to parse the text already in a date field and to format the picked date, so stored
     * date strings use the user's preferred pattern.
     */
    SimpleDateFormat preferredDateFormat;
    public IProductDetailActivity activityInterface;
    EntriesViewModel mViewModel;
    /**
     * Filled by extractAndValidateCustomFields with (field, value) pairs and read by
     * addOrRemoveCustomFieldsToEntry, so the second method needs the first to have run.
     */
    private List<Pair<NomOperationFields, String>> customFieldsList;

    /**
     * A non-zero value makes copyProductTagsToOperationTags delete that entry's existing operation
     * tags before writing new ones.
     */
    public int idEntryToEdit;
    /**
     * The barcode field waiting for a scan result. It is set just before the scanner opens and
     * cleared after one result is written.
     */
    private EditText lastScannedBarcodeEt = null;


    /**
     * Both image views stay null until an image field is built; populateEntryImages checks for
     * this and does nothing while they are null.
     */
    private LinearLayout entryImagesMainLL;
    private View entryImagesAddImagesTv;
    /**
     * Image names or cloud names of the current entry in display order. On save they are joined
     * with a trailing ';' after each one.
     */
    public List<String> entryImagesList = new ArrayList<>();
    /**
     * Draft values keyed by NomOperationFields.getId(). Text, number, date, dropdown and barcode
     * fields store Strings, and the switch stores Integer 1 or 0, so readers call toString().
     */
    Map<Integer, Object> customFieldsDraftValues = new HashMap<>();

    private ILocalFilesystemDataSource localFilesystemDataSource;


    @Override
    public View onCreateView(Integer layoutResId, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every bound view field below is used only after this base call returns.
        View onCreateViewBase = super.onCreateView(layoutResId, inflater, container, savedInstanceState);
        // The host activity must implement IProductDetailActivity, otherwise this cast throws
        // ClassCastException.
        activityInterface = (IProductDetailActivity) activity;
        mViewModel = obtainViewModel(activity);


        // Both views are looked up in the activity layout, not in this fragment's view, and are
        // null if that layout lacks these ids.
        zoomedIv = (ImageView) activity.findViewById(R.id.expanded_image);
        mainPb = (ProgressBar) activity.findViewById(R.id.a_pb);

        localFilesystemDataSource = Injection.provideLocalFilesystemSource(activity.app);

        preferredDateFormat = DateFormatter.getPreferredDateFormat(activity.app.userConfigSP);

        // On selection, the location is kept as the view tag of itemTv, the stock text is rebuilt,
        // a minimum-stock check is announced, and the id is saved per inventory so
        // populateLocationIfRememberLastLocationIsON can preselect it next time.
        addLocationSact.setOnItemSelectedListener(suggestion -> {
            NomLocations tagNomLocations = new NomLocations(suggestion.getId(), suggestion.getIdRemote(), suggestion.getName());
            addLocationSact.itemTv.setTag(tagNomLocations);
            refreshLocationTextView(addLocationSact.itemTv);

            EventBus.getDefault().post(new EventCheckMinStock());

            SharedPreferencesHelper.putLong(activity, String.valueOf(activity.getSelectedInventory().getIdNomInventory()), "SP_LAST_LOCATION_ID", suggestion.getId());
        });
        // Typing a name that is not in the list creates the location through doAddLocation.
        addLocationSact.setOnDoAddNewItemListener(suggestion -> doAddLocation(addLocationSact, suggestion.getName()));
        // A scanned barcode is used as the location name. A null or empty result is ignored, so
        // the field keeps its text.
        addLocationSact.setOnScanBarcodeListener(() -> DialogBarcodeRouter.Companion.startScanningDialog(activity, false, 2, (barcode, type, isFromScannerGun) -> {
            if (barcode == null || barcode.isEmpty()) {
                return;
            }
            AutoCompleteTextView itemsAct = addLocationSact.itemsAct;
            itemsAct.setText(barcode);
            doAddLocation(addLocationSact, barcode);
        }));

        // Choosing an existing tag and typing a new one both go through doAddTag. Only the flag
        // differs, and it decides whether the result is selected in the picker afterwards.
        addTagSact.setOnItemSelectedListener(suggestion -> {
            doAddTag(addTagSact, suggestion.getName(), false);
        });
        addTagSact.setOnDoAddNewItemListener(suggestion -> {
            doAddTag(addTagSact, suggestion.getName(), true);
        });

        // Each populate call returns early while its view-model list is still null; the EventBus
        // handlers below call the same methods again once the data arrives, so this order has no
        // dependency between the calls.
        populateTagsMacp(addTagSact.itemsAct);
        populateLocationMacp(addLocationSact.itemsAct);
        populateLocationIfRememberLastLocationIsON();
        // A null entry means the values come only from drafts, which are empty on first creation.
        populateCustomFields(null);

        populateTagsValues(addTagMainLl, addTagSact.itemTv);
        populateFactorOnCreate(factorEt);

        //register event bus
        EventBus.getDefault().register(this);
        return onCreateViewBase;
    }


    /**
     * ViewModelProviders.of(activity) scopes the view model to the activity, so every fragment of
     * that activity gets the same EntriesViewModel and the same loaded lists.
     */
    public static EntriesViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(EntriesViewModel.class);
    }


    /**
     * Orders the locations so that those with positive stock come first, keeping the original
     * order inside each group. For example, A with stock 5, B with no map entry and C with stock 0
     * give A, B, C, and A alone counts as in stock.
     */
    public void populateLocationMacp(AutoCompleteTextView locationsAcp) {
        if (mViewModel.nomLocationsList == null) {
            return;
        }


        List<NomLocations> tempLocationsWithStock = new ArrayList<>();
        List<NomLocations> tempLocationsWithoutStock = new ArrayList<>();
        SparseArray<Double> stockByLocation = mViewModel.stockByLocation;
        for (NomLocations tempLocation : mViewModel.nomLocationsList) {
            //locations missing from the map count as zero stock
            if (stockByLocation.get(tempLocation.getId(), 0D) > 0) {
                tempLocationsWithStock.add(tempLocation);
            } else {
                tempLocationsWithoutStock.add(tempLocation);
            }
        }

        //concatenate the 2 arrays
        List<NomLocations> tempFinalLocationsList = new ArrayList<>();
        tempFinalLocationsList.addAll(tempLocationsWithStock);
        tempFinalLocationsList.addAll(tempLocationsWithoutStock);

        // The copy changes the element type to BaseModel, which is the list type the adapter
        // takes; it does not remove duplicates.
        ArrayList<BaseModel> noDupList = new ArrayList<>(tempFinalLocationsList);


        // The stock map is passed to the adapter as well, so each row can show its stock next to
        // the name.
        AdapterListLocations adapter = new AdapterListLocations(activity, R.layout.layout_spinner_locations_with_stock, noDupList, stockByLocation);
        locationsAcp.setAdapter(adapter);


    }

    /**
     * A factor of exactly 0 is treated as unset and shown as 1. Any other value is formatted
     * without grouping separators.
     */
    public void populateFactorOnCreate(EditText factorEt) {
        Log.d(C.T3, "-----POPULATING FACTOR-------");
        if (mViewModel.selectedProduct == null) {
            return;
        }
        double muFactor = mViewModel.selectedProduct.getMuAlternativeFactor();
        if (muFactor != 0) {
            factorEt.setText(NumberFormatter.formatDoubleNoGrouping(muFactor));
        } else {
            factorEt.setText("1");
        }

    }

    /**
     * Returns without setting an adapter until the tags list is loaded; eventGotNomTags calls this
     * again when it is.
     */
    public void populateTagsMacp(AutoCompleteTextView tagsAcp) {
        if (mViewModel.nomTagsList == null) {
            return;
        }

        ArrayList<NomTags> noDupList = new ArrayList<>(mViewModel.nomTagsList);
        SimpleArrayAdapter adapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, noDupList);
        tagsAcp.setAdapter(adapter);
    }

    /**
     * Rebuilds the tag chips of the selected product from scratch. The add-new hint is hidden when
     * the product has at least one tag.
     */
    public void populateTagsValues(LinearLayout addTagMainLl, TextView addTagAddNewTv) {
        if (mViewModel.selectedProduct == null || mViewModel.nomTagsList == null) {
            return;
        }


        addTagMainLl.removeAllViews();
        if (mViewModel.selectedProduct.getTagValues().size() > 0) {
            addTagAddNewTv.setVisibility(View.GONE);
        }

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        for (int i = 0; i < mViewModel.selectedProduct.getTagValues().size(); i++) {
            LProductTag lProductTag = mViewModel.selectedProduct.getTagValues().get(i);
            //get Tag name

            Bundle bundleTag = new Bundle();
            // The Bundle holding "idtag" is set on both the chip and its icon. Only the icon gets
            // this fragment as click listener, so onClick reads the tag id from the icon's Bundle
            // and removes that tag link.
            View view = layoutInflater.inflate(R.layout.layout_onetag, addTagMainLl, false);
            TextView tagTv = view.findViewById(R.id.onetag_tv);
            ImageView tagIv = view.findViewById(R.id.onetag_iv);
            bundleTag.putInt("idtag", lProductTag.getIdTag());
            view.setTag(bundleTag);
            tagIv.setTag(bundleTag);
            // The name comes from the id-to-name bimap. An id missing from the map gives a null
            // name, and the chip shows empty text.
            tagTv.setText(mViewModel.nomTagsBiMap.get(lProductTag.getIdTag()));
            tagIv.setOnClickListener(this);
            addTagMainLl.addView(view);
        }
    }

    /**
     * Rebuilds all custom field views from nomEntryFieldsList. A non-null entry means an existing
     * entry is being edited: its images replace the current list, and its stored values fill any
     * field that has no draft yet.
     */
    public void populateCustomFields(DOperationsHistoryWithTagsAndFields selectedEntry) {
        if (mViewModel.nomEntryFieldsList == null) {
            return;
        }

        entryCustomFieldsLl.removeAllViews();
        if (selectedEntry != null) {
            // The image list is reset only when an entry is given. A rebuild with null keeps
            // images added since, and the 2005 branch skips names already in the list.
            entryImagesList = new ArrayList<>();
        }

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        for (int i = 0; i < mViewModel.nomEntryFieldsList.size(); i++) {
            NomOperationFields tempNomOperationFields = mViewModel.nomEntryFieldsList.get(i);
            String fieldLabel = tempNomOperationFields.getName();
            // Required fields get the required marker appended to their label.
            // extractAndValidateCustomFields enforces the same getIsRequired() == 1 rule.
            if (tempNomOperationFields.getIsRequired() == 1) {
                fieldLabel = tempNomOperationFields.getName() + C.CHAR_REQUIRED_FIELD;
            }
            // Type 101 gets no view. It therefore has no tagged view and is neither validated nor
            // saved. Types not handled by the switch below are likewise left out.
            if (tempNomOperationFields.getIdType() != 101) {
                TextInputLayout tempTilLayout;
                EditText tempMet;
                Switch tempSwitch;

                switch (tempNomOperationFields.getIdType()) {
                    case 1:
                        // The layout of the text input depends on whether the selected inventory's
                        // type equals 2.
                        tempTilLayout = (TextInputLayout) layoutInflater.inflate(activity.getSelectedInventory().getType() != 2 ? R.layout.layout_one_sm_entryfield_et : R.layout.layout_one_ts_entryfield_et, entryCustomFieldsLl, false);
                        tempMet = tempTilLayout.findViewById(R.id.onefield_et);
                        tempMet.setInputType(InputType.TYPE_CLASS_TEXT);


                        entryCustomFieldsLl.addView(tempTilLayout);
                        tempTilLayout.setTag(tempNomOperationFields);
                        tempTilLayout.setHint(fieldLabel);

                        tempMet.setImeOptions(EditorInfo.IME_ACTION_DONE);


                        // The text is set before the watcher is attached, so the prefill is not
                        // recorded again by the watcher; getCurrentValueFromDraftOrEditedEntry has
                        // already put a value from the edited entry into the drafts.
                        tempMet.setText(getCurrentValueFromDraftOrEditedEntry(selectedEntry, tempNomOperationFields));

                        tempMet.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Each edit overwrites the draft, so a later rebuild of the fields
                                // restores the typed text instead of the stored value.
                                customFieldsDraftValues.put(tempNomOperationFields.getId(), s.toString());
                            }
                        });
                        break;
                    case 2:
                        tempTilLayout = (TextInputLayout) layoutInflater.inflate(activity.getSelectedInventory().getType() != 2 ? R.layout.layout_one_sm_entryfield_et : R.layout.layout_one_ts_entryfield_et, entryCustomFieldsLl, false);
                        tempMet = tempTilLayout.findViewById(R.id.onefield_et);
                        // Numeric input with a decimal point allowed; the value is still stored
                        // and saved as the raw text.
                        tempMet.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        entryCustomFieldsLl.addView(tempTilLayout);
                        tempTilLayout.setTag(tempNomOperationFields);
                        tempTilLayout.setHint(fieldLabel);

                        tempMet.setImeOptions(EditorInfo.IME_ACTION_DONE);


                        tempMet.setText(getCurrentValueFromDraftOrEditedEntry(selectedEntry, tempNomOperationFields));

                        tempMet.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                customFieldsDraftValues.put(tempNomOperationFields.getId(), s.toString());
                            }
                        });
                        break;
                    // Date field: the keyboard is turned off, and a DatePickerDialog sets the text
                    // in the preferred date format.
                    case 2003:
                        View dateView = activity.getLayoutInflater().inflate(R.layout.layout_onefield_date_et, entryCustomFieldsLl, false);
                        dateView.setTag(tempNomOperationFields);
                        TextInputLayout tilTemp = dateView.findViewById(R.id.onefield_til);
                        EditText tempEt = dateView.findViewById(R.id.onefield_et);
                        tilTemp.setHint(fieldLabel);
                        entryCustomFieldsLl.addView(dateView);

                        // With InputType.TYPE_NULL no soft keyboard opens, so the picker is the
                        // way to enter a date.
                        tempEt.setInputType(InputType.TYPE_NULL);

                        // The first tap on an EditText gives it focus without a click event, so
                        // the focus listener opens the picker then, and the click listener covers
                        // later taps while the field keeps focus.
                        tempEt.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                String initialDateString = ((EditText) v).getText().toString();
                                Calendar selectedFromDateCalendar = Calendar.getInstance();


                                // An empty field or text that fails to parse leaves the calendar
                                // at now, so the picker opens on today.
                                if (initialDateString.length() > 0) {
                                    //we have a date, translate to calendar
                                    try {
                                        Date selectedFromDate = preferredDateFormat.parse(initialDateString);
                                        if (selectedFromDate != null) {
                                            selectedFromDateCalendar.setTime(selectedFromDate);
                                        }
                                    } catch (Exception e) {
                                        ExceptionHelper.logException(e);
                                    }
                                }

                                DatePickerDialog datePicker = new DatePickerDialog(activity, (view, year, monthOfYear, dayOfMonth) -> {
                                    // Only year, month and day are replaced; the time of day from
                                    // Calendar.getInstance() or from the parsed date stays, and
                                    // the format decides whether it shows.
                                    selectedFromDateCalendar.set(year, monthOfYear, dayOfMonth);
                                    String finalDateString = preferredDateFormat.format(selectedFromDateCalendar.getTime());
                                    ((EditText) v).setText(finalDateString);
                                    Functions.hideKeyboardFrom(activity, v);
                                    customFieldsDraftValues.put(tempNomOperationFields.getId(), finalDateString);

                                }, selectedFromDateCalendar.get(Calendar.YEAR), selectedFromDateCalendar.get(Calendar.MONTH), selectedFromDateCalendar.get(Calendar.DAY_OF_MONTH));
                                datePicker.show();
                            }

                        });

                        tempEt.setOnClickListener(v -> {
                            String initialDateString = ((EditText) v).getText().toString();
                            Calendar selectedFromDateCalendar = Calendar.getInstance();

                            if (initialDateString.length() > 0) {
                                //we have a date, translate to calendar
                                try {
                                    Date selectedFromDate = preferredDateFormat.parse(initialDateString);
                                    if (selectedFromDate != null) {
                                        selectedFromDateCalendar.setTime(selectedFromDate);
                                    }
                                } catch (Exception e) {
                                    ExceptionHelper.logException(e);
                                }
                            }

                            DatePickerDialog datePicker = new DatePickerDialog(activity, (view, year, monthOfYear, dayOfMonth) -> {
                                selectedFromDateCalendar.set(year, monthOfYear, dayOfMonth);
                                String finalDateString = preferredDateFormat.format(selectedFromDateCalendar.getTime());
                                ((EditText) v).setText(finalDateString);
                                Functions.hideKeyboardFrom(activity, v);
                                customFieldsDraftValues.put(tempNomOperationFields.getId(), finalDateString);
                            }, selectedFromDateCalendar.get(Calendar.YEAR), selectedFromDateCalendar.get(Calendar.MONTH), selectedFromDateCalendar.get(Calendar.DAY_OF_MONTH));
                            datePicker.show();
                        });
                        // The value is set after the listeners, and setting text fires neither
                        // focus nor click, so no picker opens during the rebuild.
                        tempEt.setText(getCurrentValueFromDraftOrEditedEntry(selectedEntry, tempNomOperationFields));
                        break;
                    case 2004:
                        tempSwitch = (Switch) activity.getLayoutInflater().inflate(R.layout.layout_onefield_switch, entryCustomFieldsLl, false);
                        tempSwitch.setText(fieldLabel);
                        tempSwitch.setTag(tempNomOperationFields);
                        entryCustomFieldsLl.addView(tempSwitch);
                        // The listener is attached before the stored value is applied, so
                        // restoring a checked state also writes Integer 1 into the drafts.
                        tempSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> customFieldsDraftValues.put(tempNomOperationFields.getId(), isChecked ? 1 : 0));


                        String checkedValueString = getCurrentValueFromDraftOrEditedEntry(selectedEntry, tempNomOperationFields);
                        // An empty value leaves the switch at its layout default. A number above 0
                        // checks it and 0 or below unchecks it, for example "3" is checked and
                        // "-1" is not. Non-numeric text is logged and ignored.
                        if (checkedValueString.length() > 0) {
                            try {
                                int checkedValue = Integer.parseInt(checkedValueString);
                                if (checkedValue > 0) {
                                    tempSwitch.setChecked(true);
                                } else
                                    tempSwitch.setChecked(false);

                            } catch (Exception e) {
                                ExceptionHelper.logException(e);
                            }
                        }
                        break;
                    // The image field goes into its own container, not the custom fields list, and
                    // replaces any earlier image field view there. If several fields have type
                    // 2005, only the last one built stays.
                    case 2005:
                        View imageFieldView = activity.getLayoutInflater().inflate(R.layout.layout_onefield_entry_images, entryCustomFieldsLl, false);
                        imageFieldView.setTag(tempNomOperationFields);
                        LinearLayout imageBtnLL = imageFieldView.findViewById(R.id.c_addimage_main_btn_ll);

                        imageBtnLL.setOnClickListener(v -> {

                            // Asks for camera permission and, once granted, opens EasyImage's
                            // chooser with gallery. The picked file comes back through
                            // onActivityResult and then handleOnImagePicked. A denial shows a
                            // toast and the permission dialog instead.
                            RxPermissions rxPermissions = new RxPermissions(this);
                            getFragmentDisposable().add(rxPermissions
                                    .request(Manifest.permission.CAMERA)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            EasyImage.openChooserWithGallery(this, getString(R.string.image_picker_choose_a_file), 1);
                                        } else {

                                            Functions.t(activity, getString(R.string.toast_permisssion_barcode_denied));
                                            DialogHelper.showActivatePermission(activity);
                                        }
                                    }, ExceptionHelper::logException));

                        });

                        entryImagesMainLL = (LinearLayout) imageFieldView.findViewById(R.id.c_addimage_main_ll);
                        entryImagesAddImagesTv = imageFieldView.findViewById(R.id.c_addimage_addnew_tv);

                        entryImagesFieldLl.removeAllViews();
                        entryImagesFieldLl.addView(imageFieldView);

                        String imagesString = getCurrentValueFromDraftOrEditedEntry(selectedEntry, tempNomOperationFields);
                        if (imagesString.length() > 0) {
                            // Stored images are joined as "a.jpg;b.jpg;"; String.split drops the
                            // trailing empty piece, so this gives [a.jpg, b.jpg], and names
                            // already present are not added twice.
                            ArrayList<String> imagesList = new ArrayList<>(Arrays.asList(imagesString.split(";")));
                            for (String one : imagesList) {
                                if (!entryImagesList.contains(one)) {
                                    entryImagesList.add(one);
                                }
                            }
                        }

                        populateEntryImages();
                        break;
                    // Dropdown field: the options are the field's extra text split on ';'. When
                    // extra is null, no view is built, so the field is neither validated nor
                    // saved.
                    case 2006:
                        String allFieldValuesString = tempNomOperationFields.getExtra();
                        if (allFieldValuesString == null) {
                            break;
                        }

                        String[] allValues = allFieldValuesString.split(";");
                        SuperAct superAct = (SuperAct) getLayoutInflater().inflate(R.layout.layout_custom_field_dropdownlist_sact, entryCustomFieldsLl, false);
                        superAct.setMItemText(fieldLabel);
                        superAct.setTag(tempNomOperationFields);
                        superAct.itemTv.setText(fieldLabel);

                        ArrayList<BaseModel> customDropdowndFieldsList = new ArrayList<>();
                        for (int u = 0; u < allValues.length; u++) {
                            // Each option's id is its index in the split array and its name is the
                            // text, so drafts store the chosen text, not the index.
                            OneItem tempOneItem = new OneItem(u, "", allValues[u]);
                            customDropdowndFieldsList.add(tempOneItem);
                        }
                        SimpleArrayAdapter adapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, customDropdowndFieldsList);
                        AutoCompleteTextView itemsAcp = superAct.itemsAct;
                        itemsAcp.setAdapter(adapter);

                        // Choosing an option stores its text as the draft, and cancelling stores
                        // "", which counts as empty when required fields are checked.
                        superAct.setOnItemSelectedListener(suggestion -> {
                            customFieldsDraftValues.put(tempNomOperationFields.getId(), suggestion.getName());
                        });

                        // Typing a value that is not among the options is ignored; only the fixed
                        // options can be stored.
                        superAct.setOnDoAddNewItemListener(suggestion -> {
                        });
                        superAct.setOnItemSelectionCanceledListener(() -> customFieldsDraftValues.put(tempNomOperationFields.getId(), ""));

                        String textFieldSelectedValue = getCurrentValueFromDraftOrEditedEntry(selectedEntry, tempNomOperationFields);
                        if (textFieldSelectedValue.length() > 0) {
                            try {
                                // A stored value replaces the label in itemTv, so the chosen
                                // option is shown instead of the field name.
                                superAct.itemTv.setText(textFieldSelectedValue);
                            } catch (Exception e) {
                                ExceptionHelper.logException(e);
                            }
                        }

                        entryCustomFieldsLl.addView(superAct);
                        break;
                    // Barcode field: an editable text box with a scan button and a print button.
                    // The typed or scanned text is recorded as a draft by the watcher below.
                    case 2007:
                        ConstraintLayout barcodeLayout = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.layout_onefield_barcode, entryCustomFieldsLl, false);
                        TextInputLayout tilTemp1 = barcodeLayout.findViewById(R.id.onefield_til);
                        EditText tempEt1 = barcodeLayout.findViewById(R.id.onefield_met);
                        View printBtn = barcodeLayout.findViewById(R.id.onefield_barcode_print_btn);
                        ImageView barcodeBtn = barcodeLayout.findViewById(R.id.onefield_barcode_btn);
                        barcodeLayout.setTag(tempNomOperationFields);
                        tilTemp1.setHint(fieldLabel);

                        activity.getSelectedInventory().getType();
                        tempEt1.setImeOptions(EditorInfo.IME_ACTION_DONE);


                        tempEt1.setText(getCurrentValueFromDraftOrEditedEntry(selectedEntry, tempNomOperationFields));

                        tempEt1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                customFieldsDraftValues.put(tempNomOperationFields.getId(), s.toString());
                            }
                        });

                        // The scan result cannot be returned to this lambda directly, so the
                        // target EditText is remembered and filled by populateScannedBarcodeField.
                        barcodeBtn.setOnClickListener(v -> {
                            lastScannedBarcodeEt = tempEt1;
                            doShowBarcodeScanner();
                        });
                        // Only a non-blank trimmed barcode is printed, labelled with the selected
                        // product's name. The user event is logged even when nothing is printed.
                        printBtn.setOnClickListener(v -> {
                            String barcodeToPrint = tempEt1.getText().toString().trim();
                            if (barcodeToPrint.length() > 0) {
                                HtmlPrintHelper htmlPrintHelper = new HtmlPrintHelper(activity);
                                htmlPrintHelper.doPrintBarcode(mViewModel.selectedProduct.getName(), barcodeToPrint);
                            }
                            //FIREBASE
                            activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_PRINT_BARCODE_BTN_PRESSED", null);
                        });

                        entryCustomFieldsLl.addView(barcodeLayout);
                        break;
                    // Entry expiration or production date, depending on
                    // isProductionOrExpirationDate, with a label showing the percentage of useful
                    // life remaining.
                    case 4001:
                        View ciffentryexpirationdate = activity.getLayoutInflater().inflate(R.layout.layout_onefield_entry_expiration_date, entryCustomFieldsLl, false);
                        ciffentryexpirationdate.setTag(tempNomOperationFields);
                        tilTemp = ciffentryexpirationdate.findViewById(R.id.onefield_til);
                        expFieldMet = ciffentryexpirationdate.findViewById(R.id.onefield_et);
                        usefulLifeTv = ciffentryexpirationdate.findViewById(R.id.onefield_percent_of_useful_life_tv);

                        if (mViewModel.isProductionOrExpirationDate) {
                            tilTemp.setHint(getString(R.string.date_of_production));
                        } else {
                            tilTemp.setHint(getString(R.string.date_of_expiration));
                        }

                        expFieldMet.setInputType(InputType.TYPE_NULL);

                        expFieldMet.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                String initialDateString = ((EditText) v).getText().toString();
                                Calendar selectedFromDateCalendar = Calendar.getInstance();


                                if (initialDateString.length() > 0) {
                                    //we have a date, translate to calendar
                                    try {
                                        Date selectedFromDate = preferredDateFormat.parse(initialDateString);
                                        if (selectedFromDate != null) {
                                            selectedFromDateCalendar.setTime(selectedFromDate);
                                        }
                                    } catch (Exception e) {
                                        ExceptionHelper.logException(e);
                                    }
                                } else {
                                    //initial date is empty - we should use 1/2 of useful life and autopopulate a value
                                    if (mViewModel.productUsefulLife > 0) {
                                        int daysToRemove = mViewModel.productUsefulLife / 2;
                                        if (mViewModel.isProductionOrExpirationDate) {
                                            daysToRemove = -1 * daysToRemove;
                                        }
                                        selectedFromDateCalendar.add(Calendar.DAY_OF_YEAR, daysToRemove);
                                    }
                                }

                                DatePickerDialog datePicker = new DatePickerDialog(activity, (view, year, monthOfYear, dayOfMonth) -> {
                                    selectedFromDateCalendar.set(year, monthOfYear, dayOfMonth);
                                    String finalDateString = preferredDateFormat.format(selectedFromDateCalendar.getTime());
                                    ((EditText) v).setText(finalDateString);
                                    // The remaining-life label is recomputed only when a date is
                                    // picked, not when the field is filled at build time.
                                    computePercentageOfUsefulLife(selectedFromDateCalendar);
                                    Functions.hideKeyboardFrom(activity, v);
                                    customFieldsDraftValues.put(tempNomOperationFields.getId(), finalDateString);
                                }, selectedFromDateCalendar.get(Calendar.YEAR), selectedFromDateCalendar.get(Calendar.MONTH), selectedFromDateCalendar.get(Calendar.DAY_OF_MONTH));
                                datePicker.show();
                            }

                        });

                        expFieldMet.setOnClickListener(v -> {
                            String initialDateString = ((EditText) v).getText().toString();
                            Calendar selectedFromDateCalendar = Calendar.getInstance();

                            if (initialDateString.length() > 0) {
                                //we have a date, translate to calendar
                                try {
                                    Date selectedFromDate = preferredDateFormat.parse(initialDateString);
                                    if (selectedFromDate != null) {
                                        selectedFromDateCalendar.setTime(selectedFromDate);
                                    }
                                } catch (Exception e) {
                                    ExceptionHelper.logException(e);
                                }
                            } else {

                                //initial date is empty - we should use 1/2 of useful life and autopopulate a value
                                if (mViewModel.productUsefulLife > 0) {
                                    int daysToRemove = mViewModel.productUsefulLife / 2;
                                    if (mViewModel.isProductionOrExpirationDate) {
                                        daysToRemove = -1 * daysToRemove;
                                    }
                                    selectedFromDateCalendar.add(Calendar.DAY_OF_YEAR, daysToRemove);
                                }
                            }

                            DatePickerDialog datePicker = new DatePickerDialog(activity, (view, year, monthOfYear, dayOfMonth) -> {
                                selectedFromDateCalendar.set(year, monthOfYear, dayOfMonth);
                                String finalDateString = preferredDateFormat.format(selectedFromDateCalendar.getTime());
                                ((EditText) v).setText(finalDateString);
                                computePercentageOfUsefulLife(selectedFromDateCalendar);
                                Functions.hideKeyboardFrom(activity, v);
                                customFieldsDraftValues.put(tempNomOperationFields.getId(), finalDateString);
                            }, selectedFromDateCalendar.get(Calendar.YEAR), selectedFromDateCalendar.get(Calendar.MONTH), selectedFromDateCalendar.get(Calendar.DAY_OF_MONTH));
                            datePicker.show();
                        });

                        entryCustomFieldsLl.addView(ciffentryexpirationdate);

                        //populate value
                        String firstValue = "";
                        if (mViewModel.getScannedExpirationDate().length() > 0) {
                            firstValue = mViewModel.getScannedExpirationDate();
                            mViewModel.setScannedExpirationDate("");
                            customFieldsDraftValues.put(tempNomOperationFields.getId(), firstValue);
                        } else {
                            firstValue = getCurrentValueFromDraftOrEditedEntry(selectedEntry, tempNomOperationFields);
                        }

                        // Setting the text here does not call computePercentageOfUsefulLife, so
                        // the percentage label shows nothing until a date is picked.
                        expFieldMet.setText(firstValue);
                        break;
                }
            }
        }
    }

    private void doShowBarcodeScanner() {
        // The result goes to populateScannedBarcodeField, which writes into whichever barcode
        // field started the scan.
        DialogBarcodeRouter.Companion.startScanningDialog(activity, true, 4, (barcode, type, isFromScannerGun) -> populateScannedBarcodeField(barcode));
    }

    /**
     * The target is cleared after use, so a second result with no new scan request is dropped.
     */
    public void populateScannedBarcodeField(String barcode) {
        if (lastScannedBarcodeEt != null) {
            lastScannedBarcodeEt.setText(barcode);
            lastScannedBarcodeEt = null;
        }
    }

    /**
     * Returns the draft value if one exists. Otherwise it returns the edited entry's stored value,
     * matched by getIdNomOperationField() against getIdField(), and caches that value as a draft
     * so user changes win on later rebuilds. With neither, it returns "".
     */
    private String getCurrentValueFromDraftOrEditedEntry(DOperationsHistoryWithTagsAndFields selectedEntry, NomOperationFields tempNomOperationFields) {
        String returnValue = "";
        if (customFieldsDraftValues.containsKey(tempNomOperationFields.getId())) {
            //start by checking the temp map
            returnValue = customFieldsDraftValues.get(tempNomOperationFields.getId()).toString();
        } else {
            if (selectedEntry != null) {
                for (int x = 0; x < selectedEntry.getFields().size(); x++) {
                    LOperationField tempLOperationField = selectedEntry.getFields().get(x);
                    if (tempNomOperationFields.getIdNomOperationField() == tempLOperationField.getIdField()) {
                        returnValue = tempLOperationField.getValue();
                        customFieldsDraftValues.put(tempNomOperationFields.getId(), returnValue);
                        break;
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Sets the remaining-life label to black, red when remaining days are below 0, or orange when
     * the remaining percentage is below alertUsefulLifePercentage or the remaining days are below
     * alertUsefulLifeDays. For example, with alert 20% and 5 days, 15% and 10 days remaining gives
     * orange.
     */
    private void computePercentageOfUsefulLife(Calendar selectedFromDateCalendar) {
        // With no positive useful life the label is left untouched.
        if (mViewModel.productUsefulLife > 0) {
            LifePercentage lifePercentage = Functions.computeLifeRemainingAndPercentageOfUsefulLife(selectedFromDateCalendar.getTime(), mViewModel.productUsefulLife, mViewModel.isProductionOrExpirationDate);

            int color = Color.parseColor("#000000");
            if (lifePercentage.getLifeRemainingInDays() < 0) {
                //less than 0 - red
                color = getResources().getColor(R.color.redPrimary);
            } else {
                //greater than 0, but we have orange alerts - check if we are below the alert, otherwise let it black
                if (mViewModel.alertUsefulLifePercentage > lifePercentage.getLifeRemainingInPercentage() || mViewModel.alertUsefulLifeDays > lifePercentage.getLifeRemainingInDays()) {
                    color = getResources().getColor(R.color.orangePrimary);
                }
            }

            // The percentage is formatted with grouping and a '%' appended, for example 42.5
            // becomes "42.5%" if the formatter keeps one decimal.
            String usefulLifePercentageString = NumberFormatter.formatDoubleWithGrouping(lifePercentage.getLifeRemainingInPercentage());
            usefulLifeTv.setTextColor(color);
            usefulLifeTv.setText(usefulLifePercentageString + "%");
        }
    }

    /**
     * Removes the link between a product and a tag on the io scheduler and shows a toast on the
     * main thread for success or failure.
     */
    private void doDeleteLProductTag(int IdProduct, int IdTag) {
        getFragmentDisposable().add(mViewModel.deleteLProductTag(IdProduct, IdTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                                   Functions.t(activity, getString(R.string.toast_add_entry_tag_removed));
                               }, e -> {
                                   ExceptionHelper.logException(e);
                                   Functions.t(activity, getString(R.string.toast_error_deleting_product_tag));
                               }
                ));
    }

    /**
     * Written inside doAddTag's flatMap on the io thread.
     */
    Ids tempIds;



    /**
     * The tag field is cleared first. An existing name reuses its IDs with no write. A new name is
     * inserted into the current inventory. Either way the product-tag link is then written.
     * tempIds is set on the io thread inside flatMap; subscribe reads the ids carried through the
     * chain on the main thread, after observeOn.
     */
    public void doAddTag(SuperAct sact, String tagName, boolean isAddNewTag) {
        AutoCompleteTextView itemsAct = sact.itemsAct;
        ImageView itemIv = sact.itemIv;
        TextView itemTv = sact.itemTv;
        ProgressBar progressBar = sact.progressBar;
        // The input is cleared and the icon restored before any work, so the picker looks reset
        // even if the write later fails.
        itemsAct.setText("");
        itemIv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        Single<Ids> operation;
        // A name already in the tag bimap reuses its local and remote ids and writes no new tag;
        // the inverse map gives the id for the name.
        if (mViewModel.nomTagsBiMap.containsValue(tagName)) {
            //duplicate, get ID
            int selectedIdNomTag = mViewModel.nomTagsBiMap.inverse().get(tagName);
            NomTags tempNomTagObj = mViewModel.getTagById(selectedIdNomTag);

            Ids existingIds = new Ids(Long.valueOf(tempNomTagObj.getIdNomTag()), tempNomTagObj.getIdNomTagFb());
            operation = Single.just(existingIds);
        } else {
            //insert operation
            NomTags tempNomTag = new NomTags(tagName, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb());
            operation = mViewModel.insertOrUpdateTag(tempNomTag, activity.getSelectedInventory().getIdNomInventoryFb());
        }

        getFragmentDisposable().add(operation
                .subscribeOn(Schedulers.io())
                .flatMap(ids -> {
                    tempIds = ids;
                    LProductTag tempId = new LProductTag(mViewModel.selectedProduct.getIdNomProduct(), mViewModel.selectedProduct.getIdNomProductFb(), ids.getLocalId().intValue(), ids.getRemoteId());
                    return mViewModel.insertOrUpdateLProductTag(tempId, activity.getSelectedInventory().getIdNomInventoryFb())
                            .map(result -> ids);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Disposable disposable) -> {
                    Functions.hideKeyboardFrom(activity, itemsAct);
                    itemIv.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                })
                .doOnEvent((lProductTagsIds, throwable) -> {
                    itemIv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                })
                .subscribe(ids -> {
                               // Only a newly typed tag is selected in the picker. An existing one
                               // reached this method from a selection already.
                               if (isAddNewTag && ids != null) {
                                   OneItem tempOneItem = new OneItem(ids.getLocalId().intValue(), ids.getRemoteId(), tagName);
                                   sact.onItemSelected(tempOneItem);
                               }
                            }, ExceptionHelper::logException
                ));
    }


    /**
     * Returns a Completable that gives the entry the product's current tags. When editing, all of
     * the entry's existing operation tags are deleted first, and the inserts start only after
     * every delete completes.
     */
    public Completable copyProductTagsToOperationTags(Ids entryIds) {

        List<Completable> deleteTagsCompletables = new ArrayList<>();
        //if we are editing, first delete all related tags, then add them back
        if (idEntryToEdit != 0) {
            DOperationsHistoryWithTagsAndFields entry = mViewModel.getEntryById(idEntryToEdit);
            List<LOperationTag> tags = entry.getTags();
            for (int i = 0; i < tags.size(); i++) {
                Completable operationTagObserver = mViewModel.deleteLOperationTag(tags.get(i), activity.getSelectedInventory().getIdNomInventoryFb());
                deleteTagsCompletables.add(operationTagObserver);
            }
        }

        List<Completable> entryTagsCompletables = new ArrayList<>();
        for (int i = 0; i < mViewModel.selectedProduct.getTagValues().size(); i++) {
            LProductTag tempProductTag = mViewModel.selectedProduct.getTagValues().get(i);

            LOperationTag operationTag = new LOperationTag(entryIds.getLocalId().intValue(), entryIds.getRemoteId(), tempProductTag.getIdTag(), tempProductTag.getIdTagFb());
            // The insert result is dropped with ignoreElement so inserts can be merged as
            // Completables.
            Completable operationTagObserver = mViewModel.insertOrUpdateLOperationTag(operationTag, activity.getSelectedInventory().getIdNomInventoryFb())
                    .ignoreElement();
            entryTagsCompletables.add(operationTagObserver);
        }

        // merge runs the operations of one list concurrently, and andThen starts the inserts only
        // after all deletes finish. An empty list yields a Completable that completes at once.
        return Completable.merge(deleteTagsCompletables).andThen(Completable.merge(entryTagsCompletables));
    }


    /**
     * The reverse copy: all tag links of the selected product are deleted, then one link is
     * inserted per tag of the given entry, so the product ends with exactly the entry's tags.
     */
    public Completable copyOperationTagsToProductTags(DOperationsHistoryWithTagsAndFields selectedEntry) {
        Completable tempDeleteProductTags = mViewModel.deleteLProductTagsByIdProduct(activityInterface.getSelectedIdProduct());

        List<Completable> nextInsertProductTagsList = new ArrayList<>();
        for (int i = 0; i < selectedEntry.getTags().size(); i++) {
            LOperationTag tempOperationTag = selectedEntry.getTags().get(i);
            LProductTag tempProductTag = new LProductTag(mViewModel.selectedProduct.getIdNomProduct(), mViewModel.selectedProduct.getIdNomProductFb(), tempOperationTag.getIdTag(), tempOperationTag.getIdTagFb());
            Completable observerProductTag =
                    mViewModel.insertOrUpdateLProductTag(tempProductTag, activity.getSelectedInventory().getIdNomInventoryFb())
                            .ignoreElement();
            nextInsertProductTagsList.add(observerProductTag);
        }

        return tempDeleteProductTags.andThen(Completable.merge(nextInsertProductTagsList));
    }

    /**
     * Reads every tagged field view into customFieldsList and returns false at the first required
     * field that is empty. The image container is read first: with one image view and three field
     * views the order is image, field 1, field 2, field 3.
     */
    public boolean extractAndValidateCustomFields() {
        customFieldsList = new ArrayList<>();
            int x=0;
            int y=0;

        while (x<entryCustomFieldsLl.getChildCount() || y < entryImagesFieldLl.getChildCount()) {

            View tempView = null;
            if (y < entryImagesFieldLl.getChildCount()) {
                tempView = entryImagesFieldLl.getChildAt(y);
                y++;
            } else {
                tempView = entryCustomFieldsLl.getChildAt(x);
                x++;
            }
            // Children without a NomOperationFields tag are skipped, so they are never validated
            // or saved.
            if (tempView.getTag() != null) {
                NomOperationFields customField = (NomOperationFields) tempView.getTag();
                String customFieldValue = "";
                EditText errorEditText = null;
                // A switch always yields "1" or "0", so a required switch can never fail the empty
                // check.
                if (customField.getIdType() == 2004) {
                    //boolean
                    Switch tempSwitch = (Switch) tempView;
                    customFieldValue = String.valueOf(tempSwitch.isChecked() ? 1 : 0);
                } else if (customField.getIdType() == 2005) {
                    //custom field entry images
                    StringBuilder fieldValueSb = new StringBuilder();
                    for (int i = 0; i < entryImagesList.size(); i++) {
                        fieldValueSb.append(entryImagesList.get(i));
                        fieldValueSb.append(";");
                    }
                    customFieldValue = fieldValueSb.toString();
                } else if (customField.getIdType() == 2006) {// list fields
                    // The dropdown has no EditText to read, so its value comes only from the
                    // drafts and is empty when nothing was chosen.
                    if (customFieldsDraftValues.containsKey(customField.getId())) {
                        customFieldValue = customFieldsDraftValues.get(customField.getId()).toString();
                    }
                } else if (customField.getIdType() == 2007) { //barcode field
                    errorEditText = tempView.findViewById(R.id.onefield_met);
                    customFieldValue = errorEditText.getText().toString();
                } else {
                    errorEditText = tempView.findViewById(R.id.onefield_et);
                    customFieldValue = errorEditText.getText().toString();
                }

                //validations - if required but empty
                if (customField.getIsRequired() == 1 && customFieldValue.length() == 0) {
                    // errorEditText stays null for switch, image and dropdown fields, so a missing
                    // required value there returns false without marking any field.
                    if (errorEditText != null) {
                        errorEditText.setError(getString(R.string.msg_you_have_to_fill_in_field));
                    }
                    // Returning early leaves customFieldsList only partly filled, so callers must
                    // not save after a false result.
                    return false;
                }


                customFieldsList.add(new Pair<>(customField, customFieldValue));
            }
        }
        return true;
    }


    /**
     * Builds one Completable per extracted field that makes the stored value of the entry match
     * the form. The Completables run concurrently via merge, and an empty customFieldsList
     * completes at once.
     */
    public Completable addOrRemoveCustomFieldsToEntry(Ids entryIds) {

        Completable tempCompletable = Completable.fromAction(() -> {
        });

        List<Completable> customFieldsActions = new ArrayList<>();
        for (int i = 0; i < customFieldsList.size(); i++) {

            NomOperationFields tempNomOperationField = customFieldsList.get(i).first;
            String value = customFieldsList.get(i).second;

            // Stored values are found by the entry's local id and the field's
            // getIdNomOperationField(); only the first matching row is changed.
            Completable tempDeleteOrAddOFC = mViewModel.getLOperationField(entryIds.getLocalId().intValue(), tempNomOperationField.getIdNomOperationField())
                    .flatMapCompletable(tLOperationFields -> {
                        Completable ddd = Completable.fromAction(() -> {
                        });
                        if (tLOperationFields.size() > 0) {
                            LOperationField tempLOperationField = tLOperationFields.get(0);
                            // Existing row with an empty value: deleted. Existing row with text:
                            // updated. No row with text: inserted. No row and empty: the no-op
                            // Completable is kept, so blank fields create nothing.
                            if (value.length() == 0) {
                                //text field is zero length - delete operation
                                ddd = mViewModel.deleteLOperationField(tempLOperationField, activity.getSelectedInventory().getIdNomInventoryFb());
                            } else {
                                //field is different than zero, so it was an  update
                                tempLOperationField.setValue(value);
                                ddd = mViewModel.insertOrUpdateLOperationField(tempLOperationField, activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                            }
                        } else {
                            //no field in db, insert operation
                            if (value.length() > 0) {
                                LOperationField tempLOperationField = new LOperationField(entryIds.getLocalId().intValue(), entryIds.getRemoteId(), tempNomOperationField.getIdNomOperationField(), tempNomOperationField.getIdNomOperationFieldFb(), value);
                                ddd = mViewModel.insertOrUpdateLOperationField(tempLOperationField, activity.getSelectedInventory().getIdNomInventoryFb()).ignoreElement();
                            }
                        }
                        return ddd;
                    });
            customFieldsActions.add(tempDeleteOrAddOFC);
        }
        return Completable.merge(customFieldsActions);
    }


    /**
     * Preselects the location last chosen for this inventory when the remember-last-location
     * setting is on. Nothing happens while locations are unloaded, when the setting is off, or
     * when the stored id is 0 or below.
     */
    public void populateLocationIfRememberLastLocationIsON() {
        if (mViewModel.nomLocationsList == null) {
            return;
        }

        if (!activity.app.userConfigSP.isSettingsRememberLastLocation()) {
            //not on, exit
            return;
        }

        long idLastSelectedLocation = SharedPreferencesHelper.getLong(activity, String.valueOf(activity.getSelectedInventory().getIdNomInventory()), "SP_LAST_LOCATION_ID");
        if (idLastSelectedLocation <= 0) {
            return;
        }

        for (int i = 0; i < mViewModel.nomLocationsList.size(); i++) {
            NomLocations tempTag = mViewModel.nomLocationsList.get(i);
            // The stored id is compared with getIdNomLocation(); the first match is selected
            // through the picker, and the loop stops there.
            if (tempTag.getIdNomLocation() == idLastSelectedLocation) {
                //found it - break
                NomLocations fromDB = tempTag;
                OneItem tempNomLocation = new OneItem(fromDB.getId(), fromDB.getIdRemote(), fromDB.getName());
                addLocationSact.onItemSelected(tempNomLocation);
                break;
            }
        }
    }


    /**
     * Returns a Completable that saves a changed factor. It completes without writing when no
     * product is selected or the factor is equal, for example stored 1.0 and passed 1.0. Passing
     * 2.0 writes it. The argument must not be null, since comparing it with a double unboxes it.
     */
    public Completable doUpdateFactor(Double sourceOfTruthFactorDouble) {
        Completable onlyTrueCompletable = Completable.fromAction(() -> {
        });
        if (mViewModel.selectedProduct == null) {
            return onlyTrueCompletable;
        }

        if (mViewModel.selectedProduct.getMuAlternativeFactor() != sourceOfTruthFactorDouble) {
            // The in-memory product is changed at once, before the returned Completable is
            // subscribed, so the new factor is visible even if the save never runs.
            mViewModel.selectedProduct.setMuAlternativeFactor(sourceOfTruthFactorDouble);
            onlyTrueCompletable = mViewModel.insertOrUpdateProduct(
                    mViewModel.selectedProduct,
                    activity.getSelectedInventory().getIdNomInventoryFb())
                    .ignoreElement();
        }
        return onlyTrueCompletable;
    }






    /**
     * Selects the location with the given name, creating it in the current inventory when the name
     * is new. On success the NomLocations becomes the tag of itemTv, the picker selects it, and
     * the name is added to the bimap so the next use of the same name reuses it.
     */
    public void doAddLocation(SuperAct sact, String locationName) {
        String idCurrent = "";
        NomLocations refToInsert = null;

        AutoCompleteTextView itemsAcp = sact.itemsAct;
        ImageView itemIv = sact.itemIv;
        TextView itemTv = sact.itemTv;
        ProgressBar progressBar = sact.progressBar;

        // The name is shown at once, before the write finishes.
        itemsAcp.setText("");
        itemTv.setText(locationName);
        progressBar.setVisibility(View.GONE);


        Single<Ids> operation;
        // For a known name the local id comes from the bimap, and the remote id and tag object
        // from the first list entry with an equal name. A name missing from the list keeps remote
        // id "".
        if (mViewModel.nomLocationsBiMap.containsValue(locationName)) {
            int idTag = mViewModel.nomLocationsBiMap.inverse().get(locationName);

            //get firebase id for location
            if (mViewModel.nomLocationsList != null) {
                for (int i = 0; i < mViewModel.nomLocationsList.size(); i++) {
                    if (mViewModel.nomLocationsList.get(i).getName().equals(locationName)) {
                        itemTv.setTag(mViewModel.nomLocationsList.get(i));
                        idCurrent = mViewModel.nomLocationsList.get(i).getIdNomLocationFb();
                        break;
                    }
                }
            }


            operation = Single.just(new Ids(Long.valueOf(idTag), idCurrent));
        } else {
            NomLocations tempNomLocation = new NomLocations(locationName, activity.getSelectedInventory().getIdNomInventory(), activity.getSelectedInventory().getIdNomInventoryFb());
            refToInsert = tempNomLocation;
            operation = mViewModel.insertOrUpdateLocation(tempNomLocation, activity.getSelectedInventory().getIdNomInventoryFb());
        }
        // A lambda can capture only an effectively final local, so the object to insert is copied
        // here; it stays null for a known name.
        NomLocations finalRefToInsert = refToInsert;
        getFragmentDisposable().add(operation
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    Functions.hideKeyboardFrom(activity, itemsAcp);
                    itemIv.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                })
                .doOnEvent((longs, throwable) -> {
                    itemIv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                })
                .doOnSuccess(longs -> itemIv.setImageResource(R.drawable.icon_location))
                .doOnError(throwable -> itemIv.setImageResource(R.drawable.icon_failed))
                .subscribe(ids -> {
                    // A row found by the returned local id is used as stored. Otherwise the new
                    // object gets the returned ids, so the tag has valid ids either way.
                    NomLocations refinsert = finalRefToInsert;
                    NomLocations zdb = mViewModel.getLocationByIdLocation(ids.getLocalId().intValue());
                    if (zdb == null) {
                        refinsert.setIdNomLocation(ids.getLocalId().intValue());
                        refinsert.setIdNomLocationFb(ids.getRemoteId());
                    } else {
                        refinsert = zdb;
                    }

                    itemTv.setTag(refinsert);
                    sact.onItemSelected(new OneItem(ids.getLocalId().intValue(), ids.getRemoteId(), locationName));
                    activity.app.fbH.insertFirebaseUserEvent(activity, "LOCATION_ADDED", locationName);

                    //last addition before refreshing adapter
                    mViewModel.nomLocationsBiMap.put(ids.getLocalId().intValue(), locationName);
                }, ExceptionHelper::logException));
    }

    /**
     * Writes "location plus stock plus unit" into the given view from its NomLocations tag. A
     * missing stock entry counts as 0, and the unit is appended with a leading space only when the
     * product's unit id is in the map.
     */
    public void refreshLocationTextView(TextView tv) {
        if (mViewModel.selectedProduct == null) {
            return;
        }
        String finalMu = "";

        if (mViewModel.nomMuBiMap.containsKey(mViewModel.selectedProduct.getIdMU())) {
            finalMu = " " + mViewModel.nomMuBiMap.get(mViewModel.selectedProduct.getIdMU());
        }

        if (tv.getTag() != null) {
            NomLocations tempLocation = (NomLocations) tv.getTag();

            int tempIdLocation = tempLocation.getIdNomLocation();
            String locationName = tempLocation.getName();
            String locationNameWithStock = getString(R.string.add_entry_stock_at_location_long, locationName,NumberFormatter.formatDoubleWithGrouping(mViewModel.stockByLocation.get(tempIdLocation, 0D)) + finalMu);


            String typeBasedOnDpi = Functions.getScreenDpiCategory(activity);
            // On xhdpi, hdpi and mdpi screens the text is put on one line, and the tags scroll
            // view, if present in the activity layout, loses its margins.
            if ("xhdpi".equalsIgnoreCase(typeBasedOnDpi) || "hdpi".equalsIgnoreCase(typeBasedOnDpi) || "mdpi".equalsIgnoreCase(typeBasedOnDpi)) {
                locationNameWithStock = locationNameWithStock.replaceAll("\n", " ");
                View v = activity.findViewById(R.id.c_tags_hsv);
                if (v != null) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                    marginParams.setMargins(0, 0, 0, 0);
                    v.setLayoutParams(marginParams);
                }
            }


            //update text to have the new value
            SpannableStringBuilder spanBuilderSales = new SpannableStringBuilder(locationNameWithStock);
            // The bold span covers the first locationName.length() characters, so it marks the
            // name only when the string resource places the name first.
            spanBuilderSales.setSpan(new StyleSpan(Typeface.BOLD), 0, locationName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(spanBuilderSales);
        }
    }




    /**
     * Compresses the picked image, renames it to Entry_<datetime>_Product_<id>.jpg in the cache
     * images folder, then uploads it or copies it to local storage. The returned name is appended
     * to entryImagesList and the list is redrawn.
     */
    public void handleOnImagePicked(File imageFile) throws FileNotFoundException {

        File compressedImage = ImageUtils.compressImage(activity, imageFile);
        // A null result from compression stops here with a toast, so nothing is added.
        if (compressedImage == null) {
            Functions.t(activity, "Cannot compress file");
            return;
        }

        String mImageName = "Entry_" + Functions.getDateTimeForFilename() + "_Product_" + activityInterface.getSelectedIdProduct() + ".jpg";
        File mImageFile = new File(getContext().getCacheDir(), "images" + File.separator + mImageName);
        compressedImage.renameTo(mImageFile);

        Single<String> operation;


        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Upload happens only for a signed-in user whose image save setting equals 2. Without a
        // connection it stops with a toast, and no local copy is made.
        if (user != null && activity.app.userConfigSP.getSettingsImageSaveLocation() == 2) {
            //we are logged in and save location of image is set to cloud

            if (!Functions.isOnline(activity)) {
                Functions.t(activity, getString(R.string.toast_no_internet));
                return;
            }

            //upload code
            String uid = user.getUid();
            operation = mViewModel.uploadImageToCloud(uid, mImageFile);
        } else {
            //save image local path
            File dstDir = localFilesystemDataSource.getImagesDirectory(activity);
            // The local copy keeps only the file name, so entryImagesList holds a bare name for
            // local images.
            operation = localFilesystemDataSource.copyFile(mImageFile, dstDir)
                    .map(File::getName);
        }

        getFragmentDisposable().add(operation
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // The progress dialog is dismissed on both success and error.
                    activity.pd.show();
                    activity.pd.setMessage(getString(R.string.toast_saving_image));
                })
                .doOnSuccess(photoName -> activity.pd.dismiss())
                .doOnError(throwable -> activity.pd.dismiss())
                .subscribe(photoName ->{
                    entryImagesList.add(photoName);
                    populateEntryImages();
                }, ExceptionHelper::logException));
    }

    /**
     * Redraws the image thumbnails from entryImagesList as "Img1", "Img2", and so on. With [x, y],
     * removing x redraws y as "Img1". An empty list shows the add-images hint instead.
     */
    private void populateEntryImages() {
        if (entryImagesMainLL!=null) {

            entryImagesMainLL.removeAllViews();
            if (entryImagesList.size() == 0) {
                entryImagesAddImagesTv.setVisibility(View.VISIBLE);
            } else {
                entryImagesAddImagesTv.setVisibility(View.GONE);
                for (int i = 0; i < entryImagesList.size(); i++) {
                    final String imagePath = entryImagesList.get(i);
                    ViewGroup entryImageVG = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_oneentryimage, entryImagesMainLL, false);
                    TextView entryLabel = (TextView) entryImageVG.getChildAt(0);
                    View entryDeleteBtn = entryImageVG.getChildAt(1);

                    entryLabel.setText("Img" + (i + 1));
                    entryImageVG.setTag(entryImagesList.get(i));
                    // Tapping a thumbnail zooms the image into the activity's zoomedIv.
                    entryImageVG.setOnClickListener(v -> mViewModel.zoomImageFromThumb(getContext(), zoomedIv, entryLabel, imagePath));

                    entryDeleteBtn.setOnClickListener(v -> new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                            .setMessage(R.string.message_confirm_remove_image)
                            .setNegativeButton(R.string.yes_remove, (dialog, which) -> {
                                Functions.t(activity, activity.getString(R.string.toast_field_image_removed));
                                // The image is removed by value, the first equal name, and the
                                // list is redrawn. Only the list changes; the saved value changes
                                // when the entry is saved.
                                entryImagesList.remove(imagePath);
                                populateEntryImages();
                            })
                            .setNeutralButton(R.string.no_cancel, (dialog, which) -> {
                            })
                            .create()
                            .show());


                    entryImagesMainLL.addView(entryImageVG);

                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only tag chips and their remove icons carry a Bundle tag with "idtag", so other tagged
        // views are ignored here.
        if (view.getTag() != null) {

            if (view.getTag() instanceof Bundle) {
                //remove tag from product
                Bundle bundleData = (Bundle) view.getTag();
                if (bundleData.containsKey("idtag")) {
                    int idTag = bundleData.getInt("idtag");
                    // Deletes the link between the product and this tag; the chip list is not
                    // rebuilt here.
                    doDeleteLProductTag(activityInterface.getSelectedIdProduct(), idTag);
                }
            }
        }
    }

    @OnClick({R.id.c_add_new_field_tv, R.id.c_addtag_add_new_tv})
    public void baseFragmentClick(View view) {
        // Opens custom-field management for the selected inventory; new fields appear after
        // populateCustomFields runs again.
        switch (view.getId()) {
            case R.id.c_add_new_field_tv: {
                activity.navigateToManageCustomFields(activity.getSelectedInventory(), 2, false);
                break;
            }
        }
    }



    //EVENT BUS

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView, so events stop reaching
        // handlers that touch destroyed views.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPopulateEntryCustomFields(EventPopulateEntryCustomFields event) {
        // The rebuild passes null, so only drafts refill the fields; values of an edited entry
        // come back through the drafts cached earlier.
        populateCustomFields(null);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotNomTags(EventGotNomTags eventGotNomTags) {
        // Tags have arrived, so the tag picker's adapter can be set.
        populateTagsMacp(addTagSact.itemsAct);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotLocations(EventGotLocations event) {
        Log.d(C.T4, "[BaseFragment] eventGotLocations");
        // Locations have arrived, so the location list is rebuilt in stock order.
        populateLocationMacp(addLocationSact.itemsAct);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotProductWithFieldsAndTags(EventGotProductWithFieldsAndTags event) {
        Log.d(C.T3, "**Bus** GotProducts - add entry");
        // Product data has arrived, so the tag chips and the factor are filled from the selected
        // product.
        populateTagsValues(addTagMainLl, addTagSact.itemTv);
        populateFactorOnCreate(factorEt);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventGotEntries(EventGotEntriesWithFieldsAndTags event) {
        // New entries change the stock per location, so both the selected location's text and the
        // stock order of the list are rebuilt.
        refreshLocationTextView(addLocationSact.itemTv);
        populateLocationMacp(addLocationSact.itemsAct);
    }

    /**
     * Sticky, so it is also delivered when posted before this fragment registered. It marks the
     * location label as required when isLocationRequired is set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventPopulateRequiredSystemFields(EventPopulateRequiredSystemFields event) {

        String locationLabel = getString(R.string.entries_tab_add_location);
        if (mViewModel.isLocationRequired) {
            locationLabel = String.format("%s" + C.CHAR_REQUIRED_FIELD, locationLabel);
        }
        addLocationSact.itemTv.setText(locationLabel);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnEditEntry(EventOnEditEntry eventOnEditEntry) {
    }



    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // EasyImage reads the picker result from this callback and reports success or error to the
        // callback below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                //Some error handling
                ExceptionHelper.logException(e);
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {

                // Only the first picked file is handled; an empty result shows an error toast.
                if (imageFiles.size() > 0) {
                    try {
                        PagerBaseAddEntryFragment.this.handleOnImagePicked(imageFiles.get(0));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Functions.t(activity, getString(R.string.toast_error_select_image));
                }

            }

        });
    }


}
