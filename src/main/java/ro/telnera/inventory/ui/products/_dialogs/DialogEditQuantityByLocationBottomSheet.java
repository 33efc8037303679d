/*
 * A bottom sheet that lists stock quantities per location as tappable rows, each showing the
 * location name, its formatted quantity and optional manager and observation details. The caller
 * creates it with newInstance, then hands it the items and a selection listener. Rows are drawn
 * once the view exists. When the caller changes an item's quantity and reports it back, the rows
 * are rebuilt, and items whose quantity has reached zero are dropped from the list.
 */
package ro.telnera.inventory.ui.products._dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.db.NomLocations;
import ro.telnera.inventory.ui._dialogs.BaseBottomSheetDialogFragment;
import ro.telnera.inventory.ui.transactions.utils.LocationQuantityAdjustmentHelper;
import ro.telnera.inventory.utils.misc.NumberFormatter;

public class DialogEditQuantityByLocationBottomSheet extends BaseBottomSheetDialogFragment {

    public static final String TAG = "DialogEditQtyByLocationBottomSheet";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SUBTITLE = "subtitle";

    /**
     * The sheet's own copy of the rows. setStockItems fills it and onStockItemQuantityChanged
     * removes from it, so later edits to the caller's list do not change what is shown.
     */
    private final ArrayList<StockItem> stockItems = new ArrayList<>();
    private TextView titleTv;
    private TextView subtitleTv;
    private TextView emptyView;
    private LinearLayout container;
    private OnLocationSelectedListener onLocationSelectedListener;

    /**
     * Title and subtitle travel in the arguments Bundle, which the Fragment keeps across
     * recreation. The stock items and the listener are held only in fields.
     */
    public static DialogEditQuantityByLocationBottomSheet newInstance(String title, String subtitle) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SUBTITLE, subtitle);

        DialogEditQuantityByLocationBottomSheet fragment = new DialogEditQuantityByLocationBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null list leaves the sheet empty. This does not redraw, so calling it after onViewCreated
     * leaves the old rows on screen until the next populateRows.
     */
    public void setStockItems(List<StockItem> stockItems) {
        this.stockItems.clear();
        if (stockItems != null) {
            this.stockItems.addAll(stockItems);
        }
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener onLocationSelectedListener) {
        this.onLocationSelectedListener = onLocationSelectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet view is looked up only once the dialog is showing. If it is not found, the
        // default peek behaviour stays.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            View bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With collapsing skipped, a downward drag hides the sheet instead of stopping at
                // peek height.
                behavior.setSkipCollapsed(true);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_edit_quantity_by_location_bottom_sheet, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv = view.findViewById(R.id.edit_quantity_location_title_tv);
        subtitleTv = view.findViewById(R.id.edit_quantity_location_subtitle_tv);
        ImageView closeIv = view.findViewById(R.id.edit_quantity_location_close_iv);
        emptyView = view.findViewById(R.id.edit_quantity_location_empty_tv);
        container = view.findViewById(R.id.edit_quantity_location_container);

        // Without arguments the text views keep their layout text. A missing key yields an empty
        // string.
        Bundle args = getArguments();
        if (args != null) {
            titleTv.setText(args.getString(ARG_TITLE, ""));
            subtitleTv.setText(args.getString(ARG_SUBTITLE, ""));
        }

        closeIv.setOnClickListener(view1 -> dismiss());

        populateRows();
    }

    /**
     * The caller mutates quantity and passes back the same instance. Removal relies on StockItem's
     * identity equality, because it has no equals override, so an equal-looking copy is not
     * removed. For example, a quantity of 5 set to 0 drops that row, and if it was the last one
     * the empty view appears. The isAdded check skips redrawing when the sheet is detached, but
     * the list is still updated.
     */
    public void onStockItemQuantityChanged(StockItem stockItem) {
        if (stockItem == null) {
            return;
        }

        if (LocationQuantityAdjustmentHelper.isZero(stockItem.quantity)) {
            stockItems.remove(stockItem);
        }

        if (isAdded()) {
            populateRows();
        }
    }

    private void populateRows() {
        // Both views are set only in onViewCreated, so before that there is nothing to draw.
        if (container == null || emptyView == null) {
            return;
        }

        // Every call is a full rebuild, so the row order always matches the list order.
        container.removeAllViews();
        LayoutInflater inflater = activity.getLayoutInflater();
        for (int index = 0; index < stockItems.size(); index++) {
            StockItem stockItem = stockItems.get(index);
            View rowView = inflater.inflate(R.layout.item_edit_quantity_by_location, container, false);
            TextView nameTv = rowView.findViewById(R.id.edit_quantity_location_name_tv);
            TextView quantityTv = rowView.findViewById(R.id.edit_quantity_location_quantity_tv);
            TextView detailsTv = rowView.findViewById(R.id.edit_quantity_location_details_tv);

            nameTv.setText(stockItem.location.getName());
            quantityTv.setText(NumberFormatter.formatDoubleWithGrouping(stockItem.quantity));

            String details = buildLocationDetails(stockItem.location);
            if (details.isEmpty()) {
                detailsTv.setVisibility(View.GONE);
            } else {
                detailsTv.setVisibility(View.VISIBLE);
                detailsTv.setText(details);
            }

            // The listener field is read at click time, so a listener set after the rows were
            // built still gets clicks. The captured item is the list's own instance, ready to be
            // mutated and passed back.
            rowView.setOnClickListener(view -> {
                if (onLocationSelectedListener != null) {
                    onLocationSelectedListener.onLocationSelected(stockItem);
                }
            });

            container.addView(rowView);
        }

        updateState();
    }

    /**
     * Exactly one of the empty view and the container is visible at any time.
     */
    private void updateState() {
        boolean isEmpty = stockItems.isEmpty();
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        container.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Blank values are skipped and the rest trimmed. Manager " X " with observations "Y" gives "X
     * - Y", observations "Y" alone gives "Y", and neither gives an empty string, which hides the
     * details line.
     */
    private static String buildLocationDetails(NomLocations location) {
        StringBuilder details = new StringBuilder();
        if (location.getManager() != null && !location.getManager().trim().isEmpty()) {
            details.append(location.getManager().trim());
        }
        if (location.getObservations() != null && !location.getObservations().trim().isEmpty()) {
            if (details.length() > 0) {
                details.append(" - ");
            }
            details.append(location.getObservations().trim());
        }
        return details.toString();
    }

    public interface OnLocationSelectedListener {
        void onLocationSelected(StockItem stockItem);
    }

    /**
     * quantity is mutable so the caller can edit it in place. initialQuantityForInput is null when
     * the two-argument constructor is used and is not read in this file.
     */
    public static class StockItem {
        public final NomLocations location;
        public final Double initialQuantityForInput;
        public double quantity;

        public StockItem(NomLocations location, double quantity) {
            this(location, quantity, null);
        }

        public StockItem(NomLocations location, double quantity, Double initialQuantityForInput) {
            this.location = location;
            this.quantity = quantity;
            this.initialQuantityForInput = initialQuantityForInput;
        }
    }
}
