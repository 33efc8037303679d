/*
 * Gives typed access to the views of the dialog_export_sort_and_filter layout, including its
 * spinners, buttons, check boxes, text views and a nested title area. inflate builds the layout,
 * optionally attaches it to a parent, and hands the root to bind. bind looks up each required
 * child by id in a fixed order, stops at the first one that is absent, and throws with that id's
 * resource name. Only when every lookup succeeds does it cast the root, bind the title area
 * through LayoutBaseDialogTitleBinding, and call the private constructor, which copies each found
 * view into a public final field.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ro.telnera.inventory.R;

public final class DialogExportSortAndFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every view field is public and final: callers read and configure the views directly, but
     * cannot swap in a different view after bind.
     */
    @NonNull
    public final Spinner dExportCurrentStockFilterLocationSpn2;

    @NonNull
    public final LinearLayout dExportCurrentStockLl;

    @NonNull
    public final MaterialButton dExportCurrentStockSortBtn;

    @NonNull
    public final Spinner dExportCurrentStockSortSpn;

    @NonNull
    public final MaterialButton dExportOkBtn;

    @NonNull
    public final CheckBox dExportShowProductsWithStockChb;

    @NonNull
    public final MaterialButton dExportStockMovementsFilterFromDateBtn;

    @NonNull
    public final Spinner dExportStockMovementsFilterLocationSpn;

    @NonNull
    public final MaterialButton dExportStockMovementsFilterToDateBtn;

    @NonNull
    public final LinearLayout dExportStockMovementsLl;

    @NonNull
    public final MaterialButton dExportStockMovementsSortBtn;

    @NonNull
    public final Spinner dExportStockMovementsSortSpn;

    @NonNull
    public final ScrollView dialogMainSv;

    /**
     * Declared as plain View, so any view class under divider2 is accepted; only the null check
     * can fail for it.
     */
    @NonNull
    public final View divider2;

    @NonNull
    public final CheckBox fromToChb;

    /**
     * Typed as ConstraintLayout, so the layout must place exactly that class under fromToCl or the
     * lookup in bind throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout fromToCl;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView22;

    @NonNull
    public final TextView textView2224;

    @NonNull
    public final TextView textView23;

    @NonNull
    public final TextView textView24;

    @NonNull
    public final TextView textView25;

    @NonNull
    public final TextView textView26;

    @NonNull
    public final TextView textView28;

    /**
     * Holds a LayoutBaseDialogTitleBinding built from the view under title_layout, not the view
     * itself.
     */
    @NonNull
    public final LayoutBaseDialogTitleBinding titleLayout;

    /**
     * Private, so bind is the only way to get an instance; its argument order must match the call
     * at the end of bind, since neighbouring parameters share types and a swap would still
     * compile.
     */
    private DialogExportSortAndFilterBinding(@NonNull ConstraintLayout rootView,
            @NonNull Spinner dExportCurrentStockFilterLocationSpn2,
            @NonNull LinearLayout dExportCurrentStockLl,
            @NonNull MaterialButton dExportCurrentStockSortBtn,
            @NonNull Spinner dExportCurrentStockSortSpn, @NonNull MaterialButton dExportOkBtn,
            @NonNull CheckBox dExportShowProductsWithStockChb,
            @NonNull MaterialButton dExportStockMovementsFilterFromDateBtn,
            @NonNull Spinner dExportStockMovementsFilterLocationSpn,
            @NonNull MaterialButton dExportStockMovementsFilterToDateBtn,
            @NonNull LinearLayout dExportStockMovementsLl,
            @NonNull MaterialButton dExportStockMovementsSortBtn,
            @NonNull Spinner dExportStockMovementsSortSpn, @NonNull ScrollView dialogMainSv,
            @NonNull View divider2, @NonNull CheckBox fromToChb, @NonNull ConstraintLayout fromToCl,
            @NonNull LinearLayout linearLayout2, @NonNull TextView textView21,
            @NonNull TextView textView22, @NonNull TextView textView2224, @NonNull TextView textView23,
            @NonNull TextView textView24, @NonNull TextView textView25, @NonNull TextView textView26,
            @NonNull TextView textView28, @NonNull LayoutBaseDialogTitleBinding titleLayout) {
        this.rootView = rootView;
        this.dExportCurrentStockFilterLocationSpn2 = dExportCurrentStockFilterLocationSpn2;
        this.dExportCurrentStockLl = dExportCurrentStockLl;
        this.dExportCurrentStockSortBtn = dExportCurrentStockSortBtn;
        this.dExportCurrentStockSortSpn = dExportCurrentStockSortSpn;
        this.dExportOkBtn = dExportOkBtn;
        this.dExportShowProductsWithStockChb = dExportShowProductsWithStockChb;
        this.dExportStockMovementsFilterFromDateBtn = dExportStockMovementsFilterFromDateBtn;
        this.dExportStockMovementsFilterLocationSpn = dExportStockMovementsFilterLocationSpn;
        this.dExportStockMovementsFilterToDateBtn = dExportStockMovementsFilterToDateBtn;
        this.dExportStockMovementsLl = dExportStockMovementsLl;
        this.dExportStockMovementsSortBtn = dExportStockMovementsSortBtn;
        this.dExportStockMovementsSortSpn = dExportStockMovementsSortSpn;
        this.dialogMainSv = dialogMainSv;
        this.divider2 = divider2;
        this.fromToChb = fromToChb;
        this.fromToCl = fromToCl;
        this.linearLayout2 = linearLayout2;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView2224 = textView2224;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView25 = textView25;
        this.textView26 = textView26;
        this.textView28 = textView28;
        this.titleLayout = titleLayout;
    }

    /**
     * Returns the root given to bind, which is the dialog layout's own top view, not any parent it
     * was added to.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument inflate with no parent, so the result is detached and its root
     * gets no layout parameters from a container.
     */
    @NonNull
    public static DialogExportSortAndFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExportSortAndFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps LayoutInflater from returning parent, so bind receives the layout's
        // own root while parent still supplies layout parameters when present.
        View root = inflater.inflate(R.layout.dialog_export_sort_and_filter, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; parent must then be non-null, since addView
            // is called on it without a check.
            parent.addView(root);
        }
        // Binding happens after the optional addView, so a missing view throws with the root
        // already added to parent.
        return bind(root);
    }

    @NonNull
    public static DialogExportSortAndFilterBinding bind(@NonNull View rootView) {
        // Breaks out at the first missing view; id then names it in the exception.
        int id;
        missingId: {
            id = R.id.d_export_current_stock_filter_location_spn2;
            // The declared type on the left is the cast for the generic lookup; if the view under
            // this id is not a Spinner, this line throws ClassCastException before the null check.
            Spinner dExportCurrentStockFilterLocationSpn2 = ViewBindings.findChildViewById(rootView, id);
            if (dExportCurrentStockFilterLocationSpn2 == null) {
                break missingId;
            }

            id = R.id.d_export_current_stock_ll;
            // Each lookup is independent of the ones before it; only the order decides which id is
            // reported when several are absent.
            LinearLayout dExportCurrentStockLl = ViewBindings.findChildViewById(rootView, id);
            if (dExportCurrentStockLl == null) {
                break missingId;
            }

            id = R.id.d_export_current_stock_sort_btn;
            MaterialButton dExportCurrentStockSortBtn = ViewBindings.findChildViewById(rootView, id);
            if (dExportCurrentStockSortBtn == null) {
                break missingId;
            }

            id = R.id.d_export_current_stock_sort_spn;
            Spinner dExportCurrentStockSortSpn = ViewBindings.findChildViewById(rootView, id);
            if (dExportCurrentStockSortSpn == null) {
                break missingId;
            }

            id = R.id.d_export_ok_btn;
            MaterialButton dExportOkBtn = ViewBindings.findChildViewById(rootView, id);
            if (dExportOkBtn == null) {
                break missingId;
            }

            id = R.id.d_export_show_products_with_stock_chb;
            CheckBox dExportShowProductsWithStockChb = ViewBindings.findChildViewById(rootView, id);
            if (dExportShowProductsWithStockChb == null) {
                break missingId;
            }

            id = R.id.d_export_stock_movements_filter_from_date_btn;
            MaterialButton dExportStockMovementsFilterFromDateBtn = ViewBindings.findChildViewById(rootView, id);
            if (dExportStockMovementsFilterFromDateBtn == null) {
                break missingId;
            }

            id = R.id.d_export_stock_movements_filter_location_spn;
            Spinner dExportStockMovementsFilterLocationSpn = ViewBindings.findChildViewById(rootView, id);
            if (dExportStockMovementsFilterLocationSpn == null) {
                break missingId;
            }

            id = R.id.d_export_stock_movements_filter_to_date_btn;
            MaterialButton dExportStockMovementsFilterToDateBtn = ViewBindings.findChildViewById(rootView, id);
            if (dExportStockMovementsFilterToDateBtn == null) {
                break missingId;
            }

            id = R.id.d_export_stock_movements_ll;
            LinearLayout dExportStockMovementsLl = ViewBindings.findChildViewById(rootView, id);
            if (dExportStockMovementsLl == null) {
                break missingId;
            }

            id = R.id.d_export_stock_movements_sort_btn;
            MaterialButton dExportStockMovementsSortBtn = ViewBindings.findChildViewById(rootView, id);
            if (dExportStockMovementsSortBtn == null) {
                break missingId;
            }

            id = R.id.d_export_stock_movements_sort_spn;
            Spinner dExportStockMovementsSortSpn = ViewBindings.findChildViewById(rootView, id);
            if (dExportStockMovementsSortSpn == null) {
                break missingId;
            }

            id = R.id.dialog_main_sv;
            ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
            if (dialogMainSv == null) {
                break missingId;
            }

            id = R.id.divider2;
            // A plain View target means this lookup fails only when no view carries the divider2
            // id.
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.fromToChb;
            CheckBox fromToChb = ViewBindings.findChildViewById(rootView, id);
            if (fromToChb == null) {
                break missingId;
            }

            id = R.id.fromToCl;
            // If fromToCl is absent but every earlier id is found, id holds fromToCl's value when
            // the block is left, and the exception names it.
            ConstraintLayout fromToCl = ViewBindings.findChildViewById(rootView, id);
            if (fromToCl == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.textView21;
            TextView textView21 = ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            // Lookups follow the field names as text, so textView2224 comes between textView22 and
            // textView23; with both textView2224 and textView23 missing, textView2224 is the one
            // reported.
            id = R.id.textView22;
            TextView textView22 = ViewBindings.findChildViewById(rootView, id);
            if (textView22 == null) {
                break missingId;
            }

            id = R.id.textView2224;
            TextView textView2224 = ViewBindings.findChildViewById(rootView, id);
            if (textView2224 == null) {
                break missingId;
            }

            id = R.id.textView23;
            TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView24;
            TextView textView24 = ViewBindings.findChildViewById(rootView, id);
            if (textView24 == null) {
                break missingId;
            }

            id = R.id.textView25;
            TextView textView25 = ViewBindings.findChildViewById(rootView, id);
            if (textView25 == null) {
                break missingId;
            }

            id = R.id.textView26;
            TextView textView26 = ViewBindings.findChildViewById(rootView, id);
            if (textView26 == null) {
                break missingId;
            }

            id = R.id.textView28;
            TextView textView28 = ViewBindings.findChildViewById(rootView, id);
            if (textView28 == null) {
                break missingId;
            }

            // The title area is looked up last here, so a layout missing both textView28 and
            // title_layout reports textView28.
            id = R.id.title_layout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Runs only after the title view was found; any exception from it is
            // LayoutBaseDialogTitleBinding's own, not the missing-id message.
            LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

            // The root cast happens here, after every child was found, so a root of the wrong
            // class is reported only when no child is missing; the arguments must follow the
            // constructor's parameter order exactly.
            return new DialogExportSortAndFilterBinding((ConstraintLayout) rootView,
                    dExportCurrentStockFilterLocationSpn2, dExportCurrentStockLl,
                    dExportCurrentStockSortBtn, dExportCurrentStockSortSpn, dExportOkBtn,
                    dExportShowProductsWithStockChb, dExportStockMovementsFilterFromDateBtn,
                    dExportStockMovementsFilterLocationSpn, dExportStockMovementsFilterToDateBtn,
                    dExportStockMovementsLl, dExportStockMovementsSortBtn,
                    dExportStockMovementsSortSpn, dialogMainSv, divider2, fromToChb, fromToCl,
                    linearLayout2, textView21, textView22, textView2224, textView23, textView24,
                    textView25, textView26, textView28, binding_titleLayout);
        }
        // Reached only by a break, so id holds the first absent id; getResourceName turns it into
        // the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException signals a missing required view; callers catching it cannot tell
        // which view from the type alone, only from the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
