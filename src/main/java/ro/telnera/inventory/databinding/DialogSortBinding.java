/*
 * Binds the sort dialog layout to typed final fields. inflate builds the view tree from
 * R.layout.dialog_sort and hands the root to bind. bind looks up each required child by id and
 * passes the results to the private constructor. Lookup stops at the first missing view and throws
 * with that view's resource name, so no binding exists with a partial set of views. The title area
 * is kept as its own nested binding rather than as a plain view, and the root must be a
 * ConstraintLayout.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * set exactly once.
 */
public final class DialogSortBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns it already typed as
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioGroup dFiltersRg;

    @NonNull
    public final RadioButton dSortCustomfieldAsc;

    @NonNull
    public final RadioButton dSortCustomfieldDesc;

    @NonNull
    public final Spinner dSortCustomfieldSpn;

    @NonNull
    public final RadioButton dSortDefaultAsc;

    @NonNull
    public final RadioButton dSortDefaultDesc;

    @NonNull
    public final MaterialButton dSortOkBtn;

    @NonNull
    public final RadioButton dSortPrnameAsc;

    @NonNull
    public final RadioButton dSortPrnameDesc;

    @NonNull
    public final RadioButton dSortSkuAsc;

    @NonNull
    public final RadioButton dSortSkuDesc;

    @NonNull
    public final RadioButton dSortVariationAsc;

    @NonNull
    public final RadioButton dSortVariationDesc;

    @NonNull
    public final LinearLayout dSortVariationLl;

    @NonNull
    public final LinearLayout dialogButtonsLl;

    @NonNull
    public final ScrollView dialogMainSv;

    @NonNull
    public final TextView textView;

    /**
     * Holds the nested binding built from the title view, so the title's own children are reached
     * through it rather than through this class.
     */
    @NonNull
    public final LayoutBaseDialogTitleBinding titleLayout;

    /**
     * Receives views that bind has already found to be non-null. Many parameters share the
     * RadioButton type, so the argument order in bind must match this list exactly. Swapping two
     * of them would still compile but would attach the wrong buttons to the fields.
     */
    private DialogSortBinding(@NonNull ConstraintLayout rootView, @NonNull RadioGroup dFiltersRg,
            @NonNull RadioButton dSortCustomfieldAsc, @NonNull RadioButton dSortCustomfieldDesc,
            @NonNull Spinner dSortCustomfieldSpn, @NonNull RadioButton dSortDefaultAsc,
            @NonNull RadioButton dSortDefaultDesc, @NonNull MaterialButton dSortOkBtn,
            @NonNull RadioButton dSortPrnameAsc, @NonNull RadioButton dSortPrnameDesc,
            @NonNull RadioButton dSortSkuAsc, @NonNull RadioButton dSortSkuDesc,
            @NonNull RadioButton dSortVariationAsc, @NonNull RadioButton dSortVariationDesc,
            @NonNull LinearLayout dSortVariationLl, @NonNull LinearLayout dialogButtonsLl,
            @NonNull ScrollView dialogMainSv, @NonNull TextView textView,
            @NonNull LayoutBaseDialogTitleBinding titleLayout) {
        this.rootView = rootView;
        this.dFiltersRg = dFiltersRg;
        this.dSortCustomfieldAsc = dSortCustomfieldAsc;
        this.dSortCustomfieldDesc = dSortCustomfieldDesc;
        this.dSortCustomfieldSpn = dSortCustomfieldSpn;
        this.dSortDefaultAsc = dSortDefaultAsc;
        this.dSortDefaultDesc = dSortDefaultDesc;
        this.dSortOkBtn = dSortOkBtn;
        this.dSortPrnameAsc = dSortPrnameAsc;
        this.dSortPrnameDesc = dSortPrnameDesc;
        this.dSortSkuAsc = dSortSkuAsc;
        this.dSortSkuDesc = dSortSkuDesc;
        this.dSortVariationAsc = dSortVariationAsc;
        this.dSortVariationDesc = dSortVariationDesc;
        this.dSortVariationLl = dSortVariationLl;
        this.dialogButtonsLl = dialogButtonsLl;
        this.dialogMainSv = dialogMainSv;
        this.textView = textView;
        this.titleLayout = titleLayout;
    }

    /**
     * Returns the view that bind was given, cast once to ConstraintLayout so callers need no cast
     * of their own.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout params for the root.
        // Attaching is held off by the literal false and done by hand below, if requested.
        View root = inflater.inflate(R.layout.dialog_sort, parent, false);
        // A true flag with a null parent throws NullPointerException on the next line, so a parent
        // is required whenever attaching is requested.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a view is missing the root is already inside the
        // parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Every lookup must succeed before the root is cast. A root that is not a ConstraintLayout
     * therefore fails with ClassCastException only at the constructor call.
     */
    @NonNull
    public static DialogSortBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The id is set before each search, so it still holds the failing id after any break. The
        // order of checks below decides which missing view gets reported when several are absent.
        missingId: {
            id = R.id.d_filters_rg;
            // Searches the descendants of rootView, not rootView itself, and returns null when no
            // view has this id. The result is cast to the declared type, so a view of another
            // class under this id fails with ClassCastException instead of breaking out.
            RadioGroup dFiltersRg = ViewBindings.findChildViewById(rootView, id);
            if (dFiltersRg == null) {
                break missingId;
            }

            id = R.id.d_sort_customfield_asc;
            RadioButton dSortCustomfieldAsc = ViewBindings.findChildViewById(rootView, id);
            if (dSortCustomfieldAsc == null) {
                break missingId;
            }

            id = R.id.d_sort_customfield_desc;
            RadioButton dSortCustomfieldDesc = ViewBindings.findChildViewById(rootView, id);
            if (dSortCustomfieldDesc == null) {
                break missingId;
            }

            id = R.id.d_sort_customfield_spn;
            Spinner dSortCustomfieldSpn = ViewBindings.findChildViewById(rootView, id);
            if (dSortCustomfieldSpn == null) {
                break missingId;
            }

            id = R.id.d_sort_default_asc;
            RadioButton dSortDefaultAsc = ViewBindings.findChildViewById(rootView, id);
            if (dSortDefaultAsc == null) {
                break missingId;
            }

            id = R.id.d_sort_default_desc;
            RadioButton dSortDefaultDesc = ViewBindings.findChildViewById(rootView, id);
            if (dSortDefaultDesc == null) {
                break missingId;
            }

            id = R.id.d_sort_ok_btn;
            MaterialButton dSortOkBtn = ViewBindings.findChildViewById(rootView, id);
            if (dSortOkBtn == null) {
                break missingId;
            }

            id = R.id.d_sort_prname_asc;
            RadioButton dSortPrnameAsc = ViewBindings.findChildViewById(rootView, id);
            if (dSortPrnameAsc == null) {
                break missingId;
            }

            id = R.id.d_sort_prname_desc;
            RadioButton dSortPrnameDesc = ViewBindings.findChildViewById(rootView, id);
            if (dSortPrnameDesc == null) {
                break missingId;
            }

            id = R.id.d_sort_sku_asc;
            RadioButton dSortSkuAsc = ViewBindings.findChildViewById(rootView, id);
            if (dSortSkuAsc == null) {
                break missingId;
            }

            id = R.id.d_sort_sku_desc;
            RadioButton dSortSkuDesc = ViewBindings.findChildViewById(rootView, id);
            if (dSortSkuDesc == null) {
                break missingId;
            }

            id = R.id.d_sort_variation_asc;
            RadioButton dSortVariationAsc = ViewBindings.findChildViewById(rootView, id);
            if (dSortVariationAsc == null) {
                break missingId;
            }

            id = R.id.d_sort_variation_desc;
            RadioButton dSortVariationDesc = ViewBindings.findChildViewById(rootView, id);
            if (dSortVariationDesc == null) {
                break missingId;
            }

            id = R.id.d_sort_variation_ll;
            LinearLayout dSortVariationLl = ViewBindings.findChildViewById(rootView, id);
            if (dSortVariationLl == null) {
                break missingId;
            }

            id = R.id.dialog_buttons_ll;
            LinearLayout dialogButtonsLl = ViewBindings.findChildViewById(rootView, id);
            if (dialogButtonsLl == null) {
                break missingId;
            }

            id = R.id.dialog_main_sv;
            ScrollView dialogMainSv = ViewBindings.findChildViewById(rootView, id);
            if (dialogMainSv == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Fetched as a plain View because only the binding built from it is stored.
            id = R.id.title_layout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Built last, after every lookup in this layout has passed, and passed to the
            // constructor in place of the raw title view.
            LayoutBaseDialogTitleBinding binding_titleLayout = LayoutBaseDialogTitleBinding.bind(titleLayout);

            return new DialogSortBinding((ConstraintLayout) rootView, dFiltersRg,
                    dSortCustomfieldAsc, dSortCustomfieldDesc, dSortCustomfieldSpn, dSortDefaultAsc,
                    dSortDefaultDesc, dSortOkBtn, dSortPrnameAsc, dSortPrnameDesc, dSortSkuAsc,
                    dSortSkuDesc, dSortVariationAsc, dSortVariationDesc, dSortVariationLl,
                    dialogButtonsLl, dialogMainSv, textView, binding_titleLayout);
        }
        // Example: if the OK button is missing, id still holds R.id.d_sort_ok_btn, and
        // getResourceName turns it into the full "package:type/entry" name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as NullPointerException, so a caller catching that type also
        // catches a layout that lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
