/*
 * Lets the user choose, edit, delete and drag-reorder the fields exported for each of four report
 * types: Excel or PDF, summary or details. Two radio buttons and two sheet buttons set integers in
 * the shared ExportViewModel, and getCurrentReportType maps that pair to a C.ReportType. Each
 * report type's page is stored as Gson JSON in userConfigSP under the type's name. Every change
 * follows one order: mutate currentSelectedPage, save it, reload it from preferences, and rebuild
 * the adapter and drag helper. A checkbox switches between the system's default fields and the
 * user's own list and dims the editor when the defaults are active.
 */
package ro.telnera.inventory.ui.exports;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ViewModelFactory;
import ro.telnera.inventory.databinding.ActivityExportManageFieldsBinding;
import ro.telnera.inventory.ui.BaseActivity;
import ro.telnera.inventory.ui.exports._model.ExportFieldItemSelected;
import ro.telnera.inventory.ui.exports._model.ExportFieldsPage;
import ro.telnera.inventory.ui.nomenclatures.custom_fields.ItemMoveCallback;
import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

@SuppressWarnings("NullableProblems")
public class ExportManageFieldsActivity extends BaseActivity implements
    AdapterListSelectedExportFields.IAdapterListExportedFields, IDialogAddExportField {
  /**
   * ELEMENTS
   */
  private ActivityExportManageFieldsBinding binding;

  /**
   * Members
   */
  public ExportViewModel mViewModel;

  /**
   * CLASSES
   */
  AdapterListSelectedExportFields mAdapter = null;
  /**
   * Recreated on every populatePage call so dragging always targets the current adapter.
   */
  ItemTouchHelper.Callback mTouchHelperCallback = null;
  ItemTouchHelper mTouchHelper = null;

  /**
   * Overrides
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    // The binding comes from BaseActivity's data-binding setup and must exist before any view
    // below is touched.
    binding = (ActivityExportManageFieldsBinding) super.onCreateWithDatabinding(R.layout.activity_export_manage_fields, savedInstanceState);
    mViewModel = obtainViewModel(this);

    /**
     * ToolBar
     */
    toolbar.setTitle(R.string.manage_fields_to_export);
    // The back arrow only finishes the activity; changes are already saved as they happen.
    toolbar.setNavigationIcon(R.drawable.icon_back);
    toolbar.setNavigationOnClickListener(v -> finish());

    /**
     * List
     */
    DividerItemDecoration itemDecoration = new DividerItemDecoration(binding.mainRv.getContext(), DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider05dp));
    binding.mainRv.addItemDecoration(itemDecoration);
    // The checkbox is inverted against the stored flag: checked means the user's own export fields
    // are off. It is set before its listener is attached, so this initial state does not write
    // back.
    binding.allowTheSystemChb.setChecked(!app.userConfigSP.isExportUserExportFields());

    /**
     * Observers
     */
    if (!app.userConfigSP.isExportUserExportFields()) {
      // Dims the field editor to 0.4 alpha while the system defaults are active.
      binding.mainCl.setAlpha(0.4f);
    } else {
      binding.mainCl.setAlpha(1f);
    }
    binding.allowTheSystemChb.setOnCheckedChangeListener((compoundButton, checked) -> {
      // Stores the negation, keeping the inverted meaning; the drag-and-drop hint is shown only
      // when user fields are turned on.
      app.userConfigSP.setExportUserExportFields(!checked);
      if (checked) {
        binding.mainCl.setAlpha(0.4f);
      } else {
        binding.mainCl.setAlpha(1f);
        Functions.showHintHands(this, R.drawable.hint_drag_and_drop, getString(R.string.drag_and_drop_to_reorder));
      }
    });

    binding.excelOrCsvRb.setOnClickListener(view -> {
      // Report type 0 is Excel/CSV and 1 is print/PDF; together with the sheet value it selects
      // which stored page loads.
      mViewModel.manageFieldsSelectedReportType.set(0);
      populateSelectedPage();
    });
    binding.printOrPdfRb.setOnClickListener(view -> {
      mViewModel.manageFieldsSelectedReportType.set(1);
      populateSelectedPage();
    });
    binding.stockSummaryBtn.setOnClickListener(view -> {
      // Sheet 0 is the summary and 1 the details; the property callback below restyles the buttons
      // after this change.
      mViewModel.manageFieldsSelectedReportSheet.set(0);
      populateSelectedPage();
    });
    binding.stockDetailsBtn.setOnClickListener(view -> {
      mViewModel.manageFieldsSelectedReportSheet.set(1);
      populateSelectedPage();
    });

    binding.addFab.setOnClickListener(view -> {
      // Opens the dialog with mode 1 and no item, passing the current report type name and
      // inventory; the result comes back through onNewFieldAdded.
      DialogAddEditExportField.newInstance(1, null, getCurrentReportType().name(), getSelectedInventory()).show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
    });

    // Applies the initial button styling directly, because the callback registered next fires only
    // on later changes.
    setReportSheetSelectedState();
    mViewModel.manageFieldsSelectedReportSheet.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override public void onPropertyChanged(Observable observable, int i) {
        setReportSheetSelectedState();
      }
    });
    // Loads the first page before the header and footer listeners exist, so the setChecked calls
    // in populatePage do not trigger a save.
    populateSelectedPage();
    binding.includeHeaderChb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      // After setup, setChecked from populatePage fires this listener only when the value actually
      // changes; it then stores the same value on the new page and reloads.
      if (mViewModel.currentSelectedPage != null) {
        mViewModel.currentSelectedPage.setIncludeHeader(isChecked);
        saveCurrentSelectedPage();
        populateSelectedPage();
      }
    });
    binding.includeFooterChb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (mViewModel.currentSelectedPage != null) {
        mViewModel.currentSelectedPage.setIncludeFooter(isChecked);
        saveCurrentSelectedPage();
        populateSelectedPage();
      }
    });
  }

  /**
   * Helpers
   */
  private void setReportSheetSelectedState() {
    // Any sheet value other than 0 is styled as details, matching the bold and selected state to
    // the chosen button.
    if (mViewModel.manageFieldsSelectedReportSheet.get() != 0) {
      binding.stockSummaryBtn.setTypeface(Typeface.DEFAULT);
      binding.stockDetailsBtn.setTypeface(Typeface.DEFAULT_BOLD);
      binding.stockSummaryBtn.setSelected(false);
      binding.stockDetailsBtn.setSelected(true);
    } else {
      binding.stockSummaryBtn.setTypeface(Typeface.DEFAULT_BOLD);
      binding.stockDetailsBtn.setTypeface(Typeface.DEFAULT);
      binding.stockSummaryBtn.setSelected(true);
      binding.stockDetailsBtn.setSelected(false);
    }
  }

  private C.ReportType getCurrentReportType() {
    // Falls back to EXCEL_SUMMARY if the sheet/type pair is outside 0 and 1; the later branches
    // cover the four valid pairs.
    C.ReportType currentReportType = C.ReportType.EXCEL_SUMMARY;
    if (mViewModel.manageFieldsSelectedReportSheet.get() == 0 && mViewModel.manageFieldsSelectedReportType.get() == 0)
      currentReportType = C.ReportType.EXCEL_SUMMARY;
    else if (mViewModel.manageFieldsSelectedReportSheet.get() == 0 && mViewModel.manageFieldsSelectedReportType.get() == 1)
      currentReportType = C.ReportType.PDF_SUMMARY;
    else if (mViewModel.manageFieldsSelectedReportSheet.get() == 1 && mViewModel.manageFieldsSelectedReportType.get() == 0)
      currentReportType = C.ReportType.EXCEL_DETAILS;
    else if (mViewModel.manageFieldsSelectedReportSheet.get() == 1 && mViewModel.manageFieldsSelectedReportType.get() == 1)
      currentReportType = C.ReportType.PDF_DETAILS;
    return currentReportType;
  }

  private void saveCurrentSelectedPage() {
    C.ReportType currentReportType = getCurrentReportType();
    // Overwrites the JSON stored for the current report type name, so each of the four types keeps
    // its own page.
    app.userConfigSP.setExportUserExportData(new Gson().toJson(mViewModel.currentSelectedPage), currentReportType.name());
  }

  private void populateSelectedPage() {
    C.ReportType currentReportType = getCurrentReportType();
    // A null result, such as when nothing has been stored yet, is replaced with a new empty
    // ExportFieldsPage.
    mViewModel.currentSelectedPage = new Gson().fromJson(app.userConfigSP.getExportUserExportData(currentReportType.name()), ExportFieldsPage.class);
    if (mViewModel.currentSelectedPage == null)
      mViewModel.currentSelectedPage = new ExportFieldsPage();

    populatePage(mViewModel.currentSelectedPage);
  }

  private void populatePage(ExportFieldsPage pageToDisplay) {
    if (pageToDisplay == null) {
      // With no page, shows an empty list with the header flag set and skips the drag helper
      // setup.
      mAdapter = new AdapterListSelectedExportFields(new ArrayList<>(), true, this);
      binding.mainRv.setAdapter(mAdapter);
      return;
    }
    binding.includeHeaderChb.setChecked(pageToDisplay.isIncludeHeader());
    binding.includeFooterChb.setChecked(pageToDisplay.isIncludeFooter());
    // The adapter gets the page's own list, and the header flag is passed in alongside it.
    mAdapter = new AdapterListSelectedExportFields(pageToDisplay.getSelectedFields(), pageToDisplay.isIncludeHeader(), this);
    binding.mainRv.setAdapter(mAdapter);

    // Detaches the previous helper first so only one drag handler stays attached to the
    // RecyclerView.
    if (mTouchHelper != null)
      mTouchHelper.attachToRecyclerView(null);
    mTouchHelperCallback = new ItemMoveCallback(mAdapter);
    mTouchHelper = new ItemTouchHelper(mTouchHelperCallback);
    mTouchHelper.attachToRecyclerView(binding.mainRv);
  }

  public static ExportViewModel obtainViewModel(BaseActivity activity) {
    ViewModelFactory factory = ViewModelFactory.getInstance(activity.app);
    // Activity-scoped: the same ExportViewModel instance survives configuration changes, and with
    // it the selected report type, sheet and page.
    return ViewModelProviders.of(activity, factory).get(ExportViewModel.class);
  }

  /**
   * Interfaces
   */
  @Override public void onOrderChanged(List<ExportFieldItemSelected> arrayList) {
    // Takes the adapter's reordered list as the new field order, then saves and reloads so the UI
    // reflects what was stored.
    if (mViewModel.currentSelectedPage != null) {
      mViewModel.currentSelectedPage.setSelectedFields(arrayList);
      saveCurrentSelectedPage();
      populateSelectedPage();
    }
  }

  @Override public void onMenuItemClick(MenuItem item) {
    ExportFieldItemSelected fieldItemSelected = null;
    try {
      // If reading the last clicked item throws, it stays null: delete then does nothing, and edit
      // passes null to the dialog.
      fieldItemSelected = mAdapter.getLastClickedItem();
    } catch (Exception e) {
      ExceptionHelper.logException(e);
    }

    int i = item.getItemId();
    if (i == R.id.action_delete) {
      if (fieldItemSelected != null) {
        List<ExportFieldItemSelected> settings = mViewModel.currentSelectedPage.getSelectedFields();
        // Keeps at least two fields: with 3 fields one delete is allowed, leaving 2, and every
        // further delete only shows the message.
        if (settings.size() <= 2) {
          Functions.t(this, getString(R.string.msg_report_at_least_two_fields));
          return;
        }
        for (int j = 0; j < settings.size(); j++) {
          // Matches on the nested field item's id using ==, then removes only the first match.
          if (fieldItemSelected.getOneExportFieldItem().getId() == settings.get(j).getOneExportFieldItem().getId()) {
            settings.remove(j);
            saveCurrentSelectedPage();
            populateSelectedPage();
            return;
          }
        }
      }

    } else if (i == R.id.action_edit) {
      // Mode 2 opens the dialog for editing the clicked item; the result comes back through
      // onNewFieldEdited.
      DialogAddEditExportField.newInstance(2, fieldItemSelected, getCurrentReportType().name(), getSelectedInventory()).show(fm, "TAG_FRAGMENT_D_ADD_EDIT");
    }
  }

  @Override public void onNewFieldAdded(ExportFieldItemSelected newExportFieldItemSelected) {
    List<ExportFieldItemSelected> settings = mViewModel.currentSelectedPage.getSelectedFields();
    // New fields go to the end of the list; dragging changes their position later.
    settings.add(newExportFieldItemSelected);
    mViewModel.currentSelectedPage.setSelectedFields(settings);
    saveCurrentSelectedPage();
    populateSelectedPage();
  }

  @Override public void onNewFieldEdited(ExportFieldItemSelected editedExportFieldItemSelected) {
    List<ExportFieldItemSelected> settings = mViewModel.currentSelectedPage.getSelectedFields();
    for (int i = 0; i < settings.size(); i++) {
      // Matches on the selected item's own id with equals and replaces only the first hit; if
      // nothing matches, the page is still saved and reloaded unchanged.
      if (settings.get(i).getId().equals(editedExportFieldItemSelected.getId())) {
        settings.set(i, editedExportFieldItemSelected);
        break;
      }
    }
    saveCurrentSelectedPage();
    populateSelectedPage();
  }
}
