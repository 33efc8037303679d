/*
 * Runs a three-tab screen where the selected inventory's product fields, entry fields and the
 * expiration-date pack of special fields are listed, added, edited and deleted. The public onEdit
 * and onDelete methods store the chosen field in selectedNomField or selectedNomOperationField,
 * then open an edit dialog or a delete confirmation. Dialog results come back through the
 * IManageFieldsActivity overrides. Each request is checked against the lists and name bimaps held
 * by the shared FieldsViewModel. The view model's insert, update or delete work then runs on the
 * io scheduler, and toasts, analytics events, dialog dismissal and notification-permission prompts
 * follow on the main thread. Because the result handlers read the stored selection, it has to be
 * set before its dialog reports back.
 */
package ro.telnera.inventory.ui.nomenclatures.custom_fields;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.data.model.db.NomFields;
import ro.telnera.inventory.data.model.db.NomOperationFields;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.nomenclatures._events.EventProductFieldCreated;
import ro.telnera.inventory.utils.AlarmHelper;
import ro.telnera.inventory.utils.DialogHelper;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

/**
 * toolbar, fm and app are used here without being declared, so they come from BaseActivity.
 */
public class ManageCustomFieldsActivity extends BaseActivity implements IManageFieldsActivity {
    /**
     * Has three pages. Index 2 is the special-fields tab, which click() checks to pick the add
     * dialog.
     */
    @BindView(R.id.customfields_pager)
    ViewPager mPager;
    /**
     * Holds the add controls. It is hidden for the team_member role and shown for any other role,
     * including a null one.
     */
    @BindView(R.id.add_field_ll)
    View addLl;
    /**
     * Set in onCreate. It supplies nomProductFields, nomEntryFields and the name bimaps, which
     * every validation and pack lookup below reads.
     */
    private FieldsViewModel mViewModel;
    private PagerAdapter pagerAdapter;
    /**
     * Kept so that a successful insert can dismiss it. It is reassigned on each add click and on
     * the preselected-field launch in onCreate.
     */
    private DialogAddField addDialogFragment;
    /**
     * Shared by product, entry and special edits. A successful create also dismisses it.
     */
    private DialogAddEditField editDialogFragment;
    /**
     * 1 means product field and 2 means entry field. It follows the selected tab and is handed to
     * DialogAddField. The special tab also sets it to 2, but on that tab the add button opens
     * DialogAddSpecialField instead.
     */
    private int fieldType=1;
    /**
     * Kept only so the success handler in onAddSpecialFields can dismiss it.
     */
    private DialogAddSpecialField dialogAddSpecialField;
    /**
     * Set by onEditProductField, onDeleteProductField and onEditSpecialField. onAddEditButtonClick
     * and the delete confirmation read it later.
     */
    NomFields selectedNomField;
    /**
     * Set by onEditEntryField and onDeleteEntryField. onAddEditButtonClick and the delete
     * confirmation read it later.
     */
    NomOperationFields selectedNomOperationField;
    /**
     * When true, a successful product-field creation closes the activity. The entry-field path
     * does not check it.
     */
    private boolean extraDoFinishAfterAddingField = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(R.layout.activity_customfields, savedInstanceState);

        Intent intent = getIntent();
        // Defaults to 1 when the extra is absent. A value of 2 opens the entry tab below.
        fieldType = intent.getIntExtra("EXTRA_FIELD_TYPE", 1);
        // The hasExtra guard keeps the false default when the caller did not send the flag.
        if (intent.hasExtra("EXTRA_FINISH_AFTER_ADDING_FIELD")) {
            extraDoFinishAfterAddingField = intent.getBooleanExtra("EXTRA_FINISH_AFTER_ADDING_FIELD", false);
        }

        toolbar.setTitle(getString(R.string.activity_customfields_title));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        // The order must match getItem's positions 0, 1 and 2, because getPageTitle indexes this
        // array and getCount returns its length.
        String[] titles = new String[]{getString(R.string.product_fields),getString(R.string.entry_fields),getString(R.string.special_fields)};

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(),titles);
        mPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every tab's fragment alive on either side of the
        // current one.
        mPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mPager);

        // Only 2 moves the pager; any other value leaves tab 0 showing. The listener is attached
        // after this call, so this jump does not run onPageSelected. fieldType already holds 2 in
        // that case.
        if(fieldType==2){
            mPager.setCurrentItem(1);
        }

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 maps to 1, and pages 1 and 2 both map to 2.
                if(i==0){
                    fieldType = 1;
                }else{
                    fieldType = 2;
                }
                // Show hide ADD_FAB
                if (!"team_member".equals(app.userConfigSP.getUserRole())) {
                    addLl.setVisibility(View.VISIBLE);
                } else {
                    addLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Any other caller that passes this activity to obtainViewModel gets this same instance.
        mViewModel = obtainViewModel(this);

        // Show hide ADD_FAB
        if (!"team_member".equals(app.userConfigSP.getUserRole())) {
            addLl.setVisibility(View.VISIBLE);
        } else {
            addLl.setVisibility(View.GONE);
        }

        // Only the presence of this extra matters, not its value. It opens the add dialog directly
        // for a product field of type 1008, or of the type that EXTRA_PRESELECTED_FIELD names.
        if (getIntent().hasExtra("EXTRA_SELECT_MIN_STOCK_FIELD") || getIntent().hasExtra("EXTRA_PRESELECTED_FIELD")) {
            // Uses the same tag as the edit dialogs, not the TAG_FRAGMENT_D_ADD_FIELD tag that the
            // add button uses.
            addDialogFragment = DialogAddField.newInstance(1, getIntent().getIntExtra("EXTRA_PRESELECTED_FIELD", 1008));
            addDialogFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
        }
    }

    /**
     * ViewModelProviders.of scopes the model to the activity's ViewModelStore. Every call with the
     * same activity therefore returns one shared FieldsViewModel, which survives configuration
     * changes.
     */
    public static FieldsViewModel obtainViewModel(BaseActivity activity) {
        return ViewModelProviders.of(activity, ViewModelFactory.getInstance(activity.app)).get(FieldsViewModel.class);
    }

    /**
     * Dialog type 3 marks a product edit, so onAddEditButtonClick later updates selectedNomField
     * and validates it through doEditProductField.
     */
    public void onEditProductField(NomFields nomField) {
        selectedNomField = nomField;
        editDialogFragment = DialogAddEditField.newInstance(3, 2, selectedNomField.getIdNomField(),selectedNomField);
        editDialogFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
    }

    /**
     * Only stores the field and asks for confirmation. The delete runs from the dialog's confirm
     * button.
     */
    public void onDeleteProductField(NomFields nomField) {
        selectedNomField = nomField;
        showDeleteFieldDialog(1);
    }

    /**
     * Dialog type 4 marks an entry edit, so the result updates selectedNomOperationField through
     * doEditOperationField.
     */
    public void onEditEntryField(NomOperationFields nomOperationField) {
        selectedNomOperationField = nomOperationField;
        editDialogFragment = DialogAddEditField.newInstance(4, 2, selectedNomOperationField.getId(),selectedNomOperationField);
        editDialogFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
    }

    /**
     * Stores the field and asks for confirmation with idType 2.
     */
    public void onDeleteEntryField(NomOperationFields nomOperationField) {
        selectedNomOperationField = nomOperationField;
        showDeleteFieldDialog(2);
    }

    /**
     * Looks for the product field of type 3004, the one onAddSpecialFields creates with the
     * alert-days name and the dialog's extra. The loop does not break, so the last match wins.
     * With no match, selectedNomField keeps whatever an earlier callback stored.
     */
    public void onEditSpecialField() {
        if (mViewModel.nomProductFields != null) {
            for (int i = 0; i < mViewModel.nomProductFields.size(); i++) {
                if (mViewModel.nomProductFields.get(i).getIdType() == 3004) {
                    selectedNomField = mViewModel.nomProductFields.get(i);
                }
            }
        }
        // Opened as a product edit (type 3), so its result goes through the product edit path like
        // any other product field.
        editDialogFragment = DialogAddEditField.newInstance(3, 2, selectedNomField.getIdNomField(),selectedNomField);
        editDialogFragment.show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
    }

    /**
     * Needs no selection, because idType 3 always deletes the whole pack 150.
     */
    public void onDeleteSpecialField() {
        showDeleteFieldDialog(3);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.add_fab, R.id.a_custom_fields_see_more_tv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.add_fab:
                // Index 2 is the special-fields tab.
                if (mPager.getCurrentItem() == 2) {
                    dialogAddSpecialField = DialogAddSpecialField.newInstance();
                    dialogAddSpecialField.show(fm, "TAG_FRAGMENT_D_ADD_SPECIAL_FIELD");
                } else {
                    // fieldType reflects the current tab, 1 for product and 2 for entry.
                    addDialogFragment = DialogAddField.newInstance(fieldType);
                    addDialogFragment.show(fm, "TAG_FRAGMENT_D_ADD_FIELD");
                }
                break;
            case R.id.a_custom_fields_see_more_tv:
                // The help page address comes from a string resource.
                navigateToHelpActivity(getString(R.string.how_tos_custom_fields_url));
                break;
        }
    }

    /**
     * idType 1 deletes selectedNomField, 2 deletes selectedNomOperationField and 3 deletes the
     * expiration pack. The delete action sits on the negative button, and the neutral button only
     * closes the dialog. If the matching selection is null, confirming does nothing.
     */
    private void showDeleteFieldDialog(int idType){

        new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setMessage(R.string.message_field_delete_popup)
                .setNegativeButton(getString(R.string.yes_delete),
                        (dialog, which) -> {
                            // Delete field
                            if (idType == 1) {
                                if (selectedNomField != null) {
                                    doDeleteProductField(selectedNomField);
                                }
                            }
                            else if (idType == 2) {
                                if (selectedNomOperationField != null) {
                                    doDeleteEntryField(selectedNomOperationField);
                                }
                            }
                            else if (idType == 3) {
                                // Currently only the expiration date pack may be deleted as a pack of date type fields
                                doDeleteSpecialFieldPack(150);
                            }
                        })
                .setNeutralButton(getString(R.string.no_cancel), (dialog, which) -> {

                })
                .create()
                .show();
    }

    @Override
    public void onAddEditButtonClick(String name, int isRequired, int isHidden, int dialogType, int productOrEntryField, long fieldId, String extra) {
        // 3 and 4 are the product and entry edit types that onEditProductField and
        // onEditEntryField pass to DialogAddEditField. The matching selected field must have been
        // set by those methods before the dialog was shown; a recreated screen finds it again by
        // the dialog's id.
        if (productOrEntryField == 3) {
            if (selectedNomField == null) selectedNomField = mViewModel.getProductFieldById((int) fieldId);
            // Changes the stored object in place and then hands it to doEditProductField. That
            // method's name check decides whether the update is sent.
            selectedNomField.setName(name);
            selectedNomField.setIsRequired(isRequired);
            selectedNomField.setIsHidden(isHidden);
            selectedNomField.setExtra(extra);
            doEditProductField(selectedNomField);
        }
        else if (productOrEntryField == 4){
            // Entry fields take no hidden flag, so isHidden is not used on this path.
            if (selectedNomOperationField == null) selectedNomOperationField = mViewModel.getEntryFieldById((int) fieldId);
            selectedNomOperationField.setName(name);
            selectedNomOperationField.setIsRequired(isRequired);
            selectedNomOperationField.setExtra(extra);
            doEditOperationField(selectedNomOperationField);
        }
    }

    @Override
    public void onAddButtonClickFromFieldsDialog(String name, int productOrEntryField, int fieldType,String extra) {
        // 1 builds a product field and 2 builds an entry field; any other value does nothing. Both
        // carry the local and remote ids of getSelectedInventory(), and the order is assigned
        // later by the validation method.
        if (productOrEntryField == 1) {
            NomFields nomField = new NomFields(name, fieldType,0, 0, 0, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
            nomField.setExtra(extra);

            doAddProductFieldWithValidation(nomField);
        }
        else if (productOrEntryField == 2) {
            NomOperationFields nomOperationField = new NomOperationFields(name,fieldType, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
            nomOperationField.setExtra(extra);

            doAddEntryFieldWithValidation(nomOperationField);
        }
    }

    @Override
    public void onAddSpecialFields(int optionIdSelected, String extra) {

        // Only option 150, the expiration pack, is handled. Any other option id returns without
        // effect.
        if (optionIdSelected == 150) {
            // Verify if the Expiration Date Pack of fields is not already added for the CURRENT Inventory
            boolean packIsPresent = false;
            // The pack counts as present when any entry field has type 4001. The product fields
            // are not checked.
            if (mViewModel.nomEntryFields != null) {
                for (int i = 0; i < mViewModel.nomEntryFields.size(); i++) {
                    if (mViewModel.nomEntryFields.get(i).getIdType() == 4001) {
                        packIsPresent = true;
                        break;
                    }
                }
            }

            // Check if user has Premium
            if (!app.userConfigSP.isPremium() && !app.userConfigSP.isSync()) {
                DialogHelper.showFeatureNeedsLicenseDialog(this, 3);
                Functions.t(this, getString(R.string.toast_feature_not_available));
                return;
            }

            if (packIsPresent) {
                Functions.t(this, getString(R.string.toast_expiration_fields_pack_already_exist), true);
            } else {
                String utilityLifeFieldName = getString(R.string.expiration_date_type);

                // Insert and/or update Expiration / Production Date NomField
                NomFields nomField = new NomFields(utilityLifeFieldName, 3002, 0, 0, 0, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
                // ignoreElement drops each insert's result so that the five inserts can be merged
                // as Completables.
                Completable doAddExpirationDateField = mViewModel.insertOrUpdateProductField(nomField, getSelectedInventory().getIdNomInventoryFb()).ignoreElement();

                // Insert and/or update Utility Life (days) NomField
                nomField = new NomFields(getString(R.string.expiration_date_useful_life), 3001, 0, 0, 0, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
                Completable doAddExpirationDateUtilityLifeField = mViewModel.insertOrUpdateProductField(nomField, getSelectedInventory().getIdNomInventoryFb()).ignoreElement();

                // Insert and/or update Alert Days Before Expiration NomField
                nomField = new NomFields(getString(R.string.expiration_date_alert_days), 3004, 0, 0, 0, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
                // Only the alert-days field, type 3004, receives the extra from the special-field
                // dialog.
                nomField.setExtra(extra);
                Completable doAddExpirationDateAlertDaysField = mViewModel.insertOrUpdateProductField(nomField, getSelectedInventory().getIdNomInventoryFb()).ignoreElement();

                // Insert and/or update Alert Percentage Before Expiration NomField
                nomField = new NomFields(getString(R.string.expiration_date_alert_percentage), 3003, 0, 0, 0, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
                Completable doAddExpirationDateAlertPercentageField = mViewModel.insertOrUpdateProductField(nomField, getSelectedInventory().getIdNomInventoryFb()).ignoreElement();

                // Insert and/or update Expiration / Production Date NomOperationField
                NomOperationFields nomOperationField = new NomOperationFields(getString(R.string.expiration_or_production_date), 4001, getSelectedInventory().getIdNomInventory(), getSelectedInventory().getIdNomInventoryFb());
                Completable doAddExpirationDateAlertPercentageOperationField = mViewModel.insertOrUpdateEntryField(nomOperationField, getSelectedInventory().getIdNomInventoryFb()).ignoreElement();

                // mergeArray subscribes to all five inserts and completes only after every one
                // completes. The first error goes to logException, and the success block is then
                // skipped.
                getmDisposable().add(Completable.mergeArray(doAddExpirationDateField, doAddExpirationDateUtilityLifeField, doAddExpirationDateAlertDaysField, doAddExpirationDateAlertPercentageField, doAddExpirationDateAlertPercentageOperationField)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            // Recorded before the alarm is set, so the flag is on whenever the
                            // alarm setup runs.
                            app.userConfigSP.setAnyExpirationDateFieldPackAdded(true);
                            // Set expiration date alarm
                            new AlarmHelper(this).setExpirationDateAlarm();

                            Functions.t(this, getString(R.string.toast_expiration_fields_added), true);
                            // Add Firebase Event
                            app.fbH.insertFirebaseUserEvent(this, "EVENT_EXPIRATION_DATE_FIELDS_ADDED",null);
                            // Close dialog
                            if (dialogAddSpecialField != null && dialogAddSpecialField.isVisible()) {
                                dialogAddSpecialField.dismiss();
                            }

                            // The POST_NOTIFICATIONS runtime permission exists only from API 33
                            // (TIRAMISU). On older devices no prompt is shown.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (ContextCompat.checkSelfPermission(app, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                    DialogHelper.showNotificationPermissionExplanation(this, 223);
                                }
                            }

                        }, ExceptionHelper::logException));
            }
        }

    }

    /**
     * The four expiration-pack types 3001 to 3004 cannot be deleted one by one; they go only
     * together through doDeleteSpecialFieldPack. A failed delete is logged without a toast.
     */
    private void doDeleteProductField(NomFields selectedNomField) {

        if (selectedNomField.getIdType()==3002||selectedNomField.getIdType()==3001||selectedNomField.getIdType()==3003||selectedNomField.getIdType()==3004) {
            Functions.t(this, getString(R.string.toast_delete_expiration_field_warning), true);
        } else {
            getmDisposable().add(mViewModel.deleteProductField(selectedNomField,getSelectedInventory().getIdNomInventoryFb())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        Functions.t(this, getString(R.string.toast_field_deleted));
                        // Add Firebase Event
                        app.fbH.insertFirebaseUserEvent(this, "PRODUCT_FIELD_DELETED", null);
                    }, ExceptionHelper::logException));
        }

    }

    /**
     * Type 4001, the pack's entry field, is refused the same way as the pack's product fields.
     */
    private void doDeleteEntryField(NomOperationFields selectedNomField) {

        if (selectedNomField.getIdType()==4001) {
            Functions.t(this, getString(R.string.toast_delete_expiration_field_warning), true);
        } else {
            getmDisposable().add(mViewModel.deleteEntryField(selectedNomField,getSelectedInventory().getIdNomInventoryFb())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        Functions.t(this, getString(R.string.toast_field_deleted));
                        // Add Firebase Event
                        app.fbH.insertFirebaseUserEvent(this, "ENTRY_FIELD_DELETED", null);
                    }, ExceptionHelper::logException));
        }

    }

    /**
     * Builds one delete per matching field and merges them. Example: product types 3001, 3002 and
     * 1 plus entry type 4001 give three tasks: two product deletes and one entry delete.
     * Completable.merge of an empty list completes at once, so the toast and event still fire when
     * nothing matched.
     */
    private void doDeleteSpecialFieldPack(int optionIdSelected) {

        if (optionIdSelected == 150) {
            List<Completable> taskList = new ArrayList<>();

            // Get NomFields for the Expiration Pack, and delete them

            if (mViewModel.nomProductFields != null) {
                for (int i = 0; i < mViewModel.nomProductFields.size(); i++) {

                    // Matches all four product types that onAddSpecialFields creates for the pack.
                    if (mViewModel.nomProductFields.get(i).getIdType() == 3002||mViewModel.nomProductFields.get(i).getIdType() == 3001||mViewModel.nomProductFields.get(i).getIdType() == 3003||mViewModel.nomProductFields.get(i).getIdType() == 3004) {
                        taskList.add(mViewModel.deleteProductField(mViewModel.nomProductFields.get(i),getSelectedInventory().getIdNomInventoryFb()));
                    }
                }

            }

            // Get NomOperationFields for the ExpirationDate field and delete it
            if (mViewModel.nomEntryFields != null) {
                for (int i = 0; i < mViewModel.nomEntryFields.size(); i++) {

                    if (mViewModel.nomEntryFields.get(i).getIdType() == 4001) {
                        taskList.add(mViewModel.deleteEntryField(mViewModel.nomEntryFields.get(i),getSelectedInventory().getIdNomInventoryFb()));
                    }
                }
            }

            getmDisposable().add(Completable.merge(taskList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        Functions.t(this, getString(R.string.toast_expiration_fields_deleted));
                        // Add Firebase Event
                        app.fbH.insertFirebaseUserEvent(this, "EVENT_EXPIRATION_DATE_FIELDS_DELETED",null);
                    }, ExceptionHelper::logException));
        }

    }

    /**
     * Checks run in this order: licence, duplicate name, single type 4 field, then the order
     * number. The first failure shows a toast and stops, so nothing is written.
     */
    private void doAddProductFieldWithValidation(NomFields nomField){

        int nextNomFieldOrder = -1;

        // Check if user has Premium
        if (!app.userConfigSP.isPremium() && !app.userConfigSP.isSync()) {
            if (nomField.getIdType() == 4 || nomField.getIdType() == 1008 || nomField.getIdType() == 1009) {
                DialogHelper.showFeatureNeedsLicenseDialog(this, 3);
                Functions.t(this, getString(R.string.toast_feature_not_available));
                return;
            }
        }

        // Validation, new field must not exist in NomFields
        if (mViewModel.nomProductFieldsBiMap.containsValue(nomField.getName().toLowerCase())) {
            Functions.t(this, getString(R.string.toast_field_already_exists));
            return;
        }

        // Validation, NFC barcode field can only exist one in the inventory
        if (nomField.getIdType() == 4) {
            for (int i = 0; i < mViewModel.nomProductFields.size(); i++) {
                if (mViewModel.nomProductFields.get(i).getIdType() == 4) {
                    Functions.t(this, getString(R.string.toast_nfc_field_already_exists));
                    return;
                }
            }
        }

        // Calculate next available order
        for (int i = 0; i < mViewModel.nomProductFields.size(); i++) {
            // Finds the highest existing order. Example: orders 0, 2 and 5 leave 5 here, so the
            // new field gets 6.
            if (mViewModel.nomProductFields.get(i).getOrder() > nextNomFieldOrder) {
                nextNomFieldOrder = mViewModel.nomProductFields.get(i).getOrder();
            }
        }
        // With no fields the loop leaves -1, so the first field gets order 0.
        nextNomFieldOrder = nextNomFieldOrder + 1;

        nomField.setOrder(nextNomFieldOrder);

        // All validation passed so add the field to db
        doInsertOrUpdateProductField(nomField,"c");

    }

    /**
     * A name that is already taken is allowed only when it belongs to this same field. Example:
     * saving field 7 under a name the bimap maps to id 7 passes, while a name mapped to id 9 is
     * rejected.
     */
    private void doEditProductField(NomFields nomField){
        // Validation, new field must not exist in NomFields
        if (mViewModel.nomProductFieldsBiMap.containsValue(nomField.getName().toLowerCase())) {
            // inverse() turns the id-to-name bimap into a name-to-id lookup.
            long idNomField = mViewModel.nomProductFieldsBiMap.inverse().get(nomField.getName().toLowerCase());
            if (idNomField != nomField.getIdNomField()) {
                Functions.t(this, getString(R.string.toast_field_already_exists));
                return;
            }
        }

        // All validation passed so add the field to db
        doInsertOrUpdateProductField(nomField, "u");
    }

    /**
     * "c" runs the create follow-up and "u" runs the edit follow-up; any other string gets no
     * follow-up after success. On error both dialogs stay open, so the user can retry.
     */
    public void doInsertOrUpdateProductField(NomFields nomField,String insertOrUpdate){
        getmDisposable().add(mViewModel.insertOrUpdateProductField(nomField,getSelectedInventory().getIdNomInventoryFb())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    if ("c".equals(insertOrUpdate)) {
                        // EventBus code below
                        EventProductFieldCreated event = new EventProductFieldCreated();
                        // postSticky keeps the event stored in EventBus, so a subscriber that
                        // registers later still receives it.
                        EventBus.getDefault().postSticky(event);

                        // Add Firebase Event
                        app.fbH.insertFirebaseUserEvent(this, "PRODUCT_FIELD_ADDED", String.valueOf(nomField.getIdType()));

                        Functions.t(this, getString(R.string.toast_field_added));

                        // Close dialog
                        if (addDialogFragment != null && addDialogFragment.isVisible()) {
                            addDialogFragment.dismiss();
                        }
                        if (editDialogFragment != null && editDialogFragment.isVisible()) {
                            editDialogFragment.dismiss();
                        }

                        // Close Activity
                        if (extraDoFinishAfterAddingField) {
                            finish();
                        }

                        // 1008 is the type that EXTRA_SELECT_MIN_STOCK_FIELD preselects in
                        // onCreate.
                        if (nomField.getIdType() == 1008) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                if (ContextCompat.checkSelfPermission(app, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                    DialogHelper.showNotificationPermissionExplanation(this, 223);
                                }
                            }
                        }

                        //Added to small hint to indicate that items can  be reordered at this stage
                        if (mViewModel.nomProductFields.size() >= 2) {
                            Functions.showHintHands(this, R.drawable.hint_drag_and_drop, getString(R.string.drag_and_drop_to_reorder));
                        }

                    } else if ("u".equals(insertOrUpdate)) {
                        Functions.t(this, getString(R.string.toast_field_edited));
                        // Close dialog
                        if (editDialogFragment != null && editDialogFragment.isVisible()) {
                            editDialogFragment.dismiss();
                        }
                    }
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                    Functions.t(this, getString(R.string.operation_failed));
                }));
    }

    /**
     * The duplicate-name check runs before the licence check here, the reverse of the product
     * path. The name is compared exactly as the dialog returned it.
     */
    private void doAddEntryFieldWithValidation(NomOperationFields nomOperationField){
        int nextNomOperationFieldOrder = -1;

        // Validation, new operation field must not exist in NomOperationFields
        if (mViewModel.nomEntryFieldsBiMap.containsValue(nomOperationField.getName())) {
            Functions.t(this, getString(R.string.toast_field_already_exists));
            return;
        }

        // Check if user has Premium
        if (!app.userConfigSP.isPremium() && !app.userConfigSP.isSync()) {
            // Types 2005 and 2007 need a licence or sync. Other entry types are allowed without
            // one.
            if (nomOperationField.getIdType() == 2005 || nomOperationField.getIdType() == 2007) {
                DialogHelper.showFeatureNeedsLicenseDialog(this, 3);
                Functions.t(this, getString(R.string.toast_feature_not_available));
                return;
            }
        }

        // Validation, Price field can only exist one in the inventory
        if (nomOperationField.getIdType() == 101) {
            for (int i = 0; i < mViewModel.nomEntryFields.size(); i++) {
                if (mViewModel.nomEntryFields.get(i).getIdType() == 101) {
                    Functions.t(this, getString(R.string.toast_price_field_already_exists));
                    return;
                }
            }
        }

        // Validation, Entry images field can only exist one in the inventory
        if (nomOperationField.getIdType() == 2005) {
            for (int i = 0; i < mViewModel.nomEntryFields.size(); i++) {
                if (mViewModel.nomEntryFields.get(i).getIdType() == 2005) {
                    Functions.t(this, getString(R.string.toast_entry_images_field_already_exists));
                    return;
                }
            }
        }

        // Calculate next available order
        for (int i = 0; i < mViewModel.nomEntryFields.size(); i++) {
            // Uses the same max-plus-one rule as product fields, so an empty list gives order 0.
            if (mViewModel.nomEntryFields.get(i).getOrder() > nextNomOperationFieldOrder) {
                nextNomOperationFieldOrder = mViewModel.nomEntryFields.get(i).getOrder();
            }
        }
        nextNomOperationFieldOrder = nextNomOperationFieldOrder + 1;

        nomOperationField.setOrder(nextNomOperationFieldOrder);

        // All validation passed so add the field to db
        doInsertOrUpdateEntryField(nomOperationField,"c");
    }

    /**
     * Same rule as doEditProductField: a taken name passes only when its id is this field's
     * getIdNomOperationField().
     */
    private void doEditOperationField(NomOperationFields nomOperationField){
        // Validation, new operation field must not exist in NomOperationFields
        if (mViewModel.nomEntryFieldsBiMap.containsValue(nomOperationField.getName())) {
            long idNomAField = mViewModel.nomEntryFieldsBiMap.inverse().get(nomOperationField.getName());
            if (idNomAField != nomOperationField.getIdNomOperationField()) {
                Functions.t(this, getString(R.string.toast_field_already_exists));
                return;
            }
        }

        // All validation passed so add the field to db
        doInsertOrUpdateEntryField(nomOperationField,"u");
    }

    /**
     * Mirrors doInsertOrUpdateProductField, without the sticky event, the finish flag or the
     * notification prompt.
     */
    public void doInsertOrUpdateEntryField(NomOperationFields nomOperationField, String insertOrUpdate){
        getmDisposable().add(mViewModel.insertOrUpdateEntryField(nomOperationField,getSelectedInventory().getIdNomInventoryFb())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> {
                    if ("c".equals(insertOrUpdate)) {

                        // Add Firebase Event
                        app.fbH.insertFirebaseUserEvent(this, "ENTRY_FIELD_ADDED", String.valueOf(nomOperationField.getIdType()));
                        Functions.t(this, getString(R.string.toast_field_added));
                        // Close dialog
                        if (addDialogFragment != null && addDialogFragment.isVisible()) {
                            addDialogFragment.dismiss();
                        }
                        if (editDialogFragment != null && editDialogFragment.isVisible()) {
                            editDialogFragment.dismiss();
                        }

                        // Added to small hint to indicate that items can  be reordered at this stage
                        if (mViewModel.nomEntryFields.size() >= 2) {
                            Functions.showHintHands(this, R.drawable.hint_drag_and_drop, getString(R.string.drag_and_drop_to_reorder));
                        }
                    } else if ("u".equals(insertOrUpdate)) {
                        // A non-positive local id counts as a failed edit. The dialog is dismissed
                        // either way.
                        if (ids.getLocalId() > 0) {
                            Functions.t(this, getString(R.string.toast_field_edited));
                        } else {
                            Functions.t(this, getString(R.string.operation_failed));
                        }
                        // Close dialog
                        if (editDialogFragment != null && editDialogFragment.isVisible()) {
                            editDialogFragment.dismiss();
                        }
                    }
                }, throwable -> {
                    ExceptionHelper.logException(throwable);
                    Functions.t(this, getString(R.string.operation_failed));
                }));
    }

    /**
     * FragmentPagerAdapter calls getItem once per position and keeps the fragment in the
     * FragmentManager afterwards.
     */
    private static class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        String[] TITLES;

        ScreenSlidePagerAdapter(FragmentManager fm,String[] TITLES) {
            super(fm);
            this.TITLES = TITLES ;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            // 0 is product fields and 1 is entry fields. Every other position gets the
            // special-fields fragment.
            if(position == 0){
                return new ProductFieldsFragment();
            }else if(position == 1){
                return new EntryFieldsFragment();
            }else{
                return new SpecialFieldsFragment();
            }
        }

        @Override
        public int getCount() {
            // With the three titles from onCreate, this is 3.
            return TITLES.length;
        }
    }
}
