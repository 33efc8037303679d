/*
 * Sets up the export sort-and-filter dialog from saved settings, then writes the user's choices
 * back when OK is pressed. onViewCreated reads the saved sort positions, directions and
 * per-inventory filters into fields and views. It then starts two background queries whose
 * main-thread callbacks fill the location spinners and any missing period dates. The sort toggles,
 * date pickers and async callbacks all share the fields; saveAndDismiss reads them with the
 * spinners and checkboxes, builds a new FilterOptions, persists it and hands it to the host
 * activity. Nothing is stored unless OK is pressed.
 */
package ro.telnera.inventory.ui.exports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.databinding.DialogExportSortAndFilterBinding;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.exports._model.FilterOptions;
import ro.telnera.inventory.utils.ExceptionHelper;

/**
 * Sort and filter options of the export reports. The sort field and direction of each report are
 * kept in userConfigSP; the filters (location of each report, only products with stock, the period
 * of the stock movements as yyyy-MM-dd) are kept per inventory and handed to the host through
 * IDialogExportSort.passFiltersOptions.
 */
public class DialogExportSortAndFilter extends BaseDialogFragment {

    /**
     * Locale.US keeps the digits of yyyy-MM-dd the same on every device locale, so strings this
     * dialog writes parse back in pickDate.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private DialogExportSortAndFilterBinding binding;
    private ExportViewModel mViewModel;
    /**
     * Holds locations in spinner order shifted by one, because position 0 of both location
     * spinners is the "all" entry.
     */
    private final List<NomLocations> locations = new ArrayList<>();
    /**
     * Only read for the initial state of the views; saveAndDismiss builds a fresh FilterOptions
     * rather than changing this one.
     */
    private FilterOptions filterOptions;
    /**
     * The sort directions change only in memory when their buttons are tapped and are persisted in
     * saveAndDismiss, so closing the dialog another way drops the toggles.
     */
    private boolean isCurrentStockSortAsc;
    private boolean isStockMovementsSortAsc;
    /**
     * Null means no date chosen yet; the value comes from the saved options, then the inventory's
     * entry dates, then the date picker.
     */
    private String fromDate;
    private String toDate;

    public static DialogExportSortAndFilter newInstance() {
        return new DialogExportSortAndFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(R.layout.dialog_export_sort_and_filter, inflater, container, savedInstanceState);
        binding = DialogExportSortAndFilterBinding.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText(getString(R.string.lay_sort_and_filter));
        mViewModel = ExportActivity.obtainViewModel(activity);

        // Filters are stored per inventory id; a null result means nothing was saved for this
        // inventory, so defaults are used.
        filterOptions = activity.app.userConfigSP.getFilterOptions(activity.getSelectedInventory().getIdNomInventory());
        if (filterOptions == null) {
            filterOptions = new FilterOptions();
        }
        fromDate = filterOptions.getFromDate();
        toDate = filterOptions.getToDate();

        // Hidden sections still have their values read and saved in saveAndDismiss.
        binding.dExportCurrentStockLl.setVisibility(activity.app.userConfigSP.isCurrentStockReport() ? View.VISIBLE : View.GONE);
        binding.dExportStockMovementsLl.setVisibility(activity.app.userConfigSP.isStockMovementReport() ? View.VISIBLE : View.GONE);

        // sort
        fillSpinner(binding.dExportCurrentStockSortSpn, getResources().getStringArray(R.array.system_fields_export_sort_current_stock),
                activity.app.userConfigSP.getExportCurrentStockSortFieldPosition());
        fillSpinner(binding.dExportStockMovementsSortSpn, getResources().getStringArray(R.array.system_fields_export_sort_stock_movements),
                activity.app.userConfigSP.getExportStockMovementsSortFieldPosition());
        isCurrentStockSortAsc = activity.app.userConfigSP.isExportCurrentStockSortIsAscending();
        isStockMovementsSortAsc = activity.app.userConfigSP.isExportStockMovementsSortIsAscending();
        refreshSortButtons();
        binding.dExportCurrentStockSortBtn.setOnClickListener(v -> {
            isCurrentStockSortAsc = !isCurrentStockSortAsc;
            refreshSortButtons();
        });
        binding.dExportStockMovementsSortBtn.setOnClickListener(v -> {
            isStockMovementsSortAsc = !isStockMovementsSortAsc;
            refreshSortButtons();
        });

        // filters
        binding.dExportShowProductsWithStockChb.setChecked(filterOptions.isShowOnlyProductsWithStock());
        binding.fromToChb.setChecked(filterOptions.isFilterFromToDate());
        binding.fromToCl.setVisibility(filterOptions.isFilterFromToDate() ? View.VISIBLE : View.GONE);
        // The checkbox only toggles visibility; the dates stay in the fields and are dropped at
        // save time when it is unchecked.
        binding.fromToChb.setOnCheckedChangeListener((buttonView, isChecked) ->
                binding.fromToCl.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        refreshDateButtons();
        binding.dExportStockMovementsFilterFromDateBtn.setOnClickListener(v -> pickDate(true));
        binding.dExportStockMovementsFilterToDateBtn.setOnClickListener(v -> pickDate(false));

        binding.dExportOkBtn.setOnClickListener(v -> saveAndDismiss());

        // firstOrError takes only the first list, so later database emissions cannot rebuild the
        // spinners and reset a selection the user has made; an empty source becomes an error that
        // is only logged.
        getmDisposable().add(mViewModel.getAllLocationsByIdInventory(activity.getSelectedInventory().getIdNomInventory())
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nomLocations -> {
                    // Cleared first so the one-based index mapping in getSelectedLocation matches
                    // the spinner items exactly.
                    locations.clear();
                    locations.addAll(nomLocations);
                    fillLocationsSpinner(binding.dExportCurrentStockFilterLocationSpn2, filterOptions.getCurrentStockLocationId());
                    fillLocationsSpinner(binding.dExportStockMovementsFilterLocationSpn, filterOptions.getStockMovementsLocationId());
                }, ExceptionHelper::logException));

        // With no period saved yet, the period offered is the one of the inventory's entries.
        if (fromDate == null || toDate == null) {
            // The callback fills only the sides that are still null, so a date the user picks
            // before the query returns is not overwritten.
            getmDisposable().add(mViewModel.getFirstAndLastEntryDate(activity.getSelectedInventory().getIdNomInventory())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(firstLastDateModel -> {
                        if (fromDate == null) {
                            fromDate = firstLastDateModel.getFirstDate();
                        }
                        if (toDate == null) {
                            toDate = firstLastDateModel.getLastDate();
                        }
                        refreshDateButtons();
                    }, ExceptionHelper::logException));
        }
    }

    /**
     * Position 0 is the adapter's default, and a saved position outside the array, for example
     * after the array shrinks, leaves the first item selected.
     */
    private void fillSpinner(Spinner spinner, String[] items, int selectedPosition) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, R.layout.layout_spinner_change_display_dialog, items);
        arrayAdapter.setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
        spinner.setAdapter(arrayAdapter);
        if (selectedPosition > 0 && selectedPosition < items.length) {
            spinner.setSelection(selectedPosition);
        }
    }

    /**
     * Position 0 is "All locations"; position i is locations[i - 1].
     */
    private void fillLocationsSpinner(Spinner spinner, int selectedIdLocation) {
        // Example: locations A (id 5) and B (id 9) with saved id 9 give items [all, A, B] and
        // selected position 2; saved id 0 or an unknown id keeps position 0, and if two locations
        // share the id the later one wins.
        String[] items = new String[locations.size() + 1];
        items[0] = getString(R.string.filters_spinner_locations_all_locations);
        int selectedPosition = 0;
        for (int i = 0; i < locations.size(); i++) {
            items[i + 1] = locations.get(i).getName();
            if (locations.get(i).getIdNomLocation() == selectedIdLocation) {
                selectedPosition = i + 1;
            }
        }
        fillSpinner(spinner, items, selectedPosition);
    }

    /**
     * Position 0 ("all") and -1, returned when no adapter or item exists because locations have
     * not loaded yet, both give null, which is saved as id 0.
     */
    private NomLocations getSelectedLocation(Spinner spinner) {
        int position = spinner.getSelectedItemPosition();
        return position > 0 && position <= locations.size() ? locations.get(position - 1) : null;
    }

    private void refreshSortButtons() {
        binding.dExportCurrentStockSortBtn.setText(isCurrentStockSortAsc ? R.string.ascending : R.string.descending);
        binding.dExportStockMovementsSortBtn.setText(isStockMovementsSortAsc ? R.string.ascending : R.string.descending);
    }

    private void refreshDateButtons() {
        binding.dExportStockMovementsFilterFromDateBtn.setText(fromDate == null ? "" : fromDate);
        binding.dExportStockMovementsFilterToDateBtn.setText(toDate == null ? "" : toDate);
    }

    private void pickDate(boolean isFromDate) {
        final Calendar calendar = Calendar.getInstance();
        // An unparseable stored date is only logged and the picker opens on today.
        String current = isFromDate ? fromDate : toDate;
        if (current != null) {
            try {
                calendar.setTime(dateFormat.parse(current));
            } catch (ParseException e) {
                ExceptionHelper.logException(e);
            }
        }
        // DatePicker months are zero-based like Calendar's, so they pass straight through; the
        // time of day left in calendar is dropped by the date-only format.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, (datePicker, year, month, day) -> {
            calendar.set(year, month, day);
            if (isFromDate) {
                fromDate = dateFormat.format(calendar.getTime());
            } else {
                toDate = dateFormat.format(calendar.getTime());
            }
            refreshDateButtons();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.show();
    }

    private void saveAndDismiss() {
        // Spinner positions are saved as raw indices; fillSpinner's range check handles an index
        // that no longer fits the array on the next opening.
        activity.app.userConfigSP.setExportCurrentStockSortFieldPosition(binding.dExportCurrentStockSortSpn.getSelectedItemPosition());
        activity.app.userConfigSP.setExportCurrentStockSortIsAscending(isCurrentStockSortAsc);
        activity.app.userConfigSP.setExportStockMovementsSortFieldPosition(binding.dExportStockMovementsSortSpn.getSelectedItemPosition());
        activity.app.userConfigSP.setExportStockMovementsSortIsAscending(isStockMovementsSortAsc);

        NomLocations currentStockLocation = getSelectedLocation(binding.dExportCurrentStockFilterLocationSpn2);
        NomLocations stockMovementsLocation = getSelectedLocation(binding.dExportStockMovementsFilterLocationSpn);
        boolean filterFromToDate = binding.fromToChb.isChecked();
        // A null location is stored as id 0 with a null name, which fillLocationsSpinner turns
        // back into the "all" entry unless some location really has id 0; clearing the dates when
        // the period filter is off makes the next opening fall back to the entry dates.
        FilterOptions newFilterOptions = new FilterOptions(
                currentStockLocation == null ? 0 : currentStockLocation.getIdNomLocation(),
                currentStockLocation == null ? null : currentStockLocation.getName(),
                filterFromToDate,
                filterFromToDate ? fromDate : null,
                filterFromToDate ? toDate : null,
                stockMovementsLocation == null ? 0 : stockMovementsLocation.getIdNomLocation(),
                stockMovementsLocation == null ? null : stockMovementsLocation.getName(),
                binding.dExportShowProductsWithStockChb.isChecked());
        // Persisted before the host is told; the cast throws ClassCastException if the host
        // activity does not implement IDialogExportSort.
        activity.app.userConfigSP.setFilterOptions(newFilterOptions, activity.getSelectedInventory().getIdNomInventory());
        ((IDialogExportSort) activity).passFiltersOptions(newFilterOptions);
        dismiss();
    }
}
