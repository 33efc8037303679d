/*
 * Shows an inventory's system fields in a list and reloads them whenever one is edited. Each
 * onStart, and each EventSystemFieldEdited received while started, runs populateList. It queries
 * the selected inventory's product and entry fields together on an io thread, merges them into the
 * view model's virtual lists on the main thread and hands both lists to a new adapter.
 */
package ro.telnera.inventory.ui.nomenclatures.system_fields;

import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.data.model.pojo.EventSystemFieldEdited;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.BaseFragment;
import ro.telnera.inventory.utils.ExceptionHelper;

public class SystemFieldsFragment extends BaseFragment implements AdapterListSystemFields.ISystemFieldsList{

	@BindView(R.id.system_fields_lv)
	ListView fieldsLv;

	private BaseActivity activity;
	private SystemFieldsViewModel mViewModel;
	AdapterListSystemFields adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		return super.onCreateView(R.layout.fragment_custom_fields_system, inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set here, before onStart, because populateList reads the view model straight away.
		mViewModel = SystemFieldsActivity.obtainViewModel(activity);
	}

	private void populateList(){
		// Each call builds fresh virtual lists that are also stored on the view model, so the
		// in-place replacements below are what its ById lookups later search.
		List<NomFields> virtualProductSystemFields = mViewModel.getVirtualProductSystemFields();
		List<NomOperationFields> virtualEntrySystemFields = mViewModel.getVirtualEntrySystemFields();

		Single<List<NomFields>> productsSystemFieldsByInventorySingle = mViewModel.getAllSystemProductFieldsByIdInventory(activity.getSelectedInventory().getIdNomInventory());
		Single<List<NomOperationFields>> entrySystemFieldsByInventorySingle = mViewModel.getAllSystemEntryFieldsByIdInventory(activity.getSelectedInventory().getIdNomInventory());

		// Zip emits only once both queries succeed; if either fails, the error is logged and the
		// list keeps its previous adapter.
		getFragmentDisposable().add(Single.zip(productsSystemFieldsByInventorySingle,
				entrySystemFieldsByInventorySingle,
				(productFields, entryFields) -> new Pair<>(productFields, entryFields))
				.subscribeOn(Schedulers.io()) // runs in background thread
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe( pair -> {
					// On success
					mViewModel.systemProductFieldsFromDb = pair.first;
					mViewModel.systemEntryFieldsFromDb = pair.second;

					//replace virtual objects with the DB ones, keeping the virtual names
					for(int i = 0;i < mViewModel.systemProductFieldsFromDb.size();i++){
						for(int j = 0;j < virtualProductSystemFields.size();j++){
							if(mViewModel.systemProductFieldsFromDb.get(i).getIdType() == virtualProductSystemFields.get(j).getIdType()){
								NomFields temp = mViewModel.systemProductFieldsFromDb.get(i);
								temp.setName(virtualProductSystemFields.get(j).getName());
								virtualProductSystemFields.set(j,temp);
							}
						}
					}

					// Same merge for entry fields, whose only virtual slot is idType 5101.
					for(int i = 0;i < mViewModel.systemEntryFieldsFromDb.size();i++){
						for(int j = 0;j < virtualEntrySystemFields.size();j++){
							if(mViewModel.systemEntryFieldsFromDb.get(i).getIdType() == virtualEntrySystemFields.get(j).getIdType()){
								NomOperationFields temp = mViewModel.systemEntryFieldsFromDb.get(i);
								temp.setName(virtualEntrySystemFields.get(j).getName());
								virtualEntrySystemFields.set(j,temp);
							}
						}
					}

					// Passing this lets the adapter call back into onMenuClicked.
					adapter = new AdapterListSystemFields(activity, virtualProductSystemFields, virtualEntrySystemFields,this);
					fieldsLv.setAdapter(adapter);
					registerForContextMenu(fieldsLv);
				}, ExceptionHelper::logException));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void gotEntriesWithFieldsAndTags(EventSystemFieldEdited event) {
		populateList();
	}

	@Override
	public void onStart() {
		super.onStart();
		populateList();

		// Registered only between onStart and onStop; edits made while stopped are picked up by
		// the reload in the next onStart.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onMenuClicked(View view) {
		// From API 24 the menu is anchored at the view's x and y; older versions only offer the
		// unanchored call.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			view.showContextMenu(view.getX(),view.getY());
		} else {
			view.showContextMenu();
		}
	}
}
