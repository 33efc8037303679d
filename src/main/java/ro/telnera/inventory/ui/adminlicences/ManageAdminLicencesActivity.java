/*
 * Lets an admin view and change the premium and sync licences assigned to team users, and
 * bulk-assign them from an imported file. onStart loads the admin's total and used licence counts
 * and the user list through the shared AdminLicencesViewModel, then shows the counts as used/total
 * and fills the list. A debounced search box re-filters that list. A context menu on a row removes
 * or edits that user's licences, and the add button opens a dialog whose answer comes back through
 * onAddEditButtonClick. Import takes two steps that share selectedFileUri: onActivityResult reads
 * the picked file and opens the field-matching dialog, then continueImportFlowAfterFieldMatching
 * reads it again, assigns a licence per row and shows a summary.
 */
package ro.telnera.inventory.ui.adminlicences;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.model.others.Users;
import ro.telnera.inventory.data.model.pojo.ActionConfigUserRoleChanged;
import ro.telnera.inventory.data.model.pojo.EventSyncLicenseAssignedToUser;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.adminlicences._model.LicencesNumberModel;
import ro.telnera.inventory.ui.adminlicences._model.UserLicenceModel;
import ro.telnera.inventory.ui.imports.DialogImportMatchFields;
import ro.telnera.inventory.ui.imports.IImportActivity;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.FirebaseDbHelpers.FirebaseDbUserConfigController;
import ro.telnera.inventory.utils.Functions;
import ro.telnera.inventory.utils.ImportHelper;

/**
 * Screen that reads and updates the view model's licence counters and user list, and receives
 * callbacks from the add/edit dialog and the import field-matching dialog.
 */
public class ManageAdminLicencesActivity extends BaseActivity implements IManageAdminLicencesActivity, IImportActivity {

    @BindView(R.id.d_manage_licences_premium_tv) TextView premiumTv;
    @BindView(R.id.d_manage_licences_sync_tv2) TextView syncTv;
    @BindView(R.id.main_lv) ListView mainLv;
    @BindView(R.id.a_pb) ProgressBar progressBar;
    @BindView(R.id.filters_search_fl) View searchFl;
    @BindView(R.id.filters_search_ib) ImageView searchIb;
    @BindView(R.id.list_search_sv) EditText searchEt;
    @BindView(R.id.goto_store_btn) Button goToStoreBtn;
    /**
     * Covers the screen when the stored role does not contain "admin"; toggled by
     * setOverlayVisibility.
     */
    @BindView(R.id.noAdminOverlayCl) View noAdminOverlayCl;

    /**
     * Holds usersList, totalLicences and usedLicences, which every load, filter and availability
     * check here reads.
     */
    private AdminLicencesViewModel mViewModel;

    /**
     * Kept so onAddEditButtonClick can dismiss the same dialog after a successful assignment.
     */
    DialogAddEditLicence dialogAddEditFragment;

    /**
     * Uid of the signed-in user, sent to every view-model query and assignment as the admin's id.
     */
    String adminUid;
    //Get the URI of the import file
    Uri selectedFileUri;

    //===============LIFE CYCLE=================
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_admin_licences, savedInstanceState);

        // Read once at creation, so later loads in onStart reuse this value.
        adminUid = Functions.getFirebaseAuthUserId();
        //SET TOOLBAR
        toolbar.setTitle(R.string.manage_licences);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(view -> ManageAdminLicencesActivity.this.finish());

        View emptyView = findViewById(R.id.list_empty);
        // The empty view appears whenever the adapter holds no rows, including when a search
        // matches nobody.
        mainLv.setEmptyView(emptyView);

        mViewModel = obtainViewModel(this);

        // Refreshes the user's remote configs when the screen opens; licence data itself is loaded
        // in onStart.
        fetchConfigs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the overlay follows role changes made while the screen was
        // hidden.
        setOverlayVisibility();
    }

    /**
     * Scoped to the given activity through ViewModelProviders, so the same instance and its
     * counters survive a configuration change.
     */
    public static AdminLicencesViewModel obtainViewModel(BaseActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
        return ViewModelProviders.of(activity, factory).get(AdminLicencesViewModel.class);
    }

    private void addSearchEtObserver() {
        // skip(1) drops the value emitted right at subscription, so only real edits trigger
        // filtering; debounce collapses fast typing, e.g. typing "abc" within 300 ms causes one
        // populateList call, not three.
        Observable<String> textChangeObservable = RxTextView.textChanges(searchEt)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString);
        getmDisposable().add(
                textChangeObservable.subscribe(willWorkText -> populateList(), ExceptionHelper::logException)
        );
    }

    /**
     * Formats both counts as used/total, e.g. 3 used of 10 premium gives "3/10" inside the premium
     * label.
     */
    private void updateFiltersBarText(){
        String premiumText = mViewModel.usedLicences.getPremiumNum() + "/" + mViewModel.totalLicences.getPremiumNum();
        String syncText = mViewModel.usedLicences.getSyncNum() + "/" + mViewModel.totalLicences.getSyncNum();
        String string1 = getString(R.string.adminlicences_licences_premium, premiumText);
        String string2 = getString(R.string.adminlicences_licences_sync, syncText);

        premiumTv.setText(string1);
        syncTv.setText(string2);
    }

    /**
     * With a non-empty filter, builds a new list of matching users; with an empty one, shows the
     * view model's full list and also refreshes the stored team-member emails.
     */
    private void populateList(){
        // Trimmed and lowercased so matching is case-insensitive and ignores surrounding spaces.
        String filterText = searchEt.getText().toString().trim().toLowerCase();

        AdapterListUsers adapter;
        List<Users> users;
        if (filterText.length() > 0){
            users = new ArrayList<>();
            for (int i = 0; i< mViewModel.usersList.size(); i++){
                Users user = mViewModel.usersList.get(i);
                // The flags become searchable words: a user with sync set to true matches the
                // filter "sync" or "syn", and one with premium true matches "prem".
                String isPremium = (Boolean) user.getConfigs().get("premium") ? "premium" : "";
                String isSync = (Boolean) user.getConfigs().get("sync") ? "sync" : "";
                String getRole = user.getConfigs().containsKey("role") ? user.getConfigs().get("role").toString() : "";
                // A user is kept if any of email, name, licence words or role contains the filter
                // text.
                if (user.getEmail().toLowerCase().contains(filterText) ||
                    user.getName().toLowerCase().contains(filterText) ||
                    isPremium.toLowerCase().contains(filterText) ||
                    isSync.toLowerCase().contains(filterText) ||
                    getRole.toLowerCase().contains(filterText)
                    ){
                    users.add(user);
                }
            }
        }else {
            // The team-member list is rebuilt only from the unfiltered list, so a search never
            // shrinks the stored emails.
            users = mViewModel.usersList;

            // update the shared preferences teamMemberList
            List<String> teamMemberList = new ArrayList<>();
            String myEmail = Functions.getFirebaseAuthEmail();
            for (int i = 0; i< users.size(); i++){
                // The signed-in user's own email is left out, e.g. users a@x, me@x and b@x store
                // only a@x and b@x.
                if (!myEmail.equals(users.get(i).getEmail())){
                    teamMemberList.add(users.get(i).getEmail());
                }
            }
            app.userConfigSP.setTeamMembersEmailList(teamMemberList);
        }
        // A new adapter each time, so context-menu positions always index the list currently
        // shown, filtered or not.
        adapter = new AdapterListUsers(this, users);
        mainLv.setAdapter(adapter);

        registerForContextMenu(mainLv);
    }

    /**
     * Removes all licences of the user, then reloads the list so the counters and rows reflect the
     * removal.
     */
    private void doRemoveLicenses(Users user){
        final Completable completable = mViewModel.removeLicensesForAnUser(user);
        getmDisposable().add(completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Functions.t(ManageAdminLicencesActivity.this,
                                    getString(R.string.admin_license_removed, user.getEmail()));
                            // Reloading also recomputes usedLicences, which the add and import
                            // checks depend on.
                            getUsersLicences();
                        },
                        e -> {
                            Functions.t(ManageAdminLicencesActivity.this, e.getMessage());
                            ExceptionHelper.logException(e);
                        }
                )
        );
    }

    //step 1: get the total licences
    private void getTotalLicences(){
        final Single<LicencesNumberModel> singleTotalLicences = mViewModel.getTotalLicencesForAdmin(adminUid);

        getmDisposable().add(singleTotalLicences.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    success -> {
                        // Used counts may still be from a previous load here; getUsersLicences
                        // updates the label again when it finishes.
                        updateFiltersBarText();
                    },
                    e -> {
                        Functions.t(ManageAdminLicencesActivity.this, e.getMessage());
                        ExceptionHelper.logException(e);
                    }
            )
        );
    }

    //step 2: get the used licences
    private void getUsersLicences(){
        final Single<List<Users>> singleTotalLicences = mViewModel.getUsersLicencesForAdmin(adminUid);

        getmDisposable().add(
                singleTotalLicences.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The spinner shows while the request runs; doOnEvent hides it on either
                        // success or error.
                        progressBar.setVisibility(View.VISIBLE);
                    })
                    .doOnEvent((usersLicencesSuccess,throwable) -> progressBar.setVisibility(View.GONE))
                    .subscribe(
                        usersLicencesSuccess -> {
                            // List first, then counters, both read from the view model after it
                            // has been updated.
                            populateList();
                            updateFiltersBarText();
                        },
                        ExceptionHelper::logException
                )
        );
    }

    /**
     * Pulls the user's remote config map and hands each entry to the config controller, which
     * applies the change locally.
     */
    private void fetchConfigs() {
        String uid = Functions.getFirebaseAuthUserId();
        IRemoteDataSource mRemoteSource = Injection.provideRemoteDataSource(ManageAdminLicencesActivity.this.app);

        // Without a signed-in uid there is nothing to fetch, so nothing is subscribed.
        if (uid == null || uid.length() <= 0) return;

        getmDisposable().add(mRemoteSource.fetchFirebaseConfigs(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(map -> {
                            for (String key : map.keySet()) {
                                // Every value is passed on as its string form, whatever its stored
                                // type.
                                String value = map.get(key).toString();
                                FirebaseDbUserConfigController.getInstance(app).doTreatConfigChange(key, value);
                            }
                        },
                ExceptionHelper::logException)
    );
    }

    //====================CONTEXT ITEMS====================
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The same menu is used for every row; the chosen row is resolved in
        // onContextItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_admin_licences, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position indexes the current adapter, which after a search is the filtered list, so
        // it picks the row the user long-pressed.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int id = item.getItemId();
        int pos = info.position;
        AdapterListUsers adapter = (AdapterListUsers) mainLv.getAdapter();
        Users selectedUser = adapter.getItem(pos);
        String selectedUserName = selectedUser.getName();
        String selectedUserUid = selectedUser.getUid();

        if (id == R.id.action_remove_licences){
            AlertDialog alert = new AlertDialog.Builder(this,R.style.CustomAlertDialogTheme).create();
            String dialog_message = getString(R.string.license_confirm_remove, selectedUser.getEmail());
            String dialog_positive_btn = getString(R.string.yes_remove);
            String dialog_negative_btn = getString(R.string.no_cancel);

            alert.setMessage(dialog_message);

            // Removal is confirmed first and refused when offline, so no request is started
            // without a connection.
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, dialog_positive_btn, (dialog, which) -> {
                        if (!Functions.isOnline(ManageAdminLicencesActivity.this)){
                            Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_no_internet));
                        }else {
                            doRemoveLicenses(selectedUser);
                        }
                    }
            );
            alert.setButton(AlertDialog.BUTTON_NEUTRAL, dialog_negative_btn, (dialog, which) -> {
            });
            alert.show();

        }else if (id == R.id.action_edit){
            // A missing key counts as false, so users without a premium or sync entry open the
            // dialog unchecked.
            boolean hasPremium = selectedUser.getConfigs().containsKey("premium") && (Boolean) selectedUser.getConfigs().get("premium");
            boolean hasSync = selectedUser.getConfigs().containsKey("sync") && (Boolean) selectedUser.getConfigs().get("sync");
            // A role counts as team leader if it contains "team_leader", or in lowercase
            // "teamleader", "team leader" or "admin"; e.g. "Admin" yields true, "member" false.
            boolean hasTL = selectedUser.getConfigs().containsKey("role")
                    && (selectedUser.getConfigs().get("role").toString().contains("team_leader")
                    || selectedUser.getConfigs().get("role").toString().toLowerCase().contains("teamleader")
                    || selectedUser.getConfigs().get("role").toString().toLowerCase().contains("team leader")
                    || selectedUser.getConfigs().get("role").toString().toLowerCase().contains("admin")
            );
            // Member is the complement of team leader, so exactly one of the two is set.
            boolean hasM = !hasTL;

            // Action type 2 marks an edit; it is passed back to onAddEditButtonClick, which skips
            // the availability check and shows the "updated" toast.
            dialogAddEditFragment = DialogAddEditLicence.newInstance(2, selectedUserUid,
                    new UserLicenceModel(
                            selectedUser.getEmail(),
                            hasPremium,
                            hasSync, hasTL, hasM, "")
                    );
            dialogAddEditFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
        }
        return true;
    }

    /**
     * Loading happens on every start, so returning to the screen always refreshes counts and rows.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events arrive only while the screen is
        // started.
        EventBus.getDefault().register(this);
        // Loads only when a user id is present.
        if (Functions.getFirebaseAuthUserId().length() > 0){
            getTotalLicences();
            getUsersLicences();
        }
        addSearchEtObserver();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //==========CLICKS========
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.add_fab, R.id.import_fab,
            R.id.see_more_tv, R.id.filters_disable_search_ib, R.id.filters_search_ib,
        R.id.goto_store_btn})
    public void click(View view){
        // Dispatches the bound click targets by view id; ids not listed fall to the empty default.
        switch (view.getId()){
            default:
                break;
            case R.id.goto_store_btn:
                navigateToBuyLicenseActivity(1);
                break;
            case R.id.see_more_tv:
                navigateToHelpActivity(getString(R.string.howtos_admin_licences));
                break;
            case R.id.filters_search_ib:
                // Opens the search bar only if it is hidden, swaps the icon and brings up the
                // keyboard on the text field.
                if (searchFl.getVisibility() == View.GONE){
                    searchFl.setVisibility(View.VISIBLE);
                    searchIb.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_search_gray));
                    searchEt.requestFocus();
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEt,InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case R.id.filters_disable_search_ib:
                // Closing search resets the icon and empties the field; the cleared text fires the
                // text observer, which after the debounce shows the full list again.
                searchFl.setVisibility(View.GONE);
                ImageView imageView = findViewById(R.id.filters_search_ib);
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_search_white));

                if (searchEt.getText().length() > 0){searchEt.setText("");}

                View view1 = this.getCurrentFocus();
                if (searchEt != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                }else{
                    Functions.hideKeyboard(this);
                }
                break;
            case R.id.add_fab:
                // New assignments need a connection, so the dialog is not even opened when
                // offline.
                if (!Functions.isOnline(ManageAdminLicencesActivity.this)){
                    Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_no_internet));
                }else {
                    // Action type 1 means add: no user uid and no preset model, and the licence
                    // check in onAddEditButtonClick applies.
                    dialogAddEditFragment = DialogAddEditLicence.newInstance(1, "", null);
                    dialogAddEditFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
                }
                break;
            case R.id.import_fab:
                if (!Functions.isOnline(ManageAdminLicencesActivity.this)){
                    Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_no_internet));
                }else {
                    // Request code 123 is the one onActivityResult waits for to start the import.
                    showImportFileChooserIntent(123);
                }
                break;
        }
    }

    @Override
    public void onAddEditButtonClick(UserLicenceModel userLicenceModel, int actionType, String instanceId) {
        //Check if premium<=totalPremium and the sync<=totalSync
        if (actionType == 1){
            if (userLicenceModel.isPremium() && (mViewModel.totalLicences.getPremiumNum() <= mViewModel.usedLicences.getPremiumNum())){
                Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_admin_license_not_available, getString(R.string.premium)));
                return;
            }else if (userLicenceModel.isSync() && (mViewModel.totalLicences.getSyncNum() <= mViewModel.usedLicences.getSyncNum())){
                Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_admin_license_not_available, getString(R.string.sync)));
                return;
            }
        }
        // Checked after the count test, so a full pool is reported even when offline.
        if (!Functions.isOnline(ManageAdminLicencesActivity.this)){
            Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_no_internet));
            return;
        }

        getmDisposable().add(mViewModel.assignLicenceToAUser(adminUid, userLicenceModel).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // The shared progress dialog covers the request and is dismissed on success or
                    // error by doOnEvent.
                    pd.setMessage(getString(R.string.assigning_license));
                    pd.show();
                })
                .doOnEvent((success,throwable) -> pd.dismiss())
                .subscribe(
                        success -> {
                            if (actionType == 1){
                                Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_license_assigned_to, userLicenceModel.getEmail()));
                                //announce a sync licence given to another user
                                if (userLicenceModel.isSync() && !Functions.getFirebaseAuthEmail().equals(userLicenceModel.getEmail())){
                                    EventBus.getDefault().postSticky(new EventSyncLicenseAssignedToUser(userLicenceModel.getEmail()));
                                }
                            }else if (actionType == 2){
                                Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_license_updated_for, userLicenceModel.getEmail()));
                            }

                            //close the dialog
                            if ((dialogAddEditFragment != null) && dialogAddEditFragment.isVisible()){dialogAddEditFragment.dismiss();}

                            // Reloading refreshes usedLicences so the next add is checked against
                            // the new count.
                            getUsersLicences();
                        },
                        throwable -> {
                            Functions.t(ManageAdminLicencesActivity.this, throwable.getMessage());
                            ExceptionHelper.logException(throwable);
                        }
                )
        );
    }

    //=========Import==========
    @Override
    public void continueImportFlowAfterFieldMatching(ArrayList<Integer> selectedPickers) {
        //Get the URI of the import file
        if (selectedFileUri == null || selectedFileUri.getPath() == null || selectedFileUri.getPath().length() <= 0) return;

        // A dialog local to this import, used instead of the pd that the add/edit flow shows.
        ProgressDialog pd = new ProgressDialog(ManageAdminLicencesActivity.this);

        InputStream inputStreamFojWeb = null;
        String type = getContentResolver().getType(selectedFileUri);
        // Content URIs are opened through the content resolver; other URIs are treated as file
        // paths.
        if ("content".equals(selectedFileUri.getScheme())) {
            try {
                inputStreamFojWeb = getContentResolver().openInputStream(selectedFileUri);
            } catch (FileNotFoundException e) {
                // An open failure is only logged, and the stream stays null for the reader.
                ExceptionHelper.logException(e);
            }
        }else{
            String filePath = selectedFileUri.getPath();
            File fileInput = new File(filePath);
            try {
                inputStreamFojWeb = new FileInputStream(fileInput);
            } catch (FileNotFoundException e) {
                ExceptionHelper.logException(e);
            }
        }

        getmDisposable().add(
            new ImportHelper(ManageAdminLicencesActivity.this).fetchDataFromFile(inputStreamFojWeb, type, 500, 342)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(rows -> {
                        // Files over 500 rows trigger a warning toast.
                        if (rows.size() > 500){
                            Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_import_maximum_number, 500));
                        }

                        Log.d(C.T4, "new ImportHelper - flatMap " + Thread.currentThread().getName());

                        // The number of column choices decides below whether any column is mapped
                        // at all.
                        int selectedPickersSize = selectedPickers.size();
                        rows.remove(0);
                        //remove the header row
                        boolean hasHeaderRow = new ImportHelper(ManageAdminLicencesActivity.this).checkIfFirstRowIsHeaderForLicencesImport(rows);
                        if(hasHeaderRow){
                            rows.remove(0);
                        }

                        // Each row becomes one Single; toList waits for all of them and emits the
                        // collected models as a single list.
                        return Observable.fromIterable(rows)
                                .flatMapSingle(row -> {
                                    Log.d(C.T4, "Observable.fromIterable - flatMapSingle " + Thread.currentThread().getName());

                                    String email="";
                                    // Defaults when no column is mapped: empty email, premium on,
                                    // sync off, not team leader.
                                    boolean premium=true, sync=false, team_leader=false, member;

                                    // Column types: 0-Email, 1-Licence (premium/sync), 2-Team Leader
                                    if (selectedPickersSize > 0 && row.length > 0){
                                        boolean isEmailSet = false;
                                        for (int j=0; j<selectedPickers.size(); j++) {
                                            // Picker values are shifted by one to get the column
                                            // type: 1 is email, 2 is licence, 3 is team leader;
                                            // any other value, such as 0, leaves the column
                                            // unused.
                                            switch (selectedPickers.get(j) - 1) {
                                                case 0:
                                                    email = row[j];
                                                    isEmailSet = true;
                                                    break;
                                                case 1:
                                                    // Exact lowercase match, so "Premium" sets premium
                                                    // and "Sync" sets sync; any other word clears both
                                                    // flags.
                                                    premium = row[j].toLowerCase().equals("premium");
                                                    sync = row[j].toLowerCase().equals("sync");
                                                    break;
                                                case 2:
                                                    // Non-short-circuit or of three tests, e.g. "Team
                                                    // Leader", "TeamLeader" or "TL" all set the flag.
                                                    team_leader = row[j].toLowerCase().contains("team leader") |
                                                            row[j].toLowerCase().contains("teamleader") |
                                                            row[j].toLowerCase().equals("tl");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        // Without an email column the error ends the whole import
                                        // instead of skipping the row; doOnEvent still closes the
                                        // progress dialog.
                                        if (!isEmailSet){
                                            Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_admin_license_you_have_to_select_email));
                                            throw new Exception("Cannot import. You have to select an email");
                                        }
                                    }
                                    member = !team_leader;

                                    //Up insert data
                                    UserLicenceModel new_UserLicenceModel = new UserLicenceModel(email, premium, sync, team_leader, member, "");
                                    // Snapshots of the counters, used only for incrementing when
                                    // the row is accepted.
                                    int currentUsedPremium = mViewModel.usedLicences.getPremiumNum();
                                    int currentUsedSync = mViewModel.usedLicences.getSyncNum();

                                    //Check if premium<=totalPremium and the sync<=totalSync
                                    if (new_UserLicenceModel.isPremium() && (mViewModel.totalLicences.getPremiumNum() <= mViewModel.usedLicences.getPremiumNum())){
                                        return Single.fromCallable(() -> {
                                            new_UserLicenceModel.setInsertErrorMessage(getString(R.string.toast_admin_license_not_available, getString(R.string.premium)));
                                            return new_UserLicenceModel;
                                        });
                                    }else if (new_UserLicenceModel.isSync() && (mViewModel.totalLicences.getSyncNum() <= mViewModel.usedLicences.getSyncNum())){
                                        return Single.fromCallable(() -> {
                                            new_UserLicenceModel.setInsertErrorMessage(getString(R.string.toast_admin_license_not_available, getString(R.string.sync)));
                                            return new_UserLicenceModel;
                                        });
                                    }

                                    // Counters are raised before the insert, so later rows see the
                                    // updated usage; e.g. total 3 premium and used 2 lets one more
                                    // premium row through, and the next premium row gets the
                                    // not-available message.
                                    if (new_UserLicenceModel.isPremium()){
                                        currentUsedPremium++;
                                        mViewModel.usedLicences.setPremiumNum(currentUsedPremium);
                                    }

                                    if (new_UserLicenceModel.isSync()){
                                        currentUsedSync++;
                                        mViewModel.usedLicences.setSyncNum(currentUsedSync);
                                    }
                                    //Insert in DB
                                    return mViewModel.assignLicenceToAUser(adminUid, new_UserLicenceModel)
                                            .map(aBoolean -> {
                                                Log.d(C.T4, "mViewModel.assignLicenceToAUser " + Thread.currentThread().getName());
                                                return new_UserLicenceModel;
                                            })
                                            .onErrorResumeNext(Single.fromCallable(() -> {
                                                new_UserLicenceModel.setInsertErrorMessage("not inserted");
                                                return new_UserLicenceModel;
                                            }));
                                }).toList();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // Non-cancelable so the user cannot leave the dialog while rows are being
                        // assigned.
                        pd.show();
                        pd.setCancelable(false);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setMessage(getString(R.string.message_importing_file));
                    })
                    .doOnEvent((uLSingle, throwable) -> pd.dismiss())
                    .subscribe(
                            list -> {
                                // The summary dialog receives every row's model, including those
                                // carrying an error message.
                                DialogAfterLicencesImport dialogAfterLicencesImport = DialogAfterLicencesImport.newInstance(list);
                                dialogAfterLicencesImport.show(fm, "TAG_FRAGMENT_D_AFTER_LICENCES_IMPORT");
                                // Reloads from the server so the list and counters replace the
                                // locally raised counters.
                                getUsersLicences();
                            },
                            ExceptionHelper::logException
                    )
        );
    }

    //===============================================
    //================IMPORT METHODS=================
    //=========Data import
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent dataIntent) {
        // Only the file chooser started with request code 123 and a successful result starts the
        // import.
        if (requestCode == 123 && resultCode == RESULT_OK)
        {
            // Stored for the second step, which reopens the same file after field matching.
            selectedFileUri = dataIntent.getData();
            InputStream inputStreamFojWeb = null;
            String type = getContentResolver().getType(selectedFileUri);

            try {
                // Non-content URIs are read as file paths; other URIs go through the content
                // resolver.
                if (selectedFileUri == null || !"content".equals(selectedFileUri.getScheme())){
                    String filePath = selectedFileUri.getPath();
                    File fileInput = new File(filePath);
                    inputStreamFojWeb = new FileInputStream(fileInput);
                }else{
                    inputStreamFojWeb = getContentResolver().openInputStream(selectedFileUri);
                }
            } catch (FileNotFoundException e) {
                // A file that cannot be opened ends this step with an error toast.
                Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_import_error));
                ExceptionHelper.logException(e);
                return;
            }
            // Passes 2 in the place where the full import passes 500; the rows read here only feed
            // the field-matching dialog.
            getmDisposable().add(new ImportHelper(ManageAdminLicencesActivity.this).fetchDataFromFile(inputStreamFojWeb, type, 2, 342)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        pd.show();
                        pd.setCancelable(false);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setMessage(getString(R.string.message_importing_file));
                    })
                    .doOnEvent((dataListFile, throwable) -> pd.dismiss())
                    .subscribe(
                            dataListFile -> {
                                // Fewer than two rows means nothing beyond a possible header, so
                                // the file is reported empty and logged as an event.
                                if (dataListFile.size() < 2) {
                                    Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_import_file_empty), true);
                                    app.fbH.insertFirebaseUserEvent(ManageAdminLicencesActivity.this, "IMPORT_EMPTY_FILE", null);
                                }else{
                                    if (selectedFileUri!=null){
                                        //Open the Match fields dialog
                                        List<String> importableFields = Arrays.asList(getResources().getStringArray(R.array.import_licences_fields_engie));
                                        //Open the dialog
                                        DialogImportMatchFields dialogImportMatchFields = DialogImportMatchFields.newInstance(dataListFile, importableFields, 342);
                                        dialogImportMatchFields.show(fm, "TAG_FRAGMENT_D_IMPORT");
                                    }else {
                                        Functions.t(ManageAdminLicencesActivity.this, getString(R.string.toast_import_file_empty), true);
                                    }
                                }
                            },
                            ExceptionHelper::logException
            ));
        }
        // Called for every result so other request codes still reach the base class.
        super.onActivityResult(requestCode, resultCode, dataIntent);
    }

    /**
     * Sticky, so a role change posted while the screen was stopped is still delivered on the next
     * register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionConfigUserRoleChanged event) {
        // Removed after handling so the same change is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        setOverlayVisibility();
    }

    /**
     * Shows the no-admin overlay unless the stored role contains "admin", e.g. "admin" or
     * "team_admin" hide it, "member" shows it.
     */
    public void setOverlayVisibility() {
        if (app.userConfigSP.getUserRole().contains("admin")) {
            noAdminOverlayCl.setVisibility(View.GONE);
        }else{
            noAdminOverlayCl.setVisibility(View.VISIBLE);
        }
    }
}
