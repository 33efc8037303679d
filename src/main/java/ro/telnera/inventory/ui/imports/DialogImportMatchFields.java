/*
 * Shows a full-screen dialog where each spreadsheet column is matched to a target field, then
 * passes the choices to the host. The sample rows and field names travel as Gson JSON in the
 * arguments and are restored in onViewCreated, which also nulls the shared selection list. onStart
 * then builds the field list, adding the inventory's custom product fields when importType is 341,
 * creates the adapter and asks the backend to suggest matches for header cells and fields that
 * don't already match by name. The import button requires at least one matched column and no field
 * used twice before calling continueImportFlowAfterFieldMatching and dismissing.
 */
package ro.telnera.inventory.ui.imports;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.remote.IServerServiceBackendApi;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.nomenclatures._events.EventProductFieldCreated;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class DialogImportMatchFields extends BaseDialogFragment {
    @BindView(R.id.d_import_lv)
    ListView mainLv;
    @BindView(R.id.d_import_add_new_field)
    TextView importTv;
    @BindView(R.id.headerTv)
    TextView headerTv;
    @BindView(R.id.loadingLl)
    View loadingLl;

    private List<String[]> firstThreeExcelRows;
    private List<String> systemFields;

    public static DialogImportMatchFields newInstance(List<String[]> firstThreeRowsOfTheExcelData, List<String> systemFields, int importType) {
        DialogImportMatchFields frag = new DialogImportMatchFields();
        Bundle args = new Bundle();
        // Stored in the arguments bundle as JSON, which onViewCreated parses back with matching
        // TypeTokens.
        args.putString("firstThreeExcelRows", new Gson().toJson(firstThreeRowsOfTheExcelData));
        args.putString("systemFields", new Gson().toJson(systemFields));
        args.putInt("importType", importType);
        frag.setArguments(args);

        // Exactly two row arrays triggers a logged exception, but the dialog is still built and
        // returned.
        if (firstThreeRowsOfTheExcelData != null && firstThreeRowsOfTheExcelData.size() == 2) {
            ExceptionHelper.logException(new Exception("The import file contains one row"));
        }

        return frag;
    }

    AdapterListImportFields adapterListImportFields;
    private IImportActivity iImportActivity;
    private int importType = 0;

    public ImportsViewModel mViewModel;
    public static ImportsViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(ImportsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_import_match_fields, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv.setText(getString(R.string.dialog_import_title));
        mViewModel = ImportActivity.obtainViewModel(activity);

        Bundle bundle = this.getArguments();
        Type type_a = new TypeToken<List<String[]>>(){}.getType();
        firstThreeExcelRows = new Gson().fromJson(bundle.getString("firstThreeExcelRows"), type_a);

        Type type_o = new TypeToken<List<String>>(){}.getType();
        systemFields = new Gson().fromJson(bundle.getString("systemFields"), type_o);

        importType = bundle.getInt("importType");

        // Only importType 341 shows the add-new-field link, and onStart uses the same value to
        // decide whether custom product fields are loaded.
        if (importType == 341){
            importTv.setVisibility(View.VISIBLE);
        } else{
            importTv.setVisibility(View.GONE);
        }

        if ( (Build.MODEL != null) && Build.MODEL.toLowerCase().contains("subsystem") &&
                Build.MODEL.toLowerCase().contains("android")){
            // show the header when the device model names an Android subsystem
            headerTv.setVisibility(View.VISIBLE);
        }

        // This runs before onStart builds the adapter, so the constructor starts from all zeros,
        // while a later onStart on the same view keeps the earlier choices.
        adapterListImportFields.spinnerSelectionArray = null; // clear any previous spinners selections
    }

    private void mapFieldsByAI() {
        boolean isSync = false;
        // Either premium or sync status sets the flag sent to the backend.
        if (activity.app.userConfigSP.isPremium() || activity.app.userConfigSP.isSync()){
            isSync = true;
        }

        List<String> systemFields = adapterListImportFields.getFieldsList();
        // The second row array serves as the header cells, the same array the adapter shows as
        // sample values.
        List<String> firstExcelRowRaw = Arrays.asList(this.firstThreeExcelRows.get(1));

        List<String> firstExcelRow = new ArrayList<>();
        for(String tmp : firstExcelRowRaw){
            // Null, empty and over-50-character cells are left out of the request.
            if(tmp != null && !tmp.isEmpty() && tmp.length() <= 50){
                firstExcelRow.add(tmp);
            }
        }
        // Position 0 is the entry that the adapter and the import check treat as no field chosen.
        systemFields = new ArrayList<>(systemFields.subList(1, systemFields.size())); // the first option is skipped

        Set<String> firstExcelRowLowerCase = new HashSet<>();
        for(String tmp : firstExcelRow){
            firstExcelRowLowerCase.add(tmp.toLowerCase());
        }

        Set<String> systemFieldsLowerCase = new HashSet<>();
        for(String tmp : systemFields){
            systemFieldsLowerCase.add(tmp.toLowerCase());
        }

        // Only names without a case-insensitive partner are sent. For example, fields [-, Name,
        // Price, Qty] and cells [name, Cost, ""] send fields [Price, Qty] and cells [Cost].
        List<String> systemFieldsNotFoundInImport = new ArrayList<>();
        for(String tmp : systemFields){
            if(!firstExcelRowLowerCase.contains(tmp.toLowerCase())){
                systemFieldsNotFoundInImport.add(tmp);
            }
        }

        List<String> importFieldsNotFoundInManuallyCreatedFields = new ArrayList<>();
        for(String tmp : firstExcelRow){
            if(!systemFieldsLowerCase.contains(tmp.toLowerCase())){
                importFieldsNotFoundInManuallyCreatedFields.add(tmp);
            }
        }

        Gson gson = new Gson();
        String firstExcelRowSerialized = gson.toJson(importFieldsNotFoundInManuallyCreatedFields);
        String systemFieldsSerialized = gson.toJson(systemFieldsNotFoundInImport);

        // The offline check comes after the payload is built. When offline nothing is sent, and
        // the adapter's own name matches stand.
        if (Functions.isOnline(activity) == false) {
            ExceptionHelper.logException(new Exception("Can't get mapFieldsByAI - device offline"));
            return;
        }

        IServerServiceBackendApi api = IServerServiceBackendApi.Builder.build();
        // The request is held in the dialog's disposable container and fails if no reply comes
        // within three seconds. doOnEvent hides the loading view on both success and error.
        getmDisposable().add(
                api.mapFields(systemFieldsSerialized, firstExcelRowSerialized, isSync)
                        .subscribeOn(Schedulers.io())
                        .timeout(3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> loadingLl.setVisibility(View.VISIBLE))
                        .doOnEvent((mapFieldsResponse, throwable) -> loadingLl.setVisibility(View.GONE))
                        .subscribe(
                                mapFieldsResponse -> {
                                    // Keys are header cells and values are field names, and the
                                    // adapter applies them only to columns still at 0.
                                    Map<String, String> results = mapFieldsResponse.getData();
                                    adapterListImportFields.mapFieldsByAI(results);
                                },
                                error -> ExceptionHelper.logException(error)

                        )
        );
    }

    private void populateListView(List<String> systemFields){
        // A new adapter is built on each call, and because the selection list is static, choices
        // made before an earlier onStart carry over into it.
        adapterListImportFields = new AdapterListImportFields(activity, firstThreeExcelRows, systemFields);
        mainLv.setAdapter(adapterListImportFields);
        mapFieldsByAI();
    };

    @OnClick({R.id.d_import_import_btn, R.id.d_import_add_new_field})
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.d_import_import_btn:
                ArrayList<Integer> spinnersSelectionAray = adapterListImportFields.getSpinnersSelectionAray();

                // Maps each chosen field index to the number of columns that chose it. Zero
                // entries are added with count 0 and never incremented.
                Map<Integer, Integer> map = new HashMap<>();
                boolean foundUserDidSelectAtLeastOneItem = false;

                for(int i=0; i<spinnersSelectionAray.size(); i++){
                    if(!map.containsKey(spinnersSelectionAray.get(i))){
                        map.put(spinnersSelectionAray.get(i), 0);
                    }

                    if(spinnersSelectionAray.get(i) != 0){
                        map.put(spinnersSelectionAray.get(i), map.get(spinnersSelectionAray.get(i)) + 1);
                        foundUserDidSelectAtLeastOneItem = true;
                    }
                }

                if(foundUserDidSelectAtLeastOneItem == false){
                    Functions.t(activity, activity.getString(R.string.toast_import_user_did_not_select_anything));
                    return;
                }

                // Any count above 1 blocks the import. Selections [2, 0, 2] give {0=0, 2=2} and
                // are rejected, while [1, 0, 3] pass.
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer,Integer> pair = (Map.Entry)it.next();
                    if(pair.getValue() > 1){
                        Functions.t(activity, activity.getString(R.string.toast_import_user_duplicated_a_field));
                        return;
                    }
                    it.remove();
                }

                // The host receives the shared list itself, holding one field index per column.
                iImportActivity.continueImportFlowAfterFieldMatching(spinnersSelectionAray);
                dismiss();
                break;

            case R.id.d_import_add_new_field:
                // Opens the custom fields screen. When onStart runs again, it reloads the
                // inventory's fields, so new ones can appear in the spinners.
                activity.navigateToManageCustomFields(activity.getSelectedInventory(), 1, true);
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventProductFieldCreated(EventProductFieldCreated eventProductFieldCreated) {
        // The sticky event is only removed, so later registrations don't receive it again.
        EventBus.getDefault().removeStickyEvent(eventProductFieldCreated);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events arrive only while the dialog is
        // started.
        EventBus.getDefault().register(this);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (importType == 341){
            getmDisposable().add(
                    mViewModel.getProductFieldsByIdInventory(activity.getSelectedInventory().getIdNomInventory())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    nomFields -> {
                                        // Custom product field names follow the passed-in fields,
                                        // so their indices come after those fields.
                                        List<String> systemFieldsWithCustomProductFields = new ArrayList<>(systemFields);
                                        for (int i=0; i < nomFields.size(); i++){
                                            systemFieldsWithCustomProductFields.add(nomFields.get(i).getName());
                                        }
                                        populateListView(systemFieldsWithCustomProductFields);
                                    })
            );

        } else {
            populateListView(systemFields);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Looks for the callback on the activity, then the parent fragment, then the context. If
        // none implements it, the ClassCastException is only logged and iImportActivity stays
        // unset.
        try {
            if (getActivity() instanceof IImportActivity) {
                Log.d(C.T3, "getActivity() instanceof IImportActivity");
                iImportActivity = (IImportActivity) getActivity();
            } else if (getParentFragment() instanceof IImportActivity) {
                Log.d(C.T3, "getParentFragment() instanceof IImportActivity");
                iImportActivity = (IImportActivity) getParentFragment();
            } else if (context instanceof IImportActivity) {
                Log.d(C.T3, "context instanceof IImportActivity");
                iImportActivity = (IImportActivity) context;
            } else {
                throw new ClassCastException(getActivity().toString()
                        + " must implement IImportActivity");
            }
        } catch (ClassCastException e) {
            ExceptionHelper.logException(e);
        }
    }
}
