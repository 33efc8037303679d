/*
 * Lets the user edit the product list's filter settings, kept in the filters bundle of the
 * ProductListViewModel that it shares with the activity, and calls the activity's onFiltersChanged
 * after each change so the list can react at once. onViewCreated restores the radio buttons, the
 * min-stock checkbox and the operator from the bundle, then attaches listeners. onStart loads
 * locations, tags and min-stock fields on the io scheduler, fills the widgets on the main thread
 * and counts the cursor rows. The checked radio button sets filter type 1, 2 or 3, and choosing a
 * tag or a specific location forces type 3.
 */
package ro.telnera.inventory.ui.products._dialogs;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.data.model.db.NomTags;
import ro.telnera.inventory.data.model.others.BaseModel;
import ro.telnera.inventory.data.model.pojo.CallbackProductsGotPopulated;
import ro.telnera.inventory.ui._adapters.SimpleArrayAdapter;
import ro.telnera.inventory.ui._adapters.SimpleSpinnerBaseAdapter;
import ro.telnera.inventory.ui._dialogs.BaseBottomSheetDialogFragment;
import ro.telnera.inventory.ui._dialogs.DialogBarcodeRouter;
import ro.telnera.inventory.ui.custom_views.SuperAct;
import ro.telnera.inventory.ui.products.ProductListActivity;
import ro.telnera.inventory.ui.products.ProductListViewModel;
import ro.telnera.inventory.ui.products._interfaces.IDialogFilters;
import ro.telnera.inventory.ui.products._interfaces.IProductListActivity;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.SpinnerHelper;

/**
 * Implements OnCheckedChangeListener itself, so one callback serves the three radio buttons and
 * the min-stock checkbox; IDialogFilters supplies onTagCheckedChanged.
 */
public class DialogFilters extends BaseBottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener, IDialogFilters {

	@BindView(R.id.closeIv) ImageView closeIv;
	@BindView(R.id.d_filters_all_rb) RadioButton allRb;
	@BindView(R.id.d_filters_notcollected_rb) RadioButton notCollectedRb;
	@BindView(R.id.d_filters_counted_rb) RadioButton collectedRb;
	
	@BindView(R.id.d_filters_all_tv) TextView allTv;
	@BindView(R.id.d_filters_notcollected_tv) TextView notCollectedTv;
	@BindView(R.id.d_filters_collected_tv) TextView collectedTv;
	@BindView(R.id.selectLocationSact) SuperAct selectLocationSact;
	@BindView(R.id.selectTagsSact) SuperAct selectTagsSact;
	@BindView(R.id.selectedTagsLl) LinearLayout selectedTagsLl;

	@BindView(R.id.d_filters_min_stock_ll) LinearLayout minStockLl;
	@BindView(R.id.d_filters_min_stock_chb) CheckBox minStockChb;
	/**
	 * Not bound by annotation: onViewCreated creates it around the spinner view, so it is null
	 * before then.
	 */
	SpinnerHelper minStockSpn;
	@BindView(R.id.d_filters_min_stock_greater_lower_btn) Button minStockGreaterLowerBtn;
	/**
	 * The bundle reached through this view model is the state shared with the product list; every
	 * listener here writes into it.
	 */
	public ProductListViewModel mViewModel;
	/**
	 * True means the ">=" operator, stored as operator type 2; false means "<", stored as type 1.
	 */
	private boolean isMinStockGreater = false;

	/**
	 * Stays null until the tags query in populateTagsLv returns; the tag-drawing methods return
	 * early while it is null.
	 */
	private List<NomTags> tagsList;

	public static DialogFilters newInstance() {
		return new DialogFilters();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(R.layout.dialog_filters, inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		minStockSpn = new SpinnerHelper(view.findViewById(R.id.d_filters_min_stock_fields_spn));
		mViewModel = ProductListActivity.obtainViewModel(activity);

		activity.app.fbH.insertFirebaseUserEvent(activity, "FILTERS_OPENED", null);

		// NO ENTRIES
		if(mViewModel.getProductFiltersBundle().getFilterType()== 2){
			setCheckedWithoutTrigger(notCollectedRb, true);
		// WITH ENTRIES
		}else if(mViewModel.getProductFiltersBundle().getFilterType()== 3){
			setCheckedWithoutTrigger(collectedRb, true);
		}

		// min stock filter
		if(mViewModel.getProductFiltersBundle().isMinStockFilterOn()){
			setCheckedWithoutTrigger(minStockChb, true);
		}
		// < or >= min stock
		if(mViewModel.getProductFiltersBundle().getMinStockFilterOperatorType()>0){
			isMinStockGreater = mViewModel.getProductFiltersBundle().getMinStockFilterOperatorType()==2;
			if(isMinStockGreater){
				minStockGreaterLowerBtn.setText(">=");
			}else{
				minStockGreaterLowerBtn.setText("<");
			}
		}

		// Rename
		if(activity.getSelectedInventory().getType()==1){
			notCollectedRb.setText(activity.getString(R.string.filters_management_no_entries2));
			collectedRb.setText(activity.getString(R.string.filters_management_with_entries2));
		}

		// Hide
		if(mViewModel.getProductFiltersBundle().getSelectedPagerPosition()==1){
			minStockLl.setVisibility(View.GONE);
		}else{
			minStockLl.setVisibility(View.VISIBLE);
		}

		// Listeners are attached only after the restoring calls above, so restoring the saved
		// state does not notify the activity again.
		minStockChb.setOnCheckedChangeListener(this);
		allRb.setOnCheckedChangeListener(this);
		notCollectedRb.setOnCheckedChangeListener(this);
		collectedRb.setOnCheckedChangeListener(this);
		// Picking a location applies it through doSetLocation and closes the dialog.
		selectLocationSact.setOnItemSelectedListener(item -> {
			long idLocation = item.getId();
			doSetLocation(item.getName(), idLocation);
			dismiss();
		});
		// Adds the picked tag id to the stored set, leaving it unchanged if already present, then
		// redraws the chips; the redraw checks the "with entries" radio, which switches the filter
		// type to 3.
		selectTagsSact.setOnItemSelectedListener(item -> {
			long idSelectedTagId = item.getId();
			Set<Integer> tagsIds = mViewModel.getProductFiltersBundle().getIdTagsSet();
			if(!tagsIds.contains((int)idSelectedTagId)){
				tagsIds.add((int)idSelectedTagId);
			}
			mViewModel.getProductFiltersBundle().setIdTagsSet(tagsIds);
			populateSelectedTagValues();
			((IProductListActivity)activity).onFiltersChanged();
		});


		minStockSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Comparing with the stored field id keeps the selection made in
				// populateMinStockSpn from refiltering; only a real change of field reapplies the
				// filter, and only while the checkbox is on.
				if(minStockChb.isChecked() && l != mViewModel.getProductFiltersBundle().getMinStockFieldId()) {
					doFilterByMinStock(true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		
	}
	

	/**
	 * An id of 0 or less, as with the "all locations" entry, checks the "all" radio, which sets
	 * type 1 and clears tags; a positive id checks "with entries" (type 3). Either way the label
	 * is updated and the activity notified.
	 */
	private void doSetLocation(String locName, long id){
		mViewModel.getProductFiltersBundle().setLocationId(id);
		if(id<=0) { // ALL ENTRIES
			setCheckedWithoutTrigger(allRb, true);
		}else {
			// a specific location filters on the "with entries" radiobutton
			setCheckedWithoutTrigger(collectedRb, true);
		}
		selectLocationSact.itemTv.setText(locName);
		((IProductListActivity)activity).onFiltersChanged();
	}
	
	/**
	 * Rows whose currentStock is 0 count as not collected, the rest as collected. Example: 120
	 * rows with 45 at zero show 120, 45 and 75. A null cursor changes nothing, and with 3000 or
	 * more rows only the total is updated.
	 */
	private void populateCountValues(){
		Cursor mCursor = mViewModel.getProductsCursor();

		if(mCursor == null) return;

		int allCount = mCursor.getCount();
		allTv.setText(activity.getString(R.string.d_filters_count_format, String.valueOf(allCount)));
		
		if(allCount<3000){// partial counts are computed only for smaller lists

			int notCompleted = 0;
			// The cursor is shared with the product list, so its position is saved here and
			// restored after the scan.
			int initialPos = mCursor.getPosition();
			for(int i=0; i<allCount; i++){
				mCursor.moveToPosition(i);
				if(mCursor.getInt(mCursor.getColumnIndexOrThrow("currentStock"))==0){
					notCompleted++;
				}
			}
			mCursor.moveToPosition(initialPos);
			
			notCollectedTv.setText(activity.getString(R.string.d_filters_count_format, String.valueOf(notCompleted)));
			collectedTv.setText(activity.getString(R.string.d_filters_count_format, String.valueOf(allCount-notCompleted)));
		}
	}
	
	
	/**
	 * Loads the selected inventory's tags off the main thread, caches them and fills both the
	 * dropdown and the chip row; errors are only logged, leaving tagsList null.
	 */
	private void populateTagsLv(){
		getmDisposable().add(mViewModel.getAllTagsByIdInventory(activity.getSelectedInventory().getIdNomInventory())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(tags -> {
					tagsList = tags;
					doPopulateAvailableTagsSact();
					populateSelectedTagValues();
					},
						ExceptionHelper::logException));
	}
	
	/**
	 * The adapter takes a list of BaseModel, so the tags are copied into one.
	 */
	private void doPopulateAvailableTagsSact(){
		if(tagsList ==null) return;
		ArrayList<BaseModel> baseModels = new ArrayList<>();
		baseModels.addAll(tagsList);
		SimpleArrayAdapter mAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, baseModels);
		selectTagsSact.itemsAct.setAdapter(mAdapter);
	}
	
	
	/**
	 * Rebuilds the chip row from the stored id set each time; ids with no matching tag in tagsList
	 * are skipped without a chip.
	 */
	private void populateSelectedTagValues(){
		if(mViewModel.getProductFiltersBundle() ==null ||
				mViewModel.getProductFiltersBundle().getIdTagsSet() ==null ||
				tagsList ==null){
			return;
		}
		// Read before the views are removed, so an empty set on first load does not reset the
		// radio to "all".
		boolean hadShownTags = selectedTagsLl.getChildCount() > 0;
		selectedTagsLl.removeAllViews();
		
		// pop tag text
		Set<Integer> selectedIds = mViewModel.getProductFiltersBundle().getIdTagsSet();
		if(selectedIds.isEmpty()){
			selectTagsSact.itemTv.setVisibility(View.VISIBLE);
			selectTagsSact.itemTv.setText(getActivity().getString(R.string.select_tag));
			// Removing the last shown tag switches to filter type 1. Any selected tag forces type 3, since
			// tags filter within "with entries".
			if(hadShownTags){
				setCheckedWithoutTrigger(allRb, true);
			}
		}else{
			selectTagsSact.itemTv.setVisibility(View.GONE);
			setCheckedWithoutTrigger(collectedRb, true);
		}
		
		// pop selected tags values
		LayoutInflater inflater = activity.getLayoutInflater();
		for(Integer tagId : selectedIds){
			NomTags tagWithThisId = findTagById(tagId);
			if(tagWithThisId!=null){
				View onetagView = inflater.inflate(R.layout.layout_onetag, selectedTagsLl, false);
				TextView onetag_tv = onetagView.findViewById(R.id.onetag_tv);
				ImageView onetag_iv = onetagView.findViewById(R.id.onetag_iv);
				// Each chip carries its tag id in a Bundle, so the shared removal listener can
				// tell which tag to drop.
				Bundle bundle = new Bundle();
				bundle.putInt("idtag", tagWithThisId.getId());
				onetagView.setTag(bundle);
				onetag_iv.setTag(bundle);
				onetag_tv.setText(tagWithThisId.getName());
				
				// Removing a chip drops its id, redraws (which checks "all" when the set becomes
				// empty) and notifies the activity.
				onetag_iv.setOnClickListener(v -> {
					int idTag = ((Bundle)v.getTag()).getInt("idtag");
					Set<Integer> ids = mViewModel.getProductFiltersBundle().getIdTagsSet();
					ids.remove(idTag);
					mViewModel.getProductFiltersBundle().setIdTagsSet(ids);
					populateSelectedTagValues();
					((IProductListActivity)activity).onFiltersChanged();
				});
				selectedTagsLl.addView(onetagView);
			}
		}
	}
	
	/**
	 * Linear search over the cached tags; returns null when no tag has this id. The caller must
	 * make sure tagsList is not null.
	 */
	private NomTags findTagById(int id){
		for(NomTags entry : tagsList){
			if(entry.getId()==id) return entry;
		}
		return null;
	}
	
	
	/**
	 * Loads the locations and puts a synthetic entry with id 0 first, so choosing "all locations"
	 * goes through the id <= 0 branch of doSetLocation.
	 */
	private void populateLocations() {
		getmDisposable().add(mViewModel.getAllLocationsByIdInventory(activity.getSelectedInventory().getIdNomInventory())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(locations -> {
					// pop Act spinner
					ArrayList<BaseModel> baseModels = new ArrayList<>();
					baseModels.add(new NomLocations(0,"",activity.getString(R.string.filters_spinner_locations_all_locations)));
					baseModels.addAll(locations);
					SimpleArrayAdapter mAdapter = new SimpleArrayAdapter(activity, R.layout.layout_simple_spinner_black, baseModels);
					selectLocationSact.itemsAct.setAdapter(mAdapter);
					
					// pop location value if present
					long idLocation = mViewModel.getProductFiltersBundle().getLocationId();
					// A stored positive id is reapplied, which also notifies the activity; if it
					// is not in the list, only the "with entries" radio is checked.
					if(idLocation > 0){
						NomLocations selectedLocation = null;
						for(NomLocations entry : locations){
							if(entry.getId()==idLocation) {
								selectedLocation = entry;
								break;
							}
						}
						if(selectedLocation!=null){
							doSetLocation(selectedLocation.getName(), selectedLocation.getId());
						}
						setCheckedWithoutTrigger(collectedRb, true);
					}
				},
						ExceptionHelper::logException));
		

		
		// setup barcode listener on the scan location iv
		getmDisposable().add(Single.fromCallable(() -> activity.app.userConfigSP.isScanLocationFromABarcode())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(isScanLocationFromABarcode -> {
					if(isScanLocationFromABarcode){
						selectLocationSact.scanIv.setVisibility(View.VISIBLE);
						selectLocationSact.setOnScanBarcodeListener(() -> DialogBarcodeRouter.Companion.startScanningDialog(activity, false, 2, (scannedStr, type, isFromScannerGun) -> {
							for(int i=0;i<selectLocationSact.itemsAct.getAdapter().getCount();i++){
								NomLocations dataRow = (NomLocations)selectLocationSact.itemsAct.getAdapter().getItem(i);
								if(dataRow.getName().equals(scannedStr)){
									doSetLocation(scannedStr, dataRow.getId());
									dismiss();
									return;
								}
							}
							Functions.t(activity, getString(R.string.location_not_found));
						}));
					}
				}));
	}
	
	/**
	 * Hides the min-stock row when the inventory has no min-stock fields; otherwise it sets the
	 * adapter and reselects the stored field.
	 */
	private void populateMinStockSpn(){
		getmDisposable().add(mViewModel.getMinStockFieldsByInventory(activity.getSelectedInventory().getIdNomInventory())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(minStockValues -> {
							// fields in our custom adapter format
							if(!minStockValues.isEmpty()) {
								SimpleSpinnerBaseAdapter minFieldsAdapter = new SimpleSpinnerBaseAdapter(activity, minStockValues, R.layout.layout_spinner_locations, R.layout.layout_spinner_default_dropdown);
								minStockSpn.setAdapter(minFieldsAdapter);

								// select the stored min stock field if present
								long selectedId = mViewModel.getProductFiltersBundle().getMinStockFieldId();
								if (selectedId > 0) {
									int itemPosition = ((SimpleSpinnerBaseAdapter) minStockSpn.getAdapter()).getPositionById(selectedId);
									// Positions at or past the list size are ignored, so the
									// spinner keeps its default selection.
									if (minStockValues.size() > itemPosition) {
										minStockSpn.setSelection(itemPosition, false);
									}
								}
								minStockLl.setVisibility(View.VISIBLE);
							}
							else{
								minStockLl.setVisibility(View.GONE);
							}
						},
						ExceptionHelper::logException));
	}


	
	/**
	 * Maps the checked radio to filter type 1, 2 or 3. Types 1 and 2 clear the tag set, since tags
	 * only apply under type 3; any other id, such as the checkbox, changes nothing.
	 */
	private void saveRadioBtnSelectedSettings(CompoundButton buttonView){
		switch (buttonView.getId()) {
			case R.id.d_filters_all_rb:
				mViewModel.getProductFiltersBundle().setFilterType(1);
				mViewModel.getProductFiltersBundle().setIdTagsSet((new HashSet<>()));
				break;
			case R.id.d_filters_notcollected_rb:
				mViewModel.getProductFiltersBundle().setFilterType(2);
				mViewModel.getProductFiltersBundle().setIdTagsSet((new HashSet<>()));
				break;
			case R.id.d_filters_counted_rb:
				mViewModel.getProductFiltersBundle().setFilterType(3);
				break;
		}
	}



	
//	***************************************************************** Listeners *****************************************************************
	@OnClick({R.id.closeIv, R.id.d_filters_ok_btn, R.id.d_filters_min_stock_greater_lower_btn})
	public void click(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.d_filters_min_stock_greater_lower_btn:
				isMinStockGreater = !isMinStockGreater;
				if(isMinStockGreater){
					minStockGreaterLowerBtn.setText(">=");
				}else{
					minStockGreaterLowerBtn.setText("<");
				}
				if(minStockChb.isChecked()){
					doFilterByMinStock(true);
				}
				break;
			case R.id.closeIv:
				dismiss();
				break;
			case R.id.d_filters_ok_btn:
				dismiss();
				break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {// called from multiple radiobtns & chbox (min stock)
		if(buttonView.getId() == R.id.d_filters_min_stock_chb){
			doFilterByMinStock(isChecked);
		}else{
			if (isChecked) {
				saveRadioBtnSelectedSettings(buttonView);
				((IProductListActivity)activity).onFiltersChanged();
			}
		}
	}

	/**
	 * Turning it on stores the operator type (2 for ">=", 1 for "<") and the spinner's selected
	 * field id; turning it off only clears the flag. Both show a toast and notify the activity.
	 */
	private void doFilterByMinStock(boolean isChecked){
		if (isChecked) {
			mViewModel.getProductFiltersBundle().setMinStockFilterOn(true);
			if(isMinStockGreater){
				mViewModel.getProductFiltersBundle().setMinStockFilterOperatorType(2);
			}else{
				mViewModel.getProductFiltersBundle().setMinStockFilterOperatorType(1);
			}
			mViewModel.getProductFiltersBundle().setMinStockFieldId(minStockSpn.getSelectedItemId());
			Functions.t(activity, getString(R.string.filters_min_stock_on));
		}else{
			mViewModel.getProductFiltersBundle().setMinStockFilterOn(false);
			Functions.t(activity, getString(R.string.filters_min_stock_off));
		}
		((IProductListActivity)activity).onFiltersChanged();
	}
	
	@Override
	public void onTagCheckedChanged(Set<Integer> selectedTags) {
		mViewModel.getProductFiltersBundle().setIdTagsSet(selectedTags);
		if(!collectedRb.isChecked()){
			setCheckedWithoutTrigger(collectedRb, true);
		}
		((IProductListActivity)activity).onFiltersChanged();
	}

	

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		populateLocations();
		populateTagsLv();
		populateCountValues();
		populateMinStockSpn();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Saves the matching setting first, then detaches the listener around setChecked so
	 * onCheckedChanged does not save and notify a second time, and reattaches this dialog.
	 */
	private void setCheckedWithoutTrigger(CompoundButton buttonView, boolean isChecked){
		
		if(isChecked){
			saveRadioBtnSelectedSettings(buttonView);
		}
		
		buttonView.setOnCheckedChangeListener(null);
		buttonView.setChecked(isChecked);
		buttonView.setOnCheckedChangeListener(this);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CallbackProductsGotPopulated event){
		populateCountValues();
	}
	

}
