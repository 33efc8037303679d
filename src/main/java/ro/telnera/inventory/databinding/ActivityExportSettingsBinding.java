/*
 * Looks up each view of the export settings layout once and holds it as a final field, so callers
 * reach the widgets without searching the tree again. Either inflate overload builds the layout
 * and passes its root to bind. bind finds every required child by id, wraps the included toolbar
 * in its own ToolbarBinding, and calls the private constructor. If any id is absent, bind stops at
 * the first one and throws a NullPointerException naming it, so an instance exists only with every
 * field non-null.
 */
package ro.telnera.inventory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.telnera.inventory.R;

/**
 * A view binding class for the layout/activity_export_settings.xml file.
 */
public final class ActivityExportSettingsBinding implements ViewBinding {
    /**
     * The view the layout was inflated into. The same object is also exposed as exportsMainLl.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout aExportAutomaticExportToDriveLl;

    @NonNull
    public final CheckBox aExportCurrentStockChb;

    @NonNull
    public final TextView aExportFiletypeLabel;

    @NonNull
    public final LinearLayout aExportManageFieldsLl;

    @NonNull
    public final TextView aExportMoreDetailsTv;

    @NonNull
    public final TextView aExportReportTypeLabel;

    @NonNull
    public final LinearLayout aExportSortAndFilterTitleLl;

    @NonNull
    public final CheckBox aExportStockMovementsChb;

    @NonNull
    public final RadioGroup aExportTypeRg;

    @NonNull
    public final RadioButton aSettingsExportCsv2;

    @NonNull
    public final RadioButton aSettingsExportXls;

    @NonNull
    public final RadioButton aSettingsExportXlsx;

    /**
     * This field is not looked up by id: bind assigns the root itself, so it is always the same
     * object as rootView.
     */
    @NonNull
    public final ConstraintLayout exportsMainLl;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView textView18;

    @NonNull
    public final TextView textView19;

    @NonNull
    public final TextView textView20;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView435t36465etrt;

    @NonNull
    public final TextView textView435t5etrt;

    @NonNull
    public final TextView textView7;

    /**
     * Binding for the included toolbar layout, built from the child found under R.id.toolbar
     * rather than kept as a plain view reference.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument.
     */
    private ActivityExportSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout aExportAutomaticExportToDriveLl,
            @NonNull CheckBox aExportCurrentStockChb, @NonNull TextView aExportFiletypeLabel,
            @NonNull LinearLayout aExportManageFieldsLl, @NonNull TextView aExportMoreDetailsTv,
            @NonNull TextView aExportReportTypeLabel,
            @NonNull LinearLayout aExportSortAndFilterTitleLl,
            @NonNull CheckBox aExportStockMovementsChb, @NonNull RadioGroup aExportTypeRg,
            @NonNull RadioButton aSettingsExportCsv2, @NonNull RadioButton aSettingsExportXls,
            @NonNull RadioButton aSettingsExportXlsx, @NonNull ConstraintLayout exportsMainLl,
            @NonNull LinearLayout linearLayout, @NonNull TextView textView18,
            @NonNull TextView textView19, @NonNull TextView textView20, @NonNull TextView textView4,
            @NonNull TextView textView435t36465etrt, @NonNull TextView textView435t5etrt,
            @NonNull TextView textView7, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.aExportAutomaticExportToDriveLl = aExportAutomaticExportToDriveLl;
        this.aExportCurrentStockChb = aExportCurrentStockChb;
        this.aExportFiletypeLabel = aExportFiletypeLabel;
        this.aExportManageFieldsLl = aExportManageFieldsLl;
        this.aExportMoreDetailsTv = aExportMoreDetailsTv;
        this.aExportReportTypeLabel = aExportReportTypeLabel;
        this.aExportSortAndFilterTitleLl = aExportSortAndFilterTitleLl;
        this.aExportStockMovementsChb = aExportStockMovementsChb;
        this.aExportTypeRg = aExportTypeRg;
        this.aSettingsExportCsv2 = aSettingsExportCsv2;
        this.aSettingsExportXls = aSettingsExportXls;
        this.aSettingsExportXlsx = aSettingsExportXlsx;
        this.exportsMainLl = exportsMainLl;
        this.linearLayout = linearLayout;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView4 = textView4;
        this.textView435t36465etrt = textView435t36465etrt;
        this.textView435t5etrt = textView435t5etrt;
        this.textView7 = textView7;
        this.toolbar = toolbar;
    }

    /**
     * Returns the top-level layout that contains every other bound view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching, so the result is a detached view
     * tree.
     */
    @NonNull
    public static ActivityExportSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attaching off and, when asked, added to the parent
     * afterward, so the returned binding wraps the layout root in both cases. When attachToParent
     * is true, parent must be non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static ActivityExportSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_export_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step stores the id before its lookup, so when a lookup returns null the break leaves
     * the labelled block with id naming that view. Lookups run in field order and only the first
     * missing view is reported. For example, if a_export_type_rg were absent, the eight views
     * before it would be found, id would hold R.id.a_export_type_rg, and the exception would name
     * it.
     */
    @NonNull
    public static ActivityExportSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.a_export_automatic_export_to_drive_ll;
            // findChildViewById searches the views under rootView and returns null when none
            // carries the id. The check turns that null into a jump to the throw.
            LinearLayout aExportAutomaticExportToDriveLl = ViewBindings.findChildViewById(rootView, id);
            if (aExportAutomaticExportToDriveLl == null) {
                break missingId;
            }

            id = R.id.a_export_current_stock_chb;
            CheckBox aExportCurrentStockChb = ViewBindings.findChildViewById(rootView, id);
            if (aExportCurrentStockChb == null) {
                break missingId;
            }

            id = R.id.a_export_filetype_label;
            TextView aExportFiletypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (aExportFiletypeLabel == null) {
                break missingId;
            }

            id = R.id.a_export_manage_fields_ll;
            LinearLayout aExportManageFieldsLl = ViewBindings.findChildViewById(rootView, id);
            if (aExportManageFieldsLl == null) {
                break missingId;
            }

            id = R.id.a_export_more_details_tv;
            TextView aExportMoreDetailsTv = ViewBindings.findChildViewById(rootView, id);
            if (aExportMoreDetailsTv == null) {
                break missingId;
            }

            id = R.id.a_export_report_type_label;
            TextView aExportReportTypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (aExportReportTypeLabel == null) {
                break missingId;
            }

            id = R.id.a_export_sort_and_filter_title_ll;
            LinearLayout aExportSortAndFilterTitleLl = ViewBindings.findChildViewById(rootView, id);
            if (aExportSortAndFilterTitleLl == null) {
                break missingId;
            }

            id = R.id.a_export_stock_movements_chb;
            CheckBox aExportStockMovementsChb = ViewBindings.findChildViewById(rootView, id);
            if (aExportStockMovementsChb == null) {
                break missingId;
            }

            id = R.id.a_export_type_rg;
            RadioGroup aExportTypeRg = ViewBindings.findChildViewById(rootView, id);
            if (aExportTypeRg == null) {
                break missingId;
            }

            id = R.id.a_settings_export_csv2;
            RadioButton aSettingsExportCsv2 = ViewBindings.findChildViewById(rootView, id);
            if (aSettingsExportCsv2 == null) {
                break missingId;
            }

            id = R.id.a_settings_export_xls;
            RadioButton aSettingsExportXls = ViewBindings.findChildViewById(rootView, id);
            if (aSettingsExportXls == null) {
                break missingId;
            }

            id = R.id.a_settings_export_xlsx;
            RadioButton aSettingsExportXlsx = ViewBindings.findChildViewById(rootView, id);
            if (aSettingsExportXlsx == null) {
                break missingId;
            }

            // The root needs no lookup. The cast throws ClassCastException if rootView is not a
            // ConstraintLayout.
            ConstraintLayout exportsMainLl = (ConstraintLayout) rootView;

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.textView18;
            TextView textView18 = ViewBindings.findChildViewById(rootView, id);
            if (textView18 == null) {
                break missingId;
            }

            id = R.id.textView19;
            TextView textView19 = ViewBindings.findChildViewById(rootView, id);
            if (textView19 == null) {
                break missingId;
            }

            id = R.id.textView20;
            TextView textView20 = ViewBindings.findChildViewById(rootView, id);
            if (textView20 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView435t36465etrt;
            TextView textView435t36465etrt = ViewBindings.findChildViewById(rootView, id);
            if (textView435t36465etrt == null) {
                break missingId;
            }

            id = R.id.textView435t5etrt;
            TextView textView435t5etrt = ViewBindings.findChildViewById(rootView, id);
            if (textView435t5etrt == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // The toolbar is fetched as a plain View and then wrapped by ToolbarBinding.bind, so
            // callers reach the included layout through its own binding.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Reached only when every lookup succeeded. The root is passed both as rootView and as
            // exportsMainLl.
            return new ActivityExportSettingsBinding((ConstraintLayout) rootView,
                    aExportAutomaticExportToDriveLl, aExportCurrentStockChb, aExportFiletypeLabel,
                    aExportManageFieldsLl, aExportMoreDetailsTv, aExportReportTypeLabel,
                    aExportSortAndFilterTitleLl, aExportStockMovementsChb, aExportTypeRg,
                    aSettingsExportCsv2, aSettingsExportXls, aSettingsExportXlsx, exportsMainLl,
                    linearLayout, textView18, textView19, textView20, textView4,
                    textView435t36465etrt, textView435t5etrt, textView7, binding_toolbar);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // identifies the missing view in readable form instead of as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
